package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * The Scatter Record which is a chart type record.
 */
public class ScatterRec extends ChartTypeRec {
    
    /** The size ratio. */
    private short sizeRatio;
    
    /** The size. */
    private short size;
    
    /** Determines if bubble series. */
    private boolean isBubble;
    
    /** Determines if negative bubble displayed. */
    private boolean isNegative;
    
    /** Determines if shadow exist. */
    private boolean isShadowExist;
    
    /**
     * Creates a new ScatterRec.
     */
    public ScatterRec() {
        
    }
    
    /**
     * Creates a new ScatterRec object with the specified values.
     * 
     * @param sizeRatio      the size ratio.
     * 
     * @param size           the size.
     * 
     * @param isBubble       true if bubble series.
     * 
     * @param isNegative     true if negative bubbles are shown.
     * 
     * @param isShadowExist  true if shadow exists.
     */
    public ScatterRec(short sizeRatio, short size, boolean isBubble,
            boolean isNegative, boolean isShadowExist) {
        
        // The booleans are taken directly here; setOptionFlag is the path that decodes them from a
        // packed flag.
        this.sizeRatio = sizeRatio;
        this.size = size;
        this.isBubble = isBubble;
        this.isNegative = isNegative;
        this.isShadowExist = isShadowExist;
    }
    
    /**
     * Gets the size ratio.
     * 
     * @return  the size ratio.
     */
    public final short getSizeRatio() {
        
        return sizeRatio;
    }
    
    /**
     * Sets the size ratio.
     * 
     * @param sizeRatio  the size ratio.
     */
    public final void setSizeRatio(short sizeRatio) {
        
        this.sizeRatio = sizeRatio;
    }
    
    /**
     * Gets the size.
     * 
     * @return  the size.
     */
    public final short getSize() {
        
        return size;
    }
    
    /**
     * Sets the size.
     * 
     * @param size  the size.
     */
    public final void setSize(short size) {
        
        this.size = size;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Option Flag
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Sets the option flag.
     * 
     * @param grbit - the option flag.
     */
    public final void setOptionFlag(short grbit) {
        
        // The flag itself is not stored. Its bits are split into three booleans, and each call
        // overwrites all three. Bits above 0x0004 are dropped. Example: 0x0005 sets bubble and
        // shadow and clears negative.
        this.isBubble = CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0001, 0);
        // Mask 0x0002 pairs with bit position 1, and mask 0x0004 with bit position 2; each mask
        // and its position must agree.
        this.isNegative = CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0002, 1);
        this.isShadowExist = CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0004, 2);
    }
    
    /**
     * Determines if bubble series.
     * 
     * @return  true if bubble series.
     */
    public final boolean isBubbleSeries() {
        
        return this.isBubble;
    }
    
    /**
     * Sets if bubble series.
     * 
     * @param isBubble  true if bubble series.
     */
    public final void setBubbleSeries(boolean isBubble) {
        
        this.isBubble = isBubble;
    }
    
    /**
     * true if negative bubbles are shown.
     * 
     * @return  whether negative bubbles are shown
     */
    public final boolean isNegativeBubblesShown() {
        
        return this.isNegative;
    }
    
    /**
     * Sets if negative bubble are shown.
     * 
     * @param isNegative  true if negative bubbless are shown.
     */
    public final void setNegativeBubblesShown(boolean isNegative) {
        
        this.isNegative = isNegative;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Override
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Clones the ScatterRec.
     * 
     * @return  the cloned ScatterRec.
     */
    @Override
    public Object clone() {
        
        // sizeRatio and size are copied along with the three flags. A record made by the default
        // constructor copies as zero sizes with every flag false.
        return new ScatterRec(this.sizeRatio, this.size, this.isBubble,
                this.isNegative, this.isShadowExist);
    }
    
}
