package com.tf.cvcalc.base.util;

import com.tf.common.awt.TFToolkit;

/**
 *	<code>CVUnitConverter</code> has methods to convert the measurements.
 */
public class CVUnitConverter {
    /**
     * Screen Resolution
     */
    public static final int SCR_RES = TFToolkit.getScreenResolution();
    
    /**
     * pixel value for a point. This property doesn't make any concerns with a rate value.
     */
    public static double pointToPixelFactor = SCR_RES/72.0;
    
    /**
     * Converts a length in inches to the equivalent length in points.
     * 
     * @param inches	a length in inches
     * @return			a length in points
     */
    public static double INtoPoint(double inches){
        // 72 points per inch.
        return 72.0 * inches;
    }
    
    /**
     * Converts a length in millimeters to the equivalent length in points.
     * 
     * @param millimeters	a length in millimeters
     * @return		a length in points
     */
    public static double MMtoPoint(double millimeters){
        // 2.835 is roughly 72/25.4 points per millimetre, so 10 mm gives 28.35 pt.
        return 2.835 * millimeters;
    }
    
    /**
     * @param UIMode ignored
     * @return the pixel value for a point
     */
    public static double getPixelFromPointRatio(boolean UIMode){        
        // The flag is ignored. pointToPixelFactor is public and mutable, so any change to it
        // affects every caller.
        return pointToPixelFactor;
    }
    
    /**
     * Returns the pixel value based on the point
     * 
     */
    public static int pixelFromPoint( double point, boolean UIMode ) {
        return (int)Math.round( getPixelFromPointRatio(UIMode) * point );
    }
    
    /**
     * This method changes pixel to twip.
     */  
    public final static double pixelToTwip(double pixels ) {
        // 1440 twips per inch. At 96 dpi, 96 px gives 1440 twips.
        return (1440.0 * pixels) / SCR_RES;
    }

    /**
     * This method changes point to twip.
     * @param points
     */
    public static final int pointToTwip( double points ) {
        // 20 twips per point; the fractional part is truncated toward zero.
        return (int)( points * 20 );
    }      

    /**
     * This method changes twip to pixel.
     * @param twips
     */
    public final static double twipToPixel( double twips ) {
        return (twips * SCR_RES) / 1440.0;
    }
    
    
    /**
     * This method changes twip to pixel using integer arithmetic.
     */      
    
    public final static int twipToPixel( int twips ) {
        // Integer division truncates: 1000 twips at 96 dpi gives 96000/1440 = 66. A large twips
        // value can overflow the int product.
        return (twips * SCR_RES) / 1440;
    }    
    
}
