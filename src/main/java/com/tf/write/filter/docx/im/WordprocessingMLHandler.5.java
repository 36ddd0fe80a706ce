package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Comment;
import com.tf.write.filter.docx.types.CT_Markup;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds the W_wordDocument model from WordprocessingML SAX events. The stacks mirror the current
 * element nesting. Every push in a start handler must be matched by a pop in the matching end
 * handler, or later elements attach to the wrong parent.
 */
public class WordprocessingMLHandler implements com.tf.common.openxml.NSHandler, VMLCallback {
	
	private W_wordDocument doc;
	private W_footnote footnote;
	private W_endnote endnote;
	private W_hdr hdr;
	private java.util.Stack<AML_annotation> annotations = new java.util.Stack<AML_annotation>();
	private java.util.Stack<IPictContent> pictcontents = new java.util.Stack<IPictContent>();
	/**
	 * Links a comment reference in the body to the comment body parsed later, keyed by the numeric
	 * comment id.
	 */
	private HashMap<Integer, AML_annotation> annotationsMapping = new HashMap<Integer, AML_annotation>();

	private java.util.Stack<String> tagContext;
	private java.util.Stack<W_r> rs  = new java.util.Stack<W_r>();
	private java.util.Stack<W_hlink> hlinks = new java.util.Stack<W_hlink>();
	private java.util.Stack<W_p> ps = new java.util.Stack<W_p>();
	private java.util.Stack<W_tbl> tbls = new java.util.Stack<W_tbl>();
	private java.util.Stack<W_tr> trs = new java.util.Stack<W_tr>();
	private java.util.Stack<W_tc> tcs = new java.util.Stack<W_tc>();


	/**
	 * Handles a comment element inside the comments part. The comment is pushed on annotations so
	 * nested content can reach it, and popped again in end.
	 */
	private class W_commentAction extends TagAction {
		
		W_commentAction() {
			super(new String[]{"comments"});
		}

		public void end(String qName) throws SAXException {
			annotations.pop();
		}

		public void start(String name, Attributes atts) throws SAXException {
			int id = CT_Comment.getId(atts);
			// Reuses the annotation created by the matching commentReference, so the author, date
			// and initials land on the object already placed in a run. With no earlier reference,
			// a fresh comment is made that no run holds.
			AML_annotation c;
			if(annotationsMapping.containsKey(id))
				c = (AML_annotation)annotationsMapping.get(id);
			else
				c = new HRunContentComment();
			annotations.push(c);
			if(CT_Comment.isAuthorDefined(atts))
				c.set_author(CT_Comment.getAuthor(atts));
			if(CT_Comment.isDateDefined(atts)){
				HDate date = CT_Comment.getDate(atts);
				// A date that is present but cannot be parsed yields null and leaves the create
				// date unset.
				if(date != null){
					c.set_createdate(date);
				}
			}
			if(CT_Comment.isIdDefined(atts))
				c.set_initials(CT_Comment.getInitials(atts));
		}
	}
	
	/**
	 * Base for actions bound to the run element as parent.
	 */
	private abstract class RTagAction extends TagAction{
        RTagAction() {
            super(new String[]{"r"});
        }
    }
	
	/**
	 * Handles commentReference by creating the comment in place inside the current run and
	 * registering it under its id.
	 */
	private class W_commentReferenceAction extends RTagAction {
		
		private W_commentReferenceAction() {
			super();
		}

		public void end(String qName) throws SAXException {
			annotations.pop();
		}

		public void start(String name, Attributes atts) throws SAXException {
			int id = CT_Markup.getId(atts);
			AML_annotation c = new HRunContentComment();
			c.set_id(String.valueOf(id));
			// Requires an open run. With an empty rs stack, peek throws EmptyStackException.
			rs.peek().setContent((HRunContentComment)c);
			// A repeated id replaces the earlier mapping, so a later comment body fills only the
			// last reference with that id.
			annotationsMapping.put(id, c);
			annotations.push(c);
		}
	}
	
	/**
	 * Places a commentRangeEnd marker at the level of its nearest enclosing container. Body,
	 * cells, notes, headers and text boxes get a paragraph-level marker. Paragraphs, simple fields
	 * and hyperlinks get a run-level one, tables a row-level one and rows a cell-level one. A
	 * parent not listed here drops the marker.
	 */
	private class W_commentRangeEndAction extends AnnotationTagAction {

