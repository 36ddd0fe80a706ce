package com.tf.write.filter.xmlmodel;

import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_asianLayout;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.Underline;

import java.awt.Color;

/**
 * This class converts parsed W_ and AML_ XML objects into write-model properties. Every converter
 * copies only attributes that are present in the source.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    /**
     * trPrからTableRowPropertiesを取得する.
     */
    private TableRowProperties createTableRowProperties(W_wordDocument srcDocument, W_trPr trPr,
            Story.Element srcTrEle, Document destDocument, boolean isTransitionVersion) {


        TableRowProperties dstTblRowPr = null;
        // When trPr is null, no properties are built and null is returned.
        if (trPr != null) {

            dstTblRowPr = new TableRowProperties();

            Integer gridBefore = trPr.get_gridBefore();
            if (gridBefore != null) {
                dstTblRowPr.setGridBefore(gridBefore);
            }

            Integer gridAfter = trPr.get_gridAfter();
            if (gridAfter != null) {
                dstTblRowPr.setGridAfter(gridAfter);
            }

            Integer hRule = trPr.get_trHeight_h_rule();
            Integer height = trPr.get_trHeight_val();
            // A RowHeight is created when either the rule or the value is present. A height of
            // zero or below is not stored, so a rule can exist without a height.
            if (hRule != null || height != null) {
                RowHeight rowHeight = new RowHeight();
                if (hRule != null) {
                    rowHeight.setRule(hRule);
                }
                if (height != null && height > 0) {
                    rowHeight.setHeight(height);
                }

                dstTblRowPr.setHeight(rowHeight);
            }

            Integer divId = trPr.get_divId();
            if (divId != null) {
                dstTblRowPr.setDivId(divId);
            }

            W_wBefore wBefore = trPr.get_wBefore();
            if (wBefore != null) {
                Integer type = wBefore.get_type();
                Integer w = wBefore.get_w();
                // The width and type are passed through even when one of them is null.
                dstTblRowPr.setWBefore(new TableWidth(w, type));
            }

            W_wAfter wAfter = trPr.get_wAfter();
            if (wAfter != null) {
                Integer type = wAfter.get_type();
                Integer w = wAfter.get_w();
                dstTblRowPr.setWAfter(new TableWidth(w, type));
            }
            Boolean cantSplit = trPr.get_cantSplit();
            if (cantSplit != null) {
                dstTblRowPr.setCantSplit(cantSplit);
            }
            Boolean tblHeader = trPr.get_tblHeader();
            if (tblHeader != null) {
                dstTblRowPr.setTblHeader(tblHeader);
            }
            String cnfStyle = trPr.get_cnfStyle();
            if (cnfStyle != null) {
                dstTblRowPr.setCnfStyle(cnfStyle);
            }
            Integer align = trPr.get_jc();
            if (align != null) {
                dstTblRowPr.setAlign(align);
            }

            // table cell spacing
            Integer cellSpcingW = trPr.get_tblCellSpacing();
            Integer cellSpcingUnit = trPr.get_tblCellSpacingType();
            // The spacing is created when either the width or the unit is present, so one of them
            // may be null inside the TableWidth.
            if (cellSpcingW != null || cellSpcingUnit != null) {
                dstTblRowPr.setTblCellSpacing(new TableWidth(cellSpcingW, cellSpcingUnit));
            }
            // ins
            AML_annotation ins = trPr.get_annotation_insertion();
            // The insertion annotation is set directly on the row, so the deletion and formatting
            // steps below can chain onto it.
            if (ins != null) {
                dstTblRowPr.setAnnotationProperties(createAnnotationProperties(srcDocument,
                    ins, dstTblRowPr, srcTrEle, destDocument, null, isTransitionVersion));
            }

            // del
            AML_annotation del = trPr.get_annotation_deletion();
            if (del != null) {
                // Any annotation already on the row, such as one set by the insertion step above,
                // is read before the deletion's annotation is built. That existing annotation then
                // becomes the new annotation's parent.
                AnnotationProperties parentAnnotationProperties =
                    dstTblRowPr.getAnnotationProperties(true);

                AnnotationProperties aProp =
                    createAnnotationProperties(srcDocument, del, dstTblRowPr, srcTrEle, destDocument,
                        null, isTransitionVersion);
                if (parentAnnotationProperties != null)
                    aProp.setParentProp(parentAnnotationProperties);
            }

            // formatting
            AML_annotation annoFormatting = trPr.get_annotation_formatting();
            if (annoFormatting != null) {
                // This follows the same chaining as the deletion step. The annotation already on
                // the row becomes the parent of the formatting annotation.
                AnnotationProperties parentAnnotationProperties =
                    dstTblRowPr.getAnnotationProperties(true);
                AnnotationProperties aProp =
                    createAnnotationProperties(srcDocument, annoFormatting, dstTblRowPr, srcTrEle,
                        destDocument, null, isTransitionVersion);
                if (parentAnnotationProperties != null)
                    aProp.setParentProp(parentAnnotationProperties);
            }

        }

        return dstTblRowPr;
    }

    /**
     * create Table cell properties
     */
    private TableCellProperties createTableCellProperties(W_wordDocument srcDocument,
            W_tcPr cellPr, Story.Element srcTcEle, Document destDocument, boolean isTransitionVersion) {

        TableCellProperties dstCellPr = null;
        // When cellPr is null, no properties are built and null is returned.
        if (cellPr != null) {

            dstCellPr = new TableCellProperties();

            Integer gSpan = cellPr.get_gridSpan();
            // A span of 1 is not stored, so only spans that differ from a single column reach the
            // model.
            if (gSpan != null && gSpan != 1) {
                dstCellPr.setGridSpan(gSpan);
            }

            Integer gradCol = cellPr.get_gridCol();
            // A value of 1 is skipped here, just like gridSpan above.
            if (gradCol != null && gradCol != 1) {
                dstCellPr.setGridCol(gradCol);

            }

            Integer vmerge = cellPr.get_vmerge();
            if (vmerge != null) {
                // A value of 1 maps to Restart and 2 maps to Continue. Any other value leaves
                // vmerge unset.
                if (vmerge == 1)
                    dstCellPr.setVmerge(TableCellProperties.Vmerge.Restart);
                else if (vmerge == 2)
                    dstCellPr.setVmerge(TableCellProperties.Vmerge.Continue);
            }

            Integer hmerge = cellPr.get_hmerge();
            if (hmerge != null) {
                // The same 1/2 mapping as vmerge applies here, using the Vmerge constants. Other
                // values leave hmerge unset.
                if (hmerge == 1)
                    dstCellPr.setHmerge(TableCellProperties.Vmerge.Restart);
                else if (hmerge == 2)
                    dstCellPr.setHmerge(TableCellProperties.Vmerge.Continue);
            }

            W_shd shd = cellPr.get_shd();
            if (shd != null) {
                dstCellPr.setShade(createShd(shd));
            }

            W_tcMar margin = cellPr.get_tcMar();
            if (margin != null) {
                Margins margins = createMargins(margin);
                // createMargins returns null when no side has a defined type, and in that case the
                // cell keeps no margins.
                if (margins != null) {
                    dstCellPr.setMargins(margins); // HMargin
                }
            }

            Integer valign = cellPr.get_vAlign_val();
            if (valign != null) {
                dstCellPr.setValign(valign);
            }

            String cnfStyle = cellPr.get_cnfStyle();
            if (cnfStyle != null) {
                dstCellPr.setCnfStyle(cnfStyle);
            }

            // tcW
            Integer tcWvalue = cellPr.get_tcW_w();
            Integer tcWunit = cellPr.get_tcW_type();
            // The width is stored only when a value is present. The unit is added only if it
            // exists too.
            if (tcWvalue != null) {
                TableWidth tcW = new TableWidth();
                tcW.set_value(tcWvalue); // not checked overflow.
                if (tcWunit != null) {
                    tcW.set_type(tcWunit);
                }
                dstCellPr.setTcW(tcW);
            }

            // cell border
            W_tcBorders cellBorder = cellPr.get_cellBorder();
            if (cellBorder != null)
                dstCellPr.setBorder(createTableCellBorder(cellBorder));

            // no wrap
            Boolean noWrap = cellPr.get_noWrap();
            if (noWrap != null)
                dstCellPr.setNoWrap(noWrap);

            // tc Fit Text
            Boolean tcFitText = cellPr.get_tcFitText();
            if (tcFitText != null)
                dstCellPr.setTCFitText(tcFitText);

            // ins del

            AML_annotation annotation_insertion = cellPr.get_annotation();
            if (annotation_insertion != null) {
                dstCellPr.setAnnotationProperties(createAnnotationProperties(srcDocument,
                    annotation_insertion, dstCellPr, srcTcEle, destDocument, null, isTransitionVersion));
            }

        }

        return dstCellPr;
    }

    /**
     * Each attribute is copied only when the source element has it. Absent attributes stay unset,
     * so they do not override inherited formatting with a default value.
     */
    private RunProperties createRunPr(W_wordDocument srcDocument, Document destDocument,
            W_rPr srcRPrEle, Story.Element srcPEle, boolean isTransitionVersion) {

        RunProperties runProp = new RunProperties();

        // rStyle
        String rStyle = srcRPrEle.get_rStyle();
        if (rStyle != null) {
            // The style is applied only when the id resolves (not -1), the pool returns a style,
            // and that style's type is 1. If any of these fails, the run has no style set.
            int styleID = changeW_styleIdToWriteModelStyleId(rStyle, 0, destDocument);
            if (styleID != -1) {
                Style style =
                    destDocument.getPropertiesPool().getStyle(styleID);
                if (style != null && style.getType() == 1) {
                    runProp.setStyle(styleID);
                }
            }
        }

        W_rFonts rFonts = srcRPrEle.get_rFonts();
        if (rFonts != null) {

            RFonts fonts = new RFonts();
            fonts.ascii = rFonts.get_ascii();
            fonts.fareast = rFonts.get_fareast();
            fonts.cs = rFonts.get_cs();
            fonts.hansi = rFonts.get_h_ansi();
            fonts.hint = rFonts.get_hint();
            // The fonts are registered in the document's properties pool. The run stores the value
            // that addRunFonts returns, not the RFonts object built here.
            runProp.setFonts(destDocument.getPropertiesPool().addRunFonts(fonts));
        }

        Boolean bold = srcRPrEle.get_b();
        if (bold != null) {
            runProp.setBold(bold);
        }

        Boolean boldCS = srcRPrEle.get_b_cs();
        if (boldCS != null) {
            runProp.setBoldCS(boldCS);
        }

        Boolean italic = srcRPrEle.get_i();
        if (italic != null) {
            runProp.setItalic(italic);
        }

        Boolean icalicCS = srcRPrEle.get_i_cs();
        if (icalicCS != null) {
            runProp.setItalicCS(icalicCS);
        }


        Boolean caps = srcRPrEle.get_caps();
        if (caps != null) {
            runProp.setCaps(caps);
        }

        Boolean smallCaps = srcRPrEle.get_smallCaps();
        if (smallCaps != null) {
            runProp.setSmallCaps(smallCaps);
        }

        Boolean strike = srcRPrEle.get_strike();
        if (strike != null) {
            runProp.setStrike(strike);
        }

        Boolean dstrike = srcRPrEle.get_dstrike();
        if (dstrike != null) {
            runProp.setDStrike(dstrike);
        }

        Boolean outline = srcRPrEle.get_outline();
        if (outline != null) {
            runProp.setOutline(outline);
        }

        Boolean shadow = srcRPrEle.get_shadow();
        if (shadow != null) {
            runProp.setShadow(shadow);
        }

        Boolean emboss = srcRPrEle.get_emboss();
        if (emboss != null) {
            runProp.setEmboss(emboss);
        }

        Boolean imprint = srcRPrEle.get_imprint();
        if (imprint != null) {
            runProp.setImprint(imprint);
        }


        Boolean nopProof = srcRPrEle.get_noProof();
        if (nopProof != null) {
            runProp.setNoProof(nopProof);
        }

        Boolean snapToGrid = srcRPrEle.get_snapToGrid();
        if (snapToGrid != null) {
            runProp.setSnapToGrid(snapToGrid);
        }

        Boolean vanish = srcRPrEle.get_vanish();
        if (vanish != null) {
            runProp.setVanish(vanish);
        }

        Boolean webHidden = srcRPrEle.get_webHidden();
        if (webHidden != null) {
            runProp.setWebHidden(webHidden);
        }



        AutoableColor color = srcRPrEle.get_color();
        if (color != null) {
            AutoableColor dstColor = createOpaqueColorValue(color);
            runProp.setColor(dstColor);
        }

        Integer spacing = srcRPrEle.get_spacing();
        if (spacing != null) {
            runProp.setSpacing(spacing);
        }

        Integer w = srcRPrEle.get_w();
        if (w != null) {
            runProp.setW(w);
        }

        Float kern = srcRPrEle.get_kern();
        if (kern != null) {
            // The kern value is truncated to a whole number before it is doubled. For example,
            // 10.5 becomes 10 and then 20.
            runProp.setKern(kern.longValue() * 2);

        }

        Integer position = srcRPrEle.get_position();
        if (position != null) {
            runProp.setPosition(position);
        }

        Float sz = srcRPrEle.get_sz();
        if (sz != null) {
            // The size is truncated before doubling, so 10.5 becomes 20, not 21. The
            // complex-script size below follows the same rule.
            runProp.setSize(sz.intValue() * 2);
        }

        Float szcs = srcRPrEle.get_sz_cs();
        if (szcs != null) {
            runProp.setSizeCS(szcs.intValue() * 2);
        }

        Integer highlight = srcRPrEle.get_highlight();
        if (highlight != null) {
            runProp.setHighlight(W_rPr.HIGHLIGHT_NAMES[highlight.intValue()]);
        }

        Integer utype = srcRPrEle.get_u();
        AutoableColor uColor = srcRPrEle.get_u_color();

        // An Underline is created when either the type or the color is present, so a color with no
        // type still yields an Underline.
        if (utype != null || uColor != null) {
            Underline u = new Underline();

            if (utype != null) {
                // Only types inside the UNDERLINE_NAME range are stored. An out-of-range type
                // raises a debug assertion and leaves the type unset, but the Underline is still
                // attached to the run.
                if (utype >= 0 && utype < IUnderLineValue.UNDERLINE_NAME.length) {
                    u.setType(utype);
                } else {
                    Debug.ASSERT(false, "invalue lineType=" + utype);
                }
            }
            if (uColor != null) {
                u.setColor(createOpaqueColorValue(uColor));
            }
            runProp.setUnderline(u);
        }

        Integer effect = srcRPrEle.get_effect();
        if (effect != null) {
            runProp.setEffect(effect);
        }

        W_bdr bdr = srcRPrEle.get_bdr();
        if (bdr != null) {
            runProp.setBdr(createBorder(bdr));
        }


        W_shd shd = srcRPrEle.get_shd();
        if (shd != null) {
            Shade shade = createShd(shd);
            runProp.setShade(shade);
        }

        Integer fitTextId = srcRPrEle.get_fitText_id();
        if (fitTextId != null) {
            runProp.setFitTextID(fitTextId);
        }

        Integer fitTextVal = srcRPrEle.get_fitText_val();
        if (fitTextVal != null) {
            runProp.setFitTextVal(fitTextVal);
        }

        Integer valign = srcRPrEle.get_vertAlign();
        if (valign != null) {
            runProp.setVertAlign(valign);
        }

        Boolean rtl = srcRPrEle.get_rtl();
        if (rtl != null) {
            runProp.setRTL(rtl);
        }

        // CS
        Boolean cs = srcRPrEle.get_cs();
        if (cs != null)
            runProp.setCS(cs);

        // EM
        Integer em = srcRPrEle.get_em();
        if (em != null)
            runProp.setEM(em);

        // Lang
        String lang_bidi = srcRPrEle.get_lang_bidi();
        if (lang_bidi != null)
            runProp.setLangBidi(lang_bidi);

        String lang_fareast = srcRPrEle.get_lang_fareast();
        if (lang_fareast != null)
            runProp.setLangFareast(lang_fareast);

        String lang_val = srcRPrEle.get_lang_val();
        if (lang_val != null)
            runProp.setLangVal(lang_val);

        // AsianLayout
        W_asianLayout objAsianLayout = srcRPrEle.get_asianLayout();
        if (objAsianLayout != null) {
            AsianLayout asianLayout = createAsianLayout(objAsianLayout);
            runProp.setAsianLayout(asianLayout);
        }

        // specVanish
        Boolean specVanish = srcRPrEle.get_specVanish();
        if (specVanish != null)
            runProp.setSpecVanish(specVanish);


        AML_annotation annotation_insertion = srcRPrEle.get_annotation_insertion();
        if (annotation_insertion != null) {
            createAnnotationProperties(srcDocument, annotation_insertion, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }

        AML_annotation annotation_deletion = srcRPrEle.get_annotation_deletion();
        if (annotation_deletion != null) {
            createAnnotationProperties(srcDocument, annotation_deletion, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }

        AML_annotation annotation_formatting = srcRPrEle.get_annotation_formatting();
        if (annotation_formatting != null) {
            createAnnotationProperties(srcDocument, annotation_formatting, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }


        return runProp;
    }

    /**
     * wordprocessingml → modelへ変換
     */
    private AutoableColor createOpaqueColorValue(AutoableColor color) {
        // AUTO is matched by identity and returned as the same shared instance. Every other color
        // is rebuilt with its alpha byte forced to 0xFF, so 0x00336699 becomes 0xFF336699.
        if (color == AutoableColor.AUTO) {
            return AutoableColor.AUTO;
        }
        return new AutoableColor((int) 0xFF000000 | color.getRGB());
    }

    /**
     * W_asianLayoutという要素からAsianLayoutをコンバートする
     */
    private AsianLayout createAsianLayout(W_asianLayout objAsianLayout) {
        // Only attributes present in the source are set. Absent ones keep AsianLayout's defaults.
        AsianLayout asianLayout = new AsianLayout();

        Boolean combine = objAsianLayout.get_combine();
        if (combine != null)
            asianLayout.set_combine(combine);

        Integer combine_brackets = objAsianLayout.get_combine_brackets();
        if (combine_brackets != null)
            asianLayout.set_combine_brackets(combine_brackets);

        Integer id = objAsianLayout.get_id();
        if (id != null)
            asianLayout.set_id(id);

        Boolean vert = objAsianLayout.get_vert();
        if (vert != null)
            asianLayout.set_vert(vert);

        Boolean vert_compress = objAsianLayout.get_vert_compress();
        if (vert_compress != null)
            asianLayout.set_vert_compress(vert_compress);

        return asianLayout;
    }

    /**
     * W_pBdrからParaBorderにコンバートする.
     */
    private ParaBorder createParaBdr(W_pBdr pBdr) {

        // The side indexes used are 0 for top, 1 for left, 2 for bottom and 3 for right.
        // createTableBorder and createTableCellBorder use the same numbering.
        ParaBorder paraBorder = new ParaBorder();
        // Top
        BorderSide objTopBorder = pBdr.getTopBorder();
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            paraBorder.addBorder(0, border);
        }
        // Bottom
        BorderSide objBottomBorder = pBdr.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            paraBorder.addBorder(2, border);
        }

        // Left
        BorderSide objLeftBorder = pBdr.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            paraBorder.addBorder(1, border);
        }
        // Right
        BorderSide objRightBorder = pBdr.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            paraBorder.addBorder(3, border);
        }


        return paraBorder;
    }

    /**
     * objTblBordersかTableBorderを取得する.
     */
    private TableBorder createTableBorder(W_tblBorders objTblBorders) {

        /**
         * 要素はTOP, LEFT, RIGHT, BOTTOM, INSIDE_H, INSIDE_V
         */
        TableBorder dstTableBorder = new TableBorder();

        // Top
        BorderSide objTopBorder = objTblBorders.getTopBorder();
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            dstTableBorder.addBorder(0, border);
        }
        // Bottom
        BorderSide objBottomBorder = objTblBorders.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            dstTableBorder.addBorder(2, border);
        }
        // Left
        BorderSide objLeftBorder = objTblBorders.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            dstTableBorder.addBorder(1, border);
        }
        // Right
        BorderSide objRightBorder = objTblBorders.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            dstTableBorder.addBorder(3, border);
        }

        // InsideH
        BorderSide objInsideHBorder = objTblBorders.getInsideHBorder();
        if (objInsideHBorder != null) {
            Border border = createBorder(objInsideHBorder);
            dstTableBorder.addBorder(4, border);
        }

        // InsideV
        BorderSide objInsideVBorder = objTblBorders.getInsideVBorder();
        if (objInsideVBorder != null) {
            Border border = createBorder(objInsideVBorder);
            dstTableBorder.addBorder(5, border);
        }

        return dstTableBorder;

    }

    /**
     * table cell borderのコンバート (4+2+2 sides)
     */
    private TableCellBorder createTableCellBorder(W_tcBorders objTcBorders) {

        /**
         * 要素はTOP, LEFT, RIGHT, BOTTOM, INSIDE_H, INSIDE_V, tl2br, tr2bl
         */
        TableCellBorder dstTableCellBorder = new TableCellBorder();

        // Top
        BorderSide objTopBorder = objTcBorders.getTopBorder();
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            dstTableCellBorder.addBorder(0, border);
        }

        // Left
        BorderSide objLeftBorder = objTcBorders.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            dstTableCellBorder.addBorder(1, border);
        }

        // Bottom
        BorderSide objBottomBorder = objTcBorders.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            dstTableCellBorder.addBorder(2, border);
        }

        // Right
        BorderSide objRightBorder = objTcBorders.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            dstTableCellBorder.addBorder(3, border);
        }

        // InsideH
        BorderSide objInsideHBorder = objTcBorders.getInsideHBorder();
        if (objInsideHBorder != null) {
            Border border = createBorder(objInsideHBorder);
            dstTableCellBorder.addBorder(4, border);
        }

        // InsideV
        BorderSide objInsideVBorder = objTcBorders.getInsideVBorder();
        if (objInsideVBorder != null) {
            Border border = createBorder(objInsideVBorder);
            dstTableCellBorder.addBorder(5, border);
        }

        // tl2br
        BorderSide objTl2brBorder = objTcBorders.getTl2brBorder();
        if (objTl2brBorder != null) {
            Border border = createBorder(objTl2brBorder);
            dstTableCellBorder.addBorder(6, border);
        }

        // tr2bl
        BorderSide objTr2blBorder = objTcBorders.getTr2blBorder();
        if (objTr2blBorder != null) {
            Border border = createBorder(objTr2blBorder);
            dstTableCellBorder.addBorder(7, border);
        }

        return dstTableCellBorder;
    }

    /**
     * xmlbeanのborderオブジェクトから、modelのportのborderを取得する.
     */
    private Border createBorder(BorderSide border) {
        Border dstBorder = new Border();
        dstBorder.setType(border.get_val());
        switch (border.get_val()) {
        // This value stops the conversion after the type, so size, space, frame, shadow and color
        // keep whatever defaults Border starts with.
        case 66535:
            // only the type is set
            break;
        // A zero type gets zero size and space and a black color, whatever size or color the
        // source side carries; only shadow and frame are copied.
        case 0x0000:
            dstBorder.setSize(0);
            dstBorder.setSpace(0);


            dstBorder.setShadow(border.get_shadow());
            dstBorder.setFrame(border.get_frame());
            dstBorder.setColor(Color.BLACK);
            break;
        default:

            // Non-graphical sizes are multiplied by 8 and then truncated to int. For example, 0.5
            // gives 4 and 1.75 gives 14. Graphical borders keep their size unscaled. A negative
            // size skips scaling and is stored truncated as it is.
            double value = border.get_sz();
            if (value >= 0) {
                int val = border.get_val();
                if (val == 0) {
                    value = 0;
                } else if (BorderSide.isGraphicalBorder(val)) {
                    // graphical

                } else {
                    value *= 8.0;
                }
            }
            dstBorder.setSize((int) value);

            dstBorder.setFrame(border.get_frame());

            dstBorder.setSpace(border.get_space());


            dstBorder.setShadow(border.get_shadow());

            // A null color leaves the Border's default color. An auto color becomes black.
            // Otherwise java.awt.Color(int) keeps only the low 24 RGB bits and makes the color
            // fully opaque.
            AutoableColor color = border.get_color();
            if (color != null) {
                if (color.isAuto()) {
                    dstBorder.setColor(Color.BLACK);
                } else {
                    Color col = new Color(color.getRGB());
                    dstBorder.setColor(col);
                }
            }
            break;
        }


        return dstBorder;
    }

    /**
     * Each color goes through createOpaqueColorValue, so non-auto shading colors always come out
     * fully opaque.
     */
    private Shade createShd(W_shd shd) {
        Shade dstShd = new Shade();

        AutoableColor bgColor = shd.get_bgcolor();
        if (bgColor != null) {
            dstShd.setBgColor(createOpaqueColorValue(bgColor));
        }
        AutoableColor fgColor = shd.get_color();
        if (fgColor != null) {
            dstShd.setColor(createOpaqueColorValue(fgColor));
        }

        AutoableColor fill = shd.get_fill();
        if (fill != null) {
            dstShd.setFill(createOpaqueColorValue(fill));
        }

        int val = shd.get_val();
        // A negative value leaves the Shade's style at its default. The colors above are still
        // copied.
        if (val >= 0) {
            dstShd.setStyle(val);
        }
        return dstShd;
    }

    private Margins createMargins(HMargin margin) {
        Margins dstMargins = null;
        if (margin != null) {
            dstMargins = new Margins();

            HMarginSide bottom = margin.bottom; // Bottom Margin
            if (bottom != null) {
                // A side whose type is -1 is skipped entirely, so its width is not copied either.
                if (bottom.get_type() != -1) {
                    dstMargins.setBottom(bottom.get_w());
                    dstMargins.setBottomType(bottom.get_type());
                }
            }

            HMarginSide top = margin.top;
            if (top != null) {// Top Margin
                if (top.get_type() != -1) {

                    dstMargins.setTop(top.get_w());
                    dstMargins.setTopType(top.get_type());
                }
            }

            HMarginSide left = margin.left;// left Margin
            if (left != null) {
                if (left.get_type() != -1) {

                    dstMargins.setLeft(left.get_w());
                    dstMargins.setLeftType(left.get_type());
                }
            }
            HMarginSide right = margin.right;// right Margin

            if (right != null) {
                if (right.get_type() != -1) {

                    dstMargins.setRight(right.get_w());
                    dstMargins.setRightType(right.get_type());
                }
            }
        }

        // Null is returned unless at least one side ended up with a defined type. This lets
        // callers treat "no usable margin" the same as "no margin element".
        if (dstMargins != null && (dstMargins.isTopTypeDefined() || dstMargins.isBottomTypeDefined()
            || dstMargins.isLeftTypeDefined() || dstMargins.isRightTypeDefined())) {
            // not changed
        } else {
            dstMargins = null;
        }

        return dstMargins;
    }

}
