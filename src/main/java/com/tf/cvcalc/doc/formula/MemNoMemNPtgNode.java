package com.tf.cvcalc.doc.formula;

/** A relative mem-no-mem ptg node. */
public class MemNoMemNPtgNode extends MemNPtgNode implements Classifiable {
}
