/*
 * Describes one level of a list definition and writes it as a w:lvl element. Scalar properties
 * live in one Hashtable under string keys, so a missing key means unset and its getter returns
 * null. Paragraph properties, run properties and a legacy block are separate nullable objects.
 * exportXML requires ilvl, writes the ilvl, tplc and tentative attributes first, then writes child
 * elements in a fixed order, skipping every unset property. Two helpers used in list rendering
 * report whether the level is a bullet and which ASCII font its run properties name.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IJc;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Word Lvl
 * 
 *
 */
public class W_lvl implements IJc, INumberFormatValue, IXMLExporter {

    /**
     * Keys read are lvlText, start, lvlJc, lvlRestart, ilvl, nfc, pStyle, suff, isLgl, tplc,
     * tentative and lvlPicBulletId. Values are Integer, String or Boolean, and each getter casts
     * to its own type.
     */
    private Hashtable __properities = new Hashtable();

    private W_legacy legacy = null;
    private W_pPr _pPr = null;
    private W_rPr _rPr = null;


    // member properities
    public void set_legacy(W_legacy legacy) {
        this.legacy = legacy;
    }
    public W_legacy get_legacy() {
        return this.legacy;
    }
    public W_pPr get_pPr() {
    	return _pPr;
    }
    public W_rPr get_rPr() {
    	return _rPr;
    }
    public void set_pPr(W_pPr pPr) {
    	_pPr = pPr;
    }
    public void set_rPr(W_rPr rPr) {
    	_rPr = rPr;
    }
    
