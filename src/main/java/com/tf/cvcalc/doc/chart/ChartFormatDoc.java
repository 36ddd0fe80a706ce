package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvcalc.doc.chart.rec.SeriesListRec;
import com.tf.cvcalc.doc.chart.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvcalc.doc.chart.rec.charttype.BarRec;
import com.tf.cvcalc.doc.chart.rec.charttype.BopPopRec;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvcalc.doc.chart.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvcalc.doc.chart.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

/**
 * The aggregation node of some chart format records.
 */
public class ChartFormatDoc extends NodeDoc {
    private BopPopCustomRec bopPopCustom;
    private DataFormatDoc chartGroupDataFormat;
    private ChartFormatRec chartFormatOption;
    private ChartTypeRec chartType;
    private DataLabelDoc dataLabelDoc;
    private DropBarDoc downBar;
    private ChartLineDoc dropLine;
    private ChartLineDoc hiloLine;
    private DefaultTextDoc labelDefText;
    private LegendDoc legend;

    private _3DRec optoinFor3D;

    private ChartLineDoc seriesLine;
    private SeriesListRec seriesList;

    private DropBarDoc upBar;
    private DefaultTextDoc valueDefText;

    /**
     * Both flags are transient, so Java serialization does not write them. A restored node reads
     * false and 0 until set3DChart, setType or setChartTypeRec runs. is3D changes only through
     * set3DChart and is independent of whether a 3D option record is set.
     */
    private transient boolean is3D = false;
    /**
     * Group code taken from chartType by checkType, or forced by setType. The has... checks below
     * read this code rather than chartType, so a code set through setType overrides what the
     * record says.
     */
    private transient byte type;




    /**
     * Constructor.
     */
    public ChartFormatDoc(ChartDoc doc) {
        // Starts with a fresh ChartFormatRec so getChartFormatOption and isSameGroup have a record
        // to read.
        this(doc, new ChartFormatRec());
    }




    /**
     * Constructor.
     */
    public ChartFormatDoc(ChartDoc doc, ChartFormatRec inChartFormatRec) {
        super(doc);

        // Stored as given. isSameGroup dereferences it, so callers must pass a non-null record.
        this.chartFormatOption = inChartFormatRec;
        // 0 is also the code checkType gives an unstacked BarRec, so until setChartTypeRec runs
        // the node reports itself as that group.
        this.type             = 0;
    }




    /**
     * Check the chart type.
     * Maps the chart type record to its group code (18 when unknown).
     */
    private final byte checkType(ChartTypeRec inChartRec) {
        // Each record class maps to one code. A null record fails every instanceof and yields 18,
        // as does any class not listed. Where a class has two codes, the flag chooses between
        // them: a stacked LineRec gives 3 and an unstacked one gives 2.
        byte returnType;

        if (inChartRec instanceof BarRec) {
            if (((BarRec) inChartRec).isStacked() == true) {
                returnType = 1;
            } else {
                returnType = 0;
            }
        } else if (inChartRec instanceof LineRec) {
            if (((LineRec) inChartRec).isLineStacked() == true) {
                returnType = 3;
            } else {
                returnType = 2;
            }
        } else if (inChartRec instanceof PieRec) {
            // Any non-zero hole size, negative included, gives 8, while isDoughnutChart requires a
            // size above 0.
            if (((PieRec) inChartRec).getHoleSize() == 0) {
                returnType = 4;
            } else {
                returnType = 8;
            }
        } else if (inChartRec instanceof BopPopRec) {
            returnType = 15;
        } else if (inChartRec instanceof AreaRec) {
            if (((AreaRec) inChartRec).isStacked() == true) {
                returnType = 7;
            } else {
                returnType = 6;
            }
        } else if (inChartRec instanceof RadarRec) {
            returnType = 9;
        } else if (inChartRec instanceof RadarAreaRec) {
            returnType = 14;
        } else if (inChartRec instanceof SurfaceRec) {
            returnType = 10;
        } else if (inChartRec instanceof ScatterRec) {
            // Bubble and plain scatter share ScatterRec and differ only by this flag, giving 11 or
            // 5.
            if (((ScatterRec) inChartRec).isBubbleSeries() == true) {
                returnType = 11;
            } else {
                returnType = 5;
            }
        } else {
            returnType = 18;
        }

        return returnType;
    }




