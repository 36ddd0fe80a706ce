/*
 * Reads a spacing-percent element into a DrawingMLCTTextSpacingPercent. Its optional val attribute
 * is parsed with DrawingMLSTTextSpacingPercent.createObjectFromString, and without val the setter
 * is never called.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public class DrawingMLCTTextSpacingPercentTagHandler extends DrawingMLTagHandler<DrawingMLCTTextSpacingPercent>
{
  
  public DrawingMLCTTextSpacingPercentTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    super.start(localname, attr);
    // A new model is created on each start, after the superclass start has run.
    this.object = new DrawingMLCTTextSpacingPercent();
    if(attr.getValue("val") != null)
	{
	  object.setVal(DrawingMLSTTextSpacingPercent.createObjectFromString(attr.getValue("val")));
	}		
	
  }
}
