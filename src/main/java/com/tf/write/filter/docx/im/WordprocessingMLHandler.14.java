package com.tf.write.filter.docx.im;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_Jc;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_Shd;
import com.tf.write.filter.docx.types.CT_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.CT_Spacing;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TabStop;
import com.tf.write.filter.docx.types.CT_TextAlignment;
import com.tf.write.filter.docx.types.CT_TextDirection;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Namespace handler for WordprocessingML elements. Each open container element keeps its property
 * object on its own stack, so the top of a stack is always the innermost open one. Child tag
 * actions write into that top object.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    private W_listPr listPr;
    private W_lvl lvl;
    private W_rPr rPrDefault;
    private W_style style;
    private W_tblStylePr tblStylePr;

    private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();

    /**
     * These stacks let nested tables, paragraphs and runs each get their own properties. When the
     * inner element closes, the outer element's properties are on top again.
     */
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();
    private Stack<W_tblPr> tblPrs = new Stack<W_tblPr>();
    private Stack<W_tblPrEx> tblPrExs = new Stack<W_tblPrEx>();
    private Stack<W_trPr> trPrs = new Stack<W_trPr>();
    private Stack<W_tcPr> tcPrs = new Stack<W_tcPr>();
    private Stack<W_pPr> pPrs = new Stack<W_pPr>();
    private Stack<W_rPr> rPrs = new Stack<W_rPr>();
    private Stack<W_r> rs = new Stack<W_r>();
    private DocxHandler mainHandler;
    private Stack<String> tagContext;

    //tagActions
    private abstract class PPrTagAction extends TagAction {
        PPrTagAction() {
            super(new String[] { "pPr" });
        }
    }

    /**
     * Builds a run-properties object and attaches it to whichever listed parent is nearest in the
     * tag context.
     */
    private class W_rPrAction extends TagAction {
        W_rPrAction() {
            super(new String[] { "r", "pPr", "style", "lvl", "tblStylePr", "rPrChange", "sdtPr", "sdtEndPr", "rPrDefault", "del", "ins", "ctrlPr" });
        }

        @Override
        public void end(String localName) throws SAXException {
            // This balances the push in start(). The pop runs for every parent, including the ones
            // where the new object is not attached anywhere.
            rPrs.pop();
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            W_rPr rPr = new W_rPr();
            // A fresh rPr drops its snapToGrid entry. After that, only an explicit snapToGrid
            // child element sets that property.
            rPr.removeProperty(W_rPr.PROP_KEY_snapToGrid);
            // The push comes before attaching, so it happens for every parent. Child elements such
            // as spacing or shd always find a target, even under sdtPr, del, ins or ctrlPr.
            rPrs.add(rPr);
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("r")) {
                rs.peek().set_rPr(rPr, false);
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_rPr(rPr, false);
            } else if (parent.equals("style")) {
                // Type 3 cannot carry run properties here. A missing style is rejected in the same
                // way.
                if (style == null || style.getType() == 3) {
                    throw new SAXException();
                }
                // 0: character style, 2: table style, anything else: paragraph style
                switch (style.getType()) {
                    // The casts rely on the style object's class matching its type code. A
                    // mismatch throws ClassCastException.
                    case 0 :
                        ((StyleCharacter) style).set_rPr(rPr);
                        break;
                    case 2 :
                        ((StyleTable) style).set_rPr(rPr);
                        break;
                    default :
                        ((StyleParagraph) style).set_rPr(rPr);
                        break;
                }
            } else if (parent.equals("lvl")) {
                lvl.set_rPr(rPr);
            } else if (parent.equals("tblStylePr")) {
                tblStylePr.set_rPr(rPr);
            } else if (parent.equals("rPrChange")) {
                // The innermost open annotation must hold HRunPropContent, or this cast fails.
                HRunPropContent rPrc = (HRunPropContent)annotations.peek().getContent();
                rPrc.set_rPr(rPr);
            } else if (parent.equals("sdtPr") || parent.equals("sdtEndPr")) {

            } else if (parent.equals("rPrDefault")) {
                // If rPrDefault appears more than once, the last one wins.
                rPrDefault = rPr;
            } else if (parent.equals("del") || parent.equals("ins")) {

            } else if (parent.equals("ctrlPr")) {

            }
        }
    }

    private class W_wordWrapAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_wordWrap(CT_OnOff.getVal(atts));
        }
    }

    private class W_widowControlAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_widowControl(CT_OnOff.getVal(atts));
        }
    }

    private class W_topLinePunctAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_topLinePunct(CT_OnOff.getVal(atts));
        }
    }

    /**
     * Paragraphs store the raw direction value. Cells and sections wrap the same value in a
     * W_textFlow.
     */
    private class W_textDirectionAction extends TagAction {
        W_textDirectionAction() {
            super(new String[] { "pPr", "tcPr", "sectPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_textDirection(CT_TextDirection.getVal(atts));
            } else if (parent.equals("tcPr")) {
                tcPrs.peek().set_textFlow(new W_textFlow(CT_TextDirection.getVal(atts)));
            } else if (parent.equals("sectPr")) {
                sectPrs.peek().set_textFlow(new W_textFlow(CT_TextDirection.getVal(atts)));
            }
        }
    }

    private class W_textAlignmentAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_textAlignment(CT_TextAlignment.getVal(atts));
        }
    }

    /**
     * The same tag means two things. Inside a run it is tab content with no attributes read.
     * Inside tabs it is a tab stop added to the innermost paragraph properties.
     */
    private class W_tabAction extends TagAction {
        W_tabAction() {
            super(new String[] { "r", "tabs" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            W_tab tab = new W_tab();
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("r")) {
                rs.peek().setContent(tab);
            } else if (parent.equals("tabs")) {
                tab.set_val(CT_TabStop.getVal(atts));
                // The leader is set only when the attribute is present, so the W_tab default stays
                // otherwise.
                if (CT_TabStop.isLeaderDefined(atts)) {
                    tab.set_leader(CT_TabStop.getLeader(atts));
                }
                tab.set_pos(CT_TabStop.getPos(atts));
                pPrs.peek().addTab(tab);
            }
        }
    }

    private class W_suppressOverlapAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_suppressOverlap(CT_OnOff.getVal(atts));
        }
    }

    private class W_suppressLineNumbersAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_supressLineNumbers(CT_OnOff.getVal(atts));
        }
    }

    private class W_suppressAutoHyphensAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_suppressAutoHyphens(CT_OnOff.getVal(atts));
        }
    }

    /**
     * Under rPr the value is a single signed twips measure. Under pPr each attribute is applied
     * only when present.
     */
    private class W_spacingAction extends TagAction {
        W_spacingAction() {
            super(new String[] { "rPr", "pPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_spacing(CT_SignedTwipsMeasure.getVal(atts));
            } else if (parent.equals("pPr")) {
                if (CT_Spacing.isBeforeDefined(atts)) {
                    // The second argument selects the unit: 0 for the absolute value, 2 for the
                    // lines value.
                    pPrs.peek().set_before(CT_Spacing.getBefore(atts), 0);
                }
                if (CT_Spacing.isBeforeLinesDefined(atts)) {
                    // This runs after the absolute value. If both before and beforeLines are
                    // given, the lines value is the one kept.
                    pPrs.peek().set_before(CT_Spacing.getBeforeLines(atts), 2);
                }
                if (CT_Spacing.isBeforeAutospacingDefined(atts)) {
                    pPrs.peek().set_before_autospacing(CT_Spacing.getBeforeAutospacing(atts));
                }
                if (CT_Spacing.isAfterDefined(atts)) {
                    pPrs.peek().set_after(CT_Spacing.getAfter(atts), 0);
                }
                if (CT_Spacing.isAfterLinesDefined(atts)) {
                    // As with before, afterLines overrides after when both are present.
                    pPrs.peek().set_after(CT_Spacing.getAfterLines(atts), 2);
                }
                if (CT_Spacing.isAfterAutospacingDefined(atts)) {
                    pPrs.peek().set_after_autospacing(CT_Spacing.getAfterAutospacing(atts));
                }
                if (CT_Spacing.isLineDefined(atts)) {
                    pPrs.peek().set_line(CT_Spacing.getLine(atts));
                }
                if (CT_Spacing.isLineRuleDefined(atts)) {
                    pPrs.peek().set_line_rule(CT_Spacing.getLineRule(atts));
                }
            }
        }
    }

    private class W_snapToGridAction extends TagAction {
        W_snapToGridAction() {
            super(new String[] { "rPr", "pPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_snapToGrid(CT_OnOff.getVal(atts));
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_snapToGrid(CT_OnOff.getVal(atts));
            }
        }
    }

    /**
     * Shading can belong to runs, paragraphs, cells, tables or table exceptions. Only the nearest
     * of these parents receives it.
     */
    private class W_shdAction extends TagAction {
        W_shdAction() {
            super(new String[] { "rPr", "pPr", "tcPr", "tblPr", "tblPrEx" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            W_shd shd = new W_shd();
            shd.set_val(CT_Shd.getVal(atts));
            // Theme colours are resolved here, at parse time. The main handler's theme and the
            // colour scheme mapping must already be in place, or later changes to them are not
            // seen.
            shd.set_color(CT_Shd.findColor(atts, mainHandler.getTheme(), clrSchemeMapping));
            shd.set_fill(CT_Shd.findFill(atts, mainHandler.getTheme(), clrSchemeMapping));

            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_shd(shd);
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_shd(shd);
            } else if (parent.equals("tcPr")) {
                tcPrs.peek().set_shd(shd);
            } else if (parent.equals("tblPr")) {
                tblPrs.peek().set_shd(shd);
            } else if (parent.equals("tblPrEx")) {
                tblPrExs.peek().set_shd(shd);
            }
        }
    }

    private class W_pStyleAction extends TagAction {
        W_pStyleAction() {
            super(new String[] { "pPr", "lvl" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_pStyle(CT_String.getVal(atts));
            } else if (parent.equals("lvl")) {
                lvl.set_pStyle(CT_String.getVal(atts));
            }
        }
    }

    private class W_pBdrAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // Each pBdr element replaces any earlier border object with a new, empty one.
            pPrs.peek().set_pBdr(new W_pBdr());
        }
    }

    private class W_pageBreakBeforeAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_pageBreakBefore(CT_OnOff.getVal(atts));
        }
    }

    private class W_overflowPunctAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_overflowPunct(CT_OnOff.getVal(atts));
        }
    }

    private class W_outlineLvlAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_outlineLvl(CT_DecimalNumber.getVal(atts));
        }
    }

    /**
     * The numId value is stored as the list's ilfo.
     */
    private class W_numIdAction extends NumPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // listPr is the object created by the enclosing numPr. It is held in a field, not a
            // stack, so each numPr starts a new one.
            listPr.set_ilfo(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_ilvlAction extends NumPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            listPr.set_ilvl(CT_DecimalNumber.getVal(atts));
        }
    }

    /**
     * Listing numPr as the only parent ties numId and ilvl to the list created by W_numPrAction.
     */
    private abstract class NumPrTagAction extends TagAction {
        NumPrTagAction() {
            super(new String[] { "numPr" });
        }
    }

    private class W_numPrAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // A new W_listPr per numPr keeps a paragraph from sharing list settings with an
            // earlier paragraph.
            listPr = new W_listPr();
            pPrs.peek().set_listPr(listPr);
        }
    }

    private class W_mirrorIndentsAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
        }
    }

    private class W_kinsokuAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_kinsoku(CT_OnOff.getVal(atts));
        }
    }

    private class W_keepLinesAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_keepLines(CT_OnOff.getVal(atts));
        }
    }

    private class W_keepNextAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_keepNext(CT_OnOff.getVal(atts));
        }
    }

    /**
     * One justification value is used for paragraphs, tables, table exceptions and rows. Only the
     * nearest listed parent receives it.
     */
    private class W_jcAction extends TagAction {
        W_jcAction() {
            super(new String[] { "pPr", "tblPr", "tblPrEx", "trPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("tblPr")) {
                tblPrs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("tblPrEx")) {
                tblPrExs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("trPr")) {
                trPrs.peek().set_jc(CT_Jc.getVal(atts));
            }
        }
    }
}
