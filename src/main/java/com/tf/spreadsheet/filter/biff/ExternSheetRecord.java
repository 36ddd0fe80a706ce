/*
 * Parses an external-sheet record in one of two layouts, chosen by reader.isBiff7(). The BIFF8
 * layout gives a count followed by that many triples of supBook index and first and last tab. Each
 * triple becomes a CVXTI, stored both in m_XTI and in the book's XTI manager at the same position.
 * The BIFF7 layout gives one encoded name, from which parsing builds a fresh CVSupBook. It then
 * derives exSheetIndex from an external book's sheet list, or from the book's own sheet names when
 * where is 1. Callers read the supBook and index through the getters after parse.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.CVXTIMgr;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

public class ExternSheetRecord extends Record {

	private int m_nXTI = 0;
	private CVXTI[] m_XTI;
	private CVSupBook supbook;
	private int exSheetIndex;
	private int m_where;
	
	public ExternSheetRecord(IBiffRecordReader reader, int where) {
		super(reader);
		m_where = where; 
	}
			
	public void parse()
	{
		IBiffRecordReader reader = getReader();
		if(reader.isBiff7()) {
			parseForBiff7(reader);
		} else {			
			parseForBiff8(reader);
		}
	}
	
	private void parseForBiff8(IBiffRecordReader reader) {
		m_nXTI = reader.readShort();

        m_XTI = new CVXTI[m_nXTI];
        // The manager's count is set before the loop, so the set(i, xti) calls below fill
        // positions 0 through m_nXTI - 1.
        reader.getBook().getXTIMgr().setCount(m_nXTI);
        for(int i = 0; i < m_nXTI; i++) {
            int isupBook  = reader.readShort();
            int itabFirst = reader.readShort();
            int itabLast  = reader.readShort();
            
            CVXTI xti = new CVXTI(isupBook, itabFirst, itabLast);
            m_XTI[i] = xti;
            reader.getBook().getXTIMgr().set(i, xti);
        }
	}
	
	private void parseForBiff7(IBiffRecordReader reader) {
		int code = reader.readShort(reader.getPos());
        supbook = new CVSupBook(reader.getBook());
        
        // A code of 0x3A01 marks add-in functions and 0x0401 an internal reference; bIntern can
        // still be forced true below when the text has no bracket.
        boolean bAdd = (code == 0x3A01);
        boolean bIntern = (code == 0x0401);

        // A single length byte comes before the encoded name.
        CVEncodedUnicodeString easc = reader.readEncodedUnicode(reader.readByte());
        
        String str = easc.getText();
        
        String tabName = null;
        
        int idx = str.indexOf("]");
        if (idx != -1) { // outer reference
        	// "[abc.xls]xyz" => "abc.xls"
        	easc.setText(str.substring(1, str.lastIndexOf(']')));
        	// The text after the last ']' is the tab name, "xyz" in the example above; text with
        	// no ']' is taken whole as an internal tab name.
        	tabName = str.substring(str.lastIndexOf(']') + 1);
        } else {
        	bIntern = true;
        	tabName = str;
        }
        
        // The test is true only for text longer than eight characters that begins with "Analysis",
        // so text exactly "Analysis" gives false.
        boolean bVBA = (str != null && str.length() > 8 && str.substring(0, 8).equals("Analysis"));
        
        supbook.setAddInFunction(bAdd);
        supbook.setInternalReference(bIntern);
        supbook.setVbaFunction(bVBA);
        // The index returned for the added tab name is the fallback used when the external book
        // cannot be opened.
        int sheetIdx = supbook.addTabName(tabName);
        
        CVXTIMgr xtiMgr = reader.getBook().getXTIMgr();
        if(!bIntern) {
        	int sIndex = sheetIdx;
        	supbook.setEncodedFileName(easc);

        	try {
            	// When the external book can be read, its sheet names replace the single added
            	// name. Both sIndex and sheetIdx become the last position whose name equals
            	// tabName, or -1 when none matches.
            	String[] tabNames = CVBaseFilterUtility.getExternBook(reader.getBook().getBookInfo(), supbook)
            			.getSheetNameList();
            	supbook.setTabNames(tabNames);
            	supbook.setTabCount(tabNames.length);
            	sIndex = -1;
            	int foundIdx = -1;
            	for (int i = 0; i < tabNames.length; i++) {
            		if (tabNames[i].equals(tabName)) {
            			sIndex = i;
            			foundIdx = i;
            		}
            	}
            	sheetIdx = foundIdx;
            } catch (Exception e) {
            	// fall back to the index of the added tab name
            	sIndex = sheetIdx;
            }
            
        	// The XTI manager turns the supBook's position in the supBook manager and the two
        	// sheet indexes into the value the getter exposes.
        	exSheetIndex = xtiMgr.getIndexOf(reader.getBook().getSupBookMgr().getIndexOf(supbook), sheetIdx, sIndex);
		} else {
			// For internal references with any other where value, exSheetIndex keeps its default
			// of 0.
			if(m_where == 1) {
				String[] internTabNames = reader.getBook().getSheetNameList();
				int internIndex = sheetIdx;
				// The first sheet with a matching name wins; with no match the index from
				// addTabName is kept.
				for(int j = 0; j < internTabNames.length; j++) {
					if(internTabNames[j].equals(tabName)) {
						internIndex = j;
						break;
					}
				}
				sheetIdx = internIndex;
				// The same sheet is passed as both first and last tab, so the lookup is for a
				// single-sheet range.
				exSheetIndex = reader.getBook().findExternSheetIndex(sheetIdx, sheetIdx);
			}
		}
	}
	
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[EXTERNSHEET]\n");
        sb.append("    Count of XTI : ").append(m_nXTI).append('\n');
        
        // m_XTI is filled only by the BIFF8 path, so a BIFF7 record prints just a count of 0.
        if(m_XTI != null) {
	        for(int i = 0; i < m_XTI.length; i++) {
	            sb.append("    ").append(m_XTI[i].toString()).append('\n');
	        }
        }
        sb.append("[/EXTERNSHEET]\n");
        return sb.toString();
    }
	
    public CVSupBook getSupbook() {
    	return supbook;
	}
    public int getExSheetIndex() {
    	return exSheetIndex;
	}
}
