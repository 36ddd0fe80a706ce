package com.tf.write.filter.docx.im;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_ShortHexNumber;
import com.tf.write.filter.docx.types.CT_TblGridCol;
import com.tf.write.filter.docx.types.CT_TblLayoutType;
import com.tf.write.filter.docx.types.CT_TblOverlap;
import com.tf.write.filter.docx.types.CT_TblPPr;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler for WordprocessingML table, border and margin elements. Each container's start
 * pushes a new model object, and child actions write into the top of the matching stack, so nested
 * tables keep separate properties.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback
{
  
	/** color scheme mapping */
	private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();
	
  /** DocxHandler */
  private DocxHandler mainHandler;

  /**
   * One stack per element kind. The top is always the innermost open element, so peek() in a child
   * action reaches its own container.
   */
  private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();

  private Stack<W_tblPr> tblPrs = new Stack<W_tblPr>();
  private Stack<W_tblPrEx> tblPrExs = new Stack<W_tblPrEx>();
  
  private Stack<W_trPr> trPrs = new Stack<W_trPr>();
  private Stack<W_tcPr> tcPrs = new Stack<W_tcPr>();
  private Stack<W_pPr> pPrs = new Stack<W_pPr>();
  
  private Stack<W_tbl> tbls = new Stack<W_tbl>();
  /**
   * One list of grid column widths per open table. W_gridColAction appends to the list on top.
   */
  private Stack<ArrayList<Integer>> tblGridCols= new Stack<ArrayList<Integer>>();
  private Stack<W_tr> trs = new Stack<W_tr>();
  
  private W_style style;
  private W_tblStylePr tblStylePr;



  /**
   * Open tag names. getNearestParent and getNearestGrandParent read them to decide which stack a
   * child writes into.
   */
  private Stack<String> tagContext;

  /**
   * Copies each positioning attribute only when it is present, so absent ones keep whatever the
   * W_tblPr already holds.
   */
  private class W_tblpPrAction extends TblPrTagAction
  {
      public void start(String qname, Attributes attrs) throws SAXException
      {
          if(CT_TblPPr.isLeftFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_leftFromText(CT_TblPPr.getLeftFromText(attrs));
          }
          if(CT_TblPPr.isRightFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_rightFromText(CT_TblPPr.getRightFromText(attrs));
          }
          if(CT_TblPPr.isTopFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_topFromText(CT_TblPPr.getTopFromText(attrs));
          }
          if(CT_TblPPr.isBottomFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_bottomFromText(CT_TblPPr.getBottomFromText(attrs));
          }
          if(CT_TblPPr.isVertAnchorDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_vertAnchor(CT_TblPPr.getVertAnchor(attrs));
          }
          if(CT_TblPPr.isHorzAnchorDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_horzAnchor(CT_TblPPr.getHorzAnchor(attrs));
          }
          if(CT_TblPPr.isTblpXSpecDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpXSpec(CT_TblPPr.getTblpXSpec(attrs));
          }
          if(CT_TblPPr.isTblpXDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpX(CT_TblPPr.getTblpX(attrs));
          }
          if(CT_TblPPr.isTblpYSpecDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpYSpec(CT_TblPPr.getTblpYSpec(attrs));
          }
          if(CT_TblPPr.isTblpYDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpY(CT_TblPPr.getTblpY(attrs));
          }
      }
  }
  
  private class W_tblOverlapAction extends TblPrTagAction
  {
      public void start(String qname, Attributes attrs) throws SAXException
      {
          tblPrs.peek().set_tblOverlap(CT_TblOverlap.getVal(attrs));
      }
  }

  /**
   * The same element may sit under tblPr or tblPrEx, and the parent name chooses the stack. Under
   * any other parent the element is silently ignored.
   */
  private class W_tblLookAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);
          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblLook(CT_ShortHexNumber.getVal(attributes));
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblLook(CT_ShortHexNumber.getVal(attributes));
          }

      }
  }

  private class W_tblLayoutAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);
          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblLayout(CT_TblLayoutType.getType(attributes));
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblLayout(CT_TblLayoutType.getType(attributes));
          }
      }
  }

  private class W_tblIndAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              // The width type is always set, but w only when given, so a missing w leaves the
              // previous width in place.
              tblPrs.peek().set_tblInd_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrs.peek().set_tblInd_w(CT_TblWidth.getW(attributes));
              }
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblInd_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrExs.peek().set_tblInd_w(CT_TblWidth.getW(attributes));
              }
          }

      }
  }

  /**
   * Unlike the other table actions, cell spacing can also appear in trPr, so it has its own parent
   * list.
   */
  private class W_tblCellSpacingAction extends TagAction
  {
      W_tblCellSpacingAction()
      {
          super(new String[]
          {
                  "tblPr", "tblPrEx", "trPr"
          });
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblCellSpacing_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  // The stored value is twice the w attribute; for example, w="108" is stored as
                  // 216.
                  tblPrs.peek().set_tblCellSpacing_w(CT_TblWidth.getW(attributes) * 2);
              }
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblCellSpacing_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrExs.peek().set_tblCellSpacing_w(CT_TblWidth.getW(attributes));
              }
          }
          else if(parentTagName.equals("trPr"))
          {
              trPrs.peek().set_tblCellSpacingType(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  // Row-level spacing is doubled the same way; for example, w="50" is stored as
                  // 100.
                  trPrs.peek().set_tblCellSpacing(CT_TblWidth.getW(attributes) * 2);
              }
          }
      }
  }

  private class W_tblCellMarAction extends TblPrExTagAction
  {

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              // A fresh W_tblCellMar is created here so the side elements that follow can fill it.
              // A second tblCellMar in the same tblPr replaces the first and its values.
              tblPrs.peek().set_tblCellMar(new W_tblCellMar());
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblCellMar(new W_tblCellMar());
          }

      }
  }

  private class W_tblBordersAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              // Created before its children are read. createTblBorder throws if this object is
              // missing when a side arrives.
              tblPrs.peek().set_tblBorders(new W_tblBorders());
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblBorders(new W_tblBorders());
          }
      }
  }

  private class W_bidiVisualAction extends TblPrTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          tblPrs.peek().set_bidiVisual(CT_OnOff.getVal(attributes));
      }
  }

  /**
   * Base for elements accepted under both tblPr and tblPrEx.
   */
  private abstract class TblPrExTagAction extends TagAction
  {
      TblPrExTagAction()
      {
          super(new String[]
          {
                  "tblPr", "tblPrEx"
          });
      }
  }

  /**
   * Base for elements accepted only under tblPr.
   */
  private abstract class TblPrTagAction extends TagAction
  {
      TblPrTagAction()
      {
          super(new String[]
          {
                  "tblPr"
          });
      }
  }

  private class W_tblPrExAction extends TagAction
  {
      W_tblPrExAction()
      {
          super(new String[]
          {
                  "tr", "tblPrExChange"
          });
      }

      @Override
      public void end(String thisTagName) throws SAXException
      {
          // Balances the push in start, which happens for every parent, so the stack depth matches
          // the open tblPrEx elements.
          tblPrExs.pop();

          super.end(thisTagName);
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          W_tblPrEx tblPrEx = new W_tblPrEx();
          // Pushed even when the object is not attached to a row, so child actions have a target
          // and end() has something to pop.
          tblPrExs.push(tblPrEx);

          if(parentTagName.equals("tr"))
          {
              trs.peek().set_tblPrEx(tblPrEx);
          }
          else if(parentTagName.equals("tblPrExChange"))
          {
          }
      }
  }

  private class W_tblPrAction extends TagAction
  {
      W_tblPrAction()
      {
          super(new String[]
          {
                  "tbl", "tblStylePr", "style", "tblPrChange"
          });
      }

      @Override
      public void end(String thisTagName) throws SAXException
      {
          tblPrs.pop();
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          W_tblPr tblPr = new W_tblPr();
          // Stack.add appends at the top just like push, so peek() in child actions returns this
          // object.
          tblPrs.add(tblPr);

          if(parentTagName.equals("tbl"))
          {
              tbls.peek().set_tblPr(tblPr);
          }
          else if(parentTagName.equals("tblStylePr"))
          {
              tblStylePr.set_tblPr(tblPr);
          }
          else if(parentTagName.equals("style"))
          {
              // only a table style (type 2) carries table properties
              if(style == null || style.getType() != 2)
                  throw new SAXException();

              ((StyleTable) style).set_tblPr(tblPr);
          }
          else if(parentTagName.equals("tblPrChange"))
          {
          }
      }
  }

  private class W_tblGridChangeAction extends TagAction
  {

    protected W_tblGridChangeAction()
    {
      super(null);
    }
  }
  
  private class W_gridColAction extends TagAction
  {
      W_gridColAction()
      {
          super(new String[]
          {
                  "tblGrid"
          });
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          Integer w = Integer.valueOf(CT_TblGridCol.getW(attributes));
          // Widths are appended in document order, so list index i holds the width of grid column
          // i of the innermost open table.
          tblGridCols.peek().add(w);
          // remainings of w:gridCol are ignored.
      }
  }

  /**
   * Handles side elements (top, left, insideH and so on) for every border and margin container.
   * The parent tag decides which model object receives them.
   */
  private class DirectionAction extends TagAction
  {

      DirectionAction()
      {
          super(new String[]
          {
                  "tblBorders", "pBdr", "tblCellMar", "tcMar", "tcBorders", "pgBorders", "divBdr"

          });
      }

      /**
       * Tag names other than top, left, bottom and right leave side null and are ignored. As with
       * tblInd, the type is always set and w only when present.
       */
      void createMar(HMargin hm, String tagName, Attributes attrs) throws SAXException
      {
          HMarginSide side = null;

          if(tagName.equals("top"))
          {
              side = hm.top;
          }
          else if(tagName.equals("left"))
          {
              side = hm.left;
          }
          else if(tagName.equals("bottom"))
          {
              side = hm.bottom;
          }
          else if(tagName.equals("right"))
          {
              side = hm.right;
          }

          if(side != null)
          {
              side.set_type(CT_TblWidth.getType(attrs));
              if(CT_TblWidth.isWDefined(attrs))
              {
                  side.set_w(CT_TblWidth.getW(attrs));
              }
          }
      }

      /**
       * Side names outside the six listed are ignored. The pBdr of the paragraph on top of pPrs
       * receives the border.
       */
      void createPBdrBorder(String tagName, Attributes attrs) throws SAXException
      {
          BorderSide side = null;
          W_pBdr pBdr = pPrs.peek().get_pBdr();

          if(tagName.equals("top"))
          {
              side = pBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = pBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = pBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = pBdr.makeRightBorder();
          }
          else if(tagName.equals("bar"))
          {
              side = pBdr.makeBarBorder();
          }
          else if(tagName.equals("between"))
          {
              side = pBdr.makeBetweenBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }


      void createPgBorder(String tagName, Attributes attrs) throws SAXException
      {
          BorderSide side = null;
          W_pgBorders pgBorder = sectPrs.peek().get_pgBorders();

          if(tagName.equals("top"))
          {
              side = pgBorder.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = pgBorder.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = pgBorder.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = pgBorder.makeRightBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      /**
       * The parent here is always tblBorders, so the grandparent tells whether the borders belong
       * to tblPr or tblPrEx.
       */
      void createTblBorder(String tagName, Attributes attrs) throws SAXException
      {
          W_tblBorders tblBdr = null;

          // get the name of grandparents
          String grandParentName = getNearestGrandParent(tagContext);

          if(grandParentName.equals("tblPr"))
          {
              tblBdr = tblPrs.peek().get_tblBorders();
          }
          else if(grandParentName.equals("tblPrEx"))
          {
              tblBdr = tblPrExs.peek().get_tblBorders();
          }

          // Thrown when the grandparent is neither tblPr nor tblPrEx, or when W_tblBordersAction
          // did not create the borders object first.
          if(tblBdr == null)
              throw new SAXException();

          BorderSide side = null;

          if(tagName.equals("top"))
          {
              side = tblBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = tblBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = tblBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = tblBdr.makeRightBorder();
          }
          else if(tagName.equals("insideH"))
          {
              side = tblBdr.makeInsideHBorder();
          }
          else if(tagName.equals("insideV"))
          {
              side = tblBdr.makeInsideVBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      /**
       * Cell borders also accept the two diagonals, tl2br and tr2bl, which table and paragraph
       * borders do not.
       */
      void createTcBorder(String tagName, Attributes attrs) throws SAXException
      {
          W_tcBorders tcBdr = tcPrs.peek().get_cellBorder();

          BorderSide side = null;

          if(tagName.equals("top"))
          {
              side = tcBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = tcBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = tcBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = tcBdr.makeRightBorder();
          }
          else if(tagName.equals("insideH"))
          {
              side = tcBdr.makeInsideHBorder();
          }
          else if(tagName.equals("insideV"))
          {
              side = tcBdr.makeInsideVBorder();
          }
          else if(tagName.equals("tl2br"))
          {
              side = tcBdr.makeTl2brBorder();
          }
          else if(tagName.equals("tr2bl"))
          {
              side = tcBdr.makeTr2blBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      void fillBdrInfo(BorderSide side, Attributes attrs) throws SAXException
      {
          side.set_val(CT_Border.getVal(attrs));
          // The colour is resolved against the document theme through clrSchemeMapping.
          side.set_color(CT_Border.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
          // the line width is given in eighths of a point
          if(CT_Border.isSzDefined(attrs))
          {
              // Dividing by 8.0 keeps the fraction; for example, sz="4" gives 0.5 and sz="12"
              // gives 1.5.
              side.set_sz(CT_Border.getSz(attrs) / 8.0);
          }
          if(CT_Border.isSpaceDefined(attrs))
          {
              side.set_space(CT_Border.getSpace(attrs));
          }
          if(CT_Border.isShadowDefined(attrs))
          {
              side.set_shadow(CT_Border.getShadow(attrs));
          }
          if(CT_Border.isFrameDefined(attrs))
          {
              side.set_frame(CT_Border.getFrame(attrs));
          }

      }

      public void start(String thisTagName, Attributes attrs) throws SAXException
      {
          // Only the direct parent is checked here. Table margins and borders need the grandparent
          // as well to pick between tblPr and tblPrEx.
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblBorders"))
          {
              createTblBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("pBdr"))
          {
              createPBdrBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("tblCellMar"))
          {
              W_tblCellMar tblCellMar = null;

              // get the name of grandparents
              String grandParentName = getNearestGrandParent(tagContext);
              if(grandParentName.equals("tblPr"))
              {
                  tblCellMar = tblPrs.peek().get_tblCellMar();
              }
              else if(grandParentName.equals("tblPrEx"))
              {
                  tblCellMar = tblPrExs.peek().get_tblCellMar();
              }

              // Thrown when the grandparent is neither tblPr nor tblPrEx, or when
              // W_tblCellMarAction has not run for this container.
              if(tblCellMar == null)
                  throw new SAXException();

              createMar(tblCellMar, thisTagName, attrs);
          }
          else if(parentTagName.equals("tcMar"))
          {
              // Cell margins go to the tcPr on top of tcPrs, with the same side handling as table
              // margins.
              createMar(tcPrs.peek().get_tcMar(), thisTagName, attrs);
          }
          else if(parentTagName.equals("tcBorders"))
          {
              createTcBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("pgBorders"))
          {
              createPgBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("divBdr"))
          {
          }
      }
  }


  
}
