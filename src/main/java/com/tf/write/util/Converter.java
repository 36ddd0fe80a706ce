package com.tf.write.util;

import com.tf.common.awt.TFToolkit;

public class Converter {
	/**
	 * The array index matches the unit codes 0..5 used by convert.
	 */
	public static final String UNIT_STR[] = { "twip", "pt", "mm", "cm", "in", 
			"px" };
	public static final String UNIT_STR2[] = { "twip", "point", "mm", "cm", "Inches", "pixel" };
	
	/**
	 * Read once, when the class loads. Later resolution changes are not seen.
	 */
	public final static int DPI = TFToolkit.getScreenResolution();        
	public final static int SCREEN_RESOLUTION = DPI;
	
		
	/**
     * Converts a specified length to a different unit. 
     * @param src the source unit of the length
     * @param len the length
     * @param dst the destination unit of the length
     * @return the converted length
     */
	public static float convert(int src,
            float len, int dst) {
        if (src == dst) {
            return len;
        }

        switch (src) {
        case 0: // twip
            break;
        case 1: // 1 pt = 20 twip
            len = len * 20;
            break;
        case 2: // millimeter
            // 56.7 twip per mm is 1440 / 25.4, rounded.
            len = len * 56.7f;
            break;
        case 3: // centimeter
            len = len * 567;
            break;
        case 4: // 1 inch = 1440 twip
            len = len * 1440; 
            break;
        case 5: // pixel
            len = len * 1440 / SCREEN_RESOLUTION;
            break;
        case 6: //1 line = 240 twip
            len = len * 240;
            break;
        case 7: 
            // A reciprocal, so a len of 0 gives Infinity rather than an exception.
            len = 2400 / len;
            break;
        case 8:
            // The factors 0.0451074 and 22.169312 multiply to about 1, so going out and back
            // through twips restores the value.
            len = 0.0451074f * len;
            break;
        case 9: // EMU, 1/914400 inch
            // 914400 / 1440 = 635 EMU per twip.
            len = len / 635;
            break;
        default:
            len = 0f;
            break;
        }
        
        switch (dst) {
        case 0: // twip
            break;
        case 1: // 1 pt = 20 twip
            len = len / 20;
            break;
        case 2: // millimeter
            len = len / 56.7f;
            break;
        case 3: // centimeter
            len = len / 567;
            break;
        case 4: // 1 inch = 1440 twip
            len = len / 1440; 
            break;
        case 5: // pixel
            len = len / 1440 * SCREEN_RESOLUTION;
            break;
        case 6: //1 line = 240 twip
            len = len / 240;
            break;
        case 7: 
            len = 2400 / len;
            break;
        case 8:
            len = len * 22.169312f;
            break;
        case 9: // EMU, 1/914400 inch
            len = len * 635;
            break;
        default:
            len = 0f;
            break;
        }
        return len;
    }


    /**
     * Converts PIXEL to TWIP.
     * @param pixel pixels
     * @return twips
     */
	public static float pixel2twip(float pixel) {
        return pixel / DPI * 1440f;
    }

    /**
     * Converts TWIP to PIXEL.
     * @param twip twips
     * @return pixels
     */
	public static float twip2pixel(float twip) {
        return twip / 1440f * DPI;
    }

    /**
     * Converts PIXEL to TWIP.
     * @param pixel pixels
     * @return twips
     */
    public static float pixel2twip(int pixel) {
        // The cast prevents integer division. For example, 48 / 96 would otherwise be 0.
        return pixel / (float)DPI * 1440f;
    }
	    
    /**
     * Converts Point to Pixel.
     * @param point points
     * @return pixels
     */
	public static float point2pixel(float point) {
        // The factor 20 turns points into twips. For example, 12 pt at 96 DPI gives 16 px.
        return (point / 1440f * DPI) * 20;
    }
   
}
