/*
 * Reads a TPLC block from a Struct: a 16-bit size and, when the size is nonzero, nine 32-bit
 * rgdxaCenter values kept in order. setData returns the offset just past what it read, so a caller
 * can keep parsing from there.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/* 
 * TPLC
 *     __int16 :: tplcSize
 *          if 0, no values follow
 *     rgdxaCenter :: array of 9 INT32
 */
public class TPLCVector
{
	Vector _tplcs = null;
	public TPLCVector()
	{
	}
	public int setData( Struct struct, int offset)
	{
		// # tplcSize
		int tplcSize = struct.getUINT16At(offset);
		offset += 2;
		
		// When the size is 0, only the two size bytes are used and _tplcs stays null, so get_tplc
		// and get_tplcs have no values to give.
		if(tplcSize == 0)
		{
			// nothing 
		}
		else
		{
			//for debugging
			if (JDebug.DEBUG) {
				JDebug.ASSERT(tplcSize == 0x12, "0x12이외의 값이 존재 하네...? " + tplcSize);
			}
			
			// # rgdxaCenter
			_tplcs = new Vector(9);
			for(int i = 0; i < 9; i++)
			{
				// The unsigned 32-bit value is cast to int, so values above Integer.MAX_VALUE
				// become negative.
				Integer dxaCenter = new Integer((int)struct.getUINT32At( offset));
				offset += 4;
				_tplcs.addElement( dxaCenter);
			}
		}
		return offset;
	}
	public int get_tplc(int index)
	{
		return ((Integer)_tplcs.get(index)).intValue();
	}
	public Vector get_tplcs()
	{
		return _tplcs;
	}
}
