/*
 * Collects the properties of a floating DrawingML anchor as a parser calls its setters. It turns
 * wrap mode, position and size into an ExtraFormat, a PositionFormat and RectangularBounds, all
 * held by one WriteShapeContext. The position setters read the PosH and PosV helper objects,
 * setExtent fills in the size, and setEGWrapType picks the wrap type from the class of the wrap
 * object. getResultShape then asks the context for the finished AutoShape, which gets both formats
 * through WriteShapeContext.applyProperties. Many attributes are accepted and discarded.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.im.context.WriteShapeContext;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.util.Converter;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLImportCTAnchor extends DrawingMLObject {
	private Integer relativeHeight     = null;
	private Boolean behindDoc          = null;
	/**
	 * One context per anchor; every setter writes into it, and mergeShapeContext folds in a
	 * context built elsewhere.
	 */
	private WriteShapeContext shapeContext = new WriteShapeContext();
	private ExtraFormat extraFormat     = new ExtraFormat();
    private PositionFormat positionFormat     = new PositionFormat();
    private AutoShape shape     = null;
    
	
	/**
	 * Anchored drawings start with absolute positioning in front of text; setEGWrapType may later
	 * set belowText for a none wrap behind the document.
	 */
	public DrawingMLImportCTAnchor() {
		super();

		// default
		extraFormat.setPositionAbsolute(true);
		extraFormat.setBelowText(false);
	}
	
    /**
     * The first call takes the shape the context builds and caches it in shape. Any later call
     * reapplies the context's properties onto that same object instead of building a new one.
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

	public void setSimplePos(DrawingMLCTPoint2D value) {
        // ignored
	}

	/**
	 * Copies only the horizontal fields into the shared positionFormat and registers that object
	 * with the context. setPositionV writes into the same object without registering it. Existing
	 * bounds are reused, so setting x keeps any y, width and height set earlier.
	 */
	public void setPositionH(DrawingMLImportCTPosH value) {
	    positionFormat.setPosHorzRelative(value.getPositionFormat().getPosHorzRelative());
	    positionFormat.setPosHorz(value.getPositionFormat().getPosHorz());
	    shapeContext.setPositionFormat(positionFormat);
	    RectangularBounds bounds = shapeContext.getWordBounds();
	    if (bounds == null) {
	        bounds = new RectangularBounds();
	    }
	    bounds.setX(value.getOffset());
	    shapeContext.setBounds(bounds);
	}

	public void setPositionV(DrawingMLImportCTPosV value) {
        positionFormat.setPosVertRelative(value.getPositionFormat().getPosVertRelative());
        positionFormat.setPosVert(value.getPositionFormat().getPosVert());
        RectangularBounds bounds = shapeContext.getWordBounds();
        if (bounds == null) {
            bounds = new RectangularBounds();
        }
        bounds.setY(value.getOffset());
        shapeContext.setBounds(bounds);
	}

	/**
	 * cx and cy pass through Converter.convert mode 9 and are truncated to int; the x and y
	 * already in the context's bounds are kept.
	 */
	public void setExtent(DrawingMLCTPositiveSize2D value) {
        RectangularBounds bounds = shapeContext.getWordBounds();
        if (bounds == null) {
            bounds = new RectangularBounds();
        }
	    bounds.setWidth((int)Converter.convert(9, value.getCx().getValue().longValue(), 0));
        bounds.setHeight((int)Converter.convert(9, value.getCy().getValue().longValue(), 0));
        shapeContext.setBounds(bounds);
	}

	public void setEffectExtent(DrawingMLImportCTEffectExtent value) {
        // ignored
	}

	/**
	 * Branches compare exact classes, so a subclass of a wrap type matches no branch and leaves
	 * the wrap type at the ExtraFormat default, though the format is still registered.
	 * getBehindDoc is unboxed only for a none wrap, and it must have been set non-null before
	 * then. For example, none with behindDoc true gives belowText true and type 3, while none with
	 * false gives type 4.
	 */
	public void setEGWrapType(DrawingMLImportEGWrapType value) {
	    if (value.getObject().getClass() ==  DrawingMLImportCTWrapNone.class 
            &&
            getBehindDoc()) {
            extraFormat.setBelowText(true);
        }
        if (value.getObject().getClass() ==  DrawingMLImportCTWrapNone.class) {
            if (!getBehindDoc()) {
                extraFormat.setWrapType(4);
            } else {
                extraFormat.setWrapType(3);
            }
        } else if (value.getObject().getClass() ==  DrawingMLImportCTWrapSquare.class) {
            extraFormat.setWrapType(1);

        } else if (value.getObject().getClass() ==  DrawingMLImportCTWrapTight.class) {
            extraFormat.setWrapType(2);
            DrawingMLImportCTWrapTight wrap = (DrawingMLImportCTWrapTight) value.getObject();
            if (wrap.getWrapPolygon() != null) {
                // treat as path
                SetWrappingPath(shapeContext, wrap.getWrapPolygon());
            }
        } else if (value.getObject().getClass() ==  DrawingMLImportCTWrapThrough.class) {
            extraFormat.setWrapType(5);
            DrawingMLImportCTWrapThrough wrap = (DrawingMLImportCTWrapThrough) value.getObject();
            if (wrap.getWrapPolygon() != null) {
                // treat as path
                SetWrappingPath(shapeContext, wrap.getWrapPolygon());
            }
        } else if (value.getObject().getClass() ==  DrawingMLImportCTWrapTopBottom.class) {
            extraFormat.setWrapType(6);
        }
        shapeContext.setExtraFormat(extraFormat);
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

	public void setSimplePosAttribute(Boolean value) {
        // ignored
	}

	/**
	 * Stored and returned as given; this class never applies it to the shape.
	 */
	public void setRelativeHeight(Integer value) {
		relativeHeight = value;
	}
	
	public Integer getRelativeHeight() {
		return relativeHeight;
	}

	public void setBehindDoc(Boolean value) {
		behindDoc = value;
	}
	
	public Boolean getBehindDoc() {
		return behindDoc;
	}

	public void setLocked(Boolean value) {
        // ignored
	}

	public void setLayoutInCell(Boolean value) {
        // ignored
	}

	public void setHidden(Boolean value) {
        // ignored
	}

	/**
	 * Writes into the same positionFormat object that setPositionH registers with the context.
	 */
	public void setAllowOverlap(Boolean value) {
	    positionFormat.setAllowoverlap(value);
	}
    
    /**
     * Merges another context into this anchor's own, so its properties are on the context that
     * getResultShape reads.
     */
    public void mergeShapeContext(ShapeContext context) {
        shapeContext.merge(context);
    }
    
    /**
     * Builds the polygon in order: the start point first, then each lineTo as the iterator yields
     * it. A path with n lineTos therefore gives n+1 points.
     */
    private void SetWrappingPath(WriteShapeContext context, DrawingMLImportCTWrapPath wrapPath) {
        ArrayList<Point> pathPtList = new ArrayList<Point>();
        // start
        pathPtList.add(convertToPoint(wrapPath.getStart()));
        Iterator<DrawingMLCTPoint2D> it = wrapPath.getLineTos();
        while (it.hasNext()) {
            pathPtList.add(convertToPoint(it.next()));
        }
        context.setWrapPolygon(pathPtList.toArray(new Point[0]));
    }
    
    /**
     * Coordinates are read in twips and truncated to int.
     */
    private Point convertToPoint(DrawingMLCTPoint2D point2D) {
        int x = (int)point2D.getX().getValueInTwip();
        int y = (int)point2D.getY().getValueInTwip();
        return new Point(x, y);
    }
}
