/*
 * Holds a table's display flags as Boolean attributes, its style reference as a single
 * TableStyleID child element, and a TableFillContext kept as a plain field outside the element
 * tree. Each setter writes an attribute through setAttribute. Each is-getter reads that attribute
 * back and reports false when it was never set, so callers cannot tell an unset flag from an
 * explicit false. copyTableProperties builds an independent copy by reading every value back
 * through these getters.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

import java.util.ArrayList;

public class TableProperties extends TableElement{
	
	@ElementInfo("java.lang.Boolean")
	private static final String BandedColumns = "bandCol";
	
	@ElementInfo("java.lang.Boolean")
	private static final String BandedRows = "bandRow";
	
	@ElementInfo("java.lang.Boolean")
	private static final String FirstColumn = "firstCol";
	
	@ElementInfo("java.lang.Boolean")
	private static final String FirstRow = "firstRow";
	
	@ElementInfo("java.lang.Boolean")
	private static final String LastColumn = "lastCol";
	
	@ElementInfo("java.lang.Boolean")
	private static final String LastRow = "lastRow";
	
	/**
	 * The value given to setLeftToRight is stored under "rtl" as it is, and isLeftToRight reads
	 * that same attribute back unchanged.
	 */
	@ElementInfo("java.lang.Boolean")
	private static final String LeftToRight = "rtl";
	
	@ElementInfo("com.tf.show.doc.table.CTTableStyle")
	private static final String TableStyle = "tableStyle";
	
	@ElementInfo("com.tf.show.doc.table.TableStyleID")
	private static final String TableStyleId = "tableStyleId";
	
	/**
	 * Not part of the attributes or children, so only this object holds it, and
	 * copyTableProperties must copy it explicitly.
	 */
	private TableFillContext fillContext;

	public TableProperties(String elementName) {
		super(elementName);
	}
	
	/**
	 * The string is resolved through TableStyleIDList.getTableStyleID, and the lookup result is
	 * passed on without a null check.
	 */
	public void setTableStyleId(String propStyleId) {
		TableStyleIDList id = TableStyleIDList.getTableStyleID(propStyleId);
		setTableStyleId(id);
	}
	
	/**
	 * The child found by getTableStyleId is removed before a new child named tableStyleId is
	 * added, so repeated calls replace the style reference instead of stacking several.
	 */
	public void setTableStyleId(TableStyleIDList id) {
		TableStyleID tableStyleId = getTableStyleId();
		if (tableStyleId != null) {
			removeChild(tableStyleId);
		}
		
		tableStyleId = new TableStyleID(TableStyleId);
		tableStyleId.setTableStyleID(id);
		addChildElement(tableStyleId);
	}
	
	/**
	 * Only the first TableStyleID child counts; with no such child the result is null.
	 */
	public TableStyleID getTableStyleId() {
		ArrayList<TableElement> tableStyleIdElements =  getChildren(TableStyleID.class);
		if (!tableStyleIdElements.isEmpty()) {
			return (TableStyleID) tableStyleIdElements.get(0);
		} 
		return null;
	}

	public void setBandedColumns(Boolean value) {
		setAttribute(BandedColumns, value);
	}
	
	public Boolean isBandedColumns() {
		// The stored value is cast to Boolean, so only Boolean values may be put under these keys;
		// the same read-back-or-false pattern is used by every is-getter below.
		Object value = getAttribute(BandedColumns);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}

	public void setBandedRows(Boolean value) {
		setAttribute(BandedRows, value);
	}
	
	public Boolean isBandedRows() {
		Object value = getAttribute(BandedRows);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}

	public void setFirstColumn(Boolean value) {
		setAttribute(FirstColumn, value);
	}
	
	public Boolean isFirstColumn() {
		Object value = getAttribute(FirstColumn);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}
	
	public void setFirstRow(Boolean value) {
		setAttribute(FirstRow, value);
	}
	
	public Boolean isFirstRow() {
		Object value = getAttribute(FirstRow);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}
	
	public void setLastColumn(Boolean value) {
		setAttribute(LastColumn, value);
	}
	
	public Boolean isLastColumn() {
		Object value = getAttribute(LastColumn);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}

	public void setLastRow(Boolean value) {
		setAttribute(LastRow, value);
	}
	
	public Boolean isLastRow() {
		Object value = getAttribute(LastRow);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}
	
	public void setLeftToRight(Boolean value) {
		setAttribute(LeftToRight, value);
	}
	
	public Boolean isLeftToRight() {
		Object value = getAttribute(LeftToRight);
		if (value != null) {
			return ((Boolean) value).booleanValue();
		}
		
		return false;
	}
	
	public TableFillContext getFillContext() {
		return fillContext;
	}

	/**
	 * The context is stored by reference; only copyTableProperties makes a separate copy.
	 */
	public void setFillContext(TableFillContext context) {
		fillContext = context;
	}
	
	/**
	 * The copy gets a TableStyleID child when this table has one, and all seven flags as explicit attributes. A flag
	 * that was unset here becomes an explicit false on the copy. The fill context is copied with
	 * copy() rather than shared.
	 */
	public TableProperties copyTableProperties(){
		// The copy keeps this element's name, so it serialises under the same tag.
		TableProperties copy = new TableProperties(getName());
		
		if( getFillContext()!=null )
			copy.setFillContext( getFillContext().copy() );
		if( getTableStyleId()!=null )
			copy.setTableStyleId( getTableStyleId().getTableStyleID() );
		copy.setBandedRows( isBandedRows().booleanValue() );
		copy.setBandedColumns( isBandedColumns().booleanValue() );
		copy.setFirstColumn( isFirstColumn().booleanValue() );
		copy.setFirstRow( isFirstRow().booleanValue() );
		copy.setLastRow( isLastRow().booleanValue() );
		copy.setLastColumn( isLastColumn().booleanValue() );
		copy.setLeftToRight( isLeftToRight().booleanValue() );
		
		return copy;
	}
}
