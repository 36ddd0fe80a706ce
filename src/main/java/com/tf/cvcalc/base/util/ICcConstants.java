package com.tf.cvcalc.base.util;

/**
 * Marker for the cell-content objects of a sheet (cells, rows, ranges and their managers).
 */
public interface ICcConstants {
}
