/*
 * Builds a paragraph properties model from an element's attributes and its child elements. start
 * fills scalar properties from attributes, getNewHandler picks a handler for each child, and
 * notifyElementEnd stores each finished child's object in the model. Named children such as the
 * spacing elements get direct handlers. The bullet settings are grouped instead: a group handler
 * is asked whether it accepts the child name, and if it does, it is attached under a synthetic
 * underscore-prefixed name that notifyElementEnd later matches. Per-child flags let each named
 * child and each bullet group be taken once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

import org.xml.sax.Attributes;

public class DrawingMLCTTextParagraphPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTextParagraphProperties>
{
  /**
   * Flags shared across getNewHandler calls. The spacing, tabLst, defRPr and extLst flags track
   * element names, while the four _EG_ flags track whole bullet groups, so each group is filled
   * from at most one child element.
   */
  private boolean isReadLnSpc = false;
private boolean isReadSpcBef = false;
private boolean isReadSpcAft = false;
private boolean isRead_EG_TextBulletColor = false;
private boolean isRead_EG_TextBulletSize = false;
private boolean isRead_EG_TextBulletTypeface = false;
private boolean isRead_EG_TextBullet = false;
private boolean isReadTabLst = false;
private boolean isReadDefRPr = false;
private boolean isReadExtLst = false;

  public DrawingMLCTTextParagraphPropertiesTagHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  @Override
  public void start(String localname, Attributes attr)
  {
    super.start(localname, attr);
    this.object = new DrawingMLCTTextParagraphProperties();
    // Every attribute is optional and is checked for null before parsing, and a missing one leaves
    // its setter uncalled. Numeric values go through the matching simple type's
    // createObjectFromString.
    if(attr.getValue("marL") != null)
	{
	  object.setMarL(DrawingMLSTTextMargin.createObjectFromString(attr.getValue("marL")));
	}		
	
	if(attr.getValue("marR") != null)
	{
	  object.setMarR(DrawingMLSTTextMargin.createObjectFromString(attr.getValue("marR")));
	}		
	
	if(attr.getValue("lvl") != null)
	{
	  object.setLvl(DrawingMLSTTextIndentLevelType.createObjectFromString(attr.getValue("lvl")));
	}		
	
	if(attr.getValue("indent") != null)
	{
	  object.setIndent(DrawingMLSTTextIndent.createObjectFromString(attr.getValue("indent")));
	}		
	
	if(attr.getValue("algn") != null)
	{
	  // algn is stored as the raw attribute string, and fontAlgn below is handled the same way.
	  object.setAlgn(attr.getValue("algn"));
	}		
	
	if(attr.getValue("defTabSz") != null)
	{
	  object.setDefTabSz(DrawingMLSTCoordinate32.createObjectFromString(attr.getValue("defTabSz")));
	}		
	
	if(attr.getValue("rtl") != null)
	{
	  // The boolean attributes rtl, eaLnBrk, latinLnBrk and hangingPunct are converted with the
	  // inherited stringToBoolean.
	  object.setRtl(this.stringToBoolean(attr.getValue("rtl")));
	}		
	
	if(attr.getValue("eaLnBrk") != null)
	{
	  object.setEaLnBrk(this.stringToBoolean(attr.getValue("eaLnBrk")));
	}		
	
	if(attr.getValue("fontAlgn") != null)
	{
	  object.setFontAlgn(attr.getValue("fontAlgn"));
	}		
	
	if(attr.getValue("latinLnBrk") != null)
	{
	  object.setLatinLnBrk(this.stringToBoolean(attr.getValue("latinLnBrk")));
	}		
	
	if(attr.getValue("hangingPunct") != null)
	{
	  object.setHangingPunct(this.stringToBoolean(attr.getValue("hangingPunct")));
	}		
	
  }
   
  @Override
  public DrawingMLTagHandler getNewHandler(String localname)
  {
    DrawingMLTagHandler m_tagHandler = null;
    
    // The three spacing children share the DrawingMLCTTextSpacingTagHandler type. Only their names
    // tell notifyElementEnd which setter receives the result.
    if (localname.compareTo("lnSpc") == 0 && !isReadLnSpc)
	{
	  final DrawingMLCTTextSpacingTagHandler m_handler = new DrawingMLCTTextSpacingTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadLnSpc = true;
	}
else if (localname.compareTo("spcBef") == 0 && !isReadSpcBef)
	{
	  final DrawingMLCTTextSpacingTagHandler m_handler = new DrawingMLCTTextSpacingTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadSpcBef = true;
	}
else if (localname.compareTo("spcAft") == 0 && !isReadSpcAft)
	{
	  final DrawingMLCTTextSpacingTagHandler m_handler = new DrawingMLCTTextSpacingTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadSpcAft = true;
	}
else
	{
	// The bullet groups are tried in a fixed order: color, size, typeface, then bullet. The first
	// group whose getHandler returns a handler for this name wins, and the method returns at once
	// without reaching the tabLst, defRPr and extLst checks.
	if(!isRead_EG_TextBulletColor)
	{
	  final DrawingMLEGTextBulletColorTagHandler m_handler = new DrawingMLEGTextBulletColorTagHandler(this.getContext());
	  // A fresh group handler is built for each probe. If it does not recognize the name, it is
	  // dropped and m_tagHandler stays null for the next check.
	  m_tagHandler = m_handler.getHandler(localname);
	  if(m_tagHandler != null)
	  {
	    m_handler.setParent(this);
		// The group handler is started by hand because no element of its own opens it. The name
		// passed here is the same string notifyElementEnd tests, and the attributes are null.
		m_handler.start("_EG_TextBulletColor", null);
		
		isRead_EG_TextBulletColor = true;
		
		return m_tagHandler;
	  }
	}
	if(!isRead_EG_TextBulletSize)
	{
	  final DrawingMLEGTextBulletSizeTagHandler m_handler = new DrawingMLEGTextBulletSizeTagHandler(this.getContext());
	  m_tagHandler = m_handler.getHandler(localname);
	  if(m_tagHandler != null)
	  {
	    m_handler.setParent(this);
		m_handler.start("_EG_TextBulletSize", null);
		
		isRead_EG_TextBulletSize = true;
		
		return m_tagHandler;
	  }
	}
	if(!isRead_EG_TextBulletTypeface)
	{
	  final DrawingMLEGTextBulletTypefaceTagHandler m_handler = new DrawingMLEGTextBulletTypefaceTagHandler(this.getContext());
	  m_tagHandler = m_handler.getHandler(localname);
	  if(m_tagHandler != null)
	  {
	    m_handler.setParent(this);
		m_handler.start("_EG_TextBulletTypeface", null);
		
		isRead_EG_TextBulletTypeface = true;
		
		return m_tagHandler;
	  }
	}
	if(!isRead_EG_TextBullet)
	{
	  final DrawingMLEGTextBulletTagHandler m_handler = new DrawingMLEGTextBulletTagHandler(this.getContext());
	  m_tagHandler = m_handler.getHandler(localname);
	  if(m_tagHandler != null)
	  {
	    m_handler.setParent(this);
		m_handler.start("_EG_TextBullet", null);
		
		isRead_EG_TextBullet = true;
		
		return m_tagHandler;
	  }
	}
	// Reached only when no unread bullet group claimed the name. Once a group's flag is set, that
	// group is no longer probed, so a later element belonging to it is not handed to it again.
	if (localname.compareTo("tabLst") == 0 && !isReadTabLst)
	{
	  final DrawingMLCTTextTabStopListTagHandler m_handler = new DrawingMLCTTextTabStopListTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadTabLst = true;
	}
else if (localname.compareTo("defRPr") == 0 && !isReadDefRPr)
	{
	  final DrawingMLCTTextCharacterPropertiesTagHandler m_handler = new DrawingMLCTTextCharacterPropertiesTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadDefRPr = true;
	}
else if (localname.compareTo("extLst") == 0 && !isReadExtLst)
	{
	  final DrawingMLCTOfficeArtExtensionListTagHandler m_handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.getContext());
	  m_tagHandler = m_handler;
	  m_tagHandler.setParent(this);
	  
	  isReadExtLst = true;
	}
	}

    return m_tagHandler;
  }
  
  @Override
  public void notifyElementEnd(String localname, DrawingMLTagHandler child)
  {
	// Dispatches on the ended child's name. Plain element names come from direct handlers and the
	// _EG_ names from the group handlers started in getNewHandler, and each cast depends on that
	// pairing.
	if (localname.compareTo("lnSpc") == 0)
	{
	  object.setLnSpc((DrawingMLCTTextSpacing) child.getObject());
	}
	
	if (localname.compareTo("spcBef") == 0)
	{
	  object.setSpcBef((DrawingMLCTTextSpacing) child.getObject());
	}
	
	if (localname.compareTo("spcAft") == 0)
	{
	  object.setSpcAft((DrawingMLCTTextSpacing) child.getObject());
	}
	
	if (localname.compareTo("_EG_TextBulletColor") == 0)
	{
	  object.setEGTextBulletColor((DrawingMLEGTextBulletColor) child.getObject());
	}
	
	if (localname.compareTo("_EG_TextBulletSize") == 0)
	{
	  object.setEGTextBulletSize((DrawingMLEGTextBulletSize) child.getObject());
	}
	
	if (localname.compareTo("_EG_TextBulletTypeface") == 0)
	{
	  object.setEGTextBulletTypeface((DrawingMLEGTextBulletTypeface) child.getObject());
	}
	
	if (localname.compareTo("_EG_TextBullet") == 0)
	{
	  object.setEGTextBullet((DrawingMLEGTextBullet) child.getObject());
	}
	
	if (localname.compareTo("tabLst") == 0)
	{
	  object.setTabLst((DrawingMLCTTextTabStopList) child.getObject());
	}
	
	if (localname.compareTo("defRPr") == 0)
	{
	  object.setDefRPr((DrawingMLCTTextCharacterProperties) child.getObject());
	}
	
	if (localname.compareTo("extLst") == 0)
	{
	  object.setExtLst((DrawingMLCTOfficeArtExtensionList) child.getObject());
	}
  }
}
