package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

/**
 * This is a data model for a specific chart type such as bar chart,
 * line chart, pie, doughnut chart and so on.
 * Each ChartGroupDoc might have zero ot many ChartFormatDoc.
 *
 */
public class ChartFormatDoc extends NodeDoc {

    /**
     * Stored as given with no null check. The one-argument constructor always supplies a fresh
     * ChartFormatRec, and clone() and isSameGroup() dereference this field.
     */
    private ChartFormatRec chartFormatOption;
    private ChartTypeRec chartType;
    private BopPopCustomRec bopPopCustom;
    private _3DRec optoinFor3D;
    private LegendDoc legend;
    private SeriesListRec seriesList;
    private DropBarDoc upBar;
    private DropBarDoc downBar;
    private DataFormatDoc chartGroupDataFormat;
    private DefaultTextDoc labelDefText;
    private DefaultTextDoc valueDefText;
    private ChartLineDoc dropLine;
    private ChartLineDoc hiloLine;
    private ChartLineDoc seriesLine;
    
    private DataLabelDoc dataLabelDoc;

    /**
     * Transient and set only by set3DChart(). The chart is treated as 3D by this flag alone, not
     * by whether a _3DRec is present.
     */
    private transient boolean is3D = false;
    /**
     * Cached group type code from checkType(). It is transient, so clone() copies it by hand, and
     * it is valid only while chartType is changed through setChartTypeRec().
     */
    private transient byte type;

    /**
     * Constructor.
     *
     * @param chartDoc the chart doc instance
     * @param chartFormatOption ChartFormatRec
     */
    public ChartFormatDoc(ChartDoc chartDoc, ChartFormatRec chartFormatOption) {
        super(chartDoc);
        this.chartFormatOption = chartFormatOption;
        // Starts as 0, the bar code, even though no ChartTypeRec is set yet. getType() reports bar
        // until setChartTypeRec() or setType() runs.
        this.type = 0;
    }
    
    /**
     * Constructor.
     *
     * @param chartDoc the chart doc instance
     */
    public ChartFormatDoc(ChartDoc chartDoc) {
        this(chartDoc, new ChartFormatRec());
    }

    /**
     * Return ChartFormatRec.
     * @return ChartFormatRec
     */
    public final ChartFormatRec getChartFormatOption() {
        return chartFormatOption;
    }

    /**
     * Return ChartTypeRec.
     * @return ChartTypeRec
     */
    public final ChartTypeRec getChartTypeRec() {
        return chartType;
    }

    /**
     * Sets ChartTypeRec.
     * @param chartType ChartTypeRec
     */
    public final void setChartTypeRec(ChartTypeRec chartType) {
        this.chartType = chartType;
        // Keeps the cached type in step with the record. A null record gives 18, because
        // instanceof is false for null.
        this.type = checkType(chartType);
    }

    /**
     * Return BopPopCustomRec.
     * @return BopPopCustomRec
     */
    public final BopPopCustomRec getBopPopCustom() {
        return bopPopCustom;
    }

    /**
     * Sets BopPopCustomRec.
     * @param bopPopCustom BopPopCustomRec
     */
    public final void setBopPopCustom(BopPopCustomRec bopPopCustom) {
        this.bopPopCustom = bopPopCustom;
    }

    /**
     * Return _3DRec.
     * @return _3DRec
     */
    public final _3DRec get3DOption() {
        return optoinFor3D;
    }

    /**
     * Sets _3DRec.
     * @param optoinFor3D _3DRec
     */
    public final void set3DOption(_3DRec optoinFor3D) {
        this.optoinFor3D = optoinFor3D;
    }

    /**
     * Return LegendDoc.
     * @return LegendDoc
     */
    public final LegendDoc getLegend() {
        return legend;
    }

    /**
     * Sets LegendDoc.
     * @param legend LegendDoc
     */
    public final void setLegend(LegendDoc legend) {
        this.legend = legend;
    }

    /**
     * Sets SeriresListRec.
     * @param seriesList SeriesListRec
     */
    public final void setSeriesList(SeriesListRec seriesList) {
        this.seriesList = seriesList;
    }

    /**
     * Return DropBarDco as Up.
     * @return DropBarDoc
     */
    public final DropBarDoc getUpDropBar() {
        return upBar;
    }

