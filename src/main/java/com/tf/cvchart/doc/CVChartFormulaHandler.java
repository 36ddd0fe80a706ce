package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class manage formula.
 */
public class CVChartFormulaHandler {

    /**
     * May be null. getObjectList then returns null for every formula, but getSeriesFormatStrIndex
     * reads it without a check.
     */
    private CVBook book;

    /**
     * This class manage formula.
     * @param book
     * The BookModel.
     */
    public CVChartFormulaHandler(CVBook book) {
        this.book = book;
    }

    /**
     * Parse formula to values.
     *
     * @param formula the formula
     * @return the parsed double array
     */
    public Double[] parseFormula(byte[] formula) {
        return parseFormula(formula, false);
    }

    /**
     * Parse formula to values with checking text flag.
     *
     * @param formula the formula
     * @param checkHasText the check has text flag
     * @return the parsed double array
     */
    public Double[] parseFormula(byte[] formula, boolean checkHasText) {
        Double[] darr = null;

        // doubleData is true, so every element is a Double, or null for an empty cell. With
        // checkHasText set, the whole result is null as soon as any referenced cell holds text.
        Object[] temp = getObjectList(formula, false, checkHasText, true);
        if (temp != null){
            darr = new Double[temp.length];
            for (int i = 0; i < temp.length; i++) {
                darr[i] = (Double) temp[i];
            }
        }
        return darr;
    }

    /**
     * Parse formula to values.
     *
     * @param formula the formula
     * @return the parsed string array
     */
    public String[] parseFormulaToStr(byte[] formula, boolean isVertical) {
        String[] sarr = null;
        // doubleData is false, so every element is a String. isVertical only matters for areas
        // spanning several rows and several columns.
        Object[] temp = getObjectList(formula, isVertical, false, false);
        if (temp != null) {
            sarr = new String[temp.length];
            for (int i = 0; i < temp.length; i++) {
                sarr[i] = (String) temp[i];
            }
        }
        return sarr;
    }

    /**
     * Returns object list extracted from formula.
     *
     * @param formula
     * The DOC-level formula data.
     * @param isVertical
     * The vertical data flag.
     * @param hasText
     * The text flag.
     * @param doubleData
     * The double data flag.
     * @return
     * The object list.
     */
    private final Object[] getObjectList(byte[] formula,
                                         boolean isVertical,
                                         boolean hasText,
                                         boolean doubleData) {
        // Returns null when book or formula is null, when the result is not a CVRegion, when the
        // region has no references, or when the text check fires. Only CVRange3D references add
        // data, and they are concatenated in reference order.
        if (isNullBookAndFormula(formula)) {
            return null;
        }

        Object result = book.getFormulaManager().getFormulaCalculator().calcReferenceLists(formula);
        
        if (result == null || !(result instanceof CVRegion)) {
            return null;
        }
        
        // Counts include error references, which matches the loop below. An all-error region still
        // yields placeholder data.
        if (((CVRegion) result).getRefCountWithError() <= 0) {
            return null;
        }

        List<Object[]> objArr = new LinkedList<Object[]>();
        CVRegion ranges = (CVRegion) result;
        
        // The text check runs before any cell is read, so one text cell anywhere in the region
        // discards the whole result.
        if (isNullList(ranges, hasText)) {
            return null;
        }

        for (int i = 0; i < ranges.getRefCountWithError(); ++i) {
            CVRange range = ranges.getRefWithError(i);
            if (range instanceof CVRange3D) {
                CVRange3D ref3d = (CVRange3D) range;
                if (range.isSingleCell()) {
                    if (range instanceof IErr) {
                        Object[] contents = getContentsWhenPtgRefErr3d(doubleData);
                        objArr.add(contents);
                    } else {
                        Object[] contents = getContentsWhenPtgRef3d(ref3d, doubleData);
                        objArr.add(contents);
                    }
                } else {
                    if (range instanceof IErr) {
                        Object[] contents = getContentsWhenPtgAreaErr3d(
                                (CVRange3D) range, doubleData);
                        objArr.add(contents);
                    } else if (doubleData == true) {
                        Object[] contents = getContentsWhenPtgArea3d(
                                false, ref3d, doubleData);
                        objArr.add(contents);
                    } else {
                        Object[] contents = getContentsWhenPtgArea3d(
                                isVertical, ref3d, doubleData);
                        objArr.add(contents);
                    }
                }
            }
        }

        return getObjectArray(objArr);
    }

