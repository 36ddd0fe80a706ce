/*
 * Plot area node that paints through PlotAreaView only when its parent axis group allows it, and
 * supplies the plot area's frame format.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.PlotAreaView;
import com.tf.cvchart.view.abs.ChartGraphics;

public class PlotArea extends AbstractNode {
    public PlotArea(Node c, AbstractNode p) {
        super(c, p);
        this.painter = new PlotAreaView(this);
    }
    
    public FrameDoc getFrameDoc() {
    	ChartGroupDoc parent = (ChartGroupDoc) getModel();
    	FrameDoc frameDoc = parent.getPlotAreaFrame();
    	// Falls back to the default frame from the Groups node two levels up when the chart group
    	// has no frame.
    	return frameDoc == null ? ((Groups)getParent().getParent()).getDefaultPlotAreaFrameDoc() : frameDoc;
    }
    
    @Override
    public void paint(ChartGraphics<?> graphics) {
    	if(getAxisGroup().canDrawPlotArea()){
    		super.paint(graphics);
    	}
    }
    
    private AxisGroup getAxisGroup(){
    	return (AxisGroup) getParent();
    }
}