    /**
     * Check if the 3D chart with the 3dRec.
     */
    private boolean is3DChartHas3DRec() {
        // Both conditions are required. A 3D option record with is3D false, or is3D true without a
        // record, makes the 3D option queries report false.
        return this.is3D == true && this.optoinFor3D != null;
    }




    /**
     * Clone this node into the given chart document.
     */
    @Override
    public Object clone(ChartDoc doc) {
        // The default ChartFormatRec made by this constructor is replaced below. Child docs that
        // take doc are cloned into the target document, and plain records are cloned on their own.
        ChartFormatDoc o = new ChartFormatDoc(doc);

        o.chartFormatOption = (ChartFormatRec) this.chartFormatOption.clone();

        if (this.chartFormatOption != null) {
            o.chartFormatOption = (ChartFormatRec) this.chartFormatOption.clone();
        }

        if (this.chartType != null) {
            o.chartType = (ChartTypeRec)this.chartType.clone();
        }

        if (this.optoinFor3D != null) {
            o.optoinFor3D = (_3DRec)this.optoinFor3D.clone();
        }

        if (this.legend != null) {
            o.legend = (LegendDoc)this.legend.clone(doc);
        }

        if (this.seriesList != null) {
            o.seriesList = (SeriesListRec)this.seriesList.clone();
        }

        if (this.upBar != null) {
            o.upBar = (DropBarDoc)this.upBar.clone(doc);
        }

        if (this.downBar != null) {
            o.downBar = (DropBarDoc)this.downBar.clone(doc);
        }

        if (this.chartGroupDataFormat != null) {
            o.chartGroupDataFormat = (DataFormatDoc) this.chartGroupDataFormat.clone(doc);
        }

        if (this.labelDefText != null) {
            o.labelDefText = (DefaultTextDoc)this.labelDefText.clone(doc);
        }

        if (this.valueDefText != null) {
            o.valueDefText = (DefaultTextDoc)this.valueDefText.clone(doc);
        }

        if (this.dropLine != null) {
            o.dropLine = (ChartLineDoc)this.dropLine.clone();
        }

        if (this.hiloLine != null) {
            o.hiloLine = (ChartLineDoc)this.hiloLine.clone();
        }

        if (this.seriesLine != null) {
            o.seriesLine = (ChartLineDoc)this.seriesLine.clone();
        }

        if (this.dataLabelDoc != null) {
            o.dataLabelDoc = (DataLabelDoc)this.dataLabelDoc.clone(doc);
        }

        if (this.bopPopCustom != null) {
            o.bopPopCustom = (BopPopCustomRec)this.bopPopCustom.clone();
        }

        // Copied rather than recomputed from the cloned chartType, so a code forced through
        // setType is kept.
        o.type = type;
        o.is3D = is3D;

        return o;
    }




    /**
     * Get the 3D option.
     */
    public final _3DRec get3DOption() {
        return this.optoinFor3D;
    }




    /**
     * get the pie custom data.
     */
    public final BopPopCustomRec getBopPopCustom() {
        return this.bopPopCustom;
    }




    /**
     * Get the chart format option.
     */
    public final ChartFormatRec getChartFormatOption() {
        return this.chartFormatOption;
    }




    /**
     * Get the default series data format.
     */
    public final DataFormatDoc getChartGroupDataFormat() {
        return this.chartGroupDataFormat;
    }




    /**
     * Get the chart type record.
     */
    public final ChartTypeRec getChartTypeRec() {
        return this.chartType;
    }

    public DataLabelDoc getDataLabelDoc() {
        return this.dataLabelDoc;
    }




    /**
     * Get the down drop bar only use to a flag.
     */
    public final DropBarDoc getDownDropBar() {
        return this.downBar;
    }




    /**
     * Get the chart line drop line.
     */
    public final ChartLineDoc getDropLine() {
        return this.dropLine;
    }




