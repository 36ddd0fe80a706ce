/*
 * Reads the shared string table part with SAX-style tag actions and appends one CVUnicodeString
 * per si element to the book's shared string table. Fixed actions handle sst, si, t and
 * phoneticPr, and createTagAction supplies the run and font tags on demand. The actions share
 * state through the outer fields. Si resets the text buffer and run array, R creates a working
 * font, the font tags edit that font, T appends text and records runs, and Si.end builds the
 * entry. The order matters: font tags need R.start to have run first, and T needs Si.start to have
 * set up the buffer and run array.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.text.Strun;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLPartImporter of the sharedStrings.xml
 *
 */
public class CVSharedStringsImporter extends XMLPartImporter implements ColorValues {

    /**
     * Formatting runs of the current si entry; each Strun pairs a character index in m_strText
     * with a font index.
     */
    Strun[] m_ayRuns;

    /**
     * Text of the current si entry, built up by each t element inside it.
     */
    StringBuffer m_strText;

    /**
     * Next slot for set() when entries are written by position; reset at sst.
     */
    int strCount;

    /**
     * Number of runs stored in m_ayRuns so far; also the next free slot.
     */
    int strunCount;

    CVBook book = null;

    /**
     * When true, entries are stored by position with set; when false they are appended with add.
     */
    boolean isUniqueCountExsit = false;

    /**
     * Font of the r element being read: a clone of font 0 edited by the run property tags, or null
     * outside an r.
     */
    CellFont m_CellFont = null;

    public CVSharedStringsImporter(CVBook book, XMLPartImporter parent, CachedZipFile zip, String path,
            DocumentSession session) throws PartNotFoundException {
        super(parent, zip, path, session);
        this.book = book;
    }

    /**
     * {@inheritDoc XMLReader}
     */
    protected void initTagActions() {
        // These four tags get one shared action each; the tags in createTagAction get a new
        // instance per occurrence.
        actions.put("sst", new Sst());
        actions.put("si", new Si());
        actions.put("t", new T());
        actions.put("phoneticPr", new PhoneticPr());
    }

    /**
     * {@inheritDoc XMLReader}
     */
    protected TagAction createTagAction(String tagName) {
        if (tagName.equals("sz")) {
            return new Sz();
        } else if (tagName.equals("color")) {
            return new Color();
        } else if (tagName.equals("rFont")) {
            return new Rfont();
        } else if (tagName.equals("rPr")) {
            return new Rpr();
        } else if (tagName.equals("rPh")) {
            return new Rph();
        } else if (tagName.equals("r")) {
            return new R();
        } else if (tagName.equals("b")) {
            return new B();
        } else if (tagName.equals("family")) {
            return new Family();
        } else if (tagName.equals("charset")) {
            return new Charset();
        } else if (tagName.equals("scheme")) {
            return new Scheme();
        } else if (tagName.equals("strike")) {
            return new Strike();
        } else if (tagName.equals("vertAlign")) {
            return new VertAlign();
        } 
        
        // Unlisted tags get no action.
        return null;
    }

    private class Sst extends TagAction {
        public void start(String tag, Attributes attrs) throws SAXException {
            // isUniqueCountExsit is forced to false here, so every later Si.end appends with add,
            // in document order.
            strCount = 0;
            // The table grows with each <si> entry as it is read, so the
            // declared uniqueCount is not used to size it in advance.
            isUniqueCountExsit = false;

        }

        public void end(String tag) throws SAXException {
        }
    }

    /**
     * Replaces m_ayRuns with an array of exactly needLen entries, copying the first needLen;
     * needLen must not exceed the current length.
     */
    private void changeayRunsSpace(int needLen) {
        Strun srun[] = new Strun[needLen];
        System.arraycopy(m_ayRuns, 0, srun, 0, needLen);
        m_ayRuns = srun;
    }

    private class Si extends TagAction {
        public void start(String tag, Attributes attrs) throws SAXException {
            // A fresh buffer and a ten-slot run array for each entry; T grows the array by ten
            // whenever it fills.
            m_strText = new StringBuffer();
            m_ayRuns = new Strun[10];
            strunCount = 0;
        }

        public void end(String tag) throws SAXException {

            // An si with no text is stored as an empty string with no runs, so the table index of
            // each later entry stays aligned.
            if (m_strText.toString().equals("")) {                              
                m_strText.append("");
                m_ayRuns = null;
                CVUnicodeString item = new CVUnicodeString(m_strText.toString(),
                        m_ayRuns);         
                if (isUniqueCountExsit == true) {                    
                    book.getSharedStringTable().set(strCount++, item);
                } else {                
                    book.getSharedStringTable().add(item);
                }
            } else {
                // The run array is trimmed to the runs actually read before it is handed to the
                // string.
                changeayRunsSpace(strunCount);
                // Fewer than two runs means a single format for the whole string, so no run list
                // is kept: plain "abc" records one run and is stored as text only.
                if (strunCount < 2) {
                    m_ayRuns = null;                
                }

                CVUnicodeString item = new CVUnicodeString(m_strText
                        .toString(), m_ayRuns);            
                if (isUniqueCountExsit == true) {                
                    book.getSharedStringTable().set(strCount++, item);
                } else {                
                    book.getSharedStringTable().add(item);
                }

                // Both fields are cleared so that the next si starts from Si.start's fresh values.
                m_strText = null;             
                m_ayRuns = null;             
            }

        }
    }

