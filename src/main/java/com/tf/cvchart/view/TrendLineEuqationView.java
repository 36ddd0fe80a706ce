/*
 * Paints a trendline equation label by running the inherited text-frame painting first and then
 * drawing the controller's bounds with this view's line format on top.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TrendLineEquation;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * TrendLineEquation 에 View
 * 
 */
public class TrendLineEuqationView extends TextFrameView{

    /**
     * 생성자
     * @param chartNode Model Chart Node에 대한 Reference
     */
    public TrendLineEuqationView(AbstractNode chartNode) {
        super(chartNode);
    }   
    
    @Override
    public void paintContent(ChartGraphics<?> g) {
        TrendLineEquation eq = (TrendLineEquation)controller;

        super.paintContent(g);
        
        // This is drawn after super.paintContent, so the outline lies over the frame's content.
        g.drawShape(eq.getBounds(), getLineFormat(), new LineFormat((short)0x1, 0));
    }
}
