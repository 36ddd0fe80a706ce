package com.tf.write.filter.docx.im;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.types.CT_Column;
import com.tf.write.filter.docx.types.CT_Columns;
import com.tf.write.filter.docx.types.CT_DocGrid;
import com.tf.write.filter.docx.types.CT_HdrFtrRef;
import com.tf.write.filter.docx.types.CT_LineNumber;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_PageBorders;
import com.tf.write.filter.docx.types.CT_PageMar;
import com.tf.write.filter.docx.types.CT_PageNumber;
import com.tf.write.filter.docx.types.CT_PageSz;
import com.tf.write.filter.docx.types.CT_PaperSource;
import com.tf.write.filter.docx.types.CT_Rel;
import com.tf.write.filter.docx.types.CT_SectType;
import com.tf.write.filter.docx.types.CT_TblStylePr;
import com.tf.write.filter.docx.types.CT_VMerge;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.InputStream;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Handles WordprocessingML parsing. The actions here read settings, header and
 * footer references, and section properties (page size, margins, borders,
 * columns and related items) into the document model.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {
    
    /**
     * Supplies the package reader, the settings and document relationships, and the nested parse
     * used for header and footer parts.
     */
    private DocxHandler mainHandler;

    
    // document
    private W_wordDocument doc;
    /**
     * The section that currently receives content. It is replaced by a new section each time a
     * sectPr inside pPr ends.
     */
    private WX_sect sect;
    

    
    // stack
    private Stack<String> tagContext;
    /**
     * A stack, because a sectPr can appear inside sectPrChange within another sectPr. Popping the
     * inner one makes the outer one the target of its remaining children again.
     */
    private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();
    private Stack<W_tcPr> tcPrs = new Stack<W_tcPr>();
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    
    // etc
    private W_hdr hdr;
    /**
     * The style being read. W_tblStylePrAction checks its type before attaching table style parts
     * to it.
     */
    private W_style style;
    /**
     * Kept in a field so the children of the current tblStylePr can write into the object created
     * for it.
     */
    private W_tblStylePr tblStylePr;
    
    
    /**
     * Groups the actions for elements whose enclosing tag is settings. Each one writes a single
     * document property on doc.
     */
    private abstract class SettingsTagAction extends TagAction {
        SettingsTagAction() {
            super(new String[] { "settings" });
        }
    }

    private class W_activeWritingStyleAction extends SettingsTagAction {
        private W_activeWritingStyleAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // not handled
        }
    }
    
    private class W_alignBordersAndEdgesAction extends SettingsTagAction {
        private W_alignBordersAndEdgesAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alignBordersAndEdges(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_alwaysMergeEmptyNamespaceAction extends SettingsTagAction {
        private W_alwaysMergeEmptyNamespaceAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alwaysMergeEmptyNamespace(CT_OnOff.getVal(attr));
        }
    }
        
    private class W_alwaysShowPlaceholderTextAction extends SettingsTagAction {
        private W_alwaysShowPlaceholderTextAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alwaysShowPlaceholderText(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_attachedTemplateAction extends SettingsTagAction {
        private W_attachedTemplateAction(){
        }

        /**
         * Template targets are resolved through the settings part's relationships, not the
         * document's. A missing relationship set or an unknown id aborts the parse.
         */
        public void start (String tag, Attributes attr) throws SAXException {
            // resolve the template target through the settings relationships
            String rid = CT_Rel.getId(attr);
            CT_Relationships contextRelations = mainHandler.getSettingsRelationships();
            if (contextRelations == null) {
                throw new SAXException("missing resource type : " + DocxConstants.TYPE_SETTINGS);
            }
            CT_Relationship relation = contextRelations.getByID(rid);
            if (relation == null) {
                throw new SAXException(rid + " is not exist in " + DocxConstants.TYPE_SETTINGS);
            }
            
            doc.get_docPr().set_attachedTemplate(relation.getTarget().toString());
        }
    }
    
    private class W_autoFormatOverrideAction extends SettingsTagAction {
        private W_autoFormatOverrideAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_autoFormatOverride(CT_OnOff.getVal(attr));
        }
    }
    
    
    private class W_autoHyphenationAction extends SettingsTagAction {
        private W_autoHyphenationAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_autoHyphenation(CT_OnOff.getVal(attr));
        }
    }
   
    
    private class W_bookFoldPrintingAction extends SettingsTagAction {
        private W_bookFoldPrintingAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_bookFoldPrinting(CT_OnOff.getVal(attr));
        }
    }
    
    
    private abstract class StyleTagAction extends TagAction {
        StyleTagAction() {
            super(new String[] { "style" });
        }
    }
    
    private class W_tblStylePrAction extends StyleTagAction {
        private W_tblStylePrAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // only table styles (type 2) may hold tblStylePr
            if (style == null || style.getType() != 2) {
                // The cast below relies on a type 2 style being a StyleTable. A tblStylePr with no
                // current style, or under another style type, is rejected.
                throw new SAXException();
            }
            
            // Assigned before it is attached so later child elements can find it through the
            // field.
            tblStylePr = new W_tblStylePr();
            ((StyleTable) style).set_tblStylePr(CT_TblStylePr.getType(attr), tblStylePr);
        }
    }
    
    
    private abstract class TcPrTagAction extends TagAction {
        TcPrTagAction() {
            super(new String[] { "tcPr" });
        }
    }
    
    private class W_vMergeAction extends TcPrTagAction {
        private W_vMergeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // Writes into whichever tcPr is on top of tcPrs, so a vMerge is only valid while a
            // tcPr is open.
            tcPrs.peek().set_vmerge(CT_VMerge.getVal(attr));
        }
    }

    private abstract class SectPrTagAction extends TagAction {
        SectPrTagAction() {
            super(new String[] { "sectPr" });
        }
    }
    
    private class W_colsAction extends SectPrTagAction {
        private W_colsAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // Each element like this builds a fresh model object and attaches it to the innermost
            // sectPr before reading attributes. A repeated element replaces the earlier one, and
            // absent attributes keep the object's own defaults.
            W_cols cols = new W_cols();
            sectPrs.peek().set_cols(cols);
            
            if (CT_Columns.isEqualWidthDefined(attr)) {
                cols.set_equalWidth(CT_Columns.getEqualWidth(attr));
            }
            if (CT_Columns.isNumDefined(attr)) {
                cols.set_num(CT_Columns.getNum(attr));
            }
            if (CT_Columns.isSepDefined(attr)) {
                cols.set_sep(CT_Columns.getSep(attr));
            }
            if (CT_Columns.isSpaceDefined(attr)) {
                cols.set_space(CT_Columns.getSpace(attr));
            }
        }
    }
    

    /**
     * Registered against cols rather than sectPr. It appends to the W_cols that W_colsAction
     * placed on the innermost sectPr, so a col is only usable after its enclosing cols has
     * started.
     */
    private class W_colAction extends TagAction {
        W_colAction() {
            super(new String[] { "cols" });
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            W_cols cols = sectPrs.peek().get_cols();
            W_col col = new W_col();
            cols.addElement(col);
            
            if (CT_Column.isSpaceDefined(attr)) {
                col.set_space(CT_Column.getSpace(attr));
            }
            if (CT_Column.isWDefined(attr)) {
                col.set_w(CT_Column.getW(attr));
            }
        }
    }
    
    private class W_docGridAction extends SectPrTagAction {
        private W_docGridAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_docGrid grid = new W_docGrid();
            sectPrs.peek().set_docGrid(grid);
            
            if (CT_DocGrid.isTypeDefined(attr)) {
                grid.set_type(CT_DocGrid.getType(attr));
            }
            if (CT_DocGrid.isLinePitchDefined(attr)) {
                grid.set_line_pitch(CT_DocGrid.getLinePitch(attr));
            }
            if (CT_DocGrid.isCharSpaceDefined(attr)) {
                grid.set_char_space(CT_DocGrid.getCharSpace(attr));
            }
        }
    }
    
    private class W_formProtAction extends SectPrTagAction {
        private W_formProtAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_formProt(CT_OnOff.getVal(attr));
        }
    }
    
    
    private class W_lnNumTypeAction extends SectPrTagAction {
        private W_lnNumTypeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_lnNumType lnNum = new W_lnNumType();
            sectPrs.peek().set_lnNumType(lnNum);
            
            if (CT_LineNumber.isCountByDefined(attr)) {
                lnNum.set_count_by(CT_LineNumber.getCountBy(attr));
            }
            if (CT_LineNumber.isDistanceDefined(attr)) {
                lnNum.set_distance(CT_LineNumber.getDistance(attr));
            }
            if (CT_LineNumber.isRestartDefined(attr)) {
                lnNum.set_restart(CT_LineNumber.getRestart(attr));
            }
            if (CT_LineNumber.isStartDefined(attr)) {
                lnNum.set_start(CT_LineNumber.getStart(attr));
            }
        }
    }
    
    private class W_noEndnoteAction extends SectPrTagAction {
        private W_noEndnoteAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_noEndnote(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_paperSrcAction extends SectPrTagAction {
        private W_paperSrcAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_paperSrc paperSrc = new W_paperSrc();
            sectPrs.peek().set_paperSrc(paperSrc);
            
            if (CT_PaperSource.isFirstDefined(attr)) {
                paperSrc.set_first(CT_PaperSource.getFirst(attr));
            }
            if (CT_PaperSource.isOtherDefined(attr)) {
                paperSrc.set_other(CT_PaperSource.getOther(attr));
            }
        }
    }
    
    private class W_pgBordersAction extends SectPrTagAction {
        private W_pgBordersAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgBorders pgBorders = new W_pgBorders();
            sectPrs.peek().set_pgBorders(pgBorders);
            
            if (CT_PageBorders.isDisplayDefined(attr)) {
                pgBorders.set_display(CT_PageBorders.getDisplay(attr));
            }
            if (CT_PageBorders.isOffsetFromDefined(attr)) {
                pgBorders.set_offset_from(CT_PageBorders.getOffsetFrom(attr));
            }
            if (CT_PageBorders.isZOrderDefined(attr)) {
                pgBorders.set_z_order(CT_PageBorders.getZOrder(attr));
            }
            
        }
    }
    
    private class W_pgMarAction extends SectPrTagAction {
        private W_pgMarAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgMar pgMar = new W_pgMar();
            sectPrs.peek().set_pgMar(pgMar);
            
            if (CT_PageMar.isTopDefined(attr)) {
                pgMar.set_top(CT_PageMar.getTop(attr));
            }
            if (CT_PageMar.isRightDefined(attr)) {
                pgMar.set_right(CT_PageMar.getRight(attr));
            }
            if (CT_PageMar.isBottomDefined(attr)) {
                pgMar.set_bottom(CT_PageMar.getBottom(attr));
            }
            if (CT_PageMar.isLeftDefined(attr)) {
                pgMar.set_left(CT_PageMar.getLeft(attr));
            }
            if (CT_PageMar.isHeaderDefined(attr)) {
                pgMar.set_header(CT_PageMar.getHeader(attr));
            }
            if (CT_PageMar.isFooterDefined(attr)) {
                pgMar.set_footer(CT_PageMar.getFooter(attr));
            }
            if (CT_PageMar.isGutterDefined(attr)) {
                pgMar.set_gutter(CT_PageMar.getGutter(attr));
            }
        }
    }
    
    private class W_pgNumTypeAction extends SectPrTagAction {
        private W_pgNumTypeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgNumType pgNumType = new W_pgNumType();
            sectPrs.peek().set_pgNumType(pgNumType);
            
            if (CT_PageNumber.isFmtDefined(attr)) {
                pgNumType.set_fmt(CT_PageNumber.getFmt(attr));
            }
            if (CT_PageNumber.isStartDefined(attr)) {
                pgNumType.set_start(CT_PageNumber.getStart(attr));
            }
            if (CT_PageNumber.isChapStyleDefined(attr)) {
                pgNumType.set_chap_style(CT_PageNumber.getChapStyle(attr));
            }
            if (CT_PageNumber.isChapSepDefined(attr)) {
                pgNumType.set_chap_sep(CT_PageNumber.getChapSep(attr));
            }
        }
    }
    
    private class W_pgSzAction extends SectPrTagAction {
        private W_pgSzAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgSz pgSz = new W_pgSz();
            sectPrs.peek().set_pgSz(pgSz);
            
            if (CT_PageSz.isWDefined(attr)) {
                pgSz.set_w(CT_PageSz.getW(attr));
            }
            if (CT_PageSz.isHDefined(attr)) {
                pgSz.set_h(CT_PageSz.getH(attr));
            }
            if (CT_PageSz.isOrientDefined(attr)) {
                pgSz.set_orient(CT_PageSz.getOrient(attr));
            }
            if (CT_PageSz.isCodeDefined(attr)) {
                pgSz.set_code(CT_PageSz.getCode(attr));
            }
        }
    }
    
    private class W_rtlGutterAction extends SectPrTagAction {
        private W_rtlGutterAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_rtlGutter(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_titlePgAction extends SectPrTagAction {
        private W_titlePgAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_titlePg(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_typeAction extends SectPrTagAction {
        private W_typeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // The type element is shared with other parents. Only a type directly under sectPr is
            // stored; under any other parent it changes nothing.
            String parItem = getNearestParent(tagContext);
            boolean parEquals = parItem.equals("sectPr");
            if (parEquals) {
                if (CT_SectType.isValDefined(attr)) {
                    int val = CT_SectType.getVal(attr);
                    sectPrs.peek().set_type(val);
                }
            } else if (parItem.equals("textInput")) {
                
            } 
        }
    }
    
    
    private class W_headerReferenceAction extends SectPrTagAction {
        private W_headerReferenceAction(){
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            // Both the type and the id come from the same reference element. Only a missing id is
            // rejected.
            int type = CT_HdrFtrRef.getType(attr);
            String refID = CT_HdrFtrRef.getId(attr);
            
            if (refID == null) {
                throw new SAXException("headerReference requires id.");
            }
            
            // hdr is set and attached to the section before the referenced part is parsed. The
            // nested parse below runs synchronously inside this start, so the header content it
            // reads lands in this object.
            hdr = new W_hdr(true);
            hdr.set_type(type);
            sectPrs.peek().add_header(hdr);
            
            PackageReader reader = mainHandler.getPackageReader();
            CT_Relationships contextRelations = mainHandler.getDocumentRelationships();
            
            try {
                // The id is looked up in the main document's relationships, and the part must be a
                // header of the header content type.
                InputStream inputStream = reader.getPartStreamByID(contextRelations, refID, DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);
                CT_Relationship relation = reader.getRelationshipByID(contextRelations, refID);
                
                // The part name is passed to the nested parse as well as the stream.
                mainHandler.parse(inputStream, relation.toPartName(contextRelations));
            } catch (Exception e) {
                throw new SAXException();
            }
        }
        
        public void end(String tag) throws SAXException {
        	// Cleared so that nothing after this reference writes into a header that is already
        	// finished.
        	hdr = null;
        }
    }

    private class W_footerReferenceAction extends SectPrTagAction {
        private W_footerReferenceAction(){
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            int type = CT_HdrFtrRef.getType(attr);
            String refID = CT_HdrFtrRef.getId(attr);
            
            if (refID == null) {
                throw new SAXException("footerReference requires id.");
            }
            
            // Mirrors the header case with false, so the same W_hdr type holds a footer. It is
            // filled by the nested parse below.
            hdr = new W_hdr(false);
            hdr.set_type(type);
            sectPrs.peek().add_footer(hdr);
            
            PackageReader reader = mainHandler.getPackageReader();
            CT_Relationships contextRelations = mainHandler.getDocumentRelationships();
            
            try {
                InputStream inputStream = reader.getPartStreamByID(contextRelations, refID, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
                CT_Relationship relation = reader.getRelationshipByID(contextRelations, refID);
                
                mainHandler.parse(inputStream, relation.toPartName(contextRelations));
            } catch (Exception e) {
                throw new SAXException();
            }
        }
        
        public void end(String tag) throws SAXException {
        	// Cleared for the same reason as in the header case.
        	hdr = null;
        }
    }

    /**
     * The listed tags are where a sectPr may start: body for the final section, pPr for a section
     * break, sectPrChange for a tracked change, and docPartBody.
     */
    private class W_sectPrAction extends TagAction {
        W_sectPrAction() {
            super(new String[] { "body", "pPr", "sectPrChange", "docPartBody" });
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            String parItem = getNearestParent(tagContext);
            W_sectPr sectPr = new W_sectPr();
            // Pushed for every parent, including docPartBody where it is attached nowhere. This
            // keeps the pop in end balanced and gives child actions a target.
            sectPrs.add(sectPr);
            
            if (parItem.equals("body")) {
                // set section-level property.
                sect.set_sectPr(sectPr);
            } else if (parItem.equals("pPr")) {
                // A sectPr in pPr describes the section that this paragraph closes, so it goes on
                // the current section. A new section is only opened in end.
                sect.set_sectPr(sectPr);
            } else if (parItem.equals("sectPrChange")) {
                ((HSectPropContent) annotations.peek().getContent()).set_sectPr(sectPr);
            } else if (parItem.equals("docPartBody")) {
            }
        }
        
        public void end(String tag) throws SAXException {
            // Popped before the parent check so the outer sectPr, if any, is current again. The
            // nearest parent is still the one that enclosed this sectPr.
            sectPrs.pop();
            
            // create a new section if sectPr is inside pPr
            if (getNearestParent(tagContext).equals("pPr")) {
                // Only a paragraph-level sectPr opens a new section. Content after a section break
                // goes into the new section, while the body-level sectPr stays with the last
                // section.
                sect = new WX_sect();
                doc.add_section(sect);
            }
        }
    }
}
