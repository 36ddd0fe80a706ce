/*
 * Tracks open fields on a stack of FieldEtc, pushed with each FLD and popped in reverse, so the
 * top is the innermost open field. The delete and OCX checks return fixed defaults on an empty
 * stack, while peekFldChar, setObjectID, getCurFLD and getCurFieldEtc throw EmptyStackException
 * from Stack.peek.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.xmlmodel.w.W_fldChar;

import java.util.Stack;

public class FieldInfo {

	private Stack _fieldEtcStack = new Stack();
	
	/**
	 * True when any entry at any depth, a lone one included, has not passed its separator; for
	 * example, an unpassed bottom entry under a passed top still gives true.
	 */
	public boolean isNestedFld() {
		boolean returnValue = false;
		int nCount = _fieldEtcStack.size();
		
		if (_fieldEtcStack.size() > 1 || _fieldEtcStack.size() == 1) {
			for (int i = nCount - 1; i >= 0; i--) {
				FieldEtc FldEtc = (FieldEtc)_fieldEtcStack.elementAt(i);
				returnValue = (!FldEtc.is_fPassedSeparate()) ? true : returnValue;
			}
		}
		
		return returnValue;
	}
	
	public void push(FLD fld) {
		FieldEtc fldEtc = new FieldEtc(fld);
		_fieldEtcStack.push(fldEtc);
	}
	
	public void pop() {
		_fieldEtcStack.pop();
	}
	
	public W_fldChar peekFldChar() {
		FieldEtc fldEtc = (FieldEtc)_fieldEtcStack.peek();
		return fldEtc.getW_fldChar();
	}
	
	public boolean isDeleteFld() {
		return (_fieldEtcStack.empty()) ? false : ((FieldEtc)_fieldEtcStack.peek()).getFLD().isDeleteFld();
	}
	
	 public boolean isDeleteFldExceptionOfInLinePict() {
		 return (_fieldEtcStack.empty()) ? false : ((FieldEtc)_fieldEtcStack.peek()).getFLD().isDeleteFldExceptionOfInLinePict();
	 }
	
	 public boolean isDeleteFldData() {
	     // An empty stack returns true here, while the other delete checks return false.
	     return (_fieldEtcStack.empty()) ? true : ((FieldEtc)_fieldEtcStack.peek()).getFLD().isDeleteFldData();
	 }
	
	public boolean isOCX() {
		return (_fieldEtcStack.empty()) ? false : ((FieldEtc)_fieldEtcStack.peek()).getFLD().isOCX(); 
	}
	
	public void setObjectID(String strObjectID) {		
		((FieldEtc)_fieldEtcStack.peek()).setObjectID(strObjectID);		
	}

	public FLD getCurFLD() {
		FieldEtc etc = ((FieldEtc)_fieldEtcStack.peek());
		
		return etc.getFLD();
	}
	
	public FieldEtc getCurFieldEtc() {
		return (FieldEtc)_fieldEtcStack.peek();
	}
	
	/**
	 * Pops and pushes back the same object, so only the top entry's flag changes; nothing happens
	 * on an empty stack.
	 */
	public void setPassedSeparate() {
		if (_fieldEtcStack.empty() == false) {
			FieldEtc sbFldEtc = (FieldEtc)_fieldEtcStack.pop();
			sbFldEtc.set_fPassedSeparate(true);
			_fieldEtcStack.push(sbFldEtc);
		}
	}
	
	public boolean empty() {
		return (_fieldEtcStack == null || _fieldEtcStack.size() == 0);
	}
	
}