    /**
     * Returns the object array.
     * @param objArr
     * The object list.
     * @return
     * The object array.
     */
    private Object[] getObjectArray(List<Object[]> objArr) {
        // A single sub-array is returned as is, not copied. Several are joined in order, for
        // example lengths 3 and 2 give one array of 5.
        Object[] result = null;
        
        int size = objArr.size();
        
        if (size == 0) {
            result = null;
        } else if (size == 1) {
            result = objArr.get(0);
        } else if (size >= 2) {
            int len = 0;
            for (int i=0; i<size; ++i) {
                if (objArr.get(i) != null) {
                    len += objArr.get(i).length;
                }
            }
            
            result = new Object[len];
            int dest = 0;
            for (int i=0; i<size; ++i) {
                Object[] arr = objArr.get(i);
                
                if (arr == null) {
                    continue;
                }
                System.arraycopy(arr, 0, result, dest, arr.length);
                dest += arr.length;
            }
        }

        return result;
    }
    
    /**
     * Returns format string index.
     *
     * @param formula
     *            The formula.
     * @param idx
     *            The index of reference block.
     * @return The format string index.
     */
    public short getSeriesFormatStrIndex(byte[] formula, int idx) {
        if (formula == null) {
            return 0;
        }
        
        // Only the first reference is used. idx walks down its rows when it is one column wide,
        // otherwise across its columns. For B2:B5 with idx 2, the format comes from B4.
        Object result = book.getFormulaManager().getFormulaCalculator().calcReferenceLists(formula);
        
        if (!(result instanceof CVRegion)) {
            return 0;
        }
        
        CVRegion ranges = (CVRegion) result;
        CVSheet sheet = book.getSheet(ranges.getSheetIndex(book));
        CVRange range = ranges.getRef(0);
        
        if (sheet == null) {
            return 0;
        } else if (range.getColCount() == 1) {
            return sheet.getCellFormat(range.getRow1() + idx, range.getCol1()).getFormat();
        } else {
            return sheet.getCellFormat(range.getRow1(), range.getCol1() + idx).getFormat();
        }
    }

    /**
     * Returns the data when the CVRange3D's size is 1.
     * @param ref3d
     * The CVRange3D.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getContentsWhenPtgRef3d(
            CVRange3D ref3d, boolean doubleData) {
        // A reference spanning more than one sheet yields null. An unresolved sheet index (-1)
        // yields a one-element placeholder instead of null.
        if (isDifferentSheet(ref3d)) {
            return null;
        } else if (isValidSheet(ref3d)) {
            CVSheet sheet = null;
            try {
                sheet = CVFormulaOperation.getSheet(book, ref3d.getXtiIndex(), ref3d);
            } catch (FunctionException e) {
                return null;
            }

            if (sheet == null) {
                return null;
            } else {
                // Sign bits are cleared before the indices are used to address cells.
                int rowIdx = getRowFirst(ref3d);
                int columnIdx = getColumnFirst(ref3d);
                return getValidContentsWhenPtgRef3d(sheet, rowIdx, columnIdx, doubleData);
            }
        } else {
            return getInvalidContentsWhenPtgRef3d(doubleData);
        }
    }

    /**
     * Returns the valid data when the CVRange3D's size is 1.
     * @param sheet
     * The sheet.
     * @param rowIdx
     * The row index.
     * @param columnIdx
     * The column index.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getValidContentsWhenPtgRef3d(CVSheet sheet,
                                                  int rowIdx,
                                                  int columnIdx,
                                                  boolean doubleData) {
        if (!doubleData) {
            String[] contents = new String[1];
            if (sheet == null) {
                contents[0] = "";
            } else {
                // Uses the formatted display string, not the raw value.
                contents[0] = sheet.getDisplayString(rowIdx, columnIdx);
            }
            return contents;
        } else {
            Double[] contents = new Double[1];
            contents[0] = getCellValue(sheet, rowIdx, columnIdx);
            return contents;
        }
    }

    /**
     * Returns the invalid data when the CVRange3D's size is 1.
     * @param doubleData
     * The double data flag
     * @return
     * The data array.
     */
    private Object[] getInvalidContentsWhenPtgRef3d(boolean doubleData) {
        if (!doubleData) {
            String[] contents = new String[1];
            // Placeholder for an unresolved sheet: "#REF!" as text, 1.0 as a number.
            contents[0] = "#REF!";
            return contents;
        } else {
            Double[] contents = new Double[1];
            contents[0] = new Double(1);
            return contents;
        }
    }

