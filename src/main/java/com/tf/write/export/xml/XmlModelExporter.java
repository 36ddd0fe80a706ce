/*
 * Adapts WriteExporter to byte output: each constructor passes an OutputStreamWriter built on the
 * given stream to the superclass and keeps the raw stream for subclasses. It also makes the
 * range-root lookup public.
 */
package com.tf.write.export.xml;

import com.tf.write.export.WriteExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

public abstract class XmlModelExporter extends WriteExporter {
    
    /**
     * Raw stream from the constructor; the superclass writes through a writer built on it with the
     * platform default charset.
     */
    private OutputStream out;
    private W_wordDocument wordDocument;
    
    public XmlModelExporter(OutputStream ostream, Document document) {
        super(new OutputStreamWriter(ostream), document);
        this.out = ostream;
    }
    
    public XmlModelExporter(OutputStream ostream, Document document, int from, int to) {
        super(new OutputStreamWriter(ostream), document, from, to);
        this.out = ostream;
    }
    
    public XmlModelExporter(OutputStream ostream, Document document, Range[] ranges) {
        super(new OutputStreamWriter(ostream), document, ranges);
        this.out = ostream;
    }
    
    public XmlModelExporter(OutputStream ostream, Story.Element root) {
        super(new OutputStreamWriter(ostream), root);
        this.out = ostream;
    }    
    
    public XmlModelExporter(OutputStream ostream, Story.Element root, int from, int to) {
        super(new OutputStreamWriter(ostream), root, from, to);
        this.out = ostream;
    }
    
    public W_wordDocument getWordDocument() {
        return wordDocument;
    }
    
    protected OutputStream getOutputStream() {
        return out;
    }
    
    /**
     * Widens the inherited protected lookup to public without changing its behaviour.
     */
    @Override
    public RangeRoot getRangeRoot(int idx) {
        return super.getRangeRoot(idx);
    }
}
