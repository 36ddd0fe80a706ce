/*
 * Builds a v:shadow element from a shape's ShadowFormat. setValue, called from the constructor,
 * always copies the on flag and type, and replaces any other default field only for a property the
 * format reports as defined. toVml compares each field with its default to decide which attributes
 * to write. Colors pass through VmlConvertUtil.convertColor, offsets are in whole points, and the
 * six-slot matrix is written with empty slots for default entries. toVml returns null whenever the
 * shadow is off, even though it still builds the string.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * This class is a representation of the shadow element of VML.
 */
public class Shadow implements ShapeElement
{
    /**
     * Indexed by _type. toVml reads it only for nonzero types, so the entry at index 0 is never
     * written and _type must stay below the array length.
     */
    public final static String[] SHADOW_STR = {
        "single","double","perspective","3","4","emboss"
    };
    
    /**
     * This default is shared and publicly mutable. Each instance works on its own clone in
     * _matrix, so the writes in setValue do not alter the default that toVml compares against.
     */
    public static double[] DEFAULT_MATRIX = { 1, 0, 0, 1, 0, 0 };
    
    protected String _id;
    protected boolean _shadow = true;
    protected int _type = 0;  // Single
    private boolean _obscured;
    protected Color _color = Color.gray;
    protected float _opacity = 1.0f;
    /**
     * The DEFAULT_ objects are used only for equals comparisons in toVml. Each working field
     * starts out referring to the same object and is replaced, not mutated, by its setter.
     */
    protected Point DEFAULT_OFFSET = new Point(2,2);
    protected Point _offset = DEFAULT_OFFSET;
    protected Color DEFAULT_COLOR2 = new Color(0xCB,0xCB,0xCB);
    protected Color _color2 = DEFAULT_COLOR2;
    protected Point DEFAULT_OFFSET2 = new Point(0,0);
    protected Point _offset2 = DEFAULT_OFFSET2;
    protected Point2D DEFAULT_ORIGIN = new Point2D.Double(0,0);
    protected Point2D _origin = DEFAULT_ORIGIN;
    public double[] _matrix = DEFAULT_MATRIX.clone();
    
    public Shadow(IShape shape) {
        setValue(shape);
    }
    
    public void setShadow (boolean value)
    {
        _shadow = value;
    }

    public void setType(int value)
    {
        _type = value;
    }
    
    public void setColor(Color value)
    {
        _color = value;
    }

    public void setOpacity(float value)
    {
        _opacity = value;
    }
    
    public void setOffset(Point value)
    {
        _offset = value;
    }

    public void setColor2(Color value)
    {
        _color2 = value;
    }
    
    public void setOffset2(Point value)
    {
        _offset2 = value;
    }

    public void setOrigin(Point2D value)
    {
        _origin = value;
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("[Shadow:");
        buf.append("id="+_id);
        buf.append(",on=" + _shadow);
        buf.append(",type=" + _type);
        buf.append(",obscured=" + _obscured);
        buf.append(",color=" + _color);
        buf.append(",opacity=" + _opacity);
        buf.append(",offset=" + _offset);
        buf.append(",color2=" + _color2);
        buf.append(",offset2=" + _offset2);
        buf.append(",origin=" + _origin);
        buf.append(",matrix=" + _matrix);
        buf.append("]");
        
        return buf.toString();
    }
    