    /**
     * Returns the data when the CVRange3D's size is more than 1.
     * @param isVertical
     * The vertical data flag.
     * @param ref3d
     * The CVRange3D.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getContentsWhenPtgArea3d(boolean isVertical,
                                                    CVRange3D ref3d,
                                                    boolean doubleData) {
        if (isDifferentSheet(ref3d)) {
            return null;
        } else if (isValidSheet(ref3d)) {
            CVSheet sheet = null;
            try {
                sheet = CVFormulaOperation.getSheet(book, ref3d.getXtiIndex(), ref3d);
            } catch (FunctionException e) {
                return null;
            }

            if (sheet == null) {
                return null;
            } else {
                Object[] contents = null;

                // Branch order matters. A one-column area is always read down its rows. A numeric
                // area with several columns reads only firstRow across its columns. A one-row text
                // area reads across. Only a text area with several rows and several columns is
                // joined.
                int firstRow = getRowFirst(ref3d);
                int lastRow = getRowLast(ref3d);
                int firstColumn = getColumnFirst(ref3d);
                int lastColumn = getColumnLast(ref3d);
                if (firstColumn == lastColumn) {
                    // In the helpers, isVertical false means the loop index is a row and vary is
                    // the fixed column. True means the index is a column along row vary.
                    contents = getRowOrColumnContents(firstRow,
                                                     lastRow,
                                                     firstColumn,
                                                     ref3d,
                                                     sheet, false,
                                                     true,
                                                     doubleData);
                } else if (doubleData) {
                    contents = getRowOrColumnContents(firstColumn,
                                                     lastColumn,
                                                     firstRow,
                                                     ref3d,
                                                     sheet, true,
                                                     true,
                                                     doubleData);
                } else if (firstRow == lastRow) {
                    contents = getRowOrColumnContents(firstColumn,
                                                     lastColumn,
                                                     firstRow,
                                                     ref3d,
                                                     sheet, true,
                                                     true,
                                                     doubleData);
                } else {
                    // Multi-row, multi-column text area: join each line into one string.
                    contents = getExceptionalStringArray(ref3d,
                                                         firstRow,
                                                         lastRow,
                                                         firstColumn,
                                                         lastColumn,
                                                         isVertical);
                }
                return contents;
            }
        } else {
            return getInvalidContentsWhenPtgRef3d(doubleData);
        }
    }

    /**
     * Returns the exceptional data.
     * @param ref3d
     * The CVRange3D.
     * @param firstRow
     * The first row.
     * @param lastRow
     * The last row.
     * @param firstColumn
     * The first column.
     * @param lastColumn
     * The last column.
     * @param isVertical
     * The vertical data flag.
     * @return
     * The exceptional data.
     */
    private String[] getExceptionalStringArray(CVRange3D ref3d,
                                                int firstRow,
                                                int lastRow,
                                                int firstColumn,
                                                int lastColumn,
                                                boolean isVertical) {
        // isVertical true gives one string per column, joining that column's rows. False gives one
        // string per row. Leading rows or columns with no data are skipped. If the sheet lookup
        // returns null, the result is an empty array.
        CVSheet sheet;
        if (isVertical) {
            if (isValidSheet(ref3d)) {
                sheet = book.getSheet(ref3d.getFirstSheetIndex());
                int first = getFirstRowHasValue(firstRow, lastRow,
                                                firstColumn, lastColumn, sheet);
                return getValidString(firstColumn, lastColumn, first,
                                    lastRow, sheet, isVertical);
            } else {
                return getInvalidString(firstColumn, lastColumn, true);
            }
        } else {
            if (isValidSheet(ref3d)) {
                sheet = book.getSheet(ref3d.getFirstSheetIndex());
                int first = getFirstColumnHasValue(firstRow, lastRow,
                                              firstColumn, lastColumn, sheet);
                return getValidString(firstRow, lastRow,
                                      first, lastColumn,
                                      sheet, isVertical);
            } else {
                return getInvalidString(firstRow, lastRow, true);
            }
        }
    }

