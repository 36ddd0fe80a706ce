package com.tf.drawing.util;

public class MetricUtil {
    
    private static int _dpi = 72;
    
    private static int _zoomFactor = 100;
    
    
    /**
     * 12700 EMU per point, matching 914400 per inch and 360000 per cm. For example, 12700 gives
     * 1.0.
     */
    public static final float emuToPoint(long emu) {
        return (float) emu / 12700.0f;
    }

    public static final long pointToEmu(float point) {
        // The cast truncates toward zero instead of rounding.
        return (long) (point * 12700.0f);
    }
    
    public static final double inchToCenti(double inch) {
        return inch * 2.54;
    }
    
    public static final long inchToEmu(double inch) {
        return centiToEmu(inchToCenti(inch));
    }
    
    
    public static final long centiToEmu(double centi) {
        return Math.round(centi * 360000);
    }
    
    public static final int pointToPixel(float point) {
    
        // NOTE : px = pt * (define) / 72;
        //        px = pt * 96 / 72;
        //        px = pt * 4 / 3;
    
        return Math.round((point * 4) / 3);
    }

    public static final int emuToTwip(int emu) {

        // NOTE : twips = emu * 20 / 12700;
        //        twips = emu / 635;

        float pt = emuToPoint(emu);
        // Truncates. For example, 635 EMU gives 1 twip, and 634 gives 0.
        return (int) (pt * 20);
    }
    
    public static final int twipToEmu(int twips) {

        // NOTE : emu = twips * 12700 / 20;
        //        emu = twips * 635;

        return (int) pointToEmu(twips / 20.0f);
    }

    // converts twips to pixel
    public static final int twipToPixel(int twips) {

        // NOTE : px = twips * (define) / 1440;
        //        px = twips * 96 / 1440;
        //        px = twips / 15;

        return pointToPixel(twips / 20.0f);
    }
    
}
