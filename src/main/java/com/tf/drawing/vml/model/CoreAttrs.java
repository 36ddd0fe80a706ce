package com.tf.drawing.vml.model;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Holds the common VML attributes of a shape and renders them with toVml as a string of
 * space-prefixed attributes to splice into an element's start tag. Null string fields, a null
 * style and an empty or null wrap list are skipped. coordorigin and coordsize are written only
 * when they differ from their defaults, except that the exportDefaultValues flag forces coordsize
 * out.
 */
public class CoreAttrs {

	private String _id = null;

	private String _class = null;

	private StyleAttribute _style = null;

	private String _title = null;

	private String _href = null;

	private String _target = null;

	private String _alt = null;

	/**
	 * 21600 by 21600 is the default coordinate size. The comparison in toVml uses
	 * Dimension.equals, so any equal-valued size set later also counts as default and is omitted.
	 */
	private final Dimension DEFAULT_COORDSIZE = new Dimension(21600, 21600);

	private Dimension _coordSize = DEFAULT_COORDSIZE;

	private final Point DEFAULT_COORDORIGIN = new Point(0, 0);

	private Point _coordOrigin = DEFAULT_COORDORIGIN;

	private com.tf.awt.Point[] _wrapCoords = null;

	boolean exportDefaultValues = false;

	public CoreAttrs(boolean exportDefaultValues) {
		_style = new StyleAttribute();
		this.exportDefaultValues = exportDefaultValues;
	}

	public StyleAttribute getStyle() {
		return _style;
	}

	public void setId(String id) {
		_id = id;
	}

	public void setCoordSize(Dimension coordSize) {
		_coordSize = coordSize;
	}

	public void setCoordOrigin(Point coordOrigin) {
		_coordOrigin = coordOrigin;
	}

	public void setWrapCoords(com.tf.awt.Point[] wrapCoords) {
		_wrapCoords = wrapCoords;
	}

	public String toString() {
		return "(CoreAttrs:" + "id=" + _id + "," + "class=" + _class + "," + "style=" + _style + "," + "title="
				+ _title + "," + "href=" + _href + "," + "target=" + _target + "," + "alt=" + _alt + "," + "coordSize="
				+ _coordSize + "," + "coordOrigin=" + _coordOrigin + "," + "wrapCoords=" + _wrapCoords + ")";
	}

	public String toVml() {
		StringBuffer sb = new StringBuffer();

		if (_id != null) {
			sb.append(" id=\"" + _id + "\"");
		}

		if (_class != null) {
			sb.append(" class=\"" + _class + "\"");
		}

		if (_title != null) {
			sb.append(" title=\"" + _title + "\"");
		}

		if (_href != null) {
			sb.append(" href=\"" + _href + "\"");
		}

		if (_target != null) {
			sb.append(" target=\"" + _target + "\"");
		}

		if (_alt != null) {
			sb.append(" alt=\"" + _alt + "\"");
		}

		if (_style != null) {
			sb.append(" style=\"" + _style.toVml() + "\"");
		}

		// Origin (0,0) is omitted, while origin (10,20) writes coordorigin="10,20".
		if (!DEFAULT_COORDORIGIN.equals(_coordOrigin)) {
			sb.append(" coordorigin=\"" + _coordOrigin.x + "," + _coordOrigin.y + "\"");
		}

		if (exportDefaultValues || !DEFAULT_COORDSIZE.equals(_coordSize)) {
			sb.append(" coordsize=\"" + _coordSize.width + "," + _coordSize.height + "\"");
		}

		if (_wrapCoords != null && _wrapCoords.length != 0) {
			sb.append(" wrapCoords=\"");
			for (int i = 0; i < _wrapCoords.length; i++) {
				// Points (0,0) and (100,50) give wrapCoords="0 0 100 50 ", with a trailing space.
				sb.append(_wrapCoords[i].x + " " + _wrapCoords[i].y + " ");
			}
			sb.append("\"");
		}

		return sb.toString();
	}

}