    private class T extends StringTagAction {

        protected void handleString(String data) throws SAXException {

            // Text inside rPh (phonetic) is skipped, since Rph raises isFontFormat for its
            // duration.
            if (isFontFormat == false) {   
                CellFontMgr fontmgr = book.getCellFontMgr();

                // Grows the array by ten slots when full, e.g. from 10 to 20 on the eleventh run.
                if (m_ayRuns.length <= strunCount) {
                    int addVal = m_ayRuns.length + 10;
                    Strun[] newStr = new Strun[addVal];
                    System.arraycopy(m_ayRuns, 0, newStr, 0, m_ayRuns.length);
                    m_ayRuns = newStr;
                }
                // Text outside any r: the run is recorded at the text length after appending, with
                // font index 0.
                if (m_CellFont == null) {
                    m_strText.append(data);
                    short idxChar = (short) m_strText.length();
                    m_ayRuns[strunCount] = new Strun(idxChar, (short) 0);
                    strunCount++;
                } else {
                    // An equal font already in the manager is reused; only an unknown font goes to
                    // getIndexOf.
                    int fontIdx = fontmgr.findIndexOf(m_CellFont);
                    if (fontIdx == -1) {

                        // The manager is handed a clone, so it never holds the m_CellFont object
                        // that the font tags edit.
                        CellFont curReadFontClone = (CellFont) m_CellFont
                                .clone();
                        fontIdx = fontmgr.getIndexOf(curReadFontClone);
                    }
                    // The run starts at the length before appending: bold "ab" then plain "cd"
                    // gives runs (0, bold font) and (2, plain font).
                    short idxChar = (short) m_strText.length();
                    m_strText.append(data);

                    m_ayRuns[strunCount] = new Strun(idxChar, (short) fontIdx);
                    strunCount++;
                }
            }
        }
    }

    private class R extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            // Each r starts from a copy of font 0, so properties from one run do not carry over
            // into the next.
            m_CellFont = (CellFont) book.getCellFontMgr().get(0).clone();
        }

        public void end(String tag) throws SAXException {
            // Cleared so that text outside a run is treated as unformatted.
            m_CellFont = null;
        }
    }

    private class Rpr extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
        }

        public void end(String tag) throws SAXException {
        }
    }

    private class Rph extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            // Marks phonetic text, which T ignores until the rPh ends.
            isFontFormat = true;
        }

        public void end(String tag) throws SAXException {
            isFontFormat = false;
        }
    }

    private class PhoneticPr extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
        }

        public void end(String tag) throws SAXException {
        }
    }

    private class Strike extends TagAction {
        public void start(String tag, Attributes attrs) throws SAXException {

            // This and the other run property actions edit m_CellFont and so rely on an enclosing
            // r having set it.
            m_CellFont.setStrike(true);
        }
    }

    private class VertAlign extends TagAction {
        public void start(String tag, Attributes attrs) throws SAXException {
            String vertAlign = attrs.getValue("val");

            if (vertAlign != null) {
                // Values other than "subscript" and "superscript" leave the font unchanged.
                if (vertAlign.equals("subscript")) {
                    m_CellFont.setSub(true);
                } else if (vertAlign.equals("superscript")) {
                    m_CellFont.setSuper(true);
                }
            }
        }
    }

    private class Family extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            String family = attrs.getValue("val");
            if (family != null) {
                // Byte.parseByte throws NumberFormatException for a non-numeric value or one above
                // 127.
                m_CellFont.setFamily(Byte.parseByte(family));
            }
        }

        public void end(String tag) throws SAXException {
        }
    }

    private class Charset extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
        }

        public void end(String tag) throws SAXException {
        }
    }

    private class Scheme extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
        }

        public void end(String tag) throws SAXException {
        }
    }

    /*
     * SharedStringTable name attribute
     */
    private class Rfont extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            String name = attrs.getValue("val");
            // A missing val attribute sets the name to null.
            m_CellFont.setName(name);

        }

        public void end(String tag) throws SAXException {

        }
    }

    /*
     * SharedStringTable color attribute
     */
    private class Color extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            // The color attributes are turned into a palette index through the book.
            byte index = XlsxReadUtil.getColorIndex(attrs, book);
            m_CellFont.setFontColor(index);

        }

        public void end(String tag) throws SAXException {
        }
    }

    /*
     * SharedStringTable Size attribute
     */
    private class Sz extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            String stringScale = attrs.getValue("val");
            // Float.parseFloat throws on a missing or non-numeric val.
            float fontSzNum = Float.parseFloat(stringScale);
            m_CellFont.setSize(fontSzNum);

        }

        public void end(String tag) throws SAXException {
        }
    }

    /*
     * SharedStringTable bold attribute
     */
    private class B extends TagAction {

        public void start(String tag, Attributes attrs) throws SAXException {
            m_CellFont.setBold(true);
        }

        public void end(String tag) throws SAXException {
        }
    }

    /**
     * True while inside rPh; T checks it to skip phonetic text.
     */
    boolean isFontFormat;
}
