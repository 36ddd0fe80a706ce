package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Tag handlers that read chart shape, series, marker, data label and data table settings
// from DrawingML chart XML and apply them to the chart document.
public class DrawingMLChartImporter extends XMLPartImporter {


	protected AxisInformation axisInformation;

    // for shape
    protected IShape shape;
    /**
     * Pending shape-property state. processMarkerFormat consumes these and resets each one it
     * finds set.
     */
    protected boolean hasLineFormatInformation;
    protected boolean hasBlipFillFormatInformation;
    protected boolean hasSolidFillFormatInformation;
    protected boolean hasNoFillInformation;
    protected boolean hasShadowFormatInformation;
    // for solid fill format
    protected MSOColorContext solidFillColorContext;
    // for gradient fill format
    protected boolean hasGradPatternFormatInformation;
    protected FillFormatContext gradPatternFillFormatContext;
    protected ChartDoc chartDoc;
    protected CVBook book;
    protected CVSheet sheet;
    
    
    private class TagSpPrAction extends TagAction {

        private void processMarkerFormat() {

            // The series being read is always the last one added, so the count minus one selects
            // it.
            SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

            DataFormatDoc dataFmtDoc;
            // Only series-level and data-point-level shape properties go to a marker; any other
            // ancestor leaves the pending flags untouched.
            if (getAncestor().equals("ser")) {
                dataFmtDoc = seriesDoc.getSeriesFormat();
                if (dataFmtDoc == null) {
                    dataFmtDoc = new DataFormatDoc(chartDoc);
                    seriesDoc.setSeriesFormat(dataFmtDoc);
                }
            }
            else if (getAncestor().equals("dPt")) {
                // A data point without its own format yet gets one created for the current data
                // index, so later settings have a record to write to.
                dataFmtDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFmtDoc == null) {
                    dataFmtDoc = makeDataPointFormat(seriesDoc);
                }
            }
            else {
                return;
            }

            // A missing marker record starts from the default marker, so only the attributes
            // present in the XML override it.
            if (dataFmtDoc.getDataMarkerFormat() == null) {
                dataFmtDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
            }

            MarkerFormatRec markerFormatRec = dataFmtDoc.getDataMarkerFormat();

