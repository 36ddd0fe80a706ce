/*
 * Exports a width property as a w:wBefore element with a w:w amount and an optional w:type
 * attribute. clone copies the type and width into a new instance.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

public class W_wBefore extends HTableWidthProperty {

    public W_wBefore() {
    }

    public W_wBefore(int type, int w) {
        super(type, w);
    }

    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer out) throws IOException {

        if (Debug.DEBUG) {
            Debug.ASSERT(get_type() != null && get_w() != null, true);
        }

		// The element is written only when both type and width are set and the width is nonzero.
		// The w:type attribute is omitted when getTypeString returns null.
		if (get_type() != null && get_w() != null){

			if (get_w().intValue() != 0) {
                out.writeStartElement("w:wBefore");
                out.writeAttribute("w:w", get_w().toString());
				if (getTypeString() != null) {
					out.writeAttribute("w:type", getTypeString());
				}

                out.writeEndElement();
            }
        }

    }

    @Override
    public Object clone() {
        W_wBefore wBefore = new W_wBefore();
        wBefore.set_type(get_type());
        wBefore.set_w(get_w());
        return wBefore;
    }
}
