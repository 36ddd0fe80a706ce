/*
 * Builds up a run's character properties one sprm at a time. Callers pass each sprm with the
 * position of its operand and use the returned operand size to step to the next sprm. Only sprms
 * of the character kind change the fields. Toggle sprms are resolved against whatever value the
 * field already holds, so the styles must be applied before the run's own CHPX. clone gives a copy
 * that can be changed on its own, because every field is a primitive.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * Character properties ([MS-DOC] 2.4.6.6): the values a run gets from its styles and its CHPX,
 * one character sprm ([MS-DOC] 2.6.1) at a time.
 */
public class CHP implements Cloneable {

	public boolean fBold, fItalic, fStrike, fDStrike, fOutline, fShadow, fEmboss, fImprint;
	public boolean fSmallCaps, fCaps, fVanish, fSpec, fData, fOle2, fObj;
	/** underline kind (kul), colour index (ico), 24-bit colour (cv, -1 when unset), highlight (ico) */
	public int kul, ico, cv = -1, highlight;
	/** font size in half points */
	public int hps = 20;
	/** fonts: ascii, east asian, other (indices into the font table, -1 when unset) */
	public int ftcAscii = -1, ftcFE = -1, ftcOther = -1;
	/** 0 normal, 1 superscript, 2 subscript */
	public int iss;
	/** character style, 10 = Default Paragraph Font */
	public int istd = 10;
	/** picture location in the Data stream (sprmCPicLocation) */
	public int fcPic = -1;
	/** the font and character of a symbol (sprmCSymbol) */
	public int ftcSym, xchSym;
	/**
	 * Stays true until a character-kind sprm is applied, even one the switch does not handle;
	 * clone copies it with the rest.
	 */
	private boolean empty = true;

	public CHP() {
	}

	/**
	 * Applies one sprm whose operand starts at pos.
	 * @return the operand's size in bytes
	 */
	public int uncompressCHPXOpCode(int sprm, Struct struct, int pos) {
		// The size is computed before the kind check so the caller can skip a sprm of any kind
		// with the same return value.
		int size = WordDoc.getOperandSize(sprm, struct, pos);
		// Bits 10 to 12 of a sprm hold its sgc. Only 2, the character kind, is applied here, and
		// other kinds leave the fields and the empty flag unchanged.
		if (((sprm >> 10) & 7) != 2) {
			return size;
		}
		empty = false;
		switch (sprm) {
		case 0x0835: fBold = toggle(fBold, struct.getUINT8At(pos)); break;
		case 0x0836: fItalic = toggle(fItalic, struct.getUINT8At(pos)); break;
		case 0x0837: fStrike = toggle(fStrike, struct.getUINT8At(pos)); break;
		case 0x0838: fOutline = toggle(fOutline, struct.getUINT8At(pos)); break;
		case 0x0839: fShadow = toggle(fShadow, struct.getUINT8At(pos)); break;
		case 0x083A: fSmallCaps = toggle(fSmallCaps, struct.getUINT8At(pos)); break;
		case 0x083B: fCaps = toggle(fCaps, struct.getUINT8At(pos)); break;
		case 0x083C: fVanish = toggle(fVanish, struct.getUINT8At(pos)); break;
		case 0x2A53: fDStrike = toggle(fDStrike, struct.getUINT8At(pos)); break;
		case 0x0858: fEmboss = toggle(fEmboss, struct.getUINT8At(pos)); break;
		case 0x0854: fImprint = toggle(fImprint, struct.getUINT8At(pos)); break;
		case 0x0855: fSpec = struct.getUINT8At(pos) != 0; break;
		case 0x0806: fData = struct.getUINT8At(pos) != 0; break;
		case 0x080A: fOle2 = struct.getUINT8At(pos) != 0; break;
		case 0x0856: fObj = struct.getUINT8At(pos) != 0; break;
		case 0x2A3E: kul = struct.getUINT8At(pos); break;
		// Setting ico clears any earlier 24-bit colour, so the colour given last wins.
		case 0x2A42: ico = struct.getUINT8At(pos); cv = -1; break;
		case 0x6870: // COLORREF: red, green, blue, fAuto
			// When the fAuto byte is nonzero the colour stays unset (-1). Otherwise red, green and
			// blue bytes of 0x12, 0x34 and 0x56 pack to 0x123456.
			cv = struct.getUINT8At(pos + 3) != 0 ? -1
					: (struct.getUINT8At(pos) << 16) | (struct.getUINT8At(pos + 1) << 8) | struct.getUINT8At(pos + 2);
			break;
		case 0x2A0C: highlight = struct.getUINT8At(pos); break;
		// In half points, so an operand of 24 is 12 pt.
		case 0x4A43: hps = struct.getUINT16At(pos); break;
		case 0x2A48: iss = struct.getUINT8At(pos); break;
		case 0x4A30: istd = struct.getUINT16At(pos); break;
		case 0x4A4F: ftcAscii = struct.getUINT16At(pos); break;
		case 0x4A50: ftcFE = struct.getUINT16At(pos); break;
		case 0x4A51: ftcOther = struct.getUINT16At(pos); break;
		case 0x6A03: fcPic = (int) struct.getUINT32At(pos); break;
		case 0x6A09: // sprmCSymbol: font and character of a symbol
			ftcSym = struct.getUINT16At(pos);
			xchSym = struct.getUINT16At(pos + 2);
			break;
		case 0x2A33: // sprmCPlain: back to the paragraph style's values
			// Resets only these toggles, kul, ico, iss and cv. Fonts, hps, highlight, istd,
			// fEmboss and fImprint keep their values.
			fBold = fItalic = fStrike = fDStrike = fOutline = fShadow = fSmallCaps = fCaps = fVanish = false;
			kul = ico = iss = 0;
			cv = -1;
			break;
		default:
			break;
		}
		return size;
	}

	/** A toggle operand: 0 off, 1 on, 0x80 the style's value, 0x81 the style's value negated. */
	private static boolean toggle(boolean style, int operand) {
		// The field's current value is passed in as style. If bold is already on, 0x81 gives false
		// and 0x80 keeps true. Any operand other than 0, 1 or 0x81 also keeps the current value.
		switch (operand) {
		case 0: return false;
		case 1: return true;
		case 0x81: return !style;
		default: return style;
		}
	}

	public boolean isEmptyProperties() {
		return empty;
	}

	public CHP clone() {
		try {
			return (CHP) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
