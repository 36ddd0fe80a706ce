package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports DrawingML chart elements into chartDoc. Each Tag*Action handles the start tag of one
 * element and reads parse state such as the current chart group, data point and label flags from
 * axisInformation.
 */
public class DrawingMLChartImporter extends XMLPartImporter
{
    protected AxisInformation axisInformation;
    protected ChartDoc chartDoc;


    /**
     * Handles <showNegBubbles>. The cast needs the last chart format of the current group to hold
     * a ScatterRec; any other chart type record throws ClassCastException.
     */
    private class TagShowNegBubblesAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean showNegBubbles = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
            ChartGroupDoc chartGroupDoc = chartDoc
                    .getChartGroupAt(axisInformation.currentChartGroupIndex);

            // The last chart format of the current chart group holds the bubble chart type.
            ScatterRec scatterRec = (ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc
                    .getChartFormatList().size() - 1).getChartTypeRec();
            scatterRec.setNegativeBubblesShown(showNegBubbles);
        }
    }


    /**
     * Handles <showLegendKey>, routed by the enclosing tags. Under <dLbl> it sets one point of the
     * series being parsed. Under <dLbls> inside <ser> it sets that whole series. Under <dLbls>
     * inside a group tag it sets the chart as a whole. A group tag is a grandparent name longer
     * than five characters that ends in "Chart", e.g. "barChart" (8 chars).
     */
    private class TagShowLegendKeyAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean showLegendKey = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
            // The chart-wide label settings live on format item 0 of the current group; this may
            // be null until created below.
            DataLabelDoc defaultLabelDoc = (chartDoc.getChartGroupAt(
                    axisInformation.currentChartGroupIndex).getChartFormatItemAt(0))
                    .getDataLabelDoc();
            
            if (axisInformation.isPivot)
            {
            }

            else
            {
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    axisInformation.isDLblShowLegendKey = showLegendKey;
                    // The series being parsed is always the last one added, so its index is count
                    // - 1.
                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showLegendKey);
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        axisInformation.isDLblsShowLegendKey = showLegendKey;
                        // An index of -1 targets the whole series rather than a single data point.
                        ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showLegendKey);
                    }
                    
                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels apply to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            if (defaultLabelDoc == null)
                            {
                                defaultLabelDoc = new DataLabelDoc(chartDoc);
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatItemAt(0).setDataLabelDoc(defaultLabelDoc);
                            }
                            
                            // Each branch builds only the missing levels of the chain that the
                            // setKeyShown call below dereferences. The default font color is
                            // applied only when a level was newly created.
                            if (defaultLabelDoc.getWrapDefaultTextDoc() == null)
                            {
                                defaultLabelDoc.setWrapDefaultTextDoc(new DefaultTextDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
                                
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                            }
                            else if (defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc() == null)
                            {
                                defaultLabelDoc.getWrapDefaultTextDoc().setTextDoc(new TextDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                                
                            }
                            else if (defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getTextOption() == null)
                            {
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setTextOption(new TextRec());
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                            }
                           
                            defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getTextOption().setKeyShown(showLegendKey);
                            ChartModelUtils.setVisibleEntireDataLabelLegendKey(chartDoc, true);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                            
                        } 
                        else
                        {
                            // Series whose indexes are in labelFlagSet are skipped, so settings
                            // already made for them are left untouched.
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, i, -1,
                                            showLegendKey);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private class TagShowLeaderLinesAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
        }
    }


    /**
     * Handles <showKeys>. chartDoc must already hold a data table.
     */
    private class TagShowKeysAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean flag = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));

            chartDoc.getDataTable().getDataTableOption().setShowSeriesKey(flag);
        }
    }


    /**
     * Handles <showHorzBorder>. chartDoc must already hold a data table.
     */
    private class TagShowHorzBorderAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean flag = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));

            chartDoc.getDataTable().getDataTableOption().setHorizontalBorder(flag);
        }
    }


    private class TagShowDLblsOverMaxAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (axisInformation.isPivot)
            {
            }
        }
    }


    /**
     * Handles <showCatName> with the same <dLbl> / <dLbls> routing as the legend key action.
     * Nothing is applied while axisInformation.isPivot is set.
     */
    private class TagShowCatNameAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (!axisInformation.isPivot)
            {
                boolean showCatName = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
                
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showCatName);
                    // A point may have no label text, so the default font color is applied only
                    // when a TextDoc exists.
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                    if (textDoc != null)
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showCatName);
                    }

                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels are applicable to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            ChartModelUtils.setVisibleEntireDataLabelCategoryName(chartDoc, showCatName);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                        } 
                        else
                        {
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, i, -1, showCatName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles <showBubbleSize> with the same routing and pivot rule as the category name action.
     */
    private class TagShowBubbleSizeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (!axisInformation.isPivot)
            {
                boolean showBubbleSize = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
                
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showBubbleSize);
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                    if (textDoc != null) 
                    {
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                    }
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showBubbleSize);
                    }

                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels are applicable to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            ChartModelUtils.setVisibleEntireDataLabelBubbleSize(chartDoc, showBubbleSize);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                        }
                        else
                        {
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, i, -1, showBubbleSize);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles <shape> for 3D bar charts. Under <ser> the shape goes on the last series. Otherwise
     * it goes on the group data format of the chart format at axisInformation.chartOrder.
     */
    private class TagShapeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            String val = attrs.getValue("val");
            ExtraRec extraRec = null;
            // A <shape> tag without a val attribute counts as "box".
            if (val == null)
                val = "box";
            // 3D Bar shape
            if (getParent().equals("ser"))
            {
                extraRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getExtraFormat();
                // The ExtraRec is created on demand, so it exists even when val is not one of the
                // six known names; such a value leaves the record unchanged.
                if (extraRec == null)
                {
                    extraRec = new ExtraRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setExtraFormat(extraRec);
                }
            }
            else
            {
                extraRec = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartGroupDataFormat().getExtraFormat();
                if (extraRec == null)
                {
                    extraRec = new ExtraRec();
                    chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartGroupDataFormat().setExtraFormat(extraRec);
                }
            }
            // The type byte sets the tip and circular sets the cross-section. 0 is flat (box,
            // cylinder), 1 is pointed (pyramid, cone) and 2 is pointed to the maximum
            // (pyramidToMax, coneToMax). Circular is true for cylinder and the cones, false for
            // box and the pyramids.
            if ("box".equals(val))
            {
                extraRec.setType((byte) 0);
                extraRec.setCircular(false);
            }
            else if ("cone".equals(val))
            {
                extraRec.setType((byte) 1);
                extraRec.setCircular(true);
            }
            else if ("coneToMax".equals(val))
            {
                extraRec.setType((byte) 2);
                extraRec.setCircular(true);
            }
            else if ("cylinder".equals(val))
            {
                extraRec.setType((byte) 0);
                extraRec.setCircular(true);
            }
            else if ("pyramid".equals(val))
            {
                extraRec.setType((byte) 1);
                extraRec.setCircular(false);
            }
            else if ("pyramidToMax".equals(val))
            {
                extraRec.setType((byte) 2);
                extraRec.setCircular(false);
            }                               
            // Copies the shape to every earlier series that shares the last series' chart format
            // index, so all series of one 3D bar group match. The bound stops before the last
            // series, which already holds extraRec in the <ser> case. Each matched series must
            // already have an extra format, since a null one throws here.
            for (int i = 0; i < chartDoc.getDataSeriesCount() - 1; i++)
            {
                if (chartDoc.getDataSeriesAt(i).getChartFormatIndex() == chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getChartFormatIndex())
                {
                    chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setCircular(extraRec.isCircular());
                    chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setType(extraRec.getType());
                }   
            }
        }
    }

    /**
     * Handles <serLines>. Each occurrence replaces the series line on the chart format at
     * axisInformation.chartOrder with a new line that has the default style.
     */
    private class TagSerLinesAction extends TagAction
    {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException
        {
            ChartLineDoc sLine = new ChartLineDoc((short) 2);
            applyDefaultStyleToOtherLines(sLine.getLineFormat());
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setSeriesLine(sLine);
        }
    }
}
