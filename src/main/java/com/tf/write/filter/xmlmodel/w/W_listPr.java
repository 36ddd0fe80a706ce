/*
 * Holds one paragraph's list membership and writes it as a w:listPr element: its level, its list
 * instance number, the rendered list text and font, and a nine-slot array of level counters. An
 * unset level or instance number is -1 and an unset text or font is null, and export, clone and
 * equals all test for those sentinels. In HTML mode exportXML first calls set_wx_t, which finds
 * the list in the document's W_lists, fills the counters through the document's
 * ListManager.ListPrSet, and derives the text and font from the list definition. The counter array
 * must exist before setNumbers, setNumber or increaseNumber runs; the three-argument constructor
 * and set_wx_t allocate it.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.ListManager;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;

/**
 * Word ListPr
 * 
 *
 */
public class W_listPr implements IXMLExporter, Cloneable {
    /**
     * -1 means no list instance. set_ilfo asserts a non-negative value in debug builds, which is
     * why clone copies only values other than -1.
     */
    private int          _ilfo             = -1;
    private String       _font             = null;
    private String       _t                = null;
    private int          _ilvl             = -1;
    /**
     * One counter per list level, nine slots once allocated; still null after the no-argument
     * constructor.
     */
    private int[]		 _numbers			= null;

    private AML_annotation annotation = null;
	private AML_annotation annotationFormatting = null;

    public W_listPr() {
    }

    public W_listPr(int ilvl, int ilfo, int[] numbers) {
        _ilvl = ilvl;
        _ilfo = ilfo;
        // A fresh array, so setNumbers copies into storage this object owns; a caller array whose
        // length is not nine is ignored and leaves all zeros.
        _numbers = new int[9];
        _numbers[0] = 0;
        setNumbers(numbers);
    }

    /**
     * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        // isDefault is true only for ilfo -1 together with ilvl 0, and in that case nothing at all
        // is written.
        if (isDefault() == false) {
        	// in HTML mode the list text and font are computed before writing
        	if(document.isHtmlMode() && (_ilfo != 0 || _ilvl != 0)) {
        		// Recomputing here overwrites _numbers, _t and _font, so the wx:t and wx:font
        		// written below come from the current counters.
        		set_wx_t(document);
        	}
        	
            writer.writeStartElement("w:listPr");

            // Children follow a fixed order: ilvl, ilfo, wx:t, wx:font, then the two annotations.
            // Each value still holding its unset sentinel is left out.
            if (get_ilvl() != -1) {
                writer.writeStartElement("w:ilvl");
                writer.writeAttribute("w:val", "" + get_ilvl());
                writer.writeEndElement();
            }
            if (get_ilfo() != -1) {
                writer.writeStartElement("w:ilfo");
                writer.writeAttribute("w:val", "" + get_ilfo());
                writer.writeEndElement();
            }
            if (get_t() != null) {
                writer.writeStartElement("wx:t");
                writer.writeAttribute("wx:val", get_t());
                writer.writeEndElement();
            }
            if (get_font() != null) {
                writer.writeStartElement("wx:font");
                writer.writeAttribute("wx:val", get_font());
                writer.writeEndElement();
            }
            if (getAnnotation() != null) getAnnotation().exportXML(document, writer);
            if (getAnnotationFormatting() != null) getAnnotationFormatting().exportXML(document, writer);
            writer.writeEndElement();
        }
    }

    public int get_ilvl() {
        return _ilvl;
    }

    public void set_ilvl(int ilvl) {
        _ilvl = ilvl;
    }

    public int get_ilfo() {
        return _ilfo;
    }

    public void set_ilfo(int ilfo) {
        if (Debug.DEBUG) Debug.ASSERT(ilfo >= 0, true);
        _ilfo = ilfo;
    }

    public void set_t(String t) {
        _t = t;
    }

    public String get_t() {
        return _t;
    }

    public void set_font(String font) {
        _font = font;
    }

    public String get_font() {
        return _font;
    }

    public void setAnnotation(AML_annotation anno) {
        this.annotation = anno;
    }
    public void setAnnotationFormatting(AML_annotation anno) {
        this.annotationFormatting = anno;
    }
    public AML_annotation getAnnotation() {
        return this.annotation;
    }
    public AML_annotation getAnnotationFormatting() {
        return this.annotationFormatting;
    }

    /**
     * The copy carries only level, instance, text and font. Its _numbers stays null and both
     * annotations stay unset, so counters must be allocated on a clone before setNumbers or
     * setNumber is used on it.
     */
    public Object clone() {
        W_listPr listpr = new W_listPr();
        if (get_ilfo() != -1) listpr.set_ilfo(get_ilfo());
        if (get_ilvl() != -1) listpr.set_ilvl(get_ilvl());
        if (get_t() != null) listpr.set_t(get_t());
        if (get_font() != null) listpr.set_font(get_font());
        return listpr;
    }

