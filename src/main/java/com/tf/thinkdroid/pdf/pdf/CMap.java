/*
 * Maps character code strings to CIDs for one named CMap within a character collection. parse
 * picks the identity mapping for the Identity names and otherwise loads a compiled char table for
 * the collection. parseCmapToCidTable expands that table into a tree of 256-slot Object arrays
 * whose leaves are Integer CIDs. getCID walks the tree one byte at a time or, for identity maps
 * with no tree, reads two bytes as a big-endian value. A null result from parse means the
 * collection or name has no table.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/**
 * CMap
 */
class CMap {
	private String collection;
	private String cMapName;
	private int wMode;
	/**
	 * Null for identity maps, otherwise the root 256-slot array; each slot holds either another
	 * array for a longer code or an Integer CID.
	 */
	Object vector;

	private CMap(String collection, String cMapName, int wMode) {
		this.collection = collection;
		this.cMapName = cMapName;
		this.wMode = wMode;
		this.vector = null;

	}// end constructor

	private CMap(String collection, String cMapName, char[][] cmapToCidTable) {
		int i;

		this.collection = collection;
		this.cMapName = cMapName;
		wMode = 0;

		{
			Object[] vec = new Object[256];
			vector = vec;
			// Every slot starts as the same Integer 0, so codes the tables never set map to CID 0.
			Arrays.fill(vec, new Integer(0));
			// Only names ending in -V get writing mode 1; all other tables stay at 0.
			if (cMapName.endsWith("-V")) {
				wMode = 1;
			}

			for (i = 0; i < cmapToCidTable.length; i++) {
				// Every table is parsed from position 1 into the same root, so later tables can
				// fill or deepen slots set by earlier ones.
				parseCmapToCidTable(cmapToCidTable[i], 1, vec);
			}
		}

	}// end constructor

	static CMap parse(CMapCache cache, String collection, String cMapName) {
		CMap cmap = null;

		if (cMapName.equals("Identity") || cMapName.equals("Identity-H")) {
			cmap = new CMap(collection, cMapName, 0);
		} else if (cMapName.equals("Identity-V")) {
			cmap = new CMap(collection, cMapName, 1);
		} else {
			char[][] cmapToCidTable = null;

			if (collection.equals("Adobe-GB1")) {
				cmapToCidTable = CmapToCidTableG1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-CNS1")) {
				cmapToCidTable = CmapToCidTableC1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-Japan1")) {
				cmapToCidTable = CmapToCidTableJ1.getCmapToCidTable(cMapName);
			} else if (collection.equals("Adobe-Korea1")) {
				cmapToCidTable = CmapToCidTableK1.getCmapToCidTable(cMapName);
			}

			if (cmapToCidTable != null) {
				cmap = new CMap(collection, cMapName, cmapToCidTable);
			}
		}

		return cmap;
	}// end method parse()

	/**
	 * Fills the 256 slots of vec from index 0 by reading b from pos, and returns the position
	 * after the last char read so a nested call tells its caller where to continue. The lead
	 * char's range picks the action: 0 recurses into a child array, 1 to ')' skips slots while
	 * setting only null ones to 0, '*' to 'T' writes consecutive CIDs from a start value, and 'U'
	 * and above write one explicit CID per char. The lowest lead of each range reads its count
	 * from the next char; the others derive the count from the lead itself.
	 */
	private int parseCmapToCidTable(char b[], int pos, Object[] vec) {
		int i;
		int index;
		Object[] tmp;
		int count, j, ch;
		Integer modeWrap = new Integer(0);

		for (index = 0; index < 256;) {
			i = pos;
			if ((b[i++]) == 0) {
				// An existing child array is reused, so a second table adds to it instead of
				// replacing it.
				if (vec[index] instanceof Object[]) {
					tmp = (Object[]) vec[index];
				} else {
					tmp = new Object[256];
				}
				pos = parseCmapToCidTable(b, i, tmp);
				vec[index++] = tmp;
			} else if ((b[i - 1]) >= 1 && (b[i - 1]) <= ')') {
				if ((b[i - 1]) == 1) {
					count = b[i++];
				} else {
					count = (b[i - 1]) - 1;
				}
				for (j = 0; j < count; j++) {
					if ((vec[index]) == null) {
						vec[index] = modeWrap;
					}
					index++;
				}
				pos = i;
			} else if ((b[i - 1]) >= '*' && (b[i - 1]) <= 'T') {
				if ((b[i - 1]) == '*') {
					count = b[i++];
				} else {
					// For example a lead of '-' gives a count of 3, and a following start value of
					// 100 writes 100, 101 and 102 into three slots.
					count = (b[i - 1]) - 0x0000002A;
				}
				ch = b[i++];
				for (j = 0; j < count; j++) {
					vec[index++] = new Integer(ch++);
				}
				pos = i;
			} else if ((b[i - 1]) >= 'U' && (b[i - 1]) <= '\u007f') {
				if ((b[i - 1]) == 'U') {
					count = b[i++];
				} else {
					count = (b[i - 1]) - 0x00000055;
				}
				for (j = 0; j < count; j++) {
					vec[index++] = new Integer(b[i++]);
				}
				pos = i;
			} else {
				// Any other lead char is consumed without advancing index.
				pos = i;
			}
		}
		return pos;
	}// end method parseCmapToCidTable()

	/**
	 * getCID( String c, int len )
	 *
	 * @param c
	 * @param len
	 *            Start index in c
	 * @return CMap.CIDMapping
	 */
	CIDMapping getCID(String c, int len) {
		Object vector;
		int idx;

		vector = this.vector;
		if (vector != null) {
			idx = len;
			while (idx < c.length()) {
				// Only the low 8 bits of each char count as a code byte.
				int b = c.charAt(idx++) & 0xff;
				vector = ((Object[]) vector)[b];

				if (vector instanceof Integer) {
					// codeLength is the number of chars consumed from len; landing on an inner
					// array instead of an Integer reads one more byte.
					return new CIDMapping(idx - len, (Integer) vector);
				}
			} // end while
			// Running out of input in the middle of a code consumes the rest and maps it to CID 0.
			return new CIDMapping(c.length() - len, 0);
		} // end if
		else {
			if (c.length() - len < 2) {
				return new CIDMapping(c.length() - len, 0);
			}// end if

			// For chars 0x12 and 0x34 at len this gives 0x1234, or 4660, with a code length of 2;
			// with fewer than two chars left, the result is CID 0 over what remains.
			int mapping = ((c.charAt(len) & 0xFF) << 8) + (c.charAt(len + 1) & 0xFF);
			return new CIDMapping(2, mapping);
		}// end else
	}// end method getCID()

	int getWMode() {
		return wMode;
	}// end method getWMode()

	boolean match(String collection, String cMapName) {
		return this.collection.equals(collection) && this.cMapName.equals(cMapName);

	}// end method match()

	static class CIDMapping {
		int codeLength;
		int cid;

		CIDMapping(int codeLength, int cid) {
			this.codeLength = codeLength;
			this.cid = cid;
		}// end constructor
	} // end class CIDMapping
} // end class CMap
