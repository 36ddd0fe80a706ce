package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_TargetScreenSz;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HPropDeletion;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads WordprocessingML and fills a W_wordDocument; tag actions work against the stacks below,
 * whose tops are the innermost open run, paragraph, property set and annotation.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    /**
     * Every subclass passes the one-name array "compat" to TagAction, including the tracked-change
     * and comment actions that are not compat settings.
     */
    private abstract class CompatTagAction extends TagAction {
        CompatTagAction() {
            super(new String[]{"compat"});
        }
    }


    /**
     * Base for actions whose TagAction name array is just "r".
     */
    private abstract class RTagAction extends TagAction {
        RTagAction() {
            super(new String[]{"r"});
        }
    }


    /**
     * Replaces the content of the innermost run with a new deleted-text holder, so rs must not be
     * empty here. Only the most recent holder is kept in delInstrText.
     */
    private class W_delInstrTextAction extends RTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            delInstrText = new W_delText();
            rs.peek().setContent(delInstrText);
        }
    }


    /**
     * Same as W_delInstrTextAction, but the holder is kept in delText. Both fields use the
     * W_delText type.
     */
    private class W_delTextAction extends RTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            delText = new W_delText();
            rs.peek().setContent(delText);
        }
    }


    /**
     * Handles a deletion mark. The model element it is attached to depends on the nearest
     * enclosing tag.
     */
    private class W_delAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            // The parent is compared with equals, so getNearestParent must not return null here.
            final String parent = getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                HPropDeletion hann = new HPropDeletion();
                rPrs.peek().set_annotation_deletion(hann);
                ann = hann;
            } else if (parent.equals("trPr")) {
                HPropDeletion hann = new HPropDeletion();
                trPrs.peek().set_annotation_deletion(hann);
                ann = hann;
            } else if (parent.equals("ctrlPr")) {
                // This annotation is passed on below but is not attached to any model element.
                ann = new HPropDeletion();
            } else if (parent.equals("numPr")) {
                ann = new HPropInsertion();
                listPr.setAnnotation(ann);
            } else if (parent.equals("ins") || parent.equals("del") ||
                        parent.equals("moveFrom") || parent.equals("moveTo")) {
                HRunDeletion hdel = new HRunDeletion();
                hdel.setContent(new HRunContent());
                ((HRunContent) annotations.peek().getContent()).addRunLevelElement(hdel);
                ann = hdel;
            } else if (isRunAnnotationParent(parent)) {
                HRunDeletion hdel = new HRunDeletion();
                hdel.setContent(new HRunContent());
                ps.peek().addRunLevelElement(hdel);
                ann = hdel;
            }

            // ann is still null when no branch matched. It is handed over before super.start runs.
            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            // Pops only for these parents. A deletion under numPr, or under an unmatched parent,
            // leaves the annotations stack as it is.
            if (parent.equals("rPr") ||
                parent.equals("trPr") ||
                parent.equals("ctrlPr") ||
                parent.equals("ins") ||
                parent.equals("del") ||
                parent.equals("moveFrom") ||
                parent.equals("moveTo") ||
                isRunAnnotationParent(parent)) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    private class W_cellMergeAction extends CompatTagAction {

    }


    /**
     * Cell insertion mark. Only a tcPr parent creates an annotation; any other parent passes null
     * and pops nothing in end.
     */
    private class W_cellInsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                HPropInsertion hann = new HPropInsertion();
                // The insertion is recorded on the innermost W_trPr, so trPrs must be non-empty
                // while a tcPr is open.
                trPrs.peek().set_annotation_insertion(hann);
                ann = hann;
            }

            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            // Must test the same parent as start so pushes and pops stay paired.
            if (parent.equals("tcPr")) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    /**
     * Mirror of W_cellInsAction, recording a deletion on the innermost W_trPr instead.
     */
    private class W_cellDelAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                HPropDeletion hann = new HPropDeletion();
                trPrs.peek().set_annotation_deletion(hann);
                ann = hann;
            }

            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    private class W_commentsAction extends CompatTagAction {

    }


    private class W_annotationRefAction extends CompatTagAction {

        protected W_annotationRefAction() {
            super();
        }
    }


    private class W_targetScreenSzAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Needs doc and its docPr to exist before settings are read. The same holds for every
            // setting action below.
            doc.get_docPr().set_targetScreenSz(new W_targetScreenSz(CT_TargetScreenSz.getVal(a_attributes)));
        }

    }


    private class W_saveSmartTagsAsXmlAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }

    }


    /**
     * The actions from here to W_allowPNGAction copy one webSettings flag each into docPr through
     * CT_OnOff or CT_DecimalNumber.
     */
    private class W_relyOnVMLAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_relyOnVML(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_pixelsPerInchAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_pixelsPerInch(CT_DecimalNumber.getVal(a_attributes));
        }
    }



    private class W_optimizeForBrowserAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_optimizeForBrowser(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_encodingAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }



    private class W_doNotUseLongFileNamesAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotUseLongFileNames(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_doNotSaveAsSingleFileAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The tag name and the model setter name differ; they still map to the same setting.
            doc.get_docPr().set_doNotSaveWebPagesAsSingleFile(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_doNotRelyOnCSSAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotRelyOnCSS(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_doNotOrganizeInFolderAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotOrganizeInFolder(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_allowPNGAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_allowPNG(CT_OnOff.getVal(a_attributes));
        }
    }


    /**
     * Declared after its subclasses, which Java allows for inner classes.
     */
    private abstract class WebSettingsTagAction extends TagAction {

        WebSettingsTagAction() {
            super(new String[]{"webSettings"});
        }
    }


    private class W_wrapTrailSpacesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The compat actions from here on need get_compat() to return an object, or they throw
            // before the value is stored.
            doc.get_docPr().get_compat().set_wrapTrailSpaces(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_wpSpaceWidthAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_wpSpaceWidth(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_wpJustificationAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_wpJustification(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useWord97LineBreakRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useWord97LineBreakingRules(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useWord2002TableStyleRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useWord2002TableStyleRules(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useSingleBorderforContiguousCellsAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_usePrinterMetricsAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_usePrinterMetrics(CT_OnOff.getVal(a_attributes));
        }

    }


    private class W_useNormalStyleForListAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_useFELayoutAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useFELayout(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useAnsiKerningPairsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_useAltKinsokuLineBreakRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_underlineTabInNumListAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_ulTrailSpaceAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_ulTrailSpace(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_truncateFontHeightsLikeWP6Action extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The tag name and the setter name differ here as well; they map to the same flag.
            doc.get_docPr().get_compat().set_truncateFontHeight(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_swapBordersFacingPagesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_swapBordersFacingPages(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressTopSpacingWPAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressTopSpacingWP(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressTopSpacingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressTopSpacing(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressSpBfAfterPgBrkAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressSpBfAfterPgBrk(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressSpacingAtTopOfPageAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_suppressBottomSpacingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressBottomSpacing(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_subFontBySizeAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_subFontBySize(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_splitPgBreakAndParaMarkAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_spacingInWholePointsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_spacingInWholePoints(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_spaceForULAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_spaceForUL(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_showBreaksInFramesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_showBreaksInFrames(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_shapeLayoutLikeWW8Action extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_shapeLayoutLikeWW8(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_selectFldWithFirstOrLastCharAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The model stores the inverse of this setting.
            doc.get_docPr().get_compat().set_dontAllowFieldEndSelect(!CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_printColBlackAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_printColBlack(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_printBodyTextBeforeHeaderAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_printBodyTextBeforeHeader(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noTabHangIndAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noTabHangInd(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noSpaceRaiseLowerAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noSpaceRaiseLower(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noLeadingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noLeading(CT_OnOff.getVal(a_attributes));
        }
    }

    /**
     * Not set in its declaration; it must be assigned before any action calls getNearestParent.
     */
    private Stack<String> tagContext;
    /**
     * Not set in its declaration; the setting actions dereference it directly.
     */
    private W_wordDocument doc;
    /**
     * Not set in its declaration; a deletion under numPr writes to it directly.
     */
    private W_listPr listPr;
    /**
     * Open revision annotations, with the innermost on top. W_delAction pops it for the parents
     * listed in its end method.
     */
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    private Stack<W_trPr> trPrs = new Stack<W_trPr>();
    private Stack<W_rPr> rPrs = new Stack<W_rPr>();
    private Stack<W_r> rs = new Stack<W_r>();
    private Stack<W_p> ps = new Stack<W_p>();
    /**
     * The deleted-text holders most recently created by the run-level actions.
     */
    private W_delText delText;
    private W_delText delInstrText;
}
