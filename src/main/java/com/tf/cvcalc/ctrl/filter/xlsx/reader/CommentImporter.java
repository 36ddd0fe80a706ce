/*
 * Reads a spreadsheet comments XML part with SAX and turns each comment element into a CommentData
 * that holds its anchor cell, its plain text and an array of Strun font runs. Tag actions are
 * registered by local element name and share state through the outer fields. Comment start resets
 * the text buffer and run array, r start makes a working font that the b, i, sz, color and rFont
 * actions edit, t end appends text and records a run, and comment end trims the runs and adds the
 * result to the list. The sheet supplies the book's font manager and is used to parse the cell
 * reference.
 */
package com.tf.cvcalc.ctrl.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.reader.CommentData;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.io.CachedZipFile;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentImporter extends XMLPartImporter {

    /**
     * The comment being built; it is set in comment start and cleared in comment end, so it is
     * null between comments.
     */
    private CommentData commentData;
    /**
     * Results in document order; it is created when commentList starts, so it stays null if that
     * element never appears.
     */
    private List<CommentData> commentDataList;
    /**
     * Working font of the current run; it is null outside an r element, which tells t whether its
     * text carries its own formatting.
     */
    CellFont m_CellFont;
    StringBuffer m_strText;
    /**
     * Run starts as (text offset, font index) pairs; only the first strunCount slots are filled
     * until comment end trims the array.
     */
    Strun[] m_ayRuns;
    CVSheet sheet;
    /**
     * Number of runs recorded for the current comment; it is also the index of the next free slot
     * in m_ayRuns.
     */
    int strunCount;


    public CommentImporter(XMLPartImporter parent, CachedZipFile archive, String partName, CVSheet sheet) throws PartNotFoundException {
        super(parent, archive, partName);
        // Assigned only after the superclass constructor has already run init and initTagActions,
        // so those steps must not read it; the tag actions read it only while parsing.
        this.sheet = sheet;
    }

    private class Comments extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String uri) throws SAXException {

        }
    }

    private class Authors extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String uri) throws SAXException {

        }
    }

    private class Author extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        }

        @Override
        public void end(String uri) throws SAXException {

        }
    }

    private class CommentList extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            // Each commentList start begins a new list and drops any earlier one.
            commentDataList = new ArrayList<CommentData>();
        }

        @Override
        public void end(String uri) throws SAXException {

        }
    }

    private class Comment extends TagAction {

        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            commentData = new CommentData();
            m_strText = new StringBuffer();
            // Starts with 100 slots; TextContent grows the array when it fills.
            m_ayRuns = new Strun[100];
            strunCount = 0;

            String ref = attributes.getValue("ref");
            if (ref != null) {
                CVRange range = new CVRange();
                // Only the first row and column of the parsed ref are kept as the anchor; without
                // a ref attribute, row and column are not set at all.
                RangeParser.parseRefString(sheet, range, 0, 0, ref, false);
                commentData.setRow(range.getRow1());
                commentData.setCol(range.getCol1());
            }
        }

        @Override
        public void end(String uri) throws SAXException {
            // Shrinks the array to exactly the runs recorded, e.g. 2 runs in the 100-slot array
            // give a 2-element array; with no runs it becomes empty.
            changeayRunsSpace(strunCount);

            commentData.setComment(m_strText.toString());
            commentData.setStruns(m_ayRuns);

            commentDataList.add(commentData);

            commentData = null;
            m_strText = null;
            m_ayRuns = null;
        }
    }

    private class Run extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            // Each run starts from a clone of the book's font at index 0, and the rPr children
            // then change only this clone.
            m_CellFont = ((CellFont) sheet.getBook().getCellFontMgr().get(0).clone());
        }

        @Override
        public void end(String uri) throws SAXException {
            // The count rises here rather than in t for formatted text, so the slot that t filled
            // becomes this run's entry.
            strunCount++;
            // Null marks any later t text as lying outside a run.
            m_CellFont = null;
        }
    }

    private class Text extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Family extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        }

        @Override
        public void end(String uri) throws SAXException {
        }

    }

    private class Color extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            // XlsxReadUtil resolves the colour attributes to a colour index of this book.
            short index = XlsxReadUtil.getColorIndex(attributes, sheet.getBook());
            m_CellFont.setFontColor(index);
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class RPr extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Bold extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            // The element's presence alone turns bold on; no val attribute is read.
            m_CellFont.setBold(true);
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Italic extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            // As with b, presence alone turns italic on.
            m_CellFont.setItalic(true);
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Underline2 extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Sz extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        	// Values such as 9 or 10.5 parse directly; a missing val makes Float.parseFloat throw.
        	float fontSize = Float.parseFloat(attributes.getValue("val"));
        	m_CellFont.setSize(fontSize);
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class Rfont extends TagAction {
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
            String fontName = attributes.getValue("val");
            m_CellFont.setName(fontName);
        }

        @Override
        public void end(String uri) throws SAXException {
        }
    }

    private class TextContent extends TagAction {
        /**
         * Text of the current t element, built from possibly several characters calls.
         */
        String content = null;
        @Override
        public void start(String uri, Attributes attributes) throws SAXException {
        	// Reset to empty so that text from the previous t is not carried over.
        	content = new String();
        }

        @Override
        public void end(String uri) throws SAXException {
            CellFontMgr ctlFontMgr = sheet.getBook().getCellFontMgr();
            int fontid = 0;

            // Grows to ten slots beyond the count once slot strunCount is not free, e.g. 100 full
            // slots with strunCount 100 give 110 slots.
            if (m_ayRuns.length <= strunCount) {
                Strun[] tmp = new Strun[strunCount + 10];
                System.arraycopy(m_ayRuns, 0, tmp, 0, m_ayRuns.length);
                m_ayRuns = tmp;
            }

            // Text outside an r element gets a run with offset 0 and font 0, and the count rises
            // here because no Run end will follow.
            if (m_CellFont == null) {
                m_strText.append(content);
                m_ayRuns[strunCount++] = new Strun((short)0, (short)0);
            } else {
                // Reuses the index of an equal registered font; on -1 a clone is handed to
                // getIndexOf, and the index it returns is used.
                fontid = ctlFontMgr.findIndexOf(m_CellFont);
                if (fontid == -1)
                    fontid = ctlFontMgr.getIndexOf((CellFont) m_CellFont.clone());
                // The run starts where the buffer currently ends, e.g. after seven characters of
                // earlier runs the next run starts at 7.
                int nFontPos = m_strText.length();
                m_strText.append(content);
                m_ayRuns[strunCount] = new Strun((short)nFontPos, (short)fontid);
                content = null;
            }
        }

        @Override
        public void characters(String fragment) throws SAXException {
        	// Appends rather than replaces, since SAX may deliver one text node in several calls.
        	if(fragment != null){
        		content += fragment;
        	}
        }
    }

    @Override
    protected TagAction createTagAction(String key) {
        // No fallback actions, so elements not registered below get none and are ignored.
        return null;
    }

    @Override
    protected void initTagActions() {
        // Keyed by local name only, so every t element, inside a run or not, goes to the same
        // TextContent.
        actions.put("comments", new Comments());
        actions.put("authors",  new Authors());
        actions.put("author",   new Author());
        actions.put("commentList",   new CommentList());
        actions.put("comment",  new Comment());
        actions.put("r",  new Run());
        actions.put("text",  new Text());
        	actions.put("rPr",  new RPr());
        	actions.put("b",  new Bold());
        	actions.put("i",  new Italic());
        	actions.put("u",  new Underline2());
        	actions.put("sz",  new Sz());
        	actions.put("color",  new Color());
        	actions.put("rFont",  new Rfont());
        	actions.put("family",  new Family());
        	actions.put("t",  new TextContent());

    }

    @Override
    protected void init(String partName) throws PartNotFoundException {
        // The part is always read from under xl/, whatever directory partName names; only its file
        // name is taken from it.
        this.path = "xl/";
        this.name = CVCalcDocUtility.extractNameFromPath(partName);
        initRelationships();
    }

    /**
     * No relationships are read for this part, so rels stays null.
     */
    @Override
    protected void initRelationships() throws PartNotFoundException { }

    /**
     * @return  commentDataList
     */
    protected List<CommentData> getCommentDataList() {
        // Null until a commentList element has started.
        return commentDataList;
    }

    /**
     * Copies the first sizeOfComment entries into an array of exactly that size; if sizeOfComment
     * exceeds the current length, the extra slots stay null.
     */
    private void changeayRunsSpace(int sizeOfComment) {
        Strun[] tmpStrun = new Strun[sizeOfComment];
        System.arraycopy(m_ayRuns, 0, tmpStrun, 0, Math.min(sizeOfComment, m_ayRuns.length));
        m_ayRuns = tmpStrun;
    }

}
