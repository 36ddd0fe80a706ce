package com.tf.write.model.properties;

/**
 * The properties which can contain several compatibility options.
 */
public class Compat extends Properties
{

    /**
     * Each option has its own key with a null second argument. The setters below store a Boolean
     * under it, and no method here removes a key once it is set.
     */
    public static Key ORIGWORDTABLERULES = new Key("origWordTableRules", null);

    /**
     * The key name equals the setter name without "set" and with a lower-case first letter, and
     * the constant is that name in upper case. For example, setNoLeading uses "noLeading" under
     * NOLEADING. New options should keep this pattern.
     */
    public static Key WPJUSTIFICATION = new Key("wpJustification", null);

    public static Key NOTABHANGIND = new Key("noTabHangInd", null);

    public static Key NOLEADING = new Key("noLeading", null);

    public static Key SPACEFORUL = new Key("spaceForUL", null);

    public static Key NOCOLUMNBALANCE = new Key("noColumnBalance", null);

    public static Key BALANCESINGLEBYTEDOUBLEBYTEWIDTH = new Key(
            "balanceSingleByteDoubleByteWidth", null);

    public static Key TRANSPARENTMETAFILES = new Key("transparentMetafiles", null);

    public static Key NOEXTRALINESPACING = new Key("noExtraLineSpacing", null);

    public static Key DONOTLEAVEBACKSLASHALONE = new Key("doNotLeaveBackslashAlone", null);

    public static Key ULTRAILSPACE = new Key("ulTrailSpace", null);

    public static Key DONOTEXPANDSHIFTRETURN = new Key("doNotExpandShiftReturn", null);

    public static Key SPACINGINWHOLEPOINTS = new Key("spacingInWholePoints", null);

    public static Key LINEWRAPLIKEWORD6 = new Key("lineWrapLikeWord6", null);

    public static Key PRINTBODYTEXTBEFOREHEADER = new Key("printBodyTextBeforeHeader", null);

    public static Key PRINTCOLBLACK = new Key("printColBlack", null);

    public static Key WPSPACEWIDTH = new Key("wpSpaceWidth", null);

    public static Key SHOWBREAKSINFRAMES = new Key("showBreaksInFrames", null);

    public static Key SUBFONTBYSIZE = new Key("subFontBySize", null);

    public static Key SUPPRESSBOTTOMSPACING = new Key("suppressBottomSpacing", null);

    /**
     * SUPPRESSTOPSPACING, SUPPRESSTOPSPACINGMAC5 and SUPPRESSTOPSPACINGWP are independent keys, so
     * setting one leaves the others unchanged.
     */
    public static Key SUPPRESSTOPSPACING = new Key("suppressTopSpacing", null);

    public static Key SUPPRESSTOPSPACINGMAC5 = new Key("suppressTopSpacingMac5", null);

    public static Key SUPPRESSTOPSPACINGWP = new Key("suppressTopSpacingWP", null);

    public static Key SUPPRESSSPBFAFTERPGBRK = new Key("suppressSpBfAfterPgBrk", null);

    public static Key SWAPBORDERSFACINGPAGES = new Key("swapBordersFacingPages", null);

    public static Key CONVMAILMERGEESC = new Key("convMailMergeEsc", null);

    public static Key TRUNCATEFONTHEIGHT = new Key("truncateFontHeight", null);

    public static Key MWSMALLCAPS = new Key("mwSmallCaps", null);

    public static Key USEPRINTERMETRICS = new Key("usePrinterMetrics", null);

    public static Key WW6BORDERRULES = new Key("ww6BorderRules", null);

    public static Key WRAPTRAILSPACES = new Key("wrapTrailSpaces", null);

    public static Key FOOTNOTELAYOUTLIKEWW8 = new Key("footnoteLayoutLikeWW8", null);

    public static Key SHAPELAYOUTLIKEWW8 = new Key("shapeLayoutLikeWW8", null);

    public static Key ALIGNTABLESROWBYROW = new Key("alignTablesRowByRow", null);

    public static Key FORGETLASTTABALIGNMENT = new Key("forgetLastTabAlignment", null);

    public static Key ADJUSTLINEHEIGHTINTABLE = new Key("adjustLineHeightInTable", null);

    public static Key AUTOSPACELIKEWORD95 = new Key("autoSpaceLikeWord95", null);

    public static Key NOSPACERAISELOWER = new Key("noSpaceRaiseLower", null);

    public static Key DONOTUSEHTMLPARAGRAPHAUTOSPACING = new Key("doNotUseHTMLParagraphAutoSpacing",
            null);

    public static Key LAYOUTRAWTABLEWIDTH = new Key("layoutRawTableWidth", null);

    public static Key LAYOUTTABLEROWSAPART = new Key("layoutTableRowsApart", null);

