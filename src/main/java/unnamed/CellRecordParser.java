/*
 * Turns one cursor row from the InfoContract content URI into an Info event: it reads the sample
 * time and time-zone offset, builds the event with the session id and sequence, fills its hdr
 * child from the row, and adds the notes column as info when present.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.InfoContract;

public class CellRecordParser extends RmeEventWriterBase {
   public CellRecordParser(SampleBatcher samples, Context context, String sessionId) {
      super(samples, context, InfoContract.getContentUri(), sessionId);
   }

   @Override
   protected Event buildRecord(Cursor cursor, long sequence) {
      long time = 0L;
      int offset = 0;

      try {
         time = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
         offset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
         // A missing time or offset column makes getColumnIndexOrThrow throw; the row then yields
         // null instead of an event.
         return null;
      }

      Event event = TestRequest.build(EventType.Info, this.sessionId, sequence, time, offset);
      HeaderWriter.writeHeader(event.getChild("hdr"), cursor);
      int columnIndex = cursor.getColumnIndex(InfoContract.notes.toString());
      if(!cursor.isNull(columnIndex)) {
         event.put("info", cursor.getString(columnIndex));
      }

      return event;
   }
}
