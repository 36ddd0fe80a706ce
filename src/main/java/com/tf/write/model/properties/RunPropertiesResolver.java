/*
 * Computes the effective run formatting of a Story.Element by cascading through several sources.
 * resolve checks the run's own RunProperties first. It then checks the run's character style and
 * the styles that style is based on, then the paragraph style. Inside a table cell it next checks
 * the table style's conditional overrides and the table style itself, and finally falls back to
 * the key's defaultValue. getRunProperties supplies the run's map from the document's
 * PropertiesPool, using the paragraph's run properties for a paragraph-break run. getColor turns
 * an automatic font color into black or white from the shading of enclosing cells or of the run.
 */
package com.tf.write.model.properties;

import com.tf.awt.Color;
import com.tf.common.util.TFColorUtils;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.model.XML;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.Underline;

public final class RunPropertiesResolver {

    /** grayscale above which the auto font color becomes white */
    private static final double MAX_GRAYSCALE = TFColorUtils.RGB2GrayscalePercent(0xffcc0000);

    /**
     * Returns white when the fill's grayscale percentage exceeds MAX_GRAYSCALE, or when, for
     * pattern styles 25 through 100, the pattern color's does; otherwise it returns black. An AUTO
     * fill counts as white, and a null or AUTO pattern color counts as black. A null fill skips
     * the first test entirely. For example, style 24 checks only the fill, while styles 25 and 100
     * also check the pattern color.
     */
    private static int getAutoColorRelativeToShading(Shade sdtShading) {
        if (sdtShading.getFill() != null) {
            // An auto font color is either black or white, depending on the grayscale of the shading fill.
            double shadingDisplayColor =
                    TFColorUtils.RGB2GrayscalePercent(
                            sdtShading.getFill() == AutoableColor.AUTO
                                    ? Color.white.getRGB()
                                    : sdtShading.getFill().getRGB()
                    );
            if (shadingDisplayColor > MAX_GRAYSCALE) {
                return Color.white.getRGB();
            }
        }
        // The shading pattern color is also taken into account when the pattern style is in this range
        if ((sdtShading.getStyle() >= 25) && (sdtShading.getStyle() <= 100)) {
            int displayColor = sdtShading.getColor() == null || sdtShading.getColor() == AutoableColor.AUTO
                    ? Color.black.getRGB()
                    : sdtShading.getColor().getRGB();
            // with this displayed shading colour, use the same processing as above for the fill.
            if (TFColorUtils.RGB2GrayscalePercent(displayColor) > MAX_GRAYSCALE) {
                return Color.white.getRGB();
            }
        }
        return Color.black.getRGB();
    }

    /**
     * 
     * @param element
     * @return Return solid color value
     */
    public static int getColor(Story.Element element) {
        // 1. If the font color is specified for the run
        AutoableColor autoableColor = (AutoableColor) resolve(element, RunProperties.COLOR);
        // Only an explicit, non-AUTO color found through the resolve cascade is returned directly
        // as its RGB; both null and AUTO lead to a contrasting black or white.
        if (autoableColor == null || autoableColor == AutoableColor.AUTO) {
            // 2. shading of the enclosing table cells, innermost first
            Story.Element tc = element;
            // Walks outward through nested cells. The first cell whose resolved shade is non-null
            // decides, so an inner cell's shading beats an outer cell's.
            while ((tc = tc.getParentElementByTag(XML.Tag.w_tc)) != null) {
                Shade shade = TableCellPropertiesResolver.getShade(tc);
                if (shade != null) {
                    return getAutoColorRelativeToShading(shade);
                }
                // Moves two levels above the found cell before searching again, so each pass finds
                // a cell further out than the one before.
                tc = tc.getParentElement().getParentElement();
            }

            // 3. shading of the run itself

            // otherwise the default font color is opaque black.
            Shade shade = getShade(element);
            // getShade resolves SHADE through the whole cascade, so this shading may come from a
            // style or table style rather than from the run itself. SHADE's null default is what
            // makes the black fallback reachable.
            return shade != null ? getAutoColorRelativeToShading(shade) : 0xff000000;
        }

        return autoableColor.getRGB();

    }

    public static String getLangVal(Story.Element element) {
        return (String) resolve(element, RunProperties.LANG_VAL);
    }

    public static RunProperties getRunProperties(Story.Element element) {
        final PropertiesPool pool = element.getStory().getDocument().getPropertiesPool();
        int attr = element.getAttributes();
        // When the element's attributes are -1 and its text starts with a newline, the index comes
        // from the parent's ParagraphProperties.getRunProperties(true). If the pool has no
        // ParagraphProperties for the parent, attr stays -1.
        if(attr == -1 && isParagraphBreak(element)) {
            Story.Element parentElement = element.getParentElement();
            ParagraphProperties props = pool.getParagraphProperties(parentElement.getAttributes());
            if(props != null) {
                attr = props.getRunProperties(true);
            }
        }
        // A missing pool entry yields a fresh empty RunProperties, so this method never returns
        // null and callers can call containsKey directly.
        RunProperties props = pool.getRunProperties(attr);
        if(props == null) {
            props = new RunProperties();
        }

        return props;
    }

