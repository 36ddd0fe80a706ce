package com.tf.write.filter.docx.im;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Cnf;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_HMerge;
import com.tf.write.filter.docx.types.CT_Height;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.filter.docx.types.CT_VerticalJc;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds the table, row, cell and section model from WordprocessingML tag events. Each element
 * kind has its own stack because elements of one kind can be open inside each other. A child
 * action always works on the innermost open parent through peek.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    private W_tblStylePr tblStylePr;
    private W_style style;
    private Stack<AML_annotation> annotations = new Stack();
    private Stack<W_sectPr> sectPrs = new Stack();
    private Stack<W_tblPr> tblPrs = new Stack();
    private Stack<W_tblPrEx> tblPrExs = new Stack();
    private Stack<W_trPr> trPrs = new Stack();
    private Stack<W_tcPr> tcPrs = new Stack();
    private Stack<W_pPr> pPrs = new Stack();
    private Stack<W_tbl> tbls = new Stack();
    private Stack<W_tr> trs = new Stack();
    private Stack<W_tc> tcs = new Stack();
    /**
     * Holds the names of the currently open elements. getNearestParent reads it to choose which
     * stack or field a child writes to.
     */
    private Stack<String> tagContext;

    private abstract class TblPrTagAction extends TagAction {

       /**
        * The names given to TagAction list the parents an action handles. Subclasses compare
        * getNearestParent against these same names in start and end.
        */
       TblPrTagAction() {
           super(new String[]{"tblPr"});
       }
    }

    private class W_vAlignAction extends TagAction {

       W_vAlignAction() {
           super(new String[]{"tcPr", "sectPr"});
       }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Parents other than tcPr and sectPr are ignored.
            String p = getNearestParent(tagContext);
            int val = CT_VerticalJc.getVal(attrs);

            // For a cell, the value is stored as a bare int. For a section, it is wrapped in a new
            // W_vAlign that replaces any earlier one.
            if (p.equals("tcPr")) {

                tcPrs.peek().set_vAlign_val(val);

            } else if (p.equals("sectPr")) {

                W_vAlign aVAlign = new W_vAlign();
                aVAlign.set_val(val);
                sectPrs.peek().set_vAlign(aVAlign);

            }
        }
    }

    private class W_tcWAction extends TcPrTagAction {

        private W_tcWAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // The type is always written. The width is written only when the w attribute is
            // present, so a missing w leaves the earlier width in the tcPr.
            tcPrs.peek().set_tcW_type(CT_TblWidth.getType(attrs));

            if (CT_TblWidth.isWDefined(attrs)) {

                tcPrs.peek().set_tcW_w(CT_TblWidth.getW(attrs));

            }
        }
    }

    private class W_tcMarAction extends TcPrTagAction {

        private W_tcMarAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            W_tcMar aTcMar = new W_tcMar();
            tcPrs.peek().set_tcMar(aTcMar);
        }
    }

    private class W_tcFitTextAction extends TcPrTagAction {

        private W_tcFitTextAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean val = CT_OnOff.getVal(attrs);
            tcPrs.peek().set_tcFitText(val);
        }
    }

    private class W_tcBordersAction extends TcPrTagAction {

        private W_tcBordersAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            W_tcBorders aTcBorders = new W_tcBorders();
            tcPrs.peek().set_cellBorder(aTcBorders);
        }
    }

    private class W_noWrapAction extends TcPrTagAction {

        private W_noWrapAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            boolean value = CT_OnOff.getVal(attrs);
            tcPrs.peek().set_noWrap(value);
        }
    }

    private class W_hMergeAction extends TcPrTagAction {

        private W_hMergeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            tcPrs.peek().set_hmerge(CT_HMerge.getVal(attrs));
        }
    }

    private class W_gridSpanAction extends TcPrTagAction {

        private W_gridSpanAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tcPrs.peek().set_gridSpan(value);
        }
    }

    private abstract class TcPrTagAction extends TagAction {

        TcPrTagAction() {
            super(new String[]{"tcPr"});
        }
    }

    private class W_tcPrChangeAction extends TblPrTagAction {

        private W_tcPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            // Pops only under the same parent test that start uses to create the annotation. The
            // two tests must stay identical or the annotation stack goes out of step.
            if (getNearestParent(tagContext).equals("tcPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // The revision annotation is attached to the innermost tcPr, and its content is set
            // before handleNewAnnotation receives it.
            if (getNearestParent(tagContext).equals("tcPr")) {
                HPropFormatting aPropFormatting = new HPropFormatting();
                tcPrs.peek().set_annotation(aPropFormatting);
                aPropFormatting.setContent(new HTblCellPropContent());
                handleNewAnnotation(aPropFormatting, attrs);
            }

            // The base start runs after the annotation exists, for both matching and non-matching
            // parents.
            super.start(namespace, attrs);
        }
    }

    private class W_tcPrAction extends TagAction {

        W_tcPrAction() {
            super(new String[]{"tc", "style", "tblStylePr", "tcPrChange"});
        }

        public void end(String namespace) throws SAXException {

            // Pops on every end without checking the parent. That works only because start pushes
            // before it checks the parent, so each tcPr start and end stay paired.
            tcPrs.pop();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            W_tcPr aTcPr = new W_tcPr();
            // Pushed before the parent dispatch so child actions such as tcW and vAlign can peek
            // it. This happens even when the parent matches no branch, which keeps the pop in end
            // balanced.
            tcPrs.add(aTcPr);

            String p = getNearestParent(tagContext);

            // Under tcPrChange, the open annotation's content must be the HTblCellPropContent that
            // W_tcPrChangeAction created. Otherwise the cast fails.
            if (p.equals("tc")) {

                tcs.peek().set_tcPr(aTcPr);

            } else if (p.equals("style")) {

                // A tcPr inside a style is accepted only when a style is open and its type is 2.
                // That style is then cast to StyleTable. Any other case throws and aborts the
                // parse.
                if (style == null || style.getType() != 2) {
                    throw new SAXException();
                }

                ((StyleTable) style).set_tcPr(aTcPr);

            } else if (p.equals("tblStylePr")) {

                // Depends on the tblStylePr field being set while a tblStylePr element is open.
                // This handler only reads it.
                tblStylePr.set_tcPr(aTcPr);

            } else if (p.equals("tcPrChange")) {
                ((HTblCellPropContent) annotations.peek().getContent()).set_tcPr(aTcPr);

            }
        }
    }

    private class W_tcAction extends TagAction {

        W_tcAction() {
            super(new String[]{"tr", "customXml", "sdtContent"});
        }

        public void end(String namespace) throws SAXException {

            // Pops only when the stack is non-empty, so an unmatched end does not throw
            // EmptyStackException.
            if (!tcs.isEmpty()) {
                tcs.pop();
            }
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            String p = getNearestParent(tagContext);

            W_tc aTc = new W_tc();
            // Every cell is pushed so its tcPr can attach to it. Only a cell directly under tr is
            // added to a row. Cells under customXml or sdtContent stay on the stack but belong to
            // no row.
            tcs.add(aTc);

            if (p.equals("tr")) { // table > tr > tc

                trs.peek().add_cell(aTc);

            } else if (p.equals("customXml")) { // table > tr > customXml > tc, ignore customXml

            } else if (p.equals("sdtContent")) { // table > tr > sdt > sdtContent > tc

            }
        }
    }

    private class W_cnfStyleAction extends TagAction {

       W_cnfStyleAction() {
           super(new String[]{"pPr", "tcPr", "trPr"});
       }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String p = getNearestParent(tagContext);
            String val = CT_Cnf.getVal(attrs);

            if (p.equals("pPr")) {
                pPrs.peek().set_cnfStyle(val);
            } else if (p.equals("tcPr")) {
                tcPrs.peek().set_cnfStyle(val);
            } else if (p.equals("trPr")) {
                trPrs.peek().set_cnfStyle(val);
            }
        }
    }

    private class W_wBeforeAction extends TrPrTagAction {

        private W_wBeforeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Unlike tcW, both type and w are read without checking whether w is present.
            W_wBefore wBefore = new W_wBefore(CT_TblWidth.getType(attrs), CT_TblWidth.getW(attrs));

            trPrs.peek().set_wBefore(wBefore);
        }
    }

    private class W_wAfterAction extends TrPrTagAction {

        private W_wAfterAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            W_wAfter wAfter = new W_wAfter(CT_TblWidth.getType(attrs), CT_TblWidth.getW(attrs));

            trPrs.peek().set_wAfter(wAfter);
        }
    }

    private class W_trPrChangeAction extends TrPrTagAction {

        private W_trPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            // Must match the test in start so the annotation stack stays balanced.
            if (getNearestParent(tagContext).equals("trPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

           // The row revision gets HTblRowPropContent. A nested trPr under trPrChange casts to
           // that type.
           if (getNearestParent(tagContext).equals("trPr")) {

               HPropFormatting aPropFormatting = new HPropFormatting();
               trPrs.peek().set_annotationFormatting(aPropFormatting);
               aPropFormatting.setContent(new HTblRowPropContent());

               handleNewAnnotation(aPropFormatting,  attrs);
           }

           super.start(namespace, attrs);
        }
    }

    private class W_trHeightAction extends TrPrTagAction {

        private W_trHeightAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Each attribute is written only when present, so a trHeight without hRule leaves the
            // earlier rule unchanged.
            if (CT_Height.isHRuleDefined(attrs)) {

                int hRule = CT_Height.getHRule(attrs);

                trPrs.peek().set_trHeight_h_rule(hRule);
            }

            if (CT_Height.isValDefined(attrs)) {

                int val = CT_Height.getVal(attrs);

                trPrs.peek().set_trHeight_val(val);
            }
        }
    }

    private class W_tblHeaderAction extends TrPrTagAction {

        private W_tblHeaderAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean value = CT_OnOff.getVal(attrs);

            trPrs.peek().set_tblHeader(value);
        }
    }

    private class W_gridBeforeAction extends TrPrTagAction {

        private W_gridBeforeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            trPrs.peek().set_gridBefore(value);
        }
    }

    private class W_gridAfterAction extends TrPrTagAction {

        private W_gridAfterAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            trPrs.peek().set_gridAfter(value);
        }
    }

    private class W_cantSplitAction extends TrPrTagAction {

        private W_cantSplitAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean value = CT_OnOff.getVal(attrs);

            trPrs.peek().set_cantSplit(value);
        }
    }

    private abstract class TrPrTagAction extends TagAction {

        TrPrTagAction() {
            super(new String[]{"trPr"});
        }
    }

    private class W_trPrAction extends TagAction {

        W_trPrAction() {
            super(new String[]{"tr", "style", "tblStylePr", "trPrChange"});
        }

        public void end(String namespace) throws SAXException {

            trPrs.pop();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            W_trPr aTrPr = new W_trPr();
            // Pushed before dispatch, and end pops without a check, so every start must push
            // regardless of the parent.
            trPrs.add(aTrPr);

            String p = getNearestParent(tagContext);

            if (p.equals("tr")) {

                trs.peek().set_trPr(aTrPr);

            } else if (p.equals("style")) {

                // A trPr inside a style follows the same rule as tcPr: only an open style of type
                // 2, cast to StyleTable. Anything else throws.
                if (style == null || style.getType() != 2) {
                    throw new SAXException();
                }

                ((StyleTable) style).set_trPr(aTrPr);

            } else if (p.equals("tblStylePr")) {

                tblStylePr.set_trPr(aTrPr);

            } else if (p.equals("trPrChange")) {
                ((HTblRowPropContent) annotations.peek().getContent()).set_trPr(aTrPr);

            }
        }
    }

    private class W_trAction extends TagAction {

        W_trAction() {
            super(new String[]{"tbl", "customXml", "sdtContent"});
        }

        public void end(String namespace) throws SAXException {

            // Same guard as for cells: an unmatched end is ignored.
            if (!trs.isEmpty()) {
                trs.pop();
            }
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String p = getNearestParent(tagContext);

            W_tr aTr = new W_tr();
            // Every row is pushed so trPr and tc can attach to it. Only a row directly under tbl
            // is added to the table. Rows under customXml or sdtContent reach no table.
            trs.add(aTr);

            if (p.equals("tbl")) { // table > tr
                tbls.peek().add_row(aTr);
            } else if (p.equals("customXml")) { // table > customXml > tr, ignore customXml

            } else if (p.equals("sdtContent")) { // table > sdt > sdtContent > tr

            }
        }
    }

    private class W_tblWAction extends TblPrTagAction {

        private W_tblWAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Any parent other than tblPrEx writes to the innermost tblPr. Only tblPrEx redirects
            // the width to the row exception stack.
            if (!getNearestParent(tagContext).equals("tblPrEx")) {
                tblPrs.peek().set_tblW_type(CT_TblWidth.getType(attrs));
                tblPrs.peek().set_tblW_w(CT_TblWidth.getW(attrs));
            } else {
                tblPrExs.peek().set_tblW_type(CT_TblWidth.getType(attrs));
                int val = CT_TblWidth.getW(attrs);
                tblPrExs.peek().set_tblW_w(val);
            }
        }
    }

    private class W_tblStyleRowBandSizeAction extends TblPrTagAction {

       private W_tblStyleRowBandSizeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tblPrs.peek().set_tblStyleRowBandSize(value);
        }
    }

    private class W_tblStyleColBandSizeAction extends TblPrTagAction {

       private W_tblStyleColBandSizeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tblPrs.peek().set_tblStyleColBandSize(value);
        }
    }

    private class W_tblStyleAction extends TblPrTagAction {

        private W_tblStyleAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String value = CT_String.getVal(attrs);

            tblPrs.peek().set_tblStyle(value);
        }
    }

    private class W_tblPrChangeAction extends TblPrTagAction {

        private W_tblPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            // Must match the test in start so the annotation stack stays balanced.
            if (getNearestParent(tagContext).equals("tblPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

           // The table revision gets HTablePropContent, attached to the innermost tblPr.
           if (getNearestParent(tagContext).equals("tblPr")) {

               HPropFormatting aPropFormatting = new HPropFormatting();
               tblPrs.peek().set_annotation(aPropFormatting);
               aPropFormatting.setContent(new HTablePropContent());

               handleNewAnnotation(aPropFormatting,  attrs);
           }

           super.start(namespace, attrs);
        }
    }
}
