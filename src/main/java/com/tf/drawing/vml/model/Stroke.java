/*
 * Builds a v:stroke element from a shape's LineFormat. setValue, called from the constructor,
 * copies each line property the format reports as defined into a field. toVml writes an attribute
 * for each field it covers whose value differs from its default. Integer style codes are turned
 * into VML keywords by indexing the static string tables, so each code must be a valid index into
 * its table. Attributes are gathered first, and toVml returns null when none were added.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

/**
 * This class is a representation of the stroke element of vml.
 */
public class Stroke implements ShapeElement
{
    /**
     * These tables map LineFormat integer codes to VML keywords by position. For example, join
     * code 0 writes bevel and cap code 1 writes square.
     */
    public final static String[] JOIN_STR = {
        "bevel", "miter", "round"
    };
    public final static String[] CAP_STR = {
        "round", "square", "flat"
    };
    /**
     * Dash codes are positions in this eleven-entry table. Code 6 writes dash, and code 0 is the
     * default, which toVml never writes.
     */
    public final static String[] DASH_STR = {
        "solid", "", "1 1", "", "", "", "dash", "longDash", "dashDot", "longDashDot", "longDashDotDot"
    };
    public final static String[] ARROW_STR = {
        "none", "block", "classic", "diamond", "oval", "open"
    };
    public final static String[] STYLE_STR = {
        "single", "thinthin", "thickthin", "thinthick", "thickbetweenthin"
    };
    public final static String[] WIDTH_STR = {
        "narrow", "medium", "wide"
    };
    public final static String[] LENGTH_STR = {
        "short", "medium", "long"
    };
    
    /**
     * Each initial value below is the one toVml treats as unchanged, so a field left at it
     * produces no attribute. For example, join style 2 (round) and end cap 2 (flat) are both
     * skipped.
     */
    private String _id;
    private boolean _stroke = true;
    private double _weight = 1.0;
    private Color _color = Color.black;
    private Color _color2 = Color.white;
    private float _opacity = 1f;
    private int _lineStyle = 0;  // simple line (single), default
    private float _miterLimit = 8f;
    private int _joinStyle = 2;  // round, default
    private int _endCap = 2;   // flat, default
    private int _dashStyle = 0;  // solid, default
    private int _fillType = 0;   // default
    private String _imageSize = "auto";
    private boolean _imageAlignShape = true;//default
    private String _src;
    private int _startArrow = 0;
    private int _startArrowWidth = 1; // medium
    private int _startArrowLength = 1; // medium
    private int _endArrow = 0;
    private int _endArrowWidth = 1; // medium
    private int _endArrowLength = 1; // medium

    public Stroke(IShape shape)
    {
        setValue(shape);
    }
    
    public void setStroke(boolean value)
    {
        _stroke = value;
    }

    public void setWeight(double value)
    {
        _weight = value;
    }

    public void setColor(Color value)
    {
        _color = value;
    }

    public void setColor2(Color value)
    {
        _color2 = value;
    }

    public void setOpacity(float value)
    {
        _opacity = value;
    }

    public void setLineStyle(int value)
    {
        _lineStyle = value;
    }

    public void setMiterLimit(float value)
    {
        _miterLimit = value;
    }

    public void setJoinStyle(int value)
    {
        _joinStyle = value;
    }

    public void setEndCap(int value)
    {
        _endCap = value;
    }
    
    public void setDashStyle(int value)
    {
        _dashStyle = value;
    }

    public void setFillType(int value)
    {
        _fillType = value;
    }
    
    public void setSrc(String value)
    {
        _src = value;
    }

    public void setStartArrow(int value)
    {
        _startArrow = value;
    }
    
    public void setStartArrowWidth(int value)
    {
        _startArrowWidth = value;
    }
    
    public void setStartArrowLength(int value)
    {
        _startArrowLength = value;
    }

    public void setEndArrow(int value)
    {
        _endArrow = value;
    }
    
    public void setEndArrowWidth(int value)
    {
        _endArrowWidth = value;
    }
    
    public void setEndArrowLength(int value)
    {
        _endArrowLength = value;
    }
    
    public String toString ()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("[Stroke:");
        buf.append(",id="+_id);
        buf.append(",on="+_stroke);
        buf.append(",weight="+_weight);
        buf.append(",color="+_color);
        buf.append(",color2="+_color2);
        buf.append(",opacity="+_opacity);
        buf.append(",style="+_lineStyle);
        buf.append(",miterlimit="+_miterLimit);
        buf.append(",joinstyle="+_joinStyle);
        buf.append(",endcap="+_endCap);
        buf.append(",dashstyle="+_dashStyle);
        buf.append(",filltype="+_fillType);
        buf.append(",src="+_src);
        buf.append(",imagesize="+_imageSize);
        buf.append(",imagealignshape=" +_imageAlignShape);
        buf.append(",startarrow="+_startArrow);
        buf.append(",startarrowwidth="+_startArrowWidth);
        buf.append(",startarrowlength="+_startArrowLength);
        buf.append(",endarrow="+_endArrow);
        buf.append(",endarrowwidth="+_endArrowWidth);
        buf.append(",endarrowlength="+_endArrowLength);
        buf.append("]");
        
