/*
 * Parses an outer shadow element into a DrawingMLCTOuterShadowEffect and, when the import context
 * type is PICTURE, also into a ShadowFormatContext. In start, each present attribute goes through
 * its simple-type factory. In picture mode the parsed values are then copied into the context as
 * distance, degrees and float scales. One colour child is routed through a
 * DrawingMLEGColorChoiceTagHandler. In picture mode its colour and alpha go to the context, and
 * otherwise its object goes into the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public class DrawingMLCTOuterShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTOuterShadowEffect> 
{
	/**
	 * This stays null unless the context type was PICTURE when start ran. getShadowFormatContext
	 * returns null in every other case.
	 */
	private ShadowFormatContext shadowFormatContext = null;
	/**
	 * Only the first colour child that a group handler accepts is taken, and later colour elements
	 * get null.
	 */
	private boolean isRead_EG_ColorChoice = false;
	
	public DrawingMLCTOuterShadowEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	public ShadowFormatContext getShadowFormatContext()
	{
		return this.shadowFormatContext;
	}
	
	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTOuterShadowEffect();
		
		// Every attribute is optional. Absent ones leave their setter uncalled, so the matching
		// getter checks further down can see null.
		if(attrs.getValue("blurRad") != null)
			object.setBlurRad(DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("blurRad")));
		
		if(attrs.getValue("dist") != null)
			object.setDist(DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("dist")));
		
		if(attrs.getValue("dir") != null)
			object.setDir(DrawingMLSTPositiveFixedAngle.createObjectFromString(attrs.getValue("dir")));
		
		if(attrs.getValue("sx") != null)
			object.setSx(DrawingMLSTPercentage.createObjectFromString(attrs.getValue("sx")));
		
		if(attrs.getValue("sy") != null)
			object.setSy(DrawingMLSTPercentage.createObjectFromString(attrs.getValue("sy")));
		
		if(attrs.getValue("kx") != null)
			object.setKx(DrawingMLSTFixedAngle.createObjectFromString(attrs.getValue("kx")));
		
		if(attrs.getValue("ky") != null)
			object.setKy(DrawingMLSTFixedAngle.createObjectFromString(attrs.getValue("ky")));
		
		// algn is stored as the raw attribute string, with no simple-type parsing.
		if(attrs.getValue("algn") != null)
			object.setAlgn(attrs.getValue("algn"));
		
		if(attrs.getValue("rotWithShape") != null)
			object.setRotWithShape(stringToBoolean(attrs.getValue("rotWithShape")));
		
		// The copy reads back from the object rather than from attrs, so only attributes that were
		// present and parsed reach the context. Angles are converted with getValueInDegree and
		// percentages with getFloatValue.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
		{
			shadowFormatContext = new ShadowFormatContext();
			if(object.getDist() != null)
				shadowFormatContext.setDistance(object.getDist().getValue());
			
			if(object.getDir() != null)
				shadowFormatContext.setDirection(object.getDir().getValueInDegree());
			
			if(object.getSx() != null)
				shadowFormatContext.setScaleX(object.getSx().getFloatValue());
			
			if(object.getSy() != null)
				shadowFormatContext.setScaleY(object.getSy().getFloatValue());
			
			if(object.getKx() != null)
				shadowFormatContext.setHorizonalSkew(object.getKx().getValueInDegree());
			
			if(object.getKy() != null)
				shadowFormatContext.setVerticalSkew(object.getKy().getValueInDegree());
			
			if(object.getAlgn() != null)
				shadowFormatContext.setAlign(object.getAlgn());
		}
	}
	
	@Override
	public void notifyElementEnd(String uri, DrawingMLTagHandler childTagObject) 
	{
		// This repeats the type check from start, so shadowFormatContext is non-null here only
		// because start ran under the same context type.
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
		{
			if(uri.compareTo("_EG_ColorChoice") == 0)
			{
				// The cast is to the handler itself, not to getObject(), because the colour and
				// alpha are read from its MSOColorContext.
				DrawingMLEGColorChoiceTagHandler tagHandler = (DrawingMLEGColorChoiceTagHandler) childTagObject;
				
				shadowFormatContext.setDrawingMLMSOColor(tagHandler.getMSOColorContext().getResultMSOColor());
				// Alpha is scaled from 0–255 to a fraction, so 255 gives 1.0 and 128 gives about
				// 0.502. The cast to double comes first so that an integer alpha is not divided in
				// integers, where 128 / 255 would give 0.
				shadowFormatContext.setAlpha((double)tagHandler.getMSOColorContext().getResultAlpha() / 255);
			}
		}
		else
		{
			if(uri.compareTo("_EG_ColorChoice") == 0)
				object.setEGColorChoice((DrawingMLEGColorChoice)childTagObject.getObject());
		}
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		DrawingMLTagHandler ret = null;
		
		// A fresh group handler is tried for each name. The flag is set only when that handler
		// accepts the name, so rejected names do not use up the single colour slot.
		if(!isRead_EG_ColorChoice)
		{
			DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(getContext());
			if((ret = handler.getHandler(uri)) != null)
			{
				handler.setParent(this);
				// The handler is started under the pseudo-name "_EG_ColorChoice" with null
				// attributes. That is the same name notifyElementEnd checks for.
				handler.start("_EG_ColorChoice", null);
				
				isRead_EG_ColorChoice = true;
			}
		}
		
		return ret;
	}
}
