/*
 * Static helpers that convert between the drawing layer's FillFormat and the table's
 * TableFillContext, and that compare merge spans between neighbouring cells. The fill conversion
 * maps numeric fill types 0 to 7 onto FillType values and back, scaling opacity from 0..1 to an
 * alpha of 0..255. The span checks walk a table's row and cell lists backwards from a position to
 * find the cell where a merge starts.
 */
package com.tf.show.doc.table;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.util.UnitConverter;

public class TableUtils {

	private static Integer MinimumTextWidth = UnitConverter.convert(25400, 3, 2); 

	/**
	 * It converts a fill format to a table fill format.
	 */
	public static TableFillContext fillFormatToFillContext(FillFormat fillFormat) {
		TableFillContext fillContext = new TableFillContext();
		
		// An unfilled format sets only NoFill; colors, alpha and image index are copied only when
		// the format is filled.
		switch (fillFormat.isFilled() ? 1 : 0) {		
		case 0:
			fillContext.setFillType(TableFillContext.FillType.NoFill);
			break;
		case 1:
			fillContext.setFirstColor(fillFormat.getColor());
			fillContext.setSecondColor(fillFormat.getSecondColor());
			// Opacity is scaled and truncated, so 0.5 gives 127.
			fillContext.setAlpha( (int)( 255.0*fillFormat.getOpacity() ) );
			fillContext.setBlipIndex(fillFormat.getImageIndex());
			
			// Types 4 to 7 all become GradientFill, and the reverse direction reads the exact type
			// back from getGradientType; any other type value makes no setFillType call.
			switch (fillFormat.getType()) {
			case 0:
				fillContext.setFillType(TableFillContext.FillType.SolidFill);
				break;
			case 1:
				fillContext.setFillType(TableFillContext.FillType.PatternFill);
				break;
			case 2:
				fillContext.setFillType(TableFillContext.FillType.TextureFill);
				break;
			case 3:
				fillContext.setFillType(TableFillContext.FillType.PictureFill);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				fillContext.setFillType(TableFillContext.FillType.GradientFill);
				TableGradientFillContext gradientFillContext = TableGradientFillContext.createContext(fillFormat);
				fillContext.setGradientFillContext(gradientFillContext);
				break;
			}
		}
		
		return fillContext;
	}
	
	/**
	 * It converts a table fill format to a fill format
	 */
	public static FillFormat fillContextToFillFormat(TableFillContext fillContext) {
		FillFormat fillFormat = new FillFormat();
		
		fillFormat.setColor(fillContext.getFirstColor());
		fillFormat.setSecondColor(fillContext.getSecondColor());
		// Alpha is divided back into 0..1, so 127 becomes about 0.498 rather than the original
		// 0.5.
		fillFormat.setOpacity(fillContext.getAlpha()/255d);
		
		switch (fillContext.getFillType()) {
		case SolidFill:
			fillFormat.setType(0);
			break;
		case PictureFill:
			fillFormat.setType(3);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		case PatternFill:
			fillFormat.setType(1);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		case TextureFill:
			fillFormat.setType(2);
			fillFormat.setImageIndex(fillContext.getBlipIndex());
			break;
		case GradientFill:
			TableGradientFillContext gradientContext = fillContext.getGradientFillContext();
			fillFormat.setType(gradientContext.getGradientType());
			fillFormat.setGradientColors(gradientContext.getGradientColors());
			fillFormat.setGradientAngle(gradientContext.getGradientAngle());
			fillFormat.setGradientFocus(gradientContext.getGradientFocus());
			fillFormat.setFocusBounds(gradientContext.getFocusBounds());
			break;
		// Both cases only mark the format unfilled, leaving its type at whatever FillFormat starts
		// with; colors and opacity were still copied above.
		case NoFill:
		case TableStyleFill:
			fillFormat.setFilled(false);
			break;
		}
		
		return fillFormat;
	}
	
	/**
	 * It checks whether it has the same horizontal merge value to the one on the view
	 * that is displayed as a GUI.
	 */
	public static boolean hasSameGridSpanValue(ShowTableShape table, int rowPos, int cellPos) {
		// Takes the gridSpan of the nearest cell left of cellPos in this row with a span above 1.
		// It then scans the row above leftward from cellPos, and the result is true only when both
		// spans match. For example, above-row cells [span 3, merged, merged] with cellPos 2 pass
		// through positions 2 and 1 and stop at 0 with span 3.
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		TableElementList<TableCell> tableCellList = tableRowList.get(rowPos).getTableCellList();
		
		int gridSpanValue = 1;
		int pos = cellPos - 1;
		// The loop has no lower bound, so a cell with gridSpan above 1 must lie left of cellPos in
		// this row.
		while (true) {
			TableCell cell = tableCellList.get(pos--);
			if (cell.getGridSpan() > 1) {
				gridSpanValue = cell.getGridSpan();
				break;
			}
		}
		
		int prevGridSpanValue = 1;
		if (rowPos > 0) {
			TableElementList<TableCell> prevTableCellList = tableRowList.get(rowPos - 1).getTableCellList(); 
			pos = cellPos;
			while (true) {
				TableCell prevCell = prevTableCellList.get(pos--);
				if (prevCell.getGridSpan() > 1) {
					prevGridSpanValue = prevCell.getGridSpan();
					break;
				}
				// Reaching a plain single cell means the row above has no merge covering cellPos,
				// so the spans cannot match.
				if (!prevCell.isHorizontalMerge() && prevCell.getGridSpan() == 1)
					return false;
			}
		} else {
			return false;
		}
		
		if (gridSpanValue != prevGridSpanValue)
			return false;
		
		return true;
	}
	
	/**
	 * It checks whether it has the same vertical merge value to the one on the view
	 * that is displayed as a GUI.
	 */
	public static boolean hasSameRowSpanValue(ShowTableShape table, int rowPos, int cellPos) {
		// Takes the rowSpan of the nearest cell above rowPos in this column with a span above 1.
		// It then scans upward from rowPos in the column to the left, returning true only when
		// both spans match; like the horizontal check, the first loop needs such a cell above
		// rowPos.
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		
		int rowSpanValue = 1;
		int pos = rowPos - 1;
		while (true) {
			TableRow row = tableRowList.get(pos--);
			TableCell cell = row.getTableCellList().get(cellPos);
			if (cell.getRowSpan() > 1) {
				rowSpanValue = cell.getRowSpan();
				break;
			}
		}
		
		int prevRowSpanValue = 1;
		// Column 0 has no left neighbour to compare with, so the answer is false.
		if (cellPos > 0) {
			pos = rowPos;
			while (true) {
				TableRow prevRow = tableRowList.get(pos--);
				TableCell prevCell = prevRow.getTableCellList().get(cellPos - 1);
				if (prevCell.getRowSpan() > 1) {
					prevRowSpanValue = prevCell.getRowSpan();
					break;
				}
				if (!prevCell.isVerticalMerge() && prevCell.getRowSpan() == 1)
					return false;
			}
		} else {
			return false;
		}
		
		if (rowSpanValue != prevRowSpanValue)
			return false;
		
		return true;
	}
	
}
