package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;

/**
 * This scale computes the min, max and units of a linear value axis from group data, padding the
 * range and snapping it to major unit multiples of 1, 2 or 5 x 10^n.
 */
public class AxisValueLinearScale extends AxisScaleManager {
	
	/**
	 * Auto 로 설정이 되었을 경우 구간의 길이에 곱해져 최소 및 최대 값에 더해지는 margin 비율.
	 * 2차원에서는 adjFactorMajor = 0.05 값이 적용된다. 즉, 5%의 margin이 생기게 된다.
	 * 3차원에서는 0 이다.
	 */
	private float adjFactorMajor;
	
	/**
	 * 생성자
	 * @param axisView accis view
	 */
	public AxisValueLinearScale(Axis axisView) {
		super(axisView);
		// Only the first chart group decides 2D or 3D. A 3D chart gets no 5% margin.
		if (!getAxisDoc().getRoot().getChartGroupAt(0).is3DChartGroup()) {
			adjFactorMajor = 0.05f;	
		} else {
			adjFactorMajor = 0f;
		}
	}
	
	/**
	 * 축의 눈금선의 라벨의 축의 길이에 따른 최대 갯수 
	 * @param maxCount 최대 눈금선의 라벨 갯수
	 */
	@Override
	public void fitMajorUnitCount(int maxCount) {
		Axis axisView = getAxisView();
		
		if (axisView.isAutoMajorUnit() && axisView.isAutoMinorUnit()) {//major, minor 모두 auto
			if (maxCount <= 0) {//제대로 된 값이 아닌경우..
				return;
			}
			
			//optimum을 계산한다.
			double currentTic = axisView.getAxisRange() / axisView.getMajorUnit();//현재 ticCount를 구한다.
			
			// Whatever the caller asks for, the axis never gets more than 10 major tics.
			if (maxCount > 10) {
				maxCount = 10;
			}
			
			if (currentTic > maxCount) {//tic 수가 최대 개수보다 많을 때.

				// Each pass moves the major unit up one step on the 1-2-5 ladder, keeps the minor
				// unit at one fifth of it, and then snaps min and max to the new unit again.
				while (currentTic > maxCount) {	//적절한 tic을 찾을때까지 unit 값을 크게하며 ticCount가 줄어드는것을 검사한다.
					
					axisView.setMajorUnit(adjustMajorUnit(axisView.getMajorUnit(), true));
					
					if (axisView.isAutoMinorUnit()) {
						axisView.setMinorUnit(axisView.getMajorUnit() / 5);//minor는 major의 1/5
					}
					
					// unit이 바뀌었으므로 min, max를 다시 계산한다.
					calcAutoAxisMinMax(axisView);
					currentTic = axisView.getAxisRange() / axisView.getMajorUnit();
				}
				
			} else {	//tic 수가 최대 개수 이하일 때.
				
				// This loop can overshoot maxCount, and the check that follows steps the unit back
				// up one level.
				while (currentTic < maxCount) {//unit값을 작게 줄이면서 tic의 수를 늘린다.
					
					axisView.setMajorUnit(adjustMajorUnit(axisView.getMajorUnit(), false));
					
					if (axisView.isAutoMinorUnit()) {
						axisView.setMinorUnit(axisView.getMajorUnit() / 5);	
					}

					// unit이 바뀌었으므로 min, max를 다시 계산한다.
					calcAutoAxisMinMax(axisView);					
					currentTic = axisView.getAxisRange() / axisView.getMajorUnit();	
				}

				
				// 최대 개수를 넘었으면 unit을 한 단계 키운다.
				currentTic = axisView.getAxisRange() / axisView.getMajorUnit();
				
				if (currentTic > maxCount) {
					axisView.setMajorUnit(adjustMajorUnit(axisView.getMajorUnit(), true));
					
					if (axisView.isAutoMinorUnit()) {
						axisView.setMinorUnit(axisView.getMajorUnit() / 5);	
					}

					// unit이 바뀌었으므로 min, max를 다시 계산한다.
					calcAutoAxisMinMax(axisView);
				}
			}
		}
	}
	
