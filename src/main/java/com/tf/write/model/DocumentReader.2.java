package com.tf.write.model;

import com.tf.common.imageutil.TFPictureBoard;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.util.TFCommonUtil;
import com.tf.common.util.algo.Base64;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.BorderSide;
import com.tf.write.util.ColorUtil;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WordML를 Document로 읽어들인다.
 * @see com.tf.write.model.Document
 */
public final class DocumentReader {

    private Document doc;
    private XmlPullParser parser;

    private void read_aml_annotation(Properties p) throws IOException,
            XmlPullParserException {
        // The start depth bounds both loops below, so reading stops at the end of this element.
        int pStartDepth = parser.getDepth();

        // annotation attributes;
        String id = getAttributeValue(XML.Attr.aml_id);
        String type = getAttributeValue(XML.Attr.w_type);
        String author = getAttributeValue(XML.Attr.aml_author);
        String createDate = getAttributeValue(XML.Attr.aml_createdate);

        // The annotation is filled from attributes first, and the original properties are added
        // later from the child elements.
        AnnotationProperties ap = new AnnotationProperties();
        ap.setID(id);
        ap.setType(type);
        ap.setAuthor(author);
        ap.setCreateDate(createDate);

        while (nextAndCheck(pStartDepth, XML.Tag.aml_annotation)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            while (nextAndCheck(pStartDepth, XML.Tag.aml_content)) {
                ns = parser.getNamespace();
                name = parser.getName();

                if (XML.Tag.w_rPr.equals(ns, name)) {
                    int styleIndex = read_rPr();
                    // read_rPr returns an index into the properties pool. If nothing is found
                    // there, the annotation gets no original and is not attached.
                    RunProperties rp = doc.getPropertiesPool().getRunProperties(styleIndex);
                    if (rp != null) {
                        ap.setOriginal(rp);
                        // The annotation is attached to p only when p is the matching kind of
                        // properties.
                        if(p instanceof RunProperties) {
                            ((RunProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.w_pPr.equals(ns, name)) {
                    int styleIndex = read_pPr(null);
                    ParagraphProperties pp = doc.getPropertiesPool().getParagraphProperties(styleIndex);
                    if (pp != null) {
                        ap.setOriginal(pp);
                        if(p instanceof ParagraphProperties) {
                            ((ParagraphProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.w_sectPr.equals(ns, name)) {
                    int styleIndex = read_sectPr();
                    SectionProperties sp = doc.getPropertiesPool().getSectionProperties(styleIndex);
                    if (sp != null) {
                        ap.setOriginal(sp);
                        if(p instanceof RunProperties) {
                            ((RunProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.aml_annotation.equals(ns, name)) {
                    // A nested annotation is read recursively with this annotation as its parent
                    // properties.
                    read_aml_annotation(ap);
                } else {
                    // Unknown children inside the content are skipped.
                    skip(ns, name);
                }
            }
        }

        close();
    }

    private Border read_bdr() throws IOException, XmlPullParserException {
        Border border = new Border();
        // w:val must be present, since the "nil" test below calls equals on it.
        String type = getAttributeValue(XML.Attr.w_val);
        int styleIndex = BorderSide.getStyleIndex(type);
        border.setType(styleIndex);

        // A "nil" border carries only its style index. Size, flags, spacing and colour keep the
        // Border defaults.
        if (!type.equals("nil")) {
            int size = parseInteger(XML.Attr.w_sz);
            boolean isFrame = parseOnOffType(XML.Attr.w_frame, false);
            boolean isShadow = parseOnOffType(XML.Attr.w_shadow, false);
            int space = parseInteger(XML.Attr.w_space);
            // w:color must be present on a non-nil border, since it is lower-cased below.
            String colorString = getAttributeValue(XML.Attr.w_color);
            AutoableColor color;

            // "auto" is matched in any case and maps to the shared AutoableColor.AUTO value rather
            // than to an RGB colour.
            if (colorString.toLowerCase().equals("auto")) {
                color = AutoableColor.AUTO;
            } else {
                com.tf.awt.Color rgb = ColorUtil.getRGBFromWordStyle(colorString);
                // A colour string that ColorUtil cannot parse is drawn as black rather than
                // leaving the border without a colour.
                if(rgb == null) {
                    rgb = com.tf.awt.Color.BLACK; 
                }
                color = new AutoableColor(rgb.getRGB());
            }

            border.setSize(size);
            border.setFrame(isFrame);
            border.setShadow(isShadow);
            border.setSpace(space);
            if (color != null) {
                border.setColor(color);
            }
        }

        return border;
    }

    /**
     * <w:binData>에 있는 binary를 읽어 들여서 bitmap object로 바꿔서
     * BlipStore에 등록해준다.
     */
    private void read_binData() throws IOException, XmlPullParserException {
        // An empty <w:binData/> has no text to decode, so no image is registered for it.
        if (parser.isEmptyElementTag()) return;
        
        String name = getAttributeValue(XML.Attr.w_name);
        // This assumes the Base64 text follows the start tag directly; the name is read before
        // moving, while the attributes are still current.
        next();
        String encoded = parser.getText();
        // Only '\n' is removed, so any other whitespace left in the text still counts toward the
        // length check below.
        encoded = encoded.replaceAll("\n", "");
        // Base64 text comes in 4-character groups. On any other length the image is dropped, a
        // stack trace is printed and reading goes on.
        if (encoded.length() % 4 != 0) {
            new Exception("Base64 encoding must be multiplcation of 4").printStackTrace();
            return;
        }

        byte [] bytes = Base64.base64ToByteArray(encoded);

        RoBinary img = new ByteArrayRoBinary(bytes);

        int lastSlash = name.lastIndexOf("//");
        int lastDot = name.lastIndexOf(".");
        if (lastDot < 0) {
            lastDot = name.length();
        }

        String indexString = name.substring(lastSlash + 2, lastDot);
        try{

            // image format을 확인해야한다.
            int format = TFImageFormatManager.getImageFormatType(img);
            // An unrecognised format (-1) falls back to format 1, so a picture board is still
            // built.
            if(format == -1){
                format = 1;
            }

            if(format == 10
               || format == 2){
                // zlib-compressed data starts with 0x78
                if(bytes.length != 0 && bytes[0] == 0x78){
                    // Data is inflated only when the first byte matches. Otherwise the bytes are
                    // used unchanged.
                    img = TFCommonUtil.getInflatedBinary(img, DocumentSession.getFallbackSession());
                }
            }else if(format == 12
                     || format == 11){
                // decompressing the data area
                byte[] decompressed = decompressData(img.getBytes(), -1);
                img = new ByteArrayRoBinary(decompressed);
            }

            TFPictureBoard board = new TFPictureBoard(img, format);
            // The index is parsed only after decoding and decompressing, so a non-numeric name
            // still costs that work before the fallback branch.
            int index = Integer.parseInt(indexString);
            DrawingBlipStore bs = (DrawingBlipStore)doc.getDrawingGroupContainer().getBlipStore();
            // The image goes into the slot numbered by its name rather than the next free one, so
            // references by that number find it.
            bs.addImage(board, index);
        }catch(NumberFormatException ne){
            System.err.println("Image Index is not NumberFormat : " + indexString);

            try{
                // error이 생기면 그림이 안나오므로
                // 기본 이미지라도 넣어준다.
                ByteArrayRoBinary nullImg =  new ByteArrayRoBinary(null);
                int format = 1;
                TFPictureBoard board = new TFPictureBoard(nullImg, format);

                // The placeholder takes whatever index the store assigns, not one taken from the
                // name.
                int index = doc.getDrawingGroupContainer().getBlipStore().addImage(board);

                // The unparsed name is passed along with the assigned index, so the name can later
                // be matched to the placeholder.
                putErrorImage(indexString, new Integer(index));
            } catch(Throwable t){
                t.printStackTrace();
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    private Compat read_compat() throws IOException, XmlPullParserException {
        Compat compat = new Compat();
        // The start depth keeps the loop inside <w:compat>.
        int pStartDepth = parser.getDepth();

        // Each known child sets its flag just by being present. No value attribute is read, so an
        // element always means true. close() then moves past that child before the next one.
        while (nextAndCheck(pStartDepth, XML.Tag.w_compat)) {
            String ns = parser.getNamespace();
            String name = parser.getName();
            if (XML.Tag.w_origWordTableRules.equals(ns, name)) {
                compat.setOrigWordTableRules(true);
                close();
            } else if (XML.Tag.w_wpJustification.equals(ns, name)) {
                compat.setWpJustification(true);
                close();
            } else if (XML.Tag.w_origWordTableRules.equals(ns, name)) {
                compat.setOrigWordTableRules(true);
                close();
            } else if (XML.Tag.w_noTabHangInd.equals(ns, name)) {
                compat.setNoTabHangInd(true);
                close();
            } else if (XML.Tag.w_noLeading.equals(ns, name)) {
                compat.setNoLeading(true);
                close();
            } else if (XML.Tag.w_spaceForUL.equals(ns, name)) {
                compat.setSpaceForUL(true);
                close();
            } else if (XML.Tag.w_noColumnBalance.equals(ns, name)) {
                compat.setNoColumnBalance(true);
                close();
            } else if (XML.Tag.w_balanceSingleByteDoubleByteWidth.equals(ns,
                    name)) {
                compat.setBalanceSingleByteDoubleByteWidth(true);
                close();
            } else if (XML.Tag.w_transparentMetafiles.equals(ns, name)) {
                compat.setTransparentMetafiles(true);
                close();
            } else if (XML.Tag.w_noExtraLineSpacing.equals(ns, name)) {
                compat.setNoExtraLineSpacing(true);
                close();
            } else if (XML.Tag.w_doNotLeaveBackslashAlone.equals(ns, name)) {
                compat.setDoNotLeaveBackslashAlone(true);
                close();
            } else if (XML.Tag.w_ulTrailSpace.equals(ns, name)) {
                compat.setUlTrailSpace(true);
                close();
            } else if (XML.Tag.w_doNotExpandShiftReturn.equals(ns, name)) {
                compat.setDoNotExpandShiftReturn(true);
                close();
            } else if (XML.Tag.w_spacingInWholePoints.equals(ns, name)) {
                compat.setSpacingInWholePoints(true);
                close();
            } else if (XML.Tag.w_lineWrapLikeWord6.equals(ns, name)) {
                compat.setLineWrapLikeWord6(true);
                close();
            } else if (XML.Tag.w_printBodyTextBeforeHeader.equals(ns, name)) {
                compat.setPrintBodyTextBeforeHeader(true);
                close();
            } else if (XML.Tag.w_printColBlack.equals(ns, name)) {
                compat.setPrintColBlack(true);
                close();
            } else if (XML.Tag.w_wpSpaceWidth.equals(ns, name)) {
                compat.setWpSpaceWidth(true);
                close();
            } else if (XML.Tag.w_showBreaksInFrames.equals(ns, name)) {
                compat.setShowBreaksInFrames(true);
                close();
            } else if (XML.Tag.w_subFontBySize.equals(ns, name)) {
                compat.setSubFontBySize(true);
                close();
            } else if (XML.Tag.w_suppressBottomSpacing.equals(ns, name)) {
                compat.setSuppressBottomSpacing(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacing.equals(ns, name)) {
                compat.setSuppressTopSpacing(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacingMac5.equals(ns, name)) {
                compat.setSuppressTopSpacingMac5(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacingWP.equals(ns, name)) {
                compat.setSuppressTopSpacingWP(true);
                close();
            } else if (XML.Tag.w_suppressSpBfAfterPgBrk.equals(ns, name)) {
                compat.setSuppressSpBfAfterPgBrk(true);
                close();
            } else if (XML.Tag.w_swapBordersFacingPages.equals(ns, name)) {
                compat.setSwapBordersFacingPages(true);
                close();
            } else if (XML.Tag.w_convMailMergeEsc.equals(ns, name)) {
                compat.setConvMailMergeEsc(true);
                close();
            } else if (XML.Tag.w_truncateFontHeight.equals(ns, name)) {
                compat.setTruncateFontHeight(true);
                close();
            } else if (XML.Tag.w_mwSmallCaps.equals(ns, name)) {
                compat.setMwSmallCaps(true);
                close();
            } else if (XML.Tag.w_usePrinterMetrics.equals(ns, name)) {
                compat.setUsePrinterMetrics(true);
                close();
            } else if (XML.Tag.w_ww6BorderRules.equals(ns, name)) {
                compat.setWw6BorderRules(true);
                close();
            } else if (XML.Tag.w_wrapTrailSpaces.equals(ns, name)) {
                compat.setWrapTrailSpaces(true);
                close();
            } else if (XML.Tag.w_footnoteLayoutLikeWW8.equals(ns, name)) {
                compat.setFootnoteLayoutLikeWW8(true);
                close();
            } else if (XML.Tag.w_shapeLayoutLikeWW8.equals(ns, name)) {
                compat.setShapeLayoutLikeWW8(true);
                close();
            } else if (XML.Tag.w_alignTablesRowByRow.equals(ns, name)) {
                compat.setAlignTablesRowByRow(true);
                close();
            } else if (XML.Tag.w_forgetLastTabAlignment.equals(ns, name)) {
                compat.setForgetLastTabAlignment(true);
                close();
            } else if (XML.Tag.w_adjustLineHeightInTable.equals(ns, name)) {
                compat.setAdjustLineHeightInTable(true);
                close();
            } else if (XML.Tag.w_autoSpaceLikeWord95.equals(ns, name)) {
                compat.setAutoSpaceLikeWord95(true);
                close();
            } else if (XML.Tag.w_noSpaceRaiseLower.equals(ns, name)) {
                compat.setNoSpaceRaiseLower(true);
                close();
            } else if (XML.Tag.w_doNotUseHTMLParagraphAutoSpacing.equals(ns, name)) {
                compat.setDoNotUseHTMLParagraphAutoSpacing(true);
                close();
            } else if (XML.Tag.w_ayoutRawTableWidth.equals(ns, name)) {
                compat.setLayoutRawTableWidth(true);
                close();
            } else if (XML.Tag.w_layoutTableRowsApart.equals(ns, name)) {
                compat.setLayoutTableRowsApart(true);
                close();
            } else if (XML.Tag.w_useWord97LineBreakingRules.equals(ns, name)) {
                compat.setUseWord97LineBreakingRules(true);
                close();
            } else if (XML.Tag.w_breakWrappedTables.equals(ns, name)) {
                compat.setBreakWrappedTables(true);
                close();
            } else if (XML.Tag.w_snapToGridInCell.equals(ns, name)) {
                compat.setSnapToGridInCell(true);
                close();
            } else if (XML.Tag.w_dontAllowFieldEndSelect.equals(ns, name)) {
                compat.setDontAllowFieldEndSelect(true);
                close();
            } else if (XML.Tag.w_applyBreakingRules.equals(ns, name)) {
                compat.setApplyBreakingRules(true);
                close();
            } else if (XML.Tag.w_wrapTextWithPunct.equals(ns, name)) {
                compat.setWrapTextWithPunct(true);
                close();
            } else if (XML.Tag.w_useAsianBreakRules.equals(ns, name)) {
                compat.setUseAsianBreakRules(true);
                close();
            } else if (XML.Tag.w_useWord2002TableStyleRules.equals(ns, name)) {
                compat.setUseWord2002TableStyleRules(true);
                close();
            } else if (XML.Tag.w_dontGrowAutofit.equals(ns, name)) {
                compat.setDontGrowAutofit(true);
                close();
            } else if (XML.Tag.w_useFELayout.equals(ns, name)) {
                compat.setUseFELayout(true);
                close();
            } else {
                // Unknown compatibility elements are skipped. Flags whose elements are absent keep
                // the Compat defaults.
                skip(ns, name);
            }
        }
        close();

        return compat;
    }
    
}
