/*
 * Table element for a cell border style that holds one TableLineContext, set and read through its
 * accessors. The annotated constants list the eight border tokens (top, bottom, left, right,
 * inside horizontal and vertical, and the two diagonals), each tagged with the same ElementInfo
 * type name. These tokens match the names in TableStyleContext.TableStyleBorderType.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.context.TableLineContext;

public class TableCellBorderStyle extends TableElement {

	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopRighttoBottomLeftBorder = "tr2bl";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopLefttoBottomRightBorder = "tl2br";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String RightBorder = "right";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String LeftBorder = "left";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String TopBorder = "top";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String BottomBorder = "bottom";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String InsideHorizontalBorder = "insideH";
	
	@ElementInfo(value="com.tf.show.doc.table.style.CT_ThemeableLineStyle")
	private static final String InsideVerticalBorder = "insideV";
	
	private TableLineContext lineContext;
	
	public TableCellBorderStyle(String mapKey) {
		super(mapKey);
	}
	
	public TableLineContext getLineContext(){
		return lineContext;
	}
	
	public void setLineContext(TableLineContext lineContext){
		this.lineContext = lineContext;
	}
}
