/*
 * Keeps a growable array of multi-cell ranges plus a count of the slots in use, and answers cell
 * and area queries by scanning slots 0 to count-1 in storage order. Ranges arrive one at a time
 * through addMergeFast. They can also arrive in bulk: increaseMergeCount reserves counted empty
 * slots, and setMerge fills them. Several queries call a method on each counted range, so reserved
 * slots need filling before any query runs.
 */
package com.tf.cvcalc.doc;

import java.util.Vector;

/**
 *
 * A container class containing CVRange objects
 */
public class CVMergedCells implements Cloneable {

    private CVRange tempRange = new CVRange();
    /**
     * Slots from m_nMergeCount up to the array length are spare capacity and hold null.
     */
    private CVRange[] m_MergeRanges;
    /**
     * Number of leading slots treated as merges. The queries never look past it, except getMerges,
     * which scans the whole array and skips nulls.
     */
    private int m_nMergeCount;
    
    public CVMergedCells() {
    	this(0);
    }

    /**
     * Starts with an empty array; the default constructor passes 0, so the first addMergeFast
     * allocates storage.
     */
    private CVMergedCells(int nCount) {
		m_nMergeCount = 0;
	    m_MergeRanges = new CVRange[nCount];
    }
    
    /**
     * Adopts the given array as storage without copying it, with every slot counted; clone hands
     * over its freshly built array this way.
     */
    private CVMergedCells(CVRange[] originalRanges) {
    	
	    m_nMergeCount = originalRanges.length;
	    m_MergeRanges = originalRanges;
    }
    
    /**
     * Appends a range unless it is null or a single cell, with no check for duplicates or
     * overlaps; the caller's object is stored, not a copy.
     */
    public final void addMergeFast(CVRange merge) {
		// add
		if (merge != null && !merge.isSingleCell()) {

		    // grow the array when it is full
		    if (m_nMergeCount == m_MergeRanges.length) {
			    // Grows by 8 slots at a time: a full array of 8 becomes 16, and an empty one gets
			    // its first 8.
			    CVRange[] newMergeRanges = new CVRange[m_nMergeCount + 8];
			    System.arraycopy(m_MergeRanges, 0, newMergeRanges, 0,
					    m_nMergeCount);
			    m_MergeRanges = newMergeRanges;
		    }
		    // add
		    m_MergeRanges[m_nMergeCount] = merge;
		    m_nMergeCount++;
		}
    }

	/**
	 * Deep-copies each counted range into an array sized exactly to the count, so the clone has no
	 * spare slots and a null slot stays null.
	 */
	public Object clone() throws CloneNotSupportedException {
    	
    	CVRange[] mergeRanges = new CVRange[m_nMergeCount];
    	for (int i = 0; i < m_nMergeCount; i++)
    	    mergeRanges[i] = m_MergeRanges[i] == null ? null : (CVRange)m_MergeRanges[i].clone();
    	return new CVMergedCells(mergeRanges);
    }

    public final CVMergedCells getContainedMergedCells(CVRange rtArea) {
		return getContainedMergedCells(rtArea, null);
    }
    
    /**
     * Collects the ranges lying wholly inside rtArea, dropping those wholly inside pRestricted
     * when one is given. The result is a new container sharing the same range objects.
     */
    public final CVMergedCells getContainedMergedCells(CVRange rtArea, CVRange pRestricted) {
		int i;
		CVMergedCells topair = new CVMergedCells();
		int nCount = m_nMergeCount;
		CVRange range;
		for (i = 0; i < nCount; i++) {
		    range = m_MergeRanges[i];
		    if (rtArea.contains(range)) {
			    if (pRestricted == null
				    || (pRestricted != null && pRestricted.contains(range) == false)) {
					topair.addMergeFast(range);
			    }
		    }
		}
	
		return topair;
    }
    
    /**
     * Returns null both when rtArea is null and when nothing lies inside it, so callers never get
     * a zero-length array.
     */
    public final CVRange[] getContainedRanges(CVRange rtArea) {
    	
    	Vector list = new Vector();
		if (rtArea == null) {
		    return null;
		}
		for (int i = 0; i < m_nMergeCount; i++) {
		    if (rtArea.contains(m_MergeRanges[i])) {
		    	list.addElement(m_MergeRanges[i]);
		    }
		}

		CVRange[] ranges = new CVRange[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ranges[i] = (CVRange) list.elementAt(i);
		}

		return ranges.length == 0 ? null : ranges;
    }
    
    public final CVRange[] getIntersectedRanges(CVRange pRange) {
    	
    	Vector list = new Vector();
    	
    	if (pRange == null) {
		    return null;
		}
		
		for (int i = 0; i < m_nMergeCount; i++) {
		    if (m_MergeRanges[i].intersects(pRange)) {
		    	list.addElement(m_MergeRanges[i]);
		    }
		}

		CVRange[] ranges = new CVRange[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ranges[i] = (CVRange) list.elementAt(i);
		}

		return ranges.length == 0 ? null : ranges;
    }
    