    /**
     * Returns the first column has data.
     * @param firstRow
     * The first row.
     * @param lastRow
     * The last row.
     * @param firstColumn
     * The first column.
     * @param lastColumn
     * The last column.
     * @param sheet
     * The sheet.
     * @return The first column has data.
     */
    private int getFirstColumnHasValue(int firstRow,
                                        int lastRow,
                                        int firstColumn,
                                        int lastColumn,
                                        CVSheet sheet) {
        // Scans column by column. A cell counts only if it is neither blank nor empty. Returns
        // firstColumn when nothing is found or the sheet is null.
        int i = firstColumn;
        while (sheet != null && i <= lastColumn) {
            int j = firstRow;
            while (j <= lastRow) {
                if (!sheet.isCellBlank(j, i)
                        && !sheet.isCellEmpty(j, i)) {
                    return i;
                }
                ++j;
            }
            ++i;
        }
        return firstColumn;
    }

    /**
     * Returns the first row has data.
     * @param firstRow
     * The first row.
     * @param lastRow
     * The last row.
     * @param firstColumn
     * The first column.
     * @param lastColumn
     * The last column.
     * @param sheet
     * The sheet.
     * @return The first row has data.
     */
    private int getFirstRowHasValue(int firstRow,
                                    int lastRow,
                                    int firstColumn,
                                    int lastColumn,
                                    CVSheet sheet) {
        // A missing row block counts as having no data. isClean is asked about the
        // firstColumn..lastColumn span only.
        int i = firstRow;
        while (sheet != null && i <= lastRow) {
            if (sheet.get(i) != null &&
                    !sheet.get(i).isClean(firstColumn, lastColumn)) {
                return i;
            }
            ++i;
        }
        return firstRow;
    }

