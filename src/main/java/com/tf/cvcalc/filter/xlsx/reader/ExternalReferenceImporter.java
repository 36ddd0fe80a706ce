/*
 * Reads an external-link part of an xlsx package and builds a CVSupBook that holds the linked
 * workbook's sheet names, its encoded file path and its cached cell values. The tag actions run in
 * document order and share the outer fields. externalBook encodes the target path into uniString,
 * and sheetNames collects the names and then creates supBook with that path. Each sheetData fills
 * a fresh sheet, while its row, cell and v elements gather values into Crn runs. supBook must
 * exist before any sheetData ends, since SheetData.end writes into it; getSupBook returns it after
 * parsing.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.doc.Crn;
import com.tf.cvcalc.doc.Oper;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.seltatec.io.DocumentSession;

import java.net.URI;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * The class analyzes the relative workbook.
 *  
 */
public class ExternalReferenceImporter extends XMLPartImporter {

    /** Number type cell value */
    private static int NUMBER_CELL_VALUE = 1;

    /** String type cell value */
    private static int STRING_CELL_VALUE = 2;

    /** Boolean type cell value */
    private static int BOOLEAN_CELL_VALUE = 4;

    /** Error type cell value */
    private static int ERROR_CELL_VALUE = 16;

    /** The book of the relative sheet */
    private CVBook book;

    /** An array of the Crn types */
    private Crn[] crns;

    /** Sheet index of the SupBook */
    private int currentExtSheetIndex;

    /** Localname of the Relatives sheets */
    private LinkedList<String> sheetNameList;

    /** The supBook containing Crns */
    private CVSupBook supBook;

    /** The LinkedList to store Crns temporarily */
    LinkedList<Crn> tmpCrnsArray;

    /** The sheet instance */
    private CVSheet sheet;

    /** An instance containing a filename and a path */
    private CVEncodedUnicodeString uniString = null;

    /** Number of tabs */
    private int tabCount = 0;

    /** Oper count */
    private int opersCount = 0;

    /**
     * Sheet of a private CVBook that receives the values of the current sheetData; it is replaced
     * at each sheetData start that carries a sheetId and handed to supBook when that sheetData
     * ends.
     */
    CVSheet externSheet;

    /** Boolean value whether the Crn is the first time */
    private boolean isFirstCrn;

    /**
     * Values of the current Crn run in column order; replaced with a new list whenever a row
     * starts or createCrn closes a run.
     */
    private List<Oper> opers;

    /**
     * Bounds, row and pending value type of the run being collected; shared by the Row, Cell and V
     * actions and reset by createCrn.
     */
    CrnInfo crnInfo;

    /**
     * Constructor
     * 
     * @param importer
     * @param cache
     * @param name
     * @param sheet
     * @param builder
     * @throws PartNotFoundException
     */
    public ExternalReferenceImporter(
            XMLPartImporter importer, CachedZipFile cache, String name, CVSheet sheet, DocumentSession builder)
            throws PartNotFoundException {
        super(importer, cache, name, builder);
        sheet.getBook().getSupBookMgr();
        this.sheet = sheet;
        crnInfo = new CrnInfo();
    }

    /**
     * Elements that need one shared action are registered here; row, cell and v get a new action
     * each through createTagAction instead.
     */
    protected void initTagActions() {
        actions.put("sheetNames", new SheetNames());
        actions.put("sheetName", new SheetName());
        actions.put("externalLink", new ExternalLink());
        actions.put("externalBook", new ExternalBook());
        actions.put("sheetDataSet", new SheetDataSet());
        actions.put("sheetData", new SheetData());
    }

    /**
     * Returns a new action for row, cell or v and null for any other name, so elements neither
     * registered in initTagActions nor named here are not acted on.
     */
    protected TagAction createTagAction(String localName) {
        return (localName.equals("row")) ? new Row()
                : (localName.equals("cell")) ? new Cell()
                        : (localName.equals("v")) ? new V()
                                : null;
    }

