/*
 * Root of the in-memory document model. It owns the document and custom properties, fonts, lists,
 * styles, document settings, body and a binary data manager, and forwards added styles, fonts,
 * list definitions, lists and sections to those parts. exportXML(SimpleXmlSerializer) writes the
 * whole tree as one XML document and passes this object to every part as its doc argument. The
 * two-argument exportXML only asserts.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.ListManager;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.vml.IBgPict;
import com.tf.write.filter.xmlmodel.vml.SBinMgr;
import com.tf.write.filter.xmlmodel.vml.W_docOleData;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.IOException;

public class W_wordDocument implements IXMLExporter {

    private O_DocumentProperties _oDocumentProperties;
    private O_CustomDocumentProperties _oCustomDocumentProperties;
    private W_fonts _fonts;
    private W_lists _lists;
    private W_styles _styles;
    private W_docPr _docPr;
    private W_body _body;
    /**
     * The background picture and OLE data start null and are exported only when present.
     */
    private IBgPict _bgPict;
    private W_docOleData _docOleData;
    private SBinMgr _binMgr;
    /**
     * _baseURL, _imageFolderName and _htmlTargetDir start null, and isHtmlMode returns false while
     * _baseURL is null.
     */
    private String _baseURL = null;
    private String _imageFolderName = null;
    private String _htmlTargetDir = null;
	
	/**
	 * Area mode, which stays -1 until set_area is called. isHtmlMode treats both -1 and 1 as
	 * non-HTML.
	 */
	private int _area = -1;
	
	/** lazily created list property sets */
	private ListManager.ListPrSet _listPrSet;

    public W_wordDocument() {
        _oDocumentProperties = new O_DocumentProperties();
        _oCustomDocumentProperties = new O_CustomDocumentProperties();
        _fonts = new W_fonts();
        _lists = new W_lists();
        _styles = new W_styles();
        _docPr = new W_docPr();
        _body = new W_body();
        _bgPict = null;
        _docOleData = null;
        _binMgr = new SBinMgr();
    }

    public void addStyle(W_style wStyle) {
        _styles.addStyle(wStyle);
    }

    public void addFont(W_font wFont) {
        _fonts.addFont(wFont);
    }

    public void addListDef(W_listDef wListDef) {
        _lists.add_listDef(wListDef);
    }

    public void addList(W_list wList) {
        _lists.add_list(wList);
    }

    public void add_section(WX_sect sect) {
        _body.add_section(sect);
    }

    public W_docPr get_docPr() {
        return _docPr;
    }

    public WX_sect getFirstSection() {
        return _body.getFirstSection();
    }

    public W_styles get_styles() {
        return _styles;
    }

    public IBgPict get_bgPict() {
        return _bgPict;
    }

    public W_docOleData get_docOleData() {
        return _docOleData;
    }

    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer out) throws IOException,
        InvalidFormatException {

        // Writes nothing and only raises an assertion in debug builds. The whole document is
        // written by exportXML(SimpleXmlSerializer).
        if (Debug.DEBUG) {
            Debug.ASSERT(false, "not used");
        }
    }

    public void exportXML(SimpleXmlSerializer out) throws IOException, InvalidFormatException {

        // The processing instruction, skipped when Debug.NOPROGID is set, and the namespace prefix
        // declarations are written before the w:wordDocument root element is started.
        out.writeStartDocument();

		if (!Debug.NOPROGID) {
			out
					.writeProcessingInstruction("mso-application progid=\"Word.Document\"");
		}

        out.writeNamespace("w", "http://schemas.microsoft.com/office/word/2003/wordml");
        out.writeNamespace("v", "urn:schemas-microsoft-com:vml");

        out.writeNamespace("w10", "urn:schemas-microsoft-com:office:word");
        out.writeNamespace("sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
        out.writeNamespace("aml", "http://schemas.microsoft.com/aml/2001/core");
        out.writeNamespace("wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
        out.writeNamespace("o", "urn:schemas-microsoft-com:office:office");
        out.writeNamespace("dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");

        out.writeStartElement("w:wordDocument");

        // Parts are written in a fixed order: document properties, custom properties, fonts,
        // lists, styles, the optional OLE data and background picture, document settings, then the
        // body.
        _oDocumentProperties.exportXML(this, out);
        _oCustomDocumentProperties.exportXML(this, out);
        _fonts.exportXML(this, out);
        _lists.exportXML(this, out);
        _styles.exportXML(this, out);
        
		if (get_docOleData() != null) {
			get_docOleData().exportXML(this, out);
		}
		if (get_bgPict() != null) {
		    get_bgPict().exportXML(this, out);
		}
        _docPr.exportXML(this, out);
        _body.exportXML(this, out);

        out.writeEndElement();
		// After the root element is closed, debug builds check that the binary manager reports all
		// of its stored data as referenced.
		if (Debug.DEBUG) {
			Debug.ASSERT(_binMgr.was_referenced_all(),
					"There is(are) binary data without referencing...");
		}
        out.writeEndDocument();
    }

    public W_fonts get_fonts() {
        return _fonts;
    }

    public W_lists get_lists() {
        return _lists;
    }

    public O_DocumentProperties get_oDocumentProperties() {
        return _oDocumentProperties;
    }

    public void set_oDocumentProperties(O_DocumentProperties val) {
        _oDocumentProperties = val;
    }

    public O_CustomDocumentProperties get_oCustomDocumentProperties() {
        return _oCustomDocumentProperties;
    }

    public void set_oCustomDocumentProperties(O_CustomDocumentProperties val) {
        _oCustomDocumentProperties = val;
    }

    public String get_baseURL() {
        return _baseURL;
    }
    
    public String get_imageFolderName() {
        return _imageFolderName;
    }

	public int get_area() {
		return _area;
	}

	public void set_area(int mode) {
		this._area = mode;
	}

	/**
	 * True only when a base URL is set, the lists part is non-null and the area is neither 1 nor
	 * -1. For example, a new document given a base URL but still at the default area -1 returns
	 * false.
	 */
	public boolean isHtmlMode() {
		return (_baseURL != null) && (_lists != null) && (_area != 1)
				&& (_area != -1);
	}
	
    /**
     * Created on the first request and reused afterwards, so every caller shares one set.
     */
    public ListManager.ListPrSet get_listPrSet() {
        if (_listPrSet == null) {
            _listPrSet = new ListManager.ListPrSet();
        }
       
        return _listPrSet;
    }
    
    public String get_htmlTargetDir() {
        return _htmlTargetDir;
    }

	public W_body get_body() {
		return _body;
	}

}