    /**
     * Concatenates the range overload's results in reference order, so a merge meeting two
     * references appears twice; refs yielding 2 and 1 hits give an array of 3, and no hits at all
     * give null.
     */
    public final CVRange[] getIntersectedRanges(CVSelection sel) {

    	int counter = 0;
    	Vector mergesVec = new Vector();
    	for (int i = 0; i < sel.getRefCount(); i++) {
			CVRange[] ranges = getIntersectedRanges(sel.getRef(i));
			if (ranges != null) {
				mergesVec.addElement(ranges);
				counter += ranges.length;
			}
		}
    	CVRange[] mergeRange = new CVRange[counter];
    	int k = 0;
		for(int j = 0; j < mergesVec.size(); j++) {
			CVRange[] intersectRanges = (CVRange[])mergesVec.elementAt(j);
			int l = 0;

			while(l < intersectRanges.length){
				mergeRange[k] = intersectRanges[l++];
				k++;
			}
		}

		return mergeRange.length == 0 ? null : mergeRange;
    }

    /**
     * 주어진 범위와 겹치는 첫번째 병합 범위를 반환한다.
     */
    public final CVRange getIntersectsRange(CVRange range) {

    	// Returns the first intersecting range in storage order; a null range and no match both
    	// give null.
    	if (range != null) {
    		for (int i = 0; i < m_nMergeCount; i++)
    			if (m_MergeRanges[i].intersects(range))
    				return m_MergeRanges[i]; // 중복되는 merge 범위들이 없다는 가정하에 한해 첫번째 범위를 리턴한다.
    	} else {
    		return null;
    	}

    	return null;
	}
    
    /**
	 * 인덱스가 가리키는 Range를 반환한다.
	 */
    public final CVRange getMerge(int index) {
		return m_MergeRanges[index];
    }

    
    public final int getMergeCount() {
    	
		return m_nMergeCount;
    }

    /**
     * 해당 좌표가 어느 병합 셀에 해당 되는지 그 인덱스를 반환한다.
     * @param row
     * @param col
     * @return
     */
    public final int getMergeIndex(int row, int col) {
		int i;
		for (i = 0; i < m_nMergeCount; i++) {
		    // First match in storage order wins; -1 means no counted range holds the cell, which
		    // getMergeRange turns into null.
		    if (m_MergeRanges[i].contains(row, col))
			return i;
		}
	
		return -1;
    }

    
    /**
	 * 해당 좌표가 병합셀에 해당 될 때 그 범위를 반환한다.
	 * @param row
	 * @param col
	 * @return
	 */
    public final CVRange getMergeRange(int row, int col) {
    	
		int index = getMergeIndex(row, col);
		return (index == -1) ? null : m_MergeRanges[index];
    }

    
    public final CVRange[] getMerges() {
    	
    	int mergeCount = 0;
    	// Counts non-null slots across the whole array, spare capacity included, then copies them
    	// in order; returns null when there are none.
    	for(int i = 0; i < m_MergeRanges.length; i++){
    		if(m_MergeRanges[i] != null){
    			mergeCount++;
    		}
    	}
    	CVRange[] mergeRange = new CVRange[mergeCount];
    	int k = 0;
    	for(int i = 0; i < m_MergeRanges.length; i++){
    		if(m_MergeRanges[i] != null) {
    			mergeRange[k] = m_MergeRanges[i];
    			k++;
    		}
    	}
    	
    	return mergeRange.length == 0 ? null : mergeRange;
	}
    
    /**
     * Grows the array by nCount empty slots and counts them as merges;
     * the slots are filled later through setMerge.
     * @param nCount
     */
    public final void increaseMergeCount(int nCount) {
    	
		// With count 3 and nCount 2, the array becomes exactly 5 long with count 5, and slots 3
		// and 4 stay null until setMerge fills them.
		int totalCount = m_nMergeCount + nCount;
		CVRange[] newMerges = new CVRange[totalCount];
		System.arraycopy(m_MergeRanges, 0, newMerges, 0, m_nMergeCount);
		m_MergeRanges = newMerges;
		m_nMergeCount = totalCount;
    }

    
    /**
     * Removes the merge at the index; the merges after it move down by one.
     */
    public final void removeMerge(int index) {
        // With count 5 and index 1, entries 2 to 4 move to 1 to 3, slot 4 is cleared and the count
        // drops to 4; the index must be below the count.
        System.arraycopy(m_MergeRanges, index + 1, m_MergeRanges, index, m_nMergeCount - index - 1);
        m_MergeRanges[--m_nMergeCount] = null;
    }

    public final void setMerge(int nIndex, CVRange mr) {
    	// Writes the slot without touching the count, so the range is visible to queries only when
    	// nIndex is below the count, as after increaseMergeCount.
    	m_MergeRanges[nIndex] = mr;
    }


    public String toString() {
    	
		String nl = System.getProperty("line.separator");
		StringBuffer buff = new StringBuffer("[CVMergedCells] Count : ");
		buff.append(m_nMergeCount).append(nl);
	
		for (int i = 0; i < m_nMergeCount; i++) {
		    // The entries follow the header line with no separator between them.
		    buff.append('[').append(i).append("] ").append(m_MergeRanges[i]);
		}
		
		return buff.toString();
    }
}
