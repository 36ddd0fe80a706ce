/*
 * Pairs an embedding container with its object storage record as an external object.
 */
package com.tf.show.doc.external;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

public class ExternalOLEObject extends ExternalObject {
	private MContainer exEmbed;
	private ExOleObjStg data;
	
	public ExternalOLEObject(MContainer exEmbed, ExOleObjStg data) {
		this.exEmbed = exEmbed;
		this.data = data;
	}
	
	/**
	 * Equality rests on the storage record alone; exEmbed is not compared, and the receiver's data
	 * must be non-null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExternalOLEObject) {
			ExternalOLEObject extObj = (ExternalOLEObject) obj;
			return data.equals(extObj.data);
		} else {
			return false;	
		}
	}
}
