package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.IErr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * It is to base class of regions(CVRegion, CVAreas).
 * Error ranges are kept in the list but are skipped by getRefCount() and getRef(),
 * except when using getRefWithError().
 * <p>
*/
public class CVBaseRegion
    implements CVDocConst, Cloneable {
    /**
     * Holds both normal and error ranges in insertion order; entries that implement IErr are the
     * error ranges.
     */
    protected List<CVRange> list;
    /**
     * Number of IErr entries in list; getRefCount() subtracts it from list.size(), so every add,
     * replace and clear must keep it in step.
     */
    private short errorCount;

    
    public CVBaseRegion() {
        init();
    }

    /**
     * setRefs() calls init(), which creates the list; a null array throws NullPointerException.
     */
    public CVBaseRegion(CVRange[] refs) {
        setRefs(refs);
    }

    /**
     * add a range to this object.
     */
    public void addRange(CVRange a1) {
        if (a1 instanceof IErr) ++errorCount ;
        list.add(a1);
    }

    /**
     * add a range using values passed to CVRangeObject
     */
    public void addRange(boolean rowAbs1, int rowDirection, boolean colAbs1, int colDirection, boolean rowAbs2, int rowDirection2, boolean colAbs2, int colDirection2) {
        list.add(new CVRange(rowAbs1, rowDirection, colAbs1, colDirection, rowAbs2, rowDirection2, colAbs2, colDirection2));
    }

    /**
     * A copy holding copies of the ranges, error ranges included. <br>
     */
    public Object clone() {
        return new CVBaseRegion(getClonedRefsWithError());
    }

    /**
     * Appends the range unless it is an error range.
     */
    public final void concatenate(CVRange range) {
        if (!(range instanceof IErr)) {
            list.add(range);
        }
    }

    /**
     * Appends the ranges of the given region.
     */
    public final void concatenate(CVRegion region) {
        // region.getRef() already skips the source region's error ranges, so both branches append
        // only its non-error ranges.
        if (errorCount == 0) {
        	concatenateWithError(region);
        } else {
            for (int i = 0; i < region.getRefCount(); i++) {
                if (!(region.getRef(i) instanceof IErr)) {
                    list.add(region.getRef(i));
                }
            }
        }
    }
    
    public final void concatenateWithError(CVRegion region) {
        for (int i = 0; i < region.getRefCount(); i++) {
            list.add(region.getRef(i));
        }
	}

    /**
     * Clone self to CVRegion object.
     */
    public final void copy(CVRegion dstReg) {
        dstReg.setRefs(getClonedRefs());
    }

    public boolean equals(Object o){
        if (o instanceof CVBaseRegion){
        	CVBaseRegion oRegion = (CVBaseRegion) o;
	    	if (oRegion.getRefCount() == getRefCount()){
	            if (oRegion.errorCount == errorCount) {
	            	int i=0;
	            	Iterator<CVRange> iterator = list.iterator();
	            	while(iterator.hasNext()) {
	            		CVRange range = iterator.next();
	                    boolean isErr = (range instanceof IErr);
	                    // Returns false when exactly one of the pair is an error range.
	                    if (!(oRegion.getRefWithError(i) instanceof IErr) == isErr)
	                        return false;
	                    if (range.equals(oRegion.getRefWithError(i))) {
	                        i++;
	                    } else {
	                        return false;
	                    }
	            	}
	            } else {
	                return false;
	            }
	        }
	        else return false;
        }else
            return false;
        return true;
    }

    /**
     * The CVRange object which is cloned is returned as an array.<br>
     */
    public final CVRange[] getClonedRefs() {
        CVRange[] refs;
        // When no error ranges are present, every range is cloned.
        if (errorCount == 0) {
            refs = getClonedRefsWithError();
            return refs;
        } else {
            List newlist = new LinkedList();
            Iterator<CVRange> iterator = list.iterator();
            while(iterator.hasNext()) {
            	CVRange range = iterator.next();
	            if (!(range instanceof IErr)) {
	                newlist.add(range.clone());
	            }
            }

            refs = new CVRange[newlist.size()];
            newlist.toArray(refs);
            return refs;
        }
    }

    /**
     * Get object that cloned itself.
     * Returned count may contained errors
     */
    public final CVRange[] getClonedRefsWithError() {
        CVRange[] refs = new CVRange[list.size()];

        Iterator<CVRange> iterator = list.iterator();
        int i=0;
        while(iterator.hasNext()) {
        	CVRange range = iterator.next();
            refs[i++] = (CVRange) range.clone();
        }
        return refs;
    }

    /**
     * Get the index-th range, skipping error ranges.<br>
     * Without error ranges, same with the getRefWithError method.
     */
    public final CVRange getRef(int index) {
        // With errors present, index counts only non-error ranges: for [A, E, B], getRef(1)
        // returns B.
        if (errorCount == 0)
            return getRefWithError(index);
        else {
        	Iterator<CVRange> iterator = list.iterator();
            int orgindex = 0;
            while(iterator.hasNext()) {
            	CVRange range = iterator.next();
	            if (!(range instanceof IErr)) {
	                if (orgindex == index)
	                    return range;
	                else
	                    ++orgindex;
	            }
            }
        }
        // Reached only when no non-error range has that index; falls back to the raw list
        // position, and an index past list.size() throws IndexOutOfBoundsException.
        return list.get(index);
    }

    /**
     * Get the CVRange object count without error ranges.<br>
     */
    public final int getRefCount() {
        // For [A, E, B] with one error this gives 3 - 1 = 2.
        return list.size() - errorCount;
    }

    /**
     * Get real ranges count<br>
     */
    public final int getRefCountWithError() {
        return list.size();
    }

    public final CVRange getRefWithError(int index) {
        return list.get(index);
    }

    /**
     * Returns the ranges without error ranges.<br>
     * The ranges are not cloned.
     * <TABLE border=1><TR><TD>if</TD><TD>returned object is shared</TD></TR><TR><TD>then</TD><TD>copy the returened object immediately before using!!</TD></TR><TABLE>
     */
    public final CVRange[] getRefs() {
        // Arrays from here share range objects with this region, so setAbsoluteReference() or
        // setRef() changes are visible through them.
        CVRange[] refs;
        if (errorCount == 0) {
            refs = getRefsWithError();
            return refs;
        } else {
        	List newlist = new LinkedList();
            Iterator<CVRange> iterator = list.iterator();
            while(iterator.hasNext()) {
            	CVRange range = iterator.next();
	            if (!(range instanceof IErr)) {
	                newlist.add(range);
	            }
            }

            refs = new CVRange[newlist.size()];
            newlist.toArray(refs);
            return refs;
        }
    }

    /**
     * This returns initial refs<br>
     * Returned count may contained errors
     */
    public final CVRange[] getRefsWithError() {
        CVRange[] refs = new CVRange[list.size()];
        list.toArray(refs);
        return refs;
    }

    /**
     * The ranges which is handled by this object are unified.
     */
    public final CVRange getUnifiedRange() {
        // Cloned so that union() does not change a stored range; an empty region throws
        // IndexOutOfBoundsException here.
        CVRange dstRng = (CVRange) getRef(0).clone();

        // Walks every list entry, error ranges included; the first range is unioned with its own
        // copy, which leaves it unchanged.
        Iterator<CVRange> iterator = list.iterator();
        while(iterator.hasNext()) {
        	dstRng.union(iterator.next());
        }
        return dstRng;
	}

    /**
    * Initialize.<br>
    * Removes all ranges and resets the error count.
    */
    protected void init() {
        // Reuses the existing list so that subclasses holding it see the cleared contents.
        if (list == null) {
            list = new LinkedList();
        } else {
            list.clear();
        }
        errorCount = 0;
    }

    
    public boolean isAbsoluteReference() {
    	Iterator<CVRange> iterator = list.iterator();
        while(iterator.hasNext()) {
        	// An empty region counts as absolute.
        	if(!iterator.next().isAboluteReference()) return false;
        }
        return true;
    }

    /**
	* It returns if the area is a set of cell just one.
	*/
	public boolean isAllSingleCell() {
		Iterator<CVRange> iterator = list.iterator();
        while(iterator.hasNext()) {
        	// An empty region returns true.
        	if(!iterator.next().isSingleCell()) return false;
        }
        return true;
	}

	/**
	* Replaces all ranges with a single range of one cell.<br>
	*/
	public void set(int row, int col) {
		// init() also drops any error ranges and resets errorCount, so the count stays consistent.
		init();
	    list.add(new CVRange(row, col, row, col));
	}

	/**
	* Replaces all ranges with a single range.<br>
	*/
	public void set(int firstRow, int firstCol, int lastRow, int lastCol) {
	    init();
	    list.add(new CVRange(firstRow, firstCol, lastRow, lastCol));
	}


    /**
     * Sets the REL/ABS information of every range. <br>
     */
    public final void setAbsoluteReference(boolean isAbsolute) {
    	Iterator<CVRange> iterator = list.iterator();
        while(iterator.hasNext()) {
        	CVRange range = iterator.next();
        	range.setAbsoluteReference(isAbsolute);
        }
    }

    public final void setRef(int index, int firstRow, int firstCol, int lastRow, int lastCol) {
        // All four flags false, so the new bounds are relative.
        setRef(index, false, firstRow, false, firstCol, false, lastRow, false, lastCol);
    }

    public final void setRef(int index, CVRange a1) {
        // An index at or past the end appends instead; a negative index throws from the list.
        if (index < list.size()) {
            if (list.get(index) instanceof IErr) --errorCount;
            if (a1 instanceof IErr) ++errorCount ;
            // The replacement is cloned, while the append branch stores a1 itself.
            list.set(index, (CVRange) a1.clone());
        } else
            addRange(a1);
    }

    public final void setRef(int index, boolean rowAbs1, int rowDirection, boolean colAbs1, int colDirection, boolean rowAbs2, int rowDirection2, boolean colAbs2, int colDirection2) {
        if (index < list.size()) {
            // An error range is replaced by a new CVRange rather than changed in place.
            if (list.get(index) instanceof IErr) {
                --errorCount ;
                list.set(index, new CVRange(rowAbs1, rowDirection, colAbs1, colDirection, rowAbs2, rowDirection2, colAbs2, colDirection2));
            } else {
                // Changed in place, so arrays from getRefs() that share this object see the new
                // bounds.
                list.get(index).set(rowAbs1, rowDirection, colAbs1, colDirection, rowAbs2, rowDirection2, colAbs2, colDirection2);
            }
        } else {
            addRange(rowAbs1, rowDirection, colAbs1, colDirection, rowAbs2, rowDirection2, colAbs2, colDirection2);
        }
    }

    /**
     * Set the object list using CVRange array
     * The given ranges are stored without cloning.<br>
     */
    public final void setRefs(CVRange[] refs) {
        init();

        for (int i = 0; i < refs.length; i++) {
            // errorCount was reset by init(), so it ends as the number of IErr entries in refs.
            if (refs[i] instanceof IErr) ++errorCount;
            list.add(refs[i]);
        }
    }

}
