package com.tf.common.renderer;

import com.tf.drawing.IShape;

/**
 * abstract class to render text(character) and shape.
 * 
 */
public abstract class Renderer {
    /** set while pages are painted for printing: screen-only marks are left out */
    private boolean mPrintMode = false;

    public boolean isPrintMode() {
        return mPrintMode;
    }

    public void setPrintMode(boolean printMode) {
        mPrintMode = printMode;
    }

    /**
     * Sets the opacity (0-255) of the current attribute's colour.
     */
    public void setAlpha(int alpha) {
        Attr attr = getAttr();
        if (attr != null) {
            attr.setColor((attr.getColor() & 0x00ffffff) | ((alpha & 0xff) << 24));
        }
    }

    /**
     * draws a rectangle with the current brush.
     *
     * @param x x-coordinate
     * @param y y-coordinate
     * @param width width
     * @param height height
     */
    public abstract void drawRect(int x, int y, int width, int height);

    /**
     * set the anti-aliasing flag.
     * 
     * @param isAntialiasing anti-aliasing flag.
     */
    public abstract void setAntialiasing(boolean isAntialiasing);

    /**
     * set the default Attr.
     *
     * @param attr
     */
    public abstract void setAttr(Attr attr);

    /**
     * return the default Attr.
     *
     * @return the default Attr object
     */
    public abstract Attr getAttr();

    /**
     * create your own Attr and return it. 
     * Attr is used for drawText() method.
     * 
     * @return Attr instance
     */
    public abstract Attr newAttr();

    /**
     * draws a line with the current pen.
     *
     * @param x1 Start point x-coordinate.
     * @param y1 Start point y-coordinate.
     * @param x2 End point x-coordinate.
     * @param y2 End point y-coordinate.
     */
    public abstract void drawLine(float x1, float y1, float x2, float y2);

    /**
     * draws an outline of a circle with the current pen.
     * 
     * @param x The x-coordinate of the top-left corner of a imaginary rectangle.
     * @param y The y-coordinate of the top-left corner of a imaginary rectangle.
     * @param width The width of the imaginary rectangle.
     */
    public abstract void drawCircle(float x, float y, float width); 

    /**
     * draws the filled interior circle portion with the current brush.
     * 
     * @param x The x-coordinate of the top-left corner of a imaginary rectangle.
     * @param y The y-coordinate of the top-left corner of a imaginary rectangle.
     * @param width The width of the imaginary rectangle.
     */
    public abstract void fillCircle(float x, float y, float width);
    
    /**
     * set clipping area specified as src clipping.
     *
     * @param clipX The x-coordinate of the top-left corner of a imaginary rectangle.
     * @param clipY The y-coordinate of the top-left corner of a imaginary rectangle.
     * @param clipW The width of the imaginary rectangle.
     * @param clipH The height of the imaginary rectangle.
     * @return whether clipping position is set successfully or not.
     */
    public abstract boolean pushClip(int clipX, int clipY, int clipW, int clipH);

    /**
     * end the clipping that is set(pushed) most recently. 
     */
    public abstract void popClip();

    /**
     * draw the specified shape. In the case of polygon shape, the image is drawn according to the specified width and height.
     * 
     * @param shape A specified shape.
     * @param imgX The x-coordinate of the top-left corner of a imaginary rectangle.
     * @param imgY The y-coordinate of the top-left corner of a imaginary rectangle.
     * @param imgW The width of the imaginary rectangle.
     * @param imgH The height of the imaginary rectangle.
     * @param rotationAngle Image rotation angle according to the x axis.
     */
    public abstract void drawShape(IShape shape, int imgX, int imgY, int imgW, int imgH, float rotationAngle);

    /**
     * Draws a shape of a document view: the view is viewWidth by viewHeight, the shape goes into
     * the pixel rectangle at (x, y).
     */
    public abstract void drawShape(IShape shape, int viewWidth, int viewHeight, float x, float y, float width,
            float height, float zoom);

    /**
     * draws the filled interior portion of a rectangle with the current brush.
     * 
     * @param x x-coordinate
     * @param y y-coordinate
     * @param width width
     * @param height height
     */
    public abstract void fillRect(int x, int y, int width, int height);

    protected abstract void drawSimpleText(String text, int x, int y);

    protected abstract void drawSimpleTextPath(String text, int x, int y);

    /** draw a single text([2000년]or[1월]).
     *
     * @param text best render string
     * @param x start position of X
     * @param y start position of Y
     * @param runStringWidth real string width
     */
    public final void drawText(String text, int x, int y, float runStringWidth) {
        int baseline = evaluteBaseline(y);

        drawShadow(text, x, baseline);
        drawEmboss(text, x, baseline);
        drawEngrave(text, x, baseline);
        if(getAttr().isOutline()) {
            drawSimpleTextPath(text, x, baseline);
        }else {
            drawSimpleText(text, x, baseline);
        }
        drawStrikethrough(x, baseline, runStringWidth);
        drawDStrikethrough(x, baseline, runStringWidth);
    }

