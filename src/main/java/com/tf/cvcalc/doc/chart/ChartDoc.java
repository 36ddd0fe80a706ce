/*
 * Holds the parts of one spreadsheet chart, namely chart groups, a series list, preface, sheet and
 * axis records, default and plot-area text, title and data table, and answers queries about series
 * values, categories and names. Series, trend lines, error bars, data labels and their texts are
 * kept in one SeriesDocList, and many getters here simply forward to it. The values a series shows
 * are resolved from its AIRec: typed-in data comes from the attached ChartDataSheet, a formula is
 * evaluated by the CVChartFormulaHandler, and otherwise text may be generated automatically. The
 * formula handler and data sheet are assigned from outside through setters, so they must be set
 * before the lookups that use them. clone builds a copy whose child documents are cloned against
 * the new chart.
 */
package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.chart.rec.AIRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvcalc.doc.chart.rec.ShtPropsRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.doc.CVChartFormulaHandler;

import java.util.ArrayList;

/**
 * CVBook 电子表格的图表解析类
 */
public class ChartDoc extends Node {
    /** 图表Group信息 */
    private ArrayList listOfCharGroup = new ArrayList(2);

    /** 系列类实例 */
    private SeriesDocList listOfSeries = new SeriesDocList();

    /** 图表Preface信息 */
    private ChartPrefaceDoc preface = new ChartPrefaceDoc(this);

    /** sheet属性 */
    private ShtPropsRec shtPropsRec = new ShtPropsRec();

    /** 轴信息 */
    private AxesUsedRec axesUsedRec = new AxesUsedRec();

    /** 默认字体 */
    private DefaultTextDoc defaultText = new DefaultTextDoc(this);

    /** 图层上的文本 */
    private DefaultTextDoc plotAreaText;

    /** 图表标题 */
    private TextDoc chartTitle;

    /** 数据表 */
    private DataTableDoc dataTable;

    /** 公式解析 */
    private CVChartFormulaHandler parser;

    /** 图表数据输入表格 */
    private ChartDataSheet chartDataSheet;

    /**
     * 构造函数
     */
    public ChartDoc() {
        // Field initializers run before this body, so defaultText already exists here; its text
        // document is given a new FontxRec so it starts with a font record.
        defaultText.getTextDoc().setFontxRec(new FontxRec());
    }

    /**
     * 创建自动的种类文本
     * @param   categoryCount   种类总数
     * @return  自动创建的种类文本
     */
    private static String[] createAutoCategoryTexts(int categoryCount) {
        // Labels are 1-based: a count of 3 yields "1", "2", "3", and a count of 0 yields an empty
        // array.
        String[] autoCategoryTexts = new String[categoryCount];
        for (int i = 0; i < categoryCount; i++) {
            autoCategoryTexts[i] = String.valueOf(i + 1);
        }
        return autoCategoryTexts;
    }

    /**
     * 创建自动的种类文本
     * @param  dataItem    IndexedDataSeriesDoc的对象
     * @param  formatIndex 格式符的索引
     * @param  book        CVBook对象
     * @param  is1904      是否是1904日期系统的flag
     * @return             自动创建的种类文本
     */
    private String[] createAutoCategoryTexts(IndexedDataSeriesDoc dataItem, short formatIndex, CVBook book,
            boolean is1904) {
        // The count comes from the series itself, not from the longest series as in the static
        // overload.
        int count = dataItem.getCategoryCount();
        String[] autoCategoryTexts = new String[count];
        for (int i = 0; i < count; i++) {
            // Each category number i + 1 is passed through getDisplayString, so the labels follow
            // the number format at formatIndex instead of plain digits.
            autoCategoryTexts[i] = getDisplayString(formatIndex, i + 1, false, book, is1904);
        }
        return autoCategoryTexts;
    }

