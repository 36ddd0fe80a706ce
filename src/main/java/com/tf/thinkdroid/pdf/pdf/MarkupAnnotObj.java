/*
 * Adds the markup-annotation entries to AnnotObj: author, creation date, opacity, reply type,
 * intent and the in-reply-to reference. It then derives the annotation type code from the subtype
 * and the intent. The constructor runs parseMarkupEntries before typeFromSubtype, because the type
 * code depends on the parsed intent. For supported annotations it also records the cross-reference
 * table and, through AppearanceRefs, the reference of the normal appearance.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

class MarkupAnnotObj extends AnnotObj
{
    protected void parseMarkupEntries(PDFDict annotDict)
    {
        Object et;
        Object obj = annotDict.lookup("/T");
        if(obj instanceof PDFString)
            author = ((PDFString)obj).getString();
        obj = annotDict.lookup("/CreationDate");
        if(obj instanceof PDFString)
            creationDate = pdfDateToLong(((PDFString)obj).getString());
        // /CA is scaled to a whole percentage and truncated, so 0.5 gives 50 and 0.999 gives 99.
        obj = annotDict.lookup("/CA");
        if(obj instanceof Number)
        {
            opacity = (int)(((Number)obj).doubleValue() * 100.0D);
        }

        // An explicit /RT name sets the reply type. Without it, an /IRT entry that resolves to a
        // dictionary marks the annotation as a reply, using code 2, the same code as /R.
        obj = annotDict.lookup("/RT");
        if(obj instanceof String)
        {
            replyType = parseReplyType((String)obj);
        }
        else
        {
            et = annotDict.lookup("/IRT");
            if(et instanceof PDFDict)
                replyType = 2;
        }

        obj = annotDict.lookup("/IT");
        if(obj instanceof String)
        {
            intent = parseIntent((String)obj);
        }

        // Only the /StrikeOutTextEdit intent (8) keeps the /IRT entry. lookupNF is used, so the
        // entry is kept as an unresolved PDFRef.
        if(intent == 8)
        {
            et = annotDict.lookupNF("/IRT");
            if(et instanceof PDFRef)
                irtRef = (PDFRef)et;
        }
    }

    protected MarkupAnnotObj(int initType, PDFDict initDict, PDFRef initRef, int hierarchyLevel)
        throws Exception
    {
        super(initType, initDict, initRef, hierarchyLevel);
        parseMarkupEntries(initDict);
        type = typeFromSubtype();
        // When isSupported returns false, no appearance data is gathered, and xref and
        // appearanceRefs stay null.
        if(isSupported())
        {
            xref = initDict.getXRef();
            appearanceRefs = new AppearanceRefs();
            appearanceRefs.parseRootRef(initDict);
        }
    }

    /**
     * Returns a new one-element Vector holding rect on every call.
     */
    public Vector getRects()
    {
        Vector vector = new Vector();
        vector.addElement(rect);
        return vector;
    }

    public void setReflowRects(Vector inRects)
    {
        reflowRects = inRects;
    }

    protected Vector reflowRects;
    protected PDFRef irtRef;
    protected XRef xref;
    protected AppearanceRefs appearanceRefs;

    /**
     * Maps intent names to codes. The dimension intents for lines, polylines and polygons all
     * share 6, and unknown names give 0.
     */
    private int parseIntent(String in)
    {
        return in.equals("/FreeText") ? 1 : in.equals("/FreeTextCallout") ? 2 : in.equals("/FreeTextTypeWriter") ? 3 : in.equals("/Replace") ? 4 : in.equals("/StrikeOutTextEdit") ? 8 : in.equals("/LineArrow") ? 5 : in.equals("/LineDimension") ? 6 : in.equals("/PolygonCloud") ? 7 : in.equals("/PolyLineDimension") ? 6 : in.equals("/PolygonDimension") ? 6 : 0;
    }

    private int parseReplyType(String in)
    {
        // /Group gives 1, /R gives 2, and any other name gives 0.
        return in.equals("/Group") ? 1 : in.equals("/R") ? 2 : 0;
    }

    /**
     * Combines the subtype and the intent into a type code. For example, a Line with the
     * /LineArrow intent (5) becomes 10 and any other Line becomes 9. A Polygon with /PolygonCloud
     * (7) becomes 13, otherwise 14. Link, StrikeOut and unlisted subtypes give 0.
     */
    private int typeFromSubtype()
    {
        int tempType = 0;
        switch(subtype)
        {
        case subtypeCaret:
            tempType = intent == 4 ? 6 : 5;
            break;
        case subtypeInk:
            tempType = 17;
            break;
        case subtypeSquare:
            tempType = 11;
            break;
        case subtypeCircle:
            tempType = 12;
            break;
        case subtypeUnderline:
            tempType = 3;
            break;
        case subtypeSquiggly:
            tempType = 3;
            break;
        case subtypeText:
            tempType = 1;
            break;
        case subtypeFreeText:
            tempType = intent == 2 ? 8 : intent == 3 ? 7 : 7;
            break;
        case subtypeStamp:
            tempType = 16;
            break;
        case subtypePolyLine:
            tempType = 15;
            break;
        case subtypeLine:
            tempType = intent == 5 ? 10 : 9;
            break;
        case subtypeHighlight:
            tempType = 2;
            break;
        case subtypePolygon:
            tempType = intent == 7 ? 13 : 14;
            break;
        case subtypeLink:
        case subtypeStrikeOut:
        default:
            tempType = 0;
            break;
        }
        return tempType;
    }

    protected class AppearanceRefs
    {
        AppearanceRefs()
        {
        }

        PDFRef getRootRef()
        {
            return rootRef;
        }

        // picks the normal appearance, selecting the /AS state when present
        void parseRootRef(PDFDict annotDict)
        {
            Object aps = annotDict.lookup("/AP");
            if(aps instanceof PDFDict)
            {
                Object nk = annotDict.lookup("/AS");
                // When /AS names a state, /N is treated as a dictionary of states, and that
                // state's reference is kept. Without /AS, /N itself must be a reference. In either
                // path, anything other than a PDFRef leaves rootRef null.
                if(nk instanceof String && ((String)nk).startsWith("/"))
                {
                    Object apsDict = ((PDFDict)aps).lookup("/N");
                    if(apsDict instanceof PDFDict)
                    {
                        Object nn = ((PDFDict)apsDict).lookupNF((String)nk);
                        if(nn instanceof PDFRef)
                            rootRef = (PDFRef)nn;
                    }
                }
                else
                {
                    Object obj = ((PDFDict)aps).lookupNF("/N");
                    if(obj instanceof PDFRef)
                        rootRef = (PDFRef)obj;
                }
            }
        }

        private PDFRef rootRef;
    }

}
