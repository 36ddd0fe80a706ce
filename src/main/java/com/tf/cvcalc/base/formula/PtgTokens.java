package com.tf.cvcalc.base.formula;

/**
 * The parsed-thing (ptg) tokens of a BIFF formula.
 */
public interface PtgTokens {
}
