/*
 * Stores a character spacing control code from 0 to 2 and writes it as w:characterSpacingControl,
 * taking the attribute text from IDocPrValue.CH_SPACING_CONTROL_STR at that index.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IDocPrValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_characterSpacingControl implements IXMLExporter {

    private int _val;

    public W_characterSpacingControl(int value) {
        set_val(value);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        // The code is the array index, e.g. 1 writes entry 1 of the string table; any other code
        // writes no element and only asserts in debug builds.
        switch (get_val()) {

        case 0:
        case 1:
        case 2:
            serializer.writeStartElement("w:characterSpacingControl");
            serializer.writeAttribute("w:val", IDocPrValue.CH_SPACING_CONTROL_STR[get_val()]);
            serializer.writeEndElement();
            break;

        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
        }
    }

    public void set_val(int value) {

        if (Debug.DEBUG) {

            // Checked only in debug builds; an out-of-range value is still stored and later
            // skipped by exportXML.
            Debug.ASSERT((value == 0 || value == 1 || value == 2), "invalid",
                    true);
        }
        _val = value;
    }

    public int get_val() {
        return _val;
    }

}
