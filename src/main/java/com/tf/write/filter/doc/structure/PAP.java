/*
 * Builds up a paragraph's properties one sprm at a time, the same way CHP does for character
 * sprms. Each call returns the operand size so the caller can walk a grpprl. Only paragraph-kind
 * sprms change the fields, and a later sprm overwrites an earlier one. getDepth turns itap and
 * fInTable into a single table depth. clone gives an independent copy, because every field is a
 * primitive.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * Paragraph properties ([MS-DOC] 2.4.6.5): the values a paragraph gets from its style and its
 * PAPX, one paragraph sprm ([MS-DOC] 2.6.2) at a time.
 */
public class PAP implements Cloneable {

	/** the paragraph style (istd) */
	public int istd;
	/** justification: 0 left, 1 center, 2 right, 3 both */
	public int jc;
	/** indents and spacing in twips; dyaLine is a line spacing (LSPD) */
	public int dxaLeft, dxaRight, dxaLeft1, dyaBefore, dyaAfter, dyaLine = 240;
	/**
	 * Together with dyaLine 240 this is the default, a line spacing of 240 in multiple mode.
	 */
	public boolean fMultLinespace = true;
	public boolean fInTable, fTtp, fInnerTtp, fKeep, fKeepFollow, fPageBreakBefore;
	/** table depth, list level and list (LFO index, 0 when none) */
	public int itap, ilvl, ilfo;
	private boolean empty = true;

	public PAP(WordDoc doc) {
	}

	/**
	 * Applies one sprm whose operand starts at pos.
	 * @return the operand's size in bytes
	 */
	public int uncompressPAPXOpCode(int sprm, Struct struct, int pos) {
		// The size is read before the kind check so sprms of every kind can be skipped. sgc 1 is
		// the paragraph kind.
		int size = WordDoc.getOperandSize(sprm, struct, pos);
		if (((sprm >> 10) & 7) != 1) {
			return size;
		}
		empty = false;
		switch (sprm) {
		case 0x4600: istd = struct.getUINT16At(pos); break;
		// Each pair of sprm codes sets the same field, so whichever of the two comes later in the
		// grpprl wins.
		case 0x2403: case 0x2461: jc = struct.getUINT8At(pos); break;
		// The indents are read as signed values, so they can be negative; the spacing before and
		// after is read unsigned.
		case 0x840F: case 0x845E: dxaLeft = struct.getINT16At(pos); break;
		case 0x840E: case 0x845D: dxaRight = struct.getINT16At(pos); break;
		case 0x8411: case 0x8460: dxaLeft1 = struct.getINT16At(pos); break;
		case 0xA413: dyaBefore = struct.getUINT16At(pos); break;
		case 0xA414: dyaAfter = struct.getUINT16At(pos); break;
		case 0x6412:
			dyaLine = struct.getINT16At(pos);
			// The second 16-bit word of the LSPD operand selects multiple mode; any nonzero value
			// turns it on.
			fMultLinespace = struct.getUINT16At(pos + 2) != 0;
			break;
		case 0x2405: fKeep = struct.getUINT8At(pos) != 0; break;
		case 0x2406: fKeepFollow = struct.getUINT8At(pos) != 0; break;
		case 0x2407: fPageBreakBefore = struct.getUINT8At(pos) != 0; break;
		case 0x2416: fInTable = struct.getUINT8At(pos) != 0; break;
		case 0x2417: fTtp = struct.getUINT8At(pos) != 0; break;
		case 0x244C: fInnerTtp = struct.getUINT8At(pos) != 0; break;
		case 0x6649: itap = (int) struct.getUINT32At(pos); break;
		case 0x260A: ilvl = struct.getUINT8At(pos); break;
		case 0x460B: ilfo = struct.getINT16At(pos); break;
		default:
			break;
		}
		return size;
	}

	/** The table depth: itap, or 1 for a paragraph in a table that gives none. */
	public int getDepth() {
		// itap 2 gives 2. itap 0 with fInTable set gives 1. itap 0 with fInTable clear gives 0.
		return itap > 0 ? itap : (fInTable ? 1 : 0);
	}

	public boolean isEmpty() {
		return empty;
	}

	public PAP clone() {
		try {
			return (PAP) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
