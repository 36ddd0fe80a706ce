package com.tf.cvcalc.doc.formula;

/**
 * A relative mem area node that adds nothing to MemNPtgNode.
 */
public class MemAreaNPtgNode extends MemNPtgNode implements Classifiable {
}
