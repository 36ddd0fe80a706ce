/*
 * Keeps the record's bytes unchanged in oleData and the persist id in the public field
 * objStgDataRef. That field starts at -1 until it is set, and getId returns it.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The storage of an embedded OLE object (record 4113): its bytes as the file holds them
 * (instance 1: a 4-byte decompressed size and zlib data), and the persist id it was found under.
 */
public class ExOleObjStg extends MAtom {

	public int objStgDataRef = -1;

	private byte[] oleData;

	public ExOleObjStg(MHeader header) {
		super(header);
	}

	public int getId() {
		return objStgDataRef;
	}

	public byte[] getOleData() {
		return oleData;
	}

	public void setOleData(byte[] oleData) {
		this.oleData = oleData;
	}
}
