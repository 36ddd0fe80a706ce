package com.tf.write.filter.xmlmodel;

/**
 * This Class is able to make something like struct.
 * This will provide way to fast access for byte arrays.
 */
public class Struct{

    /** 
     * this is the start point to read memory from. 
     */
    private int __start = 0;

    /**
     * this is the source memory for this struct.
     */
    private byte[] __bytes = null; 

    /**
     * Create a new Struct
     */
    public Struct() {
    }

    /**
     * Create a Struct from a byte array.
     * @param bytes source bytes
     */
    public Struct(byte[] bytes) {
        setBytes(bytes);
    }

    /**
     * Return memory source for this struct.
     * @return source as byte array
     */
    public byte[] getBytes() {
        return  __bytes;
    }
    
    /**
     * Return a new byte array copied from the memory.
     * @param offset start position
     * @param count number of bytes
     * @return byte array
     */
    public byte[] getBytesAt(int offset, int count) {
        byte[] buffer = new byte[count];
        
        // Throws IndexOutOfBoundsException if offset plus count runs past the array.
        System.arraycopy(__bytes, __start+offset, buffer, 0, count);

        return buffer;
    }
    
    /**
     * Return a single signed byte.
     * @param offset index for the byte.
     * @return signed byte
     */
    public int getINT8At(int offset) {
        // Sign-extended, so a stored 0xFF reads as -1.
        return __bytes[__start+offset];
    }    

    /**
     * Return the 2 byte signed integer which starts from index for memory.
     * @param offset start position.  
     * @return data from memory.
     */
    public int getINT16At(int offset) {
        // The short cast sign-extends the unsigned value, so 0xFFFF reads as -1 and 0x7FFF as
        // 32767.
        return (short)getUINT16At(offset);
    }

    /**
     * Return the 4 byte signed integer which starts from index for memory.
     * @param offset start position.  
     * @return data from memory.
     */
    public long getINT32At(int offset) {
        // The int cast sign-extends, so 0xFFFFFFFF reads as -1 even though the return type is
        // long.
        return (int)getUINT32At(offset);
    }
    
    /**
     * @return current size of this struct.
     */
    public int getSize() {
        // __start is never assigned, so this is the array length, and a null array throws.
        return __bytes.length - __start;
    }
    
    /**
     * Return a single unsigned byte.
     * @param offset index for the byte.
     * @return unsigned byte
     */
    public int getUINT8At(int offset) {
        return __bytes[__start+offset] & 0xff;
    }    

    /**
     * Return the 2 byte unsigned integer which starts from index for memory.
     * @param offset start position.  
     * @return data from memory.
     */
    public int getUINT16At(int offset) {
        // Little-endian: bytes 0x34, 0x12 give 0x1234.
        return __bytes[__start+offset] & 0xff | ((__bytes[__start+offset+1] & 0xff) << 8);
    }

    /**
     * Return the 4 byte unsigned integer which starts from index for memory.
     * @param offset start position.
     * @return data from memory.
     */
    public long getUINT32At(int offset) {
        // Shifting as long keeps a top byte of 0x80 or more positive, so bytes 00 00 00 80 give
        // 2147483648, not a negative int.
        return (__bytes[__start+offset] & 0xff) | 
              ((long)(__bytes[__start+offset+1] & 0xff) << 8) | 
              ((long)(__bytes[__start+offset+2] & 0xff) << 16) | 
              ((long)(__bytes[__start+offset+3] & 0xff) << 24);  
    }

    /**
     * Set the bytes array for this struct
     * @param bytes source bytes
     */
    public void setBytes(byte[] bytes) {
        // The array is kept by reference, so later writes to it show through every getter.
        __bytes = bytes;
    }

}
