package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_CharacterSpacing;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_DocType;
import com.tf.write.filter.docx.types.CT_EdnPos;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.filter.docx.types.CT_FtnEdnSepRef;
import com.tf.write.filter.docx.types.CT_FtnPos;
import com.tf.write.filter.docx.types.CT_Kinsoku;
import com.tf.write.filter.docx.types.CT_NumFmt;
import com.tf.write.filter.docx.types.CT_NumRestart;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TwipsMeasure;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_clickAndTypeStyle;
import com.tf.write.filter.xmlmodel.w.W_defaultTableStyle;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Namespace handler for WordprocessingML. Each inner action handles the start of one element and
 * writes what it reads onto doc or onto the note and section objects held in the fields below.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback 
{
    /**
     * The endnote, endnotePr, footnote and footnotePr fields hold the object most recently
     * started. Child actions write to these fields, so a child only lands correctly if its
     * parent's start ran first.
     */
    private W_endnote endnote;
    private W_endnotePr endnotePr;
    private W_footnote footnote;
    private W_footnotePr footnotePr;
    private W_lvl lvl;

    private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();
    /**
     * Maps a note id from a separator reference in endnotePr or footnotePr to the note object
     * created there. A later note body with the same id then updates that object instead of making
     * a new one.
     */
    private HashMap<Integer, W_endnote> endnotesMapping = new HashMap<Integer, W_endnote>();
    private HashMap<Integer, W_footnote> footnotesMapping = new HashMap<Integer, W_footnote>();
    
    
    
    /**
     * The top of the stack is the innermost open section. endnotePr and footnotePr under sectPr
     * attach to it, so a section must have been pushed before its children start.
     */
    private Stack<W_sectPr> sectPrs = new Stack();
    private W_wordDocument doc;
    
    private Stack<String> tagContext;

  /**
   * Every subclass writes into doc.get_docPr(), so doc must be set before any settings element is
   * handled.
   */
  private abstract class SettingsTagAction extends TagAction {

    SettingsTagAction() {
      super(new String[]{"settings"});
    }
  }

  /**
   * Shared base for elements that appear only inside endnotePr or footnotePr. Subclasses pick the
   * target by nearest parent and ignore any other parent.
   */
  private abstract class NotesTagAction extends TagAction {

    NotesTagAction() {
      super(new String[]{"endnotePr", "footnotePr"});
    }
  }

	private class W_characterSpacingControlAction extends SettingsTagAction 
	{
        @Override
		public void start(String name, Attributes atts) throws SAXException 
		{
            W_characterSpacingControl characterSpacingControl = new W_characterSpacingControl(CT_CharacterSpacing.getVal(atts));
            doc.get_docPr().set_characterSpacingControl(characterSpacingControl);
        }
	}
	
	private class W_clrSchemeMappingAction extends SettingsTagAction
    {
        @Override
        public void start(String name, Attributes atts) throws SAXException 
        {
            clrSchemeMapping.set(atts);
        }
    }
	
	private class W_bookFoldPrintingSheetsAction extends SettingsTagAction 
	{
        @Override
		public void start(String name, Attributes atts) throws SAXException 
		{
            doc.get_docPr().set_bookFoldPrintingSheets(CT_DecimalNumber.getVal(atts));
        }
	}
	

    private class W_bookFoldRevPrintingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bookFoldRevPrinting(CT_OnOff.getVal(atts));
      }
    }
    
    private class W_bordersDoNotSurroundFooterAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bordersDontSurroundFooter(CT_OnOff.getVal(atts));
      }
    }

    private class W_bordersDoNotSurroundHeaderAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bordersDontSurroundHeader(CT_OnOff.getVal(atts));
      }
    }

    private class W_clickAndTypeStyleAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_clickAndTypeStyle(new W_clickAndTypeStyle(CT_String.getVal(atts)));
      }
    }
    
    private class W_consecutiveHyphenLimitAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_consecutiveHyphenLimit(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_defaultTableStyleAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_defaultTableStyle(new W_defaultTableStyle(CT_String.getVal(atts)));
      }
    }

    private class W_defaultTabStopAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_defaultTabStop(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_displayBackgroundShapeAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayBackgroundShape(CT_OnOff.getVal(atts));
      }
    }

    private class W_displayHorizontalDrawingGridEveryAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayHorizontalDrawingGridEvery(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_displayVerticalDrawingGridEveryAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayVerticalDrawingGridEvery(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_documentTypeAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_documentType(CT_DocType.getVal(atts));
      }
    }

    private class W_doNotDisplayPageBoundariesAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_dontDisplayPageBoundaries(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotHyphenateCapsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_doNotHyphenateCaps(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotShadeFormDataAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_doNotShadeFormData(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotValidateAgainstSchemaAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        // The element states the negative, so the value is inverted before it is stored. An on
        // value of true stores false.
        doc.get_docPr().set_validateAgainstSchema(!CT_OnOff.getVal(atts));
      }
    }

    private class W_drawingGridHorizontalOriginAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridHorizontalOrigin(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridHorizontalSpacingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridHorizontalSpacing(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridVerticalOriginAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridVerticalOrigin(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridVerticalSpacingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridVerticalSpacing(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_embedTrueTypeFontsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_embedTrueTypeFonts(CT_OnOff.getVal(atts));
      }
    }
    
    private class W_endnoteAction extends TagAction {

      W_endnoteAction() {
        // These two parent names are the only ones start below tells apart. Under any other parent
        // it does nothing.
        super(new String[]{"endnotePr", "endnotes"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        int id ;
        String parent = getNearestParent(tagContext);
        // Under endnotePr, a new endnote is added to the current endnotePr and registered by id.
        // If an id repeats, the map keeps only the later endnote, while both stay in endnotePr.
        if (parent.equals("endnotePr")) {
          endnote = new W_endnote();
          endnotePr.addEndnote(endnote);
          id = CT_FtnEdnSepRef.getId(atts);
          endnotesMapping.put(id , endnote);
        } else if (parent.equals("endnotes")) {
          id = CT_FtnEdn.getId(atts);
          if(endnotesMapping.containsKey(id)){
        	  endnote = endnotesMapping.get(id); 
          }
          else{
        	  endnote = new W_endnote();
          }
          // The type is only set when the attribute is present, so a reused endnote keeps any type
          // it already had.
          if (CT_FtnEdn.isTypeDefined(atts)) {
            endnote.set_type(CT_FtnEdn.getType(atts));
          }
        }
      }
    }

    private class W_endnotePrAction extends TagAction {

      W_endnotePrAction() {
        super(new String[]{"settings", "sectPr"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        String parent = getNearestParent(tagContext);
        // A fresh endnotePr is made on every occurrence and becomes the target of the numFmt,
        // numRestart, numStart, pos and endnote actions that follow. It is attached only when the
        // parent is settings or sectPr.
        endnotePr = new W_endnotePr();
        if (parent.equals("settings")) {
          doc.get_docPr().set_endnotePr(endnotePr);
        } else if (parent.equals("sectPr")) {
          // Stack.peek throws EmptyStackException if no section has been pushed.
          W_sectPr sect = sectPrs.peek();
          sect.set_endnotePr(endnotePr);
        }
      }
    }

    private class W_evenAndOddHeadersAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_evenAndOddHeaders(CT_OnOff.getVal(atts));
      }
    }

    private class W_footnoteAction extends TagAction {

      W_footnoteAction() {
        // Same scheme as the endnote action, using footnotePr and footnotesMapping.
        super(new String[]{"footnotePr", "footnotes"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
    	int id ;
        String parent = getNearestParent(tagContext);
        // Under footnotePr, a new footnote is added to the current footnotePr and registered by
        // id. A repeated id replaces only the map entry.
        if (parent.equals("footnotePr")) {
          footnote = new W_footnote();
          footnotePr.addFootnote(footnote);
          id = CT_FtnEdnSepRef.getId(atts);
          footnotesMapping.put(id , footnote); 
          
        } else if (parent.equals("footnotes")) {
        	id = CT_FtnEdn.getId(atts);
        	if(footnotesMapping.containsKey(id)){
            	  footnote = footnotesMapping.get(id); 
            }
        	else{
        		  footnote = new W_footnote();
        	}
          if (CT_FtnEdn.isTypeDefined(atts)) {
            footnote.set_type(CT_FtnEdn.getType(atts));
          }
        }
      }
    }

    private class W_footnotePrAction extends TagAction {

      W_footnotePrAction() {
        super(new String[]{"settings", "sectPr"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        String parent = getNearestParent(tagContext);
        // A new footnotePr replaces the current one on every occurrence, even when the parent is
        // neither settings nor sectPr.
        footnotePr = new W_footnotePr();
        if (parent.equals("settings")) {
          doc.get_docPr().set_footnotePr(footnotePr);
        } else if (parent.equals("sectPr")) {
          W_sectPr sect = (W_sectPr) sectPrs.peek();
          sect.set_footnotePr(footnotePr);
        }
      }
    }

    private class W_formsDesignAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_formsDesign(CT_OnOff.getVal(atts));
      }
    }

    private class W_gutterAtTopAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_gutterAtTop(CT_OnOff.getVal(atts));
      }
    }

    private class W_hideGrammaticalErrorsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hideGrammaticalErrors(CT_OnOff.getVal(atts));
      }
    }

    private class W_hideSpellingErrorsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hideSpellingErrors(CT_OnOff.getVal(atts));
      }
    }

    private class W_hyphenationZoneAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hyphenationZone(CT_TwipsMeasure.getVal(atts));
      }
    }

	
	private class W_ignoreMixedContentAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_ignoreMixedContent(CT_OnOff.getVal(atts));
      }
    }

  
    private class W_linkStylesAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_linkStyles(CT_OnOff.getVal(atts));
      }
    }
    
  private class W_mirrorMarginsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_mirrorMargins(CT_OnOff.getVal(atts));
      }
    }
  
  private class W_noLineBreaksAfterAction extends SettingsTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          // The language and the value are stored together so the line-break rule stays tied to
          // its language.
          KinsokuProperty kinsoku = new KinsokuProperty();
          kinsoku.set_lang(CT_Kinsoku.getLang(atts));
          kinsoku.set_val(CT_Kinsoku.getVal(atts));
          doc.get_docPr().set_noLineBreaksAfter(kinsoku);
      }
  }
  
  
  private class W_numFmtAction extends TagAction 
  {
      W_numFmtAction()
      {
          // lvl is listed alongside the note properties because numFmt also appears inside a
          // numbering level. There the value goes to the level's nfc, not to a numFormat field.
          super(new String[]{"endnotePr", "footnotePr", "lvl"});
      }
      
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          // Only the nearest parent decides the target. With any other parent the element is
          // ignored.
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numFormat_val(CT_NumFmt.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numFormat_val(CT_NumFmt.getVal(atts));
          }
          else if(parent.equals("lvl"))
          {
        	  lvl.set_nfc(CT_NumFmt.getVal(atts));
          }
      }
  }
  
  /**
   * Writes the restart rule to whichever of endnotePr or footnotePr is the nearest parent. That
   * object must already have been created by its own action.
   */
  private class W_numRestartAction extends NotesTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numRestart_val(CT_NumRestart.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numRestart_val(CT_NumRestart.getVal(atts));
          }
      }
  }
  
  /**
   * The start number is parsed as a decimal number and written to the current endnotePr or
   * footnotePr.
   */
  private class W_numStartAction extends NotesTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numStart_val(CT_DecimalNumber.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numStart_val(CT_DecimalNumber.getVal(atts));
          }
      }
  }
  
  private class W_posAction extends NotesTagAction 
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          // Each note kind reads its position with its own type: CT_EdnPos for endnotes and
          // CT_FtnPos for footnotes.
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_pos_val(CT_EdnPos.getVal(atts));
          }
          else if(parent.equals("footnotePr"))
          {
              footnotePr.set_pos_val(CT_FtnPos.getVal(atts));
          }
      }
  }
}
