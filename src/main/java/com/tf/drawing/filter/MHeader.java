/*
 * Holds the four fields of a record header and packs or unpacks the version and instance, which
 * share one 16-bit value: version in the low 4 bits, instance in the next 12.
 */
package com.tf.drawing.filter;

public class MHeader
{
    protected int recVer;
    protected int recInstance;
    protected int recType;
    protected long recLen;

    public MHeader()
    {
    }
    
    public MHeader(int recVer, int recInstance, int recType, long recLen)
    {
        this.recVer = recVer;
        this.recInstance = recInstance;
        this.recType = recType;
        this.recLen = recLen;
    }

    /**
     * Example: verInstance 0x002F gives version 15 and instance 2; bits above the low 16 are
     * dropped.
     */
    public MHeader(int verInstance, int recType, long recLen)
    {
        this.recVer = (verInstance & 0xF);
        this.recInstance = ((verInstance & 0xFFF0) >> 4);
        this.recType = recType;
        this.recLen = recLen;
    }

    public int getVersion() { return this.recVer; }
    public int getInstance() { return this.recInstance; }
    
    public int getVerInstance(){
        return (recVer | (recInstance << 4));
    }
    
    public int getType() { return this.recType; }
    public long getLength() { return this.recLen; }

    /**
     * A version nibble of 0xF marks a container, as with 0x002F above.
     */
    public boolean isContainer()
    {
        return (0x0f == (this.recVer & 0x0f));
    }
    
    public void setVerInstance(int verInstance){
    	this.recVer = (verInstance & 0xF);
	    this.recInstance = ((verInstance & 0xFFF0) >> 4);
    }
    
    public Object clone(){
        return new MHeader(recVer, recInstance, recType, recLen);
    }
}
