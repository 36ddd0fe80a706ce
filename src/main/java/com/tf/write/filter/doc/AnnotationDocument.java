/*
 * Holds the annotation tables read from a Struct: reference positions, text positions, ATRD and
 * ATRDPost10 records and author names. isCmtRef matches a character position against the reference
 * table. On a hit it resolves the annotation's text range through the WordDoc and stores the hit
 * index in _iCmt. get_startText, get_endText, get_ATRD and get_ATRDPost10 then report on that last
 * hit.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.ATRD;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AnnotationDocument {

	private Vector<ATRD> m_pATRDs                   = null;
	private List<ATRDPost10> atrdPost10s			= null;
	private int[]        m_pAndRef_FC               = null;
	private int[]        m_pAndTxt_FC               = null;
	private WordDoc      __worddoc                  = null;
	private Vector<String> m_pGrpXstAtnOwners;

	private int _iCmt = 0;
	private TextOfOffset _startText = null;
	private TextOfOffset _endText = null;


	public AnnotationDocument(WordDoc m_pDoc){
		__worddoc = m_pDoc;
	}

	/**
	 * Reads length+1 positions of 4 bytes each, then length ATRD records of 30 bytes each that
	 * follow directly. For length 2, the positions take 12 bytes and the records start at
	 * offset+12.
	 */
	public void setDataAntRef(Struct s, int offset, int length){
		m_pAndRef_FC = new int[length+1];
		for(int i=0;i<length+1;i++){
			m_pAndRef_FC[i] = (int)s.getUINT32At(offset);
			offset += 4;
		}

		m_pATRDs = new Vector<ATRD>(length);
		ATRD tempData;
		for(int i=0;i<length;i++){
			tempData = new ATRD();
			tempData.setData(s, offset);
			m_pATRDs.add(tempData);
			offset += 30;
		}
	}

	public void setDataAtnTxt(Struct s, int offset, int length){
		m_pAndTxt_FC = new int[length];
		for(int i=0;i<length;i++){
			m_pAndTxt_FC[i] = (int)s.getUINT32At(offset);
			offset += 4;
		}
	}

	public void setDataATRDPost10(Struct s, int offset, int length) {
		atrdPost10s = new ArrayList<ATRDPost10>(length);
		ATRDPost10 tempData;
		for(int i = 0; i < length; i++){
			tempData = new ATRDPost10();
			tempData.setDate(s, offset);
			atrdPost10s.add(tempData);
			offset += 18;
		}
	}

	/**
	 * Each entry is a 2-byte character count followed by that many 2-byte characters, so each pass
	 * moves 2+len*2 bytes. The loop stops once pos reaches length, which is compared as a
	 * position, not a count.
	 */
	public void setGrpXstAtnOwners(Struct s, int offset, int length) {
		m_pGrpXstAtnOwners = new Vector<String>();
		String pascalTypeStr;
		for(int pos = offset, len = 0; pos < length; pos += (len * 2)) {
			len = s.getUINT16At(pos);
			pos += 2;
			pascalTypeStr = Util.getPascalTypeStr(s, pos, len);
			m_pGrpXstAtnOwners.add(pascalTypeStr);
		}
	}

	/**
	 * TextOfOffset의 start,end가 주석번호에 해당하면 true 그렇지 않으면 false 리턴
	 */
	public boolean isCmtRef(TextOfOffset text){
		if(m_pAndRef_FC == null || m_pAndTxt_FC == null){
			return false;
		}
		if(_iCmt<m_pAndRef_FC.length){
			// i+1 must stay inside the text table because entry i+1 marks where annotation i's
			// text ends.
			for(int i=0; i<m_pAndRef_FC.length && i+1<m_pAndTxt_FC.length; i++){
				if(text.get_cCh() == m_pAndRef_FC[i]){
					_startText = __worddoc.getTextOfOffset_FC_Annotation(m_pAndTxt_FC[i]);
					_endText = __worddoc.getTextOfOffset_FC_Annotation(m_pAndTxt_FC[i+1]);

					_iCmt = i;

					return true;
				}
			}

			return false;
		}else{
			return false;
		}
	}

	public TextOfOffset get_endText() {
		return _endText;
	}

	public TextOfOffset get_startText() {
		return _startText;
	}

	/**
	 * Uses the index of the last isCmtRef hit, which is 0 before any hit.
	 */
	public ATRD get_ATRD(){
		return m_pATRDs.get(_iCmt);
	}

	public ATRDPost10 get_ATRDPost10(){
		return (atrdPost10s != null) ? atrdPost10s.get(_iCmt) : null;
	}

	public String get_AtnAuthor(int id){
	    return m_pGrpXstAtnOwners.get(id);
	}
}
