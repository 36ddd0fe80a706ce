/*
 * Holds the shape anchor tables for the main text and for headers, and for each tracks a running
 * index as the text is walked in position order. setData and setDataHdr read count + 1 positions
 * followed by count FSPA records of 26 bytes. isShape_MOM and isShape_HDR scan forward from the
 * running index for a matching position and leave the index there. getCurFSPA and getCurFSPAHdr
 * return the record at that index, and increaseSpaIndex and increaseSpaHdrIndex move past it.
 * getValidFSPA looks a record up by shape id instead.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * shape 의 정보를 관리  
 *
 */
public class ShapeDocument {

    /**
     * Used only to convert header anchor positions in isShape_HDR.
     */
    private WordDoc __worddoc;

    private Vector m_pFSPAs = null;
    private long[] m_pSpaMom_FC = null; // Shape Main
    private Vector m_pHdrFSPAs = null;
    private long[] m_pSpaHdr_FC = null; // Shape header

    private int _iSpa = 0;
    private int _iSpaHdr = 0;

    /**
     * constructor 
     * @param doc
     */
    public ShapeDocument(WordDoc doc) {
        __worddoc = doc;
    }

    /**
     * 
     * @param stm
     * @param start
     * @param nSpaCount
     */
    public void setData(Struct stm, int start, int nSpaCount) {
        // Layout is nSpaCount + 1 four-byte positions, then nSpaCount 26-byte FSPA records; for 3
        // shapes the FSPAs start 16 bytes after start.
        int addr = start;

        m_pSpaMom_FC = new long[nSpaCount + 1];
        for (int i = 0; i < nSpaCount + 1; i++) {
            m_pSpaMom_FC[i] = stm.getUINT32At(addr);
            addr += 4;
        }

        // 1.1 FSPA 읽기
        m_pFSPAs = new Vector(nSpaCount);

        for (int i = 0; i < nSpaCount; i++) {
            FSPA fspa = new FSPA();
            fspa.setData(stm, addr);
            m_pFSPAs.add(fspa);
            addr += 26;
        }

        if (JDebug.DUMP) {
            JDebug.dump_println(0, "\nShape Ref: ");
            JDebug.dump_print(0, "\n %%% Main FSPA %%%%%%%%  ");
        }
    }

    /**
     * 
     * @param stm
     * @param start
     * @param nSpaHdrCount
     */
    public void setDataHdr(Struct stm, int start, int nSpaHdrCount) {
        int addr = start;

        m_pSpaHdr_FC = new long[nSpaHdrCount + 1];
        for (int i = 0; i < nSpaHdrCount + 1; i++) {
            m_pSpaHdr_FC[i] = stm.getUINT32At(addr);
            addr += 4;
        }

        // 1.2 FSPA 읽기
        m_pHdrFSPAs = new Vector();
        for (int i = 0; i < nSpaHdrCount; i++) {
            FSPA fspa = new FSPA();
            fspa.setData(stm, addr);
            m_pHdrFSPAs.add(fspa);
            addr += 26;
        }

        if (JDebug.DUMP) {
            JDebug.dump_println(0, "Shape(Header) Ref: ");
            JDebug.dump_print(0, "\n %%% Header FSPA %%%%%%%%  ");
        }
    }

    /**
     * shape 의 reference 정보를 리턴 
     * @param pText the start Text
     * @param nFC the current character 
     * @return true if a main shape is referenced at this position
     */
    public boolean isShape_MOM(TextOfOffset pText, int nFC) {
        if (m_pSpaMom_FC == null) {
            return false;
        } else if (_iSpa >= m_pSpaMom_FC.length) {
            return false;
        }

        // The text-run start plus the character offset gives the absolute position that is
        // compared with the anchor table.
        int cur = pText.get_cCh() + nFC;

        int last = _iSpa;
        // Searches only from _iSpa onward; the index changes only on a match or through
        // increaseSpaIndex.
        for (int i = last; i < m_pSpaMom_FC.length; i++) {
            if (cur == m_pSpaMom_FC[i]) {
                _iSpa = i;// the index where the refer
                return true;
            }
        }
        return false;
    }

    /**
     * the header shape 의 정보 얻기 
     * @param pText the start Text
     * @param nFC the current character
     * @return true if a header shape is referenced at this position
     */
    public boolean isShape_HDR(TextOfOffset pText, int nFC) {
        if (m_pSpaHdr_FC == null) {
            return false;
        } else if (_iSpaHdr >= m_pSpaHdr_FC.length) {
            return false;
        }

        int cur = pText.get_cCh() + nFC;

        int last = _iSpaHdr;
        for (int i = last; i < m_pSpaHdr_FC.length; i++) {
            // Header anchors pass through WordDoc.get_FC_header before the comparison, whereas
            // main-text anchors are compared directly.
            if (cur == __worddoc.get_FC_header((int) m_pSpaHdr_FC[i])) {
                _iSpaHdr = i;// the index where the refer
                return true;
            }
        }
        return false;
    }

    /**
     * shape index 를 증가시킴 
     */
    public void increaseSpaIndex() {
        _iSpa++;
    }

    /**
     * header shape index 를 증가시킴 
     */
    public void increaseSpaHdrIndex() {
        _iSpaHdr++;
    }

    /**
     * 현재 FSPA 객체를 얻어오기 
     * @return the fspa vector
     */
    public FSPA getCurFSPA() {
        // Returns the record at the running index, which isShape_MOM leaves on its last match.
        return (FSPA) m_pFSPAs.get(_iSpa);
    }

    /**
     * 현재 FSPA 객체를 얻어오기 
     * @return the fspa vector
     */
    public FSPA getCurFSPAHdr() {
        return (FSPA) m_pHdrFSPAs.get(_iSpaHdr);
    }

    public Vector get_FSPAs() {
        return m_pFSPAs;
    }

    public Vector get_HdrFSPAs() {
        return m_pHdrFSPAs;
    }

    /**
     * 안정적인 fspa 를 얻어오기 위한 메소드
     * 가장 최적화된 값을 얻어오기 위한 메소드 이면 좋겠지만.....
     * @param idx
     * @param spid
     * @return the FSPA with the given spid
     */
    public FSPA getValidFSPA(int idx, int spid) {
        // Tries the record at idx in the main list, then in the header list, and only if neither
        // has the shape id scans each list in full; idx 2 with a matching spid returns without a
        // scan.
        FSPA fspa = null;

        if (m_pFSPAs != null && m_pFSPAs.size() > idx && m_pFSPAs.get(idx) != null) {
            fspa = (FSPA) m_pFSPAs.get(idx);
            if (spid == fspa.get_spid()) {
                return fspa;
            }
        }

        if (m_pHdrFSPAs != null && m_pHdrFSPAs.size() > idx && m_pHdrFSPAs.get(idx) != null) {
            fspa = (FSPA) m_pHdrFSPAs.get(idx);
            if (spid == fspa.get_spid()) {
                return fspa;
            }
        }

        // The full scans return the first record with the id, searching the main list before the
        // header list.
        if (m_pFSPAs != null) {
            for (int i = 0; i < m_pFSPAs.size(); i++) {
                if (spid == ((FSPA) m_pFSPAs.get(i)).get_spid()) {
                    return (FSPA) m_pFSPAs.get(i);
                }
            }
        }
        if (m_pHdrFSPAs != null) {
            for (int i = 0; i < m_pHdrFSPAs.size(); i++) {
                if (spid == ((FSPA) m_pHdrFSPAs.get(i)).get_spid()) {
                    return (FSPA) m_pHdrFSPAs.get(i);
                }
            }
        }
        return fspa;
    }

}
