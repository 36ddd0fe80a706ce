/*
 * Holds the optional settings of a w:asianLayout element and writes them as attributes. Each
 * setter puts a boxed value into a map under a fixed key and each getter reads it back, so an
 * absent key means the setting was never given and its attribute is skipped on export. clone
 * rebuilds a copy through the setters, and equals compares the two maps.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

public class W_asianLayout implements IXMLExporter, Cloneable {
    /**
     * Keys are "id", "combine", "combine_brackets", "vert" and "vert_compress"; a value stays
     * until overwritten, since nothing removes keys.
     */
    private Hashtable __properities;

    public W_asianLayout() {
        __properities = new Hashtable(5);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        serializer.writeStartElement("w:asianLayout");

        // Each attribute is written only if its setting is present; the element itself is always
        // written, even with no attributes.
        if (get_id() != null) {
            serializer.writeAttribute("w:id", Integer.toString(get_id().intValue()));
        }

        if (get_combine() != null) {
            // true writes "lines", false writes "letters".
            if (get_combine().booleanValue()) {
                serializer.writeAttribute("w:combine", "lines");
            }
            else {
                serializer.writeAttribute("w:combine", "letters");
            }
        }

        if (get_combine_brackets() != null) {
            // Codes 0 to 4 map to bracket names, e.g. 2 writes "square"; any other stored code
            // writes no attribute and only asserts in debug builds.
            switch (get_combine_brackets().intValue()) {
            case 0:
                serializer.writeAttribute("w:combine-brackets", "none");
                break;
            case 1:
                serializer.writeAttribute("w:combine-brackets", "round");
                break;
            case 2:
                serializer.writeAttribute("w:combine-brackets", "square");
                break;
            case 3:
                serializer.writeAttribute("w:combine-brackets", "angle");
                break;
            case 4:
                serializer.writeAttribute("w:combine-brackets", "curly");
                break;
            default:
                if (JDebug.DEBUG)
                    JDebug.ASSERT(false, "combine-brackets 값이 적절하지 않습니다.");
            }
        }

        if (get_vert() != null) {
            if (get_vert().booleanValue()) {
                serializer.writeAttribute("w:vert", "on");
            }
            else {
                serializer.writeAttribute("w:vert", "off");
            }
        }

        if (get_vert_compress() != null) {
            if (get_vert_compress().booleanValue()) {
                serializer.writeAttribute("w:vert-compress", "on");
            }
            else {
                serializer.writeAttribute("w:vert-compress", "off");
            }
        }

        serializer.writeEndElement();

    }

    public void set_id(int val) {
        __properities.put("id", new Integer(val));
    }

    public void set_combine(boolean val) {
        __properities.put("combine", new Boolean(val));
    }

    public void set_combine_brackets(int val) {
        // The range check runs only in debug builds; the value is stored either way, so an
        // out-of-range code reaches exportXML and is dropped there.
        if (JDebug.DEBUG) {
            switch (val) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                JDebug.ASSERT(false, "combine-brackets 값으로 적절하지 않습니다.", true);
            }
        }
        __properities.put("combine_brackets", new Integer(val));
    }

    public void set_vert(boolean val) {
        __properities.put("vert", new Boolean(val));
    }

    public void set_vert_compress(boolean val) {
        __properities.put("vert_compress", new Boolean(val));

    }

    public Integer get_id() {

        return (Integer) __properities.get("id");
    }

    public Boolean get_combine() {

        return (Boolean) __properities.get("combine");
    }

    public Integer get_combine_brackets() {

        return (Integer) __properities.get("combine_brackets");
    }

    public Boolean get_vert() {

        return (Boolean) __properities.get("vert");

    }

    public Boolean get_vert_compress() {

        return (Boolean) __properities.get("vert_compress");
    }

    public Object clone() {

        // Copies only the settings that are present, so an unset setting stays unset in the copy;
        // a stored out-of-range bracket code passes through set_combine_brackets again and meets
        // its debug check.
        W_asianLayout asianLayout = new W_asianLayout();

        // id
        if (get_id() != null) {
            asianLayout.set_id(get_id().intValue());
        }

        // combine
        if (get_combine() != null) {
            asianLayout.set_combine(get_combine().booleanValue());
        }

        // combine-brackets
        if (get_combine_brackets() != null) {
            asianLayout.set_combine_brackets(get_combine_brackets().intValue());
        }

        // vert
        if (get_vert() != null) {
            asianLayout.set_vert(get_vert().booleanValue());
        }

        // vert-compress
        if (get_vert_compress() != null) {
            asianLayout.set_vert_compress(get_vert_compress().booleanValue());
        }

        return asianLayout;
    }

    public boolean equals(Object obj) {
        if(!(obj instanceof W_asianLayout)){
            return false;
        }
        else{
            W_asianLayout asianLayout = (W_asianLayout)obj;
            // Equal only when both hold the same keys with equal values, so an unset setting
            // differs from one set to any value.
            return this.__properities.equals(asianLayout.__properities);
        }
    }

}
