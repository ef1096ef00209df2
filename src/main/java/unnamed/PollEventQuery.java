/*
 * Turns each cursor row into a PollEvent: it reads the sample time and time-zone offset, fills in
 * the header, and then adds signal, cell, connection, Wi-Fi and session sections. The eventSource
 * column decides the shape. Background rows get per-technology fields written straight into the
 * event, while other rows get whole snapshot objects under "psir", "psls" and "pslc". A row that
 * lacks either time column yields null, and the base query loop skips it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.EventColumns;

/**
 * Writes poll events from the KPI table. The KPI URI routes rows through the network cursor
 * wrapper.
 */
public class PollEventQuery extends RmeEventWriterBase
{
    /**
     * The sessionId given here is stamped into every event this writer builds.
     */
    public PollEventQuery(SampleBatcher sampleBatcher, Context context, String sessionId)
    {
        super(sampleBatcher, context, KpiContract.getContentUri(), sessionId);
    }

    @Override
    protected Event buildRecord(Cursor cursor, long seqId)
    {
        long sampleTime;
        int timeZone;
        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException when either column is missing;
            // the catch turns that into a null result for the row.
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZone = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return null;
        }

        Event event = TestRequest.build(EventType.PollEvent, sessionId, seqId, sampleTime, timeZone);
        Event hdr = event.getChild("hdr");
        HeaderWriter.writeHeader(hdr, cursor, false);

        boolean isBackground;
        // A null eventSource counts as foreground; only a value equal to BACKGROUND marks the row
        // as background, and only then is "bkb" written, as true.
        int index = cursor.getColumnIndex(EventColumns.eventSource.toString());
        if (!cursor.isNull(index))
        {
            isBackground = (cursor.getInt(index) == EnumLookup.ListenerType.BACKGROUND.getValue().intValue());
            if (isBackground)
            {
                event.put("bkb", Boolean.valueOf(isBackground));
            }
        }
        else
        {
            isBackground = false;
        }

        // "loc2" is always added, and stays empty when the all-providers location column is null.
        AplParameters apl = (AplParameters) FlagBuilder.create().build(new AplParameters.AplParametersFactory());
        index = cursor.getColumnIndex(KpiContract.LOC2_ALL_PROVIDERS_LOCATION.toString());
        if (!cursor.isNull(index))
        {
            apl.setApl(cursor.getString(index));
        }
        event.put("loc2", apl);

        // Example: a background row gains "bkb" and the per-technology signal, metric and cell
        // fields, and never carries "psir", "psls" or "pslc"; a foreground row is the reverse.
        if (isBackground)
        {
            SignalExtractor.addCountsAndRatio(event, cursor);
            SignalExtractor.addGsmSignal(event, cursor);
            SignalExtractor.addCdmaSignal(event, cursor);
            SignalExtractor.addEvdoSignal(event, cursor);
            SignalExtractor.addLteSignal(event, cursor);
        }
        else
        {
            SignalSnapshot snapshot = SignalSnapshot.fromCursor(cursor);
            event.put("psir", snapshot);
        }

        if (isBackground)
        {
            CursorMetricsWriter.writeCount(event, cursor);
            CursorMetricsWriter.writeGsm(event, cursor);
            CursorMetricsWriter.writeCdma(event, cursor);
            CursorMetricsWriter.writeEvdo(event, cursor);
            CursorMetricsWriter.writeLte(event, cursor);
        }
        else
        {
            SignalStrengthRecord signalStrength = SignalStrengthRecord.fromCursor(cursor);
            event.put("psls", signalStrength);
        }

        if (isBackground)
        {
            SignalCursorReader.putCellCount(event, cursor);
            SignalCursorReader.putGsmCell(event, cursor);
            SignalCursorReader.putCdmaCell(event, cursor);
            SignalCursorReader.putEvdoCell(event, cursor);
            SignalCursorReader.putLteCell(event, cursor);
        }
        else
        {
            CellInfoSnapshot cellInfo = CellInfoSnapshot.fromCursor(cursor);
            event.put("pslc", cellInfo);
        }

        // From here on, the readers and writers run for every row regardless of eventSource.
        CursorExtractors.readSignalQuality(event, cursor);
        CursorExtractors.readGsm(event, cursor);
        CursorExtractors.readCdma(event, cursor);
        CursorExtractors.readCellInfo(event, cursor);


        TestResultWriter.putBasicInfo(event, cursor);
        TestResultWriter.putConnection(event, cursor);
        TestResultWriter.putStats(event, cursor);
        TestResultWriter.putWifi(event, cursor);
        TestResultWriter.putWifiMax(event, cursor);
        TestResultWriter.putEvdo(event, cursor);
        TestResultWriter.putLte(event, cursor);


        SessionWriter.writeSessionBasic(event, cursor);
        SessionWriter.writeSessionDetails(event, cursor);
        SessionWriter.writeSessionSummary(event, cursor);

        return event;
    }
}
