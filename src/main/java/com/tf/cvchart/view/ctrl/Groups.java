/*
 * Builds the plot groups under the charts node. loadChildren creates and loads one AxisGroup per
 * chart group, drops groups that report a null group view, and orders the rest by the chart format
 * index of their first render view. Later lookups read this ordered list, either by position for
 * the default plot area frame or by axis index.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

/**
 * Charts 하위에 Group 이 만들어지는 묶음을 만드는 클래스
 */
public class Groups extends CompositeNode {

    public Groups(Node model, AbstractNode parent) {
        super(model, parent);
    }

    public void loadChildren() {
        removeAll();
        ChartDoc cDoc = (ChartDoc) getModel();
        ArrayList cgList = cDoc.getChartGroupList();
        int len = cgList.size();
        for (int i = 0; i < len; i++) {
            ChartGroupDoc cg = cDoc.getChartGroupAt(i);
            AxisGroup vg = new AxisGroup(cg, this);
            add(vg);
            vg.loadChildren();
        }
        validate();
        sortGroups();// groups의 순서를 변경한다.
    }

    private void validate() {
        AxisGroup vg;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            vg = (AxisGroup) getChild(i);
            if (vg.isNullGroupView()) {
                remove(vg);
                // Removing shifts later children down one slot, so stepping i and n back keeps the
                // next child from being skipped.
                i--;
                n--;
            }
        }
    }

    /**
     * ChartFormat 인덱스 순으로 group을 정렬한다.
     */
    private void sortGroups() {
        AxisGroup vg1;
        AxisGroup vg2;
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            vg1 = (AxisGroup) getChild(i);
            for (int j = i + 1; j < n; j++) {
                vg2 = (AxisGroup) getChild(j);
                if (vg1.getRenderView(0).getChartFormatIndex() > vg2.getRenderView(0)
                        .getChartFormatIndex()) {
                    // When the group at i has a larger index than the one at j they swap, and vg1
                    // tracks the new holder of i; indices 2,0,1 become 0,2,1 and then 0,1,2.
                    children.set(j, vg1);
                    children.set(i, vg2);
                    vg1 = vg2;
                }
            }
        }
    }

    public FrameDoc getDefaultPlotAreaFrameDoc() {
        if (getChildCount() > 1) {
            AxisGroup vg = (AxisGroup) getChild(1);
            ChartGroupDoc defaultDoc = (ChartGroupDoc) vg.getModel();
            return defaultDoc.getPlotAreaFrame();
        }
        return null;
    }
    
    public AxisGroup getGroupViewAt(int axisIndex) {
        int n = getChildCount();
        AxisGroup axisGroup;
        for (int i = 0; i < n; i++) {
            axisGroup = (AxisGroup) getChild(i);
            if (axisGroup.getAxisIndex() == axisIndex) {
                return axisGroup;
            }
        }
        return null;
    }
}
