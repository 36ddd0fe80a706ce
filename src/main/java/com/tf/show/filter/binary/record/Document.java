/*
 * Wraps the presentation's top-level record container. setChildren sorts its children into the
 * document atom and three slide lists, keyed by header version-instance. The other methods walk
 * nested containers on demand, and the bullet lookups cache their first hit in fields.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

/**
 * A Document container (section 2.4.1.1) is a container that specifies the
 * beginning of a presentation. It MUST be the first record in the
 * DocumentContainer.
 * 
 * The Document container holds the information about a presentation.
 */
public class Document extends MContainer {

    private DocumentAtom m_docAtom = null;
    private SlideListWithText m_masterList = null;
    private SlideListWithText m_slideList = null;
    private SlideListWithText _noteList = null;
    
    /**
     * drawing group의 image bullet 정보
     */
    // image bullet collection container
    private MContainer m_imageBulletCollection = null;
    private BinaryTagData _exBulletData = null;

    public Document(MHeader h) {
        super(h);
    }

    /**
     * Must run after the children array is filled. A repeated match overwrites the earlier one,
     * and type-4080 children whose version-instance is not 31, 15 or 47 are ignored.
     */
    public void setChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            if(children[i].getRecordType() == 1001) {
                m_docAtom = (DocumentAtom) children[i];
            }
            else if(children[i].getRecordType() == 4080) {
                if(children[i].getHeader().getVerInstance() == 31)
                    m_masterList = (SlideListWithText) children[i];
                else if(children[i].getHeader().getVerInstance() == 15)
                    m_slideList = (SlideListWithText) children[i];
                else if(children[i].getHeader().getVerInstance() == 47)
                    _noteList = (SlideListWithText) children[i];
            }
        }
    }

    public SlideListWithText getMasterList() {
        return m_masterList;
    }

    public SlideListWithText getSlideList() {
        return m_slideList;
    }
    public SlideListWithText getNoteList() {
        return _noteList;
    }
    
    /**
     * Return Bstore container
     */
    MContainer getBlipContainer() {

        // Each search runs inside the previous result, so a missing level returns null.
        MContainer rt = this;
        rt = (MContainer) rt.searchRecord(1035); // DrawingGroup
        if (rt == null) return null;
        rt = (MContainer) rt.searchRecord(61440);
        if (rt == null) return null;
        rt = (MContainer) rt.searchRecord(61441);
        return rt;
    }

    /**
     * Return a Blip record.
     * 
     * @param index - Blip index
     */
    public MsofbtBSE getBlipStore(int index) {

        MContainer cont = getBlipContainer();

        if(cont != null) {
            int nCount = 0;
            MRecord[] records = cont.getChildren();

            for(int i = 0; i < cont.getChildCount(); i++) {

                if(records[i] instanceof MsofbtBSE) {
                    // index is 1-based and counts only MsofbtBSE children. For children [BSE,
                    // other, BSE], index 2 returns the third child, while 0, a negative index or
                    // one past the count gives null.
                    if(++nCount == index) {
                        return (MsofbtBSE) records[i];
                    }
                }
            }
        }
        else {
            return null;
        }
        return null;
    }

    /**
     * Return a Blip count.
     */
    public int getBlipCount() {

        // Counts the entries getBlipStore indexes, so valid indexes run from 1 to this count.
        MContainer cont = getBlipContainer();
        int nCount = 0;

        if(cont != null) {
            MRecord[] records = cont.getChildren();

            for(int i = 0; i < cont.getChildCount(); i++) {
                if(records[i] instanceof MsofbtBSE) {
                    nCount++;
                }
            }
        }
        return nCount;
    }

    public int getSlideCount() {
        return m_slideList != null ? m_slideList.getSlideCount() : 0;
    }
    
    public BinaryTagData getExBulletData() {
    	// Only a found value is cached, so when no matching tag exists every call repeats the
    	// search.
    	if (_exBulletData != null) {
    		return _exBulletData;
    	}
    	// ExBulletSuperContainer
    	MContainer ExBulletCont = (MContainer) searchRecord(2000);
    	if (ExBulletCont == null) return null;
    	// ExBulletContainerList
    	ExBulletCont = (MContainer) ExBulletCont.searchRecord(5000);
    	if (ExBulletCont == null) return null;
    	// ProgBinaryTag
    	MRecord[] recs = ExBulletCont.getChildren();
    	for (int i=0; i<ExBulletCont.getChildCount(); i++) {
    		if (recs[i].getRecordType() == 5002) {
    			ProgBinaryTag binaryTag = (ProgBinaryTag) recs[i];
    			// The first type-5002 child that reports an ex-bullet container wins.
    			if (binaryTag.isExBulletContainer()) {
    				_exBulletData = binaryTag.getBinaryTagData();
    				return _exBulletData;
    			}
    		}
    	}
    	return null;
    }

    public MContainer getImageBulletCollection() {
    	if (m_imageBulletCollection != null) {
			return m_imageBulletCollection;
		}

    	// Depends on getExBulletData, so a missing bullet tag leaves this null too.
    	BinaryTagData exBulletData = getExBulletData();
		if (exBulletData == null) return null;
    	m_imageBulletCollection = exBulletData.getImageBulletCollection();
		return m_imageBulletCollection;
	}
}
