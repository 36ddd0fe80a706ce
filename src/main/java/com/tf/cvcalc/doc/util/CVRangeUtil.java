/*
 * Converts the relative row and column parts of a CVRange between shifted and unshifted positions,
 * and builds the bounding range of two ranges. Each shift wraps around the book's maximum row or
 * column instead of running past it. The two public shift methods mutate the given range in place,
 * and each undoes the other for the same amounts.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;

public class CVRangeUtil
{

	/**
	 * Adds the offset and wraps a result past the maximum back to the start, so the valid
	 * positions are 0 through p_maxCount. For example, pos 5, offset 3, max 6 gives 8, which wraps
	 * to 8 - 6 - 1 = 1.
	 */
	private static final int getRangeAbsolutePosition(int p_pos, int p_offset, int p_maxCount)
	{
		int 	p_rtnPos = p_pos;
		if(p_offset != 0)
		{
			p_rtnPos += p_offset;
			if(p_rtnPos > p_maxCount)
			{
				p_rtnPos = p_rtnPos - p_maxCount - 1;
			}
		}
		return p_rtnPos;
	}

	/**
	 * Reverses the shift of getRangeAbsolutePosition. A negative result wraps to the end: pos 1,
	 * offset 3, max 6 gives -2 + 6 + 1 = 5. A result of exactly 0 stays 0.
	 */
	private static final int getRangeOffsetPosition(int p_pos, int p_offset, int p_maxCount)
	{
		int	p_rtnPos = p_pos;
		if(p_offset != 0)
		{
			p_rtnPos -= p_offset;
			if(p_rtnPos < 0)
			{
				p_rtnPos = p_rtnPos + p_maxCount + 1;
			}
		}
		return p_rtnPos;
	}

	/**
	 *	상대 주소를 절대주소로 변경.
	 * @param book
	 * @param p_range
	 * @param p_rowAmount
	 * @param p_colAmount
	 */
	public static final void makeRangeAbsolutePositon(CVBook book,CVRange p_range, int p_rowAmount, int p_colAmount) {
		// A zero amount leaves the rows alone and skips reading the book's maximum row.
		if(p_rowAmount != 0) {
			int		p_nRowMax = book.getMaxRow();
			// Only components flagged relative move; absolute row and column parts keep their
			// stored values.
			if(p_range.isRow1Rel()) {
				p_range.setRow1WithoutNormalize(getRangeAbsolutePosition(p_range.getRow1(), p_rowAmount, p_nRowMax));			
		 	}
			if(p_range.isRow2Rel()) {
				p_range.setRow2WithoutNormalize(getRangeAbsolutePosition(p_range.getRow2(), p_rowAmount, p_nRowMax));
		 	}
		}
		if(p_colAmount != 0) {
			// Columns wrap against the book's maximum column, read here as a short.
			short	p_nColMax = book.getMaxCol();
			if(p_range.isCol1Rel()) {
				p_range.setCol1WithoutNormalize(getRangeAbsolutePosition(p_range.getCol1(), p_colAmount, p_nColMax));
		 	}
			if(p_range.isCol2Rel()) {
				p_range.setCol2WithoutNormalize(getRangeAbsolutePosition(p_range.getCol2(), p_colAmount, p_nColMax));
			}
		}
	}

	/**
	 * 상대 주소를 주어진 양만큼 되돌린 위치로 변경한다.
	 * @param book
	 * @param p_range
	 * @param p_rowAmount
	 * @param p_colAmount
	 */
	public static final void makeRangeOffsetPosition(CVBook book, CVRange p_range, int p_rowAmount, int p_colAmount) {
		
		// Reverses makeRangeAbsolutePositon for the same book and amounts, touching only the
		// relative components.
		if(p_rowAmount != 0) {
			int	p_nRowMax = book.getMaxRow();
			if(p_range.isRow1Rel()) {
				p_range.setRow1WithoutNormalize(getRangeOffsetPosition(p_range.getRow1(), p_rowAmount, p_nRowMax));
			}
			if(p_range.isRow2Rel()) {
				p_range.setRow2WithoutNormalize(getRangeOffsetPosition(p_range.getRow2(), p_rowAmount, p_nRowMax));
			}
		}

		if(p_colAmount != 0) {
			short	p_nColMax =  book.getMaxCol();
			if(p_range.isCol1Rel()) {		
				p_range.setCol1WithoutNormalize(getRangeOffsetPosition(p_range.getCol1(), p_colAmount, p_nColMax));
			}
			if(p_range.isCol2Rel()) {				
				p_range.setCol2WithoutNormalize(getRangeOffsetPosition(p_range.getCol2(), p_colAmount, p_nColMax));
			}
		}
	}

	/**
	 * Returns a new range covering both inputs, taking the smaller top-left and larger
	 * bottom-right corners. For example, (1,1)-(3,3) and (2,0)-(5,2) give (1,0)-(5,3).
	 */
	public static CVRange unionRange(CVRange lhs, CVRange rhs) {
		int row1 = Math.min(lhs.getRow1(), rhs.getRow1());
		int col1 = Math.min(lhs.getCol1(), rhs.getCol1());        
        int row2 = Math.max(lhs.getRow2(), rhs.getRow2());
        int col2 = Math.max(lhs.getCol2(), rhs.getCol2());
        // These flags are true when either input's matching corner is relative; they are negated
        // when passed to the constructor.
        boolean row1Abs = lhs.isRow1Rel() || rhs.isRow1Rel();
        boolean row2Abs = lhs.isRow2Rel() || rhs.isRow2Rel();
        boolean col1Abs = lhs.isCol1Rel() || rhs.isCol1Rel();
        boolean col2Abs = lhs.isCol2Rel() || rhs.isCol2Rel();
        
        return new CVRange(!row1Abs, row1, !col1Abs, col1, !row2Abs, row2, !col2Abs, col2);
	}

}
