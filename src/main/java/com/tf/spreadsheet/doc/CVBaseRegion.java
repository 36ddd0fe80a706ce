package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.formula.IErr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to store CVRanges. This class provides list based
 * internal structure.
 * 
 */
public class CVBaseRegion implements Cloneable {
    /** List object for storing ranges */
    protected List<CVRange> list;

    /** Number of errors (including instances of Class.IErr) */
    private short errorCount;

    /** Creates a CVBaseRegion */
    public CVBaseRegion() {
        init();
    }

    /**
     * Creates a CVBaseRegion containing only one cell whose row index is
     * <code>row</code> and column index is <code>col</code>.
     * 
     * @param row
     *            row index
     * @param col
     *            col index
     */
    public CVBaseRegion(int row, int col) {
        set(row, col);
    }

    /**
     * Creates a new CVBaseRegion consisting of CVRanges in <code>array</code>.
     * 
     * @param array
     *            a collection of CVRange
     */
    public CVBaseRegion(CVRange[] array) {
        setRefs(array);
    }

    /**
     * This method is for initializing CVBaseRegion. It will be called by
     * initialized constructor
     */
    protected void init() {
        // Reuses the existing list and resets errorCount. errorCount must always equal the number
        // of IErr entries in list, because the counting methods rely on it.
        if (list == null) {
            list = new LinkedList();
        } else {
            list.clear();
        }
        errorCount = 0;
    }

    /**
     * Set a single cell whose row index is <code>row</code> and column index is
     * <code>col</code>.
     * 
     * @param row
     * @param col
     */
    public void set(int row, int col) {
        init();
        list.add(new CVRange(row, col, row, col));
    }

    /**
     * Set a range whose indices are <code>startRow, startCol, endRow, endCol</code>.
     * 
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     */
    public void set(int startRow, int startCol, int endRow, int endCol) {
        init();
        list.add(new CVRange(startRow, startCol, endRow, endCol));
    }

    /**
     * Add a CVRange object to this CVBaseRegion.
     * 
     * @param aRef
     *            CVRange object
     */
    public void addRange(CVRange aRef) {
        // Every IErr entry added must be counted so that getRefCount stays at list.size() minus
        // errors.
        if (aRef instanceof IErr) {
            ++errorCount;
        }
        list.add(aRef);
    }

    /**
     * It sets a range whose indices are <code>startRow, startCol, endRow,
     * endCol</code>.
     * 
     * @param startRwAbs
     *            whether row index of <code>startRow</code> is absolute.
     * @param startRow
     *            row of start cell
     * @param startColAbs
     *            whether column index of <code>startCol</code> is absolute.
     * @param startCol
     *            column of start cell
     * @param endRwAbs
     *            whether row index of <code>endRow</code> is absolute.
     * @param endRow
     *            row of end cell
     * @param endColAbs
     *            whether column index of <code>endCol</code> is absolute.
     * @param endCol
     *            column of end cell
     */
    public void addRange(boolean startRwAbs, int startRow, boolean startColAbs, int startCol,
            boolean endRwAbs, int endRow, boolean endColAbs, int endCol) {
        // This always builds a plain CVRange, so errorCount is not touched.
        list.add(new CVRange(startRwAbs, startRow, startColAbs, startCol, endRwAbs, endRow,
                endColAbs, endCol));
    }

    /**
     * Returns count of CVRanges excluding those having Err. If you want to get
     * the whole count including ranges having Err, use getRefCountWithError()
     * method.
     * 
     * @return count of CVRanges excluding cases of Err.
     */
    public final int getRefCount() {
        // Example: 5 stored ranges with 2 errors gives 3.
        return list.size() - errorCount;
    }

    /**
     * Get count of CVRanges including cases of Err. It means, that if this
     * region contains ranges having Err, this method returns whole count with
     * that Err. If you want to get count only to use valid CVRegion, use
     * getRefCount() method.
     * 
     * @return the count of CVRanges including cases of Err.
     */
    public final int getRefCountWithError() {
        return list.size();
    }

