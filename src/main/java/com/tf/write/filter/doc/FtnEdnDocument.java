/*
 * Holds the footnote and endnote tables read from a binary Struct and matches text positions
 * against them while the text is walked in position order. The setData methods fill int arrays of
 * reference positions, note text positions and suppress flags. isFtnRef and isEdnRef scan forward
 * from a running index. On a match they record the note body's start and end TextOfOffset through
 * WordDoc and a suppress flag, which the getters expose. The caller moves past a handled note with
 * increaseFtnIndex or increaseEdnIndex, so a scan never looks backwards.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * footnote / endnote정보
 *
 */
public class FtnEdnDocument {

    /**
     * Resolves note text positions into TextOfOffset values; it is supplied at construction and
     * used only by isFtnRef and isEdnRef.
     */
    private WordDoc __worddoc;

    /**
     * 현재 footnote 인덱스 값.
     * footnote가 나올때마다 + 1 씩
     */
    private int _iFtn = 0;

    /**
     * 현재 edndnote 인덱스 값.
     * edndnote가 나올때마다 + 1 씩
     */
    private int _iEdn = 0;
    /**
     * footnote ref 를 바라보는 index 값들 배열
     */
    private int[] m_pFtnRef_FC = null;
    /**
     * footnote 값들 배열
     */
    private int[] m_pFtnTxt_FC = null;
    /**
     * footnote 값들 배열
     */
    private int[] m_pFtnFRD = null;
    /**
     * endnote ref를 바라보는 index 값들 배열
     */
    private int[] m_pEdnRef_FC = null;
    /**
     * endnote 값들 배열
     */
    private int[] m_pEdnTxt_FC = null;
    /**
     * endnote 값들 배열
     */
    private int[] m_pEdnFRD = null;
    private TextOfOffset _startText = null;
    private TextOfOffset _endText = null;
    private boolean _suppressRef = false;

    /**
     * constructor 
     * @param doc
     */
    public FtnEdnDocument(WordDoc doc) {
        __worddoc = doc;
    }

    /**
     * Footnote reference 데이타 설정
     * @param s
     * @param start
     * @param nFtnCount
     */
    public void setDataFtnRef(Struct s, int start, int nFtnCount) {
        // The reference table holds nFtnCount + 1 four-byte positions followed by nFtnCount
        // two-byte flags, so the flag block begins at start + 4 * (nFtnCount + 1); for 2 notes
        // that is 12 bytes in.
        int c = start;
        m_pFtnRef_FC = new int[nFtnCount + 1];
        for (int i = 0; i < nFtnCount + 1; i++) {
            m_pFtnRef_FC[i] = (int) s.getUINT32At(c);
            c += 4;
        }

        // footnote suppressed Flag
        m_pFtnFRD = new int[nFtnCount];
        for (int i = 0; i < nFtnCount; i++) {
            m_pFtnFRD[i] = s.getINT16At(c);
            c += 2;
        }
    }

    /**
     * footnote text 설정 
     * @param s
     * @param start
     * @param nFtnCount
     */
    public void setDataFtnTxt(Struct s, int start, int nFtnCount) {
        int c = start;
        // Positions are read in order; isFtnRef uses entry i as the start of note i's text and
        // entry i + 1 as its end.
        m_pFtnTxt_FC = new int[nFtnCount + 1];
        for (int i = 0; i < nFtnCount; i++) {
            m_pFtnTxt_FC[i] = (int) s.getUINT32At(c);
            c += 4;
        }
    }

    /**
     * endnote reference 설정 
     * @param s
     * @param start
     * @param nEdnCount
     */
    public void setDataEdnRef(Struct s, int start, int nEdnCount) {
        int c = start;
        // Same layout as the footnote reference table: count + 1 four-byte positions, then count
        // INT16 flags.
        m_pEdnRef_FC = new int[nEdnCount + 1];
        for (int i = 0; i < nEdnCount + 1; i++) {
            m_pEdnRef_FC[i] = (int) s.getUINT32At(c);
            c += 4;
        }

        // endnote suppressed Flag
        m_pEdnFRD = new int[nEdnCount];
        for (int i = 0; i < nEdnCount; i++) {
            m_pEdnFRD[i] = s.getINT16At(c);
            c += 2;
        }
    }

