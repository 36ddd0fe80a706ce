/*
 * Walks the sub-records of an OBJ record buffer, each a little-endian 16-bit type and 16-bit
 * length, until the end marker 0x0000 or until too few bytes remain. All parsing runs in the
 * constructor. Only the picture-formula sub-record (0x0009) is read: its 4-byte OLE id is kept as
 * an upper-case hex string for getOleId, which returns null when none was found.
 */
package com.tf.spreadsheet.filter.biff;

public class CVObjParser {
    private String m_oleId = null;

    private final int END = 0x0000;

    private final int MACRO = 0x0004;

    private final int BUTTON = 0x0005;

    private final int GMO = 0x0006;

    private final int CF = 0x0007;

    private final int PIOGRBIT = 0x0008;

    private final int PICTFMLA = 0x0009;

    private final int CBLS = 0x000A;

    private final int RBO = 0x000B;

    private final int SBS = 0x000C;

    private final int NTS = 0x000D;

    private final int SBSFMLA = 0x000E;

    private final int GBODATA = 0x000F;

    private final int EBODATA = 0x0010;

    private final int RBODATA = 0x0011;

    private final int CBLSDATA = 0x0012;

    private final int LBSDATA = 0x0013;

    private final int CBLSFMLA = 0x0014;

    private final int CMO = 0x0015;

    private byte[] m_buf;

    private int m_type;

    private int m_subLength;

    private int m_offset;

    public CVObjParser(byte[] buf) {
        m_buf = buf;
        m_offset = 0;
        parse();
    }

    private final int readShort() {
        // Little-endian: the byte at m_offset is the low byte.
        int ret = (m_buf[m_offset] & 0xFF) | (m_buf[m_offset + 1] & 0xFF) << 8;
        m_offset += 2;
        return ret;
    }

    public static String toHexString(int t) {
        String retStr = ""; //$NON-NLS-1$

        // Yields exactly two upper-case hex digits of the low byte: a sign-extended byte -1 gives
        // "FFFFFFFF", which is cut to "FF", and 0x0A is padded to "0A".
        if (t == 0) {
            retStr = "00"; //$NON-NLS-1$
        } else {
            retStr = Integer.toHexString(t).toUpperCase();
            int l = retStr.length();
            if (l == 1)
                retStr = "0" + retStr; //$NON-NLS-1$
            else if (l > 2)
                retStr = retStr.substring(l - 2);
        }
        return retStr;
    }

    private String readOleId() {
        // The four bytes are printed most significant first, so bytes 01 02 03 04 give "04030201".
        String id = toHexString(m_buf[m_offset + 3]) + toHexString(m_buf[m_offset + 2])
                + toHexString(m_buf[m_offset + 1]) + toHexString(m_buf[m_offset]);
        m_offset += 4;
        return id;
    }

    private void readHeader() {
        m_type = readShort();
    }

    private void readLength() {
        m_subLength = readShort();
    }

    private void skip(int size) {
        m_offset += size;
    }

    private void parse() {
        while (hasBytes(2)) {
            readHeader();
            switch (m_type) {
            case END:
                return;
            case PICTFMLA:
                if (!hasBytes(4)) {
                    return;
                }
                readLength();
                // Within this sub-record, a 16-bit size is read and that many bytes are skipped
                // before the 4-byte id.
                skip(readShort());
                if (!hasBytes(4)) {
                    return;
                }
                setOleId(readOleId());
                break;
            default:
                if (!hasBytes(2)) {
                    return;
                }
                readLength();
                // Other sub-records are passed over whole, using their length.
                skip(m_subLength);
                break;
            }
        }
    }

    private boolean hasBytes(int count) {
        // Also false once m_offset has passed the buffer end after a large skip.
        return m_offset >= 0 && m_offset <= m_buf.length - count;
    }

    private void setOleId(String oleId) {
        m_oleId = oleId;
    }

    public String getOleId() {
        return m_oleId;
    }
}
