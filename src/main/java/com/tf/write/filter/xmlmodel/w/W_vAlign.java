/*
 * Stores an optional vertical alignment code and exports it as a w:vAlign element, mapping 0, 1, 2
 * and 3 to top, center, bottom and both. clone copies the code through set_val.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_vAlign implements IVerticalJc, IXMLExporter, Cloneable {

    /**
     * Null until set_val runs, and exportXML writes nothing while it is null.
     */
    private Integer _val;

    public W_vAlign() {

    }

    @Override
    public void exportXML(W_wordDocument doc,
        SimpleXmlSerializer out) throws InvalidFormatException, IOException {
        // set_val checks its range only in debug builds, so a code outside 0..3 can reach this
        // switch. Such a code writes nothing and asserts in debug builds.
        if (get_val() != null) {
            switch (get_val()) {
                case 0:
                    out.writeStartElement("w:vAlign");
                    out.writeAttribute("w:val", "top");
                    out.writeEndElement();
                    break;
                case 1:
                    out.writeStartElement("w:vAlign");
                    out.writeAttribute("w:val", "center");
                    out.writeEndElement();
                    break;
                case 2:
                    out.writeStartElement("w:vAlign");
                    out.writeAttribute("w:val", "bottom");
                    out.writeEndElement();
                    break;
                case 3:
                    out.writeStartElement("w:vAlign");
                    out.writeAttribute("w:val", "both");
                    out.writeEndElement();
                    break;
                
                default :
    				if (Debug.DEBUG) {
    					Debug.ASSERT( false  ,  "invalid"  ,  true  );		
    				}
    				break;
            }
        }
    }

    /**
     * Accepts any int, since the 0..3 range is enforced only by the debug assertion. The value is
     * boxed into _val.
     */
    public void set_val(final int val) {
		if (Debug.DEBUG) {
			Debug.ASSERT( ((val == 0) || (val == 1)
					|| (val == 3) || (val == 2))  ,  "invalid val("+val+")"  ,  true  );
		}
        _val = val;
    }

    public Integer get_val() {
        return _val;
    }

    @Override
    public Object clone() {
        // set_val is called only when the source has a value, which keeps an unset copy null.
        W_vAlign vAlign = new W_vAlign();
        if (get_val() != null) {
            vAlign.set_val(get_val());
        }
        return vAlign;
    }
}
