/*
 * Reads a string table from a binary Struct and exposes fixed entries by index: 1 template, 2
 * title, 3 subject, 4 keywords, 6 author and 7 last reviser. Each getter returns null if the table
 * was never read or is too short for its index.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * Attached Doc정보를 들고 있음.
 *
 */
public class SttbfAssocInfo {
    private Vector<String> m_pSttbfAssoc;

    /**
     * set Attached data
     * @param s
     * @param start
     */
    public void setData(Struct s, int start) {
        m_pSttbfAssoc = Util.getSTTBF(s, start);
    }

    public String get_ibstAssocTitle() {
        // The check size() >= 3 guards get(2); each getter checks a size one larger than its
        // index.
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 3 ? m_pSttbfAssoc.get(2) : null;
    }

    public String get_ibstAssocSubject() {
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 4 ? m_pSttbfAssoc.get(3) : null;
    }

    public String get_ibstAssocKeyWords() {
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 5 ? m_pSttbfAssoc.get(4) : null;
    }

    public String get_ibstAssocAuthor() {
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 7 ? m_pSttbfAssoc.get(6) : null;
    }

    public String get_ibstAssocLastRevBy() {
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 8 ? m_pSttbfAssoc.get(7) : null;
    }

    public String get_ibstAssocDot() {
        return m_pSttbfAssoc != null && m_pSttbfAssoc.size() >= 2 ? m_pSttbfAssoc.get(1) : null;
    }
}
