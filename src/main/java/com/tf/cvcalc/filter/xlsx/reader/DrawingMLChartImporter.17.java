package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports chart XML by SAX. Each nested action writes into chartDoc, using the shared cursor in
 * axisInformation (current chart group, draw order, indexes). Every action that looks up
 * currentChartGroupIndex needs that group to exist already.
 */
public class DrawingMLChartImporter extends XMLPartImporter {
    protected ChartDoc chartDoc;
    protected AxisInformation axisInformation;
    /**
     * Raised by every parsed idx under any parent, not only series, and never lowered. It starts
     * at 0, so negative idx values never change it.
     */
    private int highestIdxOfAllSeriesOnAllGraphs;
    
    private class TagMajorTickMarkAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            if (val == null || (val.length() == 0))
                return;
            AxisDoc axis = null;
            // A date axis is stored as the category axis of the group. Any other parent is
            // ignored.
            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if (getParent().equals("serAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else if (getParent().equals("valAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();

            } else
                return;
            // Maps none=0, in=1, out=2, cross=3. Any other value leaves the tick type unchanged.
            if (val.equals("cross")) {
                axis.getTickOption().setMajorTickType((byte) 3);
            } else if (val.equals("in")) {
                axis.getTickOption().setMajorTickType((byte) 1);
            } else if (val.equals("none")) {
                axis.getTickOption().setMajorTickType((byte) 0);
            } else if (val.equals("out")) {
                axis.getTickOption().setMajorTickType((byte) 2);
            }
        }

    }

    private class TagMajorGridlinesAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            AxisDoc axis = null;
            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if (getParent().equals("serAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else if (getParent().equals("valAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
            } else {
                return;
            }
            
            // An existing major line is reused, so repeated gridline elements don't replace its
            // settings. Visibility is forced on either way.
            if (axis.getMajorLine() == null)
                axis.setMajorLine(new AxisLineDoc((short) 1));
            axis.getMajorLine().setVisible(true);
        }
    }

    private class TagLogBaseAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            double log = 10d;
            try {
                log = Double.parseDouble(val);
                // Bases below 2 leave the axis linear. For example, "1.5" is ignored and "2" or
                // "10" turn the log scale on.
                if (log < 2d)
                    return;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            // Uses getAncestor, not getParent, because logBase is nested one level deeper inside
            // the axis. The value axis is always updated. Category and series axes are updated
            // only when they already have a value range.
            if (getAncestor().equals("valAx")) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setLogScaleUsed(true);
            } else if (getAncestor().equals("catAx") && chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange() != null) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange().setLogScaleUsed(true);
            } else if (getAncestor().equals("serAx") && chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange() != null) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange().setLogScaleUsed(true);
            }
        }
    }

    private class TagLineChartAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 2, null);
            axisInformation.chartLineVisible = true;
            ChartFormatDoc format = new ChartFormatDoc(chartDoc);
            // The draw order is taken from chartOrder now and advanced in end(). Each chart
            // element in the plot therefore gets the next order in document sequence.
            format.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            LineRec line = new LineRec();
            format.setChartTypeRec(line);
            format.setType((byte) 2);
            format.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            SerFmtRec seriesFormat = new SerFmtRec();
            format.getChartGroupDataFormat().setDataSeriesOption(seriesFormat);
            // The format is added to the group before its data format is replaced below. The group
            // holds this same format object, so it sees the replacement.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(format);
            DataFormatDoc data = new DataFormatDoc(chartDoc);
            format.setChartGroupDataFormat(data);
            data.setDataLineFormat(new LineFormatRec());
            data.getDataLineFormat().setLineWeight((short) 1);
        }
        
        @Override
        public void end(String name) throws SAXException {
            // chartOrder advances only when the element closes. Children such as hiLowLines
            // therefore still read the draw order of this chart's format, so the increment has to
            // stay in end().
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Lines_Markers();
        }
    }

    /**
     * Unlike the 2D line chart, this sets neither chartLineVisible nor a default line format.
     */
    private class TagLine3DChartAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 2, null);
            ChartFormatDoc format = new ChartFormatDoc(chartDoc);
            format.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            LineRec line = new LineRec();
            format.setChartTypeRec(line);
            format.set3DChart(true);
            format.set3DOption(create3DRec((byte) 2));
            format.setType((byte) 2);
            format.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            SerFmtRec seriesFormat = new SerFmtRec();
            format.getChartGroupDataFormat().setDataSeriesOption(seriesFormat);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(format);
        }

        @Override
        public void end(String name) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills3D();
        }
    }

    private class TagLegendPosAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            // Used when val is missing or unrecognised. The mapping is tr=1, b=0, t=2, l=4, r=3.
            // Only top and bottom make the legend horizontal.
            byte dockPos = 7;
            boolean verticalLegend = true;
            String val = attr.getValue("val");
            if (val != null) {
                if (val.equals("tr")) {
                    dockPos = 1;
                } else if (val.equals("b")) {
                    dockPos = 0;
                    verticalLegend = false;
                } else if (val.equals("t")) {
                    dockPos = 2;
                    verticalLegend = false;
                } else if (val.equals("l")) {
                    dockPos = 4;
                } else if (val.equals("r")) {
                    dockPos = 3;
                }
            }
            chartDoc.getLegendDoc().getLegendRecord().setDockedPosition(dockPos);
            chartDoc.getLegendDoc().getLegendRecord().setLegendVertical(verticalLegend);
        }
    }

    private class TagLegendAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            if (chartDoc.getLegendDoc() == null) {
                LegendDoc legend = new LegendDoc(chartDoc);
                applyDefaultStyleFontColorToTextDoc(legend.getText());
                legend.setFrame(new FrameDoc(chartDoc));
                applyDefaultStyleNoLineNoFillNoEffectToFrame(legend.getFrame());
                legend.getLegendRecord().setOptionFlag((short) 31);
                legend.getLegendRecord().setLegendSpacing((byte) 1);
                legend.getLegendRecord().setDockedPosition((byte) 3);
                legend.getLegendRecord().setLegendVertical(true);
                // The legend is created only once and hangs on the first format of chart group 0.
                // That group and format must exist by the time the legend element is read.
                chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).setLegend(legend);
            }
        }

    }

    private class TagLayoutTargetAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            // A missing or empty value falls back to "outer".
            if (val != null && val.length() > 0)
                axisInformation.layoutTarget = val;
            else
                axisInformation.layoutTarget = "outer";
        }
    }

    private class TagInterceptAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            double val;
            try {
                val = Double.parseDouble(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
            }
            // Applies to the most recently added trendline, so at least one trendline must exist
            // before intercept is read.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setInterceptNumber(val);
        }

    }

    private class TagIdxAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            // For pivot charts all idx handling is skipped, including the highest-idx tracking.
            if (axisInformation.isPivot)
                return;
            // Values outside the short range throw NumberFormatException, so the element is
            // ignored.
            short idx = 0;
            try {
                idx = Short.parseShort(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("ser")) {
                axisInformation.currentIdx = idx;
                // Targets the most recently added data series and the last chart format of the
                // current group. Both must already exist when idx is read.
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesFormat().getDataFormatRec().setSeriesIndex(idx);
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getChartFormatItemAt(chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().getDataFormatRec().setSeriesNumber(idx);
            } else if (getParent().equals("dPt") || getParent().equals("dLbl") || getParent().equals("bandFmt")) {
                axisInformation.currentDataIdx = idx;
            } else if (getParent().equals("legendEntry")) {
                axisInformation.currentIdx = idx;
            }
            if (highestIdxOfAllSeriesOnAllGraphs < idx) {
                highestIdxOfAllSeriesOnAllGraphs = idx;
            }
        }

    }

    private class TagHPercentAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            try {
                axisInformation.hPercent = Short.parseShort(attr.getValue("val"));
                // The flag is set only after a successful parse, so a bad value leaves both fields
                // as they were.
                axisInformation.isHPercent = true;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
        }

    }

    private class TagHoleSizeAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            short holeSize;
            try {
                holeSize = Short.parseShort(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ChartGroupDoc xgroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc format = xgroup.getChartFormatItemAt(xgroup.getChartFormatList().size() - 1);
            // Only pie-type records take a hole size. For other chart types the value is parsed
            // and then dropped.
            if (format.getChartTypeRec() instanceof PieRec)
                ((PieRec)format.getChartTypeRec()).setHoleSize(holeSize);
        }

    }

    private class TagHModeAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            if (val == null || val.length() == 0)
                return;
            if (val.equals("edge")) {
                // Values other than edge and factor leave isHEdge unchanged.
                axisInformation.isHEdge = true;
            } else if (val.equals("factor")) {
                axisInformation.isHEdge = false;
            }
        }
    }

    private class TagHiLowLinesAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            ChartLineDoc hilowDoc = new ChartLineDoc((short) 1);
            applyDefaultStyleToOtherLines(hilowDoc.getLineFormat());
            // Looks up the format by the current chartOrder, which is the draw order given to the
            // enclosing chart format at its start.
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setHighLowLine(hilowDoc);
        }

    }

    private class TagHAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            double h = -1d;
            try {
                h = Double.parseDouble(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // The -1 default is never stored, because a failed parse returns first.
            axisInformation.h = h;
        }
    }

    private class TagGroupingAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            // A missing val is treated as empty, which falls into the non-stacked branches below.
            if (val == null)
                val = "";
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc format = chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1);
            // The casts assume the last format in the group holds the record type matching this
            // parent element, e.g. an AreaRec under areaChart. The type byte changes only for the
            // stacked variants. Otherwise it keeps the value set when the format was created.
            if (getParent().equals("area3DChart") || getParent().equals("areaChart")) {
                if (val.equals("stacked")) {
                    ((AreaRec)format.getChartTypeRec()).setStacked(true);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 7);
                } else if (val.equals("percentStacked")) {
                    ((AreaRec)format.getChartTypeRec()).setStacked(true);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 7);
                } else {
                    ((AreaRec)format.getChartTypeRec()).setStacked(false);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(false);
                }
                
            } else if (getParent().equals("line3DChart") || getParent().equals("lineChart")) {
                if (val.equals("stacked")) {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(true);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(false);
                    format.setType((byte) 3);
                } else if (val.equals("percentStacked")) {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(true);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(true);
                    format.setType((byte) 3);
                } else {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(false);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(false);
                }
            } else if (getParent().equals("barChart")) {
                if (val.equals("stacked")) {
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 1);
                } else if (val.equals("percentStacked")) {
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 1);
                } else {
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                }
            } else if (getParent().equals("bar3DChart")) {
                // bar3DChart also sets clustering on the group's 3D option, so that option must
                // exist. Only "clustered" turns clustering on. Stacked, standard and missing
                // values all turn it off.
                if (val.equals("stacked")) {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 1);
                } else if (val.equals("percentStacked")) {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 1);
                } else if (val.equals("clustered")) {
                    chartGroup.get3DOption().setCluster(true);
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                } else {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                }
            }
        }

    }
}