    /**
     * 创建系列文本
     * @param    seriesNumber   系列表示符
     * @return   生成系列名称
     */
    private String createAutoSeriesText(int seriesNumber) {
        // With a series found, the name uses its own series number plus one, so series number 0
        // gives the common name followed by 1; with no series at this index, the index itself is
        // appended as given.
        SeriesDoc dataSeries = getDataSeriesAt(seriesNumber);
        if (dataSeries == null) {
            return ItemNameResourceManager.getCommonSeriesName() + seriesNumber;
        } else {
            return ItemNameResourceManager.getCommonSeriesName() + (dataSeries.getSeriesNumber() + 1);
        }
    }

    /**
     * 获取种类字符串形式
     * @param   CategoryNumber 种类的索引
     * @param   autoCreate  是否自动创建flag
     * @param   airec   AIRec的对象
     * @param   book CVBook的对象
     * @return  种类字符串形式
     */
    private String[] getCategoryStringAt(int CategoryNumber, boolean autoCreate, AIRec airec, CVBook book) {
        // Orientation is only used by the formula branch, to tell the handler how to read the
        // referenced cells into strings.
        boolean rowOriented = ChartModelUtils.isChartRowOriented(book, this);
        String[] category;
        // Order matters: typed-in data from the data sheet wins over a formula, and only when
        // neither applies does the result start as null.
        if (isFormulaBarInput(airec)) {
            category = getChartDataSheet().getCategoryStringAt(CategoryNumber);
        } else if (isFormulaExist(airec)) {
            category = getChartFormulaParser().parseFormulaToStr(airec.getFormula(), rowOriented);
        } else {
            category = null;
        }

        // Generated labels cover the longest series: if the series hold 3, 5 and 4 values, labels
        // "1" to "5" are built.
        if (autoCreate && category == null) {
            category = createAutoCategoryTexts(getMaxCategoryCount());
        }

        return category;
    }

    /**
     * 获取显示的字符串
     * @param  formatIndex 格式符的索引（超出范围时使用索引0）
     * @param  value 值
     * @param  autoCreate 自动创建的flag
     * @param  book CVBook的对象
     * @param  is1904 是否是1904日期系统的flag
     * @return  显示的字符串
     */
    private String getDisplayString(int formatIndex, double value, boolean autoCreate, CVBook book, boolean is1904) {
        FormatStrMgr formatStrMgr = book.getFormatStrMgr();
        // formatCount holds the last valid index; with 5 formats the last index is 4, so a
        // requested index of 7 falls back to format 0.
        int formatCount = formatStrMgr.getCount() - 1;
        if (formatCount < formatIndex) {
            formatIndex = 0;
        }
        Format format = (Format) formatStrMgr.get(formatIndex);
        // The book's format handler turns the value into characters; a null result is mapped to an
        // empty string so callers never receive null from here.
        char[] formatString = book.getFormatHandler().format(format.getFormat(), value, is1904);

        if (formatString == null) {
            return "";
        }
        return new String(formatString);
    }

    /**
     * 是否是公式栏直接输入的数据
     * @param airec AIRec对象
     * @return true：是；false：否
     */
    private boolean isFormulaBarInput(AIRec airec) {
        // airec must not be null here; both the formula-bar reference type and an attached data
        // sheet are required, so that type with no sheet falls through to the formula checks.
        return airec.getReferenceType() == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR && getChartDataSheet() != null;
    }

    /**
     * 是否存在公式
     * @param airec   AIRec对象
     * @return   true：存在；false：不存在
     */
    private boolean isFormulaExist(AIRec airec) {
        // Unlike the formula-bar check, this test accepts a null AIRec and returns false for it.
        return airec != null && airec.getFormula() != null;
    }

    /**
     * 判断series的图例文本是否有效
     * @param dataSeries
     * @return true：有效；false：无效
     */
    private boolean isLegendText(SeriesDoc dataSeries) {
        return dataSeries != null && dataSeries.getLegendText() != null;
    }

