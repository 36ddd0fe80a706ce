/*
 * Imports one worksheet part of an XLSX package into a CVSheet by mapping SAX element names to
 * TagAction handlers, which write into the sheet as each element starts or ends. doImport first
 * imports the sheet's comments part when a comments relationship exists, then runs the superclass
 * parse, then packs the sheet. The handlers share mutable importer state. cellInfo holds the cell
 * being read across the c, f, v, is and t elements until C.end writes it, and ref collects merge
 * ranges between the start and end of mergeCells. autoFilter and autoFilterData carry the criteria
 * of the current filter column, so handlers rely on the element nesting order of the XML.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.seltatec.io.DocumentSession;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * This class expresses sheet data in calc_XML
 * import.
 */
public class CVWorksheetImporter extends CVSheetImporter implements Comparable<CVWorksheetImporter> {
    
    
    /** auto filter data **/
    private AutoFilterData autoFilterData = null;

    /** auto filter **/
    private CVAutoFilter autoFilter = null;


    /** Pre-loading for huge data */
    private HashMap<Integer, Boolean> loadCalledMap = new HashMap<Integer, Boolean>();
    
    /**
     * @param parent
     * @param cxlkFile
     * @param partURI
     * @param doc
     * @throws PartNotFoundException
     */
    public CVWorksheetImporter(XMLPartImporter parent, CachedZipFile cxlkFile, String partURI,
            DocumentSession doc) throws PartNotFoundException {
        super(parent, cxlkFile, partURI, doc);
    }
    
    /**
     * Region under construction: MergeCells.start creates it, each MergeCell appends a range, and
     * MergeCells.end applies it and sets it back to null.
     */
    private CVRegion ref = null;
    /**
     * Filled by doImport from the comments part before parsing starts, then handed to the VML
     * importer by LegacyDrawing; stays null when the sheet has no comments relationship.
     */
    private List<CommentData> commentDataList;
    
