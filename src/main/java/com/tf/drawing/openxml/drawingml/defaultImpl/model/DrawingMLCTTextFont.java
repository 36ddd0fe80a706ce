/*
 * Describes one font reference by typeface name, PANOSE value, pitch-and-family byte and character
 * set byte; each starts null and is stored as given.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

public class DrawingMLCTTextFont extends DrawingMLObject {

    private String typeface;
    private DrawingMLSTPanose panose;
    /**
     * Byte is boxed, so null means unset; a stored byte is also signed, so a value above 127 reads
     * back as negative.
     */
    private Byte pitchFamily;
    private Byte charset;

    public DrawingMLCTTextFont() {
        typeface = null;
        panose = null;
        pitchFamily = null;
        charset = null;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String value) {
        this.typeface = value;
    }

    public void setPanose(DrawingMLSTPanose value) {
        this.panose = value;
    }

    public Byte getPitchFamily() {
        return pitchFamily;
    }

    public void setPitchFamily(Byte value) {
        this.pitchFamily = value;
    }

    public void setCharset(Byte value) {
        this.charset = value;
    }

}
