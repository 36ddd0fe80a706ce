/*
 * Relative mem node that adds only the Classifiable interface.
 */
package com.tf.cvcalc.doc.formula;


import com.tf.spreadsheet.doc.formula.Classifiable;
public class MemAreaNPtgNode extends MemNPtgNode implements Classifiable {
}