	/**
	 * doc factor를 axis view로 읽어온다.
	 */
	@Override
	protected void loadFactors() {
		ValueRangeRec valRec = getAxisDoc().getValueRange();
		Axis axisView = getAxisView();

		// All four values are copied as they are. calcAutoFactors later overwrites the ones
		// flagged as auto.
		axisView.setMin(valRec.getMinimum());//doc 값을 그대로 set한다.
		axisView.setMax(valRec.getMaximum());
		
		axisView.setMajorUnit(valRec.getMajorIncrement());
		axisView.setMinorUnit(valRec.getMinorIncrement());

	}
	
	/**
	 * auto factor를 계산한다.
	 * 이를 위해서는 chart group view들이 형성이 되어있어야 하고 이들 group이 가진 데이터를 계산해야한다.
	 */
	@Override
	protected void calcAutoFactors() {
		double currMin = 0;
		double currMax = 0;
		Axis axisView = getAxisView();
		boolean isScatter = isScatter(axisView);
		
		currMin = getGroupMin(getDataType());
		currMax = getGroupMax(getDataType());
		
		// Equal min and max are widened so the range is never zero. All zeros become 0..1, a
		// negative value v becomes v..0, and a positive value v becomes 0..v.
		if (currMin == currMax) {
			if (currMin == 0) {//값이 둘다 0인 경우.
				currMin = 0;
				currMax = 1;
				
			} else if (currMin < 0) {
				currMax = 0;
				
			} else if (currMin > 0) {
				currMin = 0;
			}
		}
		
		//데이터 범위에 맞게 min, max를 구한다.
		currMin = findDataMin(axisView.isAutoMin() ? currMin : axisView.getMin(), 
					axisView.isAutoMax() ? currMax : axisView.getMax(), isScatter);

		// The max is computed from the min that was already adjusted, not from the raw data min.
		currMax = findDataMax(currMin, 
					axisView.isAutoMax() ? currMax : axisView.getMax(), isScatter);
		
		if (axisView.isAutoMin()) {
			axisView.setMin(currMin);
		}

		if (axisView.isAutoMax()) {
			axisView.setMax(currMax);
		}
		
		//commit auto factors to min,max,unit
		//major unit 개수가 최대 개수를 넘지 않도록 fitMajorUnitCount()를 호출하여 정리한다.
		if (isSurface(axisView)) {
			calcAutoSurfaceAxisUnit(axisView);
			calcAutoAxisMinMax(axisView);
			fitMajorUnitCount(8);
		} else {
			calcAutoAxisUnit(axisView);
			calcAutoAxisMinMax(axisView);
			fitMajorUnitCount(10);
		}

	}

	/**
	 * min를 보정해야할 필요가 있는지 여부를 판단한다.
	 * @param axisView axis view
	 * @param min 최소값
	 * @param max 최대값
	 * @return 보정 필요 여부
	 */
	private boolean isNeedToAdjustMin(Axis axisView, double min, double max) {
		if (isRadar(axisView) || isBubble(axisView) || isSurface(axisView)) {
			return false;
		} else if (axisView.getMin() == 0) {
			return false;
		} else if (isStacked(axisView) || isPercent(axisView)) {
			return false;
		} else { //시각적 effect 만을 위한 보정
			double currMin = !axisView.isAutoMin() ? axisView.getMin() : min;
			double currMax = !axisView.isAutoMax() ? axisView.getMax() : max;
			
			// This returns true only when the snapped min is still above the padded min, in which
			// case the caller moves min down by one major unit.
			return axisView.getMin() > calcMin(currMin, currMax, isScatter(axisView));
		}
		
	}
	
	/**
	 * max를 보정해야할 필요가 있는지 여부를 판단한다.
	 * @param axisView axis view
	 * @param min 최소값
	 * @param max 최대값
	 * @return 보정 필요 여부
	 */
	private boolean isNeedToAdjustMax(Axis axisView, double min, double max) {
		if (isStacked(axisView) || isPercent(axisView) || isRadar(axisView) || isBubble(axisView) || isSurface(axisView)) {
			return false;
		} else if (axisView.getMax() == 0) {
			return false;
			
		} else { //시각적 효과만을 위한 보정
			double currMin = !axisView.isAutoMin() ? axisView.getMin() : min;
			double currMax = !axisView.isAutoMax() ? axisView.getMax() : max;
			
			return axisView.getMax() < calcMax(currMin, currMax, isScatter(axisView));
		}
	}