    public boolean equals(Object tgt) {
        if (tgt instanceof W_listPr) {
            W_listPr listpr = (W_listPr) tgt;
            // Each ternary reduces to plain equality: an int of -1 matches only -1, and a null
            // string matches only null. Counters and annotations are not compared, so two entries
            // with different numbers can still be equal.
            boolean b = (get_ilfo() != -1 ? get_ilfo() == listpr.get_ilfo() : listpr.get_ilfo() == -1) &&
            (get_ilvl() != -1 ? get_ilvl() == listpr.get_ilvl() : listpr.get_ilvl() == -1) &&
            (get_t() != null ? get_t().equals(listpr.get_t()) : listpr.get_t() == null) &&
            (get_font() != null ? get_font().equals(listpr.get_font()) : listpr.get_font() == null);
            return b;
        } else {
            return false;
        }
    }

    public static W_listPr makeDefault() {
        return new W_listPr();
    }

    /**
     * A fresh W_listPr() has ilvl -1, so under this test it does not count as default.
     */
    public boolean isDefault() {
    	return (get_ilfo() == -1 && get_ilvl() == 0);
    }

    public int[] getNumbers() {
		return _numbers;
	}
    
    public void setNumbers(int numbers[]) {
    	// Copies element by element only when both lengths match, so a null or mis-sized input
    	// leaves the counters unchanged. _numbers must already be allocated.
    	if (numbers != null && numbers.length == _numbers.length) {
    		for (int i = 0; i < _numbers.length; i++)
    			_numbers[i] = numbers[i];
    	}
    }
    
    //--------------------------------------------------------------------------
    /**
     * 리스트 문자열 만들기 
     * @param document
     */
    public void set_wx_t(W_wordDocument document) {
    	
    	// Nothing changes when the document has no lists or no list with this ilfo. Otherwise the
    	// list's first level override is registered with the shared ListPrSet before any counters
    	// are read.
    	ListManager.ListPrSet listPrSet = document.get_listPrSet();
    	W_lists lists = document.get_lists();
    	if(lists != null) {
    		W_list list = lists.get_List(_ilfo);
    		if(list != null) {
	    		W_lvlOverride lvlOverride = list.get_lvlOverride(0);
	    		if(lvlOverride != null) {
	    			listPrSet.setLvlOverrideInfo(lvlOverride);
	    		}
	    		// Key under which ListPrSet tracks counters for the definition; for example, ilst
	    		// 3 gives LISTDEF3.
	    		String listDefKey = "LISTDEF" + list.get_ilst();
	    		W_listDef listDef = lists.get_listDef(list);
	    		//------------------------------------------------------------------
	    		_numbers = new int[9];
	    		listDef.setNumbers(_numbers);
	    		setNumbers(listPrSet.getFinalNum(this, listDefKey));
	    		// The text is built from this paragraph's level and the final counters. The font
	    		// is the definition's ASCII font for the same level.
	    		_t = ListManager.getFormatString(listDef, _ilvl, _numbers);
	    		_font = listDef.getAsciiFont(_ilvl);
    		}
    	}
    }
    //--------------------------------------------------------------------------
    public void setNumber(int pos, int num) {
    	// Has no bounds check: pos must be 0 to 8 and _numbers must be allocated, or an array
    	// exception is thrown.
    	_numbers[pos] = num;
    }
    //--------------------------------------------------------------------------
    public void increaseNumber(int pos) {
    	if(pos < 9) {	// only the nine list levels are counted
    		_numbers[pos] = _numbers[pos] + 1;
    	}
    }
    //--------------------------------------------------------------------------
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ilvl=" + _ilvl + ",");
        sb.append("ilfo=" + _ilfo + ",");
        sb.append("numbers=");
        if (_numbers == null) sb.append("null-");
        for (int i = 0; _numbers != null && i < _numbers.length; i++) {
        	sb.append(_numbers[i] + "-");
        }
        String r = sb.toString();
        // Drops the trailing dash, giving for example ilvl=1,ilfo=2,numbers=1-0-0-0-0-0-0-0-0, or
        // numbers=null when no counters exist.
        return r.substring(0, r.length() - 1);
    }
}
