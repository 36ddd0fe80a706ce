/*
 * Draws a marker at each element point of the chart format that owns this Markers node. The
 * controller's parent must be a ChartFormat and each child of its element group must be an
 * ElementPoint. Each marker uses the point's style, its shadow flag and a MarkerFormat built from
 * its automatic marker type and color indexes.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.Markers;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;

/**
 * A view which represents window of Markers
 */
public class MarkersView extends AbstractView {

	public MarkersView(final AbstractNode c) {
		super(c);
	}

	/**
	 * Paints markers content.
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final ChartFormat cf = (ChartFormat) ((Markers) controller).getParent();
		final GroupOfElements goe = cf.getElements();
		ElementPoint ep;
		final int len = goe.getChildCount();
		for (int i = 0; i < len; i++) {
			ep = (ElementPoint) goe.getChild(i);
			// The automatic color indexes are cast to short, which keeps only their low 16 bits.
			g.drawMarker(ep.getPoint(), ep.hasShadow(), ep.getMarkerStyle(),
					new MarkerFormat(ep.getAutoMarkerType(), (short)ep.getAutoLineColorIndex(), (short)ep.getAutoColorIndex()));
		}
	}

}