	/**
	 * 최소값에서 보정이 필요한 만큼 값을 빼 최소값을 보정하여 return.
	 * @param min 최소값
	 * @param max 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 적절한 최소값
	 */
	private double calcMin(double min, double max, boolean isScatterChart) {
		Axis axisView = getAxisView();
		
		// When the range is wider than about 0.1667 x |max|, an auto min above zero is pulled to
		// 0, or an auto max below zero is pulled to 0. For example, max 100 and min 50 give 50 >
		// 16.67, so min becomes 0.
		if (Math.abs(0.1666666716337204 * max) < Math.abs(max - min)) {
			if (min > 0 && axisView.isAutoMin()) {
				min = 0;
			} else if (max < 0 && axisView.isAutoMax()) {
				max = 0;
			}
		}

		//min, max위치에 따른 4가지 분기
		if (min < 0) {
			if (max < 0) {//음수->음수로 확대하는 경우.
				return -calcMinForPostivieToPositive(-min, -max, isScatterChart);
			} else if (max == 0) {//0 포함한 음수-> 0 으로 확대하는 경우.
				return -calcMaxForZeroBase(-min);
			} else {//음수->양수로 확대 하는 경우. 
				return calcMinForNgativeToPositive(min, max);
			}
		} else if (min > 0) {//양수->양수로 확대하는경우.
			return calcMinForPostivieToPositive(min, max, isScatterChart);
		} else {//0 포함한 0~ 양수로 확대하는경우.
			return 0;
		}
		
	}

	/**
	 * 최대값에서 보정이 필요한 만큼 값을 더해 최대값을 보정하여 return.
	 * @param min 최소값
	 * @param max 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 적절한 최대값
	 */
	private double calcMax(double min, double max, boolean isScatterChart) {
		Axis axisView = getAxisView();
		
		if (Math.abs(0.1666666716337204 * max) < Math.abs(max - min)) {
			if (min > 0 && axisView.isAutoMin()) {
				min = 0;
			} else if (max < 0 && axisView.isAutoMax()) {
				max = 0;
			}
		}
		
		//min, max위치에 따른 4가지 분기.
		if (min < 0) {
			if (max < 0) {//음수->음수로 확대하는 경우.
				return -calcMaxForPositiveToPositive(-min, -max, isScatterChart);
			} else if (max == 0) {//0.. 음수 -> 0 으로 확대하는 경우.
				return 0;
			} else {//음수-> 양수로 확대하는 경우.
				return calcMaxForNegativeToPositive(min, max);
			}
		} else if (min == 0) {//0~양수로 확대하는 경우.
			return calcMaxForZeroBase(max);
		} else {//양수->양수로 확대하는 경우.
			return calcMaxForPositiveToPositive(min, max, isScatterChart);
		}
		
	}

	/**
	 * min=0이 경우 max 보정.
	 * @param max 기존 최대값
	 * @return 조정된 최대값
	 */
	private double calcMaxForZeroBase(double max) {
		// For example, with a factor of 0.05 and max 80, the result is 84.
		return adjFactorMajor * max + max;
	}

	/**
	 * min이 음수이고 max가 양수일 경우 max 보정.
	 * @param min 기존 최소값
	 * @param max 기존 최대값
	 * @return 조정된 최대값
	 */
	private double calcMaxForNegativeToPositive(double min, double max) {
		double diff = max - min;

		// For example, min -20 and max 80 give 100 x 0.05 + 80 = 85.
		return diff * adjFactorMajor + (min + diff);
	}
	
	/**
	 * min=0이 아닐 경우 max 보정.
	 * @param min 기존 최소값
	 * @param max 기존 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 조정된 최대값
	 */
	private double calcMaxForPositiveToPositive(double min, double max, boolean isScatterChart) {
		double diff = max - min;
		
		// This branch pads by 1/20 of the range whether or not the chart is 3D. For example, min
		// 50 and max 90 give 40 + 2 + 50 = 92.
		return diff + diff / 20 + min;
	}
	
	/**
	 * min=0이 아닐경우 min 보정.
	 * @param min 기존 최소값
	 * @param max 기존 최대값
	 * @return 조정된 최소값
	 */
	private double calcMinForNgativeToPositive(double min, double max) {
		double diff = max - min;
		// For example, min -20 and max 80 give -(100 + 5 - 80) = -25.
		return -(diff + adjFactorMajor * diff - max);
	}
	
