/*
 * Returns element index as an Integer decoded by DFUtil.readInt from its sizeEachElement bytes at
 * offset 6 + index * size, or null when the array is empty or the index is out of range.
 */
package com.tf.drawing.filter;

public class MsoIntegerArray extends MsoArray
{
    public MsoIntegerArray(int pid, int[] data)
    {
        super(pid, data);
    }
    
    public Object get(int index){
        Integer ret = null;
        if( !isEmpty() && index >= 0 && index < size() ){
            int sz = getHeader().getSizeEachElement();
            int[] data = new int[sz];
            System.arraycopy( getData(), index * sz + 6,  data, 0, sz);
            ret = new Integer(DFUtil.readInt(data));
        }
        return ret;
    }
}
