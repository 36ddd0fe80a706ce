package com.tf.cvchart.doc;

/**
 * This class handle a cell.
 */
public class ChartDataCell {
    /**
     * Null until set, so a new cell is neither text nor numeric. It then reads as 0 and "".
     */
    private Object m_value = null;
    private short m_formatIndex = 0;

    /**
     * Constructs ChartDataCell.
     */
    public ChartDataCell(){
    }

    /**
     * Contructs ChartDataCell to handle numeric data.
     * @param value The numeric data.
     * @param formatIndex The format index.
     */
    public ChartDataCell(double value, short formatIndex){
        m_value = new Double(value);
        m_formatIndex = formatIndex;
    }

    /**
     * Contructs ChartDataCell to handle String data.
     * @param value The String data.
     * @param formatIndex The format index.
     */
    public ChartDataCell(String value, short formatIndex){
        m_value = value;
        m_formatIndex = formatIndex;
    }

    /**
     * Contructs ChartDataCell to handle formatted value.
     * @param value The formatted String value.
     */
    public ChartDataCell(String value){
        this(value, (short) 0);
    }

    /**
     * get Format index of this cell.
     * @return formatIndex.
     */
    public short getFormatIndex() {
        return m_formatIndex;
    }

    /**
     * Returns numeric data.
     * @pre This cell should have a numeric data.
     * @return Numeric data.If this cell doesn't have numeric data,return 0.
     */
    public double getNumber() {
        return isNumeric() ? ((Double)m_value).doubleValue() : 0;
    }

    /**
     * Returns formatted string.
     * @pre This cell should have a formatted string.
     * @return The formatted string.If this cell doesn't have formatted string,
     * return "".
     */
    public String getText() {
        return isText() ? (String)m_value : "";
    }

    /**
     * set format index of this cell.
     * @param index New format index.
     */
    public void setFormatIndex(short index) {
        m_formatIndex = index;
    }

    /**
     * Set numeric data.
     * @pre The cell data should hold numeric data.
     * @param value Numeric data.
     */
    public void setNumber(double value) {
        // Replaces a value of either kind, so the kind follows the last setter used. setText(null)
        // leaves the cell neither text nor numeric.
        m_value = new Double(value);
    }

    /**
     * Set formatted string
     * @pre The cell data should hold formatted string.
     * @param text The formatter string.
     */
    public void setText(String text) {
        m_value = text;
    }

    /**
     * Returns if the cell holds formatted string.
     * @return if the cell holds formatted string.
     */
    public boolean isText(){
        return m_value instanceof String;
    }

    /**
     * Returns if the cell holds numeric data.
     * @return if the cell holds numeric data.
     */
    public boolean isNumeric(){
        return m_value instanceof Double;
    }

    @Override
    public Object clone() {
        // A cell that is not numeric, including an empty one, is cloned through setText. An empty
        // cell therefore clones into one holding "", which isText reports as text.
        ChartDataCell ret = new ChartDataCell();
        if(isNumeric())
            ret.setNumber(getNumber());
        else
            ret.setText(getText());
        ret.setFormatIndex(m_formatIndex);
        return ret;
    }

}