    /**
     * 判断数据是否是与Worksheet连接的
     * @param airec AIRec的对象
     * @return true：连接；false：未连接
     */
    private boolean isLinkedToWorkSheet(AIRec airec) {
        // Needs a non-null AIRec; any other reference type returns false even when a formula is
        // present.
        return airec.getReferenceType() == AIRec.AI_REFTYPE_LINKWORKSHEET && airec.getFormula() != null;
    }

    /**
     * 公式解析
     * @param airec AIRec的对象
     * @return 解析后的值
     */
    private Double[] parseFormula(AIRec airec) {
        // Uses the handler overload without the 1904 flag, unlike getCategoryValuesAt.
        return getChartFormulaParser().parseFormula(airec.getFormula());
    }

    /**
     * 添加ChartGroupDoc
     * @param group ChartGroupDoc对象
     */
    public final void addChartGroup(ChartGroupDoc group) {
        // Groups keep insertion order, and getChartFormatDoc and getChartFormatDocContainedLegend
        // search them in that order.
        listOfCharGroup.add(group);
    }

    /**
     * 添加DataLabelDoc实例
     * @param dataLabel DataLabelDoc对象
     */
    public final void addDataLabel(DataLabelDoc dataLabel) {
        // Labels, label texts, series and plain texts all live in the shared SeriesDocList.
        listOfSeries.addDataLabelDoc(dataLabel);
    }

    /**
     * 添加DataLabel的TextDoc对象
     * @param text TextDoc对象
     */
    public final void addDataLabelTextDoc(TextDoc text) {
        listOfSeries.addDataLabelTextDoc(text);
    }

    /**
     * 添加SeriesDoc对象
     * @param ds SeriesDoc对象
     */
    public final void addDataSeries(SeriesDoc ds) {
        listOfSeries.addSeries(ds);
    }

    /**
     * 添加TextDoc对象
     * @param text TextDoc对象
     */
    public void addTextDoc(TextDoc text) {
        listOfSeries.addTextDoc(text);
    }

    /**
     * 深度克隆
     * @see com.tf.cvcalc.doc.chart.Node#clone()
     */
    @Override
    public Object clone() {
        // create() may be overridden so the copy has the subclass type; it runs the constructor,
        // and the fresh default text it builds is replaced below whenever defaultText is non-null.
        ChartDoc cloned = create();

        // formula parser 为共享引用
        cloned.parser = parser;

        // The preface is cloned with the new chart as its owner so the copy refers to the copy,
        // not to this chart.
        cloned.preface = (ChartPrefaceDoc) preface.clone(cloned);
        // Data series, then trend lines, then error bars are each cloned against the new chart and
        // passed to addDataSeries in that order.
        for (int i = 0; i < getDataSeriesList().size(); i++) {
            SeriesDoc curSeries = (SeriesDoc) getDataSeriesList().get(i);
            cloned.addDataSeries((SeriesDoc) curSeries.clone(cloned));
        }

        for (int i = 0; i < getTrendLineList().size(); i++) {
            SeriesDoc curSeries = (SeriesDoc) getTrendLineList().get(i);
            cloned.addDataSeries((SeriesDoc) curSeries.clone(cloned));
        }

        for (int i = 0; i < getErrorBarList().size(); i++) {
            SeriesDoc curSeries = (SeriesDoc) getErrorBarList().get(i);
            cloned.addDataSeries((SeriesDoc) curSeries.clone(cloned));
        }

        // Plain records are cloned without an owner argument.
        cloned.shtPropsRec = (ShtPropsRec) shtPropsRec.clone();

        if (defaultText != null) {
            cloned.defaultText = (DefaultTextDoc) defaultText.clone(cloned);
        }

        if (plotAreaText != null) {
            cloned.plotAreaText = (DefaultTextDoc) plotAreaText.clone(cloned);
        }

        cloned.axesUsedRec = (AxesUsedRec) axesUsedRec.clone();

        // Groups are cloned in their stored order, keeping the order that format lookups search.
        for (int i = 0; i < listOfCharGroup.size(); i++) {
            cloned.addChartGroup((ChartGroupDoc) ((ChartGroupDoc) listOfCharGroup.get(i)).clone(cloned));
        }

        if (chartTitle != null) {
            cloned.chartTitle = (TextDoc) chartTitle.clone(cloned);
        }

        if (dataTable != null) {
            cloned.dataTable = (DataTableDoc) dataTable.clone(cloned);
        }

        // Data label texts are copied before the data labels themselves.
        for (int i = 0; i < getDataLabelTextList().size(); i++) {
            TextDoc curText = (TextDoc) getDataLabelTextList().get(i);
            cloned.addDataLabelTextDoc((TextDoc) curText.clone(cloned));
        }

        for (int i = 0; i < getDataLabelList().size(); i++) {
            DataLabelDoc curLabel = (DataLabelDoc) getDataLabelList().get(i);
            cloned.addDataLabel((DataLabelDoc) curLabel.clone(cloned));
        }

        // The data sheet is cloned without an owner; the copy keeps null when this chart has no
        // sheet.
        if (chartDataSheet != null) {
            cloned.chartDataSheet = (ChartDataSheet) chartDataSheet.clone();
        }

        return cloned;
    }

