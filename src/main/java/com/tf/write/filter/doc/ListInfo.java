/*
 * Parses the list-formatting tables of a binary Struct into list definitions, level records,
 * overrides, list names, per-level TPLC vectors and style links, all kept in public fields.
 * setData reads the list table and the override table in sequence, and each record reader returns
 * or implies the next read position. The other setData methods each read one separate table. The
 * getters return null when their key is absent.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LFOLVL;
import com.tf.write.filter.doc.structure.LSTF;
import com.tf.write.filter.doc.structure.LVLF;
import com.tf.write.filter.doc.structure.ListStyleLink;
import com.tf.write.filter.doc.structure.TPLCVector;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.HashMap;
import java.util.Vector;

/**
 * the list informations
 *
 */
public class ListInfo {
    /**
     *  number of LSTF list in list table
     */
    public LSTF[] m_pLSTF;
    /**
     * LVLF records for all lists, in list order: one per simple list and nine per multi-level
     * list.
     */
    public Vector m_pLVLFs;
    /**
     * number of LFP lists in list 
     */
    public LFO[] m_pLFO;
    /**
     * number of LFO lists in list override
     */
    public Vector m_pLFOLVL;

    public Vector _m_ListNames;// sttbfListName

    /**
     * List Info fromLFO
     */
    public Vector _m_lvl_tplcVectors;// lvl.tplc

    /**
     * ListStyleLink List
     */
    public HashMap _m_listStyleLinks; // listDefId, ListStyleLink

    /**
     * LSTF, ListLVL, LFO, LFOLVL structure 정보 구조체
     * @param s
     * @param addrLSTF PlcfLst 시작 위치 (LSTF 개수 + LSTF 데이터)
     * @param addrLFO PlfLfo 시작 위치
     * @param nLstfCount
     * @param nLvlCount
     */
    public void setData(Struct s, int addrLSTF, int addrLFO, int nLstfCount, int nLvlCount) {
        int sIndex = addrLSTF;

        // LSTF 개수
        int nLstfs = s.getUINT16At(sIndex);
        sIndex += 2;
        int nLevels = 0;

        // read LSTF values
        m_pLSTF = new LSTF[nLstfs];
        for (int i = 0; i < nLstfs; i++) {
            m_pLSTF[i] = new LSTF();
            m_pLSTF[i].setData(s, sIndex);
            sIndex += 28; // LSTF 데이타 사이즈

            if (m_pLSTF[i].isSimpleList()) {
                nLevels++;
            } else {
                /**
                 * Multi level List 일때는 9값이 들어옴.
                 */
                nLevels += 9;

            }


        }

        // read LVL values
        m_pLVLFs = new Vector();
        for (int i = 0; i < nLevels; i++) {
            LVLF lvlF = new LVLF();
            // LVLF records vary in size, so setData returns the next read position instead of a
            // fixed stride being added.
            sIndex = lvlF.setData(s, sIndex);
            m_pLVLFs.add(lvlF);
        }


        // LFO 데이터 읽기, 16 byte
        int nCount = (int) s.getUINT32At(addrLFO);

        // The override table starts with a four-byte count followed by fixed 16-byte LFO records;
        // the level overrides follow right after the last LFO.
        addrLFO += 4;

        // List Override status
        Vector lfos = new Vector();
        for (int i = 0; i < nCount; i++) {
            LFO lfo = new LFO();
            lfo.setData(s, addrLFO);
            lfos.add(lfo);
            addrLFO += 16;
        }
        m_pLFO = (LFO[]) lfos.toArray(new LFO[lfos.size()]);

        // LFOLVL 읽고 가져오기
        m_pLFOLVL = new Vector();
        // For each LFO, in the same order, a four-byte value precedes its get_clfolvl() LFOLVL
        // records; the debug check expects that value to be -1.
        for (int i = 0; i < m_pLFO.length; i++) {
            // 가져온 LFO를 이용해서 해당 rgLfolvl의 갯수를 알아옴
            int rgLfolvlCount = m_pLFO[i].get_clfolvl();

            long dwInt = s.getINT32At(addrLFO);
            addrLFO += 4;

            if (JDebug.DEBUG) {
                JDebug.ASSERT(dwInt == -1, "무슨 값이지? " + dwInt);
            }

            LFOLVL[] pLFOLVL = null;
            // An LFO with no level overrides stores null in m_pLFOLVL, which keeps its indices
            // aligned with m_pLFO.
            if (rgLfolvlCount > 0) {
                pLFOLVL = new LFOLVL[rgLfolvlCount];
                for (int j = 0; j < rgLfolvlCount; j++) {
                    pLFOLVL[j] = new LFOLVL();
                    addrLFO = pLFOLVL[j].setData(s, addrLFO);
                }
            }
            m_pLFOLVL.add(pLFOLVL);
        }


    }

