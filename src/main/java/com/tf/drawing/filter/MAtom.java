/*
 * Holds one atom record's payload as an int array with one byte value per entry, and reads
 * little-endian integers from it through a cursor that each read advances by the value's width.
 */
package com.tf.drawing.filter;

public class MAtom extends MRecord
{
    public int[] data;
    /**
     * Cursor into data that starts at 0 and is moved only by setOffset and the read methods.
     */
    private int offset = 0;
    
    public MAtom(MHeader h)
    {
        super(h);
    }
    
    public int[] getData(){
        return data;
    }
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
    
    public int readSInt2(){
        int res = DFUtil.readSInt2(data, offset);
        offset += 2;
        return res;
    }
    
    public int readSInt4(){
        int res = DFUtil.readSInt4(data, offset);
        offset += 4;
        return res;
    }
    
    public long readUInt4(){
        long res = DFUtil.readUInt4(data, offset);
        offset += 4;
        return res;
    }
    
    public Object clone(){
        MHeader hcopy = (MHeader) getHeader().clone();
        MAtom n = new MAtom(hcopy);
        // Copies getRecordLength entries, so data must hold at least that many; the copy starts
        // with offset 0 and no parent.
        int size = (int) getRecordLength();
        int[] buf = new int[size];
        System.arraycopy( data, 0, buf, 0, size );
        n.data = buf;
        return n;
    }
}
