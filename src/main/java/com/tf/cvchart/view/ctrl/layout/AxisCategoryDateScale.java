package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

/**
 * 항목 축에서 항목이 날짜정보일 때 처리하는 루틴.
 */
public class AxisCategoryDateScale extends AxisScaleManager {

	/**
	 * 생성자.
	 */
	public AxisCategoryDateScale(Axis axisCtrl) {
		super(axisCtrl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadFactors() {
		// Only manually set values are copied from the record. Auto values are filled in by
		// calcAutoFactors.
		AxisDoc model = getAxisDoc();
		Axis axisCtrl = getAxisView();

		AxcExtRec extRec = model.getAxisOption();
		
		// 기본 단위 
		if (!axisCtrl.isAutoBaseUnit()) {
			axisCtrl.setUnitsOfBase(extRec.getBaseUnit());
		}

		// 최소
		if (!axisCtrl.isAutoMin()) {
			axisCtrl.setMin(extRec.getCategoryMin());
		}

		// 최대
		if (!axisCtrl.isAutoMax()) {
			axisCtrl.setMax(extRec.getCategoryMax());
		}

		// 큰눈금
		if (!axisCtrl.isAutoMajorUnit()) {
			axisCtrl.setUnitsOfMajor(extRec.getUnitMajor());
			axisCtrl.setMajorUnit(extRec.getCategoryMajor());
		}
		
		// 작은눈금
		if (!axisCtrl.isAutoMinorUnit()) {
			axisCtrl.setUnitsOfMinor(extRec.getUnitMinor());
			axisCtrl.setMinorUnit(extRec.getCategoryMinor());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fitMajorUnitCount(int displayableRange) {
		Axis axis = getAxisView();
		double range = Math.abs(axis.getMax() - axis.getMin());
		// 주요 단위와 보조 단위가 모두 자동 일 경우에만 레이아웃 하는 동안 재계산한다.
		if (axis.isAutoMajorUnit() && axis.isAutoMinorUnit() && range / axis.getMajorUnit() > displayableRange) {
			calcAutoAxisUnit(displayableRange); // 자동 주요단위+보조단위 구한다.
			calcAutoAxisMinMax();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void calcAutoFactors() {
		// The base unit must be set first. The major unit copies it, and the min and max
		// conversion is done in base units.
		calcAutoAxisBaseUnit();

		// 20 is the default tick budget before the real displayable range is known.
		calcAutoAxisUnit(20);

		calcAutoAxisMinMax();
	}

	/**
	 * 자동 기본 단위를 구한다.
	 */
	private void calcAutoAxisBaseUnit() {
		Axis axisCtrl = getAxisView();

		// 기본 단위
		if (axisCtrl.isAutoBaseUnit()) {
			axisCtrl.setUnitsOfBase(getAutoBaseUnit());
		}
	}

	/**
	 * 자동 단위정보 계산 메서드
	 * @param displayableRange
	 */
	private void calcAutoAxisUnit(int displayableRange) {
		Axis axisCtrl = getAxisView();
		// 큰 눈금
		if (axisCtrl.isAutoMajorUnit()) {
			if (axisCtrl.isAutoMinorUnit()) {
				// 큰 눈금과 작은 눈금이 모두 자동이면 최대항목개수에 따라 큰눈금을 구함.
				calcAutoMajorUnit(displayableRange);
			} else {
				// 작은 눈금이 자동이 아닐 경우 큰 눈금은 작은 눈금에 의해 결정된다.
				axisCtrl.setMajorUnit(axisCtrl.getMinorUnit());
				axisCtrl.setUnitsOfMajor(axisCtrl.getUnitsOfMinor());
			}
		}

		// 작은 눈금
		if (axisCtrl.isAutoMinorUnit()) {
			calcAutoMinorUnit();
		}
	}

	/**
	 * Gets is a 1904 date or not.
	 *
	 * @return <code>true</code> if this workbook uses the 1904 date system, <code>false</code>
	 *         otherwise.
	 */
	private boolean is1904Date() {
		return getAxisView().getRootView().is1904Date();
	}

	/**
	 * 기본 단위에 따른 동일하게 처리할 offset 날짜 값을 구한다.
	 */
	private int getOffsetNumBytBaseUnit(double minDate, short baseUnit, boolean is1904) {
		int result = 0;
		
		// 변환에 실패하면 0을 사용한다.
		try {
			result = ChartAxisUtils.getOffsetNumberFromSerialNumber(minDate, baseUnit, is1904);
		} catch (SerialNumberConversionException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		
		return result;
	}
	
	/**
	 * 최대항목 개수와 최소/최대값의 관계에 따라 적절한 큰 눈금을 결정해서 넣어준다.
	 * 기본 단위가 날짜 정보라고 판단될 때만 사용
	 */
	private void calcAutoMajorUnit(int displayableRange) {
		Axis axisCtrl = getAxisView();

		double max = axisCtrl.getMax();
		double min = axisCtrl.getMin();

		if (axisCtrl.isAutoMax()) {
			max = getConvertedCategoryMax();
		}

		if (axisCtrl.isAutoMin()) {
			min = getConvertedCategoryMin();
		}

		// Between-category placement or a data table needs one extra slot for the last category.
		if (axisCtrl.isAxisBetweenCategories() || isDataTableExist()) {
			max++;
		}

		// 공식 : max 값 하나가 넘어가더라도 큰 눈금 개수가 증가한다. 따라서 올림 처리
		double majorUnit = Math.ceil(Math.abs(max - min) / displayableRange);

		axisCtrl.setUnitsOfMajor(axisCtrl.getUnitsOfBase());
		axisCtrl.setMajorUnit(majorUnit);
	}

	/**
	 * 작은 눈금 계산 메서드
	 */
	private void calcAutoMinorUnit() {
		Axis axisCtrl = getAxisView();

		double majorUnit = axisCtrl.getMajorUnit(); // 큰 눈금 가져오고.
		double minorUnit = majorUnit / 2; // 작은 눈금.
		// Evenness is judged on the truncated integer part of the major unit.
		boolean bEven = (int) (axisCtrl.getMajorUnit()) % 2 == 0;

		// An odd major unit gets a minor unit of 1 so that minor ticks fall on whole units. An
		// even one is halved. Unit codes other than 0 to 2 leave the minor unit unchanged.
		switch (axisCtrl.getUnitsOfMajor()) {
			case 0:
				axisCtrl.setUnitsOfMinor((short) 0);
				if (minorUnit < 1) {
					axisCtrl.setMinorUnit(1);
				} else {
					if (!bEven) {
						axisCtrl.setMinorUnit(1);
					} else {
						axisCtrl.setMinorUnit(minorUnit);
					}
				}
				break;
			case 1:
				axisCtrl.setUnitsOfMinor((short) 1);
				if (minorUnit < 1) {
					axisCtrl.setMinorUnit(1);
				} else {
					if (!bEven)
						axisCtrl.setMinorUnit(1);
					else
						axisCtrl.setMinorUnit(minorUnit);
				}
				break;
			case 2:
				// A major unit under 2 years gets a 6-month minor unit.
				if (minorUnit < 1) {
					axisCtrl.setMinorUnit(6);
					axisCtrl.setUnitsOfMinor((short) 1);
				} else if (!bEven) {
					axisCtrl.setMinorUnit(1);
					axisCtrl.setUnitsOfMinor((short) 2);
				} else {
					axisCtrl.setMinorUnit(minorUnit);
					axisCtrl.setUnitsOfMinor((short) 2);
				}
				break;
		} // switch()
	}

	/**
	 * minimum이 float타입으로 설정될 수 있기 때문에 double형 minimum의 int형 범주 값을 구해준다.
	 */
	private double getConvertedCategoryMin() {
		return getOffsetNumBytBaseUnit(getGroupMin((byte) 1), getAxisView().getUnitsOfBase(), is1904Date());
	}

	private double getConvertedCategoryMax() {
		return getOffsetNumBytBaseUnit(getGroupMax((byte) 1), getAxisView().getUnitsOfBase(), is1904Date());
	}

	/**
	 * 축에 기록될 최소값과 최대값을 구한다.
	 * 단 기본 단위가 날짜 정보일 때만 사용한다.
	 * 기반 데이터는 자동 값이거나 수동으로 설정한 값이다.
	 */
	private void calcAutoAxisMinMax() {
		Axis axisCtrl = getAxisView();

		double min = axisCtrl.getMin();
		double max = axisCtrl.getMax();

		// 자동 최대값 구하기
		if (axisCtrl.isAutoMax()) {
			max = getConvertedCategoryMax();
		}

		// 최소값
		if (axisCtrl.isAutoMin()) {
			min = getConvertedCategoryMin();
		}

		if (axisCtrl.isAxisBetweenCategories() || isDataTableExist())
			max++;

		// 본래 가져와야 자동 Min, Max 처리
		if (axisCtrl.isAutoMin() && axisCtrl.isAutoMax()) { // min, max모두 자동일때만
			axisCtrl.setMin(min);
			axisCtrl.setMax(max);
		} else { // 둘중 하나만 자동일때.
			if (axisCtrl.isAutoMin()) {
				axisCtrl.setMin(min);
			} else if (axisCtrl.isAutoMax()) {
				axisCtrl.setMax(max);
			}
		}
	}

	/**
	 * 차트의 base unit을 구한다.
	 * <br>
	 * 날짜정보의 경우 가장 가까운 두 날짜의 간격에 따라 리턴되는 상수가 정해진다.
	 */
	private short getAutoBaseUnit() {
		Axis axisCtrl = getAxisView();
		ChartFormat sriesView = ((AxisGroup) axisCtrl.getParent().getParent()).getRenderView(0);
		RootView rootCtrl = sriesView.getRootView();
		short dateFormatIndex = sriesView.getCategoryFormatIndex();
		Format dateFormat = (Format) rootCtrl.getFormatStrMgr().get(dateFormatIndex);
		short result = 0; // 날짜 간격의 타입

		if (rootCtrl.getFormatHandler().isDateTimeType(dateFormat.getFormat())) {
			// 가장 가까운 두 날짜의 간격을 구한다.
			Double[] rangeCloseData = getCloseData();
			// The unit is picked from the smallest gap between any two category values: under 28
			// days gives 0, under 365 gives 1, otherwise 2.
			double differance = Math.abs(rangeCloseData[0].doubleValue() - rangeCloseData[1].doubleValue());

			// 최소 간격보다 작으면(1개월) Day로
			if (differance < 28.0) {
				result = 0;

				// 최소 간격(1개월) 이상부터 최대 간격(1년) 이하면 Month로
			} else if (differance < 365.0) {
				result = 1;

				// 최대 간격(1년)보다 커야하면 Year로
			} else {
				result = 2;
			}

			// If either unit is manual, that unit's type takes precedence. A manual unit of 0
			// forces a base unit of 0.
			if (!axisCtrl.isAutoMajorUnit() || !axisCtrl.isAutoMinorUnit()) {
				short headUnit = axisCtrl.isAutoMajorUnit() ? axisCtrl.getUnitsOfMinor() : axisCtrl.getUnitsOfMajor();
				switch (headUnit) {
					case 0:
						result = 0;
						break;
					case 1:
						if (result == 2)
							result = 1;
						break;
				} // switch()
			}
		}

		return result;
	}

	/**
	 * 날짜정보의 기본단위를 결정하기 위해 차트의 모든 데이터를 읽어와서
	 * 가장 가까이 있는 두개 날짜를 구해온다.
	 * @return 두개날짜를 담은 Double 배열.
	 */
	private Double[] getCloseData() {
		AxisGroup group = (AxisGroup) getAxisView().getParent().getParent();
		Double[] closeDatas = group.getRenderView(0).getRenderData().get((byte) 1, 0);
		Double close1 = null;
		Double close2 = null;

		double minDiff = Double.MAX_VALUE;
		// Compares every pair, so the cost is quadratic in the category count. Null entries are
		// skipped.
		for (int i = 0; i < closeDatas.length; i++) {
			if (closeDatas[i] != null) {
				for (int j = i + 1; j < closeDatas.length; j++) {
					if (closeDatas[j] != null && minDiff > Math.abs(closeDatas[i].doubleValue() - closeDatas[j].doubleValue())) {
						minDiff = Math.abs(closeDatas[i].doubleValue() - closeDatas[j].doubleValue());
						close1 = closeDatas[i];
						close2 = closeDatas[j];
					}
				}
			}
		} // for()

		Double[] returnVal = new Double[2];
		// With fewer than two non-null values both entries are 0, so the gap is 0 and the base
		// unit becomes 0.
		close1 = close1 == null ? new Double(0) : close1;
		close2 = close2 == null ? new Double(0) : close2;
		returnVal[0] = new Double(close1.doubleValue());
		returnVal[1] = new Double(close2.doubleValue());

		return returnVal;
	}
}
