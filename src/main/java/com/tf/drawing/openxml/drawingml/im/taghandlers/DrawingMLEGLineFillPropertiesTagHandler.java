/*
 * Reads a DrawingML line-fill group, one of noFill, solidFill, gradFill or pattFill, by
 * dispatching the first such child to a dedicated handler and turning its result into line
 * settings when it ends. For PICTURE imports each of these kinds is reduced to values on a
 * LineFormatContext, such as the no-stroke flag, colour, alpha, second colour or pattern index,
 * which the parent reads through getLineFormatContext. For other types the child's model object is
 * stored on the DrawingMLEGLineFillProperties created in start. start must run before
 * notifyElementEnd, because it creates both the model object and, for PICTURE imports, the line
 * context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGLineFillPropertiesTagHandler extends
		DrawingMLElementContainerTagHandler<DrawingMLEGLineFillProperties> {

	/**
	 * Exists only for PICTURE imports; null otherwise.
	 */
	private LineFormatContext lineFormatContext = null;
	private boolean isReadObject = false;

	public LineFormatContext getLineFormatContext() {
		return this.lineFormatContext;
	}

	/**
	 * @param context the <code>DrawingMLImportContext</code>
	 */
	public DrawingMLEGLineFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// create object.
		this.object = new DrawingMLEGLineFillProperties();
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.lineFormatContext = new LineFormatContext();
		}
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;

		// blipFill and grpFill have no branch here, so they get null like any unknown name; after
		// the first accepted fill, later names return null too.
		if (this.isReadObject == false) {
			if (qName.compareTo("noFill") == 0) {
				DrawingMLCTEmptyElementTagHandler emptyHandler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				emptyHandler.setParent(this);
				handler = emptyHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("solidFill") == 0) {
				DrawingMLCTSolidColorFillPropertiesTagHandler solidHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(this.getContext());
				solidHandler.setParent(this);
				handler = solidHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("gradFill") == 0) {
				DrawingMLCTGradientFillPropertiesTagHandler gradHandler = new DrawingMLCTGradientFillPropertiesTagHandler(this.getContext());
				gradHandler.setParent(this);
				handler = gradHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("pattFill") == 0) {
				DrawingMLCTPatternFillPropertiesTagHandler pattHandler = new DrawingMLCTPatternFillPropertiesTagHandler(this.getContext());
				pattHandler.setParent(this);
				handler = pattHandler;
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
			if (qName.compareTo("noFill") == 0) {
				// For a line, noFill sets the no-stroke flag rather than a fill flag.
				this.lineFormatContext.setNoStroke(true);
			} else if (qName.compareTo("solidFill") == 0) {
				DrawingMLCTSolidColorFillPropertiesTagHandler solidColorFillPropertiesTagHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) child;
				DrawingMLMSOColor msoColor = solidColorFillPropertiesTagHandler.getMSOColorContext().getResultMSOColor();
				this.lineFormatContext.setDrawingMLMSOColor(msoColor);
				// The 0 to 255 result alpha becomes a fraction, e.g. 51 becomes 51 / 255 = 0.2.
				this.lineFormatContext.setAlpha(solidColorFillPropertiesTagHandler.getMSOColorContext().getResultAlpha() / 255.d);
			} else if (qName.compareTo("gradFill") == 0) {
				DrawingMLCTGradientFillPropertiesTagHandler gradientFillPropertiesTagHandler = (DrawingMLCTGradientFillPropertiesTagHandler) child;
				
				// A line carries one colour, so the gradient is reduced instead of merged. The
				// first stop is taken only when there are at least two stops; with a null array or
				// a single stop, the child's FillFormatContext colour is used. For example, three
				// stops give stop 0's colour.
				GradientColorElement[] gradColors = gradientFillPropertiesTagHandler.getFillFormatContext().getGradientColorElements();
								
				// a line takes the first gradient stop as its color
				if(gradColors != null && gradColors.length > 1) {
					lineFormatContext.setDrawingMLMSOColor(new DrawingMLMSOColor(gradColors[0].getColor()));					
				} else {
					this.lineFormatContext.setDrawingMLMSOColor(gradientFillPropertiesTagHandler.getFillFormatContext().getDrawingMLMSOColor());					
				}
				
			} else if (qName.compareTo("pattFill") == 0) {
				DrawingMLCTPatternFillPropertiesTagHandler patternFillPropertiesTagHandler = (DrawingMLCTPatternFillPropertiesTagHandler) child;
				FillFormatContext childFillFormatContext = patternFillPropertiesTagHandler.getFillFormatContext();
				// Both pattern colours are copied onto the line context one by one instead of
				// merging the whole FillFormatContext.
				this.lineFormatContext.setDrawingMLMSOColor(childFillFormatContext.getDrawingMLMSOColor());
				this.lineFormatContext.setSecondColor(childFillFormatContext.getSecondColor());
				Integer imageIndex = childFillFormatContext.getImageIndex();
				// When the pattern child set no image index, the index that the blip manager maps
				// from pattern index 10 is used; here the child's context is left unchanged.
				if (imageIndex == null) {
					imageIndex = this.getContext().getBlipManager().getImageIndexFromPatternIndex(10);
				}				
				// The pattern image index is stored as the line's pattern index.
				this.lineFormatContext.setPatternIndex(imageIndex);
			} 
		} else {
			if (qName.compareTo("noFill") == 0) {
				// noFill has no content, so a fresh empty model object is stored rather than
				// child.getObject(); the other casts assume child is the handler made for the same
				// qName.
				this.object.setNoFill(new DrawingMLCTNoFillProperties());
			} else if (qName.compareTo("solidFill") == 0) {
				this.object.setSolidFill((DrawingMLCTSolidColorFillProperties) child.getObject());
			} else if (qName.compareTo("gradFill") == 0) {
				this.object.setGradFill((DrawingMLCTGradientFillProperties) child.getObject());
			} else if (qName.compareTo("pattFill") == 0) {
				this.object.setPattFill((DrawingMLCTPatternFillProperties) child.getObject());
			} 
		}
		
		// Base handling runs after the line-fill result has been stored.
		super.notifyElementEnd(qName, child);
	}
}
