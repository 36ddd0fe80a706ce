package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports a DrawingML chart part and applies its elements to the chart model.
 */
public class DrawingMLChartImporter extends XMLPartImporter {
    protected CVSheet sheet;
    /**
     * Parse state shared by the tag actions. Flags set by child elements are read, and some
     * cleared, when the enclosing element ends.
     */
    protected AxisInformation axisInformation;
    protected ChartDoc chartDoc;

	private class TagErrBarsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            SeriesDoc seriesDoc = new SeriesDoc(chartDoc);
            SerToCrtRec serToCrtRec = new SerToCrtRec();
            serToCrtRec.setChartGroupIndex(axisInformation.currentChartGroupIndex);
            seriesDoc.setChartGroupIndex(serToCrtRec);
            SerAuxErrBarRec serAuxErrBarRec_cus = new SerAuxErrBarRec();
            serAuxErrBarRec_cus.setTShaped(true);
            serAuxErrBarRec_cus.setCustomNumber((short) 1);
            serAuxErrBarRec_cus.setValueNumber(1.0);
            serAuxErrBarRec_cus.setValueSource((byte) 0x3);
            seriesDoc.setErrorBarFormat(serAuxErrBarRec_cus);
            // create SerParentRec for error bar
            SerParentRec serParentRec = new SerParentRec();
            // The parent index is currentIdx plus one: a currentIdx of 0 is stored as 1.
            serParentRec.setSeriesIndex((short) (axisInformation.currentIdx + 1));
            seriesDoc.setSeriesErrBarTrendIndex(serParentRec);
            seriesDoc.getSeriesRec().setValueType((short) 0x1);
            // create DataFormatDoc
            seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
            // A point index of -1 makes this format apply to the whole series rather than one
            // point.
            seriesDoc.getSeriesFormat().getDataFormatRec().setPointIndex((short) -1);
            seriesDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
            applyDefaultStyleToOtherLines(seriesDoc.getSeriesFormat().getDataLineFormat());
            seriesDoc.getSeriesCategoryAIRec().setReferenceType((byte) 0x1);

