/*
 * Resolves the drawing formats that a presentation shape gets from its theme style references, and
 * builds names for new custom themes and layouts that do not clash with existing ones.
 * getStyleFormat finds the shape's slide and document, reads the StyleRef for the requested style
 * type, and fetches the matching theme entry through one of the get...StyleFromTheme lookups. It
 * then recolors that entry with the reference's color and alpha and returns the entry's resulting
 * format. Each theme lookup walks from the given slide toward its master through getParent until
 * it finds a theme entry. The naming helpers add or advance a numeric prefix joined by an
 * underscore until no theme, or no layout under the same master, carries the name.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

/**
 * ShowDoc에 대한 UTIL모음.
 */
public class ShowDocUtil {

    /**
     * IDrawingContainer의 종류에 따라 적절한 마스터를 반환한다.
     * 
     * @param showDoc
     * @param drawingContainer
     * @return
     */
    public static Master getMaster(ShowDoc showDoc, IDrawingContainer drawingContainer) {
        // A master is returned as it is, a layout is mapped to its master, and a slide is mapped
        // first to its layout and then to that layout's master; any other container kind yields
        // null.
        return (drawingContainer instanceof Master ? (Master) drawingContainer
            : drawingContainer instanceof Layout ? showDoc.getMaster((Layout) drawingContainer)
                : drawingContainer instanceof Slide ? showDoc.getMaster(showDoc.getLayout((Slide) drawingContainer))
                    : null);
    }

    /**
     * ShowAutoShape의 StyleRef를 기반으로하여 적용할 Format을 반환한다.
     * 
     * @param autoShape
     * @param styleType
     * @return
     */
    public static Format getStyleFormat(ShowAutoShape autoShape, StyleType styleType) {
        // Passes false for the picture flag, so a bgRef reference resolves to the theme's
        // background fill style rather than its picture style.
        return getStyleFormat(autoShape, styleType, false);
    }

