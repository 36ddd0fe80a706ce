/*
 * Placeholder bounds that keep a RatioBounds next to the rectangle inherited from
 * RectangularBounds; clone and equals take both into account.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;

/**
 * The bounds of Placeholder.
 */
public class PlaceholderBounds extends RectangularBounds {
	
	protected RatioBounds ratio;
	
	/**
	 * Constructs.
	 */
	public PlaceholderBounds() {
		
		// By default the ratio spans 0,0 to full width and height 1,1.
		this(0d, 0d, 1d, 1d);
	}
	
	/**
	 * Constructs.
	 */
	public PlaceholderBounds(double x, double y, double width, double height) {
		
		this(new RatioBounds(x, y, width, height));
	}
	
	/**
	 * Constructs.
	 */
	public PlaceholderBounds(RatioBounds ratio) {
		
		this.ratio = ratio;
	}
	
	public Object clone() {
		
		// The clone gets the same ratio instance, which it then shares with this object.
		PlaceholderBounds cloned = new PlaceholderBounds(ratio);
		cloned.setBounds(getBounds());
		return cloned;
	}
	
	public boolean equals(Object obj) {
		
		// Both the inherited rectangle and the ratio must match; the instanceof test guards the
		// cast.
		return super.equals(obj) & (obj instanceof PlaceholderBounds && ((PlaceholderBounds)obj).ratio.equals(ratio));
	}
}
