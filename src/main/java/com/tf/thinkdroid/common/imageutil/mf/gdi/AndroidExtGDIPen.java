/*
 * Applies an extended GDI pen to the canvas's Android Paint. When the pen is selected,
 * createStroke splits the packed style word into a type, a pen style, an end-cap field and a join
 * field, and builds a StrokeAttr from them. The StrokeAttr's cap, join, miter limit, width and
 * path effect are then copied onto the painter. If the pen has its own brush, that brush sets the
 * paint's color or shader, and the state's current fill brush is put back afterwards. getBrush
 * turns a brush style code into an AndroidGDIBrush, and clone copies the pen with its own dash
 * array.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Paint;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.DrawingCanvas;
import com.tf.common.imageutil.mf.gdi.ExtGDIPen;
import com.tf.common.imageutil.mf.gdi.GDIBrush;
import com.tf.common.imageutil.mf.gdi.GDIObject;
import com.tf.common.imageutil.mf.gdi.GDIState;
import com.tf.thinkdroid.common.imageutil.mf.DEBUG;
import com.tf.thinkdroid.common.imageutil.mf.data.StrokeAttr;

public class AndroidExtGDIPen extends ExtGDIPen {
    
    /**
     * Category tag passed to DEBUG when the entries of a user-defined dash pattern are logged.
     */
    private final String tag = "AndroidExtGDIPen";
     /**
      * @param style
      * @param width
      * @param brushStyle
      * @param color
      * @param hatch
      * @param dash
      */
        public AndroidExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float dash[]) {
        super(style, width, brushStyle, color, hatch, dash);
    }
    
  //------------------------------------------------------------------------------------------------------
    // GDIPen
    //------------------------------------------------------------------------------------------------------

    /**
     * @param dc
     * @param gs
     */
    @Override
    public final void setSelectedBy(DrawingCanvas dc, GDIState gs) {
        Paint pt = (Paint) dc.getPainter();
        StrokeAttr strokeAttr;
        
        // The width is mapped through the GDI state before the stroke is built. createStroke
        // returns null for pen styles the tables do not cover, and in that case the paint keeps
        // its previous stroke settings.
        strokeAttr = createStroke(gs.mapWidth(width));
        
        if (strokeAttr != null) {
            pt.setStrokeCap(strokeAttr.getEndCap());
            pt.setStrokeJoin(strokeAttr.getLineJoin());
            pt.setStrokeMiter(strokeAttr.getMiterLimit());
            pt.setStrokeWidth(strokeAttr.getLineWidth());
            pt.setPathEffect(strokeAttr.getPathEffect());
        }
        
        // the pen's brush, if any, sets up the pen's paint; the selected fill brush stays
        if (brush != null) {
            // AndroidGDIBrush.setSelectedBy ends with gs.setBrush(this), so the state's brush is
            // saved first and restored afterwards. Without this, drawing with the pen would
            // replace the current fill brush.
            GDIObject fill = gs.getBrush();
            brush.setSelectedBy(dc, gs);
            gs.setBrush(fill);
        }
        gs.setPen(this);
    }
    
    /**
     * 
     * @param sw
     * @return
     */
    public final StrokeAttr createStroke(double sw) {
        // Bits 16-19 hold the type, bits 0-3 the pen style, bits 8-11 the end cap and bits 12-15
        // the join. For example, 0x2201 gives type 0, style 1, cap field 512 (BUTT) and join field
        // 8192 (MITER). It then goes to AndroidGDIPen with those values, which gives a dashed {10,
        // 8} stroke when the width is at most 1.
        StrokeAttr strokeAttr;
        
        int _type = (style & 0xF0000);
        int _style = (style & 0xF);
        
        int ltype = (style & 0x0000f00);
        
        int lstyle = (style & 0x000f000);
        
        Paint.Cap extCap = Paint.Cap.ROUND;
        Paint.Join extLJoin = Paint.Join.ROUND;
        
        // Type 0x10000 uses the overload that hard-codes ROUND caps and MITER joins. Any other
        // type uses the decoded cap and join, which default to ROUND when their fields match none
        // of the cases.
        if (_type == 65536) {
            strokeAttr = AndroidGDIPen.createStrokeAttr(_style, sw);
        }
        else {
            switch (ltype) {
                case 256:
                    extCap = Paint.Cap.SQUARE;
                    break;
                case 512:
                    extCap = Paint.Cap.BUTT;
                    break;
            }
            
            switch (lstyle) {
                case 4096:
                    extLJoin = Paint.Join.BEVEL;
                    break;
                case 8192:
                    extLJoin = Paint.Join.MITER;
                    break;
            }
            
            if (_style == 7) {
                // user-defined dash pattern
                float[] dashes = dash;
                
                System.err.println("PenStyle : " + _style);
                
                if(dash != null)
                {
                    for(float nf : dash)
                    {
                        DEBUG.DEBUG(5, tag, "=>  %f", new Object[]{nf});
                    }
                    
                }
                
                // Style 7 uses the pen's own dash array, with miter limit 10 and phase 0. Unlike
                // the table styles, it is not switched to solid at wider widths.
                strokeAttr = new StrokeAttr((float) sw, extCap, extLJoin, 10, dashes, 0);
            }
            
            else {
                 // Styles other than 7 use the shared table in AndroidGDIPen. There, widths above
                 // 1 become solid unless the style is 5 or 6.
                 strokeAttr =  AndroidGDIPen.createStrokeAttr(_style, sw, extCap, extLJoin);
            }
        }
        return strokeAttr;
    }

    /**
     * A null or empty dash array becomes null in the clone; any other dash array is copied so the
     * two pens do not share it. The width is cast to int to fit the constructor.
     */
    @Override
    public Object clone() {
        float[] d = (dash != null) && dash.length != 0 ? dash.clone() : null;
        return new AndroidExtGDIPen(style, (int)width, brushStyle, color, hatch, d);
    }

    /**
     * This switches on the style argument, not on the pen's own brushStyle field. Code 0 gives a
     * solid brush in the pen color, 1 an empty brush, and 2 a hatched brush using the pen's hatch.
     * Any other code returns null.
     */
    @Override
    public GDIBrush getBrush(int style) {
        AndroidGDIBrush br = null;
        switch (style) {
        case 0: //BS_SOLID
            
            br = new AndroidGDIBrush(color);
            break;
        case 1: //BS_NULL
            br = new AndroidGDIBrush();
            break;
        case 2: //BS_HATCHED
            br = new AndroidGDIBrush(hatch, color);
            break;
        default:
            br = null;
            break;
        }
        
        return br;
    }
}
