package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * A theme core that also carries a name.
 */
public interface IDrawingMLTheme extends IDrawingMLThemeCore {

    /**
     * Theme name; DrawingMLTheme returns null until setName is called.
     */
    public String getName();

    /**
     * Set theme's name if there is.
     */
    public void setName(String value);
}
