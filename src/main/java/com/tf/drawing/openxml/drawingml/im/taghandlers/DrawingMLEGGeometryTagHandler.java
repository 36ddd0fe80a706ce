/*
 * Reads a DrawingML geometry group by dispatching its first custGeom or prstGeom child to a
 * dedicated handler and taking that child's result when it ends. For PICTURE imports the result is
 * kept as a ShapeContext, plus the adjust-value pool for a preset geometry, and both are read
 * through the getters. For other types the child's model object is set on the DrawingMLEGGeometry
 * created in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

public class DrawingMLEGGeometryTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGGeometry> {

	/**
	 * Stays null until a geometry child ends in a PICTURE import.
	 */
	private ShapeContext shapeContext = null;
	public ShapeContext getShapeContext() {
		return this.shapeContext;
	}
	/**
	 * Filled only from a prstGeom child; stays null after a custGeom child or in non-PICTURE
	 * imports.
	 */
	private Collection<DrawingMLGuide> adjustValuePool = null;
	public Collection<DrawingMLGuide> getAdjustValuePool() {
		return this.adjustValuePool;
	}
	private boolean isReadObject = false;

	/**
	 * @param context the <code>DrawingMLImportContext</code>
	 */
	public DrawingMLEGGeometryTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// create object.
		this.object = new DrawingMLEGGeometry();
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;

		// Only the first custGeom or prstGeom gets a handler; later geometry children get null, as
		// do unrecognised names, which leave the flag unset.
		if (this.isReadObject == false) {
			if (qName.compareTo("custGeom") == 0) {
				DrawingMLCTCustomGeometry2DTagHandler custHandler = new DrawingMLCTCustomGeometry2DTagHandler(this.getContext());
				custHandler.setParent(this);
				handler = custHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("prstGeom") == 0) {
				DrawingMLCTPresetGeometry2DTagHandler prstHandler = new DrawingMLCTPresetGeometry2DTagHandler(this.getContext());
				prstHandler.setParent(this);
				handler = prstHandler;
				this.isReadObject = true;
			}
			
		}

		return handler;
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void notifyElementEnd(String qName, DrawingMLTagHandler child) {
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("custGeom") == 0) {
				// The custom-geometry handler exposes its shape through getResultShapeContext,
				// while the preset handler below uses getShapeContext.
				this.shapeContext = ((DrawingMLCTCustomGeometry2DTagHandler) child).getResultShapeContext();
			} else if (qName.compareTo("prstGeom") == 0) {
				DrawingMLCTPresetGeometry2DTagHandler handler = (DrawingMLCTPresetGeometry2DTagHandler) child; 
				this.shapeContext = handler.getShapeContext();
				this.adjustValuePool = handler.getAdjustValuePool();
			}			
		} else {
			if (qName.compareTo("custGeom") == 0) {
				// Each cast assumes child is the handler that getNewHandler created for the same
				// qName.
				this.object.setCustGeom((DrawingMLCTCustomGeometry2D) child.getObject());
			} else if (qName.compareTo("prstGeom") == 0) {
				this.object.setPrstGeom((DrawingMLCTPresetGeometry2D) child.getObject());
			}	
		}
		
		// Base handling runs after the geometry result has been stored.
		super.notifyElementEnd(qName, child);
	}
}
