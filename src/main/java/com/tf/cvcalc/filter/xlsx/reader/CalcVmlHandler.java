/*
 * Extends the VML shape handler so that, after the common shape attributes are read, each shape
 * with an id gets bounds anchored to the sheet. setBounds converts the width, height, margin-left
 * and margin-top style values with CSS2UnitValue. It then maps each edge to a column or row index
 * plus an offset inside that cell, using the sheet's view column widths and row heights at its
 * zoom ratio. The resulting CVRCBounds is wrapped in CVShapeBounds and set on the current shape,
 * which CalcVmlImporter reads back when the shape ends.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CalcVmlHandler extends VMLHandler {

	private CVSheet sheet;
	
	public CalcVmlHandler(VMLCallback callback, Stack<String> tagContext, CVSheet sheet) {
		super(callback, tagContext);
		this.sheet = sheet;
	}

	@Override
	protected void setCommonShapeAttrs(Attributes Attrs,
			HashMap<String, String> LocalAttrs, boolean use2DVML)
			throws SAXException {
		// setBounds runs only after the base attribute handling and reads the same localAttrs map.
		super.setCommonShapeAttrs(Attrs, LocalAttrs, use2DVML);
		setBounds(Attrs, LocalAttrs);
	}

	/**
	 * Every index and offset starts at 0, so a missing margin-left leaves both columns at 0 and a
	 * missing margin-top leaves both rows at 0; width and height only move the end edge when the
	 * matching margin is present.
	 */
	private void setBounds(Attributes attributes, HashMap<String, String> localAttrs) {
		getCurrentShape().getFillFormat();
		String id = attributes.getValue("id");		
		// id가 없는 shape는 위치를 계산하지 않는다.
		if (id != null)
		{
	        int width = 0;
	        int height = 0;
	        
	        int startCol = 0;
	        int startRow = 0;
	        int startColPosition = 0;
	        int startRowHeightPosition = 0;
	        
	        int endCol = 0;
	        int endColPosition = 0;
	        
	        int endRow = 0;
	        int endRowHeightPosition = 0;
		    
	        if (localAttrs.containsKey("width"))
	        {
	            String key = "width";
	            String bufVal = localAttrs.get(key);
	            // The value is kept as an int.
	            width = (int)CSS2UnitValue.pixel(bufVal.toLowerCase(), CSS2UnitValue.Unit.pt);
	            
	        }
	
	        if (localAttrs.containsKey("height")) 
	        {
	            String key = "height";
	            String bufVal = localAttrs.get(key);
	            height = (int)CSS2UnitValue.pixel(bufVal.toLowerCase(), CSS2UnitValue.Unit.pt);
	        }
	
	        // 열 오프셋은 열 너비를 1024로 보고 환산한다.
	        if (localAttrs.containsKey("margin-left")) 
	        {
	            String key = "margin-left";
	            String bufVal = localAttrs.get(key);
	            int marginTwip = (int)CSS2UnitValue.pixel( bufVal.toLowerCase(), CSS2UnitValue.Unit.pt);
	            int[] outRetColWidthOffset = new int[2];
	            
				// calcColNOffset writes the column index for the left edge into slot 0 of the
				// array, and only that slot is read here.
				CVShapeBounds.calcColNOffset(sheet, sheet.getZoomRatio(), 0, marginTwip, outRetColWidthOffset);
				startCol = outRetColWidthOffset[0];
		    	if(startCol != 0)
		    	{
		    		int colWidthSum = 0;
		    		for (int col = 0; col < startCol; ++col) 
		    		{
		    			colWidthSum += sheet.getColInfoMgr().getViewColWidth(col,sheet.getZoomRatio()); 
		    		}
		    		
		    		int curValue = getRowColSize(startCol, false);
		    		if(curValue != 0)
		    		{
		    			// The offset is the distance past the summed widths of earlier columns,
		    			// scaled to 1024 per column: with 64-wide columns and a margin of 100
		    			// giving startCol 1, (100 - 64) * 1024 / 64 = 576. A zero width leaves the
		    			// offset at 0 instead of dividing by zero.
		    			startColPosition = (marginTwip - colWidthSum)*1024/curValue;
		    		}
		    	} 
		    	else 
		    	{
		    		int curValue = getRowColSize(startCol, false);
		    		if(curValue != 0)
		    		{
		    			// With startCol 0 no columns precede it, so the margin itself is the
		    			// distance into the first column.
		    			startColPosition = marginTwip * 1024/curValue;
		    		}
		    	}
		    	
		    	// The right edge is the left margin plus the width. The sum is kept as an int.
		    	marginTwip += width;
		    	// The same array is reused, and slot 0 is overwritten with the column of the right
		    	// edge.
		    	CVShapeBounds.calcColNOffset(sheet, sheet.getZoomRatio(), 0, marginTwip, outRetColWidthOffset);
		    	endCol = outRetColWidthOffset[0];
		    	if(endCol != 0)
		    	{
		    		int colWidthSum = 0;
		    		for (int col = 0; col < endCol; ++col) 
		    		{
		    			colWidthSum += sheet.getColInfoMgr().getViewColWidth(col, sheet.getZoomRatio());
		    		}
		    		
		    		int endCurValue = getRowColSize(endCol, false);
		    		if(endCurValue != 0)
		    		{
		    			endColPosition = (marginTwip - colWidthSum)*1024/endCurValue;
		    		}
		    	} 
		    	else 
		    	{
		    		int endCurValue = getRowColSize(endCol, false);
		    		if(endCurValue != 0)
		    		{
		    			endColPosition = marginTwip * 1024/endCurValue;
		    		}
		    	}
	        }
	        
	        // 행 오프셋은 행 높이를 256으로 보고 환산한다.
	        if (localAttrs.containsKey("margin-top")) 
	        {
	            String key = "margin-top";
	            String bufVal = localAttrs.get(key);
	            int marginTwip =  (int)CSS2UnitValue.pixel(bufVal.toLowerCase(), CSS2UnitValue.Unit.pt);
	            int[] outRetRowHeightOffset = new int[2];
	            CVShapeBounds.calcRowNOffset(sheet, sheet.getZoomRatio(), 0, marginTwip, outRetRowHeightOffset);
		    	startRow = outRetRowHeightOffset[0];
		    	if(startRow != 0)
		    	{
		    		int rowHeightSum = 0;
		    		for (int row = 0; row < startRow; ++row) 
		    		{
		    			rowHeightSum += sheet.getViewRowHeight(row, sheet.getZoomRatio());
		    		}
		    		
		    		int curValue = getRowColSize(startRow, true);
		    		if(curValue != 0)
		    		{
		    			// Rows use a 256 scale: with 20-high rows and a margin of 50 giving
		    			// startRow 2, (50 - 40) * 256 / 20 = 128. Integer division drops any
		    			// remainder.
		    			startRowHeightPosition = (marginTwip - rowHeightSum) * 256 / curValue;
		    		}
		    	} 
		    	else
		    	{
		    		int curValue = getRowColSize(startRow, true);
		    		if(curValue != 0)
		    		{
		    			startRowHeightPosition = marginTwip * 256 / curValue;
		    		}
		    	}
				
		    	// The bottom edge is the top margin plus the height, also kept as an int.
		    	marginTwip += height;
		    	// calcRowNOffset overwrites slot 0 of the same array with the row of the bottom
		    	// edge.
		    	CVShapeBounds.calcRowNOffset(sheet, sheet.getZoomRatio(), 0, marginTwip, outRetRowHeightOffset);
		    	endRow = outRetRowHeightOffset[0];
	
		    	if(endRow != 0)
		    	{
		    		int rowHeightSum = 0;
		    		for(int row = 0; row < endRow; ++ row)
		    		{
		    			rowHeightSum += sheet.getViewRowHeight(row, sheet.getZoomRatio());
		    		}
		    		
		    		int curValue = getRowColSize(endRow, true);
		    		if(curValue != 0)
		    		{
		    			endRowHeightPosition = (marginTwip - rowHeightSum) * 256 / curValue;
		    		}
		    	}
		    	else
		    	{
		    		int curValue = getRowColSize(endRow, true);
		    		if(curValue != 0)
		    		{
		    			endRowHeightPosition = marginTwip * 256/ curValue;
		    		}
		    	}
	        }
	   
	        // The argument order is start row and offset, start column and offset, then the same
	        // four values for the end corner.
	        CVRCBounds calcBounds = new CVRCBounds(startRow, startRowHeightPosition, startCol, startColPosition, endRow, endRowHeightPosition, endCol, endColPosition) ;
	        CVShapeBounds bounds = new CVShapeBounds(calcBounds);
	        getCurrentShape().setBounds(bounds);
	        getCurrentShape().getBounds();
		}
	}
	
	/**
	 * Returns the view height of a row or the view width of a column at the sheet's current zoom;
	 * when isRowHeight is true, colNumber is used as a row index. The column width is cast to int.
	 */
	private int getRowColSize(int colNumber, boolean isRowHeight)
	{
		int width =0;
		if(isRowHeight)
		{
			width = sheet.getViewRowHeight(colNumber, sheet.getZoomRatio());
		}
		else
		{
			width = (int) sheet.getColInfoMgr().getViewColWidth(colNumber, sheet.getZoomRatio());
		}
		return width;
	}
}
