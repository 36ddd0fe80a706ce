package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.Element3DShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Shape;

/**
 * 이 클래스는 3차원 Plane Shape을 표현한다.
 * 
 */
public class Element3DShape extends ElementPlaneShape {

	private DrawingCube drawingCube; // 이 element를 감싸고 있는 DrawingCube

	private float zAxisSum; // z축에서의 값
	private byte faceType; // 이 element가 표현하는 면의 종류

	/**
	 * 새로운 인스턴스를 생성한다.
	 * 
	 * @param model ElementDoc
	 * @param parent 부모 객체
	 */
	public Element3DShape(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new Element3DShapeView(this);
	}

	/**
	 * The first argument is passed on as the point index. Subclasses pass a category index in this
	 * position.
	 */
	public void setAll(int pointIndex, int seriesIndex, Shape shape, float zAxisSum, byte faceType, DrawingCube drawingCube) {
		setAll(pointIndex, seriesIndex, shape);

		this.zAxisSum = zAxisSum;
		this.faceType = faceType;
		this.drawingCube = drawingCube;
	}

	public float getZAxisSum() {
		return zAxisSum;
	}

	public boolean isCategoryAxisHorizontal() {
		ChartFormat format = ((ChartFormat) getParent().getParent());
		return format.isHorizontalBar();
	}

	public byte getFaceType() {
		return faceType;
	}

	public DrawingCube getDrawingCube() {
		return drawingCube;
	}

	public boolean isLineChart() {
		ChartFormat format = ((ChartFormat) getParent().getParent());
		return format.isLineChart();
	}

	public boolean isFrontBackgrounWall() {
		return getDrawingCube().isFrontBackgroundWall();
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void fillShadow(ChartGraphics<?> cg) {
		// do nothing 
	}
}
