package com.zennovex.cm.test.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import java.util.Date;

import unnamed.CellTestColumns;
import unnamed.IndexHolder;
import unnamed.MetaDbHelper;
import unnamed.TestSessionCompleteEvent;
import unnamed.TestSessionStoppedEvent;

/**
 * The history page: each stored subtest of past sessions, newest first, from the TestHistory
 * table that every finished subtest is written to. Read again when the page is shown and when a
 * session ends.
 */
public class TestHistoryView extends CmRelativeContentView implements SimpleCursorAdapter.ViewBinder {

    ListView mListView;
    SimpleCursorAdapter adapter;

    public TestHistoryView(Context context) {
        this(context, null);
    }

    public TestHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TestHistoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) findViewById(R.id.test_history_list_container);
        mListView.setEmptyView(findViewById(R.id.test_history_empty));
        adapter = new SimpleCursorAdapter(getContext(), R.layout.cm_test_history_item, null,
                new String[] { "StartTime", "TestType", "DataSpeedTech", "DataSpeedAvg", "TestStatus" },
                new int[] { R.id.summary_table_date_column, R.id.summary_table_test_type_column,
                        R.id.summary_table_tech_type_column, R.id.summary_table_average_column,
                        R.id.summary_table_success_column }, 0);
        adapter.setViewBinder(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        adapter.changeCursor(null);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onTestSessionComplete(TestSessionCompleteEvent event) {
        reload();
    }

    @Subscribe
    public void onTestSessionStopped(TestSessionStoppedEvent event) {
        reload();
    }

    /** A session that ends in failure posts only this. */
    @Subscribe
    public void onTestSessionEnded(IndexHolder event) {
        reload();
    }

    void reload() {
        // Newest first by row id: the other columns are stored encoded, so SQL can't order by them.
        adapter.changeCursor(MetaDbHelper.query(getContext(), CellTestColumns.getInstance(), null, null, null,
                "_id DESC"));
    }

    /**
     * Start time as date and time, type 0 as Download, network type 1 as Wi-Fi, the average from
     * kbps to Mbps, and the result code as completed (0 or 9), stopped (11) or failed.
     */
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        TextView textView = (TextView) view;
        switch (view.getId()) {
            case R.id.summary_table_date_column:
                Date date = new Date(cursor.getLong(columnIndex));
                textView.setText(DateFormat.getDateFormat(getContext()).format(date) + "\n"
                        + DateFormat.getTimeFormat(getContext()).format(date));
                return true;
            case R.id.summary_table_test_type_column:
                textView.setText(cursor.getInt(columnIndex) == 0 ? "Download" : "Upload");
                return true;
            case R.id.summary_table_tech_type_column:
                textView.setText(cursor.getInt(columnIndex) == 1 ? R.string.wifi : R.string.test_connection_mobile);
                return true;
            case R.id.summary_table_average_column:
                textView.setText(String.format("%.2f", cursor.getFloat(columnIndex) / 1000f));
                return true;
            default:
                int status = cursor.getInt(columnIndex);
                textView.setText(status == 0 || status == 9 ? R.string.test_history_completed
                        : status == 11 ? R.string.test_history_stopped : R.string.test_status_test_failed_terse);
                return true;
        }
    }
}