    /**
     * endnote text 설정 
     * @param s
     * @param start
     * @param nEdnCount
     */
    public void setDataEdnTxt(Struct s, int start, int nEdnCount) {
        int c = start;

        // Each entry is a four-byte position read in order; isEdnRef pairs entry i with entry i +
        // 1.
        m_pEdnTxt_FC = new int[nEdnCount];
        for (int i = 0; i < nEdnCount; i++) {
            m_pEdnTxt_FC[i] = (int) s.getUINT32At(c);
            c += 4;
        }
    }

    /**
     * footnote reference 인지 검사 
     * @param startText the start Text
     * @param nCur the current character
     */
    public boolean isFtnRef(TextOfOffset startText, int nCur) {
        // Returns false until setDataFtnRef has run, and once the running index has passed the
        // last entry.
        if (m_pFtnRef_FC == null) {
            return false;
        } else if (_iFtn >= m_pFtnRef_FC.length) {
            return false;
        }

        // Absolute position is the start of the current text run plus the character offset; a run
        // starting at 1000 with nCur 5 is matched against 1005.
        int offset = startText.get_cCh() + nCur;

        int last = _iFtn;
        // Scans forward from the last matched index only, so earlier entries are never rechecked
        // and references must be met in ascending position order.
        for (int i = last; i < m_pFtnRef_FC.length; i++) {
            if (offset == m_pFtnRef_FC[i]) {
                _startText = __worddoc.getTextOfOffset_FC_Footnote(m_pFtnTxt_FC[i]);
                _endText = __worddoc.getTextOfOffset_FC_Footnote(m_pFtnTxt_FC[i + 1]);

                // suppress Flag 설정
                _suppressRef = setSuppressRef_ftn();

                // Leaves the index on the match; the caller must call increaseFtnIndex after
                // handling it, or the next search starts at this entry and matches the same
                // position again.
                _iFtn = i;
                return true;
            }
        }
        return false;
    }

    /**
     * endnote reference 인지 검사 
     * @param startText the start Text
     * @param nCur the current character
     */
    public boolean isEdnRef(TextOfOffset startText, int nCur) {
        if (m_pEdnRef_FC == null) {
            return false;
        } else if (_iEdn >= m_pEdnRef_FC.length) {
            return false;
        }

        int offset = startText.get_cCh() + nCur;

        int last = _iEdn;

        // Mirrors the footnote scan, using the endnote tables and WordDoc's endnote lookup.
        for (int i = last; i < m_pEdnRef_FC.length; i++) {
            if (offset == m_pEdnRef_FC[i]) {
                _startText = __worddoc.getTextOfOffset_FC_Endnote(m_pEdnTxt_FC[i]);
                _endText = __worddoc.getTextOfOffset_FC_Endnote(m_pEdnTxt_FC[i + 1]);
                _suppressRef = setSuppressRef_edn();
                _iEdn = i;
                return true;
            }
        }
        return false;
    }

    /**
     * footnote suppressed flag 셋팅 
     */
    private boolean setSuppressRef_ftn() {
        // A flag of zero or less counts as suppressed; the flag is read at _iFtn as it stands when
        // this is called.
        return m_pFtnFRD[_iFtn] <= 0 ? true : false;
    }

    /**
     * endnote suppressed flag 셋팅 
     */
    private boolean setSuppressRef_edn() {
        return m_pEdnFRD[_iEdn] <= 0 ? true : false;
    }

    /**
     * footnote index values 설정 
     */
    public void increaseFtnIndex() {
        // Must follow each handled footnote so that isFtnRef moves on to the next reference.
        _iFtn++;
    }

    /**
     * endnote index values 설정 
     */
    public void increaseEdnIndex() {
        _iEdn++;
    }

    public TextOfOffset get_endText() {
        return _endText;
    }

    public TextOfOffset get_startText() {
        return _startText;
    }

    public boolean isSuppressRef() {
        return _suppressRef;
    }

}