    /**
     * ShowAutoShape의 StyleRef를 기반으로하여 적용할 Format을 반환한다.
     * 
     * @param autoShape
     * @param styleType
     * @param isPic
     * @return
     */
    public static Format getStyleFormat(ShowAutoShape autoShape, StyleType styleType, boolean isPic) {
        // The early returns below yield null when the shape is not on a slide, the slide has no
        // document or theme key, or the shape has no reference for the requested style type.
        Slide slide = ShowUtil.getSlide(autoShape);
        if (slide == null) {
            return null;
        }

        ShowDoc showDoc = slide.getDrawingGroupContainer();
        if (showDoc == null || slide.getThemeKey() == null) {
            return null;
        }

        StyleRef styleRef = autoShape.getStyleRef(styleType);
        if (styleRef == null) {
            return null;
        }

        // Each style type reads its own theme list, but all of them index it with the reference's
        // refIdx and then resolve the theme entry's color against the reference color through
        // generateMSOColor.
        switch (styleType) {
            case bgRef:
                if (isPic) {
                    // For pictures the theme's picture style is used; only its duotone colors,
                    // when present, are resolved against the reference color, and the reference's
                    // alpha is not applied in this branch.
                    BlipFormatContext blipStyle = ShowDocUtil.getBlipStyleFromTheme(showDoc, slide, styleRef.getRefIdx());

                    if (blipStyle != null) {
                        if (blipStyle.getDuotoneColor() != null) {
                            blipStyle.setDuotoneColor(blipStyle.getDuotoneColor().generateMSOColor(styleRef.getColor()));
                        }
                        if (blipStyle.getDuotoneSecondColor() != null) {
                            blipStyle.setDuotoneSecondColor(blipStyle.getDuotoneSecondColor().generateMSOColor(styleRef.getColor()));
                        }

                        return blipStyle.getResultBlipFormat();
                    }
                    return null;
                } else {
                    // Non-picture backgrounds read from the theme's background fill list and then
                    // go through the same fill conversion that fillRef uses.
                    FillFormatContext bgStyle = ShowDocUtil.getBgStyleFromTheme(showDoc,
                                                                                slide,
                                                                                styleRef.getRefIdx());
                    return convertFillFormat(bgStyle, styleRef);
                }
            case fillRef:
                FillFormatContext fontFillStyle = ShowDocUtil.getFillStyleFromTheme(showDoc,
                                                                                    slide,
                                                                                    styleRef.getRefIdx());
                return convertFillFormat(fontFillStyle, styleRef);
            case lnRef: {
                LineFormatContext lineStyle = ShowDocUtil.getLineStyleFromTheme(showDoc,
                                                                                slide,
                                                                                styleRef.getRefIdx());
                if (lineStyle != null) {
                    if (lineStyle.getDrawingMLMSOColor() != null) {
                        lineStyle.setDrawingMLMSOColor(lineStyle.getDrawingMLMSOColor()
                            .generateMSOColor(styleRef.getColor()));
                        // An alpha of 255 leaves the theme entry's own transparency alone. Any
                        // other value is scaled to the 0 to 1 range and overrides it, so 128
                        // becomes 128 / 255, about 0.502. This happens only when the line style
                        // has a color to resolve.
                        if (styleRef.getAlpha() != 255) {
                            double alpha = styleRef.getAlpha() / 255d;
                            lineStyle.setAlpha(alpha);
                        }
                    }
                    return lineStyle.getResultLineFormat();
                }
                // A missing line style breaks out of the switch, so the method returns null.
                break;
            }
            case effectRef: {
                ShadowFormatContext shadowStyle = ShowDocUtil.getEffectStyleFromTheme(showDoc,
                                                                                      slide,
                                                                                      styleRef.getRefIdx());
                // Recoloring and alpha follow the same rules as the line case; when no effect
                // style is found, control falls into the default branch and the method returns
                // null.
                if (shadowStyle != null) {
                    if (shadowStyle.getDrawingMLMSOColor() != null) {
                        shadowStyle.setDrawingMLMSOColor(shadowStyle.getDrawingMLMSOColor()
                            .generateMSOColor(styleRef.getColor()));

                        if (styleRef.getAlpha() != 255) {
                            double alpha = styleRef.getAlpha() / 255d;
                            shadowStyle.setAlpha(alpha);
                        }
                    }
                    return shadowStyle.getResultShadowFormat();
                }
            }
            default:
                break;
        }

        return null;
    }

