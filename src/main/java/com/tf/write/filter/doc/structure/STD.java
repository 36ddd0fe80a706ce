/*
 * Parses one STD record from the style sheet into the fields of its Stdf base, its name, and the
 * raw UPX grpprls that the style adds to its base. The base fields are packed into three 16-bit
 * words. The name and the UPXs follow at cbStdBase. Which UPX is the paragraph one and which the
 * character one depends on the style kind. The resolved PAP and CHP are only stored here, through
 * the set_upd setters.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * A style of the style sheet ([MS-DOC] 2.9.260 STD): the Stdf base (sti, kind, base style, next
 * style), the name, and the property exceptions (UPX) that the style adds to its base. The
 * resolved properties (upd) are set by the style manager.
 */
public class STD {

	private int _sti;
	private int _sgc;
	private int _istdBase;
	private int _istdNext;
	private String _name = "";
	/** the paragraph (istd and grpprl) and character grpprls of the UPXs */
	private byte[] _papx, _chpx;
	private PAP _upd_pap;
	private CHP _upd_chp;

	/**
	 * Reads an STD of cbStd bytes at offset; cbStdBase is the size of its Stdf base.
	 */
	public void setData(Struct struct, int offset, int cbStd, int cbStdBase) {
		int end = offset + cbStd;
		// Word 0 holds sti in its low 12 bits. Word 1 holds sgc in its low 4 bits and istdBase in
		// its high 12. Word 2 holds cupx in its low 4 bits and istdNext in its high 12.
		_sti = struct.getUINT16At(offset) & 0xFFF;
		_sgc = struct.getUINT16At(offset + 2) & 0xF;
		_istdBase = struct.getUINT16At(offset + 2) >> 4;
		int cupx = struct.getUINT16At(offset + 4) & 0xF;
		_istdNext = struct.getUINT16At(offset + 4) >> 4;
		int pos = offset + cbStdBase;
		int cch = struct.getUINT16At(pos);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cch; i++) {
			sb.append((char) struct.getUINT16At(pos + 2 + i * 2));
		}
		_name = sb.toString();
		// Skips the 2-byte count, cch UTF-16 characters and a 2-byte terminating null.
		pos += 2 + cch * 2 + 2;
		// The loop ends after cupx UPXs, or sooner when fewer than two bytes remain in the STD.
		for (int i = 0; i < cupx && pos + 2 <= end; i++) {
			int cb = struct.getUINT16At(pos);
			// A UPX that claims more bytes than the STD has left is cut at end.
			byte[] upx = struct.getBytesAt(pos + 2, Math.min(cb, end - pos - 2));
			// A UPX is padded to an even length, so cb 5 moves pos on by 2 + 5 + 1 = 8.
			pos += 2 + cb + (cb & 1);
			// paragraph styles: UpxPapx then UpxChpx; character styles: UpxChpx; table styles: UpxTapx, UpxPapx, UpxChpx
			if (_sgc == 1) {
				if (i == 0) _papx = upx; else _chpx = upx;
			} else if (_sgc == 2) {
				_chpx = upx;
			} else if (_sgc == 3) {
				if (i == 1) _papx = upx; else if (i == 2) _chpx = upx;
			} else if (_sgc == 4) {
				_papx = upx;
			}
		}
	}

	/** the built-in style identifier */
	public int get_sti() {
		return _sti;
	}

	/** style kind: 1 paragraph, 2 character, 3 table, 4 list */
	public int get_sgc() {
		return _sgc;
	}

	public int get_istdBase() {
		return _istdBase;
	}

	public int get_istdNext() {
		return _istdNext;
	}

	public String get_name() {
		return _name;
	}

	/** the id WordML gives a style: its name without spaces */
	public String get_styleId() {
		// "Heading 1" becomes "Heading1".
		return _name.replace(" ", "");
	}

	public byte[] get_papx() {
		return _papx;
	}

	public byte[] get_chpx() {
		return _chpx;
	}

	public PAP get_upd_pap() {
		return _upd_pap;
	}

	public void set_upd_pap(PAP pap) {
		_upd_pap = pap;
	}

	public CHP get_upd_chp() {
		return _upd_chp;
	}

	public void set_upd_chp(CHP chp) {
		_upd_chp = chp;
	}
}
