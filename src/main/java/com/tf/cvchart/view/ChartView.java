/*
 * Paints the top-level chart view. A chart with no content gets only its frame fill; any other
 * chart goes through the composite painting of frame, children, content and outline. The frame
 * fill uses the chart node's own bounds and the chart preface's frame document.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.data.AreaFormat;

import java.awt.Rectangle;

public class ChartView extends CompositeView {

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public ChartView(AbstractNode view) {
		super(view);
	}

	public void paint(ChartGraphics<?> g) {
		// Any exception thrown while painting is caught and dropped, so the caller never sees a
		// painting failure.
		try {
			if (((Chart)controller).isNullChart()) {
				paintFrameFill(g);
			} else {
				super.paint(g);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the bounds of the view rather than those of the model.
	 */
	public void paintFrameFill(ChartGraphics<?> g) {
		Chart chart = ((Chart)controller);
		FrameDoc frameDoc = ((ChartDoc)chart.getModel()).getChartPreface().getChartFrame();
		
		// whole background is for Sheet only
		boolean isWholeBackground = chart.getChartHomeSheet().getSheetType() == 2;
		AreaFormat areaText = null;
		if (frameDoc != null) {
			areaText = new AreaFormat((short)0, 0, 39);
		} else {
			areaText = new AreaFormat((short)0, 57, 57);
		}

		Rectangle bounds = chart.getBounds();
		
		//quick fixed Mac-specific frame border
		if(TFSystemInfo.isMac()){
		    // On Mac the bounds shrink inside the border, for example (10, 10, 100, 50) becomes
		    // (11, 10, 98, 48).
		    bounds.x++;
		    bounds.width -= 2;
		    bounds.height -= 2;
		}
		g.drawFrame(bounds, frameDoc, true, isWholeBackground, areaText);
		
	}
	

}
