/*
 * Collects the properties of a table cell, each optional, and writes them either wrapped in w:tcPr
 * through exportXML or bare through writeProperties. Every property left null is skipped, and the
 * rest appear in the fixed order set by the chain of checks in writeProperties. Simple values go
 * out as a child element with a w:val attribute; borders, shading, margins, text flow, vertical
 * alignment and the annotation write themselves.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;

/**
 * Table cell properties (w:tcPr). The width type is the index in ITableValue.W_TYPE_NAME; the
 * horizontal and vertical merge are 1 for "restart" and 0 for "continue", null when the cell is
 * not merged.
 */
public class W_tcPr implements IXMLExporter, ITableValue {

    private String _cnfStyle;
    /**
     * Each setter boxes its argument, so a property once set cannot be cleared back to null.
     */
    private Integer _tcW_w, _tcW_type, _gridSpan, _gridCol, _hmerge, _vmerge;
    private W_tcBorders _cellBorder;
    private W_shd _shd;
    private Boolean _noWrap, _tcFitText;
    private W_tcMar _tcMar;
    private W_textFlow _textFlow;
    private W_vAlign _vAlign;
    private AML_annotation _annotation;

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws IOException, InvalidFormatException {
        s.writeStartElement("w:tcPr");
        writeProperties(doc, s);
        s.writeEndElement();
    }

    /** writes the properties without the w:tcPr around them */
    public void writeProperties(W_wordDocument doc, SimpleXmlSerializer s) throws IOException, InvalidFormatException {
        if (_cnfStyle != null) {
            writeVal(s, "w:cnfStyle", _cnfStyle);
        }
        // The width is written when either half is set, and the missing half takes a default.
        // Example: only set_tcW_w(1440) writes w:w of 1440 with w:type W_TYPE_NAME[2]; only
        // set_tcW_type(1) writes w:w of 0 with W_TYPE_NAME[1].
        if (_tcW_w != null || _tcW_type != null) {
            s.writeStartElement("w:tcW");
            s.writeAttribute("w:w", String.valueOf(_tcW_w != null ? _tcW_w.intValue() : 0));
            s.writeAttribute("w:type", W_TYPE_NAME[_tcW_type != null ? _tcW_type.intValue() : 2]);
            s.writeEndElement();
        }
        if (_gridSpan != null) {
            writeVal(s, "w:gridSpan", _gridSpan.toString());
        }
        if (_hmerge != null) {
            // Only the value 1 means restart; every other value, 0 or anything else, writes
            // continue.
            writeVal(s, "w:hmerge", _hmerge.intValue() == 1 ? "restart" : "continue");
        }
        if (_vmerge != null) {
            writeVal(s, "w:vmerge", _vmerge.intValue() == 1 ? "restart" : "continue");
        }
        if (_cellBorder != null) {
            _cellBorder.exportXML(doc, s);
        }
        if (_shd != null) {
            _shd.exportXML(doc, s);
        }
        if (_noWrap != null) {
            // Booleans become "on" or "off", so a false that was set is still written, unlike an
            // unset one.
            writeVal(s, "w:noWrap", _noWrap.booleanValue() ? "on" : "off");
        }
        // A margin object whose isEmpty reports true is left out, the same as a null one.
        if (_tcMar != null && !_tcMar.isEmpty()) {
            _tcMar.exportXML(doc, s);
        }
        if (_textFlow != null) {
            _textFlow.exportXML(doc, s);
        }
        if (_tcFitText != null) {
            writeVal(s, "w:tcFitText", _tcFitText.booleanValue() ? "on" : "off");
        }
        if (_vAlign != null) {
            _vAlign.exportXML(doc, s);
        }
        if (_annotation != null) {
            _annotation.exportXML(doc, s);
        }
    }

    /**
     * Writes one element named tag that carries only a w:val attribute.
     */
    private static void writeVal(SimpleXmlSerializer s, String tag, String val) throws IOException {
        s.writeStartElement(tag);
        s.writeAttribute("w:val", val);
        s.writeEndElement();
    }

    /** The properties are all direct ones; there is nothing inherited to drop. */
    public void setAllPropertiesAgain() {
    }

    public void set_cnfStyle(String v) { _cnfStyle = v; }
    public void set_tcW_w(int v) { _tcW_w = v; }
    public void set_tcW_type(int v) { _tcW_type = v; }
    public Integer get_tcW_w() { return _tcW_w; }
    public Integer get_tcW_type() { return _tcW_type; }
    public void set_gridSpan(int v) { _gridSpan = v; }
    public Integer get_gridSpan() { return _gridSpan; }
    /** the width of the cell in the table grid, for a table without w:tblGrid */
    public void set_gridCol(int v) { _gridCol = v; }
    /**
     * writeProperties never writes this value; it is only read back through this getter.
     */
    public Integer get_gridCol() { return _gridCol; }
    public void set_hmerge(int v) { _hmerge = v; }
    public void set_vmerge(int v) { _vmerge = v; }
    public void set_cellBorder(W_tcBorders v) { _cellBorder = v; }
    public W_tcBorders get_cellBorder() { return _cellBorder; }
    public void set_shd(W_shd v) { _shd = v; }
    public void set_noWrap(boolean v) { _noWrap = v; }
    public void set_tcFitText(boolean v) { _tcFitText = v; }
    public void set_tcMar(W_tcMar v) { _tcMar = v; }
    public W_tcMar get_tcMar() { return _tcMar; }
    public void set_textFlow(W_textFlow v) { _textFlow = v; }
    /**
     * Each call builds a new W_vAlign and drops the earlier one.
     */
    public void set_vAlign_val(int v) {
        _vAlign = new W_vAlign();
        _vAlign.set_val(v);
    }
    public void set_annotation(AML_annotation v) { _annotation = v; }
}
