package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.util.ChartType;

import java.util.ArrayList;

/**
 * Document model of a chart group which holds the axes, the axis titles,
 * the plot area frame and the chart formats of the group.
 * 
 */
public class ChartGroupDoc extends NodeDoc {

    private AxisParentRec axisParent;
    private PosRec groupAreaPosition;
    private ArrayList chartFormatList;

    private AxisDoc categoryAxis, valueAxis, seriesAxis;
    private TextDoc categoryTitle, valueTitle, seriesTitle;

    private FrameDoc plotAreaFrame;

    public ChartGroupDoc(ChartDoc chartDoc) {
        // Supplies fresh default records. clone() dereferences axisParent and groupAreaPosition
        // without a null check.
        this(chartDoc, new AxisParentRec(), new PosRec((short)2, (short)2));
    }

    /**
     * Constructor.
     *
     * @param chartDoc the chart doc instance
     */
    public ChartGroupDoc(ChartDoc chartDoc,
        AxisParentRec axisParent, PosRec groupAreaPosition) {
        super(chartDoc);
        // Stored as given with no null check. clone() would fail on a null record.
        this.axisParent = axisParent;
        this.groupAreaPosition = groupAreaPosition;

        this.chartFormatList = new ArrayList();
    }

    /**
     * @return Returns the axisParent record.
     */
    public final AxisParentRec getAxisParent() {
        return axisParent;
    }
    /**
     * @return Returns the position of the group area.
     */
    public final PosRec getGroupAreaPosition() {
        return groupAreaPosition;
    }

    /**
     * Returns an axis doc which is indicated by the given ID(Byte):
     * 0 category, 1 value, 2 series.
     *
     * @param axisId byte
     * @return AxisDoc
     */
    public AxisDoc getAxisDoc(byte axisId) {
        AxisDoc axis = null;

        // Axis ids 0, 1 and 2 select category, value and series. Any other id falls through and
        // returns null.
        switch (axisId) {
            case 0:
                axis = categoryAxis;
                break;
            case 1:
                axis = valueAxis;
                break;
            case 2:
                axis = seriesAxis;
                break;
        }
        return axis;
    }

    /**
     * Returns a category axis.
     * 
     * @return AxisDoc
     */
    public AxisDoc getCategoryAxis() {
        return getAxisDoc((byte) 0);
    }
    
    /**
     * Returns a value axis.
     * 
     * @return AxisDoc
     */

    public AxisDoc getValueAxis() {
        return getAxisDoc((byte) 1);
    }

    /**
     * Returns a series axis.
     * 
     * @return AxisDoc
     */
    public AxisDoc getSeriesAxis() {
        return getAxisDoc((byte) 2);
    }

    /**
     * Sets an axis as indicated by the given axisId.
     *
     * @param axisId byte
     * @param axis   AxisDoc
     */
    public void setAxisDoc(byte axisId, AxisDoc axis) {
        // An id outside 0 to 2 matches no case, so the call silently changes nothing.
        switch (axisId) {
            case 0:
                categoryAxis = axis;
                break;
            case 1:
                valueAxis = axis;
                break;
            case 2:
                seriesAxis = axis;
                break;
        }
    }

    /**
     * Sets a category axis.
     * @param axisDoc CategoryAxisDoc
     */
    public void setCategoryAxis(AxisDoc axisDoc) {
        setAxisDoc((byte) 0, axisDoc);
    }

    /**
     * Sets a value axis.
     * @param axisDoc ValueAxisDoc
     */
    public void setValueAxis(AxisDoc axisDoc) {
        setAxisDoc((byte) 1, axisDoc);
    }

    /**
     * Sets a series axis.
     * @param axisDoc SeriesAxisDoc
     */
    public void setSeriesAxis(AxisDoc axisDoc) {
        setAxisDoc((byte) 2, axisDoc);
    }

    /**
     * Return a axis title as indicated by the given axisId
     * 
     * @param  axisId byte
     * @return TextDoc
     */
    public TextDoc getAxisTitle(byte axisId) {
        TextDoc axisTitle = null;
        switch (axisId) {
            case 0:
                axisTitle = categoryTitle;
                break;
            case 1:
                axisTitle = valueTitle;
                break;
            case 2:
                axisTitle = seriesTitle;
                break;
        }
        return axisTitle;
    }

    /**
     * Sets a axis title is indicated by the given axisId
     *
     * @param  axisId byte
     * @param  axisTitle TextDoc
     */
    public void setAxisTitle(byte axisId, TextDoc axisTitle) {
        // As with setAxisDoc(), an unknown id leaves every title unchanged.
        switch (axisId) {
            case 0:
                categoryTitle = axisTitle;
                break;
            case 1:
                valueTitle = axisTitle;
                break;
            case 2:
                seriesTitle = axisTitle;
                break;
        }
    }

