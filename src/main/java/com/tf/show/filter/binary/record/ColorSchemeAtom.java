package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Color;

/**
 * Color scheme atom
 * 
 * The ColorScheme record is not a container for atoms. This atom is a leaf itself.
 * This record contains information about the color of different objects in the DocContainer, SlideContainer,
 * MasterContainer, or Master Atom.
 * 
 */
public class ColorSchemeAtom extends MAtom {

    /**
     * An array of colors specified by the client and used by objects in the document <br>
     */
    private Color[] _color = new Color[8];

    /**
     * The default header has instance 16, type 2032 and length 32; _color already holds eight
     * empty slots.
     */
    public ColorSchemeAtom() {
        super(new MHeader(16, 2032, 32L));
    }

    /** Creates new ColorSchemeAtom */
    public ColorSchemeAtom(MHeader h) {
        super(h);
    }

    public ColorSchemeAtom(Color[] colors) {
        this();
        setColor(colors);
    }

    /**
     * An array of colors specified by the client
     * 
     * @param colors An array of colors specified by the client
     */
    public void setColor(Color[] colors) {
        // Keeps the caller's array itself, not a copy; getColors returns that same array, and its
        // length need not be 8.
        _color = colors;
    }

    /**
     * Bits 0-7 become red, 8-15 green and 16-23 blue; higher bits are ignored. For example,
     * 0x00FF8040 gives red 0x40, green 0x80 and blue 0xFF.
     */
    public void setColor(int index, long rgbColor) {
        _color[index] = new Color((int) rgbColor & 0xFF, (int) (rgbColor >> 8) & 0xFF, (int) (rgbColor >> 16) & 0xFF);
    }

    /**
     * An array of colors specified by the client
     * 
     * @param index index into the color array
     * @return RGB color, if past the end of the array, returns white
     */
    public Color getColor(int index) {
        // Any index at or past the end gives white, so a shorter array still fills all eight slots
        // in equals.
        if (_color.length - 1 < index) {
            return Color.white;
        } else {
            return _color[index];
        }
    }

    public Color[] getColors() {
        return _color;
    }

    /**
     * convert _color to rgb color
     */
    private long convertColor(int idx) {
        // Packs a color back in the layout setColor(int, long) reads, with red in the low byte;
        // alpha is dropped.
        Color c = getColor(idx);
        return (long) (c.getRed() & 0xFF) | (long) ((c.getGreen() << 8) & 0xFF00) | (long) ((c.getBlue() << 16) & 0xFF0000);
    }
    
    @Override
    public Object clone() {
        MHeader header = (MHeader) getHeader().clone();
 		ColorSchemeAtom rec = new ColorSchemeAtom(header);
 		long temp = 0;
 		for(int i = 0; i < 8; i++) {
 		    // Each slot is rebuilt from its packed value, so the clone gets new opaque Color
 		    // objects. The first eight entries must be non-null.
 		    temp = convertColor(i);
 		    rec._color[i] = new Color((int) temp & 0xFF, (int) (temp >> 8) & 0xFF, (int) (temp >> 16) & 0xFF);
 		}
 		return rec;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof ColorSchemeAtom)) {
            return false;
        }
        ColorSchemeAtom scheme = (ColorSchemeAtom) obj;
        // Only slots 0 to 7 are compared; the header is not part of equality.
        for(int i = 0; i < 8; i++) {
            if(!scheme.getColor(i).equals(getColor(i))) {
                return false;
            }
        }
        return true;
    }
}
