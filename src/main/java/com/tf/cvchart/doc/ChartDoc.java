package com.tf.cvchart.doc;


import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.ArrayList;

public class ChartDoc extends Node {

    /** ChartGroupDoc list. */
    private ArrayList listOfCharGroup;

    /** Chart chart data series. */
    private SeriesDocList listOfSeries;

    /** Chart preface INFO */
    private ChartPrefaceDoc preface;

    /** Sheet properties record */
    private ShtPropsRec shtPropsRec;

    /** Axes used rec */
    private AxesUsedRec axesUsedRec;

    /** Chart style default text. */
    private DefaultTextDoc defaultText;

    /** Plot area style default text. */
    private DefaultTextDoc plotAreaText;

    /** Chart title. */
    private TextDoc chartTitle;

    /** Data table informarion of worksheet data. */
    private DataTableDoc dataTable;

    /** Chart formula parser. */
    private CVChartFormulaHandler parser;

    /** Chart datasheet. */
    private ChartDataSheet chartDataSheet;

    /** MSODrawingContainer object */
    private MSODrawingContainer drawingContainer;

    /** Constructor. */
    public ChartDoc() {

        // Groups are kept in insertion order, and that order decides which group wins in
        // getChartFormatDoc and getChartFormatDocContainedLegend.
        this.listOfCharGroup = new ArrayList(2);

        this.listOfSeries = new SeriesDocList();

        // Preface, sheet properties, axes-used record and default text always exist after
        // construction; plot area text, title, data table, parser, datasheet and drawing container
        // start as null until set.
        preface = new ChartPrefaceDoc(this);
        shtPropsRec = new ShtPropsRec();
        axesUsedRec = new AxesUsedRec();
        defaultText = new DefaultTextDoc(this);
        // The default text gets its own font record, so getDefaultFontIndex and isFontAutoScaling
        // have something to read on a new chart.
        defaultText.getTextDoc().setFontxRec(new FontxRec());
        defaultText.getTextIdentifier().setDefaultTextType((short) 2);
    }

    /**
     * Add Chart Group doc.
     * 
     * @param group ChartGroupDoc.
     */
    public final void addChartGroup(ChartGroupDoc group) {
        // No null or duplicate check; a group added twice is searched and cloned twice.
        listOfCharGroup.add(group);
    }

    /**
     * Returns a group type of the chart object. The valid values are: 0x0(area), 0x1(bar),
     * 0x2(line), 0x3(pie), 0x4(scatter), 0x5(surface), 0x6(radar), 0x7(bar), 0x8(bubble),
     * 0x9(stock).
     * 
     * @see ChartGroupDoc
     * 
     * @return group type of the chart object.
     */
    public final byte getGroupType(short refIdx) {

        // 0 is also the first valid type, so a missing chart format and a type-0 format give the
        // same result.
        byte type = 0;
        ChartFormatDoc chfmtDoc = getChartFormatDoc(refIdx);
        if (chfmtDoc != null) {
            type = chfmtDoc.getType();
        }
        return type;
    }

    /**
     * Returns the first ChartFormatDoc found for the given index among the chart groups.
     * @param refIdx
     */
    public final ChartFormatDoc getChartFormatDoc(short refIdx) {

        // The first group whose chart format matches refIdx wins; with no groups, or no match,
        // this returns null.
        ChartFormatDoc doc = null;
        for (int i = 0; i < listOfCharGroup.size(); i++) {
            doc = getChartGroupAt(i).getChartFormat(refIdx);
            if (doc != null) {
                break;
            }
        }

        return doc;
    }

    /**
     * Returns the preface of a chart object.
     * 
     * @see com.tf.cvchart.doc.ChartPrefaceDoc
     * 
     * @return PrefaceDoc.
     */
    public final ChartPrefaceDoc getChartPreface() {
        return preface;
    }

    /**
     * Set the preface of a chart object.
     * 
     * @param doc PrefaceDoc.
     */
    public final void setChartPreface(ChartPrefaceDoc doc) {
        preface = doc;
    }

    /**
     * Returns the ShtProps record of a chart object.
     * 
     * @see com.tf.cvchart.doc.rec.ShtPropsRec
     * 
     * @return ShtProps record
     */
    public final ShtPropsRec getSheetProperty() {
        return shtPropsRec;
    }

