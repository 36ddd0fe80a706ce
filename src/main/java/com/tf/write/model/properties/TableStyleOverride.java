/*
 * Holds the per-region overrides of a table style as integer values stored in the inherited
 * Properties map. It uses five keys, named after the rPr, pPr, tblPr, trPr and tcPr elements.
 * Setters box an int into the map, and getters read it back through get with an inherits flag and
 * unbox the result.
 */
package com.tf.write.model.properties;

public class TableStyleOverride extends Properties {

	public static final Key RUN_PROPERTIES = new Key("rPr", Integer.valueOf(-1));
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", Integer.valueOf(-1));
	public static final Key TABLE_PROPERTIES = new Key("tblPr", Integer.valueOf(-1));
	public static final Key TABLE_ROW_PROPERTIES = new Key("trPr", Integer.valueOf(-1));
	public static final Key TABLE_CELL_PROPERTIES = new Key("tcPr", Integer.valueOf(-1));

	public int getParagraphProperties(boolean inherits) {
		// The cast and unboxing throw if get returns null or a value that is not an Integer.
		return (Integer) get(PARAGRAPH_PROPERTIES, inherits);
	}

	public int getRunProperties(boolean inherits) {
		return (Integer) get(RUN_PROPERTIES, inherits);
	}

	public int getTableCellProperties(boolean inherits) {
		return (Integer) get(TABLE_CELL_PROPERTIES, inherits);
	}

	public void setParagraphProperties(int p) {
		put(PARAGRAPH_PROPERTIES, p);
	}

	public void setRunProperties(int rpr) {
		put(RUN_PROPERTIES, rpr);
	}

	public void setTableCellProperties(int tcp) {
		put(TABLE_CELL_PROPERTIES, tcp);
	}

	public void setTableProperties(int tp) {
		put(TABLE_PROPERTIES, tp);
	}

	public void setTableRowProperties(int trp) {
		put(TABLE_ROW_PROPERTIES, trp);
	}

	public String toString() {
		return new StringBuffer("[tblStylePr : ").append(super.toString())
				.append("]").toString();
	}
}
