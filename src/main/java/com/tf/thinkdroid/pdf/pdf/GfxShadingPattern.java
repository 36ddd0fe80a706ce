/*
 * Represents a pattern that paints with a shading. parse2 reads the /Shading entry through
 * GfxShading.parse and reads an optional /Matrix, and clone makes a deep copy of both.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxShadingPattern extends GfxPattern
{

    GfxShadingPattern()
    {
    }

    /**
     * Copies the first six entries of matrixA, so the caller's array must hold at least six values
     * and may be reused afterwards.
     */
    GfxShadingPattern(GfxShading shadingA, float matrixA[])
    {
        super(2);
        shading = shadingA;
        for(int i = 0; i < 6; i++)
            matrix[i] = matrixA[i];

    }

    static GfxShadingPattern parse2(Object obj)
    {
        GfxShading shadingA = null;
        float matrixA[] = new float[6];
        // Only a dictionary is accepted, and a shading that cannot be parsed also makes the whole
        // pattern null.
        if(!(obj instanceof PDFDict))
            return null;
        PDFDict dict = (PDFDict)obj;
        shadingA = GfxShading.parse(dict.lookup("/Shading"));
        if(shadingA == null)
            return null;
        // identity matrix unless /Matrix overrides it
        matrixA[0] = 1.0F;
        matrixA[1] = 0.0F;
        matrixA[2] = 0.0F;
        matrixA[3] = 1.0F;
        matrixA[4] = 0.0F;
        matrixA[5] = 0.0F;
        Object obj1 = dict.lookup("/Matrix");
        // A /Matrix of any other length is ignored. A non-numeric element keeps its identity
        // value, so [2 0 0 /x 10 20] gives [2 0 0 1 10 20].
        if(obj1 instanceof PDFArray && ((PDFArray)obj1).getLength() == 6)
        {
            for(int i = 0; i < 6; i++)
            {
                Object obj2 = ((PDFArray)obj1).get(i);
                if(obj2 instanceof Number)
                    matrixA[i] = ((Number)obj2).floatValue();
            }

        }
        return new GfxShadingPattern(shadingA, matrixA);
    }

    public Object clone()
    {
        GfxShadingPattern self = new GfxShadingPattern();
        super.clone(self);
        // The shading and the matrix are copied rather than shared, so changes to the copy do not
        // reach the original.
        self.shading = (GfxShading)shading.clone();
        self.matrix = matrix.clone();
        return self;
    }

    float[] getMatrix()
    {
        return matrix;
    }

    GfxShading getShading()
    {
        return shading;
    }

    private GfxShading shading;
    private float matrix[] = new float[6];
}
