/*
 * Models a table style and writes it as a w:style element with up to five property blocks plus
 * conditional formatting entries. Conditional entries live in a map keyed by their type number,
 * and set_tblStylePr stamps that number on the entry before storing it. exportXML writes the
 * attributes first, then W_style content, then paragraph, run, table, row and cell properties,
 * then conditional entries in ascending type order. setAllPropertiesOfMine re-applies the five
 * property blocks.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Hashtable;

public class StyleTable extends W_style {
    
    private W_pPr _pPr = null;
    private W_rPr _rPr = null;
    private W_tblPr _tblPr = null;
    private W_trPr _trPr = null;
    private W_tcPr _tcPr = null;
    /**
     * Conditional formatting entries keyed by their type number as an Integer; a later put with
     * the same type replaces the earlier entry.
     */
    private Hashtable _tblStylePr = null;
    
    public StyleTable() {
        super(2);
        _tblStylePr = new Hashtable(13);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        if (Debug.DEBUG) {
            Debug.ASSERT((get_name() != null && get_styleId() != null), "Style's name & id must not be null...", true);
        }
        
        serializer.writeStartElement("w:style");

        serializer.writeAttribute("w:type", getTypeString());

        if (is_default() != null && is_default().booleanValue()){
            serializer.writeAttribute("w:default", "on");
        }

        if (get_styleId() != null){
            serializer.writeAttribute("w:styleId", get_styleId());
        }

        super.exportXML(doc, serializer);

        if (get_pPr() != null){
            get_pPr().exportXML(doc, serializer, null);
        }
        if (get_rPr() != null){
            get_rPr().exportXML(doc, serializer);
        }
        if (get_tblPr() != null){
            // The table properties are flagged as part of a style before export, and the flag is
            // left set afterwards.
            get_tblPr().setInStyle(true);
            get_tblPr().exportXML(doc, serializer);
        }
        
        if (get_trPr() != null){
            get_trPr().exportXML(doc, serializer);
        }
        
        if (get_tcPr() != null){
            get_tcPr().exportXML(doc, serializer);
        }
        
        // Visits types 1 through 12 in order, so entries stored for 5 and then 2 are written as 2
        // then 5; entries under any other key are not written.
        for (int i=1; i<13; i++){
            if (get_tblStylePr(i) != null){
                get_tblStylePr(i).exportXML(doc, serializer);
            }
        }
        
        
        serializer.writeEndElement();

    }

    public W_rPr get_rPr() {
        return _rPr;
    }

    public W_tblPr get_tblPr() {
        return _tblPr;
    }

    public W_pPr get_pPr() {
        return _pPr;
    }

    public W_trPr get_trPr() {
        return _trPr;
    }

    public W_tcPr get_tcPr() {
        return _tcPr;
    }
    
    public void set_rPr(W_rPr obj) {
        _rPr = obj;
    }

    public void set_tblPr(W_tblPr obj) {
        _tblPr = obj;
    }

    public void set_pPr(W_pPr obj) {
        _pPr = obj;
    }

    public void set_trPr(W_trPr obj) {
        _trPr = obj;
    }

    public void set_tcPr(W_tcPr obj) {
        _tcPr = obj;
    }

    public void set_tblStylePr(int type, W_tblStylePr obj) {

        // The range check runs only in debug builds; in other builds any type is stored.
        if (Debug.DEBUG){
            switch (type) {
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 9 :
            case 10 :
            case 11 :
            case 12 :
                break;
            default :
                Debug.ASSERT(false,
                              "Invalid Value", true);
                break;
            }
        }
        // obj must be non-null; its own type is set to the key so the two agree.
        obj.set_type(type);
        _tblStylePr.put(new Integer(type), obj);
    }

    public W_tblStylePr get_tblStylePr(int type) {
        // Returns null when no entry was stored for that type.
        return (W_tblStylePr) _tblStylePr.get(new Integer(type));
    }
       
    
    /**
     * Covers only the five single property blocks; conditional entries are not refreshed here.
     */
    public void setAllPropertiesOfMine() {
        if (_tblPr != null)
            _tblPr.setAllPropertiesAgain();

        if (_trPr != null)
            _trPr.setAllPropertiesAgain();

        if (_tcPr != null)
            _tcPr.setAllPropertiesAgain();

        if (_pPr != null)
            _pPr.setAllPropertiesAgain();
        
        if (_rPr != null)
            _rPr.setAllPropertiesAgain();
    }
    
}
