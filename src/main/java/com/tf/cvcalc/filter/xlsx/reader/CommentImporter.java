/*
 * Parses a worksheet comments XML part into a list of CommentData, each holding the anchor cell,
 * the plain comment text and an array of Strun runs that map text offsets to font indexes. The tag
 * actions share the mutable fields at the end of the class. A comment start resets the text buffer
 * and the run array. Each r element clones font 0 of the book, its rPr children (b, i, sz, color,
 * rFont) change that clone, and the end of t appends the text and records a run pointing at the
 * matching font index. The end of a comment trims the runs and adds the result to the list that
 * getCommentDataList returns.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentImporter extends XMLPartImporter {

	/**
	 * Used to resolve each comment's ref string and to reach the book's font manager and colors.
	 */
	CVSheet sheet;
	public CommentImporter(XMLPartImporter parent, CachedZipFile content, String partName, CVSheet sheet, DocumentSession session) throws PartNotFoundException {
		super(parent, content, partName, session);
		this.sheet = sheet;
	}

	/**
	 * The folder is fixed to "xl/" and only the name is taken from partName, so the part is
	 * located under that folder.
	 */
	protected void init(String partName) throws PartNotFoundException {

		path = "xl/";
		name = CVBaseUtility.extractNameFromPath(partName);
		
		initRelationships();
	}

	/**
	 * No relationships are read for a comments part.
	 */
	protected void initRelationships() throws PartNotFoundException {
	}

	protected void initTagActions() {
		actions.put("comments", new Comments());
		actions.put("authors", new Authors());
		actions.put("author", new Author());
		actions.put("commentList", new CommentList());
		actions.put("comment", new Comment());
		actions.put("r", new R());
		actions.put("text", new Text());
		actions.put("rPr", new RPr());
		actions.put("b", new Bold());
		actions.put("i", new Italic());
		actions.put("u", new Underline2());
		actions.put("sz", new Sz());
		actions.put("color", new Color());
		actions.put("rFont", new Rfont());
		actions.put("family", new Family());
		actions.put("t", new RunText());
	}

	/**
	 * Supplies no action beyond those registered in initTagActions.
	 */
	protected TagAction createTagAction(String tagName) {
		return null;
	}

	//////////////////////////////////////////////////////////////////
	// TagHandler classes
	//////////////////////////////////////////////////////////////////


	private class Comments extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {

		}
		public void end(String name) throws SAXException {
		}
	}

	private class Authors extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {

		}
		public void end(String name) throws SAXException {
		}
	}

	private class Author extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {

		}
		public void end(String name) throws SAXException {
		}
	}

	private class CommentList extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			// The list is created only here, so getCommentDataList returns null for a part without
			// a commentList element.
			commentDataList = new ArrayList<CommentData>();
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Comment extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			commentData = new CommentData();
			text = new StringBuffer();
			// Starts with room for 100 runs; RunText grows it by 10 when full, and Comment.end
			// trims it to strunCount.
			runs = new Strun[100];
			strunCount = 0;

			// Only the first row and column of the parsed range are kept as the comment's anchor;
			// without ref the CommentData keeps its default position.
			String ref = atts.getValue("ref");
			if (ref != null) {
				CVRange range = new CVRange();
				RangeParser.parseRefString(sheet, range, 0, 0, ref, false);
				commentData.setRow(range.getRow1());
				commentData.setCol(range.getCol1());
			}
		}
		public void end(String name) throws SAXException {
			// trim the run array down to the runs actually used
			changeayRunsSpace(strunCount);
			
			commentData.setComment(text.toString());
			commentData.setStruns(runs);
			commentDataList.add(commentData);

			// Per-comment state is dropped so that nothing from this comment carries into the next
			// one.
			commentData = null;
			text = null;
			runs = null;
		}
	}

	private class R extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			// Each run starts from a copy of book font 0, so the rPr children change a private
			// font rather than the shared default.
			cellFont = (CellFont) sheet.getBook().getCellFontMgr().get(0).clone();
		}
		public void end(String name) throws SAXException {
			// The run count advances here rather than in RunText's font branch, so each r element
			// takes exactly one slot.
			strunCount++;
			cellFont = null;
		}
	}

	private class Text extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
		}
		public void end(String name) throws SAXException {
		}
	}

	private class RPr extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Bold extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			// Bold, Italic, Sz, Color and Rfont all write into cellFont, so they only work inside
			// an r element after R.start; Underline2 and Family leave the font unchanged.
			cellFont.setBold(true);
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Italic extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			cellFont.setItalic(true);
		} 
		public void end(String name) throws SAXException {
		}
	}

	private class Underline2 extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Sz extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			String value = atts.getValue("val");
			// The val attribute is read as a float point size, e.g. "9" becomes 9.0.
			float fsize = Float.parseFloat(value);
			cellFont.setSize(fsize);
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Color extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			cellFont.setFontColor(XlsxReadUtil.getColorIndex(atts, sheet.getBook()));
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Rfont extends TagAction {
		public void start(String name, Attributes atts) throws SAXException {
			String fontName = atts.getValue("val");
			cellFont.setName(fontName);
		}
		public void end(String name) throws SAXException {
		}
	}

	private class Family extends TagAction { //ignore
		public void start(String name, Attributes atts) throws SAXException {
		}	
		public void end(String name) throws SAXException {
		}
	}

	private class RunText extends TagAction {
		
		String  segment = null;
				
		public void start(String name, Attributes atts) throws SAXException {
			// Character data is collected piecewise, because the parser may deliver the text of
			// one t element in several characters calls.
			segment  = new String();
			
		}	
		public void end(String name) throws SAXException {
			
			
			CellFontMgr cellFontMgr = sheet.getBook().getCellFontMgr();
			// Text outside any r element has no font, so it gets a run with start 0 and font 0,
			// and the count is advanced here because no R.end follows.
			if (cellFont == null) {
				text.append(segment);
				runs[strunCount] = new Strun((short) 0, (short) 0);
				strunCount++;
			}
			else {
				
				// An equal font already in the manager is reused; otherwise the manager is given a
				// clone, so it never holds the cellFont object that this run keeps editing.
				int fIndex = cellFontMgr.findIndexOf(cellFont);
				if (fIndex == -1) fIndex = cellFontMgr.getIndexOf((CellFont) cellFont.clone());

				// The run start is an offset into the whole comment text: if "Note: " (6
				// characters) precedes it, the run starts at 6.
				short runStart = (short) text.length();
				text.append(segment);
	
				// grow the run array when it is full
				if (runs.length <= strunCount) {
					Strun newRuns[] = new Strun[runs.length + 10];
					System.arraycopy(runs, 0, newRuns, 0, runs.length);
					runs = newRuns;
				}

				runs[strunCount] = new Strun(runStart , (short) fIndex);
				segment = null;
			} 
		}
		
		public void characters(String text) throws SAXException {
			if (text != null)
				segment = segment + text;
		}
	
	}

	
	/**
	 * Replaces runs with an exact-size copy of its first len entries; len must not exceed
	 * runs.length.
	 */
	private void changeayRunsSpace(int len)
	{
		Strun[] aaa = new Strun[len];
		System.arraycopy(runs, 0, aaa, 0, len);		
		runs = aaa;
	}
	
	
	protected List<CommentData> getCommentDataList() {
		return commentDataList;
	}
	
	private List<CommentData> commentDataList;
	private CommentData commentData;
	/**
	 * These fields hold the comment being parsed and are shared by the tag actions above.
	 */
	Strun[] runs;
	StringBuffer text;
	int strunCount;
	CellFont cellFont;
}
