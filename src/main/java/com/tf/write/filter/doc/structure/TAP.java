/*
 * Collects a table row's properties from the sprms of its terminating paragraph, one sprm at a
 * time. Each call returns the operand size for the caller to step on. Only table-row sprms with a
 * case below have any effect, and the sgc kind is not checked. The getters return the cell edges,
 * justification, header flag and the border kind of each of the six table sides.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * Table row properties ([MS-DOC] 2.4.6.3), from the table sprms ([MS-DOC] 2.6.4) of a row's
 * table terminating paragraph.
 */
public class TAP implements Cloneable {

	private int _itcMac;
	/** the cell edges in twips, itcMac + 1 of them */
	private int[] _rgdxaCenter = new int[0];
	private int _jc;
	private boolean _fTableHeader;
	/** the border kinds of the table: top, left, bottom, right, inside horizontal, inside vertical */
	private int[] _brcType = new int[6];

	public TAP() {
	}

	/**
	 * Applies one sprm whose operand starts at pos.
	 * @return the operand's size in bytes
	 */
	public int uncompressTAPXOpCode(int sprm, Struct struct, int pos, WordDoc worddoc) {
		int size = WordDoc.getOperandSize(sprm, struct, pos);
		switch (sprm) {
		case 0xD608: // sprmTDefTable: cb, itcMac, rgdxaCenter, rgTc80
			// The operand starts with a 2-byte size, then the itcMac byte, then itcMac + 1 signed
			// edges. itcMac 3 gives four edges read from pos + 3 to pos + 10.
			_itcMac = struct.getUINT8At(pos + 2);
			_rgdxaCenter = new int[_itcMac + 1];
			for (int i = 0; i <= _itcMac; i++) {
				_rgdxaCenter[i] = struct.getINT16At(pos + 3 + i * 2);
			}
			break;
		case 0xD605: // sprmTTableBorders80: six BRC80s (dptLineWidth, brcType, ico, flags)
			for (int i = 0; i < 6; i++) {
				// After a 1-byte size come six 4-byte BRC80s, and brcType is the second byte of
				// each.
				_brcType[i] = struct.getUINT8At(pos + 1 + i * 4 + 1);
			}
			break;
		case 0xD613: // sprmTTableBorders: six BRCs (cv, dptLineWidth, brcType, flags)
			for (int i = 0; i < 6; i++) {
				// After a 1-byte size come six 8-byte BRCs, and brcType is byte 5 of each.
				_brcType[i] = struct.getUINT8At(pos + 1 + i * 8 + 5);
			}
			break;
		case 0x5400: _jc = struct.getUINT16At(pos); break;
		case 0x3404: _fTableHeader = struct.getUINT8At(pos) != 0; break;
		default:
			break;
		}
		return size;
	}

	public int get_itcMac() {
		return _itcMac;
	}

	public int[] get_rgdxaCenter() {
		// Returns the array itself, not a copy.
		return _rgdxaCenter;
	}

	public int get_jc() {
		return _jc;
	}

	/** the border kind (brcType) of a table side, in the order top, left, bottom, right, insideH, insideV */
	public int getBrcType(int side) {
		// side must be 0 to 5; other values throw ArrayIndexOutOfBoundsException.
		return _brcType[side];
	}

	public boolean isTblHeader() {
		return _fTableHeader;
	}

	public TAP clone() {
		try {
			TAP tap = (TAP) super.clone();
			// Copied so the clone's border kinds can change on their own. _rgdxaCenter stays
			// shared, but sprmTDefTable always replaces it with a new array instead of writing
			// into it.
			tap._brcType = _brcType.clone();
			return tap;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