        return buf.toString();
    }    
    
    /**
     * Public, so it can be called again on an existing instance. Only the stroke flag is always
     * overwritten; every other field keeps its previous value when the matching property is not
     * defined.
     */
    public void setValue(IShape shape)
    {
        LineFormat lineFormat = shape.getLineFormat();
        
        setStroke(lineFormat.isStroked());
        
        if (lineFormat.isDefined(LineFormat.WIDTH)) {
            setWeight(lineFormat.getWidth());
        }
        if (lineFormat.isDefined(LineFormat.COLOR)) {
            setColor(lineFormat.getColor().toRGBColor(shape));
        }
        if (lineFormat.isDefined(LineFormat.SECOND_COLOR)) {
            setColor2(lineFormat.getSecondColor().toRGBColor(shape));
        }
        if (lineFormat.isDefined(LineFormat.OPACITY)) {
            setOpacity((float)lineFormat.getOpacity());
        }
        if (lineFormat.isDefined(LineFormat.COMPOUND_STYLE)) {
            setLineStyle(lineFormat.getCompoundStyle());   
        }
        if (lineFormat.isDefined(LineFormat.MITER_LIMIT)) {
            setMiterLimit((float)lineFormat.getMiterLimit());
        }
        if (lineFormat.isDefined(LineFormat.JOIN_STYLE)) {
            setJoinStyle(lineFormat.getJoinStyle());
        }
        if (lineFormat.isDefined(LineFormat.END_CAP_STYLE)) {
            setEndCap(lineFormat.getEndCapStyle());
        }
        if (lineFormat.isDefined(LineFormat.DASH_STYLE)) {
            setDashStyle(lineFormat.getDashStyle());
        }
        if (lineFormat.isDefined(LineFormat.TYPE)) {
            setFillType(lineFormat.getType());
        }
        if (lineFormat.isDefined(LineFormat.START_ARROW_HEAD)) {
            setStartArrow(lineFormat.getStartArrowHead());
        }
        if (lineFormat.isDefined(LineFormat.START_ARROW_WIDTH)) {
            setStartArrowWidth(lineFormat.getStartArrowWidth());
        }
        if (lineFormat.isDefined(LineFormat.START_ARROW_LENGTH)) {
            setStartArrowLength(lineFormat.getStartArrowLength());
        }
        if (lineFormat.isDefined(LineFormat.END_ARROW_HEAD)) {
            setEndArrow(lineFormat.getEndArrowHead());
        }
        if (lineFormat.isDefined(LineFormat.END_ARROW_WIDTH)) {
            setEndArrowWidth(lineFormat.getEndArrowWidth());
        }
        if (lineFormat.isDefined(LineFormat.END_ARROW_LENGTH)) {
            setEndArrowLength(lineFormat.getEndArrowLength());
        }
    }    
    
    public String toVml()
    {
        StringBuilder buf = new StringBuilder();
        
        if (_id != null) {
            buf.append(" id=\"" + _id + "\"");
        }
        // on is written only when false, because true is the default.
        if (!_stroke) {
            buf.append(" on=\"" + _stroke + "\"");
        }
        if (!(Color.white).equals(_color2)) { // default
            buf.append(" color2=\"" + VmlConvertUtil.convertColor(_color2) + "\"");
        }
        // Opacity and miter limit are written as plain decimals, such as 0.5 or 4.0, not as the
        // fixed-point fractions Shadow uses.
        if (_opacity != 1.0f) {
            buf.append(" opacity=\"" + _opacity + "\"");
        }
        if (_miterLimit != 8f) {
            buf.append(" miterlimit=\"" + _miterLimit + "\"");
        }
        if (_joinStyle != 2) {
            // Join code 0 writes bevel and 1 writes miter. A code outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException here.
            buf.append(" joinstyle=\"" + JOIN_STR[_joinStyle] + "\"");
        }
        if (_dashStyle != 0) {
            buf.append(" dashstyle=\"" + DASH_STR[_dashStyle] + "\"");
        }
        if (_lineStyle != 0) {
            buf.append(" linestyle=\"" + STYLE_STR[_lineStyle] + "\"");
        }
        // Fill type codes index Fill.FILL_STR rather than a table in this class.
        if (_fillType != 0) {
            buf.append(" filltype=\"" + Fill.FILL_STR[_fillType] + "\"");
        }
        if (_src != null) {
            buf.append(" src=\"" + _src + "\"");    
        }        
        if (!("auto").equals(_imageSize)) {
            buf.append(" imagesize=\"" + _imageSize + "\"");    
        }        
        if (!_imageAlignShape) {
            buf.append(" imagealignshape=\"" + _imageAlignShape + "\"");    
        }        
        
        if (_startArrow != 0) {
            buf.append(" startarrow=\"" + ARROW_STR[_startArrow] + "\"");
        }
        // Arrow width and length default to 1 (medium). A width of 0 writes narrow and 2 writes
        // wide, and the same holds for short and long lengths.
        if (_startArrowWidth != 1) {
            buf.append(" startarrowwidth=\"" + WIDTH_STR[_startArrowWidth] + "\"");    
        }        
        if (_startArrowLength != 1) {
            buf.append(" startarrowlength=\"" + LENGTH_STR[_startArrowLength] + "\"");
        }   
        if (_endArrow != 0) {
            buf.append(" endarrow=\"" + ARROW_STR[_endArrow] + "\"");
        }
        if (_endArrowWidth != 1) {
            buf.append(" endarrowwidth=\"" + WIDTH_STR[_endArrowWidth] + "\"");    
        }        
        if (_endArrowLength != 1) {
            buf.append(" endarrowlength=\"" + LENGTH_STR[_endArrowLength] + "\"");
        }   
        if (_endCap != 2) { // flat
            buf.append(" endcap=\"" + CAP_STR[_endCap] + "\"");
        }
    
        // No attribute was added, so null signals that the stroke needs no element.
        if (buf.length() == 0) {
            return null;
        }
        
        StringBuilder tagBuf = new StringBuilder();
        // The attributes are wrapped in explicit start and end tags named by XML.Tag.v_stroke.
        tagBuf.append("<").append(XML.Tag.v_stroke)
        .append(buf)
        .append("></").append(XML.Tag.v_stroke).append(">");
        return tagBuf.toString();
    }
}