    /**
     * List Name to be used in STTBF format 
     * @param s
     * @param start
     */
    public void setDataSttbfListName(Struct s, int start) {
        _m_ListNames = Util.getSTTBF(s, start);
    }

    /**
     * table containing TPLCs for each list level 
     * @param s
     * @param start
     */
    public void setData_lvl_tplc(Struct s, int start) {
        // Skips a two-byte marker, checked against 0xffff only in debug, then reads a four-byte
        // vector count.
        int offset = 0;

        if (JDebug.DEBUG) {
            int isFF = (int) s.getUINT16At(start + offset);
            JDebug.ASSERT(isFF == 0xffff, "lvl tplc 시작이 0xffff가 이닌경우 : " + isFF);
        }
        offset += 2;

        // 벡터의 개수
        int numVectors = (int) s.getUINT32At(start + offset);
        offset += 4;
        _m_lvl_tplcVectors = new Vector();
        for (int i = 0; i < numVectors; i++) {
            TPLCVector vec = new TPLCVector();
            // setData는 다음 위치의 절대 주소를 돌려줌
            offset = vec.setData(s, start + offset) - start;
            _m_lvl_tplcVectors.addElement(vec);
        }
    }

    /**
     * list style 설정 
     * @param s
     * @param start
     */
    public void setData_listStyleLinks(Struct s, int start) {
        int offset = 0;
        // Skips four leading bytes and a four-byte reserved value, which is expected to be 6 in
        // debug, before reading the link count.
        offset += 4;

        if (JDebug.DEBUG) {
            long res = s.getUINT32At(start + offset);
            JDebug.ASSERT(res == 0x00000006, "reserved가 6이외 값이 나오네요..." + res, true);
        }

        offset += 4;
        int numLinks = (int) s.getUINT32At(start + offset);
        offset += 4;
        _m_listStyleLinks = new HashMap();
        for (int i = 0; i < numLinks; i++) {
            ListStyleLink link = new ListStyleLink();
            link.setData(s, start + offset);
            // Each link is taken as four bytes. Links are keyed by list definition id, so a
            // duplicate id replaces the earlier link.
            offset += 4;
            _m_listStyleLinks.put(new Integer(link.get_listDefId()), link);
        }
    }

    /**
     * 정보값을 얻어오기 위한 method
     * @param ilvl
     */
    public TPLCVector get_TPLCVector(int ilvl) {
        return _m_lvl_tplcVectors != null && _m_lvl_tplcVectors.get(ilvl) != null ? ((TPLCVector) _m_lvl_tplcVectors.get(ilvl)) : null;
    }

    public ListStyleLink get_listStyleLink(int listDefId) {
        return _m_listStyleLinks != null ? ((ListStyleLink) _m_listStyleLinks.get(new Integer(listDefId))) : null;
    }

    /**
     * Entry 0 of the name table is skipped: nListIndex 0 returns element 1, and null is returned
     * when the table has too few entries.
     */
    public String getListName(int nListIndex) {
        return _m_ListNames.size() > nListIndex + 1 ? (String) _m_ListNames.get(nListIndex + 1) : null;
    }
}
