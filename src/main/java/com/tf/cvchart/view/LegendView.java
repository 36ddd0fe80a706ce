/*
 * Fills the legend frame's background. When the legend's parent is a DataTable, the frame is drawn
 * with its border hidden using an AreaFormat built from 0 and 57; otherwise a black shadow may be
 * painted first and the frame is drawn with an AreaFormat built from 0 and 39.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.data.AreaFormat;

/**
 * A view which represents window of legend
 */
public class LegendView extends CompositeView {

	public LegendView(final AbstractNode c){
		super(c);
	}
	
	/**
	 * Paints background content of legend.
	 */
	public void paintFrameFill(final ChartGraphics<?> g){
		final Legend legend = (Legend)controller;
		final FrameDoc fd = ((LegendDoc)legend.getModel()).getFrame();

		if(legend.getParent() instanceof DataTable) {
			final AreaFormat af = new AreaFormat(0, 57);
			if(fd != null) {
				// draw the frame without its border, then restore the original line format
				LineFormatRec line = fd.getFrameLineFormat();
				// The frame document is changed in place, so the saved record must be put back
				// after drawFrame; without that, the border would stay invisible for any later
				// painting of this frame.
				fd.setFrameLineFormat(new LineFormatRec());
				fd.getFrameLineFormat().setVisible(false);
				g.drawFrame(legend.getBounds(), fd, false, false,af);
				fd.setFrameLineFormat(line);
			}
		} else {
			final AreaFormat af = new AreaFormat(0, 39);
			if(legend.hasShadow()){
				// The shadow is painted before drawFrame so that the frame is drawn over it.
				g.fillBlackShadow(legend.getBounds(), fd.getFrameAreaFormat(),
						fd.getFrameLineFormat(), fd.getFramePattern());
			}
			g.drawFrame(legend.getBounds(), fd, false, false,af);
		}
	}

}
