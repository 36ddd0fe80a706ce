/*
 * Wraps a property's raw array, byte values held one per int, whose first 6 entries form a header
 * of element count, reserved count and element size, followed by the packed elements.
 * createMsoArray picks the subclass by property id, createHeader parses the header at
 * construction, and each subclass decodes element i from offset 6 + i * element size. size,
 * isEmpty and the iterator all go through the parsed header.
 */
package com.tf.drawing.filter;

import java.util.Iterator;

public abstract class MsoArray implements IMsoArray
{
    private int[] data;
    private ComplexHeader header;
    private int pid;

    protected MsoArray(int pid, int[] data)
    {
        setPid(pid);
        setHeader(MsoArray.createHeader(data));
        setData(data);
    }
    
    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public ComplexHeader getHeader() {
        return header;
    }

    public void setHeader(ComplexHeader header) {
        this.header = header;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Empty when there is no data, at most one entry, no header because fewer than 6 entries
     * exist, or a header count below 1.
     */
    public boolean isEmpty(){
        boolean ret = true;
        if(getData() == null)
            ret = true;
        else if(getData().length <= 1 || getHeader() == null) 
                ret = true;
        else 
            ret = getHeader().getNumElement() < 1;
        return ret;
    }
    
    public int size(){
        return isEmpty() ? 0 : getHeader().getNumElement();
    }
    
    public Iterator iterator(){
        return new MsoArrayIterator(this);
    }
    
    /**
     * Header bytes plus packed elements; example: 3 elements of 8 bytes give 3 * 8 + 6 = 30, and
     * an empty array gives 6.
     */
    public int getByteLength(){
        return isEmpty() ? 6 : size() * getHeader().getSizeEachElement() + 6;
    }
    
    /**
     * Copies data and rebuilds through createMsoArray, so the copy's class follows pid and a pid
     * outside the switch gives null.
     */
    public Object clone(){
        int pid = getPid();
        int[] data = new int[getData().length];
        System.arraycopy(getData(), 0, data, 0, getData().length);
        return MsoArray.createMsoArray(pid, data);
    }
    

 // this class is for iterator.
    private class MsoArrayIterator implements Iterator{

        private int count = 0;
        private IMsoArray msoArray;
        
        public MsoArrayIterator(IMsoArray msoArray){
            this.msoArray = msoArray;
        }

        /** @see java.util.Iterator#remove() */
        public void remove(){
        }

        /** @see java.util.Iterator#hasNext() */
        public boolean hasNext(){
            return msoArray == null ? false : count < msoArray.size();
        }

        /** @see java.util.Iterator#next() */
        public Object next(){
            return msoArray.get(count++);
        }
        
    }
    
    
    /**
     * Maps each listed pid to point, integer or bytes decoding; any other pid returns null.
     */
    static public IMsoArray createMsoArray(int pid, int[] data){
        IMsoArray ret = null;
        switch(pid){
        case 325:
        case 407:
        case 899:
        {
            ret = new MsoPointArray(pid, data);
        }   break;
        case 326:
        case 337:
        case 338:
        case 343:
        case 463:
        case 928: {
            ret = new MsoIntegerArray(pid, data);
        }   break;
        case 341:
        case 342:
        {
            ret = new MsoBytesArray(pid, data);
        }  break;
        }   
        return ret;
    }
    
    
    static public ComplexHeader createHeader(int[] data){
        ComplexHeader ret = null;
        if(data != null && data.length >= 6){
            int numElement = DFUtil.readSInt2(data, 0);
            int numReserved = DFUtil.readSInt2(data, 2);
            int sizeEach = DFUtil.readSInt2(data, 4);
            // A negative element size falls back to 4 bytes.
            if( sizeEach < 0 ){
                sizeEach = 4;
            }
            ret = new ComplexHeader(numElement, numReserved, sizeEach);
        }
        return ret;
    }
}
