/*
 * Holds a table style reference, either as a resolved TableStyleIDList value or as the raw string
 * in temporaryID when no usable entry exists. The debug XML output prints the resolved id when one
 * is set, otherwise the raw string.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

public class TableStyleID extends TableElement{
	
	private TableStyleIDList id;
	
	private String temporaryID;

	public TableStyleID(String elementName) {
		super(elementName);
		
	}
	
	public TableStyleIDList getTableStyleID() {
		return id;
	}
	
	public void setTableStyleID(TableStyleIDList id) {
		this.id = id;
	}

	/**
	 * The resolved id is kept only when TableStyleFactory reports a template for it through this
	 * class's loader. Otherwise id is left as it was and the string goes to temporaryID.
	 */
	public void setTableStyleID(String idString) {
		TableStyleIDList id = TableStyleIDList.getTableStyleID(idString);
		if ( id != null && TableStyleFactory.hasTemplate(
				getClass().getClassLoader(), id) ) {
			this.id = id;
		} else {
			temporaryID = idString;
		}
	}

	public String getTemporaryTableStyleID(){
		return temporaryID;
	}
	
	public void setTemporaryTableStyleID(String idString) {
		temporaryID = idString;
	}

	@Override
	protected void appendXMLString(StringBuilder buffer, int indent) {
		buffer.append('\n');
		appendXMLStartTag(buffer, indent);
		buffer.append('>');
		
		// The value is written in square brackets instead of as child elements.
		buffer.append("[");
		if (id != null) {
			buffer.append(id.toString());
		} else {
			buffer.append(temporaryID);
		}
		buffer.append("]");
		
		buffer.append('\n');
		appendXMLEndTag(buffer, indent);
	}

}
