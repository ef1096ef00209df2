/*
 * Builds an Android ColorStateList from selector XML. createFromXml skips to the first start tag,
 * parseSelector insists that it is a selector, and parseItems turns each direct item child into
 * one state set and one colour. Attributes are resolved through the theme when one is given,
 * otherwise through plain Resources. Each item's colour has its alpha scaled by an optional alpha
 * attribute before it is stored.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ColorStateListInflater {
    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // skip ahead to the first start tag or the end of the document
        while ((type = parser.next()) != 2 && type != 1) {
        }
        // The document ended before any element, so there is nothing to inflate.
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseSelector(r, parser, attrs, theme);
    }

    private static ColorStateList parseItems(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // The arrays start with 20 slots and are grown by the ArrayUtils2 appends.
        // viewStateSetIndex counts the entries actually filled, so the results are trimmed to that
        // count at the end.
        int mStateSetsBaseSize = 20;
        int[][] mThemeAttrs = new int[mStateSetsBaseSize][];
        int[] mColors = new int[mThemeAttrs.length];

        // Fallback colour for an item that has no colour attribute.
        int defaultColor = 0xFFFF00FF;

        int viewStateSetIndex = 0;
        int type;
        int depth;
        int mChangingConfigurations;
        // Items must be direct children of the selector, one level below its depth.
        final int innerDepth = parser.getDepth() + 1;
        while ((type = parser.next()) != 1) {
            mChangingConfigurations = parser.getDepth();
            // The loop stops at the end of the document or at an end tag shallower than the
            // children, which is the selector's closing tag.
            if (mChangingConfigurations >= innerDepth || type != 3) {
                // Only start tags at the child depth are examined, and tags other than item are
                // ignored.
                if (type == 2 && mChangingConfigurations <= innerDepth) {
                    if (parser.getName().equals("item")) {
                        TypedArray a = obtainAttributes(r, theme, attrs, Styleables.ColorStateListItem);

                        int baseColor = a.getColor(Styleables.ColorStateListItem_android_color, defaultColor);
                        float alphaMod = 1.0F;
                        // android:alpha wins over the non-android alpha attribute, and the default
                        // of 1.0 leaves the colour's alpha unchanged.
                        if (a.hasValue(Styleables.ColorStateListItem_android_alpha)) {
                            alphaMod = a.getFloat(Styleables.ColorStateListItem_android_alpha, 1.0F);
                        } else if (a.hasValue(Styleables.ColorStateListItem_alpha)) {
                            alphaMod = a.getFloat(Styleables.ColorStateListItem_alpha, 1.0F);
                        }
                        // The TypedArray is returned to the pool once the colour and alpha have
                        // been read.
                        a.recycle();

                        int numAttrs = attrs.getAttributeCount();
                        int[] stateSet = new int[numAttrs];
                        // The variable depth is reused here as the count of state entries written.
                        depth = 0;
                        for (int i = 0; i < numAttrs; i++) {
                            int stateResId = attrs.getAttributeNameResource(i);
                            // color and alpha attributes are not part of the state set
                            if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                                    && stateResId != Attrs.alpha) {
                                // A state written as false is stored negated, so
                                // state_pressed="false" becomes minus the state_pressed id,
                                // meaning the state must be absent.
                                if (!attrs.getAttributeBooleanValue(i, false)) {
                                    stateResId = -stateResId;
                                }
                                stateSet[(depth++)] = stateResId;
                            }
                        }
                        // An item with only colour or alpha ends with an empty state set, which
                        // ColorStateList matches in any state, so item order decides which colour
                        // wins.
                        stateSet = StateSet.trimStateSet(stateSet, depth);

                        int color = modulateAlpha(baseColor, alphaMod);
                        mColors = ArrayUtils2.appendInt(mColors, viewStateSetIndex, color);
                        mThemeAttrs = ArrayUtils2.append(mThemeAttrs, viewStateSetIndex, stateSet);
                        viewStateSetIndex++;
                    }
                }
            } else break;
        }
        // Only the filled slots are copied, and a selector without items yields an empty list.
        int[] colors = new int[viewStateSetIndex];
        int[][] stateSets = new int[viewStateSetIndex][];
        System.arraycopy(mColors, 0, colors, 0, viewStateSetIndex);
        System.arraycopy(mThemeAttrs, 0, stateSets, 0, viewStateSetIndex);
        return new ColorStateList(stateSets, colors);
    }

    private static ColorStateList parseSelector(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        return parseItems(r, parser, attrs, theme);
    }

    private static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, attributes are read from Resources alone, so theme references are not
        // resolved.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private static int modulateAlpha(int color, float alphaMod) {
        // Example: alpha 200 with alphaMod 0.5 gives round(100.0) = 100, which withAlpha puts back
        // in place of the original alpha.
        int alpha = Math.round(Color.alpha(color) * alphaMod);
        return ColorMath.withAlpha(color, alpha);
    }

}
