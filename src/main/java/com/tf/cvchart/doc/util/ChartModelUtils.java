/*
 * Builds chart document records and reads or changes data-label settings for a whole chart, a
 * series or a single point. Chart-wide label state is spread over the first ChartFormatDoc of
 * chart group 0: its wrapped DataLabelDoc, its label and value DefaultTextDocs, and the
 * AttachedLabelRec of its chart-group DataFormatDoc. Series and point state lives in data-label
 * TextDocs and wrapper DataLabelDocs whose ObjectLinkRec holds the series index and point index,
 * plus the element DataFormatDocs of each SeriesDoc. The isXxx queries resolve one flag through a
 * fixed order of these stores, falling back from point to series to whole chart. Each setXxx
 * method writes the flag into every store that holds it, creates the records it lacks, clears the
 * label when no flag is left, then repeats the change on linked per-series and per-point labels.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.drawing.DefaultShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVRegion;

/**
 * It includes the utility functions for chart doc. <br>
 * 
 * 
 */
public class ChartModelUtils {

    /**
     * Private so the class is only used through its static methods; it holds no state, and every
     * method works on the ChartDoc or CVBook it is given.
     */
    private ChartModelUtils() {
        // avoid to instantiate.
    }
    
    /**
     * check if chart is row oriented chart
     */
    public static boolean isChartRowOriented(CVBook aBook, ChartDoc chartDoc) {
    	// Judges orientation from the first data series alone, by resolving its value formula to
    	// cell references. Any gap returns false: no series, no formula bytes, or a reference list
    	// that is null or not a CVRegion. So a chart with no series, or with values not given as a
    	// cell region, is reported as not row oriented.
    	int chartObjCount = chartDoc.getDataSeriesCount();
    	if(chartObjCount == 0){
    		return false;
    	}
    	SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(0);
    	byte[] formula = seriesDoc.getSeriesValueAIRec().getFormula();
    	if(formula == null) {
    		return false;
    	}
    	// calcReferenceLists returns a plain Object; only a CVRegion result is used further, so
    	// the instanceof test guards the cast below.
    	Object range = aBook.getFormulaManager().getFormulaCalculator().calcReferenceLists(formula);
    	if(range == null || !(range instanceof CVRegion)) {
    		return false;
    	}
    	CVRegion region = (CVRegion)range;
    	// Only the first reference of the region is looked at. For a value range that spans one
    	// row and several columns isSingleRow is true and the chart is row oriented; a range one
    	// column wide and several rows tall gives false.
    	return region.getRef(0).isSingleRow();
    }

    /**
     * Create new SeriesDoc that has Trend Line SerAuxTrendRec.
     * 
     * @param chartDoc
     * @param mainElementFormatCnt
     * @param trendType
     * @return SeriesDoc
     */
    public static SeriesDoc createTrendLineDoc(ChartDoc chartDoc, int mainElementFormatCnt, byte trendType) {
        // Builds a trend-line series from three parts: a SerParentRec that points at the main
        // series, a SerAuxTrendRec for the regression, and a series-level DataFormatDoc. The
        // method itself only builds and returns the SeriesDoc; placing it among the chart's series
        // is done by the caller.
        SeriesDoc newSeriesDoc = new SeriesDoc(chartDoc);
        SerParentRec parentRec = new SerParentRec();
        SerAuxTrendRec trendRec = new SerAuxTrendRec();
        // Maps trendType onto a regression type and equation order; a type outside 0 to 5 leaves
        // the record's own defaults in place.
        setRegressionType(trendRec, trendType);
        
        // The parent index is one more than mainElementFormatCnt, so a count of 2 links the trend
        // line to series index 3; the sum is cast to short.
        parentRec.setSeriesIndex((short) (mainElementFormatCnt + 1));
        // Series index and series number both come from getAllCountsOfSeries, and point index -1
        // makes this the series-level format. With 4 series counted the format gets index 4 and
        // number 4. The count is cast to short, so values above 32767 wrap.
        newSeriesDoc.setSeriesFormat(createDataFormatDoc(chartDoc, (short)chartDoc.getAllCountsOfSeries(), (short)-1));
        newSeriesDoc.setSeriesErrBarTrendIndex(parentRec);
        newSeriesDoc.setTrendlineFormat(trendRec);
        return newSeriesDoc;
    }

    /**
     * Sets regression type and equation order.
     * 
     * @param trendRec the trend record
     * @param trendType the trend type
     */
    public static void setRegressionType(SerAuxTrendRec trendRec, byte trendType) {
        // Table lookup from the trend type to the pair written into the record. Types 0 and 2
        // share regression type 0 and differ only in order, 1 against 3; type 1 gives regression 2
        // with order 2, type 3 gives 3 with order 1, type 4 gives 1 with order 1, and type 5 gives
        // 4 with order 2.
        switch (trendType) {
            case 0:
                trendRec.setRegressionType((byte) 0);
                trendRec.setEquationOrder((byte) 1);
                break;
            case 1:
                trendRec.setRegressionType((byte) 2);
                trendRec.setEquationOrder((byte) 2);
                break;
            case 2:
                trendRec.setRegressionType((byte) 0);
                trendRec.setEquationOrder((byte) 3);
                break;
            case 3:
                trendRec.setRegressionType((byte) 3);
                trendRec.setEquationOrder((byte) 1);
                break;
            case 4:
                trendRec.setRegressionType((byte) 1);
                trendRec.setEquationOrder((byte) 1);
                break;
            case 5:
                trendRec.setRegressionType((byte) 4);
                trendRec.setEquationOrder((byte) 2);
                break;
            // An unknown type is ignored silently, so the record keeps whatever regression type
            // and order it already had.
            default:
                break;
        }
    }

    /**
     * @return LegendExceptionDoc
     */
    public static LegendExceptionDoc createLegendException(ChartDoc doc, int index) {
        // Creates a legend exception whose entry index is the given int cast to short; the
        // document is not attached to any legend here.
        LegendExceptionDoc legendException = new LegendExceptionDoc(doc);
        legendException.getLegendXnRecord().setLegendEntryIndex((short) index);
        return legendException;
    }

    /**
     * @return DataFormatDoc
     */
    public static DataFormatDoc createDataFormatDoc(ChartDoc doc, short seriesIndex, short num, short pointIndex) {
        // Sets the point index first and then the series index and series number separately, so
        // callers may give a series number that differs from the index. A point index of -1 is how
        // the rest of this class asks for a series-level format.
        DataFormatDoc formatDoc = new DataFormatDoc(doc);
        formatDoc.getDataFormatRec().setPointIndex(pointIndex);
        formatDoc.resetSeriesIndex(seriesIndex);
        formatDoc.getDataFormatRec().setSeriesNumber(num);
        return formatDoc;
    }

    /**
     * @return DataFormatDoc
     */
    public static DataFormatDoc createDataFormatDoc(ChartDoc doc, short seriesIndex, short pointIndex) {
        // Shorthand that uses the series index as the series number too; for example (doc, 2, -1)
        // gives index 2, number 2 and point -1.
        return createDataFormatDoc(doc, seriesIndex, seriesIndex, pointIndex);
    }

    /**
     * @param seriesFormat useful in creating default format of DataFormatDoc in a DataPoint.
     *                     It means SeriesFormat
     *                     
     * @return DataFormatDoc
     */
    public static DataFormatDoc createDataFormatDocForLabelOption(ChartDoc doc, DataFormatDoc seriesFormat,
                                                                  short seriesIndex, short pointIndex) {
        // Makes a point-level format that starts with an empty AttachedLabelRec and copies of the
        // series look. Each of line, area, pie and marker is cloned from seriesFormat when present
        // or created fresh when missing, so later edits to the point do not touch the series
        // records. The fill effect is cloned when present but left null when the series has none;
        // only when seriesFormat itself is null does the point get a new FillEffectFormat with a
        // DefaultShape.
        DataFormatDoc formatDoc = createDataFormatDoc(doc, seriesIndex, pointIndex);
        // The label flags always start from a new record, never from the series, so the point
        // shows no label until a flag is set.
        formatDoc.setAttacheLabelOption(new AttachedLabelRec());
        LineFormatRec lineFormat;
        AreaFormatRec areaFormat;
        PieFormatRec pieFormat;
        MarkerFormatRec markerFormat;
        FillEffectFormat dataFillFormat;
        if (seriesFormat != null) {
            lineFormat = seriesFormat.getDataLineFormat() == null ? new LineFormatRec((short) 0) : (LineFormatRec) seriesFormat.getDataLineFormat()
                .clone();
            areaFormat = seriesFormat.getDataAreaFormat() == null ? new AreaFormatRec() : (AreaFormatRec) seriesFormat.getDataAreaFormat()
                .clone();
            pieFormat = seriesFormat.getDataPieFormat() == null ? new PieFormatRec() : (PieFormatRec) seriesFormat.getDataPieFormat().clone();
            markerFormat = seriesFormat.getDataMarkerFormat() == null ? new MarkerFormatRec() : (MarkerFormatRec) seriesFormat
                .getDataMarkerFormat().clone();
            // Unlike the other formats, a missing fill effect is not replaced by a default here.
            dataFillFormat = seriesFormat.getDataFillFormat() == null ? null : (FillEffectFormat) seriesFormat.getDataFillFormat()
                .clone();
        } else {
            lineFormat = new LineFormatRec((short) 0);
            areaFormat = new AreaFormatRec();
            pieFormat = new PieFormatRec();
            markerFormat = new MarkerFormatRec();
            // The fresh FillEffectFormat is given a DefaultShape before it is attached.
            dataFillFormat = new FillEffectFormat();
            dataFillFormat.setShape(new DefaultShape());
        }
        formatDoc.setDataLineFormat(lineFormat);
        formatDoc.setDataAreaFormat(areaFormat);
        formatDoc.setDataPieFormat(pieFormat);
        formatDoc.setDataMarkerFormat(markerFormat);
        formatDoc.setDataFillFormat(dataFillFormat);
        return formatDoc;
    }

    /**
     * @param srcFmt - useful in creating default format of DataFormatDoc in a DataPoint.
     *                 It means seriesFormat or chartGroupFormat
     */
    public static void createLabelOptioToDataFormat(DataFormatDoc destFormat, DataFormatDoc srcFmt) {
        // Replaces the attached label option with a new record every time, but fills the line,
        // area, pie and marker formats only where destFormat has none, so existing point formats
        // survive. The fill effect format is never touched. When srcFmt is null the defaults made
        // below are used.
        destFormat.setAttacheLabelOption(new AttachedLabelRec());
        // Defaults are built up front and then swapped for clones of srcFmt's records when those
        // exist.
        LineFormatRec lineFormat = new LineFormatRec((short) 0);
        AreaFormatRec areaFormat = new AreaFormatRec();
        PieFormatRec pieFormat = new PieFormatRec();
        MarkerFormatRec markerFormat = new MarkerFormatRec();
        
        if (srcFmt != null) {
            lineFormat = srcFmt.getDataLineFormat() == null ? new LineFormatRec((short) 0) : (LineFormatRec) srcFmt.getDataLineFormat()
                .clone();
            areaFormat = srcFmt.getDataAreaFormat() == null ? new AreaFormatRec() : (AreaFormatRec) srcFmt.getDataAreaFormat().clone();
            pieFormat = srcFmt.getDataPieFormat() == null ? new PieFormatRec() : (PieFormatRec) srcFmt.getDataPieFormat().clone();
            markerFormat = srcFmt.getDataMarkerFormat() == null ? new MarkerFormatRec() : (MarkerFormatRec) srcFmt.getDataMarkerFormat().clone();
        }
        // Each format is set only when the destination lacks it, so calling this on a format that
        // already has its own look changes nothing but the label option.
        if (destFormat.getDataLineFormat() == null) {
            destFormat.setDataLineFormat(lineFormat);
        }
        if (destFormat.getDataAreaFormat() == null) {
            destFormat.setDataAreaFormat(areaFormat);
        }
        if (destFormat.getDataPieFormat() == null) {
            destFormat.setDataPieFormat(pieFormat);
        }
        if (destFormat.getDataMarkerFormat() == null) {
            destFormat.setDataMarkerFormat(markerFormat);
        }
    }

