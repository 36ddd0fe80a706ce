package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.AxisLineView;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * AxisLine is a line view of an axis.
 */
public class AxisLine extends AbstractNode {
	
    private Line2D line;
	
	public AxisLine(Node model, AbstractNode parent) {
		super(model, parent);
        line = new Line2D.Double();
        painter = new AxisLineView(this);
	}

	public Line2D getLine() {
		return line;
	}
	
	/**
	 * Set the line of the axis.
	 * @param x1 the first x coordinates of axis.
	 * @param y1 the first y coordinates of axis.
	 * @param x2 the second x coordinates of axis.
	 * @param y2 the second y coordinates of axis.
	 */
	public void setLine(double x1, double y1, double x2, double y2) {
		line.setLine(x1, y1, x2, y2);
		// Bounds are set from the same endpoints so they stay in step with the line.
		setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public Point2D getP1() {
		return line.getP1();
	}
	
	public Point2D getP2() {
		return line.getP2();
	}
    
	/**
	 * Get the total Axis length of a pixel unit.
	 */
    public int getAxisPhysicalLength() {
        return (int) Math.sqrt((line.getX1() - line.getX2()) * (line.getX1() - line.getX2())
                + (line.getY1() - line.getY2()) * (line.getY1() - line.getY2()));

    }
    
    public int getCategoryCount() {
        // Climbs three parents, through the axis and the axes group, to reach the AxisGroup; the
        // cast fails if the line sits elsewhere in the tree.
        return ((AxisGroup) getParent().getParent().getParent()).getGroupCategoryCount();
    }
    
    
    public int getAxisHeight() {
        return getParent().getHeight();
    }

    
    
    public LineFormatRec getLineFormat() {
        return ((AxisDoc) getModel()).getAxisLine().getLineFormat();
    }
    
    
    /**
     * @return true if the axis of this axisline is shown, otherwise return false.
     */
    public boolean isShow() {
        return ((Axis) getParent()).isShowing();
    }

    public boolean isRadarAxis() {
        return ((AxisGroup) getParent().getParent().getParent()).isRadarChart();
    }
}
