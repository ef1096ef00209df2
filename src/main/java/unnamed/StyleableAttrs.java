package unnamed;

import com.zennovex.R;

/**
 * Attribute arrays of the app's own views, in the index order each view reads them
 * (res/values/widgets.xml declares them in that order).
 */
public final class StyleableAttrs {
    public static final int[] SvgImageView = R.styleable.SvgImageView;
    public static final int[] SvgButton = R.styleable.SvgButton;
    public static final int[] SvgCheckButton = R.styleable.SvgCheckButton;
    public static final int[] RoundedLinearLayout = R.styleable.RoundedLinearLayout;
    public static final int[] SpriteImageView = R.styleable.SpriteImageView;
    public static final int[] SpriteView = R.styleable.SpriteView;
}
