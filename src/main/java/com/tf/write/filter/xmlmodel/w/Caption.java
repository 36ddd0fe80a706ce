/*
 * Models a paragraph of paragraph properties and an ordered list of run-level elements, exported
 * as one "w:p" element. Runs are appended through addRunLevelElement and written in insertion
 * order after the properties. An optional StartFragment processing instruction precedes the
 * element when setStartFragment(true) was called.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Caption implements IRunLevelElementContainer, IParaLevelElement {

	
	private W_pPr _pPr;
	private Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();
	private boolean startFragment;
	
	public void addRunLevelElement(IRunLevelElement element) {
		_runs.addElement(element);		
	}

	public Enumeration runElements() {
		return _runs.elements();
	}

	public W_pPr get_pPr(){
		return _pPr;
	}
	
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException,IOException{
		exportXML(doc, serializer, null);
	}

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer, W_sectPr lastSectPr) throws IOException, InvalidFormatException {
		if(Debug.DEBUG) Debug.ASSERT(!__exported, "이미 사용된 instance입니다." + this, true);
		if(Debug.DEBUG) __exported = true;
		
		if(startFragment){
			serializer.writeProcessingInstruction("StartFragment");
		}
		serializer.writeStartElement("w:p");
		if(_pPr != null) {
			_pPr.exportXML(doc, serializer, lastSectPr);
		}else if(lastSectPr != null){
			// When only a section is passed, an empty W_pPr is created and kept in _pPr so the
			// section properties can be written inside the paragraph, and later exports reuse it.
			_pPr = new W_pPr();
			_pPr.exportXML(doc, serializer, lastSectPr);
		}
		for(int i = 0; i < _runs.size(); i++){
			_runs.elementAt(i).exportXML(doc, serializer);
		}
		serializer.writeEndElement();
	}
	
	public void setStartFragment(boolean set){
		startFragment = set;
	}
	
	private boolean __exported;
}
