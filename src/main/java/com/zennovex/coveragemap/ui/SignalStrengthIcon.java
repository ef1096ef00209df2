package com.zennovex.coveragemap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.SpriteView;

/**
 * Hosts the signal bars, wifi bars and border sprites inflated from layout XML. Every child field
 * stays null until onFinishInflate runs, so no setter may be called before inflation finishes.
 */
public class SignalStrengthIcon extends RelativeLayout {

  /** Bars representing the signal strength. */
  private SpriteView signalBarsView;
  private SpriteView wifiBarsView;
  /** Static set of borders around the main graph. */
  private SpriteView bordersView;

  /** Text representation of the exact signal strength value. */
  private TextView valueText;
  /** Signal-strength-specific text displayed during test animations. */
  private TextView resultsText;

  /**
   * The text that the layout gives valueText, used later as a format pattern taking one integer.
   * It stays null when the layout has no text2 child.
   */
  private String valueFormat;

  /**
   * Constructor responsible for inflating this view from layout XML.
   *
   * @param context   Current application context, used for resource access.
   * @param attrs     The AttributeSet passed to this view from the layout, if any.
   */
  public SignalStrengthIcon(Context context, AttributeSet attrs) {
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

    signalBarsView = (SpriteView)findViewById(R.id.signal_bars);
    wifiBarsView = (SpriteView)findViewById(R.id.wifi_bars);
    bordersView = (SpriteView)findViewById(R.id.borders);
    valueText = (TextView)findViewById(android.R.id.text2);
    resultsText = (TextView)findViewById(R.id.signal_strength_results_text);
    // The layout text is read once, here, as the format pattern. This must happen before any
    // setValue call replaces that text.
    if (valueText != null)
      valueFormat = valueText.getText().toString();

    // Initial state: the borders show sprite 1 and both bar graphs show 0 until a level arrives.
    bordersView.setValue(1);
    signalBarsView.setValue(0);
    wifiBarsView.setValue(0);
  }

  /**
   * Sets the symbol of the view.
   *
   * @param bars    True for the signal bars, false for the wifi bars.
   */
  public void setSymbol(boolean bars) {
    // After this call exactly one bar graph is visible. GONE also frees the hidden graph's layout
    // space.
    if(bars) {
      wifiBarsView.setVisibility(View.GONE);
      signalBarsView.setVisibility(View.VISIBLE);
    } else {
      signalBarsView.setVisibility(View.GONE);
      wifiBarsView.setVisibility(View.VISIBLE);
    }
    invalidate();
  }

  /**
   * Sets the bar graph level of the view.
   *
   * @param level       Signal strength bar level.
   * @param bars        True to set the signal bars, false to set the wifi bars.
   */
  public void setLevel(int level, boolean bars) {
    // Only the chosen graph is updated, whichever one is currently visible.
    if (bars)
      signalBarsView.setValue(level);
    else
      wifiBarsView.setValue(level);

    invalidate();
  }

  /**
   * Sets the animation text.
   *
   * @param signalText    The text to display.
   */
  public void setAnimationText(String signalText) {
    resultsText.setText(signalText);
    invalidate();
  }

  /**
   * Only redraws the view; the alpha value is not applied.
   *
   * @param alpha     0 is transparent, 255 is opaque
   */
  @SuppressWarnings("deprecation")
  public void setAlpha(int alpha) {
    invalidate();
  }

  /**
   * Sets the border sprite of the graph view.
   *
   * @param blue      Sprite value of the border background.
   */
  @SuppressWarnings("deprecation")
  public void setBackground(int blue) {
    bordersView.setValue(blue);
  }

  /**
   * Sets the value of the signal strength text view.
   *
   * @param value     Signal strength; 0 shows the no-data text.
   */
  public void setValue(int value) {
    // Zero means no reading and shows the no-data string. Any other value, negatives included, is
    // passed as the single argument to valueFormat.
    if (value == 0)
      valueText.setText(R.string.no_data);
    else
      valueText.setText(String.format(valueFormat, value));
    invalidate();
  }
}
