package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * XML exporter for w:documentProtection element.
 *  
 */
public class W_documentProtection implements IXMLExporter {
    /**
     * Edit mode, from 0 to 4, where 1 ("read-only") is the default. set_edit keeps this field
     * inside that range.
     */
    private int _edit = 1;

    private boolean _formatting = false;

    private boolean _enforcement = false;

    private LongHexNumberType _unprotectPassword = null;

    /**
     * Holds the text last produced by toEditString. It stays "" until exportXML has run.
     */
    private String editType = ""; //$NON-NLS-1$

    /**
     * sets edit
     * 
     * @param edit the w:edit attribute
     */
    public void set_edit(int edit) {
        // Out-of-range values are dropped and the previous mode is kept. This guarantees
        // toEditString always finds a match.
        if (edit != 0 && edit != 1 && edit != 2 && edit != 3 && edit != 4) {
            if(Debug.DEBUG)
                Debug.ASSERT(false, "illegal argument : " + edit, true); //$NON-NLS-1$
            return;
        }
        _edit = edit;
    }

    /**
     * sets formatting
     * 
     * @param formatting the w:formatting attribute
     */
    public void set_formatting(boolean formatting) {
        _formatting = formatting;
    }

    /**
     * sets enforcement
     * 
     * @param enforcement the w:enforcement attribute
     */
    public void set_enforcement(boolean enforcement) {
        _enforcement = enforcement;
    }

    /**
     * sets an unprotect-password
     * 
     * @param password the w:unprotectPassword attribute
     */
    public void set_unprotectPassword(LongHexNumberType password) {
        _unprotectPassword = password;
    }

    /**
     * gets an edit value
     * 
     * @return a edit value
     */
    public int get_edit() {
        return _edit;
    }

    /**
     * @return a formatting value
     */
    public boolean get_formatting() {
        return _formatting;
    }

    /**
     * @return a enforcement value
     */
    public boolean get_enforcement() {
        return _enforcement;
    }

    /**
     * @return an unprotect-password value
     */
    public LongHexNumberType get_unprotectPassword() {
        return _unprotectPassword;
    }

    public String get_editType() {
        return editType;
    }

    /**
     * Exports an object to a stream.
     * 
     * @param document a root document
     * @param stream a stream object for exporting
     * @throws InvalidFormatException if stream's format is invalid
     * @throws IOException if an I/O error occurs
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer stream) throws InvalidFormatException,
        IOException {
        stream.writeStartElement("w:documentProtection"); //$NON-NLS-1$

        // Since _edit is always 0 to 4, w:edit is always written. toEditString is called twice,
        // and both calls give the same string.
        if (toEditString() != null) {
            stream.writeAttribute("w:edit", toEditString()); //$NON-NLS-1$
        }
        if (_formatting) {
            stream.writeAttribute("w:formatting", "on"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // w:enforcement is always written, as "off" when not set, while w:formatting appears only
        // when on.
        if (_enforcement) {
            stream.writeAttribute("w:enforcement", "on"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            stream.writeAttribute("w:enforcement", "off"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (get_unprotectPassword() != null) {
            // The password is written as upper-case hex.
            stream.writeAttribute("w:unprotectPassword", get_unprotectPassword().toHexString().toUpperCase()); //$NON-NLS-1$
        }

        stream.writeEndElement();
    }

    /**
     * Maps the edit mode to its attribute text and records it in editType as a side effect.
     * Returns null only for a mode outside 0 to 4.
     */
    private String toEditString() {
        switch (get_edit()) {
            case 0:
                editType = "none"; //$NON-NLS-1$
                return editType;
            case 1:
                editType = "read-only"; //$NON-NLS-1$
                return editType;
            case 2:
                editType = "comments"; //$NON-NLS-1$
                return editType;
            case 3:
                editType = "tracked-changes"; //$NON-NLS-1$
                return editType;
            case 4:
                editType = "forms"; //$NON-NLS-1$
                return editType;
        }
        return null;
    }
}
