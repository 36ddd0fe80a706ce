/*
 * Reads section boundaries and section properties from the section table and the SEPX data, then
 * hands the first section's properties to the caller's SEP. The boundary positions are kept for
 * isSectionBreak and getFC. The per-section SEP objects are kept for getSEP and size, so setData
 * must run before any of these.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * section 정보 
 *
 */
public class SectionDocument {

    private Vector m_pSEPs;
    private long[] m_pSEP_FC;
    @SuppressWarnings("unused")
    private int m_fcSPEX;

    /**
     * 섹션 정보 읽기 
     * @param sepx
     * @param plcfSed
     * @param start
     * @param nSEDCount
     * @param Section
     */
    public void setData(Struct sepx, Struct plcfSed, int start, int nSEDCount, SEP Section) {
        if (JDebug.DUMP) {
            System.out.println("@@ readSEPX() @@@@@@@@@@@@@@@@@@@@@@@@@@@");
            System.out.println("\tnSEDCount: " + nSEDCount);
        }

        m_pSEPs = new Vector(nSEDCount);

        // 1. Cp정보 읽기
        m_pSEP_FC = new long[nSEDCount + 1];
        // The table holds nSEDCount + 1 four-byte positions, then nSEDCount 12-byte entries; after
        // this loop offset points at the first entry.
        int offset = start;

        for (int i = 0; i < nSEDCount + 1; i++) {
            m_pSEP_FC[i] = plcfSed.getUINT32At(offset);
            offset += 4;

            if (JDebug.DUMP) {
                JDebug.dump_println(0, "\tfcPLCFSED(Section): " + Long.toHexString(m_pSEP_FC[i]));
            }

        }

        // 2. SEP정보 읽기
        byte[] sepBuf;
        for (int i = 0; i < nSEDCount; i++) {
            try {
                SEP sep = new SEP();

                sepBuf = plcfSed.getBytesAt(offset, 12);
                Struct s = new Struct(sepBuf);
                // Bytes 2 to 5 of each 12-byte entry give the SEPX position. 0xffffffff (-1 after
                // the cast) leaves the section with a default SEP.
                int fcSepx = (int) s.getUINT32At(2);

                if (fcSepx != 0xffffffff) {
                    if (i == 0) {
                        m_fcSPEX = fcSepx;
                    }

                    if (JDebug.DUMP) {
                        System.out.println("\tfcSepx: " + fcSepx);
                    }

                    // The SEPX starts with a two-byte length, followed by that many bytes of
                    // property data.
                    int cbSepx = sepx.getUINT16At(fcSepx);
                    fcSepx += 2;

                    sepBuf = sepx.getBytesAt(fcSepx, cbSepx);
                    s = new Struct(sepBuf);
                    sep.updateSEP(s, cbSepx);
                }
                m_pSEPs.add(sep);

                offset += 12;

                if (JDebug.DUMP) {
                    sep.dump(i);
                }
            } catch (Exception e) {
                // A failure stops the loop; the sections read so far stay in m_pSEPs.
                System.err.println("Error: readSEPX " + e.toString());
                e.printStackTrace();
                break;
            }
        }

        // 3.
        SEP sep = (SEP) m_pSEPs.get(0);
        Section.setData(sep);
    }

    /** 
     * @param fc values
     */
    public boolean isSectionBreak(int fc) {
        // Linear search over all boundaries, including the final end position.
        for (int i = 0; i < m_pSEP_FC.length; ++i) {
            if (m_pSEP_FC[i] == fc) {
                return true;
            }
        }
        return false;
    }

    /** 
     * @param pos values
     */
    public int getFC(int pos) {
        return (int) m_pSEP_FC[pos];
    }

    /** 
     * @param pos values
     */
    public SEP getSEP(int pos) {
        return (SEP) m_pSEPs.elementAt(pos);
    }

    public int size() {
        return m_pSEPs.size();
    }
}
