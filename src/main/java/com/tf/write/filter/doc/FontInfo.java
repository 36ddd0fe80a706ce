/*
 * Parses a font table from a Struct into FFN records and returns font names and records by index.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.FFN;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

public class FontInfo {
	
	private Vector<FFN> m_pFFNArray = new Vector<FFN>();
	
	/**
	 * Reads a signed 32-bit count, then that many variable-length FFN records; each record spans 1
	 * + _cbFfnM1 bytes, so a value of 39 moves the offset 40 bytes.
	 */
	public void setData(Struct struct, int offset) {
		int count = (int)struct.getINT32At(offset);
		offset += 4;

		for (int i = 0; i < count; i++) {
			FFN p = new FFN();
			p.setData(offset, struct);
			
			m_pFFNArray.add(p);
			offset += 1 + p._cbFfnM1;

			if (JDebug.DUMP)
				p.dump_font(p, i);
		}
	}
	
	public String getFontName(int fid) {
		if (JDebug.DEBUG) JDebug.ASSERT(fid < m_pFFNArray.size(), "getFontName() assertion Failed : " + fid, true);
		
		if (fid > m_pFFNArray.size())
			;
		
		// Indexes at or past the end are clamped to the last entry, so fid 7 with 5 fonts reads
		// index 4; negative indexes are left as they are.
		if (fid >= m_pFFNArray.size())
			fid = m_pFFNArray.size() - 1;
		
		return m_pFFNArray.get(fid).getFontName();
	}
	
	public FFN getFFN(int fid) {
		return m_pFFNArray.get(fid);		
	}
	
	public int count() { return m_pFFNArray.size(); }
}
