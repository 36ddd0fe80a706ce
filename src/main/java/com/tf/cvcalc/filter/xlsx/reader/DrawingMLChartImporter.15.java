package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The DrawingMLChartImporter class imports the output xml of the drawing ml.
 *
 */
public class DrawingMLChartImporter extends XMLPartImporter {

    /**
     * The TagPlotAreaAction class processes the tag "plotArea".
     * 
     */
    private class TagPlotAreaAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The plot area frame is always initialised on chart group 0, whatever
            // currentChartGroupIndex holds.
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(0);
            initPlotAreaFrame(chartGroupDoc);
        }        
    }
    
    /**
     * The TagPivotSourceAction class processes the tag "pivotSource".
     * 
     */
    private class TagPivotSourceAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // isPivot stays true only between this start and the matching end, so tags read inside
            // this element see it set.
            axisInformation.isPivot = true;
        }

        public void end(String uri) throws SAXException {
            // This resets the flag to false rather than to its earlier value, so anything after
            // this end sees isPivot false.
            axisInformation.isPivot = false;
        }        
    }
    
    /**
     * The TagPivotFmtsAction class processes the tag "pivotFmts".
     * 
     */
    private class TagPivotFmtsAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            axisInformation.isPivot = true;
        }

        public void end(String uri) throws SAXException {
            axisInformation.isPivot = false;
        }        
    }    
    
    /**
     * The TagPieChartAction class processes the tag "pieChart".
     * 
     */
    private class TagPieChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The code 4 here must match the setType value below.
            axisInformation.setChartGroupFormatIndex((byte) 4, null);

            ChartFormatDoc cFmtDoc = new ChartFormatDoc(chartDoc);
            // The draw order is the running chartOrder, which the end handler raises, so the
            // charts in one plot area are numbered 0, 1, 2 in document order.
            cFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            PieRec pieRec = new PieRec();
            cFmtDoc.setChartTypeRec(pieRec);
            cFmtDoc.setType((byte) 4);

            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            cFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            // The format is appended, so later tags that read the last chart format of this group
            // reach this one.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(cFmtDoc);

            // The pie's plot area frame gets pattern 0.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame()
                    .getFrameAreaFormat().setPattern((short)0);
        }
        
        public void end(String uri) throws SAXException {
            // This is raised at end, not start, so tags nested inside this chart still read the
            // order given to this chart.
            axisInformation.chartOrder++;
            // Default fills are applied only after the nested series and points have been read.
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }
    
    /**
     * The TagPie3DChartAction class processes the tag "pie3DChart".
     * 
     */
    private class TagPie3DChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 4, null);
            
            ChartFormatDoc cFmtDoc = new ChartFormatDoc(chartDoc);
            cFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            PieRec pieRec = new PieRec();
            cFmtDoc.setChartTypeRec(pieRec);
            // The start angle is only set if rotY was parsed before this element; otherwise the
            // PieRec default stays.
            if (axisInformation.isRotY) {
                pieRec.setStartAngle(axisInformation.rotY);
            }
            
            cFmtDoc.set3DChart(true);            
            cFmtDoc.set3DOption(create3DRec((byte) 4));   
                        
            cFmtDoc.setType((byte) 4);
            
            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            cFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            // The 3D flag and 3D option must be set on the format before this tag ends.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(cFmtDoc);
            
            //Set categoryAxis and valueAxis null.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxis(null);
            // The current group's axes are cleared because a 3D pie has none.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxis(null);            
        }

        public void end(String uri) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills3D();
        }
    }  
    
    /**
     * The TagPictureFormatAction class processes the picture format tag.
     * 
     */
    private class TagPictureFormatAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            PICFRec picf;
            String value = attrs.getValue("val");

            // A series picture format goes on the most recently added series, so a series must
            // already exist. The format is created on first use and reused after that.
            if (getAncestor().equals("ser")) {
                picf = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getPictureFormat();
                if(picf == null){
                    picf = new PICFRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat()
                            .setPictureFormat(picf);
                }
            } else if (getAncestor().equals("dPt")) {
                // A data point's format is found by axisInformation.currentIdx on the last series,
                // so the index must already be set by an earlier tag.
                picf = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(
                        axisInformation.currentIdx).getPictureFormat();
                if (picf == null) {
                    picf = new PICFRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(
                            axisInformation.currentIdx).setPictureFormat(picf);
                }
            } else if (getAncestor().equals("floor")) {
                // Floor and wall picture formats always go on the axes of chart group 0, not the
                // current group.
                AxisDoc valAxis = chartDoc.getChartGroupAt(0).getValueAxis();
                picf = valAxis.getPicFormat();
                if(picf == null){
                    picf = new PICFRec();
                    valAxis.setPicFormat(picf);
                }
            } else if (getAncestor().equals("backWall") || getAncestor().equals("sideWall")) {
                AxisDoc catAxis = chartDoc.getChartGroupAt(0).getCategoryAxis();
                picf = catAxis.getPicFormat();
                if(picf == null){
                    picf = new PICFRec();
                    catAxis.setPicFormat(picf);
                }
            } else {
                // Under any other ancestor, no picture format is touched.
                return;
            }
            
            // A missing or unknown val leaves the picture type as it was, whether that is a new
            // record's default or a value set earlier.
            if (value != null) {
                if (value.equals("stretch")) {
                    picf.setPictureType((short) 1);
                } else if (value.equals("stack")) {
                    picf.setPictureType((short) 2);
                } else if (value.equals("stackScale")) {
                    picf.setPictureType((short) 3);
                }
            }
        }
    }
    
    /**
     * The TagPerspectiveAction class processes the tag "perspective".
     * 
     */
    private class TagPerspectiveAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            try {
                // Short.parseShort throws NumberFormatException on a missing attribute as well. In
                // that case isPerspective stays unset and the old perspective is kept.
                axisInformation.perspective = Short.parseShort(attrs.getValue("val"));
                axisInformation.isPerspective = true;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * The TagPeriodAction class processes the tag "period".
     * 
     */
    private class TagPeriodAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short period = 0;
            try {
                // The value goes to the last trendline. The byte cast wraps anything above 127, so
                // 300 is stored as 44.
                period = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1)
                    .getTrendlineFormat().setEquationOrder((byte) period);
        }
    }
    
    /**
     * The TagOverlapAction class processes the tag "overlap".
     * 
     */
    private class TagOverlapAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short overlap = 0;
            try {
                overlap = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            //The overlap is stored with the opposite sign
            overlap = (short) (-overlap);

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // This assumes the last chart format of the current group holds a BarRec. Any other
            // record type makes the cast fail.
            BarRec barRec = (BarRec)chartGroupDoc.getChartFormatItemAt(
                    chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec();
            barRec.setOverlap(overlap);
        }
    }
    
    /**
     * The TagOrientationAction class processes the tag "orientation".
     * 
     */
    private class TagOrientationAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            String orientation = attrs.getValue("val");
            
            // A missing or empty val leaves both axes unchanged.
            if (orientation == null || orientation.length() == 0) {
                return;
            }

            // Only "maxMin" reverses. Any other value, such as "minMax", sets the order back to
            // normal.
            boolean reverseCategory = orientation.equals("maxMin");
            if (getAncestor().equals("catAx") || 
                getAncestor().equals("dateAx") ||
                getAncestor().equals("serAx")){
                
                // Category, date and series axes all share the group's single category axis.
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                    .getCategoryAxis().getCatSerRange().setReverseCategory(reverseCategory);
            } else if(getAncestor().equals("valAx")){
                
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                    .getValueAxis().getValueRange().setReverseOrder(reverseCategory);
            }
        }
    }
    
    /**
     * The TagOrderAction class processes the tag "order".
     * 
     */
    private class TagOrderAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short order = 0;
            try {
                order = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            // The same tag sets the series number under "ser" and the trendline equation order
            // under "trendline". Under any other parent it is ignored.
            if (getParent().equals("ser")) {
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat()
                        .getDataFormatRec().setSeriesNumber(order);
            } else if (getParent().equals("trendline")) {
                chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1)
                        .getTrendlineFormat().setEquationOrder((byte) order);
            }
        }
    }
    
    /**
     * The TagOfPieTypeAction class processes the tag "ofPieType".
     * 
     */
    private class TagOfPieTypeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            //Use "pie" as default value when it's absent.
            String value = attrs.getValue("val");
            if (value == null || value.length() == 0) {    
                value = "pie";    
            }
            
            // The result is 2 for "bar", 1 for "pie" and 0 for any other value. The last chart
            // format in the current group must hold a BopPopRec, which TagOfPieChartAction adds.
            if (value.equals("bar")) {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 2);
            } else if (value.equals("pie")) {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 1);
            } else {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 0);
            }
        }
    }
    
    /**
     * The TagOfPieChartAction class processes the tag "ofPieChart".
     * 
     */
    private class TagOfPieChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The code 15 here must match the setType value below.
            axisInformation.setChartGroupFormatIndex((byte) 15, null);

            ChartFormatDoc bopPopCFmtDoc = new ChartFormatDoc(chartDoc);            
            bopPopCFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            BopPopRec bopPopRec = new BopPopRec();
            // These defaults are auto split on, second plot size 75 and gap 100. Tags read later
            // inside the element can override them.
            bopPopRec.setAutoSplit(true);
            bopPopRec.setPie2Size((short) 75);
            bopPopRec.setGap((short) 100);
            bopPopCFmtDoc.setChartTypeRec(bopPopRec);
            
            bopPopCFmtDoc.setType((byte) 15);
            
            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            bopPopCFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            //Add the chart format to the chart group. 
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(bopPopCFmtDoc);

            // As with the plain pie, the plot area frame gets pattern 0.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame()
                    .getFrameAreaFormat().setPattern((short)0);
        }
        
        public void end(String uri) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }
    
    /**
     * The TagNumLitAction class processes the tag "numLit".
     * 
     */
    private class TagNumLitAction extends TagAction
    {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {
            // If the value of aiRec is not null, then set the reference type of aiRec. 
            AIRec aiRec = null;
            // The parent element picks which AIRec of the last series is marked. Under any other
            // parent nothing changes.
            if (getParent().equals("bubbleSize")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getBubbleSizeAIRec();
            } else if (getParent().equals("val") || getParent().equals("yVal")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
            } else if (getParent().equals("cat") || getParent().equals("xVal")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
            }
            
            if (aiRec != null) {
                // The data comes from numLit, a literal number list, so it is marked as values
                // typed directly rather than a reference.
                aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            }
        }
    }
    
    /**
     * Both fields are shared by every tag action and must be set before parsing starts.
     */
    protected AxisInformation axisInformation;
    protected ChartDoc chartDoc;
}
