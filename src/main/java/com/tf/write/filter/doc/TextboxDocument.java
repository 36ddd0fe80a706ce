/*
 * Keeps two textbox tables read from a Struct, one for main text and one for headers. Each setter
 * first checks the table extent, then reads iSize + 1 32-bit values and iSize 22-byte FTXBXS
 * entries, stored back to back from pos. getFCTextbox and getFCTextboxHdr index the value arrays,
 * and get_FTXBXS searches the chosen area's entries by lid. The getters need the matching setter
 * to have run, since both arrays start null.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.FTXBXS;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.ArrayList;

public class TextboxDocument {
	/////////////////////////////////////////////////////////////
	// Textbox 관련 Field
	/////////////////////////////////////////////////////////////	
	private ArrayList<FTXBXS> m_pFTXBXS;
	private int[] m_pFTXBXS_FC; // LONG*
	
	private ArrayList<FTXBXS> m_pHdrFTXBXS;
	private int[] m_pHdrFTXBXS_FC; // LONG*
	
	//
	//  Reads the main textbox CPs and FTXBXS entries
	//
	public void setDataTextBox(Struct st, int pos, int iSize)
	{
		checkTableSize(st, pos, iSize);
		m_pFTXBXS = new ArrayList<FTXBXS>(iSize);
    	// The value array holds one more element than the entry list; with iSize 3 that means 4
    	// values (16 bytes) followed by 3 entries (66 bytes).
    	m_pFTXBXS_FC = new int[iSize + 1];
    	
    	// CPs
    	for (int i=0; i < iSize + 1; i++) {
    		m_pFTXBXS_FC[i] = (int) st.getUINT32At(pos);
    		pos += 4; // sizeof(LONG)
    	}
    	
    	for (int i = 0; i < iSize; i++) {    		
    		FTXBXS data = new FTXBXS();
    		data.setData(st, pos);
    		m_pFTXBXS.add(data);
    		pos += 22; //sizeof(FTXBXS);
    	}
    	
        if (JDebug.DUMP) JDebug.dump_println(0, "\n %%% Main Textbox %%%%%%%%");
        
	}
	
	//
	//  Reads the header textbox CPs and FTXBXS entries
	//
	public void setDataTextBoxHdr(Struct st, int pos, int iSize)
	{
		checkTableSize(st, pos, iSize);
		m_pHdrFTXBXS = new ArrayList<FTXBXS>(iSize);
    	m_pHdrFTXBXS_FC = new int[iSize + 1];
    	
    	// CPs
    	for (int i=0; i < iSize + 1; i++) {
    		m_pHdrFTXBXS_FC[i] = (int) st.getUINT32At(pos);
    		pos += 4; // sizeof(LONG)
    	}
    	
    	for (int i = 0; i < iSize; i++) {    		
    		FTXBXS data = new FTXBXS();
    		data.setData(st, pos);
    		m_pHdrFTXBXS.add(data);
    		pos += 22; //sizeof(FTXBXS);
    	}
    	
        if (JDebug.DUMP) JDebug.dump_println(0, "\n %%% Header Textbox%%%%%%%%");
	}
	
	
	//
	//  Verifies that iSize + 1 CPs and iSize FTXBXS entries lie within the data
	//
	private static void checkTableSize(Struct st, int pos, int iSize)
	{
		// Table bytes are 4*(iSize+1) + 22*iSize = 26*iSize + 4, computed as long so a large count
		// cannot wrap. Example: pos 100 with iSize 2 gives end 156, and the 16-bit read ending
		// there makes Struct fail before any array is allocated if the data is too short.
		long end = (long) pos + 26L * iSize + 4;
		if (iSize < 0 || pos < 0 || end > Integer.MAX_VALUE)
			throw new IllegalArgumentException("invalid textbox count: " + iSize);
		// With iSize 0 only a single 32-bit value is read later, so no probe is made.
		if (iSize > 0)
			st.getUINT16At((int) end - 2);
	}
	
	//   Get Textbox FC
	public int getFCTextbox(int iidx)
	{
		if (JDebug.DEBUG)
			if( iidx < 0 || iidx >= m_pFTXBXS_FC.length )
				JDebug.ASSERT(false, "invalid value", true);
		return m_pFTXBXS_FC[iidx];
	}

    //   Get header Textbox FC
    public int getFCTextboxHdr(int iidx)
    {
        if (JDebug.DEBUG)
            if( iidx < 0 || iidx >= m_pHdrFTXBXS_FC.length )
                JDebug.ASSERT(false, "invalid value", true);

        return m_pHdrFTXBXS_FC[iidx];
    }
    
	//
	// iAreaType  
	//		0 : main text
	//	 	1 : header
	//
	// return : FTXBXS element index, or -1 if not found
	//
	public int get_FTXBXS(int iTextboxInfo_lid, int iAreaType)
	{
		ArrayList<?> rgpFTXBXS = null;
		
		switch (iAreaType) {
		case 0:    //	main text
			rgpFTXBXS = m_pFTXBXS;
			break;
		case 1:   //	header
			rgpFTXBXS = m_pHdrFTXBXS;
			break;
		default:
			if (JDebug.DEBUG) {
				JDebug.ASSERT(false, "Invalid Value", true);
			}
		}

		// An unknown area type, or an area whose setter never ran, gives -1 without searching.
		if (rgpFTXBXS == null)
			return -1;
			
		int size = rgpFTXBXS.size();
		// The first match wins, so duplicate lids resolve to the lowest index.
		for( int i = 0 ; i < size ; i++ )
		{
			if( ((FTXBXS)rgpFTXBXS.get(i)).get_lid() == iTextboxInfo_lid)
				return i;
		}
		return -1;
	}

}
