package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.SampleBatcher;

/**
 * Builds one test data event from each row of a test results table: a data test under "data",
 * a signal test under "sig".
 */
public class TestResultParser extends RmeEventWriterBase {
    public enum TestType {
        DataTest,
        SignalTest
    }

    private final TestType testType;

    public TestResultParser(SampleBatcher sampleBatcher, Context context, TestType testType, String sessionId) {
        super(sampleBatcher, context, testType == TestType.DataTest
                ? TestResultsContract2.getContentUri() : SignalTestResultsContract.getContentUri(), sessionId);
        this.testType = testType;
    }

    @Override
    protected Event buildRecord(Cursor cursor, long sequence) {
        Event event = newEvent(EventType.TestData, cursor, sequence);
        if (event == null)
            return null;
        HeaderWriter.writeHeader(event.getChild("hdr"), cursor);

        int i;
        if (testType == TestType.DataTest) {
            DataTestReport report = (DataTestReport) FlagBuilder.create().build(new DataTestReport.DataTestReportFactory());
            if ((i = index(cursor, TestResultsContract2.avgDataSpeedColumn)) >= 0)
                report.setAverageSpeed(cursor.getFloat(i));
            if ((i = index(cursor, TestResultsContract2.minDataSpeedColumn)) >= 0)
                report.setMinSpeed(cursor.getFloat(i));
            if ((i = index(cursor, TestResultsContract2.maxDataSpeedColumn)) >= 0)
                report.setMaxSpeed(cursor.getFloat(i));
            if ((i = index(cursor, TestResultsContract2.natTestStartColumn)) >= 0)
                report.setNatTime(cursor.getLong(i));
            if ((i = index(cursor, TestResultsContract2.connectionStartTimeColumn)) >= 0)
                report.setSctTime(cursor.getLong(i));
            report.setData(DataConnectionInfo.fromCursor(cursor));
            report.setTelephony(PhoneDetails.fromCursor(cursor));
            event.put("data", report);
        } else {
            Event signal = event.getChild("sig");
            if ((i = index(cursor, SignalTestResultsContract.avgSignalStrength)) >= 0)
                signal.put("avg", cursor.getInt(i));
            if ((i = index(cursor, SignalTestResultsContract.finalSignalStrength)) >= 0)
                signal.put("dbm", cursor.getInt(i));
            if ((i = index(cursor, SignalTestResultsContract.finalSignalBars)) >= 0)
                signal.put("sbar", cursor.getInt(i));
        }
        return event;
    }
}
