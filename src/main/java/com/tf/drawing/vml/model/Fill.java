package com.tf.drawing.vml.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.util.PictureUtil;
import com.tf.drawing.vml.parser.XML;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Models a VML fill element. The constructor reads the shape's FillFormat into fields, converting
 * colors to RGB against the shape. toVml writes an element named by XML.Tag.v_fill that carries
 * only the attributes differing from their defaults. Gradient stops are flattened into one colors
 * string, and the alpha values of the first and last stops override the two opacities. When
 * nothing differs, toVml returns null rather than an empty element.
 */
public class Fill implements ShapeElement {
	/**
	 * Indexed by the fill type number from FillFormat.getType, so the type must lie in 0 to 9.
	 * Type 0 is never looked up because toVml omits it.
	 */
	public static final String[] FILL_STR = { "solid", "pattern", "tile", "frame", "4", "gradientRadial",
			"gradientRadial", "gradient", "8", "9" };

	public static final String[] ASPECT_STR = { "ignore", "atleast", "atmost" };

	public static final String[] POSITION_STR = { "auto", "center" };

	public static final String[] METHOD_STR = { "none", "linear", "sigma", "any" };

	private String _id;

	private String _rId;

	private int _fillType = 0;

	private boolean _fill = true;

	private Color _color = Color.white;

	private float _opacity = (float) 1.0;

	private Color _color2 = Color.white;

	private float _opacity2 = (float) 1.0;

	private String _src;

	private boolean _rotate = false;

	private boolean _recolor;

	private int _size = 0;

	private int _origin = 0;

	private int _position = 0;

	private int _aspect = 0;

	private boolean _alignShape = true;

	private String _colors;

	private int _angle;

	private int _focus;

	/**
	 * Focus size and position are compared with Point2D.equals against (0,0), so zero values are
	 * omitted from the output.
	 */
	private final Point2D DEFAULT_FOCUS_SIZE = new Point2D.Double(0, 0);

	private Point2D _focusSize = DEFAULT_FOCUS_SIZE;

	private final Point2D DEFAULT_FOCUS_POSITION = new Point2D.Double(0, 0);

	private Point2D _focusPosition = DEFAULT_FOCUS_POSITION;

	private int _method = 2;

	public Fill(IShape shape) {
		setValue(shape);
	}

	/** Setter */
	public void setFillType(int fillType) {
		_fillType = fillType;
	}

	public void setFill(boolean fill) {
		_fill = fill;
	}

	public void setColor(Color color) {
		_color = color;
	}

	public void setOpacity(float opacity) {
		_opacity = opacity;
	}

	public void setColor2(Color color2) {
		_color2 = color2;
	}

	public void setOpacity2(float opacity2) {
		_opacity2 = opacity2;
	}

	public void setSrc(String src) {
		_src = src;
	}

	public void setColors(String colors) {
		_colors = colors;
	}

	public void setAngle(int angle) {
		_angle = angle;
	}

	public void setFocus(int focus) {
		_focus = focus;
	}

	public void setFocusSize(Point2D focusSize) {
		_focusSize = focusSize;
	}

	public void setFocusPosition(Point2D focusPosition) {
		_focusPosition = focusPosition;
	}

	public void setRecolor(boolean recolor) {
		_recolor = recolor;
	}

	public String toString() {
		return "[Fill:" + "id=" + _id + "," + "type=" + _fillType + "," + "on=" + _fill + "," + "color=" + _color
				+ "," + "opacity=" + _opacity + "," + "color2=" + _color2 + "," + "opacity2=" + _opacity2 + ","
				+ "src=" + _src + "," + "size=" + _size + "," + "origin=" + _origin + "," + "position=" + _position
				+ "," + "aspect=" + _aspect + "," + "alignshape=" + _alignShape + "," + "colors=" + _colors + ","
				+ "angle=" + _angle + "," + "focus=" + _focus + "," + "focussize=" + _focusSize + "," + "focusposition="
				+ _focusPosition + "," + "method=" + _method + "]";
	}