    /**
     * Overrides method of parent class
     */
    protected List<String> getExclusiveRelationshipTypes() {
        // Supplies the externalLinkPath relationship type as the only entry this override lists
        // for the base class.
        List<String> c = new LinkedList<String>();
        c.add("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");
        return c;
    }

    /**
     * Null until a sheetNames element has ended.
     */
    public CVSupBook getSupBook() {
        return supBook;
    }

    /**
     * Accumulates one run of adjacent cells in a row before it becomes a Crn.
     */
    private class CrnInfo {
        int colFirst, colLast, row, count;
        int cellType;
        Object value;

        CrnInfo() {
            init();
        }

        /**
         * colFirst starts at 16 * 1024 and colLast at 0, so the first cell's column replaces both
         * through the min and max checks in Cell.start.
         */
        void init() {
            colFirst = colLast = row = count = 0;
            colLast = 0;
            colFirst = 16 * 1024; // max column count.

            value = null;
            cellType = 0;
        }

        public int getColLast() {
            return colLast;
        }

        public int getColFirst() {
            return colFirst;
        }

        public int getRow() {
            return row;
        }
    }

    // the cell value
    private class V extends TagAction {
        /**
         * Collects the element's text, which may arrive across several characters calls.
         */
        private StringBuilder sb = new StringBuilder();
        public void start(String localName, Attributes attrs) throws SAXException {
            // Clears any text left from an earlier element.
            if(sb.length() > 0){
                sb.delete(0, sb.length());
            }
        }

        /**
         * Converts the text by the type that Cell.start set, writes it to externSheet at the run's
         * row and last column, and adds an Oper of the same type. Example: with type number and
         * text "2.5", cell (row, colLast) gets 2.5 and the Oper holds 2.5 as a double.
         */
        public void end(String localName) throws SAXException {
            crnInfo.value = sb.toString();

            if (crnInfo.cellType == NUMBER_CELL_VALUE) {
                // Throws NumberFormatException for text that is not a number.
                double f = Double.parseDouble((String)crnInfo.value);
                externSheet.setCellData(crnInfo.row, crnInfo.colLast, f, (short)0);

                Oper oper = new Oper(crnInfo.cellType, f);
                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == STRING_CELL_VALUE) {
                CVUnicodeString unicodeString = new CVUnicodeString((String)crnInfo.value);
                // The string is stored as its index in the shared string table of externSheet's
                // book, not as text.
                int index = externSheet.getBook().getSharedStringTable().getIndexOf(unicodeString);
                externSheet.setCellData(crnInfo.row, crnInfo.colLast, index, (short)0);

                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);

                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == BOOLEAN_CELL_VALUE) {

                Boolean b;
                // Only "1" gives true; any other integer gives false, and non-integer text throws
                // NumberFormatException.
                if (Integer.parseInt((String) crnInfo.value) == 1) {
                    b = new Boolean(true);
                } else {
                    b = new Boolean(false);
                }
                externSheet.setCellData(crnInfo.row, crnInfo.colLast, b.booleanValue(), (short) 0);

                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);

                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == ERROR_CELL_VALUE) {
                // Every error value is written with this one fixed code; the source text is kept
                // only in the Oper.
                byte errorCode = (byte)23;
                externSheet.setCellData(crnInfo.row, crnInfo.colLast, errorCode, (short) 0);
                
                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);