	/**
	 * min=0이 아닐 경우 min 보정.
	 * @param min 기존 최소값
	 * @param max 기존 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 조정된 최소값
	 */
	private double calcMinForPostivieToPositive(double min, double max, boolean isScatterChart) {
		double diff = max - min;
			
		// For example, min 50 and max 90 give a 40 range, so a scatter chart gets 90 - 42 = 48 and
		// any other chart gets 90 - 60 = 30.
		if (isScatterChart) {//scatter chart, bubble chart.
			return max - (diff + diff / 20);
		} else {
			return max - (diff + diff / 2);
		}
	}

	/**
	 * 해당 Axis가 BubbleChart인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이  <code>BUBBLE_CHART</code> 여부를 반환한다.
	 */
	private boolean isBubble(Axis axisView) {
		AxisGroup group = (AxisGroup) axisView.getParent().getParent();
		
		// Only the first render view decides the chart kind, so mixed groups follow their first
		// series type.
		return group.getRenderView(0).isBubbleChart(); //첫번째 render view만 확인한다.
	}
	
	/**
	 * 해당 Axis가 ScatterChart인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이  <code>SCATTER_DIAGRAM</code> 여부를 반환한다.
	 */
	private boolean isScatter(Axis axisView) {
		AxisGroup group = (AxisGroup) axisView.getParent().getParent();
		return group.getRenderView(0).isXYChart(); //첫번째 render view만 확인한다.
	}
	
	/**
	 * 해당 Axis가 SurfaceChart인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이  <code>SURFACE_CHART</code> 여부를 반환한다.
	 */
	private boolean isSurface(Axis axisView) {
		return axisView.isSurfaceChart();
	}
	
	/**
	 * 해당 Axis가 StackedChart인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이  <code>STACKED_VALUE_BAR</code> 여부를 반환한다.
	 */
	private boolean isStacked(Axis axisView) {
		AxisGroup group = (AxisGroup) axisView.getParent().getParent();
		return group.getRenderView(0).isStacked(); //첫번째 render view만 확인한다.
	}
	
	/**
	 * 해당 Axis가 Percent 차트인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이  <code>PERCENT_STACKED_BAR</code> 여부를 반환한다.
	 */
	private boolean isPercent(Axis axisView) {
		AxisGroup group = (AxisGroup) axisView.getParent().getParent();
		return group.getRenderView(0).isPercent(); //첫번째 render view만 확인한다.
	}
	
	/**
	 * 해당 Axis가 RadarChart인지 여부를 반환한다..
	 * @param axisView 해당 Axis View
	 * @return 해당 Axis의 AxisGroupView를 TagetType이 RadarChart인지 여부를 반환한다.
	 */
	private boolean isRadar(Axis axisView) {
		AxisGroup group = (AxisGroup) axisView.getParent().getParent();
		
		return group.getRenderView(0).isRadarChart(); //첫번째 render view만 확인한다.
	}
	
	/**
	 * Auto로 설정된 Axis에 대해 적절한 major unit, minor unit 값을 setting해준다.
	 * @param axisView axis view
	 */
	private void calcAutoAxisUnit(Axis axisView) {
		
		double totalRange = Math.abs(axisView.getMax() - axisView.getMin());
		
		if (axisView.isAutoMajorUnit()) {
		
			if(axisView.isAutoMinorUnit()) {//minor도 auto이면 range로부터 구한다.
				double tempMajor = calcTempMajor(totalRange);
				axisView.setMajorUnit(findAutoMajor(tempMajor));
			} else {//minor unit이 수동이면 그 값을 따른다.
				// When the major unit is auto but the minor unit is manual, the major unit takes
				// the minor unit's value.
				axisView.setMajorUnit(axisView.getMinorUnit());
			}
		}
		
		if (axisView.isAutoMinorUnit()) {//minor가 auto이면 major의 1/5.
			axisView.setMinorUnit(axisView.getMajorUnit() / 5);
		}
	}
	
