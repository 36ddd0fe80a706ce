/*
 * Turns the attributes of a normal autofit element into a DrawingMLCTTextNormalAutofit. fontScale
 * is parsed as a font-scale percent and lnSpcReduction as a text-spacing percent, each through its
 * simple type's createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public class DrawingMLCTTextNormalAutofitTagHandler extends DrawingMLTagHandler<DrawingMLCTTextNormalAutofit>
{
  
  public DrawingMLCTTextNormalAutofitTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    super.start(localname, attr);
    this.object = new DrawingMLCTTextNormalAutofit();
    // Both attributes are optional. When one is absent its setter is skipped, and the model keeps
    // whatever it held when constructed.
    if(attr.getValue("fontScale") != null)
	{
	  object.setFontScale(DrawingMLSTTextFontScalePercent.createObjectFromString(attr.getValue("fontScale")));
	}		
	
	if(attr.getValue("lnSpcReduction") != null)
	{
	  object.setLnSpcReduction(DrawingMLSTTextSpacingPercent.createObjectFromString(attr.getValue("lnSpcReduction")));
	}		
  }
}
