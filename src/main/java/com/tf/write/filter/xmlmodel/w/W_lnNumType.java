/*
 * Holds a section's line-numbering settings (count step, start, distance and restart mode) and
 * writes them as attributes of a single w:lnNumType element. Each setting is a nullable Integer,
 * and null means unset, so its attribute is left out. The setters check ranges only through debug
 * assertions and store the value either way.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Word LnNumType
 * 
 */
public class W_lnNumType implements IXMLExporter, Cloneable {
    private Integer _count_by;
    private Integer _distance;
    private Integer _restart;
    private Integer _start;

    public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        writer.writeStartElement("w:lnNumType");

        // Attributes appear in the order count-by, start, distance, restart. With no settings the
        // element is still written, just empty.
        if (get_count_by() != null) {
            writer.writeAttribute("w:count-by", "" + get_count_by());
        }
        if (get_start() != null) {
            writer.writeAttribute("w:start", "" + get_start());
        }
        if (get_distance() != null) {
            writer.writeAttribute("w:distance", "" + get_distance());
        }
        // Only restart values 0, 1 and 2 are written, each as its entry in
        // ISectionValue.LINE_NUM_RESTART_STR. Any other stored value produces no w:restart
        // attribute.
        if (get_restart() != null) {
            int i = get_restart().intValue();
            switch (i) {
                case 0:
                case 1:
                case 2:
                    writer.writeAttribute("w:restart", ISectionValue.LINE_NUM_RESTART_STR[i]);
                    break;
            }
        }
        writer.writeEndElement();
    }

    public void set_count_by(int i) {
        // The range is enforced only when Debug.DEBUG is set. Otherwise a value such as 0 is
        // stored and exported as it is.
        if (Debug.DEBUG) Debug.ASSERT(i >= 1 && i <= 32767, "out of bounds : count_by(" + i + ")", true);
        _count_by = i;
    }


    public void set_start(int i) {
        if (Debug.DEBUG) Debug.ASSERT(i >= 0 && i <= 32766, "out of bounds : start(" + i + ")", true);
        _start = i;
    }

    public void set_distance(int i) {
        if (Debug.DEBUG) Debug.ASSERT(i >= 0, "out of bounds : distance(" + i + ")", true);
        _distance = i;
    }

    public void set_restart(int i) {
        if (Debug.DEBUG) Debug.ASSERT(i == 0 || i == 1 || i == 2, "invalid restart(" + i + ")", true);
        _restart = i;
    }

    public Integer get_count_by() {
        return _count_by;
    }

    public Integer get_start() {
        return _start;
    }

    public Integer get_distance() {
        return _distance;
    }

    public Integer get_restart() {
        return _restart;
    }

    /**
     * Copies through the setters, so the debug range assertions run again on the copied values.
     * Unset values stay null in the copy.
     */
    public Object clone() {
        W_lnNumType lnNumType = new W_lnNumType();
        if (get_count_by() != null) {
            lnNumType.set_count_by(get_count_by().intValue());
        }
        if (get_start() != null) {
            lnNumType.set_start(get_start().intValue());
        }
        if (get_distance() != null) {
            lnNumType.set_distance(get_distance().intValue());
        }
        if (get_restart() != null) {
            lnNumType.set_restart(get_restart().intValue());
        }
        return lnNumType;
    }

}
