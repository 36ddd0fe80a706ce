package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a ChartDoc from a DrawingML chart part with per-element SAX actions. The actions share
 * the state held in these fields.
 */
public class DrawingMLChartImporter extends XMLPartImporter {

    protected int chartHeight;
    protected int chartWidth;
    protected CVHostControlShape hostControlShape;
    protected IShape shape;
    protected IDrawingMLThemeCore theme;
    private short pointIndex = -1;
    protected CVSheet sheet;
    protected AxisInformation axisInformation;
    protected ChartDoc chartDoc;
    /**
     * The point maps are keyed by point index, so a repeated index replaces the earlier value.
     */
    protected HashMap<Short, ChartDataCell> chartDataCategory;
    protected HashMap<Short, ChartDataCell> chartDataValue;
    protected HashMap<Short, ChartDataCell> chartDataBubble;
    protected ArrayList<XMLPartImporter> childImporters;

    private class TagVAction extends TagAction {
        StringBuilder valueText = new StringBuilder();

        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            // The same builder serves every v element, so it is emptied at each start. Otherwise
            // values would run together.
            if(valueText.length() > 0) {

                valueText.delete(0, valueText.length());
            }
        }
        @Override
        public void characters(String str)
            throws SAXException {
              
            // SAX may deliver one text node in several chunks, so the text is appended.
            valueText.append(str);
        }
        @Override
        public void end(String uri)
            throws SAXException {

            // The trace ends with the current element, so for a cached series name
            // trace[size-6..size-1] reads ser, tx, strRef, strCache, pt, v. The size checks keep
            // those lookups in range.
            if((getParent().equals("tx") && getAncestor().equals("ser")) ||
               (trace.size() > 6 && trace.get(trace.size() - 6).equals("ser") &&
                trace.get(trace.size() - 5).equals("tx") && getAncestor().equals("strCache") && getParent().equals("pt"))) {

                // The length is stored as a byte, so text is cut to 127 characters. A
                // 200-character name keeps its first 127, and 128 would not fit in a signed byte.
                String str = valueText.length() > 127 ? valueText.substring(0, 127) : valueText.toString();

                SeriesTextRec rec = new SeriesTextRec();
                rec.setText(str);
                rec.setTextID((short) 0);
                rec.setTextLength((byte) str.length());
                // The name goes to the last series added, so the enclosing ser must already have
                // created its series.
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setLegendText(rec);
            } else if(getParent().equals("pt") && (getAncestor().equals("lvl") == false)) {

                if(trace.size() > 5 && trace.get(trace.size() - 5).equals("tx") && getAncestor().equals("strCache")) {

                    // For a title, trace[size-7..size-5] must read chart, title, tx.
                    if(trace.size() > 7 && trace.get(trace.size() - 7).equals("chart") && trace.get(trace.size() - 6).equals("title")) {

                        String str = valueText.length() > 127 ? valueText.substring(0, 127) : valueText.toString();
                        // The title TextDoc is set up by TagTitleAction. An existing text record
                        // is updated in place.
                        if(chartDoc.getChartTitle().getTextRec() == null) {

                            chartDoc.getChartTitle().setText(new SeriesTextRec(str));
                        } else {

                            chartDoc.getChartTitle().getTextRec().setText(str);
                        }
                    }
                } else if((trace.size() > 5 && ((trace.get(trace.size() - 5).equals("cat") || (trace.get(trace.size() - 5).equals("xVal"))) && getAncestor().equals("strCache")))
                           || getAncestor().equals("strLit")) {

                    chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                } else if(getAncestor().equals("numCache") || getAncestor().equals("numLit")) {

                    double dvalue = 0;
                    try {

                        dvalue = Double.parseDouble(valueText.toString());
                    } catch (NumberFormatException e) {

                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                        // A value that does not parse drops the point entirely. It is not stored
                        // as zero.
                        return;
                    }

                    ChartDataCell cell = new ChartDataCell(dvalue, axisInformation.formatIndex);
                    if((trace.get(trace.size() - 5).equals("cat")) || (trace.get(trace.size() - 5).equals("xVal"))) {
                    	
                        // In this mode a numeric category keeps its raw text instead of the parsed
                        // number.
                        if(isAnotherModuleSupported() && haveNoXLSX())
                        {
                        	chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                        }else{
                            chartDataCategory.put(pointIndex, cell);	
                        }
                    } else if(trace.get(trace.size() - 5).equals("val") || trace.get(trace.size() - 5).equals("yVal")) {

                        chartDataValue.put(pointIndex, cell);
                    } else if(getAncestor().equals("numLit")) {

                    	if(trace.get(trace.size() - 4).equals("bubbleSize")) {
                            chartDataBubble.put(pointIndex, cell);
                        } else if(trace.get(trace.size() - 4).equals("yVal") || trace.get(trace.size() - 4).equals("val")) {
                            chartDataValue.put(pointIndex, cell);
                        } else if(trace.get(trace.size() - 4).equals("xVal") || trace.get(trace.size() - 4).equals("cat")) {
                            
                            if(isAnotherModuleSupported() && haveNoXLSX())
                            {
                            	chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                            }else{
                            	chartDataCategory.put(pointIndex, cell);
                            }
                        }
                    }
                }
            }
        }
    }

    private class TagTickMarkSkipAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
                throws SAXException {

            short v = 1;
            try {

                // A missing val gives parseShort a null and throws NumberFormatException. In that
                // case the axis is left unchanged.
                v = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {

                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            AxisDoc doc = null;
            // Only catAx and serAx carry a tick frequency here. Other parents are ignored.
            if(getParent().equals("catAx")) {
                doc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if(getParent().equals("serAx")) {

                doc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else {

                return;
            }

            doc.getCatSerRange().setTickFrequency(v);
        }
    }

    /**
     * Resolves the r:id relationship to a chart drawing importer and queues it in childImporters;
     * it is not run here. A part that cannot be found is logged and skipped.
     */
    private class TagUserShapesAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            try {

                String id = attrs.getValue("r:id");
                if(id != null) {

                    DrawingMLChartDrawingImporter importer = (DrawingMLChartDrawingImporter) getPartImporter(null, id, sheet);
                    importer.setChartDoc(chartDoc);
                    // The host container is created at most once, and it must exist before the
                    // chart doc takes it. Repeated userShapes then share one container.
                    if(hostControlShape.getHostDrawingContainer() == null) {

                        MSODrawingContainer hostDrawingContainer = new MSODrawingContainer(sheet.getDrawingGroupContainer(), 1);
                        hostControlShape.setHostDrawingContainer(hostDrawingContainer);
                    }
                    if(((CVCalcChartDoc) chartDoc).getDrawingContainer() == null) {
                        ((CVCalcChartDoc) chartDoc).setDrawingContainer(hostControlShape.getHostDrawingContainer());
                    }

                    importer.setHostControlShape(hostControlShape);
                    importer.setTheme(theme);
                    importer.setChartHeight(chartHeight);
                    importer.setChartWidth(chartWidth);
                    childImporters.add(importer);
                }
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * Reuses an existing title, but always replaces its frame, position and link. The link code
     * differs for each owner.
     */
    private class TagTitleAction extends TagAction {
         @Override
         public void start(String uri, Attributes attrs)
             throws SAXException {

             TextDoc tf = null;
             if(getParent().equals("chart")) {
                 tf = chartDoc.getChartTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.setChartTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 1, (short) 0, (short) 0));
             } else if(getParent().equals("catAx") || getParent().equals("dataAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 3, (short) 0, (short) 0));
             } else if(getParent().equals("valAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 2, (short) 0, (short) 0));
             } else if(getParent().equals("serAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 7, (short) 0, (short) 0));
             } else {
                 // For any other parent nothing is created, so the frame defaults below are never
                 // applied.
                 return;
             }

             applyDefaultStyleNoLineNoFillNoEffectToFrame(tf.getTextFrame());
         }
    }

    /**
     * A temporary DefaultShape gathers the text properties until end, where processText consumes
     * them and the shape is dropped. Pivot charts skip this step.
     */
    private class TagTxPrAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            if(axisInformation.isPivot == false)
            {
                shape = new DefaultShape();
            }
        }
        @Override
        public void end(String uri)
            throws SAXException {

            if(axisInformation.isPivot == false)
            {
                processText();
                shape = null;
            }
        }
    }

    private class TagTxAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            // A tx under ser is the series name, not formatted text, so it gets no shape.
            if((axisInformation.isPivot == false) && getParent().equals("ser") == false) {

                shape = new DefaultShape();
            }
        }

        @Override
        public void end(String uri)
            throws SAXException {

            if((axisInformation.isPivot == false) && getParent().equals("ser") == false) {

                processText();
                shape = null;
            }
        }
    }

    private class TagUpDownBarsAction extends TagAction {

        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

        }

        @Override
        public void end(String uri)
            throws SAXException {
            

            // At end, both bars get the final gap. A gap of 0 is not re-applied and leaves
            // whatever the bars already have.
            if(axisInformation.upDownBarGap != 0)
            {
            	if(chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar() != null){
            		chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar().getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            	}
            	if(chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar() != null){
            		chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar().getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            	}
            }
        }
    }

    private class TagUpBarsAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {

        	// The bar goes on the last format item of the current group. Its gap is whatever
        	// upDownBarGap holds at this point.
        	ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            DropBarDoc upDropbar = new DropBarDoc(chartDoc);
            applyDefaultStyleToUpDownBars(upDropbar, true);
            upDropbar.getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).setUpDropBar(upDropbar);
        }
    }

    private class TagValAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {

            if(getParent().equals("errBars")) {

                double dvalue = 0;
                try {

                    dvalue = Double.parseDouble(attrs.getValue("val"));
                } catch (NumberFormatException e) {

                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    return;
                }

                ArrayList<SeriesDoc> errorBarList = chartDoc.getErrorBarListAt(axisInformation.currentIdx);
                // An unexpected count is only logged. The value is still applied to every error
                // bar in the list.
                if(errorBarList.size() != 1 && errorBarList.size() != 2) {

                    TFLog.trace(TFLog.Category.CALC, "errorbar count mismatch.");
                }

                for(int i = 0; i < errorBarList.size(); ++i) {

                    errorBarList.get(i).getErrorBarFormat().setValueNumber(dvalue);
                }
            }
        }
    }


    private class TagTrendlineTypeAction extends TagAction {
    	@Override
        public void start (String uri, Attributes attrs) throws SAXException {
            
            String trendline = attrs.getValue("val");
            
            // This acts on the most recently created trendline, so a trendline must already have
            // started.
            SeriesDoc trendlineDoc = chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1);
            
            SerAuxTrendRec trendLineRec = trendlineDoc.getTrendlineFormat();
            
            // A missing or empty type is treated as linear. An unknown type leaves the regression
            // type as created.
            if(trendline == null || trendline.length() == 0 ||  trendline.equals("linear")) {
                ChartModelUtils.setRegressionType(trendLineRec, (byte) 0);
            }
            else if(trendline.equals("log"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 1);  
            }
            else if(trendline.equals("poly"))
            {
 
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 2);
            }
            else if(trendline.equals("power"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 3);
            }
            else if(trendline.equals("exp"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 4);
            }
            else if(trendline.equals("movingAvg"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 5);
            }
        }
    }
    
    private class TagTrendlineAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

        	// The trendline is added as a data series itself. After this, getDataSeriesCount() - 1
        	// points at the trendline, not at the series that owns it.
        	SeriesDoc trendline = ChartModelUtils.createTrendLineDoc(chartDoc, chartDoc.getDataSeriesCount() - 1, (byte) 0);
        	trendline.getSeriesRec().setValueType((short) 1);
        	trendline.getSeriesCategoryAIRec().setReferenceType((byte) 1);
        	trendline.getSeriesFormat().setDataLineFormat(new LineFormatRec());
        	applyDefaultStyleToOtherLines(trendline.getSeriesFormat().getDataLineFormat());
        	chartDoc.addDataSeries(trendline);
        }
    }
}
