/*
 * Base of the record tree: each record points to its header, which stores type, instance and
 * length, and to its parent container, which MContainer.addChild sets.
 */
package com.tf.drawing.filter;

public abstract class MRecord
{
    private MRecord parent;
    private MHeader header;

    public MRecord(MHeader header)
    {
        this.header = header;
    }

    public MHeader getHeader() { return (this.header); }
	public void setHeader(MHeader header) { this.header = header; }
    
    
    public MRecord getParent() { return (this.parent); }
    public void setParent(MRecord parent) { this.parent = parent; }

    public int getRecordInstance()
    {
        return (this.header.recInstance);
    }

    public int getRecordType()
    {
        return (this.header.recType);
    }

    public long getRecordLength()
    {
        return (this.header.recLen);
    }
    
    /**
     * These setters change the header object in place, so every record sharing that header sees
     * the change.
     */
    public void setRecordVerInstance(int recVer, int recInstance)
    {
        this.header.recVer = recVer;
        this.header.recInstance = recInstance;
    }

    public void setRecordLength(long recLen)
    {
        this.header.recLen = recLen;
    }
    
    
    
    /**
     * Base clone yields null; MContainer.clone calls clone on each child, so a child type without
     * its own clone becomes a null child.
     */
    protected Object clone(){
        return null;
    }
}
