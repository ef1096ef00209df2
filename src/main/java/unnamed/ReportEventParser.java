package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.ReportsContract;

/**
 * Builds one user report event from each row of the reports table, with the report under "rpt".
 * Report rows carry their own location, which goes into the header.
 */
public class ReportEventParser extends RmeEventWriterBase {
    public ReportEventParser(SampleBatcher sampleBatcher, Context context, String sessionId) {
        super(sampleBatcher, context, ReportsContract.getContentUri(), sessionId);
    }

    @Override
    protected Event buildRecord(Cursor cursor, long sequence) {
        long sampleTime;
        int timeZoneOffset;
        try {
            sampleTime = cursor.getLong(cursor.getColumnIndexOrThrow(CommonColumns.sampleTime.toString()));
            timeZoneOffset = cursor.getInt(cursor.getColumnIndexOrThrow(CommonColumns.timeZoneOffset.toString()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        Event event = TestRequest.build(EventType.Oops, sessionId, sequence, sampleTime, timeZoneOffset);
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor, false);

        ReportPayload report = (ReportPayload) FlagBuilder.create().build(new ReportPayload.ReportPayloadFactory());
        int i;
        if ((i = AppStateParser.index(cursor, ReportsContract.reportType)) >= 0)
            report.setPid(cursor.getString(i));
        if ((i = AppStateParser.index(cursor, ReportsContract.transportation)) >= 0)
            report.setTrackingTitle(cursor.getString(i));
        if ((i = AppStateParser.index(cursor, ReportsContract.location)) >= 0)
            report.setPcid(cursor.getString(i));
        if ((i = AppStateParser.index(cursor, ReportsContract.comments)) >= 0)
            report.setNote(cursor.getString(i));
        int latitude = AppStateParser.index(cursor, ReportsContract.userLatitude);
        int longitude = AppStateParser.index(cursor, ReportsContract.userLongitude);
        if (latitude >= 0 && longitude >= 0)
            report.setLatLng(cursor.getDouble(latitude), cursor.getDouble(longitude));

        AppInfoParams app = (AppInfoParams) FlagBuilder.create().build(new AppInfoParams.AppInfoParamsFactory());
        if ((i = AppStateParser.index(cursor, ReportsContract.appPackage)) >= 0)
            app.setPackageName(cursor.getString(i));
        if ((i = AppStateParser.index(cursor, ReportsContract.appVersion)) >= 0)
            app.setVersion(cursor.getString(i));
        report.setAppInfo(app);

        event.put("rpt", report);
        return event;
    }
}
