/*
 * Parses a semicolon-separated property array such as "8;2;(0,0);(100,50)" into a byte length (8),
 * a declared size (2) and an element list, storing int[2] points when the third token starts with
 * "(" and Integer values otherwise. RtfPathToVmlPath reads the list by index and iterator.
 */
package com.tf.write.filter.rtf.drawing;

import java.util.ArrayList;
import java.util.Iterator;

public class SPArray {

	private int byteLength;
	private int size;
	private int dataType;
	private ArrayList arrayList = new ArrayList();
	
	public SPArray(String pSeq) throws NumberFormatException {
		String [] tokens = pSeq.split(";");
		// At least three tokens are required, or indexing throws; an empty first or second token
		// counts as 0.
		byteLength = "".equals(tokens[0]) ? 0 : Integer.parseInt(tokens[0]);
		size = "".equals(tokens[1]) ? 0 : Integer.parseInt(tokens[1]);
		
		if (tokens[2].startsWith("(")) {
			// this is a vertex list
			dataType = 1;
			for (int i = 2; i < tokens.length; ++i) {
				// Drops the surrounding parentheses, so "(100,50)" yields x 100 and y 50.
				String [] coords = tokens[i].substring(1, tokens[i].length() - 1).split(",");
				int [] x_y = new int[2];
				x_y[0] = Integer.parseInt(coords[0]);
				x_y[1] = Integer.parseInt(coords[1]);
				arrayList.add(x_y);
			}
		} else {
			// this is an segment list, just convert each token in arrayList to an int
			dataType = 0;
			for (int i = 2; i < tokens.length; ++i) {
				arrayList.add(new Integer(Integer.parseInt(tokens[i])));
			}
		}
	}
	
	public Object[] getArray() {
		return arrayList.toArray();
	}
	
	public Object get(int pIndex) {
		return arrayList.get(pIndex);
	}

	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer(byteLength + ";" + size);
		if (dataType == 0) {
			// Loops over the declared size rather than the parsed element count.
			for (int i = 0; i < size; ++i) {
				sbuf.append(";" + ((Integer)get(i)).intValue());
			}
		} else if (dataType == 1) {
			for (int i = 0; i < size; ++i) {
				int [] x_y = (int[])get(i);
				sbuf.append(";(" + x_y[0] + "," + x_y[1] + ")");
			}	
		}
		return sbuf.toString();
	}
	
	public int getSize() {
		// Returns the size from the string's second token, not a count of parsed elements.
		return size;
	}
	
	public int getByteLength() {
		return byteLength;
	}
	
	public Iterator getIterator() {
		return arrayList.iterator();
	}
	
}
