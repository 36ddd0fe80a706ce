package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Handlers that attach comment and bookmark start/end markers to the document model,
// and the shared helpers that copy their id and name attributes.
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

	// The document's wrapper object.
    private W_wordDocument doc;
    
    // built in forward parsing. It stores the tags that have not yet ended.
    private Stack<String> tagContext; // Keyword List

    
	//========================================================================================
	// Bookmark, Annotation Related.
    
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    
	/**
	 * Handles a comment range start. It builds the marker type that fits the nearest enclosing tag
	 * and appends it to that container.
	 */
	private class W_commentRangeStartAction extends AnnotationTagAction {
		private W_commentRangeStartAction() {
			super();
		}

    	@Override
		public void start(String qName, Attributes atts) throws SAXException {
    		// The nearest enclosing tag decides the marker's level. It becomes a paragraph-level
    		// element under body, tc, txbxContent, notes, headers, footers and comment. It becomes
    		// run-level under p, fldSimple, hyperlink and the revision tags, a row under tbl, and
    		// a cell under tr.
    		String nearestParent = getNearestParent(tagContext);
    		// nearest tag that holds the comment.
    		if(nearestParent.equals("body")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			// Body-level markers always go into the last section, which is the one currently
    			// being filled.
    			doc.get_body().getLastSection().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setComment(toAdd, atts);
    			// Both p and fldSimple attach to the innermost open paragraph.
    			ps.peek().addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("tbl")) {
    			HTblRowStartComment toAdd = new HTblRowStartComment();
    			setComment(toAdd, atts);
    			tbls.peek().add_row(toAdd);
    		} else if(nearestParent.equals("tc")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			tcs.peek().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("tr")) {
    			HTblCellStartComment toAdd = new HTblCellStartComment();
    			setComment(toAdd, atts);
    			trs.peek().add_cell(toAdd);
    		} else if(nearestParent.equals("txbxContent")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			// The marker is kept only when the innermost picture content is a V_shape2 that
    			// already has a textbox. Otherwise it is built and then dropped.
    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
    			}
    		} else if(nearestParent.equals("endnote")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				// Notes are not nested, so one field holds the current endnote or footnote.
				endnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("footnote")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				footnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				// Footers and headers share the single hdr field.
				hdr.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("hyperlink")) { // w:hyperlink
    			HRunStartComment toAdd = new HRunStartComment();
    			setComment(toAdd, atts);
    			hlinks.peek().addRunLevelElement(toAdd);
    		}
    		// annotations
    		else if(nearestParent.equals("ins")) {
    			// For ins, del, moveFrom and moveTo, the top annotation must already carry
    			// HRunContent. There is no null check here, unlike the comment branch in the
    			// bookmark actions.
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("del")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveFrom")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveTo")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		}
    	}
    }
    
    /**
     * Handles a bookmark end. The branches mirror the bookmark start action, so starts and ends
     * land in the same kinds of containers.
     */
    private class W_bookmarkEndAction extends AnnotationTagAction {
        	private W_bookmarkEndAction() {
        		super();
        	}

        	@Override
    		public void start(String qName, Attributes atts) throws SAXException {
        		String nearestParent = getNearestParent(tagContext);
        		// nearest tag that holds the bookmark.
        		if(nearestParent.equals("body")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			doc.get_body().getLastSection().addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			ps.peek().addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("tbl")) {
        			HTblRowEndBookmark toAdd = new HTblRowEndBookmark();
        			setBookmark(toAdd, atts);
        			tbls.peek().add_row(toAdd);
        		} else if(nearestParent.equals("tc")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			tcs.peek().addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("tr")) {
        			HTblCellEndBookmark toAdd = new HTblCellEndBookmark();
        			setBookmark(toAdd, atts);
        			trs.peek().add_cell(toAdd);
        		} else if(nearestParent.equals("txbxContent")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
	    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
	    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
	    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
	    			}
        		} else if(nearestParent.equals("endnote")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			endnote.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("footnote")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			footnote.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			hdr.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("hyperlink")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			hlinks.peek().addRunLevelElement(toAdd);
        		}
        		// annotation
        		else if(nearestParent.equals("comment")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			// A comment's content is created lazily as an HParaContent by the first marker
        			// inside it. Later markers append to that same content.
        			HParaContent pc = (HParaContent) annotations.peek().getContent();
        			if(pc == null) {
        				pc = new HParaContent();
        				annotations.peek().setContent(pc);
        			}
        			pc.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("ins")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("del")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("moveFrom")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("moveTo")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} 
        	}
        }
    
    /**
     * Maps a document bookmark id to the sequential id assigned by setBookmark. The map is filled
     * by starts and read by ends.
     */
    private HashMap<String, Integer> invalidBookMarkIDMap = new HashMap<String, Integer>();
    /**
     * The next sequential id to hand out. It starts at 0.
     */
    private int currentBookmarkID = 0;

    /**
     * Handles a bookmark start. Its branches match the bookmark end action one for one.
     */
    private class W_bookmarkStartAction extends AnnotationTagAction {
    	private W_bookmarkStartAction() {
    		super();
    	}

    	@Override
		public void start(String qName, Attributes atts) throws SAXException {
    		String nearestParent = getNearestParent(tagContext);
    		// nearest tag that holds the bookmark.
    		if(nearestParent.equals("body")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark((HParaStartBookmark)toAdd, atts);
    			doc.get_body().getLastSection().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			ps.peek().addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("tbl")) {
    			HTblRowStartBookmark toAdd = new HTblRowStartBookmark();
    			setBookmark(toAdd, atts);
    			tbls.peek().add_row(toAdd);
    		} else if(nearestParent.equals("tc")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			tcs.peek().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("tr")) {
    			HTblCellStartBookmark toAdd = new HTblCellStartBookmark();
    			setBookmark(toAdd, atts);
    			trs.peek().add_cell(toAdd);
    		} else if(nearestParent.equals("txbxContent")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark((HParaStartBookmark)toAdd, atts);
    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
    			}
    		} else if(nearestParent.equals("endnote")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark((HParaStartBookmark)toAdd, atts);
    			endnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("footnote")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark((HParaStartBookmark)toAdd, atts);
    			footnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			hdr.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("hyperlink")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			hlinks.peek().addRunLevelElement(toAdd);
    		}
    		// annotation
    		else if(nearestParent.equals("comment")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark((HParaStartBookmark)toAdd, atts);
    			HParaContent pc = (HParaContent) annotations.peek().getContent();
    			if(pc == null) {
    				pc = new HParaContent();
    				annotations.peek().setContent(pc);
    			}
    			pc.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ins")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("del")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveFrom")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveTo")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} 
    	} 
    }
    
    private abstract class AnnotationTagAction extends TagAction {
    	AnnotationTagAction() {
    		// These are the tag names the parent lookup can report. Some of them, such as "deg",
    		// "oMath", "rt" and "sdtContent", have no branch in the start() chains. A marker whose
    		// nearest parent is one of those is not added anywhere.
    		super(new String[]{"body", "p", "tbl", "tc", "tr", "txbxContent", "fldSimple", "endnote", "footnote", "ftr", "hdr", 
        			"hyperlink", "deg", "del", "den", "docPartBody", "e", "fName", "sub", "sup",
        			// Annotation Related.
        			"comment", "ins", "lim", "moveFrom", "moveTo", "num", "oMath", "rt", "rubyBase", "sdtContent", "smartTag", "customXml"});
    	}
    	
    	/**
    	 * Copies the bookmark's id, name, colFirst and colLast attributes onto the annotation.
    	 * Each one is set only when it is present, so missing attributes leave the annotation's
    	 * existing values as they are.
    	 */
    	void setBookmark(AML_annotation anno, Attributes atts) throws SAXException {
    		// Invalid bookmark starts get a fresh sequential id; the matching end looks it up by the original id.
			if(CT_Bookmark.isIdDefined(atts)) {
				// Only annotations of type 3 are renumbered. The counter value is stored under the
				// document's own id so that a later type 4 annotation with the same id can find
				// it.
				if(anno.get_type() == 3){
					String orginalID = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
					// If the same original id appears again, put() replaces the old entry. The
					// next type 4 lookup then resolves to the most recent start.
					invalidBookMarkIDMap.put(orginalID, currentBookmarkID);
					// The increment happens after the value is read, so the first renumbered start
					// gets "0", the next "1", and so on. The counter is never reset here, so
					// numbering keeps rising across the whole parse.
					anno.set_id("" + currentBookmarkID++);
				}
				else if(anno.get_type() == 4){
					String orginalID = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
					// This needs a type 3 annotation with the same original id to have been
					// handled earlier. Otherwise the lookup returns null and unboxing it in
					// Integer.toString fails.
					Integer newID = invalidBookMarkIDMap.get(orginalID);
					anno.set_id(Integer.toString(newID));
				}
				else{
					// Every other annotation type keeps the id the document gave it.
					anno.set_id("" + CT_Bookmark.getId(atts) );
				}
			}
				
			if(CT_Bookmark.isNameDefined(atts)) {
				anno.set_name(CT_Bookmark.getName(atts));
			}
			if(CT_Bookmark.isColFirstDefined(atts)) {
				anno.set_colFirst(CT_Bookmark.getColFirst(atts));
			}
			if(CT_Bookmark.isColLastDefined(atts)) {
				anno.set_colLast(CT_Bookmark.getColLast(atts));
			}
    	}
    	
    	/**
    	 * A comment range marker takes only its id. A name or column attribute on it is ignored.
    	 */
    	void setComment(AML_annotation anno, Attributes atts) throws SAXException {
			if(CT_MarkupRange.isIdDefined(atts)) {
				anno.set_id(CT_MarkupRange.getId(atts) + "");
			}
    	}
    }
    
	//========================================================================================
	// Content Related.
    
    private Stack<IPictContent> pictcontents = new Stack<IPictContent>();
    /**
     * Each stack's top is the innermost element of its kind that is still open, and the actions
     * attach to it with peek().
     */
    private Stack<W_hlink> hlinks = new Stack<W_hlink>();
    private Stack<W_p> ps = new Stack<W_p>();
    private Stack<W_tbl> tbls = new Stack<W_tbl>();
    private Stack<W_tr> trs = new Stack<W_tr>();
    private Stack<W_tc> tcs = new Stack<W_tc>();

	private W_endnote endnote;
	private W_footnote footnote;
	private W_hdr hdr;

}
