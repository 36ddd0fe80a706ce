/*
 * Paints a data label as a text frame and, when enabled, its legend key after the text. On Android
 * the label's number format index is worked out from the chart document before the text is
 * painted.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DataLabel;

/**
 * the view of the data label node
 */
public class DataLabelView extends TextFrameView {

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public DataLabelView(AbstractNode view) {
		super(view);
	}
	
	public void paintContent(ChartGraphics<?> g) {
		DataLabel dl = (DataLabel)controller;
		if (TFSystemInfo.isAndroidSystem()) {
		    TextDoc textDoc = dl.getTextDoc();
	        dl.getAttributedCharText().setFormatStrIndex(getFormatIndex(textDoc, dl.getSeriesIndex(), dl.getCategoryIndex()));
		}
		super.paintContent(g);
		if (dl.isShowLegendKey()) {
			dl.getKeyView().paint(g);
		}
	}
	
	/**
	 * Returns 0 unless a format is found. A label linked to a series takes the custom format of
	 * its text formula, or else the format the root view gives for the series value formula at
	 * this category. Other labels take the format index of the series' value formula when the
	 * parent's model is a chart format document.
	 */
	private short getFormatIndex(TextDoc textDoc, int seriesIndex, int categoryIndex) {
        short formatIndex = 0;
        
        // link object 4: the label is linked to a series
        if (textDoc.getAttachedInfo() != null && textDoc.getAttachedInfo().getLinkObject() == 4) {
            AIRec aiRec = textDoc.getTextFormula();
            if (aiRec != null) {
                if (aiRec.isCustomNumberFormat()) { 
                    formatIndex = aiRec.getFormatIndex();
                } else {
                    // The label's grandparent node must be a ChartFormat here.
                    ChartFormat chartFormat = (ChartFormat) controller.getParent().getParent();
                    byte[] formula = chartFormat.getIndexedDataSeriesDoc(seriesIndex).getDataSeriesDoc().getSeriesValueAIRec().getFormula();
                    formatIndex = controller.getRootView().getSeriesFormatStrIndex(formula, categoryIndex);
                }
            }
        } else {
            if (controller.getParent().getModel() instanceof ChartFormatDoc) {
                ChartDoc chartDoc = ((ChartFormatDoc) controller.getParent().getModel()).getRoot();
                if (chartDoc.getDataSeriesAt(seriesIndex).getSeriesValueAIRec() != null) {
                    formatIndex = chartDoc.getDataSeriesAt(seriesIndex).getSeriesValueAIRec().getFormatIndex();
                }
            }
        }
        return formatIndex;
    }
}
