package com.zennovex.coveragemap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.SpriteView;

/**
 * The view that represents the summary scores during a test.
 */
public class TestSummaryView extends LinearLayout {

  /** The number of test cycles completed. */
  private TextView testCyclesView;
  /** The average of all download speed test cycles for the current test run. */
  private TextView avgDownloadView;
  /** The average of all upload speed test cycles for the current test run. */
  private TextView avgUploadView;
  /** The percentage of successful data test cycles in the current test run. */
  private TextView dataSuccessView;
  /** The amount of data the current test run has used against the plan. */
  private TextView planUsageView;

  /** The indicator ball for the download speed result. */
  private SpriteView downloadBall;
  /** The indicator ball for the upload speed result. */
  private SpriteView uploadBall;
  /** The indicator ball for the data success result. */
  private SpriteView dataSuccessBall;

  /**
   * Constructor responsible for inflating this view from layout XML.
   *
   * @param context   Current application context, used for resource access.
   * @param attrs     The AttributeSet passed to this view from the layout, if any.
   */
  public TestSummaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Post-processing immediately after the view has inflated.
   *
   * @see android.view.View#onFinishInflate()
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    testCyclesView = (TextView) findViewById(R.id.test_cycles);
    avgDownloadView = (TextView) findViewById(R.id.avg_download_speed_results);
    avgUploadView = (TextView) findViewById(R.id.avg_upload_speed_results);
    dataSuccessView = (TextView) findViewById(R.id.data_success_results);
    planUsageView = (TextView) findViewById(R.id.ts_data_plan_usage);

    downloadBall = (SpriteView) findViewById(R.id.download_test_ball);
    uploadBall = (SpriteView) findViewById(R.id.upload_test_ball);
    // The data success ball is never looked up, so it stays null after inflation.
    dataSuccessBall = null;
    // Both speed balls start visible, showing sprite 0.
    setAvgDownloadSpeedTestBall(0);
    setAvgUploadSpeedTestBall(0);
  }

  /**
   * Sets the test cycles text to the result from the test run.
   *
   * @param cyclesText  The test cycle text.
   */
  public void setTextCycles(String cyclesText) {
    testCyclesView.setText(cyclesText);
    invalidate();
  }

  /**
   * Sets the average download speed text to the result from the test run.
   *
   * @param downloadText  The average download speed text.
   */
  public void setAvgDownloadSpeed(String downloadText) {
    avgDownloadView.setText(downloadText);
    invalidate();
  }

  /**
   * Sets the average upload speed text to the result from the test run.
   *
   * @param uploadText  The average upload speed text.
   */
  public void setAvgUploadSpeed(String uploadText) {
    avgUploadView.setText(uploadText);
    invalidate();
  }

  /**
   * Sets the percentage of successful data test cycles in the current test run.
   *
   * @param successText   The data success text.
   */
  public void setDataSuccess(String successText) {
    dataSuccessView.setText(successText);
    invalidate();
  }

  /**
   * Sets the data used against the plan.
   *
   * @param planUsageText   The data usage text.
   */
  public void setPlanBytesUsed(String planUsageText) {
    planUsageView.setText(planUsageText);
    invalidate();
  }

  /**
   * Sets the average download speed testing indicator ball to a given status.
   *
   * @param value   -1 hides the ball; otherwise the sprite value to show.
   */
  public void setAvgDownloadSpeedTestBall(int value) {
    // -1 is reserved for hiding the ball. INVISIBLE, unlike GONE, keeps its layout space, so
    // nearby views don't shift.
    if (value == -1) {
      downloadBall.setVisibility(INVISIBLE);
    } else {
      downloadBall.setVisibility(VISIBLE);
      downloadBall.setValue(value);
    }
    invalidate();
  }

  /**
   * Sets the average upload speed testing indicator ball to a given status.
   *
   * @param value   -1 hides the ball; otherwise the sprite value to show.
   */
  public void setAvgUploadSpeedTestBall(int value) {
    // Same rule as the download ball: -1 hides the ball and keeps its space.
    if (value == -1) {
      uploadBall.setVisibility(INVISIBLE);
    } else {
      uploadBall.setVisibility(VISIBLE);
      uploadBall.setValue(value);
    }
    invalidate();
  }

  /**
   * Sets the data testing indicator ball to a given status.
   *
   * @param value   -1 hides the ball; otherwise the sprite value to show.
   */
  public void setDataSuccessTestBall(int value) {
    // With no data success ball assigned, this call changes nothing and skips invalidate.
    if (dataSuccessBall != null) {
      if (value == -1) {
        dataSuccessBall.setVisibility(INVISIBLE);
      } else {
        dataSuccessBall.setVisibility(VISIBLE);
        dataSuccessBall.setValue(value);
      }
      invalidate();
    }
  }

}