    /**
     * Get the high-low line's format doc.
     */
    public final ChartLineDoc getHighLowLine() {
        return this.hiloLine;
    }




    /**
     * Get the default text doc used to set up default format for each kind of label.
     */
    public final DefaultTextDoc getLabelDefaultText() {
        return this.labelDefText;
    }




    /**
     * Get the chart legend record.
     */
    public final LegendDoc getLegend() {
        return this.legend;
    }




    /**
     * Get the series line.
     */
    public final ChartLineDoc getSeriesLine() {
        return this.seriesLine;
    }




    /**
     * Get the chart type.
     */
    public final byte getType() {
        return this.type;
    }




    /**
     * Get the up drop bar only use to a flag.
     */
    public final DropBarDoc getUpDropBar() {
        return this.upBar;
    }




    /**
     * Get the default text doc used to set up default format for each kind of value.
     */
    public final DefaultTextDoc getValueDefaultText() {
        return this.valueDefText;
    }




    /**
     * Check if there are 2D walls in 3D charts.
     */
    public boolean has2DWallsIn3DChart() {
        return is3DChartHas3DRec() ? this.optoinFor3D.is2DWalls() : false;
    }




    /**
     * Check is the axis label exists in the radar.
     */
    public boolean hasAxisLabelExistInRadar() {
        // The cast runs only after the type check, so a chart that is not a radar returns false
        // instead of throwing.
        return (isRadarChart() == true) ?
                ((RadarRec) chartType).isAxisLabelExist() : false;
    }




    /**
     * Check is the axis label exists in the radar area.
     */
    public boolean hasAxisLabelExistInRadarArea() {
        return (isRadarAreaChart() == true) ?
                ((RadarAreaRec) chartType).isAxisLabelExist() : false;
    }




    /**
     * Check if the chart has the drop bars.
     */
    public boolean hasDropBars() {
        boolean returnBoolean = false;

        // Both bars must be present; one alone never counts.
        if (getUpDropBar() != null && getDownDropBar() != null) {
            // Only codes 2 and 3, the unstacked and stacked LineRec groups from checkType, report
            // drop bars.
            switch (getType()) {
                case 2:
                case 3:
                    returnBoolean = true;
                    break;

                default:
                    break;
            }
        }

        return returnBoolean;
    }




    /**
     * Check if the chart has the drop lines.
     */
    public boolean hasDropLine() {
        boolean returnBoolean = false;

        if (this.dropLine != null) {
            // Codes 2, 3, 6 and 7 are the LineRec and AreaRec groups from checkType.
            switch (getType()) {
                case 2:
                case 3:
                case 6:
                case 7:
                    returnBoolean = true;
                    break;

                default:
                    break;
            }
        }

        return returnBoolean;
    }




    /**
     * Check if the chart has the high-low lines.
     */
    public boolean hasHighLowLine() {
        boolean returnBoolean = false;

        if (this.hiloLine != null) {
            // High-low lines count only for the two LineRec groups.
            switch (getType()) {
                case 2:
                case 3:
                    returnBoolean = true;
                    break;

                default:
                    break;
            }
        }

        return returnBoolean;
    }




    /**
     * Check if the chart series data has the markers.
     */
    public boolean hasMarkerStyle() {
        boolean result = false;

        // A 3D chart never reports markers, whatever its group, and no marker record is needed.
        if (this.is3D == false) {
            // Codes 2, 3, 5 and 9 are the LineRec groups, a non-bubble ScatterRec and RadarRec. A
            // bubble ScatterRec (11) and RadarAreaRec (14) are left out.
            switch (getType()) {
                case 2:
                case 3:
                case 5:
                case 9:
                    result = true;
                    break;

                default:
                    break;
            }
        }

        return result;
    }




    /**
     * Check if the chart has the series lines.
     */
    public boolean hasSeriesLines() {
        boolean result = false;

        if (this.seriesLine != null) {
            // Code 1 is the stacked BarRec group and 15 the BopPopRec group. Unstacked bars never
            // report series lines.
            switch (getType()) {
                case 1:
                case 15:
                    result = true;
                    break;

                default:
                    break;
            }
        }

        return result;
    }