    /**
     * @return  ChartDoc对象
     */
    protected ChartDoc create() {
        return new ChartDoc();
    }

    /**
     * @return 系列的个数
     */
    public int getAllCountsOfSeries() {
        return listOfSeries.getAllCountsOfSeries();
    }

    /**
     * 获得AxesUsedRec对象
     * @return AxesUsedRec对象
     */
    public final AxesUsedRec getAxesUsed() {
        return axesUsedRec;
    }

    /**
     * 获得指定系列的气泡大小
     * @param index 系列的索引
     * @return 气泡大小的数组
     */
    public Double[] getBubbleSizesAt(int index) {
        // index must name an existing series, since its AIRec is read without a null check.
        // Typed-in sizes come from the data sheet, a worksheet link is parsed through the handler,
        // and any other source gives null.
        SeriesDoc dataItem = getDataSeriesAt(index);
        AIRec airec = dataItem.getBubbleSizeAIRec();
        if (isFormulaBarInput(airec)) {
            return getChartDataSheet().getBubbleSizeAt(index);
        } else if (isLinkedToWorkSheet(airec)) {
            return parseFormula(airec);
        }
        return null;
    }

    /**
     * 获取种类文字形式
     * @param categoryNumber 种类的索引
     * @param autoCreate 是否自动创建
     * @param book CVBook对象
     * @return 种类文字形式
     */
    public String[] getCategoryStringAt(int categoryNumber, boolean autoCreate, CVBook book) {
        // categoryNumber is used as a series index: the categories are those of that series'
        // category AIRec, so the series must exist.
        SeriesDoc ds = getDataSeriesAt(categoryNumber);
        AIRec categoryAI = ds.getSeriesCategoryAIRec();
        return getCategoryStringAt(categoryNumber, autoCreate, categoryAI, book);
    }

    /**
     * 获取种类文本
     * @param dataItem IndexedDataSeriesDoc对象
     * @param formatIndex 格式符的索引
     * @param formatStrMgr FormatStrMgr对象
     * @param autoCreate 是否自动创建
     * @param book CVBook对象
     * @return 种类文本
     */
    public String[] getCategoryStringAt(IndexedDataSeriesDoc dataItem, short formatIndex, FormatStrMgr formatStrMgr,
            boolean autoCreate, CVBook book) {
        String[] category;
        AIRec categoryAI = dataItem.getSeriesCategoryAIRec();

        // When the category has typed-in data or a formula, the series' own index is used for the
        // lookup with auto creation off, so a source that yields nothing returns null; only
        // without any source are numbered labels generated.
        if (isFormulaBarInput(categoryAI) || isFormulaExist(categoryAI)) {
            category = getCategoryStringAt(dataItem.getSeriesIndex(), false, categoryAI, book);
        } else {
            category = createAutoCategoryTexts(dataItem, formatIndex, book, autoCreate);
        }
        return category;
    }

