package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.LinesView;
import com.tf.cvchart.view.ctrl.data.ChartLine;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Base for nodes that draw computed line segments. Subclasses clear the list and refill it on each
 * recalculation.
 */
public abstract class Lines extends AbstractNode {
	
	/**
	 * Line들을 담아 놓는 ArrayList
	 */
	ArrayList<ChartLine> lineList = new ArrayList<ChartLine>();

	/**
	 * constructor of Lines
	 * @param c Node
	 * @param p AbstractNode
	 */
	public Lines(Node c, AbstractNode p) {
		super(c, p);
		this.painter = new LinesView(this);
	}
	
	/**
	 * Line들을 담아 놓는 ArrayList를 Clear
	 */
	protected void clearLineList() {
		lineList.clear();
	}
	
	/**
	 * Add Line
	 * @param groupIndex group index
	 * @param categoryIndex category index
	 * @param p1 point 1
	 * @param p2 point 2
	 */
	protected void addLine(int groupIndex, int categoryIndex, Point2D p1, Point2D p2) {
		// No duplicate check. Lines are kept in the order they are added.
		lineList.add(new ChartLine(groupIndex, categoryIndex, p1, p2));
	}
	
	/**
	 * Add Line
	 * @param groupIndex group index
	 * @param categoryIndex category index
	 * @param x1 x position of point 1 
	 * @param y1 y postion of point 1
	 * @param x2 x position of point 2
	 * @param y2 y position of point 2
	 */
	protected void addLine(int groupIndex, int categoryIndex, double x1, double y1, double x2, double y2) {
		lineList.add(new ChartLine(groupIndex, categoryIndex, x1, y1, x2, y2));
	}
	
	/**
	 * Get Line List
	 * @return Line Arraylist
	 */
	public ArrayList<ChartLine> getLineList() {
		// Returns the live list, not a copy. Callers see later recalculations, and any change they
		// make affects what gets drawn.
		return lineList;
	}
	
	/**
	 * get line format record
	 * @return
	 */
	public abstract LineFormatRec getLineFormat();
}
