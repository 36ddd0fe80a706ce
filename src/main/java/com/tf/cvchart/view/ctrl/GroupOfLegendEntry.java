/*
 * Builds the legend's entry views from the chart document. Driven by the parent Legend's type,
 * loadChildren clears the group and makes one entry per undeleted data series (type 0) or one per
 * undeleted point of the first series (type 1). Trend-line entries are added after these when
 * applicable. Surface legends (type 2) are built instead by makeLegendItemForSurface, from bands
 * of axis 1 of the first group view. Every entry is created through createLegendEntryView, added,
 * and then asked to load its own children.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;

/**
 * 범례의 Legend Entry들을 묶는 클래스
 */
public class GroupOfLegendEntry extends CompositeNode {

    public GroupOfLegendEntry(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * LegendType 별로 Legend Entry를 생성한다.
     */
    public void loadChildren() {
        removeAll();
        // Any other type, including surface type 2, leaves the group empty here.
        switch (((Legend) getParent()).getLegendType()) {
            case 0:
                createLegendItemsForGeneral();
                break;
            case 1:
                createLegendItemsForCategory();
                break;
        }
    }

    /**
     * Surface 타입의 legend item을 생성한다.
     */
    public void makeLegendItemForSurface() {
        if (((Legend) getParent()).getLegendType() != 2) // surface가
            // 아닌경우 모두제외
            return;

        removeAll();

        RootView root = getRootView();
        Chart chart = root.getChartController();

        CVBook aBook = root.getChartHomeSheet().getBook();
        Axis caxis = chart.getContext().getGroupViewAt(0).getAxis((byte) 1);
        double startValue = caxis.getMin();
        double endValue = caxis.getMax();
        double unit = caxis.getMajorUnit();
        short format = caxis.getFormatIndex();
        // len is the band count minus one, kept at least 1, and is the index given to the first
        // entry before counting down; with min 0, max 100 and unit 20 it is 4.
        int len = (int) (Math.abs(endValue - startValue) / unit) - 1;
        if (len < 1)
            len = 1;

        ChartDoc cDoc = (ChartDoc) chart.getModel();
        SeriesDoc sDoc = cDoc.getDataSeriesAt(0);
        LegendEntry entry;
        int cnt = len;
        if (!caxis.isReversePlotOrder()) {
            // val stays at min+unit while endValue steps down, so bands come out from the top:
            // with 0, 100 and 20 the entries read 80-100 at index 4 down to 0-20 at index 0.
            for (double val = startValue + unit; endValue >= val; endValue -= unit, cnt--) {
                entry = createLegendEntryView(
                        cnt,
                        new IndexedDataSeriesDoc(getRootView().getChartDoc(), cnt, sDoc),
                        createSurfaceEntryText(aBook, CVChartUtils
                                .makeSmallNumberDigitConsistent((endValue - unit), unit),
                                CVChartUtils.makeSmallNumberDigitConsistent(endValue, unit), format,
                                caxis.isDateAxis(), caxis.getUnitsOfMinor()));
                add(entry);
                entry.loadChildren();
            }
        } else {
            // With a reversed axis val walks upward instead, so the same example gives 0-20 at
            // index 4 through 80-100 at index 0.
            for (double val = startValue + unit; val <= endValue; val += unit, cnt--) {
                entry = createLegendEntryView(
                        cnt,
                        new IndexedDataSeriesDoc(getRootView().getChartDoc(), cnt, sDoc),
                        createSurfaceEntryText(aBook, CVChartUtils
                                .makeSmallNumberDigitConsistent((val - unit), unit), CVChartUtils
                                .makeSmallNumberDigitConsistent(val, unit), format, caxis
                                .isDateAxis(), caxis.getUnitsOfMinor()));
                add(entry);
                entry.loadChildren();
            }
        }
    }

    /**
     * Surface일 경우 Legend Text만들기
     * 
     * @param aBook Spreaad Book
     * @param clusterOfMin 작은값
     * @param clusterOfMax 큰값
     * @param format 포맷 인덱스
     * @return Surface 타입의 Legend Text
     */
    private String createSurfaceEntryText(CVBook aBook, double clusterOfMin,
            double clusterOfMax, short format, boolean isDateAxis, short baseUnit) {
        // Both ends are formatted with the axis format index, date flag and minor units, then
        // joined by a hyphen.
        return CVChartUtils.getDisplayString(format, clusterOfMin, isDateAxis, this, baseUnit)
                + "-" + CVChartUtils.getDisplayString(format, clusterOfMax, isDateAxis, this, baseUnit);
    }

    /**
     * Category 타입의 LegendEntry를 생성한다.
     */
    private void createLegendItemsForCategory() {
        ChartDoc cDoc = (ChartDoc) getModel();
        if (cDoc.getDataSeriesCount() == 0)
            return;

        int index = 0;
        SeriesDoc sDoc = cDoc.getDataSeriesAt(0);
        int charFormatIndex = 0;
        // Entries follow the point count of the first series, not the number of labels.
        short length = sDoc.getSeriesRec().getValueCount();

        // series or categoryLabel이 String 으로 리턴됨.
        String[] xLabels = getRootView().getXLabelStringAt(charFormatIndex, true);

        String entryText;
        for (int idx = 0; idx < length; idx++) {
            if (isDeletedLegendEntry(sDoc, idx)) {
                continue;
            }
            entryText = "";
            // Points without a matching category label get empty text.
            if (xLabels != null && xLabels.length - 1 >= idx) {
                entryText = xLabels[idx];
            }
            // The entry index counts only kept points while the doc keeps the real point index, so
            // after a deleted point the two differ.
            LegendEntry entry = createLegendEntryView(index++, new IndexedDataSeriesDoc(cDoc, idx,
                    sDoc), entryText);
            add(entry);
            entry.loadChildren();
        }
        addTrendLineEntry();
    }

    /**
     * General Type에 Legend Entry List를 만든다.
     */
    private void createLegendItemsForGeneral() {
        ChartDoc cDoc = (ChartDoc) getModel();
        ArrayList seriesList = cDoc.getDataSeriesList();
        int len = seriesList.size(); // NB: 실제 만들 LegendEntry의 개수는 이와 다를 수 있다.
        int index = 0;

        // 가로 막대형과 누적형 중 하나에만 해당하면 역순
        if (isReverseOrder()) {
            for (int idx = len-1; idx >= 0; idx--) {
                SeriesDoc sDoc = (SeriesDoc) seriesList.get(idx);
                if (isDeletedLegendEntry(sDoc, -1)) {
                    continue;
                }
                // Entry indexes follow creation order, so in reversed mode the last series gets
                // entry 0.
                LegendEntry entry = createLegendEntryView(index++, new IndexedDataSeriesDoc(cDoc,
                        idx, sDoc), getEntryTextForGeneral(idx));
                add(entry);
                entry.loadChildren();
            }
        }
        else {
            for (int idx = 0; idx < len; idx++) {
                SeriesDoc sDoc = (SeriesDoc) seriesList.get(idx);
                if (isDeletedLegendEntry(sDoc, -1)) {
                    continue;
                }
                LegendEntry entry = createLegendEntryView(index++, new IndexedDataSeriesDoc(cDoc,
                        idx, sDoc), getEntryTextForGeneral(idx));
                add(entry);
                entry.loadChildren();
            }
        }
        // Trend-line entries are left out when the legend includes a data table.
        if (!((Legend)getParent()).isDataTableContained()) {
            addTrendLineEntry();
        }
    }
    
    /**
     * reverse의 여부를 확인한다.
     */
    public boolean isReverseOrder() {
        ChartFormatDoc cFormatDoc = ((ChartDoc) getModel()).getChartGroupAt(0).getChartFormatItemAt(0);
        boolean negativeInvert = cFormatDoc.isStackChart();
        // Reverse only when exactly one of stacked and horizontal bar holds; a stacked horizontal
        // bar chart keeps the normal order.
        return negativeInvert ^ cFormatDoc.isHorizontalBarChart();
    }

    private boolean isDeletedLegendEntry(SeriesDoc seriesDoc, int idx) {
        LegendExceptionDoc lwecDoc = seriesDoc.getLegendExceptionAtPoint(idx);
        // An entry counts as deleted only when the series has a legend exception for that index
        // whose record marks it deleted; general and trend-line callers pass -1 as the index.
        return (lwecDoc != null && lwecDoc.getLegendXnRecord().isLegendEntryDeleted());
    }

    /**
     * TrendLine에 대한 LegendEntry를 만든다.
     */
    private void addTrendLineEntry() {
        ChartDoc cDoc = (ChartDoc) getModel();
        ArrayList trendlineList = cDoc.getTrendLineList();
        int len = trendlineList.size();

        ChartGroupDoc cGroup = cDoc.getChartGroupAt(0);
        // No trend-line entries are made for a 3D first chart group or when that group has no axis
        // 1.
        if (cGroup.is3DChartGroup() || cGroup.getAxisDoc((byte) 1) == null) {
            return;
        }

        // Entry indexes continue after the entries already added, and the doc index is the counter
        // after its increment plus idx. With 3 existing entries, the first trend line gets entry 3
        // and doc index 4, and the next gets entry 4 and doc index 6.
        int index = getChildCount();
        SeriesDoc sDoc;
        for (int idx = 0; idx < len; idx++) {
            sDoc = (SeriesDoc) trendlineList.get(idx);
            if (isDeletedLegendEntry(sDoc, -1)) {
                continue;
            }
            LegendEntry entry = createLegendEntryView(index, new IndexedDataSeriesDoc(cDoc,
                    ++index + idx, sDoc), getEntryTextForTrendLine(sDoc));
            add(entry);
            entry.loadChildren();
        }
    }

    /**
     * 실제 geenral chart의 LegendEntry를 만드는 메소드
     */
    private LegendEntry createLegendEntryView(int entryIndex, IndexedDataSeriesDoc obj, String text) {
        LegendEntry leg = new LegendEntry(obj, this);
        leg.setEntryIndex(entryIndex);
        leg.setEntryText(text);
        return (leg);
    }

    /**
     * 시리즈 인덱스에 해당 범례 text를 가져온다.
     * 
     * @param entryIndex 시리즈 인덱스
     * @return 범례 text
     */
    private String getEntryTextForGeneral(int entryIndex) {
        return getRootView().getSeriesTextAt(entryIndex, true);
    }

    /**
     * 추세선에 해당하는 범례 text를 가져온다.
     * 
     * @param doc 추세선 시리즈
     * @return 범례 text
     */
    private String getEntryTextForTrendLine(SeriesDoc doc) {
        // Uses the trend line's stored legend text when present, otherwise text generated from its
        // trend format and the view format at the series index minus one.
        int viewFormatId = doc.getSeriesErrBarTrendIndex().getSeriesIndex() - 1;
        return doc.getLegendText() != null ? doc.getLegendText().getText()
                                           : CVChartUtils.getTrendLineLegendText(getRootView(), doc.getTrendlineFormat(), viewFormatId);
    }
}
