/*
 * Reads the effect-properties group of a shape, accepting either an effect list or an effect
 * container as its single child. start creates the model object and, for PICTURE imports, a
 * ShapeContext. When the child ends, a PICTURE import merges the effect list's ShapeContext into
 * that one, supplying a no-shadow default first. Any other type stores the child's model object on
 * DrawingMLEGEffectProperties.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGEffectPropertiesTagHandler 
	extends DrawingMLElementContainerTagHandler<DrawingMLEGEffectProperties> 
{
	
	/**
	 * Set by the first effectLst or effectDag child and not cleared here, so any later child gets
	 * no handler.
	 */
	private boolean isReadObject;
	/**
	 * Only created under PICTURE, so getShapeContext returns null for other import types or before
	 * start.
	 */
	private ShapeContext shapeContext;
	
	public DrawingMLEGEffectPropertiesTagHandler( DrawingMLImportContext context ) {
		super(context);
		
		this.isReadObject = false;
		this.shapeContext = null;
	}
	
	public ShapeContext getShapeContext() {
		return this.shapeContext;
	}
	
	
	@Override
	public void start(String qName, Attributes attrs) 
	{
		super.start(qName, attrs);
		this.object = new DrawingMLEGEffectProperties();
		
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			this.shapeContext = new ShapeContext();
		}
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		if (!this.isReadObject) {
			
			DrawingMLTagHandler tagHandler = null;
			if (qName.compareTo("effectLst") == 0) {
				DrawingMLCTEffectListTagHandler handler = new DrawingMLCTEffectListTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			} else if (qName.compareTo("effectDag") == 0) {
				DrawingMLCTEffectContainerTagHandler handler = new DrawingMLCTEffectContainerTagHandler(this.getContext());
				handler.setParent(this);
				tagHandler = handler;
				this.isReadObject = true;
			}
		
			return tagHandler;
		}
		
		return null;
	}

	
	@Override
	public void notifyElementEnd(String qName, 
									DrawingMLTagHandler elementTagHandler)
	{
		
		if (this.getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			
			// Under PICTURE only effectLst contributes. An effectDag child is parsed, but its
			// result is not used in this branch.
			if (qName.compareTo("effectLst") == 0) {
				ShapeContext efShapeContext = ((DrawingMLCTEffectListTagHandler)
						elementTagHandler).getShapeContext();
				
				// draw shadow default setting
				if (efShapeContext.getShadowFormatContext() == null) {
					ShadowFormatContext shadowFormat = new ShadowFormatContext();
					shadowFormat.setNoShadow(true);
					efShapeContext.setShadowFormatContext(shadowFormat);
				}
				
				// The default is applied before merging, so an effect list with no shadow entry
				// still gives this context a ShadowFormatContext with noShadow set to true.
				this.shapeContext.merge(efShapeContext);
				
			}
										
		} else {
			
			// Non-PICTURE imports store the child's model object as-is, cast to the type its
			// handler in getNewHandler produces.
			if (qName.compareTo("effectLst") == 0) {
				this.object.setEffectLst((DrawingMLCTEffectList) 
										elementTagHandler.getObject());
			} else if (qName.compareTo("effectDag") == 0) {
				this.object.setEffectDag((DrawingMLCTEffectContainer) 
										elementTagHandler.getObject());
			}
		}
		
		super.notifyElementEnd(qName, elementTagHandler);
	}
}
