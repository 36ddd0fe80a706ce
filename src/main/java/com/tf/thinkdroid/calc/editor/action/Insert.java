package com.tf.thinkdroid.calc.editor.action;

/**
 * Shared base for insert actions. InsertOrDelete gives it the edit constants and a range
 * comparator.
 */
public abstract class Insert extends InsertOrDelete {
}
