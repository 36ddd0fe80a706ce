/*
 * Turns chart format records for areas, lines, markers and fill effects into drawing calls on a
 * backend graphics object of type G. Palette indices become packed RGB ints through the palette,
 * and the automatic index becomes 0, which most paint paths treat as "paint nothing". The public
 * fill and draw methods choose between automatic, none, pattern, gradient and solid handling.
 * Strokes go to a ChartLineGraphics helper, while solid fills, gradients, shadows, text and
 * clipping go to abstract primitives. setGraphics must be called before painting so that this
 * object and its line helper target the same backend.
 */
package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.view.ctrl.data.AreaFormat;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;
import com.tf.cvchart.view.ctrl.util.MarkerStyle;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.format.Palette;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;

import lombok.Getter;

public abstract class ChartGraphics<G> {
    /**
     * Static, so one instance is shared by every ChartGraphics; it is built with a black
     * foreground and a white background.
     */
    public static final PatternFillEffect EMPTY_PATTERN = new PatternFillEffect(20, Color.BLACK, Color.WHITE);

    /**
     * Defaults to 1; in this class it is only read when forwarding to MarkerStyle.drawMarker.
     */
    private float zoomRatio = 1f;

    /**
     * Stays null until setGraphics is called.
     */
    @Getter
    private G graphics = null;
    /**
     * Created once in the constructor; setGraphics keeps its backend in step with this object's.
     */
    @Getter
    private ChartLineGraphics<G, ?> lineGraphics;

    protected CellFontMgr fontMgr;
    protected Palette palette;

    /**
     * createLineGraphics runs here, during superclass construction, so an override cannot rely on
     * subclass fields that are not yet initialized.
     */
    public ChartGraphics(CellFontMgr fontMgr, Palette palette) {
        this.fontMgr = fontMgr;
        this.palette = palette;

        this.lineGraphics = createLineGraphics();
    }

