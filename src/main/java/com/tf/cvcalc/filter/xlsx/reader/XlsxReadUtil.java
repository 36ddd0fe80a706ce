/*
 * Turns attribute strings and DrawingML objects read from an XLSX package into the workbook's
 * internal values: auto-filter operator codes, pattern, border and alignment codes, palette
 * indexes, cell fonts and shape rectangles. Cell color attributes resolve to a palette index in
 * getColorIndex, through theme plus tint, rgb text, the auto flag or an indexed value. DrawingML
 * fills and text run properties go through getColorIndexByFillProperty, which uses
 * generateColorObject to reach an RGB color. Shape fill, line and shadow formats holding type 8
 * colors are copied, rewritten to RGB through getMSORGBColor and set back on each shape, recursing
 * into groups.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Iterator;

import org.xml.sax.Attributes;

public class XlsxReadUtil implements ColorValues {
    public static float ADD_COLWIDTH = 0.625f;
    /**
     * One static instance used by getColorIndex to translate indexed attribute values.
     */
    private static FormatManager formatManager = new FormatManager(false);

    public XlsxReadUtil() {
        super();
    }

    /**
     * Maps a filter operator attribute to a byte code; a null operator gives 2, and any string not
     * listed here, including "equal", gives -1.
     */
    public static byte getAutoFilterCondition(String op) {
        if (op == null)
            return (byte) 2;
        else if (op.equals("notEqual"))
            return (byte) 5;
        else if (op.equals("greaterThan"))
            return (byte) 4;
        else if (op.equals("greaterThanOrEqual"))
            return (byte) 6;
        else if (op.equals("lessThan"))
            return (byte) 1;
        else if (op.equals("lessThanOrEqual"))
            return (byte) 3;
        return (byte) -1;
    }

    /**
     * Exact, case-sensitive match: "TRUE" or "0" give false, and a null value throws
     * NullPointerException.
     */
    public static boolean isTrue(String value) {
        return value.equals("1") || value.equals("true");
    }

    /**
     * Attributes are checked in a fixed priority, theme, then rgb, then auto, then indexed; the
     * first one present decides the result, and -1 is returned when none of them is present.
     */
    public static byte getColorIndex(Attributes attrs, CVBook book) {
        byte index = -1;
        String themeIndex = attrs.getValue("theme");
        book.getCellFontMgr();
        if (themeIndex != null) {
            String tint = attrs.getValue("tint");
            if (tint == null) {
                // Without a tint, the theme slot maps straight to a palette index with a tint of
                // 0.0.
                index = Theme.get(book.getPalette(), Integer.parseInt(themeIndex), 0.0);
            } else {
                // With a tint, this index only supplies the base RGB; the tint is applied below
                // through a color context and the result is looked up in the palette again.
                index = Theme.get(book.getPalette(), Integer.parseInt(themeIndex), Double
                        .parseDouble(tint));
                Color color = new Color(book.getPalette().getRGB(index), true);
                MSOColorContext colorContext = new MSOColorContext();
                colorContext.setInputColor(new MSOColor(color));
                float tintFloat = Float.parseFloat(tint);
                // A positive tint lightens and a negative one darkens: tint 0.4 becomes a tint
                // operation of 0.6, tint -0.25 a shade operation of 0.75, and 0 adds no operation,
                // so the base color is kept.
                if (tintFloat > 0) {
                    colorContext.addColorOperation(ColorOperationGenerator.createTint(1.0F - tintFloat));
                } else if (tintFloat < 0) {
                    colorContext.addColorOperation(ColorOperationGenerator.createShade(1.0F + tintFloat));
                }

                color = colorContext.getResultMSOColor().toRGBColor(null);
                index = book.getPalette().getIndex(color);
            }
        } else {
            String rgb = attrs.getValue("rgb");
            if (rgb != null) {
                // The first two characters are dropped, so an ARGB value such as "FF1F497D" is
                // read as "1F497D" and its alpha is ignored.
                Color color = getColor(rgb.substring(2));
                index = book.getPalette().getIndex(color);
            } else {
                // Only the presence of the auto attribute matters, not its value.
                if (attrs.getValue("auto") != null)
                    index = 56;
                else {
                    String indexedStr = attrs.getValue("indexed");
                    if (indexedStr != null) {
                        int indexedInt = Integer.parseInt(indexedStr);
                        index = formatManager.getColorIndex(indexedInt);
                    }
                }
            }
        }
        return index;
    }

    /**
     * A three-character string reads each digit as its own component in the range 0 to 15, so
     * "F80" gives (15, 8, 0); any other length reads the first six characters as two-digit pairs,
     * and shorter strings throw StringIndexOutOfBoundsException.
     */
    public static Color getColor(String value) {
        int r, g, b;
        if (value.length() == 3) {
            r = Integer.parseInt(value.substring(0, 1), 16);
            g = Integer.parseInt(value.substring(1, 2), 16);
            b = Integer.parseInt(value.substring(2, 3), 16);
        } else {
            r = Math.min(255, Integer.parseInt(value.substring(0, 2), 16));
            g = Math.min(255, Integer.parseInt(value.substring(2, 4), 16));
            b = Math.min(255, Integer.parseInt(value.substring(4, 6), 16));
        }
        return new Color(r, g, b);
    }

    /**
     * Unknown pattern names give -1; a null value throws NullPointerException.
     */
    public static byte getPatternType(String value) {
        byte patternType = -1;
        if (value.equals("none"))
            patternType = 0;
        else if (value.equals("solid"))
            patternType = 1;
        else if (value.equals("darkGray"))
            patternType = 19;
        else if (value.equals("mediumGray"))
            patternType = 3;
        else if (value.equals("lightGray"))
            patternType = 26;
        else if (value.equals("gray125"))
            patternType = 18;
        else if (value.equals("gray0625"))
            patternType = 10;
        else if (value.equals("darkHorizontal"))
            patternType = 45;
        else if (value.equals("darkVertical"))
            patternType = 37;
        else if (value.equals("darkDown"))
            patternType = 20;
        else if (value.equals("darkUp"))
            patternType = 28;
        else if (value.equals("darkGrid"))
            patternType = 25;
        else if (value.equals("darkTrellis"))
            patternType = 40;
        else if (value.equals("lightHorizontal"))
            patternType = 13;
        else if (value.equals("lightVertical"))
            patternType = 5;
        else if (value.equals("lightDown"))
            patternType = 4;
        else if (value.equals("lightUp"))
            patternType = 12;
        else if (value.equals("lightGrid"))
            patternType = 9;
        else if (value.equals("lightTrellis"))
            patternType = 34;
        return patternType;
    }

    /**
     * Unknown styles, including "none", give 0; a null value throws NullPointerException.
     */
    public static byte getBorderIndex(String value) {
        byte index = 0;
        if (value.equals("hair"))
            index = 17;
        else if (value.equals("dotted"))
            index = 25;
        else if (value.equals("dashDotDot"))
            index = 57;
        else if (value.equals("dashDot"))
            index = 49;
        else if (value.equals("dashed"))
            index = 33;
        else if (value.equals("thin"))
            index = 1;
        else if (value.equals("mediumDashDotDot"))
            index = 58;
        else if (value.equals("slantDashDot"))
            index = 66;
        else if (value.equals("mediumDashDot"))
            index = 50;
        else if (value.equals("mediumDashed"))
            index = 42;
        else if (value.equals("medium"))
            index = 2;
        else if (value.equals("thick"))
            index = 3;
        else if (value.equals("double"))
            index = 10;
        return index;
    }

    /**
     * "general" gives 0 for both axes, and so does vertical "top", so the two can't be told apart
     * from the result; unknown names give -1.
     */
    public static int getAlignmentValue(String valueStr, boolean isHorizon) {
        int value = -1;
        if (valueStr.equals("general"))
            value = 0;
        else {
            // Horizontal codes are single bits from 2^23 up to 2^29 and vertical ones from 2^19 up
            // to 2^22, so the two sets never share a bit.
            if (isHorizon) {
                if (valueStr.equals("left"))
                    value = 8388608;
                else if (valueStr.equals("center"))
                    value = 16777216;
                else if (valueStr.equals("right"))
                    value = 33554432;
                else if (valueStr.equals("fill"))
                    value = 67108864;
                else if (valueStr.equals("justify"))
                    value = 134217728;
                else if (valueStr.equals("centerContinuous"))
                    value = 268435456;
                else if (valueStr.equals("distributed"))
                    value = 536870912;
            } else {
                if (valueStr.equals("top"))
                    value = 0;
                else if (valueStr.equals("center"))
                    value = 524288;
                else if (valueStr.equals("bottom"))
                    value = 1048576;
                else if (valueStr.equals("justify"))
                    value = 2097152;
                else if (valueStr.equals("distributed"))
                    value = 4194304;

            }
        }
        return value;
    }

    /**
     * Chooses a palette index from the fill kind: no fill gives 57, a solid fill converts its one
     * color, a gradient uses only its first stop, and any other object, including null, falls back
     * to the palette entry for black.
     */
    public static byte getColorIndexByFillProperty(Object drawingMLFillProperty, CVSheet cvSheet,
            IDrawingMLSchemeColorGetter schemeColorGetter) {
        byte index = 0;

        if (drawingMLFillProperty instanceof DrawingMLCTNoFillProperties) {
            index = 57;
        } else if (drawingMLFillProperty instanceof DrawingMLCTSolidColorFillProperties) {
            // The solid fill's single color object is wrapped in a color choice so that
            // DrawingMLThemeUtil can turn it into a color context.
            DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
            Object obj = ((DrawingMLCTSolidColorFillProperties) drawingMLFillProperty).getObject();
            if (obj instanceof DrawingMLCTScRgbColor)
                egColorChoice.setScrgbClr((DrawingMLCTScRgbColor) obj);
            else if (obj instanceof DrawingMLCTSRgbColor)
                egColorChoice.setSrgbClr((DrawingMLCTSRgbColor) obj);
            else if (obj instanceof DrawingMLCTHslColor)
                egColorChoice.setHslClr((DrawingMLCTHslColor) obj);
            else if (obj instanceof DrawingMLCTSystemColor)
                egColorChoice.setSysClr((DrawingMLCTSystemColor) obj);
            else if (obj instanceof DrawingMLCTSchemeColor)
                egColorChoice.setSchemeClr((DrawingMLCTSchemeColor) obj);
            else if (obj instanceof DrawingMLCTPresetColor)
                egColorChoice.setPrstClr((DrawingMLCTPresetColor) obj);
            else
                return cvSheet.getBook().getPalette().getIndex(Color.black);

            // DrawingMLEGColorChoice -> MSOColorContext
            MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(egColorChoice, schemeColorGetter);

            // A null color, from a null context or from a color type that generateColorObject
            // doesn't handle, falls back to black.
            Color color = generateColorObject(msoColorContext, cvSheet);
            if (color == null)
                index = cvSheet.getBook().getPalette().getIndex(Color.black);
            else
                index = cvSheet.getBook().getPalette().getIndex(color);
        } else if (drawingMLFillProperty instanceof DrawingMLCTGradientFillProperties) {
            DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties) drawingMLFillProperty;
            if (gradientFill.getGsLst() != null) {
                // Only the first gradient stop is read; a missing or empty stop list reaches the
                // black fallback below.
                Iterator<DrawingMLCTGradientStop> iter = gradientFill.getGsLst().getGss();
                if (iter.hasNext()) {
                    DrawingMLCTGradientStop gradientStop = iter.next();
                    DrawingMLEGColorChoice egColorChoice = gradientStop.getEGColorChoice();
                    MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(egColorChoice,
                            schemeColorGetter);
                    Color color = generateColorObject(msoColorContext, cvSheet);
                    if (color == null)
                        index = cvSheet.getBook().getPalette().getIndex(Color.black);
                    else
                        index = cvSheet.getBook().getPalette().getIndex(color);
                    return index;
                }
            }
            index = cvSheet.getBook().getPalette().getIndex(Color.black);
        } else {
            index = cvSheet.getBook().getPalette().getIndex(Color.black);
        }

        return index;
    }

    /**
     * Types 0 and 4 convert directly to RGB; type 8 is first resolved against the parent container
     * and its operations are reapplied; any other type, or a null context, gives null.
     */
    public static Color generateColorObject(MSOColorContext colorContext, IDrawingContainer parent) {
        if (colorContext == null)
            return null;
        MSOColor msoColor = colorContext.getResultMSOColor();
        if (msoColor.getType() == 8) {
            // The context's input color is replaced, so the caller's context is changed and its
            // color operations now act on the resolved RGB value.
            colorContext.setInputColor(XlsxReadUtil.getMSORGBColor(msoColor, parent));
            return colorContext.getResultMSOColor().toRGBColor(null);
        } else if (msoColor.getType() == 0 || msoColor.getType() == 4) {
            return colorContext.getResultMSOColor().toRGBColor(null);
        } else
            return null;
    }

    /**
     * Builds a font from one text run, taking each property from the run when set and otherwise
     * from baseFont or the two default flags.
     */
    public static CellFont getFontFromTextProperties(CVSheet cvSheet,
            DrawingMLCTTextCharacterProperties textCharacterProperties, IDrawingMLSchemeColorGetter schemeColorGetter,
            CellFont baseFont, boolean defaultBold, boolean defaultSize) {

        String lang = textCharacterProperties.getLang() != null ? textCharacterProperties.getLang() : null;
        byte colorIndex;
        String familyName;
        boolean strike;
        byte family;
        byte charset;
        boolean bold;
        float height;
        boolean italic;
        byte underline;

        // Color
        if (textCharacterProperties.getEGFillProperties() != null) {
            // The run's own fill decides the color index; without a fill the base font's color is
            // kept.
            Object obj = textCharacterProperties.getEGFillProperties().getObject();
            colorIndex = XlsxReadUtil.getColorIndexByFillProperty(obj, cvSheet, schemeColorGetter);
        } else
            colorIndex = baseFont.getFontColor();

        // Font Family Name
        if (textCharacterProperties.getCs() != null)
            familyName = textCharacterProperties.getCs().getTypeface();
        else if (textCharacterProperties.getEa() != null)
            familyName = textCharacterProperties.getEa().getTypeface();
        else if (textCharacterProperties.getLatin() != null)
            familyName = textCharacterProperties.getLatin().getTypeface();
        else
            familyName = null;

        // Typefaces are tried in the order cs, ea, latin, and the base font's name is used only
        // when none is present.
        familyName = (familyName == null) ? baseFont.getName() : familyName;

        // Strike
        strike = (textCharacterProperties.getStrike() != null && (textCharacterProperties.getStrike().compareTo(
                "noStrike") != 0));

        // Family
        if (textCharacterProperties.getLatin() != null && textCharacterProperties.getLatin().getPitchFamily() != null)
            family = textCharacterProperties.getLatin().getPitchFamily().byteValue();
        else
            family = baseFont.getFamily();

        // The charset is always 0, whatever the run says.
        charset = (byte) 0;

        // Bold
        bold = (textCharacterProperties.getB() != null) ? textCharacterProperties.getB() : (defaultBold || defaultSize);

        // Size
        height = (textCharacterProperties.getSz() != null && textCharacterProperties.getSz().getValue() != null) ? ((textCharacterProperties
                .getSz().getValue()).intValue() / 100f)
                : (defaultBold ? 18 : 10);

        // Italic
        italic = (textCharacterProperties.getI() == null) ? false : textCharacterProperties.getI();

        // Underline
        underline = textCharacterProperties.getU() != null ? (textCharacterProperties.getU().compareTo("none") == 0) ? (byte) 0
                : (textCharacterProperties.getU().compareTo("dbl") == 0 || textCharacterProperties.getU().compareTo(
                        "wavyDbl") == 0) ? (byte) 2 : (byte) 1
                : (byte) 0;

        String realFontName = familyName;

        return new CellFont(realFontName, height, colorIndex, bold, italic, underline, strike, charset, family);
    }

    public static short getFillEffectPatternIndex(TFPicture img) {

        return (short) PatternFillEffect.getPatternIndexFromImage(img);
    }

    // Converts the scheme colors of the shapes to RGB colors.
    public static void convertShapesSchemeColorToRGB(IShapeList shapeList) {
        // Only top-level shapes are visited here; shapes inside groups are reached by the
        // recursion in convertSchemeColorToRGB.
        for (int i = 0; i < shapeList.size(); i++) {
            XlsxReadUtil.convertSchemeColorToRGB(shapeList.get(i));
        }
    }

    /**
     * Groups are walked child by child, host control shapes are left untouched, and every other
     * shape gets its fill, line and shadow formats checked separately.
     */
    public static void convertSchemeColorToRGB(IShape shape) {
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) shape;
            for (int i = 0; i < groupShape.countChildren(); i++) {
                convertSchemeColorToRGB(groupShape.getChild(i));
            }
        } else if (!(shape instanceof CVHostControlShape)) {

            if (hasFillSchemeColor(shape.getFillFormat())) {
                // The format is copied into a new object and set on the shape afterwards, instead
                // of the colors being changed in the shape's current format.
                FillFormat fillFormat = new FillFormat(false);
                Format.copyFormat(shape.getFillFormat(), fillFormat);
                if (fillFormat.getColor().getType() == 8)
                    fillFormat.setColor(getMSORGBColor(fillFormat.getColor(), shape));
                if (fillFormat.getSecondColor().getType() == 8)
                    fillFormat.setSecondColor(getMSORGBColor(fillFormat.getSecondColor(), shape));

                // Gradient stops of type 8 are replaced by new elements that keep their position
                // and carry the resolved RGB color.
                GradientColorElement[] gradientColors = fillFormat.getGradientColors();
                if (gradientColors != null) {
                    for (int i = 0; i < gradientColors.length; i++) {
                        GradientColorElement gradientColorElement = gradientColors[i];
                        MSOColor gradientColor = gradientColorElement.getColor();
                        if (gradientColor.getType() == 8)
                            gradientColors[i] = new GradientColorElement(getMSORGBColor(gradientColor, shape),
                                    gradientColorElement.getPostion());
                    }
                }

                shape.setFillFormat(fillFormat);
            }

            if (hasLineSchemeColor(shape.getLineFormat())) {
                LineFormat lineFormat = new LineFormat(false);
                Format.copyFormat(shape.getLineFormat(), lineFormat);
                if (lineFormat.getColor().getType() == 8)
                    lineFormat.setColor(getMSORGBColor(lineFormat.getColor(), shape));
                if (lineFormat.getSecondColor().getType() == 8)
                    lineFormat.setSecondColor(getMSORGBColor(lineFormat.getSecondColor(), shape));
                shape.setLineFormat(lineFormat);
            }

            if (hasShadowSchemeColor(shape.getShadowFormat())) {
                ShadowFormat shadowFormat = new ShadowFormat(false);
                Format.copyFormat(shape.getShadowFormat(), shadowFormat);
                if (shadowFormat.getColor().getType() == 8)
                    shadowFormat.setColor(getMSORGBColor(shadowFormat.getColor(), shape));
                if (shadowFormat.getSecondColor().getType() == 8)
                    shadowFormat.setSecondColor(getMSORGBColor(shadowFormat.getSecondColor(), shape));
                shape.setShadowFormat(shadowFormat);
            }
        }
    }

    /**
     * Resolves the color against the container that holds the shape.
     */
    public static MSOColor getMSORGBColor(MSOColor color, IShape shape) {
        return getMSORGBColor(color, shape.getContainer());
    }

    /**
     * A type 8 color below 4 has its value remapped in place, so the passed object is modified
     * before being turned into a new RGB color; colors of other types come back as the same
     * object.
     */
    public static MSOColor getMSORGBColor(MSOColor color, IDrawingContainer parent) {
        if (color.getType() == 8) {
            int index = color.getValue();
            if (index < 4)
                color.setValue(XlsxReadUtil.convertSchemeIndex(index));

            return new MSOColor(color.toRGBColor(parent, 255));
        }
        return color;
    }

    // Remaps the first four scheme color indices; others are kept.
    private static int convertSchemeIndex(int index) {
        switch (index) {
        case 0:
            return 13;
        case 1:
            return 12;
        case 2:
            return 15;
        case 3:
            return 14;
        }
        return index;
    }

    /**
     * True when the primary color, the second color or any gradient stop is of type 8; a null
     * gradient array counts as having none.
     */
    private static boolean hasFillSchemeColor(FillFormat fillFormat) {
        if (fillFormat.getColor().getType() == 8
                || fillFormat.getSecondColor().getType() == 8) {
            return true;
        } else {
            GradientColorElement[] gradientColors = fillFormat.getGradientColors();
            if (gradientColors != null) {
                for (GradientColorElement element : gradientColors) {
                    if (element.getColor().getType() == 8)
                        return true;
                }
            }
        }
        return false;

    }

    /**
     * Same test as for fills, without gradient stops.
     */
    private static boolean hasLineSchemeColor(LineFormat lineFormat) {
        if (lineFormat.getColor().getType() == 8
                || lineFormat.getSecondColor().getType() == 8) {
            return true;
        }
        return false;
    }

    private static boolean hasShadowSchemeColor(ShadowFormat shadowFormat) {
        if (shadowFormat.getColor().getType() == 8
                || shadowFormat.getSecondColor().getType() == 8) {
            return true;
        }
        return false;
    }

    /**
     * Starts from the mj_lt face and switches to mj_ea only for the exact tags ko-KR, ja-JP, zh-CN
     * and zh-TW; lang, null included, is passed on to the theme.
     */
    public static String getLangFontFace(String lang, IDrawingMLThemeCore theme) {
        ThemeFontFace key = null;
        key = ThemeFontFace.mj_lt;
        if (lang != null) {
            if (lang.equals("ko-KR"))
                key = ThemeFontFace.mj_ea;
            else if (lang.equals("ja-JP"))
                key = ThemeFontFace.mj_ea;
            else if (lang.equals("zh-CN"))
                key = ThemeFontFace.mj_ea;
            else if (lang.equals("zh-TW"))
                key = ThemeFontFace.mj_ea;
        }
        return theme.getFontTypeface(key, lang);
    }

    // Returns the size of the shape as a rectangle at the origin; child bounds
    // are mapped into the bounds of the containing group.
    public static Rectangle convertChildBoundsToRect(IShape shape, CVSheet cvSheet) {
        Rectangle rect = null;
        if (shape.getBounds() instanceof CVShapeBounds) {
            // Both x values are measured from the same start column, so their difference is the
            // anchor's pixel width at the sheet's current zoom; height is worked out the same way
            // from rows.
            float zoom = cvSheet.getZoomRatio();
            CVRCBounds calcBound = ((CVShapeBounds) shape.getBounds()).getRcBounds();
            int width = CVShapeBounds.calcX(calcBound.getCol1(), calcBound.getCol2(), calcBound.getColOffset2(),
                    cvSheet, zoom)
                    - CVShapeBounds.calcX(calcBound.getCol1(), calcBound.getCol1(), calcBound.getColOffset1(),
                            cvSheet, zoom);
            int height = CVShapeBounds.calcY(calcBound.getRow1(), calcBound.getRow2(), calcBound.getRowOffset2(),
                    cvSheet, zoom)
                    - CVShapeBounds.calcY(calcBound.getRow1(), calcBound.getRow1(), calcBound.getRowOffset1(),
                            cvSheet, zoom);

            rect = new Rectangle(0, 0, width, height);
        } else if (shape.getBounds() instanceof ChildBounds) {
            ChildBounds tempBounds = (ChildBounds) shape.getBounds();
            // Recurses up the group chain until a shape with sheet anchor bounds is reached, then
            // maps this child's ratio bounds into the group's rectangle; the container must be a
            // GroupShape, or the cast fails.
            Rectangle containerBounds = convertChildBoundsToRect((GroupShape) shape.getContainer(), cvSheet);
            rect = tempBounds.getRatioBounds().mapBounds(containerBounds);
        } else {
            // Any other bounds type is only logged, and null is returned.
            TFLog.trace(TFLog.Category.CALC, "shape bounds type : " + shape.getBounds());
        }
        return rect;
    }

}
