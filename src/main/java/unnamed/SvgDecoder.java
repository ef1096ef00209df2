package unnamed;

import android.content.res.Resources;
import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Decodes an SVG resource into a drawable picture.
 */
public final class SvgDecoder {
    /**
     * The picture is the document's size times the scale; a document without a size takes its
     * view box.
     */
    public static SpriteDrawable load(Resources resources, int rid, float scale) throws WrappedException2 {
        try {
            SVG svg = SVG.getFromResource(resources, rid);
            float width = svg.getDocumentWidth();
            float height = svg.getDocumentHeight();
            if ((width <= 0 || height <= 0) && svg.getDocumentViewBox() != null) {
                width = svg.getDocumentViewBox().width();
                height = svg.getDocumentViewBox().height();
            }
            Picture picture = svg.renderToPicture(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
            return new SpriteDrawable(picture);
        } catch (SVGParseException e) {
            throw new WrappedException2(e);
        }
    }
}
