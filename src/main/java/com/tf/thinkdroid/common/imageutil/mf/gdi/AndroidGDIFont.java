/*
 * Builds an Android Typeface once, in the constructor, from the font name and from a style taken
 * from the italic flag and the weight. Selecting the font points fntPaint at the canvas painter
 * and sets the typeface, with the text size set to height. getLineWidth and getFontSize read the
 * size from that paint, so before selection they read this object's own default Paint.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.common.imageutil.mf.gdi.DrawingCanvas;
import com.tf.common.imageutil.mf.gdi.GDIFont;
import com.tf.common.imageutil.mf.gdi.GDIState;

public class AndroidGDIFont extends GDIFont {

    /**
     * Replaced by the canvas painter on selection, so later size queries follow that paint.
     */
    Paint fntPaint = new Paint();
    Typeface font;
    
    /**
     * @param height
     * @param width
     * @param angle
     * @param weight
     * @param useItalic
     * @param useUnderline
     * @param useStrikeout
     * @param charset
     * @param familyAndPitch
     * @param fontName
     */
    public AndroidGDIFont(int height, int width, int angle, int weight, boolean useItalic, boolean useUnderline,
            boolean useStrikeout, int charset, byte familyAndPitch, String fontName) {
        super(height, width, angle, weight, useItalic, useUnderline, useStrikeout, charset, familyAndPitch, fontName);
        
        font = Typeface.create(fontName, getStyle());
    }

    /**
     * 
     * @return the Typeface style for the italic flag and weight
     */
    private int getStyle() {
        // For example, italic with weight 700 gives ITALIC + BOLD, which is BOLD_ITALIC. A weight
        // of exactly 400 stays non-bold.
        int style = Typeface.NORMAL;
        
        if (this.useItalic) 
            style += Typeface.ITALIC;
        if (this.weight > 400)
            style += Typeface.BOLD;
        
        return style;
    }
    
    /**
     * @param dc
     * @param gs
     */
    @Override
    public final void setSelectedBy(DrawingCanvas dc, GDIState gs) {
        fntPaint = (Paint)dc.getPainter();
        fntPaint.setTypeface(font);
        fntPaint.setTextSize(height);
        
        gs.setFont(this);
    }
    
    @Override
    public int getLineWidth() {
        // For example, a text size of 28 gives 28 / 14 = 2, plus 1, so 3. Sizes from 0 to just
        // under 14 give 1.
        return (int)(fntPaint.getTextSize() / 14.0f) + 1;
    }    

    /**
     * The clone creates a new Typeface and starts with a fresh Paint, so its sizes read the
     * default until it is selected.
     */
    @Override
    public Object clone() {
        return new AndroidGDIFont(this.height, this.width, this.angle, (int)this.weight,
                this.useItalic, this.isUseUnderline(), this.isUseStrikeout(), this.charset, this.familyAndPitch, this.fontName);
    }
    
    @Override
    protected int getFontSize() {
        return (int)fntPaint.getTextSize();
    }

}