    public static Key USEWORD97LINEBREAKINGRULES = new Key("useWord97LineBreakingRules", null);

    public static Key BREAKWRAPPEDTABLES = new Key("breakWrappedTables", null);

    public static Key SNAPTOGRIDINCELL = new Key("snapToGridInCell", null);

    public static Key DONTALLOWFIELDENDSELECT = new Key("dontAllowFieldEndSelect", null);

    public static Key APPLYBREAKINGRULES = new Key("applyBreakingRules", null);

    public static Key WRAPTEXTWITHPUNCT = new Key("wrapTextWithPunct", null);

    public static Key USEASIANBREAKRULES = new Key("useAsianBreakRules", null);

    public static Key USEWORD2002TABLESTYLERULES = new Key("useWord2002TableStyleRules", null);

    public static Key DONTGROWAUTOFIT = new Key("dontGrowAutofit", null);

    public static Key USEFELAYOUT = new Key("useFELayout", null);

    /**
     * Sets *.ORIGWORDTABLERULES.
     * 
     * @param value
     *            the value.
     */
    public void setOrigWordTableRules(boolean value)
    {
        // new Boolean creates a fresh instance on every call, so readers must compare with equals
        // or booleanValue, never with == against Boolean.TRUE.
        put(ORIGWORDTABLERULES, new Boolean(value));
    }

    /**
     * Sets *.WPJUSTIFICATION.
     * 
     * @param value
     *            the value.
     */
    public void setWpJustification(boolean value)
    {
        // Passing false stores Boolean.FALSE rather than removing the key.
        put(WPJUSTIFICATION, new Boolean(value));
    }

    /**
     * Sets *.NOTABHANGIND.
     * 
     * @param value
     *            the value.
     */
    public void setNoTabHangInd(boolean value)
    {
        put(NOTABHANGIND, new Boolean(value));
    }

    /**
     * Sets *.NOLEADING.
     * 
     * @param value
     *            the value.
     */
    public void setNoLeading(boolean value)
    {
        put(NOLEADING, new Boolean(value));
    }

    /**
     * Sets *.SPACEFORUL.
     * 
     * @param value
     *            the value.
     */
    public void setSpaceForUL(boolean value)
    {
        put(SPACEFORUL, new Boolean(value));
    }

    /**
     * Sets *.NOCOLUMNBALANCE.
     * 
     * @param value
     *            the value.
     */
    public void setNoColumnBalance(boolean value)
    {
        put(NOCOLUMNBALANCE, new Boolean(value));
    }

    /**
     * Sets *.BALANCESINGLEBYTEDOUBLEBYTEWIDTH.
     * 
     * @param value
     *            the value.
     */
    public void setBalanceSingleByteDoubleByteWidth(boolean value)
    {
        put(BALANCESINGLEBYTEDOUBLEBYTEWIDTH, new Boolean(value));
    }

    /**
     * Sets *.TRANSPARENTMETAFILES.
     * 
     * @param value
     *            the value.
     */
    public void setTransparentMetafiles(boolean value)
    {
        put(TRANSPARENTMETAFILES, new Boolean(value));
    }

    /**
     * Sets *.NOEXTRALINESPACING.
     * 
     * @param value
     *            the value.
     */
    public void setNoExtraLineSpacing(boolean value)
    {
        put(NOEXTRALINESPACING, new Boolean(value));
    }

    /**
     * Sets *.DONOTLEAVEBACKSLASHALONE.
     * 
     * @param value
     *            the value.
     */
    public void setDoNotLeaveBackslashAlone(boolean value)
    {
        put(DONOTLEAVEBACKSLASHALONE, new Boolean(value));
    }

    /**
     * Sets *.ULTRAILSPACE.
     * 
     * @param value
     *            the value.
     */
    public void setUlTrailSpace(boolean value)
    {
        put(ULTRAILSPACE, new Boolean(value));
    }

    /**
     * Sets *.DONOTEXPANDSHIFTRETURN.
     * 
     * @param value
     *            the value.
     */
    public void setDoNotExpandShiftReturn(boolean value)
    {
        put(DONOTEXPANDSHIFTRETURN, new Boolean(value));
    }

    /**
     * Sets *.SPACINGINWHOLEPOINTS.
     * 
     * @param value
     *            the value.
     */
    public void setSpacingInWholePoints(boolean value)
    {
        put(SPACINGINWHOLEPOINTS, new Boolean(value));
    }

    /**
     * Sets *.LINEWRAPLIKEWORD6.
     * 
     * @param value
     *            the value.
     */
    public void setLineWrapLikeWord6(boolean value)
    {
        put(LINEWRAPLIKEWORD6, new Boolean(value));
    }