    /**
     * 获得种类的值
     * @param categoryNumber 种类的索引
     * @param is1904 是否是1904日期系统的flag
     * @return 种类的值
     */
    public Double[] getCategoryValuesAt(int categoryNumber, boolean is1904) {
        SeriesDoc dataItem = getDataSeriesAt(categoryNumber);
        AIRec categoryAI = dataItem.getSeriesCategoryAIRec();
        // Typed-in data is checked first; otherwise any formula is parsed with the 1904 flag
        // whatever its reference type, unlike getSeriesDataAt, which requires a worksheet link.
        if (isFormulaBarInput(categoryAI)) {
            return getChartDataSheet().getCategoryValuesAt(categoryNumber);
        } else if (categoryAI.getFormula() != null) {
            return parser.parseFormula(categoryAI.getFormula(), is1904);
        }
        return null;
    }

    /**
     * @return chartDataSheet
     */
    public ChartDataSheet getChartDataSheet() {
        return chartDataSheet;
    }

    /**
     * 获取默认的字体
     * @return 默认的字体DefaultTextDoc对象
     */
    public final DefaultTextDoc getChartDefaultText() {
        return defaultText;
    }

    /**
     * 获得ChartFormatDoc对象
     * @param    groupType   type of chartGroup
     * @return   ChartFormatDoc对象
     */
    public final ChartFormatDoc getChartFormatDoc(short groupType) {
        ChartGroupDoc chartGroup;
        ChartFormatDoc chartFormatDoc = null;
        // The first group that has a format of this type wins; with no groups or no match the
        // result is null.
        for (int i = 0; i < listOfCharGroup.size(); i++) {
            chartGroup = getChartGroupAt(i);
            chartFormatDoc = chartGroup.getChartFormat(groupType);
            if (chartFormatDoc != null) {
                break;
            }
        }
        return chartFormatDoc;
    }

    /**
     * 获得包含图例的ChartFormatDoc对象
     * @return ChartFormatDoc对象，没有时为null
     */
    public ChartFormatDoc getChartFormatDocContainedLegend() {
        // Groups are scanned in order and, inside each, formats in order; the first format that
        // carries a legend is returned.
        int sizeOfGroup = getChartGroupList().size();
        for (int i = 0; i < sizeOfGroup; i++) {
            int sizeOfChartFmt = getChartGroupAt(i).getChartFormatList().size();
            ChartFormatDoc chartFormatDoc;
            for (int j = 0; j < sizeOfChartFmt; j++) {
                chartFormatDoc = getChartGroupAt(i).getChartFormatItemAt(j);
                if (chartFormatDoc != null && chartFormatDoc.getLegend() != null) {
                    return chartFormatDoc;
                }
            }
        }
        return null;
    }

    /**
     * 获得CVChartFormulaHandler对象
     * @return CVChartFormulaHandler对象
     */
    public CVChartFormulaHandler getChartFormulaParser() {
        return parser;
    }

    /**
     * 获得ChartGroupDoc对象
     * @param    arrayIndex   索引
     * @return   ChartGroupDoc对象
     */
    public final ChartGroupDoc getChartGroupAt(int arrayIndex) {
        return (ChartGroupDoc) listOfCharGroup.get(arrayIndex);
    }

    /**
     * @return listOfCharGroup
     */
    public final ArrayList getChartGroupList() {
        return listOfCharGroup;
    }

    /**
     * @return preface
     */
    public final ChartPrefaceDoc getChartPreface() {
        return preface;
    }

    /**
     * @return chartTitle
     */
    public final TextDoc getChartTitle() {
        return chartTitle;
    }

    /**
     * 获得指定索引的DataLabelDoc对象
     * @param index 索引
     * @return DataLabelDoc对象
     */
    public final DataLabelDoc getDataLabelAt(int index) {
        return listOfSeries.getDataLabelAt(index);
    }

