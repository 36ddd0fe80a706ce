/*
 * Builds a v:imagedata element from a shape's BlipFormat. The constructor copies each defined
 * crop, contrast, brightness, transparent-color setting, plus the grayscale and bi-level flags,
 * into fields through the setters. toVml then writes only the fields that are non-null or differ
 * from their defaults. Crop values, gain and black level are written in VML's fixed-point form: a
 * fraction of 65536 followed by f. When no attribute qualifies, toVml returns null rather than an
 * empty tag, so callers must check for null.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;

/**
 * This class is a representation of the imagedata element of vml.
 */
public class ImageData implements ShapeElement
{
    /**
     * Top and left default to 0.0 and bottom and right to 1.0. setValue stores bottom and right as
     * 1 minus the crop bound, and toVml omits any crop field still at its default.
     */
    private double _cropTop = 0.0;
    private double _cropBottom = 1.0;
    private double _cropLeft = 0.0;
    private double _cropRight = 1.0;
    /**
     * A value of -1.0 marks gain and black level as unset, and toVml skips either one while it
     * holds that value.
     */
    private double _gain = -1.0;
    private double _blackLevel = -1.0;
    private int _gamma = 1;
    private String _src;
    private String _id;
    
    /**
     * A null chromakey means there is no transparent color, and the attribute is written only when
     * this is non-null.
     */
    private Color _chromakey;
    private boolean _grayScale;
    private boolean _biLevel;

    public ImageData(IShape shape)
    {
        setValue(shape);
    }

    public void setSrc (String value)
    {
        _src = value;
    }
    
    public void setCropTop (double value)
    {
        _cropTop = value;
    }
    
    public void setCropBottom (double value)
    {
        _cropBottom = value;
    }

    public void setCropLeft(double value)
    {
        _cropLeft = value;
    }
    
    public void setCropRight (double value)
    {
        _cropRight = value;
    }
    
    public void setGain (double value)
    {
        _gain = value;
    }
    
    public void setBlackLevel (double value)
    {
        _blackLevel = value;
    }

    public void setChromakey(Color value)
    {
        _chromakey = value;
    }
    
    public void setGrayScale(boolean grayScale)
    {
        _grayScale = grayScale;
    }

    public void setBiLevel(boolean biLevel)
    {
        _biLevel = biLevel;
    }  
    
    public String toString ()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("[ImageData:");
        buf.append(",id=" + _id);
        buf.append(",src="+_src);
        buf.append(",cropleft="+_cropLeft);
        buf.append(",croptop="+_cropTop);
        buf.append(",cropright="+_cropRight);
        buf.append(",cropbottom="+_cropBottom);
        buf.append(",gain="+_gain);
        buf.append(",blacklevel="+_blackLevel);
        buf.append(",gamma="+_gamma);
        buf.append(",chromakey="+_chromakey);
        buf.append(",grayscale="+_grayScale);
        buf.append(",bilevel="+_biLevel);
        buf.append("]");
        
        return buf.toString();
    }
    
    /**
     * Crop, contrast, brightness and transparent color are copied only when BlipFormat reports
     * them as defined, so an undefined property leaves its field at the default. Grayscale and
     * bi-level are copied unconditionally.
     */
    private void setValue(IShape shape)
    {
        BlipFormat blipFormat = shape.getBlipFormat();
        
        if (blipFormat.isDefined(BlipFormat.CROP_BOUNDS)) {
            RatioBounds ratioBounds = blipFormat.getCropBounds();
            setCropTop(ratioBounds.getTop());
            // Bottom and right are stored as 1 minus the bound. A bottom bound of 0.1 gives
            // _cropBottom 0.9, which toVml writes as (int)(0.9 * 65536) = 58982f.
            setCropBottom(1 - ratioBounds.getBottom());
            setCropLeft(ratioBounds.getLeft());
            setCropRight(1 - ratioBounds.getRight());
        }
        
        if (blipFormat.isDefined(BlipFormat.CONTRAST)) {
            setGain(blipFormat.getContrast());
        }
        
        if (blipFormat.isDefined(BlipFormat.BRIGHTNESS)) {
            setBlackLevel(blipFormat.getBrightness());
        }
        
        setGrayScale(blipFormat.isGrayscale());
        
        // a transparent color equal to the default is not written
        if (blipFormat.isDefined(BlipFormat.TRANSPARENT_COLOR) && 
                !BlipFormat.TRANSPARENT_COLOR.getDefaultValue().equals(shape.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))) {
            setChromakey(blipFormat.getTransparentColor());
        }
        
        setBiLevel(blipFormat.isBiLevel());
    }
    
    /**
     * Attributes are collected in buf first so the empty case can be detected. Each double is
     * scaled by 0x10000 and truncated by the int cast, so a croptop of 0.25 becomes 16384f.
     */
    public String toVml ()
    {
        StringBuilder buf = new StringBuilder();

        if (_id != null) {
            buf.append(" id=\"" + _id + "\"");
        }
        if (_src != null) {
            buf.append(" src=\"" + _src + "\"");
        }
        if (_cropTop != 0.0) {
            buf.append(" croptop=\"" + (int)(_cropTop * 0x10000) + "f\"");
        }
        if (_cropBottom != 1.0) {
            buf.append(" cropbottom=\"" + (int)(_cropBottom * 0x10000) + "f\"");
        }
        if (_cropLeft != 0.0) {
            buf.append(" cropleft=\"" + (int)(_cropLeft * 0x10000) + "f\"");
        }
        if (_cropRight != 1.0) {
            buf.append(" cropright=\"" + (int)(_cropRight * 0x10000) + "f\"");
        }
        if (_gain != -1.0) {
            buf.append(" gain=\"" + (int)(_gain * 0x10000) + "f\"");
        }
        if (_blackLevel != -1.0) {
            buf.append(" blacklevel=\"" + (int)(_blackLevel * 0x10000) + "f\"");
        }
        if (_gamma != 1) {
            buf.append(" gamma=\"" + _gamma + "\"");
        }
        if (_chromakey != null) {
            buf.append(" chromakey=\"" + VmlConvertUtil.convertColor(_chromakey) + "\"");
        }
        if (_grayScale) {
            buf.append(" grayscale=\"t\"");
        }
        if (_biLevel) {
            buf.append(" bilevel=\"t\"");
        }
        
        // When no attribute was added, no element is produced at all.
        if (buf.length() == 0) {
            return null;
        }

        StringBuilder tagBuf = new StringBuilder();
        // The element is closed with a separate end tag named by XML.Tag.v_imagedata rather than
        // being self-closed.
        tagBuf.append("<").append(XML.Tag.v_imagedata)
        .append(buf)
        .append("></").append(XML.Tag.v_imagedata).append(">");
        return tagBuf.toString();
    }
}
