/*
 * Tracks a master container's color schemes and looks up its extended bullet atoms. setChildren
 * splits the ColorSchemeAtom children so that the last one becomes the master scheme and the
 * earlier ones stay in a list. getExMasterBullet walks nested records down from type 5000 on every
 * call.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

import java.util.ArrayList;

/**
 * Collects the ColorSchemeAtom children of a main master.
 */
public class MainMaster extends PContainer {

    /** All ColorSchemeAtom instance of MainMaster, except the last one */
    ArrayList<ColorSchemeAtom> m_schemeList = new ArrayList<ColorSchemeAtom>();
    /** The last ColorSchemeAtom child. */
    ColorSchemeAtom m_masterColor = null;

    public MainMaster(MHeader h) {
        super(h);
    }

    /**
     * Clearing first lets repeated calls rebuild the list without duplicates. Example: scheme
     * children A, B, C give master C and list [A, B]; a single scheme gives an empty list.
     */
    public void setChildren() {
        m_schemeList.clear();
        for (int i = 0; i < childCount; i++) {
            if (children[i] instanceof ColorSchemeAtom) {

                m_schemeList.add((ColorSchemeAtom) children[i]);
            }
        }
        if (m_schemeList.size() != 0) {
            m_masterColor = m_schemeList.get(m_schemeList.size() - 1);
            m_schemeList.remove(m_schemeList.size() - 1);
        }
    }

    public ColorSchemeAtom getMasterScheme() {
        return m_masterColor;
    }

    /**
     * Returns the live list, so changes by callers alter this object.
     */
    public ArrayList<ColorSchemeAtom> getColorSchemeList() {
        return m_schemeList;
    }
    
    /**
     * get TextProperty Atom of Ex.Bullet data
     * @param depth instance value of the wanted atom
     */
    public MAtom getExMasterBullet(int depth) {
    	MAtom rt = null;
    	
    	// ExTextSuperContainer
    	MContainer ExTextCont  = (MContainer) searchRecord(5000);
        if (ExTextCont == null) {
        	return null;
    	}
    	// ExTextInfoContainer
        MRecord[] recs = ExTextCont.getChildren();
        for (int i=0; i<ExTextCont.getChildCount(); i++) {
        	if (recs[i].getRecordType() == 5002) {
        		
        		MContainer ExTextInfoCont = (MContainer) recs[i];
        		MRecord[] infoRecs = ExTextInfoCont.getChildren();
        		// Only an info container whose first two children are types 4026 and 5003 is
        		// searched; the scan skips the others.
        		if (ExTextInfoCont.getChildCount() > 1 &&	// ExTextInfoContainer has two child
        			infoRecs[0].getRecordType() == 4026 &&
        			infoRecs[1].getRecordType() == 5003) {
        			
        			// ExTextInfoBulletContain
        			MContainer ExTextInfoBulletCont = (MContainer) infoRecs[1];
        			MRecord[] bulletRecs = ExTextInfoBulletCont.getChildren();
        			for (int j=0; j<ExTextInfoBulletCont.getChildCount(); j++) {
        				if (bulletRecs[j].getRecordType() == 4013) {
        					// Returns the first type-4013 atom whose header instance equals depth,
        					// or null when none matches.
        					if (bulletRecs[j].getHeader().getInstance() == depth) {
	        					rt = (MAtom) bulletRecs[j];
	        					return rt;
	        				}
        				}
        			}
        		}
        	}
        }
    	
    	return rt;
    }
}
