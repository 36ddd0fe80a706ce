/*
 * Models a simple field and writes it as a w:fldSimple element. Its w:instr attribute joins a
 * keyword chosen from the field type with the stored instruction text. Optional fldLock and
 * fldData follow, then each contained run-level element in order. Setting the start or end
 * fragment flag wraps the element in StartFragment and EndFragment processing instructions.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;

import java.io.IOException;
import java.util.Vector;

public class W_fldSimple implements IRunLevelElement {
    /**
     * Child run-level elements, exported in order inside w:fldSimple.
     */
    private Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

    private String _fldData;

    private Boolean _fldLock;

    /**
     * Instruction text written after the keyword; get_instr returns its current contents as a
     * String.
     */
    private StringBuffer _instr = new StringBuffer();

    /**
     * Selects the keyword in getInstruction; 21 and 1 are the only types that have one.
     */
    private int _type;

    private boolean startFragment;
    private boolean endFragment;

    public W_fldSimple() {

    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws InvalidFormatException, IOException {
        // Debug-only walk over the direct runs that tracks field begin, separate and end
        // characters the same way W_endnote does.
        if (JDebug.DEBUG) {
            int fieldDepth = 0;
            for (int iEnum = 0; iEnum < _runs.size(); iEnum++) {
                IRunLevelElement runElt = _runs.elementAt(iEnum);
                if (runElt instanceof W_r) {
                    W_r run = (W_r) runElt;
                    IRunContent content = run.getContent();
                    if (content instanceof W_fldChar) {
                        W_fldChar fldChar = (W_fldChar) content;
                        if (fldChar.get_fldCharType().intValue() == 0) {
                            if (JDebug.DEBUG)
                                JDebug.ASSERT(fieldDepth == 0);

                            fieldDepth = 1;
                        } else if (fldChar.get_fldCharType().intValue() == 2) {
                            if (JDebug.DEBUG)
                                JDebug.ASSERT(fieldDepth == 1);

                            fieldDepth = 0;
                        } else if (fldChar.get_fldCharType().intValue() == 1) {
                            if (JDebug.DEBUG)
                                JDebug.ASSERT(fieldDepth == 1);

                        }
                    }
                } else if (runElt instanceof W_instrText) {
                    if (JDebug.DEBUG)
                        JDebug.ASSERT(fieldDepth == 1);
                }
                JDebug.ASSERT(fieldDepth == 0);
            }
        }
        
        if(startFragment) {
            w.writeProcessingInstruction("StartFragment"); //$NON-NLS-1$
        }
        
        w.writeStartElement("w:fldSimple"); //$NON-NLS-1$
        // For type 21 and instruction text "abc" the value is "FILENAME abc"; a type without a
        // keyword yields " abc", with a leading space.
        w.writeAttribute("w:instr", this.getInstruction() + " " + this.get_instr()); //$NON-NLS-1$ //$NON-NLS-2$

        if (this.get_fldLock() != null) {
            w.writeAttribute("w:fldLock", this.get_fldLock().booleanValue() ? "on" : "off"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (this.get_fldData() != null) {
            w.writeStartElement("w:fldData"); //$NON-NLS-1$
            w.writeCharacters(this.get_fldData());
            w.writeEndElement();
        }

        for (int i = 0; i < _runs.size(); i++) {
            _runs.elementAt(i).exportXML(document, w);
        }
        w.writeEndElement();
        
        if(endFragment) {
            w.writeProcessingInstruction("EndFragment"); //$NON-NLS-1$
        }
    }

    public IRunLevelElement getRunElt(int index) {
        return _runs.get(index);
    }

    public int getRunCount() {
        // Returns 0 rather than failing if the run vector is null.
        return _runs != null ? _runs.size() : 0;
    }

    public int get_type() {
        return this._type;
    }

    public String get_fldData() {
        return this._fldData;
    }

    public Boolean get_fldLock() {
        return this._fldLock;
    }

    public String get_instr() {
        return this._instr.toString();
    }

    /**
     * Maps the type to the keyword written before the instruction text; any other type yields an
     * empty string.
     */
    private String getInstruction() {
        switch (get_type()) {
            case 21:
                return "FILENAME"; //$NON-NLS-1$
            case 1:
                return "ADDRESSBLOCK"; //$NON-NLS-1$
        }
        return "";
    }

    public void setStartFragment(boolean startFlag) {
        startFragment = startFlag;
    }

    public void setEndFragment(boolean endFlag) {
        endFragment = endFlag;
    }
}
