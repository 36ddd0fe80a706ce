/*
 * Converts a shape's stored bounds, in twips, into a pixel RectF at a renderer zoom, and derives a
 * text box rectangle from them. getTextBoxBounds calls getBounds without a Context, so tables are
 * re-measured only when a getBounds caller passes one.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;

import java.awt.Rectangle;

/**
 * ShowShapeUtils
 */
public final class ShowShapeUtils {
    
	/**
	 * Constructor.
	 */
    private ShowShapeUtils() {
    	
    }

    /**
     * Get shape bounds.
     * @param context context used to measure tables, may be null
     * @param shape shape
     * @param bounds destination bounds
     * @param zoom zoom factor of renderer
     * @return updated destination bounds
     */
    public static RectF getBounds(Context context, final IShape shape, final RectF bounds, final float zoom) {
        // Pixels per twip at this zoom; with DPI 160 and zoom 2 it is 2/9.
        final float scale = ShowUtils.twipToPixel(1) * zoom;
        final IClientBounds client = shape.getBounds();
        float left = 0;
        float top = 0;
        float right;
        float bottom;
        
        if (client instanceof RectConvertible) {
            final Rectangle rect = ((RectConvertible)client).toRectangle(shape);
            
            // Example at DPI 160 and zoom 1: x 1440, y 720, width 2880 and height 1440 twips give
            // left 160, top 80, right 480 and bottom 240.
            left = rect.x * scale;
            top = rect.y * scale;
            
            // Tables use their measured size, which is in pixels and is converted back to twips
            // before scaling.
            if (shape instanceof ShowTableShape && context != null) {
            	
            	ShowTableBounds tableBounds = new ShowTableBounds(context, (ShowTableShape)shape);
            	
            	Rectangle rectangle = tableBounds.getBounds().toRectangle(shape); 
            	
            	bottom = (rect.y + ShowUtils.pixelToTwip(rectangle.height)) * scale;
            	right = (rect.x + ShowUtils.pixelToTwip(rectangle.width)) * scale;
            	
            	// Side effect: the shape's bounds become a clone holding the measured size,
            	// rounded to whole twips.
            	RectangularBounds newBounds = (RectangularBounds)client.clone();
            	newBounds.setWidth(Math.round(ShowUtils.pixelToTwip(rectangle.width)));
            	newBounds.setHeight(Math.round(ShowUtils.pixelToTwip(rectangle.height)));
            	shape.setBounds(newBounds);            	
            	
            } else {
            	right = (rect.x + rect.width) * scale;
            	bottom = (rect.y + rect.height) * scale;
            }
        } else {
            // Bounds that are not rectangular fall back to a 1440-twip square at the origin, which
            // is DPI times zoom pixels on a side.
            right = 1440 * scale;
            bottom = 1440 * scale;
        }
        
        // A supplied RectF is filled and returned; null allocates a new one.
        final RectF result = (bounds == null) ? new RectF() : bounds;
        
        result.set(left, top, right, bottom);
        
        return result;
    }

    /**
     * Text box of a shape in pixels at the given zoom: the shape's text box rectangle when it
     * defines one, otherwise the shape bounds.
     */
    public static RectF getTextBoxBounds(final IShape shape, final RectF bounds, final float zoom) {
        // Without a Context, tables keep their stored size and the shape is not changed.
        RectF shapeBounds = getBounds(null, shape, null, zoom);
        RectF result = (bounds == null) ? new RectF() : bounds;
        result.set(shapeBounds);
        com.tf.drawing.vml.TextBoxRect tbr = null;
        // A RuntimeException here counts as no text box.
        try {
            tbr = shape.getTextboxRect();
        } catch (RuntimeException e) {
            tbr = null;
        }
        if (tbr != null) {
            Rectangle r = new Rectangle(Math.round(shapeBounds.left), Math.round(shapeBounds.top),
                    Math.round(shapeBounds.width()), Math.round(shapeBounds.height()));
            Rectangle tb = tbr.getTextBoxBounds(shape, r);
            // A text box with zero or negative size is ignored, keeping the shape bounds.
            if (tb != null && tb.width > 0 && tb.height > 0) {
                result.set(tb.x, tb.y, tb.x + tb.width, tb.y + tb.height);
            }
        }
        return result;
    }
}
