package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ElementPlaneShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 3D데이터를 선으로 그리는 Element의 경우.
 * 
 * 실제로 표현해야할 도형의 모양은 shape에 double형태의 path로 저장한다.
 */
public class ElementPlaneShape extends Element {
	/**
	 * Element의 도형모양
	 */
	protected Shape shape;

	/**
	 * 생성자
	 * @param model - null값이면 안된다.
	 * @param superNode - 상위 노드
	 */
	public ElementPlaneShape(Node model, AbstractNode superNode) {
		super(model, superNode);

		// The painter is created after super() so the view is built around a fully constructed
		// element.
		painter = new ElementPlaneShapeView(this);
	}

	/**
	 * Set addditional Element's attributes for drawing.
	 *
	 * @param seriesIndex - series position of elements(0 ~ N-1).
	 * @param categoryIndex - category position in relative to series(0 ~ N-1). 
	 * @param shape - element's shape
	 */
	public void setAll(int seriesIndex, int categoryIndex, Shape shape) {
		// Both indices are 0-based. The shape is stored as given, and a later setShape replaces
		// it.
		m_seriesIndex = seriesIndex;
		m_categoryIndex = categoryIndex;
		this.shape = shape;
	}

	/**
	 * Element의 모양
	 * @return Element의 도형모양
	 */
	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;				
	}	
	
	/**
	 * 좌표를 제외한 Element의 모양을 반환한다.
	 * 
	 */
	public Rectangle getBounds() {
		// A shape must already be set through setAll or setShape. A null shape throws a
		// NullPointerException here.
		return getShape().getBounds();
	}	

	/**
	 * Fill shadow a single active region.
	 * 
	 * @param acg The ChartGraphics to draw the shadow on.
	 */
	public void fillShadow(ChartGraphics<?> acg) {
		// The shadow uses the same area, line and fill formats as the element itself, so the model
		// must be a DataFormatDoc.
		if (hasShadow()) {
			DataFormatDoc format = (DataFormatDoc) this.getModel();
			acg.fillBlackShadow(shape, format.getDataAreaFormat(), format.getDataLineFormat(), format.getDataFillFormat());
		}
	}
	
	public AreaFormatRec getAreaFormat() {
		return ((DataFormatDoc) this.getModel()).getDataAreaFormat();
	}
	
	public LineFormatRec getLineFormat() {
		return ((DataFormatDoc) this.getModel()).getDataLineFormat();
	}
	
	public FillEffectFormat getFillEffectFormat() {
		return ((DataFormatDoc) this.getModel()).getDataFillFormat();
	}

}
