package com.tf.drawing.vml.model;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Range;
import com.tf.drawing.vml.parser.XML;

import java.awt.Point;

/**
 * Models one VML handle. The constructor copies the position, polar center, ranges and switch flag
 * from an AdjustHandle. toVml writes an element named by XML.Tag.v_h that holds only the
 * attributes that were set.
 */
public class Handle {
	private String _position = null;

	private String _polar = null;

	private Point _map = new Point(0, 1000);

	private boolean _invx = false;

	private boolean _invy = false;

	private boolean _switch = false;

	private Range _xRange = null;

	private Range _yRange = null;

	private Point _radiusRange = new Point(0, 0);

	public Handle(AdjustHandle ah) {
		setValue(ah);
	}

	/** Setter */
	public void setPosition(String position) {
		_position = position;
	}

	public void setPolar(String polar) {
		_polar = polar;
	}

	public void setSwitch(boolean s) {
		_switch = s;
	}

	public void setXRange(Range xRange) {
		_xRange = xRange;
	}

	public void setYRange(Range yRange) {
		_yRange = yRange;
	}

	/** ToString */
	public String toString() {
		return "(Handle:" + "position=" + _position + "," + "polar=" + _polar + "," + "map=" + _map + "," + "invx="
				+ _invx + "," + "invy=" + _invy + "," + "switch=" + _switch + "," + "xrange=" + _xRange + ","
				+ "yrange=" + _yRange + "," + "radiusrange=" + _radiusRange + ")";
	}

	protected void setValue(AdjustHandle ah) {
		// handle type: 0 x range, 1 y range, 2 both ranges, 3 polar
		switch (ah.getHandleType()) {
		case 0:
			setXRange(ah.getXRange());
			break;
		case 1:
			setYRange(ah.getYRange());
			break;
		case 2:
			setXRange(ah.getXRange());
			setYRange(ah.getYRange());
			break;
		case 3:
			// The polar value is the center written as "centerX,centerY".
			setPolar(ah.getCenterX() + "," + ah.getCenterY());
			break;
		}

		// Position is "x,y", built from the arguments' string forms. With only x it is just x, and
		// without x no position is set even when y exists.
		if (ah.getX() != null) {
			String str = ah.getX().toString();
			if (ah.getY() != null) {
				str += "," + ah.getY();
			}
			setPosition(str);
		}

		setSwitch(ah.isSwitching());

	}

	public String toVml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<" + XML.Tag.v_h);

		if (_position != null) {
			sb.append(" position=\"" + _position + "\"");
		}

		if (_polar != null) {
			sb.append(" polar=\"" + _polar + "\"");
		}

		if (_switch) {
			sb.append(" switch=\"" + _switch + "\"");
		}

		if (_xRange != null) {
			// A range from 0 to 21600 is written as xrange="0,21600".
			sb.append(" xrange=\"" + _xRange.getStart() + "," + _xRange.getEnd() + "\"");
		}

		if (_yRange != null) {
			sb.append(" yrange=\"" + _yRange.getStart() + "," + _yRange.getEnd() + "\"");
		}

		sb.append("></" + XML.Tag.v_h + ">");
		return sb.toString();
	}
}
