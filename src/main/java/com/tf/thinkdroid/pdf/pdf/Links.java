/*
 * Collects the link annotations from an annotation array. Each dictionary element whose /Subtype
 * is /Link becomes a Link built with the base URI, kept in array order. Non-dictionary elements
 * and other subtypes are skipped. A link whose construction throws SyntaxException is logged and
 * dropped, so getNumLinks can be lower than the array length. A non-array argument gives an empty
 * list.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

public class Links
{
    Links(Object obj, String baseURI)
    {
        links = new Vector();
        if(obj instanceof PDFArray)
        {
            for(int i = 0; i < ((PDFArray)obj).getLength(); i++)
            {
                Object obj2 = ((PDFArray)obj).get(i);
                if(obj2 instanceof PDFDict)
                {
                    PDFDict dic = (PDFDict)obj2;
                    if(dic.lookup("/Subtype") == "/Link")
                    {
                        try
                        {
                            links.addElement(new Link(dic, baseURI));
                        }
                        catch(SyntaxException e)
                        {
                            PDFError.error(-1, e.getMessage());
                        }
                    }
                }
            }

        }
    }

    /**
     * num must run from 0 to getNumLinks() - 1; otherwise Vector.elementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public Link getLink(int num)
    {
        return (Link)links.elementAt(num);
    }

    public int getNumLinks()
    {
        return links.size();
    }

    private Vector links;
}
