package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.view.ErrorBarView;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

/**
 * ErrorBar class. <code>ErrorBar</code> can draw vertial and horizontal at category axis. And can draw plus or minus. 
 * With this class, you can draw Error Bar in detail. When call calcErrorBarPosition method , 
 * class will calculate all error bar positions also check out chart axis max and min data.
 */
public class ErrorBar extends AbstractNode {
	/**
	 * Cache X series data
	 */
	private double[] m_xData;

	/**
	 * Cache Y series data 
	 */
	private double[] m_yData;

	/**
	 * ErrorBar data 
	 */
	private double[] m_errorData;
	
	/**
	 * X축의 ErrorBar Max값 
	 */
	private double m_errorMaxOfX;

	/**
	 * X축의 ErrorBar Min값 
	 */
	private double m_errorMinOfX;

	/**
	 * Y축의 ErrorBar Max값 
	 */
	private double m_errorMaxOfY;

	/**
	 * Y축의 ErrorBar Min값 
	 */
	private double m_errorMinOfY;

	/**
	 * The points of Error Bar source. Error Bar y point is same with source points
	 */
	private Point2D.Float[] sourcePoints;

	/**
	 * The points of Error Bar destination. Error Bar x point is same with destination points
	 */
	private Point2D.Float[] errorPoints;

	/**
	 * constructure. The default ErrorBar object always Y-Axis Max, Min is changed by Error Bar data  
	 * 
	 * @param model - The Model(doc)
	 * @param superNode -  parent node
	 */
	public ErrorBar(Node model, AbstractNode superNode) {
		// Order matters. recalcErrorFactors returns early unless makeXYData has filled both
		// arrays. The painter is created last, after the error data exist.
		super(model, superNode);

		makeXYData();
		recalcErrorFactors();
		painter = new ErrorBarView(this);
	}

	/**
	 * Make X, Y SeriesData. X series data has a category Index if series Doc category data has not infomation . 
	 */
	private void makeXYData() {
		int seriesIndex = getSeriesIndex();

		RenderData renderData = ((ChartFormat) getParent().getParent()).getRenderData();
		Double[] xData = renderData.get((byte) 1, seriesIndex);
		// When the series has no X values, category positions are used instead. For example, 4
		// categories give X = 0, 1, 2, 3.
		if (xData == null) {
			m_xData = new double[renderData.getCategoryCountAt(seriesIndex)];
			
			for (int i = 0; i < m_xData.length; i++) {
				m_xData[i] = i;
			}
			
		} else {
			m_xData = CVDocChartMathUtils.convertDoubleObjToDouble(xData);
		}
		
		m_yData = CVDocChartMathUtils.convertDoubleObjToDouble(renderData.get((byte) 0, seriesIndex));
	}

	/**
	 * Recalculates the error data and its min/max according to the error bar type.
	 */
	private void recalcErrorFactors() {
		if (m_yData == null || m_xData == null) {
			return;
		}

		// Types 1 and 2 compute errors from X data, types 3 and 4 from Y data. Types 2 and 4
		// subtract the error and types 1 and 3 add it.
		switch (getErrorBarType()) {
		case 1:
			m_errorData = getErrorValues(m_xData, false);
			break;

		case 2:
			m_errorData = getErrorValues(m_xData, true);
			break;

		case 3:
			m_errorData = getErrorValues(m_yData, false);
			break;

		case 4:
			m_errorData = getErrorValues(m_yData, true);
			break;
		}

		calcErrorMinMax();
	}

