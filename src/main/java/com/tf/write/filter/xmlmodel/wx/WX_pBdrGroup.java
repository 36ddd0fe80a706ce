/*
 * Groups paragraph-level elements that share borders and serializes them as a wx:pBdrGroup
 * element. Elements are appended through addParaLevelElement and exported in that same order,
 * after the optional StartFragment processing instruction and the borders. In debug builds the
 * export first walks the runs of every W_p to check that field characters are balanced.
 */
package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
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

public class WX_pBdrGroup
	implements IParaLevelElement, IParaLevelElementContainer {
	private boolean startFragment = false;
	private Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();
	private WX_borders _borders = null;

	public void setStartFragment(boolean fragment) {
		startFragment = fragment;
	}

	public WX_pBdrGroup() {
	};

	public void addParaLevelElement(IParaLevelElement le) {
		// Nesting is rejected in debug builds: a group may not contain another group.
		if(Debug.DEBUG) Debug.ASSERT(!(le instanceof WX_pBdrGroup), true);
		_paras.addElement(le);
	}

	/**
	 * The section properties argument is ignored; output is identical to the two-argument form.
	 */
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sec_pr)
		throws IOException, InvalidFormatException {
		exportXML(doc, ser);
	}

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
		if(Debug.DEBUG) Debug.ASSERT(_borders != null, true);
		if(Debug.DEBUG) Debug.ASSERT(_paras.size() > 0, true);

		if(startFragment) {
			ser.writeProcessingInstruction("StartFragment");
		}

		ser.writeStartElement("wx:pBdrGroup");

		if(_borders != null)_borders.exportXML(doc, ser);

		// checks that field begin, separate and end characters are balanced
		if(Debug.DEBUG) {
			// fieldStat records whether a field is open. Type 0 requires 0 and sets 1, type 2
			// requires 1 and resets to 0, and type 1 and instrText both require 1. For runs of
			// types 0, 1, 2 the state goes 1, 1, 0, and the final check passes.
			int fieldStat = 0;
			for(int i = 0; i < _paras.size(); i++) {
				IParaLevelElement o = _paras.elementAt(i);
				if(o instanceof W_p) {
					W_p p = (W_p)o;
					for(Enumeration x = p.runElements(); x.hasMoreElements();) {
						IRunLevelElement xel = (IRunLevelElement)x.nextElement();
						if(xel instanceof W_r) {
							W_r r = (W_r)xel;

							if(r.getContent() instanceof W_fldChar) {
								W_fldChar fld = (W_fldChar)r.getContent();

								if(fld.get_fldCharType().intValue() == 0) {
									if(Debug.DEBUG) {
										Debug.ASSERT(fieldStat == 0);
									}
									fieldStat = 1;
								} else if(fld.get_fldCharType().intValue() == 2) {
									if(Debug.DEBUG) {
										Debug.ASSERT(fieldStat == 1);
									}
									fieldStat = 0;
								} else if(fld.get_fldCharType().intValue() == 1) {
									if(Debug.DEBUG) {
										Debug.ASSERT(fieldStat == 1);
									}
								}
							}
						} else if(xel instanceof W_instrText) {
							if(Debug.DEBUG) {
								Debug.ASSERT(fieldStat == 1);
							}
						}
					}
				}
			}
			Debug.ASSERT(fieldStat == 0);
		}

		// Paragraphs are written after the borders, inside the same element.
		int ii = 0;
		for(; ii < _paras.size(); ii++) {
			IParaLevelElement o = _paras.elementAt(ii);
			o.exportXML(doc, ser);
		}

		ser.writeEndElement();
	}
}