    /**
     * Check if the chart group data format has shadow.
     */
    public boolean hasShadow() {
        return (this.chartGroupDataFormat != null) ? chartGroupDataFormat.hasShadow() : false;
    }




    /**
     * Check if the chart is the 3D chart.
     */
    public final boolean is3DChart() {
        return this.is3D;
    }




    /**
     * Check if the 3D chart perspective is true.
     */
    public boolean is3DChartPerspective() {
        return is3DChartHas3DRec() ? this.optoinFor3D.isPerspective() : false;
    }




    /**
     * Check if the chart is the area chart.
     */
    public boolean isAreaChart() {
        return (this.chartType instanceof AreaRec);
    }




    /**
     * Check if the chart is the bar chart.
     */
    public boolean isBarChart() {
        return (this.chartType instanceof BarRec);
    }




    /**
     * Check if the chart is the bopPop chart.
     */
    public boolean isBopPopChart() {
        return (this.chartType instanceof BopPopRec);
    }




    /**
     * Check if the chart is the bubble chart.
     */
    public boolean isBubbleChart() {
        return (chartType instanceof ScatterRec) ?
            ((ScatterRec) chartType).isBubbleSeries() : false;
    }




    /**
     * Check if the chart is the doughnut chart.
     */
    public boolean isDoughnutChart() {
        // A hole size of 0 or below counts as a plain pie.
        return isPieChart() == true && ((PieRec) chartType).getHoleSize() > 0;
    }




    /**
     * Check if the chart is shaped like the horizontal bar chart.
     */
    public boolean isHorizontalBarChart() {
        return (isBarChart()) ? ((BarRec) chartType).isHorizontalBar() : false;
    }




    /**
     * Check if the chart is the line chart.
     */
    public boolean isLineChart() {
        return (this.chartType instanceof LineRec);
    }




    /**
     * Check if the percent of the chart groups correspond to 100% line.
     */
    public boolean isPercentChart() {
        // Unlike the has... checks, this reads chartType directly. Any other record type, or none,
        // gives false.
        boolean result = false;

        if (isBarChart()) {
            result = ((BarRec) chartType).is100Percent();
        } else if (isLineChart()) {
            result = ((LineRec) chartType).isLine100Percent();
        } else if (isAreaChart()) {
            result = ((AreaRec) chartType).is100Percent();
        }

        return result;
    }




    /**
     * Check if the chart is the pie chart.
     */
    public boolean isPieChart() {
        return chartType instanceof PieRec;
    }




    /**
     * Check if the group is pie or bopPop.
     */
    public boolean isPieGroup() {
        boolean result = false;

        // Leaves out doughnuts (non-zero hole size), unlike isPieGroupChart, which accepts every
        // PieRec.
        if (isPieChart()) {
            result = (((PieRec) chartType).getHoleSize() == 0);
        } else if (isBopPopChart()) {
            result = true;
        }

        return result;
    }




    /**
     * Check if the chart is the pie chart group.
     */
    public boolean isPieGroupChart() {
        return (chartType instanceof PieRec) || (chartType instanceof BopPopRec);
    }




    /**
     * Check if the chart is the radar area chart.
     */
    public boolean isRadarAreaChart() {
        return (this.chartType instanceof RadarAreaRec);
    }




    /**
     * Check if the chart is the radar chart.
     */
    public boolean isRadarChart() {
        return (this.chartType instanceof RadarRec);
    }




    /**
     * Check if the chart is the radar chart group.
     */
    public boolean isRadarGroupChart() {
        return (this.chartType instanceof RadarRec) || (this.chartType instanceof RadarAreaRec);
    }




    /**
     * Check if beong to the same group.
     */
    public boolean isSameGroup(short inDrawOrder) {
        // Groups are matched by draw order alone. This needs a non-null chart format record.
        return getChartFormatOption().getDrawOrder() == inDrawOrder;
    }




    /**
     * Check if the chart is the scatter chart.
     */
    public boolean isScatterChart() {
        return (this.chartType instanceof ScatterRec);
    }




