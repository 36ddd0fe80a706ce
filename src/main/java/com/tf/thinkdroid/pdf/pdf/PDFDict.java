/*
 * String-keyed dictionary of PDF values, backed by a Hashtable and tied to the XRef that resolves
 * indirect references. lookup follows a stored PDFRef through xref.fetch, while lookupNF and
 * toString return values as stored.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

class PDFDict
        extends
        Hashtable
{

    PDFDict(XRef xref)
    {
        super (8);
        this.xref = xref;
    }

    void add(String string, PDFObject obj)
    {
        // A null key and type-14 objects are skipped. Type 2 is stored from floatNum as a Float,
        // type 1 from intNum as an Integer, and anything else as its obj.
        if (string == null || obj.type == 14)
            return;
        if (obj.type == 2)
            put(string, new Float(obj.floatNum));
        else
        if (obj.type == 1)
            put(string, new Integer(obj.intNum));
        else
            put(string, obj.obj);
    }

    void add(String keyName, Object value)
    {
        // Hashtable throws on null keys or values, so nulls are dropped here instead.
        if (keyName != null && value != null)
            put(keyName, value);
    }

    XRef getXRef()
    {
        return xref;
    }

    boolean is(String string)
    {
        // This is a reference comparison, so it matches only when the stored /Type is the very
        // same String instance as the argument.
        return get("/Type") == string;
    }

    public Object lookup(String string)
    {
        Object obj = get(string);
        if (obj instanceof PDFRef)
            return xref.fetch((PDFRef)obj);
        else
            return obj;
    }

    Object lookupNF(String string)
    {
        return get(string);
    }

    void setXRef(XRef xref)
    {
        this.xref = xref;
    }

    public String toString()
    {
        String s = "<<";
        for (Enumeration enumeration = keys(); enumeration.hasMoreElements();)
        {
            String s1 = (String)enumeration.nextElement();
            // lookupNF is used so references print as stored, without fetching them.
            s = s + " " + s1 + " " + lookupNF(s1);
        }

        return s + " >>";
    }

    private XRef xref;
}