                opers.add(opersCount, oper);
            }
            // Counts every v element since the last reset, whether or not a type matched; each add
            // inserts at this position.
            opersCount++;
        }

        public void characters(String str) throws SAXException {
            sb.append(str);
        }
    }

    // create a new cell.
    private class Cell extends TagAction {
        
        /**
         * The cell reference in r is parsed against the importing sheet.
         */
        public void start(String localName, Attributes attrs) throws SAXException {
            String v = attrs.getValue("r");

            if (v != null) {
                CVRange origRng = new CVRange();
                RangeParser.parseRefString(sheet, origRng, 0, 0, v, false);

                // A cell whose column does not directly follow the run's last column closes the
                // run; the first cell of a row never does. Example: cells in columns 0, 1 and 3 of
                // one row give one run for columns 0 to 1, closed here, and column 3 starts a new
                // run that Row.end closes.
                if (!isFirstCrn && crnInfo.colLast + 1 != origRng.getCol1()) {
                    // create Crn
                    Crn tmpCrn = createCrn(crnInfo, opers);
                    tmpCrnsArray.add(tmpCrn);
                }
                isFirstCrn = false;

                // After createCrn has reset the bounds, these checks make the current cell both
                // the start and the end of the new run.
                if (crnInfo.colFirst > origRng.getCol1()) {
                    crnInfo.colFirst = origRng.getCol1();
                } 

                if (crnInfo.colLast < origRng.getCol2()) {
                    crnInfo.colLast = origRng.getCol2();
                }

                // A run keeps the row of its latest cell.
                crnInfo.row = origRng.getRow1();
            }

            // check the type
            v = attrs.getValue("t");
            // A t value other than str, b, e or n leaves cellType as the previous cell set it.
            if (v != null) {
                if(v.equals("str")) {
                    crnInfo.cellType = STRING_CELL_VALUE;
                } else if(v.equals("n")) {
                    crnInfo.cellType = NUMBER_CELL_VALUE;
                } else if(v.equals("b")) {
                    crnInfo.cellType = BOOLEAN_CELL_VALUE;
                } else if(v.equals("e")) {
                    crnInfo.cellType = ERROR_CELL_VALUE;
                }
            } else {
                // the default type is a number
                crnInfo.cellType = NUMBER_CELL_VALUE;
            }
        }

        public void end(String localName) throws SAXException {
        }        
    }

    /**
     * Builds a Crn from the run, passing the last column before the first. It then resets the run
     * bounds, the oper count and the oper list so the next run starts empty, while the returned
     * Crn keeps the old list.
     */
    private Crn createCrn(CrnInfo crnInfo, List<Oper> opers) {
        // create Crn
        Crn crn = new Crn(crnInfo.getColLast(), crnInfo.getColFirst(),
                crnInfo.getRow(), opers);
        // reset!!
        opersCount = 0;
        crnInfo.init();
        this.opers = new LinkedList<Oper>();

        return crn;
    }

    private class Row extends TagAction {

        public void start(String localName, Attributes attributes)
                throws SAXException {
            // Each row starts a new run; isFirstCrn stops the row's first cell from closing an
            // empty run.
            crnInfo.init();
            opers = new LinkedList<Oper>();
            opersCount = 0;
            attributes.getValue("r");
            isFirstCrn = true;
        }

        /**
         * Closes the last run of the row, so every row adds at least one Crn to tmpCrnsArray.
         */
        public void end(String localName) throws SAXException {
            Crn crn = createCrn(crnInfo, opers);
            tmpCrnsArray.add(crn);
        }
        
    }

    private class SheetData extends TagAction {

        public void start(String localName, Attributes attrs) throws SAXException {
            // init for _Crn info_
            tmpCrnsArray = new LinkedList<Crn>();
            
            // Each sheetData gets its own book with format strings set up, so strings of different
            // external sheets go to separate shared string tables.
            book = new CVBook();
            book.initFormatStrMgr();
            // sheetId serves both as the sheet's index in its book and as its index in supBook.
            // Without it, externSheet and currentExtSheetIndex keep the values from the previous
            // sheetData.
            String v = attrs.getValue("sheetId");
            if (v != null) {
                currentExtSheetIndex = Integer.parseInt(v);
                externSheet = new CVSheet(book, currentExtSheetIndex);
            }
        }

        public void end(String localName) throws SAXException {
            // Copies the collected Crns into an array; a sheetData with no rows leaves supBook
            // unchanged.
            crns = new Crn[tmpCrnsArray.size()];
            for (int i = 0; i < tmpCrnsArray.size(); i++) {
                crns[i] = tmpCrnsArray.get(i);
            }

            if (tmpCrnsArray.size() > 0) {
                supBook.setCrns(crns, currentExtSheetIndex);
                supBook.setSheet(currentExtSheetIndex, externSheet);
            }
        }
    }

    /**
     * Container of the sheetData elements.
     */
    private class SheetDataSet extends TagAction {

        /**
         * The element only holds sheetData children, so nothing is done at its bounds.
         */
        public void start(String localName, Attributes attrs) throws SAXException {
            
        }

        public void end(String localName) throws SAXException {
        } 


    }

    /**
     * Collects the localname of a Relatives sheet
     */
    private class SheetName extends TagAction {
        /**
         * Names without val are skipped, so the supBook's sheet count can be lower than the number
         * of sheetName elements.
         */
        public void start(String localName, Attributes attrs) throws SAXException {
            String v = attrs.getValue("val");
            if (v != null) {
                sheetNameList.add(v);
            }
        }

        public void end(String localName) throws SAXException {
        }
    }

    /**
     * The localname of a Relatives sheet is stored in externalLink/sheetNames
     */
    private class SheetNames extends TagAction {

        String extSheetName[];
        
        public void start(String localName, Attributes attrs) throws SAXException{
            // Must run before any sheetName, which adds to this list.
            sheetNameList = new LinkedList<String>();
        }

        public void end(String localName) throws SAXException {
            // Creates supBook with the count of collected names as its sheet count and attaches
            // the path that ExternalBook encoded earlier. If no externalBook start ran before,
            // uniString is still null.
            int size = sheetNameList.size();
            extSheetName = new String[size];

            for (int i = 0; i < size; i++) {
                extSheetName[i] = sheetNameList.get(i);
            }

            supBook = new CVSupBook(sheet.getBook(), size);
            supBook.setTabNames(extSheetName);
            supBook.setEncodedFileName(uniString);
            
            extSheetName = null;
            
            sheetNameList = null;
        }
    }

    private class ExternalBook extends TagAction {
        
        /**
         * Resolves the r:id relationship to its target and encodes it, with a path type, as the
         * supBook file name. If the id is not found, it returns at once and uniString keeps its
         * earlier value.
         */
        public void start(String localName, Attributes attrs) throws SAXException {
            // Get the full file path
            String v = attrs.getValue(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            String fileName = "";
            int pathType = -1;
            if (v != null) {
                CT_Relationship relationship = rels.getByID(v);
                if (relationship == null) {
                    return;
                }
                URI uri = relationship.getTarget();
                // Spaces escaped as %20 in the URI are restored, and backslashes become forward
                // slashes, before the path form is checked.
                fileName = FormatStrMgr.replaceTo(uri.toString(), "%20", " ");
                fileName = fileName.replace('\\', '/');

                // check the path pattern
                int isolatedPathStart = fileName.indexOf("file:///");
                if (fileName.indexOf('/') == -1) {
                    pathType = -1;
                } else if (isolatedPathStart > -1) {
                    pathType = 1;
                    fileName = fileName.substring(8); // file:///
                    fileName = fileName.replace('/', '\\');
                } else if (fileName.charAt(0) == '/') {
                    pathType = 2;
                    fileName = fileName.substring(1); // remove '/'
                } else if (fileName.charAt(0) != '/') {
                    pathType = -1;
                }
            }
            
            // A pair of backslashes becomes @ first, and then each remaining single backslash
            // becomes character 3.
            fileName = fileName.replace("\\\\", "@");
            fileName = fileName.replace('\\', (char)3);

            // create the instance for the encoded unicode string
            String aEncodedstr = getEncodingString(fileName);
            uniString = new CVEncodedUnicodeString(aEncodedstr, null, -1, pathType);
        }

        public void end(String localName) throws SAXException {
        }

        private String getEncodingString(String file) {
            String retStr = null;
            int indexStart = file.indexOf("file:///");
            if (indexStart != -1) {
                retStr = file.substring(indexStart);
            } else {
                retStr = file;
            }
            return retStr.replace('/', (char)3);
        }
    }

    private class ExternalLink extends TagAction {

        public void start(String localName, Attributes attrs) throws SAXException {
        }

        public void end(String localName) throws SAXException {
        }
    }
}