    /**
     * Check is the stacked chart.
     */
    public boolean isStackChart() {
        boolean result = false;

        if (isBarChart()) {
            result = ((BarRec) chartType).isStacked();
        } else if (isLineChart()) {
            result = ((LineRec) chartType).isLineStacked();
        } else if (isAreaChart()) {
            result = ((AreaRec) chartType).isStacked();
        }

        return result;
    }




    /**
     * Check if the chart is the stacked line chart.
     */
    public boolean isStackedLineChart() {
        return (isLineChart()) ? ((LineRec) chartType).isLineStacked() : false;
    }




    /**
     * Check if the chart is the surface chart.
     */
    public boolean isSurfaceChart() {
        return (chartType instanceof SurfaceRec);
    }




    /**
     * Check if the surface chart is filled.
     */
    public boolean isSurfaceFilled() {
        return (isSurfaceChart()) ? ((SurfaceRec) chartType).isSurfaceFilled() : false;
    }




    /**
     * Check if the surface chart is shaded.
     */
    public boolean isSurfaceShaded() {
        return (isSurfaceChart()) ? ((SurfaceRec) chartType).isSurfaceShaded() : false;
    }




    /**
     * Set whether the chart is the 3D chart.
     */
    public final void set3DChart(boolean is3D) {
        this.is3D = is3D;
    }




    /**
     * Set the 3D option.
     */
    public final void set3DOption(_3DRec inRecord) {
        this.optoinFor3D = inRecord;
    }




    /**
     * Set the pie custom data.
     */
    public final void setBopPopCustom(BopPopCustomRec inBopPopCustom) {
        this.bopPopCustom = inBopPopCustom;
    }




    /**
     * Set the default series data format.
     */
    public final void setChartGroupDataFormat(DataFormatDoc inChartGroupDataFormat) {
        this.chartGroupDataFormat = inChartGroupDataFormat;
    }




    /**
     * Set the chart type record and make the type member with char type.
     */
    public final void setChartTypeRec(ChartTypeRec inChartTypeRec) {
        this.chartType = inChartTypeRec;
        // Recomputes the code every time the record changes. Passing null stores null and sets
        // code 18.
        this.type      = checkType(this.chartType);
    }




    public void setDataLabelDoc(DataLabelDoc dataLabelDoc) {
        this.dataLabelDoc = dataLabelDoc;
    }




    /**
     * Set the down drop bar only use to a flag.
     */
    public final void setDownDropBar(DropBarDoc inRecord) {
        this.downBar = inRecord;
    }




    /**
     * Set the drop line record.
     */
    public final void setDropLine(ChartLineDoc inDropLine) {
        this.dropLine = inDropLine;
    }




    /**
     * Set the high-low line's format doc.
     */
    public final void setHighLowLine(ChartLineDoc inHighLowLine) {
        this.hiloLine = inHighLowLine;
    }




    /**
     * Set the default text document used to set the default format for each label.
     */
    public final void setLabelDefaultText(DefaultTextDoc inLabelDefaultText) {
        this.labelDefText = inLabelDefaultText;
    }




    /**
     * Set the chart legend record.
     */
    public final void setLegend(LegendDoc inLegend) {
        this.legend = inLegend;
    }

    /**
     * Set the series line.
     */
    public final void setSeriesLine(ChartLineDoc inRecord) {
        this.seriesLine = inRecord;
    }




    /**
     * Set the series list record.
     */
    public final void setSeriesList(SeriesListRec inSeriesList) {
        this.seriesList = inSeriesList;
    }




    /**
     * Set the chart type.
     */
    public final void setType(byte inType) {
        // Changes the code without touching chartType, so the two can disagree until
        // setChartTypeRec runs again.
        this.type = inType;
    }




    /**
     * Set the up drop bar only use to a flag.
     */
    public final void setUpDropBar(DropBarDoc inRecord) {
        this.upBar = inRecord;
    }




    /**
     * Set the default text document used to set the default format for the each value.
     */
    public final void setValueDefaultText(DefaultTextDoc inLabelDefaultText) {
        this.valueDefText = inLabelDefaultText;
    }
} // ChartFormatDoc
