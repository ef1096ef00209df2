package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;

import java.util.ArrayList;

/**
 * Contract for the SMS receive results table, the test type between M2M and SMS send: the shared
 * sample and session columns.
 */
public class ExtraTestResultsContract implements SampleColumns {
    static final ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

    static {
        columns.add(IdColumns.ID);
        columns.add(CommonColumns.sampleTime);
        columns.add(CommonColumns.sequenceId);
        columns.add(TestSessionColumns.testSessionTime);
        columns.add(TestSessionColumns.testSequence);
        columns.add(CommonColumns.status);
        columns.add(CommonColumns.systemTime);
        columns.add(SampleColumns.sampleId);
        columns.add(SampleColumns.sampleIdSystemTime);
        columns.add(SampleColumns.testCycleId);
        columns.add(CommonColumns.timeZoneOffset);
        columns.add(TestSessionColumns.testType);
        columns.add(TestSessionColumns.startTime);
        columns.add(SampleColumns.startLocation);
        columns.add(TestSessionColumns.endTime);
        columns.add(SampleColumns.endLocation);
        columns.add(TestSessionColumns.testStatus);
        columns.add(SampleColumns.endConType);
        columns.add(SampleColumns.endConSubtype);
        columns.add(SampleColumns.endServiceState);
        columns.add(SampleColumns.endNetworkData);
    }

    private static final TableSchema schema = new TableSchema() {
        @Override
        protected ArrayList<TableColumn> getColumns() {
            return columns;
        }

        @Override
        public String getTableName() {
            return ExtraTestResultsContract.getTableName();
        }
    };

    public static TableSchema getSchema() {
        return schema;
    }

    public static String getTableName() {
        return "SmsReceiveTestResults";
    }

    public static String getPath() {
        return "tests/" + getTableName();
    }

    public static String getQualifiedTableName() {
        return ZennoVexDataProvider.getAuthority() + getTableName();
    }

    public static Uri getContentUri() {
        return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
    }
}