    /**
     * Sets a category axis title.
     * @param categoryAxisTitle TextDoc
     * @see #setAxisTitle(byte, TextDoc)
     */
    public final void setCategoryAxisTitle(TextDoc categoryAxisTitle) {
        setAxisTitle((byte) 0, categoryAxisTitle);
    }

    /**
     * Returns a category axis title.
     * @return TextDoc
     * @see #getAxisTitle(byte)
     */
    public final TextDoc getCategoryAxisTitle() {
        return getAxisTitle((byte) 0);
    }

    /**
     * Sets values axis title.
     * @param valueAxisTitle TextDoc
     * @see #setAxisTitle(byte, TextDoc)
     */
    public final void setValueAxisTitle(TextDoc valueAxisTitle) {
        setAxisTitle((byte) 1, valueAxisTitle);
    }

    /**
     * Returns a values axis title.
     * @return TextDoc
     * @see #getAxisTitle(byte)
     */
    public final TextDoc getValueAxisTitle() {
        return getAxisTitle((byte) 1);
    }

    /**
     * Sets a series axis title.
     * @param seriesAxisTitle TextDoc
     * @see #setAxisTitle(byte, TextDoc)
     */
    public final void setSeriesAxisTitle(TextDoc seriesAxisTitle) {
        setAxisTitle((byte) 2, seriesAxisTitle);
    }

    /**
     * Returns a series axis title.
     * @return TextDoc
     * @see #getAxisTitle(byte)
     */
    public final TextDoc getSeriesAxisTitle() {
        return getAxisTitle((byte) 2);
    }

    /**
     * Sets a PlotAreaFrame.
     * @param plotAreaFrame FrameDoc
     */
    public final void setPlotAreaFrame(FrameDoc plotAreaFrame) {
        this.plotAreaFrame = plotAreaFrame;
    }

    /**
     * Returns a PlotAreaFrame.
     * @return FrameDoc
     */
    public final FrameDoc getPlotAreaFrame() {
        return plotAreaFrame;
    }

    /**
     * Returns a list object containing ChartFormatDoc object
     * under a ChartFormatGroup.
     *
     * @return ArrayList
     */
    public final ArrayList getChartFormatList() {
        return chartFormatList;
    }

    /**
     * Adds a chart format doc at the specified index
     * of a list containing ChartFormatDoc object
     * under a ChartFormatGroup.
     *
     * @param index         int
     * @param chartFormat   ChartFormatDoc
     */
    public final void addChartFormat(int index, ChartFormatDoc chartFormat) {
        // ArrayList.add(index, ...) shifts later formats right and throws
        // IndexOutOfBoundsException when index exceeds the current size.
        chartFormatList.add(index, chartFormat);
    }

    /**
     * Adds a chart format at the end of a list containing
     * ChartFormatDoc object under a ChartFormatGroup.
     *
     * @param chartFormat    ChartFormatDoc
     */
    public final void addChartFormat(ChartFormatDoc chartFormat) {
        chartFormatList.add(chartFormat);
    }

    /**
     * Returns a chart format doc located at the specified index
     * of a group of ChartFormatDoc[s]
     *
     * @param index            int
     * @return ChartFormatDoc a chart doc
     */
    public final ChartFormatDoc getChartFormatItemAt(int index) {
        return (ChartFormatDoc)chartFormatList.get(index);
    }

    /**
     * Returns the group chart type: 18 when there is no chart format,
     * 17 for a combination of several chart formats, otherwise the type
     * of the only chart format.
     *
     * @return byte
     */
    public final byte getChartGroupType() {
        // 18 means no chart format, and 17 means two or more formats combined. With one format
        // (for example a stacked line) the result is that format's own code, 3.
        byte ret = 18;
        if (chartFormatList != null && chartFormatList.size() != 0) {
            if (chartFormatList.size() >= 2) {
                ret = 17;
            } else {
                ret = ((ChartFormatDoc)chartFormatList.get(0)).getType();
            }
        }
        
        return ret;
    }

    /**
     * Returns if this chart group is 3D or not.
     */
    public final boolean is3DChartGroup() {
        // Requires at least one chart format. An empty list throws IndexOutOfBoundsException here,
        // unlike get3DOption(), which returns null.
        return ((ChartFormatDoc)chartFormatList.get(0)).is3DChart();
    }

    public final _3DRec get3DOption() {
        // An empty list yields null. Otherwise the 3D option of the first format stands for the
        // whole group.
        if (chartFormatList.size() < 1) {
            return null;
        }
        return ((ChartFormatDoc)chartFormatList.get(0)).get3DOption();
    }

