/*
 * Parses one external-name record and files the result where formulas can find it. The record
 * starts with an option word. A plain name then gives a sheet index, its text and a parsed
 * formula. An OLE name gives four bytes, kept both as a hex id and as an int storage name, plus a
 * link name. The CVExternName built from these goes to the add-in manager, the VBA manager or the
 * supBook's extern tab manager, based on the flags of the supBook passed to the constructor. That
 * supBook must therefore already be configured and added to the book before parse runs.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.doc.CVExternName;
import com.tf.cvcalc.doc.CVSupBook;

public class ExternNameRecord extends Record {

    private boolean m_bBuiltin;
    private boolean m_bWantAdvise;
    private boolean m_bWantPict;
    private boolean m_bOle;
    private boolean m_bOleLink;
    
	private String m_strExternalName;
	private String m_oleId = null;
	
    private byte[] m_bNameFormula;
    private CVSupBook supBook;
    
    public ExternNameRecord(IBiffRecordReader reader, CVSupBook supBook) {
		super(reader);
		this.supBook = supBook;
	}

    public String getOleId() {
        return this.m_oleId;
    }
    
    public void parse()
    {
    	IBiffRecordReader reader = getReader();
        int grbit = reader.readShort();
        
        // Each flag is a single bit of grbit; for example grbit 0x0A sets WantAdvise and Ole and
        // leaves the other three false.
        m_bBuiltin = ((grbit & 0x01) == 0x01);
        m_bWantAdvise = ((grbit & 0x02) >> 1 == 0x01);
        m_bWantPict = ((grbit & 0x04) >> 2 == 0x01);
        m_bOle = ((grbit & 0x08) >> 3 == 0x01);
        m_bOleLink = ((grbit & 0x10) >> 4 == 0x01);
        
        int sheetIndex = 0;
        int ole2StorageName = 0;
        String linkName = null;
        // Either OLE bit selects the OLE branch, and in that branch m_strExternalName and
        // m_bNameFormula stay null when the CVExternName is built.
        boolean isOle = m_bOle || m_bOleLink ? true : false;
        if(!isOle) {
            sheetIndex = reader.readShort();
            // Two bytes between the sheet index and the name text are not used.
            reader.skip(2);
            m_strExternalName = reader.isBiff7() ? reader.readString() : reader.readUnicode();
            CVFormulaImporter parser = reader.getExternFormulaParser();
            // The extern formula parser is given this supBook's position in the book's supBook
            // manager before parsing, so the lookup only works once the supBook has been added
            // there.
            parser.setVbaSheetIndex(reader.getBook().getSupBookMgr().getIndexOf(supBook));
            // The formula is parsed from the rest of the current record, starting at the reader's
            // position just after the name text.
            m_bNameFormula = parser.getParsedExpr(reader.getRecord(), reader.getPos(), reader.getRecordLength());
        } else {
            String b1 = CVObjParser.toHexString(reader.readByte());
            String b2 = CVObjParser.toHexString(reader.readByte());
            String b3  = CVObjParser.toHexString(reader.readByte());
            String b4 = CVObjParser.toHexString(reader.readByte());
            
            // re-read the same four bytes as the storage name
            reader.setPos(reader.getPos() - 4);
            ole2StorageName = reader.readInt();
            
            // Concatenation runs from the last byte read to the first, so the id reverses the
            // on-disk byte order.
            m_oleId = b4 + b3 + b2 + b1;
            
            linkName = reader.readUnicode();
            // The byte after the link name is consumed and discarded.
            reader.readByte();
        }
       
        // grbit is narrowed to short, which keeps all five flag bits.
        CVExternName externName = new CVExternName(m_strExternalName, m_bNameFormula, (short)grbit);
        if(isOle) {
            externName.setOle2StorageName(ole2StorageName);
            externName.setLinkName(linkName);
        }
        // The checks are ordered: add-in wins over VBA, and internal references are not registered
        // anywhere.
        if(supBook.isAddInFunction())
        {            
            int refIndex = reader.getBook().getAddinMgr().add(externName);
            // The formula parser may be absent, and the returned index is recorded only when one
            // exists.
            if (reader.getFormulaParser() != null)
                reader.getFormulaParser().addAddinIndex(refIndex);
        }
        else if(supBook.isVbaFunction())
        {
            int refIndex = reader.getBook().getVbaMgr().add(externName);
            if (reader.getFormulaParser() != null) {
            	reader.getFormulaParser().addVbaIndex(refIndex);
            }
        }
        else if(!supBook.isInternalReference())
        {			
            // The sheet index is set only on this path; OLE names reach it with the default of 0.
            externName.setSheetIndex(sheetIndex);
            supBook.getExternTabMgr().add(externName);
        }
        
	}
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[EXTERNNAME]\n");
        sb.append("    Builtin = ").append(m_bBuiltin).append('\n');
        sb.append("    WantAdvise = ").append(m_bWantAdvise).append('\n');
        sb.append("    WantPict = ").append(m_bWantPict).append('\n');
        sb.append("    Ole = ").append(m_bOle).append('\n');
        sb.append("    OleLink = ").append(m_bOleLink).append('\n');
        
        sb.append("    External Name = ").append(m_strExternalName).append('\n');
        sb.append("[/EXTERNNAME]\n");
        return sb.toString();
    }
}
