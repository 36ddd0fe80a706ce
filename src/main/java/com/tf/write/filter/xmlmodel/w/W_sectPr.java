/*
 * Models the properties of one document section as a w:sectPr element and writes it through a
 * SimpleXmlSerializer. Child objects such as page size, margins, borders and columns sit in
 * fields, and each writes itself. The section type and the on/off flags sit in a name-keyed
 * Hashtable and are written by the write_* helpers. exportXML writes every non-null part in a
 * fixed order and then calls free(), which clears and nulls the state, so an instance can be
 * exported only once; clone it first if its settings are still needed.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementing IXMLExporter lets a document writer call exportXML on the section. Implementing
 * Cloneable goes with the deep-ish copy made by clone().
 */
public class W_sectPr implements IXMLExporter, Cloneable {
    /**
     * A new section starts with default W_pgSz and W_pgMar objects instead of null, so exportXML
     * writes page size and margins unless a caller replaces them with null.
     */
    public W_sectPr() {
        set_pgSz(new W_pgSz());
        set_pgMar(new W_pgMar());
    }

    /**
     * Runs as the last step of exportXML. After it, __properties, _headers, _footers and _pgNums
     * are null, so a second exportXML, add_header, add_footer or any set_ flag call on this
     * instance throws NullPointerException.
     */
    private void free() {
        __properties.clear();
        __properties = null;
        _headers.clear();
        _headers = null;
        _footers.clear();
        _footers = null;

        _footnotePr = null;
        _endnotePr = null;
        _pgSz = null;
        _pgMar = null;
        _paperSrc = null;
        _pgBorders = null;
        _lnNumType = null;
        _cols = null;
        _vAlign = null;
        _textFlow = null;
        _docGrid = null;
        _pgNums.clear();
        _pgNums = null;
        annotation = null;
    }

    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        // These counts are checked only when Debug.DEBUG is on; release builds export duplicates
        // unchanged.
        if (Debug.DEBUG) {
            int evenHeaderCnt = 0;
            int firstHeaderCnt = 0;
            int oddHeaderCnt = 0;
            for (int i = 0; i < _headers.size(); ++i) {
                W_hdr header = _headers.elementAt(i);
                // Type bits are tested independently. Bit 2 counts as even, bit 4 as first and bit
                // 1 as odd, so a header of type 6 adds to both the even and first counts.
                if ((header.get_type() & 2) == 2) {
                    evenHeaderCnt++;
                }
                if ((header.get_type() & 4) == 4) {
                    firstHeaderCnt++;
                }
                if ((header.get_type() & 1) == 1) {
                    oddHeaderCnt++;
                }
            }
            Debug.ASSERT(firstHeaderCnt <= 1, "머리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(evenHeaderCnt <= 1, "머리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(oddHeaderCnt <= 1, "머리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);

            int evenFooterCnt = 0;
            int firstFooterCnt = 0;
            int oddFooterCnt = 0;
            for (int i = 0; i < _footers.size(); ++i) {
                W_hdr footer = _footers.elementAt(i);
                if ((footer.get_type() & 2) == 2) {
                    evenFooterCnt++;
                }
                if ((footer.get_type() & 4) == 4) {
                    firstFooterCnt++;
                }
                if ((footer.get_type() & 1) == 1) {
                    oddFooterCnt++;
                }
            }
            Debug.ASSERT(firstFooterCnt <= 1, "꼬리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(evenFooterCnt <= 1, "꼬리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Debug.ASSERT(oddFooterCnt <= 1, "꼬리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);
        }

        // When fragmentWrap is set, StartFragment and EndFragment processing instructions bracket
        // the element. Nothing in this class sets the flag, so it stays false unless changed
        // elsewhere.
        if (fragmentWrap) {
            serializer.writeProcessingInstruction("StartFragment");
        }
        
        serializer.writeStartElement("w:sectPr");

        if (Debug.DEBUG) {
            // User가 설정할 수 있는 Header는 세개입니다.
            Debug.ASSERT(_headers.size() <= 3, true);
        }
        // Headers are written in vector order, which is insertion order after add_header has
        // replaced same-type entries.
        if (_headers.size() > 0) {
            for (int i = 0; i < _headers.size(); ++i) {
                _headers.elementAt(i).exportXML(doc, serializer);
            }
        }

        if (Debug.DEBUG) {
            // User가 설정할 수 있는 Footer는 세개입니다.
            Debug.ASSERT(_footers.size() <= 3, true);
        }
        if (_footers.size() > 0) {
            for (int i = 0; i < _footers.size(); ++i) {
                _footers.elementAt(i).exportXML(doc, serializer);
            }
        }

        if (Debug.DEBUG) {
            // Only debug builds check the limit of four page-number fields; the loop below writes
            // as many as the vector holds.
            Debug.ASSERT(_pgNums.size() <= 4, "Page number fields exceeds 4...", true);
        }
        if (_pgNums.size() > 0) {
            for (int i = 0; i < _pgNums.size(); ++i) {
                HPageNumber pgNum = _pgNums.elementAt(i);
                pgNum.exportXML(doc, serializer);
            }
        }

        // From here the sequence of calls fixes the order of child elements inside w:sectPr.
        // Moving a call changes the XML produced, so keep the order when adding a new child.
        if (get_footnotePr() != null) {
            get_footnotePr().exportXML(doc, serializer);
        }
        if (get_endnotePr() != null) {
            get_endnotePr().exportXML(doc, serializer);
        }
        // The section type goes after the note properties and before page size. Nothing is written
        // when the type was never set.
        write_type(serializer);

        if (get_pgSz() != null) {
            get_pgSz().exportXML(doc, serializer);
        }
        if (get_pgMar() != null) {
            get_pgMar().exportXML(doc, serializer);
        }
        if (get_paperSrc() != null) {
            get_paperSrc().exportXML(doc, serializer);
        }
        if (get_pgBorders() != null) {
            get_pgBorders().exportXML(doc, serializer);
        }
        if (get_lnNumType() != null) {
            get_lnNumType().exportXML(doc, serializer);
        }
        if (get_pgNumType() != null) {
            get_pgNumType().exportXML(doc, serializer);
        }
        if (get_cols() != null) {
            get_cols().exportXML(doc, serializer);
        }
        // Boolean flags are written between object children at fixed points, so formProt precedes
        // vAlign and noEndnote follows it.
        write_formProt(serializer);
        if (get_vAlign() != null) {
            get_vAlign().exportXML(doc, serializer);
        }
        write_noEndnote(serializer);
        write_titlePg(serializer);
        if (get_textFlow() != null) {
            get_textFlow().exportXML(doc, serializer);
        }
        write_bidi(serializer);
        write_rtfGutter(serializer);
        if (get_docGrid() != null) {
            get_docGrid().exportXML(doc, serializer);
        }
        if (get_annotation() != null) {
            get_annotation().exportXML(doc, serializer);
        }
        serializer.writeEndElement();
        
        if (fragmentWrap) {
            serializer.writeProcessingInstruction("EndFragment");
        }
        
        // Releases the section's state right after the closing tag, which makes this instance
        // single-use for export.
        free();
    }

    /**
     * Maps the stored integer to a w:val keyword. For example, set_type(2) produces <w:type
     * w:val="continuous"/>, and an unset type writes nothing.
     */
    public void write_type(SimpleXmlSerializer serializer) throws IOException {
        if (get_type() != null) {
            switch (get_type().intValue()) {
            case 0:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "next-page");
                serializer.writeEndElement();
                break;
            case 1:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "next-column");
                serializer.writeEndElement();
                break;

            case 2:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "continuous");
                serializer.writeEndElement();
                break;
            case 3:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "even-page");
                serializer.writeEndElement();
                break;
            case 4:
                serializer.writeStartElement("w:type");
                serializer.writeAttribute("w:val", "odd-page");
                serializer.writeEndElement();
                break;
            // Any value outside 0 to 4 trips the assertion and writes no w:type element, because
            // set_type stores any integer it receives.
            default:
                Debug.ASSERT(false, true);
                break;
            }
        }
    }

    /**
     * Tri-state flag: null writes nothing, true writes a bare element, and false writes the
     * element with w:val="off" to switch the property off explicitly.
     */
    public void write_formProt(SimpleXmlSerializer serializer) throws IOException {
        if (get_formProt() != null) {
            if (get_formProt().booleanValue() == true) {
            	serializer.writeEmptyElement("w:formProt");
            } else {
                serializer.writeStartElement("w:formProt");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Follows the same null, true or false pattern as write_formProt.
     */
    public void write_noEndnote(SimpleXmlSerializer serializer) throws IOException {
        if (get_noEndnote() != null) {
            if (get_noEndnote().booleanValue() == true) {
            	serializer.writeEmptyElement("w:noEndnote");
            } else {
                serializer.writeStartElement("w:noEndnote");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Follows the same tri-state pattern; only a stored Boolean causes output.
     */
    public void write_titlePg(SimpleXmlSerializer serializer) throws IOException {
        if (get_titlePg() != null) {
            if (get_titlePg().booleanValue() == true) {
            	serializer.writeEmptyElement("w:titlePg");
            } else {
                serializer.writeStartElement("w:titlePg");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Follows the same tri-state pattern, with no element when set_bidi was never called.
     */
    public void write_bidi(SimpleXmlSerializer serializer) throws IOException {
        if (get_bidi() != null) {
            if (get_bidi().booleanValue() == true) {
            	serializer.writeEmptyElement("w:bidi");
            } else {
                serializer.writeStartElement("w:bidi");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Despite the method name, the value comes from get_rtlGutter and is written as w:rtlGutter.
     */
    public void write_rtfGutter(SimpleXmlSerializer serializer) throws IOException {
        if (get_rtlGutter() != null) {
            if (get_rtlGutter().booleanValue() == true) {
                serializer.writeEmptyElement("w:rtlGutter");
            } else {
                serializer.writeStartElement("w:rtlGutter");
                serializer.writeAttribute("w:val", "off");
                serializer.writeEndElement();
            }
        }
    }

    /**
     * Keeps at most one header per type. A match is removed, and the new header is appended at the
     * end, so replacing a header also moves it to the end of the export order.
     */
    public void add_header(W_hdr hdr) {
        for (int i = 0; i < _headers.size(); ++i) {
            W_hdr existHeader = _headers.elementAt(i);
            // The debug assertion below fires whenever a match is found, signalling that the later
            // header overwrites the earlier one.
            if (existHeader.get_type() == hdr.get_type()) {
                _headers.removeElementAt(i);
            }

            if (Debug.DEBUG) {
                Debug.ASSERT(existHeader.get_type() != hdr.get_type(),
                        "같은 타입의 머리말이 이미 등록되어 있습니다. 나중 것으로 덮어씁니다.", true);
            }
        }
        // The new header is added even when no match existed, so the vector grows by one for each
        // new type.
        _headers.addElement(hdr);
    }

    /**
     * Mirrors add_header for footers, replacing an existing footer of the same type and appending
     * the new one.
     */
    public void add_footer(W_hdr hdr) {
        for (int i = 0; i < _footers.size(); ++i) {
            W_hdr existFooter = _footers.elementAt(i);
            if (existFooter.get_type() == hdr.get_type()) {
                _footers.removeElementAt(i);
            }

            if (Debug.DEBUG) {
                Debug.ASSERT(existFooter.get_type() != hdr.get_type(),
                        "같은 타입 꼬리말이 이미 등록되어 있습니다. 나중 것으로 덮어씁니다.", true);
            }
        }
        _footers.addElement(hdr);
    }

    /**
     * Accepted values are 0 to 4, matching the cases in write_type. Only debug builds check the
     * range, so other values are still stored and later write nothing.
     */
    public void set_type(int type) {
        if (Debug.DEBUG) {
            Debug.ASSERT(type == 0 || type == 1 || type == 2
                    || type == 4 || type == 3, "invalid sectPr type("
                    + Integer.toString(type) + ")", true);
        }
        __properties.put("type", new Integer(type));
    }

    public void set_pgSz(W_pgSz pgSz) {
        _pgSz = pgSz;
    }

    public void set_pgMar(W_pgMar pgMar) {
        _pgMar = pgMar;
    }

    public void set_paperSrc(W_paperSrc paperSrc) {
        _paperSrc = paperSrc;
    }

    public void set_pgBorders(W_pgBorders pgBorders) {
        _pgBorders = pgBorders;
    }

    public void set_lnNumType(W_lnNumType lnNumType) {
        _lnNumType = lnNumType;
    }

    public void set_pgNumType(W_pgNumType pgNumType) {
        _pgNumType = pgNumType;
    }

    public void set_cols(W_cols cols) {
        _cols = cols;
    }

    /**
     * Each boolean setter stores a Boolean under its own key. The matching getter returns null
     * until the setter is called, and null suppresses output.
     */
    public void set_formProt(boolean formProt) {
        __properties.put("formProt", new Boolean(formProt));
    }

    public void set_vAlign(W_vAlign vAlign) {
        _vAlign = vAlign;
    }

    public void set_noEndnote(boolean noEndnote) {
        __properties.put("noEndnote", new Boolean(noEndnote));
    }

    public void set_titlePg(boolean titlePg) {
        __properties.put("titlePg", new Boolean(titlePg));
    }

    public void set_textFlow(W_textFlow textFlow) {
        _textFlow = textFlow;
    }

    public void set_bidi(boolean bidi) {
        __properties.put("bidi", new Boolean(bidi));
    }

    public void set_rtlGutter(boolean rtlGutter) {
        __properties.put("rtlGutter", new Boolean(rtlGutter));
    }

    public void set_docGrid(W_docGrid docGrid) {
        _docGrid = docGrid;
    }

    public void set_endnotePr(W_endnotePr endnotePr) {
        _endnotePr = endnotePr;
    }

    public void set_footnotePr(W_footnotePr footnotePr) {
        _footnotePr = footnotePr;
    }

    public W_endnotePr get_endnotePr() {
        return _endnotePr;
    }

    public W_footnotePr get_footnotePr() {
        return _footnotePr;
    }

    /**
     * Returns null when set_type was never called, which write_type treats as "no type element".
     */
    public Integer get_type() {
        return (Integer) __properties.get("type");
    }

    public W_pgSz get_pgSz() {
        return _pgSz;
    }

    public W_pgMar get_pgMar() {
        return _pgMar;
    }

    public W_paperSrc get_paperSrc() {
        return _paperSrc;
    }

    public W_pgBorders get_pgBorders() {
        return _pgBorders;
    }

    public W_lnNumType get_lnNumType() {
        return _lnNumType;
    }

    public W_pgNumType get_pgNumType() {
        return _pgNumType;
    }

    public W_cols get_cols() {
        return _cols;
    }

    /**
     * Reads the flag stored by set_formProt; null means the flag was never set and nothing is
     * exported for it.
     */
    public Boolean get_formProt() {
        return (Boolean) __properties.get("formProt");
    }

    public W_vAlign get_vAlign() {
        return _vAlign;
    }

    public Boolean get_noEndnote() {
        return (Boolean) __properties.get("noEndnote");
    }

    public Boolean get_titlePg() {
        return (Boolean) __properties.get("titlePg");
    }

    public W_textFlow get_textFlow() {
        return _textFlow;
    }

    public Boolean get_bidi() {
        return (Boolean) __properties.get("bidi");
    }

    public Boolean get_rtlGutter() {
        return (Boolean) __properties.get("rtlGutter");
    }

    public W_docGrid get_docGrid() {
        return _docGrid;
    }

    // 내부 속성들
    private Hashtable __properties = new Hashtable();

    /**
     * Returns the live vector, not a copy, so callers that modify it bypass the same-type
     * replacement in add_header. After export, this returns null.
     */
    public Vector<W_hdr> get_headers() {
        return _headers;
    }

    public Vector<W_hdr> get_footers() {
        return _footers;
    }

    // 자식들
    private W_footnotePr _footnotePr = null;
    private W_endnotePr _endnotePr = null;
    private W_pgSz _pgSz = null;
    private W_pgMar _pgMar = null;
    private W_paperSrc _paperSrc = null;
    private W_pgBorders _pgBorders = null;
    private W_lnNumType _lnNumType = null;
    private W_pgNumType _pgNumType = null;
    private W_cols _cols = null;
    private W_vAlign _vAlign = null;
    private W_textFlow _textFlow = null;
    private W_docGrid _docGrid = null;

    /**
     * Both vectors hold W_hdr objects; header and footer entries are told apart only by which
     * vector they are in.
     */
    private Vector<W_hdr> _headers = new Vector<W_hdr>();
    private Vector<W_hdr> _footers = new Vector<W_hdr>();
    /**
     * Page-number fields are written after the footers and cleared by free; clone() does not copy
     * them.
     */
    private Vector<HPageNumber> _pgNums = new Vector<HPageNumber>();
    
    /** fragment wrap 여부 */
    private boolean fragmentWrap = false;
    
    /**
     * When set, the annotation is written last inside w:sectPr, after docGrid.
     */
    private AML_annotation annotation = null;

    public AML_annotation get_annotation() {
        return annotation;
    }

    public void set_annotation(AML_annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public Object clone() {
        // The constructor already installs default page size and margins. If this section's pgSz
        // or pgMar is null, the copy keeps those defaults instead of null.
        W_sectPr retValue = new W_sectPr();

        // Shallow copy of the property table; the copy shares the stored Integer and Boolean
        // values, which are immutable.
        retValue.__properties = (Hashtable) this.__properties.clone();
        // Each non-null object child is cloned through its own clone(), so changing it in the copy
        // does not alter this section.
        if (this.get_pgSz() != null)
            retValue.set_pgSz((W_pgSz) get_pgSz().clone());
        if (this.get_pgMar() != null)
            retValue.set_pgMar((W_pgMar) get_pgMar().clone());
        if (this.get_paperSrc() != null)
            retValue.set_paperSrc((W_paperSrc) get_paperSrc().clone());
        if (this.get_pgBorders() != null)
            retValue.set_pgBorders((W_pgBorders) get_pgBorders().clone());
        if (this.get_lnNumType() != null)
            retValue.set_lnNumType((W_lnNumType) get_lnNumType().clone());
        if (this.get_pgNumType() != null)
            retValue.set_pgNumType((W_pgNumType) get_pgNumType().clone());
        if (this.get_cols() != null)
            retValue.set_cols((W_cols) get_cols().clone());
        if (this.get_vAlign() != null)
            retValue.set_vAlign((W_vAlign) get_vAlign().clone());
        if (this.get_textFlow() != null)
            retValue.set_textFlow((W_textFlow) get_textFlow().clone());
        if (this.get_docGrid() != null)
            retValue.set_docGrid((W_docGrid) get_docGrid().clone());

        // New vectors are created, so free() on the original does not empty the copy's lists, but
        // the W_hdr objects inside are shared between both sections.
        retValue._headers = new Vector<W_hdr>(this._headers);
        retValue._footers = new Vector<W_hdr>(this._footers);
        // Footnote and endnote properties and the annotation are shared by reference, not cloned.
        // fragmentWrap and the page-number list are not carried over, so the copy starts with
        // false and an empty list.
        retValue.set_footnotePr(get_footnotePr());
        retValue.set_endnotePr(get_endnotePr());
        retValue.set_annotation(get_annotation());

        return retValue;
    }
}
