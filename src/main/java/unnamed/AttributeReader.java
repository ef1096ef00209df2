/*
 * Reads attributes from a TypedArray only when the XML parser shows the attribute is present in
 * the Android namespace, and otherwise returns a default supplied by the caller, or null. Each
 * getter pairs this presence check with the matching TypedArray lookup at the given index, so the
 * index must refer to attrName within the array the caller obtained. obtainAttributes supplies
 * that array and uses the theme when one is given.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class AttributeReader
{
    /**
     * True when the parser's current start tag carries attrName in the Android namespace; an
     * attribute written under any other namespace counts as absent.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName)
    {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Example: with attrName missing from the tag, this returns defaultVal even if the TypedArray
     * holds a value at index; every getter below uses the same guard.
     */
    public static int getIntAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int index, int defaultVal)
    {
        return !hasAttribute(parser, attrName) ? defaultVal : typedArray.getInt(index, defaultVal);
    }

    public static int getResourceIdAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i, int defaultVal)
    {
        return !hasAttribute(parser, attrName) ? defaultVal : typedArray.getResourceId(i, defaultVal);
    }

    public static float getFloatAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i, float defaultVal)
    {
        return !hasAttribute(parser, attrName) ? defaultVal : typedArray.getFloat(i, defaultVal);
    }

    /**
     * Null when the attribute is absent, so callers can tell "not set" apart from any real
     * TypedValue.
     */
    public static TypedValue peekAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i)
    {
        return !hasAttribute(parser, attrName) ? null : typedArray.peekValue(i);
    }

    public static boolean getBooleanAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i, boolean defaultVal)
    {
        return !hasAttribute(parser, attrName) ? defaultVal : typedArray.getBoolean(i, defaultVal);
    }

    public static int getColorAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i, int defaultVal)
    {
        return !hasAttribute(parser, attrName) ? defaultVal : typedArray.getColor(i, defaultVal);
    }

    public static String getStringAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int i)
    {
        return !hasAttribute(parser, attrName) ? null : typedArray.getString(i);
    }

    /**
     * Without a theme, Resources.obtainAttributes reads the values without theme resolution; with
     * one, obtainStyledAttributes is called with no default style attribute or style resource.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet attrs, int[] attrsIn)
    {
        return theme == null ? res.obtainAttributes(attrs, attrsIn) : theme.obtainStyledAttributes(attrs, attrsIn, 0, 0);
    }
}