    /**
     * 获得指定系列的DataLabelDoc对象
     * @param seriesIndex 系列的索引
     * @param index 索引
     * @return DataLabelDoc对象
     */
    public final DataLabelDoc getDataLabelAt(int seriesIndex, int index) {
        return listOfSeries.getDataLabelAt(seriesIndex, index);
    }

    /**
     * 获得DataLabelDoc的列表
     * @return 列表的ArrayList
     */
    public ArrayList getDataLabelList() {
        return listOfSeries.getDataLabelList();
    }

    /**
     * 获得指定索引的DataLabelTextDoc对象
     * @param index 索引
     * @return DataLabelTextDoc对象
     */
    public TextDoc getDataLabelTextAt(int index) {
        return listOfSeries.getDataLabelTextAt(index);
    }

    /**
     * 获得指定系列的DataLabelTextDoc对象
     * @param seriesIndex 系列的索引
     * @param index 索引
     * @return DataLabelTextDoc对象
     */
    public TextDoc getDataLabelTextAt(int seriesIndex, int index) {
        return listOfSeries.getDataLabelTextAt(seriesIndex, index);
    }

    /**
     * 获得指定索引的TextDoc对象
     * @param index 索引
     * @return TextDoc对象
     */
    public final TextDoc getDataLabelTextByOrder(int index) {
        return listOfSeries.getDataLabelTextByOrder(index);
    }

    /**
     * 获得DataLabelTextDoc的列表
     * @return 列表的ArrayList
     */
    public final ArrayList getDataLabelTextList() {
        return listOfSeries.getDataLabelTextList();
    }

    /**
     * 获得指定索引的SeriesDoc对象
     * @param number 系列的索引
     * @return SeriesDoc对象
     */
    public final SeriesDoc getDataSeriesAt(int number) {
        return listOfSeries.getSeriesAt(number);
    }

    /**
     * 获得数据系列的个数
     * @return 系列的个数
     */
    public int getDataSeriesCount() {
        return listOfSeries.getSizeOfDataSeries();
    }

    /**
     * 获得数据系列的列表
     * @return 列表的ArrayList
     */
    public final ArrayList getDataSeriesList() {
        return listOfSeries.getSeriesList();
    }

    /**
     * @return dataTable
     */
    public final DataTableDoc getDataTable() {
        return dataTable;
    }

    /**
     * 获得默认字体的index
     * @return 字体的index
     */
    public short getDefaultFontIndex() {
        return defaultText.getDefaultFontIndex();
    }

    /**
     * 获得图表的默认TextDoc对象
     * @return 图表的默认TextDoc对象
     */
    public final TextDoc getDefaultText() {
        return getChartDefaultText().getTextDoc();
    }

    /**
     * 获得ErrorBar的引用
     * @param arrayIndex 索引
     * @return SeriesDoc对象
     */
    public final SeriesDoc getErrorBarDoc(int arrayIndex) {
        return listOfSeries.getErrorBarDoc(arrayIndex);
    }

    /**
     * 获得ErrorBar的列表
     * @return 列表
     */
    public ArrayList getErrorBarList() {
        return listOfSeries.getErrorBarList();
    }

    /**
     * 获得指定索引位置的ErrorBar的列表
     * @param index 索引
     * @return ArrayList
     */
    public final ArrayList getErrorBarListAt(int index) {
        return listOfSeries.getErrorBarListAt(index);
    }

    /**
     * 获得图表GroupType的值
     * @param    groupType       group type
     * @return   GroupType type
     */
    public final byte getGroupType(short groupType) {
        ChartFormatDoc cfd = getChartFormatDoc(groupType);

        // When no group has a format of this type the result is 0.
        return (cfd != null) ? cfd.getType() : (byte) 0;
    }

    /**
     * 获得趋势线在所有系列中的索引（位于数据系列之后）
     * @param trend 趋势线的SeriesDoc对象
     * @return 索引
     */
    public int getIndexOfTrendLine(SeriesDoc trend) {
        // Trend lines are numbered after the data series: with 4 data series and a trend line at
        // index 1 of its list, the result is 5.
        int trendIndex = listOfSeries.getTrendLineIndex(trend);
        int seriesCount = listOfSeries.getSizeOfDataSeries();

        return trendIndex + seriesCount;
    }

