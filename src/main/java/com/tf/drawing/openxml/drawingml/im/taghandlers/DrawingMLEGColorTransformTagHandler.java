/*
 * Parses one DrawingML color-transform group, accepting a single child such as tint, lumMod or
 * alpha and recording it in one of two ways depending on the import context type. start creates a
 * fresh DrawingMLEGColorTransform and, for PICTURE imports only, an MSOColorContext. getNewHandler
 * then gives the first recognized child element to a typed value handler that has this handler as
 * its parent. When that child ends, notifyElementEnd does one of two things: for PICTURE it turns
 * the child's value into a ColorOperationGenerator operation added to the MSOColorContext, and for
 * any other type it stores the child's model object on the DrawingMLEGColorTransform. start must
 * run before any child, because both branches rely on what it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTComplementTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseGammaTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInverseTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * Each instance reads at most one transform child, because of isReadObject. Callers read the
 * outcome through getMSOColorContext for PICTURE imports, or through the inherited object field
 * otherwise.
 */
public class DrawingMLEGColorTransformTagHandler 
	extends DrawingMLElementContainerTagHandler<DrawingMLEGColorTransform> 
{
	
	/**
	 * Set when getNewHandler returns a handler for a recognized name, and never cleared in this
	 * class, so it limits the instance to one child. Unrecognized names leave it false.
	 */
	private boolean isReadObject;
	//picture
	private MSOColorContext msoColorContext;
	
	/**
	 * Starts with no color context and no child read; the model object is only created in start.
	 */
	public DrawingMLEGColorTransformTagHandler(DrawingMLImportContext context) {
		super(context);
		
		this.msoColorContext = null;
		this.isReadObject = false;
	}
	
	/**
	 * Returns null for non-PICTURE imports or before start. For PICTURE imports it holds whatever
	 * operation notifyElementEnd added for the child.
	 */
	public MSOColorContext getMSOColorContext() {
		return this.msoColorContext;
	}

	
	
	@Override
	public void start(String qName, Attributes attrs) 
	{
		// Each call replaces object, and under PICTURE also replaces msoColorContext, so anything
		// gathered by an earlier start on this instance is dropped.
		super.start(qName, attrs);
		this.object = new DrawingMLEGColorTransform();
		
		// Only PICTURE imports collect operations; other types keep their result solely in the
		// model object, so msoColorContext stays null for them.
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.msoColorContext = new MSOColorContext();
		}
	}

	
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		// The handler class chosen for each name must produce the model type that notifyElementEnd
		// casts to for that same name, or the cast there throws ClassCastException. Example: for
		// children tint then alpha, tint gets a DrawingMLCTPositiveFixedPercentageTagHandler and
		// sets the flag, so alpha receives null.
		if (!this.isReadObject) {
			
			// Stays null for a name matching no branch. That path also leaves isReadObject false,
			// so a later recognized child can still be read.
			DrawingMLTagHandler tagHandler = null;
			if (qName.compareTo("tint") == 0) {
				// tint, shade and alpha share the positive-fixed-percentage handler, matching
				// their casts in notifyElementEnd.
				DrawingMLCTPositiveFixedPercentageTagHandler handler = new DrawingMLCTPositiveFixedPercentageTagHandler(
				   			   		this.getContext());
				// Every matching branch sets the parent and the flag before the single return, so
				// the one-child limit holds whichever name matched.
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("shade") == 0) {
				DrawingMLCTPositiveFixedPercentageTagHandler handler = new DrawingMLCTPositiveFixedPercentageTagHandler(
		   			   				this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("comp") == 0) {
				// comp, inv, gray, gamma and invGamma carry no value. An empty-element handler is
				// enough, since notifyElementEnd never reads the object for these names in either
				// mode.
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("inv") == 0) {
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("gray") == 0) {
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("alpha") == 0) {
				DrawingMLCTPositiveFixedPercentageTagHandler handler = new DrawingMLCTPositiveFixedPercentageTagHandler(
		   			   				this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("alphaOff") == 0) {
				// alphaOff is the only name read as a DrawingMLCTFixedPercentage, so its handler
				// differs from that of alpha.
				DrawingMLCTFixedPercentageTagHandler handler = new DrawingMLCTFixedPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("alphaMod") == 0) {
				// alphaMod and hueMod both use the positive-percentage handler.
				DrawingMLCTPositivePercentageTagHandler handler = new DrawingMLCTPositivePercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("hue") == 0) {
				// hue and hueOff use different angle handlers, matching the two angle types cast
				// in notifyElementEnd.
				DrawingMLCTPositiveFixedAngleTagHandler handler = new DrawingMLCTPositiveFixedAngleTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("hueOff") == 0) {
				DrawingMLCTAngleTagHandler handler = new DrawingMLCTAngleTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("hueMod") == 0) {
				DrawingMLCTPositivePercentageTagHandler handler = new DrawingMLCTPositivePercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("sat") == 0) {
				// These fifteen names, sat through blueMod, all use the plain percentage handler
				// and are all cast to DrawingMLCTPercentage at the end.
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("satOff") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("satMod") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("lum") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("lumOff") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("lumMod") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("red") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("redOff") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("redMod") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("green") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("greenOff") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("greenMod") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("blue") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("blueOff") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("blueMod") == 0) {
				DrawingMLCTPercentageTagHandler handler = new DrawingMLCTPercentageTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("gamma") == 0) {
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("invGamma") == 0) {
				DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			}
		
			return tagHandler;
		}
		
		// Once a child has been read, every name yields null here, including recognized ones.
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, 
									DrawingMLTagHandler elementTagHandler)
	{
				
		// The mode is chosen only by the context type. Under PICTURE the child is turned into an
		// operation and nothing is set on the model object.
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			
			if (qName.compareTo("tint") == 0) {
				// Positive-fixed, fixed and positive percentage types and the positive fixed angle
				// wrap their value one level deeper. That is why this chain is
				// getVal().getValue(), while DrawingMLCTAngle and DrawingMLCTPercentage need only
				// getVal().
				float value = ((DrawingMLCTPositiveFixedPercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createTint(value));
				
			} else if (qName.compareTo("shade") == 0) {
				
				float value = ((DrawingMLCTPositiveFixedPercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createShade(value));
				
			} else if (qName.compareTo("comp") == 0) {
				// Valueless transforms call the no-argument factory; the child handler's object is
				// never consulted.
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createComplement());
				
			} else if (qName.compareTo("inv") == 0) {
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createInverse());
				
			} else if (qName.compareTo("gray") == 0) {
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createGrayscale());
				
			} else if (qName.compareTo("alpha") == 0) {
				
				float value = ((DrawingMLCTPositiveFixedPercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				// alpha, alphaOff and alphaMod go through addAlphaOperation. Every other name here
				// goes through addColorOperation.
				this.msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaSet(value));
				
			} else if (qName.compareTo("alphaOff") == 0) {
				
				float value = ((DrawingMLCTFixedPercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaOff(value));
				
			} else if (qName.compareTo("alphaMod") == 0) {
				
				float value = ((DrawingMLCTPositivePercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaMod(value));
				
			} else if (qName.compareTo("hue") == 0) {
				
				float value = ((DrawingMLCTPositiveFixedAngle)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createHueSet(value));
				
			} else if (qName.compareTo("hueOff") == 0) {
				
				// DrawingMLCTAngle exposes its value directly, so there is one getValue step fewer
				// than for hue.
				float value = ((DrawingMLCTAngle)
								elementTagHandler.getObject()).getVal()
			  										.getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createHueOff(value));
				
			} else if (qName.compareTo("hueMod") == 0) {
				
				float value = ((DrawingMLCTPositivePercentage)
									elementTagHandler.getObject()).getVal()
										.getValue().getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createHueMod(value));
				
			} else if (qName.compareTo("sat") == 0) {
				
				// Each percentage name from here to blueMod follows the same pattern: one getVal,
				// then the float is passed to the factory with the same suffix.
				float value = ((DrawingMLCTPercentage)
								elementTagHandler.getObject()).getVal()
			  										.getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createSatSet(value));
				
			} else if (qName.compareTo("satOff") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createSatOff(value));
				
			} else if (qName.compareTo("satMod") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createSatMod(value));
				
			} else if (qName.compareTo("lum") == 0) {
				
				float value = ((DrawingMLCTPercentage)
								elementTagHandler.getObject()).getVal()
			  										.getFloatValue();
				
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createLumSet(value));
				
			} else if (qName.compareTo("lumOff") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createLumOff(value));
				
			} else if (qName.compareTo("lumMod") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createLumMod(value));
				
			} else if (qName.compareTo("red") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createRedSet(value));
				
			} else if (qName.compareTo("redOff") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createRedOff(value));
				
			} else if (qName.compareTo("redMod") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createRedMod(value));
				
			} else if (qName.compareTo("green") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createGreenSet(value));
				
			} else if (qName.compareTo("greenOff") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createGreenOff(value));
				
			} else if (qName.compareTo("greenMod") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createGreenMod(value));
				
			} else if (qName.compareTo("blue") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createBlueSet(value));
				
			} else if (qName.compareTo("blueOff") == 0) {
				
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createBlueOff(value));
				
			} else if (qName.compareTo("blueMod") == 0) {
							
				float value = ((DrawingMLCTPercentage)
						elementTagHandler.getObject()).getVal()
	  										.getFloatValue();
		
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createBlueMod(value));
				
			} else if (qName.compareTo("gamma") == 0) {
				// A name matching none of these branches adds no operation at all.
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createGamma());
				
			} else if (qName.compareTo("invGamma") == 0) {
				this.msoColorContext.addColorOperation(ColorOperationGenerator.createInvGamma());
				
			}
										
		} else {
			// Outside PICTURE imports, each value-bearing child's model object is stored as-is
			// through the setter for its name. Unmatched names change nothing.
			if (qName.compareTo("tint") == 0) {
				this.object.setTint((DrawingMLCTPositiveFixedPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("shade") == 0) {
				this.object.setShade((DrawingMLCTPositiveFixedPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("comp") == 0) {
				// For valueless transforms a new model instance is stored rather than the child's
				// object, so only the presence of the element is recorded.
				this.object.setComp(new DrawingMLCTComplementTransform());
			} else if (qName.compareTo("inv") == 0) {
				this.object.setInv(new DrawingMLCTInverseTransform());
			} else if (qName.compareTo("gray") == 0) {
				this.object.setGray(new DrawingMLCTGrayscaleTransform());
			} else if (qName.compareTo("alpha") == 0) {
				this.object.setAlpha((DrawingMLCTPositiveFixedPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("alphaOff") == 0) {
				this.object.setAlphaOff((DrawingMLCTFixedPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("alphaMod") == 0) {
				this.object.setAlphaMod((DrawingMLCTPositivePercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("hue") == 0) {
				this.object.setHue((DrawingMLCTPositiveFixedAngle) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("hueOff") == 0) {
				this.object.setHueOff((DrawingMLCTAngle) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("hueMod") == 0) {
				this.object.setHueMod((DrawingMLCTPositivePercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("sat") == 0) {
				this.object.setSat((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("satOff") == 0) {
				this.object.setSatOff((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("satMod") == 0) {
				this.object.setSatMod((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("lum") == 0) {
				this.object.setLum((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("lumOff") == 0) {
				this.object.setLumOff((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("lumMod") == 0) {
				this.object.setLumMod((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("red") == 0) {
				this.object.setRed((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("redOff") == 0) {
				this.object.setRedOff((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("redMod") == 0) {
				this.object.setRedMod((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("green") == 0) {
				this.object.setGreen((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("greenOff") == 0) {
				this.object.setGreenOff((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("greenMod") == 0) {
				this.object.setGreenMod((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("blue") == 0) {
				this.object.setBlue((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("blueOff") == 0) {
				this.object.setBlueOff((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("blueMod") == 0) {
				this.object.setBlueMod((DrawingMLCTPercentage) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("gamma") == 0) {
				this.object.setGamma(new DrawingMLCTGammaTransform());
			} else if (qName.compareTo("invGamma") == 0) {
				this.object.setInvGamma(new DrawingMLCTInverseGammaTransform());
			}
		}
		
		// The base class is notified last, after this handler has consumed the child, in both
		// modes.
		super.notifyElementEnd(qName, elementTagHandler);
	}
}