	/**
	 * Surface Chart auto tic 값 구하기.
	 * @param axisView axis view
	 */
	private void calcAutoSurfaceAxisUnit(Axis axisView) {
		if (axisView.isAutoMajorUnit()) {
			
			if(axisView.isAutoMinorUnit()) {//minor도 auto이면 데이터로부터 구한다.
				axisView.setMajorUnit(findAutoSurfaceMajor());
			} else { //minor unit이 수동이면 그 값을 따른다.
				axisView.setMajorUnit(axisView.getMinorUnit());
			}
		}

		if (axisView.isAutoMinorUnit()) {//minor가 auto이면 major의 1/5.
			axisView.setMinorUnit(axisView.getMajorUnit() / 5);
		}
	}
	/**
	 * Auto로 설정된 Surface Chart Axis에 대해 적절한 major unit 값을 구한다.
	 * @return 1, 2, 5 x 10^exp 형태의 major unit
	 */
	private double findAutoSurfaceMajor() {
		double min = getGroupMin(getDataType());
		double max = getGroupMax(getDataType());
		double maxMajor = 0;
		
		int majorDivisionCount = 6;
		
		double totalRange = Math.abs(max - min);
		
		if (totalRange > Math.abs(0.1666666716337204 * max) 
				|| min == max) {//range가 max에 비해 크거나 min과 max가 같은 경우.						
			if (max == 0 && min == 0) {
				maxMajor = 0.2;//default값.
			} else {
				if (min > 0) {
					// The span is split into 6 parts. For example, min 0 and max 30 give 5, which
					// stays 5 after rounding.
					maxMajor = max / majorDivisionCount;
				} else if (max < 0) {
					maxMajor = -min / majorDivisionCount;
				} else {
					maxMajor = totalRange / majorDivisionCount;
				}
			}

		} else {	
			maxMajor = totalRange / majorDivisionCount;
		} 
		
		// This rounds up to 1, 2 or 5 x 10^exp. For example, 3.7 has exponent 0, passes 1 and 2,
		// and stops at 5.
		int exp = (int) Math.floor(CVDocChartMathUtils.log10(maxMajor));
		
		double resolution = Math.pow(10, exp);// 1 resolution(10 ^ exp)
		
		double remappedMaxMajor = 1.0 * resolution;
		
		while (remappedMaxMajor < maxMajor) {
			//1단위까지 ceiling.
			if (1.0 * resolution >= maxMajor) {
				remappedMaxMajor = 1.0 * resolution;
				break;
			}
			
			//2단위까지 ceiling.
			if (2.0 * resolution >= maxMajor) {
				remappedMaxMajor = 2.0 * resolution;
				break;
			}
			
			//5단위까지 ceiling.
			if (5.0 * resolution >= maxMajor) {
				remappedMaxMajor = 5.0 * resolution;
				break;
			} 
			
			exp++;
			resolution = Math.pow(10, exp);
		}
		
		return remappedMaxMajor;
	}
	
	/**
	 * TempMajor 값을 구한다..
	 * @param totalRange Range
	 * @return Temp Major 값
	 */
	private double calcTempMajor(double totalRange) {
		double tempMajor = 0;
		
		int majorDivisionCount = 10;
		
		// For example, a range of 73 gives 7.3, which findAutoMajor rounds up to 10.
		tempMajor = totalRange / majorDivisionCount;
		
		return tempMajor;
	}
	
	/**
	 * 자동 최소값 구한다.
	 * min, max 차이가 작으면 scatter가 아닌 경우 여유를 주고, 그렇지 않으면 0을 포함하도록 한다.
	 * @param min 최소값
	 * @param max 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 최소값
	 */
	private double findDataMin(double min, double max, boolean isScatterChart) {
		double fitMinValue = min;		
		double totalRange = Math.abs(min - max);
		
		// If the range is narrow compared with |max|, a non-scatter chart is padded downward by
		// half the range. Otherwise the min is pulled to include 0. For example, 95..100 gives
		// 92.5, and 20..100 gives 0.
		if (totalRange <= Math.abs(0.1666666716337204 * max)) {//min, max 차이가 작은 경우.
			if (isScatterChart) {//scatter chart, bubble chart.
				fitMinValue = min;
			} else {//scatter가 아닌 경우는 데이터의 끝점에 여유를 주자...
				fitMinValue = min - totalRange * 0.5;
			}
		} else {
			//0을 포함할 수 있을때 잘 보이도록 0에 가능한한 가깝게 재 설정한다.
			fitMinValue = Math.min(min, 0);
		}
		
		return fitMinValue;
		
	}
	