    /**
     * Returns the data when the CVRange3D's size is 1 and the reference is
     * an error reference.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getContentsWhenPtgRefErr3d(boolean doubleData) {
        if (!doubleData) {
            String[] contents = new String[1];
            contents[0] = "#REF!";
            return contents;
        } else {
            Double[] contents = new Double[1];
            contents[0] = new Double(1);
            return contents;
        }
    }

    /**
     * Returns the data when the CVRange3D's size is more than 1 and the
     * reference is an error reference.
     * @param ref3d
     * The CVRange3D.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getContentsWhenPtgAreaErr3d(CVRange3D ref3d, boolean doubleData) {
        // The sheet index is not validated here. Error areas become placeholders sized to their
        // span, and a two-dimensional error area becomes a single entry.
        if (isDifferentSheet(ref3d)) {
            return null;
        } else {
            Object[] contents = null;

            int firstRow = getRowFirst(ref3d);
            int lastRow = getRowLast(ref3d);
            int firstColumn = getColumnFirst(ref3d);
            int lastColumn = getColumnLast(ref3d);
            if (firstColumn == lastColumn) {
                contents = doubleData ?
                        getInvalidDoubleArr(firstRow, lastRow) :
                        getInvalidString(firstRow, lastRow, true);
            } else if (firstRow == lastRow) {
                contents = doubleData ?
                        getInvalidDoubleArr(firstColumn, lastColumn) :
                        getInvalidString(firstColumn, lastColumn, true);
            } else {
                contents = getFirstDataWhenPtgAreaErr3d(doubleData);
            }
            return contents;
        }
    }

    /**
     * Returns the first data when the CVRange3D's size is more than 1 and the
     * reference is an error reference.
     * @param doubleData
     * The double data flag.
     * @return
     * The first data.
     */
    private Object[] getFirstDataWhenPtgAreaErr3d(boolean doubleData) {
        if (!doubleData) {
            String[] contents = new String[1];
            // Text placeholder is "1"; the numeric one is 1.0.
            contents[0] = "1";
            return contents;
        } else {
            Double[] contents = new Double[1];
            contents[0] = new Double(1);
            return contents;
        }
    }

    /**
     * Returns the valid String array data.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @param vary
     * The varied data wheen extracting data.
     * @param sheet
     * The sheet.
     * @param isVertical
     * The vertical data flag.
     * @return
     * The String array data.
     */
    private String[] getValidString(int from, int to, int vary,
                                    CVSheet sheet,
                                    boolean isVertical){
        // Hidden rows or columns are dropped, so the result can be shorter than to - from + 1. A
        // null sheet gives an empty array.
        List<String> strList = new ArrayList<String>(to - from + 1);
        if (sheet != null) {
            for (int i = from; i <= to; i++) {
                if (isVertical) {
                    if (!sheet.isHiddenCol(i)){
                        strList.add(sheet.getDisplayString(vary,i));
                    }
                } else if (!isVertical){
                    if (!sheet.isHiddenRow(i)){
                        strList.add(sheet.getDisplayString(i,vary));
                    }
                }
            }
        }

        String[] contents = new String[strList.size()];
        strList.toArray(contents);
        return contents;
    }

    /**
     * Returns the valid String array data.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @param varyFrom
     * The first varied data wheen extracting data.
     * @param varyTo
     * The last varied data wheen extracting data.
     * @param sheet
     * The sheet.
     * @param isVertical
     * The vertical data flag.
     * @return
     * The String array data.
     */
    private String[] getValidString(int from, int to, int varyFrom, int varyTo,
                                    CVSheet sheet,
                                    boolean isVertical){
        // A hidden line still adds an empty string, so the result keeps one entry per line. Cells
        // are separated by one space, so "a" and "b" give "a b".
        List<String> strList = new ArrayList<String>(to - from + 1);
        if (sheet != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = from; i <= to; i++) {
                sb.delete(0, sb.length());

                int size = varyTo;

                for (int j = varyFrom; j <= size; j++) {
                    if (isVertical) {
                        if (!sheet.isHiddenCol(i)){
                           if (sb.length() > 0) sb.append(' ');
                           sb.append(sheet.getDisplayString(j, i));
                        }
                    } else if (!isVertical) {
                        if (!sheet.isHiddenRow(i)) {
                            if (sb.length() > 0) sb.append(' ');
                            sb.append(sheet.getDisplayString(i, j));
                        }
                    }
                }

                strList.add(sb.toString());
            }
        }

