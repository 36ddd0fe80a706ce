package com.tf.cvcalc.ctrl.filter;

/**
 * Marks an import filter whose reading can be followed as it goes (sheet by sheet).
 */
public interface IProgressCheckable {
}
