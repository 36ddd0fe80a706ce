/*
 * A style of type 2 that keeps int ids under the rPr, pPr, tblPr, trPr and tcPr keys, plus a
 * TableStyleOverrides object. The id keys fall back to -1 and the overrides to null. Its setters
 * and getters implement the supported-style interfaces it declares, and each one goes through the
 * inherited put or get.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

public class TableStyle extends Style implements ParagraphSupportedStyle, CharacterSupportedStyle, TableSupportedStyle {

	public final static Properties.Key RUN_PROPERTIES = new Properties.Key("rPr", -1);
	public final static Properties.Key PARAGRAPH_PROPERTIES = new Properties.Key("pPr", -1);
	public final static Properties.Key TABLE_PROPERTIES = new Properties.Key("tblPr", -1);
	public final static Properties.Key TABLE_ROW_PROPERTIES = new Properties.Key("trPr", -1);
	public final static Properties.Key TABLE_CELL_PROPERTIES = new Properties.Key("tcPr", -1);
	public final static Properties.Key TABLE_STYLE_OVERRIDES = new Properties.Key("tblStylePrs", null);

	@Override
	public int getType() {
		// Returns 2, the number Style.newStyle maps to TableStyle, so the factory and getType
		// agree.
		return 2;
	}

	@Override
	public int getParagraphProperties(boolean returnDeafaultValue) {
		// Each id getter unboxes an Integer. When get returns the -1 fallback, the cast stays
		// valid.
		return (Integer) get(PARAGRAPH_PROPERTIES, returnDeafaultValue);
	}

	@Override
	public int getRunProperties(boolean returnDeafaultValue) {
		return (Integer) get(RUN_PROPERTIES, returnDeafaultValue);
	}

	/**
	 * Reads the cell properties id under tcPr. It has the same -1 fallback and needs an Integer.
	 */
	public int getTableCellProperties(boolean returnDeafaultValue) {
		return (Integer) get(TABLE_CELL_PROPERTIES, returnDeafaultValue);
	}

	public int getTableProperties(boolean returnDeafaultValue) {
		return (Integer) get(TABLE_PROPERTIES, returnDeafaultValue);
	}

	@Override
	public void setParagraphProperties(int propertiesId) {
		// Ids are stored with autoboxing, so the Integer casts in the getters succeed on them.
		super.put(PARAGRAPH_PROPERTIES, propertiesId);
	}

	@Override
	public void setRunProperties(int propertiesId) {
		super.put(RUN_PROPERTIES, propertiesId);
	}

	@Override
	public void setTableCellProperties(int propertiesId) {
		super.put(TABLE_CELL_PROPERTIES, propertiesId);
	}

	@Override
	public void setTableProperties(int propertiesId) {
		super.put(TABLE_PROPERTIES, propertiesId);
	}

	@Override
	public void setTableRowProperties(int propertiesId) {
		super.put(TABLE_ROW_PROPERTIES, propertiesId);
	}

	@Override
	public TableStyleOverrides getTableStyleOverrides(boolean returnDeafaultValue) {
		// Overrides fall back to null and are cast straight to TableStyleOverrides, so a null
		// result passes through.
		return (TableStyleOverrides) get(TABLE_STYLE_OVERRIDES, returnDeafaultValue);
	}

	@Override
	public void setTableStyleOverrides(TableStyleOverrides tableStyleOverrides) {
		super.put(TABLE_STYLE_OVERRIDES, tableStyleOverrides);
	}

}