	/**
	 * 자동 최대값 구한다.
	 * 0을 최대한 포함할 수 있으면 포함하도록 한다.
	 * @param min 최소값
	 * @param max 최대값
	 * @param isScatterChart scatter chart 여부
	 * @return 최대값
	 */
	private double findDataMax(double min, double max, boolean isScatterChart) {
		double fitMaxValue = 0;		
		double totalRange = Math.abs(min - max);


		// The threshold here uses |min|, and both narrow-range branches keep max unchanged.
		if (totalRange <= Math.abs(0.1666666716337204 * min)) {
			//min, max 차이가 작은 경우.

			if (isScatterChart) {
				//scatter chart, bubble chart.
				fitMaxValue = max;
			} else {
				fitMaxValue = max;
			}

		} else {
			fitMaxValue = Math.max(max, 0);
		}
		
		return fitMaxValue;
	}
	
	/**
	 * auto로 설정된 min, max를 major unit의 배수로 구하고 필요하면 한 unit만큼 보정한다.
	 * @param axisView axis view
	 */
	private void calcAutoAxisMinMax(Axis axisView) {
		boolean scatterChart = isScatter(axisView);
		double groupMin = getGroupMin(getDataType());
		double groupMax = getGroupMax(getDataType());
		// The data range is recomputed from the groups on every call. Repeated calls from
		// fitMajorUnitCount therefore start from the same data and only the unit differs.
		if (groupMin == groupMax) {
			if (groupMin == 0) {
				groupMax = 1;
			} else if (groupMin < 0) {
				groupMax = 0;
			} else if (groupMin > 0) {
				groupMin = 0;
			}
		}

		//데이터 범위에 맞게 min, max를 구한다.
		double minValue = findDataMin(axisView.isAutoMin() ? groupMin : axisView.getMin(),
				axisView.isAutoMax() ? groupMax : axisView.getMax(), scatterChart);
		double maxValue = findDataMax(minValue,
				axisView.isAutoMax() ? groupMax : axisView.getMax(), scatterChart);
		double majorUnit = axisView.getMajorUnit();
		
		// With both ends auto, min and max are snapped outward to unit multiples. For example,
		// 3..47 with a unit of 10 gives 0..50.
		if (axisView.isAutoMax() && axisView.isAutoMin()) {
			// min, max를 unit의 배수로 맞춘다.
			double tempAutoMin = findMultipleNumber(minValue, majorUnit, true);
			double tempAutoMax = findMultipleNumber(maxValue, majorUnit, false);

			axisView.setMin(tempAutoMin);
			axisView.setMax(tempAutoMax);

			// The max is adjusted before the min. Both checks read the snapped values already set
			// on the axis view.
			if (isNeedToAdjustMax(axisView, groupMin, groupMax)) {
				axisView.setMax(tempAutoMax + majorUnit);
			}
			
			if (isNeedToAdjustMin(axisView, groupMin, groupMax)) {
				axisView.setMin(tempAutoMin - majorUnit);
			}

		} else if (axisView.isAutoMax()) {
			
			// 지정된 min에서 unit 단위로 max를 구한다.
			double tempAutoMax = findAutoMax(axisView.getMin(), majorUnit, maxValue);
			axisView.setMax(tempAutoMax);

			if (isNeedToAdjustMax(axisView, groupMin, groupMax)) {
				axisView.setMax(tempAutoMax + majorUnit);
			}
		} else if (axisView.isAutoMin()) {
			// 지정된 max에서 unit 단위로 min을 구한다.
			double tempAutoMin = findAutoMin(axisView.getMax(), majorUnit, minValue);
			axisView.setMin(tempAutoMin);
			
			if (isNeedToAdjustMin(axisView, groupMin, groupMax)) {
				axisView.setMin(tempAutoMin - majorUnit);
			}

		}
	}

	/**
	 * 자동 major를 구함.
	 * @param value 값
	 * @return value 이상인 1, 2, 5 x 10^exp 형태의 major
	 */
	private double findAutoMajor(double value) {
		//적절한 majorUnit을 다시 구한다.
		int exp = (int) Math.floor(CVDocChartMathUtils.log10(value));
		double resolution = Math.pow(10, exp);
		double remappedValue = 1.0 * resolution;
		
		while (remappedValue < value) {
			//1단위까지 ceiling.
			if (1.0 * resolution >= value) {
				remappedValue = 1.0 * resolution; //1단위까지 ceiling.
				break;
			}
			
			//2단위까지 ceiling.
			if (2.0 * resolution >= value) {
				remappedValue = 2.0 * resolution; //2단위까지 ceiling.
				break;
			}
			
			//5단위까지 ceiling.
			if (5.0 * resolution >= value) {
				remappedValue = 5.0 * resolution; //5단위까지 ceiling.
				break;
			}
			
			exp++;
			resolution = Math.pow(10, exp);
		}
		
		return remappedValue;
	}
	
