/*
 * Paints a trendline by drawing the controller's GeneralPath with the trendline's own line format.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TrendLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.geom.GeneralPath;

/**
 * Treand에 대한 View
 * 
 */

public class TrendLineView extends CompositeView {
    /**
     * 생성자
     * @param me 원소 모델
     */
    public TrendLineView(AbstractNode me) {
        super(me);
    }

    @Override
    public void paintContent(ChartGraphics<?> g) {
        TrendLine trendLine = (TrendLine)controller;
        
        GeneralPath gp = trendLine.getGeneralPath();
        // When the controller has no path, nothing is drawn and no error is raised.
        if(gp != null) {
            g.drawShape(gp, trendLine.getLineFormat(), new LineFormat((short)0x1, 0));
        }
    }
}
