/*
 * Reads the style sheet into a list indexed by istd, then resolves each style's paragraph and
 * character properties so the importer can copy them. setData must run first. After it, get_STD
 * returns styles whose upd_pap and upd_chp hold the resolved values, and null for empty or
 * out-of-range slots.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * The style sheet STSH ([MS-DOC] 2.9.271) of the table stream: the STSHI header, then one STD
 * per istd (null where the slot is empty). Each style's properties are resolved over its base
 * style's.
 */
public class STDsMgr {

	private Vector<STD> _stds = new Vector<STD>();
	private int[] _rgftcStandardChpStsh = new int[3];

	public void setData(Struct table, int offset, int size) {
		if (size <= 0) {
			return;
		}
		// The STSHI size counts only the header after this 2-byte field, so the first STD starts
		// at offset + 2 + cbStshi.
		int cbStshi = table.getUINT16At(offset);
		int stshi = offset + 2;
		int cstd = table.getUINT16At(stshi);
		int cbStdBase = table.getUINT16At(stshi + 2);
		for (int i = 0; i < 3; i++) {
			// The three default font indices are 16-bit values 12 bytes into the STSHI.
			_rgftcStandardChpStsh[i] = table.getUINT16At(stshi + 12 + i * 2);
		}
		int pos = stshi + cbStshi;
		for (int i = 0; i < cstd; i++) {
			// Each STD is preceded by its 2-byte size. A zero size stores null, so istd indices
			// stay aligned: sizes 40 and then 0 give slots STD and null, and the next STD starts 2
			// + 40 + 2 bytes on.
			int cbStd = table.getUINT16At(pos);
			STD std = null;
			if (cbStd != 0) {
				std = new STD();
				std.setData(table, pos + 2, cbStd, cbStdBase);
			}
			_stds.add(std);
			pos += 2 + cbStd;
		}
		// Resolution starts only after every STD is read, because a style's base may have a higher
		// istd than the style itself.
		for (int i = 0; i < cstd; i++) {
			resolve(i, 0);
		}
	}

	/** Sets the style's PAP and CHP: its base style's, with its own UPXs applied. */
	private void resolve(int istd, int depth) {
		STD std = get_STD(istd);
		// A set upd_pap marks a style as already resolved, so each style is resolved once even
		// when it is reached again as another style's base.
		if (std == null || std.get_upd_pap() != null) {
			return;
		}
		STD base = get_STD(std.get_istdBase());
		PAP pap;
		CHP chp;
		// Recursion stops at a style that names itself as base, and after 10 levels, so a cycle of
		// base styles ends; the base's properties are then used as they stand.
		if (base != null && base != std && depth < 10) {
			resolve(std.get_istdBase(), depth + 1);
		}
		if (base != null && base.get_upd_pap() != null) {
			pap = base.get_upd_pap().clone();
			chp = base.get_upd_chp().clone();
		} else {
			pap = new PAP(null);
			chp = new CHP();
			chp.ftcAscii = chp.ftcOther = _rgftcStandardChpStsh[0];
			chp.ftcFE = _rgftcStandardChpStsh[1];
		}
		byte[] papx = std.get_papx();
		// The first two bytes of the papx hold the istd and are skipped; pap.istd is set from the
		// slot instead.
		if (papx != null && papx.length >= 2) {
			WordDoc.applySprms(pap, null, null, new Struct(papx), 2, papx.length - 2);
		}
		pap.istd = istd;
		byte[] chpx = std.get_chpx();
		if (chpx != null) {
			WordDoc.applySprms(null, chp, null, new Struct(chpx), 0, chpx.length);
		}
		std.set_upd_pap(pap);
		std.set_upd_chp(chp);
	}

	public Vector<STD> get_STDs() {
		return _stds;
	}

	public STD get_STD(int istd) {
		return istd >= 0 && istd < _stds.size() ? _stds.get(istd) : null;
	}

	public String getStyleID(int istd) {
		STD std = get_STD(istd);
		return std == null ? null : std.get_styleId();
	}

	/** The font indices of the default character properties: ascii, east asian, other. */
	public int[] get_rgftcStandardChpStsh() {
		return _rgftcStandardChpStsh;
	}
}