            // The error bar is added as a data series of its own, on the current chart group.
            chartDoc.addDataSeries(seriesDoc);
            // Reset so a direction read for an earlier errBars element does not carry over.
            axisInformation.isErrBarDirectionX = false;
            axisInformation.errorbarCount++;
        }
    }

    private class TagDTableAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            DataTableDoc dataTableDoc = new DataTableDoc(chartDoc);
            chartDoc.setDataTable(dataTableDoc);
            // default dataTableDoc value.
            LegendDoc dataTableLegend = dataTableDoc.getDataTableLegend();
            applyDefaultStyleFontColorToTextDoc(dataTableLegend.getText());
            dataTableLegend.getLegendRecord().setOptionFlag((short) 0x3F);
            dataTableLegend.getLegendRecord().setLegendSpacing((byte) 0x01);
            dataTableLegend.getLegendRecord().setDockedPosition((byte) 0x07);
            dataTableLegend.getLegendRecord().setLegendVertical(true);
            dataTableLegend.getPosition().setRecordUsage((short) 3);
            dataTableDoc.getDataTableOption().setBorderOutline(false);
            dataTableDoc.getDataTableOption().setHorizontalBorder(false);
            dataTableDoc.getDataTableOption().setVerticalBorder(false);
            dataTableDoc.getDataTableOption().setShowSeriesKey(false);
            dataTableDoc.getDataTableLegend().getText().getTextOption().setOptionFlag((short) 0x0030);
            // data table frame
            dataTableLegend.setFrame(new FrameDoc(chartDoc));
            applyDefaultLineStyleToFloorNChartAreaNDataTable(dataTableLegend.getFrame().getFrameLineFormat(), true);
            dataTableLegend.getFrame().getFrameAreaFormat().setAutomaticFormat(false);
            dataTableLegend.getFrame().getFrameAreaFormat().setPattern((short) 0);
            dataTableLegend.getFrame().getFrameAreaFormat().setForeColorIndex((short) 0x39);
        }
    }

    private class TagDropLinesAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            ChartLineDoc chartLineDoc = new ChartLineDoc((short) 0);
            applyDefaultStyleToOtherLines(chartLineDoc.getLineFormat());
            // chartOrder is advanced only when the chart-type element ends, so here it still names
            // the format being read.
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setDropLine(chartLineDoc);
        }
    }

    private class TagDownBarsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            DropBarDoc downDropBarDoc = new DropBarDoc(chartDoc);
            applyDefaultStyleToUpDownBars(downDropBarDoc, false);
            downDropBarDoc.getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            // Attaches to the format added last in the current group. The group must already hold
            // at least one format.
            chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).setDownDropBar(downDropBarDoc);
        }
    }

    private class TagDoughnutChartAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // 8 matches the type set on the new format below.
            axisInformation.setChartGroupFormatIndex((byte) 8, null);
            ChartFormatDoc newChartFormatDoc = new ChartFormatDoc(chartDoc);
            // set chartFormatRec
            newChartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            // set chart type
            newChartFormatDoc.setChartTypeRec(new PieRec());
            newChartFormatDoc.setType((byte) 8); // doughnut
            // add Data Format information;
            DataFormatDoc dataFormatDoc = new DataFormatDoc(chartDoc);
            dataFormatDoc.setDataPieFormat(new PieFormatRec());
            newChartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
            newChartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(newChartFormatDoc);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame().getFrameAreaFormat().setPattern((short) 0);
        }

        @Override
        public void end(String localName) throws SAXException {
            // The next chart-type element gets the next draw order.
            axisInformation.chartOrder += 1;
            // Runs on end, after the child elements of the doughnut chart have been handled.
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }

    private class TagDLblsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            if (getParent().equals("ser")) {
                // Records the last series as having its own dLbls, so chart-level labels read
                // later leave it alone. The set is never cleared here.
                axisInformation.labelFlagSet.add(chartDoc.getDataSeriesCount() - 1);
            }
        }

        @Override
        public void end(String localName) throws SAXException {
            // Handled on end because the showLegendKey child sets this flag only after start has
            // run.
            if (axisInformation.isDLblsShowLegendKey) {
                if (getParent().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, true);
                } else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {
                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelLegendKey(chartDoc, true);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                    } else {
                        // Series listed in labelFlagSet keep their own settings. With 4 series
                        // where 0 and 2 had their own dLbls, only 1 and 3 get the legend key here.
                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, i, -1, true);
                            }
                        }
                    }
                }
                // Cleared so the flag set by a showLegendKey child does not carry over to the next
                // dLbls element.
                axisInformation.isDLblsShowLegendKey = false;
            }
        }
    }

    private class TagDLblPosAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            TextDoc dataLabelText = null;
            // Series-level label text. A link variable of -1 stands for the whole series rather
            // than one point.
            if (getParent().equals("dLbls")) { // data labels of series
                dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1);
                // An existing text is reused, so repeated position elements for the same series
                // add no second text.
                if (dataLabelText == null) {
                    dataLabelText = new TextDoc(chartDoc);
                    applyDefaultStyleFontColorToTextDoc(dataLabelText);
                    ObjectLinkRec objectLinkRec = new ObjectLinkRec();
                    dataLabelText.setAttachedInfo(objectLinkRec);
                    dataLabelText.getAttachedInfo().setLinkObject((short) 4);
                    dataLabelText.getAttachedInfo().setLinkVariable1((short) (chartDoc.getDataSeriesCount() - 1));
                    dataLabelText.getAttachedInfo().setLinkVariable2((short) -1);
                    chartDoc.addDataLabelTextDoc(dataLabelText);
                }
            } else if (getParent().equals("dLbl")) { // data labels of data points
                // Point-level label text, keyed by the last series and the current data point
                // index.
                dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                if (dataLabelText == null) {
                    dataLabelText = new TextDoc(chartDoc);
                    applyDefaultStyleFontColorToTextDoc(dataLabelText);
                    ObjectLinkRec objectLinkRec = new ObjectLinkRec();
                    dataLabelText.setAttachedInfo(objectLinkRec);
                    dataLabelText.getAttachedInfo().setLinkObject((short) 4);
                    dataLabelText.getAttachedInfo().setLinkVariable1((short) (chartDoc.getDataSeriesCount() - 1));
                    dataLabelText.getAttachedInfo().setLinkVariable2(axisInformation.currentDataIdx);
                    chartDoc.addDataLabelTextDoc(dataLabelText);
                }
            } else {
                // Under any other parent no label text is created or changed.
                return;
            }

            String labelPos = atts.getValue("val");
            // A missing or unrecognised val leaves the placement as it was. Only the frame below
            // is still reset.
            if (labelPos != null) {
                if (labelPos.equals("b")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 6);
                } else if (labelPos.equals("bestFit")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 9);
                } else if (labelPos.equals("ctr")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 3);
                } else if (labelPos.equals("inBase")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 4);
                } else if (labelPos.equals("inEnd")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 2);
                } else if (labelPos.equals("l")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 7);
                } else if (labelPos.equals("outEnd")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 1);
                } else if (labelPos.equals("r")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 8);
                } else if (labelPos.equals("t")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 5);
                }
            }
            // The frame is replaced every time, so any earlier frame styling on this label is
            // dropped.
            dataLabelText.setTextFrame(new FrameDoc(chartDoc));
            // default value
            applyDefaultStyleNoLineNoFillNoEffectToFrame(dataLabelText.getTextFrame());
        }
    }

    private class TagDLblAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException { }

        @Override
        public void end(String localName) throws SAXException {
            if (axisInformation.isDLblShowLegendKey) {
                ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc.getDataSeriesCount() - 1, axisInformation.currentIdx, true);
                // Cleared so a later dLbl without showLegendKey does not inherit the flag.
                axisInformation.isDLblShowLegendKey = false;
            }
        }
    }

    private class TagDispRSqrAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String v = atts.getValue("val");
            boolean show = convertXMLSchemaBooleanToBoolean(v);
            // Applies to the trendline added last. At least one trendline must already exist.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setRSquaredValueShow(show);
        }
    }

    private class TagDispEqAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String v = atts.getValue("val");
            boolean show = convertXMLSchemaBooleanToBoolean(v);
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setEquationShow(show);
            // The index of a trendline whose equation is shown is kept in trendlineEquation.
            if (show)
                axisInformation.trendlineEquation.add(chartDoc.getTrendLineList().size() - 1);
        }
    }

    private class TagDispBlanksAsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String dispBlanksAs = atts.getValue("val");
            // "gap" gives 0 and "span" gives 2. Any other value, including a missing attribute,
            // gives 1.
            if (dispBlanksAs != null && dispBlanksAs.equals("gap")) {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 0);
            } else if (dispBlanksAs != null && dispBlanksAs.equals("span")) {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 2);
            } else {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 1);
            }
        }
    }

    private class TagDepthPercentAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            try {
            	// A missing, non-numeric or out-of-range value throws NumberFormatException. In
            	// that case the depth falls back to 100 and isDepthPercent is left as it was.
            	axisInformation.depthPercent = Short.parseShort(atts.getValue("val"));
            	axisInformation.isDepthPercent = true;
            } catch (NumberFormatException ne) {
            	axisInformation.depthPercent = 100;
            }
        }
    }

    private class TagDeleteAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
        	// Delete elements are ignored entirely for pivot charts.
        	if (axisInformation.isPivot)
        		return;

            String val = atts.getValue("val");
            boolean isDelete = convertXMLSchemaBooleanToBoolean(val);

            if (isDelete) {
                ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
                if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                    boolean isRadar = false;
                    // If any format in the group is a radar type, the category axis is not hidden.
                    // Its labels are switched off on the radar formats instead.
                    for (int i = 0; i < chartGroupDoc.getChartFormatList().size(); i++) {
                        if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec || chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
                            isRadar = true;
                        }
                    }
                    if (isRadar) {
                        for (int i = 0; i < chartGroupDoc.getChartFormatList().size(); i++) {
                            if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec) {
                                ((RadarRec) chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
                            } else if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
                                ((RadarAreaRec) chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
                            }
                        }
                    } else {
                        // Hides the axis line and its format and removes both tick marks. The axis
                        // itself stays in the model.
                        AxisDoc categoryAxisDoc = chartGroupDoc.getCategoryAxis();
                        categoryAxisDoc.getAxisLine().setVisible(false);
                        categoryAxisDoc.getAxisLine().getLineFormat().setVisible(false);
                        categoryAxisDoc.getTickOption().setMajorTickType((byte) 0);
                        categoryAxisDoc.getTickOption().setMinorTickType((byte) 0);
                    }
                } else if (getParent().equals("valAx")) {
                    AxisDoc valueAxisDoc = chartGroupDoc.getValueAxis();
                    valueAxisDoc.getAxisLine().setVisible(false);
                    valueAxisDoc.getAxisLine().getLineFormat().setVisible(false);
                    valueAxisDoc.getTickOption().setMajorTickType((byte) 0);
                    valueAxisDoc.getTickOption().setMinorTickType((byte) 0);
                } else if (getParent().equals("legendEntry")) {
                    // A negative index means no legendEntry index has been read, so nothing is
                    // marked deleted.
                    if (axisInformation.currentIdx >= 0) {
                        SeriesDoc tempSeries = null;
                        if (axisInformation.currentIdx < chartDoc.getDataSeriesCount()) {
                            tempSeries = chartDoc.getDataSeriesAt(axisInformation.currentIdx);
                        } else if (chartDoc.getTrendLineList().size() != 0) {
                            // The legend entry index runs over the data series first and then on
                            // into the trendlines. With 3 data series, an index of 4 picks
                            // trendline 1.
                            tempSeries = (SeriesDoc) chartDoc.getTrendLineList().get(axisInformation.currentIdx - chartDoc.getDataSeriesCount());
                        }
                        if (tempSeries != null) {
                            LegendExceptionDoc newLegendExceptionDoc = ChartModelUtils.createLegendException(chartDoc, -1);
                            newLegendExceptionDoc.getLegendXnRecord().setLegendEntryDeleted(true);
                            tempSeries.addLegendException(newLegendExceptionDoc);
                        }
                    }
                }
            }
        }
    }

    private class TagDate1904Action extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String val = atts.getValue("val");
            boolean is1904Date = convertXMLSchemaBooleanToBoolean(val);
            // Writes to the options of the whole book the sheet belongs to, not only to this
            // chart.
            sheet.getBook().getOptions().set1904Date(is1904Date);
        }
    }

}
