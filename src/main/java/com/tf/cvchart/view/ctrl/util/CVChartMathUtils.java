package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.view.ctrl.Axis;

import java.awt.geom.Point2D;

public class CVChartMathUtils {

	// indexed by [crossedAtMax][reversePlotOrder][tickLabelPos - 1]
	public static final boolean[][][] POS = {
		{{ true, false, true }, { false, true, false } },
		{ { true, false, false }, { false, true, true } } };

	/**
	 * tickLabelPos must be 1, 2 or 3. Any other value throws ArrayIndexOutOfBoundsException from
	 * the POS lookup.
	 */
	public static boolean getLabelSurfacePosition(Axis axis,
			Axis crossingAxis) {
		int crossedAtMax = crossingAxis.isCrossedAtMax() ? 1 : 0;
		int reversePlotOrder = crossingAxis.isReversePlotOrder() ? 1 : 0;
		
		int lpos = axis.getTickLabelsView().getTickLabelPos();
		return POS[crossedAtMax][reversePlotOrder][lpos - 1];
	}

	/**
	 * 원점을 기준으로 하는 회전 계산
	 * @param rotationAngle 회전 각도
	 * @param point 계산될 포인트
	 * @param baseYPos 원점이 될 y좌표
	 * @return
	 */
	public static Point2D rotate(double rotationAngle, Point2D point, int baseYPos) {
		Point2D result = new Point2D.Double();
		
		double posX = point.getX();
		// Y is flipped about baseYPos so the rotation runs in a y-up frame, then flipped back
		// below. Example: angle 90 and point (1, baseYPos) give (0, baseYPos + 1).
		double posY = baseYPos - point.getY();
		
		double angle = Math.toRadians(rotationAngle);//각도(radian으로 표시) 
		double cosV = Math.cos(angle);  
		double sinV = Math.sin(angle);
		
		result.setLocation(posX * cosV + posY * sinV, baseYPos - (posX * -sinV + posY * cosV));
		return result;
	}
} // CVChartMathUtils
