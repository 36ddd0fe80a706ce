/*
 * Paints a composite node in a fixed order: frame fill, then each child not marked as ignored,
 * then content and frame line.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.CompositeNode;

import java.awt.Rectangle;
import java.util.ArrayList;

public class CompositeView extends AbstractView {

	public CompositeView(AbstractNode node) {
		super(node);
	}

	@Override
	public void paint(ChartGraphics<?> g) {
		paintFrameFill(g);
		CompositeNode comp = (CompositeNode)controller;
		ArrayList<AbstractNode> children = comp.getChildren();
		int size = children.size();
		
		// The clip, when set, covers children, content and frame line but not the frame fill, and
		// is restored at the end.
		Rectangle clipRect = comp.getClipRect();
		if(clipRect != null){
			g.saveClip();
			g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		}
		for (int i = 0; i < size; i++) {
			AbstractNode node = children.get(i);
			if (comp.isIgnoreViewForDrawing(node)) {
				continue;
			}
			// Each child is drawn shifted by the composite's origin, and the shift is undone
			// before the next child.
			g.translate(comp.getX(), comp.getY());
			node.paint(g);
			g.translate(-comp.getX(), -comp.getY());
		}
		paintContent(g);
		paintFrameLine(g);
		if(clipRect != null){
			g.restoreClip();
		}
	}
	
}
