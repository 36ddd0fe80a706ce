package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.Groups;

/**
 * axis view의 min, max, unit 값을 axis doc과 chart group의 데이터로부터 계산하는 scale manager.
 */
public abstract class AxisScaleManager {
	
	/**
	 * formatLogicalAxis()가 수행되었는지 여부.
	 */
	boolean formatted = false;
	
	/**
	 * 이 axis scale manager가 관리하는 axis view
	 */
	private Axis m_axisView;

	/**
	 * 생성자
	 * @param axisView axis view
	 */
	public AxisScaleManager(Axis axisView) {
		m_axisView = axisView;
	}

	/**
	 * group view들이 가지고 있는 데이터중 최대값. 
	 * 또한 모든 axis group에 속한 데이터중 최대값을 return
	 * @param dataType data type
	 * @return maximum
	 */
	protected double getGroupMax(byte dataType) {
		// The axis view's grandparent is its AxisGroup, and that group's parent is the Groups
		// container that holds all axis groups.
		AxisGroup myGroup = (AxisGroup) getAxisView().getParent().getParent();

		//자신이 속한 group에서 자신이 속한 데이터 타입(category, value)의 max값을 구한다.
		double groupMax = myGroup.getGroupMax(dataType);

		// Only axis indexes 0 and 1 are considered, so the other group is group 1 for group 0 and
		// group 0 for any other index.
		if (((Groups) myGroup.getParent()).getChildCount() > 1) {//axis group이 두개인경우.
			AxisGroup oGroup = null;
			
			if (myGroup.getAxisIndex() == 0) {
				oGroup = ((Groups) myGroup.getParent()).getGroupViewAt(1);
			} else {
				oGroup = ((Groups) myGroup.getParent()).getGroupViewAt(0);
			}
			
			//자신과 대응되는 axis group안에 데이터가 있는경우에만 min,max를 구한다.
			if (oGroup.getGroupOfAxis().getChildCount() != 0) {	
				Axis axis1 = null;
				Axis axis2 = null;
				
				//두 group에서 같은 종류의 axis를 구한다.
				if (dataType == 1) {//category data
					axis1 = myGroup.getAxis((byte) 0);
					axis2 = oGroup.getAxis((byte) 0);
				} else {
					axis1 = myGroup.getAxis((byte) 1);
					axis2 = oGroup.getAxis((byte) 1);
				}
				
				//둘 중 하나라도 보이지 않으면 다른 group의 데이터도 포함한다.
				if (!axis1.isShowing() || !axis2.isShowing()) {
					groupMax = Math.max(oGroup.getGroupMax(dataType), groupMax);
				}
			}
		}

		return groupMax;
	}
	
	/**
	 * group view들이 가지고 있는 데이터중 최소값. 
	 * 또한 모든 axis group에 속한 데이터중 최소값을 return
	 * @param dataType data의 종류 (value or category)
	 * @return 데이터의 min 값
	 */
	protected double getGroupMin(byte dataType) {
		AxisGroup myGroup = (AxisGroup) getAxisView().getParent().getParent();
		
		//자신이 속한 group에서 자신이 속한 데이터 타입(category, value)의 min값을 구한다.
		double groupMin = myGroup.getGroupMin(dataType);
		
		//axis group이 두개인경우.
		if (((Groups) myGroup.getParent()).getChildCount() > 1) {
			AxisGroup oGroup = null;
			
			// This pairs the groups in the same way as getGroupMax, so min and max always draw on
			// the same set of groups.
			if (myGroup.getAxisIndex() == 0) {//첫번째 axis group.
				oGroup = ((Groups) myGroup.getParent()).getGroupViewAt(1);
			} else {//두번재 axis group.
				oGroup = ((Groups) myGroup.getParent()).getGroupViewAt(0);
			}
			
			//자신과 대응되는 axis group안에 데이터가 있는경우에만 min,max를 구한다.
			if (oGroup.getGroupOfAxis().getChildCount() != 0) {
				Axis axis1 = null;
				Axis axis2 = null;
				
				//두 group에서 같은 종류의 axis를 구한다.
				if (dataType == 1) {//category data
					axis1 = myGroup.getAxis((byte) 0);
					axis2 = oGroup.getAxis((byte) 0);
				} else {
					axis1 = myGroup.getAxis((byte) 1);
					axis2 = oGroup.getAxis((byte) 1);
				}
				
				//둘 중 하나라도 보이지 않으면 다른 group의 데이터도 포함한다.
				if (!axis1.isShowing() || !axis2.isShowing()) {
					groupMin = Math.min(oGroup.getGroupMin(dataType), groupMin);
				}
			}
		}

		return groupMin;
	}
	
	/**
	 * 새로운 axis scale manger을 생성해서 return한다.
	 * @return 새로운 scale manager
	 */
	public static AxisScaleManager createtAxisScaleManager(Axis axis) {
		AxisDoc axisDoc = (AxisDoc) axis.getModel();
		AxisScaleManager scaleManager = null;
		
		// The order matters. A log axis also has a value range and would pass isValueScaleAxis,
		// and a date axis is checked before the value test. Anything that matches none of these is
		// a category axis.
		if (isValueLogScaleAxis(axisDoc)) {//value axis중 로그 scale을 이용하는 경우.
			scaleManager = new AxisValueLogarithmicScale(axis);
		} else if (isCategoryDateScaleAxis(axisDoc)) { //catetory, date 타입의 axis를 가지는 경우.
			scaleManager = new AxisCategoryDateScale(axis);
		} else if (isValueScaleAxis(axisDoc)) {//value axis 로 데이터를 display 경우.
			scaleManager = new AxisValueLinearScale(axis);
		} else { //나머지 경우, 즉 category 타입의 axis 타입을 가지는 경우.
			scaleManager = new AxisCategorySeriesScale(axis);
		}
		
		return scaleManager;
	}
	