	/**
	 * 현재 major unit 값을 1, 2, 5 단계에서 한 단계 크거나 작은 값으로 조정.
	 * @param currentMajorUnit currentMajorUnit
	 * @param isIncrease 값이 증가 여부
	 * @return 조정된 major unit 값. 1, 2, 5 단계가 아니면 0
	 */
	private double adjustMajorUnit (double currentMajorUnit, boolean isIncrease) {
		double adjustValue = 0;
		// The 5E-9 lifts a log10 result that lands just below an integer, so exact powers of ten
		// keep the right exponent. For example, 0.2 gives exponent -1 and a leading digit of 2.
		int exp = (int) Math.floor((CVDocChartMathUtils.log10(currentMajorUnit) + 5E-9));
		double resolution = Math.pow(10, exp);
		
		double autoMajorUnit = (int) Math.floor(currentMajorUnit / resolution);
		
		if (isIncrease) {
			// Going up, the steps are 1 to 2, 2 to 5 and 5 to 10. Going down, they are the
			// reverse. A leading digit other than 1, 2 or 5 returns 0.
			if (autoMajorUnit == 1) {
				adjustValue = 2 * resolution;
			} else if (autoMajorUnit == 2) {
				adjustValue = 5 * resolution;
			} else if (autoMajorUnit == 5) {
				exp++;
				adjustValue = Math.pow(10, exp);
			} 
			
		} else {//줄인다.
			if (autoMajorUnit == 1) {
				exp--;
				resolution = Math.pow(10, exp);
				adjustValue = 5 * resolution;
			} else if (autoMajorUnit == 5) {
				adjustValue = 2 * resolution;
			} else if (autoMajorUnit == 2) {
				adjustValue = 1 * resolution;	
			}
		}
		
		return adjustValue;
	}
	
	/**
	 * value에 대해 unit의 배수로 된 값을 return한다.
	 * @param value 대상 값
	 * @param unit 기준 단위
	 * @param isMin 최소값을 구할 것인지 최대값을 구할 것인지 표시하는 변수, 최소값이면 <code>true</code>
	 * @return value의 unit 배수값
	 */
	private static double findMultipleNumber(double value, double unit, boolean isMin) {
		double autoValue;

		if (isMin) {
			// The min is floored and the max is ceiled. For example, -7 with a unit of 5 gives -10
			// as a min.
			autoValue = (Math.floor(value / unit)) * unit;

		} else {
			autoValue = (Math.ceil(value / unit)) * unit;
		}
		return autoValue;
	}
	
	/**
	 * 지정 최대값에서 unit 단위로 내려가며 autoMin 이하가 되는 min값을 찾는다.
	 * @param max 지정 최대값
	 * @param unit unit 값
	 * @param autoMin auto 모드로 계산된 min 값
	 * @return 최소값
	 */
	private static double findAutoMin(double max, double unit, double autoMin) {
		// For example, max 100, unit 15 and autoMin 12 give 88/15 = 5 whole steps. Since 25 > 12,
		// one more step is taken, and the result is 10.
		double s1 = (Math.abs(max - autoMin) / unit);
		int s2 = (int) s1;
		int multiples = (max - s2 * unit) > autoMin ? s2 + 1 : s2;
		return max - multiples * unit;	
	}
	
	/**
	 * 지정 최소값에서 unit 단위로 올라가며 autoMax 이상이 되는 max값을 찾는다.
	 * @param min 지정 최소값
	 * @param unit unit 값
	 * @param autoMax auto 모드로 계산된 max 값
	 * @return 최대값
	 */
	private static double findAutoMax(double min, double unit, double autoMax) {

		// For example, min 0, unit 15 and autoMax 50 give 3 whole steps. Since 45 < 50, one more
		// step is taken, and the result is 60.
		double s1 = (Math.abs(min - autoMax) / unit);
		int s2 = (int) s1;
		int multiples = (s2 * unit + min) < autoMax ? s2 + 1 : s2;
		return min + multiples * unit;	
	}
}
