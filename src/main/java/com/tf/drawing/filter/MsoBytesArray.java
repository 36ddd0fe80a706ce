/*
 * Returns element index as a fresh int array holding that element's bytes from offset 6 + index *
 * size, or null when the array is empty or the index is out of range.
 */
package com.tf.drawing.filter;

public class MsoBytesArray extends MsoArray
{
    public MsoBytesArray(int pid, int[] data)
    {
        super(pid, data);
    }
    
    public Object get(int index){
        int[] ret = null;
        if( !isEmpty() && index >= 0 && index < size() ){
            int sz = getHeader().getSizeEachElement();
            ret = new int[sz];
            System.arraycopy( getData(), index * sz + 6,  ret, 0, sz);
        }
        return ret;
    }

}