    /**
     * Sets *.PRINTBODYTEXTBEFOREHEADER.
     * 
     * @param value
     *            the value.
     */
    public void setPrintBodyTextBeforeHeader(boolean value)
    {
        put(PRINTBODYTEXTBEFOREHEADER, new Boolean(value));
    }

    /**
     * Sets *.PRINTCOLBLACK.
     * 
     * @param value
     *            the value.
     */
    public void setPrintColBlack(boolean value)
    {
        put(PRINTCOLBLACK, new Boolean(value));
    }

    /**
     * Sets *.WPSPACEWIDTH.
     * 
     * @param value
     *            the value.
     */
    public void setWpSpaceWidth(boolean value)
    {
        put(WPSPACEWIDTH, new Boolean(value));
    }

    /**
     * Sets *.SHOWBREAKSINFRAMES.
     * 
     * @param value
     *            the value.
     */
    public void setShowBreaksInFrames(boolean value)
    {
        put(SHOWBREAKSINFRAMES, new Boolean(value));
    }

    /**
     * Sets *.SUBFONTBYSIZE.
     * 
     * @param value
     *            the value.
     */
    public void setSubFontBySize(boolean value)
    {
        put(SUBFONTBYSIZE, new Boolean(value));
    }

    /**
     * Sets *.SUPPRESSBOTTOMSPACING.
     * 
     * @param value
     *            the value.
     */
    public void setSuppressBottomSpacing(boolean value)
    {
        put(SUPPRESSBOTTOMSPACING, new Boolean(value));
    }

    /**
     * Sets *.SUPPRESSTOPSPACING.
     * 
     * @param value
     *            the value.
     */
    public void setSuppressTopSpacing(boolean value)
    {
        put(SUPPRESSTOPSPACING, new Boolean(value));
    }

    /**
     * Sets *.SUPPRESSTOPSPACINGMAC5.
     * 
     * @param value
     *            the value.
     */
    public void setSuppressTopSpacingMac5(boolean value)
    {
        put(SUPPRESSTOPSPACINGMAC5, new Boolean(value));
    }

    /**
     * Sets *.SUPPRESSTOPSPACINGWP.
     * 
     * @param value
     *            the value.
     */
    public void setSuppressTopSpacingWP(boolean value)
    {
        put(SUPPRESSTOPSPACINGWP, new Boolean(value));
    }

    /**
     * Sets *.SUPPRESSSPBFAFTERPGBRK.
     * 
     * @param value
     *            the value.
     */
    public void setSuppressSpBfAfterPgBrk(boolean value)
    {
        put(SUPPRESSSPBFAFTERPGBRK, new Boolean(value));
    }

    /**
     * Sets *.SWAPBORDERSFACINGPAGES.
     * 
     * @param value
     *            the value.
     */
    public void setSwapBordersFacingPages(boolean value)
    {
        put(SWAPBORDERSFACINGPAGES, new Boolean(value));
    }

    /**
     * Sets *.CONVMAILMERGEESC.
     * 
     * @param value
     *            the value.
     */
    public void setConvMailMergeEsc(boolean value)
    {
        put(CONVMAILMERGEESC, new Boolean(value));
    }

    /**
     * Sets *.TRUNCATEFONTHEIGHT.
     * 
     * @param value
     *            the value.
     */
    public void setTruncateFontHeight(boolean value)
    {
        put(TRUNCATEFONTHEIGHT, new Boolean(value));
    }

    /**
     * Sets *.MWSMALLCAPS.
     * 
     * @param value
     *            the value.
     */
    public void setMwSmallCaps(boolean value)
    {
        put(MWSMALLCAPS, new Boolean(value));
    }

    /**
     * Sets *.USEPRINTERMETRICS.
     * 
     * @param value
     *            the value.
     */
    public void setUsePrinterMetrics(boolean value)
    {
        put(USEPRINTERMETRICS, new Boolean(value));
    }

    /**
     * Sets *.WW6BORDERRULES.
     * 
     * @param value
     *            the value.
     */
    public void setWw6BorderRules(boolean value)
    {
        put(WW6BORDERRULES, new Boolean(value));
    }

    /**
     * Sets *.WRAPTRAILSPACES.
     * 
     * @param value
     *            the value.
     */
    public void setWrapTrailSpaces(boolean value)
    {
        put(WRAPTRAILSPACES, new Boolean(value));
    }

    /**
     * Sets *.FOOTNOTELAYOUTLIKEWW8.
     * 
     * @param value
     *            the value.
     */
    public void setFootnoteLayoutLikeWW8(boolean value)
    {
        put(FOOTNOTELAYOUTLIKEWW8, new Boolean(value));
    }

    /**
     * Sets *.SHAPELAYOUTLIKEWW8.
     * 
     * @param value
     *            the value.
     */
    public void setShapeLayoutLikeWW8(boolean value)
    {
        put(SHAPELAYOUTLIKEWW8, new Boolean(value));
    }

