package com.tf.cvcalc.base.util;

/**
 * This class is a manager class that manages the list of the CcObj.
 * 
 **/
public class CcObjMgr extends CcObj {
	
    /** The cc objects. */
    protected CcObj[] ccObjs = null;
    
	/** The object count. */
    protected int m_nObjCount = 0;
	
	/**
	 * Constructs the manager.
	 * 
	 */        
	public CcObjMgr(){
		// Starts with capacity 8 and count 0.
		setValue( new CcObj[8], 0);
	}
	
	/**
	 * Constructs the manager.
	 * 
	 * @param objs The object array
	 * @param count The object count
	 */      
	public CcObjMgr( CcObj[] objs, int count ) {		
		// The given array is stored by reference.
		setValue(objs, count);
	}
	
	/**
	 * Changes the object space.
	 * 
	 * @param l The space gap from the existing space
	 */
	private void changeObjSpace(int l) {
	    
	    CcObj[] oldObjs = ccObjs;
	    // l may be negative to shrink. Only m_nObjCount entries are copied, so the new length must
	    // stay at or above the count.
	    CcObj[] newObjs = new CcObj[ccObjs.length + l];
	    
	    int[] newOffsets = new int[oldObjs.length + l];
	    
	    System.arraycopy(oldObjs, 0, newObjs, 0, m_nObjCount);
	    
	    ccObjs = newObjs;
	}

	/**
	 * Shrinks the space of objects.
	 */
	private void shrink() {
		// Trailing nulls are dropped from the count; null holes below the last object stay.
		while ( m_nObjCount > 0 && ccObjs[m_nObjCount-1] == null ) {
			m_nObjCount--;
		}
		
		// Shrinks only with more than 16 free slots, leaving 8. For example length 40 and count 10
		// give offset -22, so the new length is 18.
		if ( ccObjs.length - m_nObjCount > 16 ) {
			int offset = (m_nObjCount + 8) - ccObjs.length;
			changeObjSpace(offset);
		}
	}
	
	/**
	 * Adds the specified CcObj object and returns the index.
	 * 
	 * @param o The CcObj to be added
	 * @return The object index
	 */
	public final int add(CcObj o) {
	    
	    // Increases the array size
		if ( m_nObjCount == ccObjs.length ) {
			// Grows by half the length, at least 8 and at most 65536. For example 8 goes to 16,
			// and 100 goes to 150.
			int offset = Math.min( Math.max( 8, ccObjs.length / 2 ), 65536 );
		    changeObjSpace(offset);
		}
		
		addAt(m_nObjCount, o);
		m_nObjCount++;
		
		return m_nObjCount - 1;
	}
	
	/**
     * Add a CcObj to the specified position.
     * @param i the position
     * @param o a CcObj
     */
	protected void addAt(int i, CcObj o) {
	    
		ccObjs[i] = o;
	}

	/**
	 * Clones this <B>CcObjMgr</B> and returns object.
	 *			
	 * @return          a cloned <B>CcObjMgr</B> object
	 */
	public Object clone() {
		
	    // clones the array objects
		CcObj[] objs = new CcObj[m_nObjCount];
		for ( int i = 0; i < m_nObjCount; i++ ) {
			// Deep copy; a null slot below the count stays null in the copy. The copy has no
			// spare capacity, so its next add grows it.
			objs[i] = ccObjs[i] == null ? null : (CcObj) ccObjs[i].clone();
		}
		
		return new CcObjMgr(objs, m_nObjCount);
	}
	
	/**
	 * Returns the index of a CcObj object in this CcObj manager.
	 * 
	 * @param obj		The object to find
	 * @return          return index of <b>obj</b> if the <B>CcObjMgr</B> object
	 * has the object <b>obj</b> as an item; otherwise returns <b>-1</b>.
	 */
	public int findIndexOf(CcObj obj) {
		for ( int i = 0; i < m_nObjCount; i++ ) {
			// Null slots are skipped; obj must be non-null.
			if ( ccObjs[i] != null && obj.equals(ccObjs[i]) ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the CcObj object at the specified index.
	 * 
	 * @param i           a index value
	 * @return            the CcObj at the position
	 */
	public CcObj get(int i) {
		return ccObjs[i];
	}
	
	/**
	 * Returns this CcObj's total count.
	 * 
	 * @return            a CcObj's total count
	 */
	public final int getCount() {
		return m_nObjCount;
	}
	
	/**
	 * Returns the index of an equal CcObj, adding the object if none is found.
	 * 
	 * @param obj         a CcObj
	 * @return            a index that has the CcObj's value
	 */
	public int getIndexOf(CcObj obj) {
		int emptyIndex = -1;
		
		for ( int i = 0; i < m_nObjCount; i++ ) {
			// The first null hole below the count is reused before appending.
			if ( ccObjs[i] == null ) {
				if ( emptyIndex == -1 )
					emptyIndex = i;
			} else if ( obj.equals(ccObjs[i]) ) {
				return i;
			}
		}
		
		if ( emptyIndex == -1 ) {
			emptyIndex = add(obj);
		} else {
			// Filling a hole leaves the count unchanged.
			addAt( emptyIndex, obj);
		}
		
		return emptyIndex;
	}
	
	/**
	 * Removes the CcObj at the index.
	 * 
	 * @param i a index value
	 */
	public final void remove(int i) {		
		// Removing a middle slot leaves a null hole and keeps the count. Only removing the last
		// slot triggers shrink.
		ccObjs[i] = null;
		if ( i ==  m_nObjCount-1 ) {
			shrink();
		}
	}
	
	/**
	 * Sets a CcObj at the index.
	 * @param i a index
	 * @param o a CcObj
	 */
	public void set(int i, CcObj o) {
		// The count is not updated, so a slot at or past the count is stored but not counted.
		ccObjs[i] = o;
	}
	
	/**
	 * Sets the cc objects count.
	 * 
	 * @param count The ccObject count
	 */
	public void setCount(int count) {		
		// Discards all existing objects. Every slot is null, and the count equals the length, so
		// the next add grows the array.
		ccObjs = new CcObj[count];
		m_nObjCount = count;
	}
	
	/**
	 * Sets this CcObjMgr's object array and count.
	 * 
	 * @param objs the object array
	 * @param count the object count
	 */
	public final void setValue( CcObj[] objs, int count ) {
		ccObjs = objs;
		m_nObjCount = count;		
	}
		
}