	/**
	 * Calc error min max  for getErrorMax/Min
	 */
	private void calcErrorMinMax() {
		// The loop starts from the opposite extremes. With no error data, max stays at
		// -Double.MAX_VALUE and min stays at Double.MAX_VALUE.
		double tmpErrorMax = -Double.MAX_VALUE;
		double tmpErrorMin = Double.MAX_VALUE;

		for (int i = 0; i < m_errorData.length; i++) {
			if (tmpErrorMin > m_errorData[i]) {
				tmpErrorMin = m_errorData[i];
			}

			if (tmpErrorMax < m_errorData[i]) {
				tmpErrorMax = m_errorData[i];
			}
		}

		RenderData renderData = ((ChartFormat) getParent().getParent()).getRenderData();
		switch (getErrorBarType()) {
		// For X-direction bars the Y range is taken from the render data and the X range from the
		// error values. For types 3 and 4 it is the other way round.
		case 1:
		case 2:
			m_errorMinOfY = renderData.getMin((byte) 0);
			m_errorMaxOfY = renderData.getMax((byte) 0);
			m_errorMinOfX = tmpErrorMin;
			m_errorMaxOfX = tmpErrorMax;
			break;

		case 3:
		case 4:
			m_errorMinOfX = renderData.getMin((byte) 1);
			m_errorMaxOfX = renderData.getMax((byte) 1);
			m_errorMinOfY = tmpErrorMin;
			m_errorMaxOfY = tmpErrorMax;
			break;
		}
	}

	/**
	 * Returns the error data according to the value source of the error bar record.
	 * 
	 * @param data - series data value
	 * @param isPlus - if true, the error is subtracted from the data; otherwise it is added. 
	 * @return the erroBar data according the value source, or null for an unknown source.
	 */
	private double[] getErrorValues(double[] data, boolean isPlus) {
		double[] errorValues = null;
		boolean isStacked = ((ChartFormat) getParent().getParent()).isPercent();

		// Value sources are 1 percentage, 2 fixed value, 3 standard deviation, 4 custom and 5
		// standard error. Any other source leaves the result null.
		switch (getErrorBarRec().getValueSource()) {
		case 1:
			errorValues = getErrorValuesByPercentage(data, isPlus, isStacked);
			break;

		case 2:
			errorValues = getErrorValuesByFixedValue(data, isPlus, isStacked);
			break;

		case 5:
			errorValues = getErrorValuesByStandardError(data, isPlus, isStacked);
			break;

		case 3:
			errorValues = getErrorValuesByStandardDeviation(data, isPlus, isStacked);
			break;

		case 4:
			errorValues = getErrorValuesByCustom(data, isPlus, isStacked);
			break;
		}

		return errorValues;
	}

	/**
	 * Get Error value by per centage
	 * 
	 * @param data - The data 
	 * @param isPlus - if true, the percentage is subtracted; otherwise it is added.
	 * @param isStacked - stacked mode. 
	 * @return count percement value according to erroData  i.e. put the value of series minus(plus) 20%
	 */
	private double[] getErrorValuesByPercentage(double[] data, boolean isPlus, boolean isStacked) {
		double[] errorValues = new double[data.length];

		double percentage = getErrorBarRec().getValueNumber();

		for (int i = 0; i < data.length; i++) {
			if (isPlus) {
				// Example: data 50 with percentage 20 gives 40 when isPlus is true and 60
				// otherwise.
				errorValues[i] = data[i] - (data[i] * (percentage / 100D));
			} else {
				errorValues[i] = data[i] + (data[i] * (percentage / 100D));
			}
		}

		return errorValues;
	}

	/**
	 * Get Error value by fixed value
	 * 
	 * @param data - the data
	 * @param isPlus - if true, the fixed value is subtracted; otherwise it is added.
	 * @param isStacked - stacked mode.
	 * @return total fixed error value. it can be set minus(plus)
	 */
	private double[] getErrorValuesByFixedValue(double[] data, boolean isPlus, boolean isStacked) {
		double[] errorValues = new double[data.length];

		double errorValue = getErrorBarRec().getValueNumber();

		RenderData renderData = ((ChartFormat) getParent().getParent()).getRenderData();
		for (int i = 0; i < data.length; i++) {
			// In stacked mode the fixed value becomes a percentage of the category's absolute sum.
			// For example, value 5 with a sum of 200 gives 2.5.
			double value = isStacked ? ((errorValue / renderData.getAbsSumOfCategoryData(i)) * 100) : errorValue;

			if (isPlus) {
				errorValues[i] = data[i] - value;
			} else {
				errorValues[i] = data[i] + value;
			}
		}

		return errorValues;
	}