    /**
     * {@inheritDoc}
     */
    public boolean doImport() {
        boolean returnValue = true;
        // Without a relationship table there is no comments part to look for, so the sheet is
        // parsed directly.
        if (rels == null) {
            returnValue = super.doImport();
            sheet.packAfterLoad();
        } else {		
            // The comments part must be imported before super.doImport parses the sheet, because
            // LegacyDrawing hands commentDataList to the VML importer during that parse.
            try {
            	CT_Relationship[] comments = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
            	if(comments != null && comments[0] != null) {
                    CommentImporter commentImporter = (CommentImporter) getPartImporter(sheet.getBook(),
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", sheet);
                    commentImporter.doImport();
                    commentDataList = commentImporter.getCommentDataList();
            	}
            } catch (PartNotFoundException e) {
                // A missing part or a bad relationship type URI is only logged; the sheet is still
                // parsed and packed, and commentDataList stays null.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } catch (URISyntaxException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
            returnValue = super.doImport();
            
            // packAfterLoad runs in both branches only after parsing, once every row and cell has
            // been written.
            sheet.packAfterLoad();
        }
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    protected void initTagActions() {
        // Registers the handlers for elements that appear in ordinary sheet data; the remaining
        // elements get handlers from createTagAction on demand. The c and v handlers are also kept
        // in fields so that getTagAction can return them directly.
        super.initTagActions();
        actions.put("worksheet", new Worksheet());
        actions.put("dimension", new Dimension());
        actions.put("selection", new Selection());
        actions.put("sheetFormatPr", new SheetFormatPr());
        actions.put("sheetData", new SheetData());
        actions.put("phoneticPr", new PhoneticPr());
        actions.put("row", createRow());
        cellAction = createC();
        actions.put("c", cellAction);
        actions.put("is", new Is());
        actions.put("t", new T());
        valueAction = createV();
        actions.put("v", valueAction);
        actions.put("conditionalFormatting", new ConditionalFormatting());
    }

    /**
     * Factory hooks for the row, c and v handlers, so a subclass can substitute its own versions;
     * initTagActions calls each of them once.
     */
    protected Row createRow() {
        return new Row();
    }

    protected C createC() {
        return new C();
    }

    protected V createV() {
        return new V();
    }

    private V valueAction;
    private C cellAction;
    
    /**
     * c and v occur once per cell, so they are answered from the cached fields; every other name
     * goes to the superclass lookup.
     */
    protected TagAction getTagAction(String uri) {
    	TagAction action;
    	if (uri.equals("c")) {
    		action = cellAction;
    	} else if (uri.equals("v")) {
    		action = valueAction;
    	} else {
    		action = super.getTagAction(uri);
    	}
    	return action;
    }

    /**
     * Builds a fresh handler for names the superclass factory returns null for; any name not
     * listed here stays null.
     */
    protected TagAction createTagAction(String uri) {
        TagAction action = super.createTagAction(uri);
        if (action == null) {
            if (uri.equals("rowBreaks")) {
                action = new RowBreaks();
            } else if (uri.equals("colBreaks")) {
                action = new ColBreaks();
            } else if (uri.equals("brk")) {
                action = new Brk();
            } else if (uri.equals("printOptions")) {
                action = new PrintOptions();
            } else if (uri.equals("f")) {
                action = new FormulaAction();
            } else if (uri.equals("sheetFormatPr")) {
                action = new SheetFormatPr();
            } else if (uri.equals("cols")) {
                action = new Cols();
            } else if (uri.equals("col")) {
                action = new Col();
            } else if (uri.equals("outlinePr")) {
                action = new OutlinePr();
            } else if (uri.equals("pageSetUpPr")) {
                action = new PageSetUpPr();
            } else if (uri.equals("sheetProtection")) {
                action = new SheetProtection();
            } else if (uri.equals("headerFooter")) {
                action = new HeaderFooter();
            } else if (uri.equals("legacyDrawing")) {
                action = new LegacyDrawing();
            } else if (uri.equals("autoFilter")) {
                action = new AutoFilter();
            } else if (uri.equals("filterColumn")) {
                action = new FilterColumn();
            } else if (uri.equals("filters")) {
                action = new Filters();
            } else if (uri.equals("filter")) {
                action = new Filter();
            } else if (uri.equals("customFilter")) {
                action = new CustomFilter();
            } else if (uri.equals("customFilters")) {
                action = new CustomFilters();
            } else if (uri.equals("top10")) {
                action = new Top10();
            } else if (uri.equals("mergeCells")) {
                action = new MergeCells();
            } else if (uri.equals("mergeCell")) {
                action = new MergeCell();
            } else if (uri.equals("pane")) {
                action = new Pane();
            } else if (uri.equals("tabColor")) {
                action = new TabColor();
            } else if (uri.equals("oddHeader")) {
                action = new OddHeader();
            } else if (uri.equals("oddFooter")) {
                action = new OddFooter();
            } else if (uri.equals("hyperlinks")) {
                action = new Hyperlinks();
            } else if (uri.equals("hyperlink")) {
                action = new Hyperlink();
            } else if (uri.equals("dataValidation")) {
                action = new DataValidation();
            }
        }
        return action;
    }

    // 새로추가되는 폰트로 이루어진 스트링이 parse되고 있을때
    protected void defaultStringChange() {
        // Called from C.end for shared-string cells. Every text run of the cell's shared string
        // whose font index is 0 is given the font of the cell's own format, through setFontIndex
        // on the run objects returned by getStruns.
        CVSharedStringTable sst = sheet.getBook().getSharedStringTable();
        CVUnicodeString unicodeStr = (CVUnicodeString) sst.get(cellInfo.sstIndex);
        Strun[] strArr = unicodeStr.getStruns();

        // String 안에 Strun이 있는경우 parse한다.
        if (strArr != null) {
            // A string without runs (getStruns returns null) is left unchanged.
            for (int i = 0; i < strArr.length; i++) {
                if (strArr[i].getFontIndex() == 0) {
                    CellFormat cellFormat = (CellFormat) sheet.getBook().getCellFormatMgr().get(cellInfo.xfIndex);
                    strArr[i].setFontIndex(cellFormat.getCellFont());
                }
            }
        }
    }

    protected CVCalcChartDoc createChartDoc(CVSheet sheet) {
        return new CVCalcChartDoc(sheet);
    }

    /**
     * @param sheet
     * @param range
     * @return
     */
    protected CVAutoFilterManager createAutoFilterMgr(CVSheet sheet, CVRange range) {
        // Called by AutoFilter.start with the parsed ref range; a subclass can return another
        // manager here.
        return new CVAutoFilterManager(sheet, range);
    }

    /**
     * mergeCells를 셋팅해준다.
     * 
     * @param ref mergeCells
     */
    private void mergeCells(CVRegion ref) {

        // Applies each collected range in turn: its cells get a format copy carrying the merged
        // flag, and the range is stored in the sheet's merged cell list at the same position i.
        for (int i = 0; i < ref.getRefCount(); i++) {
            int startRow = ref.getRef(i).getRow1();
            int endRow = ref.getRef(i).getRow2();
            int startCol = ref.getRef(i).getCol1();
            int endCol = ref.getRef(i).getCol2();

            // A range from row 0 to 65535 is applied per column: the column's default format is
            // marked, and only the non-empty cells within the sheet's first and last row are
            // touched, instead of visiting every row.
            if ((startRow == 0) && (endRow == 65535)) {
                int begin_row = sheet.getFirstRow();
                int final_row = sheet.getLastRow();

                for (int col = endCol; col >= startCol; col--) {
                    CVColInfo colInfo = sheet.getColInfoMgr().getColInfo(col);
                    setMergedCol(colInfo);

                    for (int row = begin_row; row <= final_row; row++) {
                        if (sheet.isEmptyCell(row, col)) {
                            continue;
                        }
                        setMergedCell(row, col);
                    }
                }
            } else {
                // Likewise, a range from column 0 to 255 is applied per row: each row is created
                // if needed and its default format is marked. Only the non-empty cells between
                // that row's first and last column are then visited.
                if ((startCol == 0) && (endCol == 255)) {

                    for (int row = endRow; row >= startRow; row--) {
                        CVRow rowInfo = sheet.newRow(row);
                        setMergedRow(rowInfo);
                        int begin_col = rowInfo.getFirstCol();
                        int final_col = rowInfo.getLastCol();

                        for (int col = begin_col; col <= final_col; col++) {
                            if (sheet.isEmptyCell(row, col)) {
                                continue;
                            }

                            setMergedCell(row, col);
                        }
                    }

                } else { // 일반적인 경우
                    // Any other range has every cell marked, empty ones included, which gives them
                    // a merged format. For B2:C3 this makes four calls, from (row 2, col 2) back
                    // to (row 1, col 1).
                    for (int row = endRow; row >= startRow; row--) {
                        for (int col = endCol; col >= startCol; col--) {
                            setMergedCell(row, col);
                        }
                    }
                }
            }

            // The range is stored at index i, so the merged list must already count it;
            // MergeCells.end raises the count before calling this method.
            CVRange range = new CVRange(startRow, startCol, endRow, endCol);
            sheet.getMergedCells().setMerge(i, range);
        }
    }

    /**
     * mergeCells를 셋팅해준다.
     * 
     * @param row Row
     * @param col Column
     */
    private void setMergedCell(int row, int col) {
    	// Formats are shared by index, so the current format is copied, flagged as merged, and the
    	// cell is pointed at the index the format manager gives for the copy; the original format
    	// stays unchanged for other cells.
    	CellFormat cellFormat = sheet.getCellFormat(row, col).copy();
        cellFormat.setMerged(true);
        short xf = (short) sheet.getBook().getCellFormatMgr().getIndexOf(cellFormat);
        sheet.setCellData(row, col, xf);
    }

    /**
     * @param rowInfo
     */
    private void setMergedRow(CVRow rowInfo) {
        // Same copy-and-reindex step as setMergedCell, applied to the row's default format index.
        CellFormat cellFormat = ((CellFormat) sheet.getBook().getCellFormatMgr().get(rowInfo.getCellFormatIndex())).copy();
        cellFormat.setMerged(true);
        short xf = (short) sheet.getBook().getCellFormatMgr().getIndexOf(cellFormat);
        rowInfo.setCellFormatIndex(xf);
    }

    /**
     * @param colInfo
     */
    private void setMergedCol(CVColInfo colInfo) {
        // Same copy-and-reindex step as setMergedCell, applied to the column's default format
        // index.
        CellFormat cellFormat = ((CellFormat) sheet.getBook().getCellFormatMgr().get(colInfo.getCellFormatIndex())).copy();
        cellFormat.setMerged(true);
        short xf = (short) sheet.getBook().getCellFormatMgr().getIndexOf(cellFormat);
        colInfo.setCellFormatIndex(xf);
    }

    /**
     * Orders importers by ascending sheet index. With this importer at index 2 and the other at 5
     * the result is -1, so sorting puts importers in sheet order.
     */
    public int compareTo(CVWorksheetImporter importer) {
        if (importer.getSheetIndex() > sheetIndex) {
            return -1;
        } else if (importer.getSheetIndex() < sheetIndex) {
            return 1;
        }
        return 0;
    }

    /**
     * Cell에 대한 임시 정보
     * 
     */
    protected class Cell {

        /**
         * Zero-based position of the current cell. init does not reset these, because Row sets row
         * and C derives col from its previous value when r is absent.
         */
        public int row;
        public int col;
        /**
         * Value of the c element's t attribute; null is treated as a number by C.end.
         */
        public String dataType;
        /**
         * Format index taken from s, or 0 when s is absent.
         */
        public short xfIndex;
        /**
         * Shared string index, set by V for t="s" and by Is for inline strings; -1 otherwise.
         */
        public int sstIndex;
        /**
         * Raw text from v or t, converted by V where the type requires it; for shared strings it
         * holds the looked-up text.
         */
        public String cellValue;
        public String formula;
        /**
         * Formula attributes collected by FormulaAction: the t value, whether a ref attribute was
         * present, and whether formula text was found.
         */
        public String refRangeType;
        public boolean isRefRange;
        public boolean isFormula;
        /**
         * A single object reused for every cell: FormulaAction parses into it when a formula
         * carries ref, and init leaves it as it is.
         */
        private CVRange refRange = new CVRange();

        public Cell() {
            init();
        }

        /**
         * Called at the start of each c element so nothing from the previous cell leaks into the
         * next; the -1 set for xfIndex is replaced at once by C.start.
         */
        public void init() {
            xfIndex = (short) -1;
            dataType = null;
            cellValue = null;
            formula = null;
            sstIndex = -1;
            refRangeType = null;
            isRefRange = false;
            isFormula = false;
        }

        /**
         * @return refRange
         */
        public CVRange getRefRange() {
            return refRange;
        }
    }

    /**
     * Single instance shared by Row, C, V, FormulaAction, T and Is; its contents always describe
     * the cell currently open in the XML.
     */
    protected Cell cellInfo = new Cell();

    /**
     * AutoFilter data
     * 
     */
    private class AutoFilterData {

        private CVRange range = new CVRange(); // 범위
        /**
         * Tells CustomFilter whether the next customFilter fills the first or the second operator
         * and value slot; it turns false after the first.
         */
        private boolean isCustom1 = true; // 처음 나오는 Custom인지, second
        // Custom인지를 나타낸다.
        private int activeAutoFilter = 0; // AutoFilter

        private String filterValue = null; // '같음'과 '같지않음' 인경우 조건 값
        private boolean isAndJoin = false; // Custom인 경우 AND 관계인지 OR 관계
        // 인지를 나타낸다.
        // default는 OR 관계
        private byte customOperator1 = -1; // Custom인 경우 첫번째
        // Operator값
        private String customValue1 = null; // Custom인 경우 첫번째 문자열 비교 값
        /**
         * A value of -1 in either operator means that condition was not given; CustomFilters.end
         * uses this to choose between one condition, two, or none.
         */
        private byte customOperator2 = -1; // Custom인 경우 두번째
        // Operator값
        private String customValue2 = null; // Custom인 경우 두번째 문자열 비교 값
    }

    /**
     * dataValidation
     * 
     */
    private class DataValidation extends TagAction {
        /**
         * A dataValidation element only records code 43 in the unsupported list; none of its rules
         * reach the sheet.
         */
        public void start(String name, Attributes atts) throws SAXException {
            /** If data validation exists on sheet, fill in unsupported list */
            fillUnsupportedList(43);
        }

        public void end(String name) throws SAXException {
            // nothing
        }
    }

    /**
     * hyperlink
     * 
     */
    private class Hyperlink extends TagAction {
        CVHyperlink link = null;
        CVRange range = null;

        /**
         * ref gives the anchored range. location builds an in-document link, and an r:id
         * relationship builds an external link that replaces it when both attributes are present.
         */
        public void start(String name, Attributes atts) throws SAXException {
            String sRef = atts.getValue("ref");
            if (sRef != null) {
                range = new CVRange();
                RangeParser.parseRefString(sheet, range, 0, 0, sRef, false);
                int startRow = range.getRow1();
                int endRow = range.getRow2();
                int startCol = range.getCol1();
                int endCol = range.getCol2();
            }

            String webDiv = atts.getValue("location");
            if (webDiv != null) {
                // The link built from location carries the target as its text mark and, when
                // given, the display text as its description.
                link = new CVHyperlink(range, 28);

                String strWebDiv = webDiv.trim();
                link.setTextMark(strWebDiv);

                String display = atts.getValue("display");
                if (display != null) {

                    String strDisplay = display.trim();
                    link.setDescription(strDisplay);
                }
            }

            // The relationship id is resolved through the sheet's relationship table to a target
            // URI, whose scheme then picks the kind of link.
            String id = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (id != null) {
                CT_Relationship rel = rels.getByID(id);
                URI uri = null;
                if (rel != null) {
                    uri = rel.getTarget();

                    // For mailto and http targets the description is the content of the top-left
                    // cell of the range, and the trimmed URI is stored as the URL.
                    if (uri.toString().startsWith("mailto")) {
                        // mailto
                        link = new CVHyperlink(range, 23);

                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        link.setDescription(cell.getCellContent(sheet.getBook()));

                        link.setURLNotLocal(true);

                        String sUrl = uri.toString().trim();
                        link.setURL(sUrl);

                    } else if (uri.toString().startsWith("http")) {
                        // http
                        link = new CVHyperlink(range, 23);

                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        link.setDescription(cell.getCellContent(sheet.getBook()));

                        link.setURLNotLocal(true);

						String sUrl = uri.toString().trim();
                        link.setURL(sUrl);

                    } else {
                        // File

                        link = new CVHyperlink(range, 21);

                        ICell cell = sheet.get(range.getRow1(), range.getCol1());
                        link.setDescription(cell.getCellContent(sheet.getBook()));

                        link.setURLNotLocal(false);

                        String sUrl = uri.toString().trim();
                        sUrl = sUrl.replaceAll("%20", " ");

                        // absolute path
                        if (sUrl.startsWith("file://")) {
                            link.setAbsolutePath(true);
                        }

                        // 슬래쉬 제거
                        if (sUrl.startsWith("file:///")) {
                            sUrl = sUrl.substring("file:///".length());
                        }

                        link.setShortFilePath(0, sUrl);
                        link.setExtendFilePath(sUrl);
                    }
                }
            }
        }

        /**
         * The link is added to the sheet only at element end, after all of its attributes have
         * been read.
         */
        public void end(String name) throws SAXException {
            if (link != null) {
                sheet.getHyperlinkMgr().add(link);
                range = null;
            }
        }
    }

    /**
     * hyperlink
     * 
     */
	private class Hyperlinks extends TagAction {
		/**
		 * The hyperlinks container carries nothing itself; each hyperlink child adds its own link.
		 */
		public void start(String uri, Attributes atts) throws SAXException {
		}

		public void end(String name) throws SAXException {
		}
	}

    /**
     * Text Left, Right Footer
     * 
     */
    private class OddFooter extends TagAction {
        private String footer = new String();

        public void start(String uri, Attributes atts) throws SAXException {

        }

        /**
         * Footer text arrives in pieces through characters and is concatenated. Only at end is the
         * whole string handed to the header/footer parser, with 1 as its second argument. A parse
         * error is logged and the import continues.
         */
        public void end(String name) throws SAXException {
            CVHFFilterParser headerFooter = new CVHFFilterParser(sheet, 1,
                    new Vector());
            try {
                headerFooter.parseHF(footer);
            } catch (Exception e) {
                com.tf.base.TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        public void characters(String str) throws SAXException {
            footer += str;
        }
    }

    /**
     * Text Left, Right Header
     * 
     */
    private class OddHeader extends TagAction {
        private String header = new String();

        public void start(String uri, Attributes atts) throws SAXException {

        }

        /**
         * Same as OddFooter, except that 0 is passed to the parser.
         */
        public void end(String name) throws SAXException {
            CVHFFilterParser headerFooter = new CVHFFilterParser(sheet, 0,
                    new Vector());
            try {
                headerFooter.parseHF(header);
            } catch (Exception e) {
                com.tf.base.TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        public void characters(String str) throws SAXException {
            header += str;
        }
    }

    /**
     * TabColor
     * 
     */
    private class TabColor extends TagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // getColorIndex yields -1 when the attributes give no color; in that case the tab
            // color is left unset.
            byte tabColor = XlsxReadUtil.getColorIndex(atts, sheet.getBook());
            if (tabColor != -1) {
                FormatManager.getPaletteIndex(tabColor);

                sheet.setTabColorIndex(tabColor);
            }
        }

        public void end(String name) throws SAXException {
            // nothing
        }
    }

    /**
     * Panes
     * 
     */
    private class Pane extends TagAction {
        /**
         * Both frozen and frozenSplit mark the sheet frozen; any other state leaves the frozen
         * setting as it is.
         */
        public void start(String name, Attributes atts) throws SAXException {
            String attrib = atts.getValue("state");
            if (attrib != null) {
                if (attrib.equals("frozenSplit")) {
                    sheet.setFrozen(true);
                } else if (attrib.equals("frozen")) {
                    sheet.setFrozen(true);
                }
            }
            // xSplit and ySplit are parsed as integers and stored unchanged through setX and setY.
            String xSplit = atts.getValue("xSplit");
            if (xSplit != null) {
                int x = Integer.parseInt(xSplit);
                sheet.setX(x);
            }
            String ySplit = atts.getValue("ySplit");
            if (ySplit != null) {
                int y = Integer.parseInt(ySplit);
                sheet.setY(y);
            }

            // topLeftCell is parsed as a reference and gives the first visible column and row; for
            // example, C5 yields column 2 and row 4.
            attrib = atts.getValue("topLeftCell");
            if (attrib != null) {
                CVRange aRange = new CVRange();
                RangeParser.parseRefString(sheet, aRange, 0, 0, attrib, false);
                sheet.setColLeft(aRange.getCol1());
                sheet.setRowTop(aRange.getRow1());
            }
            // active pane follows which split attributes are present
            if (xSplit == null) {
                // Without xSplit the value is 2, whatever ySplit says; xSplit alone gives 1, and
                // both together give 0.
                sheet.setActivePane((short) 2);
            } else if (ySplit == null) {
                sheet.setActivePane((short) 1);
            } else {
                sheet.setActivePane((short) 0);
            }
        }

        public void end(String name) throws SAXException {
            // nothing
        }
    }

    /**
     * MergeCell merge_cell 구조 :
     * 
     */
    private class MergeCell extends TagAction {

        public void start(String name, Attributes atts) throws SAXException {
            // Only valid between the start and end of mergeCells, which own ref; each ref string
            // becomes one range, appended in document order.
            String sRef = atts.getValue("ref");
            if (sRef != null) {
                // parse Range
                CVRange range = new CVRange();
                RangeParser.parseRefString(sheet, range, 0, 0, sRef, false);
                ref.addRange(range);
            }
        }

        public void end(String name) throws SAXException {
            // nothing
        }
    }

    /**
     * MergeCells
     * 
     */
    private class MergeCells extends TagAction {

        int mergeCellCount = 0;

        public void start(String name, Attributes atts) throws SAXException {
            String sCount = atts.getValue("count");

            if (sCount != null) {
                mergeCellCount = Integer.parseInt(sCount);
            }
            // Each mergeCells element starts a new, empty region.
            ref = new CVRegion();
        }

        /**
         * The merge count grows by the number of collected ranges before mergeCells stores them by
         * index; ref is cleared afterwards.
         */
        public void end(String name) throws SAXException {
            if (ref != null) {
                sheet.getMergedCells().increaseMergeCount(ref.getRefCount());
                mergeCells(ref);
            }
            ref = null;
        }
    }

    /**
     * legacyDrawing: imports the VML part together with the comment data.
     * 
     */
    private class LegacyDrawing extends TagAction {

        /**
         * The r:id names the VML part. It is imported at once together with the comment data read
         * by doImport, so comments and their drawings are joined during the sheet parse; a missing
         * part is only logged.
         */
        public void start(String uri, Attributes atts) throws SAXException {
        	try {
        		String refId = atts.getValue(
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        		CalcVmlImporter vmlImporter = (CalcVmlImporter) getPartImporter(sheet.getBook(), refId, sheet);
        		vmlImporter.setCommentDataList(commentDataList);
        		vmlImporter.doImport();
        	} catch (PartNotFoundException e) {
        		TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        	}
        }

        public void end(String uri) throws SAXException {
            // pass
        }
    }

    /**
     * filterColumn: selects the auto filter of the given column.
     */
    private class FilterColumn extends TagAction {
        /**
         * colId is the filter's position within the manager set up by AutoFilter; the filter found
         * becomes the target of the nested filter, customFilters and top10 tags.
         */
        public void start(String uri, Attributes atts) throws SAXException {

            // attributes
            String attrib = atts.getValue("colId");
            if (attrib != null) {
                int colId = Integer.parseInt(attrib);
                autoFilter = sheet.getAutoFilterManager().get(colId);
            }

            // A showButton of 0 or FALSE (any case) hides the filter and drops its shape;
            // AutoFilter.end later relies on this visible flag.
            attrib = atts.getValue("showButton");
            if (autoFilter != null
                    && ((attrib != null) && (attrib.equals("0") || attrib.equalsIgnoreCase("FALSE")))) {
                autoFilter.setVisible(false);
                autoFilter.setShape(null);
            }
        }

        /**
         * Clearing autoFilter limits the nested criteria tags to the column they appear in.
         */
        public void end(String uri) throws SAXException {
            autoFilter = null;
        }
    }

    /**
     * Filter := Auto filter 조건을 나타낸다.
     */
    private class Filter extends TagAction {
        /**
         * Each val becomes a FilterItem with the same text as both arguments and is added with
         * condition code 2; a filter without val adds nothing.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            // speficifies the text of the criteria

            String filterVal = atts.getValue("val");
            if (filterVal != null) // try to get auto filter value
            {
                FilterItem filterItem = new FilterItem(filterVal, filterVal);
                autoFilter.setCondition(filterItem, (byte) 2);
            }
        }

        public void end(String uri) throws SAXException {
            // pass
        }
    }

    /**
     * Filters := Auto filter 조건을 나타낸다.
     */
    private class Filters extends TagAction {
        /**
         * Starts a fresh criteria holder for this filters element; end discards it again.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            autoFilterData = new AutoFilterData();

            // Specifies that the list control shall display blank as well as
            // data.
            String attrib = atts.getValue("blank");
            if (attrib != null) // try to get auto filter value
            {
                autoFilterData.customValue1 = "";
                autoFilterData.customValue2 = "";
            }
        }

        public void end(String uri) throws SAXException {
            autoFilterData = null;
        }
    }

    /**
     * CustomFilter := Auto filter 조건을 나타낸다.
     */
    private class CustomFilter extends TagAction {
        /**
         * Two customFilter children fill slot 1 and then slot 2. Operator names go through
         * getAutoFilterCondition, and values are kept as text; a third child would overwrite slot
         * 2.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            // specifies custom filter data

            // specifies a conditional filter operator
            if (autoFilterData.isCustom1) {
                String attrib = atts.getValue("operator");
                if (attrib != null) {
                    autoFilterData.customOperator1 = XlsxReadUtil.getAutoFilterCondition(attrib);
                }

                // speficifies the user-defined value
                attrib = atts.getValue("val");
                if (attrib != null) // try to get auto filter value
                {
                    autoFilterData.customValue1 = attrib;
                }

                autoFilterData.isCustom1 = false;
            } else {
                String attrib = atts.getValue("operator");
                if (attrib != null) {
                    autoFilterData.customOperator2 = XlsxReadUtil.getAutoFilterCondition(attrib);
                }

                // speficifies the user-defined value
                attrib = atts.getValue("val");
                if (attrib != null) // try to get auto filter value
                {
                    autoFilterData.customValue2 = attrib;
                }
            }
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    /**
     * CustomFilters := Auto filter 조건을 나타낸다.
     */
    private class CustomFilters extends TagAction {
        /**
         * Resets the criteria so that slot 1 is filled first, and records the and attribute for
         * use at end.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            // 두개의 데이터를 사용하기 위해 AutoFilterData를 사용하고 있다.
            autoFilterData = new AutoFilterData();

            // specifies that any custom filter should be logically ANDed
            // or logically ORed together
            String attrib = atts.getValue("and");
            if (attrib != null) {
                autoFilterData.isAndJoin = true;
                // default는 isAndJoin값이 false이다.
            }
        }

        /**
         * Operator 1 alone gives a single condition; operator 2 set gives two conditions joined by
         * isAndJoin; neither set adds nothing. For and with greaterThan 5 and lessThan 10, the
         * filter gets both items, joined with AND.
         */
        public void end(String uri) throws SAXException {
            if ((autoFilterData.customOperator2 == -1)
                    && (autoFilterData.customOperator1 != -1)) {
                FilterItem filterItem = new FilterItem(autoFilterData.customValue1,
                        autoFilterData.customValue1);
                autoFilter.setCondition(filterItem, autoFilterData.customOperator1);
            } else if (autoFilterData.customOperator2 != -1) {
                FilterItem filterItem1 = new FilterItem(autoFilterData.customValue1,
                        autoFilterData.customValue1);
                FilterItem filterItem2 = new FilterItem(autoFilterData.customValue2,
                        autoFilterData.customValue2);

                autoFilter.setCondition(filterItem1, autoFilterData.customOperator1,
                        autoFilterData.isAndJoin, filterItem2, autoFilterData.customOperator2);
            }
            autoFilterData = null;
        }
    }

    /**
     * Top10 := Auto filter 조건을 나타낸다.
     */
    private class Top10 extends TagAction {
        /**
         * Defaults apply when attributes are absent: top true, count 10, counted by items rather
         * than percent. For val="5" percent="1" the call is setTop10(true, true, 5).
         */
        public void start(String uri, Attributes atts) throws SAXException {
            // top이 안나오면 defualt 값이 True이다.
            boolean isTop = true;

            String attrib = atts.getValue("top");
            if (attrib != null) {
                isTop = XlsxReadUtil.isTrue(attrib);
            }

            // sepecifies the filter value. This value is bound to the top.
            // default 값이 10 이다.
            int top10Num = 10;
            attrib = atts.getValue("val");
            if (attrib != null) {
                top10Num = Integer.parseInt(attrib);
            }

            // defualt 는 item기준이다.
            boolean isTop10aryPercent = false;
            attrib = atts.getValue("percent");
            if (attrib != null) {
                isTop10aryPercent = XlsxReadUtil.isTrue(attrib);
            }

            // 항목기준일때, 그 숫자값
            attrib = atts.getValue("filterVal");
            if (attrib != null) {
            }

            // set top10item
            autoFilter.setTop10(isTop, isTop10aryPercent, top10Num);
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    /**
     * AutoFilter := Auto filter 조건을 나타낸다.
     */
    private class AutoFilter extends TagAction {
        CVRange range = null;

        /**
         * Parses ref and installs a new filter manager for that range on the sheet; FilterColumn
         * looks filters up in this manager, so this must happen before the columns are read.
         */
        public void start(String uri, Attributes atts) throws SAXException {

            CVRange range = new CVRange();

            String refStr = atts.getValue("ref");
            RangeParser.parseRefString(sheet, range, 0, 0, refStr, false);

            CVAutoFilterManager autoFilterMgr = createAutoFilterMgr(sheet, range);

            sheet.setAutoFilterManager(autoFilterMgr);
        }

        /**
         * After all columns are read, each run of hidden filters is linked to the next visible
         * filter: the run's first hidden filter becomes the host object of that visible filter's
         * shape. With hidden A, hidden B, visible C, visible D, C's shape gets A and D is left
         * alone; a trailing hidden run links nothing.
         */
        public void end(String uri) throws SAXException {
            CVAutoFilterManager autoFilterMgr = sheet.getAutoFilterManager();
            CVAutoFilter activeAutoFilter = null;
            for (int i = 0; i < autoFilterMgr.size(); i++) {
                CVAutoFilter filter = autoFilterMgr.get(i);
                if (!filter.isVisible()) {
                    if (activeAutoFilter == null) {
                        activeAutoFilter = filter;
                    }
                } else {
                    if (activeAutoFilter != null) {
                        filter.getShape().setHostObj(activeAutoFilter);
                        activeAutoFilter = null;
                    }
                }
            }
        }
    }

    /**
     * v
     * 
     */
    private class V extends TagAction {
        private StringBuilder sb = new StringBuilder();

        /**
         * The buffer is reused across cells, so it is emptied at each v start; the text may arrive
         * in several characters calls.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
        }

        /**
         * Converts by the c element's t. For s, the shared string is looked up by index and both
         * the index and the text are kept. For b, the LogicalValues true and false words map to 1
         * and 0, and other text such as 0 or 1 passes unchanged; any other type keeps the text as
         * read.
         */
        public void end(String uri) throws SAXException {
            String value = sb.toString();
            if (cellInfo.dataType != null && cellInfo.dataType.equals("s")) {
                int sstIndex = Integer.parseInt(value);
                cellInfo.sstIndex = sstIndex;
                CVSharedStringTable sst = sheet.getBook().getSharedStringTable();
                cellInfo.cellValue = sst.getText(sstIndex);
            } else if (cellInfo.dataType != null && cellInfo.dataType.equals("b")) {
                if (value.equalsIgnoreCase(LogicalValues.getTrue())) {
                    cellInfo.cellValue = "1";
                } else if (value.equalsIgnoreCase(LogicalValues.getFalse())) {
                    cellInfo.cellValue = "0";
                } else {
                    cellInfo.cellValue = value;
                }
            } else {
                cellInfo.cellValue = value;
            }

        }

        public void characters(String str) throws SAXException {
            sb.append(str);
        }
    }

    /**
     * f: formula text of the current cell
     * 
     */
    private class FormulaAction extends TagAction {
        private StringBuilder sb = new StringBuilder();

        /**
         * Marks the cell as a formula at once and records its t and ref attributes; a ref that
         * fails to parse is ignored.
         */
        public void start(String uri, Attributes atts) throws SAXException {

            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }

            String tAttr = atts.getValue("t");
            cellInfo.isFormula = true;

            if (tAttr != null) {
                cellInfo.refRangeType = tAttr;
            }

            tAttr = atts.getValue("ref");
            if (tAttr != null) {
                try {
                    cellInfo.isRefRange = true;
                    RangeParser.parseRefString(sheet, cellInfo.getRefRange(), 0, 0, tAttr, false);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Formula text is stored with a leading =, so SUM(A1:A3) becomes =SUM(A1:A3); an f element
         * with no text clears isFormula again.
         */
        public void end(String uri) throws SAXException {
            if (sb.length() > 0) {
                cellInfo.formula = "=" + sb.toString();
            } else {
                cellInfo.isFormula = false;
            }
        }

        public void characters(String str) throws SAXException {
            sb.append(str);
        }
    }

    /**
     * ex)<c r="A1" s="6" cm="32773" vm="16391" />
     * 
     */
    protected class C extends TagAction {
        /**
         * Each c start resets cellInfo and reads r, s and t; the value, formula or inline string
         * then arrives in child elements before end writes the cell.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            cellInfo.init();
            String strR = atts.getValue("r");
            // Without r the column is one past the previous cell. Row sets col to -1, so the first
            // such cell of a row lands in column 0.
            cellInfo.col = (strR != null) ? parseCol(strR) : cellInfo.col + 1;
            String strS = atts.getValue("s");
            if (strS == null) {
                cellInfo.xfIndex = 0;
            } else {
                cellInfo.xfIndex = Short.parseShort(strS);
            }

            String strT = atts.getValue("t");
            cellInfo.dataType = strT;
        }

        /**
         * Finds the last letter within the first four characters, then reads the letters as
         * base-26 digits with A=1. For AB12, the digit at index 2 ends the letters; B gives 2 and
         * A gives 1×26, a total of 28, returned zero-based as 27.
         */
        private int parseCol(String colStr) {
            int colEndIndex = 0;
            for (int i = 0; i < 4; i++) {
                if (colStr.charAt(i) < 'A') {
                    colEndIndex = i - 1;
                    break;
                }
            }
            int col = 0;
            int divideValue = 1;
            for (int i = colEndIndex; i >= 0; i--) {
                col += (colStr.charAt(i) - 'A' + 1) * divideValue;
                divideValue *= 26;
            }
            return col - 1;
        }

        public void end(String uri) throws SAXException {
            // Untyped and n cells are parsed with Double.parseDouble, so 1.5E3 is stored as 1500.0
            // together with the cell's format index.
            if (cellInfo.dataType == null || cellInfo.dataType.equals("n")) {
                // data type이 없는 것은 숫자 밖에 없다. An empty <v/> (a formula without its result) holds none.
                if (cellInfo.cellValue == null || cellInfo.cellValue.length() == 0) {
                    sheet.setCellData(cellInfo.row, cellInfo.col, cellInfo.xfIndex);
                } else {
                    double num = Double.parseDouble(cellInfo.cellValue);
                    sheet.setCellData(cellInfo.row, cellInfo.col, num, cellInfo.xfIndex);
                }
            } else if (cellInfo.dataType.equals("s")) {
                // Shared strings from v and inline strings switched to s by Is both reach this
                // branch; the cell stores the shared string index, not the text.
                if (cellInfo.cellValue != null) {
                    // sst의 특정 인덱스에 대한 CVUnicodeString의 정보를 이용해
                    // cellformat을 만들어준다.
                    defaultStringChange();
                    sheet.setCellData(cellInfo.row, cellInfo.col, cellInfo.sstIndex, cellInfo.xfIndex);

                    sheet.getBook().getCellFontMgr();
                    CellFormat cellFormat = (CellFormat) sheet.getBook().getCellFormatMgr()
                            .get(cellInfo.xfIndex);
                    sheet.getBook().getCellFontMgr();
                }
            } else if (cellInfo.dataType.equals("b")) {
                // V has already turned boolean words into 1 or 0, and only 1 counts as true.
                boolean boolVal = false;
                int num = Integer.parseInt(cellInfo.cellValue);
                if(num == 1){
                	boolVal = true;
                }
                sheet.setCellData(cellInfo.row, cellInfo.col, boolVal, cellInfo.xfIndex);
            } else if (cellInfo.dataType.equals("e")) {
                // The error text is mapped to the sheet's error byte by CVErr.getErrorType.
                byte errVal = CVErr.getErrorType(cellInfo.cellValue);
                sheet.setCellData(cellInfo.row, cellInfo.col, errVal, cellInfo.xfIndex);
            } else if (cellInfo.dataType.equals("str")) {  // str은 공식 관련 셀이다.
				// The text result is stored as a string cell, using the index that the book
				// returns for that text.
				int index = sheet.getBook().getSSTIndex(cellInfo.cellValue);
				sheet.setCellData(cellInfo.row, cellInfo.col, index, cellInfo.xfIndex);
            }
        }
    }

    /**
     * t: text of an inline string
     */
    protected class T extends StringTagAction {
        @Override
        protected void handleString(String text) throws SAXException {
            // Inline text may come in several pieces, so each piece is appended to the cell value
            // instead of replacing it.
            cellInfo.cellValue = (cellInfo.cellValue == null) ? text : cellInfo.cellValue + text;
        }
    }

    /**
     * is: inline string, stored into the shared string table
     */
    protected class Is extends TagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            // nothing
        }

        @Override
        public void end(String name) throws SAXException {
            // Only for t="inlineStr": the collected text is turned into a shared string index and
            // the type is switched to s, so C.end stores it like any other shared string.
            if ("inlineStr".equals(cellInfo.dataType)) {
				cellInfo.sstIndex = sheet.getBook().getSharedStringTable().getIndexOf(new CVUnicodeString(cellInfo.cellValue, null));
				cellInfo.dataType = "s";
			}
        }

        @Override
        public void characters(String ch) throws SAXException {
            // nothing
        }
    }

    /**
     * row
     */
    protected class Row extends TagAction {
        /**
         * r is one-based in the XML and is stored zero-based, so r="31" gives row 30.
         */
        public void start(String uri, Attributes atts) throws SAXException {
            String rAttr = atts.getValue("r");
            if (rAttr != null) // get row
            {
                cellInfo.row = Integer.parseInt(rAttr) - 1;
            }

            // newRow supplies the row object that is filled here and stored back with sheet.set at
            // the end of start.
            CVRow rowInfo = sheet.newRow(cellInfo.row);
            cellInfo.col = -1;
            
            // Pre-loading for huge data
            if(cellInfo.row >= 30) {
	            // The first row at index 30 or more calls rowIsLoaded with that row's index; later
	            // rows skip the call because the map then holds true for this sheet.
	            Boolean called = loadCalledMap.get(sheet.getSheetIndex());
	            if(called == null || !called) {
		            sheet.getBook().rowIsLoaded(sheet.getSheetIndex(), cellInfo.row);
		            loadCalledMap.put(sheet.getSheetIndex(), true);           	
	            }
            }
            
            // ht is a height in points, stored as twips (twentieths of a point) and flagged as
            // unsynced; 15 points become 300 twips.
            String hAttr = atts.getValue("ht");
            if (hAttr != null) {
                rowInfo.setUnSync(true);
                int num = CVUnitConverter.pointToTwip(Double.parseDouble(hAttr));
                rowInfo.setSize((short) num);
            }

            hAttr = atts.getValue("customHeight");
            if (!(hAttr == null || hAttr.equals("1") || hAttr.equalsIgnoreCase("true"))) {
            }
            hAttr = atts.getValue("hidden");

            if (hAttr != null) {
                // hidden, outlineLevel and collapsed are copied to the row only when present.
                rowInfo.setHidden(XlsxReadUtil.isTrue(hAttr));
            }
            hAttr = atts.getValue("outlineLevel");
            if (hAttr != null) {
                rowInfo.setOutlineLevel(Byte.parseByte(hAttr));
            }
            hAttr = atts.getValue("collapsed");
            if (hAttr != null) {
                rowInfo.setCollapsed(XlsxReadUtil.isTrue(hAttr));
            }
            hAttr = atts.getValue("s");
            if (hAttr != null) {
            }
            // The row's s is kept as its default format only when customFormat is present as well.
            hAttr = atts.getValue("customFormat");
            if (hAttr != null) {
                rowInfo.setFormatted(XlsxReadUtil.isTrue(hAttr));

                hAttr = atts.getValue("s");

                if (hAttr != null) {
                    // for save to the xf index of row
                    rowInfo.setCellFormatIndex(Short.parseShort(hAttr));
                }
            }
            sheet.set(cellInfo.row, rowInfo);
        }

        public void end(String uri) throws SAXException {

        }
    }

    /**
     * sheetProtection: password, enabled state and permissions of the sheet.
     * 
     */
    private class SheetProtection extends TagAction {

        int permission = 0;

        public void start(String uri, Attributes atts) throws SAXException {
            // The password attribute is read as a hexadecimal number and stored as its decimal
            // string; for example, CC3D becomes 52285.
            String attrib = atts.getValue("password");
            if (attrib != null) {
                sheet.getProtection().setPassword(
                        Integer.toString(Integer.parseInt(attrib, 16)), true);
            }

            attrib = atts.getValue("sheet");
            if (attrib != null) {
                boolean enable = XlsxReadUtil.isTrue(attrib);
                sheet.getProtection().setEnabled(enable);
            }
            
            // Permissions are a sum of flags. selectLockedCells and selectUnlockedCells add 1024
            // and 16384 when absent, the format, insert, delete and sort attributes add their
            // value only when present and false, and objects adds 1 whenever present. A tag with
            // only formatCells="0" sums to 1024 + 16384 + 4 = 17412.
            attrib = atts.getValue("selectLockedCells");
            if (attrib == null) {
            	permission += 1024;
            }

            attrib = atts.getValue("selectUnlockedCells");
            if (attrib == null) {
            	permission += 16384;
            }

            attrib = atts.getValue("formatCells");
            if (attrib != null) {
            	boolean formatCells = XlsxReadUtil.isTrue(attrib);
            	if (!formatCells) {
            		permission += 4;
            		
            	}
            }

            attrib = atts.getValue("formatColumns");
            if (attrib != null) {
            	boolean formatColumns = XlsxReadUtil.isTrue(attrib);
            	if (!formatColumns) {
            		permission += 8;
            	}
            }
            
            attrib = atts.getValue("formatRows");
            if (attrib != null) {
            	boolean formatRows = XlsxReadUtil.isTrue(attrib);
            	if (!formatRows) {
            		permission += 16;
            	}
            }
            
            attrib = atts.getValue("insertColumns");
            if (attrib != null) {
            	boolean insertColumns = XlsxReadUtil.isTrue(attrib);
            	if (!insertColumns) {
            		permission += 32;
            	}
            }
            
            attrib = atts.getValue("insertRows");
            if (attrib != null) {
            	boolean insertRows = XlsxReadUtil.isTrue(attrib);
            	if (!insertRows) {
            		permission += 64;
            	}
            }

            attrib = atts.getValue("deleteColumns");
            if (attrib != null) {
            	boolean deleteColumns = XlsxReadUtil.isTrue(attrib);
            	if (!deleteColumns) {
            		permission += 256;
            	}
            }
            
            attrib = atts.getValue("deleteRows");
            if (attrib != null) {
            	boolean deleteRows = XlsxReadUtil.isTrue(attrib);
            	if (!deleteRows) {
            		permission += 512;
            	}
            }
            
            attrib = atts.getValue("sort");
            if (attrib != null) {
            	boolean sort = XlsxReadUtil.isTrue(attrib);
            	if (!sort) {
            		permission += 2048;
            	}
            }
            
            attrib = atts.getValue("objects");
            if (attrib != null) {
            	permission += 1;
            }
        }

        /**
         * The accumulated total is applied once, at element end.
         */
        public void end(String uri) throws SAXException {
        	sheet.getProtection().setPermissions(permission);
        }
    }

    private class HeaderFooter extends TagAction {

        private HeaderFooter() {
        }

        public void start(String uri, Attributes atts) throws SAXException {
            atts.getValue("alignWithMargins");
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }  

    /**
     * sheetFormatPr: default row height, column width and outline levels.
     */
    private class SheetFormatPr extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            // specifies the default row height and default row height flag for
            // the sheet in points.
            String attr = atts.getValue("defaultRowHeight");
            // defaultRowHeight is in points and is stored as twips, narrowed to short.
            if (attr != null) {
				float rowHeight = Float.parseFloat(attr);
				short twipHeight = (short) CVUnitConverter.pointToTwip(rowHeight);
				sheet.setDefaultRowHeightInTwips(twipHeight);
            }

            attr = atts.getValue("defaultColWidth");
            // The column manager is initialised with font 0 of the book before any default width
            // is set, whether or not defaultColWidth is present.
            sheet.getColInfoMgr().init((CellFont)sheet.getBook().getCellFontMgr().get(0));
            if (attr != null) {
				// XlsxReadUtil.ADD_COLWIDTH is subtracted from the XML width and the result is
				// truncated to short; without the attribute the default width is 8.
				short colWidth = (short) (Double.parseDouble(attr) - XlsxReadUtil.ADD_COLWIDTH);
                sheet.getColInfoMgr().setDefaultColWidth(colWidth);
            } else {
            	sheet.getColInfoMgr().setDefaultColWidth((short) 8);
            }

            // true if rows with zero height are not displayed and the rows are
            // not included in outlining calculations, otherwise it is false.
            attr = atts.getValue("zeroHeight");
            if (attr != null) {
                boolean zeroHeight = XlsxReadUtil.isTrue(attr);
                sheet.setDefaultZeroHeight(zeroHeight);
            }
            
            attr = atts.getValue("outlineLevelRow");
            if (attr != null) {
				short maxRowOutlineLevel = Short.parseShort(attr);
				// Outline levels are stored one higher than read, so outlineLevelRow="2" sets a
				// maximum of 3.
				sheet.getGuts().setMaxRowOutlineLevel((short) (maxRowOutlineLevel + 1));
            }
            
            attr = atts.getValue("outlineLevelCol");
            if (attr != null) {
				short maxColOutlineLevel = Short.parseShort(attr);
				sheet.getGuts().setMaxColOutlineLevel((short) (maxColOutlineLevel + 1));
            }

        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    
    
    
    /**
     * col: column information for the columns min..max
     * 
     */
    private class Col extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            String colAttr = atts.getValue("min");
            // min and max are one-based in the XML and stored zero-based; a missing bound becomes
            // column 0.
            int min = (colAttr != null) ? Integer.parseInt(colAttr) - 1 : 0;

            colAttr = atts.getValue("max");
            int max = (colAttr != null) ? Integer.parseInt(colAttr) - 1 : 0;

            // width in number of characters of maximum digit with can be
            // displayed in the column of the particular column index
            short caseSize = 0;
            colAttr = atts.getValue("width");
            // width counts characters. It is multiplied by the manager's average character width
            // and rounded by adding 0.5 and truncating: with width 8.43 and an average of 7 this
            // gives 59.01 + 0.5, stored as 59. A width of exactly 0 takes the standard column
            // width instead.
            if (colAttr != null) {
                // basic width info 
                caseSize = (short) (int) (Float.parseFloat(colAttr)*sheet.getColInfoMgr().getAverageCharWidth() + 0.5);
                
                // Hidden width info
                if (Float.parseFloat(colAttr) == 0) {
                	caseSize = sheet.getColInfoMgr().getStandardColWidth();
                }
            }

            // whenther to set the column to best fit width, that is, the width
            // is 'autofit according to the contents'.
            boolean useBestFit = false;
            colAttr = atts.getValue("bestFit");
            if (colAttr != null) {
                useBestFit = XlsxReadUtil.isTrue(colAttr);
            }

            // when a XF addressed by `xfIndex' is used as the default situation
            // for all cells (render-wise) in the column. All cells are in some
            // sort of ways affected by this format information.
            short xfIndex = 0;
            colAttr = atts.getValue("style");
            if (colAttr != null) {
                xfIndex = Short.parseShort(colAttr);
            }

            // Whether to not displayed the column, that is, the column is
            // hidden.
            boolean hidden = false;
            colAttr = atts.getValue("hidden");
            if (colAttr != null) {
                hidden = XlsxReadUtil.isTrue(colAttr);
            }

            // when true to indicate manually set column width
            boolean setColumnWidth = false;
            // customWidth counts as set whenever the attribute is present, whatever its value.
            colAttr = atts.getValue("customWidth");
            if (colAttr != null) {
                setColumnWidth = true;
            }

            // outline level of the column
            byte outlineLevel = 0;
            colAttr = atts.getValue("outlineLevel");
            if (colAttr != null) {
                outlineLevel = Byte.parseByte(colAttr);
            }

            // specifies whether outlining group is collapsed for the group of
            // columns
            boolean collapsed = false;
            colAttr = atts.getValue("collapsed");
            if (colAttr != null) {
                collapsed = XlsxReadUtil.isTrue(colAttr);
            }

			// One CVColInfo covers the whole min..max span and is handed to the column manager
			// with all of its flags applied.
			CVColInfo colInfo = new CVColInfo(min, max, caseSize, xfIndex);
			colInfo.setHidden(hidden);
			colInfo.setResized(setColumnWidth, true);
			colInfo.setFitToData(useBestFit);

			colInfo.setOutlineLevel(outlineLevel);
			colInfo.setCollapsed(collapsed);
			sheet.getColInfoMgr().add(colInfo);
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }
    
    /**
     * cols
     * 
     */
    private class Cols extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    private class Dimension extends TagAction {
        private Dimension() {
            super();
        }

        /**
         * ref gives the used range. When it spans more than one row and the sheet has no rows yet
         * (last row -1), rows start..end are prepared before loading: A1:D100 prepares rows 0 to
         * 99, while a single-cell ref such as A1 prepares nothing.
         */
        public void start(String tagName, Attributes attrs) throws SAXException {
            String str = attrs.getValue("ref");
            if (str != null) {
                CVRange range = new CVRange();
                RangeParser.parseRefString(sheet, range, 0, 0, str, false);
                int startRow = range.getRow1();
                int endRow = range.getRow2();

                if (endRow > startRow && sheet.getLastRow() == -1) {
                    sheet.initRowsBeforeLoad(startRow, endRow);
                }                
            }
        }

        public void characters(String value) throws SAXException {
        }

        public void end(String tagName) throws SAXException {
        }
    }

    /**
     * Registered in initTagActions; like PhoneticPr and SheetData, this container reads nothing,
     * and its content is handled by the child elements.
     */
    private class Worksheet extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
		}

		public void end(String uri) throws SAXException {
		}
	}

    
    private class PhoneticPr extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
		}

		public void end(String uri) throws SAXException {
		}
	}
    
    private class SheetData extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
		}

		public void end(String uri) throws SAXException {
		}
	}
    
    private class Selection extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
			// activeCell is optional and is used only when sqref is present, where its row and
			// column become the selection's active cell.
			CVRange activeRange = null;
			String attr = atts.getValue("activeCell");
			if (attr != null) {
				activeRange = new CVRange();
				RangeParser.parseRefString(sheet, activeRange, 0, 0, attr, false);
			}
			// sqref: space separated list of selected ranges
			attr = atts.getValue("sqref");
			if (attr != null) {
				// sqref lists ranges separated by spaces, for example A1:B2 D4. A single range
				// object is parsed into repeatedly, so each result is cloned before it is added.
				StringTokenizer tokens = new StringTokenizer(attr);

				CVRange range = new CVRange();
				CVSelection selection = new CVSelection();
				while (tokens.hasMoreTokens()) {
					RangeParser.parseRefString(sheet, range, 0, 0, tokens.nextToken(), false);
					selection.addRange((CVRange) range.clone());
				}
				// The selection is tagged with the sheet's xti from CVBaseUtility before it is set
				// on the sheet.
				int xti = CVBaseUtility.getXti(sheet);
				selection.setXti(xti);
				if (activeRange != null) {
					selection.setActiveRC(activeRange.getRow1(), activeRange.getCol1());
				}

				sheet.setSelection(selection);
			}
		}

		public void end(String uri) throws SAXException {
			// nothing
		}
	}
    
    private class ConditionalFormatting extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
			
		}

		/**
		 * Each conditionalFormatting element only records code 20 in the unsupported list at its
		 * end; none of its rules reach the sheet.
		 */
		public void end(String uri) throws SAXException {
			fillUnsupportedList(20);
		}
	}

    /** PrintInfo 관련 Class */

    private class PrintOptions extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            // specifies whether the grid lines printed on the page.
            String attrib = atts.getValue("gridLines");
            // Each of the four print flags is set only when its attribute is present; absent ones
            // keep the print info's current values.
            if (attrib != null) {
                boolean printGrid = XlsxReadUtil.isTrue(attrib);
                sheet.getPrintInfo().setGrid(printGrid);
            }

            // specifies whether the row/column headings printed for the sheet.
            attrib = atts.getValue("headings");
            if (attrib != null) {
                boolean printHeader = XlsxReadUtil.isTrue(attrib);
                sheet.getPrintInfo().setPrintHeader(printHeader);
            }

            // specifies whether the sheet shall be horizontally centered when
            // printed.
            attrib = atts.getValue("horizontalCentered");
            if (attrib != null) {
                boolean hCenter = XlsxReadUtil.isTrue(attrib);
                sheet.getPrintInfo().setHCenter(hCenter);
            }

            // Specifies whether the sheet shall be vertically centered when
            // printed.
            attrib = atts.getValue("verticalCentered");
            if (attrib != null) {
                boolean vCenter = XlsxReadUtil.isTrue(attrib);
                sheet.getPrintInfo().setVCenter(vCenter);
            }
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    /**
     * colBreaks
     * 
     */
    private class ColBreaks extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            // Auto break mode is switched off when isTrue reports false for manualBreakCount and
            // is never switched on here; RowBreaks does the same.
            boolean manualBreakCount = XlsxReadUtil.isTrue(atts.getValue("manualBreakCount"));

            if (!manualBreakCount) {
                sheet.setAutoBreakMode(manualBreakCount);
            }
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    /**
     * rowBreaks
     * 
     */

    private class RowBreaks extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            boolean manualBreakCount = XlsxReadUtil.isTrue(atts.getValue("manualBreakCount"));

            if (!manualBreakCount) {
                sheet.setAutoBreakMode(manualBreakCount);
            }

        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }

    private class Brk extends TagAction {
        public void start(String uri, Attributes atts) throws SAXException {
            // The parent element decides the list: under rowBreaks the break goes to the
            // horizontal page breaks with true, and anything else to the vertical ones with false.
            // A missing id, min or max becomes 0.
            String markedParent = getParent();
            if (markedParent != null && markedParent.equals("rowBreaks")) {
                String id = atts.getValue("id");
                int startIndex = (id != null) ? Integer.parseInt(id) : 0;

                String min = atts.getValue("min");
                int minIndex = (min != null) ? Integer.parseInt(min) : 0;

                String max = atts.getValue("max");
                int maxIndex = (max != null) ? Integer.parseInt(max) : 0;

                sheet.getHPageBreaks().addBreak(sheet,
                        new CVPageBreak(startIndex, minIndex, maxIndex), true);
            } else {
                // colBreaks
                String id = atts.getValue("id");
                int startIndex = (id != null) ? Integer.parseInt(id) : 0;

                String min = atts.getValue("min");
                int minIndex = (min != null) ? Integer.parseInt(min) : 0;

                String max = atts.getValue("max");
                int maxIndex = (max != null) ? Integer.parseInt(max) : 0;
                
                sheet.getVPageBreaks().addBreak(sheet,
                        new CVPageBreak(startIndex, minIndex, maxIndex), false);
            }
        }