    /**
     * Returns the default style text of a chart object.
     * 
     * @see com.tf.cvchart.doc.DefaultTextDoc
     * 
     * @return Default text of the chart.
     */
    public final DefaultTextDoc getChartDefaultText() {
        return defaultText;
    }

    /**
     * Set the default style text of a chart object.
     * 
     * @param dtdoc DefaultTextDoc.
     */
    public final void setChartDefaultText(DefaultTextDoc dtdoc) {
        defaultText = dtdoc;
    }

    /**
     * Returns the default style text object.
     * 
     * @return TextDoc Default text object.
     */
    public final TextDoc getDefaultText() {
        return getChartDefaultText().getTextDoc();
    }

    /**
     * Returns the plot area style default text of a chart object.
     * 
     * @see com.tf.cvchart.doc.DefaultTextDoc
     * 
     * @return Default text of the chart.
     */
    public final DefaultTextDoc getPlotAreaDefaultText() {
        return plotAreaText;
    }

    /**
     * Set the plot area style default text of a chart object.
     * 
     * @param dtdoc DefaultTextDoc.
     */
    public final void setPlotAreaDefaultText(DefaultTextDoc dtdoc) {
        plotAreaText = dtdoc;
    }

    /**
     * Returns the AxesUsed record of the chart object.
     * 
     * @see com.tf.cvchart.doc.rec.AxesUsedRec
     * 
     * @return AxesUsed record.
     */
    public final AxesUsedRec getAxesUsed() {
        return axesUsedRec;
    }

    /**
     * Returns list of ChartGroupDoc.
     * 
     * @see com.tf.cvchart.doc.ChartGroupDoc
     * 
     * @return ChartGroupDoc list.
     */
    public final ArrayList getChartGroupList() {
        // This is the live internal list, so changes through it change this chart.
        return listOfCharGroup;
    }

    /**
     * Returns ChartGroupDoc at specific index.
     * 
     * @param index chart group index
     * @return ChartGroupDoc object
     */
    public final ChartGroupDoc getChartGroupAt(int index) {
        return (ChartGroupDoc) listOfCharGroup.get(index);
    }

    /**
     * Returns the chart title of a chart object.
     * 
     * @see com.tf.cvchart.doc.TextDoc
     * 
     * @return Chart title.
     */
    public final TextDoc getChartTitle() {
        return chartTitle;
    }

    /**
     * Set the chart title.
     * 
     * @param doc Chart title.
     */
    public final void setChartTitle(TextDoc doc) {
        chartTitle = doc;
    }

    /**
     * Returns the data table of a chart object.
     * 
     * @see com.tf.cvchart.doc.DataTableDoc
     * 
     * @return Data table.
     */
    public final DataTableDoc getDataTable() {
        return dataTable;
    }

    /**
     * Sets the data table of a chart object.
     * 
     * @param doc Data table.
     */
    public final void setDataTable(DataTableDoc doc) {
        dataTable = doc;
    }

    /**
     * Returns a chart datasheet.
     *
     * @return ChartDataSheet.
     */
    public ChartDataSheet getChartDataSheet() {
        return chartDataSheet;
    }

    /**
     * Sets a chart datasheet.
     *
     * @param cds ChartDataSheet.
     */
    public void setChartDataSheet(ChartDataSheet cds) {
        chartDataSheet = cds;
    }

    /**
     * Returns a chart formula parser.
     * 
     * @return CVChartFormulaHandler.
     */
    public CVChartFormulaHandler getChartFormulaParser() {
        return parser;
    }

    /**
     * Sets a chart formula parser.
     * 
     * @param parser CVChartFormulaHandler.
     */
    public void setChartFormulaParser(CVChartFormulaHandler parser) {
        this.parser = parser;
    }

    /**
     * Add the chart data series.
     * 
     * @param doc SeriesDoc.
     */
    public final void addDataSeries(SeriesDoc doc) {
        this.listOfSeries.addSeries(doc);
    }

    /**
     * Returns the chart data series list.
     * 
     * @see com.tf.cvchart.doc.SeriesDoc
     * 
     * @return SeriesDoc list.
     */
    public final ArrayList getDataSeriesList() {
        return this.listOfSeries.getSeriesList();
    }