	/**
	 * Get Error value by standard error
	 * @param data - the data
	 * @param isPlus - if true, the standard error is subtracted; otherwise it is added.
	 * @param isStacked - stack mode
	 * @return double
	 */
	private double[] getErrorValuesByStandardError(double[] data, boolean isPlus, boolean isStacked) {
		double[] errorValues = new double[data.length];

		double sumOfSquares = 0;
		for (int i = 0; i < data.length; i++) {
			sumOfSquares += Math.pow(data[i], 2);
		}

		double stdError = 0.0;
		// Example: data {3, 4} gives sqrt(25 / (2 * 1)) ≈ 3.536. The same offset is applied to
		// every point.
		stdError = Math.sqrt(sumOfSquares / (data.length * (data.length - 1)));

		for (int i = 0; i < data.length; i++) {
			if (isPlus) {
				errorValues[i] = data[i] - stdError;
			} else {
				errorValues[i] = data[i] + stdError;
			}
		}

		return errorValues;
	}

	/**
	 * Get Error value by custom level or error
	 * @param data - the data
	 * @param isPlus - if true, the custom value is subtracted; otherwise it is added.
	 * @param isStacked - stack mode for stacked graph. 
	 * @return double
	 */
	private double[] getErrorValuesByCustom(double[] data, boolean isPlus, boolean isStacked) {
		double[] errorValues = new double[data.length];
		double errorValue = getErrorBarRec().getValueNumber();
		
		short customNumber = getErrorBarRec().getCustomNumber();

		for (int i = 0; i < data.length; i++) {
			// A custom number of 1 applies the error to every point. A value n > 1 applies it to
			// the first n points only. A value of 0 or less leaves every point unchanged.
			if (customNumber == 1 || (customNumber > 1 && i < customNumber)) {
				
				if (isPlus) {
					errorValues[i] = data[i] - errorValue;
				} else {
					errorValues[i] = data[i] + errorValue;
				}
				
			} else {
				errorValues[i] = data[i];
			}
		}

		return errorValues;
	}

	/**
	 * Get Error value by standard deviation
	 * @param data --  The data
	 * @param isPlus - if true, the deviation is subtracted from the average; otherwise it is added.
	 * @param isStacked - stack mode
	 * @return double
	 */
	private double[] getErrorValuesByStandardDeviation(double[] data, boolean isPlus, boolean isStacked) {
		double[] errorValues = new double[data.length];

		double stdDevFactor = getErrorBarRec().getValueNumber();

		double average = calcAverage(data);

		double sumOfSquares = 0;
		for (int i = 0; i < data.length; i++) {
			sumOfSquares += Math.pow((data[i] - average), 2);
		}

		// Example: data {1, 3} has average 2 and sqrt(2 / 1) ≈ 1.414. With a factor of 1, every
		// point gets 2 ± 1.414.
		double stdDev = Math.sqrt(sumOfSquares / (data.length - 1)) * stdDevFactor;

		for (int i = 0; i < data.length; i++) {
			if (isPlus) {
				// Every entry is the average plus or minus the deviation, not each point's own
				// value. calcSourcePoints matches this by placing the sources at the average.
				errorValues[i] = average - stdDev;
			} else {
				errorValues[i] = average + stdDev;
			}
		}

		return errorValues;
	}

	/**
	 * The array average data calculate.  
	 * @param data
	 * @return data's average
	 */
	private double calcAverage(double[] data) {
		double sum = 0.0;
		for (int i = 0; i < data.length; i++) {
			sum += data[i];
		}

		return (sum / data.length);
	}

