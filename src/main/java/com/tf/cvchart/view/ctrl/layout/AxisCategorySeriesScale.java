package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;

/**
 * 항목 축(CategoryAxis)와 값축 중 날짜축을 제외한 계열축(SeriesAxis)을 처리하는 루틴
 */
public class AxisCategorySeriesScale extends AxisScaleManager {

	/**
	 * 생성자.
	 */
	public AxisCategorySeriesScale(Axis axisCtrl) {
		super(axisCtrl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadFactors() {
		Axis axisCtrl = getAxisView();
		AxisDoc model = (AxisDoc) axisCtrl.getModel();

		// 날짜축이 아니면 눈금표시 주기 정보를 가져온다.
		if (!axisCtrl.isDateAxis()) {
			// Date axes take their tick and label frequency from the date scale instead.
			axisCtrl.setTickFrequency(model.getCatSerRange().getTickFrequency());
			axisCtrl.setLabelFrequency(model.getCatSerRange().getLabelFrequency());
		}
	}

	/**
	 * 계열축과 항목축에 대해서 자동으로 계산된 값을 채워넣습니다.
	 */
	@Override
	protected void calcAutoFactors() {
		// Axis type 0 is the category axis. Every other type is handled as a series axis.
		if (getAxisView().getAxisType() == 0) {
			calcAutoFactorsCategory();
		} else {
			calcAutoFactorsSeries();
		}
	}

	/**
	 * 항목축이 자동 설정할 때 설정되는 값을 구합니다.
	 */
	private void calcAutoFactorsCategory() {
		Axis axisCtrl = getAxisView();
		
		double max = getGroupMax((byte) 1);
		double min = getGroupMin((byte) 1);
		
		axisCtrl.setMin(min);
		// 항목 사이 표시 옵션에 따라 데이터 cell 하나가 더 추가되기도 한다.
		if ( axisCtrl.isAxisBetweenCategories() || isDataTableExist()) {
			axisCtrl.setMax(max + 1);
		} else {
			axisCtrl.setMax(max);
		}
		
		axisCtrl.setMajorUnit(1);
		axisCtrl.setMinorUnit(0.5);
	}

	/**
	 * 계열축이 자동 설정할 때 설정되는 값을 구합니다.
	 */
	private void calcAutoFactorsSeries() {
		Axis axisCtrl = getAxisView();
		axisCtrl.setMin(1);
		int seiresCount = ((AxisGroup)axisCtrl.getParent().getParent()).getGroupSeriesCount();
		
		if (axisCtrl.isSurfaceChart()) {
			// 서피스 차트는 시리즈 갯수만큼으로.
			axisCtrl.setMax(seiresCount);
		} else {
			// 2차원 계열축은 '항목 사이' 표시옵션 따라가지는 않음.
			axisCtrl.setMax(seiresCount+ 1);
		}
		
		axisCtrl.setMajorUnit(1);
		axisCtrl.setMinorUnit(0.5);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fitMajorUnitCount(int displayableRange) {
		Axis axisCtrl = getAxisView();

		// 카테고리 정보가 보일 수 있도록 레이블 표시 주기를 정해 준다.
		if (axisCtrl.isAutoLabelFrequency()) {
			// Example: an axis range of 50 and displayableRange 20 give a label frequency of 3.
			// The frequency is only ever raised here, never lowered.
			short labelFrequency = (short) Math.ceil(axisCtrl.getAxisRange() / displayableRange);
			
			if (labelFrequency > 0 && axisCtrl.getLabelFrequency() < labelFrequency) {
				axisCtrl.setLabelFrequency(labelFrequency);
			}
		}
	}
}
