/*
 * Formats an int as eight lowercase hex digits, padded with zeros on the left, and caches the
 * resulting text.
 */
package com.tf.write.filter.xmlmodel.w;

public class LongHexNumberType {
	private StringBuffer _string = null;
	
	private int _number;
	
	public LongHexNumberType(int number) {
		this._number = number;
	}
	
	public String toHexString() {
		if (_string == null) {
			_string = new StringBuffer(Integer.toHexString(_number));
			// For example, 255 gives "ff", so six zeros are inserted to make "000000ff"; a
			// negative number already has eight digits and gets no padding.
			int length = 8 - _string.length();
			
			for (int i=0; i < length; i++) {
				_string.insert(0, "0");
			}
		}
		
		return _string.toString();
	}

	public String toString() {
		return toHexString();
	}	
}
