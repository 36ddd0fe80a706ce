/*
 * Collects indexed series docs through addSeriesDoc. On loadChildren it rebuilds one ErrorBar view
 * per collected doc, but only when the parent ChartFormat is a 2D chart with axes. calcPositions
 * then asks each child ErrorBar to compute its position, so it has to run after loadChildren.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class GroupOfErrorBar extends CompositeNode {

    private ArrayList<IndexedDataSeriesDoc> m_errorBarDataSeriesDocList = new ArrayList<IndexedDataSeriesDoc>();

    public GroupOfErrorBar(Node model, AbstractNode parent) {
        super(model, parent);
    }

    public void loadChildren() {
        removeAll();
        ChartFormat chartFormat = (ChartFormat) this.getParent();
        if (!chartFormat.is3DChart() && chartFormat.hasAxes())
            for (int index = 0, n = m_errorBarDataSeriesDocList.size(); index < n; index++) {
                add(new ErrorBar(m_errorBarDataSeriesDocList.get(index), this));
            }
    }

    public void calcPositions() {
        for (int i = 0, n = getChildCount(); i < n; i++)
            ((ErrorBar) getChild(i)).calcErrorBarPosition();
    }

    public void addSeriesDoc(IndexedDataSeriesDoc doc) {
        m_errorBarDataSeriesDocList.add(doc);
    }
}
