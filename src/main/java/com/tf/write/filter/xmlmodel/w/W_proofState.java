package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Grammar/Spell Checking State<br><br>
 * 
 * proofState (Grammar/Spell Checking State)
 */
public final class W_proofState implements IXMLExporter {
    /**
     * Both flags start false, which counts as not clean, so exportXML writes no element for the
     * default state.
     */
    private boolean _spelling;
    private boolean _grammar;

    /** Constructor for W_proofState. */
    public W_proofState() {
        _spelling = false;
        _grammar = false;
    }

    /**
     * 
     * @param other W_wordDocument
     *        serializer SimpleXMLSerializer
     * @throws InvalidFormatException
     *         IOException
     */
    public void exportXML(W_wordDocument other, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException
    {
        /* Written only when both spelling and grammar are clean. */
        if(!(get_spelling() && get_grammar()))
            return;
        // This is reached only when both flags are true, so both attributes are always written as
        // "clean".
        serializer.writeStartElement("w:proofState");
        serializer.writeAttribute("w:spelling", toProofPropertyString(get_spelling()));
        serializer.writeAttribute("w:grammar", toProofPropertyString(get_grammar()));
        serializer.writeEndElement();
    }

    private static String toProofPropertyString(boolean b) {
        return b ? "clean" : "dirty";
    }

    /**
     * Getter for the _spelling flag
     * @see com.tf.write.filter.xmlmodel.w.W_proofState#_spelling
     */
    public boolean get_spelling() {
        return _spelling;
    }

    /**
     * Getter for the _grammar flag
     * @see com.tf.write.filter.xmlmodel.w.W_proofState#_grammar
     */
    public boolean get_grammar() {
        return _grammar;
    }

    public void set_spelling(boolean clean) {
        _spelling = clean;
    }

    public void set_grammar(boolean clean) {
        _grammar = clean;
    }
}
