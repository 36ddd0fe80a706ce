/*
 * Maps raw format codes onto calc values using lookup tables inherited from FormatConv. Most
 * getters check the index against the table length and fall back to a default (0, or 1048576 for
 * vertical alignment). The BIFF7 flag given to the constructor affects only getColorIndex.
 */
package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.base.filter.FormatConv;

/** 
 * Manager class for importer filter/exporter filter.
 */
public class FormatManager extends FormatConv {
    /** BIFF7 or below */
    private boolean m_Biff7;
    
    public FormatManager(boolean biff7) {
        m_Biff7 = biff7;
    }
    
    static public byte getPaletteIndex(int in) {
        int out;
        // Indices of 8 and above drop by 8, so 8 reads table slot 0 and 72 reads slot 64. Only an
        // input of 80, which becomes 72, skips the table. Anything past the table end reads slot
        // 56.
        if( in >= 8 ) 
        	in -= 8;
        
        if ( in == 72 ) {
            out = in;
        } else {
            out = in >= TO_CALC_COLOR_INDEX_MAP.length ? 56 : in;
            out = TO_CALC_COLOR_INDEX_MAP[out];
        }
        return (byte) out;
    }
    
    public byte getBorder(int nBdr) {
        return (byte) (( nBdr >= BORDER_TYPE_MAP.length) 
                ? 0 :  BORDER_TYPE_MAP[nBdr]);
    }
    
    public byte getColorIndex(int nColIdx) {
        // Under BIFF7 the code 47 becomes 22 before the palette lookup; other codes pass through
        // unchanged.
        return getPaletteIndex( (isBiff7()) ? 
                (nColIdx == 47) ? 22: nColIdx : nColIdx);
    }

    /** return the real fontIndex of calc <br/>
     * 
     */
    public int getFontIndex(int idx) {
        // Indices above 4 shift down by one, so 5 becomes 4 and 6 becomes 5, while 0 to 4 stay as
        // they are.
        return idx > 4 ? idx - 1 : idx;
    }
    
    public int getHAlignment(int nAlign) {
        return (nAlign >= HORZ_ALIGN_MAP.length) ? 0 : HORZ_ALIGN_MAP[nAlign];
    }

    public byte getPattern(int nPat) {
        return (byte)((nPat >= PATTERN_TYPE_MAP.length) 
                ? 0 : PATTERN_TYPE_MAP[nPat]);
    }
    
    public int getTextDirection(int dir) {
        return (dir >= DIRECT_ALIGN_MAP.length) ? 0 : DIRECT_ALIGN_MAP[dir];
    }
    
    /** check if biff7 or below version. */
    public boolean isBiff7() {
        return m_Biff7;
    }
    
    public boolean i2b(int nVal) {
        return nVal == 1;
    }
    
    public int getTextHAlignment(int nAlign) {
        return (nAlign == 4) ? 134217728 : HORZ_ALIGN_MAP[nAlign];
    }
    
    public int getTextVAlignment(int nAlign) {
        // Code 7 returns a fixed value; other codes read the table one slot lower, so 1 reads slot
        // 0.
        return (nAlign == 7) ? 4194304 : VERT_ALIGN_MAP[nAlign - 1];
    }
    
    public int getVAlignment(int nAlign) {
        return (nAlign >= VERT_ALIGN_MAP.length) ? 1048576 : VERT_ALIGN_MAP[nAlign];
    }
    
    /** return the real xfIndex <br/>
     * 
     */
    public short getXf(short xfIdx) {
        // Values below 20 give 0; for example, 25 gives 5.
        return (xfIdx < 20) ? 0 : (short) (xfIdx - 20);
    }
}
