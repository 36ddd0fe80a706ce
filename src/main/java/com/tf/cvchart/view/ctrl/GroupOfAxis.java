package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.util.ChartType;

/**
 * this class is placed in upper of AxisView.
 */
public class GroupOfAxis extends CompositeNode {

	public GroupOfAxis(Node model, AbstractNode parent) {
		super(model, parent);
	}

	@Override
	public void resetAllIndex() {
	}

	/** return Axis view at putting Index.
     * @param index
     *                index of axis */
	public Axis getAxis(byte index) {
        // if index is more than the child count, return null.
        return (index > getChildCount() - 1) ? null : (Axis) getChild(index);
	}

	/** return Axis view that has placed Axis by putted type
     * @param placement
     *                AxisDoc's placement field.
     * @return AxisView */
	public Axis getAxisByPlacement(byte placement) {
		int childCount = getChildCount();
		Axis axis = null;
		// The first child with a matching placement wins. Null if none matches.
		for (int i = 0; i < childCount; i++) {
			axis = (Axis) getChild(i);
			if (axis.getAxisPlacement() == placement) {
				return axis;
			}
		}
		return null;
	}

	/** @return Horizontal Axis, or null */
	public Axis getHorizontalAxis() {
		return getAxisByDirection((byte) 0);
	}

	/** @return Vertical Axis, or null */
	public Axis getVerticalAxis() {
		return getAxisByDirection((byte) 1);
	}

	/** return the first of the two main axes that has the given direction.
     * @param dirction
     * @return Axis view with the given direction, or null */
	private Axis getAxisByDirection(byte dirction) {
		Axis primaryAxis = getAxis((byte) 0);
		Axis secondaryAxis = getAxis((byte) 1);
		// The primary axis wins. The secondary axis is used only when the primary is absent or
		// points another way.
		if (primaryAxis == null || primaryAxis.getAxisDirection() != dirction) {
			if (secondaryAxis != null && secondaryAxis.getAxisDirection() == dirction) {
				return secondaryAxis;
			} else {
				return null;
			}
		}
		return primaryAxis;
	}

	@Override
	public void loadChildren() {
		// Clearing first keeps repeated loads from duplicating axes.
		removeAll();
		ChartGroupDoc cgRec = (ChartGroupDoc) getModel();
		AxisDoc primaryCatAxis = cgRec.getCategoryAxis();
		AxisDoc primaryValAxis = cgRec.getValueAxis();
		AxisDoc depthAxis = cgRec.getSeriesAxis();

		// Pie groups, and groups missing either main axis, get no axes and keep a child count of
		// 0.
		if (primaryCatAxis == null || primaryValAxis == null || ChartType.isPieGroupChart(cgRec)) {
			return;
		}

		if (primaryCatAxis != null) {
			// Children are added in the order category, value, series, so getAxis indexes 0, 1 and
			// 2 rely on this order.
			addAndLoadChildren(new Axis(primaryCatAxis, this));
		}
		if (primaryValAxis != null) {
			if (primaryValAxis.getValueRange() == null) { // if ValueRange is not exist, put default value.
				// This writes a default range into the document before the view reads it.
				primaryValAxis.setValueRange(new ValueRangeRec());
			}
			addAndLoadChildren(new Axis(primaryValAxis, this));
		}
		if (depthAxis != null) {
			addAndLoadChildren(new Axis(depthAxis, this));
		}
		if (getChildCount() > 0) {
			calcAxesPlacementDirection();
		}
	}

	/** calculate axes placement's direction. */
	public void calcAxesPlacementDirection() {
		if (getChildCount() == 0) return;

		AxisGroup axisGroup = (AxisGroup) parent;

		boolean isHorizontalBar = axisGroup.isHorizontalBar();

		Axis primary = getAxis((byte) 0);
		Axis secondary = getAxis((byte) 1);
		Axis depth = getAxis((byte) 2);

		// each axis is placed by where the other main axis crosses it
		if (isHorizontalBar) {
			// Each main axis is placed by where the other one crosses it. Horizontal bars swap the
			// placement codes used.
			setAxisPlacement(secondary, (byte) 0, (byte) 3, (byte) 1);
			setAxisPlacement(primary, (byte) 1, (byte) 2, (byte) 0);
		} else {
			setAxisPlacement(secondary, (byte) 0, (byte) 2, (byte) 0);
			setAxisPlacement(primary, (byte) 1, (byte) 3, (byte) 1);
		}

		if (depth != null) {
			// The depth axis always gets placement 4, whatever the crossings.
			depth.setAxisPlacement((byte) 4);
		}
	}

	/** Set the placement of an axis by the crossing of another axis.
     * @param axis
     *                AxisView to place
     * @param index
     *                index of the axis whose crossing decides the placement
     * @param topRight
     *                placement used when that axis crosses at its top/right
     * @param bottomLeft
     *                placement used otherwise */
	private void setAxisPlacement(Axis axis, byte index, byte topRight, byte bottomLeft) {

		if (isAxisRightTop(index)) {
			axis.setAxisPlacement(topRight);
        } else {
			axis.setAxisPlacement(bottomLeft);
	}
	}

	/** check position of axis.
     * @param index
     *                index of axis
     * @return true - if the axis is crossed at its top/right end. */
	private boolean isAxisRightTop(byte index) {
		Axis axis = getAxis(index);
		boolean b = axis.isReversePlotOrder();
        // Crossed at max and not reversed gives true. Reversed plot order flips the result.
        return axis.isCrossedAtMax() ^ b;
	}
}
