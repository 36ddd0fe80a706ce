/*
 * Holds a pie chart-type record with a start angle, a hole size and an option word, all shorts;
 * clone rebuilds it through the full constructor.
 */
package com.tf.cvchart.doc.rec.charttype;

public class PieRec extends ChartTypeRec {

    private short startAngle;
    private short holeSize;
    private short grbit;

    public PieRec() {
        // Delegates to the full constructor with all three values set to zero.
        this((short) 0, (short) 0, (short) 0);
    }

    public PieRec(short startAngle, short holeSize, short grbit) {
        super();
        this.startAngle = startAngle;
        this.holeSize = holeSize;
        this.grbit = grbit;
    }

    public Object clone() {
        return new PieRec(startAngle, holeSize, grbit);
    }

    public final short getHoleSize() {
        return holeSize;
    }

    public final short getStartAngle() {
        return startAngle;
    }

    public final void setHoleSize(short holeSize) {
        this.holeSize = holeSize;
    }

    /**
     * The option word is stored raw and not decoded, and no getter returns it.
     */
    public final void setOptionFlag(short grbit) {
        this.grbit = grbit;
    }

    public final void setStartAngle(short startAngle) {
        this.startAngle = startAngle;
    }
}
