/*
 * Computes connector segments for a chart format: lines from a BOP pie's main pie to its secondary
 * shapes, or lines between stacked bars in neighbouring categories. calcPositions clears the
 * inherited line list and refills it according to the parent ChartFormat's render group type (15
 * or 1); any other type leaves the list empty. Endpoints are read from element shapes and bounds,
 * so those must already be laid out, and getLineFormat supplies the style from the chart format
 * doc.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.SeriesLinesView;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class SeriesLines extends Lines {

	/**
	 * constructor of SeriesLines
	 * @param c Node
	 * @param p AbstractNode
	 */
	public SeriesLines(Node c, AbstractNode p) {
		super(c, p);
		this.painter = new SeriesLinesView(this);
	}

	/**
	 * BOP PIE 인지?
	 * @return isBopPop
	 */
	private boolean isBopPop() {
		return ((ChartFormat) getParent()).getRenderGroupType() == 15;
	}
	
	/**
	 * Stack Bar 인지?
	 * @return isStackBar
	 */
	private boolean isStackBar() {
		return ((ChartFormat) getParent()).getRenderGroupType() == 1;
	}
	
	
	/**
	 * 	line 들의 좌표를 구하는 메서드
	 */
	public void calcPositions() {
		// Cleared first so a repeated call does not keep old segments beside the new ones.
		clearLineList();
		
		if (isBopPop()) {
			calcPositionBopPop();
		} else if (isStackBar()) {
			calcPositionStackBar();
		}
	}
	
	// BOP PIE 일 경우, line 들의 좌표를 구하는 메서드 
	private void calcPositionBopPop() {
		ChartFormat chartFormat = (ChartFormat) getParent();
		GroupOfElements goe = chartFormat.getElements();
		// The main pie is looked up at series 0 with the render category count as category index;
		// if none is found, no lines are added.
		ElementPieShape mainPie = (ElementPieShape) goe.getMainElementViewAt(0,
				chartFormat.getRenderCategoryCount());
		if (mainPie != null) {
			
			// second Pie인 element들을 구한다. 
			ArrayList<Element> elems = new ArrayList<Element>();
			int childCount = goe.getChildCount();
			for (int i = 0; i < childCount; i++) {
				Element e = (Element) goe.getChild(i);
				// Elements whose isFirst is false form the secondary group.
				if ( ! e.isFirst() ) {
					elems.add(e);
				}
			}
			
			// The point helpers read get(0), so an empty secondary group must produce no lines.
			if (elems.size() != 0) {
				
				Arc2D mainPiePSA = (Arc2D) mainPie.getShape();
				Point2D otherTopPoint = getOtherTopPoint(mainPiePSA);
				Point2D otherBottomPoint = getOtherBottomPoint(mainPiePSA);
				
				Point2D seconTopPoint = getSecondaryTopPoint(elems);
				Point2D seconBottomPoint = getSecondaryBottomPoint(elems);
				
				// Both segments use -1 for group and category; top joins top and bottom joins
				// bottom.
				addLine(-1, -1, otherTopPoint, seconTopPoint);
				addLine(-1, -1, otherBottomPoint , seconBottomPoint);
			}
		}
	}
	
	// Stack bar 일 경우, line 들의 좌표를 구하는 메서드 
	private void calcPositionStackBar() {
		ChartFormat chartFormat = (ChartFormat) getParent();
		GroupOfElements goe = chartFormat.getElements();
		int classCount = chartFormat.getRenderCategoryCount();
		int seriesCount = chartFormat.getRenderSeriesCount();
		// Stops one category short because each bar joins the bar in the next category; 4
		// categories and 2 series give at most 3 x 2 = 6 segments, fewer where either shape is
		// null.
		for (int i = 0; i < classCount - 1; i++) {
			for (int s = 0; s < seriesCount; s++) {
				Element currentShape = goe.getMainElementViewAt(s, i);
				Element nextShape = goe.getMainElementViewAt(s, i + 1);
				if (currentShape != null && nextShape != null) {
					Rectangle currentRect = currentShape.getBounds();
					Rectangle nextRect = nextShape.getBounds();
					// 가장 아래 것이 0-category
					if (chartFormat.isHorizontalBar()) {
						addLine(s, i, 
								currentRect.x + currentRect.width, currentRect.y,
								nextRect.x + nextRect.width, nextRect.y + nextRect.height);
					} else {
						// Vertical bars: from the current bar's top-right corner to the next bar's
						// top-left corner.
						addLine(s, i, 
								currentRect.x + currentRect.width, currentRect.y,
								nextRect.x, nextRect.y);
					}
				}
			}
		}
	}
	
	// BOP PIe 일 경우 main Pie에서 top 좌표 부분
	private Point2D getOtherTopPoint(Arc2D mainPie) {
		double x;
		double y;
		// When the start point lies right of center, the arc's end point is the top corner;
		// otherwise the top of the bounding box straight above the center is used.
		if (mainPie.getStartPoint().getX() > mainPie.getCenterX()) {
			x = mainPie.getEndPoint().getX();
			y = mainPie.getEndPoint().getY();
		} else {
			x = mainPie.getCenterX();
			y = mainPie.getMinY();
		}
		return new Point2D.Double(x, y);
	}
	
	// BOP PIe 일 경우 main Pie에서 bottom 좌표 부분
	private Point2D getOtherBottomPoint(Arc2D mainPie) {
		double x;
		double y;
		if (mainPie.getStartPoint().getX() > mainPie.getCenterX()) {
			// Mirror of getOtherTopPoint: the start point when it lies right of center, else the
			// bottom of the bounding box under the center.
			x = mainPie.getStartPoint().getX();
			y = mainPie.getStartPoint().getY();
		} else {
			x = mainPie.getCenterX();
			y = mainPie.getMaxY();
		}
		return new Point2D.Double(x, y);
	}
	
	// BOP PIE 일 경우 secondary Pie에서  top 좌표 부분
	private Point2D getSecondaryTopPoint(ArrayList<Element> series) {
		double retX = 0;
		double retY = 0;
		boolean isPie = series.get(0) instanceof ElementPieShape ? true : false;
		int len = series.size();
		if (isPie) {
			Arc2D secoPiePSA = null;
			for (int i = 0; i < len; i++) {
				ElementPlaneShape currentPS = (ElementPlaneShape) series.get(i);
				// In Arc2D, 90 degrees points up, so the slice covering the top is chosen; the
				// last match wins, and (0,0) is returned if none matches.
				secoPiePSA = ((Arc2D) currentPS.getShape()).containsAngle(90) ? (Arc2D) currentPS.getShape()
						: secoPiePSA;
			}
			if (secoPiePSA != null) {
				retX = secoPiePSA.getCenterX();
				retY = secoPiePSA.getMinY();
			}
		} else {
			// For non-pie secondaries, x is the first shape's left edge and y the smallest top
			// edge across all shapes.
			ElementPlaneShape currentPS = (ElementPlaneShape) series.get(0);
			retX = currentPS.getShape().getBounds().x;
			retY = currentPS.getShape().getBounds().y;
			for (int i = 1; i < len; i++) {
				ElementPlaneShape nextPS = (ElementPlaneShape) series.get(i);
				retY = retY > nextPS.getBounds().y ? nextPS.getBounds().y : retY;
			}
		}
		return new Point2D.Double(retX, retY);
	}

	// BOP PIE 일 경우 secondary Pie에서 bottom 의 좌표 부분을 return하는 메서드
	private Point2D getSecondaryBottomPoint(ArrayList<Element> series) {
		double retX = 0;
		double retY = 0;
		boolean isPie = series.get(0) instanceof ElementPieShape ? true : false;
		int len = series.size();
		if (isPie) {
			Arc2D secoPiePSA = null;
			for (int i = 0; i < len; i++) {
				ElementPlaneShape currentPS = (ElementPlaneShape) series.get(i);

				// 270 degrees points down in Arc2D, so the bottom center of the last slice
				// covering it is returned.
				secoPiePSA = ((Arc2D) currentPS.getShape()).containsAngle(270) ? (Arc2D) currentPS.getShape()
						: secoPiePSA;
			}
			if (secoPiePSA != null) {
				retX = secoPiePSA.getCenterX();
				retY = secoPiePSA.getMaxY();
			}
		} else {
			// y ends as the largest bottom edge: bounds with y 10, height 40 and y 20, height 50
			// give 70.
			retX = ((ElementPlaneShape) series.get(0)).getBounds().x;
			retY = ((ElementPlaneShape) series.get(0)).getBounds().y
					+ ((ElementPlaneShape) series.get(0)).getBounds().height;
			for (int i = 1; i < len; i++) {
				ElementPlaneShape nextPS = (ElementPlaneShape) series.get(i);
				retY = retY < nextPS.getBounds().y + nextPS.getBounds().height ? nextPS.getBounds().y
						+ nextPS.getBounds().height : retY;
			}
		}
		return new Point2D.Double(retX, retY);
	}

	@Override
	public LineFormatRec getLineFormat() {
        // The model is a ChartFormatDoc whose series line record carries the style.
        ChartFormatDoc chartFormatDoc = (ChartFormatDoc)getModel();
        return chartFormatDoc.getSeriesLine().getLineFormat();
	}
}
