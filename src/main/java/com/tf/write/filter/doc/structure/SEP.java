/*
 * Holds one section's page setup, starting from the defaults below in twips. setData copies every
 * field from another SEP, so a section can start from another one. updateSEP then overlays the
 * section sprms of one SEPX. The getters return the values as they stand after those calls.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * Section properties ([MS-DOC] 2.4.6.4): page size and orientation, margins and header and
 * footer distances, from the section sprms ([MS-DOC] 2.6.5) of a SEPX. The defaults are those of
 * a section without a SEPX: a Letter page with 1.25 inch left and right margins.
 */
public class SEP {

	/**
	 * In twips: 12240 x 15840 is 8.5 x 11 inches, 1800 is 1.25 inches, 1440 is 1 inch and 720 is
	 * half an inch.
	 */
	private int _xaPage = 12240, _yaPage = 15840;
	private int _dxaLeft = 1800, _dxaRight = 1800, _dyaTop = 1440, _dyaBottom = 1440;
	private int _dyaHdrTop = 720, _dyaHdrBottom = 720;
	/** 1 portrait, 2 landscape */
	private int _dmOrientPage = 1;
	/** the first page has its own header and footer */
	private boolean _fTitlePage;

	public void setData(SEP sep) {
		_xaPage = sep._xaPage;
		_yaPage = sep._yaPage;
		_dxaLeft = sep._dxaLeft;
		_dxaRight = sep._dxaRight;
		_dyaTop = sep._dyaTop;
		_dyaBottom = sep._dyaBottom;
		_dyaHdrTop = sep._dyaHdrTop;
		_dyaHdrBottom = sep._dyaHdrBottom;
		_dmOrientPage = sep._dmOrientPage;
		_fTitlePage = sep._fTitlePage;
	}

	/** Applies the grpprl of a SEPX of cb bytes. */
	public void updateSEP(Struct struct, int cb) {
		// Positions start at 0, so the struct must begin at the grpprl itself, and cb is its
		// length in bytes.
		int pos = 0;
		// At least two bytes must remain for a sprm code. A trailing single byte is ignored.
		while (pos + 2 <= cb) {
			int sprm = struct.getUINT16At(pos);
			pos += 2;
			switch (sprm) {
			case 0xB01F: _xaPage = struct.getUINT16At(pos); break;
			case 0xB020: _yaPage = struct.getUINT16At(pos); break;
			case 0xB021: _dxaLeft = struct.getUINT16At(pos); break;
			case 0xB022: _dxaRight = struct.getUINT16At(pos); break;
			case 0x9023: _dyaTop = struct.getINT16At(pos); break;
			case 0x9024: _dyaBottom = struct.getINT16At(pos); break;
			case 0xB017: _dyaHdrTop = struct.getUINT16At(pos); break;
			case 0xB018: _dyaHdrBottom = struct.getUINT16At(pos); break;
			// Any operand other than 2 is taken as portrait (1).
			case 0x301D: _dmOrientPage = struct.getUINT8At(pos) == 2 ? 2 : 1; break;
			case 0x300A: _fTitlePage = struct.getUINT8At(pos) != 0; break;
			default: break;
			}
			// The operand is read by the switch before pos moves past it. A 0xB01F sprm at pos 0
			// reads its operand at 2, then pos moves on by the operand size from getOperandSize.
			pos += WordDoc.getOperandSize(sprm, struct, pos);
		}
	}

	public int get_xaPage() {
		return _xaPage;
	}

	public int get_yaPage() {
		return _yaPage;
	}

	public int get_dxaLeft() {
		return _dxaLeft;
	}

	public int get_dxaRight() {
		return _dxaRight;
	}

	public int get_dyaTop() {
		return _dyaTop;
	}

	public int get_dyaBottom() {
		return _dyaBottom;
	}

	public int get_dyaHdrTop() {
		return _dyaHdrTop;
	}

	public int get_dyaHdrBottom() {
		return _dyaHdrBottom;
	}

	public int get_dmOrientPage() {
		return _dmOrientPage;
	}

	public boolean get_fTitlePage() {
		return _fTitlePage;
	}

	public void dump(int index) {
		System.out.println("section " + index + ": " + _xaPage + "x" + _yaPage + " margins " + _dxaLeft + "," + _dyaTop
				+ "," + _dxaRight + "," + _dyaBottom);
	}
}
