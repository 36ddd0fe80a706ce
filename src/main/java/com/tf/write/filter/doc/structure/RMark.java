/*
 * Holds one revision-mark record read from a Struct: a mark flag, an ibst value and a DTTM
 * date-time. setData reads the flag first, then ibst, then the DTTM. setData_style reads the DTTM
 * first and ibst after it, and fixes the flag at 1. equals compares only ibst and the DTTM, and
 * clone copies the three values.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public class RMark {

    private Integer fRMark;
    private Integer ibst;  // short
    private DTTM dttm;
    private    boolean fNoIncreaseId  = true;

    public void setData( Struct struct, int offset) {
        // The flag is one byte and ibst is two, so the DTTM starts at offset + 3.
        fRMark = struct.getINT8At(offset);      offset += 1;

        ibst = struct.getINT16At(offset);       offset += 2;

        dttm = new DTTM();
        dttm.setData(struct,offset);
    }

    public void setData_style( Struct struct, int offset) {
    	// The style layout has no flag byte, so the mark is always set to 1 here.
    	fRMark = 1;

    	dttm = new DTTM();
        dttm.setData(struct,offset);

        // ibst follows the 4-byte DTTM
        ibst = struct.getINT16At(offset + 4);
    }

    public String toString(String tab) {
        StringBuffer buf = new StringBuffer();
        buf.append(tab);

        if ( getFRMark() != null)
            buf.append( "\n fRMark : " + getFRMark());
        if ( getIbst() != null)
            buf.append( "\n ibst : " + getIbst());

        if ( getDttm() != null)
            buf.append( "\n dttm: " + getDttm().getDate().toString());

        return buf.toString();
    }

    public Integer getFRMark() {
        return fRMark;
    }
    public void setFRMark( int fRMark) {
        this.fRMark = fRMark;
    }

    public Integer getIbst() {
        return ibst;
    }
    public void setIbst( int ibst) {
        this.ibst = ibst;
    }

    public DTTM getDttm() {
        return dttm;
    }
    public void setDttm( DTTM dttm) {
        this.dttm = dttm;
    }
    public void setDttm( Struct struct, int offset) {
        if ( dttm == null)
            dttm = new DTTM();
        dttm.setData( struct, offset);
    }

	/**
	 * @return Returns the fNoIncreaseId.
	 */
	public boolean isFNoIncreaseId() {
		return fNoIncreaseId;
	}
	/**
	 * @param fNoIncreaseId The fNoIncreaseId to set.
	 */
	public void setFNoIncreaseId(boolean fNoIncreaseId) {
		this.fNoIncreaseId = fNoIncreaseId;
	}

    /**
     * A null ibst on either side counts as a match, so a mark read without ibst equals any other.
     */
    private boolean equalIbst(RMark rmark) {
    	if ( getIbst() == null || rmark.getIbst() == null)
    		return true;
    	else
    		return getIbst().intValue() == rmark.getIbst().intValue();
    }
    
    private boolean equalDttm( RMark rmark) {
    	if ( getDttm() == null || rmark.getDttm() == null)
    		return true;
    	else
    		return getDttm().equals( rmark.getDttm());
    }


    /**
     * Takes an RMark rather than Object, so it overloads and does not override Object.equals.
     * fRMark and fNoIncreaseId play no part in the result.
     */
    public boolean equals( RMark rmark) {
        return equalIbst( rmark) && equalDttm( rmark);
    }
        
    @Override
    public RMark clone() {
        RMark rmark = new RMark();

        if ( getFRMark() != null )
            rmark.setFRMark( getFRMark().intValue());

        if ( getIbst() != null )
            rmark.setIbst( getIbst().intValue());
        
        if ( getDttm() != null )
            rmark.setDttm( getDttm());
            
        return rmark;
    }

}