    /**
     * Returns the <code>idx</code>(th) CVRange of this CVBaseRegion. It will not
     * return CVRanges containing error.
     * 
     * @param idx
     *            index of CVRange to be obtained
     * @return (th) of CVRange of this CVBaseRegion.
     */
    public final CVRange getRef(int idx) {
        // idx counts only non-error ranges. For [A, Err, B], getRef(1) returns B. If idx passes
        // the last non-error range, the lookup falls back to the raw list position, which counts
        // error entries too.
        if (0 != errorCount) {
            int count = 0;
            CVRange r = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                r = (CVRange) it.next();
                if (r instanceof IErr)
                    continue;

                if (count != idx)
                    count++;
                else
                    return r;
            }
            return (CVRange) list.get(idx);
        } else {
            // With no errors, logical and list positions are the same.
            return getRefWithError(idx);
        }
    }

    /**
     * Returns the <code>idx</code>(th) CVRange of this CVBaseRegion.
     * 
     * @param idx
     *            index of CVRange to be obtained
     * @return (th) of CVRange of this CVBaseRegion.
     */
    public final CVRange getRefWithError(int idx) {
        return (CVRange) list.get(idx);
    }

    /**
     * Set the <code>idx</code>(th) CVRange whose indices are
     * <ul>
     * <li><code>sr1</code></li>
     * <li><code>sc1</code></li>
     * <li>
     * <code>er1</code></li>
     * <li><code>ec1</code></li>
     * </ul>
     * or if it does not exist, a new CVRange whose indices are the same will
     * be added.
     * 
     * @param idx
     *            index
     * @param sr1
     *            start row
     * @param sc1
     *            start column
     * @param er1
     *            end row
     * @param ec1
     *            end column
     */
    public final void setRef(int idx, int sr1, int sc1, int er1, int ec1) {
        setRef(idx, false, sr1, false, sc1, false, er1, false, ec1);
    }

    /**
     * Set the <code>idx(th)</code> CVRange whose indices are
     * <ul>
     * <li><code>sr1n, sc1n, er1n, ec1n</code></li>
     * <li>whether above indices are absolute or not <code>sr1a, sc1a, er1a,
     * ec1a</code></li></ul> or if it does not exist, a new CVRange whose indices are the
     * same will be added.
     * 
     * @param idx
     *            index
     * @param sr1a
     *            whether <code>sr1n</code> is absolute or not
     * @param sr1n
     *            start row
     * @param sc1a
     *            whether <code>sc1n</code> is absolute or not
     * @param sc1n
     *            start column
     * @param er1a
     *            whether <code>er1n</code> is absolute or not
     * @param er1n
     *            end row
     * @param ec1a
     *            whether <code>ec1n</code> is absolute or not
     * @param ec1n
     *            end column
     */
    public final void setRef(int idx, boolean sr1a, int sr1n, boolean sc1a, int sc1n, boolean er1a,
            int er1n, boolean ec1a, int ec1n) {
        // An error entry is replaced with a new CVRange and leaves the error count. A normal entry
        // is changed in place, so anyone holding that CVRange sees the new bounds. An idx at or
        // beyond the size appends at the end, not at idx.
        if (idx < list.size()) {
			CVRange r = (CVRange) list.get(idx);
			if (r instanceof IErr) {
				--errorCount;
				list.set(idx, new CVRange(sr1a, sr1n, sc1a, sc1n, er1a, er1n, ec1a,
										  ec1n));
			} else
                r.set(sr1a, sr1n, sc1a, sc1n, er1a, er1n, ec1a, ec1n);
        } else {
            addRange(sr1a, sr1n, sc1a, sc1n, er1a, er1n, ec1a, ec1n);
        }
    }

    /**
     * It will set the CVRanges's <code>arg1</code> with clone of CVRange of
     * given <code>arg1</code>. If the <code>arg1</code> element does not
     * exist, the CVRange of given <code>arg1</code> will not be cloned but
     * added.
     * 
     * @param arg1
     *            index
     * @param arg2
     *            cloned vrange will be inserted
     */
    public final void setRef(int arg1, CVRange arg2) {
        // Replacing stores a clone of arg2, but appending stores arg2 itself. errorCount is
        // adjusted for both the outgoing and the incoming entry.
        if (arg1 < list.size()) {
			CVRange old = (CVRange) list.get(arg1);
			if (old instanceof IErr) {
				--errorCount;
			}
			
			if (arg2 instanceof IErr)
				++errorCount;
            list.set(arg1, arg2.clone());
        } else {
            addRange(arg2);
        }
    }

    /**
     * This method returns the CVRanges stored in the CVBaseRegion. The
     * CVRanges containing CVExprTerm which is an instance of Err Class will not return.
     * 
     * @return the CVRanges stored in the CVBaseRegion.
     */
    public final CVRange[] getRefs()
    {
    	// The returned array holds the stored objects themselves, not copies.
    	if(errorCount==0)
    	{
    		return getRefsWithError();
    	}
    	else
    	{
    		List l = new LinkedList();
    		Iterator i= list.iterator();
    		while(i.hasNext())
    		{
    			CVRange r = (CVRange) i.next();
    			if(!(r instanceof IErr))
    				l.add(r);
    		}
    		CVRange[] refs= new CVRange[l.size()];
    		l.toArray(refs);
    		return refs;
    	}
    }

    /**
     * This method returns the CVRanges stored in the CVBaseRegion.
     * 
     * @return the CVRanges stored in the CVBaseRegion.
     */
    public final CVRange[] getRefsWithError() {
        CVRange[] list_ret = new CVRange[list.size()];
        list.toArray(list_ret);
        return list_ret;
    }

    /**
     * This method returns the clones of CVRanges stored in the CVBaseRegion.
     * 
     * @return the copies of CVRanges stored in the CVBaseRegion.
     */
    public final CVRange[] getClonedRefs() {
    	if(errorCount==0)
    		return getClonedRefsWithError();
    	
    	List l = new LinkedList();
		Iterator i= list.iterator();
		while(i.hasNext())
		{
			CVRange r = (CVRange) i.next();
			if(!(r instanceof IErr))
				l.add(r.clone());
		}
		
		CVRange[] list_ret = new CVRange[l.size()];
        l.toArray(list_ret);
        return list_ret;    	    	
    }

    /**
     * This method returns the clones of CVRanges stored in the CVBaseRegion.
     * 
     * @return the copies of CVRanges stored in the CVBaseRegion.
     */
    public final CVRange[] getClonedRefsWithError() {
        CVRange[] list_ret = new CVRange[list.size()];
        int idx = 0;
        for (Iterator iter = list.iterator(); iter.hasNext(); idx++) {
            // Clones every entry in list order, error entries included.
            list_ret[idx] = ((CVRange) iter.next()).clone();
        }
        return list_ret;
    }

    /**
     * Set CVBaseRegion to contain the CVRanges in <code>ranges</code>
     * 
     * @param ranges
     */
    public final void setRefs(CVRange[] ranges) {
        // Replaces all contents. The array elements are stored by reference and errors are
        // recounted from scratch.
        init();
        for (int i = 0; i < ranges.length; i++) {
			if(ranges[i] instanceof IErr)
			    ++errorCount;
			list.add(ranges[i]);
		}
    }

    /**
     * A range which has minimal bounds are composed and returned.
     * 
     * @return a bounded range
     */
    public final CVRange getUnifiedRange() {
        // Throws IndexOutOfBoundsException on an empty region. The union then runs over every
        // stored entry.
        CVRange rv = getRef(0).clone();

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            rv.union((CVRange) iter.next());
        }
        return rv;
    }

    /**
     * Adds all ranges in <code>cvregion</code> to this region.
     * 
     * @param cvregion
     *            region to be concatenated
     */
    public final void concatenate(CVRegion cvregion) {
    	if(errorCount==0)
    	{
    		concatenateWithError(cvregion);
    	}
    	else
    	{
    		// Ranges are added by reference, not cloned.
    		for(int i=0;i< cvregion.getRefCount();i++)
    		{
    			if(!(cvregion.getRef(i) instanceof IErr))
    				list.add(cvregion.getRef(i));
    		}
    	}
    }

    /**
     * Adds all ranges in <code>cvregion</code> to this region.
     * 
     * @param cvregion
     *            region to be concatenated
     */
    public final void concatenateWithError(CVRegion cvregion) {
        int last = cvregion.getRefCount();
        for (int i = 0; i < last; i++) {
            list.add(cvregion.getRef(i));
        }
    }

    /**
     * Adds <code>ref</code> to this region.
     * 
     * @param ref
     *            range to be concatenated
     */
    public final void concatenate(CVRange ref) {
    	// An error range is dropped, not stored.
    	if(!(ref instanceof IErr))
    		list.add(ref);
    }

    /**
     * This method copies clones of this region's ranges to <code>cvregion</code>.
     * 
     * @param cvregion
     */
    public final void copy(CVRegion cvregion) {
        // Replaces cvregion's contents with clones, so later changes to either region do not
        // affect the other.
        cvregion.setRefs(getClonedRefs());

    }

    /**
     * It returns a new clones of this CVBaseRegion.
     * 
     * @return a new clone of this CVBaseRegion.
     */
    public CVBaseRegion clone() {
        CVBaseRegion rv = new CVBaseRegion(getClonedRefsWithError());
        return rv;
    }

    /**
     * It does shallow comparison.
     */
    public boolean equals(Object arg0) {

        // Order-sensitive. Counts and error counts are compared before any range.
        if (!(arg0 instanceof CVBaseRegion))
            return false;
        else if (((CVBaseRegion) arg0).getRefCount() != getRefCount())
            return false;
        else if (((CVBaseRegion) arg0).errorCount != errorCount)
            return false;
        CVBaseRegion cvregion = (CVBaseRegion) arg0;
        int count = 0;

        for (Iterator iter = list.iterator(); iter.hasNext(); count++) {
            CVRange cvrange = (CVRange) iter.next();
            if((cvregion.getRefWithError(count) instanceof IErr) != (cvrange instanceof IErr)) 
                return false;
            else if (!cvrange.equals(cvregion.getRefWithError(count)))
                return false;
        }
        return true;
    }

    /**
     * Make this region's CVRanges to have the reference or not.
     * 
     * @param isAbsolute
     *            has reference
     */
    public final void setAbsoluteReference(boolean isAbsolute) {
        // Changes every stored range in place, error entries included.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CVRange cvrange = (CVRange) iter.next();
            cvrange.setAbsoluteReference(isAbsolute);
        }
    }

    /**
     * This method returns false if this region includes one or more CVRanges
     * which have more than one cells. but true means all of this region's
     * CVRanges are consisting of only one cell.
     * 
     * @return true means all of this region's CVRanges are consisting of only
     *         one cell
     */
    public boolean isAllSingleCell() {
        // An empty region returns true.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CVRange cvrange = (CVRange) iter.next();
            if (!cvrange.isSingleCell())
                return false;
        }
        return true;
    }

    /**
     * Returns whether all ranges of this region are absolute references.
     * 
     * @return <code>true</code> if all ranges of this region are absolute
     *         references.
     */
    public boolean isAbsoluteReference() {
        // An empty region returns true.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            CVRange cvrange = (CVRange) iter.next();
            if (!cvrange.isAboluteReference())
                return false;
        }
        return true;
    }

}
