package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.ElementPointView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * 2D에서 라인, 산점도, 방사선같이 포인트가 존재하는 element를 표현하기 위한 클래스
 * 포인트 자체는 point에, 이어지는 선은 lineShape에 저장한다.
 */
public class ElementPoint extends Element {
	/**
	 * 2D에서 데이터를 나타낼때 점은 점Shape와 선Shape로 분리하고, 각각에는 다른 dataFormat이 가능하다.
	 */
	private Shape lineShape;
	
	/**
	 * lineShape의 외곽선을 만들 때 쓰는 stroke
	 */
	private static final BasicStroke TRACKER_SHAPE = new BasicStroke(4);
	
	/**
	 * lineShape를 TRACKER_SHAPE로 감싼 도형
	 */
	private Shape trackerShape;
	
	/**
	 * ElementPoint를 나타낼 시작점을 저장한다.
	 */
	private Point2D point;
	
	/**
	 * 생성자
	 * @param model
	 * @param superNode
	 */
	public ElementPoint(Node model, AbstractNode superNode) {
		super(model, superNode);
		painter = new ElementPointView(this);
	}

	public int getAutoLineColorIndex() {
		// This assumes the parent's parent is a ChartFormat. The cast fails for any other node
		// layout.
		ChartFormat chartFormat = (ChartFormat) this.getParent().getParent();
		
		byte groupCategoryIndex = 0x00;
		
		int groupType = chartFormat.getRenderGroupType();
		// Only render group types 4, 8 and 15 may pass the vary-color setting through when there
		// is more than one series. All other types force it to false.
		if (groupType == 4
				|| groupType == 8
				|| groupType == 15) {
			groupCategoryIndex = 0x01;
		}
		
		int automaticColor = 0;
		// With a single series, the chart's vary-color setting is always honored, whatever the
		// group type.
		if (chartFormat.getRenderSeriesCount() == 1) {
			// If single category, it will set category index by series.
			automaticColor = (int) ChartColorMap.getDefaultColor((byte) 1, getSeriesNumber(), getCategoryIndex(), chartFormat.isVaryColor());
		} else {
			automaticColor = (int) ChartColorMap.getDefaultColor((byte) 1, getSeriesNumber(), getCategoryIndex(), groupCategoryIndex == 1 ? chartFormat.isVaryColor() : false);
		}

		return automaticColor;
	}
	 
	public int getAutoColorIndex() {
		short markerType = getAutoMarkerType();

		// Marker types 4, 5 and 9 always get color index 57, whatever the series.
		if ((markerType == 4)
				|| (markerType == 5)
				|| (markerType == 9)) {
			return 57;
		}

		// The series number indexes markColorMap directly, so it must lie within that table.
		return (int) ChartColorMap.markColorMap[getSeriesNumber()];
	}	
	
	/**
	 * DataMarkerFormatRec가 있으면 그것을 반환하고 없으면 ChartGroupData에 있는 MarkerFormatRec을 반환한다.
	 * 두개 모두 없으면 null반환
	 * 
	 * @return DataMarkerFormatRec
	 */
	public MarkerFormatRec getMarkerStyle()
	{
		// Lookup order: the element's own marker format first, then the chart group's format. If
		// neither exists, null is returned.
		if (((DataFormatDoc) this.getModel()).getDataMarkerFormat() != null) {
			return ((DataFormatDoc) this.getModel()).getDataMarkerFormat();	
		}
			
		// If series data doesn't have MarkerFormatRec, return Series ChartGroupData's MarkerFromatRec.
		if (((ChartFormatDoc) this.getParent().getParent().getModel()).getChartGroupDataFormat() != null 
				&& ((ChartFormatDoc) this.getParent().getParent().getModel()).getChartGroupDataFormat().getDataMarkerFormat() != null) {
			return ((ChartFormatDoc) this.getParent().getParent().getModel()).getChartGroupDataFormat().getDataMarkerFormat();
		}
		else {
			return null;
		}
	}	

	/**
	 * 점과 점을 연결하는 선을 그릴 지의 여부를 반환한다.
	 * 
	 * @return boolean
	 */
	public boolean isDrawLine()
	{
		boolean isDrawLine = false;
		DataFormatDoc dataFormatDoc = (DataFormatDoc) this.getModel();
		// A line pattern of 5 suppresses the line unless the line is automatic. The element's own
		// line format overrides the chart group's format.
		if (dataFormatDoc.getDataLineFormat() != null) {
			isDrawLine = dataFormatDoc.getDataLineFormat().isLineAuto() || dataFormatDoc.getDataLineFormat().getLinePattern() != 5;
		} else {
			ChartFormatDoc chartFormatDoc = (ChartFormatDoc) this.getParent().getParent().getModel();
			DataFormatDoc chartGroupDataFormat = chartFormatDoc.getChartGroupDataFormat(); 
			// If there is no line format at either level, the line is drawn by default.
			isDrawLine = ((chartGroupDataFormat != null && chartGroupDataFormat.getDataLineFormat() != null) ? (chartGroupDataFormat.getDataLineFormat().isLineAuto() || (chartGroupDataFormat.getDataLineFormat().getLinePattern() != 5)) : true);
		}
		
		return isDrawLine;
	}
	
	/**
	 * 포인트 element는 그림자를 그리지 않는다.
	 * 
	 * @param acg The ChartGraphics to draw on.
	 */
	public void fillShadow(ChartGraphics<?> acg) {
	}	

	public Point2D getPoint() {
		return point;
	}
	
	/**
	 * 
	 * @param point
	 */
	public void setPoint(Point2D point) {
		this.point = point;
	}

	public Shape getLineShape() {
		return lineShape;
	}
	
	/**
	 * 
	 * @param lineShape
	 */
	public void setLineShape(Shape lineShape) {
		this.lineShape = lineShape;
		// The tracker shape is rebuilt on every call so it always matches the current line shape.
		// It is the line outlined by a stroke 4 units wide.
		trackerShape = TRACKER_SHAPE.createStrokedShape(lineShape);
	}	
	
	public LineFormat getAutoLineFormat() {
		return new LineFormat(getAutoLineWeight(), getAutoLineColorIndex());
	}
	
	public LineFormatRec getLineFormat() {
		return ((DataFormatDoc) this.getModel()).getDataLineFormat();
	}
	
	public DropLines getDropLines() {
		return ((ChartFormat)this.getParent().getParent()).getDropLines();
	}
}