    public static Shade getShade(Story.Element element) {
        return (Shade) resolve(element, RunProperties.SHADE);
    }

    public static long getShape(Story.Element element) {
        RunProperties rPr = getRunProperties(element);
        // Returns -1 when the run's own map has no SHAPE entry; this looks only at the run, never
        // at styles.
        return rPr.containsKey(RunProperties.SHAPE) ? rPr.getShape() : -1;
    }

    public static int getSize(Story.Element element) {
        return (Integer) resolve(element, RunProperties.SIZE);
    }

    public static Style getStyle(Story.Element element) {
        RunProperties rPr = getRunProperties(element);
        PropertiesPool pool = element.getStory().getDocument().getPropertiesPool();
        // The run's STYLE entry, read with resolve true, is looked up in the pool. When the pool
        // holds no style for that key, the document's default character style is returned instead.
        Style rStyle = pool.getStyle(rPr.getStyle(true));

        if (rStyle != null && !(rStyle instanceof CharacterStyle)) {
        }
        return rStyle == null ? pool.getDefaultCharacterStyle() : rStyle;
    }
    public static Underline getUnderline(Story.Element element) {
        return (Underline) resolve(element, RunProperties.UNDERLINE);
    }

    public static Integer getVertAlign(Story.Element element) {
        return (Integer) resolve(element, RunProperties.VERT_ALIGN);
    }

