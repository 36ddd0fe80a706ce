/*
 * Groups a list of ranges under one xti index and a class type byte, so a multi-range reference
 * can be compared, cloned, printed and reclassified as one unit. Switching the region with
 * toArray, toValue or toReference also rewrites the class bits of each contained range, which
 * keeps them in step. The static comparators order ranges by size, left column, top row or
 * top-left corner.
 */
package com.tf.spreadsheet.doc;




import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBaseRegion;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.Classifiable;

import java.util.Comparator;
import java.util.Iterator;

public class CVRegion extends CVBaseRegion implements Classifiable {
	/**
	 * Index into the book's XTI manager. A negative value means none, which getSheetIndex reports
	 * as -1.
	 */
	private int xti;
	/**
	 * Set through setClassType(), toArray(), ...
	 * and read with getClassType()
	 */
	private byte classType;
	
    /**
	 * constructor
	 */
	public CVRegion() {
        super();
        setXti(-1);
    }

	/**
	 * constructor
	 * @param xti Xti
	 */
	public CVRegion(int xti) {
		super();
		setXti(xti);
    }

	/**
	 * constructor
	 * @param xti Xti
	 */
	public CVRegion(int xti, CVRange accept){
		this(xti);
        init();
        addRange(accept);
    }

	/**
	 * constructor
	 * @param xti Xti
	 */
	public CVRegion(int xti, CVRange[] ranges){
        super(ranges);
        setXti(xti);
	}

	/**
	 * @return int
	 */
	public final int getXti() {
		return xti;
	}

	/**
	 * get sheetIndex for this region
	 * @param b CVBook
	 */
	public final int getSheetIndex(CVBook b) {
		// A negative xti returns -1 without touching the book. Otherwise the XTI entry supplies
		// its first tab index, so for a span only the first sheet is returned.
		return (xti < 0 )? -1: ((CVXTI) b.getXTIMgr().get(xti)).getIndexTabFirst();
	}

	/**
	 * @param xti int
	 */
	public final void setXti(int xti) {
		this.xti 		  = xti;
	}

    /**
     * The new region starts with classType 0, so its first setClassType call will store a code
     * exactly as given.
     */
    public CVRegion clone() {
        CVRange[] rs = getClonedRefsWithError();

        return new CVRegion(xti,  rs);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CVRegion)) {
            return false;
        }

        // Regions with different xti never match, even when their ranges are identical.
        if (((CVRegion) obj).getXti() != getXti()) {
            return false;
        }

        return super.equals(obj);
    }

	public String toString() {
		String result = "CVRegion::, Sheet="+xti+"ItemCount="+getRefCount()+"\n";
        for (Iterator it = list.iterator(); it.hasNext();) {
			result = result + ((CVRange)it.next()).toString() + "\n";
		}
		return result;
	}

	/** 
	 * Just set class type
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */
	public void setClassType(byte classType) {
		// The first call on an unset region stores the byte whole and leaves the contained ranges
		// untouched. Later calls change only the class bits. Example: 0x41 is 65, which passes
		// 65-64>=0 but not 65-96>=0, so toValue runs. Negative bytes fall through to toReference.
		if (this.classType == 0) {
			this.classType = classType;
		} else if (classType-96>=0) {
			toArray();
		} else if(classType-64>=0){
			toValue();
		} else {
			toReference();
		}
	}

	public void toArray() {
		// Clears bits 0x60 and sets the array class while keeping the low bits, so 0x25 becomes
		// 0x65. Each contained range is switched too.
		this.classType = (byte) ((this.classType & ~0x60) | 0x60);
		for(int i=0;i<getRefCount();i++)
			getRef(i).toArray();
	}

	public void toValue() {
		this.classType = (byte) ((this.classType & ~0x60) | 0x40);
		for(int i=0;i<getRefCount();i++)
			getRef(i).toValue();
	}

	public void toReference() {
		this.classType = (byte) ((this.classType & ~0x60) | 0x20);
		for(int i=0;i<getRefCount();i++)
			getRef(i).toReference();
	}

	public boolean isReference() {
		// When neither class bit is set, as in an unset region, none of these three tests is true.
		return (this.classType & 0x60) == 32;
	}

	public boolean isValue() {
		return (this.classType & 0x60) == 64;
	}

	public boolean isArray() {
		return (this.classType & 0x60) == 96;
	}

	public byte getClassType() {
		return this.classType;
	}

    static class RangeSizeComparator implements Comparator{
        public int compare(Object arg1, Object arg2) {
            CVRange r1 = (CVRange)arg1;
            CVRange r2 = (CVRange)arg2;
            // Orders by column count, then by row count. A range of 3 columns by 1 row sorts after
            // one of 2 columns by 5 rows, returning 1.
            return (r1.getColCount() > r2.getColCount()) ? 1:
                    (r1.getColCount() == r2.getColCount()) ? (r1.getRowCount() > r2.getRowCount()? 1:
                                                                    r1.getRowCount() < r2.getRowCount()? -1: 0 ) : -1;
        }    
    }
    
    static class HorizontalRangeComparator implements Comparator{
        public int compare(Object arg1, Object arg2) {
            CVRange r1 = (CVRange)arg1;
            CVRange r2 = (CVRange)arg2;
            // Ranges that share a left column return 0, whatever their rows are.
            if(r1.getCol1() > r2.getCol1()) return 1;
            else if(r1.getCol1() < r2.getCol1()) return -1;
            else return 0;
        }    
    }

    static class VerticalRangeComparator implements Comparator{
        public int compare(Object arg1, Object arg2) {
            CVRange r1 = (CVRange)arg1;
            CVRange r2 = (CVRange)arg2;
            if(r1.getRow1() > r2.getRow1()) return 1;
            else if(r1.getRow1() < r2.getRow1()) return -1;
            else return 0;
        }    
    }

    static class LeftTopRangeComparator implements Comparator{
        public int compare(Object arg1, Object arg2) {
            CVRange r1 = (CVRange)arg1;
            CVRange r2 = (CVRange)arg2;
            // Row-major order: the top row decides, and the left column breaks ties.
            if(r1.getRow1() > r2.getRow1()) return 1;
            else if(r1.getRow1() < r2.getRow1()) return -1;
            else if(r1.getCol1() > r2.getCol1()) return 1;
            else if(r1.getCol1() < r2.getCol1()) return -1;
            else return 0;
        }    
    }
    private static LeftTopRangeComparator leftTopRangeComparator = null;
    private static VerticalRangeComparator verticalRangeComparator = null;
    private static RangeSizeComparator rangeSizeComparator = null;
    private static HorizontalRangeComparator horizontalRangeComparator = null;
}
