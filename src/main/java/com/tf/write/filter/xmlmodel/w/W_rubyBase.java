/*
 * Collects the run-level elements that make up ruby base text, in the order they are added, and
 * writes them inside a w:rubyBase element. When JDebug.DEBUG is on, exportXML first checks that
 * there is at least one run and that field characters among the runs are balanced.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * 
 * Based on w:rubyBase
 *
 */
public class W_rubyBase implements IRunLevelElementContainer, IXMLExporter {
    protected Vector _runs = new Vector();
    public void addRunLevelElement(IRunLevelElement runLevelElt) {
        _runs.addElement(runLevelElt);
    }
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        // check valid
        if(JDebug.DEBUG)
            JDebug.ASSERT(_runs.size() != 0,
                         "HRubyBase must have at least one run or more...", true);
        if(JDebug.DEBUG) {
            // field chars must be balanced: begin (0), separate (1), end (2)
            int nF = 0;
            // nF is 1 inside a field and 0 outside. A begin must come outside and opens the field,
            // a separate or any W_instrText must come inside, and an end must come inside and
            // closes the field. For example, begin, instrText, separate, end moves nF through 1,
            // 1, 1, 0 and passes, while a second begin before an end fails.
            for(int ix=0;ix<_runs.size();ix++) {
                IRunLevelElement run = (IRunLevelElement)_runs.elementAt(ix);
                if(run instanceof W_r) {
                    W_r r = (W_r)run;
                    if(r.getContent() instanceof W_fldChar) {
                        W_fldChar fldChar = (W_fldChar)r.getContent();
                        if(fldChar.get_fldCharType().intValue() == 0) {
                            if(JDebug.DEBUG)
                                JDebug.ASSERT(nF == 0);
                            nF = 1;
                        }
                        else if(fldChar.get_fldCharType().intValue() == 2) {
                            if(JDebug.DEBUG)
                                JDebug.ASSERT(nF == 1);
                            nF = 0;
                        }
                        else if(fldChar.get_fldCharType().intValue() == 1) {
                            if(JDebug.DEBUG)
                                JDebug.ASSERT(nF == 1);
                        }
                    }
                }
                else if(run instanceof W_instrText) {
                    if(JDebug.DEBUG)
                        JDebug.ASSERT(nF == 1);
                }
            }
            // A field still open after the last run fails this check.
            JDebug.ASSERT(nF == 0);
        }
        serializer.writeStartElement("w:rubyBase");
        
        for(int ix=0;ix<_runs.size();ix++) {
            IRunLevelElement run = (IRunLevelElement)_runs.elementAt(ix);
            run.exportXML(doc, serializer);
        }
        
        serializer.writeEndElement();
    }
    public int getRunCount() {
        return _runs.size();
    }
    public IRunLevelElement getRunElt(int ix) {
        if(Debug.DEBUG)
            Debug.ASSERT(ix < getRunCount(),
                         "run 갯수보다 index가 크면 안됩니다!!!!", true);
        // An index at or past the end returns null instead of throwing. A negative index is not
        // caught and reaches Vector.elementAt.
        return ix < getRunCount() ? (IRunLevelElement)_runs.elementAt(ix) : null;
    }
}
