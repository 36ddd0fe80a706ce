/*
 * Reads a spacing-point element into a DrawingMLCTTextSpacingPoint. Its val attribute, when
 * present, is parsed with DrawingMLSTTextSpacingPoint.createObjectFromString; when absent, the
 * model is left as constructed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

import org.xml.sax.Attributes;

public class DrawingMLCTTextSpacingPointTagHandler extends DrawingMLTagHandler<DrawingMLCTTextSpacingPoint>
{
  
  public DrawingMLCTTextSpacingPointTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    super.start(localname, attr);
    this.object = new DrawingMLCTTextSpacingPoint();
    // Only the val attribute is read; this class creates no child handlers.
    if(attr.getValue("val") != null)
	{
	  object.setVal(DrawingMLSTTextSpacingPoint.createObjectFromString(attr.getValue("val")));
	}		
	
  }
}
