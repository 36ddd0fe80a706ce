package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * The surface record which is a chart type record.
 */
public class SurfaceRec extends ChartTypeRec {

    /** Determines if surface is filled. */
    private boolean isFilled;
    
    /** Determines if surface is colored to show depth. */
    private boolean isShaded;
    
    /**
     * Creates a new SurfaceRec.
     */
    public SurfaceRec() {
        
        // Delegates with 0, so both flags start false.
        this((short) 0x0000);
    }
    
    /**
     * Creates a new SurfaceRec object with the specified option flag value.
     * 
     * @param grbit - the option flag.
     */
    public SurfaceRec(short grbit) {
        
        // setOptionFlag is final, so calling it from the constructor cannot reach a subclass
        // override before the object is fully built.
        this.setOptionFlag(grbit);
    }
    
    /**
     * Creates a new SurfaceRec object with the specified values.
     * 
     * @param isFilled  True if surface is filled
     * 
     * @param isShaded  True if surface is shaded
     */
    public SurfaceRec(boolean isFilled, boolean isShaded) {
        
        // The booleans are taken directly here; no packed flag is involved.
        this.isFilled = isFilled;
        this.isShaded = isShaded;
    }
    
    /**
     * Sets the option flag.
     * 
     * @param grbit - the option flag.
     */
    public final void setOptionFlag(short grbit) {
        
        // Both fields are overwritten on every call, and bits above 0x0002 are ignored. Example:
        // 0x0003 gives filled and shaded, and 0x0002 gives shaded only.
        this.isFilled = CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0001, 0);
        this.isShaded = CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0002, 1);
    }
    
    /**
     * Determines if surface is filled.
     * 
     * @return  true if surface is filled.
     */
    public final boolean isSurfaceFilled() {
        
        return this.isFilled;
    }
    
    /**
     * Sets if surface is filled.
     * 
     * @param isFilled  true if surface is filled.
     */
    public final void setSurfaceFilled(boolean isFilled) {
        
        this.isFilled = isFilled;
    }
    
    /**
     * Determines if surface is colored to show depth.
     * 
     * @return  true if surface is colored to show depth.
     */
    public final boolean isSurfaceShaded() {
        
        return this.isShaded;
    }
    
    /**
     * Sets if surface is colored to show depth.
     * 
     * @param isShaded  true if surface is colored to show depth.
     */
    public final void setSurfaceShaded(boolean isShaded) {
        
        this.isShaded = isShaded;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Override
    // //////////////////////////////////////////////////////////////////////////
    /**
     * Clones the SurfaceRec.
     * 
     * @return  the cloned SurfaceRec.
     */
    @Override
    public Object clone() {
        
        // Copies the decoded booleans, since no packed flag is kept.
        return new SurfaceRec(this.isFilled, this.isShaded);
    }
    
}