    /**
     * Sets DropBarDoc as Up.
     * @param bar DropBarDoc
     */
    public final void setUpDropBar(DropBarDoc bar) {
        upBar = bar;
    }

    /**
     * Return DropBarDoc as Down
     * @return DropBarDoc
     */
    public final DropBarDoc getDownDropBar() {
        return downBar;
    }

    /**
     * Sets DropBarDoc as Down
     * @param bar DropBarDoc
     */
    public final void setDownDropBar(DropBarDoc bar) {
        downBar = bar;
    }

    /**
     * Return ChartLineDoc as DropLine.
     * @return ChartLineDoc
     */
    public final ChartLineDoc getDropLine() {
        return dropLine;
    }

    /**
     * Sets ChartLineDoc as DropLine.
     * @param dropLine ChartLineDoc
     */
    public final void setDropLine(ChartLineDoc dropLine) {
        this.dropLine = dropLine;
    }

    /**
     * Return ChartLineDoc as HighLowLine.
     * @return ChartLineDoc
     */
    public final ChartLineDoc getHighLowLine() {
        return hiloLine;
    }

    /**
     * Sets ChartLineDoc as HighLowLine.
     * @param hiloLine ChartLineDoc
     */
    public final void setHighLowLine(ChartLineDoc hiloLine) {
        this.hiloLine = hiloLine;
    }

    /**
     * Return ChartLineDoc for SeriesLine.
     * @return ChartLineDoc
     */
    public final ChartLineDoc getSeriesLine() {
        return seriesLine;
    }

    /**
     * Sets ChartLineDoc for SeriesLine.
     * @param seriesLine ChartLineDoc
     */
    public final void setSeriesLine(ChartLineDoc seriesLine) {
        this.seriesLine = seriesLine;
    }

    /**
     * Return DataFormatDoc for ChartGroup.
     * @return DataFormatDoc
     */
    public final DataFormatDoc getChartGroupDataFormat() {
        return chartGroupDataFormat;
    }

    /**
     * Sets DataFormatDoc for ChartGroup.
     * @param chartGroupDataFormat DataFormatDoc
     */
    public final void setChartGroupDataFormat(DataFormatDoc chartGroupDataFormat) {
        this.chartGroupDataFormat = chartGroupDataFormat;
    }

    /**
     * Return DefaultTextDoc for Label.
     * @return DefaultTextDoc
     */
    public final DefaultTextDoc getLabelDefaultText() {
        return labelDefText;
    }

    /**
     * Sets DefaultTextDoc for Label.
     * @param labelDefText DefaultTextDoc
     */
    public final void setLabelDefaultText(DefaultTextDoc labelDefText) {
        this.labelDefText = labelDefText;
    }

    /**
     * Return DefaultTextDoc for Value.
     * @return DefaultTextDoc
     */
     public final DefaultTextDoc getValueDefaultText() {
        return valueDefText;
    }

    /**
     * Sets DefaultTextDoc for Value.
     * @param valueDefText DefaultTextDoc
     */
    public final void setValueDefaultText(DefaultTextDoc valueDefText) {
        this.valueDefText = valueDefText;
    }
    
    public DataLabelDoc getDataLabelDoc() {
        return dataLabelDoc;
    }

    public void setDataLabelDoc(DataLabelDoc dataLabelDoc) {
        this.dataLabelDoc = dataLabelDoc;
    }

    /**
     * True only when the chart is flagged 3D and also holds a _3DRec. A 2D chart that still
     * carries a _3DRec answers false, so the 3D option getters below fall back to false.
     */
    private boolean is3DChartHas3DRec() {
        return (!is3D || optoinFor3D == null) ? false : true;
    }

    /**
     * Returns true if 2D Walls option is turned on in a 3D chart. Otherwise returns false.
     * @return boolean
     */
    public boolean has2DWallsIn3DChart() {
        return (is3DChartHas3DRec())
            ? optoinFor3D.is2DWalls() : false;
    }

    /**
     * Returns true if Perspective option is turned on.
     * @return  boolean
     */
    public boolean is3DChartPerspective() {
        return (is3DChartHas3DRec())
            ? optoinFor3D.isPerspective() : false;
    }

    /**
     * Returns if the chart group data format has shadow.
     * @return  boolean
     */
    public boolean hasShadow() {
        return (chartGroupDataFormat != null)
            ? chartGroupDataFormat.hasShadow() : false;
    }

