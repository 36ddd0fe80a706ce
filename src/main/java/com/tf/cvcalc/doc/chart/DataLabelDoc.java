/*
 * Gathers the records that make up one chart data label: the label and option records, wrapper
 * begin, end and parent records, an ordered list of second-begin records, and the wrapped text and
 * default text docs. Series and category lookups go through the wrapped TextDoc, so setWrapTextDoc
 * must be called before getCategoryIndex or getSeriesIndex. clone copies each non-null part into a
 * new node bound to the given chart document.
 */
package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvcalc.doc.chart.rec.DataLabelOptionRec;
import com.tf.cvcalc.doc.chart.rec.DataLabelRec;
import com.tf.cvcalc.doc.chart.rec.GelFrameRec;
import com.tf.cvcalc.doc.chart.rec.SecondBeginRec;
import com.tf.cvcalc.doc.chart.rec.WrapperBeginRec;
import com.tf.cvcalc.doc.chart.rec.WrapperEndRec;
import com.tf.cvcalc.doc.chart.rec.WrapperParentRec;

import java.util.ArrayList;

/**
 * Chart subdoc node object for data label.
 */
public class DataLabelDoc extends NodeDoc {
    private DataLabelRec dataLabelRec;
    private DataLabelOptionRec dataLabelOptionRec;
    private DefaultTextDoc wrapDefaultTextDoc;
    private GelFrameRec tempGelFrameRec;
    private TextDoc wrapTextDoc;

    /**
     * Second-begin records in the order setSecondBeginRec added them. That setter only accepts
     * SecondBeginRec, which is why getSecondBeginRec can cast.
     */
    private ArrayList secondBeginRecs;

    private WrapperBeginRec wrapperBeginRec;

    private WrapperEndRec wrapperEndRec;

    private WrapperParentRec wrapperParentRec;

    /**
     * Constructor
     * Initialize caption record, and ignore parent node.
     */
    public DataLabelDoc(ChartDoc doc) {
        super(doc);

        // The list is created here so that clone and setSecondBeginRec can use it without null
        // checks. The label record also gets a default, while the other records stay null until
        // their setters run.
        this.secondBeginRecs = new ArrayList();
        this.dataLabelRec = new DataLabelRec();
    }

    /**
     * Clone this node into the given chart document.
     */
    @Override
    public Object clone(ChartDoc doc) {
        DataLabelDoc o = new DataLabelDoc(doc);

        if (this.dataLabelRec != null)
            o.dataLabelRec = (DataLabelRec) this.dataLabelRec.clone();
        // The new node's list starts empty, and each clone is appended in source order. For
        // example, two records at indices 0 and 1 keep those same indices in the copy.
        if (this.secondBeginRecs.size() > 0) {
            int len = this.secondBeginRecs.size();
            for (int i = 0; i < len; i++) {
                o.setSecondBeginRec((SecondBeginRec) this.getSecondBeginRec(i).clone());
            }
        }
        if (this.wrapperParentRec != null)
            o.wrapperParentRec = (WrapperParentRec) this.wrapperParentRec.clone();
        if (this.wrapperBeginRec != null)
            o.wrapperBeginRec = (WrapperBeginRec) this.wrapperBeginRec.clone();
        if (this.dataLabelOptionRec != null)
            o.dataLabelOptionRec = (DataLabelOptionRec) this.dataLabelOptionRec.clone();
        if (this.wrapperEndRec != null)
            o.wrapperEndRec = (WrapperEndRec) this.wrapperEndRec.clone();
        // The text docs are cloned with the target document so that the copies belong to it, while
        // the plain records are cloned without one.
        if (this.wrapTextDoc != null)
            o.wrapTextDoc = (TextDoc) this.wrapTextDoc.clone(doc);
        if (this.wrapDefaultTextDoc != null)
            o.wrapDefaultTextDoc = (DefaultTextDoc) this.wrapDefaultTextDoc.clone(doc);

        return o;
    }

    /**
     * Get the category index of this label.
     */
    public short getCategoryIndex() {
        // This reads straight from the wrapped TextDoc with no null check, so it needs
        // setWrapTextDoc to have been called first.
        return this.getWrapTextDoc().getCategoryIndex();
    }

    /**
     * Get the data label options record doc.
     */
    public DataLabelOptionRec getDataLabelOptionRec() {
        return dataLabelOptionRec;
    }

    /**
     * @return Returns the dataLabelRec.
     */
    public DataLabelRec getDataLabelRec() {
        return this.dataLabelRec;
    }

    /**
     * The index is the position in add order, and an index outside 0 to size-1 makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public SecondBeginRec getSecondBeginRec(int index) {
        return (SecondBeginRec) secondBeginRecs.get(index);
    }

    /**
     * Get the series index of this label.
     */
    public short getSeriesIndex() {
        return this.getWrapTextDoc().getSeriesIndex();
    }

    public GelFrameRec getTempGelFrameRec() {
        return tempGelFrameRec;
    }

    /**
     * Get the wrap default text doc.
     */
    public DefaultTextDoc getWrapDefaultTextDoc() {
        return wrapDefaultTextDoc;
    }

    public TextDoc getWrapTextDoc() {
        return wrapTextDoc;
    }

    /**
     * With no wrapped text doc the label matches no series or category, and otherwise the wrapped
     * doc decides.
     */
    public boolean isBelongingTheSeriesAndCategory(int series, int category) {
        if (this.getWrapTextDoc() != null) {
            return this.getWrapTextDoc().isBelongingTheSeriesAndCategory(series, category);
        } else {
            return false;
        }
    }

    /**
     * Set the data label options record doc.
     */
    public void setDataLabelOptionRec(DataLabelOptionRec inRecLabelOptionRec) {
        dataLabelOptionRec = inRecLabelOptionRec;
    }

    /**
     * This appends rather than replaces, so adding the same record twice stores it twice.
     */
    public void setSecondBeginRec(SecondBeginRec secondBeginRec) {
        secondBeginRecs.add(secondBeginRec);
    }

    public void setTempGelFrameRec(GelFrameRec tempGelFrameRec) {
        this.tempGelFrameRec = tempGelFrameRec;
    }

    /**
     * Set the wrap default text doc.
     */
    public void setWrapDefaultTextDoc(DefaultTextDoc inDefaultTextDoc) {
        wrapDefaultTextDoc = inDefaultTextDoc;
    }

    public void setWrapTextDoc(TextDoc textDoc) {
        wrapTextDoc = textDoc;
    }

    public void setWrapperBeginRec(WrapperBeginRec wrapperBeginRec) {
        this.wrapperBeginRec = wrapperBeginRec;
    }

    public void setWrapperEndRec(WrapperEndRec wrapperEndRec) {
        this.wrapperEndRec = wrapperEndRec;
    }

    public void setWrapperParentRec(WrapperParentRec wrapperParentRec) {
        this.wrapperParentRec = wrapperParentRec;
    }
}