        String[] contents = new String[strList.size()];
        strList.toArray(contents);
        return contents;
    }

    /**
     * Returns the valid Double array data.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @param vary
     * The varied data wheen extracting data.
     * @param sheet
     * The sheet.
     * @param isVertical
     * The vertical data flag.
     * @return
     * The Double array data.
     */
    private Double[] getValidDoubleArr(int from, int to, int vary,
                                    CVSheet sheet,
                                    boolean isVertical){
        // sheet must not be null here. Hidden rows or columns are dropped, and empty cells become
        // null entries.
        List<Double> doubleList = new ArrayList<Double>(to - from + 1);
        for (int i = from; i <= to; i++) {
            if (isVertical) {
                if (!sheet.isHiddenCol(i)){
                    doubleList.add(getCellValue(sheet,vary,i));
                }
            } else if (!isVertical){
                if (!sheet.isHiddenRow(i)){
                    doubleList.add(getCellValue(sheet,i,vary));
                }
            }
        }

        Double[] contents = new Double[doubleList.size()];
        doubleList.toArray(contents);
        return contents;
    }

    /**
     * Returns the invalid String array data.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @param isString
     * The string data flag.
     * @return
     * The invalid String array data.
     */
    private String[] getInvalidString(int from, int to, boolean isString){
        // The first entry is always the marker ("1", or "1.0" when isString is false) and the rest
        // are filler. For example, 2..4 with isString gives ["1", " ", " "].
        String[] contents = new String[Math.abs(to - from) + 1];
        int index = 0;

        for (int i = from; i <= to; i++) {
            if (isString) {
                contents[index] = " ";
            } else if (!isString){
                contents[index] = String.valueOf(0d);
            }
            index++;
        }
        if (isString) {
            contents[0] = "1";
        } else if (!isString){
            contents[0] = String.valueOf(1d);
        }
        return contents;
    }

    /**
     * Returns the invalid Double array data.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @return
     * The invalid Double array data.
     */
    private Double[] getInvalidDoubleArr(int from, int to){
        // For example, a span of 3 gives [1.0, 0.0, 0.0].
        Double[] contents = new Double[Math.abs(to - from) + 1];
        int index = 0;

        for (int i = from; i <= to; i++) {
           contents[index] = new Double(0);
           index++;
        }
        contents[0] = new Double(1);
        return contents;
    }


    /**
     * Returns the data when the CVRange3D's size is more than 1.
     * @param from
     * The first data.
     * @param to
     * The last data.
     * @param vary
     * The varied data wheen extracting data.
     * @param ref3d
     * The CVRange3D.
     * @param sheet
     * The sheet.
     * @param isVertical
     * The vertical data flag.
     * @param isString
     * The String data flag.
     * @param doubleData
     * The double data flag.
     * @return
     * The data array.
     */
    private Object[] getRowOrColumnContents(int from,
                                            int to,
                                            int vary,
                                            CVRange3D ref3d,
                                            CVSheet sheet,
                                            boolean isVertical,
                                            boolean isString,
                                            boolean doubleData){
        // isString is read only on the unresolved-sheet path.
        if (isValidSheet(ref3d)) {
            if (!doubleData) {
                return getValidString(from, to, vary, sheet, isVertical);
            } else {
                return getValidDoubleArr(from, to, vary, sheet, isVertical);
            }
        } else {
            if (!doubleData) {
                return getInvalidString(from, to, isString);
            } else {
                return getInvalidDoubleArr(from, to);
            }
        }
    }

    /**
     * Returns the data of cell.
     * @param sheet
     * The sheet.
     * @param firstRow
     * The first row.
     * @param firstColumn
     * The first column.
     * @return
     * The data of cell.
     */
    private Double getCellValue(CVSheet sheet, int firstRow, int firstColumn){
        // Empty gives null, so empty cells stay distinguishable from 0. Logical true gives 1,
        // false gives 0, and any other content gives 0.
        if (sheet.isEmptyCell(firstRow, firstColumn)) {
            return null;
        } else if (sheet.isCellNumeric(firstRow, firstColumn)) {
            return new Double(sheet.getCellNumericData(firstRow, firstColumn));
        } else if (sheet.isCellLogical(firstRow, firstColumn)){
            return new Double(sheet.getCellLogicalData(firstRow, firstColumn)?1:0);
        } else
            return new Double(0);
    }

    /**
     * Clears the sign bit, keeping the low 31 bits.
     * @param value the value
     * @return the int
     */
    private static final int clearSignBit(int value) {
        // For example, 0x80000005 gives 5, and -1 gives 2147483647.
        return value & 0x7FFFFFFF;
    }

    /**
     * Returns the first row of the CVRange3D.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The first row of the CVRange3D.
     */
    private static final int getRowFirst(CVRange3D ref3d) {
        return clearSignBit(ref3d.getRow1());
    }

    /**
     * Returns the last row of the CVRange3D.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The last row of the CVRange3D.
     */
    private static final int getRowLast(CVRange3D ref3d) {
        return clearSignBit(ref3d.getRow2());
    }

    /**
     * Returns the first column of the CVRange3D.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The first column of the CVRange3D.
     */
    private static final int getColumnFirst(CVRange3D ref3d) {
        return clearSignBit(ref3d.getCol1());
    }

    /**
     * Returns the last column of the CVRange3D.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The last columnt of the CVRange3D.
     */
    private static final int getColumnLast(CVRange3D ref3d) {
        return clearSignBit(ref3d.getCol2());
    }

    /**
     * Returns the valid sheet flag of the CVRange3D.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The valid sheet flag.
     */
    private boolean isValidSheet(CVRange3D ref3d) {
        // -1 marks a sheet that could not be resolved.
        return ref3d.getFirstSheetIndex() != -1
               && ref3d.getLastSheetIndex() != -1;
    }

    /**
     * Returns the different sheet flag.
     * @param ref3d
     * The CVRange3D.
     * @return
     * The different sheet. flag
     */
    private boolean isDifferentSheet(CVRange3D ref3d) {
        // Any reference spanning several sheets counts, and callers then yield null.
        return ref3d.getFirstSheetIndex() != ref3d.getLastSheetIndex();
    }

    /**
     * Returns the null BookModel or formula byte array flag.
     * @param formula
     * The byte array formula
     * @return
     * The null flag.
     */
    private boolean isNullBookAndFormula(byte[] formula) {
        return book == null || formula == null;
    }

    /**
     * Returns the formula has text flag.
     * @param ranges
     * The CVRegion.
     * @param sheet
     * The sheet
     * @return
     * Whether any referenced cell holds text.
     */
    private boolean hasTextInRegion(CVRegion ranges, CVSheet sheet) {
        int refCount = ranges.getRefCount();
        // One selector is created on the first reference and reinitialised for the rest, instead
        // of creating one per reference.
        RowBlockContainer.CellSelector cs = null;
        boolean result = false;

        for (int i = 0; i < refCount; ++i) {
            // Unlike getObjectList, this walks getRef/getRefCount and reads every reference
            // against the single sheet of the region.
            CVRange range = ranges.getRef(i);
            // selector type 8 selects text cells
            if (cs == null) {
                cs = sheet.getCellSelector(
                        (byte) 8,
                        range.getRow1(),
                        range.getCol1(),
                        range.getRow2(),
                        range.getCol2()
                        );
            } else {
                sheet.initCellSelector(
                        cs,
                        (byte) 8,
                        range.getRow1(),
                        range.getCol1(),
                        range.getRow2(),
                        range.getCol2()
                        );
            }
            if (cs.hasNext()) {
                return true;
            }
        }

        return result;
    }

    /**
     * Returns the null list flag.
     * @param list
     * The CVRegion.
     * @param hasText
     * The text flag.
     * @return
     * The null list flag.
     */
    private boolean isNullList(CVRegion list, boolean hasText) {
        // True means the caller must return null. This can only happen when the text check is
        // requested.
        if (hasText) {
            if (list == null) {
                return true;
            }
            final int sheetIdx = list.getSheetIndex(book);
            CVSheet sheet = book.getSheet(sheetIdx);
            return hasTextInRegion(list, sheet);
        }
        return false;
    }
}
