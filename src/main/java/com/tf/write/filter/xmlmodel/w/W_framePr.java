/*
 * Holds each frame attribute as a boxed value that stays null until its setter runs, and writes
 * w:framePr with only the set attributes, in a fixed order. Enumerated attributes are turned into
 * names through the constant tables of the implemented interfaces, and the rest are written as
 * numbers.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * A text frame or drop cap (w:framePr). Enumerations are indexes in the 2003 name tables; only
 * the attributes that were set are written.
 */
public class W_framePr implements IXMLExporter, IAlign, IAnchor, IFrameValue, IHeightRule {

    private Integer _drop_cap, _lines, _w, _h, _vspace, _hspace, _wrap, _hanchor, _vanchor, _x, _x_align, _y,
            _y_align, _h_rule;
    private Boolean _anchor_lock;

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws IOException {
        s.writeStartElement("w:framePr");
        // Attributes go out in this order, whatever order the setters ran in.
        write(s, "w:drop-cap", _drop_cap, DROP_CAP_NAMES);
        write(s, "w:lines", _lines, null);
        write(s, "w:w", _w, null);
        write(s, "w:h", _h, null);
        write(s, "w:vspace", _vspace, null);
        write(s, "w:hspace", _hspace, null);
        write(s, "w:wrap", _wrap, WARP_STR);
        write(s, "w:hanchor", _hanchor, ANCHOR_NAME);
        write(s, "w:vanchor", _vanchor, ANCHOR_NAME);
        write(s, "w:x", _x, null);
        write(s, "w:x-align", _x_align, X_ALIGN_NAME);
        write(s, "w:y", _y, null);
        write(s, "w:y-align", _y_align, Y_ALIGN_NAME);
        write(s, "w:h-rule", _h_rule, H_RULE_NAME);
        // anchor-lock is written as on or off, and only once it has been set.
        if (_anchor_lock != null) {
            s.writeAttribute("w:anchor-lock", _anchor_lock.booleanValue() ? "on" : "off");
        }
        s.writeEndElement();
    }

    /**
     * With a name table, v is an index into it, e.g. set_hanchor(k) writes ANCHOR_NAME[k], and an
     * index outside the table throws ArrayIndexOutOfBoundsException; without a table the number is
     * written as it is.
     */
    private static void write(SimpleXmlSerializer s, String name, Integer v, String[] names) throws IOException {
        if (v != null) {
            s.writeAttribute(name, names != null ? names[v.intValue()] : v.toString());
        }
    }

    /**
     * Setters box the value, and nothing resets a field to null, so an attribute once set is
     * always written.
     */
    public void set_drop_cap(int v) { _drop_cap = v; }
    public void set_lines(int v) { _lines = v; }
    public void set_w(int v) { _w = v; }
    public void set_h(int v) { _h = v; }
    public void set_vspace(int v) { _vspace = v; }
    public void set_hspace(int v) { _hspace = v; }
    public void set_wrap(int v) { _wrap = v; }
    public void set_hanchor(int v) { _hanchor = v; }
    public void set_vanchor(int v) { _vanchor = v; }
    public void set_x(int v) { _x = v; }
    public void set_x_align(int v) { _x_align = v; }
    public void set_y(int v) { _y = v; }
    public void set_y_align(int v) { _y_align = v; }
    public void set_h_rule(int v) { _h_rule = v; }
    public void set_anchor_lock(boolean v) { _anchor_lock = v; }
}