    /**
     * Returns if this ChartFormatDoc instance belongs to the same group identified
     * by specified draw order.
     * @param  drawOrder short
     * @return boolean
     */
    public boolean isSameGroup(short drawOrder) {
        // Draw order is the key that matches a format to its group. ChartGroupDoc.getChartFormat()
        // returns the first format whose draw order matches.
        return (getChartFormatOption().getDrawOrder() == drawOrder);
    }

    /**
     * Returns true if the chart can have MarkerStyle such as Line, Scatter
     * and Radar charts. A 3D chart never has it.
     * @return boolean
     */
    public boolean hasMarkerStyle() {
        // 2: line, 3: stacked line, 5: scatter, 9: radar
        return (!is3DChart())
            ? ((getType() == 5
                || getType() == 2
                || getType() == 3
                || getType() == 9)
            ) : false;
    }

    /**
     * Returns true if this chart format doc has DropLine which belongs to Line or Area sub type.
     * @return boolean
     */
    public boolean hasDropLine() {
        // 2: line, 3: stacked line, 6: area, 7: stacked area
        return (dropLine != null)
            ? (getType() == 2
                || getType() == 3
                || getType() == 6
                || getType() == 7)
            : false;
    }

    /**
     * Returns true if this chart format doc has HighLowLine which belongs to Line sub type.
     * @return boolean
     */
    public boolean hasHighLowLine() {
        // 2: line, 3: stacked line
        return (hiloLine != null)
            ? (getType() == 2
                || getType() == 3)
            : false;
    }

    /**
     * Returns true if this chart format doc has SeriesLines which belongs to
     * Stacked Bar or BopPop sub type.
     * @return boolean
     */
    public boolean hasSeriesLines() {
        // 1: stacked bar, 15: bop pop
        return (seriesLine != null)
            ? (getType() == 1
                || getType() == 15)
            : false;
    }

    /**
     * Return true if this chart format doc has DropBars which belongs
     * to Line sub type.
     * @return boolean
     */
    public boolean hasDropBars() {
        // 2: line, 3: stacked line
        return (getUpDropBar() != null && getDownDropBar() != null)
            ? (getType() == 2
                || getType() == 3)
            : false;
    }

    /**
     * Returns if this ChartFormatDoc instance is AreaChart or not.
     * @return  boolean
     */
    public boolean isAreaChart() {
        // The is*Chart tests below read the chartType record directly, not the cached type code.
        // They stay correct even after setType() has changed the code.
        return (chartType instanceof AreaRec);
    }

    /**
     * Returns if this ChartFormatDoc instance is BarChart or not.
     * @return  boolean
     */
    public boolean isBarChart() {
        return (chartType instanceof BarRec);
    }
    
    /**
     * Returns if this ChartFormatDoc instance is Horizontal BarChart or not.
     * @return  boolean
     */
    public boolean isHorizontalBarChart() {
        // Horizontal orientation exists only on BarRec. Non-bar charts answer false and are never
        // cast.
        return isBarChart() ? ((BarRec)chartType).isHorizontalBar() : false;
    }

    /**
     * Returns if this ChartFormatDoc instance is LineChart or not.
     * @return  boolean
     */
    public boolean isLineChart() {
        return (chartType instanceof LineRec);
    }

    /**
     * Returns if this ChartFormatDoc instance is PieChart or not.
     * @return  boolean
     */
    public boolean isPieChart() {
        return (chartType instanceof PieRec);
    }


    /**
     * Returns if this ChartFormatDoc instance is RadarGroup or not.
     * that is RadarChart and RadarAreaChart.
     * @return  boolean
     */
     public boolean isRadarGroupChart() {
        return (chartType instanceof RadarRec || chartType instanceof RadarAreaRec);
     }

    /**
     * Returns if this ChartFormatDoc instance is RadarChart or not.
     * @return  boolean
     */
     public boolean isRadarChart() {
        return (chartType instanceof RadarRec);
     }

    /**
     * Returns if this ChartFormatDoc instance is RadarAreaChart or not.
     * @return  boolean
     */
     public boolean isRadarAreaChart() {
        return (chartType instanceof RadarAreaRec);
     }

    /**
     * Returns if this ChartFormatDoc instance is PieGrouChart or not.
     * @return  boolean
     */
    public boolean isPieGroupChart() {
        return (chartType instanceof PieRec || chartType instanceof BopPopRec);
    }

