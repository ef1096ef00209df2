/*
 * Renders a chart value axis laid out horizontally. Axis values go into the x slots of point
 * arrays and pass through d.b, then are drawn as vertical grid lines and limit lines from a_4.i()
 * to a_4.e(), plus a row of value labels placed by the axis dependency. The constructor
 * left-aligns paint h, which d() then reconfigures for every limit line and label.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class YAxisRenderer2 extends YAxisRenderer {
    public YAxisRenderer2(ViewPortHandler viewportHandler, YAxis yAxis, Transformer transformer) {
        super(viewportHandler, yAxis, transformer);
        h.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void a(float min, float max) {
        float minLeft = min;
        float maxLeft = max;

        if (a_4.f() > 10f && !a_4.u()) {

            md p1 = d.a(a_4.g(), a_4.i());
            md p2 = d.a(a_4.h(), a_4.i());

            if (!i.L()) {
                minLeft = (float) p1.a;
                maxLeft = (float) p2.a;
            } else {
                minLeft = (float) p2.a;
                maxLeft = (float) p1.a;
            }
        }

        b(minLeft, maxLeft);

    }

    @Override
    public void b(Canvas c) {
        // Drawn only when both i.f() and i.p() hold; a LEFT dependency puts the line at a_4.i(),
        // any other dependency at a_4.e().
        if(!i.f() || !i.p())
            return;

        g_3.setColor(i.g());
        g_3.setStrokeWidth(i.h());

        if (i.v() == YAxis.AxisDependency.LEFT)

            c.drawLine(a_4.g(), a_4.i(),
                    a_4.h(), a_4.i(), g_3);
        else
            c.drawLine(a_4.g(), a_4.e(),
                    a_4.h(), a_4.e(), g_3);

    }

    @Override
    public void c(Canvas c) {
        // Local copy, because the loop counter below shadows field i.
        YAxis yAxis = this.i;

        if (!yAxis.f())
            return;

        float[] positions = new float[2];

        // draw the grid lines
        if(yAxis.q()) {
            e_2.setColor(yAxis.k());
            e_2.setStrokeWidth(yAxis.m());

            for (int i = 0; i < yAxis.x; i++) {
                positions[0] = yAxis.w[i];
                // Only the x slot is filled and read; each value becomes a vertical line at that
                // position.
                d.b(positions);

                c.drawLine(positions[0], a_4.i(), positions[0],
                        a_4.e(), e_2);
            }
        }

        if(yAxis.I()) {
            // Passes the position of 0, shifted by one, as both x ends of the line.
            positions[0] = 0;
            d.b(positions);
            a(c, positions[0] + 1, positions[0] + 1, a_4.i(), a_4.e());
        }
    }

    @Override
    public void d(Canvas c) {
        String text;
        List<LimitLine> limitLines = this.i.n();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        // Holds two points, with x in slots 0 and 2 and y in slots 1 and 3; the path is reused and
        // reset after each line.
        float[] pts = new float[4];
        Path limitLinePath = new Path();

        for (int i = 0; i < limitLines.size(); i++) {
            LimitLine l = limitLines.get(i);

            if(!l.f())
                continue;

            pts[0] = l.j();
            pts[2] = l.j();

            d.b(pts);

            // The y ends are set after d.b, so only the x coordinates pass through it.
            pts[1] = a_4.i();
            pts[3] = a_4.e();

            limitLinePath.moveTo(pts[0], pts[1]);
            limitLinePath.lineTo(pts[2], pts[3]);

            h.setStyle(Paint.Style.STROKE);
            h.setColor(l.k());
            h.setPathEffect(l.g());
            h.setStrokeWidth(l.l());

            c.drawPath(limitLinePath, h);
            limitLinePath.reset();

            text = l.h();

            if (text != null && !text.equals("")) {

                h.setStyle(l.m());
                // Cleared so the line's path effect from l.g() does not carry into the label text.
                h.setPathEffect(null);
                h.setColor(l.a());
                h.setTypeface(l.c());
                h.setStrokeWidth(0.5f);
                h.setTextSize(l.b());

                // The label moves sideways by the line width l.l() plus l.d(), added for right
                // positions and subtracted for left ones, and vertically by Utils.a(2.f) plus
                // l.e().
                float xOffset = l.l() + l.d();
                float yOffset = Utils.a(2.f) + l.e();

                LimitLine.LimitLabelPosition position = l.i();

                // RIGHT_TOP and LEFT_TOP hang the text from a_4.i() with the extra Utils.a(h,
                // text) term; RIGHT_BOTTOM and any other position set the text yOffset above
                // a_4.e().
                if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {
                    float yOffsetTextBase = Utils.a(h, text);

                    h.setTextAlign(Paint.Align.LEFT);

                    c.drawText(text, pts[0] + xOffset, a_4.i() + yOffset +
                            yOffsetTextBase, h);

                } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {
                    h.setTextAlign(Paint.Align.LEFT);
                    c.drawText(text, pts[0] + xOffset, a_4.e()-yOffset, h);

                } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {
                    h.setTextAlign(Paint.Align.RIGHT);

                    float yOffsetTextBase = Utils.a(h, text);

                    c.drawText(text, pts[0] - xOffset, a_4.i() + yOffset +
                            yOffsetTextBase, h);

                } else {
                    h.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(text, pts[0] - xOffset, a_4.e()-yOffset, h);
                }
            }
        }
    }

    @Override
    public void a(Canvas c) {

        if (!this.i.f() || !this.i.r())
            return;

        // Two slots per entry: even slots take the values of w, and odd slots stay 0.
        float[] positions = new float[this.i.x * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            positions[i] = this.i.w[i / 2];
        }

        d.b(positions);

        f_2.setTypeface(this.i.c());
        f_2.setTextSize(this.i.b());
        f_2.setColor(this.i.a());
        f_2.setTextAlign(Paint.Align.CENTER);

        float xoffset = Utils.a(2.5f);
        float yoffset = Utils.a(f_2, "Q");

        YAxis.AxisDependency yLabelPosition = this.i.v();
        YAxis.YAxisLabelPosition labelPosition = this.i.y();

        // xoffset serves as the gap from the edge; for example, with a_4.i() at 40 and xoffset 5,
        // LEFT labels sit at 35.
        if (yLabelPosition == YAxis.AxisDependency.LEFT) {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                yoffset = a_4.i();
            } else {
                yoffset = a_4.i();
            }
            yoffset-=xoffset;
        } else {
            // below the content: offset by the label text height
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                yoffset = a_4.e() + yoffset;
            } else {
                yoffset = a_4.e() + yoffset;
            }
            yoffset+=xoffset;
        }

        // this.i.e() is subtracted from yoffset for every label in the overload.
        a(c, yoffset, positions, this.i.e());
    }

    @Override
    protected void a(Canvas c, float yoffset, float[] positions, float yOffset) {
        f_2.setTypeface(this.i.c());
        f_2.setTextSize(this.i.b());
        f_2.setColor(this.i.a());

        // The loop counter shadows field i, so the axis is reached as this.i.
        for (int i = 0; i < this.i.x; i++) {

            String text = this.i.b(i);

            // Unless H() is true, the last entry is not drawn; with x = 5, only labels 0 to 3
            // appear.
            if (!this.i.H() && (i >= this.i.x - 1))
                return;

            c.drawText(text, positions[i * 2], yoffset - yOffset, f_2);
        }
    }

}
