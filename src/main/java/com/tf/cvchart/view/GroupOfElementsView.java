/*
 * Paints the shadows of all child elements first, inside a clip taken from the group's clip
 * rectangle, and then lets CompositeView paint the elements so they cover their shadows.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.GroupOfElements;

public class GroupOfElementsView extends CompositeView {

	public GroupOfElementsView(AbstractNode controller) {
		super(controller);
	}

	public void paint(ChartGraphics<?> g) {
		paintShadows(g, (GroupOfElements)controller);
		super.paint(g);
	}
	
	private void paintShadows(ChartGraphics<?> g, GroupOfElements ctrl) {
		int len = ctrl.getChildCount();
		Element child;
		// The clip is saved here and restored after the loop, so the shadow clip does not limit
		// the painting done by super.paint.
		g.saveClip();
		ChartFormatDoc model = (ChartFormatDoc) ctrl.getParent().getModel();
		if((model.isPieGroup() || model.isDoughnutChart())) {
			// For pie and doughnut charts the clip starts 3 units in and is 3 units wider and
			// taller than the clip rectangle.
			g.clipRect(3, 3, ctrl.getClipRect().width + 3, ctrl.getClipRect().height + 3);
		} else {
			g.clipRect(0, 0, ctrl.getClipRect().width, ctrl.getClipRect().height);
		}

		for (int i = 0; i < len; i++) {
			child = (Element) ctrl.getChild(i);
			if (child.hasShadow()) {
				child.fillShadow(g);
			}
		}
		g.restoreClip();
	}
}
