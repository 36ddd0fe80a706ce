/*
 * Collects indexed series docs through addSeriesDoc. On loadChildren it rebuilds one TrendLine
 * view per doc when the parent ChartFormat is 2D with axes, loading each trend line's children
 * before adding it. calcPositions then has every child TrendLine compute its position.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class GroupOfTrendLine extends CompositeNode {

    private ArrayList<IndexedDataSeriesDoc> trendLinesList = new ArrayList<IndexedDataSeriesDoc>();

    public GroupOfTrendLine(Node model, AbstractNode parent) {
        super(model, parent);
    }

    public void loadChildren() {
        // Clearing first lets loadChildren be rerun without duplicating views.
        removeAll();

        ChartFormat chartFormat = (ChartFormat) this.getParent();
        if (!chartFormat.is3DChart() && chartFormat.hasAxes())
            for (int index = 0, n = trendLinesList.size(); index < n; index++) {
                TrendLine trendLine = new TrendLine(trendLinesList.get(index), this);
                trendLine.loadChildren();
                add(trendLine);
            }
    }

    public void calcPositions() {
        for (int i = 0, n = getChildCount(); i < n; i++)
            ((TrendLine) getChild(i)).calcTrendLinePositoin();
    }

    public void addSeriesDoc(IndexedDataSeriesDoc doc) {
        trendLinesList.add(doc);
    }
}