    public final void drawText(String text, float x, float y, float runStringWidth) {
        drawText(text, Math.round(x), Math.round(y), runStringWidth);
    }

    /**
     * Draws a run at a fractional position. Outside the default rendering mode (quick drawing)
     * the text goes without its shadow, emboss, engrave and outline effects.
     */
    public final void drawText(String text, float x, float y, float runStringWidth, boolean notDefaultMode) {
        int ix = Math.round(x), iy = Math.round(y);
        if (!notDefaultMode) {
            drawText(text, ix, iy, runStringWidth);
            return;
        }
        int baseline = evaluteBaseline(iy);
        drawSimpleText(text, ix, baseline);
        drawStrikethrough(ix, baseline, runStringWidth);
        drawDStrikethrough(ix, baseline, runStringWidth);
    }

    public final void drawText(char[] chars, int start, int length, float x, float y, float runStringWidth,
            boolean notDefaultMode) {
        drawText(new String(chars, start, length), x, y, runStringWidth, notDefaultMode);
    }

    private final int evaluteBaseline(int y) {
        int baseline = y;

        if (getAttr().isSuperscript()) {
            int baseAscent = getAttr().getFontMetricsIntForLineHeight().ascent;
            int ascent = getAttr().getFontMetricsInt().ascent;

            baseline += (-baseAscent + ascent);
        }
        else if (getAttr().isSubscript()) {
            Attr.FontMetricsInt metricsForLineHeight = getAttr().getFontMetricsIntForLineHeight();
            Attr.FontMetricsInt currentMetrics = getAttr().getFontMetricsInt();

            baseline += (metricsForLineHeight.descent + metricsForLineHeight.leading)
                        - (currentMetrics.descent + currentMetrics.leading);
        }

        return baseline;
    }

    private void drawStrikethrough(int x, int y, float runStringWidth) {
        if (getAttr().isStrikethrough()) {
            Attr.FontMetricsInt fontMetrics = getAttr().getFontMetricsInt();
            int totalHeight = fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading;

            int lineWidth =  Math.max(1, Math.round(totalHeight / 20f));
            float baselineToCenter = totalHeight / 2f;
            float baselineToLineTop = -fontMetrics.ascent + baselineToCenter;
            fillRect(x, Math.round(y + baselineToLineTop - (lineWidth / 2f)), Math.round(runStringWidth), lineWidth);
        }
    }

    private void drawDStrikethrough(int x, int y, float runStringWidth) {
        if (getAttr().isDStrikethrough()) {
            Attr.FontMetricsInt fontMetrics = getAttr().getFontMetricsInt();
            int totalHeight = fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading;

            int lineWidth = Math.max(1, Math.round(totalHeight / 20f));
            float baselineToCenter = totalHeight / 2f;
            float baselineToLineTop = -fontMetrics.ascent + baselineToCenter;
            int fisrtPosition = Math.round(y + baselineToLineTop - (lineWidth * 1.5f));

            fillRect(x, fisrtPosition, Math.round(runStringWidth), lineWidth);
            fillRect(x, fisrtPosition + (lineWidth * 2), Math.round(runStringWidth), lineWidth);
        }
    }

    private void drawShadow(String text, int x, int baseline) {
        if (getAttr().isShadow()) {
            int pos = Math.round(getAttr().getFontSize() / 15);
            int color = 0xffc0c0c0;

            drawShadow(text, x, baseline, color, pos);
        }
    }

    private void drawShadow(String text, int x, int baseline, int color, int pos) {
        Attr orgAttr = getAttr();
        Attr tempAttr = orgAttr.clone();
        tempAttr.setColor(color);

        setAttr(tempAttr);
        drawSimpleText(text, x + pos, baseline + pos);

        setAttr(orgAttr);
    }

    private void drawEmboss(String text, int x, int baseline) {
        if (getAttr().isEmboss()) {
            drawShadow(text, x, baseline, 0xff808080, 1);
        }
    }

    private void drawEngrave(String text, int x, int baseline) {
        if (getAttr().isEngrave()) {
            drawShadow(text, x, baseline, 0xff808080, -1);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // static method(s)
    ///////////////////////////////////////////////////////////////////////

    /**
     * return the tab stop width in the current position.
     *
     * @param horizontalTabStops tab position interval
     * @param curXInfoTwips current x position in the tab paragraph
     * @param leftIndentInfoTwips leftIndent(can be minus value) of the tab paragraph
     * @return tab stop width in the current position.
     */
    public static int getTabWidth(final int horizontalTabStops, int curXInfoTwips, final int leftIndentInfoTwips) {
        // get the tab width(pixel) to next tab stop.
        // depict likes below
        // |-----|-----|-----|-----|-----|-----|-----|-----|-----|-----|----
        // 0
        // |--------------------leftIndent-----------------------|
        // |--------------curXInfoTwips---------------------|

        int tabStopWidth = horizontalTabStops - (curXInfoTwips % horizontalTabStops);

        return tabStopWidth;
    }

    public static boolean isLineEndChar(char c) {
        return (c == '\n' || c == '\r' || c == '\u000b');
    }
}
