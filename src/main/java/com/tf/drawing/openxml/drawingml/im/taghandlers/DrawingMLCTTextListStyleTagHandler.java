/*
 * Builds a text list style model from a SAX element and its children. start creates an empty
 * DrawingMLCTTextListStyle, getNewHandler hands out a child handler for each recognized child
 * element, and notifyElementEnd stores the finished child's object in the matching slot. The
 * default properties and all nine level entries go through
 * DrawingMLCTTextParagraphPropertiesTagHandler, while the extension list has its own handler.
 * Per-name flags, shared between calls of getNewHandler, let each child name be taken at most once
 * per handler instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextListStyleTagHandler extends DrawingMLTagHandler<DrawingMLCTTextListStyle>
{
  /**
   * One flag per child element name. Each starts false and is set the first time getNewHandler
   * returns a handler for that name; after that, later elements with the same name get null.
   */
  private boolean isReadDefPPr = false;
private boolean isReadlvl1pPr = false;
private boolean isReadlvl2pPr = false;
private boolean isReadlvl3pPr = false;
private boolean isReadlvl4pPr = false;
private boolean isReadlvl5pPr = false;
private boolean isReadlvl6pPr = false;
private boolean isReadlvl7pPr = false;
private boolean isReadlvl8pPr = false;
private boolean isReadlvl9pPr = false;
private boolean isReadExtLst = false;

  public DrawingMLCTTextListStyleTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    // The superclass start runs before the model is created. The new object replaces any earlier
    // one, so the setters in notifyElementEnd write to the model of the element being read now.
    super.start(localname, attr);
    this.object = new DrawingMLCTTextListStyle();
  }
   
  @Override
  public DrawingMLTagHandler getNewHandler(String localname)
  {
    // Stays null when the name is unrecognized or was already taken, and that null is what the
    // method returns.
    DrawingMLTagHandler m_tagHandler = null;
    
    if (localname.compareTo("defPPr") == 0 && !isReadDefPPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  // The parent link ties the child handler to this one, so its result can be passed back to
	  // notifyElementEnd here.
	  m_tagHandler.setParent(this);
	  
	  // The name is marked as read only after its handler is created. A second defPPr then matches
	  // no branch and yields null, so only the first one is parsed.
	  isReadDefPPr = true;
	}
else if (localname.compareTo("lvl1pPr") == 0 && !isReadlvl1pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl1pPr = true;
	}
else if (localname.compareTo("lvl2pPr") == 0 && !isReadlvl2pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl2pPr = true;
	}
else if (localname.compareTo("lvl3pPr") == 0 && !isReadlvl3pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl3pPr = true;
	}
else if (localname.compareTo("lvl4pPr") == 0 && !isReadlvl4pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl4pPr = true;
	}
else if (localname.compareTo("lvl5pPr") == 0 && !isReadlvl5pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl5pPr = true;
	}
else if (localname.compareTo("lvl6pPr") == 0 && !isReadlvl6pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl6pPr = true;
	}
else if (localname.compareTo("lvl7pPr") == 0 && !isReadlvl7pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl7pPr = true;
	}
else if (localname.compareTo("lvl8pPr") == 0 && !isReadlvl8pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl8pPr = true;
	}
else if (localname.compareTo("lvl9pPr") == 0 && !isReadlvl9pPr)
	{
	  final DrawingMLCTTextParagraphPropertiesTagHandler m_handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadlvl9pPr = true;
	}
else if (localname.compareTo("extLst") == 0 && !isReadExtLst)
	{
	  final DrawingMLCTOfficeArtExtensionListTagHandler m_handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadExtLst = true;
	}

    return m_tagHandler;
  }
  
  @Override
  public void notifyElementEnd(String localname, DrawingMLTagHandler child)
  {
	// Dispatches on the ended child's local name, and each cast relies on getNewHandler having
	// paired that name with a handler type. For example, "lvl3pPr" came from a
	// DrawingMLCTTextParagraphPropertiesTagHandler, so child.getObject() is a
	// DrawingMLCTTextParagraphProperties and goes to setLvl3pPr. The checks are separate ifs, but
	// at most one name can match.
	if (localname.compareTo("defPPr") == 0)
	{
	  object.setDefPPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl1pPr") == 0)
	{
	  object.setLvl1pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl2pPr") == 0)
	{
	  object.setLvl2pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl3pPr") == 0)
	{
	  object.setLvl3pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl4pPr") == 0)
	{
	  object.setLvl4pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl5pPr") == 0)
	{
	  object.setLvl5pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl6pPr") == 0)
	{
	  object.setLvl6pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl7pPr") == 0)
	{
	  object.setLvl7pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl8pPr") == 0)
	{
	  object.setLvl8pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("lvl9pPr") == 0)
	{
	  object.setLvl9pPr((DrawingMLCTTextParagraphProperties) child.getObject());
	}
	
	if (localname.compareTo("extLst") == 0)
	{
	  object.setExtLst((DrawingMLCTOfficeArtExtensionList) child.getObject());
	}
  }
}
