package com.tf.spreadsheet.doc.format.parser;

/**
 * Growable byte buffer with a single cursor, offset, that both reads and writes move. Multi-byte
 * values are little-endian. Writes grow the array as needed. Reads never grow it, so reading past
 * the array end throws ArrayIndexOutOfBoundsException.
 */
public abstract class AbstractByteReadWriter {
    
    
    /**
     * The array can be longer than the data written, so getPos, not getCapacity, gives the number
     * of bytes written.
     */
    protected byte[]    byteStream;
    protected int       offset = 0;
    
    
    /**
     * constructor.
     */
    public AbstractByteReadWriter() {
        // Default capacity is 128 bytes.
        init(128);
    }
    
    
    /**
     * constructor.
     */
    public AbstractByteReadWriter(int size) {
        init(size);
    }

    
    /**
     * constructor.
     */
    public AbstractByteReadWriter(byte[] byteArray) {
        // The given array is used directly as the buffer, and the cursor starts at 0.
        setByteArray(byteArray);
    }
    
    
    /**
     * This method clears buffer.
     */
    public final void clear() {
    	// Only rewinds the cursor. Capacity and old bytes stay, and later writes overwrite them.
    	offset = 0;
    }
    
    
    private final void init(int size) {
    	byteStream = null;
        offset = 0;
        byteStream = new byte[size];
    	
    }
    
    
    /**
     * This method moves position of offset. If there is not enough buffer size, it ensure 
     * capacity of array.
     * @param   distance
     *          distance to move.
     */
    public final void movePos(int distance) {
        // Only forward moves reserve room. A negative distance moves back without any check.
        if(distance > 0) {
            ensureCapacity(distance);
        }
        offset += distance;
    }
    
    
    /**
     * This method sets value for offset.
     * @param   offset 
     *          value to set to offset.
     */
    public final void setPos(int offset ) {    
        // No range check here, and nothing grows until the next write.
        this.offset = offset;
    }

    
    /**
     * This method gets position of offset.
     * @return  position of offset.
     */
    public final int getPos() {
        return offset;
    }

    
    /**
     * This method sets byte array as a target to read and write.
     * @param   byteArray
     *          target to read and write.
     */
    public final void setByteArray(byte[] byteArray) {
        this.byteStream = null;
        this.offset = 0;
    	this.byteStream = byteArray;
    }

    
    /**
     * This method gets length of byteStream.
     * @return  length of byteStream(buffer)
     */
    public final int getCapacity() {
    	return byteStream.length;
    }
    
    
    /**
     * This method gets byteStream(buffer).
     * @return  byteStream(buffer)
     */
    public final byte[] getByteArray() {
        return byteStream;
    }

    
    /**
     * This method extends byteStream's buffer if there is not enough buffer.
     * The buffer grows by the larger of 56 and the requested size.
     * @param   size
     *          length to insert in buffer.
     */
    protected final void ensureCapacity(int size) {
        // Grows by at least 56 bytes so that small writes do not reallocate each time. Example:
        // length 128, offset 126, size 4 gives 2 < 4, so the new length is 184. A size of 100
        // would give 228.
        if((byteStream.length - offset) < size) {
            int insertSize = Math.max(56, size);
            byte[] newByteStream = new byte[byteStream.length + insertSize];
            // Copies the whole old array, not just up to offset, so bytes beyond the cursor
            // survive growth.
            System.arraycopy(byteStream, 0, newByteStream, 0, byteStream.length);
            this.byteStream = newByteStream;
        }
    }
    
    
    /**
     * This method writes one byte to buffer. 
     * @param   datum
     *          byte data to write to buffer.
     */
    public final void write(byte datum) {
        ensureCapacity(1);
        byteStream[offset++] = datum;
    }

    
    /**
     * This method writes two bytes to buffer. 
     * @param   datum
     *          short data to write to buffer.
     */
    public final void write(short datum) {
 	    ensureCapacity(2);
 	    // Low byte first: 0x1234 is written as 0x34 then 0x12.
 	    byteStream[offset++] = (byte)(datum);
 	    byteStream[offset++] = (byte)(datum >> 8);
    }
    
    
    /**
     * This method writes two bytes to buffer. 
     * @param   datum
     *          character data to write to buffer.
     */
    public final void write(char datum) {
 	    ensureCapacity(2);
 	    byteStream[offset++] = (byte)(datum);
 	    byteStream[offset++] = (byte)(datum >> 8);
    }
    
    
    /**
     * This method writes four bytes to buffer. 
     * @param   datum
     *          integer data to write to buffer.
     */
    public final void write(int datum) {
        ensureCapacity(4);
        byteStream[offset++] = (byte)(datum);
        byteStream[offset++] = (byte)(datum >> 8);
        byteStream[offset++] = (byte)(datum >> 16);
        byteStream[offset++] = (byte)(datum >> 24);
    }
    
    
    /**
     * This method writes (8) bytes to buffer. 
     * @param   datum
     *          double data to write to buffer.
     */
    public final void write(double datum) {
        ensureCapacity(8);
        // Stored as IEEE 754 bits, low byte first. ByteReadWriter.readDouble reverses this.
        long longBits = Double.doubleToLongBits(datum);
        byteStream[offset++] = (byte)(longBits);
        byteStream[offset++] = (byte)(longBits>>>8);
        byteStream[offset++] = (byte)(longBits>>>16);
        byteStream[offset++] = (byte)(longBits>>>24);
        byteStream[offset++] = (byte)(longBits>>>32);
        byteStream[offset++] = (byte)(longBits>>>40);
        byteStream[offset++] = (byte)(longBits>>>48);
        byteStream[offset++] = (byte)(longBits>>>56);
    }
    
    
    /**
     * This method writes bytes to buffer. 
     * @param   datum
     *          byte data to write to buffer.
     */
    public final void write(byte[] datum) {
    	// A null array throws NullPointerException before the buffer or cursor change.
    	ensureCapacity(datum.length);
        System.arraycopy(datum, 0, byteStream, offset, datum.length);
        offset += datum.length;
    }
    
    
    /**
     * This method reads one byte from buffer as an unsigned value.
     * @return  unsigned value of the byte read from buffer.
     */
    public final int readByteToInt() {
        // Result is 0..255: the low seven bits plus 128 when the top bit is set. For example, byte
        // 0xF0 (-16) gives 0x70 + 128 = 240.
        int value = (int)byteStream[offset++];
        value = value & 0x7f;
        if((byteStream[offset - 1] & 0x80) == 0x80) {
        	value += 128;
        }
        return value;
    }
    
    
    /**
     * This method read one byte from buffer.
     * @return  byte read from buffer.
     */
    public final byte readByte() {
        return byteStream[offset++];
    }
    
    
    /**
     * This method read boolean from one byte of buffer.
     * @return  boolean read from buffer.
     */
    public final boolean readBool() {
        // Only a byte equal to 1 reads as true. Any other nonzero value reads as false.
        return readByte() == 1;
    }
    
    
    /**
     * This method read two bytes and change to value, and returns integer.
     * @return  integer from two bytes.
     */
    public final int readShort() {
        int value = 0;
        
        // Masking with 0xFF blocks sign extension, so the result is 0..65535. Bytes FF FF give
        // 65535, not -1.
        value = ((int)byteStream[offset] & 0x00FF);
        value |= (((int)byteStream[offset + 1]) & 0x00FF) << 8;
        
        offset += 2;
        return value;
    }
    
    
    /**
     * This method read two bytes and change to value, and returns char.
     * @return  char from two bytes.
     */
    public final char readChar() {
        char value = 0;
        
        value = (char)(((int)byteStream[offset] & 0x00FF));
        value |= (char)(((int)byteStream[offset + 1] & 0x00FF) << 8);
        
        offset += 2;
        return value;
    }
    
    
    /**
     * This method read four byte and change to value, and returns integer.
     * @return  integer from four bytes.
     */
    public final int readInt() {
        int value = 0;
        
        value = (byteStream[offset] & 0x00FF);
        value |= (byteStream[offset + 1] & 0x00FF) << 8;
        value |= (byteStream[offset + 2] & 0x00FF) << 16;
        // Bit 31 comes from the top byte, so the result can be negative. Bytes 00 00 00 80 give
        // Integer.MIN_VALUE.
        value |= (byteStream[offset + 3] & 0x00FF) << 24;
        
        offset += 4;
        return value;
    }
    
    
}
