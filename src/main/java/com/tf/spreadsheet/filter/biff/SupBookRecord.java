/*
 * Parses a supporting-book record into a new CVSupBook and appends it to the book's supBook
 * manager. A leading code separates internal references (0x0401) and add-in functions (0x3A01)
 * from external books. Only external books read an encoded path and their tab names. getSupBook
 * returns the built object once parse has run.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVSupBook;

/**
 * SupBook의 정보들을 가지고 있는 레코드이다.
 */
public class SupBookRecord extends Record {

	private int m_nCountTabs = 0; 
	private boolean m_bInternalReference;
	private boolean m_bAddInFunction;
	private CVEncodedUnicodeString m_EncodedPath;
	private String[] m_strTabNames;
    
    private CVSupBook supBook;

    public CVSupBook getSupBook() {
		return supBook;
	}
    
	public SupBookRecord(IBiffRecordReader reader) {
		super(reader);
	}
	
	public void parse()
	{
		IBiffRecordReader reader = getReader();
		m_nCountTabs = reader.readShort();
		supBook = new CVSupBook(reader.getBook(), m_nCountTabs);

        boolean bVBA = false;
		
        // Internal and add-in books are recognized from this code alone and read nothing further.
        int code = reader.readShort(reader.getPos());

        m_bInternalReference = (code == 0x0401);
		m_bAddInFunction = (code == 0x3A01);
        
        // not EXTERNAL REFERENCE
		if (m_bInternalReference || m_bAddInFunction) {
            
        } else {
            // The path is read from a 16-bit length followed by a one-byte flag.
            m_EncodedPath = reader.readEncodedUnicode(reader.readShort(), reader.readByte());
            m_strTabNames = new String[m_nCountTabs];
            for(int i = 0; i < m_nCountTabs; i++) {
                int len = reader.readShort();
                // A sheet name longer than 31 characters throws a RuntimeException, and the
                // supBook is then never added to the manager.
                if(len > 31) { // sheet name is longer than 31.
                	throw new RuntimeException();
                }
                m_strTabNames[i] = reader.readUnicode(len);
            }
            String str = m_EncodedPath.getText();
            // The VBA flag uses the same test as ExternSheetRecord: a path longer than eight
            // characters that begins with "Analysis".
            bVBA = (str != null && str.length() > 8 && str.substring(0, 8).equals("Analysis"));
		}

        supBook.setInternalReference(m_bInternalReference);
        supBook.setAddInFunction(m_bAddInFunction);
        supBook.setVbaFunction(bVBA);
		
		// Internal and add-in books get no tab names or file name, so those fields keep whatever
		// the CVSupBook constructor set.
		if(!(m_bInternalReference || m_bAddInFunction)) {
			supBook.setTabNames(m_strTabNames);
			supBook.setEncodedFileName(m_EncodedPath);
		}
        // The supBook is added last, so its position in the manager follows record order, and
        // ExternNameRecord later looks it up by that position.
        reader.getBook().getSupBookMgr().add(supBook);
	}
	
	@Override
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[SUPBOOK]\n");
		if(m_bInternalReference) 
			sb.append("    Internal references").append('\n');
		if(m_bAddInFunction) 
			sb.append("    Add-in functions").append('\n');
        
		if(!(m_bInternalReference || m_bAddInFunction)) {
            sb.append("    Ctabs = ").append(m_nCountTabs).append('\n');
            if(m_EncodedPath != null)
            	sb.append("    StVirtPath = ").append(m_EncodedPath.toString()).append('\n');
            if(m_strTabNames != null) {
                for(int i = 0; i < m_strTabNames.length; i++) {
                    sb.append("    ").append(m_strTabNames[i]).append('\n');
                }
            }
        }
		sb.append("[/SUPBOOK]\n");
		return sb.toString();
	}
}
