package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * The Radar Record which is a chart type record.
 */
public class RadarRec extends ChartTypeRec {

    /** The option flag */
    private short grbit;
    
    /**
     * Creates a new RadarRec.
     */
    public RadarRec() {
        
        // Every bit starts clear, so isAxisLabelExist() is false until it is set.
        this((short) 0x0000);
    }
    
    /**
     * Creates a new RadarRec object with the specified value.
     * 
     * @param grbit  the option flag.
     */
    public RadarRec(short grbit) {
        
        // Only bit 0x0001 is interpreted; any other bits given here are kept in grbit as they are.
        this.grbit = grbit;
    }

    /**
     * Returns the option flag
     * 
     * @return  The option flag
     */
    public final short getOptionFlag() {
        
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
     * Determines if the AxisLabel is Exist.
     * 
     * @return  true if the AxisLabel is Exist.
     */
    public final boolean isAxisLabelExist() {
        
        // Mask 0x0001 pairs with bit position 0; the two must agree.
        return CVDocChartMathUtils.isMaskValue
                (this.getOptionFlag(), (short) 0x0001, 0);
    }

    /**
     * Sets if the AxisLabel is Exist.
     * 
     * @param isAxisLabelExist  true if the AxisLabel is Exist.
     */
    public final void setAxisLabelExist(boolean isAxisLabelExist) {
        
        // The result replaces the whole flag, so the current grbit is passed in to keep the other
        // bits.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit,
                (short) 0x0001, isAxisLabelExist);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Override
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Clones the RadarRec.
     * 
     * @return  the cloned RadarRec.
     */
    @Override
    public Object clone() {
        
        // The copy carries the whole flag, including bits not interpreted here.
        return new RadarRec(this.grbit);
    }
    
}
