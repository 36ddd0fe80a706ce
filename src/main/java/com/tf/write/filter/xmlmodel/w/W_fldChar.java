/*
 * Represents a field character inside a run and writes it as a w:fldChar element with optional
 * fldCharType and fldLock attributes and a nested w:fldData element. Its values live in a property
 * table keyed by name. An absent key means the getter returns null and nothing is written for that
 * value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;
import java.util.Hashtable;

public class W_fldChar implements IRunContent {
    /**
     * Keys are fldCharType, fldData and fldLock. Hashtable rejects null values, so
     * set_fldData(null) throws NullPointerException, and remove_fldData is the way to clear the
     * data.
     */
    private Hashtable __properties = new Hashtable();

    public W_fldChar() {
    }

    public W_fldChar(int fldCharType) {
        this.set_fldCharType(fldCharType);
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws IOException {
        w.writeStartElement("w:fldChar"); //$NON-NLS-1$

        String fldCharType = null;
        if (this.get_fldCharType() != null) {
            // 0, 1 and 2 map to begin, separate and end.
            switch (this.get_fldCharType().intValue()) {
                case 0:
                    fldCharType = "begin"; //$NON-NLS-1$
                    break;
                case 1:
                    fldCharType = "separate"; //$NON-NLS-1$
                    break;
                case 2:
                    fldCharType = "end"; //$NON-NLS-1$
                    break;
                default:
                    if(JDebug.DEBUG)
                        JDebug.ASSERT(false, "Invalid fldCharType...", true); //$NON-NLS-1$
            }
            w.writeAttribute("w:fldCharType", fldCharType); //$NON-NLS-1$
        }

        // A stored true writes on and false writes off; with no stored value the attribute is
        // omitted.
        if (this.get_fldLock() != null) {
            w.writeAttribute("w:fldLock", this.get_fldLock().booleanValue() ? "on" : "off"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // fldData is written only when XMLFilterUtil.getMode() is not 2. In that branch the first
        // end tag closes w:fldData and the second closes w:fldChar, while the else branch closes
        // w:fldChar alone.
        if (this.get_fldData() != null &&
            XMLFilterUtil.getMode() != 2) {
            w.writeStartElement("w:fldData"); //$NON-NLS-1$
            w.writeCharacters(this.get_fldData());
            w.writeEndElement();
            w.writeEndElement();
        } else {
            w.writeEndElement();
        }
    }

    /**
     * @return a fldCharType value
     */
    public Integer get_fldCharType() {
        return (Integer) __properties.get("fldCharType"); //$NON-NLS-1$
    }

    /**
     * @return a fldData value
     */
    public String get_fldData() {
        return (String) __properties.get("fldData"); //$NON-NLS-1$
    }

    /**
     * @return a fldLock value
     */
    public Boolean get_fldLock() {
        return (Boolean) __properties.get("fldLock"); //$NON-NLS-1$
    }

    /**
     * sets fldCharType
     * 
     * @param fldCharType the field character type
     */
    public void set_fldCharType(int fldCharType) {
        // Only debug builds check the range; any int is stored.
        if(JDebug.DEBUG)
            JDebug.ASSERT(isValidFldCharType(fldCharType), "Invalid fldCharType...", true); //$NON-NLS-1$

        __properties.put("fldCharType", new Integer(fldCharType)); //$NON-NLS-1$
    }

    /**
     * sets fldData
     * 
     * @param fldData field data
     */
    public void set_fldData(String fldData) {
        __properties.put("fldData", fldData); //$NON-NLS-1$
    }

    /**
     * removes fldData
     * 
     */
    public void remove_fldData() {
        __properties.remove("fldData"); //$NON-NLS-1$
    }

    /**
     * sets fldLock
     * 
     * @param fldLock <code>true</code> if field is locked,
     * <code>false</code> otherwise
     */
    public void set_fldLock(boolean fldLock) {
        __properties.put("fldLock", new Boolean(fldLock)); //$NON-NLS-1$
    }

    /**
     * Accepts exactly 0, 1 and 2, the values exportXML maps to names.
     */
    private boolean isValidFldCharType(int fldCharType) {
        boolean result = false;

        switch (fldCharType) {
            case 0:
            case 1:
            case 2:
                result = true;
                break;
        }
        return result;
    }
}
