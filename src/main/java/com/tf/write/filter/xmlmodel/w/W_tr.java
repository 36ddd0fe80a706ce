/*
 * Models a table row: optional table-property exceptions and row properties, plus the cells in the
 * order they were added. Export writes one w:tr element holding the exceptions, then the row
 * properties, then each cell, and each part writes itself. The three-argument exportXML passes
 * straight to the two-argument one.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Vector;

/**
 * A table row (w:tr): the exceptions to the table properties, the row properties and the cells.
 */
public class W_tr implements ITblRow {

    private W_tblPrEx _tblPrEx;

    private W_trPr _trPr;

    private Vector<ITblCell> _cells = new Vector<ITblCell>();

    /** the grid column edges of the cells, when the reader knows them */
    private Vector<Integer> _gridColPos;

    public void add_cell(ITblCell cell) {
        _cells.addElement(cell);
    }

    /**
     * The index is zero-based in added order; an index outside 0 to getCellSize() - 1 makes
     * Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public ITblCell getCell(int i) {
        return _cells.elementAt(i);
    }

    public int getCellSize() {
        return _cells.size();
    }

    /**
     * Null unless set_gridColPos was called; the vector is kept as given.
     */
    public Vector<Integer> get_gridColPos() {
        return _gridColPos;
    }

    public void set_gridColPos(Vector<Integer> gridColPos) {
        _gridColPos = gridColPos;
    }

    public void set_tblPrEx(W_tblPrEx tblPrEx) {
        _tblPrEx = tblPrEx;
    }

    public W_tblPrEx get_tblPrEx() {
        return _tblPrEx;
    }

    public void set_trPr(W_trPr trPr) {
        _trPr = trPr;
    }

    public W_trPr get_trPr() {
        return _trPr;
    }

    /**
     * Always false for a plain row.
     */
    public boolean is_aml_annotation() {
        return false;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws InvalidFormatException, IOException {
        s.writeStartElement("w:tr");
        if (_tblPrEx != null) {
            _tblPrEx.exportXML(doc, s);
        }
        if (_trPr != null) {
            _trPr.exportXML(doc, s);
        }
        for (ITblCell cell : _cells) {
            cell.exportXML(doc, s);
        }
        s.writeEndElement();
    }

    /**
     * Writes the row of a table whose grid the table computed; the cells keep their own widths,
     * so the row is written as it is.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s, Vector<Integer> spanInfo)
            throws InvalidFormatException, IOException {
        exportXML(doc, s);
    }
}
