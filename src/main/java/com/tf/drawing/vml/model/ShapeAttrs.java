/*
 * Holds shape-level stroke, fill, chromakey and print settings. toVml renders them as a string of
 * attributes, each with a leading space, for placement inside an enclosing shape tag. An attribute
 * appears only when its field differs from its default or, for the Boolean flags, is non-null.
 * When nothing qualifies, the result is an empty string rather than null, unlike the element
 * classes.
 */
package com.tf.drawing.vml.model;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class is holder for linking the shape element to shape attributes.
 */
public class ShapeAttrs
{
    private Double _opacity = 1.0;
    private Color _chromakey = null;
    
    /**
     * Boolean wrappers give three states: null leaves the attribute out, while true or false is
     * written as that word.
     */
    private Boolean _stroke;
    private Color _strokeColor = Color.black;
    private Double _strokeWeight = 0.75;
    
    private Boolean _fill;
    private Color _fillColor = Color.white;
    
    private Boolean _print;

    public void setOpacity(double opacity)
    {
        _opacity = opacity;
    }

    public void setChromakey(Color chromakey)
    {
        _chromakey = chromakey;
    }

    public void setStroke(boolean stroke)
    {
        _stroke = stroke;
    }

    public void setStrokeColor(Color strokeColor)
    {
        _strokeColor = strokeColor;
    }

    public void setStrokeWeight(double strokeWeight)
    {
        _strokeWeight = strokeWeight;
    }

    public void setFill(boolean fill)
    {
        _fill = fill;
    }

    public void setFillColor(Color fillColor)
    {
        _fillColor = fillColor;
    }
    
    public String toString ()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("(ShapeAttrs:");
        buf.append("opacity=" + _opacity);
        buf.append(",chromakey=" + _chromakey);
        buf.append(",stroke=" + _stroke);
        buf.append(",strokecolor="+ _strokeColor);
        buf.append(",strokeweight="+ _strokeWeight);
        buf.append(",fill="+ _fill);
        buf.append(",fillcolor="+ _fillColor);
        buf.append(",print="+ _print);
        buf.append(")");
        return buf.toString();
    }

    public String toVml()
    {
        StringBuffer buf = new StringBuffer();
        // The US locale decides the decimal separator and grouping in the formatted stroke
        // weight.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        
        if (_chromakey != null) {
            buf.append(" chromakey=\"" + VmlConvertUtil.convertColor(_chromakey) + "\"");
        }
        
        if (_stroke != null) {
            buf.append(" stroked=\"" + _stroke + "\"");
        }
        if (!(Color.black).equals(_strokeColor)) {
            buf.append(" strokecolor=\"" + VmlConvertUtil.convertColor(_strokeColor) + "\"");
        }
        // The Double is unboxed and compared with 0.75. A weight of 1.5 gives
        // strokeweight="1.5pt", and NumberFormat's default of three fraction digits turns 1.23456
        // into 1.235pt.
        if (_strokeWeight != 0.75) {
            buf.append(" strokeweight=\"" + nf.format(_strokeWeight) + "pt\"");
        }
        
        if (_fill != null) {
            buf.append(" filled=\"" + _fill + "\"");
        }
        if (!(Color.white).equals(_fillColor)) {
            buf.append(" fillcolor=\"" + VmlConvertUtil.convertColor(_fillColor) + "\"");
        }

        if (_print != null) {
            buf.append(" print=\"" + _print + "\"");
        }

        return buf.toString();
    }
}
