/*
 * Holds one picture content object plus any added OLE object elements and writes them inside a
 * single w:pict element. The content is written first, then the objects in the order they were
 * added. When no content is set, nothing is written, and that includes the objects.
 */
package com.tf.write.filter.drawing;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

public class W_pict implements IRunContent {

    private Vector<IObjectElt> objects = new Vector<IObjectElt>();

    private IPictContent __content = null;

    public IPictContent getContent() {
        return __content;
    }

    public void setContent(IPictContent content) {
        this.__content = content;
    }

    @Override
    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        if (this.getContent() != null) {
            serializer.writeStartElement("w:pict");

            this.getContent().exportXML(document, serializer);

            // The objects are written after the content, in insertion order, still inside w:pict.
            for (int i = 0, size = this.objects.size(); i < size; ++i) {
                IObjectElt object = this.objects.get(i);
                object.exportXML(document, serializer);
            }
            serializer.writeEndElement();
        }
    }

    public void addOleObject(IObjectElt objectElt) {
        this.objects.add(objectElt);
    }
}
