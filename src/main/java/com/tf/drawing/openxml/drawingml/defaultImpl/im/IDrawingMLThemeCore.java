package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;

/**
 * IDrawingMLThemeCore will return various style context
 *
 */
public interface IDrawingMLThemeCore {

    /**
     * Return color scheme
     */
    public ColorScheme getColorScheme();

    /**
     * Return specific index of bgFillStyle
     */
    public FillFormatContext getBgFillStyle(int idx);

    /**
     * Return specific index of blipFillStyle
     */
    public BlipFormatContext getBlipFillStyle(int idx);

    /**
     * Return specific index of effectStyle
     */
    public ShadowFormatContext getEffectStyle(int idx);

    /**
     * Return specific index of fillStyle
     */
    public FillFormatContext getFillStyle(int idx);

    /**
     * Return specific index of lineStyle
     */
    public LineFormatContext getLineStyle(int idx);

    /**
     * Set color scheme
     */
    public void setColorScheme(ColorScheme cs);

    /**
     * Return font type face this theme core has.
     */
    public String getFontTypeface(ThemeFontFace which, String language);

    /**
     * Does whole clone process
     */
    public IDrawingMLThemeCore clone();

    /**
     * Return font scheme this theme core has.
     */
    public DrawingMLCTFontScheme getFontScheme();

    /**
     * Converts the image index org to dest.
     */
    public void convertImageIndex(int org, int dest);
}
