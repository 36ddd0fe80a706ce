package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.Axis;

/**
 * value-logarithmic scale을 사용할때 해당 axis view의 min, max, unit 값을 계산하는 클래스.
 * min, max는 10의 지수로 표현된다.
 */
public class AxisValueLogarithmicScale extends AxisScaleManager {

	/**
	 * 생성자
	 * @param axisView axis view
	 */
	public AxisValueLogarithmicScale(Axis axisView) {
		super(axisView);
	}

	/**
	 * doc factor를 axis view로 읽어온다.
	 */
	@Override
	protected void loadFactors() {
		
		ValueRangeRec valRec = getAxisDoc().getValueRange();
		Axis axisView = getAxisView();
		
		//최소/최대/major값 설정
		axisView.setMin(valRec.getMinimum());
		axisView.setMax(valRec.getMaximum());
		axisView.setMajorUnit(valRec.getMajorIncrement());
		
		//minor값은 record로 부터 읽는다.
		axisView.setMinorUnit(valRec.getMinorIncrement());
	}
	
	/**
	 * auto factor를 계산한다.
	 * 이를 위해서는 chart group view들이 형성이 되어있어야 하고 이들 group이 가진 데이터를 계산해야한다.
	 */
	@Override
	protected void calcAutoFactors() {
		Axis axisView = getAxisView();
		
		// The data min is capped at 1, so the auto min exponent is never above 0. Non-positive
		// data is mapped to exponent 0 by log10 below.
		double minValue = Math.min(getGroupMin(getDataType()), 1);
		double maxValue = getGroupMax(getDataType());
		double currMin = log10(minValue);
		double currMax = log10(maxValue);
		
		//commit auto factors to min,max,unit
		if (axisView.isAutoMin()) {
			axisView.setMin(currMin);
		} 
		if (axisView.isAutoMax()) {
			axisView.setMax(currMax);
		}
		// Min and max must be set before the unit, because the unit is derived from the span of
		// their integer exponents.
		calcAutoAxisMinMax(axisView);
		calcAutoAxisUnit(axisView);
		fitMajorUnitCount(20);
	}

	/**
	 * 자동 최대값, 최소값 calc. auto모드였을때에만 최대값 최소값을 구한다.
	 * @param axisView axis view
	 */
	private void calcAutoAxisMinMax(Axis axisView) {
		
		double min = Math.min(getGroupMin(getDataType()), 1);
		double max = getGroupMax(getDataType());

		min = log10(min);
		max = log10(max);
		
		if (axisView.isAutoMax() && axisView.isAutoMin()) {
			
			int autoMin = findMin(min);
			int autoMax = findMax(max);
			axisView.setMin(autoMin);
			axisView.setMax(autoMax);
			
		} else if (axisView.isAutoMax()) {
			axisView.setMax(findMax(max));
		} else if (axisView.isAutoMin()) {
			axisView.setMin(findMin(min));
		}
	}
	
	/**
	 * 자동 major calc.
	 */
	private void calcAutoAxisUnit(Axis axisView) {
		// The exponents are truncated to int. For example, exponents 0..25 with a limit of 20 give
		// a unit of 2, because 25/1 > 20 but 25/2 = 12.
		int autoMajorExp = findAutoMajorExp((int)axisView.getMin(), (int)axisView.getMax(), 20);
		
		if (axisView.isAutoMajorUnit()) {
			axisView.setMajorUnit(autoMajorExp);
		}
		
		if (axisView.isAutoMinorUnit()) { //minor는 major와 같게 한다.
			// On a log axis the minor unit always equals the major unit when auto, unlike the 1/5
			// rule on linear axes.
			axisView.setMinorUnit(axisView.getMajorUnit());	
		}
				
	}
	
	/**
	 * 0 이하의 값은 1로 바꾸어 log10을 취한다.
	 * @param input value
	 * @return log10 값
	 */	
	private double log10(double input) {
		
		// A non-positive input is treated as 1, so it maps to exponent 0 instead of an undefined
		// logarithm.
		if (input <= 0) {
			input = 1;
		} 
		
		return CVDocChartMathUtils.log10(input);
	}
	
	/**
	 * 최소값의 exponent를 내림한 정수 exponent를 구한다.
	 * @param min 최소값의 exponent
	 * @return 내림한 exponent
	 */
	static int findMin(double min) {
	    // For example, -1.3 gives -2 and 2.0 stays 2.
	    return (int) Math.floor(min);
	}

	/**
	 * 최대값의 exponent를 올림한 정수 exponent를 구한다.
	 * @param max 최대값의 exponent
	 * @return 올림한 exponent
	 */
	static int findMax(double max) {
	    return (int) Math.ceil(max);
	}

	/**
	 * major 눈금의 수가 manyTic을 넘지 않도록 하는 가장 작은 major unit을 구한다.
	 * @return major unit (exponent 단위).
	 * @param exponentMin 최소값의 exponent
	 * @param exponentMax 최대값의 exponent
	 * @param manyTic 표시 가능한 major 눈금의 최대 갯수
	 */
	static int findAutoMajorExp(double exponentMin, double exponentMax, int manyTic) {
	    int autoMajorCount = 1;
	    double graphRange = Math.abs(exponentMax - exponentMin);
	    
	    // The integer division means a span of 21 with a limit of 20 already needs a unit of 2.
	    while ((int) (graphRange / autoMajorCount) > manyTic) {
	          	autoMajorCount++;
	    }
	    
	    return autoMajorCount;
	}	
	
	/**
	 * do nothing
	 */
	@Override
	public void fitMajorUnitCount(int manyTic) {
    }
	
	/**
	 * value가 0이하인 경우 예외 처리, 해당 값의 축위치 ratio 을 return
	 * @param value value
	 * @return 해당 value에 위치한 축의 ratio
	 */
	@Override
	public double getLogicalPosition(double value) {
		double m_duration; // 1 / (max - min)
		double data; // input data
		double maxY = getAxisView().getMax();
		double minY = getAxisView().getMin();

		// A value at or below 0 is placed at exponent 0 and then clamped into [min, max]. For
		// example, with exponents 0..3, a value of 100 maps to 2/3.
		if (value <= 0) {
			data = 1;
		} else {
			data = value;
		}

		data = log10(data);

		if (data > maxY) {
			data = maxY;
		}

		m_duration = 1d / (maxY - minY);

		if (data < minY) {
			data = minY;
		}
		
		data = Math.abs(data - minY);
		data *= m_duration;

		return getAxisView().isReversePlotOrder() ? 1 - data : data;
	}	
	
}
