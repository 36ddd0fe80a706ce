package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_FramePr;
import com.tf.write.filter.docx.types.CT_Ind;
import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_Style;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WordprocessingMLHandler implements NSHandler, VMLCallback {
    
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();
    private Stack<W_pPr> pPrs = new Stack<W_pPr>();
    private Stack<W_r> rs = new Stack<W_r>();
    private Stack<W_p> ps = new Stack<W_p>();

    private Stack<String> tagContext;

    private W_style style;
    private W_t t;
    private W_lvl lvl;
    private W_tblStylePr tblStylePr;
    private W_delText delText;
    private W_delText delInstrText;
    private W_pPr pPrDefault;
    private W_rPr rPrDefault;
    private W_listDef listDef;
    private W_list list;
    private ArrayList<StyleParagraph> paraStyles = new ArrayList<StyleParagraph>();
    private W_wordDocument doc;

    private static final IShape.Key Z_KEY = new IShape.Key(
            "0x000x010x020x03WriteProperty0x000x010x020x03", "Z-INDEX", new Integer(0));

    private static class ZIndexComparator implements Comparator<IShape> {

        public int compare(IShape o1, IShape o2) {
            // Orders shapes by the Integer stored under Z_KEY, ascending, so a lower value sorts
            // first.
            return ((Integer) o1.get(Z_KEY)).compareTo((Integer) o2.get(Z_KEY));
        }
    }

    private abstract class PPrTagAction extends TagAction {
        PPrTagAction() {
            super(new String[] { "pPr" });
        }

    }

    private class W_autoSpaceDEAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_autoSpaceDE(CT_OnOff.getVal(attr));
        }
    }

    private class W_autoSpaceDNAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_autoSpaceDN(CT_OnOff.getVal(attr));
        }
    }

    private class W_adjustRightIndAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_adjustRightInd(CT_OnOff.getVal(attr));
        }
    }

    private class W_contextualSpacingAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_contextualSpacing(CT_OnOff.getVal(attr));
        }
    }

    private class W_bidiAction extends TagAction {
        W_bidiAction() {
            super(new String[] { "pPr", "sectPr" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // bidi is stored on whichever of pPr or sectPr is the nearest enclosing tag.
            final String p = getNearestParent(tagContext);
            if (p.equals("pPr")) {
                pPrs.peek().set_bidi(CT_OnOff.getVal(attr));
            } else if (p.equals("sectPr")) {
                sectPrs.peek().set_bidi(CT_OnOff.getVal(attr));
            }
        }
    }

    private class W_indAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            // Within each pair the character-unit attribute takes precedence over the plain one,
            // and the second argument records which was used: 1 for chars, 0 otherwise.
            if (CT_Ind.isLeftCharsDefined(attr)) {
                pPrs.peek().set_left(CT_Ind.getLeftChars(attr), 1);
            } else if (CT_Ind.isLeftDefined(attr)) {
                pPrs.peek().set_left(CT_Ind.getLeft(attr), 0);
            }

            if (CT_Ind.isRightCharsDefined(attr)) {
                pPrs.peek().set_right(CT_Ind.getRightChars(attr), 1);
            } else if (CT_Ind.isRightDefined(attr)) {
                pPrs.peek().set_right(CT_Ind.getRight(attr), 0);
            }

            // Hanging wins over firstLine and is stored as a negative first-line indent, e.g.
            // hanging="360" becomes set_first_line(-360, 0). The four branches are exclusive, so
            // only one value is kept.
            if (CT_Ind.isHangingCharsDefined(attr)) {
                pPrs.peek().set_first_line(-CT_Ind.getHangingChars(attr), 1);
            } else if (CT_Ind.isHangingDefined(attr)) {
                pPrs.peek().set_first_line(-CT_Ind.getHanging(attr), 0);
            } else if (CT_Ind.isFirstLineCharsDefined(attr)) {
                pPrs.peek().set_first_line(CT_Ind.getFirstLineChars(attr), 1);
            } else if (CT_Ind.isFirstLineDefined(attr)) {
                pPrs.peek().set_first_line(CT_Ind.getFirstLine(attr), 0);
            }
        }
    }

    private class W_framePrAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            final W_framePr framePr = new W_framePr();
            // The frame is attached to the open pPr before its attributes are read, so the pPr
            // always gets a frame even when no attribute is present.
            pPrs.peek().set_framePr(framePr);

            if (CT_FramePr.isDropCapDefined(attr)) {
                framePr.set_drop_cap(CT_FramePr.getDropCap(attr));
            }
            if (CT_FramePr.isLinesDefined(attr)) {
                framePr.set_lines(CT_FramePr.getLines(attr));
            }
            if (CT_FramePr.isWDefined(attr)) {
                framePr.set_w(CT_FramePr.getW(attr));
            }
            if (CT_FramePr.isHDefined(attr)) {
                // Each attribute is copied only when present, so any attribute the element omits
                // keeps the value a new W_framePr starts with.
                framePr.set_w(CT_FramePr.getH(attr));
            }
            if (CT_FramePr.isVSpaceDefined(attr)) {
                framePr.set_vspace(CT_FramePr.getVSpace(attr));
            }
            if (CT_FramePr.isHSpaceDefined(attr)) {
                framePr.set_hspace(CT_FramePr.getHSpace(attr));
            }
            if (CT_FramePr.isWrapDefined(attr)) {
                framePr.set_wrap(CT_FramePr.getWrap(attr));
            }
            if (CT_FramePr.isHAnchorDefined(attr)) {
                framePr.set_hanchor(CT_FramePr.getHAnchor(attr));
            }
            if (CT_FramePr.isVAnchorDefined(attr)) {
                framePr.set_vanchor(CT_FramePr.getVAnchor(attr));
            }
            if (CT_FramePr.isXDefined(attr)) {
                framePr.set_x(CT_FramePr.getX(attr));
            }
            if (CT_FramePr.isXAlignDefined(attr)) {
                framePr.set_x_align(CT_FramePr.getXAlign(attr));
            }
            if (CT_FramePr.isYDefined(attr)) {
                framePr.set_y(CT_FramePr.getY(attr));
            }
            if (CT_FramePr.isYAlignDefined(attr)) {
                framePr.set_y_align(CT_FramePr.getYAlign(attr));
            }
            if (CT_FramePr.isHRuleDefined(attr)) {
                framePr.set_h_rule(CT_FramePr.getHRule(attr));
            }
            if (CT_FramePr.isAnchorLockDefined(attr)) {
                framePr.set_anchor_lock(CT_FramePr.getAnchorLock(attr));
            }
        }
    }

    private class W_pPrAction extends TagAction {
        W_pPrAction() {
            super(new String[] { "p", "style", "lvl", "pPrChange",
                    "tblStylePr", "pPrDefault" });
        }

        /**
         * The pPr is pushed here and popped in end, so actions for its child elements reach it
         * through pPrs.peek() while it is open.
         */
        public void start(String uri, Attributes attr) throws SAXException {
            W_pPr pPr_ = new W_pPr();
            pPrs.add(pPr_);

            String p = getNearestParent(tagContext);
            if (p.equals("p")) {
                ps.peek().set_pPr(pPr_, false);
            } else if (p.equals("style")) {
                // Only styles with a nonzero type can hold a pPr; a pPr under a missing or type-0
                // style aborts the parse.
                if (style == null || style.getType() == 0) {
                    throw new SAXException();
                }

                // Type 2 is a table style and type 3 a list style; every other type, including 1,
                // is treated as a paragraph style.
                switch (style.getType()) {
                case 2:
                    ((StyleTable) style).set_pPr(pPr_);
                    break;
                case 3:
                    ((StyleList) style).set_pPr(pPr_);
                    break;
                default:
                    ((StyleParagraph) style).set_pPr(pPr_);
                    break;
                }
            } else if (p.equals("lvl")) {
                lvl.set_pPr(pPr_);
            } else if (p.equals("pPrChange")) {
                // Under pPrChange the innermost open annotation must hold an HParaPropContent, or
                // this cast throws.
                final HParaPropContent content = (HParaPropContent) annotations.peek().getContent();
                content.set_pPr(pPr_);
            } else if (p.equals("tblStylePr")) {
                tblStylePr.set_pPr(pPr_);
            } else if (p.equals("pPrDefault")) {
                pPrDefault = pPr_;
            }
        }

        public void end(String uri) throws SAXException {
            pPrs.pop();
        }
    }

    private class W_rsidAction extends TagAction {
        W_rsidAction() {
            super(new String[] { "style", "rsids" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            final String p = getNearestParent(tagContext);

            if (p.equals("style")) {
                // The long value is narrowed to int, so only its low 32 bits are kept, e.g.
                // 0xFFFFFFFF becomes -1.
                style.set_rsid((int) CT_LongHexNumber.getVal(attr));
            } else if (p.equals("rsids")) {
                // ignored
            }
        }
    }

    private class W_hiddenAction extends TagAction {
        W_hiddenAction() {
            super(new String[] { "style", "trPr" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            final String p = getNearestParent(tagContext);

            if (p.equals("style")) {
                style.set_hidden(CT_OnOff.getVal(attr));
            } else if (p.equals("trPr")) {
                // ignored
            }
        }
    }

    private abstract class StyleTagAction extends TagAction {
        StyleTagAction() {
            super(new String[] { "style" });
        }
    }

    private class W_personalAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personal(CT_OnOff.getVal(attr));
        }
    }

    private class W_personalComposeAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personalCompose(CT_OnOff.getVal(attr));
        }
    }

    private class W_personalReplyAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personalReply(CT_OnOff.getVal(attr));
        }
    }

    private class W_semiHiddenAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_semiHidden(CT_OnOff.getVal(attr));
        }
    }

    private class W_autoRedefineAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_autoRedefine(CT_OnOff.getVal(attr));
        }
    }

    private class W_linkAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_link(CT_String.getVal(attr));
        }
    }

    private class W_nextAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_next(CT_String.getVal(attr));
        }
    }

    private class W_basedOnAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_basedOn(CT_String.getVal(attr));
        }
    }

    private class W_aliasesAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_aliases(CT_String.getVal(attr));
        }
    }

    private class W_nameAction extends TagAction {
        W_nameAction() {
            super(new String[] { "style", "abstractNum" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // The name goes to the open style or to the open abstractNum's list definition,
            // depending on the nearest parent.
            final String parent = getNearestParent(tagContext);
            if (parent.equals("style")) {
                style.set_name(CT_String.getVal(attr));
            } else if (parent.equals("abstractNum")) {
                listDef.set_name(CT_String.getVal(attr));
            }
        }
    }

    private class W_styleAction extends TagAction {
        W_styleAction() {
            super(new String[] { "styles" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            style = W_style.createStyle(CT_Style.getType(attr));
            if (CT_Style.isDefaultDefined(attr)) {
                style.set_default(CT_Style.getDefault(attr));
            }
            if (CT_Style.isStyleIdDefined(attr)) {
                style.set_styleId(CT_Style.getStyleId(attr));

                // Only paragraph styles (type 1) with a styleId are collected for the default pass
                // in W_stylesAction. Every style is still added to the document.
                if (style.getType() == 1) {
                    paraStyles.add((StyleParagraph) style);
                }
            }

            doc.addStyle(style);
        }

        public void end(String uri) throws SAXException {
            // Cleared so the style-level actions only ever see the style element that is currently
            // open.
            style = null;
        }
    }

    /*
     * W_stylesAction
     * 
     * Paragraph styles that have no based-on are given properties from the
     * <pPrDefault> and <rPrDefault> if they don't have those properties.
     */
    private class W_stylesAction extends TagAction {

        W_stylesAction() {
            super(null);
        }

        private void overridePPr(PropertyKey key,
                ArrayList<StyleParagraph> paras) {
            for (int i = 0; i < paras.size(); i++) {
                final StyleParagraph sp = paras.get(i);
                if (sp.get_pPr() == null) {
                    sp.set_pPr(new W_pPr());
                }

                // Only properties the style sets itself are checked, ignoring inheritance, so a
                // value the style defines directly is never overwritten by the default.
                if (!sp.get_pPr().containsPropertyIgnoreInheritance(key)) {
                    sp.get_pPr().setPropertyIgnoreInheritance(key,
                            pPrDefault.getProperty(key));
                }
            }
        }

        private void overrideRPr(PropertyKey key,
                ArrayList<StyleParagraph> paras) {
            for (int i = 0; i < paras.size(); i++) {
                final StyleParagraph sp = paras.get(i);
                if (sp.get_rPr() == null) {
                    // A style without an rPr gets a fresh one to receive the defaults.
                    final W_rPr rPr = new W_rPr();
                    // Drops snapToGrid from the fresh rPr so it counts as unset and can take the
                    // default value like any other key.
                    rPr.removeProperty(W_rPr.PROP_KEY_snapToGrid);
                    sp.set_rPr(rPr);
                }

                if (!sp.get_rPr().containsPropertyIgnoreInheritance(key)) {
                    sp.get_rPr().setPropertyIgnoreInheritance(key,
                            rPrDefault.getProperty(key));
                } else if (key == W_rPr.PROP_KEY_rFonts) {
                    final W_rFonts rFonts = rPrDefault.get_rFonts();
                    final W_rFonts rFonts_ = sp.get_rPr().get_rFonts();
                    
                    if (rFonts.get_ascii() != null
                            && rFonts_.get_ascii() == null) {
                        rFonts_.set_ascii(rFonts.get_ascii());
                    }
                    if (rFonts.get_cs() != null
                            && rFonts_.get_cs() == null) {
                        rFonts_.set_cs(rFonts.get_cs());
                    }
                    if (rFonts.get_fareast() != null
                            && rFonts_.get_fareast() == null) {
                        rFonts_.set_fareast(rFonts.get_fareast());
                    }
                    if (rFonts.get_h_ansi() != null
                            && rFonts_.get_h_ansi() == null) {
                        rFonts_.set_h_ansi(rFonts.get_h_ansi());
                    }
                    if (rFonts.get_hint() != null
                            && rFonts_.get_hint() == null) {
                        rFonts_.set_hint(rFonts.get_hint());
                    }
                }
            }
        }

        /**
         * Runs after the styles element closes, when every paragraph style has been collected and
         * pPrDefault and rPrDefault hold whatever was read.
         */
        public void end(String uri) throws SAXException {
            final ArrayList<StyleParagraph> docStyles = new ArrayList<StyleParagraph>(
                    paraStyles.size());

            // document styles are those that have no based-on
            for (int i = 0; i < paraStyles.size(); i++) {
                final StyleParagraph sp = paraStyles.get(i);

                // Styles with a basedOn are left out; they keep reaching the defaults through the
                // style they are based on.
                if (sp.get_basedOn() == null) {
                    docStyles.add(sp);
                }
            }

            // Nothing is applied when a default is missing or empty; each remaining key is applied
            // to every base style in turn.
            if (rPrDefault != null && rPrDefault.getPropertyCount() > 0) {
                final Enumeration<Object> rPrKeys = rPrDefault.getKeys();
                
                while (rPrKeys.hasMoreElements()) {
                    overrideRPr((PropertyKey) rPrKeys.nextElement(), docStyles);
                }
            }

            if (pPrDefault != null && pPrDefault.getPropertyCount() > 0) {
                final Enumeration<Object> pPrKeys = pPrDefault.getKeys();
                
                while (pPrKeys.hasMoreElements()) {
                    overridePPr((PropertyKey) pPrKeys.nextElement(), docStyles);
                }
            }
        }
    }

    private class TextAction extends TagAction {
        TextAction() {
            super(new String[] { "t", "fldData", "instrText", "delText" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // The uri argument is what gets appended as text here, and the target depends on which
            // listed parent is nearest.
            final String p = getNearestParent(tagContext);

            if (p.equals("t")) {
                t.append_text(uri);
            } else if (p.equals("delText")) {
                delText.append_text(uri);
            } else if (p.equals("delInstrText")) {
                delInstrText.append_text(uri);
            } else if (p.equals("fldData")) {
                // field data is skipped
            } else if (p.equals("instrText")) {
                IRunContent content = rs.peek().getContent();
                
                // Consecutive instrText chunks in one run are concatenated into a single
                // W_instrText2. Any other content already on the run is replaced by a new one.
                if (content == null || !(content instanceof W_instrText2)) {
                    content = new W_instrText2();
                    
                    rs.peek().setContent(content);
                }

                if (content instanceof W_instrText2) {
                    ((W_instrText2) content).append_instrText(uri);
                } else {
                    throw new SAXException("xml structure crashed");
                }
            }
        }
    }
}
