/*
 * Holds up to 51 compatibility switches packed as bits in two int fields and writes each switch
 * that is on as an empty child element of a w:compat element. Both constructors call
 * resetToRecommendedOption, which clears both fields and then turns on one of eleven fixed
 * combinations chosen by an index from 0 to 10; the public set_ methods can then change single
 * switches. Each set_/is_ pair maps one name onto one bit through the private set_flag1/set_flag2
 * and is_flag1/is_flag2 helpers: the first 32 names use _flag1 and the remaining 19 use the low
 * bits of _flag2. exportXML opens w:compat, calls every write_ method in ascending bit order and
 * closes the element, and each write_ method emits its element only when its bit is set. The
 * object keeps no other state, so the output depends only on the two ints at the moment exportXML
 * runs.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Provides a set of compatibility properties, each of which is a flag indicating whether or not
 * the application behaves in a unique manner.
 */
public class W_compat implements IXMLExporter {
  /**
   * Bit set for the first 32 switches, from set_origWordTableRules at 1 up to
   * set_footnoteLayoutLikeWW8 at the sign bit, -2147483648. All 32 bits are assigned, so a
   * negative value is normal and only means that last switch is on.
   */
  private int _flag1 = 0;
  /**
   * Bit set for the remaining 19 switches, from set_shapeLayoutLikeWW8 at 1 through
   * set_useFELayout at 262144. No setter here assigns a higher bit, so those bits stay zero.
   */
  private int _flag2 = 0;

  /**
   * Creates a W_compat whose flags are reset to the given recommended option.
   */
  public W_compat(int recommendedVersion) {
    // Delegating to the reset method means the initial state is exactly one of the presets. An
    // index outside 0 to 10 leaves both fields at zero, which is the same result as option 0.
    this.resetToRecommendedOption(recommendedVersion);
  }

  /**
   * Creates a W_compat whose flags are reset to recommended option 1.
   */
  public W_compat() {
    // The no-argument form picks preset 1, which leaves _flag1 at 3600 and _flag2 at 445448, as
    // traced in the reset method.
    this(1);
  }

