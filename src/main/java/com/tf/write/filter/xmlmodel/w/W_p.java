/*
 * Collects the run level elements of one paragraph and writes them after its properties inside
 * w:p. The fragment flags wrap the element in StartFragment and EndFragment processing
 * instructions. Section properties given to the paragraph are passed down to W_pPr, which writes
 * them inside w:pPr.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A paragraph (w:p): its properties and its run level elements. The section properties of the
 * paragraph that ends a section are written inside its w:pPr.
 */
public class W_p implements IParaLevelElement, IRunLevelElementContainer, IStartFragmentElt, IEndFragmentElt {

    /**
     * May be null; then no w:pPr is written unless there are section properties.
     */
    private W_pPr _pPr;

    private Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

    private boolean startFragment = false;

    private boolean endFragment = false;

    public void addRunLevelElement(IRunLevelElement element) {
        _runs.addElement(element);
    }

    public Enumeration<IRunLevelElement> runElements() {
        return _runs.elements();
    }

    public Vector<IRunLevelElement> getRunLevelElements() {
        return _runs;
    }

    /**
     * @param recompute true to drop again the properties that the paragraph style gives
     */
    public void set_pPr(W_pPr pPr, boolean recompute) {
        // With recompute, the given W_pPr itself is changed, dropping what its paragraph style
        // gives.
        _pPr = pPr;
        if (recompute && pPr != null) {
            pPr.setAllPropertiesAgain();
        }
    }

    public W_pPr get_pPr() {
        return _pPr;
    }

    public void setStartFragment(boolean isFragment) {
        startFragment = isFragment;
    }

    public void setEndFragment(boolean isFragment) {
        endFragment = isFragment;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws InvalidFormatException, IOException {
        exportXML(doc, s, null);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s, W_sectPr sectPr)
            throws IOException, InvalidFormatException {
        // The start instruction goes before the opening tag, and the end one after the closing
        // tag.
        if (startFragment) {
            s.writeProcessingInstruction("StartFragment");
        }
        s.writeStartElement("w:p");
        if (_pPr != null) {
            _pPr.exportXML(doc, s, sectPr);
        } else if (sectPr != null) {
            new W_pPr().exportXML(doc, s, sectPr);
        }
        // Runs are written in the order they were added.
        for (IRunLevelElement run : _runs) {
            run.exportXML(doc, s);
        }
        s.writeEndElement();
        if (endFragment) {
            s.writeProcessingInstruction("EndFragment");
        }
    }
}
