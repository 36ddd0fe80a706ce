/*
 * Builds Android Paint objects for shadows, fills, pictures and lines from a shape's drawing
 * formats. Every paint starts from createDefaultPaint, so anti-aliasing follows one global
 * setting. A shader from ShaderFactory, when one exists, takes the place of a flat color. Line
 * paints turn point widths into pixels with the given resolution and map cap and join codes to
 * Android values. The shadow line paint reuses the full line paint, so the shadow's stroke matches
 * the shape's own stroke.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Shader;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.drawing.util.TypeConverter;

public final class PaintFactory {
    /**
     * Pixels per point, since a point is 1/72 inch; at 144 DPI this is 2.
     */
    private static final float RATIO_PT2PX = TFConfiguration.DPI / 72f;

    private PaintFactory() {}

    public static Paint createShadowFillPaint(IShape shape, ShadowFormat shadowFormat, boolean isFill) {
        MSOColor color;
        // For a fill shadow the second shadow color is used; otherwise the primary shadow color is
        // used.
        if (isFill) {
            color = shadowFormat.getSecondColor();
        } else {
            color = shadowFormat.getColor();
        }

        double opacity = shadowFormat.getOpacity();

        Paint defaultPaint = createDefaultPaint();
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setColor(TypeConverter.convert(color, opacity, shape));

        return defaultPaint;
    }

    public static Paint createShadowLinePaint(IShape shape, ShadowFormat shadowFormat, boolean isFill, float resolution) {
        MSOColor color;
        if (isFill) {
            color = shadowFormat.getSecondColor();
        } else {
            color = shadowFormat.getColor();
        }

        double opacity = shadowFormat.getOpacity();
        LineFormat lineFormat = shape.getLineFormat();
        // This starts from the shape's own line paint so width, cap, join and any shader carry
        // over; only the color is replaced afterwards.
        Paint defaultLinePaint = createLinePaint(shape, lineFormat, resolution);
        defaultLinePaint.setColor(TypeConverter.convert(color, opacity, shape));

        return defaultLinePaint;
    }

    public static Paint createFillPaint(IShape shape, FillFormat fillFormat, float layoutWidth, float layoutHeight) {
        Paint defaultPaint = createDefaultPaint();
        defaultPaint.setStyle(Paint.Style.FILL);
        Shader fill = ShaderFactory.createFillShader(shape, fillFormat, layoutWidth, layoutHeight);
        // A non-null shader wins, and the flat color path below is skipped.
        if (fill != null) {
            defaultPaint.setShader(fill);
        } else {
            int fillColor = TypeConverter.convert(fillFormat.getColor(), fillFormat.getOpacity(), shape);

            // for fill type 9, take the color of a solid background of the container
            if(fillFormat.getType() == 9) {
                // Fill type 9 takes its color from the container's background, but only when every
                // link in the chain exists and the background's own fill type is 0. In any other
                // case the shape's own color is kept.
                IDrawingContainer container = shape.getContainer();
                if (container != null) {
                    IShape background = container.getBackground();
                    if (background != null) {
                        FillFormat backgroundFormat = background.getFillFormat();
                        if (backgroundFormat.getType() == 0) {
                            fillColor = TypeConverter.convert(backgroundFormat.getColor(), backgroundFormat.getOpacity(), background);
                        }
                    }
                }
            }

            defaultPaint.setColor(fillColor);
        }
        return defaultPaint;
    }

    public static Paint createBlipPaint(IShape shape, BlipFormat blipFormat) {
        Paint blipPaint = createDefaultPaint();
        blipPaint.setStyle(Paint.Style.FILL);
        return blipPaint;
    }

    public static Paint createLinePaint(IShape shape, LineFormat lineFormat, float resolution) {
        Paint defaultLinePaint = createDefaultPaint();
        defaultLinePaint.setStyle(Paint.Style.STROKE);
        // When a line shader exists, the line color is never set on this paint.
        Shader lineShader = ShaderFactory.createLineShader(shape, lineFormat);
        if (lineShader != null) {
            defaultLinePaint.setShader(lineShader);
        } else {
            defaultLinePaint.setColor(TypeConverter.convert(lineFormat.getColor(), lineFormat.getOpacity(), shape));
        }

        float lineWidth = getStrokeWidth(lineFormat.getWidth(), resolution);
        Cap capStyle = getStrokeCap(lineFormat.getEndCapStyle());
        Join joinStyle = getStrokeJoin(lineFormat.getJoinStyle());

        defaultLinePaint.setStrokeWidth(lineWidth);
        defaultLinePaint.setStrokeCap(capStyle);
        defaultLinePaint.setStrokeJoin(joinStyle);

        return defaultLinePaint;
    }

    public static float getStrokeWidth(double lineWidth, float resolution) {
        // For example, a 1.5 pt line at resolution 2 with a ratio of 2 gives 1.5 × 2 × 2 = 6 px.
        float width = ((float) lineWidth) * resolution * RATIO_PT2PX;
        // Widths under 0.01 px collapse to 0, which Android draws as a one-pixel hairline.
        if (width < 0.01f) {
            width = 0;
        }
        return width;
    }

    private static Join getStrokeJoin(int join) {
        Join joinStyle;
        // Code 0 gives bevel, 1 gives miter and 2 gives round; any other code falls back to miter.
        switch (join) {
        case 0:
            joinStyle = Join.BEVEL;
            break;
        case 1:
            joinStyle = Join.MITER;
            break;
        case 2:
            joinStyle = Join.ROUND;
            break;
        default:
            joinStyle = Join.MITER;
            break;
        }
        return joinStyle;
    }

    private static Cap getStrokeCap(int endCap) {
        Cap retCap;

        // Code 0 gives round, 1 gives square and 2 gives butt; any other code falls back to
        // square.
        switch (endCap) {
        case 0:
            retCap = Cap.ROUND;
            break;
        case 1:
            retCap = Cap.SQUARE;
            break;
        case 2:
            retCap = Cap.BUTT;
            break;
        default:
            retCap = Cap.SQUARE;
            break;
        }
        return retCap;
    }

    private static Paint createDefaultPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(TFConfiguration.ANTI_ALIAS);
        return paint;
    }
}
