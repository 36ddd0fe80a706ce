package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * chart에서 series 각각이 가진다.
 * chart에서 보여지는 데이터 점 등을 표현하기 위한 Element의 base
 */
public abstract class Element extends AbstractNode {

	protected int m_seriesIndex;
	protected int m_categoryIndex;
	/**
	 * 한 카테고리에서 제일 처음 그려지는 element인지 여부, non-stack chart일때만 의미 있다.
	 */
	protected boolean m_isFirst = true;



	/**
	 * 새로운 인스턴스를 생성한다.
	 */
	public Element(Node model, AbstractNode parent) {
		super(model, parent);
		
	}
	
	/**
	 * 해당 Element가 표시하고 있는 카테고리의 index
	 * 
	 * @return 카테고리 index
	 */
	public int getCategoryIndex() {
		return m_categoryIndex;
	}
	
	/**
	 * 해당 Element가 표시할 카테고리의 index
	 * 
	 * @param categoryIndex
	 *        카테고리의 index
	 */
	public void setCategoryIndex(int categoryIndex) {
		this.m_categoryIndex = categoryIndex;
	}
	
	/**
	 * 해당 Element가 표시하고 있는 시리즈의 index
	 * 
	 * @return 시리즈의 index
	 */
	public int getSeriesIndex() {
		return m_seriesIndex;
	}
	
	/**
	 * 해당 Element가 표시할 시리즈의 index
	 * 
	 * @param seriesIndex
	 *        시리즈의 index
	 */
	public void setSeriesIndex(int seriesIndex) {
		this.m_seriesIndex = seriesIndex;
	}
	
	/**
	 * Returns series number.
	 * 
	 * @return series number
	 */
	public int getSeriesNumber() {
		// Assumes the grandparent is the ChartFormat that owns this element's series.
		ChartFormat group = (ChartFormat) getParent().getParent();
		SeriesDoc seriesDoc = group.getIndexedDataSeriesDoc(getSeriesIndex()).getDataSeriesDoc();
		return seriesDoc.getSeriesNumber();
	}
	
	/**
	 * Returns the color index proper to the location and the nature of the graphic element.
	 * 
	 * @return The color index proper to the location and the nature of the graphic element.
	 */
	public int getAutoColorIndex() {
		ChartFormat group = (ChartFormat)getParent().getParent();
		
		// With one rendered series, the group's vary-colour setting always applies. With several
		// series, it applies only for the group types listed in isPieSurfaceGroup; otherwise
		// colour follows the series number.
		if(group.getRenderSeriesCount() == 1) {
			return (int) ChartColorMap.getDefaultColor((byte) 0, getSeriesNumber(), 
					getCategoryIndex(), group.isVaryColor());
		}
		
		return (int) ChartColorMap.getDefaultColor((byte) 0, 
					getSeriesNumber(), getCategoryIndex(), isPieSurfaceGroup(group) ? group.isVaryColor() : false);
	}
	
	/**
	 * Pie chart, Surface Chart 등 vary color를 따르는 group 타입인지 여부를 반환한다.
	 * 
	 * @param group ChartFormat
	 * @return true - 그렇다, false - 그렇지 않다.
	 */
	private boolean isPieSurfaceGroup(ChartFormat group) {
		byte groupType = group.getRenderGroupType();
		
		return groupType == 4 ||
		       groupType == 8 ||
		       groupType == 15 ||
		       groupType == 10;
	}
	
	/**
	 * Returns the color index of a line proper to the location and the nature of the graphic element.
	 * 
	 * @return The color index of a line proper to the location and the nature of the graphic element
	 */
	public int getAutoLineColorIndex() {
		return 0;
	}
	
	/**
	 * Returns the value of weight of a line proper to the location and the nature of the graphic element.
	 * 
	 * @return The value of weight of a line proper to the location and the nature of the graphic element
	 */
	public short getAutoLineWeight() {
		return 0;
	}
	
	/**
	 * Returns fixed pattern of a line proper to the location and the nature of the graphic element. 
	 * 
	 * @return line format
	 */
	public LineFormat getAutoLineFormat() {
		return new LineFormat();
	}
	
	/**
	 * Returns marker type proper to the location and the nature of the graphic element. 
	 * 
	 * @return marker type
	 */
	public short getAutoMarkerType() {
		return Markers.getAutoMarkerType(getSeriesNumber());
	}
	
	/**
	 * Returns isFirst value.
	 * 
	 * @return true : 비 스택 차트에서 그려지는 첫번째 Element일 경우
	 */
	public boolean isFirst() {
		return m_isFirst;
	}
	
	/**
	 * Sets a value of whether the Element is first one seen in the screen while plotting or not.
	 * The first flag is used in Non-stacked charts only.
	 * 
	 * @param first set first
	 */
	public void setFirst(boolean first) {
		this.m_isFirst = first;
	}
	
	/**
     * Element가 shadow를 그리는지 여부를 반환한다. <br>
     * 다음중 하나에 대해 참이면 수행한다.
     * <UL>
     * <LI>Element(DataFormatDoc)에 shadow가 적용됨
     * <LI>ChartGroup의 ChartFormatDoc에 shadow가 적용됨
     * </UL>
     * @return shadow가 적용될 경우, true로 반환
     */
    public boolean hasShadow() {
    	// The data point's own shadow setting wins. The chart group's setting is used only when
    	// the point has none.
    	return getDataFormat().hasShadow() ? true : getChartFormat().hasShadow();
    }
    
    private ChartFormatDoc getChartFormat() {
    	// The grandparent's model must be a ChartFormatDoc, and this element's own model must be a
    	// DataFormatDoc.
    	return (ChartFormatDoc) getParent().getParent().getModel();
    }
    
    private DataFormatDoc getDataFormat() {
    	return (DataFormatDoc) getModel();
    }

    /**
     * shadow를 칠한다.
     * @param cg chart graphics
     */
    public abstract void fillShadow(ChartGraphics<?> cg);
}
