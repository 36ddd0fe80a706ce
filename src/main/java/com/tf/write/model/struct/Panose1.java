/*
 * Wraps a Panose byte value stored through the ByteStruct base, and gives it hex text and
 * byte-by-byte equality.
 */
package com.tf.write.model.struct;

public class Panose1 extends ByteStruct{

    public Panose1(byte[] value)
    {
        super.setBytes(value);
    }
    
    public String toString()
    {
        String ret = new String();
        
        // Each of the ten positions prints "0" and then its hex digits, so 5 becomes "05" but 0x1a
        // becomes "01a".
        for(int i=0;i<10;i++){
            ret += "0";
            ret += Integer.toHexString(getINT8At(i));
        }
        
        return ret;
    }

    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (getClass() == o.getClass()) {
            Panose1 p = (Panose1) o;
            return (java.util.Arrays.equals(getBytes(), p.getBytes()));
        } else {
            return false;
        }
    }
}
