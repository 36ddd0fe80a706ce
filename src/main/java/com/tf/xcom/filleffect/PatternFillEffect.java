/*
 * Fills an area with one of 50 pattern bitmaps, loaded once per class from classpath resources
 * into a shared static table. Each effect stores only a pattern index plus foreground and
 * background colours, and getPicture looks the bitmap up in the table. getPatternIndexFromImage
 * goes the other way, matching a picture's binary against the table. equals and hashCode use the
 * colours and the index, not the bitmap.
 */
package com.tf.xcom.filleffect;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.io.InputStream;
import java.util.Objects;

/**
 * 패턴 채우기.
 */
public class PatternFillEffect implements IFillEffect{

    /**
     * @return the pattern fill effect type
     */
    public int getFillEffectType() {
        return 2;
    }

    //-----------------------------------------------------
    //
    // pattern picture
    //
    //----------------------------------------------------
	static final TFPicture[] PATTERN_PB = new TFPicture[50];
    static {
        // The index is declared outside the try so the loop shares it; any throwable stops
        // loading, leaving this and all later slots null.
        int i = 0;
        try {
            for (; i < 50; i++) {
                InputStream is = PatternFillEffect.class.getResourceAsStream(
                        "/com/tf/xcom/control/images/pattern"+i+".bmp");
                // A missing resource leaves its slot null without stopping the loop.
                if( is != null) {
                    // The array is sized from available() and filled by a single read call.
                    byte[] data = new byte[is.available()];
                    is.read(data);
                    PATTERN_PB[i] = new TFPicture(RoBinary.createByteArrayBinary(data), 6);
                }
            }
        } catch (Throwable e) {
            TFLog.debug(TFLog.Category.COMMON, "TFPatternFillEffect<static block>" + e, e);
        }
    }
    
    //-----------------------------------------------------
    //
    // pattern color
    //
    //----------------------------------------------------
    
    private Color _fcolor;
    private Color _bcolor;
    private int _patternIndex;
    
    /**
     * Constructor
     */
    public PatternFillEffect(int patternIdx, Color fcolor, Color bcolor){
        // The index is stored unchecked; getPicture fails with ArrayIndexOutOfBoundsException
        // outside 0 to 49 and returns null for a slot that did not load.
        _patternIndex = patternIdx;
        _fcolor = fcolor;
        _bcolor = bcolor;
    }
    
    /**
     * return picture 
     */
    public TFPicture getPicture() {
        return PATTERN_PB[this._patternIndex];
    }
    
    public Color getFColor() {
        return this._fcolor;
    }
    
    public Color getBColor() {
        return this._bcolor;
    }
    
    public static int getPatternIndexFromImage(TFPicture curPicture) {
        // The first table entry whose binary equals the picture's wins, so its index is returned.
        for (int i=0; i< PATTERN_PB.length; i++){
            if (samePictureBoard(curPicture, PATTERN_PB[i]))
                return i;
        }

        // Thrown when no loaded pattern matches, so callers only get a valid index back.
        throw new RuntimeException("unsupported pattern image...");
	}
    
    /**
     * @param aPicture1
     * @param aPicture2
     * @return boolean - 두 그림의 바이너리를 비교하여 같으면 true.
     */
    private static boolean samePictureBoard(TFPicture aPicture1, TFPicture aPicture2) {
        return aPicture1.getBinary().equals(aPicture2.getBinary());
    }
    
    // getter 
    public int getPatternIndex() {
        return this._patternIndex;
    }
    
    /**
     * set fore color
     */
    public void setFColor(Color fColor) {
        _fcolor = fColor;
    }

    /**
     * set background color
     */
    public void setBColor(Color bColor) {
        _bcolor = bColor;
    }
    
    /**
     * @param o
     * @return boolean - 비교하여 같으면 true.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PatternFillEffect that = (PatternFillEffect) o;
        // Colors are compared by value with Color.equals.
        if(!Objects.equals(_fcolor, that.getFColor())) {
            return false;
        }
        if(!Objects.equals(_bcolor, that.getBColor())) {
            return false;
        }
        if(_patternIndex != that.getPatternIndex()) {
            return false;
        }
        return true;    
    }
    
    /**
     * return picture hashCode
     */
    public int hashCode() {
        // Consistent with equals, since equal effects share colours and index; for example, two
        // effects differing only in index 3 and 4 hash one apart.
        return _fcolor.hashCode() + _bcolor.hashCode() + _patternIndex;
    }

    /**
     * @return new instance.
     */
    public Object clone() {
        // The new instance shares the same Color objects with this one.
        return new PatternFillEffect(this._patternIndex, this._fcolor, this._bcolor);
    }
}
