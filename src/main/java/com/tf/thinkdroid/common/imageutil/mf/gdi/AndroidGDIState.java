/*
 * Supplies the Android versions of the shared GDI state's parts: it creates the brushes, pens,
 * fonts and child states, and copies clip regions as Region objects.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Region;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.GDIBrush;
import com.tf.common.imageutil.mf.gdi.GDIFont;
import com.tf.common.imageutil.mf.gdi.GDIPen;
import com.tf.common.imageutil.mf.gdi.GDIState;

public class AndroidGDIState extends GDIState<Region> {

    /**
     * @param dpi
     * @param isEMF
     */
    public AndroidGDIState(int dpi, boolean isEMF) {
        super(dpi, isEMF);
    }

    /**
     * @param dpi
     */
    public AndroidGDIState(int dpi) {
        super(dpi);
    }

    public AndroidGDIState() {
        super();
    }

    @Override
    protected GDIBrush createGDIBrush(MFColor color) {
        // A null color falls back to the no-argument brush instead of passing null to the color
        // constructor.
        if(color != null) {
            return new AndroidGDIBrush(color);
        }else {
            return new AndroidGDIBrush();
        }
    }

    @Override
    protected GDIState<Region> createInstance(int dpi) {
        // The child state gets only the dpi; the two-argument constructor's isEMF flag is not
        // passed on.
        return new AndroidGDIState(dpi);
    }

    @Override
    protected GDIPen createGDIPen(int style, double thickness, MFColor color) {
        return new AndroidGDIPen(style, thickness, color);
    }

    @Override
    protected GDIFont createGDIFont(int height, int width, int angle,
            int weight, boolean useItalic, boolean useUnderline,
            boolean useStrikeout, int charset, byte familyAndPitch,
            String fontName) {
        return new AndroidGDIFont(height, width, angle, weight, useItalic, useUnderline,
                useStrikeout, charset, familyAndPitch, fontName);
    }

    @Override
    public Region copyClip(Region src) {
        // A null or empty clip returns null, so an empty clip is treated the same as no clip. Any
        // other clip is copied into a new Region, so changes to the copy leave src unchanged.
        return (src == null || src.isEmpty()) ? null : new Region(src);
    }                
}
