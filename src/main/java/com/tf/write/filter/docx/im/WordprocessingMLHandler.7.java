package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_AbstractNum;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_FldChar;
import com.tf.write.filter.docx.types.CT_Hyperlink;
import com.tf.write.filter.docx.types.CT_Jc;
import com.tf.write.filter.docx.types.CT_Kinsoku;
import com.tf.write.filter.docx.types.CT_Language;
import com.tf.write.filter.docx.types.CT_LevelSuffix;
import com.tf.write.filter.docx.types.CT_LevelText;
import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.docx.types.CT_Lvl;
import com.tf.write.filter.docx.types.CT_LvlLegacy;
import com.tf.write.filter.docx.types.CT_MultiLevelType;
import com.tf.write.filter.docx.types.CT_Num;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_Proof;
import com.tf.write.filter.docx.types.CT_SimpleField;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TrackChangesView;
import com.tf.write.filter.docx.types.CT_View;
import com.tf.write.filter.docx.types.CT_Zoom;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds the W_wordDocument model from WordprocessingML tags. The stacks track the innermost open
 * paragraph, run and hyperlink. The list, listDef and lvl fields hold the element that child tags
 * write into.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    private W_fldChar fldChar;

    private W_list list;

    private W_listDef listDef;

    private W_lvl lvl;

    private CT_Language themeFontLangMapping = new CT_Language();

    /**
     * Innermost open run at the top.
     */
    private Stack<W_r> rs = new Stack<W_r>();

    /**
     * Innermost open hyperlink at the top. Pushed and popped only by W_hyperlinkAction.
     */
    private Stack<W_hlink> hlinks = new Stack<W_hlink>();

    /**
     * Innermost open paragraph at the top.
     */
    private Stack<W_p> ps = new Stack<W_p>();

    private DocxHandler mainHandler;

    private W_wordDocument doc;

    /**
     * Names of the open tags, read by getNearestParent to decide where new content is attached.
     */
    private Stack<String> tagContext;

    /**
     * The tag-name arrays passed to TagAction are the parent names this action is bound to.
     * getNearestParent results are compared against the same names.
     */
    private abstract class SettingsTagAction extends TagAction {
        SettingsTagAction() {
            super(new String[] { "settings" });
        }
    }

    private abstract class RTagAction extends TagAction {
        RTagAction() {
            super(new String[] { "r" });
        }
    }

    private class W_hyperlinkAction extends TagAction {
        W_hyperlinkAction() {
            // Every parent listed here must also be handled in start(), or the link is pushed but
            // attached nowhere.
            super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" });
        }

        public void end(String name) throws SAXException {
            hlinks.pop();
        }

        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            W_hlink __hlink = new W_hlink();
            if (CT_Hyperlink.isAnchorDefined(atts))
                __hlink.set_bookmark(CT_Hyperlink.getAnchor(atts));
            if (CT_Hyperlink.isTgtFrameDefined(atts))
                __hlink.set_target(CT_Hyperlink.getTgtFrame(atts));
            if (CT_Hyperlink.isTooltipDefined(atts))
                __hlink.set_screenTip(CT_Hyperlink.getTooltip(atts));
            if (CT_Hyperlink.isDocLocationDefined(atts))
                __hlink.set_arbLocation(CT_Hyperlink.getDocLocation(atts));
            // The id is looked up in the relationships of the stream being parsed. If there are no
            // relationships, or the id is unknown, dest stays unset.
            if (CT_Hyperlink.isIdDefined(atts)) {
                CT_Relationships __relationship = mainHandler.getCurrentStreamRelationships();
                if (__relationship != null) {
                    CT_Relationship __relation = __relationship.getByID(CT_Hyperlink.getId(atts));
                    if (__relation != null) {
                        __hlink.set_dest(__relation.getTarget().toString());
                    }
                }
            }

            // Inside fldSimple the link goes to the enclosing paragraph at ps.peek(), not into the
            // field.
            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("fldSimple")) {
                ps.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }

            // The link is always pushed, even under a parent where it is not attached, so every
            // end() pop has a matching push. Nested hyperlinks and fields read the innermost open
            // link from hlinks.peek().
            hlinks.add(__hlink);
        }
    }

    private class W_fldSimpleAction extends TagAction {
        W_fldSimpleAction() {
            super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" });
        }

        /**
         * Closes what start() opened. The type 2 run must come after all result runs of the
         * element, so it is added only at end.
         */
        public void end(String name) throws SAXException {
            String pTag = getNearestParent(tagContext);

            W_r field_separator = new W_r();
            field_separator.setContent(new W_fldChar(2));

            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(field_separator);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(field_separator);
            } else if (pTag.equals("fldSimple")) {
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }
        }

        /**
         * Expands a simple field into three runs, in this order: a type 0 fldChar, the instruction
         * text, then a type 1 fldChar. The element's own child runs then follow, and end() adds
         * the closing run. Reordering these breaks the field structure.
         */
        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            // This local shadows the fldChar field, so a simple field never changes the handler's
            // current fldChar.
            W_fldChar fldChar = new W_fldChar(0);
            if (CT_SimpleField.isFldLockDefined(atts))
                fldChar.set_fldLock(CT_SimpleField.getFldLock(atts));
            W_r field_start = new W_r();
            field_start.setContent(fldChar);

            W_r instruction;
            instruction = new W_r();
            instruction.setContent(new W_instrText2(CT_SimpleField.getInstr(atts)));

            W_fldChar field_separator;
            field_separator = new W_fldChar(1);
            W_r instruction_separator;
            instruction_separator = new W_r();
            instruction_separator.setContent(field_separator);

            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(field_start);
                ps.peek().addRunLevelElement(instruction);
                ps.peek().addRunLevelElement(instruction_separator);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(field_start);
                hlinks.peek().addRunLevelElement(instruction);
                hlinks.peek().addRunLevelElement(instruction_separator);
            } else if (pTag.equals("fldSimple")) {
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }

        }
    }

    private class W_fldCharAction extends RTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Kept in a field so it stays the current fldChar after this element.
            fldChar = new W_fldChar(CT_FldChar.getFldCharType(atts));
            if (CT_FldChar.isFldLockDefined(atts)) {
                fldChar.set_fldLock(CT_FldChar.getFldLock(atts));
            }
            // Writes into the innermost open run. If no run is open, Stack.peek throws
            // EmptyStackException.
            rs.peek().setContent(fldChar);
        }
    }

    private class W_abstractNumIdAction extends TagAction {
        W_abstractNumIdAction() {
            super(new String[] { "num" });
        }

        @Override
        public void start(String name, Attributes atts) throws SAXException {
            // Writes into the list created by the most recent num element, so a num must come
            // first.
            list.set_ilst(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_numAction extends NumberingTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            list = new W_list();
            // The list is registered before numId is set. Later children such as abstractNumId
            // mutate this same object.
            doc.get_lists().add_list(list);
            list.set_ilfo(CT_Num.getNumId(atts));
        }
    }

    private class W_suffAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_suff(CT_LevelSuffix.getVal(atts));
        }
    }

    private class W_startAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_start(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_lvlTextAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            // Without val, any earlier lvlText on this level is kept.
            if (CT_LevelText.isValDefined(atts))
                lvl.set_lvlText(CT_LevelText.getVal(atts));
        }
    }

    private class W_lvlRestartAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_lvlRestart(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_lvlJcAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_lvlJc(CT_Jc.getVal(atts));
        }
    }

    private class W_legacyAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            W_legacy legacy = new W_legacy();
            // Attached before its attributes are filled. Because the same object is mutated, the
            // order of these steps does not matter.
            lvl.set_legacy(legacy);
            if (CT_LvlLegacy.isLegacyDefined(atts))
                legacy.set_legacy(CT_LvlLegacy.getLegacy(atts));
            if (CT_LvlLegacy.isLegacySpaceDefined(atts))
                legacy.set_legacySpace(CT_LvlLegacy.getLegacySpace(atts));
            if (CT_LvlLegacy.isLegacyIndentDefined(atts))
                legacy.set_legacyIndent(CT_LvlLegacy.getLegacyIndent(atts));
        }
    }

    private class W_isLglAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_isLgl(CT_OnOff.getVal(atts));
        }
    }

    /**
     * Base for actions that write into the current lvl field.
     */
    private abstract class LvlTagAction extends TagAction {
        LvlTagAction() {
            super(new String[] { "lvl" });
        }
    }

    private class W_lvlAction extends TagAction {
        W_lvlAction() {
            super(new String[] { "abstractNum", "lvlOverride" });
        }

        @Override
        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            // Each lvl replaces the current level, and the LvlTagAction children that follow write
            // into it. Under lvlOverride the level is built but not attached to listDef.
            lvl = new W_lvl();
            lvl.set_ilvl(CT_Lvl.getIlvl(atts));
            if (CT_Lvl.isTplcDefined(atts)) {
                // tplc is read as a long and cast to int, keeping only the low 32 bits. 0x04090001
                // is kept as is, but 0xFFFFFFFF becomes -1.
                lvl.set_tplc((int) CT_Lvl.getTplc(atts));
            }
            if (CT_Lvl.isTentativeDefined(atts)) {
                lvl.set_tentative(CT_Lvl.getTentative(atts));
            }
            if (pTag.equals("abstractNum")) {
                listDef.addLVL(lvl);
            } else if (pTag.equals("lvlOverride")) {
            }
        }
    }

    private class W_numStyleLinkAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_listStyleLink(CT_String.getVal(atts));
        }
    }

    private class W_styleLinkAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_styleLink(CT_String.getVal(atts));
        }
    }

    private class W_tmplAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Same long-to-int cast as tplc, so values above Integer.MAX_VALUE wrap to negative.
            listDef.set_tmpl((int) CT_LongHexNumber.getVal(atts));
        }
    }

    private class W_multiLevelTypeAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_plt(CT_MultiLevelType.getVal(atts));
        }
    }

    private class W_nsidAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Same long-to-int cast as tmpl.
            listDef.set_lsid((int) CT_LongHexNumber.getVal(atts));
        }
    }

    /**
     * Base for actions that write into the current listDef field.
     */
    private abstract class AbstractNumTagAction extends TagAction {
        AbstractNumTagAction() {
            super(new String[] { "abstractNum" });
        }
    }

    private class W_abstractNumAction extends NumberingTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef = new W_listDef();
            // Registered before its children are read. The AbstractNumTagAction and lvl actions
            // then fill this same listDef.
            doc.get_lists().add_listDef(listDef);
            listDef.set_listDefId(CT_AbstractNum.getAbstractNumId(atts));
        }
    }

    /**
     * Base for actions that create top-level numbering objects.
     */
    private abstract class NumberingTagAction extends TagAction {
        NumberingTagAction() {
            super(new String[] { "numbering" });
        }
    }

    private class W_zoomAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Each zoom attribute is applied only when present, so an absent one leaves the
            // earlier value.
            if (CT_Zoom.isValDefined(atts)) {
                doc.get_docPr().set_zoom_val(CT_Zoom.getVal(atts));
            }
            if (CT_Zoom.isPercentDefined(atts)) {
                doc.get_docPr().set_zoom_percent(CT_Zoom.getPercent(atts));
            }
        }
    }

    private class W_viewAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_view(CT_View.getVal(atts));
        }
    }

    private class W_themeFontLangAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Kept on the handler, not in the document properties.
            themeFontLangMapping.set(atts);
        }
    }

    private class W_savePreviewPictureAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_savePreviewPicture(CT_OnOff.getVal(atts));
        }
    }

    private class W_saveInvalidXmlAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_saveInvalidXML(CT_OnOff.getVal(atts));
        }
    }

    private class W_saveFormsDataAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_saveFormsData(CT_OnOff.getVal(atts));
        }
    }

    private class W_revisionViewAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // All attributes are read unconditionally. A repeated element replaces the previous
            // revisionView.
            W_revisionView revisionView = new W_revisionView();
            revisionView.set_comments(CT_TrackChangesView.getComments(atts));
            revisionView.set_markup(CT_TrackChangesView.getMarkup(atts));
            revisionView.set_ins_del(CT_TrackChangesView.getInsDel(atts));
            revisionView.set_formatting(CT_TrackChangesView.getFormatting(atts));
            revisionView.set_ink_annotations(CT_TrackChangesView.getInkAnnotations(atts));
            doc.get_docPr().set_revisionView(revisionView);
        }
    }

    private class W_removePersonalInformationAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_removePersonalInformation(CT_OnOff.getVal(atts));
        }
    }

    private class W_trackRevisionsAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Only the element's presence is used. Its attributes are not read, and true is always
            // stored.
            doc.get_docPr().set_trackRevisions(new Boolean(true));
        }
    }

    private class W_proofStateAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // A repeated proofState element replaces the previous one.
            W_proofState proofState = new W_proofState();
            proofState.set_grammar(CT_Proof.getGrammar(atts));
            proofState.set_spelling(CT_Proof.getSpelling(atts));
            doc.get_docPr().set_proofState(proofState);
        }
    }

    private class W_printTwoOnOneAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printTwoOnOne(CT_OnOff.getVal(atts));
        }
    }

    private class W_printPostScriptOverTextAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printPostScriptOverText(CT_OnOff.getVal(atts));
        }
    }

    private class W_printFractionalCharacterWidthAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printFractionalCharacterWidth(CT_OnOff.getVal(atts));
        }
    }

    private class W_printFormsDataAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printFormsData(CT_OnOff.getVal(atts));
        }
    }

    private class W_noPunctuationKerningAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // The element name is negated: val true stores punctuationKerning false.
            doc.get_docPr().set_punctuationKerning(CT_OnOff.getVal(atts) ? false : true);
        }
    }

    private class W_noLineBreaksBeforeAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            KinsokuProperty kinsoku = new KinsokuProperty();
            kinsoku.set_lang(CT_Kinsoku.getLang(atts));
            kinsoku.set_val(CT_Kinsoku.getVal(atts));
            doc.get_docPr().set_noLineBreaksBefore(kinsoku);
        }
    }

}
