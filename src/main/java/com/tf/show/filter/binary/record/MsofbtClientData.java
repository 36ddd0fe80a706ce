/*
 * Client data for a drawing shape. setChildren records its placeholder atom, whether an animation
 * record is present, and a bullet info atom found by walking nested records.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.IClientData;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class MsofbtClientData extends MContainer implements IClientData {

    public boolean bAnimation = false;
    OEPlaceholderAtom m_placeHolder = null;
    MAtom m_exBulletInfoAtom = null;
    
    public MsofbtClientData() {
    	super(null);
	}
    
    public MsofbtClientData(MHeader h) {
    	super(h);
    }

    public void setChildren() {
        // A repeated type-3011 child replaces the earlier one.
        for (int i = 0; i < childCount; i++) {
            MRecord r = children[i];
            switch (r.getRecordType()) {
                case 3011:
                    m_placeHolder = (OEPlaceholderAtom) r;
                    break;
                // Any type-4116 child turns the flag on, and nothing here turns it off.
                case 4116:
                    bAnimation = true;
                    break;
                default:
                    break;
            }
        }
        
        m_exBulletInfoAtom = searchBulletInfoAtom();
    }
    
    /**
     * Descends through types 5000, 5002, 5003 and then 4012, each search inside the previous
     * result. A missing level yields null.
     */
    private MAtom searchBulletInfoAtom() {
    	
    	// ExTextSuperContainer
        MContainer ExTextInfoCont  = (MContainer) searchRecord(5000);
        if (ExTextInfoCont == null) {
        	return null;
    	}
        // ExTextInfoContainer
        ExTextInfoCont = (MContainer) ExTextInfoCont.searchRecord(5002);
        if (ExTextInfoCont == null) {
        	return null;
    	}
        // ExTextInfoBulletContainer
        ExTextInfoCont = (MContainer) ExTextInfoCont.searchRecord(5003);
        if (ExTextInfoCont == null) {
        	return null;
    	}
    	// bullet info atom
        return (MAtom) ExTextInfoCont.searchRecord(4012);
    }
}
