package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
/**
 * This class manages the informations about merge ranges.
 */
public class CVMergedCells implements Cloneable{

    /** Scratch range used by getMinBounds. */
	private CVRange tempRange = new CVRange();
	
    /** The number of merge ranges. */
    private int m_nMergeCount;

    /** Merge ranges. */
    private CVRange[] m_MergeRanges;

    /**
     * Constructs a merge manager.
     *
     * @param cnt The number of merge ranges.
     */
    private CVMergedCells(final int cnt) {
    	// Capacity is cnt, but the count starts at 0.
    	m_nMergeCount = 0;
        m_MergeRanges = new CVRange[cnt];
    }
    
    /**
     * Constructs a merge manager.
     *
     * @param ranges The merge ranges.
     */
    private CVMergedCells(final CVRange[] ranges) {
    	m_nMergeCount = ranges.length;
        // The array is adopted without copying. Because the count equals its length, every slot
        // must be non-null.
        m_MergeRanges = ranges;		// ranges must be allocated already
    }
    
    
	/**
	 * Constructs a merge manager with 0 merge range.
	 */
    public CVMergedCells() {
    	this(0);
    }


	/**
	 * Gets the number of merge ranges.
	 *
	 * @return The count.
	 */
	public final int getMergeCount() {
		return m_nMergeCount;
	}


	/**
	 * Increases the merged count.
	 *
	 * @param increase The increment.
	 */
	public final void increaseMergeCount(final int increase) {
		// Slots past the old count are null until setMerge fills them. Lookups dereference every
		// slot below the count, so fill them first.
		final int cnt = m_nMergeCount + increase;
		final CVRange[] ranges = new CVRange[cnt];
		System.arraycopy(m_MergeRanges, 0, ranges, 0, m_nMergeCount);
		m_MergeRanges = ranges;
		m_nMergeCount = cnt;
	}


	/**
	 * Sets a merge range by the index.
	 *
	 * @param index The index of the range.
	 * @param r The merge range.
	 */
	public final void setMerge(final int index, final CVRange r) {
		m_MergeRanges[index] = r;
	}


	/**
	 * Gets a merge range by the index.
	 *
	 * @param index The index.
	 * @return The merge range.
	 */
	public final CVRange getMerge(final int index) {
		return m_MergeRanges[index];
	}


	/**
	 * Gets a merge range which contains the parameter.
	 *
	 * @param row The row.
	 * @param col The column.
	 * @return The found range or null.
	 */
	public final CVRange getMergeRange(final int row, final int col) {
		final int index = getMergeIndex(row, col);
		return ((index == -1)? null : m_MergeRanges[index]);
	}


	/**
	 * Gets a merge range index which contains the parameter.
	 *
	 * @param row The row.
	 * @param col The column.
	 * @return The index of the range or -1.
	 */
	public final int getMergeIndex(final int row, final int col) {
		// Linear scan; the first containing range wins.
		for (int i = 0; i < m_nMergeCount; i++) {
			if (m_MergeRanges[i].contains(row, col)) {
				return i;
			}
		}
		return -1;
	}


	/**
     * Gets the first merge range which intersects the parameter.
     *
     * @param range The base range.
     * @return The intersecting merge range or null.
     */
    public final CVRange getIntersectsRange(final CVRange range) {
       if(range != null){
            for (int i = 0; i < m_nMergeCount; i++) {
                if (m_MergeRanges[i].intersects(range)) {
                    return m_MergeRanges[i];
                }
            }
        }
        return null;
    }

	
	/**
     * Gets the minimum bounds range by the parameter.
     *
     * @param range The base range.
     * @return A minimum bounds range which completely contains the parameter.
     */
    public final CVRange getMinBounds(final CVRange range) {
		// Repeats until the range stops growing, because a union can reach merges skipped earlier
		// in the pass. From A1 with merges B1:B3 and A1:B1: pass one gives A1:B1, pass two gives
		// A1:B3, pass three changes nothing. The argument is mutated and returned.
		if(m_nMergeCount != 0) {
			
			do{
				// tempRange is shared state of this instance, so concurrent calls would interfere.
				tempRange.set(range);
			
	    		for (int i = 0; i < m_nMergeCount; i++) {
		    		if( m_MergeRanges[i].intersects(range)) {
		    			range.union(m_MergeRanges[i]);
		    		}
		    	}
			}while(!range.equals(tempRange));
		}
		
		return range;
    }
    
    
    /**
     * Clones this object.
     *
     * @return The cloned object.
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException{
    	// Copies by array length and clones each range, so every slot must be non-null.
    	CVRange[] ranges = new CVRange[m_MergeRanges.length];
    	
    	for(int i=0; i<m_MergeRanges.length; i++){
    		ranges[i] = m_MergeRanges[i].clone();
    	}
    	
        return new CVMergedCells(ranges);
    }
    

    /**
     * Gets the string representation of this object.
     * @see Object#toString
     * @return The string representation of this object.
     */
    public String toString() {
        final String lineSep = System.getProperty("line.separator");
        final StringBuffer sb = new StringBuffer("[CVMergedCells] Count : ");
        sb.append(m_nMergeCount);
        sb.append(lineSep);
        for (int i = 0; i < m_nMergeCount; i++) {
            sb.append('[');
            sb.append(i);
            sb.append("] ");
            sb.append(m_MergeRanges[i]);
        }
        return sb.toString();
    }

}
