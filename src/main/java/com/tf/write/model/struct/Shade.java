/*
 * Shading made of an int style and three AutoableColor values for color, fill and background, with
 * null-aware equality, copying and printing. A new Shade starts at style 0 with all three colors
 * set to AutoableColor.AUTO.
 */
package com.tf.write.model.struct;

import com.tf.write.constant.IShadeValue;

/**
 * Shade.java<br />
 */
public class Shade implements IShadeValue {
    
    private int style = 0; 
    private AutoableColor color = AutoableColor.AUTO;
    private AutoableColor fill = AutoableColor.AUTO;
    private AutoableColor bgColor = AutoableColor.AUTO;
    
    public Shade(){
    }
    /**
     * The given colors are stored as passed, null included; equals and toString both accept null
     * colors.
     */
    public Shade(int style, AutoableColor color, AutoableColor fill, AutoableColor bgColor)
    {
        this.style = style;
        this.color = color;
        this.fill = fill;
        this.bgColor = bgColor;
    }

    public int getStyle()
    {
        return style;
    }
    public void setStyle(int style)
    {
        this.style = style;
    }
    public AutoableColor getColor()
    {
        return color;
    }
    public void setColor(AutoableColor color)
    {
        this.color = color;
    }
    public AutoableColor getFill()
    {
        return fill;
    }
    public void setFill(AutoableColor fill)
    {
        this.fill = fill;
    }
    public AutoableColor getBgColor()
    {
        return bgColor;
    }
    public void setBgColor(AutoableColor bgColor)
    {
        this.bgColor = bgColor;
    }

    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            Shade s = (Shade) o;
            // The style must match, and each color pair must be both null or equal by the color's
            // equals.
            return (getStyle() == s.getStyle()) &&
                    (getColor() == null ? s.getColor() == null : getColor().equals(s.getColor())) &&
                    (getBgColor() == null ? s.getBgColor() == null : getBgColor().equals(s.getBgColor())) &&
                    (getFill() == null ? s.getFill() == null : getFill().equals(s.getFill()));
        } else {
            return false;
        }
    }

    public Shade clone()
    {
        // The copy gets the same style and the same three color references, not new color objects.
        // Replacing a color on one Shade through its setter does not touch the other.
        return new Shade(style, color, fill, bgColor);
    }
    
    public String toString()
    {
        // A null color prints as the text null instead of failing.
        String ret = String.format("[Shade : style=%d, color=%s, fill = %s, bgColor=%s]",
                                    getStyle(), 
                                    getColor() != null ? getColor().toString() : "null",
                                    getFill() != null ? getFill().toString() : "null",
                                    getBgColor() != null ? getBgColor().toString(): "null");
        return ret;
    }
}
