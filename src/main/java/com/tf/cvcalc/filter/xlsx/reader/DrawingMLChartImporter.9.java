package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Fills chartDoc from a DrawingML chart part. axisInformation carries the current group, chart
 * order and point index that element handlers use to find their target.
 */
public class DrawingMLChartImporter extends XMLPartImporter {

    protected boolean hasLineFormatInformation;
    protected ChartDoc chartDoc;
    protected AxisInformation axisInformation;

    /**
     * Tag action that applies line settings to whichever chart element encloses it.
     */
    private class TagSpPrAction extends TagAction {

        /**
         * Finds the LineFormatRec that the current spPr describes, using the parent element name
         * (and the ancestor for titles and gridlines). Missing format containers are created along
         * the way so the values have somewhere to land. An unrecognised parent or ancestor clears
         * hasLineFormatInformation and returns without applying anything.
         */
        private void processLineFormatInformation() {

            LineFormatRec lineFormatRec = null;

            // The series that owns this spPr must already have been appended, because the last
            // series in chartDoc is taken to be the current one.
            if (getParent().equals("ser")) {
                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc
                        .getDataSeriesCount() - 1);
                if (seriesDoc.getSeriesFormat() == null) {
                    seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }
                if (seriesDoc.getSeriesFormat().getDataLineFormat() == null) {
                    seriesDoc.getSeriesFormat()
                            .setDataLineFormat(new LineFormatRec());
                }
                lineFormatRec = seriesDoc.getSeriesFormat().getDataLineFormat();
            } else if (getParent().equals("trendline")) {
                // As with series, the trend line being read is assumed to be the last one in the
                // trend line list.
                SeriesDoc trendLine = chartDoc.getTrendLineDoc(chartDoc
                        .getTrendLineList().size() - 1);

                if (trendLine.getSeriesFormat() == null) {
                    trendLine.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (trendLine.getSeriesFormat().getDataLineFormat() == null) {
                    trendLine.getSeriesFormat().setDataLineFormat(
                            new LineFormatRec());
                }

                lineFormatRec = trendLine.getSeriesFormat().getDataLineFormat();
            } else if (getParent().equals("errBars")) {
                // The current error bar is the last one in the error bar list.
                SeriesDoc errorBar = chartDoc.getErrorBarDoc(chartDoc
                        .getErrorBarList().size() - 1);
                if (errorBar.getSeriesFormat() == null) {
                    errorBar.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (errorBar.getSeriesFormat().getDataLineFormat() == null) {
                    errorBar.getSeriesFormat().setDataLineFormat(
                            new LineFormatRec());
                }

                lineFormatRec = errorBar.getSeriesFormat().getDataLineFormat();

                // the previous error bar of the same series gets the same line format
                if (chartDoc.getErrorBarList().size() > 1) {
                    // The error bar read just before this one sits at size() - 2. With three error
                    // bars, index 2 is the current one and index 1 is checked. When both carry the
                    // same series number, the earlier bar gets a second setupLineFormatValue call,
                    // so both share the same line settings.
                    SeriesDoc masterSeries = chartDoc.getErrorBarDoc(chartDoc
                            .getErrorBarList().size() - 2);

                    // A different series number leaves the earlier bar's format untouched, so only
                    // neighbours from one series are linked.
                    if (masterSeries.getSeriesNumber() == errorBar
                            .getSeriesNumber()) {
                        if (masterSeries.getSeriesFormat() == null) {
                            masterSeries.setSeriesFormat(new DataFormatDoc(
                                    chartDoc));
                        }
                        if (masterSeries.getSeriesFormat().getDataLineFormat() == null) {
                            masterSeries.getSeriesFormat().setDataLineFormat(
                                    new LineFormatRec());
                        }
                        LineFormatRec masterLineFormatRec = masterSeries
                                .getSeriesFormat().getDataLineFormat();
                        setupLineFormatValue(masterLineFormatRec);
                    }
                }

            } else if (getParent().equals("dPt") || getParent().equals("bandFmt")) {
                // bandFmt always formats series 0, while dPt formats the last series read. Both
                // pick the point with axisInformation.currentDataIdx, so that index must already
                // be set for the element being read.
                int idx;
                if (getParent().equals("bandFmt")) {
                    idx = 0;
                } else {
                    idx = chartDoc.getDataSeriesCount() - 1;
                }

                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(idx);
                DataFormatDoc dataPointFormatDoc = seriesDoc
                        .getElementFormatItemAt(axisInformation.currentDataIdx);
                // A point with no format of its own gets one from makeDataPointFormat before its
                // line record is filled.
                if (dataPointFormatDoc == null) {
                    dataPointFormatDoc = makeDataPointFormat(seriesDoc);
                }

                if (dataPointFormatDoc.getDataLineFormat() == null) {
                    dataPointFormatDoc.setDataLineFormat(new LineFormatRec());
                }

                lineFormatRec = dataPointFormatDoc.getDataLineFormat();
            } else if (getParent().equals("chartSpace")) {
                // The chartSpace element styles the outer chart frame, not the plot area.
                lineFormatRec = chartDoc.getChartPreface().getChartFrame()
                        .getFrameLineFormat();

                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartPreface().getChartFrame()
                            .setFrameLineFormat(lineFormatRec);
                }

            } else if (getParent().equals("plotArea")) {
                // The plot area frame is always taken from chart group 0, whatever the current
                // group index is.
                lineFormatRec = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameLineFormat(); 
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("legend")) {
                LegendDoc legendDoc = chartDoc.getLegendDoc();
                FrameDoc frameDoc = legendDoc.getFrame();
                if (frameDoc.getFrameLineFormat() == null) {
                    frameDoc.setFrameLineFormat(new LineFormatRec());
                }
                lineFormatRec = frameDoc.getFrameLineFormat();
            } else if (getParent().equals("floor")) {
                // Floor lines are kept in the value axis's 3D line, and walls in the category
                // axis's 3D line, always on chart group 0. backWall and sideWall resolve to the
                // same record, so both write into one line format.
                if (chartDoc.getChartGroupAt(0).getValueAxis().get3DLine() == null) {
                    AxisLineDoc doc = new AxisLineDoc((short) 3);
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DLine(doc);
                }
                lineFormatRec = chartDoc.getChartGroupAt(0).getValueAxis()
                        .get3DLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getValueAxis().get3DLine()
                            .setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("backWall") || getParent().equals("sideWall")) {
                if (chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine() == null) {
                    AxisLineDoc fake3DBaseLine = new AxisLineDoc((short) 3);
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DLine(fake3DBaseLine);
                }
                lineFormatRec = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine().setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("title")) {
                // Titles are told apart by their ancestor. The chart title's frame is used as it
                // stands, while axis titles and their frames are created on demand with the
                // default font colour. dateAx titles are stored as category axis titles.
                if (getAncestor().equals("chart")) {
                    lineFormatRec = chartDoc.getChartTitle().getTextFrame().getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        chartDoc.getChartTitle().getTextFrame().setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
                    // Axis titles belong to the chart group given by currentChartGroupIndex, so
                    // that index must point at the group being parsed.
                    TextDoc catAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                    if (catAxisTitle == null) {
                        catAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(catAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(catAxisTitle);
                    }
                    if (catAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        catAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc catTitleFrameDoc = catAxisTitle.getTextFrame();
                    lineFormatRec = catTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        catTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("valAx")) {
                    TextDoc valAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                    if (valAxisTitle == null) {
                        valAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(valAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(valAxisTitle);
                    }
                    if (valAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        valAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc valTitleFrameDoc = valAxisTitle.getTextFrame();
                    lineFormatRec = valTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        valTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("serAx")) {
                    TextDoc seriesAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                    if (seriesAxisTitle == null) {
                        seriesAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(seriesAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(seriesAxisTitle);
                    }
                    if (seriesAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        seriesAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc valTitleFrameDoc = seriesAxisTitle.getTextFrame();
                    lineFormatRec = valTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        valTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else {
                    hasLineFormatInformation = false;
                    return;
                }
            } else if (getParent().equals("catAx") || getParent().equals("valAx") || getParent().equals("serAx") || getParent().equals("dateAx")) {
                AxisDoc axisDoc = null;
                // dateAx shares the category axis slot of the current chart group.
                if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getParent().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getParent().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                // The short passed to AxisLineDoc depends on the line's use: 0 for the axis line,
                // 1 for major and 2 for minor gridlines, 3 for floor and wall lines.
                if (axisDoc.getAxisLine() == null) {
                    axisDoc.setAxisLine(new AxisLineDoc((short) 0));
                }
                if (axisDoc.getAxisLine().getLineFormat() == null) {
                    axisDoc.getAxisLine().setLineFormat(new LineFormatRec());
                }
                lineFormatRec = axisDoc.getAxisLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    axisDoc.getAxisLine().setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("majorGridlines")) {
                AxisDoc axisDoc = null;
                if (getAncestor().equals("catAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getAncestor().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getAncestor().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                if (axisDoc.getMajorLine() == null) {
                    axisDoc.setMajorLine(new AxisLineDoc((short) 1));
                }
                if (axisDoc.getMajorLine().getLineFormat() == null) {
                    lineFormatRec = new LineFormatRec();
                } else {
                    lineFormatRec = axisDoc.getMajorLine().getLineFormat();
                }
            } else if (getParent().equals("minorGridlines")) {
                AxisDoc axisDoc = null;
                if (getAncestor().equals("catAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getAncestor().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getAncestor().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                if (axisDoc.getMinorLine() == null) {
                    axisDoc.setMinorLine(new AxisLineDoc((short) 2));
                }
                if (axisDoc.getMinorLine().getLineFormat() == null) {
                    lineFormatRec = new LineFormatRec();
                } else {
                    lineFormatRec = axisDoc.getMinorLine().getLineFormat();
                }
            } else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
                // dLbls uses -1 to address the label for the whole series, and dLbl uses the
                // current point index. Either way the label belongs to the last series added, and
                // a missing label text is created before its frame is read.
                short dataLabelIndex = 0;
                if (getParent().equals("dLbls")) {
                    dataLabelIndex = -1;
                } else {
                    dataLabelIndex = axisInformation.currentDataIdx;
                }
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, dataLabelIndex);
                if (textDoc == null) {
                    textDoc = makeDataLabelTextDoc((short) 4, (short) (chartDoc.getDataSeriesCount() - 1), dataLabelIndex);
                }
                lineFormatRec = textDoc.getTextFrame().getFrameLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    textDoc.getTextFrame().setFrameLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("hiLowLines")) {
                // High-low, series and drop lines, as well as up and down bars, are looked up by
                // axisInformation.chartOrder rather than by currentChartGroupIndex.
                ChartLineDoc hiLowLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getHighLowLine();
                lineFormatRec = hiLowLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    hiLowLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("serLines")) {
                ChartLineDoc serLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getSeriesLine();
                lineFormatRec = serLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    serLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("dropLines")) {
                ChartLineDoc dropLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDropLine();
                lineFormatRec = dropLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    dropLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("upBars") || getParent().equals("downBars")) {
                DropBarDoc dropBarDoc = null;

                // Up bars and down bars each keep their own DropBarDoc and line format.
                if (getParent().equals("upBars")) {
                    dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
                } else {
                    dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();
                }

                lineFormatRec = dropBarDoc.getDropBarLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    dropBarDoc.setDropBarLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("dTable")) {
                // The data table border uses the frame of the data table legend, and no record is
                // created here.
                lineFormatRec = chartDoc.getDataTable().getDataTableLegend().getFrame().getFrameLineFormat();
            } else {
                hasLineFormatInformation = false;
                return;
            }

            // This point is reached only when a branch matched, and it applies the parsed line
            // values to the chosen record.
            setupLineFormatValue(lineFormatRec);
        }
    }
}
