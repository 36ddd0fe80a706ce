package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.view.ctrl.ElementBubbleShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Draws one circle per non-null point, sized from the bubble size data (value set 2) and centred
 * on the plotted point.
 */
public class BubbleRenderer extends Renderer {

	//===============================================================================
    // INSTANCE VARIABLE DECL. START
    //===============================================================================

	private double bubbleSizeRatio;

	private boolean isAreaBubbleSize; // true:"area", false:"width"
	
	private boolean isShowNegBubbles;
	
	private double m_scaleFactor; // to transform the bubble range -> bubble diameter
	
	//===============================================================================
    // INSTANCE VARIABLE DECL. FINISH
    //===============================================================================
	
	//===============================================================================
    // constructor START
    //===============================================================================
	
	public BubbleRenderer(GroupOfElements elements) {
		super(elements);
	
		// The scatter format is read once here, so later format changes take effect only in a new
		// renderer.
		initAreaBubbleSize();
		initBubbleSizeRatio();
		isShowNegBubbles = getScatterFormat().isNegativeBubblesShown();
	}
	
    private void initAreaBubbleSize() {
    	isAreaBubbleSize = (getScatterFormat().getSize() == 1);
    }
    
    private void initBubbleSizeRatio() {
    	bubbleSizeRatio = getScatterFormat().getSizeRatio() / 100.0;
    	
    	/*
    	 * The ratio should be converted
    	 * when the size is proportional to the area of a bubble
    	 */
        if (isAreaBubbleSize)
        	bubbleSizeRatio = Math.sqrt(bubbleSizeRatio);
    }
    
    private ScatterRec getScatterFormat() {
    	return (ScatterRec) getChartFormatDoc().getChartTypeRec();
    }
	
    //===============================================================================
    // constructor FINISH
    //===============================================================================

    /**
     * Override FUNCTION START
     */
	public void makeElements() {		
		recalc2dAttributes();		
		recalc2dBubbleDefault();
	}
    /**
     * Override FUNCTION FINISH
     */
	
	private void recalc2dAttributes() {
		/*
		 * bubble size scale factor should be calculated;
		 * we need to the full range of bubble size data as data bounding rectangle
		 */
		recalcBubbleRadiusScaleFactor(getMaxBubbleSize());
	}
	
	/**
	 * With negative bubbles shown, the largest magnitude drives scaling. For example, a max of 8
	 * and a min of -12 give 12.
	 */
	private double getMaxBubbleSize() {
		double maxSize = getRenderView().getRenderData().getMax((byte) 2);
		
		if (isShowNegBubbles()) {
			double minNegSize = getRenderView().getRenderData().getMin((byte) 2); 
			minNegSize = Math.abs(minNegSize); // convert to positive
			if (minNegSize > maxSize) {
				maxSize = minNegSize;
			}
		}
		
		return maxSize;
	}
	
    /**
     * This method calculates the bubble size scale factor
     * to transform a range to the concrete diameter of bubble.
     * It simply calls two private overloaded methods
     */
    private void recalcBubbleRadiusScaleFactor(double maxSize) {
        if (isAreaBubbleSize())
        	recalcBubbleSizeRadiusScaleFactorByArea(maxSize);
        else 
        	recalcBubbleSizeRadiusScaleFactorByWidth(maxSize);
    }
    
    /**
     * It branches the scaling by the area of the bubble.
     * The max bubble size which should be constrainted by the smaller of chart rect
     */
    private void recalcBubbleSizeRadiusScaleFactorByArea(double maxSize) {
        // FIXME limit bubble diameter instead of the area of bubble
    	m_scaleFactor = calcScaleFactorBubbleArea(
    			Math.min(getGroupView().getAxis((byte) 1).getAxisPhysicalLength(), getGroupView().getAxis((byte) 0).getAxisPhysicalLength()),
    			maxSize);
    }
    
    /**
     * It branches the scaling by the width of the bubble.
     */
    private void recalcBubbleSizeRadiusScaleFactorByWidth(double maxSize) {
        // FIXME limit bubble diameter instead of the width of bubble
    	m_scaleFactor = calcScaleFactorBubbleWidth(
    			Math.min(getGroupView().getAxis((byte) 1).getAxisPhysicalLength(), getGroupView().getAxis((byte) 0).getAxisPhysicalLength()),
    			maxSize);
    }
    