    public ChartGraphics(CVBook book) {
        this(book.getCellFontMgr(), book.getPalette());
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    /**
     * Both targets must change together, or strokes and fills would land on different backends.
     */
    public void setGraphics(G graphics) {
        this.graphics = graphics;
        this.lineGraphics.setGraphics(graphics);
    }

    /**
     * Narrows the index to a byte before the palette lookup and returns a packed RGB int; the 0
     * returned for the automatic index is tested by callers as a "no colour" sentinel.
     */
    private int getColorByIndex(int colorIdx) {
        // 57 is the automatic color index
        if (colorIdx == 57) {
            return 0;
        }

        return this.palette.getRGB((byte) colorIdx);
    }

    /**
     * Maps a cosine-like factor linearly onto 0.4*x+0.6 and clamps it to [0.3, 1]: 1 gives 1.0, 0
     * gives 0.6, and -1 gives 0.2, which is raised to 0.3.
     */
    private static double getBrightness(double brightNormal) {
        double brightness = 0.4 * brightNormal + 0.6;

        if (brightness > 1) {
            brightness = 1;
        }

        else if (brightness < 0.3) {
            brightness = 0.3;
        }

        return brightness;
    }

    /**
     * Scales each channel of the palette colour by getBrightness(cos) and truncates; for example,
     * red 200 at cos 0 becomes 120. The automatic result 0 is returned unscaled so it still reads
     * as "no colour".
     */
    private int getShadedColorByIndexAndCos(int colorIdx, double cos) {
        int rst = getColorByIndex(colorIdx);

        if (rst != 0) {
            double brightness = getBrightness(cos);

            int red = (int) (IntColorUtils.getRed(rst) * brightness);
            int green = (int) (IntColorUtils.getGreen(rst) * brightness);
            int blue = (int) (IntColorUtils.getBlue(rst) * brightness);

            rst = IntColorUtils.getRGB(red, green, blue);
        }

        return rst;
    }

    /**
     * Strokes need only one non-zero dimension, so a horizontal line with bounds 10x0 is
     * paintable, while fills need both; a null shape is never painted.
     */
    protected static boolean canPaint(Shape s, boolean enableLine) {
        if (s == null) {
            return false;
        }

        Rectangle bounds = s.getBounds();
        return enableLine ? bounds.width > 0 || bounds.height > 0 : bounds.width > 0 && bounds.height > 0;
    }

    /**
     * Keeps the origin and shrinks each side by one pixel, so a 100x50 frame at (0,0) becomes
     * 99x49.
     */
    private Rectangle getInnerFrame(Rectangle fBnd) {
        return new Rectangle(fBnd.x, fBnd.y, fBnd.width - 1, fBnd.height - 1);
    }

    /**
     * A null FrameDoc passes null records, which the helpers treat as automatic area and automatic
     * line; af must be non-null because its automatic colours are read.
     */
    public void drawFrame(Rectangle frame, FrameDoc fDoc, boolean inner, boolean fillIfLineNone, AreaFormat af) {
        drawFrame(frame, fDoc == null ? null : fDoc.getFrameAreaFormat(),
                fDoc == null ? null : fDoc.getFrameLineFormat(),
                fDoc == null ? null : fDoc.getFramePattern(), inner, fillIfLineNone, af);
    }

    private void drawFrame(Rectangle frame, AreaFormatRec frameAreaRec, LineFormatRec frameLineRec,
            FillEffectFormat fillFormat, boolean inner, boolean fillIfLineNone, AreaFormat af) {
        Rectangle bnds = null;
        int bgColor = getColorByIndex(af.getAutoColorIndex());

        if (inner) {
            bnds = getInnerFrame(frame);
        } else {
            bnds = frame;
        }

        // The background is filled before the outline is stroked, so the border ends up on top.
        fillWithBackground(bnds, fillIfLineNone, frameAreaRec, fillFormat, bgColor);
        drawShape(bnds, frameLineRec, af.getLineFormat());
    }

    /**
     * @param fillIfNone you can set if you want to draw white color for 'area-none' case
     * @param bgColor bg color for area-auto case
     */
    private void fillWithBackground(Shape s, boolean fillIfNone, AreaFormatRec frameArec,
            FillEffectFormat fillFormat, int bgColor) {
        // Automatic areas use the automatic colour, or white when there is none and fillIfNone is
        // set; explicit areas other than pattern none get the palette back colour as a base layer.
        if (isAreaAuto(frameArec)) {
            if (bgColor != 0) {
                fillShape(s, bgColor);
            } else if (bgColor == 0 && fillIfNone) {

                //in case of no patterns
                fillShape(s, 0xFFFFFFFF);
            }
        } else if (!isAreaPatternNone(frameArec)) {
            fillShape(s, getColorByIndex(frameArec.getBackColorIndex()));
        } else if (isAreaPatternNone(frameArec) && fillIfNone) {
            fillShape(s, 0xFFFFFFFF);
        }
        // This second pass repeats the automatic/none decision and adds the pattern, effect or
        // foreground colour over the base layer; it always uses a plain fill without shading.
        fill(s, fillIfNone, frameArec, fillFormat, bgColor, (byte) 0, false, 1d);
    }

    public void drawFrameLine(Rectangle frame, boolean inner, LineFormatRec lineFormat, LineFormat af) {
        Rectangle bnds = inner ? getInnerFrame(frame) : frame;
        drawShape(bnds, lineFormat, af);
    }

    /**
     * A missing record counts as automatic.
     */
    private boolean isLineAuto(LineFormatRec lineFormat) {
        return lineFormat == null || lineFormat.isLineAuto();
    }

    /**
     * Only an explicit, non-automatic record with line pattern 5 means "no line"; null never does.
     */
    private boolean isLineNone(LineFormatRec lineFormat) {
        return lineFormat != null && !lineFormat.isLineAuto()
                && lineFormat.getLinePattern() == 5;
    }

    /**
     * The automatic branch reads af and skips the stroke when the automatic colour resolves to 0.
     * The explicit branch strokes with the record's weight, pattern and colour, and af is never
     * touched there.
     */
    public void drawShape(Shape target, LineFormatRec lineFormat, LineFormat af) {
        if (canPaint(target, true)) {
            if (isLineAuto(lineFormat)) {
                int color = getColorByIndex(af.getAutoLineColorIndex());
                if (color != 0) {
                    lineGraphics.drawStroke(target, af.getAutoLineWeight(), af.getAutoLineType(), color);
                }
            } else if (!isLineNone(lineFormat)) {
                short weight = lineFormat.getLineWeight();
                short type = lineFormat.getLinePattern();
                int color = getColorByIndex(lineFormat.getLineColorIndex());

                lineGraphics.drawStroke(target, weight, type, color);
            }
        }
    }

    public void drawLine(Point2D src, Point2D dest, LineFormatRec lineFormat, LineFormat af) {
        drawLine(src.getX(), src.getY(), dest.getX(), dest.getY(), lineFormat, af);
    }

    /**
     * Unlike drawShape, this does no canPaint check and forwards an automatic colour even when it
     * resolved to 0.
     */
    public void drawLine(double srcX, double srcY, double destX, double destY, LineFormatRec lineFormat,
            LineFormat af) {
        if (isLineAuto(lineFormat)) {
            int color = getColorByIndex(af.getAutoLineColorIndex());
            lineGraphics.drawLine(srcX, srcY, destX, destY, af.getAutoLineWeight(), af.getAutoLineType(),
                    color);
        } else if (!isLineNone(lineFormat)) {
            short weight = lineFormat.getLineWeight();
            short type = lineFormat.getLinePattern();
            int color = getColorByIndex(lineFormat.getLineColorIndex());

            lineGraphics.drawLine(srcX, srcY, destX, destY, weight, type, color);
        }
    }

    /**
     * Here bgColor is a palette index that is resolved before delegating; gradient type 0 selects
     * a flat fill.
     */
    public void fill(Shape target, AreaFormatRec areaFormat, FillEffectFormat fillFormat, int bgColor) {
        fill(target, false, areaFormat, fillFormat, getColorByIndex(bgColor), (byte) 0,
                false, 1d);
    }

    public void fill(Shape target, AreaFormatRec areaFormat, FillEffectFormat fillFormat, int bgColor,
            byte gradientType) {
        fill(target, false, areaFormat, fillFormat, getColorByIndex(bgColor), gradientType, false, 1d);
    }

    /**
     * The shaded background colour and cos are both forwarded, so the foreground colour and any
     * fill effect get the same brightness factor.
     */
    public void fillShaded(Shape target, AreaFormatRec areaFormat, FillEffectFormat fillFormat, int bgColorIdx,
            double cos) {
        fill(target, false, areaFormat, fillFormat, getShadedColorByIndexAndCos(bgColorIdx, cos),
                (byte) 0, true, cos);
    }

    /**
     * <p>You can set null AreFormat if you want to fill this Shape with background color(or pattern).</p>
     */
    private void fill(Shape target, boolean bFillIfNone, AreaFormatRec aFormat, FillEffectFormat fillFormat,
            int bgColor, byte gradientType, boolean shaded, double cos) {
        // Fills require both dimensions to be non-zero.
        if (canPaint(target, false)) {
            // For automatic areas, gradient type 1 gives a radial fill from the background to a
            // colour three steps darker, and types 2 and 3 give a linear fill to the default
            // darker colour.
            if (isAreaAuto(aFormat)) {
                if (isGradientBubble(gradientType)) {
                    fillGradient(target, bgColor, IntColorUtils.getDarkerColor(bgColor, 3), gradientType,
                            true);
                } else if (isGradientCircular(gradientType)) {
                    fillGradient(target, bgColor, IntColorUtils.getDarkerColor(bgColor), gradientType, false);
                } else {
                    if (bgColor != 0) {
                        fillShape(target, bgColor);
                    } else if (bgColor == 0 && bFillIfNone) {

                        //in case of no patterns
                        fillShape(target, 0xFFFFFFFF);
                    }
                }
            } else if (isAreaPatternNone(aFormat)) {
                if (bFillIfNone) {
                    fillShape(target, 0xFFFFFFFF);
                }
            } else if (hasFillPattern(aFormat, fillFormat)) {
                fillEffect(target, fillFormat, cos);
            } else if (aFormat.getForeColorIndex() != 57) {
                int color = shaded ? getShadedColorByIndexAndCos(aFormat.getForeColorIndex(), cos)
                        : getColorByIndex(aFormat.getForeColorIndex());
                if (isGradientBubble(gradientType)) {
                    fillGradient(target, color, IntColorUtils.getDarkerColor(color, 4), gradientType, true);
                } else if (isGradientCircular(gradientType)) {
                    fillGradient(target, color, IntColorUtils.getDarkerColor(color, 2), gradientType, false);
                } else {
                    fillShape(target, color);
                }
            }
        }
    }

    /**
     * Rewrites the effect's colours in place for this paint and afterwards restores the values
     * captured beforehand, so the record looks unchanged to later calls.
     */
    public void fillEffect(Shape target, FillEffectFormat fillFormat, double cos) {
        if (fillFormat != null && canPaint(target, false)) {
            FillFormat fillFormat2 = fillFormat.getShape().getFillFormat();
            int color = fillFormat2.getColor().getValue();
            int color2 = fillFormat2.getSecondColor().getValue();

            // Colour values beyond the default palette range are passed through getAutoColor.
            if (color > ColorValues.DEFAULT_PALETTE.length - 1) {
                fillFormat2.getColor().setValue(getAutoColor(color));
            }

            // Shading is applied only below cos 1, and only when the first colour's type is 0;
            // that single type check also decides whether the second colour is shaded.
            if (cos < 1 && fillFormat2.getColor().getType() == 0) {
                fillFormat2.getColor().setValue(getShadedColorValue(color, cos));
                fillFormat2.getSecondColor().setValue(getShadedColorValue(color2, cos));
            }

            fillEffect(target, fillFormat);

            fillFormat2.getColor().setValue(color);
            fillFormat2.getSecondColor().setValue(color2);
        }
    }

    protected abstract void fillEffect(Shape target, FillEffectFormat fillFormat);

    /**
     * Pattern 0 means none; a null record is never treated as none.
     */
    private static boolean isAreaPatternNone(AreaFormatRec areaFormat) {
        return areaFormat != null && areaFormat.getPattern() == 0;
    }

    /**
     * The caller must pass a non-null areaFormat.
     */
    private static boolean hasFillPattern(AreaFormatRec areaFormat, FillEffectFormat fillFormat) {
        return areaFormat.getPattern() != 1 || fillFormat != null;
    }

    private static boolean isGradientCircular(byte gradientType) {
        return gradientType == 2
                || gradientType == 3;
    }

    private static boolean isGradientBubble(byte gradientType) {
        return gradientType == 1;
    }

    private static boolean isAreaAuto(AreaFormatRec areaFormat) {
        return areaFormat == null || areaFormat.isAutomaticFormat();
    }

    /**
     * Scales the first three extracted components by getBrightness(cos) and repacks them with
     * component 0 in the high byte and no alpha bits; components {128,128,128} at cos 0 become 76
     * each, giving 0x4C4C4C.
     */
    private static int getShadedColorValue(int colorValue, double cos) {
        int[] rgbChannels = MSOColor.extractComponents(colorValue);
        double brightness = getBrightness(cos);

        for (int i = 0; i < 3; i++) {
            rgbChannels[i] = (int) (rgbChannels[i] * brightness);
        }

        int rst = (rgbChannels[0] << 16) + (rgbChannels[1] << 8);
        rst += (rgbChannels[2] << 0);
        return rst;
    }

    /**
     * Only 78 is remapped, to 65; every other value passes through unchanged.
     */
    private static int getAutoColor(int color) {
        if (color == 78) {
            return 65;
        }

        return color;
    }

    /**
     * @param gradientRoundExpand
     *          <b>true: when you want a gradient effect which expands circular</b>
     *          <b>false: normal gradient effect</b>
     */
    private void fillGradient(Shape target, int c1, int c2, byte gradientType,
            boolean gradientRoundExpand) {
        // The radial case centres on the bounds and uses half the longer side as the radius, so
        // 80x40 at (0,0) gives centre (40,20) and radius 40.
        Rectangle tb = target.getBounds();

        if (gradientRoundExpand) {
            int centerX = tb.x + (tb.width >> 1);
            int centerY = tb.y + (tb.height >> 1);
            int width = (tb.width > tb.height ? tb.width : tb.height) >> 1;
            fillRadialGradient(target, centerX, centerY, width, c1, c2);
        } else {
            Point2D.Float src = calcGradientPoint2D(tb, gradientType, true);
            Point2D.Float dest = calcGradientPoint2D(tb, gradientType, false);
            fillLinearGradient(target, src.x, src.y, c1, dest.x, dest.y, c2);
        }
    }

    protected abstract void fillLinearGradient(Shape target, float srcX, float srcY, int srcColor,
            float destX, float destY, int destColor);

    protected abstract void fillRadialGradient(Shape target, float x, float y, float radius, int innerColor,
            int outerColor);

    /**
     * Type 1 runs from the upper-left quarter point to the bottom-right corner. Type 2 runs right
     * to left at a quarter of the height, so 100x40 at (0,0) gives (100,10) to (0,10). Type 3 runs
     * bottom to top at a quarter of the width. Any other type yields null.
     */
    private static Point2D.Float calcGradientPoint2D(Rectangle tb, byte gradientType, boolean src) {
        Point2D.Float rst = null;

        if (gradientType == 1) {
            rst = src ? new Point2D.Float(tb.x + (tb.width >> 2), tb.y + (tb.height >> 2))
                    : new Point2D.Float(tb.x + tb.width, tb.y + tb.height);
        } else if (gradientType == 2) {
            rst = src ? new Point2D.Float(tb.x + tb.width, tb.y + (tb.height >> 2))
                    : new Point2D.Float(tb.x, tb.y + (tb.height >> 2));
        } else if (gradientType == 3) {
            rst = src ? new Point2D.Float(tb.x + (tb.width >> 2), tb.y + tb.height)
                    : new Point2D.Float(tb.x + (tb.width >> 2), tb.y);
        }

        return rst;
    }

    public void fillAndDraw(Shape target, LineFormatRec lineFormat, AreaFormatRec areaFormat,
            FillEffectFormat fillFormat, LineFormat af, int bgColor) {
        fillAndDraw(target, lineFormat, areaFormat, fillFormat, af, bgColor, (byte) 0);
    }

    /**
     * bgColor is a palette index; the fill happens before the outline so the outline stays
     * visible.
     */
    public void fillAndDraw(Shape target, LineFormatRec lineFormat, AreaFormatRec areaFormat,
            FillEffectFormat fillFormat, LineFormat af, int bgColor, byte gradientType) {
        fill(target, areaFormat, fillFormat, bgColor, gradientType);

        drawShape(target, lineFormat, af);
    }

    /**
     * A null or automatic-colour marker record takes size, type and colours from af and always
     * shows both colours; otherwise the record supplies them together with its hide-foreground and
     * hide-background flags.
     */
    public void drawMarker(Point2D pixelCoord, boolean highlight, MarkerFormatRec markerFormat,
            MarkerFormat af) {
        Point2D.Double point = new Point2D.Double(pixelCoord.getX(), pixelCoord.getY());

        if (isMarkerAutoColor(markerFormat)) {
            MarkerStyle.drawMarker(this, point, af.getMarkerSize(), (byte) af.getMarkerType(),
                    getColorByIndex(af.getForeColorIndex()), getColorByIndex(af.getBackColorIndex()),
                    highlight, getZoomRatio(), false, false);
        } else {
            byte markerType = (byte) markerFormat.getMarkerType();

            MarkerStyle.drawMarker(this, point, markerFormat.getMarkerSize(), markerType,
                    getColorByIndex(markerFormat.getForeColorIndex()),
                    getColorByIndex(markerFormat.getBackColorIndex()), highlight, getZoomRatio(),
                    markerFormat.isNotShowForeColor(), markerFormat.isNotShowBackColor());
        }
    }

    private boolean isMarkerAutoColor(MarkerFormatRec mf) {
        return mf == null || mf.isMarkerAutoColor();
    }

    public CellFont getFont(int fid) {
        // The id must map to a CellFont, or the cast fails.
        return (CellFont) fontMgr.get(fid);
    }

    public float getFontSize(int fid) {
        return getFont(fid).getSize();
    }

    public int getDisplayStringWidth(int fid, String dispStr) {
        return getStringWidth(fid, dispStr);
    }

    /**
     * Rounds the double variant to the nearest int; the ignoreWidth argument it passes is not read
     * by that variant.
     */
    public int getStringHeight(String onlyOneStr, int fid, boolean ignoreMltline) {
        return (int) Math.round(getStringHeight(onlyOneStr, fid, false, ignoreMltline));
    }

    /**
     * Starts from one font height. When ignoreMltline is true and the string is non-null, it
     * multiplies by one plus the number of newline characters, so "a\nb\nc" gives three heights;
     * otherwise one line is assumed.
     */
    public double getStringHeight(String displayStr, int fid, boolean ignoreWidth, boolean ignoreMltline) {
        double rst = getFontHeight(getFont(fid));

        if (ignoreMltline && displayStr != null) {
            int len = displayStr.length();
            int lineCnt = 1;
            for (int i = 0; i < len; i++) {
                if (displayStr.charAt(i) == '\n') {
                    lineCnt++;
                }
            }
            rst *= lineCnt;
        }

        return rst;
    }

    public void fillBlackShadow(Shape target, AreaFormatRec areaFormat, LineFormatRec lineFormat,
            FillEffectFormat fillFormat) {
        // An opaque black shadow is drawn when the area is not pattern none (null counts as not
        // none) or an effect exists, and otherwise when the line is not none.
        if (canPaint(target, false)) {
            if (!isAreaPatternNone(areaFormat) || fillFormat != null) {
                fillShadow(target, 0xFF000000);
            } else if (!isLineNone(lineFormat)) {
                fillShadow(target, 0xFF000000);
            }
        }
    }

    /**
     * Offsets the shape by (3,3) and subtracts the original, so only the visible sliver is filled;
     * a 10x10 square yields an L-shaped band 3 pixels wide.
     */
    public void fillShadow(Shape target, int colorValue) {
        AffineTransform trans = AffineTransform.getTranslateInstance(3, 3);
        Shape shadowShape = trans.createTransformedShape(target);
        Area area = new Area(shadowShape);
        area.subtract(new Area(target));
        fillShape(area, colorValue);
    }

    public void drawBlackShadow(Shape target) {
        drawShadow(target, 0xFF000000);
    }

    /**
     * Strokes the offset outline directly, without subtracting the original.
     */
    private void drawShadow(Shape target, int lineColorValue) {
        AffineTransform trans = AffineTransform.getTranslateInstance(3, 3);
        Shape shadowShape = trans.createTransformedShape(target);
        drawShape(shadowShape, lineColorValue);
    }

    public void fillShadowInPie(Shape target) {
        fillAlphaShadow(target, 127);
    }

    /**
     * Runs only when the area pattern is not none. Types 0 and 1 always use alpha 102; type 2 only
     * without major gridlines; type 3 only with them; type 4 uses 102 on white charts and
     * otherwise 0xFF; type 5 uses 63 only on non-white charts; other types draw nothing.
     */
    public void fill3DShadow(Shape target, AreaFormatRec areaFormat, byte gradientType, boolean whiteChart,
            boolean majorGridLineNone) {
        if (canFill3DShadow(gradientType, areaFormat)) {
            switch (gradientType) {
                case 0:
                case 1:
                    fillAlphaShadow(target, 102);
                    break;
                case 2:
                    if (majorGridLineNone) {
                        fillAlphaShadow(target, 102);
                    }
                    break;
                case 3:
                    if (!majorGridLineNone) {
                        fillAlphaShadow(target, 102);
                    }
                    break;
                case 4:
                    if (whiteChart) {
                        fillAlphaShadow(target, 102);
                    } else {
                        fillAlphaShadow(target, 0xFF);
                    }
                    break;
                case 5:
                    if (!whiteChart) {
                        fillAlphaShadow(target, 63);
                    }
                    break;
            }
        }
    }

    /**
     * <p>
     * Shadows are skipped only when the area pattern is none.
     * </p>
     */
    private boolean canFill3DShadow(byte ft, AreaFormatRec af) {
        return !isAreaPatternNone(af);
    }

    // implemented by sub-classes
    public abstract void drawText(ChartTextPaintInfo cpi, Rectangle dBnd);

    public abstract int getStringWidth(int fid, String displayStr);

    protected abstract float getFontHeight(CellFont font);

    public abstract FontMetrics getFontMetrics(int fid);

    public abstract void fillEmptyPattern(Shape s);

    /**
     * colorValue is a packed colour such as getColorByIndex returns or a literal like 0xFF000000,
     * not a palette index.
     */
    public abstract void drawShape(Shape path, int colorValue);

    public abstract void fillShape(Shape path, int colorValue);

    /**
     * Alpha values passed from this class range from 63 to 255.
     */
    public abstract void fillAlphaShadow(Shape target, int alpha);

    public abstract void clipRect(int x, int y, int w, int h);

    public abstract void translate(int dx, int dy);

    public abstract void saveClip();

    public abstract void restoreClip();

    //-----------------------------FONT METRICS-------------------------------

    public abstract static class FontMetrics {
        public abstract float getAscent();
    }

    public abstract ChartLineGraphics<G, ?> createLineGraphics();
}
