package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Line Format Holder.
 *
 */
public class ChartLineDoc extends Node {

    private LineFormatRec lineFormat;
    private short type;

    /**
     * Constructor.
     * @param type short
     */
    public ChartLineDoc(short type) {
        // Builds a default LineFormatRec, so the format is never null unless setLineFormat(null)
        // is called.
        this(type, new LineFormatRec((short)0));
    }

    /**
     * Constructor.
     * @param type short
     * @param options LineFormatRec
     */
    public ChartLineDoc(short type, LineFormatRec options) {
        super();
        this.type = type;
        this.lineFormat = options;
    }

    /**
     * Return LineFormatRec
     * @return LineFormatRec
     */
    public LineFormatRec getLineFormat() {
        return lineFormat;
    }

    /**
     * Sets LineFormatRec
     * @param options LineFormatRec
     */
    public void setLineFormat(LineFormatRec options) {
        this.lineFormat = options;
    }
    
    public final short getType() {
        return type;
    }

    /**
     * Returns a clone object.
     */
    @Override
    public Object clone() {
        // Requires a non-null lineFormat. The type is copied as is, and the clone shares no format
        // record with this one.
        return new ChartLineDoc(type, (LineFormatRec)this.lineFormat.clone());
    }
}