    /**
     * Returns if this ChartFormatDoc instance is BubbleChart or not.
     * @return  boolean
     */
    public boolean isBubbleChart() {
        // A ScatterRec is a bubble chart only when its bubble-series flag is set. Otherwise it
        // stays scatter, code 5.
        return (chartType instanceof ScatterRec) ? ((ScatterRec)chartType).isBubbleSeries() : false;
    }
    
    /**
     * Returns if this ChartFormatDoc instance is BopPop Chart or not.
     * @return  boolean
     */
    public boolean isBopPopChart() {
        return (chartType instanceof BopPopRec);
    }

    /**
     * Returns if this ChartFormatDoc instance is SurfaceChart or not.
     * @return  boolean
     */
    public boolean isSurfaceChart() {
        return (chartType instanceof SurfaceRec);
    }

    public boolean isScatterChart() {
        return (chartType instanceof ScatterRec);
    }

    /**
     * Returns if this ChartFormatDoc instance is DoughnutChart or not.
     * @return  boolean
     */
    public boolean isDoughnutChart() {
        // A pie counts as doughnut only when hole size is positive. This matches checkType(),
        // which gives 8 for any non-zero hole and 4 for zero.
        return isPieChart() ? ((PieRec)chartType).getHoleSize() > 0 : false;
    }
    
    /**
     * Pie with hole size 0 counts, and a doughnut does not. Any non-pie falls through to the
     * BopPop test, so a BopPop chart also counts.
     */
    public boolean isPieGroup() {
        return isPieChart() ? ((PieRec)chartType).getHoleSize() == 0 : isBopPopChart();
    }

    /**
     * Returns if this ChartFormatDoc instance is 100% Chart or not.
     * @return  boolean
     */
    public boolean isPercentChart() {
        // Only bar, line and area records carry a 100% flag. Every other chart type reports false.
        return isBarChart() ? ((BarRec)chartType).is100Percent()
                : isLineChart() ? ((LineRec)chartType).isLine100Percent()
                : isAreaChart() ? ((AreaRec)chartType).is100Percent() : false;
    }
    
    public boolean isStackChart() {
        // Same three record types as isPercentChart(). A stacked line also changes getType() from
        // 2 to 3.
        return isBarChart() ? ((BarRec)chartType).isStacked()
                : isLineChart() ? ((LineRec)chartType).isLineStacked()
                : isAreaChart() ? ((AreaRec)chartType).isStacked() : false;
    }

    public boolean isStackedLineChart() {
        return isLineChart() ? ((LineRec)chartType).isLineStacked() : false;
    }

    public boolean hasAxisLabelExistInRadar() {
        return isRadarChart() ? ((RadarRec)chartType).isAxisLabelExist() : false;
    }

    public boolean hasAxisLabelExistInRadarArea() {
        return isRadarAreaChart() ? ((RadarAreaRec)chartType).isAxisLabelExist() : false;
    }

    public boolean isSurfaceFilled() {
        return isSurfaceChart() ? ((SurfaceRec)chartType).isSurfaceFilled() : false;
    }

    public boolean isSurfaceShaded() {
        return isSurfaceChart() ? ((SurfaceRec)chartType).isSurfaceShaded() : false;
    }
    
    /**
     * Returns byte which represents group chart type:
     * 0 bar, 1 stacked bar, 2 line, 3 stacked line, 4 pie, 5 scatter,
     * 6 area, 7 stacked area, 8 doughnut, 9 radar, 10 surface, 11 bubble,
     * 14 radar area, 15 bop pop, 18 other.
     * 
     * @param  rec ChartType Rec which stored in this ChartFormat
     * @return byte
     */
    private final byte checkType(ChartTypeRec rec) {
        // The instanceof tests run in a fixed order, and each record class maps to one code.
        // Stacking or hole size picks the variant, so a stacked BarRec gives 1, a PieRec with hole
        // size 50 gives 8, and a ScatterRec with bubble series gives 11 instead of 5.
        byte ret
            = (rec instanceof BarRec)
                ? (((BarRec)rec).isStacked()
                    ? (byte) 1
                    : (byte) 0)
                    : ((rec instanceof LineRec)
                    ? ((((LineRec)rec).isLineStacked())
                        ? (byte) 3
                        : (byte) 2)
                    : ((rec instanceof PieRec)
                    ? ((((PieRec)rec).getHoleSize() == 0)
                        ? (byte) 4
                        : (byte) 8)
                    : ((rec instanceof BopPopRec)
                    ? (byte) 15
                    : ((rec instanceof AreaRec)
                    ? ((((AreaRec)rec).isStacked())
                        ? (byte) 7
                        : (byte) 6)
                    : ((rec instanceof RadarRec)
                    ? (byte) 9
                    : ((rec instanceof RadarAreaRec)
                    ? (byte) 14
                    : ((rec instanceof SurfaceRec)
                    ? (byte) 10
                    : ((rec instanceof ScatterRec)
                    ? (((ScatterRec)rec).isBubbleSeries()
                        ? (byte) 11
                        : (byte) 5)
                    : (byte) 18))))))));

        return ret;
    }

