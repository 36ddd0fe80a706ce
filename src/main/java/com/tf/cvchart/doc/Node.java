package com.tf.cvchart.doc;

/**
 * Base of the chart model: every chart record and document node is a Node and copies itself by clone.
 */
public abstract class Node implements Cloneable {

	public abstract Object clone();
}
