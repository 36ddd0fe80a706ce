/*
 * Collects extra records for an axis as a node in a ChartDoc tree: a data label record, an ordered
 * list of SecondBeginRec entries, a SecondEndRec and a CategoryAxisAutoRec. Callers fill it
 * through the setters and addSecondBeginRec. clone rebuilds the node for another root with a copy
 * of each record that is set.
 */
package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvcalc.doc.chart.rec.CategoryAxisAutoRec;
import com.tf.cvcalc.doc.chart.rec.DataLabelRec;
import com.tf.cvcalc.doc.chart.rec.SecondBeginRec;
import com.tf.cvcalc.doc.chart.rec.SecondEndRec;

import java.util.ArrayList;

/**
 * Axis Extension Document
 */

public class AxisExtDoc extends NodeDoc {
    private DataLabelRec dataLabelRec;

    /**
     * Raw list that holds only SecondBeginRec objects in insertion order. Readers cast on the way
     * out.
     */
    private ArrayList secondBeginRecs = new ArrayList();

    private SecondEndRec secondEndRec;

    private CategoryAxisAutoRec categoryAxisAutoRec;

    public AxisExtDoc(ChartDoc root) {
        super(root);
    }

    public void addSecondBeginRec(SecondBeginRec secondBeginRec) {
        // Appends at the end, so getSecondBeginRec(0) returns the first record added.
        secondBeginRecs.add(secondBeginRec);
    }

    @Override
    public Object clone(ChartDoc root) {
        AxisExtDoc result = new AxisExtDoc(root);

        if (dataLabelRec != null) {
            result.dataLabelRec = (DataLabelRec) dataLabelRec.clone();
        } else {
            result.dataLabelRec = null;
        }

        final int size = secondBeginRecs.size();

        for (int i = 0; i < size; i++) {
            // Copies the records in their original order, so indexes stay the same in the clone.
            result.addSecondBeginRec((SecondBeginRec) ((SecondBeginRec) secondBeginRecs.get(i)).clone());
        }

        if (categoryAxisAutoRec != null) {
            result.categoryAxisAutoRec = (CategoryAxisAutoRec) categoryAxisAutoRec.clone();
        }

        if (secondEndRec != null) {
            result.secondEndRec = (SecondEndRec) secondEndRec.clone();
        }

        return result;
    }

    public CategoryAxisAutoRec getCategoryAxisAutoRec() {
        return categoryAxisAutoRec;
    }

    public SecondBeginRec getSecondBeginRec(int index) {
        // The index follows insertion order. An index outside the list throws
        // IndexOutOfBoundsException from ArrayList.
        return (SecondBeginRec) secondBeginRecs.get(index);
    }

    public SecondEndRec getSecondEndRec() {
        return secondEndRec;
    }

    public void setCategoryAxisAutoRec(CategoryAxisAutoRec categoryAxisAutoRec) {
        this.categoryAxisAutoRec = categoryAxisAutoRec;
    }

    public void setDataLabelRec(DataLabelRec dataLabelRec) {
        this.dataLabelRec = dataLabelRec;
    }

    public void setSecondEndRec(SecondEndRec secondEndRec) {
        this.secondEndRec = secondEndRec;
    }
}
