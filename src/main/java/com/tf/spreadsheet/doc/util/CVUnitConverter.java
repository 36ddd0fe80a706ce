package com.tf.spreadsheet.doc.util;

import com.tf.common.awt.TFToolkit;

public class CVUnitConverter {

	
	/**
	 * Read once at class load. Later resolution changes are not seen.
	 */
	public static final int SCR_RES = TFToolkit.getScreenResolution();
	public static double pointToPixelFactor = SCR_RES / 72.0;
    
    /**
     * twip(char factor) -> pixel 리턴
     */
    public final static int twipToPixel(int twip) {
    	// Multiplies before dividing and truncates. At 96 dpi, 100 twips gives 9600/1440 = 6.
    	return twip * SCR_RES / 1440;
    }
    public final static double twipToPixel(double twip) {
    	return twip * SCR_RES / (double)1440;
    }
    
    /**
     * millimeter -> point 리턴
     */
    public static double MMtoPoint(double mmSize) { // between 1point ~ 1/72 inch, 1inch ~ 2.54cm
        // 2.835 approximates 72/25.4 points per millimetre.
        return mmSize * 2.835;
    }
    
    /**
     * inch -> point 리턴
     */
    public static double INtoPoint(double inSize) { // 1point ~ 1/72 inch
        return inSize * 72f;
    }
    
    /**
     * The axis flag is ignored, so both axes use one factor.
     */
    public static double getPixelFromPointRatio(boolean isXAxis){
    	return pointToPixelFactor;
    }
    /**
     * point -> pixel 리턴   
     */
    public static int pixelFromPoint(double point, boolean isXPosition){
    	return (int)Math.round(getPixelFromPointRatio(isXPosition) * point); 
    }
    
    /**
     * pixel -> twip(char factor) 리턴
     */
    public final static int pixelToTwip(int iPixel) {
    	return iPixel * 1440 / SCR_RES;
    }
    
    /**
     * pixel -> twip(char factor) 리턴
     */
    public final static double pixelToTwip(double iPixel) {
    	return iPixel * 1440 / (double)SCR_RES;
    }
    
    /**
     * point -> twip 리턴
     */
    public final static int pointToTwip(double iPoint) {
        // 20 twips per point, truncated toward zero.
        return (int)(20 * iPoint);
    }

}
