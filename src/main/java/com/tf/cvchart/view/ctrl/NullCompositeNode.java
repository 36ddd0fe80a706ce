/*
 * A composite view node whose loadChildren builds nothing; it passes its model and parent to
 * CompositeNode, and its children come only from outside it.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;

/**
 * A group of views with no model of its own: it only holds the views added to it, to paint them
 * in that order.
 */
public class NullCompositeNode extends CompositeNode {

	public NullCompositeNode(Node model, AbstractNode parent) {
		super(model, parent);
	}

	public void loadChildren() {
	}
}
