package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.TrendLineEuqationView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

import java.awt.geom.Point2D;

public class TrendLineEquation extends TextFrame {

    public TrendLineEquation(Node node, AbstractNode parent) {
        super(node, parent);
        
        painter = new TrendLineEuqationView(this);
    }
    
    /**
     * set the bounds for display trend line equation.
     * 
     */
    public void setEquationBounds(Point2D point) {
    	
    	AttributedChartText node = this.getAttributedCharText();
    	ChartTextPaintInfo info = this.getChartTextPaintInfo();
    	
    	int width = info.getFitWidth(node);
        int height = info.getMaxHeight();
        
    	// The point sets only the origin. The width fits the current text, and the height is the
    	// paint info's maximum height.
    	this.setBounds(point.getX(), point.getY(), width, height);
    }
    
    /**
     * Gets the text which will be shown on chart.
     * @return the text which will be shown on chart
     */
    @Override
    public String getText() {
        // The text is read from the owning trend line on every call, so it follows later changes
        // to that trend line.
        return getTrendLine().getEquation();
    }
    
    /**
     * Gets the TrendLine which has this TrendLineEquation.
     * @return the TrendLine
     */
    public TrendLine getTrendLine() {
        // This must be created with a TrendLine as its parent, or this cast throws
        // ClassCastException.
        return (TrendLine) getParent();
    } 
}