            if (hasLineFormatInformation) {
                // set marker line color
                markerFormatRec.setNotShowForeColor(false);
                LineFormat lineFormat = shape.getLineFormat();
                // Colors of type 8 need the sheet to resolve to RGB through XlsxReadUtil; other
                // types convert directly with a null sheet. Both are given full alpha or no alpha
                // argument before the palette lookup.
                if (lineFormat.getColor().getType() == 8) {
                    Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), sheet).toRGBColor(sheet,
                            255);
                    markerFormatRec.setForeColorIndex((short) book.getPalette().getIndex(color));
                }
                else {
                    markerFormatRec.setForeColorIndex((short) book.getPalette().getIndex(
                            lineFormat.getColor().toRGBColor(null)));
                }
                // Each pending flag is cleared once applied, so a later spPr that lacks that
                // property does not inherit it.
                hasLineFormatInformation = false;
            }

            if (hasSolidFillFormatInformation) {
                // An explicit solid fill or no-fill turns off automatic marker color; otherwise
                // the stored back color or the hidden back color would be ignored.
                markerFormatRec.setMarkerAutoColor(false);

                // Set marker fill color
                markerFormatRec.setNotShowBackColor(false);
                markerFormatRec.setBackColorIndex((short) book.getPalette().getIndex(
                        XlsxReadUtil.generateColorObject(solidFillColorContext, sheet)));

                hasSolidFillFormatInformation = false;
                solidFillColorContext = null;
            }

            if (hasNoFillInformation) {
                markerFormatRec.setMarkerAutoColor(false);

                // set no fill
                markerFormatRec.setNotShowBackColor(true);

                hasNoFillInformation = false;
            }

            // Gradient, picture and shadow fills have no marker equivalent here; they are only
            // discarded so they do not carry over to the next shape.
            if (hasGradPatternFormatInformation) {
                hasGradPatternFormatInformation = false;
                gradPatternFillFormatContext = null;
            }

            if (hasBlipFillFormatInformation) {
                hasBlipFillFormatInformation = false;
            }

            if (hasShadowFormatInformation) {
                hasShadowFormatInformation = false;
            }
        }

    }

    private class TagSplitTypeAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            String val = atts.getValue("val");
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // The split settings belong to the chart format added most recently in the current
            // chart group, which must hold a BopPopRec.
            BopPopRec rec = (BopPopRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                    .getChartTypeRec();

            // Split type codes: pos 0, val 1, percent 2, cust 3. A missing or unknown value turns
            // on auto split and leaves the previous split type as it is.
            if ((val != null) && val.equals("cust")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 3);
            }
            else if ((val != null) && val.equals("percent")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 2);
            }
            else if ((val != null) && val.equals("pos")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 0);
            }
            else if ((val != null) && val.equals("val")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 1);
            }
            else {
                rec.setAutoSplit(true);
            }
        }
    }
    
    private class TagSplitPosAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            double doubleValue = 0.0;

            try {
                doubleValue = Double.parseDouble(atts.getValue("val"));
            }
            catch (NumberFormatException e) {
                // An unparsable value is logged and leaves the record unchanged.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            BopPopRec rec = (BopPopRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                    .getChartTypeRec();

            // The split type must already be set, because it decides which field receives the
            // position. For type 3 (cust) or any other code, the value is dropped.
            if (rec.getSplitType() == 0) {
                // Fractions are truncated. For example, 2.7 stores position 2.
                rec.setSplitPosition((short) (int) doubleValue);
            }
            else if (rec.getSplitType() == 1) {
                rec.setSplitValue(doubleValue);
            }
            else if (rec.getSplitType() == 2) {
                rec.setSplitPercent((short) (int) doubleValue);
            }
        }
    }
    
    private class TagSmoothAction extends TagAction {
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));

            // Under a series, smoothing applies to that series only. Anywhere else, it is applied
            // chart-wide through ChartModelUtils.
            if (getParent().equals("ser")) {
                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

                if (seriesDoc.getSeriesFormat() == null) {
                    seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (seriesDoc.getSeriesFormat().getDataSeriesOption() == null) {
                    seriesDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
                }

                seriesDoc.getSeriesFormat().getDataSeriesOption().setSeriesSmoothedLine(b);
            }
            else {
                ChartModelUtils.setEntireDataLabelSmoothLine(chartDoc, b);
            }
        }
    }

    /** <c:sizeRepresents> */
    private class TagSizeRepresentsAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            String val = atts.getValue("val");
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);

            /*
              <c:attribute name="val" style="required">
                  <c:specialType name="enumeration">
                      <c:value name="area"  vlabel="Show the area (proportional to the value of the bubble) the same for each data marker"/>
                      <c:value name="w"     vlabel="Show the diameter of the data markers proportional to the value."/>
              </c:attribute>
              <default value="area"/>
            */
            if ((val != null) && val.equals("w")) {
                ((ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                        .getChartTypeRec()).setSize((short) 2);
            }
            else {
                ((ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                        .getChartTypeRec()).setSize((short) 1);
            }
        }
    }

    /** <c:size> */
    private class TagSizeAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            // This is the marker size used when the value is missing or not a valid short.
            short val = 100;

            try {
                // The XML size is scaled by 20. For example, 5 becomes 100. The product is
                // narrowed to short, so inputs above 1638 wrap: 2000 times 20 is 40000, which
                // becomes -25536.
                val = (short) (Short.parseShort(atts.getValue("val")) * 20);
            }
            catch (NumberFormatException e) {
                // ignore
            }

            SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

            DataFormatDoc dataFmtDoc;
            // As with marker shape properties, only series and data-point contexts receive a size.
            if (getAncestor().equals("ser")) {
                dataFmtDoc = seriesDoc.getSeriesFormat();
                if (dataFmtDoc == null) {
                    dataFmtDoc = new DataFormatDoc(chartDoc);
                    seriesDoc.setSeriesFormat(dataFmtDoc);
                }
            }
            else if (getAncestor().equals("dPt")) {
                dataFmtDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFmtDoc == null) {
                    dataFmtDoc = makeDataPointFormat(seriesDoc);
                }
            }
            else {
                return;
            }

            if (dataFmtDoc.getDataMarkerFormat() == null) {
                dataFmtDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
            }

            MarkerFormatRec markerFormatRec = dataFmtDoc.getDataMarkerFormat();
            markerFormatRec.setMarkerSize(val);
        }
    }

    /** <c:showVertBorder> */
    private class TagShowVertBorderAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            // This flag goes to the chart's single data table, not to a series.
            chartDoc.getDataTable().getDataTableOption().setVerticalBorder(b);
        }
    }
    
    /** <c:showVal> */
    private class TagShowValAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            // Data-label visibility is not imported for pivot charts.
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            // A dLbl parent targets one point, the current data index of the last series.
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }

            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    // Index -1 addresses the whole series rather than one point.
                    ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, val);
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, -1);

                    if (textDoc != null) {
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                    }

                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    // If no series set its own labels, the value is applied to the entire chart,
                    // and the default font color goes on the first chart format of the first
                    // group.
                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelValue(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        // Otherwise series listed in labelFlagSet keep their own settings, and
                        // only the remaining series get the group-level value.
                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, i, -1, val);
                                TextDoc textDoc = chartDoc.getDataLabelTextAt(i, -1);

                                if (textDoc != null) {
                                    applyDefaultStyleFontColorToTextDoc(textDoc);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showSerName> */
    private class TagShowSerNameAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }
            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, chartDoc.getDataSeriesCount() - 1, -1,
                            val);
                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelSeriesName(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, i, -1, val);
                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showPercent> */
    private class TagShowPercentAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }

            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, val);
                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelPercent(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, i, -1, val);

                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showOutline> */
    private class TagShowOutlineAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            chartDoc.getDataTable().getDataTableOption().setBorderOutline(b);
        }
    }
}