    /**
     * For each X/Y pair, one defined coordinate is enough to take both getter values, so the
     * undefined one comes from whatever its getter returns.
     */
    private void setValue(IShape shape)
    {
        ShadowFormat shadowFormat = shape.getShadowFormat();
        
        setShadow(shadowFormat.isShadowed());
        setType(shadowFormat.getType());
        if (shadowFormat.isDefined(ShadowFormat.COLOR)) {
            setColor(shadowFormat.getColor().toRGBColor(shape));
        }
        if (shadowFormat.isDefined(ShadowFormat.OPACITY)) {
            setOpacity((float)shadowFormat.getOpacity());
        }
        // offsets are converted from EMU to points
        if (shadowFormat.isDefined(ShadowFormat.OFFSET_X) || shadowFormat.isDefined(ShadowFormat.OFFSET_Y)) {
            // Integer division truncates, so an X offset of 25400 gives 2 pt while 19050 gives 1
            // pt.
            setOffset(new Point(shadowFormat.getOffsetX()/12700, shadowFormat.getOffsetY()/12700));
        }
        if (shadowFormat.isDefined(ShadowFormat.SECOND_COLOR)) {
            setColor2(shadowFormat.getSecondColor().toRGBColor(shape));
        }
        if (shadowFormat.isDefined(ShadowFormat.SECOND_OFFSET_X) || shadowFormat.isDefined(ShadowFormat.SECOND_OFFSET_Y)) {
            setOffset2(new Point(shadowFormat.getSecondOffsetX()/12700, shadowFormat.getSecondOffsetY()/12700));
        }
        if (shadowFormat.isDefined(ShadowFormat.ORIGIN_X) || shadowFormat.isDefined(ShadowFormat.ORIGIN_Y)) {
            setOrigin(new Point2D.Double(shadowFormat.getOriginX(), shadowFormat.getOriginY()));
        }
        // Slots 0 to 3 take the four scale factors and slots 4 and 5 the perspective values, which
        // is the order toVml writes them in.
        if (shadowFormat.isDefined(ShadowFormat.SCALE_X_TO_X)) {
            _matrix[0] = shadowFormat.getScaleXToX();
        }
        if (shadowFormat.isDefined(ShadowFormat.SCALE_Y_TO_X)) {
            _matrix[1] = shadowFormat.getScaleYToX();
        }
        if (shadowFormat.isDefined(ShadowFormat.SCALE_X_TO_Y)) {
            _matrix[2] = shadowFormat.getScaleXToY();
        }
        if (shadowFormat.isDefined(ShadowFormat.SCALE_Y_TO_Y)) {
            _matrix[3] = shadowFormat.getScaleYToY();
        }
        if (shadowFormat.isDefined(ShadowFormat.PERSPECTIVE_X)) {
            _matrix[4] = shadowFormat.getPerspectiveX();
        }
        if (shadowFormat.isDefined(ShadowFormat.PERSPECTIVE_Y)) {
            _matrix[5] = shadowFormat.getPerspectiveY();
        }
    }
    
    public String toVml() {
        StringBuffer buf = new StringBuffer();
        buf.append("<" + XML.Tag.v_shadow);
        if (_id != null) {
            buf.append(" id=\"" + _id + "\"");
        }
        
        // on is written only when true, since a false shadow makes the method return null anyway.
        if (_shadow) {
            buf.append(" " + "on=" + "\"" + _shadow + "\"");
        }
        if (_type != 0) { // single
            buf.append(" " + "type=" + "\"" + SHADOW_STR[_type] + "\"");
        }
        if (!Color.gray.equals(_color)) {
            buf.append(" " + "color=" + "\"" + VmlConvertUtil.convertColor(_color) + "\"");
        }
        if (_opacity != 1.0f) {
            // Opacity uses fixed point with rounding, so 0.5 becomes 32768f.
            buf.append(" " + "opacity=" + "\"" + (Math.round(_opacity * 0x10000)) + "f\"");
        }
        if (!DEFAULT_OFFSET.equals(_offset)) {
            buf.append(" " + "offset=" + "\"" + _offset.x + "pt," + _offset.y + "pt\"");
        }
        if (!DEFAULT_COLOR2.equals(_color2)) {
            buf.append(" " + "color2=" + "\"" + VmlConvertUtil.convertColor(_color2) + "\"");
        }
        if (!DEFAULT_OFFSET2.equals(_offset2)) {
            buf.append(" " + "offset2=" + "\"" + _offset2.x + "pt," + _offset2.y + "pt\"");
        }
        if (!DEFAULT_ORIGIN.equals(_origin)) {
            buf.append(" " + "origin=" + "\"" + _origin.getX() + "," + _origin.getY() + "\"");
        }
        if (!Arrays.equals(_matrix, DEFAULT_MATRIX)) {
            buf.append(" " + "matrix=" + "\"");
            // default entries are left empty between the commas
            for (int i = 0; i < _matrix.length; ++i) {
                if (DEFAULT_MATRIX[i] != _matrix[i]) {
                    // Scale entries are written as the double times 65536 with an f suffix, so 0.5
                    // gives 32768.0f. Perspective entries are divided by 256, so 512 gives 2.0.
                    if (i <= 3) buf.append(_matrix[i] * 0x10000 + "f");
                    else buf.append(_matrix[i] / 0x100);
                }
                buf.append(",");
            }
            // This drops the trailing comma. If only slot 0 is changed to 0.5, the value becomes
            // 32768.0f followed by five commas.
            buf.deleteCharAt(buf.length()-1);
            buf.append("\"");
        }
        buf.append(">")
            .append("</" + XML.Tag.v_shadow + ">");
        // Returning null tells the caller to emit no shadow element.
        return (_shadow)?buf.toString():null;
    }
}
