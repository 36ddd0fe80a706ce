/*
 * Holds a language tag and a value and writes them as w:lang and w:val attributes onto the element
 * the caller has already started.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class KinsokuProperty implements IXMLExporter {
	private String _lang = null;
	private String _val;
	
	/**
	 * An id with no entry in HLangCode leaves _lang as it was, so an earlier tag or null stays.
	 */
	public void set_lang(int langId) {
		// 없는 것도 있네.
		if (HLangCode.isEmptyLangID(langId) == false)
			this._lang = HLangCode.getLang(langId);
	}
	
	public String get_lang() {
		return _lang;
	}
	
	public void set_val(String val) {
		this._val = val;
	}
	
	public String get_val() {
		return _val;
	}
	
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ext) throws InvalidFormatException, IOException {
	
		// If lang or val is missing, this is reported through Debug.ASSERT and that attribute is
		// skipped; the other attribute is still written.
		if (_lang == null) Debug.ASSERT(false, "KinsokuProperty 의 lang 이 설정되지 않았습니다.");
		else ext.writeAttribute("w:lang", _lang);
		
		if (_val == null) Debug.ASSERT(false, "KinsokuProperty의 val이 설정되지 않았습니다.");
		else ext.writeAttribute("w:val", _val);
	}

}