    /**
     * 마스터, 레이아웃, 슬라이드 단위별로 FillFormat을 구해서 해당 FillFormat을 기반으로하여 ShowFillFormat을 만들어준다.
     * 
     * @param fillFormatContext
     * @return FillFormat
     */
    private static Format convertFillFormat(FillFormatContext fillFormatContext, StyleRef styleRef) {
        // Returns null when no fill context was found. Otherwise the context is adjusted in place
        // according to its fill type and its resulting fill format is returned. A context with no
        // fill type, or with a type not handled below, is returned unadjusted.
        FillFormat origin = null;
        if (fillFormatContext != null) {
            Integer type = fillFormatContext.getFillType();

            if (type != null) {
                switch (type) {
                    // 그라데이션
                    case 5:
                    case 6:
                    case 7: {
                        // Gradient stops are recolored one by one: each stop's own color is
                        // resolved against the reference color, and a new element with the
                        // original position is stored at the same index, so stop order and offsets
                        // are kept.
                        GradientColorElement[] colorElements = fillFormatContext.getGradientColorElements();

                        for (int i = 0; i < colorElements.length; i++) {
                            DrawingMLMSOColor styleColor = null;
                            // When the reference carries partial alpha, a new color is built from
                            // the reference color, and an alpha-set operation of alpha / 255 is
                            // added to the reference color's operation group, which is then set on
                            // the new color; for example, 204 gives 0.8. With alpha 255 the
                            // reference color is used directly.
                            if (styleRef.getAlpha() != 255) {
                                styleColor = new DrawingMLMSOColor(styleRef.getColor());

                                GroupColorOperation colorOp = styleRef.getColor().getColorOperation();
                                colorOp.add(ColorOperationGenerator.createAlphaSet(styleRef.getAlpha() / 255f));
                                styleColor.setColorOperation(colorOp);
                            } else {
                                styleColor = styleRef.getColor();
                            }

                            DrawingMLMSOColor color = ((DrawingMLMSOColor) colorElements[i].getColor()).generateMSOColor(styleColor);
                            colorElements[i] = new GradientColorElement(color, colorElements[i].getPostion());
                        }

                        break;
                    }
                    // 단색
                    case 0: {
                        // A solid fill replaces its single color with the resolved color and, when
                        // the reference alpha is not 255, overrides the fill's alpha with alpha /
                        // 255.
                        fillFormatContext.setDrawingMLMSOColor(fillFormatContext.getDrawingMLMSOColor()
                            .generateMSOColor(styleRef.getColor()));
                        if (styleRef.getAlpha() != 255) {
                            double alpha = styleRef.getAlpha() / 255d;
                            fillFormatContext.setAlpha(alpha);
                        }
                        break;
                    }
                    // 패턴
                    case 1: {
                        fillFormatContext.setDrawingMLMSOColor(fillFormatContext.getDrawingMLMSOColor()
                            .generateMSOColor(styleRef.getColor()));
                        if (styleRef.getAlpha() != 255) {
                            double alpha = styleRef.getAlpha() / 255d;
                            fillFormatContext.setAlpha(alpha);
                        }

                        // The pattern's second color is resolved against the same reference color
                        // and given the same alpha as the first, so both pattern colors follow the
                        // reference.
                        fillFormatContext.setSecondColor(fillFormatContext.getSecondColor()
                            .generateMSOColor(styleRef.getColor()));
                        if (styleRef.getAlpha() != 255) {
                            double alpha = styleRef.getAlpha() / 255d;
                            fillFormatContext.setSecondAlpha(alpha);
                        }

                        break;
                    }
                    default:
                        break;
                }
            }

            origin = fillFormatContext.getResultFillFormat();
        }
        return origin;
    }

    /**
     * LineStyle을 반환한다.
     * 
     * @param showDoc
     * @param slide
     * @param refIdx
     * @return LineStyle
     */
    public static LineFormatContext getLineStyleFromTheme(ShowDoc showDoc, Slide slide, int refIdx) {
        LineFormatContext lineFormatContext = null;

        // The theme is chosen by the slide's own theme key. If that theme has no line style at
        // refIdx and the slide is not a master, the lookup repeats on the parent returned by
        // getParent. The recursion stops at a master, or at any level that has no theme, and then
        // yields null.
        IDrawingMLThemeCore theme = showDoc.getTheme(slide.getThemeKey());

        if (theme != null) {
            lineFormatContext = theme.getLineStyle(refIdx);
            if (lineFormatContext == null && !slide.isMaster()) {
                lineFormatContext = getLineStyleFromTheme(showDoc, showDoc.getParent(slide), refIdx);
            }
        }

        return lineFormatContext;
    }

    /**
     * FillStyle을 반환한다.
     * 
     * @param showDoc
     * @param slide
     * @param refIdx
     * @return FillStyle
     */
    public static FillFormatContext getFillStyleFromTheme(ShowDoc showDoc, Slide slide, int refIdx) {
        FillFormatContext fillFormatContext = null;

        // Same theme choice and parent fallback as the line style lookup, but read from the
        // theme's fill style list.
        IDrawingMLThemeCore theme = showDoc.getTheme(slide.getThemeKey());

        if (theme != null) {
            fillFormatContext = theme.getFillStyle(refIdx);
            if (fillFormatContext == null && !slide.isMaster()) {
                fillFormatContext = getFillStyleFromTheme(showDoc, showDoc.getParent(slide), refIdx);
            }
        }

        return fillFormatContext;
    }