        public void end(String uri) throws SAXException {
            // nothing
        }
    }
    
    private class PageSetUpPr extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {
			// specifies a flag indicating whether the "Fit to Page" print
			// property is enabled.
			String fitToPage = atts.getValue("fitToPage");
			// fitToPage is applied only when present; otherwise the print info keeps its current
			// value.
			if (fitToPage != null) {
				boolean isFit = XlsxReadUtil.isTrue(fitToPage);
				sheet.getPrintInfo().setFitToPage(isFit);
			}
		}

		public void end(String uri) throws SAXException {
		}
	}
    
    private class OutlinePr extends TagAction {
		public void start(String uri, Attributes atts) throws SAXException {

			// Each of applyStyles, summaryBelow and summaryRight is copied to the sheet's WsBool
			// flags only when present.
			String applyStyle = atts.getValue("applyStyles");
			if (applyStyle != null) {
				boolean isFit = XlsxReadUtil.isTrue(applyStyle);
				sheet.getWsBool().setApplyStyles(isFit);
			}

			// specified that below each grouping of rows a summary row is added
			// either above (flag == false) or below the detail.
			String summaryBelow = atts.getValue("summaryBelow");
			if (summaryBelow != null) {
				boolean isFit = XlsxReadUtil.isTrue(summaryBelow);
				sheet.getWsBool().setRowSumsBelow(isFit);
			}

			// specified that to the right of each grouping of colums a summary
			// column is added either to the left (flag == false) or to the right
			// (flag == true) of the details.
			String summaryRight = atts.getValue("summaryRight");
			if (summaryRight != null) {
				boolean isFit = XlsxReadUtil.isTrue(summaryRight);
				sheet.getWsBool().setColSumsRight(isFit);
			}
		}

		public void end(String uri) throws SAXException {
		}
	}
    
}
