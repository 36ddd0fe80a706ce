/*
 * Models an aml:annotation element and writes it through the XML serializer. Each subclass fixes a
 * type code from 0 to 8 in its constructor, and the setters fill in the id, author, date,
 * initials, name, column range and original value. exportXML writes these as attributes, then an
 * optional aml:content child. Author and initials can also be built in pieces through the append
 * methods, which then take precedence over the plain setters. Optional StartFragment and
 * EndFragment processing instructions wrap the element, and content that holds nothing is skipped
 * so no empty aml:content is written.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

public abstract class AML_annotation implements IXMLExporter {
	
	/**
	 * Child aml:content written inside the annotation; it is omitted at export when null or when
	 * its payload is empty.
	 */
	private AML_content content = null;
	
	/** annotation id */
	private String	_id = null;
	
	/** comment start elem's author */
	private String	_author = null;
	
	/** comment start elem's create date */
	private HDate	_createdate = null;
	
	/** comment start elem's intials */
	private String	_initials = null;
	
	/** annotation name (w:name) */
	private String	_name = null;
    
    /** annotation type, commment, bookmark, etc */
    private int		_type = -1;
   
    /** col first */
    private int colFirst = -1;
	
    /** col last */
	private int colLast = -1;
	
	/** original */
	private String original = null;
	
	/** if true, a "StartFragment" processing instruction is written before the element */
	private boolean startFragment = false;
	
	/** if true, an "EndFragment" processing instruction is written after the element */
	private boolean endFragment = false;
    
	/**
	 * Collects the pieces passed to append_author; once non-empty it replaces _author in
	 * get_author.
	 */
	private StringBuffer _authorBuffer = new StringBuffer();
	
	/**
	 * Collects the pieces passed to append_initials; once non-empty it replaces _initials.
	 */
	private StringBuffer _initialBuffer = new StringBuffer();
	
    /** constructor */
    public AML_annotation(int atype) {
        // The type code is stored even when it is out of range; only exportXML rejects it.
        set_type(atype);
    }
    
	/**
	 * Declared final, so every subtype writes through this same sequence; the three-argument
	 * paragraph-level exports shown only delegate here.
	 */
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer out_xml)
        throws InvalidFormatException, IOException {
        
        // Only debug builds assert on a missing id; otherwise export continues and simply leaves
        // out aml:id.
        if(Debug.DEBUG) Debug.ASSERT(this.get_id()!=null, "id must be assigned..", true);
        
        // Written before the start tag, so the instruction sits outside the element.
        if (startFragment) {
        	out_xml.writeProcessingInstruction("StartFragment");        	
        }
        
        out_xml.writeStartElement("aml:annotation");
        // Attributes must follow writeStartElement and come before any child content, so every
        // attribute write precedes the content export below.
        if(get_id()!=null) out_xml.writeAttribute("aml:id", get_id());
        if(get_author()!=null) out_xml.writeAttribute("aml:author", get_author());
        if(get_createdate()!=null) out_xml.writeAttribute("aml:createdate", get_createdate().format());
        
        // Maps the type code to w:type, for example 3 gives Word.Bookmark.Start. Any code outside
        // 0 to 8 throws InvalidFormatException after the start tag has already been written.
        switch(get_type()) {
        case 0:
            out_xml.writeAttribute("w:type", "Word.Comment");
            break;
        case 1:
            out_xml.writeAttribute("w:type", "Word.Comment.Start");
            break;
        case 2:
            out_xml.writeAttribute("w:type", "Word.Comment.End");
            break;
        case 3:
            out_xml.writeAttribute("w:type", "Word.Bookmark.Start");
            break;
        case 4:
            out_xml.writeAttribute("w:type", "Word.Bookmark.End");
            break;
        case 5:
            out_xml.writeAttribute("w:type", "Word.Formatting");
            break;
        case 6:
        	out_xml.writeAttribute("w:type", "Word.Insertion");
        	break;
        case 7:
        	out_xml.writeAttribute("w:type", "Word.Deletion");
        	break;
        case 8:
        	out_xml.writeAttribute("w:type", "Word.Numbering");
        	break;
        default:
            Debug.ASSERT(false, "not support", true);
            throw new InvalidFormatException();
        }
        
        if(get_initials()!=null) out_xml.writeAttribute("w:initials", get_initials());        
        if(get_name()!=null) out_xml.writeAttribute("w:name", get_name());
        // If either bound is set, both are written, so the unset one appears as -1. For example,
        // colFirst 2 with colLast left at -1 gives w:col-first="2" and w:col-last="-1".
        if(colFirst >= 0 || colLast >= 0) {
        	out_xml.writeAttribute("w:col-first", Integer.toString(colFirst));
            out_xml.writeAttribute("w:col-last", Integer.toString(colLast));
        }
        if (get_original() != null) out_xml.writeAttribute("w:original", get_original());
        
        // Skips content whose payload is absent, so no bare aml:content element is produced.
        if(this.getContent() != null && !isRealNullContent(this.getContent())) {
        	this.getContent().exportXML(doc, out_xml);
        }
        
        out_xml.writeEndElement();
        
        // Written after the end tag, mirroring the StartFragment placement.
        if (endFragment) {
        	out_xml.writeProcessingInstruction("EndFragment");
        }
    }
    
    /* --------------------------------------------------
        Getters and Setters.
       --------------------------------------------------*/
    
    public String get_name() {
		return _name;
	}
    
    public void set_name(String paramString) {
		_name= paramString;
	}
    
    public String get_author(){
        // A non-empty append buffer wins over set_author: set_author("A") followed by
        // append_author("B") and append_author("C") returns "BC".
        return _authorBuffer.length() > 0 ? _authorBuffer.toString() : _author;
    }
    
    public HDate get_createdate(){
        return _createdate;
    }
    
    public String get_id(){
        return _id;
    }
    
    public String get_initials(){
        // Same rule as get_author: appended pieces override the value from set_initials.
        return _initialBuffer.length() > 0 ? _initialBuffer.toString() : _initials;
    }
    
    public void set_author(String a){
        _author = a;
    }
    
    /**
     * Pieces are concatenated in call order with no separator.
     */
    public void append_author(String s){
    	_authorBuffer.append(s);
    }
    
    public void set_createdate(HDate d){
        _createdate = d;
    }
    
    public void set_id(String id){
        _id = id;
    }
    
    public void set_initials(String i){
        _initials = i;
    }
    
    public void append_initials(String s){
        _initialBuffer.append(s);
    }
    
    public int get_type(){
        return _type;
    }

    /**
     * Validation runs only when Debug.DEBUG is set and only asserts; the value is assigned either
     * way.
     */
    private void set_type(int _type) {
        if(Debug.DEBUG) {
            switch(_type) {
            case 0: case 1: case 2:
            case 3: case 4:
            case 5: case 6: case 7: case 8:
                break;
            default:
                Debug.ASSERT(false, "not support", true);
            }
        }
        
        this._type = _type;
    }
    
    public void set_colFirst(int colFirst) {
		this.colFirst = colFirst;
	}
    
    public int get_colFirst() {
		return this.colFirst;
	}
    
    public void set_colLast(int colLast) {
		this.colLast = colLast;
	}
    
    public int get_colLast() {
		return this.colLast;
	}
    
    public String get_original() {
		return original;
	}

	public void set_original(String original) {
		this.original = original;
	}
	
	public void setStartFragment(boolean newStartFragment) {
		this.startFragment = newStartFragment;
	}
	
	public void setEndFragment(boolean newEndFragment) {
		this.endFragment = newEndFragment;
	}

	/**
	 * @return the content
	 */
	public AML_content getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(AML_content content) {
		this.content = content;
	}
	
	/**
     * <aml:content>가 실질적으로는 내용을 포함하고 있지 않은가를 검사한다.
     * @param wwCon 조사할 aml:annotation의 aml:content
     * @return <aml:content>가 내용을 포함하지 않으면 true를, 그렇지 않으면 false를 반환한다.
     */
    private boolean isRealNullContent(AML_content wwCon) {
		// Returns true when the argument is null, or when a recognised subtype's payload is null
		// or an empty list.
		if (wwCon == null) {
			return true;
		} else if (wwCon instanceof HParaContent) {
			HParaContent hParaContent = (HParaContent) wwCon; 
			Vector<IParaLevelElement> children = hParaContent.getParaLevelElement();
			if (children.isEmpty()) {
				return true;
			}
		} else if (wwCon instanceof HParaPropContent) {
			HParaPropContent hParaPropContent = (HParaPropContent) wwCon;
			W_pPr pPr = hParaPropContent.get_pPr();
			if (pPr == null) {
				return true;
			}
		} else if (wwCon instanceof HRunContent) {
			HRunContent hRunContent = (HRunContent) wwCon;
			Vector<IRunLevelElement> children = hRunContent.getRuns();
			if (children.isEmpty()) {
				return true;
			}
		} else if (wwCon instanceof HRunPropContent) {
			HRunPropContent hRunPropContent = (HRunPropContent) wwCon;
			W_rPr rPr = hRunPropContent.get_rPr();
			if (rPr == null) {
				return true;
			}
		} else if (wwCon instanceof HSectPropContent) {
			HSectPropContent hSectPropContent = (HSectPropContent) wwCon;
			W_sectPr sectPr = hSectPropContent.get_sectPr();
			if (sectPr == null) {
				return true;
			}
		} else if (wwCon instanceof HTablePropContent) {
			HTablePropContent hTablePropContent = (HTablePropContent) wwCon;
			W_tblPr tblPr = hTablePropContent.get_tblPr();
			if (tblPr == null) {
				return true;
			}
		} else if (wwCon instanceof HTblCellPropContent) {
			HTblCellPropContent hTblCellPropContent = (HTblCellPropContent) wwCon;
			W_tcPr tcPr = hTblCellPropContent.get_tcPr();
			if (tcPr == null) {
				return true;
			}
		} else if (wwCon instanceof HTblRowPropContent) {
			HTblRowPropContent hTblRowPropContent = (HTblRowPropContent) wwCon;
			W_trPr trPr = hTblRowPropContent.get_trPr();
			if (trPr == null) {
				return true;
			}
		}
		
		// Any other subtype, or a recognised one with a payload, counts as having content and is
		// exported.
		return false;
	}
	
}
