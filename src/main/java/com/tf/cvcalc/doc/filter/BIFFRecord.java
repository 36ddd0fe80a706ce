package com.tf.cvcalc.doc.filter;

/**
 * Marks a reader of BIFF records.
 */
public interface BIFFRecord {
}
