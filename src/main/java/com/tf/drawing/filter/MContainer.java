/*
 * Holds a record's child records in a growable array and links each added child back to this
 * container as its parent; clone rebuilds the tree by cloning each child in order.
 */
package com.tf.drawing.filter;

public class MContainer extends MRecord
{
    /**
     * Backing array that starts at 4 slots and doubles when full; slots from childCount on are
     * null, so callers of getChildren must stop at getChildCount.
     */
    protected MRecord[] children;
    protected int childCount = 0;
    
    public MContainer(MHeader h)
    {
        super(h);
        children = new MRecord[4];
    }
    
    public MRecord[] getChildren(){
    	return children;
    }
    
    public int getChildCount() {
        return childCount;
      }

    
    /** 현재 상위 엘리먼트의 하위 엘리먼트를 설정한다.*/
    public void setChildren(){}
    
    public void addChild(MRecord rec) {
        int currentCount = childCount;

        if (currentCount == children.length) {
          MRecord[] newCs = new MRecord[currentCount * 2];
          System.arraycopy( children, 0, newCs, 0, currentCount );

          children = newCs;
        }

        children[currentCount] = rec;
        childCount++;
        
        rec.setParent( this );
      }
    
    /**
     * Same as addChild.
     */
    public void addChildren(MRecord rec) {
        addChild(rec);
    }

    public void removeAll(){
        children = new MRecord[4];
        childCount = 0;
    }
    
    /**
     * Linear scan in insertion order; returns the first child with that type, or null when none
     * matches.
     */
    public MRecord searchRecord(int type){
        int size = childCount;

        for (int i = 0; i < size; i++) {
          if (children[i].getRecordType() == type){
            return children[i];
          }
        }
        return null;
    }
    
    public Object clone(){
        MHeader hcopy = (MHeader) getHeader().clone();
        MContainer n = new MContainer(hcopy);
        int size = this.childCount;
        for(int i=0;i<size;i++)
            n.addChild( (MRecord) children[i].clone() );
        
        return  n;
    }
}
