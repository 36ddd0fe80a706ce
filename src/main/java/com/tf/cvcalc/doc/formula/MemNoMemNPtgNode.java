package com.tf.cvcalc.doc.formula;


import com.tf.spreadsheet.doc.formula.Classifiable;
/** A relative mem-no-mem ptg node. */
public class MemNoMemNPtgNode extends MemNPtgNode implements Classifiable {
}
