/*
 * Models one style definition and writes it out as WordprocessingML-style XML child elements. Its
 * optional settings live in a string-keyed table: a missing key means "not set", so getters return
 * null for it and the matching writer emits nothing. exportXML asks each writer in turn to
 * serialize what is present. Styles form a tree. setBasedonStyle records the parent and registers
 * this style as the parent's child, so setAllPropertiesAgain can re-run each subclass's
 * setAllPropertiesOfMine down through the subtree. createStyle picks the subclass from an integer
 * type code.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *Style Definitions
 **/
public abstract class W_style
        implements IXMLExporter {

    /**
     * parent of this style.
     */
    private W_style basedon;

    /**
     * all properties of this style.
     */
    private Hashtable properties = new Hashtable();

    /**
     * style type. 0: character, 1: paragraph, 2: table, 3: list.
     */
    private int type = 1;

    /**
     * childstyles based on this.
     */
    private Vector childStyles = null;


    /**
     * W_style Constructor. type must be 0 (character), 1 (paragraph), 2 (table) or 3 (list).
     * @param type
     */
    public W_style(int type) {

        // validate
        if (Debug.DEBUG) {
            // The type check runs only when Debug.DEBUG is set; otherwise any int is stored, and
            // getTypeString later returns null for values outside 0 to 3.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    Debug.ASSERT(false, "invalid style type...", true);
                    break;
            }
        }

        // initialize
        this.type = type;
    }

    /**
     * create style.
     * unknown types create a paragraph style.
     */
    public static W_style createStyle(int type) {

        // create
        W_style style;
        // Codes 0, 2 and 3 get their own subclasses, while 1 and every other value fall through to
        // the paragraph style, so createStyle(7) returns a StyleParagraph rather than failing.
        switch (type) {
            case 0:
                style = new StyleCharacter();
                break;
            case 2:
                style = new StyleTable();
                break;
            case 3:
                style = new StyleList();
                break;
            case 1:
            default:
                style = new StyleParagraph();
                break;
        }

        return style;
    }

    /**
     * set all properties of children.
     */
    private void setAllPropertiesOfChild() {

        // A style with no registered children ends the recursion that setAllPropertiesAgain
        // starts.
        if (childStyles == null) {
            return;
        }

        // Each child re-applies its own properties and then recurses into its own children, so a
        // change in a parent reaches its whole subtree depth-first.
        for (int i = 0;i < childStyles.size();i++) {
            ((W_style) childStyles.get(i)).setAllPropertiesAgain();
        }
    }

    /**
     * convert integer to rs id style.
     */
    private static final String toRSID(int val) {
        // Every result is exactly eight hex digits, because Integer.toHexString never returns more
        // than eight.
        final int STRING_LENGTH = 8;

        StringBuffer buffer = new StringBuffer(STRING_LENGTH);

        // toHexString treats negative values as unsigned, so -1 gives "ffffffff", which already
        // has eight digits and needs no padding.
        buffer.append(Integer.toHexString(val));

        int length = STRING_LENGTH - buffer.length();
        // Pads with zeros on the left: 255 gives "ff", so length is 6 and six zeros are inserted
        // to make "000000ff", which becomes "000000FF" below.
        for (int i = 0;i < length;i++) {
            buffer.insert(0, '0');
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * add based style.
     * @param childStyle
     */
    public void addChildStyle(W_style childStyle) {

        // The child list is created on first use. Duplicates are not checked, so registering the
        // same child twice makes it be refreshed twice.
        if (childStyles == null) {
            childStyles = new Vector();
        }

        childStyles.add(childStyle);
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else {
            W_style target = (W_style) obj;
            // Equality depends only on styleId, so two styles of different type or name that share
            // an id compare equal.
            return get_styleId().equals(target.get_styleId());
        }
    }

    /**
     * export XML data.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        // Elements are written in this fixed order, and each writer skips its property when it is
        // unset. styleId and default are not written by this method.
        write_name(serializer);
        write_aliases(serializer);
        write_uiName(serializer);
        write_basedOn(serializer);
        write_next(serializer);
        write_link(serializer);
        write_autoRedefine(serializer);
        write_hidden(serializer);
        write_semiHidden(serializer);
        write_personal(serializer);
        write_personalCompose(serializer);
        write_personalReply(serializer);
        write_rsid(serializer);
    }

    public W_style getBasedonStyle() {
        return basedon;
    }

    public int getType() {
        return type;
    }

    /**
     * transform to string style type.
     */
    public String getTypeString() {
        String type = null;

        // get type
        switch (getType()) {
            case 0:
                type = "character";
                break;

            case 1:
                type = "paragraph";
                break;

            case 2:
                type = "table";
                break;

            case 3:
                type = "list";
                break;

            // For a type code outside 0 to 3, the method returns null.
            default:
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "invalid style type...", true);
                }
                break;
        }

        return type;
    }

    public String get_aliases() {
        // Getters read the shared properties table and return null for any property that was never
        // set.
        return (String) properties.get("aliases");
    }

    /**
     * basedOn.
     */
    public String get_basedOn() {
        return (String) properties.get("basedOn");
    }

    public String get_link() {
        return (String) properties.get("link");
    }

    public String get_name() {
        return (String) properties.get("name");
    }

    public String get_next() {
        return (String) properties.get("next");
    }

    public Integer get_rsid() {
        // set_rsid stores the value as an Integer, so this cast matches what the table holds.
        return (Integer) properties.get("rsid");
    }

    public String get_styleId() {
        return (String) properties.get("styleId");
    }

    // attributes ///////////////////////////////////////////////////////////////
    public String get_uiName() {
        return (String) properties.get("uiName");
    }

    public Boolean is_autoRedefine() {
        return (Boolean) properties.get("autoRedefine");
    }

    public Boolean is_default() {
        return (Boolean) properties.get("default");
    }

    public Boolean is_hidden() {
        return (Boolean) properties.get("hidden");
    }

    public Boolean is_personal() {
        return (Boolean) properties.get("personal");
    }

    public Boolean is_personalCompose() {
        return (Boolean) properties.get("personalCompose");
    }

    public Boolean is_personalReply() {
        return (Boolean) properties.get("personalReply");
    }

    public Boolean is_semiHidden() {
        return (Boolean) properties.get("semiHidden");
    }

    /**
     * set all properties. if parents property changes, the child's property
     * must change.
     */
    public void setAllPropertiesAgain() {

        // for self
        setAllPropertiesOfMine();

        // for child
        setAllPropertiesOfChild();
    }


    /**
     * set all properties of self. subclasses implement this method.
     */
    public abstract void setAllPropertiesOfMine();

    /** 
     * this should be based on the specified parent.
     */
    public void setBasedonStyle(W_style style) {

        // Registering with the parent lets the parent's setAllPropertiesAgain reach this style.
        // The basedOn name property is kept separately through set_basedOn and is not changed
        // here.
        basedon = style;

        // add to parent
        basedon.addChildStyle(this);
    }

    // setter
    public void set_aliases(String str) {

        // A null argument is ignored, so no string setter can clear a value once it is stored.
        if (str != null) {
            properties.put("aliases", str);
        }
    }

    public void set_autoRedefine(boolean val) {
        // Boolean setters always store, so false is kept explicitly, but the writers treat a
        // stored false the same as an unset value.
        properties.put("autoRedefine", new Boolean(val));
    }

    public void set_basedOn(String str) {

        if (str != null) {
            properties.put("basedOn", str);
        }
    }

    public void set_default(boolean val) {
        properties.put("default", new Boolean(val));
    }

    public void set_hidden(boolean val) {
        properties.put("hidden", new Boolean(val));
    }

    public void set_link(String str) {

        if (str != null) {
            properties.put("link", str);
        }
    }

    public void set_name(String str) {

        if (str != null) {
            properties.put("name", str);
        }
    }

    public void set_next(String str) {

        if (str != null) {
            properties.put("next", str);
        }
    }

    public void set_personal(boolean val) {
        properties.put("personal", new Boolean(val));
    }

    public void set_personalCompose(boolean val) {
        properties.put("personalCompose", new Boolean(val));
    }

    public void set_personalReply(boolean val) {
        properties.put("personalReply", new Boolean(val));
    }

    public void set_rsid(int val) {
        properties.put("rsid", new Integer(val));
    }

    public void set_semiHidden(boolean val) {
        properties.put("semiHidden", new Boolean(val));
    }

    public void set_styleId(String str) {

        if (str != null) {
            properties.put("styleId", str);
        }
    }

    // write methods. ///////////////////////////////////////////////////////////
    public void write_aliases(SimpleXmlSerializer serializer) throws IOException {

        if (get_aliases() != null) {
            serializer.writeStartElement("w:aliases");
            serializer.writeAttribute("w:val", get_aliases());
            serializer.writeEndElement();
        }
    }

    public void write_autoRedefine(SimpleXmlSerializer serializer) throws IOException {

        // The empty element is written only when the flag is both present and true; the same rule
        // holds for each flag writer below.
        if (is_autoRedefine() != null && is_autoRedefine().booleanValue()) {
            serializer.writeEmptyElement("w:autoRedefine");
        }
    }

    public void write_basedOn(SimpleXmlSerializer serializer) throws IOException {

        if (get_basedOn() != null) {
            serializer.writeStartElement("w:basedOn");
            serializer.writeAttribute("w:val", get_basedOn());
            serializer.writeEndElement();
        }
    }

    public void write_hidden(SimpleXmlSerializer serializer) throws IOException {

        if (is_hidden() != null && is_hidden().booleanValue()) {
            serializer.writeEmptyElement("w:hidden");
        }
    }

    public void write_link(SimpleXmlSerializer serializer) throws IOException {

        if (get_link() != null) {
            serializer.writeStartElement("w:link");
            serializer.writeAttribute("w:val", get_link());
            serializer.writeEndElement();
        }
    }

    public void write_name(SimpleXmlSerializer serializer) throws IOException {

        if (get_name() != null) {
            serializer.writeStartElement("w:name");
            serializer.writeAttribute("w:val", get_name());
            serializer.writeEndElement();
        }
    }

    public void write_next(SimpleXmlSerializer serializer) throws IOException {

        if (get_next() != null) {
            serializer.writeStartElement("w:next");
            serializer.writeAttribute("w:val", get_next());
            serializer.writeEndElement();
        }
    }

    public void write_personal(SimpleXmlSerializer serializer) throws IOException {

        if (is_personal() != null && is_personal().booleanValue()) {
            serializer.writeEmptyElement("w:personal");
        }
    }

    public void write_personalCompose(SimpleXmlSerializer serializer) throws IOException {

        if (is_personalCompose() != null && is_personalCompose().booleanValue()) {
            serializer.writeEmptyElement("w:personalCompose");
        }
    }

    public void write_personalReply(SimpleXmlSerializer serializer) throws IOException {

        if (is_personalReply() != null && is_personalReply().booleanValue()) {
            serializer.writeEmptyElement("w:personalReply");
        }
    }

    public void write_rsid(SimpleXmlSerializer serializer) throws IOException {

        if (get_rsid() != null) {
            serializer.writeStartElement("w:rsid");
            // The numeric rsid is written as eight uppercase hex digits, for example 255 as
            // "000000FF".
            serializer.writeAttribute("w:val", toRSID(get_rsid().intValue()));
            serializer.writeEndElement();
        }
    }

    public void write_semiHidden(SimpleXmlSerializer serializer) throws IOException {

        if (is_semiHidden() != null && is_semiHidden().booleanValue()) {
            serializer.writeEmptyElement("w:semiHidden");
        }
    }

    public void write_uiName(SimpleXmlSerializer serializer) throws IOException {

        if (get_uiName() != null) {
            // uiName uses the wx prefix for both the element and its attribute, while every other
            // element here uses the w prefix.
            serializer.writeStartElement("wx:uiName");
            serializer.writeAttribute("wx:val", get_uiName());
            serializer.writeEndElement();
        }
    }
}