    /**
     * Sets *.ALIGNTABLESROWBYROW.
     * 
     * @param value
     *            the value.
     */
    public void setAlignTablesRowByRow(boolean value)
    {
        put(ALIGNTABLESROWBYROW, new Boolean(value));
    }

    /**
     * Sets *.FORGETLASTTABALIGNMENT.
     * 
     * @param value
     *            the value.
     */
    public void setForgetLastTabAlignment(boolean value)
    {
        put(FORGETLASTTABALIGNMENT, new Boolean(value));
    }

    /**
     * Sets *.ADJUSTLINEHEIGHTINTABLE.
     * 
     * @param value
     *            the value.
     */
    public void setAdjustLineHeightInTable(boolean value)
    {
        put(ADJUSTLINEHEIGHTINTABLE, new Boolean(value));
    }

    /**
     * Sets *.AUTOSPACELIKEWORD95.
     * 
     * @param value
     *            the value.
     */
    public void setAutoSpaceLikeWord95(boolean value)
    {
        put(AUTOSPACELIKEWORD95, new Boolean(value));
    }

    /**
     * Sets *.NOSPACERAISELOWER.
     * 
     * @param value
     *            the value.
     */
    public void setNoSpaceRaiseLower(boolean value)
    {
        put(NOSPACERAISELOWER, new Boolean(value));
    }

    /**
     * Sets *.DONOTUSEHTMLPARAGRAPHAUTOSPACING.
     * 
     * @param value
     *            the value.
     */
    public void setDoNotUseHTMLParagraphAutoSpacing(boolean value)
    {
        put(DONOTUSEHTMLPARAGRAPHAUTOSPACING, new Boolean(value));
    }

    /**
     * Sets *.LAYOUTRAWTABLEWIDTH.
     * 
     * @param value
     *            the value.
     */
    public void setLayoutRawTableWidth(boolean value)
    {
        put(LAYOUTRAWTABLEWIDTH, new Boolean(value));
    }

    /**
     * Sets *.LAYOUTTABLEROWSAPART.
     * 
     * @param value
     *            the value.
     */
    public void setLayoutTableRowsApart(boolean value)
    {
        put(LAYOUTTABLEROWSAPART, new Boolean(value));
    }

    /**
     * Sets *.USEWORD97LINEBREAKINGRULES.
     * 
     * @param value
     *            the value.
     */
    public void setUseWord97LineBreakingRules(boolean value)
    {
        put(USEWORD97LINEBREAKINGRULES, new Boolean(value));
    }

    /**
     * Sets *.BREAKWRAPPEDTABLES.
     * 
     * @param value
     *            the value.
     */
    public void setBreakWrappedTables(boolean value)
    {
        put(BREAKWRAPPEDTABLES, new Boolean(value));
    }

    /**
     * Sets *.SNAPTOGRIDINCELL.
     * 
     * @param value
     *            the value.
     */
    public void setSnapToGridInCell(boolean value)
    {
        put(SNAPTOGRIDINCELL, new Boolean(value));
    }

    /**
     * Sets *.DONTALLOWFIELDENDSELECT.
     * 
     * @param value
     *            the value.
     */
    public void setDontAllowFieldEndSelect(boolean value)
    {
        put(DONTALLOWFIELDENDSELECT, new Boolean(value));
    }

    /**
     * Sets *.APPLYBREAKINGRULES.
     * 
     * @param value
     *            the value.
     */
    public void setApplyBreakingRules(boolean value)
    {
        put(APPLYBREAKINGRULES, new Boolean(value));
    }

    /**
     * Sets *.WRAPTEXTWITHPUNCT.
     * 
     * @param value
     *            the value.
     */
    public void setWrapTextWithPunct(boolean value)
    {
        put(WRAPTEXTWITHPUNCT, new Boolean(value));
    }

    /**
     * Sets *.USEASIANBREAKRULES.
     * 
     * @param value
     *            the value.
     */
    public void setUseAsianBreakRules(boolean value)
    {
        put(USEASIANBREAKRULES, new Boolean(value));
    }

    /**
     * Sets *.USEWORD2002TABLESTYLERULES.
     * 
     * @param value
     *            the value.
     */
    public void setUseWord2002TableStyleRules(boolean value)
    {
        put(USEWORD2002TABLESTYLERULES, new Boolean(value));
    }

    /**
     * Sets *.DONTGROWAUTOFIT.
     * 
     * @param value
     *            the value.
     */
    public void setDontGrowAutofit(boolean value)
    {
        put(DONTGROWAUTOFIT, new Boolean(value));
    }

    /**
     * Sets *.USEFELAYOUT.
     * 
     * @param value
     *            the value.
     */
    public void setUseFELayout(boolean value)
    {
        put(USEFELAYOUT, new Boolean(value));
    }
}
