package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Vector;

/**
 * header, footer 의 page number 처리.
 * 
 * @see com.tf.write.filter.xmlmodel.w.W_hdr 상속
 */
public class HPageNumber extends W_hdr {

    /**
     * 생성자
     * 
     * @param is_header
     *            is_header 를 설정한다. 헤더인지의 여부를 의미 header 이면 값을 true, footer 이면 false
     */
    public HPageNumber(boolean is_header) {
	super(is_header);
    }

    private Integer _apo_jc;

    /**
     * w:hdr 와 w:ftr 를 설정하고, 포함된 문단 수준 요소들을 exportXML 한다.
     * 
     * @param doc
     *            엑스엠엘 다큐멘트
     * @param ext
     *            SimpleXmlSerializer
     * @exception InvalidFormatException
     *                InvalidFormatException 을 발생시킨다.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ext) throws InvalidFormatException, IOException {

	if (this.is_header()) {
	    ext.writeStartElement("w:hdr");
	} else {
	    ext.writeStartElement("w:ftr");
	}

	// Only type 1 (odd) and type 2 (even) write w:type. Any other type writes no attribute and
	// reaches the assert.
	switch (get_type()) {
	case 1:
	    ext.writeAttribute("w:type", "odd");
	    break;
	case 2:
	    ext.writeAttribute("w:type", "even");
	    break;
	default:
	    Debug.ASSERT(false, true);
	}

	// wx:pBdrGroup wraps both wx:apo and the paragraph-level elements, and is closed after them.
	ext.writeStartElement("wx:pBdrGroup");

	if (Debug.DEBUG) {
	    Debug.ASSERT(get_apo_jc() != null, "apo_jc must be assigned...", true);
	}

	// With no apo_jc, or a value outside 0 to 2, no wx:apo is written, but the paragraphs still
	// are.
	if (get_apo_jc() != null) {
	    String val = getApoJcValueOf(this.get_apo_jc().intValue());
	    // apo 는 반드시 값이 있어야 한다.
	    if (val != null) {
		ext.writeStartElement("wx:apo");
		ext.writeStartElement("wx:jc");
		ext.writeAttribute("wx:val", val);
		ext.writeEndElement();
		ext.writeEndElement();
	    }
	}

	// Paragraph-level elements are written in vector order.
	Vector paras = this.getParaLevelElement();
	for (int i = 0; i < paras.size(); i++) {
	    ((IParaLevelElement) paras.elementAt(i)).exportXML(doc, ext);
	}

	ext.writeEndElement(); // wx:pBdrGroup

	ext.writeEndElement(); // w:hdr | w:ftr

    }

    /**
     * apo_jc 를 반환한다.
     * 
     * @return apo_jc 를 반환한다.
     */
    public Integer get_apo_jc() {
	return _apo_jc;
    }

    /**
     * 0 gives "left", 1 gives "center", 2 gives "right". Any other value gives null.
     */
    private String getApoJcValueOf(int val) {
	String s = null;

	switch (val) {
	case 0:
	    s = "left";
	    break;
	case 1:
	    s = "center";
	    break;
	case 2:
	    s = "right";
	    break;
	default:
	    break;
	}

	return s;
    }
}