    /**
     * Creates a new DefaultTextDoc.
     * 
     * @param doc the ChartDoc
     * @param identifier the default text identifier
     * @param srcTextDoc the source TextDoc
     * @return the DefaultTextDoc
     */
    public static DefaultTextDoc createDefaultTextTextDoc(ChartDoc doc, short identifier, TextDoc srcTextDoc) {
        // Makes a DefaultTextDoc of the given identifier and, when srcTextDoc is given, copies its
        // alignment, background mode, text colour and colour index, plus a clone of its font
        // record or a new FontxRec when it has none. Without a source the TextRec defaults stay
        // and no font record is set. The setVisible methods in this class pass identifier 0 for
        // the label default text and 1 for the value default text.
        DefaultTextDoc defaultDoc = new DefaultTextDoc(doc);
        TextDoc textDoc = defaultDoc.getTextDoc();
        TextRec textRec = textDoc.getTextOption();

        defaultDoc.getTextIdentifier().setDefaultTextType(identifier);
        if (srcTextDoc != null) {
            textRec.setHorizontalAlign(srcTextDoc.getTextOption().getHorizontalAlign());
            textRec.setVerticalAlign(srcTextDoc.getTextOption().getVerticalAlign());
            textRec.setBackgroundMode(srcTextDoc.getTextOption().getBackMode());
            textRec.setTextColor(srcTextDoc.getTextOption().getTextColor());
            textRec.setTextColorIndex(srcTextDoc.getTextOption().getTextColorIndex());
            FontxRec fontxRec;
            if (srcTextDoc.getFontxRec() != null) {
                fontxRec = (FontxRec) srcTextDoc.getFontxRec().clone();
            } else {
                fontxRec = new FontxRec();
            }
            textDoc.setFontxRec(fontxRec);
        }
        // The autosize flag is set to 2 whether or not a source was given.
        textDoc.getPosition().setAutosizeFlag((short)2);

        // Only identifier 1 gets an ObjectLinkRec with link object 4 attached; identifier 0 and
        // other values stay unlinked.
        if (identifier == 1) {
            ObjectLinkRec objectLink = new ObjectLinkRec();
            objectLink.setLinkObject((short) 4);
            textDoc.setAttachedInfo(objectLink);
        }
        return defaultDoc;
    }

