/*
 * Collects the properties of an inline DrawingML drawing into a WriteShapeContext and returns the
 * finished AutoShape from getResultShape. Unlike the anchor model, the constructor fixes the
 * layout up front and registers both formats with the context at once. After that, only the extent
 * and a merged context change the result.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.im.context.WriteShapeContext;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.util.Converter;

public class DrawingMLImportCTInline extends DrawingMLObject {
    private WriteShapeContext shapeContext = new WriteShapeContext();
    private ExtraFormat extraFormat     = new ExtraFormat();
    private PositionFormat positionFormat     = new PositionFormat();
    /**
     * Cached on the first setExtent call, so repeated calls update one bounds object.
     */
    private RectangularBounds bounds    = null;
    private AutoShape shape     = null;
    
	
	/**
	 * Relative code 3 is the code that the PosH and PosV models give to character and line. Wrap
	 * type 0 with non-absolute positioning is set for every inline shape, apart from the 1 to 6
	 * codes that the anchor model assigns.
	 */
	public DrawingMLImportCTInline() {
		super();
		// default
        positionFormat.setPosHorzRelative(3);
        positionFormat.setPosVertRelative(3);
        shapeContext.setPositionFormat(positionFormat);
        extraFormat.setWrapType(0);
        extraFormat.setPositionAbsolute(false);
        shapeContext.setExtraFormat(extraFormat);
	}
	
    /**
     * Same caching as the anchor model: the first call builds the shape from the context, and
     * later calls reapply properties onto it.
     */
    public AutoShape getResultShape() {
        
        if (shape != null) {
            // apply properties to shape.
            shape = shapeContext.applyProperties(shape);
        } else {
            // get shape from context.
            shape = shapeContext.getResultShape();
        }
        return shape;
    }

	/**
	 * Width and height come from cx and cy through Converter.convert mode 9, truncated to int.
	 * Once getResultShape has produced a shape, the bounds go straight onto that shape instead of
	 * the context.
	 */
	public void setExtent(DrawingMLCTPositiveSize2D value) {
        if (bounds == null) {
            bounds = shapeContext.getWordBounds();
        }
        if (bounds == null) {
            bounds = new RectangularBounds();
        }
        bounds.setWidth((int)Converter.convert(9, value.getCx().getValue().longValue(), 0));
        bounds.setHeight((int)Converter.convert(9, value.getCy().getValue().longValue(), 0));
        if (shape != null) {
            shape.setBounds(bounds);
        } else {
            shapeContext.setBounds(bounds);
        }
	}

	public void setEffectExtent(DrawingMLImportCTEffectExtent value) {
        // ignored
	}

	public void setDocPr(DrawingMLCTNonVisualDrawingProps value) {
        // ignored
	}

	public void setCNvGraphicFramePr(DrawingMLCTNonVisualGraphicFrameProperties value) {
        // ignored
	}

	public void setDistT(DrawingMLSTWrapDistance value) {
        // ignored
	}

	public void setDistB(DrawingMLSTWrapDistance value) {
        // ignored
	}

	public void setDistL(DrawingMLSTWrapDistance value) {
        // ignored
	}

	public void setDistR(DrawingMLSTWrapDistance value) {
        // ignored
	}
    
    /**
     * Folds another context into this one, whose properties getResultShape then uses.
     */
    public void mergeShapeContext(ShapeContext context) {
        shapeContext.merge(context);
    }
}