    /**
     * @return legendDoc
     */
    public LegendDoc getLegendDoc() {
        ChartFormatDoc format = getChartFormatDocContainedLegend();
        LegendDoc legendDoc = null;
        if (format != null) {
            legendDoc = format.getLegend();
        }
        return legendDoc;
    }

    /**
     * 获得种类个总数
     * @return 种类个总数
     */
    public int getMaxCategoryCount() {
        // The result is the largest value count over all data series, or 0 when there are none;
        // counts are shorts, so the maximum fits a short.
        int seriesCount = getDataSeriesCount();
        short resultCount = 0;
        for (int i = 0; i < seriesCount; i++) {
            short dataCount = getDataSeriesAt(i).getValueCount();
            if (resultCount < dataCount) {
                resultCount = dataCount;
            }
        }
        return resultCount;
    }

    /**
     * 获得PlotAreaText
     * @return PlotAreaText
     */
    public final DefaultTextDoc getPlotAreaDefaultText() {
        return plotAreaText;
    }

    /**
     * 获得指定系列的值
     * @param seriesNumber 系列的索引
     * @return 指定系列的值的数组
     */
    public Double[] getSeriesDataAt(int seriesNumber) {
        SeriesDoc dataItem = getDataSeriesAt(seriesNumber);
        AIRec airec = dataItem.getSeriesValueAIRec();
        // Same resolution as bubble sizes: typed-in data first, then a worksheet-linked formula,
        // else null; the series must exist.
        if (isFormulaBarInput(airec)) {
            return getChartDataSheet().getSeriesDataAt(seriesNumber);
        } else if (isLinkedToWorkSheet(airec)) {
            return parseFormula(airec);
        }
        return null;
    }

    /**
     * 获得系列的格式字符串的索引
     * @param groups
     * @param wid
     * @return 格式字符串的索引
     */
    public short getSeriesFormatStrIndex(byte[] groups, int wid) {
        // Delegates to the formula handler, which must have been set first.
        return parser.getSeriesFormatStrIndex(groups, wid);
    }

    /**
     * 获得系列的文本
     * @param book CVBook对象
     * @param seriesNumber 系列的索引
     * @param autoCreate 是否自动创建
     * @return 系列的文本
     */
    public String getSeriesTextAt(CVBook book, int seriesNumber, boolean autoCreate) {
        String seriesText = null;
        SeriesDoc ds = getDataSeriesAt(seriesNumber);
        // A missing series gives a null AIRec, which the formula check below treats as no formula.
        AIRec airec = (ds == null) ? null : ds.getSeriesTitleAIRec();

        // Priority is a title formula, then the series' legend text, then a generated name when
        // autoCreate is set; otherwise the result stays null.
        if (isFormulaExist(airec)) {
            boolean rowOriented = ChartModelUtils.isChartRowOriented(book, this);
            // The formula may resolve to several strings, which are merged into one title.
            seriesText = CVBaseUtility.getMergedString(
                    getChartFormulaParser().parseFormulaToStr(airec.getFormula(), rowOriented));
        } else {
            if (isLegendText(ds)) {
                seriesText = ds.getLegendText().getText();
            } else if (autoCreate) {
                seriesText = createAutoSeriesText(seriesNumber);
            }
        }
        return seriesText;
    }

    /**
     * @return sheetProperty
     */
    public final ShtPropsRec getSheetProperty() {
        return shtPropsRec;
    }

    /**
     * @param index
     * @return TextDoc对象
     */
    public TextDoc getTextDoc(int index) {
        return listOfSeries.getTextDoc(index);
    }

    /**
     * @return textDocList
     */
    public ArrayList getTextDocList() {
        return listOfSeries.getTextDocList();
    }

