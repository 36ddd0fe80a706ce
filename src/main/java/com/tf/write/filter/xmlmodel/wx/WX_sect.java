/*
 * Collects the paragraph-level content of one document section and writes it as a wx:sect element.
 * While a border group is open, added elements go into that group instead of the section's own
 * list. Only the four-argument exportXML produces output. It writes the paragraphs, attaches the
 * section properties either to the last paragraph or after all paragraphs depending on the
 * fragment indices, and then releases the section's contents.
 */
package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class WX_sect
	implements IStartFragmentElt, IXMLExporter, IAddpBdrGroup, IParaLevelElement
{
	private boolean startFragment = false;
	private Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();
	private W_sectPr _sectPr = new W_sectPr();
	private WX_pBdrGroup _pBdrGroup = null;

	public int countOfParas(){
		return _paras.size();
	}

	/**
	 * Writes nothing; in debug builds reaching it fails an assertion, so callers must use the
	 * four-argument form.
	 */
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) 
					throws InvalidFormatException, IOException {
		//do nothing
		if(Debug.DEBUG) Debug.ASSERT(false, "사용하지 않음", true);
	};

	public void setStartFragment(boolean fragment){
		startFragment = fragment;
	}

	public WX_sect() {};

	public void addParaLevelElement(IParaLevelElement le) {
		if(Debug.DEBUG) Debug.ASSERT(!(le instanceof WX_pBdrGroup), "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
		// Routing depends only on whether _pBdrGroup is non-null, as isBdrGroupBegun reports.
		if(isBdrGroupBegun() == true)
			_pBdrGroup.addParaLevelElement(le);
		else
			_paras.addElement(le);
	}

	public void set_sectPr(W_sectPr sectPr){
		_sectPr = sectPr;
	}
	public W_sectPr get_sectPr(){
		return _sectPr;
	}
	/**
	 * Drops the list, properties and group; a later export or add would fail on the null _paras.
	 */
	private void free(){
		_paras.clear();
		_paras = null;
		_sectPr = null;
		_pBdrGroup = null;
	}	
	
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, int index1, int index2) throws IOException, InvalidFormatException {

		if(startFragment){
			ser.writeProcessingInstruction("StartFragment");
		}

		ser.writeStartElement("wx:sect");

		if(Debug.DEBUG) Debug.ASSERT(_sectPr != null, true);
		if(Debug.DEBUG) Debug.ASSERT(_paras.size() > 0, true);
		// A group still open here would be lost, since only _paras is written.
		if(Debug.DEBUG) Debug.ASSERT(isBdrGroupBegun() == false, "The last pBdrGroup is not closed...", true);
		
		// checks that field begin, separate and end characters are balanced
		if(Debug.DEBUG){
			int fieldStat = 0;
			for(int i = 0; i < _paras.size(); i ++){
				IParaLevelElement o = _paras.elementAt(i);
				if(o instanceof W_p){
					W_p p = (W_p)o;
					for(Enumeration x = p.runElements(); x.hasMoreElements();){
						IRunLevelElement xel = (IRunLevelElement)x.nextElement();
						if(xel instanceof W_r){
							W_r r = (W_r)xel;

							if(r.getContent() instanceof W_fldChar) {
								W_fldChar fld = (W_fldChar)r.getContent();

								if(fld.get_fldCharType().intValue() == 0) {

									if(Debug.DEBUG) Debug.ASSERT(fieldStat == 0);

									fieldStat = 1;
								}
								else if (fld.get_fldCharType().intValue() == 2) {

									if(Debug.DEBUG) Debug.ASSERT(fieldStat == 1);

									fieldStat = 0;
								}
								else if (fld.get_fldCharType().intValue() == 1) {

									if(Debug.DEBUG) Debug.ASSERT(fieldStat == 1);
								}
							}
						}
						else if(xel instanceof W_instrText)
						{						
							if(Debug.DEBUG) Debug.ASSERT(fieldStat == 1);
						}
					}
				}
			}

			Debug.ASSERT(fieldStat == 0);
		}

		// With index1 3 and index2 4 this is the last fragment, so all paragraphs are written
		// plainly and _sectPr follows them. With index2 5 the last paragraph instead receives
		// _sectPr through its three-argument export.
		final boolean isLastFragment = index2 == index1 + 1;

		int ii = 0;
		for(; ii < _paras.size(); ii++){
			IParaLevelElement o = _paras.elementAt(ii);					

			if(!isLastFragment && ii + 1 == _paras.size()) {
				o.exportXML(doc, ser, get_sectPr()); // exportAsSection...
			}
			else {
				o.exportXML(doc, ser);
			}
		}

		if(isLastFragment) {
			if(Debug.DEBUG) {
				Debug.ASSERT(_sectPr != null);
			}

			if(_sectPr != null) {
				_sectPr.exportXML(doc, ser);
			}
		}

		ser.writeEndElement();

		// Export is one-shot: the contents are released once the element is closed.
		free();
	}

	public boolean isBdrGroupBegun() {
		return _pBdrGroup != null;
	}

	public IParaLevelElement getFirstParagraph(){
		return _paras.size() == 0 ? null : _paras.elementAt(0);
	}

	public IParaLevelElement getLastParagraph(){
		return _paras.size() == 0 ? null : _paras.elementAt(_paras.size() - 1);
	}

	/**
	 * Returns the live list, not a copy, so changes by the caller alter what this section exports.
	 */
	public Vector<IParaLevelElement> getParaLevelElement() {
		return _paras;
	}

	/**
	 * Empty: the properties passed in are ignored and nothing is written.
	 */
	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr pr)
			throws IOException, InvalidFormatException {
	}
}
