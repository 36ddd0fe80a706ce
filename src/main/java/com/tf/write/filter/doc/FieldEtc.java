/*
 * Holds what is kept for each open field while it sits on FieldInfo's stack: its FLD, a W_fldChar
 * created fresh by the constructor, an object ID that starts as null, and a flag for having passed
 * the separator, which starts false.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.xmlmodel.w.W_fldChar;

public class FieldEtc {

    private W_fldChar _fldChar = null;
	private FLD _pFLD = null;
	private boolean _fPassedSeparate = false;
	private String _objectID = null; 
		
	public FieldEtc(FLD fld) {
		this.setFLD(fld);
		this.setW_fldChar(new W_fldChar());
	}

	public W_fldChar getW_fldChar() {
		return _fldChar;
	}
	
	public FLD getFLD() {
		return _pFLD;
	}
	
	public String getObjectID() {
		return _objectID;
	}
	
	public void setW_fldChar(W_fldChar fldChar) {
		this._fldChar = fldChar;
	}
	
	public void setFLD(FLD fld) {
		this._pFLD = fld;
	}
	
	public void setObjectID(String objectID) {
		this._objectID = objectID;
	}

	public boolean is_fPassedSeparate() {
		return _fPassedSeparate;
	}

	public void set_fPassedSeparate(boolean b) {
		_fPassedSeparate = b;
	}
}
