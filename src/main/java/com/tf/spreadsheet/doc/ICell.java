package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.base.util.ICcObj;

/**
 * Contract for one cell value. Each typed getter is meaningful only when the matching is...Cell
 * query is true. Each setter takes the book and an XF format index along with the value, so the
 * value and its format are set in one call.
 */
public interface ICell extends ICcObj {

    /**
     * Retrieves the data type of the cell.
     * 
     * @return data type.
     */
    public short getType();

    /**
     * This query is separate from isEmptyCell. Per getCellData, a blank cell yields null, while an
     * empty cell yields a String.
     */
    public boolean isBlankCell();

    /**
     * Returns whether the cell is a numeric cell.
     */
    public boolean isNumericCell();

    /**
     * Returns whether the cell is an empty cell.
     */
    public boolean isEmptyCell();

    /**
     * Returns whether the cell is a formula cell.
     */
    public boolean isFormulaCell();

    /**
     * Returns whether the cell is a logical cell.
     */
    public boolean isLogicalCell();

    /**
     * Returns whether the cell is a text cell.
     */
    public boolean isTextCell();

    /**
     * Returns whether the cell is an error cell.
     */
    public boolean isErrorCell();

    /**
     * Sets the actual format index of the cell.
     * 
     * @param book The CVBook.
     * @param xfIndex The XFIndex.
     */
    public void setCellFormatIndex(CVBook book, short xfIndex);

    /**
     * Gets the double value when this cell is a Number cell.
     * 
     * @return The numeric value when this cell is numeric cell. 
     */
    public double getCellDoubleData();

    /**
     * Sets the double value when this cell is numeric cell.
     * 
     * @param book The CVBook.
     * @param value The numeric value when this cell is numeric cell.
     * @param xfIndex The XFIndex.
     */
    public void setCellData(CVBook book, double value, short xfIndex);

    /**
     * Gets the boolean value when this cell is a logical cell.
     * 
     * @return The boolean value when this cell is a logical cell. 
     */
    public boolean getCellLogicalData();

    /**
     * Sets the boolean value when this cell is a logical cell.
     * 
     * @param book The CVBook.
     * @param value The boolean value when this cell is a logical cell.
     * @param xfIndex The XFIndex.
     */
    public void setCellData(CVBook book, boolean value, short xfIndex);

    /**
     * Gets the error value.
     * 
     * @return The error value when this cell is error cell. 
     */
    public byte getCellErrorData();

    /**
     * Sets the error value.
     * 
     * @param book The CVBook.
     * @param value The error value
     * @param xfIndex The XFIndex.
     */
    public void setCellData(CVBook book, byte value, short xfIndex);

    /**
     * Takes the book like the other text accessors, so the characters returned can depend on
     * book-level data and not only on the cell.
     */
    public char[] getDispCharArray(CVBook book);

    /**
     * Gets the index of the string data stored in the SST of the book when this cell is the Text cell.
     * 
     * @return The index of the string data.
     */
    public int getSharedStringTableIndexData();

    /**
     * Sets the index of the string data stored in the SST of the book when this cell is the Text cell.
     * 
     * @param book The CVBook.
     * @param iisd The index of the string.
     * @param xfIndex The XFIndex.
     */
    public void setSharedStringTableIndex(CVBook book, int iisd, short xfIndex);

    /**
     * 셀의 data를 Object 형태로 얻어온다. numeric type은 Double, string type은 String, logical type은 Boolean, error
     * type은 Byte. text series일 경우 그것들이 내부적으로 섞여 있는 text라 할지라도 UNICODE 형태의 String으로 반환. Blank
     * : null, Empty, Formula : String
     * 
     * @param book The CVBook.
     * @return The cell data.
     */
    public Object getCellData(CVBook book);

    /**
     * Returns the text string of the cell contents. Logical type : "TRUE" or "FALSE",
     * Formulsa : resulted text string, SST index : named text string. Blank cell : "",
     * string cell : source string of the cell.
     * 
     * @param book The CVBook.
     * @return The string of the cell.
     */
    public String getCellTextData(CVBook book);

    /**
     * Returns the text string of the cell contents. Logical type : "TRUE" or "FALSE",
     * Formulsa : resulted text string, SST index : named text string. Blank cell : "",
     * string cell : source string of the cell.
     * 
     * @param book The CVBook.
     * @param isRC Whether the type is R1C1 type.
     * @return The string of the cell.
     */
    public String getCellTextData(CVBook book, boolean isRC);

    /**
     * Returns the text string. Contents are described by their number format information.
     * 
     * @param book The CVBook.
     * @return The content string with Number Format.
     */
    public String getCellContent(CVBook book);
}
