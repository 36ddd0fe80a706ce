/*
 * Chooses the Renderer for a chart group from its model's chart type byte, a 3D flag set whenever
 * the model has a 3D option, and the optional extra format of the group's data format, which
 * selects the column shape. Column, stacked column, area, stacked area and line types go through
 * helpers that pick the 2D or 3D variant; the remaining types map to one renderer each, and
 * unknown types fall back to the column helper.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.view.ctrl.GroupOfElements;

public class RenderFactory {

	/**
	 * get the renderer object.
	 * @param elements
	 * @return renderer.
	 */
	public static final Renderer createRenderer(GroupOfElements elements) {

		ChartFormatDoc format = (ChartFormatDoc) elements.getModel();

		byte type = format.getType();
		Renderer renderer;

		// Stays null when the group has no data format, which makes the column helpers ignore
		// shape and pick plain bars.
		ExtraRec extraRec = null;
		if (format.getChartGroupDataFormat() != null) {
			extraRec = format.getChartGroupDataFormat().getExtraFormat();
		}

		boolean is3D = false;
		if (format.get3DOption() != null) {
			is3D = true;
		}

		switch (type) {
		case 6:
			renderer = newAreaChartRender(elements, is3D);
			break;
		case 11:
			renderer = new BubbleRenderer(elements);
			break;
		case 0:
			renderer = newColumnBarChartRender(elements, extraRec, is3D);
			break;
		// Types 2 and 5 share the line helper, while type 3 gets StackLineRenderer whether or not
		// the chart is 3D.
		case 2:
			renderer = newLineChartRender(elements, is3D);
			break;
		case 4:
			renderer = new PieRenderer(elements);
			break;
		case 8:
			renderer = new DoughnutRenderer(elements);
			break;
		case 9:
			renderer = new RadarRenderer(elements);
			break;
		case 14:
			renderer = new FilledRadarRenderer(elements);
			break;
		case 5:
			renderer = newLineChartRender(elements, is3D);
			break;
		case 10:
			renderer = new Surface3DRenderer(elements);
			break;
		case 7:
			renderer = newStackAreaChartRender(elements, is3D);
			break;
		case 1:
			renderer = newStackColumnBarChartRender(elements, extraRec, is3D);
			break;
		case 15:
				renderer = new BopPopRenderer(elements);
			break;
		case 3: 
			renderer = new StackLineRenderer(elements);
			break;
		default:
			renderer = newColumnBarChartRender(elements, extraRec, is3D);
		}
		return renderer;
	}

	private static Renderer newColumnBarChartRender(GroupOfElements elements,
			ExtraRec extraRec, boolean is3D) {
		Renderer renderer;
		// Without an extra format the 3D flag alone decides; with one, 2D charts always get
		// BarRenderer and only 3D charts use the shape and circular flag.
		if (extraRec == null) {
			renderer = is3D ? new Bar3DRenderer(elements) : new BarRenderer(elements);
		} else {
			byte shape = extraRec.getType();
			boolean isCircular = extraRec.isCircular();
			if (is3D) {
				switch (shape) {
				case 0: // SHAPE_RECT
					renderer = isCircular ? new Cylinder3DRenderer(elements) : new Bar3DRenderer(elements);
					break;
				case 1: // SHAPE_PYRAMID
					renderer = isCircular ? new Cone3DRenderer(elements) : new Pyramid3DRenderer(elements);
					break;
				default:
					renderer = new Bar3DRenderer(elements);
					break;
				}
			} else {
				renderer = new BarRenderer(elements);
			}
		}
		return renderer;
	}

	private static Renderer newStackColumnBarChartRender(GroupOfElements elements,	ExtraRec extraRec, boolean is3D) {
		Renderer renderer;
		if (extraRec == null) {
			renderer = is3D ? new StackBar3DRenderer(elements) : new StackBarRenderer(elements);
		} else {
			byte shape = extraRec.getType();
			boolean isCircular = extraRec.isCircular();
			if (is3D) {
				switch (shape) {
				case 0: // SHAPE_RECT
					renderer = isCircular ? new StackCylinder3DRenderer(elements) : new StackBar3DRenderer(elements);
					break;
				case 1: // SHAPE_PYRAMID
				// Unlike the plain column helper, shape 2 is treated here like shape 1; any other
				// unknown shape gets stacked 3D bars.
				case 2:
					renderer = isCircular ? new StackCone3DRenderer(elements) : new StackPyramid3DRenderer(elements);
					break;
				default:
					renderer = new StackBar3DRenderer(elements);
					break;
				}
			} else {
				renderer = new StackBarRenderer(elements);
			}
		}
		return renderer;
	}

	private static Renderer newAreaChartRender(GroupOfElements elements, boolean is3D) {
		return is3D ? new Area3DRenderer(elements) : new AreaRenderer(elements);
	}

	private static Renderer newStackAreaChartRender(GroupOfElements elements, boolean is3D) {
		return is3D ? new StackArea3DRenderer(elements) : new StackAreaRenderer(elements);
	}

	private static Renderer newLineChartRender(GroupOfElements elements, boolean is3D) {
		return is3D ? new Line3DRenderer(elements) : new LineRenderer(elements);
	}

}
