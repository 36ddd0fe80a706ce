package com.tf.cvcalc.base.formula;

/**
 * Formula kinds.
 */
public interface IFormulaType {
}