    /**
     * Returns a default text for label which is parsed from the ChartFormats.
     * 
     * @return DefaultTextDoc
     */
    public final DefaultTextDoc getLabelDefaultText() {
        DefaultTextDoc defText = null;
        // Returns the first non-null label default text in list order. Later formats are never
        // consulted once one is found, and null results when none has one.
        for (int index = 0; index < chartFormatList.size(); ++index) {
            ChartFormatDoc cfd = (ChartFormatDoc)chartFormatList.get(index);
            if (cfd.getLabelDefaultText() != null) {
                defText = cfd.getLabelDefaultText();
                break;
            }
        }
        return defText;
    }

    /**
     * Returns a default text for value which is parsed from the ChartFormats.
     * 
     * @return DefaultTextDoc
     */
    public final DefaultTextDoc getValueDefaultText() {
        DefaultTextDoc defText = null;
        // Same first-non-null search as getLabelDefaultText(), applied to the value default text.
        for (int index = 0; index < chartFormatList.size(); ++index) {
            ChartFormatDoc cfd = (ChartFormatDoc)chartFormatList.get(index);
            if (cfd.getValueDefaultText() != null) {
                defText = cfd.getValueDefaultText();
                break;
            }
        }
        return defText;
    }

    // Group specific methods
    
    public final boolean isPercentChart() {
        // The group-specific tests below look only at the first chart format and throw on an empty
        // list. Formats after index 0 never affect them.
        return getChartFormatItemAt(0).isPercentChart();
    }

    public final boolean isPieChartGroup() {
        // Delegates to ChartType instead of the first format, so the rule for pie groups is
        // decided there.
        return ChartType.isPieGroupChart(this);
    }

    public final boolean isDoughnutGroup() {
        return getChartFormatItemAt(0).isDoughnutChart();
    }

    public final boolean isAreaChart() {
        return getChartFormatItemAt(0).isAreaChart();
    }

    public final boolean isRadarGroupChart() {
        return getChartFormatItemAt(0).isRadarGroupChart();
    }
    
    public final boolean isBopPopChart() {
        return getChartFormatItemAt(0).isBopPopChart();
    }

    public final boolean isLineChart() {
        return getChartFormatItemAt(0).isLineChart();
    }

    public final boolean isSurfaceChart() {
        return getChartFormatItemAt(0).isSurfaceChart();
    }

    /**
     * Returns ChartFormatDoc instance which belongs to the group identified
     * by specified draw order. This might return null value if it is not
     * found.
     *
     * @param  drawOrder short
     * @return ChartFormatDoc
     */
    public ChartFormatDoc getChartFormat(short drawOrder) {
        ChartFormatDoc cfd = null;

        // Scans in list order and returns the first format with a matching draw order. Later
        // formats with the same draw order are never returned.
        for (int index = 0, size = chartFormatList.size(); index < size; ++index) {
            if (getChartFormatItemAt(index).isSameGroup(drawOrder)) {
                cfd = getChartFormatItemAt(index);
                break;
            }
        }

        return cfd;
    }
    
    public boolean hasAxisTitle(byte axisId) {
        // Radar group charts never report an axis title, even when one is stored.
        // isRadarGroupChart() is reached only when both the axis and its title exist.
        return (getAxisDoc(axisId) != null)
                ? getAxisTitle(axisId) != null && !isRadarGroupChart()
                : false;
    }

    /**
     * Returns a clone object
     */
    @Override
    public Object clone(ChartDoc chartDoc) {
        // The one-argument constructor creates records that are then replaced by clones of this
        // group's own records.
        ChartGroupDoc cgd = new ChartGroupDoc(chartDoc);

        cgd.axisParent = (AxisParentRec)axisParent.clone();
        cgd.groupAreaPosition = (PosRec)groupAreaPosition.clone();

        if (categoryAxis != null) {
            cgd.categoryAxis = (AxisDoc)categoryAxis.clone(chartDoc);
        }

        if (valueAxis != null) {
            cgd.valueAxis = (AxisDoc)valueAxis.clone(chartDoc);
        }

        if (seriesAxis != null) {
            cgd.seriesAxis = (AxisDoc)seriesAxis.clone(chartDoc);
        }

        if (categoryTitle != null) {
            cgd.categoryTitle = (TextDoc)categoryTitle.clone(chartDoc);
        }

        if (valueTitle != null) {
            cgd.valueTitle = (TextDoc)valueTitle.clone(chartDoc);
        }

        if (seriesTitle != null) {
            cgd.seriesTitle = (TextDoc)seriesTitle.clone(chartDoc);
        }

        if (plotAreaFrame != null) {
            cgd.plotAreaFrame = (FrameDoc)plotAreaFrame.clone(chartDoc);
        }

        // Formats are added at their original indices in ascending order, so each index equals the
        // current size and the order is kept.
        for (int index = 0; index < chartFormatList.size(); ++index) {
            ChartFormatDoc cfd = (ChartFormatDoc)chartFormatList.get(index);
            cgd.addChartFormat(index, (ChartFormatDoc)(cfd.clone(chartDoc)));
        }

        return cgd;
    }

}
