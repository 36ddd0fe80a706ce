/*
 * Exports a Word document model, or a selected part of it, to DOCX format. The constructors only
 * pass the chosen content (whole document, offset range, ranges or story element) on to
 * XmlModelExporter. exportFormat hands the actual writing to DocxDirectExporter and reports its
 * failures as IOException.
 */
package com.tf.write.filter.docx.ex;

import com.tf.base.Fragile;
import com.tf.write.export.xml.XmlModelExporter;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is a DocxExporter which is for filtering to Docx format from TFWrite.
 */
public class DocxExporter extends XmlModelExporter implements Fragile {

    /**
     * create a instance.
     * 
     * @param os
     *            - the outputstream for writing docx format.
     * @param doc
     *            - the document needs exporting.
     */
    public DocxExporter(OutputStream os, Document doc) {
        super(os, doc);
    }

    /**
     * create a instance.
     * 
     * @param os
     *            - the outputstream for writing docx format.
     * @param doc
     *            - the document needs exporting.
     * @param start
     *            - start offset.
     * @param end
     *            - end offset.
     */
    public DocxExporter(OutputStream os, Document doc, int start, int end) {
        // Turns the end offset into a length for the superclass: start 10 and end 25 give 15. The
        // Story.Element form below passes start and end as they are.
        super(os, doc, start, end - start);
    }

    /**
     * create a instance.
     * 
     * @param os
     *            - the outputstream for writing docx format.
     * @param doc
     *            - the document needs exporting.
     * @param ranges
     *            - needs exporting ranges.
     */
    public DocxExporter(OutputStream os, Document doc, Range[] ranges) {
        super(os, doc, ranges);
    }

    /**
     * create a instance.
     * 
     * @param os
     *            - the outputstream for writing docx format.
     * @param elem
     *            - the storyelement needs exporting.
     */
    public DocxExporter(OutputStream os, Story.Element elem) {
        super(os, elem);
    }

    /**
     * create a instance.
     * 
     * @param os
     *            - the outputstream for writing docx format.
     * @param el
     *            - the element needs exporting.
     * @param start
     *            - start offset.
     * @param end
     *            - end offset.
     */
    public DocxExporter(OutputStream os, Story.Element el, int start, int end) {
        super(os, el, start, end);
    }

    /**
     * exports docx format.
     */
    public void exportFormat() throws IOException {
        try {
            // Built from the word document and the document's drawing group container, then writes
            // to the stream given to the constructor.
            DocxDirectExporter exporter = new DocxDirectExporter(this.getWordDocument(), getDocument().getDrawingGroupContainer());
            exporter.export(this.getOutputStream());
        } catch (DocxExportException e) {
            // initCause keeps the DocxExportException, so callers can still reach the real failure
            // through getCause.
            IOException ioe = new IOException("Docx export Exception");
            ioe.initCause(e);
            throw ioe;
        }
    }

}
