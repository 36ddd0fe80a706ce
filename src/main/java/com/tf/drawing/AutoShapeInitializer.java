/*
 * Applies type-specific defaults to an AutoShape. initTypeDefault switches on the shape type to
 * set a path and flags, hands round rectangles to a helper, and then turns rotation off for any
 * connector type. The round-rectangle handle, text box and formulas, and the line's two connection
 * points, are built once in the static initializer. Nothing here copies them, so every shape given
 * them shares the same instances.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

/**
 * Class AutoShapeInitializer.<br>
 * AutoShape의 property를 shapeType별로 초기화하여 준다.
 * 
 */
public class AutoShapeInitializer implements TFDrawingConstants {
	private static final AdjustHandle[] ROUND_RECT_ADJ_HANDLE;
	private static final TextBoxRect ROUND_RECT_TEXTBOX_RECT;
	private static final Formula[] ROUND_RECT_FORMULAS;
	private static final ArgumentPoint[] LINE_CONNECT_LOCACTION;

	static {
		ROUND_RECT_ADJ_HANDLE = new AdjustHandle[1];
		ROUND_RECT_TEXTBOX_RECT = new TextBoxRect("@1,@1,@2,@3");
		ROUND_RECT_FORMULAS = new Formula[4];
		LINE_CONNECT_LOCACTION = new ArgumentPoint[2];

		initConstantValues();
	}

	/**
	 * Initializes the default properties of the argument shape according to its shape type.
	 * @param shape <code>AutoShape</code> to initialize
	 */
	public static final void initTypeDefault(AutoShape shape) {
		// Types not listed keep their existing properties, while the connector check after the
		// switch still runs for every type.
		switch (shape.getShapeType()) {
		case 0: {
			shape.setArrowOK(true);
			break;
		}
		case 1:
		case 75:
		case 201: {
			shape.setPath(ShapePath.RECTANGLE_PATH);
			break;
		}
		case 2: {
			initRoundRectangleDefaults(shape);
			break;
		}
		case 3: {
			shape.setPath(ShapePath.ELLIPSE_PATH);
			break;
		}
		case 19: {
			shape.setPath(ShapePath.ARC_PATH);
			shape.setArrowOK(true);
			break;
		}
		case 20: {
			shape.setPath(ShapePath.LINE_PATH);
			shape.setFillOK(false);
			shape.setArrowOK(true);
			shape.setConnectLocation(LINE_CONNECT_LOCACTION);
			break;
		}
		}

		if (ShapeTypeUtils.isConnectorShape(shape.getShapeType())) {
			shape.setRotateOK(false);
		}
	}

	private static void initRoundRectangleDefaults(AutoShape autoShape) {
		autoShape.setPath(ShapePath.ROUND_RECTANGLE_PATH);
		autoShape.setAdjustValue(0, 3600);
		autoShape.setAdjustHandles(ROUND_RECT_ADJ_HANDLE);
		autoShape.put(IShape.TEXTBOX_RECT, ROUND_RECT_TEXTBOX_RECT);
		autoShape.put(AutoShape.FORMULAS, ROUND_RECT_FORMULAS);
	}

	private static void initConstantValues() {
		AdjustHandle roundRectAdjHandle = new AdjustHandle();
		Argument xArg = Argument.create("#0");
		Argument yArg = Argument.create("TopLeft");
		roundRectAdjHandle.setX(xArg);
		roundRectAdjHandle.setY(yArg);
		// Type 0 with an x range of 0 to 10800, and x taken from adjust value 0.
		roundRectAdjHandle.setHandleType(0);
		roundRectAdjHandle.setXRange(new Range(new Argument(0),
				new Argument(10800)));
		roundRectAdjHandle.setSwitching(true);

		ROUND_RECT_ADJ_HANDLE[0] = roundRectAdjHandle;

		ROUND_RECT_FORMULAS[0] = new Formula(Equation.create("val #0"));
		ROUND_RECT_FORMULAS[1] = new Formula(Equation
				.create("prod @0 2929 10000"));
		ROUND_RECT_FORMULAS[2] = new Formula(Equation.create("sum width 0 @1"));
		ROUND_RECT_FORMULAS[3] = new Formula(
				Equation.create("sum height 0 @1"));

		ArgumentPoint start = new ArgumentPoint(0, 0);
		ArgumentPoint end = new ArgumentPoint(21600, 21600);
		LINE_CONNECT_LOCACTION[0] = start;
		LINE_CONNECT_LOCACTION[1] = end;
	}

}
