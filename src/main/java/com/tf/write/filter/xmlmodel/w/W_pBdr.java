/*
 * Adds the between and bar sides to the four of Borders. Each extra side exists only after its
 * make method runs, and it is written after the inherited sides, inside w:pBdr.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

/**
 * The borders of a paragraph (w:pBdr): the four sides, the border between paragraphs with the same
 * borders and the bar beside them.
 */
public class W_pBdr extends Borders implements Cloneable {

	protected BorderSide __between_bdr = null;

	protected BorderSide __bar_bdr = null;

	/**
	 * Creates the side on the first call and returns the same object after that, so settings made
	 * on it are kept.
	 */
	public BorderSide makeBetweenBorder() {
		if (__between_bdr == null) {
			__between_bdr = new BorderSide("between");
		}
		return __between_bdr;
	}

	public BorderSide makeBarBorder() {
		if (__bar_bdr == null) {
			__bar_bdr = new BorderSide("bar");
		}
		return __bar_bdr;
	}

	/**
	 * Null until makeBetweenBorder runs.
	 */
	public BorderSide getBetweenBorder() {
		return __between_bdr;
	}

	public BorderSide getBarBorder() {
		return __bar_bdr;
	}

	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
		serializer.writeStartElement("w:pBdr");
		super.exportXML(doc, serializer);
		if (__between_bdr != null) {
			__between_bdr.exportXML(doc, serializer);
		}
		if (__bar_bdr != null) {
			__bar_bdr.exportXML(doc, serializer);
		}
		serializer.writeEndElement();
	}
}
