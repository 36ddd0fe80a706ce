/*
 * Handles a defined-name record in two calls. parse reads the header fields and name text and
 * copies the raw formula bytes into bufs. addName must come after parse: it turns those bytes into
 * a formula with the reader's formula parser and registers the name through the reader. The sheet
 * scope is the larger of ixals and itab.
 */
package com.tf.spreadsheet.filter.biff;

/**
 * defined명을 가지고 있는 레코드이다.
 */
public class NameRecord extends Record {

    private int m_nGrbit;
    private int m_nChKey = 0;
    private int m_nCch = 0;
    private int m_nCce = 0;
    private int m_nIxals = 0;
    private int m_nItab = 0;
    private int m_nCchCustMenu = 0;
    private int m_nCchDescription = 0;
    private int m_nCchHelptopic = 0;
    private int m_nCchStatustext = 0;

    private byte[] bufs;
    private int length;
    private int eofPlus;
    private int recordLength;
    
    private String m_strNameText;
    private byte[] m_bNameFormula;
    
    public NameRecord(IBiffRecordReader reader) {
        super(reader);
    }

    public void parse() {
        IBiffRecordReader reader = getReader();
        
        m_nGrbit = reader.readShort();
        m_nChKey = reader.readByte();
        m_nCch = reader.readByte();
        m_nCce = reader.readShort();
        m_nIxals = reader.readShort();
        m_nItab = reader.readShort();

        // The larger of the two is kept; for example ixals 0 and itab 3 give 3, which addName then
        // passes as sheet index 2.
        if (m_nItab > m_nIxals) {
        	m_nIxals = m_nItab;
        }
        
        m_nCchCustMenu = reader.readByte();
        m_nCchDescription = reader.readByte();
        m_nCchHelptopic = reader.readByte();
        m_nCchStatustext = reader.readByte();
        // m_nCch is read as a character count for the name text in either version.
        m_strNameText = (reader.isBiff7()) ? reader.readString(m_nCch) : reader.readUnicode(m_nCch);

        if (m_nCce > 0) {
        	byte[] b = reader.getRecord();
        	// The four menu, description, help and status lengths are subtracted from the record
        	// length. The result is then capped to the bytes left after the current position and
        	// floored at 0. For example, a length of 30 with zero text lengths, a 40-byte record
        	// and position 20 gives available 20, so 20 bytes are copied.
        	recordLength = reader.getRecordLength() - m_nCchCustMenu - m_nCchDescription - m_nCchHelptopic - m_nCchStatustext;
        	int available = Math.max(0, b.length - reader.getPos());
        	if (recordLength > available) {
        		recordLength = available;
        	}
        	if (recordLength < 0) {
        		recordLength = 0;
        	}
            bufs = new byte[recordLength];
            System.arraycopy(b, reader.getPos(), bufs, 0, recordLength);
            // The parser receives the formula length as cce minus 2, together with eofPlus 2.
            length = m_nCce-2;
            eofPlus = 2;
        }
    }

    public void addName()
    {
		IBiffRecordReader reader = getReader();
    	
        // With a cce of 0 nothing was buffered, and the name is registered with a null formula.
        if (m_nCce > 0) {
            m_bNameFormula = reader.getFormulaParser().getParsedExpr(bufs, 0, recordLength, length, eofPlus);
        }
        
        // itab and ixals work as same.
        boolean global = (m_nIxals == 0) ? true : false;
        reader.addName(m_strNameText, m_bNameFormula, m_nIxals-1, (short)m_nGrbit, global);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[NAME]\n");
        sb.append("    Name = ").append(m_strNameText).append('\n');
        sb.append("    grbit = ").append(m_nGrbit).append('\n');
        sb.append("    chKey = ").append(m_nChKey).append('\n');
        sb.append("    cch = ").append(m_nCch).append('\n');
        sb.append("    cce = ").append(m_nCce).append('\n');
        sb.append("    ixals = ").append(m_nIxals).append('\n');
        sb.append("    itab = ").append(m_nItab).append('\n');
        sb.append("    cchCustMenu = ").append(m_nCchCustMenu).append('\n');
        sb.append("    cchDescription = ").append(m_nCchDescription).append('\n');
        sb.append("    cchHelptopic = ").append(m_nCchHelptopic).append('\n');
        sb.append("    cchStatustext = ").append(m_nCchStatustext).append('\n');
        sb.append("    rgch = ").append(m_strNameText).append('\n');
        sb.append("    rgce = ").append(m_bNameFormula).append('\n');
        sb.append("[/NAME]\n");
        return sb.toString();
    }
}