  /**
   * Resets the compatibility flags to the specified recommended value.
   *
   * @param option index of the recommended flag set; 0 clears all flags
   */
  public void resetToRecommendedOption(int option) {
    // Both fields are zeroed first so that a preset replaces, rather than adds to, whatever
    // switches were on before. Without this step, calling reset with 3 after 4 would keep the
    // footnoteLayoutLikeWW8 and shapeLayoutLikeWW8 bits from option 4.
    _flag1 = 0;
    _flag2 = 0;

    // Each case turns switches on through the public setters, so every preset is just a fixed bit
    // pattern over the two fields. Every nonzero case sets useFELayout. No case sets
    // wpJustification, noColumnBalance, truncateFontHeight, wrapTrailSpaces or applyBreakingRules,
    // so those bits can only be turned on by calling their setters directly.
    switch (option) {
      // Option 0 leaves both fields at zero, so exportXML then writes a w:compat element with no
      // children.
      case 0:
        break;
      // Traced: spaceForUL 16 + doNotLeaveBackslashAlone 512 + ulTrailSpace 1024 +
      // doNotExpandShiftReturn 2048 gives _flag1 = 3600. In _flag2, 8 + 1024 + 2048 + 16384 +
      // 32768 + 131072 + 262144 gives 445448.
      case 1:
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_adjustLineHeightInTable(true);
        set_breakWrappedTables(true);
        set_snapToGridInCell(true);
        set_wrapTextWithPunct(true);
        set_useAsianBreakRules(true);
        set_dontGrowAutofit(true);
        set_useFELayout(true);
        break;
      // Same as option 1 except that set_dontGrowAutofit (131072) is replaced by
      // set_useWord2002TableStyleRules (65536). _flag1 stays 3600, and _flag2 becomes 445448 -
      // 131072 + 65536 = 379912.
      case 2:
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_adjustLineHeightInTable(true);
        set_breakWrappedTables(true);
        set_snapToGridInCell(true);
        set_wrapTextWithPunct(true);
        set_useAsianBreakRules(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      // Keeps the four _flag1 switches of options 1 and 2 (3600). In _flag2 only 8 + 4096 + 65536
      // + 262144 = 331784 are set, which drops breakWrappedTables, snapToGridInCell,
      // wrapTextWithPunct and useAsianBreakRules.
      case 3:
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_adjustLineHeightInTable(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      // Adds set_footnoteLayoutLikeWW8, the sign bit, so _flag1 becomes 3600 + (-2147483648) =
      // -2147480048. _flag2 is 1 + 2 + 4 + 64 + 128 + 256 + 512 + 4096 + 65536 + 262144 = 332743;
      // unlike options 1 to 3, it does not set adjustLineHeightInTable.
      case 4:
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;

      // Option 4 without its first four _flag1 switches: _flag1 holds only the sign bit,
      // -2147483648, while _flag2 is the same 332743.
      case 5:
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      // Option 4 plus usePrinterMetrics and ww6BorderRules in _flag1 and autoSpaceLikeWord95 (16)
      // in _flag2, giving _flag2 = 332759.
      case 6:
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_usePrinterMetrics(true);
        set_ww6BorderRules(true);
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_autoSpaceLikeWord95(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      // Option 6 without spaceForUL, doNotLeaveBackslashAlone, ulTrailSpace and
      // doNotExpandShiftReturn, just as option 5 relates to option 4.
      case 7:
        set_usePrinterMetrics(true);
        set_ww6BorderRules(true);
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_autoSpaceLikeWord95(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);

        break;
      // Uses the _flag2 pattern of option 5 plus noSpaceRaiseLower (32), so _flag2 = 332775. Its
      // _flag1 group is its own: printColBlack, showBreaksInFrames, suppressSpBfAfterPgBrk,
      // swapBordersFacingPages, convMailMergeEsc, usePrinterMetrics and the sign bit.
      case 8:
        set_printColBlack(true);
        set_showBreaksInFrames(true);
        set_suppressSpBfAfterPgBrk(true);
        set_swapBordersFacingPages(true);
        set_convMailMergeEsc(true);
        set_usePrinterMetrics(true);
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_noSpaceRaiseLower(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      // The only preset that sets origWordTableRules, noLeading, spacingInWholePoints,
      // suppressTopSpacing, suppressTopSpacingMac5 and mwSmallCaps. It leaves the sign bit of
      // _flag1 clear, so _flag1 stays positive.
      case 9:
        set_origWordTableRules(true);
        set_noLeading(true);
        set_spacingInWholePoints(true);
        set_showBreaksInFrames(true);
        set_suppressTopSpacing(true);
        set_suppressTopSpacingMac5(true);
        set_mwSmallCaps(true);
        set_forgetLastTabAlignment(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_breakWrappedTables(true);
        set_snapToGridInCell(true);
        set_wrapTextWithPunct(true);
        set_useAsianBreakRules(true);
        set_dontGrowAutofit(true);
        set_useFELayout(true);
        break;
      // The only preset that sets noTabHangInd. Otherwise it combines option 4's switches with
      // showBreaksInFrames, suppressSpBfAfterPgBrk, adjustLineHeightInTable and noSpaceRaiseLower.
      case 10:
        set_noTabHangInd(true);
        set_spaceForUL(true);
        set_doNotLeaveBackslashAlone(true);
        set_ulTrailSpace(true);
        set_doNotExpandShiftReturn(true);
        set_showBreaksInFrames(true);
        set_suppressSpBfAfterPgBrk(true);
        set_footnoteLayoutLikeWW8(true);
        set_shapeLayoutLikeWW8(true);
        set_alignTablesRowByRow(true);
        set_forgetLastTabAlignment(true);
        set_adjustLineHeightInTable(true);
        set_noSpaceRaiseLower(true);
        set_doNotUseHTMLParagraphAutoSpacing(true);
        set_layoutRawTableWidth(true);
        set_layoutTableRowsApart(true);
        set_useWord97LineBreakingRules(true);
        set_dontAllowFieldEndSelect(true);
        set_useWord2002TableStyleRules(true);
        set_useFELayout(true);
        break;
      default:
        // An unknown index triggers the debug assertion only when Debug.DEBUG is on. With it off,
        // the call returns normally and both fields stay zero from the earlier reset, so an
        // out-of-range option behaves like option 0.
        if (Debug.DEBUG) Debug.ASSERT(false, "invalid", true);
        break;
    }
  }

  /**
   * Write out the element.
   *
   * @param doc        doc file
   * @param serializer the destination serializer
   */
  @Override
  public void exportXML (W_wordDocument doc, SimpleXmlSerializer serializer)
          throws InvalidFormatException, IOException {
    // The wrapper element is written even when no switch is set, so the output always contains
    // w:compat, possibly with no children.
    serializer.writeStartElement("w:compat");
    // The calls run in ascending bit order, all of _flag1 first and then _flag2, so the child
    // elements always appear in this fixed sequence. Moving or dropping a call changes the XML
    // that is produced.
    write_origWordTableRules(serializer);
    write_wpJustification(serializer);
    write_noTabHangInd(serializer);
    write_noLeading(serializer);
    write_spaceForUL(serializer);
    write_noColumnBalance(serializer);
    write_balanceSingleByteDoubleByteWidth(serializer);
    write_transparentMetafiles(serializer);
    write_noExtraLineSpacing(serializer);
    write_doNotLeaveBackslashAlone(serializer);
    write_ulTrailSpace(serializer);
    write_doNotExpandShiftReturn(serializer);
    write_spacingInWholePoints(serializer);
    write_lineWrapLikeWord6(serializer);
    write_printBodyTextBeforeHeader(serializer);
    write_printColBlack(serializer);
    write_wpSpaceWidth(serializer);
    write_showBreaksInFrames(serializer);
    write_subFontBySize(serializer);
    write_suppressBottomSpacing(serializer);
    write_suppressTopSpacing(serializer);
    write_suppressTopSpacingMac5(serializer);
    write_suppressTopSpacingWP(serializer);
    write_suppressSpBfAfterPgBrk(serializer);
    write_swapBordersFacingPages(serializer);
    write_convMailMergeEsc(serializer);
    write_truncateFontHeight(serializer);
    write_mwSmallCaps(serializer);
    write_usePrinterMetrics(serializer);
    write_ww6BorderRules(serializer);
    write_wrapTrailSpaces(serializer);

    // This is the last _flag1 switch, the sign bit. Every call after it reads _flag2, starting at
    // that field's lowest bit.
    write_footnoteLayoutLikeWW8(serializer);
    write_shapeLayoutLikeWW8(serializer);
    write_alignTablesRowByRow(serializer);
    write_forgetLastTabAlignment(serializer);
    write_adjustLineHeithgInTable(serializer);
    write_autoSpaceLikeWord95(serializer);
    write_noSpaceRaiseLower(serializer);
    write_doNotUseHTMLParagraphAutoSpacing(serializer);
    write_layoutRawTableWidth(serializer);
    write_layoutTableRowsApart(serializer);
    write_useWord97LineBreakingRules(serializer);
    write_breakWrappedTables(serializer);
    write_snapToGridInCell(serializer);
    write_dontAllowFieldEndSelect(serializer);
    write_applyBreakingRules(serializer);
    write_wrapTextWithPunct(serializer);
    write_useAsianBreakRules(serializer);
    write_useWord2002TableStyleRules(serializer);
    write_dontGrowAutofit(serializer);
    write_useFELayout(serializer);

    // This must follow every child write so that all the empty elements land inside w:compat. An
    // IOException from any earlier write leaves the method before this close is reached.
    serializer.writeEndElement();

  }

  /**
   * Write out this element .
   */
  public void write_origWordTableRules(SimpleXmlSerializer serializer) throws IOException {
    // Like every write_ method below, this reads only the stored bit and writes a childless
    // element with no attributes. Nothing is written when the bit is clear.
    if (is_origWordTableRules() == true) {
      serializer.writeEmptyElement("w:origWordTableRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_wpJustification(SimpleXmlSerializer serializer) throws IOException {
    if (is_wpJustification() == true) {
      serializer.writeEmptyElement("w:wpJustification");
    }
  }

  /**
   * Write out this element .
   */
  public void write_noTabHangInd(SimpleXmlSerializer serializer) throws IOException {
    // Only preset 10 sets this bit, so under the other presets this element is absent.
    if (is_noTabHangInd() == true) {
      serializer.writeEmptyElement("w:noTabHangInd");
    }
  }

  /**
   * Write out this element .
   */
  public void write_noLeading(SimpleXmlSerializer serializer) throws IOException {
    if (is_noLeading() == true) {
      serializer.writeEmptyElement("w:noLeading");
    }
  }

  /**
   * Write out this element .
   */
  public void write_spaceForUL(SimpleXmlSerializer serializer) throws IOException {
    if (is_spaceForUL() == true) {
      serializer.writeEmptyElement("w:spaceForUL");
    }
  }

  /**
   * Write out this element .
   */
  public void write_noColumnBalance(SimpleXmlSerializer serializer) throws IOException {
    if (is_noColumnBalance() == true) {
      serializer.writeEmptyElement("w:noColumnBalance");
    }
  }

  /**
   * Write out this element .
   */
  public void write_balanceSingleByteDoubleByteWidth(SimpleXmlSerializer serializer) throws
          IOException {
    if (is_balanceSingleByteDoubleByteWidth() == true) {
      serializer.writeEmptyElement("w:balanceSingleByteDoubleByteWidth");
    }
  }

  /**
   * Write out this element .
   */
  public void write_transparentMetafiles(SimpleXmlSerializer serializer) throws IOException {
    if (is_transparentMetafiles() == true) {
      serializer.writeEmptyElement("w:transparentMetafiles");
    }
  }

  /**
   * Write out this element .
   */
  public void write_noExtraLineSpacing(SimpleXmlSerializer serializer) throws IOException {
    if (is_noExtraLineSpacing() == true) {
      serializer.writeEmptyElement("w:noExtraLineSpacing");
    }
  }

  /**
   * Write out this element .
   */
  public void write_doNotLeaveBackslashAlone(SimpleXmlSerializer serializer) throws IOException {
    if (is_doNotLeaveBackslashAlone() == true) {
      serializer.writeEmptyElement("w:doNotLeaveBackslashAlone");
    }
  }

  /**
   * Write out this element .
   */
  public void write_ulTrailSpace(SimpleXmlSerializer serializer) throws IOException {
    if (is_ulTrailSpace() == true) {
      serializer.writeEmptyElement("w:ulTrailSpace");
    }
  }

  /**
   * Write out this element .
   */
  public void write_doNotExpandShiftReturn(SimpleXmlSerializer serializer) throws IOException {
    if (is_doNotExpandShiftReturn() == true) {
      serializer.writeEmptyElement("w:doNotExpandShiftReturn");
    }
  }

  /**
   * Write out this element .
   */
  public void write_spacingInWholePoints(SimpleXmlSerializer serializer) throws IOException {
    if (is_spacingInWholePoints() == true) {
      serializer.writeEmptyElement("w:spacingInWholePoints");
    }
  }

  /**
   * Write out this element .
   */
  public void write_lineWrapLikeWord6(SimpleXmlSerializer serializer) throws IOException {
    if (is_lineWrapLikeWord6() == true) {
      serializer.writeEmptyElement("w:lineWrapLikeWord6");
    }
  }

  /**
   * Write out this element .
   */
  public void write_printBodyTextBeforeHeader(SimpleXmlSerializer serializer) throws IOException {
    if (is_printBodyTextBeforeHeader() == true) {
      serializer.writeEmptyElement("w:printBodyTextBeforeHeader");
    }
  }

  /**
   * Write out this element .
   */
  public void write_printColBlack(SimpleXmlSerializer serializer) throws IOException {
    if (is_printColBlack() == true) {
      serializer.writeEmptyElement("w:printColBlack");
    }
  }

  /**
   * Write out this element .
   */
  public void write_wpSpaceWidth(SimpleXmlSerializer serializer) throws IOException {
    if (is_wpSpaceWidth() == true) {
      serializer.writeEmptyElement("w:wpSpaceWidth");
    }
  }

  /**
   * Write out this element .
   */
  public void write_showBreaksInFrames(SimpleXmlSerializer serializer) throws IOException {
    if (is_showBreaksInFrames() == true) {
      serializer.writeEmptyElement("w:showBreaksInFrames");
    }
  }

  /**
   * Write out this element .
   */
  public void write_subFontBySize(SimpleXmlSerializer serializer) throws IOException {
    if (is_subFontBySize() == true) {
      serializer.writeEmptyElement("w:subFontBySize");
    }
  }

  /**
   * Write out this element .
   */
  public void write_suppressBottomSpacing(SimpleXmlSerializer serializer) throws IOException {
    if (is_suppressBottomSpacing() == true) {
      serializer.writeEmptyElement("w:suppressBottomSpacing");
    }
  }

  /**
   * Write out this element .
   */
  public void write_suppressTopSpacing(SimpleXmlSerializer serializer) throws IOException {
    if (is_suppressTopSpacing() == true) {
      serializer.writeEmptyElement("w:suppressTopSpacing");
    }
  }

  /**
   * Write out this element .
   */
  public void write_suppressTopSpacingMac5(SimpleXmlSerializer serializer) throws IOException {
    if (is_suppressTopSpacingMac5() == true) {
      // Only preset 9 sets this bit.
      serializer.writeEmptyElement("w:suppressTopSpacingMac5");
    }
  }

  /**
   * Write out this element .
   */
  public void write_suppressTopSpacingWP(SimpleXmlSerializer serializer) throws IOException {
    if (is_suppressTopSpacingWP() == true) {
      serializer.writeEmptyElement("w:suppressTopSpacingWP");
    }
  }

  /**
   * Write out this element .
   */
  public void write_suppressSpBfAfterPgBrk(SimpleXmlSerializer serializer) throws IOException {
    if (is_suppressSpBfAfterPgBrk() == true) {
      serializer.writeEmptyElement("w:suppressSpBfAfterPgBrk");
    }
  }

  /**
   * Write out this element .
   */
  public void write_swapBordersFacingPages(SimpleXmlSerializer serializer) throws IOException {
    if (is_swapBordersFacingPages() == true) {
      serializer.writeEmptyElement("w:swapBordersFacingPages");
    }
  }

  /**
   * Write out this element .
   */
  public void write_convMailMergeEsc(SimpleXmlSerializer serializer) throws IOException {
    if (is_convMailMergeEsc() == true) {
      serializer.writeEmptyElement("w:convMailMergeEsc");
    }
  }

  /**
   * Write out this element .
   */
  public void write_truncateFontHeight(SimpleXmlSerializer serializer) throws IOException {
    // No preset in resetToRecommendedOption sets this bit, so the element appears only after
    // set_truncateFontHeight(true) is called directly.
    if (is_truncateFontHeight() == true) {
      serializer.writeEmptyElement("w:truncateFontHeight");
    }
  }

  /**
   * Write out this element .
   */
  public void write_mwSmallCaps(SimpleXmlSerializer serializer) throws IOException {
    if (is_mwSmallCaps() == true) {
      serializer.writeEmptyElement("w:mwSmallCaps");
    }
  }

  /**
   * Write out this element .
   */
  public void write_usePrinterMetrics(SimpleXmlSerializer serializer) throws IOException {
    if (is_usePrinterMetrics() == true) {
      serializer.writeEmptyElement("w:usePrinterMetrics");
    }
  }

  /**
   * Write out this element .
   */
  public void write_ww6BorderRules(SimpleXmlSerializer serializer) throws IOException {
    if (is_ww6BorderRules() == true) {
      serializer.writeEmptyElement("w:ww6BorderRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_wrapTrailSpaces(SimpleXmlSerializer serializer) throws IOException {
    if (is_wrapTrailSpaces() == true) {
      serializer.writeEmptyElement("w:wrapTrailSpaces");
    }
  }

  /**
   * Write out this element .
   */
  public void write_footnoteLayoutLikeWW8(SimpleXmlSerializer serializer) throws IOException {
    // Reads the sign bit of _flag1. Presets 4 through 8 and 10 set it, so for those presets this
    // element is written; presets 1 to 3 and 9 leave it out.
    if (is_footnoteLayoutLikeWW8() == true) {
      serializer.writeEmptyElement("w:footnoteLayoutLikeWW8");
    }
  }

  /**
   * Write out this element .
   */
  public void write_shapeLayoutLikeWW8(SimpleXmlSerializer serializer) throws IOException {
    if (is_shapeLayoutLikeWW8() == true) {
      serializer.writeEmptyElement("w:shapeLayoutLikeWW8");
    }
  }

  /**
   * Write out this element .
   */
  public void write_alignTablesRowByRow(SimpleXmlSerializer serializer) throws IOException {
    if (is_alignTablesRowByRow() == true) {
      serializer.writeEmptyElement("w:alignTablesRowByRow");
    }
  }

  /**
   * Write out this element .
   */
  public void write_forgetLastTabAlignment(SimpleXmlSerializer serializer) throws IOException {
    if (is_forgetLastTabAlignment() == true) {
      serializer.writeEmptyElement("w:forgetLastTabAlignment");
    }
  }

  /**
   * Write out this element .
   */
  public void write_adjustLineHeithgInTable(SimpleXmlSerializer serializer) throws IOException {
    // Reads bit 8 of _flag2 through is_adjustLineHeightInTable and writes
    // w:adjustLineHeightInTable. exportXML calls it under this method's own name, so the two must
    // be renamed together.
    if (is_adjustLineHeightInTable() == true) {
      serializer.writeEmptyElement("w:adjustLineHeightInTable");
    }
  }

  /**
   * Write out this element .
   */
  public void write_autoSpaceLikeWord95(SimpleXmlSerializer serializer) throws IOException {
    if (is_autoSpaceLikeWord95() == true) {
      serializer.writeEmptyElement("w:autoSpaceLikeWord95");
    }
  }

  /**
   * Write out this element .
   */
  public void write_noSpaceRaiseLower(SimpleXmlSerializer serializer) throws IOException {
    if (is_noSpaceRaiseLower() == true) {
      serializer.writeEmptyElement("w:noSpaceRaiseLower");
    }
  }

  /**
   * Write out this element .
   */
  public void write_doNotUseHTMLParagraphAutoSpacing(SimpleXmlSerializer serializer) throws
          IOException {
    if (is_doNotUseHTMLParagraphAutoSpacing() == true) {
      serializer.writeEmptyElement("w:doNotUseHTMLParagraphAutoSpacing");
    }
  }

  /**
   * Write out this element .
   */
  public void write_layoutRawTableWidth(SimpleXmlSerializer serializer) throws IOException {
    if (is_layoutRawTableWidth() == true) {
      serializer.writeEmptyElement("w:layoutRawTableWidth");
    }
  }

  /**
   * Write out this element .
   */
  public void write_layoutTableRowsApart(SimpleXmlSerializer serializer) throws IOException {
    if (is_layoutTableRowsApart() == true) {
      serializer.writeEmptyElement("w:layoutTableRowsApart");
    }
  }

  /**
   * Write out this element .
   */
  public void write_useWord97LineBreakingRules(SimpleXmlSerializer serializer) throws IOException {
    if (is_useWord97LineBreakingRules() == true) {
      serializer.writeEmptyElement("w:useWord97LineBreakingRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_breakWrappedTables(SimpleXmlSerializer serializer) throws IOException {
    if (is_breakWrappedTables() == true) {
      serializer.writeEmptyElement("w:breakWrappedTables");
    }
  }

  /**
   * Write out this element .
   */
  public void write_snapToGridInCell(SimpleXmlSerializer serializer) throws IOException {
    if (is_snapToGridInCell() == true) {
      serializer.writeEmptyElement("w:snapToGridInCell");
    }
  }

  /**
   * Write out this element .
   */
  public void write_dontAllowFieldEndSelect(SimpleXmlSerializer serializer) throws IOException {
    if (is_dontAllowFieldEndSelect() == true) {
      serializer.writeEmptyElement("w:dontAllowFieldEndSelect");
    }
  }

  /**
   * Write out this element .
   */
  public void write_applyBreakingRules(SimpleXmlSerializer serializer) throws IOException {
    // No preset sets this bit, so w:applyBreakingRules appears only after
    // set_applyBreakingRules(true) is called directly.
    if (is_applyBreakingRules() == true) {
      serializer.writeEmptyElement("w:applyBreakingRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_wrapTextWithPunct(SimpleXmlSerializer serializer) throws IOException {
    if (is_wrapTextWithPunct() == true) {
      serializer.writeEmptyElement("w:wrapTextWithPunct");
    }
  }

  /**
   * Write out this element .
   */
  public void write_useAsianBreakRules(SimpleXmlSerializer serializer) throws IOException {
    if (is_useAsianBreakRules() == true) {
      serializer.writeEmptyElement("w:useAsianBreakRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_useWord2002TableStyleRules(SimpleXmlSerializer serializer) throws IOException {
    if (is_useWord2002TableStyleRules() == true) {
      serializer.writeEmptyElement("w:useWord2002TableStyleRules");
    }
  }

  /**
   * Write out this element .
   */
  public void write_dontGrowAutofit(SimpleXmlSerializer serializer) throws IOException {
    if (is_dontGrowAutofit() == true) {
      serializer.writeEmptyElement("w:dontGrowAutofit");
    }
  }

  /**
   * Write out this element .
   */
  public void write_useFELayout(SimpleXmlSerializer serializer) throws IOException {
    // Every nonzero preset sets this bit, so under any such preset w:useFELayout is the last child
    // written.
    if (is_useFELayout() == true) {
      serializer.writeEmptyElement("w:useFELayout");
    }
  }


  /**
   * Each setter passes a single-bit mask to set_flag1 or set_flag2. True turns that bit on and
   * false turns it off, every other switch is left unchanged, and repeating a call has no further
   * effect.
   */
  public void set_origWordTableRules(boolean val) {
    set_flag1(1, val);
  }

  public void set_wpJustification(boolean val) {
    set_flag1(2, val);
  }

  public void set_noTabHangInd(boolean val) {
    set_flag1(4, val);
  }

  public void set_noLeading(boolean val) {
    set_flag1(8, val);
  }

  public void set_spaceForUL(boolean val) {
    set_flag1(16, val);
  }

  public void set_noColumnBalance(boolean val) {
    set_flag1(32, val);
  }

  public void set_balanceSingleByteDoubleByteWidth(boolean val) {
    set_flag1(64, val);
  }

  public void set_transparentMetafiles(boolean val) {
    set_flag1(128, val);
  }

  public void set_noExtraLineSpacing(boolean val) {
    set_flag1(256, val);
  }

  public void set_doNotLeaveBackslashAlone(boolean val) {
    set_flag1(512, val);
  }

  public void set_ulTrailSpace(boolean val) {
    set_flag1(1024, val);
  }

  public void set_doNotExpandShiftReturn(boolean val) {
    set_flag1(2048, val);
  }

  public void set_spacingInWholePoints(boolean val) {
    set_flag1(4096, val);
  }

  public void set_lineWrapLikeWord6(boolean val) {
    set_flag1(8192, val);
  }

  public void set_printBodyTextBeforeHeader(boolean val) {
    set_flag1(16384, val);
  }

  public void set_printColBlack(boolean val) {
    set_flag1(32768, val);
  }

  public void set_wpSpaceWidth(boolean val) {
    set_flag1(65536, val);
  }

  public void set_showBreaksInFrames(boolean val) {
    set_flag1(131072, val);
  }

  public void set_subFontBySize(boolean val) {
    set_flag1(262144, val);
  }

  public void set_suppressBottomSpacing(boolean val) {
    set_flag1(524288, val);
  }

  public void set_suppressTopSpacing(boolean val) {
    set_flag1(1048576, val);
  }

  public void set_suppressTopSpacingMac5(boolean val) {
    set_flag1(2097152, val);
  }

  public void set_suppressTopSpacingWP(boolean val) {
    set_flag1(4194304, val);
  }

  public void set_suppressSpBfAfterPgBrk(boolean val) {
    set_flag1(8388608, val);
  }

  public void set_swapBordersFacingPages(boolean val) {
    set_flag1(16777216, val);
  }

  public void set_convMailMergeEsc(boolean val) {
    set_flag1(33554432, val);
  }

  public void set_truncateFontHeight(boolean val) {
    set_flag1(67108864, val);
  }

  public void set_mwSmallCaps(boolean val) {
    set_flag1(134217728, val);
  }

  public void set_usePrinterMetrics(boolean val) {
    set_flag1(268435456, val);
  }

  public void set_ww6BorderRules(boolean val) {
    set_flag1(536870912, val);
  }

  public void set_wrapTrailSpaces(boolean val) {
    set_flag1(1073741824, val);
  }

  /**
   * -2147483648 is Integer.MIN_VALUE, the sign bit of _flag1. Setting it makes _flag1 negative;
   * for example, 3600 becomes -2147480048.
   */
  public void set_footnoteLayoutLikeWW8(boolean val) {
    set_flag1(-2147483648, val);
  }

  /**
   * Switches move to _flag2 here, with masks starting again at 1. The same mask value in set_flag1
   * refers to a different switch, origWordTableRules.
   */
  public void set_shapeLayoutLikeWW8(boolean val) {
    set_flag2(1, val);
  }

  public void set_alignTablesRowByRow(boolean val) {
    set_flag2(2, val);
  }

  public void set_forgetLastTabAlignment(boolean val) {
    set_flag2(4, val);
  }

  public void set_adjustLineHeightInTable(boolean val) {
    set_flag2(8, val);
  }

  public void set_autoSpaceLikeWord95(boolean val) {
    set_flag2(16, val);
  }

  public void set_noSpaceRaiseLower(boolean val) {
    set_flag2(32, val);
  }

  public void set_doNotUseHTMLParagraphAutoSpacing(boolean val) {
    set_flag2(64, val);
  }

  public void set_layoutRawTableWidth(boolean val) {
    set_flag2(128, val);
  }

  public void set_layoutTableRowsApart(boolean val) {
    set_flag2(256, val);
  }

  public void set_useWord97LineBreakingRules(boolean val) {
    set_flag2(512, val);
  }

  public void set_breakWrappedTables(boolean val) {
    set_flag2(1024, val);
  }

  public void set_snapToGridInCell(boolean val) {
    set_flag2(2048, val);
  }

  public void set_dontAllowFieldEndSelect(boolean val) {
    set_flag2(4096, val);
  }

  public void set_applyBreakingRules(boolean val) {
    set_flag2(8192, val);
  }

  public void set_wrapTextWithPunct(boolean val) {
    set_flag2(16384, val);
  }

  public void set_useAsianBreakRules(boolean val) {
    set_flag2(32768, val);
  }

  public void set_useWord2002TableStyleRules(boolean val) {
    set_flag2(65536, val);
  }

  public void set_dontGrowAutofit(boolean val) {
    set_flag2(131072, val);
  }

  /**
   * The setter and getter of a switch must use the same mask and the same field; here both use
   * 262144 in _flag2.
   */
  public void set_useFELayout(boolean val) {
    set_flag2(262144, val);
  }

  /**
   * Each getter tests one bit through is_flag1 or is_flag2 with the same mask its setter writes,
   * so a set_ followed by an is_ returns the value just set. After the no-argument constructor
   * this getter returns false, because preset 1 does not set bit 1.
   */
  public boolean is_origWordTableRules() {
    return is_flag1(1);
  }

  public boolean is_wpJustification() {
    return is_flag1(2);
  }

  public boolean is_noTabHangInd() {
    return is_flag1(4);
  }

  public boolean is_noLeading() {
    return is_flag1(8);
  }

  public boolean is_spaceForUL() {
    return is_flag1(16);
  }

  public boolean is_noColumnBalance() {
    return is_flag1(32);
  }

  public boolean is_balanceSingleByteDoubleByteWidth() {
    return is_flag1(64);
  }

  public boolean is_transparentMetafiles() {
    return is_flag1(128);
  }

  public boolean is_noExtraLineSpacing() {
    return is_flag1(256);
  }

  public boolean is_doNotLeaveBackslashAlone() {
    return is_flag1(512);
  }

  public boolean is_ulTrailSpace() {
    return is_flag1(1024);
  }

  public boolean is_doNotExpandShiftReturn() {
    return is_flag1(2048);
  }

  public boolean is_spacingInWholePoints() {
    return is_flag1(4096);
  }

  public boolean is_lineWrapLikeWord6() {
    return is_flag1(8192);
  }

  public boolean is_printBodyTextBeforeHeader() {
    return is_flag1(16384);
  }

  public boolean is_printColBlack() {
    return is_flag1(32768);
  }

  public boolean is_wpSpaceWidth() {
    return is_flag1(65536);
  }

  public boolean is_showBreaksInFrames() {
    return is_flag1(131072);
  }

  public boolean is_subFontBySize() {
    return is_flag1(262144);
  }

  public boolean is_suppressBottomSpacing() {
    return is_flag1(524288);
  }

  public boolean is_suppressTopSpacing() {
    return is_flag1(1048576);
  }

  public boolean is_suppressTopSpacingMac5() {
    return is_flag1(2097152);
  }

  public boolean is_suppressTopSpacingWP() {
    return is_flag1(4194304);
  }

  public boolean is_suppressSpBfAfterPgBrk() {
    return is_flag1(8388608);
  }

  public boolean is_swapBordersFacingPages() {
    return is_flag1(16777216);
  }

  public boolean is_convMailMergeEsc() {
    return is_flag1(33554432);
  }

  public boolean is_truncateFontHeight() {
    return is_flag1(67108864);
  }

  public boolean is_mwSmallCaps() {
    return is_flag1(134217728);
  }

  public boolean is_usePrinterMetrics() {
    return is_flag1(268435456);
  }

  public boolean is_ww6BorderRules() {
    return is_flag1(536870912);
  }

  public boolean is_wrapTrailSpaces() {
    return is_flag1(1073741824);
  }

  /**
   * is_flag1 compares the masked value with zero rather than testing for a positive number, which
   * is what makes this sign-bit check work. For example, -2147480048 & -2147483648 is -2147483648,
   * which is nonzero, so this returns true.
   */
  public boolean is_footnoteLayoutLikeWW8() {
    return is_flag1(-2147483648);
  }

  /**
   * Mask 1 here is tested against _flag2, not _flag1, so it does not overlap origWordTableRules.
   */
  public boolean is_shapeLayoutLikeWW8() {
    return is_flag2(1);
  }

  public boolean is_alignTablesRowByRow() {
    return is_flag2(2);
  }

  public boolean is_forgetLastTabAlignment() {
    return is_flag2(4);
  }

  public boolean is_adjustLineHeightInTable() {
    return is_flag2(8);
  }

  public boolean is_autoSpaceLikeWord95() {
    return is_flag2(16);
  }

  public boolean is_noSpaceRaiseLower() {
    return is_flag2(32);
  }

  public boolean is_doNotUseHTMLParagraphAutoSpacing() {
    return is_flag2(64);
  }

  public boolean is_layoutRawTableWidth() {
    return is_flag2(128);
  }

  public boolean is_layoutTableRowsApart() {
    return is_flag2(256);
  }

  public boolean is_useWord97LineBreakingRules() {
    return is_flag2(512);
  }

  public boolean is_breakWrappedTables() {
    return is_flag2(1024);
  }

  public boolean is_snapToGridInCell() {
    return is_flag2(2048);
  }

  public boolean is_dontAllowFieldEndSelect() {
    return is_flag2(4096);
  }

  public boolean is_applyBreakingRules() {
    return is_flag2(8192);
  }

  public boolean is_wrapTextWithPunct() {
    return is_flag2(16384);
  }

  public boolean is_useAsianBreakRules() {
    return is_flag2(32768);
  }

  public boolean is_useWord2002TableStyleRules() {
    return is_flag2(65536);
  }

  public boolean is_dontGrowAutofit() {
    return is_flag2(131072);
  }

  public boolean is_useFELayout() {
    return is_flag2(262144);
  }

  /**
   * set the value to the specified flag.
   *
   * @param flag  flag mask
   * @param value value to set for that flag
   */
  private void set_flag1(int flag, boolean value) {
    // With _flag1 = 3600, set_flag1(16, false) computes 3600 & ~16 = 3584, and set_flag1(16, true)
    // restores 3600. If the mask held several bits, all of them would change together.
    if (value)
      _flag1 |= flag;
    else
      _flag1 &= ~flag;
  }

  /**
   * set the value to the specified flag.
   *
   * @param flag  flag mask
   * @param value value to set for that flag
   */
  private void set_flag2(int flag, boolean value) {
    // Same rule as set_flag1 but applied to _flag2. For example, clearing 131072 from 445448 gives
    // 314376.
    if (value) {
      _flag2 |= flag;
    } else {
      _flag2 &= ~flag;
    }
  }

  /**
   * return the value about specific flag.
   *
   * @param flag flag mask
   * @return return value about specific flag
   */
  private boolean is_flag1(int flag) {
    // Returns true if any bit of the mask is set, which for the single-bit masks the getters pass
    // means exactly that switch. Using != 0 keeps the sign-bit case correct, since the masked
    // result for it is negative.
    return (_flag1 & flag) != 0;
  }

  /**
   * return the value about specific flag.
   *
   * @param flag flag mask
   * @return return value about specific flag
   */
  private boolean is_flag2(int flag) {
    // Works like is_flag1 but over _flag2. For example, with 379912 from preset 2, mask 131072
    // yields 0, so is_dontGrowAutofit returns false.
    return (_flag2 & flag) != 0;
  }

}