    /**
     * Returns the chart data series list by index.
     * which index == in the dataSeriesList
     * 
     * @see com.tf.cvchart.doc.SeriesDoc
     * @param index
     * @return SeriesDoc object
     */
    public final SeriesDoc getDataSeriesAt(int index) {
        return this.listOfSeries.getSeriesAt(index);
    }

    /**
     * Get trendline series list.
     *
     * @return trendline SeriesDoc list.
     */
    public ArrayList getTrendLineList() {
        return this.listOfSeries.getTrendLineList();
    }

    /**
     * Returns the trendline series which has seriesIndex
     * @param seriesIndex(0-firstSeries ,1-second Series)
     * @return
     */
    public final SeriesDoc getTrendLineDoc(int seriesIndex) {
        return this.listOfSeries.getTrendLineDoc(seriesIndex);
    }

    /**
     * gets trendline list relative to dataSeries which has index indexOfDataSeries.
     * @param indexOfDataSeries
     * @return
     */
    public final ArrayList getTrendLineListAt(int indexOfDataSeries) {
        return this.listOfSeries.getTrendLineListAt(indexOfDataSeries);
    }

    /**
     * Get errorbar series list object.
     * 
     * @return errorbar SeriesDoc list.
     */
    public ArrayList getErrorBarList() {
        return this.listOfSeries.getErrorBarList();
    }

    /**
     * Returns the errorbar series which has seriesIndex
     * @param seriesIndex(0-firstSeries ,1-second Series)
     * @return
     */
    public final SeriesDoc getErrorBarDoc(int seriesIndex) {
        return this.listOfSeries.getErrorBarDoc(seriesIndex);
    }

    /**
     * gets errorbar list relative to dataSeries which has index indexOfDataSeries.
     * @param indexOfDataSeries
     * @return
     */
    public final ArrayList getErrorBarListAt(int indexOfDataSeries) {
        return this.listOfSeries.getErrorBarListAt(indexOfDataSeries);
    }

    /**
     * Add a DataLabel document.
     * 
     * @param doc DataLabelDoc object.
     */
    public final void addDataLabel(DataLabelDoc doc) {
        listOfSeries.addDataLabelDoc(doc);
    }

    /**
     * Returns datalabel list object.
     *
     * @return DataLabel list.
     */
    public ArrayList getDataLabelList() {
        return listOfSeries.getDataLabelList();
    }

    /**
     * Get the DataLabel documet which is registered at specific index.
     *
     * @param index The index which is registered datalabel doc at listOfDataLabel.
     * @return DataLableDoc.
     */
    public final DataLabelDoc getDataLabelAt(int index) {
        return listOfSeries.getDataLabelAt(index);
    }

    /**
     * Get the DataLabel document which is connected at specific series.
     *
     * @param index The index which is registered datalabel doc at listOfDataLabel
     * @param serIdx from the zero.
     * @return DataLabelDoc
     */
    public final DataLabelDoc getDataLabelAt(int serIdx, int index) {
        return listOfSeries.getDataLabelAt(serIdx, index);
    }

    /**
     * Remove DataLabelDoc.
     *
     * @param doc DataLabelDoc object.
     */
    public void removeDataLabel(DataLabelDoc doc) {

        listOfSeries.removeDataLabel(doc);
    }

    /**
     * Add a data label text.
     * 
     * @param doc TextDoc object.
     */
    public final void addDataLabelTextDoc(TextDoc doc) {
        listOfSeries.addDataLabelTextDoc(doc);
    }

    /**
     * Get a DataLabel text(TextDoc) list.
     *
     * @return TextDoc list.
     */
    public final ArrayList getDataLabelTextList() {
        return listOfSeries.getDataLabelTextList();
    }

    /**
     * Get a datalabel text with index.
     * 
     * @param index Ordered index.
     * @return TextDoc object.
     */
    public final TextDoc getDataLabelTextByOrder(int index) {
        return listOfSeries.getDataLabelTextByOrder(index);
    }

