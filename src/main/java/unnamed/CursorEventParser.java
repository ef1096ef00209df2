/*
 * Turns each event-cursor row into an Event. buildRecord reads the sample time, time zone offset
 * and event type. For async rows with an event source, it maps the 1-based source to a
 * ListenerType, builds an AsyncEvent, writes the row header and passes the event to the matching
 * handle method. Each handler writes the action header (label and count) and then copies
 * listener-specific cursor columns into the event through the writer and extractor helpers. Rows
 * that are not async, have no source, or whose listener type has no handler become Info events
 * describing the row. Rows missing a required column yield null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.collection.EnumLookup.ListenerType;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;

/**
 * Builds event records from the rows of an event cursor.
 */
public class CursorEventParser extends RmeEventWriterBase
{
    /**
     * Cached once. An event source value s selects listenerTypes[s - 1], so source 1 maps to the
     * first constant, while 0 or values past the array length fall outside it.
     */
    private static final ListenerType [] listenerTypes = ListenerType.values();
    
    public CursorEventParser(SampleBatcher sampleBatcher, Context context, Uri eventUri, String sessionId)
    {
        super(sampleBatcher, context, eventUri, sessionId);
    }

    @Override
    protected Event buildRecord(Cursor cursor, long msTimestamp)
    {
        final int timeZoneOffset;
        final long sampleTimestamp;
        final int eventType;
        // getColumnIndexOrThrow throws IllegalArgumentException when any of these three columns is
        // absent; the row is then logged and dropped by returning null.
        try {
            sampleTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZoneOffset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
            eventType = cursor.getInt(cursor.getColumnIndexOrThrow(EventColumns.eventType.toString()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Only rows whose event type equals the ASYNC collection mode value go through listener
        // dispatch; all other rows fall through to the Info event at the end.
        if (eventType == EnumLookup.CollectionMode.ASYNC.getValue().intValue())
        {
            int eventSource = cursor.getColumnIndex(EventColumns.eventSource.toString());
            if (!cursor.isNull(eventSource))
            {
                int source = cursor.getInt(eventSource);
                // Sources are 1-based: a source of 3 gives adjustedIndex 2, the third
                // ListenerType.
                int adjustedIndex = source - 1;
                Event event;
                // An out-of-range source still yields an AsyncEvent, built without a type label
                // and returned with only its header, because the dispatch below is skipped.
                if (adjustedIndex >= 0 && adjustedIndex < listenerTypes.length) {
                    String typeLabel = listenerTypes[adjustedIndex].getLabel();
                    event = TestRequest.buildWithType(EventType.AsyncEvent, typeLabel, sessionId, msTimestamp, sampleTimestamp, timeZoneOffset);
                } else {
                    event = TestRequest.build(EventType.AsyncEvent, sessionId, msTimestamp, sampleTimestamp, timeZoneOffset);
                }
                HeaderWriter.writeHeader(event.getChild("hdr"), cursor);
                if (adjustedIndex >= 0 && adjustedIndex < listenerTypes.length)
                {
                    switch (listenerTypes[adjustedIndex])
                    {
                    case CONNECTIVITY_RECEIVER:
                        handleConnectivityReceiver(ListenerType.CONNECTIVITY_RECEIVER.getLabel(), event, cursor);
                        break;
                    case CALL_STATE_LISTENER:
                        handleCallStateListener(ListenerType.CALL_STATE_LISTENER.getLabel(), event, cursor);
                        break;
                    case CELL_LOCATION_LISTENER:
                        handleCellLocationListener(ListenerType.CELL_LOCATION_LISTENER.getLabel(), event, cursor);
                        break;
                    case CONNECTION_STATE_LISTENER:
                        handleConnectionStateListener(ListenerType.CONNECTION_STATE_LISTENER.getLabel(), event, cursor);
                        break;
                    case SERVICE_STATE_LISTENER:
                        handleServiceStateListener(ListenerType.SERVICE_STATE_LISTENER.getLabel(), event, cursor);
                        break;
                    case CELL_INFO_LISTENER:
                        handleCellInfoListener(ListenerType.CELL_INFO_LISTENER.getLabel(), event, cursor);
                        break;
                    default:
                        // Listener types without a handler discard the AsyncEvent built above and
                        // return an Info event that carries the real source value.
                        return buildInfoEvent(msTimestamp, sampleTimestamp, timeZoneOffset, eventType, source);
                    }
                }
                return event;
            }
        }
        // Non-async rows, or async rows without an event source
        return buildInfoEvent(msTimestamp, sampleTimestamp, timeZoneOffset, eventType, -1);
    }

    public void handleCallStateListener(String eventType, Event event, Cursor cursor)
    {
        // Most handlers take the action count from the row's Count column.
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex("Count")));

        String value = CallStateContract.callStateColumn.toString();
        // Cell info is copied only when the call-state column holds a value.
        if (!cursor.isNull(cursor.getColumnIndex(value)))
        {
            CursorExtractors.readCellInfo(event, cursor);
        }
    }

    public void handleCellInfoListener(String eventType, Event event, Cursor cursor)
    {
        // The count comes from the cell-count column here. GSM and CDMA cells are written under
        // the tel key, and EVDO and LTE cells under the dat key.
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex(SignalCursorReader.ColumnNames.cellCount)));
        SignalCursorReader.putGsmCell(event, cursor, "tel");
        SignalCursorReader.putCdmaCell(event, cursor, "tel");
        SignalCursorReader.putEvdoCell(event, cursor, "dat");
        SignalCursorReader.putLteCell(event, cursor, "dat");
    }

    public void handleCellLocationListener(String eventType, Event event, Cursor cursor)
    {
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex("Count")));

        String phoneType = "PhoneType";
        // Signal quality is read only when PhoneType is non-null; the GSM, CDMA, cell info, EVDO
        // and LTE groups below are written for every row.
        if (!cursor.isNull(cursor.getColumnIndex(phoneType)))
            CursorExtractors.readSignalQuality(event, cursor);
        CursorExtractors.readGsm(event, cursor);
        CursorExtractors.readCdma(event, cursor);
        CursorExtractors.readCellInfo(event, cursor);
        TestResultWriter.putEvdo(event, cursor);
        TestResultWriter.putLte(event, cursor);
    }

    public void handleConnectionStateListener(String eventType, Event event, Cursor cursor)
    {
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex("Count")));
        TestResultWriter.putBasicInfo(event, cursor);

        String key = NetworkColumns.roaming.toString();
        // Cell info is added only when the roaming column is non-null; the basic info above is
        // written regardless.
        if (!cursor.isNull(cursor.getColumnIndex(key)))
        {
            CursorExtractors.readCellInfo(event, cursor);
        }
    }

    public void handleServiceStateListener(String eventType, Event event, Cursor cursor)
    {
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex("Count")));
        CursorExtractors.readCellInfo(event, cursor);
    }

    /**
     * Builds an info event describing a row that is not handled as an async event.
     */
    private Event buildInfoEvent(long msTimestamp, long sampleTimestamp, int timezoneOffset,
                                 int eventType, int eventSource)
    {
        Event event = TestRequest.build(EventType.Info, sessionId, msTimestamp, sampleTimestamp, timezoneOffset);
        // The message records the event type, the source (-1 when the row had none) and the last
        // path segment of the event URI, so unhandled rows can be told apart.
        event.put("info", "Processing non-Async data - eventType: ["+eventType+"], "
                + "eventSource [" +eventSource+ "], "
            + "uri: " + uri.getLastPathSegment());
        return event;
    }

    public void handleConnectivityReceiver(String eventType, Event event, Cursor cursor)
    {
        addActionHeader(event, eventType, cursor.getInt(cursor.getColumnIndex("Count")));
        TestResultWriter.putBasicInfo(event, cursor);
        TestResultWriter.putConnection(event, cursor);
    }

    /**
     * Writes the action type and the event count into the event's action header group.
     */
    private void addActionHeader(Event event, String eventType, int eventCount)
    {
        // Both values go into the ahdr child group: atpy holds the listener label and cnt holds
        // the row's event count.
        event.getChild("ahdr")
             .put("atpy", eventType);

        event.getChild("ahdr")
             .put("cnt", eventCount);
    }
}
