/*
 * Holds paragraph-level elements for an aml:content block and writes each of them in insertion
 * order. Elements added while a paragraph border group is open go into that group instead of the
 * main list, and endBdrGroup closes the group so later elements return to the list. In debug
 * builds, export first walks every paragraph's runs to check that field characters are balanced
 * before anything is written.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * HParagraph 수준에 대한 어노테이션 컨텐츠 요소 : aml:content 
 */
public class HParaContent extends AML_content implements IAddpBdrGroup {

	
	/**
	 * aml:content 내부에 포함되는 아이템들이다.
	 */
	private Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

	/**
	 * 문단 테두리
	 */
	private WX_pBdrGroup _pBdrGroup = null;

	/**
	 * 생성자
	 */
	public HParaContent() {
	}
	
	/**
	 * save the inner of this element.
	 * @param doc
	 * @param out_xml
	 * @throws InvalidFormatException
	 * @throws IOException
	 */
	public void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml) throws InvalidFormatException, IOException {

		// check that fldChar begin/separate/end are paired at the paragraph level
		// (fldCharType 0: begin, 1: separate, 2: end)
		if (Debug.DEBUG) {
			// The flag is shared across all paragraphs in the list, so a field may begin in one
			// paragraph and end in a later one; only the final state must be closed.
			boolean fldChar_Begin = false;
			for (int i = 0; i < _paras.size(); i++) {
				// Elements that are not paragraphs are not inspected.
				if(_paras.elementAt(i) instanceof W_p) {
					W_p p = (W_p)_paras.elementAt(i);
					
					Enumeration en = p.runElements();
					while (en.hasMoreElements()) {
						IRunLevelElement e = (IRunLevelElement) en.nextElement();
						if (e instanceof W_r) {
	
							W_r r = (W_r) e;
							if (r.getContent() instanceof W_fldChar) {
								W_fldChar fldChar = (W_fldChar) r.getContent();
								// A begin while already inside a field asserts, so nested fields
								// trip the check. For example, begin, instrText, separate, end
								// passes, but begin, begin fails.
								if (fldChar.get_fldCharType().intValue() == 0) {
									Debug.ASSERT(fldChar_Begin == false);
									fldChar_Begin = true;
								}
								else if(fldChar.get_fldCharType().intValue() == 2) {
									Debug.ASSERT(fldChar_Begin == true);
									fldChar_Begin = false;
									
								}
								else if(fldChar.get_fldCharType().intValue() == 1) {
									Debug.ASSERT(fldChar_Begin == true);
								}
							}
						} else if (e instanceof W_instrText) {
							Debug.ASSERT(fldChar_Begin == true);
						}
					}
				}
				
			}
			// Every field opened in this content must be closed by its end.
			Debug.ASSERT(fldChar_Begin == false);
		}
		
		for(int i=0; i<_paras.size(); i++){
			_paras.elementAt(i).exportXML(doc, out_xml);
		}
	}

	/**
	 * @see com.tf.write.filter.xmlmodel.w.IAddpBdrGroup#addParaLevelElement(IParaLevelElement)
	 */
	public void addParaLevelElement(IParaLevelElement e) {
		if(Debug.DEBUG)
			Debug.ASSERT(!(e instanceof WX_pBdrGroup),  
			 "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. " +
			 "Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
				
		// While a border group is open, elements go into it rather than directly into _paras.
		if(isBdrGroupBegun()){
			_pBdrGroup.addParaLevelElement(e);
		}
		else{
			_paras.addElement(e);
		}
	}

	/**
	 * @see com.tf.write.filter.xmlmodel.w.IAddpBdrGroup#endBdrGroup()
	 */
	public boolean endBdrGroup() {
		if(Debug.DEBUG)
			Debug.ASSERT(isBdrGroupBegun(), "No pBdrGroup is opened", true);
	
		// When debug is off, closing with no open group just returns false and changes nothing.
		if(!isBdrGroupBegun())
			return false;
		
		_pBdrGroup = null;
		return true;
	}

	/**
	 * @see com.tf.write.filter.xmlmodel.w.IAddpBdrGroup#isBdrGroupBegun()
	 */
	public boolean isBdrGroupBegun() {
		return (_pBdrGroup!=null);
	}
	
	/**
	 * Returns the live list; AML_annotation uses its emptiness to decide whether to skip this
	 * content.
	 */
	public Vector<IParaLevelElement> getParaLevelElement(){
		return _paras;
	}

}