    public static boolean isEntireDataLabelShowSeriesName(ChartDoc chartDoc) {
        // Series name has no flag in AttachedLabelRec, so it is read from DataLabelOptionRec
        // records only, in this order. A wrapped chart DataLabelDoc with a default text whose
        // option shows the series name gives true at once. Otherwise the label default text's
        // option, or failing that the value default text's option, must show the series name and
        // at least one other chart-wide flag (bubble size, category, percent or value) must be on.
        // So a label default text that shows only the series name yields false.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(chartDoc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        return (chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null
                && chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec() != null && chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec()
            .isShowSeriesName()) ? true : ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                            && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName()) ? isEntireDataLabelShowBubbleSize(chartDoc)
            || isEntireDataLabelShowCategoryName(chartDoc) || isEntireDataLabelShowPercentValue(chartDoc)
            || isEntireDataLabelShowValue(chartDoc) : (valueDefaultText != null
                                                       && chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() != null
                                                       && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && valueDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName()) ? isEntireDataLabelShowBubbleSize(chartDoc)
            || isEntireDataLabelShowCategoryName(chartDoc) || isEntireDataLabelShowPercentValue(chartDoc)
            || isEntireDataLabelShowValue(chartDoc) : false);
    }

    public static boolean isSeriesDataLabelShowSeriesName(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Resolves the point's series-name flag with fallback, so a point without its own records
        // uses the series ones. A TextDoc marked auto-text-deleted gives false, as does a
        // DataLabelDoc whose wrap text is so marked. Then the DataLabelDoc's option wins, then the
        // option of the TextDoc's own DataLabelDoc. Only when neither a TextDoc nor a DataLabelDoc
        // is found does the chart-wide value apply; if one exists without an option, the answer is
        // false.
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null
                                                                                               && labelDoc.getWrapTextDoc() != null && labelDoc
            .getWrapTextDoc().getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null && labelDoc.getDataLabelOptionRec() != null) ? labelDoc
            .getDataLabelOptionRec().isShowSeriesName() : ((pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc()
            .getDataLabelOptionRec() != null) ? pointText.getDataLabelDoc().getDataLabelOptionRec().isShowSeriesName() : ((labelDoc == null && pointText == null) ? isEntireDataLabelShowSeriesName(doc)
            : false))));
    }

    public static boolean isEntireDataLabelShowCategoryName(ChartDoc chartDoc) {
        // Resolves the chart-wide category flag in two cases set by the chart-group
        // AttachedLabelRec. When its show-label bit is on, the label default text's option
        // decides, else the value default text's option, and with neither option the answer is
        // true. When the bit is off or the record is missing, either option showing the category
        // gives true. For example, show-label on with no default texts gives true, while
        // show-label off with no default texts gives false.
        AttachedLabelRec aLabel;
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(chartDoc);
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        aLabel = chartGroupDataFormat == null ? null : chartGroupDataFormat.getAttachedLabelOption();
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        return (aLabel != null && aLabel.isShowLabel()) ? ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                                            && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName()
            : ((valueDefaultText != null && valueDefaultText.getTextDoc().getDataLabelDoc() != null
                && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? valueDefaultText.getTextDoc().getDataLabelDoc()
                .getDataLabelOptionRec().isShowCategoryName() : true)) : ((labelDefaultText != null
                                                                           && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                                                           && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName()) ? true : (valueDefaultText != null
                                                                                                    && valueDefaultText.getTextDoc().getDataLabelDoc() != null
                                                                                                    && valueDefaultText.getTextDoc().getDataLabelDoc()
            .getDataLabelOptionRec() != null && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName()));
    }

    public static boolean isSeriesDataLabelShowCategoryName(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Resolves the point's category flag from the most specific store down. The format comes
        // from getDataFormatDoc with fallback, so a point without its own format reads the series
        // format, which must not be null. An auto-text-deleted TextDoc gives false; then the
        // DataLabelDoc option decides; an attached label with show-label on gives true; then the
        // TextDoc's own DataLabelDoc option; then the TextDoc's label-shown bit; and only with
        // neither TextDoc nor DataLabelDoc the chart-wide value.
        DataFormatDoc formatDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, true);
        AttachedLabelRec aLabel = formatDoc.getAttachedLabelOption();
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null && labelDoc.getDataLabelOptionRec() != null) ? labelDoc
            .getDataLabelOptionRec().isShowCategoryName() : (aLabel != null && aLabel.isShowLabel() ? true
            : ((pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc().getDataLabelOptionRec() != null) ? pointText
                .getDataLabelDoc().getDataLabelOptionRec().isShowCategoryName() : ((pointText != null && pointText.getTextOption()
                .isLabelShown()) ? true : ((pointText == null && labelDoc == null) ? isEntireDataLabelShowCategoryName(doc) : false)))));
    }

    public static boolean isEntireDataLabelShowValue(ChartDoc doc) {
        // Same two-case resolution as the category query, on the show-value bit and the options'
        // show-value flags. It reads chart group 0, format item 0 directly, the same object
        // getFirstChartFormatDoc returns, so it shares that precondition.
        AttachedLabelRec aLabel;
        ChartFormatDoc chartFormatDoc = doc.getChartGroupAt(0).getChartFormatItemAt(0);
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        aLabel = chartGroupDataFormat == null ? null : chartGroupDataFormat.getAttachedLabelOption();
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        return (aLabel != null && aLabel.isShowValue()) ? ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                                            && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue() : ((valueDefaultText != null
                                                                                      && valueDefaultText.getTextDoc().getDataLabelDoc() != null && valueDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec()
            .isShowValue() : true)) : ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                        && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowValue()) ? true : (valueDefaultText != null
                                                                                             && valueDefaultText.getTextDoc().getDataLabelDoc() != null && valueDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec()
            .isShowValue()));
    }

    public static boolean isSeriesDataLabelShowValue(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Same order as the series category query, on value flags: deleted text gives false, then
        // the DataLabelDoc option, the attached show-value bit, the TextDoc's DataLabelDoc option,
        // the TextDoc's value-shown bit, and the chart-wide value only when no TextDoc or
        // DataLabelDoc exists.
        DataFormatDoc formatDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, true);
        AttachedLabelRec aLabel = formatDoc.getAttachedLabelOption();
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null && labelDoc.getDataLabelOptionRec() != null) ? labelDoc
            .getDataLabelOptionRec().isShowValue() : (aLabel != null && aLabel.isShowValue() ? true
            : ((pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc().getDataLabelOptionRec() != null) ? pointText
                .getDataLabelDoc().getDataLabelOptionRec().isShowValue() : ((pointText != null && pointText.getTextOption()
                .isValueShown()) ? true : ((pointText == null && labelDoc == null) ? isEntireDataLabelShowValue(doc) : false)))));
    }

    public static boolean isEntireDataLabelShowPercentValue(ChartDoc chartDoc) {
        // Same two-case resolution as the category query, keyed on the attached show-percent bit
        // and the options' percent-value flags.
        AttachedLabelRec aLabel;
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(chartDoc);
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        aLabel = chartGroupDataFormat == null ? null : chartGroupDataFormat.getAttachedLabelOption();
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        return (aLabel != null && aLabel.isShowPercent()) ? ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                                              && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue() : ((valueDefaultText != null
                                                                                             && valueDefaultText.getTextDoc().getDataLabelDoc() != null && valueDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec()
            .isShowPercentValue() : true)) : ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                               && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue()) ? true : (valueDefaultText != null
                                                                                                    && valueDefaultText.getTextDoc().getDataLabelDoc() != null
                                                                                                    && valueDefaultText.getTextDoc().getDataLabelDoc()
            .getDataLabelOptionRec() != null && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue()));
    }

    public static boolean isSeriesDataLabelShowPercent(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Same order as the other series queries, on percent flags; the TextDoc step reads
        // isPercentValueShown rather than the percent-label bit.
        DataFormatDoc formatDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, true);
        AttachedLabelRec aLabel = formatDoc.getAttachedLabelOption();
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null && labelDoc.getDataLabelOptionRec() != null) ? labelDoc
            .getDataLabelOptionRec().isShowPercentValue() : (aLabel != null && aLabel.isShowPercent() ? true
            : ((pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc().getDataLabelOptionRec() != null) ? pointText
                .getDataLabelDoc().getDataLabelOptionRec().isShowPercentValue() : ((pointText != null && pointText.getTextOption()
                .isPercentValueShown()) ? true : ((pointText == null && labelDoc == null) ? isEntireDataLabelShowPercentValue(doc) : false)))));
    }

    public static boolean isEntireDataLabelShowBubbleSize(ChartDoc chartDoc) {
        // Same two-case resolution as the category query, keyed on the attached show-bubble-size
        // bit and the options' bubble-size flags.
        AttachedLabelRec aLabel;
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(chartDoc);
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        aLabel = chartGroupDataFormat == null ? null : chartGroupDataFormat.getAttachedLabelOption();
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        return (aLabel != null && aLabel.isShowBubbleSize()) ? ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                                                 && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize() : ((valueDefaultText != null
                                                                                           && valueDefaultText.getTextDoc().getDataLabelDoc() != null && valueDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) ? valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec()
            .isShowBubbleSize() : true)) : ((labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                                             && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null && labelDefaultText
            .getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize()) ? true : (valueDefaultText != null
                                                                                                  && valueDefaultText.getTextDoc().getDataLabelDoc() != null
                                                                                                  && valueDefaultText.getTextDoc().getDataLabelDoc()
            .getDataLabelOptionRec() != null && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize()));
    }

    /**
     * Obtains the TextDoc which describes the DataLabel for series or point.<br>
     * 
     * If it is supposed to fallback the TextDoc for series, it will find it.
     * 
     * @param doc the ChartDoc
     * @param seriesIndex the series index
     * @param pointIndex the point index. -1 indicates to find the TextDoc for series.
     * @param fallback the flag to fallback to series text when the specified TextDoc is null. 
     * @return the TextDoc
     */
    public static TextDoc getLabelTextDoc(ChartDoc doc, int seriesIndex, int pointIndex, boolean fallback) {
        // Both lookups use the exact series and point. With fallback a missing point TextDoc is
        // replaced by the series TextDoc from the one-argument getter; the DataLabelDoc only takes
        // part in the check below.
        TextDoc pointText = doc.getDataLabelTextAt(seriesIndex, pointIndex);
        DataLabelDoc labelDoc = doc.getDataLabelAt(seriesIndex, pointIndex);
        if (fallback && pointText == null) {
            pointText = doc.getDataLabelTextAt(seriesIndex);
        }
        
        // check whether it is linked DataLabel or TextDoc.
        if (!fallback && labelDoc != null && labelDoc.getWrapTextDoc() == pointText) {
            // Without fallback a TextDoc that is also the wrap text of the point's DataLabelDoc is
            // not reported, so callers deal with it through getLabelDoc. When the TextDoc and the
            // wrap text are both null the comparison also holds, and null is returned either way.
            return null;
        }
        return pointText;
    }
    
    /**
     * Obtains the DataLabelDoc which describes the DataLabel for series or point.<br>
     * 
     * If it is supposed to fallback the DataLabelDoc for series, it will find it.
     * 
     * @param doc the ChartDoc
     * @param seriesIndex the series index
     * @param pointIndex the point index. -1 indicates to find the DataLabelDoc for series.
     * @param fallback the flag to fallback to series DataLabel when the specified DataLabelDoc is null. 
     *         It will be ignored when the pointIndex is less than 0.
     * @return the DataLabelDoc
     */
    private static DataLabelDoc getLabelDoc(ChartDoc doc, int seriesIndex, int pointIndex, boolean fallback) {
        // With fallback a missing point label is looked up at point -1, the series-level label.
        // When pointIndex is already -1 the fallback repeats the same lookup and changes nothing.
        DataLabelDoc pointLabel = doc.getDataLabelAt(seriesIndex, pointIndex);
        if (fallback && pointLabel == null) {
            pointLabel = doc.getDataLabelAt(seriesIndex, -1);
        }
        return pointLabel;
    }
    
    /**
     * Obtains the DataFormatDoc which describes the DataLabel for series or point.
     * 
     * If it is supposed to fallback the DataFormat for series, it will find it.
     * 
     * @param doc the ChartDoc
     * @param seriesIndex the series index
     * @param pointIndex the point index. -1 indicates to find the DataFormatDoc for series.
     * @param fallback the flag to fallback to series DataFormat when the specified DataFormatDoc is null. 
     * @return the DataFormatDoc
     */
    private static DataFormatDoc getDataFormatDoc(ChartDoc doc, int seriesIndex, int pointIndex, boolean fallback) {
        // For pointIndex below zero the series format is returned, except that with fallback the
        // chart-group format is used when it exists and has a line format while the series format
        // has none. For a point the element format at that index is returned; with fallback a
        // missing one is replaced by the series format. The series at seriesIndex must exist, and
        // so must the chart format of its chart group.
        SeriesDoc seriesDoc = doc.getDataSeriesAt(seriesIndex);
        DataFormatDoc formatDoc;
        if (pointIndex < 0) {
            ChartFormatDoc chartFormatDoc = doc.getChartFormatDoc(seriesDoc.getSerToCrtRec().getChartGroupIndex());
            DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
            if (fallback && chartGroupDataFormat != null && seriesDoc.getSeriesFormat().getDataLineFormat() == null
                && chartGroupDataFormat.getDataLineFormat() != null) {
                formatDoc = chartGroupDataFormat;
            } else {
                formatDoc = seriesDoc.getSeriesFormat();
            }
        } else {
            formatDoc = seriesDoc.getElementFormatItemAt(pointIndex);
            if (fallback && formatDoc == null) {
                return seriesDoc.getSeriesFormat();
            }
        }
        return formatDoc;
    }
    
    public static boolean isSeriesDataLabelShowBubbleSize(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Same order as the other series queries, on bubble-size flags and the TextDoc's
        // bubble-size-shown bit.
        DataFormatDoc formatDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, true);
        AttachedLabelRec aLabel = formatDoc.getAttachedLabelOption();
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : ((labelDoc != null && labelDoc.getDataLabelOptionRec() != null) ? labelDoc
            .getDataLabelOptionRec().isShowBubbleSize() : (aLabel != null && aLabel.isShowBubbleSize() ? true
            : ((pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc().getDataLabelOptionRec() != null) ? pointText
                .getDataLabelDoc().getDataLabelOptionRec().isShowBubbleSize() : ((pointText != null && pointText.getTextOption()
                .isBubbleSizeShown()) ? true : ((pointText == null && labelDoc == null) ? isEntireDataLabelShowBubbleSize(doc) : false)))));
    }

    public static boolean isEntireDataLabelShowLegendKey(ChartDoc doc) {
        // The legend key only counts while some chart-wide label is shown. Then the label default
        // text's key bit, the value default text's key bit and the wrapped DataLabelDoc's default
        // text key bit are tried in that order, the first two giving true only when set. With no
        // label shown the result is false whatever the key bits hold.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        if (isEntireDataLabelExist(doc)) {
            if (labelDefaultText != null && labelDefaultText.getTextDoc().getTextOption().isKeyShown()) {
                return true;
            }
            if (valueDefaultText != null && valueDefaultText.getTextDoc().getTextOption().isKeyShown()) {
                return true;
            }
            return chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null
                   ? chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc().getTextOption().isKeyShown()
                   : false;
        }
        return false;
    }

    public static boolean isSeriesDataLabelShowLegendKey(ChartDoc doc, int seriesIndex, int pointIndex) {
        // A deleted TextDoc gives false. While the point or series shows some label, the wrap text
        // of its DataLabelDoc decides, else its TextDoc, else the chart-wide key. With no label
        // shown here the chart-wide key is returned, which is itself false unless some chart-wide
        // label is shown.
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        return (pointText != null && pointText.getTextOption().isAutoTextDeleted()) ? false : (isSeriesDataLabelExist(doc, seriesIndex, pointIndex)
            ? (labelDoc != null && labelDoc.getWrapTextDoc() != null ? labelDoc.getWrapTextDoc().getTextOption().isKeyShown()
                                                                     : (pointText != null ? pointText.getTextOption().isKeyShown()
                                                                                          : isEntireDataLabelShowLegendKey(doc)))
            : isEntireDataLabelShowLegendKey(doc));
    }

    public static String getEntireDataLabelSeparator(ChartDoc doc) {
        // Finds the option holding the chart-wide separator: the wrapped DataLabelDoc's own
        // option, else the option of its wrapped default text's DataLabelDoc, else the label
        // default text's option, else the value default text's option. A null or empty separator
        // becomes a comma, so a stored "" reads back as ",".
        String separator;
        DataLabelOptionRec opt;
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        opt = chartFormatDoc.getDataLabelDoc() != null ? (chartFormatDoc.getDataLabelDoc() .getDataLabelOptionRec() != null ? chartFormatDoc.getDataLabelDoc().getDataLabelOptionRec() : ((chartFormatDoc
            .getDataLabelDoc() .getWrapDefaultTextDoc() != null) ? chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc()
            .getDataLabelDoc().getDataLabelOptionRec() : null)) : null;
        if (opt == null) {
            if (labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
                && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                opt = labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec();
            } else {
                if (valueDefaultText != null && valueDefaultText.getTextDoc().getDataLabelDoc() != null
                    && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                    opt = valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec();
                }
            }
        }
        if (opt != null && opt.getSeparator() != null && !opt.getSeparator().equals("")) {
            separator = opt.getSeparator();
        } else {
            separator = ",";
        }
        return separator == null ? "," : separator;
    }

    public static String getSeriesDataLabelSeparator(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Starts from a comma, then takes the DataLabelDoc option's separator and then the
        // TextDoc's DataLabelDoc separator, the later one winning when both exist. Only when
        // neither TextDoc nor DataLabelDoc exists is the chart-wide separator used. A null result
        // becomes a comma, but an empty string is returned as it is, unlike the chart-wide method.
        String separator;
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, true);
        TextDoc pointText = getLabelTextDoc(doc, seriesIndex, pointIndex, true);
        separator = ",";
        if (labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
            separator = labelDoc.getDataLabelOptionRec().getSeparator();
        }
        if (pointText != null && pointText.getDataLabelDoc() != null && pointText.getDataLabelDoc().getDataLabelOptionRec() != null) {
            separator = pointText.getDataLabelDoc().getDataLabelOptionRec().getSeparator();
        }
        separator = (labelDoc == null && pointText == null) ? getEntireDataLabelSeparator(doc) : separator;
        return separator == null ? "," : separator;
    }

    public static boolean isEntireDataLabelExist(ChartDoc chartDoc) {
        // True when any of the five chart-wide flags is on. The series-name check itself consults
        // the other four, so it only adds a true result when the wrapped DataLabelDoc shows the
        // series name.
        return isEntireDataLabelShowBubbleSize(chartDoc) || isEntireDataLabelShowCategoryName(chartDoc) || isEntireDataLabelShowPercentValue(chartDoc)
               || isEntireDataLabelShowSeriesName(chartDoc) || isEntireDataLabelShowValue(chartDoc);
    }

    public static boolean isSeriesDataLabelExist(ChartDoc doc, int seriesIndex, int pointIndex) {
        // True when any of the five resolved flags is on for the point or series, each step using
        // fallback. The setters read it before and after their change to decide whether to build
        // records or clear them.
        return isSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex) || isSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex)
               || isSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex) || isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex)
               || isSeriesDataLabelShowValue(doc, seriesIndex, pointIndex);
    }

    public static void setEntireCurrentDataLabelOption(ChartDoc doc, DataLabelOptionRec dataLabel, TextRec textOption) {
        // Copies the current resolved chart-wide state into the given records, so a newly created
        // option starts from what is shown now. The percent label bit is on only when both percent
        // and category are shown: percent on with category off sets it false. The key bit comes
        // from the legend-key query, since DataLabelOptionRec does not carry it.
        dataLabel.setShowSeriesName(isEntireDataLabelShowSeriesName(doc));
        dataLabel.setShowCategoryName(isEntireDataLabelShowCategoryName(doc));
        dataLabel.setShowValue(isEntireDataLabelShowValue(doc));
        dataLabel.setShowPercentValue(isEntireDataLabelShowPercentValue(doc));
        dataLabel.setShowBubbleSize(isEntireDataLabelShowBubbleSize(doc));
        dataLabel.setSeparator(getEntireDataLabelSeparator(doc));

        textOption.setLabelShown(dataLabel.isShowCategoryName());
        textOption.setValueShown(dataLabel.isShowValue());
        textOption.setPercentLabelShown(dataLabel.isShowPercentValue() && dataLabel.isShowCategoryName());
        textOption.setPercentValueShown(dataLabel.isShowPercentValue());
        textOption.setBubbleSizeShown(dataLabel.isShowBubbleSize());
        textOption.setKeyShown(isEntireDataLabelShowLegendKey(doc));
    }

    private static void setEntireDataLabelClear(ChartDoc doc) {
        // Drops every chart-wide label store: wrapped DataLabelDoc, both default texts and the
        // chart-group attached label option. Callers run it only after isEntireDataLabelExist
        // turned false, so no shown flag is lost.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);

        chartFormatDoc.setDataLabelDoc(null);
        chartFormatDoc.setLabelDefaultText(null);
        chartFormatDoc.setValueDefaultText(null);
        if (chartFormatDoc.getChartGroupDataFormat() != null) {
            chartFormatDoc.getChartGroupDataFormat().setAttacheLabelOption(null);
        }
    }

    public static void setSeriesCurrentDataLabelOption(ChartDoc doc, int seriesIndex, int pointIndex, DataLabelOptionRec dataLabel, TextRec textOption) {
        // Point or series version of the chart-wide snapshot, with the same rule that the percent
        // label needs both percent and category.
        dataLabel.setShowSeriesName(isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex));
        dataLabel.setShowCategoryName(isSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex));
        dataLabel.setShowValue(isSeriesDataLabelShowValue(doc, seriesIndex, pointIndex));
        dataLabel.setShowPercentValue(isSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex));
        dataLabel.setShowBubbleSize(isSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex));
        dataLabel.setSeparator(getSeriesDataLabelSeparator(doc, seriesIndex, pointIndex));
        textOption.setLabelShown(dataLabel.isShowCategoryName());
        textOption.setValueShown(dataLabel.isShowValue());
        textOption.setPercentLabelShown(dataLabel.isShowPercentValue() && dataLabel.isShowCategoryName());
        textOption.setPercentValueShown(dataLabel.isShowPercentValue());
        textOption.setBubbleSizeShown(dataLabel.isShowBubbleSize());
        textOption.setKeyShown(isSeriesDataLabelShowLegendKey(doc, seriesIndex, pointIndex));
    }

    private static void setSeriesDataLabelClear(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Reads only the point's own records, with no fallback. While chart-wide labels exist,
        // removing the records would make the series queries fall back to the chart-wide flags and
        // show the label again, so the wrap text and TextDoc are marked auto-text-deleted instead,
        // which each series show query reads as false. With no chart-wide labels the records are
        // removed from the chart. In both cases the own format's attached label option is dropped.
        DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, false);
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc dataFormatDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);

        if (isEntireDataLabelExist(doc)) {
            if (labelDoc != null && labelDoc.getWrapTextDoc() != null) {
                labelDoc.getWrapTextDoc().getTextOption().setAutoTextDeleted(true);
            }
            if (labelText != null) {
                labelText.getTextOption().setAutoTextDeleted(true);
            }
        } else {
            if (labelDoc != null) {
                doc.removeDataLabel(labelDoc);
            }
            if (labelText != null) {
                doc.removeDataLabelTextItem(labelText);
            }
        }

        if (dataFormatDoc != null) {
            dataFormatDoc.setAttacheLabelOption(null);
        }
    }

    /**
     * Obtains the ChartFormatDoc for global data label.
     */
    private static ChartFormatDoc getFirstChartFormatDoc(ChartDoc doc) {
        // Chart-wide data-label state lives on chart group 0, format item 0; both must exist for
        // any chart-wide method here.
        return doc.getChartGroupAt(0).getChartFormatItemAt(0);
    }

    public static void setVisibleEntireDataLabelSeriesName(ChartDoc doc, boolean isOk) {
        // Moves the chart-wide series-name flag into the right store and syncs it. It first writes
        // isOk into both default texts' options, then picks one home: the value default text while
        // bubble, percent or value is shown; the label default text while category is the only one
        // of those shown; otherwise a new wrapped DataLabelDoc. Afterwards it clears everything if
        // no label is left, tidies the text bits and repeats the change on every linked per-series
        // label.
        int i;
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();

        if (labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
            && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
            labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isOk);
        }
        if (valueDefaultText != null && valueDefaultText.getTextDoc().getDataLabelDoc() != null
            && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
            valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isOk);
        }
        // These checks run after the options were written but do not read series name, so the
        // chosen store depends only on the other flags.
        if (isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowValue(doc)) {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                // A missing value default text is made with identifier 1, copying the chart
                // default text's formatting when there is one.
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            DataLabelDoc labelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                // A new option holder uses second-begin set 4, the set used for chart-wide default
                // texts in this class.
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            // The option is first filled from the current resolved state, then the series-name
            // flag is forced to isOk, because a freshly created option would otherwise start blank
            // and lose the other shown flags.
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowSeriesName(isOk);

            // New records are attached only when missing, so an existing value default text and
            // its DataLabelDoc keep their identity; labelDoc is then the one already attached.
            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
            if (chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            // With the value default text holding every flag, the label default text and wrapper
            // are dropped so the queries do not find other copies.
            chartFormatDoc.setLabelDefaultText(null);
            chartFormatDoc.setDataLabelDoc(null);
        } else if (isEntireDataLabelShowCategoryName(doc)) {
            if (labelDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                labelDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)0, chartTextDoc);
            }
            DataLabelDoc labelDoc = labelDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), labelDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowSeriesName(isOk);

            if (chartFormatDoc.getLabelDefaultText() == null) {
                chartFormatDoc.setLabelDefaultText(labelDefaultText);
            }
            if (chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            // The category layout keeps the value default text but drops the wrapper.
            chartFormatDoc.setDataLabelDoc(null);
        } else {
            // No other chart-wide flag is on, so only a wrapper with a DefaultTextDoc carries the
            // series name; its begin and end IDs are 18 and it uses second-begin set 3. It
            // replaces any earlier wrapper. With isOk false the check below finds nothing shown
            // and clears all stores.
            DataLabelDoc labelDoc = ChartModelUtils.createWrapDataLabelDoc(doc, (short) 18, true, 3);
            labelDoc.getDataLabelOptionRec().setShowSeriesName(isOk);
            chartFormatDoc.setDataLabelDoc(labelDoc);
        }

        // Clearing and tidying run after the store change so they see the final state.
        if (!isEntireDataLabelExist(doc)) {
            setEntireDataLabelClear(doc);
        }
        adjustEntireDataLabelTextOption(doc);

        // Repeats the change on each data-label TextDoc that carries an ObjectLinkRec, whose first
        // and second link variables are the series and point index. The size is read on every
        // pass, so items the call adds are visited too.
        for (i = 0; i < doc.getDataLabelTextList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelShowSeriesName(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
        
        // Same for TextDocs wrapped by data-label wrappers, skipping wrappers without a text or a
        // link.
        for (i = 0; i < doc.getDataLabelList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelShowSeriesName(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
    }

    public static DataLabelDoc createDataLabelDoc(ChartDoc doc, int num) {
        // Builds a DataLabelDoc with a blank option record and, by num, passes fixed
        // SecondBeginRec records to setSecondBeginRec in a fixed order: 1 gives [13]; 2 gives [13,
        // 2]; 3 gives [13, 0, 5]; 4 gives [13, 0, 5, 2]; any other value gives none. In this class
        // per-series wrappers use 1, per-point text labels 2, chart-wide wrappers 3 and chart-wide
        // default texts 4.
        DataLabelDoc labelDoc = new DataLabelDoc(doc);
        labelDoc.setDataLabelOptionRec(new DataLabelOptionRec());
        SecondBeginRec second0Rec;
        SecondBeginRec second1Rec = new SecondBeginRec();
        second1Rec.setBeginID((short) 13);
        second0Rec = new SecondBeginRec();
        second0Rec.setBeginID((short) 0);
        SecondBeginRec second5Rec = new SecondBeginRec();
        second5Rec.setBeginID((short) 5);
        SecondBeginRec second2Rec = new SecondBeginRec();
        second2Rec.setBeginID((short) 2);
        if (num == 1) {
            labelDoc.setSecondBeginRec(second1Rec);
        } else if (num == 2) {
            labelDoc.setSecondBeginRec(second1Rec);
            labelDoc.setSecondBeginRec(second2Rec);
        } else if (num == 3) {
            labelDoc.setSecondBeginRec(second1Rec);
            labelDoc.setSecondBeginRec(second0Rec);
            labelDoc.setSecondBeginRec(second5Rec);
        } else if (num == 4) {
            labelDoc.setSecondBeginRec(second1Rec);
            labelDoc.setSecondBeginRec(second0Rec);
            labelDoc.setSecondBeginRec(second5Rec);
            labelDoc.setSecondBeginRec(second2Rec);
        }
        return labelDoc;
    }

    /**
     * Creates the DataLabelDoc which has special DefaultTextDoc or TextDoc.
     * 
     * @param doc the ChartDoc
     * @param beginID the value of DataLabelBegin, which is next to WrapperBegin.
     * @param isDefaultText the flag to create DefaultTextDoc when it is true.
     *        Otherwise, It will create TextDoc.
     * @param num the kind of second begin records to add
     * @return DataLabelDoc
     */
    private static DataLabelDoc createWrapDataLabelDoc(ChartDoc doc, short beginID, boolean isDefaultText, int num) {
        // Adds the wrapper records around a DataLabelDoc from createDataLabelDoc: the wrapper
        // begin and end records carry the same ID, and the wrapped text is a DefaultTextDoc when
        // isDefaultText is true or a TextDoc otherwise, never both.
        DataLabelDoc labelDoc = createDataLabelDoc(doc, num);
        labelDoc.setWrapperParentRec(new WrapperParentRec());
        WrapperBeginRec wrapperBegin = new WrapperBeginRec();
        wrapperBegin.setBeginID(beginID);
        labelDoc.setWrapperBeginRec(wrapperBegin);
        WrapperEndRec wrapperEnd = new WrapperEndRec();
        wrapperEnd.setEndID(beginID);
        labelDoc.setWrapperEndRec(wrapperEnd);
        if (isDefaultText) {
            labelDoc.setWrapDefaultTextDoc(new DefaultTextDoc(doc));
        } else {
            labelDoc.setWrapTextDoc(new TextDoc(doc));
        }

        return labelDoc;
    }

    private static void adjustEntireDataLabelTextOption(ChartDoc doc) {
        // Turns off TextRec bits that clash with the resolved chart-wide flags. The label default
        // text loses bubble size whenever category is shown. The value default text, when value is
        // shown, loses label and bubble size, and if percent is shown as well it also loses value
        // and percent label. For example, with value and percent both on, the value default text
        // ends with value-shown false. Bits are only cleared, never set.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        boolean isShowCategoryName = isEntireDataLabelShowCategoryName(doc);
        boolean isShowValue = isEntireDataLabelShowValue(doc);
        boolean isShowPercentValue = isEntireDataLabelShowPercentValue(doc);

        if (labelDefaultText != null && isShowCategoryName) {
            labelDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(false);
        }
        if (valueDefaultText != null && isShowValue) {
            valueDefaultText.getTextDoc().getTextOption().setLabelShown(false);
            valueDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(false);
            if (isShowPercentValue) {
                valueDefaultText.getTextDoc().getTextOption().setValueShown(false);
                valueDefaultText.getTextDoc().getTextOption().setPercentLabelShown(false);
            }
        }
    }

    private static void adjustEntireDataLabelTextOption(ChartDoc doc, boolean isOk) {
        // Tidies the text bits and then re-applies the series-name flag with the value the caller
        // captured before restructuring, since dropping a default text or wrapper can lose it.
        // setVisibleEntireDataLabelSeriesName tidies again at its end and propagates to linked
        // labels.
        adjustEntireDataLabelTextOption(doc);
        setVisibleEntireDataLabelSeriesName(doc, isOk);
    }

    private static void adjustSeriesDataLabelTextOption(ChartDoc doc, int seriesIndex, int pointIndex) {
        // Series and point version, working on the point's own TextDoc only; without one nothing
        // changes. The same clashes are cleared: bubble size under category, label and bubble size
        // under value, and value and percent label when percent joins value.
        TextDoc textDoc = getLabelTextDoc(doc, seriesIndex, pointIndex , false);
        boolean isShowCategoryName = isSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex);
        boolean isShowValue = isSeriesDataLabelShowValue(doc, seriesIndex, pointIndex);
        boolean isShowPercent = isSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex);

        if (textDoc != null) {
            if (isShowCategoryName) {
                textDoc.getTextOption().setBubbleSizeShown(false);
            }
            if (isShowValue) {
                textDoc.getTextOption().setLabelShown(false);
                textDoc.getTextOption().setBubbleSizeShown(false);
                if (isShowPercent) {
                    textDoc.getTextOption().setValueShown(false);
                    textDoc.getTextOption().setPercentLabelShown(false);
                }
            }
        }
    }

    private static void adjustSeriesDataLabelTextOption(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        // Tidies and then re-applies the series-name value captured by the caller before its
        // change.
        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex);
        setSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex, isOk);
    }

    public static void setVisibleEntireDataLabelCategoryName(ChartDoc doc, boolean isOk) {
        // Sets the chart-wide category flag. The series-name state is captured first because the
        // restructuring below can drop the store that holds it. isOk is written into both default
        // texts, their options and the chart-group attached label. Then the flags pick the home:
        // with bubble or value shown the value default text holds everything and the label default
        // text and wrapper go; with percent or series name it is the label default text, and the
        // value default text and wrapper go; with neither, no default text is rebuilt.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        boolean isShowSeriesName = isEntireDataLabelShowSeriesName(doc);

        if (labelDefaultText != null) {
            // The percent label bit on the label default text follows category only while percent
            // is shown, since a percent label needs both.
            if (isEntireDataLabelShowPercentValue(doc)) {
                labelDefaultText.getTextDoc().getTextOption().setPercentLabelShown(isOk);
            }
            labelDefaultText.getTextDoc().getTextOption().setLabelShown(isOk);
            if (labelDefaultText.getTextDoc().getDataLabelDoc() != null
                && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(isOk);
            }
        }
        if (valueDefaultText != null) {
            valueDefaultText.getTextDoc().getTextOption().setLabelShown(isOk);
            if (valueDefaultText.getTextDoc().getDataLabelDoc() != null
                && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(isOk);
            }
        }
        if (chartFormatDoc.getChartGroupDataFormat() != null && chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
            chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowLabel(isOk);
        }
        // Category is not among these checks, so the branch depends only on the other flags.
        if (isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowValue(doc)) {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            DataLabelDoc labelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowCategoryName(isOk);
            // In this layout the value default text keeps its label-shown bit off; the category is
            // carried by the option's flag.
            valueDefaultText.getTextDoc().getTextOption().setLabelShown(false);

            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
            if (chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setLabelDefaultText(null);
            chartFormatDoc.setDataLabelDoc(null);
        } else if (isEntireDataLabelShowPercentValue(doc) || isEntireDataLabelShowSeriesName(doc)) {
            if (labelDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                labelDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)0, chartTextDoc);
            }
            DataLabelDoc labelDoc = labelDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), labelDefaultText.getTextDoc().getTextOption());
            // Here the label default text shows the category bit directly, and if percent is shown
            // its percent label bit is set too.
            labelDefaultText.getTextDoc().getTextOption().setLabelShown(isOk);
            labelDoc.getDataLabelOptionRec().setShowCategoryName(isOk);
            if (isEntireDataLabelShowPercentValue(doc)) {
                labelDefaultText.getTextDoc().getTextOption().setPercentLabelShown(true);
            }

            if (chartFormatDoc.getLabelDefaultText() == null) {
                chartFormatDoc.setLabelDefaultText(labelDefaultText);
            }
            if (chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setValueDefaultText(null);
            chartFormatDoc.setDataLabelDoc(null);
        }

        // process Data Format Doc
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        // The chart-group format is created when missing, with series index -1, point index 0 and
        // fresh default formats since no series format is given; it already carries an
        // AttachedLabelRec.
        if (chartGroupDataFormat == null) {
            chartGroupDataFormat = ChartModelUtils.createDataFormatDocForLabelOption(doc, null, (short)(-1), (short)0);
            chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
        }
        AttachedLabelRec aLabel = chartGroupDataFormat.getAttachedLabelOption();
        // A format that existed without a label option gets one, with its missing formats filled
        // with defaults, before the flag is set.
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(chartGroupDataFormat, null);
            aLabel = chartGroupDataFormat.getAttachedLabelOption();
        }
        aLabel.setShowLabel(isOk);

        // With every flag now off, all chart-wide stores are removed.
        if (!isEntireDataLabelExist(doc)) {
            setEntireDataLabelClear(doc);
        }
        // Tidies and restores the series-name value captured at the start.
        adjustEntireDataLabelTextOption(doc, isShowSeriesName);

        // process seperate Data label
        for (int i = 0; i < doc.getDataLabelTextList().size(); i++) {
            // Each linked TextDoc gets the same category value through the series setter, keyed by
            // the link's series and point index.
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelShowCategoryName(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
        for (int i = 0; i < doc.getDataLabelList().size(); i++) {
            // Wrapper texts with a link are handled the same way.
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelShowCategoryName(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
    }

    public static void setVisibleEntireDataLabelValue(ChartDoc doc, boolean isOk) {
        // Sets the chart-wide value flag. isOk goes into both default texts' value bits and
        // options and the chart-group attached label. When any other flag is shown, the value
        // default text becomes the home, created if needed with a snapshot of the current state,
        // and the wrapper is dropped; unlike the category and percent setters the label default
        // text is kept. The chart-group label option is then ensured, stores cleared if nothing is
        // shown, and the change spread to linked labels.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        boolean isShowSeriesName = isEntireDataLabelShowSeriesName(doc);

        if (labelDefaultText != null) {
            labelDefaultText.getTextDoc().getTextOption().setValueShown(isOk);
            if (labelDefaultText.getTextDoc().getDataLabelDoc() != null
                && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowValue(isOk);
            }
        }
        if (valueDefaultText != null) {
            valueDefaultText.getTextDoc().getTextOption().setValueShown(isOk);
            if (valueDefaultText.getTextDoc().getDataLabelDoc() != null
                && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowValue(isOk);
            }
        }
        if (chartFormatDoc.getChartGroupDataFormat() != null && chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
            chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowValue(isOk);
        }
        // Value itself is not among these checks; with value as the only flag nothing is
        // restructured here and the attached label below carries it.
        if (isEntireDataLabelShowBubbleSize(doc) || isEntireDataLabelShowCategoryName(doc) || isEntireDataLabelShowPercentValue(doc)
            || isEntireDataLabelShowSeriesName(doc)) {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            DataLabelDoc labelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowValue(isOk);
            // The text bits are set after the snapshot so they reflect isOk rather than the
            // resolved state, and the label bit stays off in the value text.
            valueDefaultText.getTextDoc().getTextOption().setValueShown(isOk);
            valueDefaultText.getTextDoc().getTextOption().setLabelShown(false);

            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
            // valueDefaultText is the chart's own value default text at this point, either the
            // existing one or the one just attached.
            if (valueDefaultText.getTextDoc().getDataLabelDoc() == null) {
                valueDefaultText.getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setDataLabelDoc(null);
        }

        // process Data Format Doc
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        if (chartGroupDataFormat == null) {
            chartGroupDataFormat = ChartModelUtils.createDataFormatDocForLabelOption(doc, null, (short)(-1), (short)0);
            chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
        }
        AttachedLabelRec aLabel = chartGroupDataFormat.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(chartGroupDataFormat, null);
            aLabel = chartGroupDataFormat.getAttachedLabelOption();
        }
        // The attached show-value bit is the first thing the chart-wide value query reads.
        aLabel.setShowValue(isOk);

        if (!isEntireDataLabelExist(doc)) {
            setEntireDataLabelClear(doc);
        }
        adjustEntireDataLabelTextOption(doc, isShowSeriesName);
        for (int i = 0; i < doc.getDataLabelTextList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            // Linked per-series TextDocs and then wrappers get the same value, each through the
            // series setter.
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelShowValue(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
        for (int i = 0; i < doc.getDataLabelList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelShowValue(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
    }

    public static void setVisibleEntireDataLabelPercent(ChartDoc doc, boolean isOk) {
        // Sets the chart-wide percent flag. isOk goes into both default texts, their options and
        // the attached label; the label default text's percent label bit follows only while
        // category is shown. Home selection: series name or value shown puts everything on the
        // value default text; category alone among those puts it on the label default text; with
        // none of them a value default text with percent value shown is ensured.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        boolean isShowSeriesName = isEntireDataLabelShowSeriesName(doc);

        if (labelDefaultText != null) {
            labelDefaultText.getTextDoc().getTextOption().setPercentValueShown(isOk);
            if (isEntireDataLabelShowCategoryName(doc)) {
                labelDefaultText.getTextDoc().getTextOption().setPercentLabelShown(isOk);
            }
            if (labelDefaultText.getTextDoc().getDataLabelDoc() != null
                && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(isOk);
            }
        }

        if (valueDefaultText != null) {
            valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(isOk);
            if (valueDefaultText.getTextDoc().getDataLabelDoc() != null
                && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(isOk);
            }
        }

        if (chartFormatDoc.getChartGroupDataFormat() != null && chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
            chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowPercent(isOk);
        }

        // Checked after isOk was written, but percent is not among them, so only the other flags
        // choose.
        if (isEntireDataLabelShowSeriesName(doc) || isEntireDataLabelShowValue(doc)) {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            DataLabelDoc labelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowPercentValue(isOk);
            valueDefaultText.getTextDoc().getTextOption().setLabelShown(false);
            valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(isOk);

            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
            if (chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setLabelDefaultText(null);
            chartFormatDoc.setDataLabelDoc(null);
        } else if (isEntireDataLabelShowCategoryName(doc)) {
            if (labelDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                labelDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)0, chartTextDoc);
            }
            DataLabelDoc labelDoc = labelDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            // Label-default layout: after the snapshot the label, percent label and percent value
            // bits all follow isOk.
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), labelDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowPercentValue(isOk);
            labelDefaultText.getTextDoc().getTextOption().setLabelShown(isOk);
            labelDefaultText.getTextDoc().getTextOption().setPercentLabelShown(isOk);
            labelDefaultText.getTextDoc().getTextOption().setPercentValueShown(isOk);

            if (chartFormatDoc.getLabelDefaultText() == null) {
                chartFormatDoc.setLabelDefaultText(labelDefaultText);
            }
            if (chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setDataLabelDoc(null);
        } else {
            // Nothing else is shown, so a value default text is ensured with its percent value bit
            // on even when isOk is false; in that case the attached label below goes off, nothing
            // is shown, and the clear removes this text again.
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(true);
            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
        }

        // process Data Format Doc
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        if (chartGroupDataFormat == null) {
            chartGroupDataFormat = ChartModelUtils.createDataFormatDocForLabelOption(doc, null, (short)(-1), (short)0);
            chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
        }
        AttachedLabelRec aLabel = chartGroupDataFormat.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(chartGroupDataFormat, null);
            aLabel = chartGroupDataFormat.getAttachedLabelOption();
        }
        aLabel.setShowPercent(isOk);
        if (!isEntireDataLabelExist(doc)) {
            setEntireDataLabelClear(doc);
        }
        adjustEntireDataLabelTextOption(doc, isShowSeriesName);
        for (int i = 0; i < doc.getDataLabelTextList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelShowPercent(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
        for (int i = 0; i < doc.getDataLabelList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelShowPercent(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
    }

    public static void setVisibleEntireDataLabelBubbleSize(ChartDoc doc, boolean isOk) {
        // Sets the chart-wide bubble-size flag with the same layout rules as the percent setter:
        // series name or value shown puts the state on the value default text and drops the label
        // default text and wrapper; category shown puts it on the label default text; otherwise a
        // value default text with bubble size shown is ensured.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
        boolean isShowSeriesName = isEntireDataLabelShowSeriesName(doc);

        if (labelDefaultText != null) {
            labelDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(isOk);
            if (labelDefaultText.getTextDoc().getDataLabelDoc() != null
                && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(isOk);
            }
        }
        if (valueDefaultText != null) {
            valueDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(isOk);
            if (valueDefaultText.getTextDoc().getDataLabelDoc() != null
                && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(isOk);
            }
        }
        if (chartFormatDoc.getChartGroupDataFormat() != null && chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
            chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowBubbleSize(isOk);
        }
        if (isEntireDataLabelShowSeriesName(doc) || isEntireDataLabelShowValue(doc)) {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            DataLabelDoc labelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            // Value-default layout: snapshot first, then the option flag and the text bit follow
            // isOk.
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowBubbleSize(isOk);
            valueDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(isOk);

            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
            if (chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setLabelDefaultText(null);
            chartFormatDoc.setDataLabelDoc(null);
        } else if (isEntireDataLabelShowCategoryName(doc)) {
            if (labelDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                labelDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)0, chartTextDoc);
            }
            DataLabelDoc labelDoc = labelDefaultText.getTextDoc().getDataLabelDoc();
            if (labelDoc == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 4);
            }
            ChartModelUtils.setEntireCurrentDataLabelOption(doc, labelDoc.getDataLabelOptionRec(), labelDefaultText.getTextDoc().getTextOption());
            labelDoc.getDataLabelOptionRec().setShowBubbleSize(isOk);
            labelDefaultText.getTextDoc().getTextOption().setLabelShown(isOk);

            if (chartFormatDoc.getLabelDefaultText() == null) {
                chartFormatDoc.setLabelDefaultText(labelDefaultText);
            }
            if (chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(labelDoc);
            }
            chartFormatDoc.setDataLabelDoc(null);
        } else {
            if (valueDefaultText == null) {
                TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
            }
            // As in the percent setter, the bit is set true regardless of isOk, and the clear
            // below removes the text when nothing is shown.
            valueDefaultText.getTextDoc().getTextOption().setBubbleSizeShown(true);
            if (chartFormatDoc.getValueDefaultText() == null) {
                chartFormatDoc.setValueDefaultText(valueDefaultText);
            }
        }

        // process Data Format Doc
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        if (chartGroupDataFormat == null) {
            chartGroupDataFormat = ChartModelUtils.createDataFormatDocForLabelOption(doc, null, (short)(-1), (short)0);
            chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
        }
        AttachedLabelRec aLabel = chartGroupDataFormat.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(chartGroupDataFormat, null);
            aLabel = chartGroupDataFormat.getAttachedLabelOption();
        }
        // The attached bubble-size bit is set last, after the text stores, then existence decides
        // whether to clear.
        aLabel.setShowBubbleSize(isOk);
        if (!isEntireDataLabelExist(doc)) {
            setEntireDataLabelClear(doc);
        }
        adjustEntireDataLabelTextOption(doc, isShowSeriesName);
        for (int i = 0; i < doc.getDataLabelTextList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelShowBubbleSize(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
        for (int i = 0; i < doc.getDataLabelList().size(); i++) {
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelShowBubbleSize(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
            }
        }
    }

    public static void setVisibleEntireDataLabelLegendKey(ChartDoc doc, boolean isOk) {
        // Does nothing while no chart-wide label is shown. Otherwise isOk goes into the wrapper's
        // default text and both default texts. When enabling, missing default texts are created so
        // the key has a place: a label default text only when category alone or value alone is
        // shown, and a value default text whenever missing, with value and key shown and bubble
        // and percent bits copied from the resolved state. Linked per-series labels then get the
        // same value.
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();

        if (isEntireDataLabelExist(doc)) {
            // Wrapped Data Label
            if (chartFormatDoc.getDataLabelDoc() != null && chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc() != null) {
                chartFormatDoc.getDataLabelDoc().getWrapDefaultTextDoc().getTextDoc().getTextOption().setKeyShown(isOk);
            }
            if (labelDefaultText != null) {
                labelDefaultText.getTextDoc().getTextOption().setKeyShown(isOk);
            }
            if (valueDefaultText != null) {
                valueDefaultText.getTextDoc().getTextOption().setKeyShown(isOk);
            }
            
            // These only-category and only-value tests read flags that the key writes above do not
            // touch. For example, value alone shown with no default texts creates both a label and
            // a value default text.
            boolean isOnlyCategory = isEntireDataLabelShowCategoryName(doc) && !isEntireDataLabelShowBubbleSize(doc)
                                   && !isEntireDataLabelShowPercentValue(doc) && !isEntireDataLabelShowSeriesName(doc)
                                   && !isEntireDataLabelShowValue(doc);
            boolean isOnlyValue = isEntireDataLabelShowValue(doc) && !isEntireDataLabelShowBubbleSize(doc) && !isEntireDataLabelShowPercentValue(doc)
                                  && !isEntireDataLabelShowSeriesName(doc) && !isEntireDataLabelShowCategoryName(doc);

            if (isOk) {
                if (labelDefaultText == null && (isOnlyCategory || isOnlyValue)) {
                    DefaultTextDoc defaultDoc;
                    TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                    defaultDoc = ChartModelUtils.createDefaultTextTextDoc(doc, (short)0, chartTextDoc);
                    defaultDoc.getTextDoc().getTextOption().setLabelShown(true);
                    defaultDoc.getTextDoc().getTextOption().setKeyShown(true);
                    chartFormatDoc.setLabelDefaultText(defaultDoc);
                }
                if (valueDefaultText == null) {
                    DefaultTextDoc defaultDoc;
                    TextDoc chartTextDoc = doc.getChartDefaultText() == null ? null : doc.getChartDefaultText().getTextDoc();
                    defaultDoc = ChartModelUtils.createDefaultTextTextDoc(doc, (short)1, chartTextDoc);
                    defaultDoc.getTextDoc().getTextOption().setValueShown(true);
                    defaultDoc.getTextDoc().getTextOption().setKeyShown(true);
                    defaultDoc.getTextDoc().getTextOption().setBubbleSizeShown(isEntireDataLabelShowBubbleSize(doc));
                    defaultDoc.getTextDoc().getTextOption().setPercentValueShown(isEntireDataLabelShowPercentValue(doc));
                    chartFormatDoc.setValueDefaultText(defaultDoc);
                }
            }

            // process seperated Data label for each point
            for (int i = 0; i < doc.getDataLabelTextList().size(); i++) {
                // The series key setter acts only on points and series whose label is shown.
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null) {
                    setSeriesDataLabelShowLegendKey(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
                }
            }
            for (int i = 0; i < doc.getDataLabelList().size(); i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                if (textDoc != null && textDoc.getAttachedInfo() != null) {
                    ObjectLinkRec o = textDoc.getAttachedInfo();
                    setSeriesDataLabelShowLegendKey(doc, o.getLinkVariable1(), o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Writes the separator into the options of both default texts, skipping those without an
     * option; the wrapped DataLabelDoc is left as it is. Then every linked per-series label gets
     * the same separator.
     */
    public static void setEntireDataLabelSeparator(ChartDoc doc, String separator) {
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);
        DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
        DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();

        if (labelDefaultText != null && labelDefaultText.getTextDoc().getDataLabelDoc() != null
            && labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
            labelDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
        }
        if (valueDefaultText != null && valueDefaultText.getTextDoc().getDataLabelDoc() != null
            && valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
            valueDefaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
        }
        // seperate Data label
        int size = doc.getDataLabelTextList().size();
        // The size is read once, so labels that the series setter creates during the loop are not
        // revisited.
        for (int i = 0; i < size; i++) {
            TextDoc textDoc = doc.getDataLabelTextByOrder(i);
            ObjectLinkRec o = textDoc.getAttachedInfo();
            if (o != null) {
                setSeriesDataLabelSeparator(doc, o.getLinkVariable1(), o.getLinkVariable2(), separator);
            }
        }
        size = doc.getDataLabelList().size();
        for (int i = 0; i < size; i++) {
            TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                ObjectLinkRec o = textDoc.getAttachedInfo();
                setSeriesDataLabelSeparator(doc, o.getLinkVariable1(), o.getLinkVariable2(), separator);
            }
        }
    }

    /**
     * Sets the smoothed-line bit of the chart-group attached label, creating the chart-group
     * format and its label option when missing. No existence check or clearing follows, so the
     * format stays even when no label is shown.
     */
    public static void setEntireDataLabelSmoothLine(ChartDoc doc, boolean isOk) {
        ChartFormatDoc chartFormatDoc = getFirstChartFormatDoc(doc);

        // process Data Format Doc
        DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat();
        if (chartGroupDataFormat == null) {
            chartGroupDataFormat = ChartModelUtils.createDataFormatDocForLabelOption(doc, null, (short)(-1), (short)0);
            chartFormatDoc.setChartGroupDataFormat(chartGroupDataFormat);
        }
        AttachedLabelRec aLabel = chartGroupDataFormat.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(chartGroupDataFormat, null);
            aLabel = chartGroupDataFormat.getAttachedLabelOption();
        }
        aLabel.setSmoothedLine(isOk);
    }

    /**
     * Sets the series-name flag for one point, or for a series when pointIndex is negative.
     * Existence is captured before any change. If a label was already shown, its TextDoc is
     * ensured and given a DataLabelDoc built from a snapshot of the current state with series name
     * forced to isOk. If no label was shown, a new wrapper DataLabelDoc with an ObjectLinkRec
     * carries the flag and the point's own DataFormatDoc is ensured. Then it clears if nothing
     * shows, tidies, and for a series repeats on its linked points.
     */
    public static void setSeriesDataLabelShowSeriesName(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        boolean isExist = isSeriesDataLabelExist(doc, seriesIndex, pointIndex);
        // Own records are read without fallback so edits touch only this point; the series format
        // is read with fallback so new point formats copy the nearest look.
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        boolean textDocCraeted = labelText == null;
        DataFormatDoc seriesDataDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesFormatDoc = getDataFormatDoc(doc, seriesIndex, -1, true);

        if (labelText != null && labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
            labelText.getDataLabelDoc().getDataLabelOptionRec().setShowSeriesName(isOk);
        }
        // Turning the flag on lifts an earlier auto-text-deleted mark, which would otherwise make
        // the series queries report false.
        if (isOk && labelText != null) {
            labelText.getTextOption().setAutoTextDeleted(false);
        }

        if(isExist) {
            if (labelText == null) {
                // The new TextDoc is linked with object 4 and the series and point index; it is
                // added to the chart only at the end.
                labelText = createTextDoc(doc, null, (short) 4, (short)seriesIndex, (short)pointIndex);

                // Point labels start with a clone of the series label's frame; series-level labels
                // keep their own.
                if (pointIndex > -1) {
                    setParentDataLabelFrame(doc, seriesIndex, labelText, null);
                }
            }
            
            DataLabelDoc pointLabelDoc = labelText.getDataLabelDoc();

            // Set 2 is the second-begin layout used for per-point text labels.
            if (pointLabelDoc == null) {
                pointLabelDoc = ChartModelUtils.createDataLabelDoc(doc, 2);
            }
            
            // Snapshot first, then force series name, so the other shown flags are kept in the new
            // option.
            ChartModelUtils.setSeriesCurrentDataLabelOption(doc, seriesIndex, pointIndex, pointLabelDoc.getDataLabelOptionRec(), labelText
                .getTextOption());
            
            pointLabelDoc.getDataLabelOptionRec().setShowSeriesName(isOk);
            if (labelText.getDataLabelDoc() == null) {
                labelText.setDataLabelDoc(pointLabelDoc);
            }
            // add text
            if (textDocCraeted) {
                doc.addDataLabelTextDoc(labelText);
            }
        } else {
            // create new Wrapper
            DataLabelDoc wrapLabel = createWrapDataLabelDoc(doc, (short) 18, false, 1);

            // No label was shown, so a wrapper with a plain TextDoc, IDs 18 and second-begin set
            // 1, holds only the series-name flag; its link lets the loops here and in the
            // chart-wide setters find it.
            wrapLabel.getDataLabelOptionRec().setShowSeriesName(isOk);
            ObjectLinkRec o = new ObjectLinkRec();
            o.setLinkObject((short)4);
            o.setLinkVariable1((short) seriesIndex);
            o.setLinkVariable2((short) pointIndex);
            wrapLabel.getWrapTextDoc().setAttachedInfo(o);

            // only apply to point data label.
            if (pointIndex > -1) {
                // The frame copy applies to point wrappers only.
                ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, null, wrapLabel);
            }

            // add data label
            doc.addDataLabel(wrapLabel);

            // add DataFormat
            if (seriesDataDoc == null) {
                // A point without its own format gets one copied from the series look, added to
                // the series' element formats.
                seriesDataDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, seriesFormatDoc, (short) seriesIndex, (short) pointIndex);
                doc.getDataSeriesAt(seriesIndex).addElementFormat(seriesDataDoc);
            }
            if (seriesDataDoc.getAttachedLabelOption() == null) {
                ChartModelUtils.createLabelOptioToDataFormat(seriesDataDoc, seriesFormatDoc);
                seriesDataDoc.setAttacheLabelOption(null);
            }
        }

        // Existence is checked again after the change: turning off the last shown flag clears the
        // point's records or marks them deleted.
        if (!isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            // text or labelDoc might be deleted. so must reget.
            setSeriesDataLabelClear(doc, seriesIndex, pointIndex);
        }
        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex);

        // It has to process adjacent point, when series is selected.
        if (pointIndex < 0) {
            // The recursive call always passes a point index of zero or more, so it never loops
            // back here, and the recursion goes only one level deep. The list is walked from its
            // end because the call can add or remove text items.
            for(int i = doc.getDataLabelTextList().size() - 1; i >= 0; i--) {
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowSeriesName(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
            // Wrappers are walked forward with the size read each pass; the recursive call passes
            // the linked point index.
            for(int i = 0; i < doc.getDataLabelList().size(); i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowSeriesName(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Sets the category flag for a point or, with a negative pointIndex, a series. It always works
     * through a TextDoc: one is created when missing, and when a label was already shown and the
     * TextDoc lacks a DataLabelDoc, an option is built from a snapshot and any wrapper at the same
     * position is removed so the TextDoc alone carries the label. The point's DataFormatDoc and
     * its attached show-label bit are always ensured and set. The series-name state is captured
     * first and re-applied after tidying.
     */
    public static void setSeriesDataLabelShowCategoryName(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        DataLabelDoc dataLabel;
        boolean isExist = isSeriesDataLabelExist(doc, seriesIndex, pointIndex);
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesDataDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesFormatDoc = getDataFormatDoc(doc, seriesIndex, -1, true);

        boolean textDocCraeted = labelText == null;
        // Captured before edits, because moving the label from a wrapper to the TextDoc can drop
        // the wrapper that held the series name.
        boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);

        // An existing TextDoc gets the label bit and option flag; turning on also lifts the
        // auto-text-deleted mark.
        if (labelText != null) {
            labelText.getTextOption().setLabelShown(isOk);
            if (isOk) {
                labelText.getTextOption().setAutoTextDeleted(false);
            }
            if (labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelText.getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(isOk);
            }
        }
        // Must not use just else if, because labelText might be new one
        if (seriesDataDoc != null && seriesDataDoc.getAttachedLabelOption() != null) {
            seriesDataDoc.getAttachedLabelOption().setShowLabel(isOk);
        }

        if (labelText == null) {
            labelText = ChartModelUtils.createTextDoc(doc, null, (short) 4, (short)seriesIndex, (short)pointIndex);
            // The bit is set on the new TextDoc before it is added to the chart below.
            labelText.getTextOption().setLabelShown(isOk);

            if (pointIndex > -1) {
                ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, null);
            }
        }
        if (isExist) {
            if (labelText.getDataLabelDoc() == null) {
                dataLabel = ChartModelUtils.createDataLabelDoc(doc, 2);
                // The snapshot reads the label state while the wrapper still exists; only after
                // the option is attached is the wrapper at this position removed.
                ChartModelUtils.setSeriesCurrentDataLabelOption(doc, seriesIndex, pointIndex, dataLabel.getDataLabelOptionRec(), labelText
                    .getTextOption());
                labelText.getTextOption().setLabelShown(isOk);
                dataLabel.getDataLabelOptionRec().setShowCategoryName(isOk);
                // must set the dataLabelDoc to TextDoc
                labelText.setDataLabelDoc(dataLabel);

                // To remove after adjusting
                DataLabelDoc removedLabel = doc.getDataLabelAt(seriesIndex, pointIndex);
                if (removedLabel != null) {
                    doc.removeDataLabel(removedLabel);
                }
            }
        }

        // a newly created labelText must be added.
        if (textDocCraeted) {
            doc.addDataLabelTextDoc(labelText);
        }

        // if seriesDataDoc doesnt exist, create and initialize it.
        if (seriesDataDoc == null) {
            seriesDataDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, seriesFormatDoc, (short) seriesIndex, (short) pointIndex);
            doc.getDataSeriesAt(seriesIndex).addElementFormat(seriesDataDoc);
        }
        // A format that lacks a label option gets one, with missing formats copied from the
        // series, before show-label is set.
        AttachedLabelRec aLabel = seriesDataDoc.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(seriesDataDoc, seriesFormatDoc);
            aLabel = seriesDataDoc.getAttachedLabelOption();
        }
        aLabel.setShowLabel(isOk);

        // After the change, no shown flag means the point's own records are removed, or marked
        // deleted while chart-wide labels exist.
        if (!isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            // may be deleted, so it should be reget
            setSeriesDataLabelClear(doc, seriesIndex, pointIndex);
        }
        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex, isShowSeriesName);
        
        // It has to process adjacent point, when series is selected.
        if (pointIndex < 0) {
            // Backward over TextDocs because the recursive call can add or remove items; only
            // links to this series with a point index of zero or more are followed.
            int size = doc.getDataLabelTextList().size();
            for(int i = size - 1; i >= 0; i--) {
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowCategoryName(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
            size = doc.getDataLabelList().size();
            for(int i = 0; i < size; i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowCategoryName(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Sets the value flag for a point or series with the same steps as the category setter, on the
     * value bits and the attached show-value bit: existing TextDoc updated, TextDoc created when
     * missing, option built from a snapshot with any wrapper at the position removed, format
     * ensured, then clear, tidy with the captured series-name value, and for a series the linked
     * points.
     */
    public static void setSeriesDataLabelShowValue(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        DataLabelDoc labelDoc;
        boolean isExist = isSeriesDataLabelExist(doc, seriesIndex, pointIndex);
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        boolean textDocCraeted = labelText == null;
        DataFormatDoc seriesDataDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesFormatDoc = getDataFormatDoc(doc, seriesIndex, -1, true);

        boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);

        if (labelText != null) {
            labelText.getTextOption().setValueShown(isOk);
            if (isOk) {
                labelText.getTextOption().setAutoTextDeleted(false);
            }
            
            if (labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelText.getDataLabelDoc().getDataLabelOptionRec().setShowValue(isOk);
            }
        }

        // Must not use just else if, because labelText might be new one
        if (seriesDataDoc != null && seriesDataDoc.getAttachedLabelOption() != null) {
            seriesDataDoc.getAttachedLabelOption().setShowValue(isOk);
        }


        if (labelText == null) {
            labelText = ChartModelUtils.createTextDoc(doc, null, (short) 4, (short)seriesIndex, (short)pointIndex);
            labelText.getTextOption().setValueShown(isOk);

            if (pointIndex > -1) {
                ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, null);
            }
        }

        // The option is built only if a label was shown before the change and the TextDoc has
        // none; with no earlier label the flag lives in the text bit and attached label only.
        if (isExist && labelText.getDataLabelDoc() == null) {
            labelDoc = ChartModelUtils.createDataLabelDoc(doc, 2);
            ChartModelUtils.setSeriesCurrentDataLabelOption(doc, seriesIndex, pointIndex, labelDoc.getDataLabelOptionRec(), labelText
                .getTextOption());
            labelText.getTextOption().setValueShown(isOk);
            labelDoc.getDataLabelOptionRec().setShowValue(isOk);
            // must set the dataLabelDoc to TextDoc
            labelText.setDataLabelDoc(labelDoc);

            // To remove after adjusting
            DataLabelDoc removedLabel = doc.getDataLabelAt(seriesIndex, pointIndex);
            if (removedLabel != null) {
                doc.removeDataLabel(removedLabel);
            }
        }

        // a newly created labelText must be added.
        if (textDocCraeted) {
            doc.addDataLabelTextDoc(labelText);
        }

        // if seriesDataDoc doesnt exist, create and initialize it.
        if (seriesDataDoc == null) {
            seriesDataDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, seriesFormatDoc, (short) seriesIndex, (short) pointIndex);
            doc.getDataSeriesAt(seriesIndex).addElementFormat(seriesDataDoc);
        }
        AttachedLabelRec aLabel = seriesDataDoc.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(seriesDataDoc, seriesFormatDoc);
            aLabel = seriesDataDoc.getAttachedLabelOption();
        }
        aLabel.setShowValue(isOk);

        if (!isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            // may be deleted, so it should be reget
            setSeriesDataLabelClear(doc, seriesIndex, pointIndex);
        }
        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex, isShowSeriesName);

        // It has to process adjacent point, when series is selected.
        if (pointIndex < 0) {
            int size = doc.getDataLabelTextList().size();
            for(int i = size - 1; i >= 0; i--) {
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowValue(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
            size = doc.getDataLabelList().size();
            for(int i = 0; i < size; i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowValue(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Percent version of the same steps, on the percent-value text bit, the options' percent flag
     * and the attached show-percent bit.
     */
    public static void setSeriesDataLabelShowPercent(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        DataLabelDoc labelDoc;
        boolean isExist = isSeriesDataLabelExist(doc, seriesIndex, pointIndex);
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        boolean textDocCraeted = labelText == null;
        DataFormatDoc seriesDataDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesFormatDoc = getDataFormatDoc(doc, seriesIndex, -1, true);
        boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);

        if (labelText != null) {
            labelText.getTextOption().setPercentValueShown(isOk);
            if (isOk) {
                labelText.getTextOption().setAutoTextDeleted(false);
            }
            
            if (labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelText.getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(isOk);
            }
        }
        // Must not use just else if, because labelText might be new one
        if (seriesDataDoc != null && seriesDataDoc.getAttachedLabelOption() != null) {
            seriesDataDoc.getAttachedLabelOption().setShowPercent(isOk);
        }

        if (labelText == null) {
            labelText = ChartModelUtils.createTextDoc(doc, null, (short) 4, (short)seriesIndex, (short)pointIndex);
            labelText.getTextOption().setPercentValueShown(isOk);

            if (pointIndex > -1) {
                ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, null);
            }
        }

        if (isExist) {
            if (labelText.getDataLabelDoc() == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 2);
                ChartModelUtils.setSeriesCurrentDataLabelOption(doc, seriesIndex, pointIndex, labelDoc.getDataLabelOptionRec(), labelText
                    .getTextOption());

                labelText.getTextOption().setPercentValueShown(isOk);
                labelDoc.getDataLabelOptionRec().setShowPercentValue(isOk);
                // must set the dataLabelDoc to TextDoc
                labelText.setDataLabelDoc(labelDoc);

                // To remove after adjusting
                DataLabelDoc removedLabel = doc.getDataLabelAt(seriesIndex, pointIndex);
                if (removedLabel != null) {
                    doc.removeDataLabel(removedLabel);
                }
            }
        }

        // a newly created labelText must be added.
        if (textDocCraeted) {
            doc.addDataLabelTextDoc(labelText);
        }

        // if seriesDataDoc doesnt exist, create and initialize it.
        if (seriesDataDoc == null) {
            seriesDataDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, seriesFormatDoc, (short) seriesIndex, (short) pointIndex);
            doc.getDataSeriesAt(seriesIndex).addElementFormat(seriesDataDoc);
        }
        AttachedLabelRec aLabel = seriesDataDoc.getAttachedLabelOption();
        if (aLabel == null) {
            ChartModelUtils.createLabelOptioToDataFormat(seriesDataDoc, seriesFormatDoc);
            aLabel = seriesDataDoc.getAttachedLabelOption();
        }
        aLabel.setShowPercent(isOk);

        if (!isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            // may be deleted, so it should be reget
            setSeriesDataLabelClear(doc, seriesIndex, pointIndex);
        }

        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex, isShowSeriesName);

        // It has to process adjacent point, when series is selected.
        if (pointIndex < 0) {
            int size = doc.getDataLabelTextList().size();
            for(int i = size - 1; i >= 0; i--) {
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowPercent(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
            size = doc.getDataLabelList().size();
            for(int i = 0; i < size; i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowPercent(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Bubble-size version of the same steps, differing only in how a missing attached label option
     * is made.
     */
    public static void setSeriesDataLabelShowBubbleSize(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {
        DataFormatDoc seriesDataDoc;
        DataLabelDoc labelDoc;
        boolean isExist = isSeriesDataLabelExist(doc, seriesIndex, pointIndex);
        TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
        boolean textDocCraeted = labelText == null;
        seriesDataDoc = getDataFormatDoc(doc, seriesIndex, pointIndex, false);
        DataFormatDoc seriesFormatDoc = getDataFormatDoc(doc, seriesIndex, -1, true);

        boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);

        if (labelText != null) {
            labelText.getTextOption().setBubbleSizeShown(isOk);
            if (isOk) {
                labelText.getTextOption().setAutoTextDeleted(false);
            }
            
            if (labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelText.getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(isOk);
            }
        }

        if (seriesDataDoc != null) {
            if (seriesDataDoc.getAttachedLabelOption() != null) {
                seriesDataDoc.getAttachedLabelOption().setShowBubbleSize(isOk);
            }
        }

        if (labelText == null) {
            labelText = ChartModelUtils.createTextDoc(doc, null, (short) 4, (short)seriesIndex, (short)pointIndex);
            labelText.getTextOption().setBubbleSizeShown(isOk);

            if (pointIndex > -1) {
                ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, null);
            }
        }

        if (isExist) {
            if (labelText.getDataLabelDoc() == null) {
                labelDoc = ChartModelUtils.createDataLabelDoc(doc, 2);
                ChartModelUtils.setSeriesCurrentDataLabelOption(doc, seriesIndex, pointIndex, labelDoc.getDataLabelOptionRec(), labelText
                    .getTextOption());

                labelText.getTextOption().setBubbleSizeShown(isOk);
                labelDoc.getDataLabelOptionRec().setShowBubbleSize(isOk);
                // must set the dataLabelDoc to TextDoc
                labelText.setDataLabelDoc(labelDoc);

                // To remove after adjusting
                DataLabelDoc removedLabel = doc.getDataLabelAt(seriesIndex, pointIndex);
                if (removedLabel != null) {
                    doc.removeDataLabel(removedLabel);
                }
            }
        }

        // a newly created labelText must be added.
        if (textDocCraeted) {
            doc.addDataLabelTextDoc(labelText);
        }

        // if seriesDataDoc doesnt exist, create and initialize it.
        if (seriesDataDoc == null) {
            seriesDataDoc = ChartModelUtils.createDataFormatDocForLabelOption(doc, seriesFormatDoc, (short) seriesIndex, (short) pointIndex);
            doc.getDataSeriesAt(seriesIndex).addElementFormat(seriesDataDoc);
        }
        AttachedLabelRec aLabel = seriesDataDoc.getAttachedLabelOption();
        if (aLabel == null) {
            // A missing option is set directly; only when the format also lacks an area format are
            // the other formats copied from the series, and that call installs another new label
            // record, so aLabel is read again.
            aLabel = new AttachedLabelRec();
            seriesDataDoc.setAttacheLabelOption(aLabel);

            if (seriesDataDoc.getDataAreaFormat() == null) {
                // copy the formats of the series
                ChartModelUtils.createLabelOptioToDataFormat(seriesDataDoc, seriesFormatDoc);
                aLabel = seriesDataDoc.getAttachedLabelOption();
            }
        }
        aLabel.setShowBubbleSize(isOk);

        if (!isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            // may be deleted, so it should be reget
            setSeriesDataLabelClear(doc, seriesIndex, pointIndex);
        }

        adjustSeriesDataLabelTextOption(doc, seriesIndex, pointIndex, isShowSeriesName);

        // It has to process adjacent point, when series is selected.
        if (pointIndex < 0) {
            int size = doc.getDataLabelTextList().size();
            for(int i = size - 1; i >= 0; i--) {
                TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                ObjectLinkRec o = textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowBubbleSize(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
            size = doc.getDataLabelList().size();
            for(int i = 0; i < size; i++) {
                TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                    setSeriesDataLabelShowBubbleSize(doc, seriesIndex, o.getLinkVariable2(), isOk);
                }
            }
        }
    }

    /**
     * Sets the legend-key bit for a point or series, only while it shows some label. The own
     * TextDoc is preferred, then the own wrapper's text. If the label is shown only through
     * fallback, each of the five flags is re-set to its current resolved value, which gives the
     * point records of its own, then the key is written to whatever record that produced and the
     * series frame copied. For a series the linked points follow.
     */
    public static void setSeriesDataLabelShowLegendKey(ChartDoc doc, int seriesIndex, int pointIndex, boolean isOk) {

        if (isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
            DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, false);

            if (labelText != null) {
                labelText.getTextOption().setKeyShown(isOk);
            } else if (labelDoc != null && labelDoc.getWrapTextDoc() != null) {
                labelDoc.getWrapTextDoc().getTextOption().setKeyShown(isOk);
            } else {
                // All five values are read before any setter runs, so later calls do not see a
                // partly rewritten state and the shown label stays the same.
                boolean isShowBubble = isSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex);
                boolean isShowCategory = isSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex);
                boolean isShowPercent = isSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex);
                boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);
                boolean isShowValue = isSeriesDataLabelShowValue(doc, seriesIndex, pointIndex);
                // declare one of data label option, if not.
                ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex, isShowBubble);
                ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex, isShowCategory);
                ChartModelUtils.setSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex, isShowPercent);
                ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex, isShowSeriesName);
                ChartModelUtils.setSeriesDataLabelShowValue(doc, seriesIndex, pointIndex, isShowValue);
                
                labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
                labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, false);
                if (labelText != null) {
                    labelText.getTextOption().setKeyShown(isOk);
                } else if (labelDoc != null) {
                    labelDoc.getWrapTextDoc().getTextOption().setKeyShown(isOk);
                }

                if (pointIndex > -1) {
                    ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, labelDoc);
                }
            }

            // These loops run forward with the size read once; they only follow links to this
            // series with a point index of zero or more.
            if (pointIndex < 0) {
                int size = doc.getDataLabelTextList().size();
                for(int i = 0; i < size; i++) {
                    TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                    ObjectLinkRec o = textDoc.getAttachedInfo();
                    if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                        setSeriesDataLabelShowLegendKey(doc, seriesIndex, o.getLinkVariable2(), isOk);
                    }
                }
                size = doc.getDataLabelList().size();
                for(int i = 0; i < size; i++) {
                    TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                    ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                    if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                        setSeriesDataLabelShowLegendKey(doc, seriesIndex, o.getLinkVariable2(), isOk);
                    }
                }
            }
        }
    }

    /**
     * Sets the separator for a point or series while it shows some label, preferring the own
     * TextDoc's option, then the own wrapper's option. Without either, the point's records are
     * created by re-setting the five flags to their resolved values, and the separator goes to
     * what was made. For a series the linked points follow.
     */
    public static void setSeriesDataLabelSeparator(ChartDoc doc, int seriesIndex, int pointIndex, String separator) {
        if (isSeriesDataLabelExist(doc, seriesIndex, pointIndex)) {
            TextDoc labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
            DataLabelDoc labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, false);

            if (labelText != null && labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                labelText.getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
            } else if (labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
                labelDoc.getDataLabelOptionRec().setSeparator(separator);
            } else {
                boolean isShowBubble = isSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex);
                boolean isShowCategory = isSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex);
                boolean isShowPercent = isSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex);
                boolean isShowSeriesName = isSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex);
                boolean isShowValue = isSeriesDataLabelShowValue(doc, seriesIndex, pointIndex);
                // declare one of data label option, if not.
                ChartModelUtils.setSeriesDataLabelShowBubbleSize(doc, seriesIndex, pointIndex, isShowBubble);
                ChartModelUtils.setSeriesDataLabelShowCategoryName(doc, seriesIndex, pointIndex, isShowCategory);
                ChartModelUtils.setSeriesDataLabelShowPercent(doc, seriesIndex, pointIndex, isShowPercent);
                ChartModelUtils.setSeriesDataLabelShowSeriesName(doc, seriesIndex, pointIndex, isShowSeriesName);
                ChartModelUtils.setSeriesDataLabelShowValue(doc, seriesIndex, pointIndex, isShowValue);
                
                labelText = getLabelTextDoc(doc, seriesIndex, pointIndex, false);
                labelDoc = getLabelDoc(doc, seriesIndex, pointIndex, false);
                if (labelText != null && labelText.getDataLabelDoc() != null && labelText.getDataLabelDoc().getDataLabelOptionRec() != null) {
                    labelText.getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
                } else if (labelDoc != null && labelDoc.getDataLabelOptionRec() != null) {
                    labelDoc.getDataLabelOptionRec().setSeparator(separator);
                }

                if (pointIndex > -1) {
                    ChartModelUtils.setParentDataLabelFrame(doc, seriesIndex, labelText, labelDoc);
                }
            }

            if (pointIndex < 0) {
                int size = doc.getDataLabelTextList().size();
                for(int i = 0; i < size; i++) {
                    TextDoc textDoc = doc.getDataLabelTextByOrder(i);
                    ObjectLinkRec o = textDoc.getAttachedInfo();
                    if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                        setSeriesDataLabelSeparator(doc, seriesIndex, o.getLinkVariable2(), separator);
                    }
                }
                size = doc.getDataLabelList().size();
                for(int i = 0; i < size; i++) {
                    TextDoc textDoc = doc.getDataLabelAt(i).getWrapTextDoc();
                    ObjectLinkRec o = textDoc == null ? null : textDoc.getAttachedInfo();
                    if (o != null && o.getLinkVariable1() == seriesIndex && o.getLinkVariable2() >= 0) {
                        setSeriesDataLabelSeparator(doc, seriesIndex, o.getLinkVariable2(), separator);
                    }
                }
            }
        }
    }

    /**
     * Copies the series-level frame onto a point label. The series TextDoc's frame is applied
     * first and the series wrapper's frame second, so the wrapper's frame wins when both exist.
     * Each target gets its own clone, so later edits to the point's frame leave the series frame
     * alone.
     */
    private static void setParentDataLabelFrame(ChartDoc doc, int seriesIndex, TextDoc labelText, DataLabelDoc labelDoc) {
        TextDoc parentText = getLabelTextDoc(doc, seriesIndex, -1, false);
        DataLabelDoc parentDoc = getLabelDoc(doc, seriesIndex, -1, false);

        if (parentText != null && parentText.getTextFrame() != null) {
            if(labelText != null) {
                labelText.setTextFrame((FrameDoc) parentText.getTextFrame().clone());
            }
            if (labelDoc != null && labelDoc.getWrapTextDoc() != null) {
                labelDoc.getWrapTextDoc().setTextFrame((FrameDoc) parentText.getTextFrame().clone());
            }
        }

        if (parentDoc != null && parentDoc.getWrapTextDoc() != null && parentDoc.getWrapTextDoc().getTextFrame() != null) {
            if (labelText != null) {
                labelText.setTextFrame((FrameDoc) parentDoc.getWrapTextDoc().getTextFrame().clone());
            }
            if (labelDoc != null && labelDoc.getWrapTextDoc() != null) {
                labelDoc.getWrapTextDoc().setTextFrame((FrameDoc) parentDoc.getWrapTextDoc().getTextFrame().clone());
            }
        }
    }

    /**
     * Makes a TextDoc that is linked to a series and point only when seriesIndex is zero or more,
     * using objectID as the link object. A non-empty initText becomes literal text: it is stored
     * in a SeriesTextRec, the text is marked neither automatic nor generated, and the formula
     * reference type is set to direct formula-bar entry. Null or empty text leaves those settings
     * at their defaults.
     */
    public static TextDoc createTextDoc(ChartDoc doc, String initText, short objectID, short seriesIndex, short pointIndex) {
        TextDoc textDoc = new TextDoc(doc);
        TextRec textOpt = textDoc.getTextOption();

        if (seriesIndex >= 0) {
            ObjectLinkRec o = new ObjectLinkRec();
            o.setLinkObject(objectID);
            o.setLinkVariable1(seriesIndex);
            o.setLinkVariable2(pointIndex);
            textDoc.setAttachedInfo(o);
        }
        if (initText != null && !initText.equals("")) {
            SeriesTextRec textRec = new SeriesTextRec();
            // The length is cast to byte, so it keeps its value only up to 127 characters; a
            // 200-character text stores -56.
            textRec.setTextLength((byte) initText.length());
            textRec.setText(initText);
            textDoc.setText(textRec);
            textOpt.setTextAutomatic(false);
            textOpt.setTextGenerated(false);
            textDoc.getTextFormula().setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
        }

        return textDoc;
    }

    /**
     * Returns AxisExtDoc object
     * @param doc ChartDoc
     *
     * @return AxisExtDoc
     */
    public static AxisExtDoc createAxisExtDoc(ChartDoc doc) {
        // Builds an AxisExtDoc with a blank DataLabelRec, three SecondBeginRec records, a
        // CategoryAxisAutoRec and a SecondEndRec, then fills in fixed values: the first begin
        // record gets ID 13 and the third ID 4, the middle one keeps its default, and the end
        // record gets ID 4, the same as the third begin record. The category record's three fields
        // get fixed constants.
        AxisExtDoc extdoc = new AxisExtDoc(doc);
        extdoc.setDataLabelRec(new DataLabelRec());
        extdoc.addSecondBeginRec(new SecondBeginRec());
        extdoc.addSecondBeginRec(new SecondBeginRec());
        extdoc.addSecondBeginRec(new SecondBeginRec());
        extdoc.setCategoryAxisAutoRec(new CategoryAxisAutoRec());
        extdoc.setSecondEndRec(new SecondEndRec());
        extdoc.getSecondBeginRec(0).setBeginID((short) 13);
        extdoc.getSecondBeginRec(2).setBeginID((short) 4);
        extdoc.getCategoryAxisAutoRec().setField1((short)100);
        extdoc.getCategoryAxisAutoRec().setField2((short)2);
        extdoc.getCategoryAxisAutoRec().setField3((short)0x8318);
        extdoc.getSecondEndRec().setEndID((short) 4);
        return extdoc;
    }
}
