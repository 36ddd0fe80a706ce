/*
 * Wraps the raw bytes of a File Information Block and reads every field from a fixed offset
 * through a Struct view of the same array. Header fields come straight from FibBase and FibRgLw97.
 * The bit getters all decode the single FibBase flags word. getFc and getLcb find any FibRgFcLcb97
 * pair from one of the index constants below, which is how other code locates structures in the
 * table stream.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * The File Information Block at the start of the WordDocument stream ([MS-DOC] 2.5.1):
 * FibBase, FibRgW97, FibRgLw97 and the fc/lcb pairs of FibRgFcLcb97.
 */
public class CFIB {

	/**
	 * The byte offset where FibRgFcLcb97 starts: FibBase (32) + csw (2) + FibRgW97 (28) + cslw (2)
	 * + FibRgLw97 (88) + cbRgFcLcb (2) = 154.
	 */
	private static final int FC_LCB = 154;

	// indices of fc/lcb pairs in FibRgFcLcb97
	public static final int STSHF = 1;
	public static final int PLCFFNDREF = 2;
	public static final int PLCFFNDTXT = 3;
	public static final int PLCFANDREF = 4;
	public static final int PLCFANDTXT = 5;
	public static final int PLCFSED = 6;
	public static final int PLCFHDD = 11;
	public static final int PLCFBTECHPX = 12;
	public static final int PLCFBTEPAPX = 13;
	public static final int STTBFFFN = 15;
	public static final int DOP = 31;
	public static final int CLX = 33;
	public static final int GRPXSTATNOWNERS = 36;
	public static final int PLCSPAMOM = 40;
	public static final int PLCFENDREF = 46;
	public static final int PLCFENDTXT = 47;
	public static final int PLCFTXBXTXT = 56;
	public static final int PLFLST = 73;
	public static final int PLFLFO = 74;

	/**
	 * getBytes returns this same array, the one given to the constructor.
	 */
	private byte[] _bytes;
	private Struct _struct;

	public CFIB(byte[] bytes) {
		_bytes = bytes;
		_struct = new Struct(bytes);
	}

	public byte[] getBytes() {
		return _bytes;
	}

	public int get_wIdent() {
		return _struct.getUINT16At(0);
	}

	public int get_nFib() {
		return _struct.getUINT16At(2);
	}

	/**
	 * The FibBase flags word at offset 10; each get_f getter below shifts out one bit and returns
	 * 0 or 1, so flags 0x0304 gives fComplex 1, fEncrypted 1 and fWhichTblStm 1.
	 */
	private int flags() {
		return _struct.getUINT16At(10);
	}

	public int get_fComplex() {
		return (flags() >> 2) & 1;
	}

	public int get_fEncrypted() {
		return (flags() >> 8) & 1;
	}

	/**
	 * Per [MS-DOC], 1 selects the 1Table stream and 0 the 0Table stream as the table stream.
	 */
	public int get_fWhichTblStm() {
		return (flags() >> 9) & 1;
	}

	public int get_fObfuscated() {
		return (flags() >> 15) & 1;
	}

	/** lKey: the size of the encryption header at the start of the table stream */
	public int get_lKey() {
		return (int) _struct.getUINT32At(14);
	}

	/** RC4 encryption is read; XOR obfuscation (fObfuscated) is not. */
	public boolean isValidEncryped() {
		return get_fObfuscated() == 0;
	}

	/** FibRgLw97: ccpText, ccpFtn, ccpHdd, ccpAtn, ccpEdn, ccpTxbx, ccpHdrTxbx */
	public int get_ccpText() {
		return (int) _struct.getUINT32At(76);
	}

	public int get_ccpFtn() {
		return (int) _struct.getUINT32At(80);
	}

	public int get_ccpHdd() {
		return (int) _struct.getUINT32At(84);
	}

	public int get_ccpAtn() {
		return (int) _struct.getUINT32At(92);
	}

	public int get_ccpEdn() {
		return (int) _struct.getUINT32At(96);
	}

	/** The offset of an fc/lcb pair's fc in the table stream. */
	public int getFc(int index) {
		// Each pair takes 8 bytes, fc first, then lcb. For DOP (31) the fc is at 154 + 31 * 8 =
		// 402 and the lcb at 406.
		return (int) _struct.getUINT32At(FC_LCB + index * 8);
	}

	public int getLcb(int index) {
		return (int) _struct.getUINT32At(FC_LCB + index * 8 + 4);
	}
}