    /**
     * Returns the group chart type of this chart format.
     * @return byte
     */
    public final byte getType() {
        return type;
    }

    /**
     * Overrides the code derived from the chart type. A later setChartTypeRec() recomputes it and
     * discards this value.
     */
    public final void setType(byte type) {
        this.type = type;
    }

    /**
     * Returns if this ChartFormatDoc instance is 3D or not.
     * @return boolean
     */
    public final boolean is3DChart() {
        return is3D;
    }

    /**
     * Sets if this ChartFormatDoc instance is 3D or not.
     * @param is3D boolean
     */
    public final void set3DChart(boolean is3D) {
        this.is3D = is3D;
    }

    /**
     * Returns a clone object
     *
     * @return Object a clone object
     */
    @Override
    public Object clone(ChartDoc chartDoc) {
        ChartFormatDoc cfd = new ChartFormatDoc(chartDoc);

        cfd.chartFormatOption = (ChartFormatRec)(chartFormatOption.clone());

        if (chartFormatOption != null) {
            cfd.chartFormatOption = (ChartFormatRec)(chartFormatOption.clone());
        }

        // Every object-valued part is deep-copied when present and left null otherwise. Doc parts
        // are rebound to the target chartDoc.
        if (chartType != null) {
            cfd.chartType = (ChartTypeRec)(chartType.clone());
        }

        if (optoinFor3D != null) {
            cfd.optoinFor3D = (_3DRec)optoinFor3D.clone();
        }

        if (legend != null) {
            cfd.legend = (LegendDoc)(legend.clone(chartDoc));
        }

        // seriesList has a setter but no getter. It is carried only so clones keep it.
        if (seriesList != null) {
            cfd.seriesList = (SeriesListRec)(seriesList.clone());
        }

        if (upBar != null) {
            cfd.upBar = (DropBarDoc)(upBar.clone(chartDoc));
        }

        if (downBar != null) {
            cfd.downBar = (DropBarDoc)(downBar.clone(chartDoc));
        }

        if (chartGroupDataFormat != null) {
            cfd.chartGroupDataFormat = (DataFormatDoc)(chartGroupDataFormat.clone(chartDoc));
        }

        if (labelDefText != null) {
            cfd.labelDefText = (DefaultTextDoc)(labelDefText.clone(chartDoc));
        }

        if (valueDefText != null) {
            cfd.valueDefText = (DefaultTextDoc)(valueDefText.clone(chartDoc));
        }

        // ChartLineDoc is a Node, not a NodeDoc, so its clone takes no ChartDoc.
        if (dropLine != null) {
            cfd.dropLine = (ChartLineDoc)(dropLine.clone());
        }

        if (hiloLine != null) {
            cfd.hiloLine = (ChartLineDoc)(hiloLine.clone());
        }

        if (seriesLine != null) {
            cfd.seriesLine = (ChartLineDoc)(seriesLine.clone());
        }
        
        if (dataLabelDoc != null) {
            cfd.dataLabelDoc = (DataLabelDoc)(dataLabelDoc.clone(chartDoc));
        }
        
        if (bopPopCustom != null) {
            cfd.bopPopCustom = (BopPopCustomRec)(bopPopCustom.clone());
        }

        // type and is3D are transient and not derived in the constructor. Without these copies the
        // clone would report type 0 (bar) and 2D.
        cfd.type = type;
        cfd.is3D = is3D;

        return cfd;
    }
}
