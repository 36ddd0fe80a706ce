/*
 * Builds a theme from a parsed DrawingML office style sheet and answers style, color and font
 * queries for it. The constructor fills a new DrawingMLThemeCore with the sheet's color, format
 * and font schemes. It converts each extra color scheme, with its optional mapping, into an
 * ExtraColorScheme and keeps the custom color list and object defaults exactly as parsed. Nearly
 * every getter, and setColorScheme, forwards to the core. A theme built from null therefore has no
 * core; clone uses that route and then copies a core in. The name is never read from the sheet and
 * comes only from setName or clone.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawingMLTheme implements IDrawingMLTheme {
    /**
     * Stays null until setName is called or clone copies it across.
     */
    protected String name = null;
    /**
     * Every style, color and font method forwards to this object, so it must be non-null before
     * any of them is called.
     */
    protected IDrawingMLThemeCore themeCore = null;
    /**
     * Starts empty so that buildExtraClrScheme and clone can append to it; setExtraColorSchemeList
     * swaps in a whole new list.
     */
    protected List<ExtraColorScheme> extraClrSchemeList = new ArrayList<ExtraColorScheme>();
    /**
     * Kept as the parsed model object, and shared rather than copied when the theme is cloned.
     */
    protected DrawingMLCTCustomColorList customColorList = null;
    protected DrawingMLCTObjectStyleDefaults objectStyleDefaults = null;

    /**
     * A null sheet leaves every field at its default, which gives an empty shell.
     */
    public DrawingMLTheme(DrawingMLCTOfficeStyleSheet os) {
        if (os != null) {
            DrawingMLThemeCore ts = new DrawingMLThemeCore();
            // getThemeElements() is dereferenced three times without a check, so a non-null sheet
            // must carry theme elements.
            ts.buildClrScheme(os.getThemeElements().getClrScheme());
            ts.buildFmtScheme(os.getThemeElements().getFmtScheme());
            ts.buildFontScheme(os.getThemeElements().getFontScheme());
            // Only appends to extraClrSchemeList, which the field initializer already created, so
            // its place before the core assignment does not matter.
            buildExtraClrScheme(os.getExtraClrSchemeLst());
            this.themeCore = ts;
            this.customColorList = os.getCustClrLst();
            this.objectStyleDefaults = os.getObjectDefaults();
        }
    }

    /**
     * Appends one ExtraColorScheme per scheme-and-mapping entry, in iteration order; a null list
     * adds nothing.
     */
    protected void buildExtraClrScheme(DrawingMLCTColorSchemeList csl) {
        if (csl == null) {
            return;
        }
        Iterator<DrawingMLCTColorSchemeAndMapping> list = csl.getExtraClrSchemes();
        while (list.hasNext()) {
            DrawingMLCTColorSchemeAndMapping ct = list.next();
            ColorScheme cs = new ColorScheme();
            DrawingMLCTColorScheme clrScheme = ct.getClrScheme();
            // Each of the twelve slots, from dk1 to folHlink, is turned from its color-choice
            // element into an input color. Every slot element is dereferenced without a check, so
            // all twelve must be present.
            cs.set(ColorSchemeKey.dk1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getDk1().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.lt1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getLt1().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.dk2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getDk2().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.lt2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getLt2().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent1, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent1().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent2, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent2().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent3, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent3().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent4, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent4().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent5, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent5().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.accent6, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getAccent6().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.hlink,   DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getHlink().getEGColorChoice()).getInputColor());
            cs.set(ColorSchemeKey.folHlink, DrawingMLThemeUtil.convertEGColorChoice(clrScheme.getFolHlink().getEGColorChoice()).getInputColor());
            DrawingMLCTColorMapping clrMap = ct.getClrMap();
            ColorMap cm = null;
            // With no mapping, the entry is stored with a null ColorMap.
            if (clrMap != null) {
                cm = new ColorMap();
                // Each logical slot (bg1, tx1, bg2, tx2, the six accents and the two links) maps
                // to whichever scheme key getKey resolves from the mapping's attribute string.
                cm.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.getKey(clrMap.getBg1()));
                cm.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.getKey(clrMap.getTx1()));
                cm.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.getKey(clrMap.getBg2()));
                cm.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.getKey(clrMap.getTx2()));
                cm.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.getKey(clrMap.getAccent1()));
                cm.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.getKey(clrMap.getAccent2()));
                cm.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.getKey(clrMap.getAccent3()));
                cm.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.getKey(clrMap.getAccent4()));
                cm.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.getKey(clrMap.getAccent5()));
                cm.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.getKey(clrMap.getAccent6()));
                cm.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.getKey(clrMap.getHlink()));
                cm.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.getKey(clrMap.getFolHlink()));
            }
            // The scheme and its mapping travel together, so each extra scheme keeps its own
            // mapping.
            ExtraColorScheme ecs = new ExtraColorScheme(cs, cm);
            extraClrSchemeList.add(ecs);
        }
    }

    /**
     * Delegates to the core, like the style, font and image-index methods below.
     */
    public ColorScheme getColorScheme() {
        return themeCore.getColorScheme();
    }

    public FillFormatContext getBgFillStyle(int idx) {
        return themeCore.getBgFillStyle(idx);
    }

    public BlipFormatContext getBlipFillStyle(int idx) {
        return themeCore.getBlipFillStyle(idx);
    }

    public ShadowFormatContext getEffectStyle(int idx) {
        return themeCore.getEffectStyle(idx);
    }

    public FillFormatContext getFillStyle(int idx) {
        return themeCore.getFillStyle(idx);
    }

    public LineFormatContext getLineStyle(int idx) {
        return themeCore.getLineStyle(idx);
    }

    /**
     * Replaces the core's scheme only; the extra color schemes are left unchanged.
     */
    public void setColorScheme(ColorScheme cs) {
        themeCore.setColorScheme(cs);
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to it show through
     * in this theme.
     */
    public void setExtraColorSchemeList(List<ExtraColorScheme> ecsl) {
        extraClrSchemeList = ecsl;
    }

    public String getFontTypeface(ThemeFontFace fontFace, String lang) {
        return themeCore.getFontTypeface(fontFace, lang);
    }

    /**
     * Copies the core and each extra color scheme through their own clone methods. The custom
     * color list and object defaults stay shared with the original.
     */
    public DrawingMLTheme clone() {
        // Passing null skips all parsing, so the copy starts with no core and an empty
        // extra-scheme list before the fields below are filled.
        DrawingMLTheme dt = new DrawingMLTheme(null);
        if (themeCore != null) {
            dt.themeCore = themeCore.clone();
        }
        dt.customColorList = this.customColorList;
        dt.objectStyleDefaults = this.objectStyleDefaults;
        // Appends to the fresh list created by the copy's field initializer, which keeps the
        // original's order.
        for (ExtraColorScheme ecs : extraClrSchemeList) {
            dt.extraClrSchemeList.add(ecs.clone());
        }
        dt.name = this.name;
        return dt;
    }

    public String getName() {
        return name;
    }

    public void setName(String themeName) {
        name = themeName;
    }

    public DrawingMLCTFontScheme getFontScheme() {
        return themeCore.getFontScheme();
    }

    /**
     * Forwards the remap from image index org to dest to the core, where the change is applied.
     */
    public void convertImageIndex(int org, int dest) {
        themeCore.convertImageIndex(org, dest);
    }
}
