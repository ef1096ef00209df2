/*
 * Turns one row of the user events provider into an Event for batching. The base class is given
 * the user events content URI; buildRecord reads the sample time and time zone offset, builds a
 * UserEvent with the session id and batch sequence, then writes the header and parses the events
 * column into the usr child.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.UserEventsContract;

public class UserEventLoader extends RmeEventWriterBase {
    public UserEventLoader(
        final SampleBatcher parent,
        final Context context,
        final String serial
    ) {
        super(parent, context, UserEventsContract.getContentUri(), serial);
    }

    @Override
    protected Event buildRecord(
        final Cursor cursor,
        final long batchSeq
    ) {
        Event event;
        final long sampleTime;
        final int timeZoneOffset;

        // A missing time column makes getColumnIndexOrThrow throw; the row then yields null
        // instead of an event.
        try {
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZoneOffset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            event = null;
            return event;
        }
        event = TestRequest.build(EventType.UserEvent, sessionId, batchSeq, sampleTime, timeZoneOffset);

        // The header and the usr section are both read from the same cursor row. event.getChild("hdr")
        // must already exist after build.
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor);
        event.put("usr", ViewEventList.parse(cursor.getString(cursor.getColumnIndex(UserEventsContract.events.toString()))));
        return event;
    }
}
