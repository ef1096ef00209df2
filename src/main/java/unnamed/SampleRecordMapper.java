/*
 * Maps rows of the background table to Background events for a sample batch. For each row,
 * buildRecord reads the required sample time and time zone offset, creates the event with the
 * session id and sequence index, and has HeaderWriter fill its "hdr" child from the same cursor.
 * The optional counter and controller columns are then copied onto the event under short keys. The
 * cursor must already sit on the row being mapped.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;

public class SampleRecordMapper extends RmeEventWriterBase 
{
    /*
     * Background columns, without the cell info count.
     */
    private static final String[] PROJECTION = new String[] { 
        com.zennovex.data.provider.BackgroundContract.phoneStateIntentCount.toString(),
        com.zennovex.data.provider.BackgroundContract.phoneStateListenerSignalCount.toString(),
        com.zennovex.data.provider.BackgroundContract.teleportDistance.toString(),
        com.zennovex.data.provider.BackgroundContract.controllerRule.toString(),
        com.zennovex.data.provider.BackgroundContract.controllerMode.toString(),
        com.zennovex.data.provider.BackgroundContract.controllerChange.toString(),
        com.zennovex.data.provider.BackgroundContract.controllerNext.toString(),
        com.zennovex.data.provider.BackgroundContract.controllerWhat.toString(),
    };
    
    /**
     * Passes everything to the base class together with the background table's content URI;
     * buildRecord later reads the inherited sessionId.
     */
    public SampleRecordMapper(SampleBatcher outputBatch, Context context, String sessionId)
    {
        super(outputBatch, context, com.zennovex.data.provider.BackgroundContract.getContentUri(), sessionId);
    }
    
    /**
     * Populate optional fields of the output record
     * @param event Sample record to output
     * @param cursor Test record built from input
     */
    private static void populateExtras(Event event, Cursor cursor)
    {
        // A null event or cursor makes this a no-op, leaving the event as built.
        if (event == null || cursor == null)
        {
            return;
        }

        // Each column below follows one pattern: look up its index, then copy the value only when
        // it is not SQL NULL, so a NULL leaves the key absent instead of writing 0.
        int test;
        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.phoneStateIntentCount.toString());
        if (!cursor.isNull(test))
        {
            event.put("pic", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.phoneStateListenerSignalCount.toString());
        if (!cursor.isNull(test))
        {
            event.put("plsc", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.phoneStateListenerCellInfoCount.toString());
        if (!cursor.isNull(test))
        {
            event.put("plcc", cursor.getInt(test));
        }
        
        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.teleportDistance.toString());
        if (!cursor.isNull(test))
        {
            event.put("tpd", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.controllerRule.toString());
        if (!cursor.isNull(test))
        {
            event.put("rul", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.controllerMode.toString());
        if (!cursor.isNull(test))
        {
            event.put("mde", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.controllerChange.toString());
        // Stored as a boolean that is true only for the integer 1; 0, 2 or any other value gives
        // false.
        if (!cursor.isNull(test))
        {
            event.put("chg", cursor.getInt(test) == 1);
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.controllerNext.toString());
        if (!cursor.isNull(test))
        {
            event.put("nxt", cursor.getInt(test));
        }

        test = cursor.getColumnIndex(com.zennovex.data.provider.BackgroundContract.controllerWhat.toString());
        if (!cursor.isNull(test))
        {
            event.put("what", cursor.getInt(test));
        }
    }
    
    /**
     * Build an output record with required and optional fields.
     * @param cursor Cursor positioned at an input record
     * @param index Sequence index of the record to map
     * @return The output record, or null if a required column is missing
     */
    @Override
    protected Event buildRecord(Cursor cursor, long index)
    {
        long sampleTime;
        int timeZoneOffet;
        // getColumnIndexOrThrow throws IllegalArgumentException when a required column is absent
        // from the cursor; the row then maps to null after the stack trace is printed.
        try 
        {
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(com.zennovex.data.provider.CommonColumns.sampleTime.toString()));
            timeZoneOffet = cursor.getInt(cursor.getColumnIndexOrThrow(com.zennovex.data.provider.CommonColumns.timeZoneOffset.toString()));
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return null;
        }
        
        // Build the output record header
        Event startEvent = TestRequest.build(EventType.Background, sessionId, index, sampleTime, timeZoneOffet);

        // Build hdr object
        Event header = startEvent.getChild("hdr");
        HeaderWriter.writeHeader(header, cursor);

        // Optional fields are added after the header is written, and they go onto the top-level
        // event rather than the hdr child.
        populateExtras(startEvent, cursor);

        return startEvent;
    }   
}
