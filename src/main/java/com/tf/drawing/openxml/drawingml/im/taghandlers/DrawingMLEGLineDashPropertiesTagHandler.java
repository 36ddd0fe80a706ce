/*
 * Reads a DrawingML line-dash group by dispatching its first prstDash or custDash child to a
 * dedicated handler. For PICTURE imports a preset dash is merged into a LineFormatContext exposed
 * by getLineFormatContext. For other types the child's model object is stored on the
 * DrawingMLEGLineDashProperties created in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGLineDashPropertiesTagHandler extends
		DrawingMLElementContainerTagHandler<DrawingMLEGLineDashProperties> {

	/**
	 * Created in start only for PICTURE imports, so it is null otherwise; start must therefore run
	 * before notifyElementEnd.
	 */
	private LineFormatContext lineFormatContext = null;
	private boolean isReadObject = false;

	public LineFormatContext getLineFormatContext() {
		return this.lineFormatContext;
	}

	/**
	 * @param context the <code>DrawingMLImportContext</code>
	 */
	public DrawingMLEGLineDashPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// create object.
		this.object = new DrawingMLEGLineDashProperties();
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.lineFormatContext = new LineFormatContext();
		}
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;

		// Only one dash child gets a handler: once prstDash or custDash is accepted, later names
		// return null. Unrecognised names also return null without setting the flag.
		if (this.isReadObject == false) {
			if (qName.compareTo("prstDash") == 0) {
				DrawingMLCTPresetLineDashPropertiesTagHandler prstHandler = new DrawingMLCTPresetLineDashPropertiesTagHandler(this.getContext());
				prstHandler.setParent(this);
				handler = prstHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("custDash") == 0) {
				DrawingMLCTDashStopListTagHandler custHandler = new DrawingMLCTDashStopListTagHandler(this.getContext());
				custHandler.setParent(this);
				handler = custHandler;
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
			// The preset dash handler's LineFormatContext is merged into this one, so its values
			// reach the parent through getLineFormatContext.
			if (qName.compareTo("prstDash") == 0) {
				DrawingMLCTPresetLineDashPropertiesTagHandler presetLineDashPropertiesTagHandler = (DrawingMLCTPresetLineDashPropertiesTagHandler) child;
				this.lineFormatContext.merge(presetLineDashPropertiesTagHandler.getLineFormatContext());
			} 
		} else {
			if (qName.compareTo("prstDash") == 0) {
				// Each cast assumes child is the handler that getNewHandler created for the same
				// qName.
				this.object.setPrstDash((DrawingMLCTPresetLineDashProperties) child.getObject());
			} else if (qName.compareTo("custDash") == 0) {
				this.object.setCustDash((DrawingMLCTDashStopList) child.getObject());
			}
		}
		
		// Base handling runs after the dash result has been stored.
		super.notifyElementEnd(qName, child);
	}
}
