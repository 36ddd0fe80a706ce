package com.tf.write.filter.rtf.drawing;

import com.tf.drawing.vml.util.BinConstant;
import com.tf.drawing.vml.util.BinToVml;

import java.util.Iterator;

public class RtfPathToVmlPath implements BinConstant {

	/**
	 * Builds a VML path string from a point list and a segment list.
	 * 
	 * @param pPointList the vertices of the path
	 * @param pSegmentList the segment descriptions of the path
	 * @return the VML path, or an empty string if either list is missing or empty
	 */
	public static String getVmlPathString(SPArray pPointList, SPArray pSegmentList) {
		if(pPointList == null || pSegmentList == null
			|| pPointList.getSize() == 0 || pSegmentList.getSize() == 0) {
			return "";
		}	
		
		Iterator pointIter   = pPointList.getIterator();
		Iterator segmentIter = pSegmentList.getIterator();
		
		StringBuffer result = new StringBuffer();
		// All segments share one point iterator, so each segment takes the next vertices in order.
		// The loop follows the declared size of the segment list.
		for(int i = 0; i < pSegmentList.getSize(); ++i) {
			int segment = ((Integer)pSegmentList.get(i)).intValue();
			
			// Determine segmenttype and repeat count
			int segmentType = BinToVml.getPathCommand(segment );
			int repeatCount = BinToVml.getRepeatCount(segment);
			int repeat      = BinToVml.getVertexCount(segmentType);
			
			// Type 1 gets 0x100 added to its count. The vertex loop stops when points run out, so
			// the surplus only takes whatever points remain.
			if(segmentType == 1) {
				repeatCount += 0x100;
			}
			// A type 64 segment with a zero count still takes one group of vertices.
			if(segmentType == 64 && repeatCount < 1) {
				repeatCount = 1;
			}
			
			// Creating Vml-Segmentstring wich consists of the command and the vertices
			result.append(BinToVml.getPathCommandString(segmentType));
			result.append(getVerticesString(pointIter, repeat * repeatCount));
		}
		
		return result.toString();
	}

	/**
	 * Builds the VML string for up to the given number of vertices.
	 * 
	 * @param pPointIter iterator over the vertices
	 * @param pVertexCount the number of vertices to take
	 * @return the vertices as VML string
	 */
	public static String getVerticesString(Iterator pPointIter, int pVertexCount) {
		if(pPointIter == null || pVertexCount < 1) {
			return "";
		}
		
		StringBuffer result = new StringBuffer();
		int i = 0;
		while(i < pVertexCount && pPointIter.hasNext()) {
			int[] point = (int[])pPointIter.next();
			String strX = getValueString(point[0]);
			String strY = getValueString(point[1]);

			// the first vertex must not start with a separator
			if(i == 0 // first time of while
					&& strX.startsWith(",")
				) {
				// A zero x is left empty here. If y then starts with the formula symbol rather
				// than a digit or comma, x becomes "0" so the pair keeps two values. strY is never
				// empty, so charAt(0) cannot fail.
				strX = strX.substring(",".length());
				char ch = strY.charAt(0);
				boolean chZero = (!Character.isDigit(ch) && ch != ",".charAt(0));
				if(strX.length() == 0 && chZero) {
					strX = "0";
				}
			}
			result.append(strX);
			result.append(strY);
			i++;
		}
		
		return result.toString();
	}
	 
	/**
	 * Converts a coordinate value to its VML form, either a formula reference
	 * or a comma-prefixed number.
	 * @param pValue the coordinate value
	 * @return the VML form of the value
	 */
	private static String getValueString(int pValue) {
		String rst = null;

		// With the high bit set, the low bits are a formula index. Only 0 to 127 become a
		// reference: 0x80000005 gives SYMBOL_FORMULA + "5", but 0x80000080 falls through to
		// ",-2147483520".
		if((pValue & 0x80000000) != 0) {
			int formulaIndex = pValue ^ 0x80000000;
			
			if(formulaIndex >= 0x0 && formulaIndex <= 0x7f) {
				rst = SYMBOL_FORMULA  + String.valueOf(formulaIndex);
			}
		}
	            
		if(rst == null) {
			// Zero is written as a bare comma, and 12 gives ",12".
			rst = ",";
			if(pValue != 0) {
				rst = "," + String.valueOf(pValue);
			}
		}		
		
		return rst;
	}
}