		private W_commentRangeEndAction() {
			super();
		}

		public void start(String name, Attributes atts) throws SAXException {
			String context = getNearestParent(tagContext);
			if(context.equals("body")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				// Body markers go to the last section, the one currently being filled.
				doc.get_body().getLastSection().addParaLevelElement(comment);
			}
			else if(context.equals("p") || context.equals("fldSimple")){
				HRunEndComment comment = new HRunEndComment();
				setComment(comment, atts);
				ps.peek().addRunLevelElement(comment);
			}
			else if(context.equals("tbl")){
				HTblRowEndComment endcomment = new HTblRowEndComment();
				setComment(endcomment, atts);
				tbls.peek().add_row(endcomment);
			}
			else if(context.equals("tc")){
				HParaEndComment endcomment = new HParaEndComment();
				setComment(endcomment, atts);
				tcs.peek().addParaLevelElement(endcomment);
			}

			else if(context.equals("tr")){
				HTblCellEndComment endcomment = new HTblCellEndComment();
				setComment(endcomment, atts);
				trs.peek().add_cell(endcomment);
			}
			else if(context.equals("txbxContent")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				// The marker is kept only when the current drawing is a V_shape2 that has a
				// textbox. Otherwise it is dropped.
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2){
					if(((V_shape2)pictcontents.peek()).get_textbox() != null){
						((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(comment);
					}
				}
			}
			else if(context.equals("endnote")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				// The endnote, footnote and hdr fields must already be set by the handler of the
				// enclosing note or header. Footers share the hdr field.
				endnote.addParaLevelElement(comment);
			}
			else if(context.equals("footnote")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				footnote.addParaLevelElement(comment);
			}
			else if(context.equals("ftr") || context.equals("hdr")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				hdr.addParaLevelElement(comment);
			}
			else if(context.equals("hyperlink")){
				HRunEndComment comment = new HRunEndComment();
				setComment(comment, atts);
				hlinks.peek().addRunLevelElement(comment);
			}
			else if(context.equals("ins")){
				// Inside revision marks, the marker is filled by setBookmark and appended to the
				// content of the innermost open annotation. The annotations stack must therefore
				// not be empty here.
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("del")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("moveFrom")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("moveTo")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
		}
	}
	
	/**
	 * Base for actions bound to the compat element as parent.
	 */
	private abstract class CompatTagAction extends TagAction{
		CompatTagAction() {
			super(new String[]{"compat"});
		}
	}
	
	/**
	 * Runs for compat inside settings and installs a fresh W_compat. The compat child actions
	 * write into this object, so they rely on it having run first. A second compat element
	 * discards the values set under the first.
	 */
	private class W_compatAction extends TagAction {
		W_compatAction() {
			super(new String[]{"settings"});
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			W_compat comp = new W_compat(0);
			doc.get_docPr().set_compat(comp);
		}
	}
	
	private class W_doNotUseEastAsianBreakRulesAction extends CompatTagAction{
		private W_doNotUseEastAsianBreakRulesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// The element name is negative, so its value is inverted: doNotUseEastAsianBreakRules
			// with a true value stores useAsianBreakRules as false.
			doc.get_docPr().get_compat().set_useAsianBreakRules(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotUseHTMLParagraphAutoSpacingAction extends CompatTagAction{
		private W_doNotUseHTMLParagraphAutoSpacingAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotUseHTMLParagraphAutoSpacing(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotSuppressIndentationAction extends CompatTagAction{
		private W_doNotSuppressIndentationAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm...
		}
	}

	private class W_doNotSuppressParagraphBordersAction extends CompatTagAction{
		private W_doNotSuppressParagraphBordersAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm...
		}
	}

	private class W_footnoteLayoutLikeWW8Action extends CompatTagAction{
		private W_footnoteLayoutLikeWW8Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_footnoteLayoutLikeWW8(CT_OnOff.getVal(attrs));
		}
	}

	private class W_forgetLastTabAlignmentAction extends CompatTagAction{
		private W_forgetLastTabAlignmentAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_forgetLastTabAlignment(CT_OnOff.getVal(attrs));
		}
	}

	private class W_growAutofitAction extends CompatTagAction{
		private W_growAutofitAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// The value is inverted here: growAutofit with a true value stores dontGrowAutofit as
			// false.
			doc.get_docPr().get_compat().set_dontGrowAutofit(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_layoutRawTableWidthAction extends CompatTagAction{
		private W_layoutRawTableWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_layoutRawTableWidth(CT_OnOff.getVal(attrs));
		}
	}

	private class W_layoutTableRowsApartAction extends CompatTagAction{
		private W_layoutTableRowsApartAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_layoutTableRowsApart(CT_OnOff.getVal(attrs));
		}
	}

	private class W_lineWrapLikeWord6Action extends CompatTagAction{
		private W_lineWrapLikeWord6Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_lineWrapLikeWord6(CT_OnOff.getVal(attrs));
		}
	}

