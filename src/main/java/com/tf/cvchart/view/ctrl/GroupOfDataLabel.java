/*
 * Produces the text label views for a chart format in one of two modes, chosen by the type field
 * before loadChildren runs: per-point data labels or one label per radar category. In data-label
 * mode, each point whose document asks for a label gets a string built from series name, category
 * name, value, percentage and bubble size, joined by the point's separator. A DataLabel is added
 * unless its text document is auto-deleted. Text documents are looked up from the point, then the
 * series, then group and chart defaults. The widest and tallest children are reported for layout.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.render.BopPopRenderer;
import com.tf.spreadsheet.doc.format.Format;

public class GroupOfDataLabel extends CompositeNode {
    /**
     * Mode read by loadChildren, so set it through setType before loading: 0 builds data labels
     * and 1 builds radar category labels.
     */
    private byte type = 0;

    public GroupOfDataLabel(Node doc, AbstractNode parent) {
        super(doc, parent);
    }
    
    /**
     * type 0 makes data labels, type 1 makes radar category labels.
     */
    @Override
    public void loadChildren() {
        removeAll();
        
        // Any other type leaves the group empty, since removeAll has already run.
        switch (getType()) {
            case 0:
                makeDataLabels();
                break;
                
            case 1:
                makeRadarCategoryLabels();
                break;
        }
    }



    /**
     * this method creates DataLabel.
     */
    private void makeDataLabels() {
        if(canHaveDataLabels()) {
            // The parent is a ChartFormat, and three parent hops reach the AxisGroup. Pie groups
            // other than doughnuts label only one series.
            AxisGroup axisGrp = (AxisGroup)getParent().getParent().getParent();
            recalcSeriesDataLabels(axisGrp.isPieChartGroup() && !axisGrp.isDoughnutGroup());
        }
    }

    
    /**
     * Surface charts get no data labels; every other chart format may have them.
     */
    private boolean canHaveDataLabels() {
        ChartFormat chartFormat = (ChartFormat)getParent();
        
        if(chartFormat.isSurfaceChart())
            return false;
        
        return true;
    }


    /**
     * 
     * @param seriesIndex
     * @param categoryIndex
     * @param strLabel
     * @param chartDoc
     * @param style
     * @param isEntireElement
     */
    private void addDataLabelView(int seriesIndex, int categoryIndex, String strLabel,
            ChartDoc chartDoc, DataFormatDoc style, boolean isEntireElement) {
        TextDoc labelTextDoc;
        DataLabel dataLabel;
        
        // Absolute series index in the chart document, used for the legend-key setting; the local
        // index still goes into the label and the text lookup.
        int seriesIndx = getAbsSeriesIndex(seriesIndex);
        // With searchMore true the lookup continues through group and chart default texts.
        labelTextDoc = getLabelTextDoc(seriesIndex, categoryIndex, true);
        
        // if text not auto-deleted, add the dataLabel.
        if(!labelTextDoc.getTextOption().isAutoTextDeleted()) {
            dataLabel = new DataLabel(labelTextDoc, this);
            
            // Callers in this class pass false, so the per-series legend-key setting applies here.
            if(isEntireElement) {
                dataLabel.setShowLegendKey(ChartModelUtils.isEntireDataLabelShowLegendKey(chartDoc));
            } else {
                boolean showLegendKey = ChartModelUtils.isSeriesDataLabelShowLegendKey(
                        chartDoc, seriesIndx, categoryIndex);
                dataLabel.setShowLegendKey(showLegendKey);
            }
            dataLabel.setText(strLabel);
            // Usage 8 marks a data label; radar category labels use 12.
            dataLabel.setUsage((byte) 8);
            dataLabel.setSeriesIndex(seriesIndex);
            dataLabel.setCategoryIndex(categoryIndex);
            // Text metrics are computed after the text is set, and the legend key view is set up
            // after its show flag, since both read values set just before.
            dataLabel.calcTextInfo();
            dataLabel.initLegendEntryKeyView();
            add(dataLabel);
        }
    }

    /**
     * 
     * @param isPieChart
     */
    private void recalcSeriesDataLabels(boolean isPieChart) {
        ChartFormat chartFormat;
        Double[] data;
        int renderSeriesCount;
        DataFormatDoc dataFormatDoc;
        boolean isThisPointOther = false;

        // if doesn't have series data, return
        chartFormat = (ChartFormat)getParent();
        RenderData renderData = chartFormat.getRenderData();
        if(renderData.getSeriesCount() == 0)
            return;
        
        // get renderSeriesCount
        if(isPieChart) {
            // For pie charts only the first series is labelled.
            if(renderData.getSeriesCount() > 0)
                renderSeriesCount = 1;
            else
                renderSeriesCount = renderData.getSeriesCount();
        } else
            renderSeriesCount = renderData.getSeriesCount();

        // a 2D bar-of-pie / pie-of-pie chart has an extra "other" point
        if(chartFormat.isBopPopChart() && !chartFormat.is3DChart()) {
            isThisPointOther = true;
        }
        
        RootView rootView = getRootView();
        ChartDoc chartDoc = rootView.getChartDoc();
        
        for(int i=0 ; i<renderSeriesCount ; i++) {
            data = renderData.get((byte) 0, i, false);
            int dataLen = (data == null)? 0 : data.length;
            // Example: five values plus the extra point give six category slots, indexes 0 to 5.
            int arrStrCategoryCount = dataLen + ((isThisPointOther)? 1 : 0);
            
            // Absolute document index of the series, used to ask the chart document whether a
            // point has a label.
            int seriesIndx = chartFormat.getIndexedDataSeriesDoc(i).getSeriesIndex();
            
            for(int j=0 ; j<arrStrCategoryCount ; j++) {
                // Slots past the data array are the extra point and are not read from data. A null
                // value inside the array marks a missing point that gets no label.
                if(j > dataLen - 1 || data[j] != null) {
                    // get DataFormatDoc
                    dataFormatDoc = ((ChartFormat)getParent()).getElementStyle(i, j);
                    // A slot is the "other" point only on such a chart and only at or past the
                    // rendered category count; with five rendered categories, j = 5 is the other
                    // point.
                    boolean thisPointIsOther = isThisPointOther & (j >= chartFormat.getRenderCategoryCount()); 
                    
                    // get hasDataTextDoc
                    boolean hasDataLabel = ChartModelUtils.isSeriesDataLabelExist(
                            chartDoc, seriesIndx, j);
                    
                    if(hasDataLabel) {
                        String strLabel = combineLabelTexts(rootView, chartFormat, i, j, thisPointIsOther);
                        
                        // An empty combined string, for example when every show flag is off, adds
                        // no label view.
                        if(strLabel != null && !strLabel.equals(""))
                            addDataLabelView(i, j, strLabel, chartDoc, dataFormatDoc, false);
                    }
                }
            }
        }
    }


    /**
     * 
     */
    private void makeRadarCategoryLabels() {
        // get chartFormat
        ChartFormat chartFormat = (ChartFormat)getParent();
        
        // Each rendered category gets one label.
        int numCategory = chartFormat.getRenderCategoryCount();
        
        // nothing to label without series
        if(chartFormat.getRenderSeriesCount() == 0)
            return;
        
        // get arrCategoryLabelStr
        AttachedLabelRec label = new AttachedLabelRec();
        label.setShowLabel(true);
        
        RootView rootView = getRootView();
        // Category names come from the first series' x labels; when there are none, numbered
        // labels 1 to n are used.
        String[] arrCategoryLabelStr = rootView.getXLabelStringAt(getAbsSeriesIndex(0), false);
        if(arrCategoryLabelStr == null)
            arrCategoryLabelStr = makeAutoCategoryLabels();
        
        // make DataLabel
        for(int i=0 ; i<numCategory ; i++) {
            DataLabel dataLabel;
        // When there are fewer names than categories, the extra categories reuse the first name.
        String strLabel = (i > arrCategoryLabelStr.length - 1)? arrCategoryLabelStr[0] : arrCategoryLabelStr[i];
        dataLabel = new DataLabel(getLabelTextDocForRadarCategory(), this);
        dataLabel.setText(strLabel);
        dataLabel.setUsage((byte) 12);
        dataLabel.calcTextInfo();
        add(dataLabel);
        }
    }



    /**
     * Maps a series position local to the chart format to the series index in the chart document.
     */
    private int getAbsSeriesIndex(int seriesIndex) {
        ChartFormat chartFormat = (ChartFormat)getParent();
        return chartFormat.getIndexedDataSeriesDoc(seriesIndex).getSeriesIndex();
    }


    /**
     * this method combines all labels and made LabelString.
     * 
     * @param rootView
     * @param chartFormat
     * @param seriesIndex
     * @param categoryIndex
     * @param isThisPointOther
     * @return
     */
    private String combineLabelTexts(RootView rootView, ChartFormat chartFormat,
            int seriesIndex, int categoryIndex, boolean isThisPointOther) {
        int formatIndx, seriesIndx;
        boolean isPieChart, isBubbleChart;
        StringBuffer sbLabel = new StringBuffer();
        RenderData renderData = chartFormat.getRenderData();
        
        // get formatIndx
        formatIndx = getFormatIndex(rootView, seriesIndex, categoryIndex, false);

        // get categoryLablels, legend etc
        seriesIndx = getAbsSeriesIndex(seriesIndex);
        // Category names for this series; the block below falls back when they are missing.
        String[] arrCategoryLabelStr = rootView.getXLabelStringAt(seriesIndx, false);
        ChartDoc chartDoc = rootView.getChartDoc();

        // get booleans
        boolean showSeriesName = ChartModelUtils.isSeriesDataLabelShowSeriesName(
                chartDoc, seriesIndx, categoryIndex);
        boolean showCategoryName = ChartModelUtils.isSeriesDataLabelShowCategoryName(
                chartDoc, seriesIndx, categoryIndex);
        boolean showValue = ChartModelUtils.isSeriesDataLabelShowValue(
                chartDoc, seriesIndx, categoryIndex);
        boolean showPercentage = ChartModelUtils.isSeriesDataLabelShowPercent(chartDoc, seriesIndx, categoryIndex);
        boolean showBubbleSize = ChartModelUtils.isSeriesDataLabelShowBubbleSize(chartDoc, seriesIndx, categoryIndex);

        isPieChart = chartFormat.isPieChart();
        isBubbleChart = chartFormat.isBubbleChart();
        
        // if null, use the first series' labels. if those are null too, auto-generate all labels.
        if(arrCategoryLabelStr == null) {
            if(seriesIndex > 0) {
                int firstSeries = chartFormat.getIndexedDataSeriesDoc(0).getSeriesIndex();
                arrCategoryLabelStr = rootView.getXLabelStringAt(firstSeries, false);
            }
            
            if(arrCategoryLabelStr == null)
                arrCategoryLabelStr = makeAutoCategoryLabels();
        }
        
        // set categorySeparator
        String strSeparator = ChartModelUtils.getSeriesDataLabelSeparator(
                chartDoc, seriesIndx, categoryIndex);

        // now, start to combine!
        if(showSeriesName) {
            // Parts are appended in the fixed order series name, category name, value, percentage,
            // bubble size. A separator is added only before a part that follows existing text, so
            // series "Sales", category "Q1" and separator ", " give "Sales, Q1, " followed by the
            // value text.
            sbLabel.append(rootView.getSeriesTextAt(seriesIndx, true));
        }
        
        if(showCategoryName) {
            if(sbLabel.length() > 0)
                sbLabel.append(strSeparator);
            
            if(isThisPointOther)
                sbLabel.append(ItemNameResourceManager.getBopPopOtherName());
            else {
                // Category indexes past the end of the name array fall back to the first name.
                String strCategoryLabelavImpl = (categoryIndex > arrCategoryLabelStr.length - 1)? 
                        arrCategoryLabelStr[0] : arrCategoryLabelStr[categoryIndex];
                
                sbLabel.append(strCategoryLabelavImpl);
            }
        }
        
        if(showValue) {
            double value;
            
            // The "other" point has no render data entry, so its value comes from BopPopRenderer;
            // a missing value elsewhere shows as 0.
            if(isThisPointOther)
                value = BopPopRenderer.calcOtherData(chartFormat);
            else {
                Double valueObj = renderData.get((byte) 0, seriesIndex, categoryIndex, false);
                value = (valueObj == null)? 0 : valueObj.doubleValue();
            }
            
            if(sbLabel.length() > 0)
                sbLabel.append(strSeparator);

            // With percentage also on, the value uses the format index that getFormatIndex picks
            // in percentage mode, which skips a linked label's custom number format.
            if(showPercentage) {
                int indxFormat = getFormatIndex(rootView, seriesIndex, categoryIndex, true);
                String strValue = getDisplayString(rootView, indxFormat, value, false);
                sbLabel.append(strValue);
                
            } else {
                String strValue = getDisplayString(rootView, formatIndx, value, false);
                sbLabel.append(strValue);
            }
        }
        
        // Percentages are appended only for pie charts; other chart types ignore the flag here.
        if(showPercentage && isPieChart) {
            double value;
            
            if(isThisPointOther)
                value = BopPopRenderer.calcOtherData(chartFormat);
            else {
                Double valueObj = renderData.get((byte) 0, seriesIndex, categoryIndex, false);
                value = (valueObj == null)? 0 : valueObj.doubleValue();
            }
            
            double absSumOfSeriesData = renderData.getAbsSumOfSeriesData(seriesIndex);
            // Share of the series' absolute total: a value of 25 with an absolute sum of 100 gives
            // 0.25, shown as "25%".
            value /= absSumOfSeriesData;
            
            if(sbLabel.length() > 0)
                sbLabel.append(strSeparator);
            
            String strValue = getDisplayString(rootView, formatIndx, value, true);
            sbLabel.append(strValue);
        }

        // Bubble size is read from render data slot 2; missing sizes show as 0.
        if(showBubbleSize && isBubbleChart) {
            double value;
            Double valueObj = renderData.get((byte) 2, seriesIndex, categoryIndex, false);
            value = (valueObj == null)? 0 : valueObj.doubleValue();
            
            if(sbLabel.length() > 0)
                sbLabel.append(strSeparator);
            
            // Here the chart-wide show-percent flag selects the percentage-mode format index.
            if(ChartModelUtils.isEntireDataLabelShowPercentValue(chartDoc)) {
                int indxFormat = getFormatIndex(rootView, seriesIndex, categoryIndex, true);
                String strValue = getDisplayString(rootView, indxFormat, value, false);
                sbLabel.append(strValue);
                
            } else {
                String strValue = getDisplayString(rootView, formatIndx, value, false);
                sbLabel.append(strValue);
            }
        }

        return sbLabel.toString();
    }


    /**
     * this method creats auto-category labels.
     * these are just numbers.
     *
     */
    private String[] makeAutoCategoryLabels() {
        // Labels run from "1" to "n" for n rendered categories; zero categories give an empty
        // array.
        int range = ((ChartFormat)getParent()).getRenderCategoryCount();
        String[] ret = new String[range];
        
        for(int i=0 ; i<range ; i++)
            ret[i] = String.valueOf(i + 1);
        
        return ret;
    }
    
    
    /**
     * this method constructs displayString of value.
     * if percentage is true, this method doesn't use formatIndx parameter.
     * 
     * @param rootView RootView reference.
     * @param formatIndx format index of this value.
     * @param rawValue value itself, not rounded.
     * @param percentage whether-or-not to display try the percentage string.
     * @return created string.
     */
    private String getDisplayString(RootView rootView, int formatIndx, 
            double rawValue, boolean percentage) {
        double value = rawValue;
        Format format;
        
        String ret;
        
        // A format index past the end of the format string manager falls back to entry 0.
        if(rootView.getFormatStrMgr().getCount() - 1 < formatIndx)
            formatIndx = 0;
        
        if(percentage) {
            // Percent text rounds the fraction times 100: 0.256 becomes 26 and is shown as "26%".
            long percent = Math.round(100 * value);
            ret = new String(percent + "%");
        } else {
            format = (Format)rootView.getFormatStrMgr().get(formatIndx);
            boolean is1904Date = rootView.is1904Date();
            // Other values are formatted by the root view's format handler, using the format
            // string and the 1904 date setting.
            ret = new String(rootView.getFormatHandler().format(format.getFormat(), value, is1904Date));
        }
        
        return ret;
    }
    
    
    private int getFormatIndex(RootView rootView, int seriesIndex,
            int categoryIndex, boolean percentage) {
        // Stays 0 when neither rule below supplies an index.
        short formatIndx = 0;
        AIRec textFormulaRec;
        
        TextDoc labelTextDoc = getLabelTextDoc(seriesIndex, categoryIndex, true);
        
        // link object 4: the label is linked to the series values
        if(labelTextDoc.getAttachedInfo() != null
                && labelTextDoc.getAttachedInfo().getLinkObject() == 4) {

            textFormulaRec = labelTextDoc.getTextFormula();
            if(textFormulaRec != null) {
                // A linked label with its own number format uses that format unless in percentage
                // mode; otherwise the index comes from the series value formula at this category.
                if(textFormulaRec.isCustomNumberFormat() && !percentage)
                    formatIndx = textFormulaRec.getFormatIndex();
                else {
                    ChartFormat chartFormat = (ChartFormat)getParent();
                    byte[] seriesValFormula = chartFormat.getIndexedDataSeriesDoc(
                            seriesIndex).getDataSeriesDoc().getSeriesValueAIRec().getFormula();
                    formatIndx = rootView.getSeriesFormatStrIndex(seriesValFormula, categoryIndex);
                }
            }
             
        } else if(getModel() instanceof ChartFormatDoc) {
            // Unlinked labels on a ChartFormatDoc model take the format index of the series value
            // record, when that record exists.
            ChartDoc chartDoc = ((ChartFormatDoc)getModel()).getRoot();
            int absSeriesIndx = getAbsSeriesIndex(seriesIndex);
            if(chartDoc.getDataSeriesAt(absSeriesIndx).getSeriesValueAIRec() != null)
                formatIndx = chartDoc.getDataSeriesAt(absSeriesIndx).getSeriesValueAIRec().getFormatIndex();
        }
        
        return formatIndx;
    }


    /**
     * this method gets LabelTextDoc.
     * order: 
     *      1. point label
     *      2. series label
     *      3. group's label default text
     *      4. group's value default text
     *      5. chart's default text
     * steps 3 to 5 are only tried if searchMore is true.
     * 
     * @param seriesIndex
     * @param categoryIndex
     * @param searchMore
     * @return labelText
     */
    private TextDoc getLabelTextDoc(int seriesIndex, int categoryIndex, boolean searchMore) {
        TextDoc ret;
        ChartDoc chartDoc = getChartDoc();
        int seriesIndx = ((ChartFormat)getParent()).getIndexedDataSeriesDoc(seriesIndex).getSeriesIndex();
        
        ret = chartDoc.getDataLabelTextAt(seriesIndx, categoryIndex);
        if(ret == null)
            ret = chartDoc.getDataLabelTextAt(seriesIndx);
        
        // Steps 3 and 4 read the model of the ancestor three levels up as a ChartGroupDoc.
        if(ret == null && searchMore && ((ChartGroupDoc)getParent().getParent().getParent().getModel()).getLabelDefaultText() != null) // get group's defaultText
            ret = ((ChartGroupDoc)getParent().getParent().getParent().getModel()).getLabelDefaultText().getTextDoc();

        if(ret == null && searchMore && ((ChartGroupDoc)getParent().getParent().getParent().getModel()).getValueDefaultText() != null) // get group's defaultText
            ret = ((ChartGroupDoc)getParent().getParent().getParent().getModel()).getValueDefaultText().getTextDoc();

        // With searchMore false the result can be null when neither the point nor the series has
        // label text.
        if(ret == null && searchMore)
            ret = chartDoc.getChartDefaultText().getTextDoc(); // get chart's defaultText

        return ret;
    }
    
    
    /**
     * Chart document at the root of this group's model.
     */
    private ChartDoc getChartDoc() {
        return ((NodeDoc)getModel()).getRoot();
    }
    
    
    /**
     * this method gets labelText for Radar-CategoryLabel.
     * it is built from the category axis' tick label color and font;
     * if the axis has neither, the chart's default text is used.
     * 
     * @return labelText
     */
    public TextDoc getLabelTextDocForRadarCategory() {
        AxisDoc model;
        TextDoc ret = null;
        AxisGroup axisGrp = (AxisGroup)getParent().getParent().getParent();
        
        model = (AxisDoc)axisGrp.getAxis((byte) 0).getModel();
        
        // With a tick option, a new text document takes the tick label color, and auto color is
        // switched off so that color is used.
        if(model.getTickOption() != null) {
            ret = new TextDoc(getChartDoc());
            ret.getTextOption().setTextAutoColor(false);
            ret.getTextOption().setTextColorIndex(model.getTickOption().getLabelColorIndex());
        }

        // The axis font is applied to the same text document, creating one if there was no tick
        // option.
        if(model.getFontIndex() != null) {
            if(ret == null)
                ret = new TextDoc(getChartDoc());
            ret.setFontxRec(model.getFontIndex());
        }
        if(ret == null)
            ret = getChartDoc().getDefaultText();
        
        return ret;
    }
    
    
    public void setType(byte type) {
        this.type = type;
    }
    
    public byte getType() {
        return type;
    }
    
    /**
     * Widest child label as reported by DataLabel.getWidth; 0 when there are no children. Every
     * child is cast to DataLabel.
     */
    public int getLongestWidth() {
        int ret = 0;
        DataLabel dataLabel;
        int childCnt = getChildCount();

        for(int i=0 ; i<childCnt ; i++) {
            dataLabel = (DataLabel)getChild(i);
            ret = (dataLabel.getWidth() > ret)? dataLabel.getWidth() : ret;
        }
        
        return ret;
    }
    
    /**
     * Tallest child label as reported by DataLabel.getHeight; 0 when there are no children.
     */
    public int getLongestHeight() {
        int ret = 0;
        DataLabel dataLabel;
        int childCnt = getChildCount();

        for(int i=0 ; i<childCnt ; i++) {
            dataLabel = (DataLabel)getChild(i);
            ret = (dataLabel.getHeight() > ret)? dataLabel.getHeight() : ret;
        }
        
        return ret;
    }
}
