/*
 * Reads a DrawingML fill-properties group, which holds one fill choice, by handing its first
 * recognised child element to a dedicated child handler and collecting that child's result when it
 * ends. How the result is kept depends on the import context type. For PICTURE imports the fill is
 * folded into a FillFormatContext, and for blip fills also a BlipFormatContext, both exposed
 * through the getters. For other types the child's model object is stored on a
 * DrawingMLEGFillProperties. start must run before notifyElementEnd, because start creates the
 * model object and, for PICTURE imports, both format contexts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGFillPropertiesTagHandler extends
		DrawingMLElementContainerTagHandler<DrawingMLEGFillProperties> {

	/**
	 * Created only in start for PICTURE imports, so it stays null for other types; it receives the
	 * merged blip data of a blipFill child.
	 */
	private BlipFormatContext blipFormatContext = null;
	private FillFormatContext fillFormatContext = null;
	/**
	 * Set once the first recognised fill child is dispatched, so at most one fill child gets a
	 * handler per element.
	 */
	private boolean isReadObject = false;

	public BlipFormatContext getBlipFormatContext() {
		return this.blipFormatContext;
	}

	public FillFormatContext getFillFormatContext() {
		return this.fillFormatContext;
	}

	/**
	 * @param context the <code>DrawingMLImportContext</code>
	 */
	public DrawingMLEGFillPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);

		// create object.
		this.object = new DrawingMLEGFillProperties();
		// The two contexts exist only for PICTURE imports, and notifyElementEnd reads them only on
		// the same branch, so both type checks must stay in step.
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.blipFormatContext = new BlipFormatContext();
			this.fillFormatContext = new FillFormatContext();
		}
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;

		// After one fill has been accepted, every later name returns null here; an unrecognised
		// name also returns null but leaves the flag unset, so a following valid fill is still
		// accepted.
		if (this.isReadObject == false) {
			// EG_FillProperties ::= EG_ColorFillingProperties | EG_PictureFillingProperties | EG_PatternColorFillingProperties
			// EG_ColorFillingProperties ::= choice<a:noFill, a:solidFill minOccurs="1" maxOccurs="1", a:gradFill minOccurs="1" maxOccurs="1">
			// EG_PictureFillingProperties ::= choice<a:blipFill minOccurs="1" maxOccurs="1", a:grpFill minOccurs="1" maxOccurs="1">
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
			} else if (qName.compareTo("blipFill") == 0) {
				DrawingMLCTBlipFillPropertiesTagHandler blipHandler = new DrawingMLCTBlipFillPropertiesTagHandler(this.getContext());
				blipHandler.setParent(this);
				handler = blipHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("pattFill") == 0) {
				DrawingMLCTPatternFillPropertiesTagHandler pattHandler = new DrawingMLCTPatternFillPropertiesTagHandler(this.getContext());
				pattHandler.setParent(this);
				handler = pattHandler;
				this.isReadObject = true;
			} else if (qName.compareTo("grpFill") == 0) {
				// grpFill carries no content of its own, so like noFill it only needs the
				// empty-element handler; the fill kind is taken from qName when it ends.
				DrawingMLCTEmptyElementTagHandler emptyHandler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				emptyHandler.setParent(this);
				handler = emptyHandler;
				this.isReadObject = true;
			}		
			
		}
		return handler;
	}

	/**
	 * {@inheritDoc DrawingMLElementContainerTagHandler}.
	 */
	public void notifyElementEnd(String qName, DrawingMLTagHandler child) {
		// Each cast below assumes child is the handler that getNewHandler created for the same
		// qName.
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (qName.compareTo("noFill") == 0) {
				this.fillFormatContext.setNoFill(true);
			} else if (qName.compareTo("solidFill") == 0) {
				DrawingMLCTSolidColorFillPropertiesTagHandler solidColorFillPropertiesTagHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) child;
				DrawingMLMSOColor msoColor = solidColorFillPropertiesTagHandler.getMSOColorContext().getResultMSOColor();
				this.fillFormatContext.setDrawingMLMSOColor(msoColor);
				// Turns the 0 to 255 result alpha into a fraction, e.g. 255 gives 1.0 and 128
				// gives 128 / 255 ≈ 0.502; the d suffix keeps the division in floating point so it
				// does not truncate to 0.
				this.fillFormatContext.setAlpha(solidColorFillPropertiesTagHandler.getMSOColorContext().getResultAlpha() / 255.d);
			} else if (qName.compareTo("gradFill") == 0) {
				DrawingMLCTGradientFillPropertiesTagHandler gradientFillPropertiesTagHandler = (DrawingMLCTGradientFillPropertiesTagHandler) child;
				// The gradient child builds its own FillFormatContext, which is merged into this
				// one.
				this.fillFormatContext.merge(gradientFillPropertiesTagHandler.getFillFormatContext());
			} else if (qName.compareTo("blipFill") == 0) {
				DrawingMLCTBlipFillPropertiesTagHandler blipFillPropertiesTagHandler = (DrawingMLCTBlipFillPropertiesTagHandler) child;
				this.fillFormatContext.merge(blipFillPropertiesTagHandler.getFillFormatContext());				
				this.blipFormatContext.merge(blipFillPropertiesTagHandler.getBlipFormatContext());
				// After the child's blip data is merged, the image index is cleared on this blip
				// context, so callers of getBlipFormatContext see no image index from this
				// element.
				this.blipFormatContext.setImageIndex(null);
			} else if (qName.compareTo("pattFill") == 0) {
				DrawingMLCTPatternFillPropertiesTagHandler patternFillPropertiesTagHandler = (DrawingMLCTPatternFillPropertiesTagHandler) child;
				FillFormatContext childFillFormatContext = patternFillPropertiesTagHandler.getFillFormatContext();
				Integer imageIndex = childFillFormatContext.getImageIndex();
				// When the pattern child set no image index, the index that the blip manager maps
				// from pattern index 10 is used instead.
				if (imageIndex == null) {
					imageIndex = this.getContext().getBlipManager().getImageIndexFromPatternIndex(10);
				}				
				// The index is written back into the child's own context before the merge, so the
				// child's context is changed too.
				childFillFormatContext.setImageIndex(imageIndex);
				this.fillFormatContext.merge(childFillFormatContext);								
			} 
		} else {
			if (qName.compareTo("noFill") == 0) {
				// noFill, like grpFill below, has no content to read, so a fresh empty model
				// object is stored instead of child.getObject().
				this.object.setNoFill(new DrawingMLCTNoFillProperties());
			} else if (qName.compareTo("solidFill") == 0) {
				this.object.setSolidFill((DrawingMLCTSolidColorFillProperties) child.getObject());
			} else if (qName.compareTo("gradFill") == 0) {
				this.object.setGradFill((DrawingMLCTGradientFillProperties) child.getObject());
			} else if (qName.compareTo("blipFill") == 0) {
				this.object.setBlipFill((DrawingMLCTBlipFillProperties) child.getObject());
			} else if (qName.compareTo("pattFill") == 0) {
				this.object.setPattFill((DrawingMLCTPatternFillProperties) child.getObject());
			} else if (qName.compareTo("grpFill") == 0) {
				this.object.setGrpFill(new DrawingMLCTGroupFillProperties());
			}
		}		
		// Base handling runs only after the child's result has been copied into this handler.
		super.notifyElementEnd(qName, child);
	}
}
