/*
 * Builds a text paragraph model. getNewHandler takes one pPr, any number of text runs through a
 * DrawingMLEGTextRunTagHandler group, and one endParaRPr. notifyElementEnd then stores or adds
 * each finished child's object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextParagraphTagHandler extends DrawingMLTagHandler<DrawingMLCTTextParagraph>
{
  private boolean isReadPPr = false;
private boolean isReadEndParaRPr = false;

  public DrawingMLCTTextParagraphTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    super.start(localname, attr);
    this.object = new DrawingMLCTTextParagraph();
    
  }
   
  @Override
  public DrawingMLTagHandler getNewHandler(String localname)
  {
    DrawingMLTagHandler m_tagHandler = null;
    
    if (localname.compareTo("pPr") == 0 && !isReadPPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadPPr = true;
	}
else 
	{
	  // Runs have no read flag. Every element the run group accepts gets its own group handler,
	  // started under "_EG_TextRun", and notifyElementEnd passes each one's object to
	  // addEGTextRun, once per run.
	  final DrawingMLEGTextRunTagHandler m_handler = new DrawingMLEGTextRunTagHandler(this.getContext());
	  m_tagHandler = m_handler.getHandler(localname);
	  if(m_tagHandler != null)
	  {
	    m_handler.setParent(this);
		m_handler.start("_EG_TextRun", null);
		
		return m_tagHandler;
	  }
	}
// Reached either after pPr was taken above, which cannot match here, or when the run group
// rejected the name. So endParaRPr is parsed only if the run group does not claim it.
if (localname.compareTo("endParaRPr") == 0 && !isReadEndParaRPr)
	{
	  final DrawingMLCTTextCharacterPropertiesTagHandler m_handler = new DrawingMLCTTextCharacterPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadEndParaRPr = true;
	}

    return m_tagHandler;
  }
  
  @Override
  public void notifyElementEnd(String localname, DrawingMLTagHandler child)
  {
	if (localname.compareTo("pPr") == 0)
	{
	  object.setPPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("_EG_TextRun") == 0)
	{
	  object.addEGTextRun((DrawingMLEGTextRun) child.getObject());
	}
	
	if (localname.compareTo("endParaRPr") == 0)
	{
	  object.setEndParaRPr((DrawingMLCTTextCharacterProperties) child.getObject());
	}
  }
}
