/*
 * Base for chart document nodes that keep their owning ChartDoc root; the no-argument clone copies
 * a node into that same root by calling clone(ChartDoc).
 */
package com.tf.cvchart.doc;

/**
 * Abstract class for XXXDoc
 * 
 */
public abstract class NodeDoc extends Node
{
	private ChartDoc root;
	
	public ChartDoc getRoot() {
		return root;
	}
	
    public NodeDoc(ChartDoc root) {
        this.root = root;
    }
    
	/**
	 * @see com.tf.cvchart.doc.Node#clone()
	 */
	public Object clone() {
		return this.clone(this.getRoot());
	}

    public abstract Object clone(ChartDoc newRoot);

}
