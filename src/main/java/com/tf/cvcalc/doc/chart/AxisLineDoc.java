/*
 * Pairs a line kind with its LineFormatRec and expresses visibility through the record's line
 * pattern: pattern 5 means hidden, and setVisible(true) sets pattern 0. AxisDoc creates these with
 * kind 0 for its axis line, 1 for the major line and 2 for the minor line.
 */
package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.LineFormatRec;

/**
 * AxisLine Document.
 */

public class AxisLineDoc extends Node {
    private short type;
    private LineFormatRec lineFormat;

    public AxisLineDoc(short type) {
        // Defaults to line pattern 0, which isVisible reports as visible.
        this(type, new LineFormatRec((short) 0));
    }

    public AxisLineDoc(short type, LineFormatRec lineRec) {
        this.type = type;
        lineFormat = lineRec;
    }

    public AxisLineDoc(short type, short pattern) {
        this(type, new LineFormatRec(pattern));
    }

    @Override
    public Object clone() {
        // Deep copy: the format record is cloned, so changes to the copy do not reach this line.
        return new AxisLineDoc(type, (LineFormatRec) lineFormat.clone());
    }

    public LineFormatRec getLineFormat() {
        return lineFormat;
    }

    public boolean isDrawTick() {
        return lineFormat.isDrawTick();
    }

    public final boolean isVisible() {
        // Any pattern other than 5 counts as visible.
        return lineFormat.getLinePattern() != 5;
    }

    public void setLineFormat(LineFormatRec lineFormat) {
        this.lineFormat = lineFormat;
    }

    public void setVisible(boolean bool) {
        if (bool) {
            lineFormat.setLinePattern((short) 0);
        } else {
            lineFormat.setLinePattern((short) 5);
        }
    }

}