    /**
     * gets DataLabel Text located at labelIndex.
     *
     * @param index
     * @return
     */
    public TextDoc getDataLabelTextAt(int index) {
        return listOfSeries.getDataLabelTextAt(index);
    }

    /**
     * gets DataLabel Text GroupElement is located at index in dataseries. 2D cmd for getDataLabelTextAt(index)'s getLabelCount()
     *
     * @param index
     * @param groupIndex
     * @return
     */
    public TextDoc getDataLabelTextAt(int index, int groupIndex) {
        return listOfSeries.getDataLabelTextAt(index, groupIndex);
    }

    /**
     * Remove textDoc in DataLabel text list.
     *
     * @param doc TextDoc object.
     */
    public void removeDataLabelTextItem(TextDoc doc) {
        listOfSeries.removeDataLabelText(doc);
    }

    /**
     * gets the number of real data series.
     *
     * @return
     */
    public int getDataSeriesCount() {
        return listOfSeries.getSizeOfDataSeries();
    }

    /**
     * gets the number of dataSeries including dataSeries, Trendline and errorbar.
     *
     * @return
     */
    public int getAllCountsOfSeries() {
        return listOfSeries.getAllCountsOfSeries();
    }

    /**
     * adds a textDoc attached by chart doc.
     * @param textDoc
     */
    public void addTextDoc(TextDoc textDoc) {
        listOfSeries.addTextDoc(textDoc);
    }

    /**
     * Gets a textDoc at given index.
     * @param index
     * @return
     */
    public TextDoc getTextDoc(int index) {
        return listOfSeries.getTextDoc(index);
    }

    /**
     * Gets textDoc list.
     *
     * @return
     */
    public ArrayList getTextDocList() {
        return listOfSeries.getTextDocList();
    }

    /**
     * gets index of trendLineDoc
     *
     * @param trendLineDoc
     * @return the trendline index offset by the number of data series.
     */
    public int getIndexOfTrendLine(SeriesDoc trendLineDoc) {
        int index = -1;

        // The position of the trendline within the trendline list; the offset below places
        // trendlines after all real data series.
        index = listOfSeries.getTrendLineIndex(trendLineDoc);

        // With 3 data series, the trendline at position 1 gives 1 + 3 = 4.
        return index + listOfSeries.getSizeOfDataSeries();
    }