	private class W_mwSmallCapsAction extends CompatTagAction{
		private W_mwSmallCapsAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_mwSmallCaps(CT_OnOff.getVal(attrs));
		}
	}

	private class W_noColumnBalanceAction extends CompatTagAction{
		private W_noColumnBalanceAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_noColumnBalance(CT_OnOff.getVal(attrs));
		}
	}

	private class W_noExtraLineSpacingAction extends CompatTagAction{
		private W_noExtraLineSpacingAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_noExtraLineSpacing(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotLeaveBackslashAloneAction extends CompatTagAction{
		private W_doNotLeaveBackslashAloneAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotLeaveBackslashAlone(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotExpandShiftReturnAction extends CompatTagAction{
		private W_doNotExpandShiftReturnAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotExpandShiftReturn(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotWrapTextWithPunctAction extends CompatTagAction{
		private W_doNotWrapTextWithPunctAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// The value is inverted here: doNotWrapTextWithPunct with a true value stores
			// wrapTextWithPunct as false.
			doc.get_docPr().get_compat().set_wrapTextWithPunct(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotUseIndentAsNumberingTabStopAction extends CompatTagAction{
		private W_doNotUseIndentAsNumberingTabStopAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotVertAlignCellWithSpAction extends CompatTagAction{
		private W_doNotVertAlignCellWithSpAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotVertAlignInTxbxAction extends CompatTagAction{
		private W_doNotVertAlignInTxbxAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotSnapToGridInCellAction extends CompatTagAction{
		private W_doNotSnapToGridInCellAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotBreakConstrainedForcedTableAction extends CompatTagAction{
		private W_doNotBreakConstrainedForcedTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotBreakWrappedTablesAction extends CompatTagAction{
		private W_doNotBreakWrappedTablesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotAutofitConstrainedTablesAction extends CompatTagAction{
		private W_doNotAutofitConstrainedTablesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_displayHangulFixedWidthAction extends CompatTagAction{
		private W_displayHangulFixedWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_convMailMergeEscAction extends CompatTagAction{
		private W_convMailMergeEscAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_convMailMergeEsc(CT_OnOff.getVal(attrs));
		}
	}

	private class W_cachedColBalanceAction extends CompatTagAction{
		private W_cachedColBalanceAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//not supported atm
		}
	}

	private class W_balanceSingleByteDoubleByteWidthAction extends CompatTagAction{
		private W_balanceSingleByteDoubleByteWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_balanceSingleByteDoubleByteWidth(CT_OnOff.getVal(attrs));
		}
	}

	private class W_autoSpaceLikeWord95Action extends CompatTagAction{
		private W_autoSpaceLikeWord95Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_autoSpaceLikeWord95(CT_OnOff.getVal(attrs));
		}
	}

	private class W_autofitToFirstFixedWidthCellAction extends CompatTagAction{
		private W_autofitToFirstFixedWidthCellAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported attribute atm
		}
	}

	private class W_applyBreakingRulesAction extends CompatTagAction{
		private W_applyBreakingRulesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_applyBreakingRules(CT_OnOff.getVal(attrs));
		}
	}

	private class W_allowSpaceOfSameStyleInTableAction extends CompatTagAction{
		private W_allowSpaceOfSameStyleInTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported attribute atm
		}
	}

	private class W_alignTablesRowByRowAction extends CompatTagAction{
		private W_alignTablesRowByRowAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_alignTablesRowByRow(CT_OnOff.getVal(attrs));
		}
	}

	private class W_adjustLineHeightInTableAction extends CompatTagAction{
		private W_adjustLineHeightInTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_adjustLineHeightInTable(CT_OnOff.getVal(attrs));
		}
	}
}