	/**
	 * Calculate Error Bar Position. This Position used to create ElementErrorBar.
	 */
	public void calcErrorBarPosition() {
		// The source points must be computed first, because calcErrorPoints copies one coordinate
		// from each source point.
		calcSourcePoints();
		calcErrorPoints();
	}

	/**
	 * Calculate the source points of the error bars.
	 */
	private void calcSourcePoints() {
		// The array is sized by the Y data but filled by looping over the X data, so the X data
		// must not be longer than the Y data.
		sourcePoints = new Point2D.Float[m_yData.length];

		CoordinatesSystem coordinatesSystem = ((AxisGroup) getParent().getParent().getParent().getParent()).getCoordinatesSystem();

		ChartFormat chartFormat = (ChartFormat) getParent().getParent();

		GroupOfElements elements = chartFormat.getElements();
		SerAuxErrBarRec errorBarFormat = getErrorBarRec();

		boolean isXSource = errorBarFormat.getErrorBarType() == 2 
								|| errorBarFormat.getErrorBarType() == 1;
		// For value source 3, every source point sits at the average of the data, matching the
		// error values computed from that average.
		boolean isAverageError = errorBarFormat.getValueSource() == 3;

		double average = calcAverage(isXSource ? m_xData : m_yData);

		int seriesIndex = ((IndexedDataSeriesDoc) getModel()).getSeriesIndex();
		
		for (int i = 0; i < m_xData.length; i++) {
			PlotPoint plotPoint;

			if (isXSource) {
				double x = m_xData[i];

				if (isAverageError) {
					x = average;
				}
				
				plotPoint = coordinatesSystem.getLogicalPosition((byte) 0, x);
				 
			} else {
				double y = m_yData[i];

				if (isAverageError) {
					y = average;
				}
				
				plotPoint = coordinatesSystem.getLogicalPosition((byte) 1, y);
			}

			PlotPoint pointInfo = elements.getElementLogicalPoint(seriesIndex, i);
			
			// Render group types 0 and 1 centre the bar on the element by adding half its logical
			// width. Horizontal bars shift Y instead of X.
			if (chartFormat.getRenderGroupType() == 0 || chartFormat.getRenderGroupType() == 1) {
				double logicalWidth = elements.getElementLogicalWidth();

				if (isHorizontalBar()) {
					plotPoint.y = pointInfo.y + (logicalWidth / 2D);
				} else {
					plotPoint.x = pointInfo.x + (logicalWidth / 2D);
				}
			} else {
				// Other group types take the element's own coordinate on the axis the error bar
				// does not run along.
				if (isXSource) {
					plotPoint.y = pointInfo.y;
				} else {
					plotPoint.x  = pointInfo.x;
				}
			}

			// Convert the logical point to a physical point.
			Point2D physicalPoint = coordinatesSystem.convertPhysicalPoint(plotPoint);
			float resultX = (float) physicalPoint.getX();
			float resultY = (float) physicalPoint.getY();
			
			sourcePoints[i] = new Point2D.Float(resultX, resultY);
		}
	}

	/**
	 * Return wheter horizontal bar chart or not.
	 * @return boolean
	 */
	public boolean isHorizontalBar() {
		return getChartFormatDoc().isHorizontalBarChart();
	}

	private ChartFormatDoc getChartFormatDoc() {
		return (ChartFormatDoc) getParent().getModel();
	}