    /**
     * 배경 FillStyle을 반환한다.
     * 
     * @param showDoc
     * @param slide
     * @param refIdx
     * @return 배경 FillStyle
     */
    public static FillFormatContext getBgStyleFromTheme(ShowDoc showDoc, Slide slide, int refIdx) {
        FillFormatContext fillFormatContext = null;

        // Same theme choice and parent fallback as the line style lookup, but read from the
        // theme's background fill list.
        IDrawingMLThemeCore theme = showDoc.getTheme(slide.getThemeKey());

        if (theme != null) {
            fillFormatContext = theme.getBgFillStyle(refIdx);
            if (fillFormatContext == null && !slide.isMaster()) {
                fillFormatContext = getBgStyleFromTheme(showDoc, showDoc.getParent(slide), refIdx);
            }
        }

        return fillFormatContext;
    }

    /**
     * EffectStyle을 반환한다.
     * 
     * @param showDoc
     * @param slide
     * @param refIdx
     * @return EffectStyle
     */
    public static ShadowFormatContext getEffectStyleFromTheme(ShowDoc showDoc, Slide slide, int refIdx) {
        ShadowFormatContext shadowFormatContext = null;

        // Same theme choice and parent fallback as the line style lookup, but read from the
        // theme's effect style list.
        IDrawingMLThemeCore theme = showDoc.getTheme(slide.getThemeKey());

        if (theme != null) {
            shadowFormatContext = theme.getEffectStyle(refIdx);
            if (shadowFormatContext == null && !slide.isMaster()) {
                shadowFormatContext = getEffectStyleFromTheme(showDoc, showDoc.getParent(slide), refIdx);
            }
        }

        return shadowFormatContext;
    }

    /**
     * 그림 FillStyle을 반환한다.
     * 
     * @param showDoc
     * @param slide
     * @param refIdx
     * @return 그림 FillStyle
     */
    public static BlipFormatContext getBlipStyleFromTheme(ShowDoc showDoc, Slide slide, int refIdx) {
        BlipFormatContext blipFormatContext = null;

        // Same theme choice and parent fallback as the line style lookup, but read from the
        // theme's picture fill list.
        IDrawingMLThemeCore theme = showDoc.getTheme(slide.getThemeKey());

        if (theme != null) {
            blipFormatContext = theme.getBlipFillStyle(refIdx);
            if (blipFormatContext == null && !slide.isMaster()) {
                blipFormatContext = getBlipStyleFromTheme(showDoc, showDoc.getParent(slide), refIdx);
            }
        }

        return blipFormatContext;
    }

    /**
     * 기존에 생성되어있는 커스텀 테마 이름을 배제한 이름을 반환한다.
     * 
     * @param showDoc
     * @return 기존에 생성되어있는 커스텀 테마 이름을 배제한 이름
     */
    public static String getCustomThemeName(ShowDoc showDoc) {
        // The base name comes from the IDS_NAME_CUSTOM_THEME resource string and is made unique
        // against the names of the document's themes.
        return getThemeName(showDoc, ShowModelResourceManager.getString("IDS_NAME_CUSTOM_THEME"));
    }

