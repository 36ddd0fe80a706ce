package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementBubbleShapeView;

public class ElementBubbleShape extends ElementPlaneShape {


	/**
	 * 새로운 인스턴스를 생성한다.
	 *
	 * @param model ElementDoc
	 * @param parent 부모 객체
	 */
	public ElementBubbleShape(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new ElementBubbleShapeView(this);
	}

	/**
	 * 버블차트가 3차원모드인지 여부를 반환한다.
	 *
	 * @return 3차원 모드일 경우 true
	 */
	public boolean isBubble3D() {
		DataFormatDoc dataFormat = (DataFormatDoc) getModel();
		
		// The data point's own series option wins. Otherwise the chart group's data format is
		// used, and if that is missing too, the result is false.
		if (dataFormat.getDataSeriesOption() != null) {
			return dataFormat.getDataSeriesOption().isSeries3DBubble();
		} else {
			// This reads the direct parent's model as a ChartFormatDoc, not the grandparent's.
			ChartFormatDoc chartFormatDoc = (ChartFormatDoc) getParent().getModel();
			DataFormatDoc doc = chartFormatDoc.getChartGroupDataFormat();
			return doc != null && doc.getDataSeriesOption() != null ?
					doc.getDataSeriesOption().isSeries3DBubble() : false;
		}
		
	}
}
