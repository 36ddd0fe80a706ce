/*
 * Reads one worksheet part of an xlsx package and builds the sheet model from the SAX events of
 * its XML. doImport first imports the sheet's comments part when the sheet has relationships, then
 * runs the inherited parse. That parse dispatches each element name to one of the inner TagAction
 * handlers that initTagActions and createTagAction register. Cell-level handlers (Row, C, the
 * formula action, V, Is, T) share the single mutable cellInfo record, which the element order row
 * → c → f/v/is → end of c fills and then flushes into the sheet. Filter, merge and comment
 * handlers likewise pass state through the outer fields between a parent element's start and end.
 */
package com.tf.cvcalc.ctrl.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.reader.CVSheetImporter;
import com.tf.cvcalc.filter.xlsx.reader.CalcVmlImporter;
import com.tf.cvcalc.filter.xlsx.reader.CommentData;
import com.tf.base.Debug;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.ctrl.filter.CVHFFilterParser;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.io.CachedZipFile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CVWorksheetImporter extends CVSheetImporter implements Comparable<CVWorksheetImporter> {

	/**
	 * Held in a field as well as in the actions map so that getTagAction can return the same
	 * instance directly for every "c" element.
	 */
	private C cellAction;
	private V valueAction;
	protected Cell cellInfo = new Cell();

	/**
	 * Working data of the current filters or customFilters element; it is created on that
	 * element's start and set back to null on its end.
	 */
	private AutoFilterData autoFilterData = null;
	/**
	 * Filter column selected by the enclosing filterColumn element; the Filter, CustomFilters and
	 * Top10 handlers write their conditions into it, so they expect to be nested inside that
	 * element.
	 */
	private CVAutoFilter autoFilter = null;

	/**
	 * Collects the ranges of the mergeCell children between the start and the end of mergeCells;
	 * it is null outside that element.
	 */
	private CVRegion ref = null;
	/**
	 * Filled in doImport from the comments part and later handed to the VML importer by
	 * LegacyDrawing; it stays null when there is no comments part or when that part fails to load.
	 */
	private List<CommentData> commentDataList;
	
	////////////////////////////////////////////////////////////////////////////////
	// Constructor ...

	public CVWorksheetImporter(XMLPartImporter parent, CachedZipFile zipFile, String partPath)
			throws PartNotFoundException {
		super(parent, zipFile, partPath);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Internal Using.  ...

	/**
	 * 병합 셀을 설정. <br> 
	 * 
	 */
	private void mergeCells(final CVRegion mRegions) {
		// Each region is handled in one of three ways. A whole-column span (rows 0 to 65535) marks
		// the column infos and their non-empty cells. A whole-row span (columns 0 to 255) marks
		// the rows and their non-empty cells. Any other region marks every cell in its rectangle,
		// empty ones included.
		for (int x = 0; x < mRegions.getRefCount(); x++) {
			final int top     = mRegions.getRef(x).getRow1();
			final int bottom  = mRegions.getRef(x).getRow2();
			final int left    = mRegions.getRef(x).getCol1();
			final int right   = mRegions.getRef(x).getCol2();

			// 병합된 셀들을 합친다.
			if (top == 0 && bottom == 65535) { // 열(column)들의 병합 처리
				
				// Only the rows already present in the sheet are visited, so cells in these
				// columns that are added later are not marked.
				int firstRow = sheet.getFirstRow();
				int lastRow = sheet.getLastRow();

				for(int i = right; i >= left; i--){//merge column
					setMergedCol(sheet.getColInfoMgr().getColInfo(i));
					for (int j = firstRow; j <= lastRow; j++) {
						if (!sheet.isEmptyCell(j, i)) {
							setMergedCell(j, i);
						}
					}
				}
				
			} else if (left == 0 && right == 255) {	// 행(row)들의 병합 처리
				
				for (int i = bottom; i >= top; i--) {
					CVRow row = sheet.newRow(i);
					setMergedRow(row);
					int cFirst = row.getFirstCol();
					int cLast  = row.getLastCol();
					for (int j = cFirst; j <= cLast; j++) {
						if (!sheet.isEmptyCell(i, j)) {
							setMergedCell(i,j);
						}
					}
				}
				
			} else { // 셀(cell)들의 병합 처리

				// Example: "A1:B2" gives top 0, bottom 1, left 0, right 1, so four cells are
				// marked, starting at (1,1) and ending at (0,0).
				for (int r = bottom; r >= top; r--) {
					for (int c = right; c >= left; c--) {
						setMergedCell(r, c);
					}
				}
				
			}

			// Slot x must already exist in the merged-cells table; MergeCells reserves the slots
			// through increaseMergeCount before calling this method.
			CVRange mergeCellRef = new CVRange(top, left, bottom, right);
			sheet.getMergedCells().setMerge(x, mergeCellRef);
		}
	}


	/**
	 * Copies the cell's current format, sets the merged flag, asks the book's format manager for
	 * the index of that changed format, and writes the index back to the cell. Because the copy
	 * keeps every other attribute, the cell's look does not change.
	 */
	private void setMergedCell(int row, int col) {
		
		CellFormat fmt = sheet.getCellFormat(row, col).copy();
		fmt.setMerged(true);
		
		short xfIndex = (short) sheet.getBook().getCellFormatMgr().getIndexOf(fmt);
		sheet.setCellData(row, col, xfIndex);
		
	}


	/**
	 * Same change as setMergedCell, but applied to the default format index of a column info
	 * instead of to a cell.
	 */
	private void setMergedCol(CVColInfo colInfo) {
		
		short xfIndex = colInfo.getCellFormatIndex();
		CellFormat oldFmt = (CellFormat) sheet.getBook().getCellFormatMgr().get(xfIndex);
		
		CellFormat fmt = oldFmt.copy();
		fmt.setMerged(true);
		
		short newIndex = (short) sheet.getBook().getCellFormatMgr().getIndexOf(fmt);
		colInfo.setCellFormatIndex(newIndex);
	}


	/**
	 * Same change as setMergedCell, applied to the default format index of a row.
	 */
	private void setMergedRow(CVRow row) {
		
		short xfIndex = row.getCellFormatIndex();
		CellFormat oldFmt = (CellFormat) sheet.getBook().getCellFormatMgr().get(xfIndex);
	
		CellFormat fmt = oldFmt.copy();
		fmt.setMerged(true);
		
		short newIndex = (short) sheet.getBook().getCellFormatMgr().getIndexOf(fmt);
		row.setCellFormatIndex(newIndex);
	}


	
	////////////////////////////////////////////////////////////////////////////////
	// Book protected ...

	public boolean doImport() {
		// With no relationships there can be no comments part, so only the sheet XML is parsed.
		boolean result = false;

		if (rels == null) {
			result = super.doImport();
			sheet.packAfterLoad();

		} else {
			// import the comments part first.
			CT_Relationship[] comments=null;
			// The comments must be read before the sheet parse starts, because the legacyDrawing
			// element met during that parse passes commentDataList to the VML importer.
			try {
				comments = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
				if(comments != null && comments[0]!=null) {
					try {
						CommentImporter importer = (CommentImporter) getPartImporter(sheet.getBook(), "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", sheet);
						importer.doImport();
						commentDataList = importer.getCommentDataList();
					} catch (PartNotFoundException e) {
						// A missing comments part is only printed; the sheet is still parsed, and
						// commentDataList stays null.
						e.printStackTrace();
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			result = super.doImport();
			// packAfterLoad runs after the parse in both branches, once all rows and cells exist.
			sheet.packAfterLoad();
		}

		return result;
	}
	
	@Override
	protected TagAction createTagAction(String tagName) {
		// The superclass is asked first. The tags below are used only when it returns nothing, and
		// a tag found in neither place still yields null.
		TagAction ret = super.createTagAction(tagName);
		if(ret == null) {
			if (tagName.equals("rowBreaks")) {
				ret = new RowBreaks();
			} else if(tagName.equals("colBreaks")) {
				ret = new ColBreaks();
			} else if(tagName.equals("brk")) {
				ret = new Brk();
			} else if(tagName.equals("printOptions")) {
				ret = new PrintOptions();
			} else if(tagName.equals("f")) {
				ret = new FormulaAction();
			} else if(tagName.equals("sheetFormatPr")) {
				ret = new SheetFormatPr();
			} else if(tagName.equals("cols")) {
				ret = new Cols();
			} else if(tagName.equals("col")) {
				ret = new Col();
			} else if(tagName.equals("outlinePr")) {
				ret = new OutlinePr();
			} else if(tagName.equals("pageSetUpPr")) {
				ret = new PageSetUpPr();
			} else if(tagName.equals("sheetProtection")) {
				ret = new SheetProtection();
			} else if(tagName.equals("headerFooter")) {
				ret = new HeaderFooter();
			} else if(tagName.equals("legacyDrawing")) {
				ret = new LegacyDrawing();
			} else if(tagName.equals("autoFilter")) {
				ret = new AutoFilter();
			} else if(tagName.equals("filterColumn")) {
				ret = new FilterColumn();
			} else if(tagName.equals("filters")) {
				ret = new Filters();
			} else if(tagName.equals("filter")) {
				ret = new Filter();
			} else if(tagName.equals("customFilter")) {
				ret = new CustomFilter();
			} else if(tagName.equals("customFilters")) {
				ret = new CustomFilters();
			} else if(tagName.equals("top10")) {
				ret = new Top10();
			} else if(tagName.equals("mergeCells")) {
				ret = new MergeCells();
			} else if(tagName.equals("mergeCell")) {
				ret = new MergeCell();
			} else if(tagName.equals("pane")) {
				ret = new Pane();
			} else if(tagName.equals("tabColor")) {
				ret = new TabColor();
			} else if(tagName.equals("oddHeader")) {
				ret = new OddHeader();
			} else if(tagName.equals("oddFooter")) {
				ret = new OddFooter();
			} else if(tagName.equals("hyperlinks")) {
				ret = new Hyperlinks();
			} else if(tagName.equals("hyperlink")) {
				ret = new Hyperlink();
			} else if(tagName.equals("dataValidation")) {
				ret = new DataValidation();
			}
		}

		return ret;
	}

	@Override
	protected XMLPartImporter.TagAction getTagAction(String tagName) {

		// The "c" and "v" actions are returned from their fields on every call, so the instances
		// made by createC and createV handle all cells.
		if (tagName.equals("c")) {
			return cellAction;
		} else if (tagName.equals("v")) {
			return valueAction;
		} else {
			return super.getTagAction(tagName);
		}

	}

	@Override
	protected void initTagActions() {
		super.initTagActions();
		actions.put("worksheet", new Worksheet());
		actions.put("dimension", new Dimension());
		actions.put("selection", new Selection());
		actions.put("sheetFormatPr", new SheetFormatPr());
		actions.put("sheetData", new SheetData());
		actions.put("phoneticPr", new PhoneticPr());
		// Row, C and V are made through overridable factory methods, so a subclass can install its
		// own versions of these handlers.
		actions.put("row", createRow());

		cellAction = createC();
		actions.put("c", cellAction);

		actions.put("is", new Is());
		actions.put("t", new T());

		valueAction = createV();
		actions.put("v", valueAction);
	}
	
	protected CVCalcChartDoc createChartDoc(final CVSheet sheet) {
		return new CVCalcChartDoc(sheet);
	}

	/**
	 * Factory hook for the cell handler; initTagActions calls it once and keeps the result in
	 * cellAction.
	 */
	protected C createC() {
		return new C();
	}

	protected Row createRow() {
		return new Row();
	}

	protected V createV() {
		return new V();
	}

	
	/**
	 * One record, reused for every cell of the sheet: Row sets row, C sets col, style and type,
	 * and the formula, V, T and Is handlers set the value before C.end writes the cell.
	 */
	protected class Cell {
		public short xfIndex;
		public int row;
		public int col;
		public String dataType;
		public String cellValue;
		public String formula;
		public int sstIndex;

		public String refRangeType;
		private CVRange refRange = new CVRange();
		public boolean isRefRange;

		public Cell() {
			init();
		}

		public CVRange getRefRange() {
			return refRange;
		}

		/**
		 * Resets only the per-cell fields. row and col are kept because row comes from the
		 * enclosing row element and the next cell uses col + 1 when it has no "r" attribute. -1
		 * marks an unset style or string-table index.
		 */
		public void init() {
			xfIndex = -1;
			dataType = null;
			cellValue = null;
			formula = null;
			sstIndex = -1;
			refRangeType = null;
			isRefRange = false;
		}
	}

	public class Row extends TagAction {

		protected Row() {
			super();
		}

		public void start(String tagName, Attributes attrs) throws SAXException {

			// "r" is 1-based in the XML and is stored 0-based. When it is absent, cellInfo.row
			// keeps the value left by the previous row.
			String str = attrs.getValue("r");
			if (str != null) {
				cellInfo.row = (Integer.parseInt(str) - 1);
			}

			CVRow row = sheet.newRow(cellInfo.row);
			// Setting col to -1 lets the first cell without a reference fall back to column -1 + 1
			// = 0.
			cellInfo.col = -1;

				str = attrs.getValue("ht");
				if (str != null) {
					
					row.setUnSync(true);
					// The height attribute is in points; it is converted to twips and narrowed to
					// short before being stored on the row.
					int rowHeight = (int) CVUnitConverter.pointToTwip(Double.parseDouble(str));
					row.setSize((short) rowHeight);
				}

			if (attrs.getValue("customHeight") != null) {
				
			}

			if (attrs.getValue("hidden") != null && XlsxReadUtil.isTrue(attrs.getValue("hidden"))) {
				row.setHidden(true);
			}

			str = attrs.getValue("outlineLevel");
			if (str != null) {
				byte outlineLevel = Byte.parseByte(str);
				row.setOutlineLevel(outlineLevel);
			}

			str = attrs.getValue("collapsed");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				row.setCollapsed(b);
			}

			if (attrs.getValue("s") != null) {

			}

			// The row's style index from "s" is applied only inside this branch, that is, only
			// when customFormat is present.
			str = attrs.getValue("customFormat");
			if (str != null) {
				boolean customFormat = XlsxReadUtil.isTrue(str);
				row.setFormatted(customFormat);

				str = attrs.getValue("s");
				if (str != null) {
					short cellFormatIndex = Short.parseShort(str);
					row.setCellFormatIndex(cellFormatIndex);
				}
			}

			sheet.set(cellInfo.row, row);
		}

		public void end(String tagName) throws SAXException {
		}

	}

	public class C extends TagAction {

		// Converts the column letters of a cell reference such as "AC4"
		// into a zero-based column index.
		private int parseCol(String cellLoc) {
			// Scans at most the first four characters for the first one below 'A' (digits are),
			// then reads the letters before it as base-26 digits where A is 1. Example: "AC4"
			// stops at index 2, so col = 3·1 + 1·26 = 29, and the method returns 28.
			int col = 0;
			int chAtLength = 0;
			for (int i = 0; i < 4; i++) {
				
				if (cellLoc.charAt(i) < 'A') { // 아스키코드 판별
					chAtLength = i - 1;
					break;
				}
			}

			int tmp = 1;
			for (int i = chAtLength; i >= 0; i--) {
				col += (cellLoc.charAt(i) - 64) * tmp;
				tmp *= 26;
			}
			
			return col - 1;
		}

		protected C() {
			super();
		}

		public void start(String tagName, Attributes attrs) throws SAXException {
			
			cellInfo.init();

			// column from the cell reference
			String val = attrs.getValue("r");
			// A cell without a reference takes the column after the previous cell in the same row.
			int col = (val != null) ? parseCol(val) : cellInfo.col + 1;
			cellInfo.col = col;

			
			// style index.. attrs "s"
			val = attrs.getValue("s");
			if (val == null) {
				// A missing style attribute means format index 0.
				cellInfo.xfIndex = 0;
			} else {
				cellInfo.xfIndex = Short.parseShort(val);
			}

			cellInfo.dataType = attrs.getValue("t");

		}

		public void end(String tagName) throws SAXException {

			// The branches follow the cell type: absent or "n" is a number, or a style-only blank
			// when there is no value; "s" is a shared-string index; "b" is a boolean; "e" is an
			// error; "str" is a formula's text result. An "inlineStr" cell arrives here as "s"
			// because Is.end rewrites the type, and any other type writes nothing.
			if (cellInfo.dataType == null || cellInfo.dataType.equals("n")) {
				if (cellInfo.cellValue == null) {
					sheet.setCellData(cellInfo.row, cellInfo.col, cellInfo.xfIndex);
				} else {
					//일반 숫자나 cellValue가 있는 경우.
					double cellValue = Double.parseDouble(cellInfo.cellValue);
					sheet.setCellData(cellInfo.row, cellInfo.col, cellValue, cellInfo.xfIndex);
				}
			} else if (cellInfo.dataType.equals("s")) { 
				
				if (cellInfo.cellValue != null) {
					// The runs of the shared string are adjusted before the index is stored; see
					// defaultStringChange.
					defaultStringChange();
					sheet.setCellData(cellInfo.row, cellInfo.col, cellInfo.sstIndex, cellInfo.xfIndex);
				}

			} else if (cellInfo.dataType.equals("b")) { 
				
				// V.end has already turned the logical TRUE and FALSE words into "1" and "0", so
				// any value other than 1 becomes false. A boolean cell with no value makes
				// parseInt throw.
				boolean cellValue = (Integer.parseInt(cellInfo.cellValue) == 1) ? true : false;
				sheet.setCellData(cellInfo.row, cellInfo.col, cellValue, cellInfo.xfIndex);
				
			} else if (cellInfo.dataType.equals("e")) {
				
				byte errorType = CVErr.getErrorType(cellInfo.cellValue);
				sheet.setCellData(cellInfo.row, cellInfo.col, errorType, cellInfo.xfIndex);
				
			} else if (cellInfo.dataType.equals("str")) {
				// Cells should be added to the string table
				int sstIndex = sheet.getBook().getSSTIndex(cellInfo.cellValue);
				sheet.setCellData(cellInfo.row, cellInfo.col, sstIndex, cellInfo.xfIndex);
			}

		}

	}

	/**
	 * Every run of the cell's shared string whose font index is 0 takes the font of the cell's own
	 * format instead. Runs that carry an explicit font are left as they are, and a string with no
	 * runs is not changed.
	 */
	protected void defaultStringChange() {
		CVSharedStringTable sst = sheet.getBook().getSharedStringTable();
		CVUnicodeString ustring = (CVUnicodeString) sst.get(cellInfo.sstIndex);
		Strun[] struns = ustring.getStruns();
		if (struns != null) {
			for (int i = 0; i < struns.length; i++) {
				if (struns[i].getFontIndex() == 0) {
					CellFormat fmt = (CellFormat) sheet.getBook().getCellFormatMgr().get(cellInfo.xfIndex);
					struns[i].setFontIndex(fmt.getCellFont());
				}
			}
		}
	}

	private class V extends TagAction {
		
		/**
		 * SAX may deliver the text of one element in several chunks, so they are collected here
		 * and read only at end.
		 */
		private StringBuilder sb = new StringBuilder();

		private V() {
			super();
		}

		public void characters(String value) throws SAXException {
			sb.append(value);
		}

		/**
		 * The builder is reused for every v element, so it is emptied here to drop the previous
		 * cell's text.
		 */
		public void start(String tagName, Attributes attrs) throws SAXException {
			if (sb.length() > 0) {
				sb.delete(0, sb.length());	
			}
		}

		public void end(String tagName) throws SAXException {
			String value = sb.toString();

			if (cellInfo.dataType != null && cellInfo.dataType.equals("s")) {

				// For a shared-string cell the text is an index, for example "3". It is kept in
				// sstIndex and its text is looked up as cellValue, which C.end needs to be
				// non-null before it writes the cell.
				int sstIndex = Integer.parseInt(value);
				cellInfo.sstIndex = sstIndex;

				CVSharedStringTable stringTable = sheet.getBook()
						.getSharedStringTable();
				cellInfo.cellValue = stringTable.getText(sstIndex);

			} else if (cellInfo.dataType != null && cellInfo.dataType.equals("b")) {
				// 1 : true, 0 : false
				if (value.equalsIgnoreCase(LogicalValues.getTrue())) {
					cellInfo.cellValue = "1";
				} else {
					if (value.equalsIgnoreCase(LogicalValues.getFalse())) {
						cellInfo.cellValue = "0";
					} else {
						cellInfo.cellValue = value;
					}
				}
			} else {

				cellInfo.cellValue = value;
			}

		}

	}

	protected class T extends TagAction {
		protected T() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		/**
		 * Each call replaces cellValue rather than adding to it, so cellValue holds the last chunk
		 * of text delivered.
		 */
		public void characters(String value) throws SAXException {
			// 즉 inline String으로서 v index 값으로 SST값을 얻는 것이 아니라 값이 안에 직접 들어 있는 경우임.
			// <is> tag 가 바로 그 역할을 하는 것임..
			//		<c r="D4" s="18" t="inlineStr">
			//		<is>
			//		    <t>친구 이메일 주소</t>
			//		</is>
			//	</c> 즉 바로 v index값 대신 t 이하에 바로 t(text)가 들어가는 경우도 있음.
			cellInfo.cellValue = value;

		}

		public void end(String tagName) throws SAXException {
		}
	}

	protected class Is extends TagAction {
		protected Is() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {

			// Runs at the end of the is element, after T has stored the text. It gets the string's
			// index in the book's shared-string table and turns the cell into an "s" cell, so
			// C.end stores it like any other shared string.
			if ("inlineStr".equals(cellInfo.dataType)) {
				
				cellInfo.sstIndex = sheet
						.getBook()
						.getSharedStringTable()
						.getIndexOf(
								new CVUnicodeString(cellInfo.cellValue, null));
				cellInfo.dataType = "s";
			}

		}
	}
	
	/**
	 * Reads the formula text of a cell (the f element) and stores it in cellInfo,
	 * together with the type and the range of an array or shared formula.
	 */
	private class FormulaAction extends TagAction {
		private String formulaString = null;

		private FormulaAction() {
			super();
		}
		
		
		public void start(String tagName, Attributes attrs) throws SAXException {
			
			// Starting from an empty string lets characters append each chunk of the formula text.
			formulaString = "";

			// Formula type, e.g. "shared" or "array"
			String val = attrs.getValue("t");
			if (val != null) {
				cellInfo.refRangeType = val;
			}
			// Range covered by an array or shared formula
			String refValue = attrs.getValue("ref");
			if (refValue != null) {
				// isRefRange is set before parsing, so it stays true even when the reference fails
				// to parse and the exception is ignored.
				try {
					cellInfo.isRefRange = true;
					RangeParser.parseRefString(sheet, cellInfo.getRefRange(), 0, 0,
							refValue, false);
				} catch (Exception e) {
					
				} 
			}
			
		}
		


		public void characters(String value) throws SAXException {

			formulaString = formulaString + value;
		}
		

		public void end(String tagName) throws SAXException {
			
			if ( formulaString != "") {
				// Example: <f>SUM(A1:A3)</f> is stored as "=SUM(A1:A3)".
				cellInfo.formula = "=" + formulaString;
			}
			
		}
	}
	
	private class FilterColumn extends TagAction {
		private FilterColumn() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {

			// colId is used directly as the index into the sheet's filter manager, which
			// AutoFilter.start must already have installed.
			String str = atts.getValue("colId");
			if (str != null) {
				int colId = Integer.parseInt(str);
				autoFilter = sheet.getAutoFilterManager().get(colId);
			}

			str = atts.getValue("showButton");
			if (autoFilter != null && str != null) {
				// Only "0" or "false" (in any case) hides the drop-down. The filter is made
				// invisible and its shape is removed, which AutoFilter.end later relies on.
				if (str.equals("0") || str.equalsIgnoreCase("FALSE")) {
					autoFilter.setVisible(false);
					autoFilter.setShape(null);
				}
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
			// Cleared so that filter elements outside a filterColumn find no target column.
			autoFilter = null;
		}
	}

	private class AutoFilter extends TagAction {
		private AutoFilter() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			CVRange range = new CVRange();

			String str = atts.getValue("ref");
			RangeParser.parseRefString(sheet, range, 0, 0, str, false);

			// The manager is built through the overridable createAutoFilterMgr and installed on
			// the sheet before the filterColumn children look up their columns in it.
			CVAutoFilterManager autoFiltermgr = createAutoFilterMgr(sheet, range);
			sheet.setAutoFilterManager(autoFiltermgr);
		}

		public void characters(String value) throws SAXException {
		}

		/**
		 * Links each run of hidden filters to the visible filter after it: that filter's shape
		 * gets the first hidden filter of the run as its host. Example: visible 0, hidden 1,
		 * hidden 2, visible 3 gives filter 3's shape host filter 1. A run of hidden filters at the
		 * end is linked to nothing.
		 */
		public void end(String tagName) throws SAXException {
			CVAutoFilterManager autoFiltermgr = sheet.getAutoFilterManager();
			CVAutoFilter autoFilterLast = null;
			for (int i = 0; i < autoFiltermgr.size(); i++) {
				CVAutoFilter autoFilterTmp = autoFiltermgr.get(i);
				if (!autoFilterTmp.isVisible()) {
					if (autoFilterLast == null) {
						autoFilterLast = autoFilterTmp;
					}
					continue;
				}
				if (autoFilterLast != null) {
					autoFilterTmp.getShape().setHostObj(autoFilterLast);
					autoFilterLast = null;
				}
			}
		}

	}

	private class Filters extends TagAction {
		private Filters() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			autoFilterData = new AutoFilterData();

			String str = atts.getValue("blank");
			// The attribute only has to be present; its value is not checked.
			if (str != null) {
				autoFilterData.customValue1 = "";
				autoFilterData.customValue2 = "";
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
			autoFilterData = null;
		}
	}

	private class Filter extends TagAction {
		private Filter() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("val");
			if (str != null) {
				// Each val element adds one condition to the current column, using the value as
				// both fields of the item together with the fixed code 2.
				autoFilter.setCondition(
						new CVAutoFilter.FilterItem(str, str),
						(byte) 2);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class CustomFilters extends TagAction {
		private CustomFilters() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			autoFilterData = new AutoFilterData();

			String str = atts.getValue("and");
			if (str != null) {
				// Only the presence of "and" is tested, so any value, including "0", sets an
				// and-join.
				autoFilterData.isAndJoin = true;
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
			// With only the first operator set, a single condition is applied; when the second is
			// set, both conditions are joined by isAndJoin. If neither operator was parsed, no
			// condition is applied.
			if (autoFilterData.customOperator2 == -1
					&& autoFilterData.customOperator1 != -1) {
				autoFilter.setCondition(
						new CVAutoFilter.FilterItem(autoFilterData.customValue1,
								autoFilterData.customValue1),
						autoFilterData.customOperator1);
			} else if (autoFilterData.customOperator2 != -1) {
				autoFilter.setCondition(
						new CVAutoFilter.FilterItem(autoFilterData.customValue1,
								autoFilterData.customValue1),
						autoFilterData.customOperator1,
						autoFilterData.isAndJoin,
						new CVAutoFilter.FilterItem(autoFilterData.customValue2,
								autoFilterData.customValue2),
						autoFilterData.customOperator2);
			}

			autoFilterData = null;
		}
	}

	private class CustomFilter extends TagAction {

		private CustomFilter() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			// The first customFilter fills slot 1 and clears isCustom1, so any later ones write
			// slot 2; a third one overwrites the second.
			if (autoFilterData.isCustom1) {
				String str = atts.getValue("operator");
				if (str != null) {
					autoFilterData.customOperator1 = XlsxReadUtil
							.getAutoFilterCondition(str);
				}
				str = atts.getValue("val");
				if (str != null) {
					autoFilterData.customValue1 = str;
				}
				autoFilterData.isCustom1 = false;
			} else {
				String str = atts.getValue("operator");
				if (str != null) {
					autoFilterData.customOperator2 = XlsxReadUtil
							.getAutoFilterCondition(str);
				}
				str = atts.getValue("val");
				if (str != null) {
					autoFilterData.customValue2 = str;
				}
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Top10 extends TagAction {
		private Top10() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {

			// Defaults when attributes are missing: top items, rank 10, count rather than percent.
			boolean top = true;
			String str = atts.getValue("top");
			if (str != null) {
				top = XlsxReadUtil.isTrue(str);
			}

			int rank = 10;
			str = atts.getValue("val");
			if (str != null) {
				rank = Integer.parseInt(str);
			}

			boolean percent = false;
			str = atts.getValue("percent");
			if (str != null) {
				percent = XlsxReadUtil.isTrue(str);
			}

			str = atts.getValue("filterVal");
			if (str != null) {
				// filterVal is not used.
			}

			autoFilter.setTop10(top, percent, rank);

		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class MergeCells extends TagAction {
		int mergeCellCount = 0;

		private MergeCells() {
			super();
		}

		/**
		 * A fresh region is created for each mergeCells element. When the count is given, that
		 * many merge slots are reserved at once; otherwise -1 defers the reservation to end.
		 */
		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("count");
			ref = new CVRegion();
			if (str != null) {
				mergeCellCount = Integer.parseInt(str);
				sheet.getMergedCells().increaseMergeCount(mergeCellCount);
			} else {
				mergeCellCount = -1;
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
				// In the deferred case the slots are reserved from the number of ranges actually
				// collected, before mergeCells fills them by index.
				if (mergeCellCount < 0) {
					sheet.getMergedCells().increaseMergeCount(ref.getRefCount());
				}
				mergeCells(ref);
				ref = null;
		}

	}

	private class MergeCell extends TagAction {
		private MergeCell() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			CVRange range;
			String str = atts.getValue("ref");
			if (str != null) {
				range = new CVRange();
				RangeParser.parseRefString(sheet, range, 0, 0, str, false);
				// Adds the range to the region opened by MergeCells.start, so this handler expects
				// to run inside that element.
				ref.addRange(range);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}

	}

	private class ColBreaks extends TagAction {
		private ColBreaks() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			// When XlsxReadUtil.isTrue does not accept the manualBreakCount text, automatic
			// page-break mode is turned off.
			String str = atts.getValue("manualBreakCount");
			boolean b = XlsxReadUtil.isTrue(str);
			if (b == false) {
				sheet.setAutoBreakMode(false);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class RowBreaks extends TagAction {
		private RowBreaks() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("manualBreakCount");
			boolean b = XlsxReadUtil.isTrue(str);
			if (b == false) {
				sheet.setAutoBreakMode(false);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	/**
	 * Does nothing on start, text or end; it gives the worksheet tag a registered action with no
	 * effect. Cols, SheetData, Hyperlinks and PhoneticPr below do the same for their tags.
	 */
	private class Worksheet extends TagAction {
		private Worksheet() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Selection extends TagAction {
		private Selection() {
			super();
		}

		// 즉 여기서 selection selection 되어 있는 활성화된 cursor 위치의 셀들을 처리한다.
		
		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("activeCell");
			CVRange activeCell = null;
			if (str != null) {
				activeCell = new CVRange();
				// The active cell is parsed first so it can be attached to the selection built
				// from sqref.
				RangeParser.parseRefString(sheet, activeCell, 0, 0, str, false);
			}

			str = atts.getValue("sqref");
			if (str != null) {
				// sqref is a space-separated list of ranges. Each one is parsed into the same
				// CVRange, so a clone is added each time; without it every entry would point at
				// the last range parsed.
				StringTokenizer st = new StringTokenizer(str);
				CVRange range = new CVRange();
				CVSelection selection = new CVSelection();

				while (st.hasMoreTokens()) {
					RangeParser
							.parseRefString(sheet, range, 0, 0, st.nextToken(), false);
					selection.addRange((CVRange) range.clone());
				}
				selection.setXti(CVDocUtility.getXti(sheet));

				if (activeCell != null) {
					selection.setActiveRC(activeCell.getRow1(),
							activeCell.getCol1());
				}

				sheet.setSelection(selection);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class SheetFormatPr extends TagAction {
		private SheetFormatPr() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("defaultRowHeight");
			if (str != null) {
				float height = Float.parseFloat(str);
				short rowHeight = (short) CVUnitConverter.pointToTwip(height);
				sheet.setDefaultRowHeightInTwips(rowHeight);
			}

			str = atts.getValue("defaultColWidth");
			// The column manager is initialised with the book's font 0 before the default width is
			// set.
			sheet.getColInfoMgr().init((CellFont) sheet.getBook().getCellFontMgr().get(0));
			if (str != null) {
				double width = Double.parseDouble(str);
				// Example: defaultColWidth 9.140625 becomes 8.515625 and is truncated to 8. The
				// same value 8 is used when the attribute is absent.
				short colWidth = (short) (width - 0.625);
				sheet.getColInfoMgr().setDefaultColWidth(colWidth);
			} else {
				sheet.getColInfoMgr().setDefaultColWidth((short) 8);
			}

			str = atts.getValue("zeroHeight");
			if (str != null) {
				boolean zeroHeight = XlsxReadUtil.isTrue(str);
				sheet.setDefaultZeroHeight(zeroHeight);
			}

			str = atts.getValue("outlineLevelRow");
			if (str != null) {
				short outlineLevel = Short.parseShort(str);
				// The stored maximum is one more than the XML level, for example outlineLevelRow 2
				// is stored as 3; the column level below follows the same rule.
				sheet.getGuts().setMaxRowOutlineLevel((short) (outlineLevel + 1));
			}

			str = atts.getValue("outlineLevelCol");
			if (str != null) {
				short outlineLevel = Short.parseShort(str);
				sheet.getGuts().setMaxColOutlineLevel(
						(short) (outlineLevel + 1));
			}

		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Cols extends TagAction {
		private Cols() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Col extends TagAction {
		private Col() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("min");
			// min and max are 1-based in the XML and stored 0-based; a missing one becomes column
			// 0.
			int colStart = (str != null ? Integer.parseInt(str) - 1 : 0);

			str = atts.getValue("max");
			int colEnd = (str != null ? Integer.parseInt(str) - 1 : 0);

			str = atts.getValue("width");
			// The width, given in characters, is multiplied by the manager's average character
			// width and rounded by adding 0.5 before truncating. Example: 8.43 with an average of
			// 7 gives 59.51, stored as 59.
			short width = (str != null ? (short) (Float.parseFloat(str)
					* sheet.getColInfoMgr().getAverageCharWidth() + .5)
					: 0);

			str = atts.getValue("bestFit");
			boolean bestFit = (str != null ? XlsxReadUtil.isTrue(str) : false);

			str = atts.getValue("style");
			short style = (str != null ? Short.parseShort(str) : 0);

			str = atts.getValue("hidden");
			boolean hidden = (str != null ? XlsxReadUtil.isTrue(str) : false);

			// Only the presence of customWidth is tested, not its value.
			boolean customWidth = atts.getValue("customWidth") != null;

			str = atts.getValue("outlineLevel");
			byte outlineLevel = (str != null ? Byte.parseByte(str) : 0);

			str = atts.getValue("collapsed");
			boolean collapsed = (str != null ? XlsxReadUtil.isTrue(str) : false);

			CVColInfo colInfo = new CVColInfo(colStart, colEnd, width, style);
			colInfo.setHidden(hidden);

			colInfo.setResized(customWidth, true);
			colInfo.setFitToData(bestFit);
			colInfo.setOutlineLevel(outlineLevel);
			colInfo.setCollapsed(collapsed);
			sheet.getColInfoMgr().add(colInfo);
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Brk extends TagAction {
		private Brk() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			// A brk element inside rowBreaks becomes a horizontal page break; inside any other
			// parent it is taken as a vertical one. id, min and max default to 0.
			String parentTagName = getParent();
			if (parentTagName != null && parentTagName.equals("rowBreaks")) {
				String str = atts.getValue("id");
				int id = (str != null ? Integer.parseInt(str) : 0);

				str = atts.getValue("min");
				int min = (str != null ? Integer.parseInt(str) : 0);

				str = atts.getValue("max");
				int max = (str != null ? Integer.parseInt(str) : 0);

				sheet.getHPageBreaks().addBreak(sheet, new CVPageBreak(id, min, max),
						true);
			} else {

				String str = atts.getValue("id");
				int id = (str != null ? Integer.parseInt(str) : 0);
				str = atts.getValue("min");
				int min = (str != null ? Integer.parseInt(str) : 0);
				str = atts.getValue("max");
				int max = (str != null ? Integer.parseInt(str) : 0);

				sheet.getVPageBreaks().addBreak(sheet, new CVPageBreak(id, min, max),
						false);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class SheetData extends TagAction {
		private SheetData() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class SheetProtection extends TagAction {

		int permissions = 0;

		private SheetProtection() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("password");
			if (str != null) {
				// The password attribute is read as hexadecimal and stored as its decimal text,
				// for example "CC3D" becomes "52285".
				sheet.getProtection().setPassword(Integer.toString(Integer.parseInt(str, 16)), true);
			}

			str = atts.getValue("sheet");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getProtection().setEnabled(b);
			}

			str = atts.getValue("selectLockedCells");
			// These two permission bits are added when their attributes are absent. The following
			// ones are added only when their attribute is present and not true, and the objects
			// bit is added whenever objects is present, whatever its value.
			if (str == null) {
				permissions += 0x400;
			}

			str = atts.getValue("selectUnlockedCells");
			if (str == null) {
				permissions += 0x4000;
			}

			str = atts.getValue("formatCells");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x4;
			}

			str = atts.getValue("formatColumns");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x8;
			}

			str = atts.getValue("formatRows");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x10;
			}

			str = atts.getValue("insertColumns");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x20;
			}

			str = atts.getValue("insertRows");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x40;
			}

			str = atts.getValue("deleteColumns");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x100;
			}

			str = atts.getValue("deleteRows");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x200;
			}

			str = atts.getValue("sort");
			if ((str != null) && (XlsxReadUtil.isTrue(str) == false)) {
				permissions += 0x800;
			}

			str = atts.getValue("objects");
			if (str != null) {
				permissions += 0x1;
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
			// The combined permission mask is applied once, after all attributes of the element
			// have been read.
			sheet.getProtection().setPermissions(permissions);
		}
	}

	private class PageSetUpPr extends TagAction {
		private PageSetUpPr() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("fitToPage");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getPrintInfo().setFitToPage(b);
			}
		}
		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Hyperlinks extends TagAction {
		private Hyperlinks() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {

		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Hyperlink extends TagAction {
		CVHyperlink link = null;
		CVRange range = null;

		private Hyperlink() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {

			String str = atts.getValue("ref");
			if (str != null) {
				range = new CVRange();
				RangeParser.parseRefString(sheet, range, 0, 0, str, false);
			}

			str = atts.getValue("location");
			if (str != null) {
				// A location attribute gives a link inside the workbook, created with type code 28
				// and using the location as its text mark and display as its description.
				link = new CVHyperlink(range, 28);

				link.setTextMark(str.trim());

				str = atts.getValue("display");
				if (str != null) {
					link.setDescription(str.trim());
				}
			}

			// http(mail 포함) / file / files
			str = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
			if (str != null) {
				// The relationship id is resolved to its target URI. A mailto or http target
				// (https also matches the http prefix) becomes a non-local URL link; any other
				// target is stored as a file path. An r:id link replaces a link built from
				// location.
				CT_Relationship relationship = (CT_Relationship) rels
						.getByID(str);
				URI uri = relationship.getTarget();

				if (uri.toString().startsWith("mailto")) {
					link = new CVHyperlink(range, 23);
					// The description is read from the top-left cell of the link's range, so that
					// cell has to exist before the hyperlinks element is parsed.
					ICell desc = (ICell) sheet.get(range.getRow1(),
							range.getCol1());
					link.setDescription(desc
							.getCellContent(sheet.getBook()));
					link.setURLNotLocal(true);
					link.setURL(uri.toString().trim());
				} else if (uri.toString().startsWith("http")) {
					link = new CVHyperlink(range, 23);
					ICell desc = (ICell) sheet.get(range.getRow1(),
							range.getCol1());
					link.setDescription(desc
							.getCellContent(sheet.getBook()));
					link.setURLNotLocal(true);
					link.setURL(uri.toString().trim());
				} else {
					link = new CVHyperlink(range, 21);
					ICell desc = (ICell) sheet.get(range.getRow1(),
							range.getCol1());
					link.setDescription(desc
							.getCellContent(sheet.getBook()));
					link.setURLNotLocal(false);
					link.setShortFilePath(0, uri.toString().trim());
					link.setExtendFilePath(uri.toString().trim());
				}

			}

		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
			// The link built in start is added to the manager, and range is cleared for the next
			// hyperlink.
			sheet.getHyperlinkMgr().add(link);
			range = null;
		}
	}

	private class TabColor extends TagAction {
		private TabColor() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			byte colorIndex = (byte) XlsxReadUtil.getColorIndex(atts, sheet.getBook());
			// -1 means no colour index was found, and the sheet keeps its current tab colour.
			if (colorIndex != -1) {
				sheet.setTabColorIndex(colorIndex);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class PrintOptions extends TagAction {
		private PrintOptions() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("gridLines");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getPrintInfo().setGrid(b);
			}

			str = atts.getValue("headings");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getPrintInfo().setPrintHeader(b);
			}

			str = atts.getValue("horizontalCentered");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getPrintInfo().setHCenter(b);
			}

			str = atts.getValue("verticalCentered");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getPrintInfo().setVCenter(b);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class OutlinePr extends TagAction {
		private OutlinePr() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("applyStyles");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getWsBool().setApplyStyles(b);
			}

			str = atts.getValue("summaryBelow");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getWsBool().setRowSumsBelow(b);
			}

			str = atts.getValue("summaryRight");
			if (str != null) {
				boolean b = XlsxReadUtil.isTrue(str);
				sheet.getWsBool().setColSumsRight(b);
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class Pane extends TagAction {
		private Pane() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("state");
			if (str != null) {
				// Both frozen states only set the frozen flag; for any other state the flag is
				// left as it is.
				if (str.equals("frozenSplit")) {
					sheet.setFrozen(true);
				} else if (str.equals("frozen")) {
					sheet.setFrozen(true);
				}
			}

			str = atts.getValue("xSplit");
			if (str != null) {
				int x = Integer.parseInt(str);
				sheet.setX(x);
			}

			str = atts.getValue("ySplit");
			if (str != null) {
				int y = Integer.parseInt(str);
				sheet.setY(y);		
			}

			str = atts.getValue("topLeftCell");
			if (str != null) {
				CVRange range = new CVRange();
				RangeParser.parseRefString(sheet, range, 0, 0, str, false);
				sheet.setColLeft(range.getCol1());
				sheet.setRowTop(range.getRow1());
			}

			// The active pane is chosen by which split attributes are present: 2 without xSplit, 1
			// with xSplit but no ySplit, and 0 with both.
			if (atts.getValue("xSplit") == null) {
				sheet.setActivePane((short) 2);
			} else if (atts.getValue("ySplit") == null) {
				sheet.setActivePane((short) 1);
			} else {
				sheet.setActivePane((short) 0);	
			}

			
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class PhoneticPr extends TagAction {
		private PhoneticPr() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class LegacyDrawing extends TagAction {
		private LegacyDrawing() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			try {
				// The VML part is found through the element's relationship id. It receives the
				// comment data read in doImport before it runs, which is why doImport imports
				// comments ahead of the sheet parse.
				CalcVmlImporter importer = (CalcVmlImporter) getPartImporter(
						sheet.getBook(),
						atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
								"id"),
						sheet);
				importer.setCommentDataList(commentDataList);
				importer.doImport();
			} catch (PartNotFoundException e) {
				// A missing drawing part is only printed, and the sheet parse continues.
				e.printStackTrace();
			}
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}

	}

	private class DataValidation extends TagAction {
		private DataValidation() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			// Each dataValidation element records the fixed code 43 in the unsupported list; the
			// validation itself is not read.
			fillUnsupportedList(43);
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	private class OddHeader extends TagAction {
		private String header = new String();;

		private OddHeader() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
			// Text chunks are joined here and parsed only once, at end.
			header = header + value;
		}

		public void end(String tagName) throws SAXException {
			// The second argument is 0 here and 1 in OddFooter, which tells the same parser
			// whether it is handling the header or the footer. Parse errors are printed only in
			// debug mode.
			CVHFFilterParser parser = new CVHFFilterParser(sheet, 0, new Vector());
			try {
				parser.parseHF(header);
			} catch (Exception e) {
				if (Debug.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	private class OddFooter extends TagAction {
		private String footer = new String();

		private OddFooter() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
		}

		public void characters(String value) throws SAXException {
			footer = footer + value;
		}

		public void end(String tagName) throws SAXException {
			CVHFFilterParser parser = new CVHFFilterParser(sheet, 1, new Vector());
			try {
				parser.parseHF(footer);
			} catch (Exception e) {
				if (Debug.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	private class HeaderFooter extends TagAction {
		private HeaderFooter() {
			super();
		}

		public void start(String tagName, Attributes atts) throws SAXException {
			String str = atts.getValue("alignWithMargins");
		}

		public void characters(String value) throws SAXException {
		}

		public void end(String tagName) throws SAXException {
		}
	}

	
	/**
	 * Working data of one filters or customFilters element. An operator of -1 means that slot was
	 * never set, and isCustom1 tells CustomFilter which slot to fill next.
	 */
	private class AutoFilterData {

		private boolean isCustom1 = true;
		private boolean isAndJoin = false;

		private byte customOperator1 = -1;
		private String customValue1 = null;

		private byte customOperator2 = -1;
		private String customValue2 = null;

		public AutoFilterData() {
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// Override Methods ...

	protected CVAutoFilterManager createAutoFilterMgr(CVSheet sheet, CVRange range) {				
		// Factory hook used by AutoFilter.start, so a subclass can supply its own manager.
		return new CVAutoFilterManager(sheet, range);
	}
	
	/**
	 * Orders importers by ascending sheet index, for example an importer for sheet 2 sorts before
	 * one for sheet 5.
	 */
	public int compareTo(CVWorksheetImporter o) {
		if (o.getSheetIndex() > sheetIndex) {
			return -1;
		} else if (o.getSheetIndex() < sheetIndex) {
			return 1;
		} else {
			return 0;
		}
	}
}