    /**
     * Finds a ChartFormatDoc that contains a Legend object.
     * - get the ChartFormatDoc that contains Legend object.
     * 
     * @return ChartFormatDoc; If the ChartFormatDoc can't find, returns null. (The ChartFormatDoc
     *         has more information than Legend object. Example: legend fill info.)
     */
    public ChartFormatDoc getChartFormatDocContainedLegend() {
        ChartFormatDoc docCFContainingLegend = null;
        int size = getChartGroupList().size();
        // Groups are searched in order, and each group's formats in order; the first format with a
        // legend is returned and null entries are skipped.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < getChartGroupAt(i).getChartFormatList().size(); j++) {
                docCFContainingLegend = getChartGroupAt(i).getChartFormatItemAt(j);
                if (docCFContainingLegend != null && docCFContainingLegend.getLegend() != null) {
                    return docCFContainingLegend;
                }
            }
        }
        return null;
    }

    /**
     * gets a LegendDoc of this chart.
     * 
     * @return If a Legend doesn't exist in this chart, returns null.
     */
    public LegendDoc getLegendDoc() {
        LegendDoc legendDoc = null;
        ChartFormatDoc docCFContainingLegend = getChartFormatDocContainedLegend();
        if (docCFContainingLegend != null) {
            legendDoc = docCFContainingLegend.getLegend();
        }

        return legendDoc;
    }
    
    /**
     * Returns the default font index of the chart default text.
     * 
     * @return The default font index.
     */
    public short getDefaultFontIndex() {
        return defaultText.getDefaultFontIndex();
    }
    

    /**
     * Checks a chart title exists or not.
     * 
     * @param title A chart title text.
     * @return If a chart title exists, return true, not return false.
     */
    public boolean isExistCharTitle(String title) {
        boolean isExist = false;
        // text field 이고, 차트의 제목일 때 true
        if (TextDoc.isTextExist(chartTitle) && ObjectLinkRec.isChartTitle(chartTitle.getAttachedInfo())) {
            isExist = true;
        }
        // text field 없고(auto), 차트의 제목일 때 true
        else if (chartTitle != null && ObjectLinkRec.isChartTitle(chartTitle.getAttachedInfo()) && title != null && !title
            .equals("")) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Checks a font scaling property of a chart object.
     * 
     * @return a font scaling property.
     */
    public boolean isFontAutoScaling() {
        return getChartDefaultText().isFontAutoScaling();
    }

    /**
     * Checks the legend text exists or not in SeriesDoc.
     */
    private boolean isLegendText(SeriesDoc seriesDoc) {
        return (seriesDoc != null && seriesDoc.getLegendText() != null);

    }

    /**
     * Checks the formula string exists or not in AIRec.
     */
    private boolean isFormulaExist(AIRec rec) {
        return (rec != null && rec.getFormula() != null);
    }

    /**
     * Checks the formula bar input exists or not in AIRec.
     */
    protected boolean isFormulaBarInput(AIRec rec) {
        // Formula bar input counts only while a chart datasheet is set; otherwise callers fall
        // through to the formula path. The record must not be null.
        return (rec.getReferenceType() == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR && getChartDataSheet() != null);
    }

    /**
     * Checks the formula link to the work sheet exists or not in AIRec.
     */
    protected boolean isLinkedToWorkSheet(AIRec rec) {
        // A worksheet link with no formula counts as no link, so callers return null instead of
        // parsing.
        return (rec.getReferenceType() == AIRec.AI_REFTYPE_LINKWORKSHEET && rec.getFormula() != null);
    }

    /**
     * Parse the formula in AIRec.
     * 
     * @param aiRec AIRec.
     * @return 수식 계산하여 계산된 value를 return한다.
     */
    private Double[] parseFormula(AIRec aiRec) {
        return getChartFormulaParser().parseFormula(aiRec.getFormula());
    }

    /**
     * Return the list of category in Double.
     * 
     */
    public Double[] getCategoryValuesAt(int groupIndex, boolean isColumn) {
        // groupIndex is used as a series index here; the series and its category record must
        // exist.
        SeriesDoc dataSeries = getDataSeriesAt(groupIndex);
        AIRec aiRec = dataSeries.getSeriesCategoryAIRec();
        // A later series with no category formula borrows the first series' category record, so
        // the search over earlier series below runs only when that one has no formula either.
        if (aiRec.getFormula() == null && groupIndex > 0) {
            aiRec = getDataSeriesAt(0).getSeriesCategoryAIRec();
        }
        Double[] doubleX = null;
        // aiRec 가 formula bar input ??
        if (isFormulaBarInput(aiRec)) {
            doubleX = getChartDataSheet().getCategoryValuesAt(groupIndex);
        }
        // aiRec 가 formula bar input 이 아니라면...
        else {
            if (aiRec.getFormula() == null) {
                // 이전 시리즈 중 같은 차트 그룹 소속인 시리즈를 찾는다
                short selectedSerFormat = getDataSeriesAt(groupIndex).getSerToCrtRec().getChartGroupIndex();
                // Only series before groupIndex are searched, and the first one in the same chart
                // group with a category record is used, even if its formula is null.
                for (int i = 0; i < groupIndex; ++i) {
                    SeriesDoc data = getDataSeriesAt(i);
                    if (selectedSerFormat == data.getSerToCrtRec().getChartGroupIndex() && data.getSeriesCategoryAIRec() != null) {
                        byte[] formula = data.getSeriesCategoryAIRec().getFormula();
                        doubleX = parser.parseFormula(formula, isColumn);// formula to Data
                        break;
                    }
                }
            } else {
                doubleX = parser.parseFormula(aiRec.getFormula(), isColumn);// formula to Data
            }
        }
        // Null when no formula bar data and no formula is found.
        return doubleX;
    }

    /**
     * Extract a category string array from a data sheet.
     * 
     * @param index The series index.
     * @param needAutoText If automatically created category string is needed, set <code>true</code>.
     * @return Category string array.
     */
    public String[] getCategoryStringAt(int index, boolean needAutoText, CVBook book) {
        return getCategoryStringAt(index, needAutoText, getDataSeriesAt(index).getSeriesCategoryAIRec(), book);
    }

    /**
     * Extract a category string array from a data sheet.
     * @param index The series index.
     * @param needAutoText If automatically created category string is needed, set <code>true</code>.
     * @param aiRec The CategoryAIRec.
     * @return Category string array.
     */
    private String[] getCategoryStringAt(int index, boolean needAutoText, AIRec aiRec, CVBook book) {
        String[] categoryList = null;
        // The flag is passed on to the parser as its column argument.
        boolean isColumn = ChartModelUtils.isChartRowOriented(book, this);
        if (isFormulaBarInput(aiRec)) {
            categoryList = getChartDataSheet().getCategoryStringAt(index);
        }
        else if (isFormulaExist(aiRec)) {
            categoryList = getChartFormulaParser().parseFormulaToStr(aiRec.getFormula(), isColumn);
        }

        // if the categoryList is null, create category list automatically.
        if (needAutoText && categoryList == null) {
            // Auto categories span the longest series, so every series has a label; with no series
            // the array is empty.
            int maxCatCount = getMaxCategoryCount();
            categoryList = createAutoCategoryTexts(maxCatCount);
        }

        return categoryList;
    }

    /**
     * Create automatically category string.
     * 
     * @param count The number of category.
     * @return category string array.
     */
    private static String[] createAutoCategoryTexts(int count) {
        // Labels are 1-based, e.g. count 3 gives {"1", "2", "3"}.
        String[] categoryList = new String[count];
        for (int i = 0; i < count; i++) {
            categoryList[i] = String.valueOf(i + 1);
        }

        return categoryList;
    }

    /**
     * Extract a category string array from a data sheet.
     * 
     * @param isDoc The indexed data series.
     * @param formatIdx The format index.
     * @param mgr The format string manager.
     * @param needAutoText Passed to the formatter when category strings are created automatically.
     * @return Category string array.
     */
    public String[] getCategoryStringAt(IndexedDataSeriesDoc isDoc, short formatIdx, FormatStrMgr mgr, boolean needAutoText, CVBook book) {

        AIRec aiRec = isDoc.getSeriesCategoryAIRec();

        String[] categoryList = null;

        // Formula bar input is checked first so a datasheet takes precedence over a formula.
        if (isFormulaBarInput(aiRec) || isFormulaExist(aiRec)) {
            // needAutoText is false here, so a formula that yields null is returned as null rather
            // than replaced by auto text.
            categoryList = getCategoryStringAt(isDoc.getSeriesIndex(), false, aiRec, book);
        }
        // otherwise, create category list automatically.
        else {
            // Unlike the plain auto text, these labels go through the number format, and their
            // count comes from this series rather than the longest one.
            categoryList = createAutoCategoryTexts(isDoc, formatIdx, book, needAutoText);
        }

        return categoryList;
    }

    /**
     * Create automatically category string.
     * 
     * @param isDoc The indexed data series which gives the number of category.
     * @param formatIdx The format index.
     * @return category string array.
     */
    private String[] createAutoCategoryTexts(IndexedDataSeriesDoc isDoc, short formatIdx, CVBook book, boolean needAutoText) {
        int count = isDoc.getCategoryCount();
        String[] categoryList = new String[count];
        for (int i = 0; i < count; i++) {
            // Values start at 1 to match the 1-based plain labels; the 1900 date system is always
            // used (false).
            categoryList[i] = getDisplayString(formatIdx, i + 1, false, book, needAutoText);
        }

        return categoryList;
    }

    /**
     * Formatting value and returns formated string.
     *
     * @param formatIdx       The format index.
     * @param value           A numberic value.
     * @param basicDateSystem The date system.
     * @param book CVBook.
     * @return Formatted string.
     */
    private String getDisplayString(final int formatIdx, double value, boolean basicDateSystem, CVBook book, boolean needAutoText) {

        FormatStrMgr formatMgr = book.getFormatStrMgr();

        int idx = 0;
        // if the format index is out of range, general index is used.
        if (formatMgr.getCount() - 1 < formatIdx) {
            idx = 0;
        } else {
            idx = formatIdx;
        }
        Format frmt = (Format) formatMgr.get(idx);

        char[] formattedTxt = book.getFormatHandler().format(frmt.getFormat(), value, needAutoText);
        // A null result from the formatter becomes an empty string, so callers never get null.
        if (formattedTxt == null) {
            return "";
        } else {
            return new String(formattedTxt);
        }
    }

    /**
     * Return series value list.
     * 
     * @param index The series index.
     */
    public Double[] getSeriesDataAt(int index) {
        Double[] dData = null;
        SeriesDoc seriesDoc = getDataSeriesAt(index);
        // The series and its value record must exist; a null record fails in isFormulaBarInput.
        AIRec aiRec = seriesDoc.getSeriesValueAIRec();
        // Datasheet values win over a worksheet link; with neither, the result is null.
        if (isFormulaBarInput(aiRec)) {
            dData = getChartDataSheet().getSeriesDataAt(index);
        } else if (isLinkedToWorkSheet(aiRec)) {
            dData = parseFormula(aiRec);
        }
        return dData;
    }

    /**
     * Return series name.
     * 
     * @param index The series index.
     * @param needAutoText
     */
    public String getSeriesTextAt(CVBook book, int index, boolean needAutoText) {
        String textString = null;
        SeriesDoc dataSeries = getDataSeriesAt(index);
        AIRec aiRec = null;
        // A missing series is tolerated here and leads to the auto text path.
        if (dataSeries == null) {
            aiRec = null;
        } else {
            aiRec = dataSeries.getSeriesTitleAIRec();
        }

        // Order of precedence: title formula, then legend text, then auto text; with none of these
        // and no auto text the result is null.
        if (isFormulaExist(aiRec)) {
            boolean isColumn = ChartModelUtils.isChartRowOriented(book, this);  
            String[] str = getChartFormulaParser().parseFormulaToStr(aiRec.getFormula(), isColumn);
            // A title formula can refer to several cells; the parts are merged into one name.
            textString = CVBaseUtility.getMergedString(str);
        } else if (isLegendText(dataSeries)) {
            // Returned as-is, without the merge applied to formula results.
            return dataSeries.getLegendText().getText();
        } else if (needAutoText) {
            textString = createAutoSeriesText(index);
        }

        return textString;

    }

    private String createAutoSeriesText(int index) {
        SeriesDoc dataSeries = getDataSeriesAt(index);
        if (dataSeries == null) {
            // A missing series falls back to the raw index, without the +1 used below.
            return ItemNameResourceManager.getCommonSeriesName() + index;
        }
        // the series number is 0-based, so 1 is added for the displayed name.
        return ItemNameResourceManager.getCommonSeriesName() + (dataSeries.getSeriesNumber() + 1);
    }

    /**
     * Returns a double array for bubble sizes of a chart object.
     * 
     * @param index A series index.
     * @return Double array for bubble sizes of a chart object.
     */
    public Double[] getBubbleSizesAt(int index) {
        Double[] bubbleSzList = null;
        SeriesDoc seriesDoc = getDataSeriesAt(index);
        // Same precedence as getSeriesDataAt: datasheet first, then worksheet link, else null.
        AIRec aiRec = seriesDoc.getBubbleSizeAIRec();
        if (isFormulaBarInput(aiRec)) {
            bubbleSzList = getChartDataSheet().getBubbleSizeAt(index);
        }
        // Spread Sheet 연결 일 때
        else if (isLinkedToWorkSheet(aiRec)) {
            bubbleSzList = parseFormula(aiRec);
        }
        return bubbleSzList;
    }

    /**
     * Returns the format string index of a series value, delegated to the formula parser.
     */
    public short getSeriesFormatStrIndex(byte[] iIndex, int categoryIndex) {
        // Uses the parser field directly, so a parser must have been set.
        return parser.getSeriesFormatStrIndex(iIndex, categoryIndex);
    }

    /**
     * Returns the largest value count over all real data series, or 0 when there are none;
     * trendlines and error bars are not counted.
     */
    public int getMaxCategoryCount() {
        int maxCatCount = 0;

        int seriesListSize = getDataSeriesCount();

        for (int i = 0; i < seriesListSize; i++) {
            SeriesDoc series = getDataSeriesAt(i);
            short valueCount = series.getValueCount();
            if (maxCatCount < valueCount) {
                maxCatCount = valueCount;
            }
        }
        return maxCatCount;
    }

    /**
     * ChartDoc Factory method
     */
    protected ChartDoc create() {
        // Subclasses override this so that clone returns their own type with their own fields.
        return new ChartDoc();
    }

    /**
     * Clones a chart document.
     * 
     * @return Cloned ChartDoc.
     */
    @Override
    public Object clone() {

        // The clone starts with the constructor's fresh records; each one below is replaced only
        // when this chart has a value, so a null default or plot area text here leaves the clone's
        // constructor version or null.
        ChartDoc cloned = create();

        // The parser and drawing container are shared with the original, not copied.
        cloned.parser = parser; // 이값은 shallow copy해도 됨.

        cloned.drawingContainer = this.drawingContainer; // 이값도 shallow copy.

        // Parts are cloned with the new chart as owner, so they point at the clone and not the
        // original.
        cloned.preface = (ChartPrefaceDoc) this.preface.clone(cloned);

        SeriesDoc seriesDoc = null;
        int i;
        // Data series, trendlines and error bars are all added back through addDataSeries, in that
        // order, and each list keeps its own order.
        for (i = 0; i < getDataSeriesList().size(); i++) {
            seriesDoc = (SeriesDoc) getDataSeriesList().get(i);
            cloned.addDataSeries((SeriesDoc) seriesDoc.clone(cloned));
        }

        for (i = 0; i < getTrendLineList().size(); i++) {
            seriesDoc = (SeriesDoc) getTrendLineList().get(i);
            cloned.addDataSeries((SeriesDoc) seriesDoc.clone(cloned));
        }

        for (i = 0; i < getErrorBarList().size(); i++) {
            seriesDoc = (SeriesDoc) getErrorBarList().get(i);
            cloned.addDataSeries((SeriesDoc) seriesDoc.clone(cloned));
        }

        // Sheet properties and axes-used records take no owner and are copied alone.
        cloned.shtPropsRec = (ShtPropsRec) this.shtPropsRec.clone();

        if (this.defaultText != null) {
            cloned.defaultText = (DefaultTextDoc) this.defaultText.clone(cloned);
        }

        if (this.plotAreaText != null) {
            cloned.plotAreaText = (DefaultTextDoc) this.plotAreaText.clone(cloned);
        }

        cloned.axesUsedRec = (AxesUsedRec) this.axesUsedRec.clone();

        ChartGroupDoc chartGroup = null;
        for (i = 0; i < listOfCharGroup.size(); i++) {
            chartGroup = (ChartGroupDoc) listOfCharGroup.get(i);
            cloned.addChartGroup((ChartGroupDoc) chartGroup.clone(cloned));
        }

        if (chartTitle != null) {
            cloned.chartTitle = (TextDoc) chartTitle.clone(cloned);
        }

        if (dataTable != null) {
            cloned.dataTable = (DataTableDoc) dataTable.clone(cloned);
        }

        TextDoc textDoc = null;
        // Data label texts are added before data labels, and each keeps its index order.
        for (i = 0; i < getDataLabelTextList().size(); i++) {
            textDoc = (TextDoc) getDataLabelTextList().get(i);
            textDoc = (TextDoc) textDoc.clone(cloned);
            cloned.addDataLabelTextDoc(textDoc);
        }

        DataLabelDoc labelDoc = null;
        for (i = 0; i < getDataLabelList().size(); i++) {
            labelDoc = (DataLabelDoc) getDataLabelList().get(i);
            cloned.addDataLabel((DataLabelDoc) labelDoc.clone(cloned));
        }

        if (chartDataSheet != null) {
            // The datasheet is cloned without an owner.
            cloned.chartDataSheet = (ChartDataSheet) chartDataSheet.clone();
        }

        return cloned;
    }

    /**
     * Returns the MSO drawing container.
     * 
     * @return MSODrawingContainer
     */
    public MSODrawingContainer getDrawingContainer() {
        return drawingContainer;
    }

    /**
     * Sets the MSO drawing container.
     * 
     * @param container MSODrawingContainer
     */
    public void setDrawingContainer(MSODrawingContainer container) {
        this.drawingContainer = container;
    }
}