    public String get_lvlText() {
        return (String) __properities.get("lvlText");
    }
    public Integer get_start() {
        return (Integer) __properities.get("start");
    }
    public Integer get_lvlJc() {
        return (Integer) __properities.get("lvlJc");
    }
    public Integer get_lvlRestart() {
        return (Integer) __properities.get("lvlRestart");
    }
    public void set_lvlText(String param) {
        __properities.put("lvlText", param);
    }
    public void set_start(int param) {
        __properities.put("start", new Integer(param));
    }
    public void set_lvlRestart(int param) {
        __properities.put("lvlRestart", new Integer(param));
    }
    public void set_lvlJc(int param) {
        // Only 0, 1 and 2 are expected. Any other value trips a debug assertion but is stored
        // anyway, and write_lvlJc then writes nothing for it.
        switch (param) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                if (Debug.DEBUG) Debug.ASSERT(false);
                break;
        }
        __properities.put("lvlJc", new Integer(param));
    }
    public Integer get_ilvl() {
        return (Integer) __properities.get("ilvl");
    }
    public void set_ilvl(int param) {
        __properities.put("ilvl", new Integer(param));
    }
    /* (non-Javadoc)
     * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        // checks if the required property has been set
        if (Debug.DEBUG) Debug.ASSERT(get_ilvl() != null, true);
        // Without ilvl the level cannot be written, so export stops with InvalidFormatException
        // before any output for this level.
        if (get_ilvl() == null) throw new InvalidFormatException();      
        writer.writeStartElement("w:lvl");
        // The three attribute writers must come before the first child element, because attributes
        // attach to the still-open w:lvl start tag.
        write_ilvl(writer);
        write_tplc(writer);
        write_tentative(writer);
        write_start(writer);
        write_nfc(writer);
        write_lvlRestart(writer);
        write_pStyle(writer);
        write_isLgl(writer);
        write_suff(writer);
        write_lvlText(writer);
        write_lvlPicBulletId(writer);
        // The legacy block goes between the picture bullet id and the justification, and paragraph
        // then run properties close the element.
        if (get_legacy()!=null) get_legacy().exportXML(document, writer);
        write_lvlJc(writer);
        if (get_pPr()!=null) get_pPr().exportXML(document, writer);
        if (get_rPr()!=null) get_rPr().exportXML(document, writer);
        writer.writeEndElement();
    }


    /**
     * get_ilvl is non-null here only because exportXML checks it first; calling this directly on a
     * level with no ilvl throws a NullPointerException.
     */
    public void write_ilvl(SimpleXmlSerializer writer) throws IOException {
        writer.writeAttribute("w:ilvl", get_ilvl().intValue() + "");
    }

    public void write_tplc(SimpleXmlSerializer writer) throws IOException {
        if (get_tplc() != null) {
            writer.writeAttribute("w:tplc", toTPLC(get_tplc().intValue()));
        }
    }

    public void write_tentative(SimpleXmlSerializer writer) throws IOException {
        // Written only when set and true; false and unset both produce no attribute.
        if (get_tentative() != null && get_tentative().booleanValue()) {
            writer.writeAttribute("w:tentative", "on");
        }
    }

    public void write_start(SimpleXmlSerializer writer) throws IOException {
        if (get_start() != null) {
            writer.writeStartElement("w:start");
            writer.writeAttribute("w:val", get_start().intValue() + "");
            writer.writeEndElement();
        }
    }

    public void write_lvlRestart(SimpleXmlSerializer writer) throws IOException {
        if (get_lvlRestart() != null) {
            writer.writeStartElement("w:lvlRestart");
            writer.writeAttribute("w:val", get_lvlRestart().intValue() + "");
            writer.writeEndElement();
        }
    }

    private void write_nfc(SimpleXmlSerializer writer) throws IOException {
        if (get_nfc() != null) {
            writer.writeStartElement("w:nfc");
            // The number format is written as its raw integer value.
            writer.writeAttribute("w:val", get_nfc().intValue() + "");
            writer.writeEndElement();
        }
    }

    public void write_pStyle(SimpleXmlSerializer writer) throws IOException {
        if (get_pStyle() != null) {
            writer.writeStartElement("w:pStyle");
            writer.writeAttribute("w:val", get_pStyle() + "");
            writer.writeEndElement();
        }
    }

    public void write_isLgl(SimpleXmlSerializer writer) throws IOException {
        // Emitted as an empty element only when the flag is set and true.
        if (get_isLgl() != null && get_isLgl().booleanValue()) {
            writer.writeEmptyElement("w:isLgl");
        }
    }

    private void write_suff(SimpleXmlSerializer writer) throws IOException {
        if (get_suff() != null) {
            writer.writeStartElement("w:suff");
            writer.writeAttribute("w:val", get_suff() + "");
            writer.writeEndElement();
        }
    }
    public void write_lvlText(SimpleXmlSerializer writer) throws IOException {
        if (get_lvlText() != null) {
            // A lvlText made of a single NUL character is written as w:null="on" with no value.
            // Any other text goes to w:val.
            if (get_lvlText().equals(Character.toString('\0'))) {
                writer.writeStartElement("w:lvlText");
                writer.writeAttribute("w:null", "on");
                writer.writeEndElement();
            } else {
                writer.writeStartElement("w:lvlText");
                writer.writeAttribute("w:val", get_lvlText());
                writer.writeEndElement();
            }
        }
    }

    public void write_lvlPicBulletId(SimpleXmlSerializer writer) throws IOException {
        if (get_lvlPicBulletId() != null) {
            writer.writeStartElement("w:lvlPicBulletId");
            writer.writeAttribute("w:val", get_lvlPicBulletId().intValue() + "");
            writer.writeEndElement();
        }
    }

    private void write_lvlJc(SimpleXmlSerializer writer) throws IOException {
        if (get_lvlJc() != null) {
            // Maps 0, 1 and 2 to left, center and right. Any other value writes no element and
            // only asserts in debug builds.
            switch (get_lvlJc().intValue()) {
                case 0:  // LEFT
                    writer.writeStartElement("w:lvlJc");
                    writer.writeAttribute("w:val", "left");
                    writer.writeEndElement();
                    break;
                case 1: // CENTER
                    writer.writeStartElement("w:lvlJc");
                    writer.writeAttribute("w:val", "center");
                    writer.writeEndElement();
                    break;
                case 2: // RIGHT
                    writer.writeStartElement("w:lvlJc");
                    writer.writeAttribute("w:val", "right");
                    writer.writeEndElement();
                    break;
                default:
                    if (Debug.DEBUG) Debug.ASSERT(false);
                    break;
            }
        }
    }
    public Integer get_nfc() {
        return (Integer) __properities.get("nfc");
    }
    public void set_nfc(int param) {
        __properities.put("nfc", new Integer(param));
    }
    public String get_pStyle() {
        return (String) __properities.get("pStyle");
    }
    public void set_pStyle(String param) {
        __properities.put("pStyle", param);
    }
    public void set_suff(String param) {
        __properities.put("suff", param);
    }
    public String get_suff() {
        return (String) __properities.get("suff");
    }
    public void set_isLgl(boolean param) {
        __properities.put("isLgl", new Boolean(param));
    }
    public Boolean get_isLgl() {
        return (Boolean) __properities.get("isLgl");
    }
    public void set_tplc(int param) {
        __properities.put("tplc", new Integer(param));
    }
    public Integer get_tplc() {
        return (Integer) __properities.get("tplc");
    }
    public void set_tentative(boolean param) {
        __properities.put("tentative", new Boolean(param));
    }
    public Boolean get_tentative() {
        return (Boolean) __properities.get("tentative");
    }
    public Integer get_lvlPicBulletId() {
        return (Integer) __properities.get("lvlPicBulletId");
    }
    /**
     * Formats the value as uppercase hex, left-padded with zeros to eight digits. For example,
     * 1033 gives 409 and then 00000409, while -1 already yields eight digits, FFFFFFFF.
     */
    public static final String toTPLC(int param) {
        StringBuffer buff = new StringBuffer();
        String hexStr = Integer.toHexString(param);
        buff.append(hexStr);

        int rem = 8 - buff.length();
        for (int i = 0; i < rem; i++) {
            buff.insert(0, '0');
        }
        return buff.toString().toUpperCase();
    }
    //--------------------------------------------------------------------------
	public boolean isBullet() {
		// True only when nfc is set and equals 23; an unset format counts as not a bullet.
		return get_nfc() == null ? false : get_nfc().intValue() == 23;
	}
    //--------------------------------------------------------------------------
	public String getAsciiFont() {
		// Null when the level has no run properties; otherwise whatever ASCII font those
		// properties hold, which may itself be null.
		return get_rPr() == null ? null : get_rPr().get_rFonts_ascii();
	}
    //--------------------------------------------------------------------------
}
