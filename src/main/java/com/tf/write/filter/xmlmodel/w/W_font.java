/*
 * Holds one font's description and writes it as a w:font element. Optional child elements cover
 * the alternative name, PANOSE, charset, family, TrueType flag, pitch and signature. Unset values
 * are marked by null, or by -1 for the charset, and their children are left out. The charset is
 * written as two uppercase hex digits from its low byte, and the pitch as a name from
 * IFontValue.PITCH_NAME.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IFontValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_font implements IXMLExporter {
    protected String _name = null;

    protected String _altName = null;

    /**
     * -1 means unset and suppresses w:charset; only the low byte of any other value is written.
     */
    protected int _charset = -1;

    protected String _familyName = null;

    protected W_panose_1 _panose = null;

    /**
     * Defaults to 2; only 0 to 2 are written, and other values produce no w:pitch element.
     */
    protected int _pitch = 2;

    /**
     * Tri-state: null omits w:notTrueType, otherwise it is written as on or off.
     */
    protected Boolean _notTrueType = null;

    protected W_sig _sig = null;

    /**
     * Delegates with the default pitch of 2.
     */
    public W_font(String name, String altName, int charset, String familyName, W_panose_1 panose, W_sig sig) {
        this(name, altName, charset, familyName, panose, 2, sig);
    }

    /**
     * Leaves every value unset: null references, charset -1 and pitch 2.
     */
    public W_font() {
        this(null, null, -1, null, null, 2, null);
    }

    public W_font(String name, String altName, int charset, String familyName, W_panose_1 panose, int pitch, W_sig sig) {
        this._name = name;
        this._altName = altName;
        this._charset = charset;
        this._familyName = familyName;
        this._panose = panose;
        this._pitch = pitch;
        this._sig = sig;
    }

    /**
     * Fonts compare equal when their names match; all other fields are ignored.
     */
    public boolean equals(Object obj) {
        W_font font = (W_font) obj;
        return this._name.equals(font._name);
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws IOException {
        w.writeStartElement("w:font"); //$NON-NLS-1$
        // w:name is written without a null check, unlike the optional children below.
        w.writeAttribute("w:name", this._name); //$NON-NLS-1$

        // An empty altName counts as unset, the same as null.
        if (this._altName != null && this._altName.length() > 0) {
            w.writeStartElement("w:altName"); //$NON-NLS-1$
            w.writeAttribute("w:val", this._altName); //$NON-NLS-1$
            w.writeEndElement();
        }

        if (this._panose != null) {
            w.writeStartElement("w:panose-1"); //$NON-NLS-1$
            w.writeAttribute("w:val", this._panose.toString().toUpperCase()); //$NON-NLS-1$
            w.writeEndElement();
        }

        if (this._charset != -1) {
            w.writeStartElement("w:charset"); //$NON-NLS-1$
            // Charset 2 gives 02 and 128 gives 80, while 161 gives a1, which is uppercased to A1.
            w.writeAttribute("w:val", this.toString(this._charset).toUpperCase()); //$NON-NLS-1$
            w.writeEndElement();
        }

        if (this._familyName != null && this._familyName.length() > 0) {
            w.writeStartElement("w:family"); //$NON-NLS-1$
            w.writeAttribute("w:val", this._familyName); //$NON-NLS-1$
            w.writeEndElement();
        }

        if (this.get_notTrueType() != null) {
            if (this.get_notTrueType().booleanValue() == true) {
                w.writeStartElement("w:notTrueType"); //$NON-NLS-1$
                w.writeAttribute("w:val", "on"); //$NON-NLS-1$ //$NON-NLS-2$
                w.writeEndElement();
            } else {
                w.writeStartElement("w:notTrueType"); //$NON-NLS-1$
                w.writeAttribute("w:val", "off"); //$NON-NLS-1$ //$NON-NLS-2$
                w.writeEndElement();
            }
        }

        switch (this.get_pitch()) {
            case 0:
            case 1:
            case 2:
                w.writeStartElement("w:pitch"); //$NON-NLS-1$
                // The pitch indexes IFontValue.PITCH_NAME directly, which is why only 0 to 2 reach
                // this line.
                w.writeAttribute("w:val", IFontValue.PITCH_NAME[this.get_pitch()]); //$NON-NLS-1$
                w.writeEndElement();
                break;
            default:
                if(Debug.DEBUG)
                    Debug.ASSERT(false, "Invalid Pitch Value...", true); //$NON-NLS-1$
        }

        // The signature, if any, writes itself last, inside w:font.
        if (this._sig != null) {
            this._sig.exportXML(document, w);
        }

        w.writeEndElement();
    }

    /**
     * @return a alternative name
     */
    public String get_altName() {
        return this._altName;
    }

    /**
     * @return a charset
     */
    public int get_charset() {
        return this._charset;
    }

    /**
     * @return a family-name
     */
    public String get_familyName() {
        return this._familyName;
    }

    /**
     * @return a name
     */
    public String get_name() {
        return this._name;
    }

    /**
     * @return a panose
     */
    public W_panose_1 get_panose() {
        return this._panose;
    }

    /**
     * @return a <code>W_sig</code>
     */
    public W_sig get_sig() {
        return this._sig;
    }

    /**
     * sets an altName
     * 
     * @param altName an alternative name
     */
    public void set_altName(String altName) {
        this._altName = altName;
    }

    /**
     * sets a charset
     * 
     * @param charset a character set
     */
    public void set_charset(int charset) {
        this._charset = charset;
    }

    /**
     * sets a familyName
     * 
     * @param familyName a family name
     */
    public void set_familyName(String familyName) {
        this._familyName = familyName;
    }

    /**
     * sets a name
     * 
     * @param name a font name
     */
    public void set_name(String name) {
        this._name = name;
    }

    /**
     * sets a panose
     * 
     * @param panose a panose
     */
    public void set_panose(W_panose_1 panose) {
        this._panose = panose;
    }

    /**
     * @return a pitch
     */
    public int get_pitch() {
        return _pitch;
    }

    /**
     * sets a pitch
     * 
     * @param pitch pitch value
     */
    public void set_pitch(int pitch) {
        this._pitch = pitch;
    }

    public void set_notTrueType(boolean value) {
        this._notTrueType = new Boolean(value);
    }

    public Boolean get_notTrueType() {
        return this._notTrueType;
    }

    /**
     * Formats the low byte as two lowercase hex digits. For example, 5 masks to 5 and is padded to
     * 05, and 300 masks to 44 and gives 2c; exportXML then uppercases the result.
     */
    private String toString(int bvalue) {
        String sValue = new String();
        int low;

        low = bvalue & 0xFF;

        if (low < 16) {
            sValue += "0" + Integer.toHexString(low); //$NON-NLS-1$
        } else {
            sValue += Integer.toHexString(low);
        }
        return sValue;
    }
}