    /**
     * @param arrayIndex
     * @return 趋势线的SeriesDoc对象
     */
    public final SeriesDoc getTrendLineDoc(int arrayIndex) {
        return listOfSeries.getTrendLineDoc(arrayIndex);
    }

    /**
     * @return trendLineList
     */
    public ArrayList getTrendLineList() {
        return listOfSeries.getTrendLineList();
    }

    /**
     * @param index
     * @return 趋势线的列表
     */
    public final ArrayList getTrendLineListAt(int index) {
        return listOfSeries.getTrendLineListAt(index);
    }

    /**
     * @return 是否有图形标题
     */
    public boolean isExistCharTitle(String legendTitle) {
        // A title counts when it has text and its attached info marks it as the chart title.
        if (TextDoc.isTextExist(this.chartTitle)
                && ObjectLinkRec.isChartTitle(this.chartTitle.getAttachedInfo())) {
            return true;
        } else if (this.chartTitle != null
                && ObjectLinkRec.isChartTitle(this.chartTitle.getAttachedInfo())) {
            // use dummy title
            if (legendTitle != null && !legendTitle.equals("")) {
                // A linked title without text still counts when a non-empty legendTitle can stand
                // in as its text.
                return true;
            }
        }

        // Reached when chartTitle is null, is not linked as the chart title, or has no text and no
        // usable legendTitle.
        return false;
    }

    /**
     * Returns whether a font has auto scaling.
     * @return true - auto scaling, false - without auto scaling
     */
    public boolean isFontAutoScaling() {
        // The setting is read from the chart default text, so it reflects whatever DefaultTextDoc
        // is currently assigned.
        return getChartDefaultText().isFontAutoScaling();
    }

    /**
     * remove DataLabelDoc object.
     * @param labelDoc label document object.
     */
    public void removeDataLabel(DataLabelDoc labelDoc) {
        listOfSeries.removeDataLabel(labelDoc);
    }

    /**
     * remove DataLabelTextItem object.
     * @param labelDoc in put DataLabelDoc's Text object.
     */
    public void removeDataLabelTextItem(TextDoc labelDoc) {
        listOfSeries.removeDataLabelText(labelDoc);
    }
    /**
     * @param chartDataSheet 设置 chartDataSheet
     */
    public void setChartDataSheet(ChartDataSheet chartDataSheet) {
        // With null here, isFormulaBarInput is false for every AIRec, so typed-in data is ignored
        // and only formula branches apply.
        this.chartDataSheet = chartDataSheet;
    }

    /**
     * @param chartDefaultText 设置 chartDefaultText
     */
    public final void setChartDefaultText(DefaultTextDoc chartDefaultText) {
        // getDefaultFontIndex, getDefaultText and isFontAutoScaling read this object directly, so
        // they expect a non-null value; clone skips copying it when null.
        defaultText = chartDefaultText;
    }

    /**
     * @param parser 设置 chartFormulaParser
     */
    public void setChartFormulaParser(CVChartFormulaHandler parser) {
        // The handler is needed by getCategoryValuesAt, getSeriesFormatStrIndex and every formula
        // branch, and a clone shares the same instance.
        this.parser = parser;
    }

    /**
     * @param chartPreface
     */
    public final void setChartPreface(ChartPrefaceDoc chartPreface) {
        // The chart constructs its own preface with itself as owner; a replacement passed here is
        // stored as given.
        preface = chartPreface;
    }

    /**
     * @param chartTitle the chartTitle to set
     */
    public final void setChartTitle(TextDoc chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * @param dataTable the dataTable to set
     */
    public final void setDataTable(DataTableDoc dataTable) {
        this.dataTable = dataTable;
    }

    /**
     * @param plotAreaDefaultText 设置 plotAreaDefaultText
     */
    public final void setPlotAreaDefaultText(DefaultTextDoc plotAreaDefaultText) {
        // Unlike the default text, the plot-area text starts as null and is only cloned when set.
        this.plotAreaText = plotAreaDefaultText;
    }
}