	private void setValue(IShape shape) {
		FillFormat fill = shape.getFillFormat();
		// Type and on flag are copied unconditionally, but every later attribute is copied only
		// when the format marks it defined, so unset attributes keep their field defaults.
		setFillType(fill.getType());
		setFill(fill.isFilled());

		if (fill.isDefined(FillFormat.COLOR)) {
			setColor(fill.getColor().toRGBColor(shape));
		}

		if (fill.isDefined(FillFormat.OPACITY)) {
			setOpacity((float) fill.getOpacity());
		}

		if (fill.isDefined(FillFormat.SECOND_COLOR)) {
			setColor2(fill.getSecondColor().toRGBColor(shape));
		}

		if (fill.isDefined(FillFormat.SECOND_OPACITY)) {
			setOpacity2((float) fill.getSecondOpacity());
		}

		if (fill.isDefined(FillFormat.GRADIENT_COLORS)) {
			StringBuffer buf = new StringBuffer();
			GradientColorElement[] elements = fill.getGradientColors();
			for (int i = 0; i < elements.length; i++) {
				GradientColorElement gce = elements[i];
				Color c = gce.getColor().toRGBColor(shape);
				
				double position = gce.getPostion();
				
				String pos;
				// Endpoints 0 and 1 are written as plain integers. Inner positions are the
				// fraction times 65536, truncated, with an f suffix, so 0.5 becomes "32768f".
				if (position == 0 || position == 1) {
					pos = String.valueOf((int) position);
				} else {
					pos = String.valueOf((int) (position * 65536)) + "f";
				}
				
				// Stops become "position color" pairs joined by commas, with no comma after the
				// last stop.
				buf.append(pos + " " + VmlConvertUtil.convertColor(c));
				if (i != elements.length - 1)
					buf.append(",");
				
				// The first stop's alpha sets opacity2 and the last stop's alpha sets opacity,
				// replacing any opacities read above. Alpha 128 gives 128/255, about 0.502. With a
				// single stop only opacity2 is set, because index 0 takes the first branch.
				if (i == 0) {
					setOpacity2((float) c.getAlpha() / 255);
				} else if (i == elements.length - 1) {
					setOpacity((float) c.getAlpha() / 255);
				}
			}
			setColors(buf.toString());
		}

		if (fill.isDefined(FillFormat.GRADIENT_ANGLE)) {
			setAngle((int) fill.getGradientAngle());
		}

		if (fill.isDefined(FillFormat.GRADIENT_FOCUS)) {
			setFocus((int) fill.getGradientFocus());
		}

		if (fill.isDefined(FillFormat.FOCUS_BOUNDS)) {
			RatioBounds rb = fill.getFocusBounds();
			// Bounds from (0.25,0.25) to (0.75,0.75) give a focus size of (0.5,0.5) at position
			// (0.25,0.25).
			setFocusSize(new Point2D.Double(rb.getRight() - rb.getLeft(), rb.getBottom() - rb.getTop()));
			setFocusPosition(new Point2D.Double(rb.getLeft(), rb.getTop()));
		}

		// Recolor is flagged only for a fill with a nonzero image index whose image properties
		// differ from their defaults.
		if (fill.getImageIndex() != 0) {
			if (!PictureUtil.getImageProperties(shape).isDefaultValue()) {
				setRecolor(true);
			}
		}
	}

	public String toVml() {
		StringBuilder val = new StringBuilder();

		if (_id != null) {
			val.append(" id=\"" + _id + "\"");
		}

		if (_rId != null) {
			val.append(" o:relid=\"").append(_rId).append('"');
		}
		
		if (_fillType != 0) {
			val.append(" type=\"" + FILL_STR[_fillType] + "\"");
		}

		if (!_fill) {
			val.append(" on=\"" + _fill + "\"");
		}

		// White is the default second color and is omitted.
		if (!Color.white.equals(_color2)) {
			val.append(" color2=\"" + VmlConvertUtil.convertColor(_color2) + "\"");
		}

		// Opacity is written as a fraction of 65535 with an f suffix. For example, 0.5 gives
		// Math.round(32767.5), which is 32768, written as "32768f".
		if (_opacity != (float) 1.0) {
			val.append(" opacity=\"" + Math.round(_opacity * 65535) + "f\"");
		}

		if (_opacity2 != (float) 1.0) {
			val.append(" o:opacity2=\"" + Math.round(_opacity2 * 65535) + "f\"");
		}

		if (_src != null) {
			val.append(" src=\"" + _src + "\"");
		}

		if (_rotate) {
			val.append(" rotate=\"" + _rotate + "\"");
		}

		if (_recolor) {
			val.append(" recolor=\"" + _recolor + "\"");
		}

		if (_colors != null) {
			val.append(" colors=\"" + _colors + "\"");
		}

		if (_angle != 0) {
			val.append(" angle=\"" + _angle + "\"");
		}

		if (_focus != 0) {
			val.append(" focus=\"" + _focus + "%\"");
		}

		if (!DEFAULT_FOCUS_SIZE.equals(_focusSize)) {
			val.append(" focussize=\"" + _focusSize.getX() + "," + _focusSize.getY() + "\"");
		}

		if (!DEFAULT_FOCUS_POSITION.equals(_focusPosition)) {
			val.append(" focusposition=\"" + _focusPosition.getX() + "," + _focusPosition.getY() + "\"");
		}

		if (_method != 2) {
			val.append(" method=\"" + _method + "\"");
		}

		String editedVal = null;
		// The element is built only when at least one attribute was written, so a fill left
		// entirely at its defaults yields null.
		if (val.length() != 0) {
			StringBuilder buf = new StringBuilder();
			buf.append("<").append(XML.Tag.v_fill).append(val).append(">");
			// fill type 5 is written as a centered gradient
			if (_fillType == 5) {
				buf.append("<o:fill type=\"gradientCenter\"></o:fill>");
			}
			
			buf.append("</").append(XML.Tag.v_fill).append(">");
			editedVal = buf.toString();
		}
		return editedVal;
	}

}
