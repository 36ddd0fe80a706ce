/*
 * Writes one picture bullet as a w:listPicBullet element. Its listPicBulletId attribute comes from
 * an int field, and its only child is whatever the held W_pict exports.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_listPicBullet implements IXMLExporter {

	/**
	 * Created together with this object, so exportXML always has a picture to delegate the child
	 * content to.
	 */
	private W_pict _pict = new W_pict();

	/**
	 * Written in decimal as the listPicBulletId attribute, and starts at 0.
	 */
	private int _listPicBulletId = 0; 

	/** Exports XML data.
	 * @param doc  W_wordDocument 
	 * @param ser  SimpleXmlSerializer 
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser)
			throws InvalidFormatException, IOException {

		ser.writeStartElement("w:listPicBullet");

		// w:listPicBulletId
		ser.writeAttribute("w:listPicBulletId", "" + this.get_listPicBulletId());

		// pict
		_pict.exportXML(doc, ser);

		ser.writeEndElement();
	}

	public int get_listPicBulletId() {
		return this._listPicBulletId;
	}

}
