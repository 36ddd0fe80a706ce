/*
 * Keeps a cell's text and properties as child elements, found by class, and its spans and merge
 * flags as attributes, with defaults applied on read. The selection flag is a plain field, not an
 * attribute, so copyCell does not carry it over. copyCell builds a fresh cell from these same
 * parts.
 */
package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * A table cell (tc): its text, its properties, and how it spans or is merged into its neighbours.
 */
public class TableCell extends TableElement {

	@ElementInfo("com.tf.show.doc.table.TextBody")
	private static final String TextBody = "txBody";

	@ElementInfo("com.tf.show.doc.table.TableCellProperties")
	private static final String CellProperties = "tcPr";

	@ElementInfo("java.lang.Integer")
	private static final String RowSpan = "rowSpan";

	@ElementInfo("java.lang.Integer")
	private static final String GridSpan = "gridSpan";

	@ElementInfo("java.lang.Boolean")
	private static final String HorizontalMerge = "hMerge";

	@ElementInfo("java.lang.Boolean")
	private static final String VerticalMerge = "vMerge";

	private Boolean selected;

	public TableCell(String name) {
		super(name);
	}

	public TextBody getTextBody() {
		// Only the first child of this class counts; any later ones are ignored.
		ArrayList<TableElement> list = getChildren(TextBody.class);
		return list.isEmpty() ? null : (TextBody) list.get(0);
	}

	public void setTextBody(TextBody textBody) {
		// Goes through replace, so a null argument removes the text body, and a new body is
		// appended after the other children rather than taking the old one's place.
		replace(getTextBody(), textBody);
	}

	public TableCellProperties getTableCellProperties() {
		ArrayList<TableElement> list = getChildren(TableCellProperties.class);
		return list.isEmpty() ? null : (TableCellProperties) list.get(0);
	}

	public void setTableCellProperties(TableCellProperties properties) {
		replace(getTableCellProperties(), properties);
	}

	/**
	 * The number of rows the cell spans; 1 when not given.
	 */
	public int getRowSpan() {
		Object value = getAttribute(RowSpan);
		// For example, rowSpan 3 gives 3, while an absent attribute gives 1, a cell that covers
		// only its own row.
		return value != null ? (Integer) value : 1;
	}

	public void setRowSpan(int rowSpan) {
		setAttribute(RowSpan, Integer.valueOf(rowSpan));
	}

	/**
	 * The number of grid columns the cell spans; 1 when not given.
	 */
	public int getGridSpan() {
		Object value = getAttribute(GridSpan);
		return value != null ? (Integer) value : 1;
	}

	public void setGridSpan(int gridSpan) {
		setAttribute(GridSpan, Integer.valueOf(gridSpan));
	}

	/**
	 * Whether the cell is merged into the cell on its left.
	 */
	public boolean isHorizontalMerge() {
		// Comparing with Boolean.TRUE turns an absent attribute into false.
		return Boolean.TRUE.equals(getAttribute(HorizontalMerge));
	}

	public void setHorizontalMerge(boolean merge) {
		// Stores an explicit value even for false, so hasAttribute then reports it and copyCell
		// copies it.
		setAttribute(HorizontalMerge, Boolean.valueOf(merge));
	}

	/**
	 * Whether the cell is merged into the cell above.
	 */
	public boolean isVerticalMerge() {
		return Boolean.TRUE.equals(getAttribute(VerticalMerge));
	}

	public void setVerticalMerge(boolean merge) {
		setAttribute(VerticalMerge, Boolean.valueOf(merge));
	}

	/**
	 * Whether the cell is selected; null when the selection never touched it.
	 */
	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * Copies the cell with its properties and spans, and its text only when withText is set.
	 */
	public TableCell copyCell(boolean withText) {
		TableCell copy = new TableCell(getName());
		// Only attributes that are present are copied, so an absent span still reads as its
		// default of 1 in the copy. The same Integer and Boolean objects are shared, and those
		// cannot change.
		for (String key : new String[] { RowSpan, GridSpan, HorizontalMerge, VerticalMerge }) {
			if (hasAttribute(key)) {
				copy.setAttribute(key, getAttribute(key));
			}
		}
		// The text body and the properties are each cloned, so the copy shares no child element
		// with this cell; the copy's new cell starts with selected as null.
		TextBody text = getTextBody();
		if (text != null) {
			copy.setTextBody((TextBody) (withText ? text.clone() : text.cloneWithOutText()));
		}
		TableCellProperties properties = getTableCellProperties();
		if (properties != null) {
			copy.setTableCellProperties((TableCellProperties) properties.clone());
		}
		return copy;
	}

	private void replace(TableElement old, TableElement element) {
		// Either side may be null: a null old only adds, and a null element only removes.
		if (old != null) {
			removeChild(old);
		}
		if (element != null) {
			appendChild(element);
		}
	}
}
