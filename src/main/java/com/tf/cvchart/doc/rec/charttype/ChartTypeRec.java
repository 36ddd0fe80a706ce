package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.Node;

/**
 * The record that gives a chart group its type (bar, line, pie, area, scatter, radar, surface
 * ...), with the options of that type.
 */
public abstract class ChartTypeRec extends Node {
}
