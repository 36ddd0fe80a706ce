/*
 * Reads a DrawingML line-join group by dispatching its first round, bevel or miter child and
 * recording which join was chosen when that child ends. For PICTURE imports the join becomes a
 * numeric style on a LineFormatContext exposed by getLineFormatContext. For other types a join
 * model object is set on the DrawingMLEGLineJoinProperties created in start, which must run before
 * notifyElementEnd.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGLineJoinPropertiesTagHandler extends
		DrawingMLElementContainerTagHandler<DrawingMLEGLineJoinProperties> {

	/**
	 * Created only for PICTURE imports, so it is null for other types.
	 */
	private LineFormatContext lineFormatContext = null;
	private boolean isReadObject = false;

	public LineFormatContext getLineFormatContext() {
		return this.lineFormatContext;
	}

	/**
	 * @param context the <code>DrawingMLImportContext</code>
	 */
	public DrawingMLEGLineJoinPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// create object.
		this.object = new DrawingMLEGLineJoinProperties();
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.lineFormatContext = new LineFormatContext();
		}
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;

		// Only the first join child gets a handler; later or unrecognised names return null.
		if (this.isReadObject == false) {
			if (qName.compareTo("round") == 0) {
				// round and bevel carry no content to read, so each gets the empty-element
				// handler; the join kind is recovered from qName in notifyElementEnd.
				DrawingMLCTEmptyElementTagHandler emptyHandler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				emptyHandler.setParent(this);
				handler = emptyHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("bevel") == 0) {
				DrawingMLCTEmptyElementTagHandler emptyHandler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				emptyHandler.setParent(this);
				handler = emptyHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("miter") == 0) {
				// miter gets its own handler because, outside PICTURE imports, its model object is
				// read back from the child.
				DrawingMLCTLineJoinMiterPropertiesTagHandler miterHandler = new DrawingMLCTLineJoinMiterPropertiesTagHandler(this.getContext());
				miterHandler.setParent(this);
				handler = miterHandler;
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
			// join styles: 0 = bevel, 1 = miter, 2 = round
			if (qName.compareTo("round") == 0) {
				// Only the element name matters here, so a miter child's own values are not read
				// into the line context.
				this.lineFormatContext.setJoinStyle(2);
			} else if (qName.compareTo("bevel") == 0) {
				this.lineFormatContext.setJoinStyle(0);
			} else if (qName.compareTo("miter") == 0) {
				this.lineFormatContext.setJoinStyle(1);
			} 
		} else {
			if (qName.compareTo("round") == 0) {
				// round and bevel store fresh model objects, while miter takes child.getObject()
				// and so assumes child is the miter handler made in getNewHandler.
				this.object.setRound(new DrawingMLCTLineJoinRound());
			} else if (qName.compareTo("bevel") == 0) {
				this.object.setBevel(new DrawingMLCTLineJoinBevel());
			} else if (qName.compareTo("miter") == 0) {
				this.object.setMiter((DrawingMLCTLineJoinMiterProperties) child.getObject());
			} 
		}
				
		// Base handling runs after the join has been recorded.
		super.notifyElementEnd(qName, child);
	}
}
