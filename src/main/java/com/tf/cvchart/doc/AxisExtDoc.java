/*
 * Holds an axis's optional extension records: a category-axis auto record, a data label record, a
 * second-end record and an ordered list of second-begin records. Cloning binds a new instance to
 * the given chart document and copies each present record by its own clone.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;

import java.util.ArrayList;

public class AxisExtDoc extends NodeDoc {

    private CategoryAxisAutoRec categoryAxisAutoRec;

    private DataLabelRec dataLabelRec;

    /**
     * Starts empty and keeps SecondBeginRec items in the order addSecondBeginRec was called.
     */
    private ArrayList secondBeginRecs = new ArrayList();

    private SecondEndRec secondEndRec;

    public AxisExtDoc(ChartDoc doc) {
        super(doc);
    }

    /**
     *<p> clone
     */
    @Override
    public Object clone(ChartDoc doc) {
        AxisExtDoc clonedAxisExtDoc = new AxisExtDoc(doc);

        // Fields that are null here stay null in the copy, since the constructor sets none of
        // them.
        if(dataLabelRec != null) {
            clonedAxisExtDoc.dataLabelRec = (DataLabelRec)dataLabelRec.clone();
        }

        int size = secondBeginRecs.size();
        // Each begin record is cloned and re-added in the same order, so indexes used with
        // getSecondBeginRec match the source.
        for(int i = 0; i < size; i++) {
            clonedAxisExtDoc.addSecondBeginRec((SecondBeginRec)((SecondBeginRec)secondBeginRecs.get(i)).clone());
        }

        if(categoryAxisAutoRec != null) {
            clonedAxisExtDoc.categoryAxisAutoRec = (CategoryAxisAutoRec)categoryAxisAutoRec.clone();
        }

        if(secondEndRec != null) {
            clonedAxisExtDoc.secondEndRec = (SecondEndRec)secondEndRec.clone();
        }

        return clonedAxisExtDoc;
    }

    public void setDataLabelRec(DataLabelRec dataLabelRec) {
        this.dataLabelRec = dataLabelRec;
    }

    public void addSecondBeginRec(SecondBeginRec secondBeginRec){
        secondBeginRecs.add(secondBeginRec);
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException when i is outside zero to size minus one.
     */
    public SecondBeginRec getSecondBeginRec(int i) {
        return (SecondBeginRec)secondBeginRecs.get(i);
    }

    public SecondEndRec getSecondEndRec() {
        return secondEndRec;
    }

    public void setSecondEndRec(SecondEndRec secondEndRec) {
        this.secondEndRec = secondEndRec;
    }

    public CategoryAxisAutoRec getCategoryAxisAutoRec() {
        return categoryAxisAutoRec;
    }

    public void setCategoryAxisAutoRec(CategoryAxisAutoRec categoryAxisAutoRec) {
        this.categoryAxisAutoRec = categoryAxisAutoRec;
    }

}
