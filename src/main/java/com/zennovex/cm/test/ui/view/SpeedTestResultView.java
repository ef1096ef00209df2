package com.zennovex.cm.test.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;

import java.util.Date;

/**
 * One row of the test results: a subtest's start date and time, direction and operator, network
 * (1 is Wi-Fi), success rate and speed, in the columns of the results header, above its chart.
 */
public class SpeedTestResultView extends LinearLayout {

    TextView mDateView;
    TextView mTypeView;
    TextView mLabelView;
    TextView mTechTypeView;
    TextView mSuccessView;
    TextView mAverageView;

    public SpeedTestResultView(Context context) {
        this(context, null);
    }

    public SpeedTestResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedTestResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SpeedTestResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDateView = (TextView) findViewById(R.id.summary_table_date_column);
        mTypeView = (TextView) findViewById(R.id.summary_table_test_type_column);
        mLabelView = (TextView) findViewById(R.id.network_name_label);
        mTechTypeView = (TextView) findViewById(R.id.summary_table_tech_type_column);
        mSuccessView = (TextView) findViewById(R.id.summary_table_success_column);
        mAverageView = (TextView) findViewById(R.id.summary_table_average_column);
    }

    public void setTestResultLabel(String testType, String label) {
        mTypeView.setText(testType);
        mLabelView.setText(label);
    }

    public void setStartDateTime(long startTime) {
        Date date = new Date(startTime);
        mDateView.setText(DateFormat.getDateFormat(getContext()).format(date) + "\n"
                + DateFormat.getTimeFormat(getContext()).format(date));
    }

    public void setConnectionType(int networkType) {
        mTechTypeView.setText(networkType == 1 ? R.string.wifi : R.string.test_connection_mobile);
    }

    public void setSuccessPercent(int percent) {
        mSuccessView.setText(getContext().getString(R.string.test_results_success_format, percent));
    }

    public void setTestSpeedAverage(float mbps) {
        mAverageView.setText(String.format("%.2f", mbps));
    }
}