	/**
	 * Calculate errorbar point infomations
	 */
	private void calcErrorPoints() {
		errorPoints = new Point2D.Float[m_yData.length];
		CoordinatesSystem coordinatesSystem = ((AxisGroup) getParent().getParent().getParent().getParent()).getCoordinatesSystem();

		float resultX = 0f;
		float resultY = 0f;
		for (int i = 0; i < m_errorData.length; i++) {
			Point2D errorPhysicalPoint;
			// Types 3 and 4 place the error value on the value axis at the point's X. Types 1 and
			// 2 place it on the X axis at the point's Y.
			if (getErrorBarType() != 2 && getErrorBarType() != 1) {
				errorPhysicalPoint = coordinatesSystem.convertPhysicalPoint(
						coordinatesSystem.getLogicalPosition(m_xData[i], 0D, m_errorData[i], true, false));
			} else {
				errorPhysicalPoint = coordinatesSystem.convertPhysicalPoint(
						coordinatesSystem.getLogicalPosition(m_errorData[i], 0D, m_yData[i], true, false));
			}

			// 가로 막대 chart인지에 따라서 x, y 를 바꾸어 주어야 한다.
			switch (getErrorBarType()) {
			case 1:
			case 2:
				// One coordinate is copied from the source point so each bar is a straight
				// segment. Horizontal bars swap which coordinate is copied.
				if (isHorizontalBar()) {
					resultX = sourcePoints[i].x;
					resultY = (float) (errorPhysicalPoint.getY());
				} else {
					resultX = (float) (errorPhysicalPoint.getX());
					resultY = sourcePoints[i].y;
				}
				break;

			case 3:
			case 4:
				if (isHorizontalBar()) {
					resultX = (float) (errorPhysicalPoint.getX());
					resultY = sourcePoints[i].y;
				} else {
					resultX = sourcePoints[i].x;
					resultY = (float) (errorPhysicalPoint.getY());
				}
				break;
			}
			
			errorPoints[i] = new Point2D.Float(resultX, resultY);
		}
	}
	
	public boolean isTSqured() {
		return getErrorBarRec().isTShaped();
	}
	
	public byte getErrorBarType() {
		return getErrorBarRec().getErrorBarType();
	}
	
	/**
	 * Get Error bar record
	 */
	private SerAuxErrBarRec getErrorBarRec() {
		return ((IndexedDataSeriesDoc) getModel()).getDataSeriesDoc().getErrorBarFormat();
	}

	/**
	 * Return the max value by axis. The ErrorBar Doc Error Factor calculated this value.
	 * 
	 * @param axis - 0 for the y data, 1 for the x data. Any other value is treated as 0.
	 * @return The Max value according to set parameter. If error bar type is no error bar, return zero.
	 */
	public double getMax(byte axis) {
		// Axis 0 selects the Y range and axis 1 the X range. Any other value falls back to the Y
		// range.
		switch (axis) {
		case 0:
			return m_errorMaxOfY;

		case 1:
			return m_errorMaxOfX;
		}

		return m_errorMaxOfY;
	}

	/**
	 * Return the min value by axis. The ErrorBar Doc Error Factor calculated this value.
	 * 
	 * @return The Min value according to set parameter. If error bar type is no error bar return zero.
	 */
	public double getMin(byte axis) {
		switch (axis) {
		case 0:
			return m_errorMinOfY;

		case 1:
			return m_errorMinOfX;
		}

		return m_errorMinOfY;
	}
	
	public int getSeriesIndex() {
		return ((IndexedTrendErrorDoc) getModel()).getSeriesIndex();
	}	

	/**
	 * Return the destination points
	 * @return destination points
	 */
	public Point2D.Float[] getErrorPoints() {
		return errorPoints;
	}

	/**
	 * Return the source points
	 * @return source points
	 */
	public Point2D.Float[] getSourcePoints() {
		return sourcePoints;
	}

	/**
	 * Return the linefomat record 
	 * @return LineFormatRec
	 */
	public LineFormatRec getLineFormat() {
		return ((IndexedDataSeriesDoc) getModel()).getDataSeriesDoc().getSeriesFormat().getDataLineFormat();
	}
	
	/**
	 * ErrorBarType이 X 방향(1 또는 2)인지를 검사한다. 
	 * 
	 * @return boolean
	 */
	public boolean isDirectionMinusOrPlus() {
		// True for the X-direction types 1 and 2. The same test decides the source axis in
		// calcSourcePoints.
		return (getErrorBarType() == 2 || getErrorBarType() == 1);
	}	
}
