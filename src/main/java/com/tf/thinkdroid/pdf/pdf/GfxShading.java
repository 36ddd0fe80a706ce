/*
 * Builds shading objects from a PDF shading dictionary or stream and holds the settings that every
 * shading type shares: the color space, an optional background color and an optional bounding box.
 * parse reads /ShadingType and hands the dictionary to a subclass parser, adding the stream for
 * mesh types 4 to 7. init fills the shared fields from the same dictionary, and clone(GfxShading)
 * copies them into a subclass's new instance. Each failure is reported through PDFError and gives
 * null or false rather than an exception.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class GfxShading
    implements Cloneable
{

    GfxShading()
    {
    }

    GfxShading(int type1)
    {
        type = type1;
    }

    /**
     * Accepts a bare dictionary, or a stream whose own dictionary is used; anything else returns
     * null without logging. For example, a PDFDict with /ShadingType 2 goes to
     * GfxAxialShading.parse. The same dictionary with /ShadingType 4 logs an error and gives null,
     * because no stream data is available.
     */
    static GfxShading parse(Object obj)
    {
        PDFDict dict;
        int typ;
        GfxShading shading;
        if(obj instanceof PDFDict)
            dict = (PDFDict)obj;
        else
        if(obj instanceof PDFStream)
            dict = ((PDFStream)obj).getDict();
        else
            return null;
        Object shadingType = dict.lookup("/ShadingType");
        // A missing entry fails here, and so does a non-integer value such as a real number.
        if(!(shadingType instanceof Integer))
        {
            PDFError.error(-1, "Invalid ShadingType in shading dictionary");
            return null;
        }
        typ = ((Integer)shadingType).intValue();
    
        // mesh-based shadings (types 4-7) need the stream data
        switch(typ) 
        {
        case 1:
            shading = GfxFunctionShading.parse(dict);
            break;
        case 2:
            shading = GfxAxialShading.parse(dict);
            break;
        case 3:
            shading = GfxRadialShading.parse(dict);
            break;
        case 4:
            if(obj instanceof PDFStream)
                shading = GfxGouraudTriangleShading.parse(4, dict, (PDFStream)obj);
            else
            {
                PDFError.error(-1, "Invalid Type 4 shading object");
                shading = null;
            }
            break;
        case 5:
            if(obj instanceof PDFStream)
                shading = GfxGouraudTriangleShading.parse(5, dict, (PDFStream)obj);
            else
            {
                PDFError.error(-1, "Invalid Type 5 shading object");
                shading = null;
            }
            break;
        case 6:
            if(obj instanceof PDFStream)
                shading = GfxPatchMeshShading.parse(6, dict, (PDFStream)obj);
            else
            {
                PDFError.error(-1, "Invalid Type 6 shading object");
                shading = null;
            }
            break;
        case 7:
            if(obj instanceof PDFStream)
                shading = GfxPatchMeshShading.parse(7, dict, (PDFStream)obj);
            else
            {
                PDFError.error(-1, "Invalid Type 7 shading object");
                shading = null;
            }
            break;
        // Types outside 1 to 7, including 0 and negative values, are rejected.
        default:
            PDFError.error(-1, "Unimplemented shading type " + typ);
            shading = null;
            break;
        }
        return shading;
    }

    /**
     * Each concrete subclass copies itself, the shared fields through clone(GfxShading).
     */
    public abstract Object clone();

    /**
     * Copies the shared fields into self. colorSpace and background are cloned, so init must
     * already have set them. The bounding box is cloned only when it is present, so copying a
     * shading without /BBox leaves self's own bbox as it was.
     */
    protected void clone(GfxShading self)
    {
        self.type = type;
        self.colorSpace = (GfxColorSpace)colorSpace.clone();
        self.background = (GfxColor)background.clone();
        self.hasBackground = hasBackground;
        if(bbox != null)
            self.bbox = (GfxBBox)bbox.clone();
        self.hasBBox = hasBBox;
    }

    /**
     * Returns false only when the color space is missing or cannot be parsed. A bad /Background or
     * /BBox is logged and ignored, leaving the matching has-flag false, and parsing still
     * succeeds.
     */
    boolean init(PDFDict dict)
    {
        colorSpace = GfxColorSpace.parse(dict.lookup("/ColorSpace"));
        if(colorSpace == null)
        {
            PDFError.error(-1, "Bad color space in shading dictionary");
            return false;
        }
        background = new GfxColor();
        hasBackground = false;
        Object obj = dict.lookup("/Background");
        if(obj instanceof PDFArray)
        {
            PDFArray bg = (PDFArray)obj;
            // The array must give exactly one value per color component, so a three-component
            // space with a two-element array is rejected. A non-numeric entry inside an accepted
            // array leaves that component at the value the new GfxColor started with.
            if(bg.getLength() == colorSpace.getNComps())
            {
                hasBackground = true;
                for(int i = 0; i < colorSpace.getNComps(); i++)
                {
                    obj = bg.get(i);
                    if(obj instanceof Number)
                        background.c[i] = GfxColor.dblToCol(((Number)obj).doubleValue());
                }

            } else
            {
                PDFError.error(-1, "Bad Background in shading dictionary");
            }
        }
        hasBBox = false;
        obj = dict.lookup("/BBox");
        if(obj instanceof PDFArray)
        {
            PDFArray bb = (PDFArray)obj;
            if(bb.getLength() == 4)
            {
                obj = bb.get(0);
                // Non-numeric corners default to 0, so [0 0 /x 50] gives a box from (0,0) to
                // (0,50), and the box still counts as present.
                float xMin = obj instanceof Number ? ((Number)obj).floatValue() : 0.0F;
                obj = bb.get(1);
                float yMin = obj instanceof Number ? ((Number)obj).floatValue() : 0.0F;
                obj = bb.get(2);
                float xMax = obj instanceof Number ? ((Number)obj).floatValue() : 0.0F;
                obj = bb.get(3);
                float yMax = obj instanceof Number ? ((Number)obj).floatValue() : 0.0F;
                hasBBox = true;
                this.bbox = new GfxBBox(xMin, yMin, xMax, yMax);
            } else
            {
                PDFError.error(-1, "Bad BBox in shading dictionary");
            }
        }
        return true;
    }

    GfxBBox getBBox()
    {
        return bbox;
    }

    GfxColor getBackground()
    {
        return background;
    }

    GfxColorSpace getColorSpace()
    {
        return colorSpace;
    }

    boolean getHasBBox()
    {
        return hasBBox;
    }

    boolean getHasBackground()
    {
        return hasBackground;
    }

    int getType()
    {
        return type;
    }

    private int type;
    private GfxColorSpace colorSpace;
    private GfxColor background;
    private boolean hasBackground;
    private GfxBBox bbox;
    private boolean hasBBox;
}
