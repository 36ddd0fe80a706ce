/*
 * Reads a tiling pattern from its content stream: paint and tiling types, cell bounding box,
 * horizontal and vertical step, resources and matrix. It keeps the stream itself so the cell can
 * be drawn from it. parse2 is lenient: each missing or malformed entry is logged through PDFError
 * and replaced by a default, so any stream yields a pattern. The getters return the internal
 * arrays, so a caller that modifies them changes the pattern.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxTilingPattern extends GfxPattern
{

    GfxTilingPattern()
    {
    }

    /**
     * Copies four bbox values and six matrix values into the field arrays, so the source arrays
     * need at least that many entries. The resource dictionary and the stream are kept by
     * reference.
     */
    GfxTilingPattern(int paintTypeA, int tilingTypeA, float bboxA[], float xStepA, 
            float yStepA, PDFDict resDictA, float matrixA[], PDFStream contentStreamA)
    {
        super(1);
        paintType = paintTypeA;
        tilingType = tilingTypeA;
        for(int i = 0; i < 4; i++)
            bbox[i] = bboxA[i];

        xStep = xStepA;
        yStep = yStepA;
        resDict = resDictA;
        for(int i = 0; i < 6; i++)
            matrix[i] = matrixA[i];

        contentStream = contentStreamA;
    }

    static GfxTilingPattern parse2(Object obj)
    {
        int paintTypeA = 0;
        int tilingTypeA = 0;
        float bboxA[] = new float[4];
        float xStepA = 0.0F;
        float yStepA = 0.0F;
        PDFDict resDictA = null;
        float matrixA[] = new float[6];
        PDFStream contentStreamA = null;
        // Only a stream qualifies, because the cell is drawn from its content; a bare dictionary
        // returns null.
        if(!(obj instanceof PDFStream))
            return null;
        PDFDict dict = ((PDFStream)obj).getDict();

        Object val = dict.lookup("/PaintType");
        if(val instanceof Integer)
            paintTypeA = ((Integer)val).intValue();
        else
        {
            PDFError.error(-1, "Invalid or missing PaintType in pattern");
            // A missing or non-integer /PaintType falls back to 1, and /TilingType below does the
            // same.
            paintTypeA = 1;
        }

        val = dict.lookup("/TilingType");
        if(val instanceof Integer)
            tilingTypeA = ((Integer)val).intValue();
        else
        {
            PDFError.error(-1, "Invalid or missing TilingType in pattern");
            tilingTypeA = 1;
        }

        // The default cell is the unit square (0,0)-(1,1), kept when /BBox is absent or not four
        // elements long. In a four-element array, a non-number keeps that corner's default, so [0
        // 0 /x 20] gives (0,0)-(1,20).
        bboxA[1] = 0.0F;
        bboxA[0] = 0.0F;
        bboxA[3] = 1.0F;
        bboxA[2] = 1.0F;
        val = dict.lookup("/BBox");
        if(val instanceof PDFArray && ((PDFArray)val).getLength() == 4)
        {
            for(int i = 0; i < 4; i++)
            {
                Object elem = ((PDFArray)val).get(i);
                if(elem instanceof Number)
                    bboxA[i] = ((Number)elem).floatValue();
            }

        } else
        {
            PDFError.error(-1, "Invalid or missing BBox in pattern");
        }
        val = dict.lookup("/XStep");
        if(val instanceof Number)
            xStepA = ((Number)val).floatValue();
        else
        {
            PDFError.error(-1, "Invalid or missing XStep in pattern");
            // A missing step defaults to 1; a step that is present is taken as it is, even when it
            // is zero.
            xStepA = 1.0F;
        }
        val = dict.lookup("/YStep");
        if(val instanceof Number)
            yStepA = ((Number)val).floatValue();
        else
        {
            PDFError.error(-1, "Invalid or missing YStep in pattern");
            yStepA = 1.0F;
        }
        val = dict.lookup("/Resources");
        // Without a /Resources dictionary, resDict stays null, and getResDict returns null.
        if(val instanceof PDFDict)
            resDictA = (PDFDict)val;
        else
            PDFError.error(-1, "Invalid or missing Resources in pattern");
        // identity matrix unless /Matrix overrides it
        matrixA[0] = 1.0F;
        matrixA[1] = 0.0F;
        matrixA[2] = 0.0F;
        matrixA[3] = 1.0F;
        matrixA[4] = 0.0F;
        matrixA[5] = 0.0F;
        val = dict.lookup("/Matrix");
        if(val instanceof PDFArray && ((PDFArray)val).getLength() == 6)
        {
            for(int i = 0; i < 6; i++)
            {
                Object elem = ((PDFArray)val).get(i);
                if(elem instanceof Number)
                    matrixA[i] = ((Number)elem).floatValue();
            }

        }
        // The content stream is the pattern object itself.
        contentStreamA = (PDFStream)obj;
        return new GfxTilingPattern(paintTypeA, tilingTypeA, bboxA, xStepA, yStepA, 
                resDictA, matrixA, contentStreamA);
    }

    public Object clone()
    {
        // bbox and matrix are cloned, so the copy shares no arrays with the original.
        GfxTilingPattern self = new GfxTilingPattern();
        super.clone(self);
        self.paintType = paintType;
        self.tilingType = tilingType;
        self.bbox = bbox.clone();
        self.xStep = xStep;
        self.yStep = yStep;
        // resources and content stream are not carried over to the copy
        self.resDict = null;
        self.matrix = matrix.clone();
        self.contentStream = null;
        return self;
    }

    float[] getBBox()
    {
        return bbox;
    }

    PDFStream getContentStream()
    {
        return contentStream;
    }

    float[] getMatrix()
    {
        return matrix;
    }

    int getPaintType()
    {
        return paintType;
    }

    PDFDict getResDict()
    {
        return resDict;
    }

    float getXStep()
    {
        return xStep;
    }

    float getYStep()
    {
        return yStep;
    }

    private int paintType;
    private int tilingType;
    private float bbox[] = new float[4];
    private float xStep;
    private float yStep;
    private PDFDict resDict;
    private PDFStream contentStream;
    private float matrix[] = new float[6];
}
