package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.ctrl.Chart;

public class ChartLayouter implements ChartLayoutManager {

    private DefaultTitlesLayout titlesLayout;
    private DefaultLegendLayout legendLayout;
    private DefaultContextLayout contextLayout;
    private Chart chartView;
    
    public ChartLayouter(Chart chartView) {
        this.titlesLayout = new DefaultTitlesLayout(this);
        this.legendLayout = new DefaultLegendLayout(this);
        this.contextLayout = new DefaultContextLayout(this);
        this.chartView = chartView;
    }
    
    @Override
    public void doLayout() {
        // Titles and the legend are laid out before the context because the context margins read
        // their heights and widths. The context is then adjusted before them. An
        // ArithmeticException is only logged, and the steps after it are skipped for this pass.
        try {
            titlesLayout.doLayout(chartView);
            legendLayout.doLayout(chartView);
            contextLayout.doLayout(chartView);
            contextLayout.adjustLayout(chartView);
            titlesLayout.adjustLayout(chartView);
            legendLayout.adjustLayout(chartView);
        } catch(ArithmeticException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public boolean isAutoLayout() {
        return !((ChartDoc) chartView.getModel()).getSheetProperty().isAlwaysPlotAreaAuto();
    }
    
    public float getZoomRatio() {
        return getChartView().getZoomRatio();
    }
    
    public Chart getChartView() {
		return chartView;
	}
    
    /**
     * When sheet is using zoom, the width, height is calculating zoom value.
     * If sheet has modified width and height, these values is not same as converted width, height by view.
     * So, in this case, the scale factor need zoom ratio change.
     */
    public float getScaleFactor() {
    	ChartScaleManager scaleMgr = chartView.getChartViewPainter().getScaleMgr();
    	float result = 1f;
    	// Stays 1 until the scale manager has recorded an initial chart size.
    	if(scaleMgr.isInitialized()) {
    		result = scaleMgr.getAvgScaleFactor(getZoomRatio());
    	}
    	return result;
    }
    
    public boolean isPreviewUsage() {
    	return chartView.getChartViewPainter().isPreviewUsage();
    }
}
