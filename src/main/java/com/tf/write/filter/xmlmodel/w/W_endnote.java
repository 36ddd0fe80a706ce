/*
 * Models an endnote as an ordered list of paragraph-level elements and writes it out as a
 * w:endnote element. Elements added while a paragraph-border group is open go into that group
 * instead of the note's own list, and endBdrGroup closes the group so later elements land in the
 * list again. On export, the optional note type and suppressRef flag become attributes. A
 * debug-only pass then checks that field characters are balanced, and finally each stored element
 * writes itself in order.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INoteValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class W_endnote implements INote {
    /**
     * Elements are kept in insertion order, and export walks them front to back, so this order is
     * the order they are written.
     */
    protected Vector<IParaLevelElement> _paras;

    /**
     * Null means no w:type attribute is written; set_type treats 0 to 3 as the valid values.
     */
    protected Integer _type;

    /**
     * Tri-state: null omits w:suppressRef, otherwise it is written as on or off.
     */
    private Boolean _suppressRef = null;

    /**
     * Non-null while a border group is open; addParaLevelElement forwards elements to it instead
     * of to _paras.
     */
    private WX_pBdrGroup _pBdrGroup = null;

    public W_endnote() {
        _paras = new Vector<IParaLevelElement>();
        _type = null;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws InvalidFormatException,
            IOException {
        // Export expects any open border group to have been closed with endBdrGroup first.
        if (Debug.DEBUG)
            Debug.ASSERT(!this.isBdrGroupBegun(), "The last pBdrGroup is not closed...", true); //$NON-NLS-1$
        w.writeStartElement("w:endnote"); //$NON-NLS-1$

        Integer type = this.get_type();
        if (type != null) {
            // Only 0 to 3 index INoteValue.STR_TYPE; any other value writes no attribute and trips
            // the assertion.
            switch (type.intValue()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    w.writeAttribute("w:type", INoteValue.STR_TYPE[type.intValue()]); //$NON-NLS-1$
                    break;
                default:
                    Debug.ASSERT(false, true);
                    break;
            }
        }

        if (this.get_suppressRef() != null) {
            if (this.get_suppressRef().booleanValue()) {
                w.writeAttribute("w:suppressRef", "on"); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                w.writeAttribute("w:suppressRef", "off"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // Debug-only field balance check. A begin (0) needs depth 0 and opens a field, separate
        // (1) and instrText need depth 1, and end (2) needs depth 1 and closes the field. The
        // sequence begin, instrText, separate, end goes 0, 1, 1, 1, 0 and must finish at 0. Nested
        // fields fail this check, and only W_p children are scanned.
        if (Debug.DEBUG) {
            // Checks that field begin, separate and end characters are balanced.
            int fieldDepth = 0;

            for (int iEnum = 0; iEnum < _paras.size(); iEnum++) {
                IParaLevelElement paraElt = _paras.elementAt(iEnum);
                if (paraElt instanceof W_p == false)
                    continue;

                W_p para = (W_p) paraElt;
                for (Enumeration runElts = para.runElements(); runElts.hasMoreElements();) {
                    IRunLevelElement obj = (IRunLevelElement) runElts.nextElement();
                    if (obj instanceof W_r) {
                        W_fldChar fldChar;
                        W_r run = (W_r) obj;
                        IRunContent content = run.getContent();
                        if (content instanceof W_fldChar == false)
                            continue;

                        fldChar = (W_fldChar) content;
                        if (fldChar.get_fldCharType().intValue() == 0) {
                            if (Debug.DEBUG)
                                Debug.ASSERT(fieldDepth == 0);

                            fieldDepth = 1;
                        } else if (fldChar.get_fldCharType().intValue() == 2) {
                            if (Debug.DEBUG)
                                Debug.ASSERT(fieldDepth == 1);

                            fieldDepth = 0;
                        } else if (fldChar.get_fldCharType().intValue() == 1) {
                            if (Debug.DEBUG)
                                Debug.ASSERT(fieldDepth == 1);

                        }
                    } else if (obj instanceof W_instrText) {
                        if (Debug.DEBUG)
                            Debug.ASSERT(fieldDepth == 1);
                    }
                }
            }
            if (Debug.DEBUG)
                Debug.ASSERT(fieldDepth == 0);
        }

        if (_paras.size() > 0) {
            for (int iLE = 0; iLE < _paras.size(); iLE++) {
                _paras.elementAt(iLE).exportXML(document, w);
            }
        }

        w.writeEndElement();
    }

    /**
     * sets a paragraph
     * 
     * @param paraElt a paragraph
     */
    public void addParaLevelElement(IParaLevelElement paraElt) {
        if (Debug.DEBUG)
            Debug.ASSERT(paraElt instanceof WX_pBdrGroup == false, "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true); //$NON-NLS-1$

        // While a group is open the element goes into the group rather than into _paras.
        if (this.isBdrGroupBegun())
            this._pBdrGroup.addParaLevelElement(paraElt);
        else
            this._paras.addElement(paraElt);
    }

    /**
     * Returns the field itself, so changes made by the caller affect what is exported.
     */
    public Vector<IParaLevelElement> getParaLevelElement() {
        return this._paras;
    }

    /**
     * @return a type value
     */
    public Integer get_type() {
        return _type;
    }

    /**
     * sets a type
     * 
     * @param type a type vale
     */
    public void set_type(int type) {
        if (Debug.DEBUG) {
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    Debug.ASSERT(false, true);
                    break;
            }
        }
        // The value is stored even when it is outside 0 to 3; only debug builds assert, and export
        // then skips the attribute.
        this._type = new Integer(type);
    }

    public boolean endBdrGroup() {
        if (Debug.DEBUG)
            Debug.ASSERT(this.isBdrGroupBegun(), "No pBdrGroup is opened", true); //$NON-NLS-1$

        // Returns false when no group is open, so callers can detect an unmatched end.
        if (!this.isBdrGroupBegun())
            return false;

        this._pBdrGroup = null;

        return true;
    }

    public boolean isBdrGroupBegun() {
        return (this._pBdrGroup != null);
    }

    public void set_suppressRef(boolean value) {
        this._suppressRef = new Boolean(value);
    }

    public Boolean get_suppressRef() {
        return this._suppressRef;
    }
}
