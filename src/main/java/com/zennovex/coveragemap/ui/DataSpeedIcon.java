package com.zennovex.coveragemap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.SpriteView;

/**
 * The speed gauge of one direction of the older test screen: border sprite, speed level bars,
 * progress indicator, a needle turned to the speed's place on its scale, and the speed text.
 * Every child stays null until onFinishInflate runs. The animate flags of the setters redraw at
 * once, as the other icons do.
 */
public class DataSpeedIcon extends RelativeLayout {

  /** The needle's sweep, in degrees, from the scale's start to its end. */
  private static final float SWEEP = 240f;

  private SpriteView bordersView;
  private SpriteView levelView;
  private SpriteView indicatorView;
  private View needleView;
  private TextView resultsText;

  public DataSpeedIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    bordersView = (SpriteView)findViewById(R.id.borders);
    levelView = (SpriteView)findViewById(R.id.speed_level);
    indicatorView = (SpriteView)findViewById(R.id.speed_indicator);
    needleView = findViewById(R.id.speed_needle);
    resultsText = (TextView)findViewById(R.id.speed_results_text);

    bordersView.setValue(1);
    levelView.setValue(0);
    indicatorView.setValue(0);
  }

  /**
   * @param blue      Sprite value of the border background.
   */
  public void setBackground(int blue, boolean animate) {
    bordersView.setValue(blue);
    invalidate();
  }

  public void setAnimationText(String speedText, boolean animate) {
    resultsText.setText(speedText);
    invalidate();
  }

  /**
   * @param level     Speed level bars to show.
   */
  public void setLevel(int level, boolean animate) {
    levelView.setValue(level);
    invalidate();
  }

  /**
   * @param indicator Progress indicator sprite to show.
   */
  public void setIndicator(int indicator, boolean animate) {
    indicatorView.setValue(indicator);
    invalidate();
  }

  /**
   * Turns the needle to position out of scale (0 at the scale's start), plus offset degrees.
   */
  public void setDegree(int position, int scale, int offset, boolean animate) {
    float degrees = (scale > 0 ? SWEEP * Math.min(position, scale) / scale : 0) - SWEEP / 2 + offset;
    needleView.setRotation(degrees);
    invalidate();
  }
}