    /**
     * 기존에 생성되어있는 커스텀 테마 이름을 배제한 이름을 반환한다.
     * 
     * @param showDoc
     * @return 기존에 생성되어있는 커스텀 테마 이름을 배제한 이름
     */
    public static String getThemeName(ShowDoc showDoc, String themeName) {
        // The starting name is the given one, with a suffix counter of 1. A name of exactly two
        // underscore-separated parts whose first part is a number, such as 3_Office, is split so
        // the number seeds the counter and only the second part is the base. A name such as
        // My_Theme fails to parse, is logged, and is kept whole as the base. A name with no
        // underscore or with more than one is also kept whole.
        String newThemeName = new String(themeName);

        int suffixInt = 1;

        String[] split = themeName.split("_");

        if (split.length == 2) {

            try {
                suffixInt = Integer.parseInt(split[0]);
                themeName = new String(split[1]);
                newThemeName = suffixInt + "_" + themeName;
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

        // Each pass builds counter_base and then increments the counter, so for base Custom, with
        // Custom and 1_Custom already taken, the result is 2_Custom. When the counter came from a
        // prefix such as 3_Office, the first pass rebuilds the same name and the next pass tries
        // 4_Office.
        while (existSameThemeName(showDoc, newThemeName)) {
            newThemeName = suffixInt + "_" + themeName;
            suffixInt++;
        }

        return newThemeName;
    }

    /**
     * 해당 테마 이름과 같은 이름이 있는지 검사.
     * 
     * @param showDoc
     * @param newThemeName
     */
    private static boolean existSameThemeName(ShowDoc showDoc, String newThemeName) {
        // 기존에 생성되어있는 ThemeName과의 비교.
        for (IDrawingMLThemeCore existTheme : showDoc.getThemeList()) {
            // Only themes that are IDrawingMLTheme instances have a name to compare, and other
            // list entries are skipped; because equals is called on the candidate, a null existing
            // name never matches.
            if (existTheme instanceof IDrawingMLTheme) {
                IDrawingMLTheme thmemlTheme = (IDrawingMLTheme) existTheme;
                String existThemeName = thmemlTheme.getName();

                if (newThemeName.equals(existThemeName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 기존에 생성되어있는 커스텀 레이아웃 이름을 배제한 이름을 반환한다.
     * 
     * @param showDoc
     * @return 기존에 생성되어있는 커스텀 레이아웃 이름을 배제한 이름.
     */
    public static String getCustomLayoutName(ShowDoc showDoc, Layout customLayout) {
        // The base name comes from the IDS_NAME_CUSTOM_LAYOUT resource string, and it is checked
        // for clashes only against the layouts of the given layout's master.
        return getLayoutName(showDoc, customLayout, ShowModelResourceManager.getString("IDS_NAME_CUSTOM_LAYOUT"));
    }

    /**
     * 기존에 생성되어있는 커스텀 레이아웃 이름을 배제한 이름을 반환한다.
     * 
     * @param showDoc
     * @return 기존에 생성되어있는 커스텀 레이아웃 이름을 배제한 이름.
     */
    public static String getLayoutName(ShowDoc showDoc, Layout layout, String layoutName) {
        // The master is looked up first so that the clash check in the loop below covers only that
        // master's layouts; the same layout name may still exist under another master.
        Master master = showDoc.getMaster(layout);
        String newLayoutName = new String(layoutName);

        int suffixInt = 1;

        // Prefix parsing and the counter loop work as in getThemeName; for example, base Title
        // with Title already taken gives 1_Title.
        String[] split = layoutName.split("_");
        if (split.length == 2) {
            try {
                suffixInt = Integer.parseInt(split[0]);
                layoutName = new String(split[1]);
                newLayoutName = suffixInt + "_" + layoutName;
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

        while (existSameLayoutName(showDoc, master, newLayoutName)) {
            newLayoutName = suffixInt + "_" + layoutName;
            suffixInt++;
        }

        return newLayoutName;
    }

    /**
     * 해당 레이아웃이 이름과 같은 이름이 있는지 검사.
     * 
     * @param showDoc
     * @param newLayoutName
     */
    private static boolean existSameLayoutName(ShowDoc showDoc, Master parentMaster, String newLayoutName) {
        // 레이아웃이름은 해당 마스터에 속한 레이아웃하고만 비교함.
        for (Integer layoutId : showDoc.getLayoutIdList(parentMaster)) {
            // Each layout id under the master is resolved, and its own name is compared with
            // equals on the candidate, so a null own name is never a match.
            Layout exstingLayout = showDoc.findLayout(layoutId);
            if (newLayoutName.equals(exstingLayout.getOwnName())) {
                return true;
            }
        }

        return false;
    }
}