    private double getBubbleDiameter(double range) {
    	float zoomRatio = getRenderView().getRootView().getChartGraphics().getZoomRatio();
    	return calcBubbleDiameter(range, getBubbleSizeRatio(), m_scaleFactor, isAreaBubbleSize(), zoomRatio);
    }
    
    /**
     * This method computes scale factor to transform the bubble size to gui value
     * 
     * @param boundLen		the length bounding bubble size, usually, the smaller of chart group's plot area.
     * @param maxSize		the maximum bubble size
     */
    public static double calcScaleFactorBubbleWidth(int boundLen, double maxSize) {
    	// The largest bubble gets a diameter of 24% of the shorter axis. For example, an axis
    	// length of 500 with maxSize 10 gives a factor of 12, so a range of 10 maps to 120 before
    	// ratio and zoom.
    	return 0.24f * boundLen / maxSize;
    }
    
    /**
     * It scales the bubble proportional to the area of it.
     */
    public static double calcScaleFactorBubbleArea(int boundLen, double maxSize) {
        // FIXME we should be properly calculate the bubble size
    	return Math.pow(0.12f * boundLen, 2) / maxSize;
    }
    
    /**
     * @param isAreaBubbleSize	either "area" or "diameter"
     */
    public static double calcBubbleDiameter(double range, double bubbleSizeRatio, double raidusScaleFactor, boolean isAreaBubbleSize, float zoomRatio) {
    	// The zoom ratio scales the final diameter in both modes.
    	return isAreaBubbleSize ? 
    			Math.sqrt(range * raidusScaleFactor) * bubbleSizeRatio * 2.0 * zoomRatio :
    			bubbleSizeRatio * range * raidusScaleFactor * zoomRatio;
    }
    
	protected void recalc2dBubbleDefault() {
		CoordinatesSystem coordiantesSystem =  getCoordinatesSystem();		
		RenderData renderData = getRenderView().getRenderData();
		
		for (int series = 0; series < getSeriesCount(); series++) {
			for (int category = 0; category < getCategoryCount(); category++) {
				if (renderData.isNullData(series, category)) {
					// check whether the bubble data is null data.
					continue;
				}
				// The bubble size series can be null, shorter than the category count, or hold
				// null entries. Such points are skipped even when their main data is present.
				Double []m_Datas = getBubbleRangeSeriesData(series);
				if( m_Datas==null || category>m_Datas.length-1 || m_Datas[category]==null)
					continue;
				double bubbleRage = getBubbleRange(series, category);
				// Without this, negative and zero ranges get diameter 0 but are still added as
				// zero-size elements.
				if(isShowNegBubbles())	bubbleRage = Math.abs(bubbleRage);	
				double bubbleDiameter = (bubbleRage > 0.0) ? this.getBubbleDiameter(bubbleRage) : 0.0;
				
				PlotPoint plotPoint = getLogicalPoint(series, category);
				if(plotPoint != null){
					Point2D point = coordiantesSystem.convertPhysicalPoint(plotPoint);
				
					//just to make a circle bubble
					//FIXME need to consider the ellipse bubble
					Ellipse2D.Double ellipse = new Ellipse2D.Double(Math.round(point.getX() - bubbleDiameter / 2.0), Math.round(point.getY() - bubbleDiameter / 2.0), Math.round(bubbleDiameter), Math.round(bubbleDiameter));
					
					ElementBubbleShape bubbleShape = new ElementBubbleShape(getRenderView().getElementStyle(series, category), getElements());
						bubbleShape.setAll(series, category, ellipse);
					getElements().add(bubbleShape);
				}
			}
		}
	}
	
	//===============================================================================
    // getter/setter START
    //===============================================================================
	
	private boolean isAreaBubbleSize() {
		return isAreaBubbleSize;
	}
	
	private boolean isShowNegBubbles() {
		return isShowNegBubbles;
	}
	
	private double getBubbleSizeRatio() {
		return bubbleSizeRatio;
	}
	
	private double getBubbleRange(int aSeries, int aCategory) {
		return getRenderView().getRenderData().get((byte) 2, aSeries, aCategory);
	}
	
	private Double[] getBubbleRangeSeriesData(int aSeries){
		return getRenderView().getRenderData().get((byte) 2, aSeries, false);		
	}
	//===============================================================================
    // getter/setter FINISH
    //===============================================================================

}
