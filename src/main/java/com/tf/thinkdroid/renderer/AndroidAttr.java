/*
 * Mirrors the attribute values of Attr into an Android Paint. Each overridden setter updates the
 * base class, then the paint, so text measured or drawn with getPaint matches the attributes. The
 * typeface and strike-through are rebuilt together from the font name, bold and italic. Metrics
 * come from the paint, with ascent returned as a positive distance above the baseline.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.common.renderer.Attr;

/**
 * The drawing and text attributes of an AndroidRenderer, kept in one Android Paint: colour, font
 * size, typeface (name, bold, italic) and text decorations.
 */
public class AndroidAttr extends Attr {
    private Paint paint;

    private String fontName;

    public AndroidAttr() {
        // The paint starts from the colour and size already set when the base constructor ran.
        paint = new Paint();
        paint.setColor(mColor);
        paint.setTextSize(mFontSize);
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public AndroidAttr clone() {
        AndroidAttr copy = (AndroidAttr) super.clone();
        // The copy gets its own Paint built from this one, so later font or colour changes to
        // either copy leave the other's paint alone.
        copy.paint = new Paint(paint);
        return copy;
    }

    private void updateTypeface() {
        // Bold and italic combine into one style; with no font name, the default typeface in that
        // style is used.
        int style = (isBold() ? Typeface.BOLD : 0) | (isItalic() ? Typeface.ITALIC : 0);
        paint.setTypeface(fontName == null ? Typeface.defaultFromStyle(style) : Typeface.create(fontName, style));
        // Either strike-through flag turns on the paint's strike-through.
        paint.setStrikeThruText(isStrikethrough() || isDStrikethrough());
    }

    @Override
    public void setFontName(String fontName) {
        this.fontName = fontName;
        updateTypeface();
    }

    @Override
    public void setFontSize(float fontSize) {
        super.setFontSize(fontSize);
        paint.setTextSize(fontSize);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public void setBold(boolean isBold) {
        super.setBold(isBold);
        updateTypeface();
    }

    @Override
    public void setItalic(boolean isItalic) {
        super.setItalic(isItalic);
        updateTypeface();
    }

    @Override
    public void setStrikethrough(boolean isStrikethrough) {
        super.setStrikethrough(isStrikethrough);
        paint.setStrikeThruText(isStrikethrough() || isDStrikethrough());
    }

    @Override
    public float getStringWidth(String sText) {
        return paint.measureText(sText);
    }

    private static FontMetricsInt toMetrics(Paint.FontMetricsInt fm) {
        FontMetricsInt metrics = new FontMetricsInt();
        // Android gives ascent as a negative offset above the baseline. It is negated here to a
        // positive height, while descent is already positive.
        metrics.ascent = -fm.ascent;
        metrics.descent = fm.descent;
        metrics.leading = fm.leading;
        return metrics;
    }

    @Override
    public FontMetricsInt getFontMetricsInt() {
        return toMetrics(paint.getFontMetricsInt());
    }

    /** The metrics of a line: its top and bottom, which leave room for accents, as ascent and descent. */
    @Override
    public FontMetricsInt getFontMetricsIntForLineHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        FontMetricsInt metrics = new FontMetricsInt();
        // fm.top is negative like ascent and is negated the same way. E.g. top -30 and bottom 8
        // give ascent 30 and descent 8.
        metrics.ascent = -fm.top;
        metrics.descent = fm.bottom;
        metrics.leading = fm.leading;
        return metrics;
    }
}
