package com.zennovex.coveragemap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.ProgressView;

/**
 * The view element that shows the progress of an active test run.
 */
public class TestView extends LinearLayout {

  /** The view that indicates the test progress. */
  private ProgressView progressBar;
  /** The TextView with the message indicating the current status of the test run. */
  private TextView messageView;
  /** Does this test run measure signal strength only (and not data capabilities)? */
  private boolean signalTestMode;

  /**
   * Constructor responsible for inflating this view from layout XML.
   *
   * @param context   Current application context, used for resource access.
   * @param attrs     The AttributeSet passed to this view from the layout, if any.
   */
  public TestView(Context context, AttributeSet attrs) {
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

    progressBar = (ProgressView)findViewById(R.id.progress_bar);
    messageView = (TextView)findViewById(R.id.test_message);
  }

  /**
   * Does this test run measure signal strength only (and not data capabilities)?
   *
   * @param signalMode    Just a signal test?
   */
  public void setSignalTestMode(boolean signalMode) {
    this.signalTestMode = signalMode;
  }

  /**
   * Sets the current percentage to be displayed on the progress view.
   *
   * @param percent   The progress percentage displayed.
   */
  public void setPercent(int percent) {
    // The percentage is passed straight to ProgressView with no clamping here.
    progressBar.setPercent(percent);
    invalidate();
  }

  /**
   * Sets the indicator on the progress view.
   *
   * @param indicator  The indicator to display.
   */
  public void setIndicator(int indicator) {
    progressBar.setIndicator(indicator);
    invalidate();
  }

  /**
   * Sets the test message text.
   *
   * @param message   The text message to display.
   */
  public void setTestMessage(String message) {
    messageView.setText(message);
    invalidate();
  }

  /**
   * Sets the message text color depending on the warning state.
   *
   * @param status    true for warning, false for normal
   */
  public void setTestWarning(boolean status) {
    // Warning and normal states use different text colours. setTextColor redraws the text itself,
    // so no invalidate is needed.
    if (status)
      messageView.setTextColor(getResources().getColor(R.color.root_text_test_warning));
    else
      messageView.setTextColor(getResources().getColor(R.color.root_text_test_progress));
  }

}
