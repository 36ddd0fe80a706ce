package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * The Area Record which is a chart type record.
 */
public class AreaRec extends ChartTypeRec {

    /** The option flag */
    private short grbit;

    /**
     * Creates a new AreaRec.
     */
    public AreaRec() {
        
    }
    
    /**
     * Creates a new AreaRec object with the specified value.
     * 
     * @param grbit  the option flag.
     */
    public AreaRec(short grbit) {
        
        // The flag is stored as given. Bit 0x0001 is read as stacked and bit 0x0002 as stacked to
        // 100%; other bits are kept but not interpreted here.
        this.grbit = grbit;
    }

    /**
     * Returns the option flag
     * 
     * @return  The option flag
     */
    public final short getOptionFlag() {
        
        // Returns the packed flag, so both the stacked bit and the 100% bit travel with it.
        return this.grbit;
    }
    
    /**
     * Sets the option flag
     * 
     * @param grbit  the option flag.
     */
    public final void setOptionFlag(short grbit) {
        
        this.grbit = grbit;
    }
    
    /**
     * Determines if the area is stacked.
     * 
     * @return  true if the area is stacked.
     */
    public final boolean isStacked() {
        
        // The mask and the bit position passed with it must agree: 0x0001 is bit 0, as 0x0002 is
        // bit 1 below.
        return CVDocChartMathUtils.isMaskValue
                (this.getOptionFlag(), (short) 0x0001, 0);
    }

    /**
     * Sets if the area is stacked.
     * 
     * @param isStacked  true if the area is stacked.
     */
    public final void setStacked(boolean isStacked) {
        
        // The result replaces the whole flag, so the current grbit must be passed in to carry the
        // other bits over.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit,
                (short) 0x0001, isStacked);
    }

    /**
     * Determines if the area is stacked as 100%.
     * 
     * @return  true if the area is stacked as 100%.
     */
    public final boolean is100Percent() {
        
        return CVDocChartMathUtils.isMaskValue(
                this.getOptionFlag(), (short) 0x0002, 1);
    }

    /**
     * Sets if the area is stacked as 100%.
     * 
     * @param is100Percent  true if the area is stacked as 100%.
     */
    public final void set100Percent(boolean is100Percent) {
        
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit,
                (short) 0x0002, is100Percent);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Override
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Clones the AreaRec.
     * 
     * @return  the cloned AreaRec.
     */
    @Override
    public Object clone() {
        
        // The copy holds only the option flag, which carries both the stacked and the 100% bits.
        return new AreaRec(this.grbit);
    }
    
}
