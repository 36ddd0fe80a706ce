/*
 * Parses a font record into a CellFont and stores it in the shared map under its index written as
 * a decimal string. Index 0 is also stored in the book's cell font manager. Name, size, family and
 * charset are kept for toString.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.doc.filter.FormatManager;

import java.util.HashMap;

/**
 * 폰트에 대한 정보를 가지고 있는 레코드이다.
 */
public class FontRecord extends Record {
	
	public String m_strName;
	private int m_nSize;
	private int m_nFamily;
	private int m_nCharset;
	/**
	 * The map is shared across font records and keyed by the index as a string, for example "5".
	 */
	private HashMap map;
	private int m_nIndex;

	public FontRecord(IBiffRecordReader reader, HashMap map, int index) {
		super(reader);
		this.map = map;
		this.m_nIndex = index;
	}

	public void parse() {
		IBiffRecordReader reader = getReader();
		FormatManager formatManager = reader.getFormatMgr();
		
		// The height is in twentieths of a point, and the integer division below turns 240 into
		// 12; 250 also gives 12.
		int dyHeight = reader.readShort();
        int grbit = reader.readByte();
        int fItalic = (grbit & 0x0002) >> 1; 				// Italic
        int fStrikeOut = (grbit & 0x0008) >> 3;  		// Strikeout
        reader.skip(1);												// Reserve
        int icv = reader.readShort();  					//color
        int bls = reader.readShort(); 					// weight
        int sss = reader.readShort(); 					// superscript / subscript
        int uls = reader.readByte(); 						// underline type
        m_nFamily = reader.readByte();
        m_nCharset = reader.readByte();
        reader.skip(1);												// reserved
        m_strName =  (formatManager.isBiff7()) ? reader.readString() : reader.readUnicode();
        
        // font size
        m_nSize = dyHeight / 20;
        
        // font color
        byte fontColor = formatManager.getColorIndex(icv);
        // Bold is set only when the weight is exactly 0x02BC; every other weight gives a non-bold
        // font.
        CellFont f = new CellFont(m_strName, (short)m_nSize, fontColor, 
            							(bls == 0x02BC)?true:false,
                						formatManager.i2b(fItalic),
                						(byte)uls,
                						formatManager.i2b(fStrikeOut),
                						(byte)sss);
        // Only index 0 is written to the book's cell font manager here; every font goes into the
        // map.
        if (m_nIndex == 0)
        	reader.getBook().getCellFontMgr().set(m_nIndex, f);
        map.put(""+m_nIndex, f);
	}
	
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[" + m_nIndex + " FONT]\n");
        sb.append("    Name = ").append(m_strName).append('\n');
        sb.append("    Size = ").append(m_nSize).append('\n');
        sb.append("    Family = ").append(m_nFamily).append('\n');
        sb.append("    Charset = ").append(m_nCharset).append('\n');
        sb.append("[/FONT]\n");
        return sb.toString();
    }
}