	/**
	 * doc factor를 axis view로 읽어온다.
	 */
	protected abstract void loadFactors();
	
	/**
	 * auto factor를 계산한다.
	 */
	protected abstract void calcAutoFactors();
	
	/**
	 * value-log scale 이 사용되는지 여부. 
	 * @param axisDoc 해당 axis doc.
	 * @return value-log scale 이 사용되는지 여부
	 */
	private static boolean isValueLogScaleAxis(AxisDoc axisDoc) {
		//axis 최대/최소값과 logScale 사용 여부
		ValueRangeRec valRec = axisDoc.getValueRange();

		// A missing value range means the axis is not a value axis, so it cannot be logarithmic.
		return valRec != null && valRec.isLogScaleUsed();
	}

	/**
	 * catetory, date 타입의 axis 타입 여부.
	 * isValueScaleAxis() 보다 먼저 검사되어야 한다.
	 * @param axisDoc axis doc
	 * @return catetory, date 타입의 axis 타입 여부
	 */
	private static boolean isCategoryDateScaleAxis(AxisDoc axisDoc) {
		//date scale 을 사용하는지 여부.
		boolean b = false;
		
		// A surface chart never gets a date scale, even when its axis option is marked as a date
		// axis.
		if (!axisDoc.isSurfaceChart()) {
			AxcExtRec axcExtRec = axisDoc.getAxisOption();
			
			b =  axcExtRec != null && axcExtRec.isDateAxis();
		}
		
		return b;
	}

	/**
	 * value axis scale의 여부.
	 * catetory, date 타입의 axis 가 먼저 검사되어야 법위가 적용된다.
	 * @param axisDoc axis doc
	 * @return value axis 여부
	 */
	private static boolean isValueScaleAxis(AxisDoc axisDoc) {
		//axis 최대 최소값셋. 즉, value scale에서만 값을 가진다.
		return axisDoc.getValueRange() != null;
	}

	/**
	 * doc factor를 읽어온 후 auto factor를 계산한다.
	 */
	public void formatLogicalAxis() {
		// loadFactors must run first. calcAutoFactors keeps the loaded min, max and units for
		// every factor that is not auto.
		loadFactors();
		calcAutoFactors();
		
		formatted = true;
	}
	
	/**
	 * value를 축상의 position으로 반환한다. 
	 * @param value value
	 * @return 차트 상 맞는 비율. 0~1
	 */
	public double getLogicalPosition(double value) {
		double max = getAxisView().getMax();
		double min = getAxisView().getMin();

		// The value is clamped into [min, max] before scaling. For example, with min 0 and max
		// 200, a value of 50 gives 0.25, or 0.75 when the plot order is reversed.
		if (value > max) {
			value = max;
		}

		double position = 1.0 / (max - min) * Math.abs(min - (value < min ? min : value));

		return getAxisView().isReversePlotOrder() ? 1.0 - position : position;
	}
	
	/**
	 * major unit의 개수가 주어진 최대 개수에 맞도록 major unit을 조정한다. 
	 * @param avalidSize 최대 major unit 개수
	 */
	public abstract void fitMajorUnitCount(int avalidSize);
	
	/**
	 * 해당 axis view의 model을 리턴한다.
	 * @return 해당 axis view의 model
	 */
	protected AxisDoc getAxisDoc() {
		return (AxisDoc) getAxisView().getModel();
	}

	/**
	 * 이 axis scale manager가 관리하는 axis view
	 * @return axis view
	 */
	public Axis getAxisView() {
		return m_axisView;
	}
	
	/**
	 * Data Type Return.
	 * category axis--Category Type.
	 * AxisValueLogarithmicScale--Value Logarithmic Type, 나머지--Value Type
	 * @return 1 (category), 3 (value logarithmic) or 0 (value)
	 * @see com.tf.cvchart.view.ctrl.layout.AxisCategorySeriesScale
	 * @see com.tf.cvchart.view.ctrl.layout.AxisCategoryDateScale
	 * @see com.tf.cvchart.view.ctrl.layout.AxisValueLogarithmicScale
	 * @see com.tf.cvchart.view.ctrl.layout.AxisValueLinearScale
	 */
	protected byte getDataType() {
		byte dataType;
		// These codes are passed straight to getGroupMin and getGroupMax: 1 means category, 3
		// means log value and 0 means linear value.
		if (getAxisView().getAxisType() == 0) {//category axis
			dataType = 1;
		} else if (this instanceof AxisValueLogarithmicScale) {
			dataType = 3;
		} else {// value type data.
			dataType = 0;
		}
		return dataType;
	}
	/**
	 * dataTable이 exist하는지 check the existence of DataTable.
	 * @return If true....DataTable exists, else false.
	 */
	protected boolean isDataTableExist() {
		// The Context sits four parents above the axis view.
		return ((Context) getAxisView().getParent().getParent().getParent().getParent())
				.isDataTableExist();
	}
}
