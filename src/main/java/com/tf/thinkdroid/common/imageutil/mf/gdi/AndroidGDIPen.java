/*
 * Maps a basic GDI pen onto the canvas's Android Paint. setSelectedBy builds a StrokeAttr from the
 * pen style and the state-mapped width. It copies the color, cap, join, miter limit, width and
 * path effect onto the painter, then records the pen in the GDI state. The two static
 * createStrokeAttr overloads hold the table from style to dash pattern, which AndroidExtGDIPen
 * also uses. The first fixes ROUND caps and MITER joins; the second takes the cap and join from
 * the caller.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Paint;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.DrawingCanvas;
import com.tf.common.imageutil.mf.gdi.GDIPen;
import com.tf.common.imageutil.mf.gdi.GDIState;
import com.tf.thinkdroid.common.imageutil.mf.data.StrokeAttr;

public class AndroidGDIPen extends GDIPen {
    /**
     * The stroke built at the last selection; clone shares it with the copy.
     */
    StrokeAttr stroke;

    /**
     * @param style
     * @param thickness
     * @param color
     */
    public AndroidGDIPen(int style, double thickness, MFColor color) {
        super(style, thickness, color);
    }

    /**
     * @param dc
     * @param gs
     */
    @Override
    public final void setSelectedBy(DrawingCanvas dc, GDIState gs) {
        // A null pen takes the current brush's color and keeps it in this.color afterwards. This
        // needs gs.getBrush() to be non-null.
        if (this.isNullPen()) {
            this.color = gs.getBrush().getColor();
        }

        Paint pt = (Paint) dc.getPainter();
        
        stroke = createStrokeAttr(getStyle(), this.getWidth(gs));
        
        pt.setColor(this.color.argb());
        pt.setStrokeCap(stroke.getEndCap());
        pt.setStrokeJoin(stroke.getLineJoin());
        pt.setStrokeMiter(stroke.getMiterLimit());
        pt.setStrokeWidth(stroke.getLineWidth());
        pt.setPathEffect(stroke.getPathEffect());        
        
        gs.setPen(this);
    }

    /**
     * @param penStyle
     * @param sw
     * @return
     */
    public static final StrokeAttr createStrokeAttr(int penStyle, double sw) {
        int type = penStyle;
        int ps_style = penStyle;
        
        // we should return styled pen only for single width;
        if (sw > 1 && type != 5 && type != 6) {
            // For example, width 3 with style 1 is drawn solid, through case 0. Styles 5 and 6
            // keep their own case at any width.
            ps_style = 0;
        }

        // use the absolute width
        if (sw < 0) {
            sw = sw * (-1);
        }
        
        StrokeAttr strokeAttr;
        switch (ps_style) {
        case 0:
            // it is solid pen
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER,10);
            break;

        case 1:
            // Dash lengths are fixed pixel values and are not scaled by the width: at width 1,
            // style 1 draws 10 on and 8 off.
            float []dashes = { 10, 8 };
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER, 10, dashes, 0);
            break;

        case 2:
            float []dots = { 2, 4 };
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER, 10, dots, 0);
            break;

        case 3:
            float []dashdots = { 10, 8, 2, 8 };
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER, 10, dashdots, 0); 
            break;

        case 4:
            float []dashdotdotdash = { 10, 4, 2, 4, 2, 4 };
            // This style uses miter limit 0, where the other dashed styles use 10.
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER, 0, dashdotdotdash, 0); 
            break;

        case 5:
            // The width is always 1 here, whatever sw is.
            strokeAttr = new StrokeAttr(1f, Paint.Cap.ROUND, Paint.Join.MITER, 10); // null pen
            break;

        case 6:
            // Only the width is given; every other stroke setting is left to StrokeAttr's
            // one-argument constructor.
            strokeAttr = new StrokeAttr((float) sw);
            break;

        case 8:
            // Style 8 exists only in this overload. Style 7 and any unknown style reach the
            // default and return null after printing a message.
            strokeAttr = new StrokeAttr((float) sw, Paint.Cap.ROUND, Paint.Join.MITER, 10);
            break;

        default:
            System.err.println("Not supported pen, type " + type);
            strokeAttr = null;
            break;
        }
        
        return strokeAttr;
    }
    
    /**
     * Unlike the other overload, this one maps a width of 0 to 1 and leaves negative widths as
     * they are. It has no case 8 and returns null without printing anything.
     */
    public static final StrokeAttr createStrokeAttr(int penStyle, double sw, Paint.Cap cap, Paint.Join join) {
        int ps_style = penStyle;
        
        // we should return styled pen only for single width;
        if (sw > 1 && penStyle != 5 && penStyle != 6) {
            ps_style = 0;
        }
        
        sw = (sw != 0.0 ? sw : 1.0);
        
        StrokeAttr strokeAttr;
        switch (ps_style) {
        case 0:
            // Solid pen
            strokeAttr = new StrokeAttr((float) sw, cap, join, 10);
            break;

        case 1:
            float []dashes = { 10, 8 };
            strokeAttr = new StrokeAttr((float) sw, cap, join, 10, dashes, 0);
            break;

        case 2:
            float []dots = { 2, 4 };
            strokeAttr = new StrokeAttr((float) sw, cap, join, 10, dots, 0);
            break;

        case 3:
            float []dashdots = { 10, 8, 2, 8 };
            strokeAttr = new StrokeAttr((float) sw, cap, join, 10, dashdots, 0);
            break;

        case 4:
            float []dashdotdotdash = { 10, 4, 2, 4, 2, 4 };
            strokeAttr = new StrokeAttr((float) sw, cap, join, 0, dashdotdotdash, 0);
            break;

        case 5:
            strokeAttr = new StrokeAttr(1f, cap, join, 10); // null pen
            break;

        case 6:
            strokeAttr = new StrokeAttr((float) sw);
            break;

        default:
            strokeAttr = null;
            break;
        }
        
        return strokeAttr;
    }
    /**
     * The color is copied into a new MFColor, so this.color must be non-null when the pen is
     * cloned.
     */
    @Override
    public Object clone() {
        AndroidGDIPen pen = new AndroidGDIPen(this.style, this.thickness, new MFColor(this.color.argb()));
        pen.stroke = this.stroke;
        return pen;
    }
}
