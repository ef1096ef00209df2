package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;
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
        Event event = newEvent(EventType.Oops, cursor, sequence);
        if (event == null)
            return null;
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor, false);

        ReportPayload report = (ReportPayload) FlagBuilder.create().build(new ReportPayload.ReportPayloadFactory());
        int i;
        if ((i = index(cursor, ReportsContract.reportType)) >= 0)
            report.setPid(cursor.getString(i));
        if ((i = index(cursor, ReportsContract.transportation)) >= 0)
            report.setTrackingTitle(cursor.getString(i));
        if ((i = index(cursor, ReportsContract.location)) >= 0)
            report.setPcid(cursor.getString(i));
        if ((i = index(cursor, ReportsContract.comments)) >= 0)
            report.setNote(cursor.getString(i));
        int latitude = index(cursor, ReportsContract.userLatitude);
        int longitude = index(cursor, ReportsContract.userLongitude);
        if (latitude >= 0 && longitude >= 0)
            report.setLatLng(cursor.getDouble(latitude), cursor.getDouble(longitude));

        AppInfoParams app = (AppInfoParams) FlagBuilder.create().build(new AppInfoParams.AppInfoParamsFactory());
        if ((i = index(cursor, ReportsContract.appPackage)) >= 0)
            app.setPackageName(cursor.getString(i));
        if ((i = index(cursor, ReportsContract.appVersion)) >= 0)
            app.setVersion(cursor.getString(i));
        report.setAppInfo(app);

        event.put("rpt", report);
        return event;
    }
}
