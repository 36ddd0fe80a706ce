/*
 * Parses a PDF destination array into a target page and a view. The first element names the page,
 * either as an integer or as an indirect reference; the second gives the view kind; the rest give
 * coordinates or a zoom. Structural problems such as too few elements or an unknown kind throw
 * SyntaxException. For the fit kinds, a non-numeric coordinate is only logged, and the view falls
 * back to a plain fit. The getters expose the page, the left and top values, and the changeTop
 * flag.
 */
package com.tf.thinkdroid.pdf.pdf;

public class LinkDest
{
    LinkDest(PDFArray pdfArray)
        throws SyntaxException
    {
        pageRef = null;
        pageNum = 0;
        zoom = 0.0F;
        top = 0.0F;
        right = 0.0F;
        bottom = 0.0F;
        left = 0.0F;
        // Every destination needs at least a page and a kind, so an array holding only a reference
        // fails here.
        if(pdfArray.getLength() < 2)
            throw new SyntaxException("Annotation destination array is too short");

        // getNF leaves an indirect reference unresolved, so a page object is kept as a PDFRef
        // rather than fetched.
        Object obj = pdfArray.getNF(0);

        // An integer page is stored with 1 added, so [0 /Fit] gives pageNum 1. pageRef stays null
        // in that case, which isPageRef reports.
        if(obj instanceof Integer)
            pageNum = ((Integer)obj).intValue() + 1;

        else
            if(obj instanceof PDFRef)
                pageRef = (PDFRef)obj;
            else
                throw new SyntaxException("Bad annotation destination");

        obj = pdfArray.get(1);

        // kind: 1 XYZ, 2 Fit, 3 FitH, 4 FitV, 5 FitR, 6 FitB, 7 FitBH, 8 FitBV
        if(obj == "/XYZ")
            kind = 1;

        else
            if(obj == "/Fit")
            {
                if(pdfArray.getLength() < 2)
                {
                    throw new SyntaxException("Annotation destination array is too short");
                } else
                {
                    kind = 2;
                    return;
                }
            } else
                if(obj == "/FitH")
                {
                    if(pdfArray.getLength() < 3)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 3;
                    obj = pdfArray.get(2);

                    // A non-number here logs an error and falls back to kind 2. The view becomes a
                    // whole-page fit, and the other coordinates keep their initial zero.
                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else {
                        top = ((Number)obj).floatValue();
                    }
                    return;
                } else
                if(obj == "/FitV")
                {
                    if(pdfArray.getLength() < 3)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 4;
                    obj = pdfArray.get(2);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        left = ((Number)obj).floatValue();
                    return;
                } else
                if(obj == "/FitR")
                {
                    // FitR reads left, bottom, right and top from elements 2 to 5, in that order.
                    // Each bad element switches kind to 2, but values already read are kept. For
                    // example, [p /FitR 10 20 /x 40] ends with left 10, bottom 20, right 0, top 40
                    // and kind 2.
                    if(pdfArray.getLength() < 6)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 5;
                    obj = pdfArray.get(2);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        left = ((Number)obj).floatValue();
                    obj = pdfArray.get(3);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        bottom = ((Number)obj).floatValue();
                    obj = pdfArray.get(4);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        right = ((Number)obj).floatValue();
                    obj = pdfArray.get(5);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        top = ((Number)obj).floatValue();
                    return;
                } else
                if(obj == "/FitB")
                {
                    if(pdfArray.getLength() < 2)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 6;
                    return;
                } else
                if(obj == "/FitBH")
                {
                    if(pdfArray.getLength() < 3)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 7;
                    obj = pdfArray.get(2);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        top = ((Number)obj).floatValue();
                    return;
                } else
                if(obj == "/FitBV")
                {
                    if(pdfArray.getLength() < 3)
                        throw new SyntaxException("Annotation destination array is too short");
                    kind = 8;
                    obj = pdfArray.get(2);

                    if(!(obj instanceof Number))
                    {
                        PDFError.error(-1, "Bad annotation destination position");
                        kind = 2;
                    } else
                        left = ((Number)obj).floatValue();
                    return;
                } else
                {
                    // Any other name, or a second element that is not one of these names, throws.
                    throw new SyntaxException("Unknown annotation destination type");
                }
        // Only /XYZ reaches this point. Its three optional values are left, top and zoom, and a
        // null element leaves the matching change flag false. For [ref /XYZ 100 null 2],
        // changeLeft is true with left 100, changeTop is false, and changeZoom is true with zoom
        // 2. Unlike the fit kinds, a non-numeric value here throws.
        if(pdfArray.getLength() < 3)
        {
            changeLeft = false;
        } else
        {
            obj = pdfArray.get(2);
            if(obj == null)
            {
                changeLeft = false;
            } else
            {
                if(!(obj instanceof Number))
                    throw new SyntaxException("Bad annotation destination position");
                changeLeft = true;
                left = ((Number)obj).floatValue();
            }
        }
        if(pdfArray.getLength() < 4)
        {
            changeTop = false;
        } else
        {
            obj = pdfArray.get(3);
            if(obj == null)
            {
                changeTop = false;
            } else
            {
                if(!(obj instanceof Number))
                    throw new SyntaxException("Bad annotation destination position");
                changeTop = true;
                top = ((Number)obj).floatValue();
            }
        }
        if(pdfArray.getLength() < 5)
        {
            changeZoom = false;
        } else
        {
            obj = pdfArray.get(4);
            if(obj == null)
            {
                changeZoom = false;
            } else
            {
                if(!(obj instanceof Number))
                    throw new SyntaxException("Bad annotation destination position");
                changeZoom = true;
                zoom = ((Number)obj).floatValue();
            }
        }
    }

    public boolean getChangeTop()
    {
        return changeTop;
    }

    public float getLeft()
    {
        return left;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public PDFRef getPageRef()
    {
        return pageRef;
    }

    public float getTop()
    {
        return top;
    }

    public boolean isPageRef()
    {
        return pageRef != null;
    }

    private PDFRef pageRef;
    private int pageNum;
    /**
     * View kind code, numbered as in the comment above the kind checks, and set only by those
     * checks.
     */
    private int kind;
    private boolean changeLeft;
    /**
     * True only for an /XYZ destination whose fourth element is present and numeric.
     */
    private boolean changeTop;
    private boolean changeZoom;
    private float zoom;
    private float top;
    private float right;
    private float bottom;
    private float left;
}