    public static boolean isBold(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.BOLD);
    }

    public static boolean isBreak(Story.Element element) {
        // Run types 4 through 8 inclusive count as breaks; for example, 3 and 9 both return false.
        switch (getRunProperties(element).getRunType()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCaps(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.CAPS);
    }

    public static boolean isDStrike(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.DSTRIKE);
    }

    public static boolean isEmboss(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.EMBOSS);
    }

    public static boolean isImprint(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.IMPRINT);
    }

    public static boolean isItalic(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.ITALIC);
    }

    public static boolean isOutline(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.OUTLINE);
    }

    public static boolean isParagraphBreak(Story.Element element) {
        try {
            // Reads one character at the element's start offset. A leading '\n' is what
            // getRunProperties uses to treat the run as a paragraph break.
            String ch = element.getStory().getText(element.getStartOffset(), 1);
            if (ch != null && ch.length() > 0 && ch.charAt(0) == '\n') {
                return true;
            }
        } catch (BadLocationException ble) {
            // An offset outside the story is logged and treated as not a paragraph break.
            ble.printStackTrace();
        }
        return false;
    }

    public static boolean isShadow(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.SHADOW);
    }

    public static boolean isSmallCaps(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.SMALL_CAPS);
    }

    public static boolean isStrike(Story.Element element) {
        return (Boolean) resolve(element, RunProperties.STRIKE);
    }

    /**
     * Returns the first value found in this order: the run's own map, the character style chain,
     * the paragraph style chain, then (only inside a table cell) the table style overrides and the
     * table style, and last the key's default. A key present in the run's own map wins even when
     * its value is null, but a null from a style or override counts as a miss and falls through.
     * For example, a run with its own BOLD entry ignores a firstRow override on BOLD.
     */
    private static Object resolve(Story.Element element, Properties.Key key) {
        final PropertiesPool pool = element.getStory().getDocument().getPropertiesPool();
        RunProperties rPr = getRunProperties(element);
        // 2.1 run properties
        Object resolvedData = null;
        if (rPr != null && rPr.containsKey(key)) {
            resolvedData = rPr.get(key);
        }

        else {
            // 2.2 style properties
            Style style = getStyle(element);
            // getStyle returns the run's STYLE from the pool or else the default character style,
            // and resolve_style_rPr then walks that style's based-on chain.
            resolvedData = resolve_style_rPr(style, key, pool);

            if (resolvedData == null) {
                // 2.3 style properties of paragraph
                Style pStyle = ParagraphPropertiesResolver.getStyle(element.getParentElement());
                resolvedData = resolve_style_rPr(pStyle, key, pool);

                if (resolvedData == null) {
                    // 2.4 TableStyle properties

                    Story.Element tc = element.getParentElementByTag(XML.Tag.w_tc);
                    if (tc != null) {
                        // The element two levels above the cell is handed to
                        // TablePropertiesResolver.getStyle to find the table's style.
                        Story.Element firstSubTable = tc.getParentElement().getParentElement();
                        TableStyle tableStyle_pPr = TablePropertiesResolver.getStyle(firstSubTable);
                        if (tableStyle_pPr != null) {
                            // 5. tblStylePr
                            TableStyleOverrides tblStyleOverrides = tableStyle_pPr.getTableStyleOverrides(true);
                            if (tblStyleOverrides != null) {
                                // 5.1 nwCell
                                if (TableUtilities.isNorthWestCell(tc)) {
                                    // The override type passed follows each branch's test: 10 for
                                    // north-west, 9 north-east, 12 south-west, 11 south-east, 3
                                    // first column, 4 last column, 1 first row, 2 last row, 7 and
                                    // 8 odd and even row bands, 5 and 6 odd and even column bands,
                                    // and 0 the whole table.
                                    resolvedData = resolve_tblStylePr_rPr(10,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.2 neCell
                                if (TableUtilities.isNorthEastCell(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(9,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.3 swCell
                                if (TableUtilities.isSouthWestCell(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(12,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.4 seCell
                                if (TableUtilities.isSouthEastCell(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(11,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.5 firstCol
                                if (TableUtilities.isFirstColumn(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(3,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.6 lastCol
                                if (TableUtilities.isLastColumn(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(4,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.7 firstRow
                                if (TableUtilities.isFirstRow(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(1,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.8 lastRow
                                if (TableUtilities.isLastRow(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(2,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.9 band1Horz
                                if (TableUtilities.isOddRowBand(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(7,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.10 band2Horz
                                else if (TableUtilities.isEvenRowBand(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(8,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.11 band1Vert
                                if (TableUtilities.isOddColumnBand(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(5,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.12 band2Vert
                                else if (TableUtilities.isEvenColumnBand(tc)) {
                                    resolvedData = resolve_tblStylePr_rPr(6,
                                                                          key,
                                                                          tblStyleOverrides,
                                                                          pool);
                                    if (resolvedData != null) {
                                        return resolvedData;
                                    }
                                }
                                // 5.13 wholeTable
                                resolvedData = resolve_tblStylePr_rPr(0,
                                                                      key,
                                                                      tblStyleOverrides,
                                                                      pool);
                                if (resolvedData != null) {
                                    return resolvedData;
                                }
                            } // end if
                            // 4. style of table
                            resolvedData = resolve_style_rPr(tableStyle_pPr, key, pool);
                            if (resolvedData != null) {
                                return resolvedData;
                            }
                        } // end if
                    } // end if
                    // 6.default
                    resolvedData = key.defaultValue;
                } // end if
            } // end if
        } // end if
        return resolvedData;
    }

    /**
     * Looks first in the style's own run properties, when the style is a CharacterSupportedStyle
     * with an index other than -1, then recurses into the based-on style. A style that is not a
     * CharacterSupportedStyle is skipped, but its based-on chain is still followed. For example,
     * with style A based on B and only B setting BOLD, B's value is returned. Returns null for a
     * null style, or when no style in the chain holds a non-null value for the key.
     */
    private static Object resolve_style_rPr(Style resolvedStyle, Properties.Key key, PropertiesPool pool) {

        if (resolvedStyle != null) {

            if (resolvedStyle instanceof CharacterSupportedStyle) {
                int rPr_idx = ((CharacterSupportedStyle) resolvedStyle)
                                                                       .getRunProperties(true);
                if (rPr_idx != -1) {
                    RunProperties style_rPr = pool.getRunProperties(rPr_idx);

                    if (style_rPr != null && style_rPr.containsKey(key)) {
                        return style_rPr.get(key);
                    }
                }
            }
            // fall back to the style this one is based on

            int basedKey = resolvedStyle.getBasedOn(true);
            if (basedKey != -1) {
                Style basedStyle = pool.getStyle(basedKey);
                if (basedStyle != null) {
                    return resolve_style_rPr(basedStyle, key, pool);
                }
            }

        }

        return null;

    }

    /**
     * Resolve the RunProperties attribute from TableStyleOverride
     */
    private static Object resolve_tblStylePr_rPr(int overrideType,
                                                 Properties.Key key,
                                                 TableStyleOverrides tableStyleOverride,
                                                 PropertiesPool pool) {
        // Returns null when no override of this type exists, its run-properties index is -1, the
        // pool has no entry for that index, or that entry lacks the key. resolve treats each of
        // these as a miss and moves on to the next override.
        if (tableStyleOverride.getOverride(overrideType) != null) {
            int rPr_idx = tableStyleOverride.getOverride(overrideType).getRunProperties(true);
            if (rPr_idx != -1) {
                RunProperties tcStyle_rpr = pool.getRunProperties(rPr_idx);
                if (tcStyle_rpr != null && tcStyle_rpr.containsKey(key)) {
                    return tcStyle_rpr.get(key);
                }
            }
        }

        return null;
    }

}
