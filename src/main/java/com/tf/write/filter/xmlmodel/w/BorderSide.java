/*
 * Holds the look of one border side and writes it as an element named after the side, with val,
 * sz, space and color always written and shadow and frame written only when on. writeProperties is
 * public, so a caller can put the same attributes on an element it opened itself. Equality
 * compares the look but not the side name.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.model.struct.AutoableColor;

import java.io.IOException;

/**
 * One side of a border (w:top, w:left, w:bdr ...): its line style as the index in
 * model.struct.BorderSide.STYLE_NAME, its width in points (w:sz is written in eighths), its
 * distance from the text in points, its colour and the shadow and frame flags.
 */
public class BorderSide implements IXMLExporter, Cloneable {

	protected String __side;

	/**
	 * Defaults to style index 1 in STYLE_NAME; it must stay a valid index or export throws.
	 */
	private int val = 1;

	private double sz = 0;

	private int space = 0;

	private AutoableColor color = null;

	private boolean shadow = false;

	private boolean frame = false;

	public BorderSide(String side) {
		__side = side;
	}

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
		serializer.writeStartElement("w:" + __side);
		writeProperties(doc, serializer);
		serializer.writeEndElement();
	}

	/** writes the attributes of the side */
	public void writeProperties(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
		serializer.writeAttribute("w:val", com.tf.write.model.struct.BorderSide.STYLE_NAME[val]);
		// Points are turned into eighths and rounded: 0.75 pt gives 6, and 1.5 pt gives 12.
		serializer.writeAttribute("w:sz", String.valueOf(Math.round(sz * 8)));
		serializer.writeAttribute("w:space", String.valueOf(space));
		serializer.writeAttribute("w:color", color == null || color.isAuto() ? "auto" : color.toRGBString());
		if (shadow) {
			serializer.writeAttribute("w:shadow", "on");
		}
		if (frame) {
			serializer.writeAttribute("w:frame", "on");
		}
	}

	public int get_val() {
		return val;
	}

	public void set_val(int val) {
		this.val = val;
	}

	public double get_sz() {
		return sz;
	}

	public void set_sz(double sz) {
		this.sz = sz;
	}

	public int get_space() {
		return space;
	}

	public void set_space(int space) {
		this.space = space;
	}

	public AutoableColor get_color() {
		return color;
	}

	public void set_color(AutoableColor color) {
		this.color = color;
	}

	public boolean get_shadow() {
		return shadow;
	}

	public void set_shadow(boolean shadow) {
		this.shadow = shadow;
	}

	public boolean get_frame() {
		return frame;
	}

	public void set_frame(boolean frame) {
		this.frame = frame;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BorderSide)) {
			return false;
		}
		BorderSide o = (BorderSide) obj;
		return val == o.val && sz == o.sz && space == o.space && shadow == o.shadow && frame == o.frame
				&& (color == null ? o.color == null : color.equals(o.color));
	}

	@Override
	public int hashCode() {
		// Uses only fields that equals compares, so equal sides hash alike; sz is truncated, so
		// 0.75 contributes 6*7.
		return val * 31 + (int) (sz * 8) * 7 + space;
	}

	@Override
	public Object clone() {
		try {
			// The copy is shallow: the clone shares the AutoableColor object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
