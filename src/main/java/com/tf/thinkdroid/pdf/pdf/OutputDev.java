/*
 * Base for rendering devices. The content interpreter calls these hooks for state changes, path
 * painting, text, shading and images. State kept here is the default CTM and its inverse, set
 * together by setDefaultCTM; a small-image counter that startPage zeroes and incNumSmallImages
 * raises; and the render and observer links. The observer drives cancelled and updateProgress. The
 * inline-image defaults read through the image bytes instead of drawing them.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;

/**
 * Each hook does nothing or returns a default (false, null); a device overrides the hooks it
 * draws with. Only upsideDown and useDrawChar are abstract.
 */
abstract class OutputDev {
    /**
     * Bound on the CTM scale entries that isSmallTransform accepts; being public static and
     * non-final, any code can change it for every device.
     */
    static public int MAX_SMALL_IMAGE_SIZE = 1600;
    static public int MAX_SMALL_IMAGE_COUNT = 25;
    /**
     * Six affine entries in the order a, b, c, d, e, f, filled only by setDefaultCTM.
     */
    private float[] defCTM = new float[6];
    private float[] defICTM = new float[6]; // inverse of default CTM
    public CpdfRender pdfRender;
    public PDFObserver pdfObserver;
    /**
     * Counts small images on the current page; startPage sets it back to zero.
     */
    private int numSmallImages;

    boolean axialShadedFill(GfxState state, GfxAxialShading shading) {
        return false;
    }

    void beginString(GfxState s, String string) {
    }

    void beginStringOp(GfxState s) {
    }

    void beginTransparencyGroup(GfxState s, float bBox[], GfxColorSpace blendingColorSpace, boolean isolated, boolean knockout, boolean alpha) {
    }

    /**
     * Without an observer, rendering is never reported as cancelled.
     */
    boolean cancelled() {
        return pdfObserver != null ? pdfObserver.pdfCancelled() : false;
    }

    /**
     * By default every page and slice is accepted.
     */
    boolean checkPageSlice(Page page, int hDpi, int vDpi,
                           int rotate, boolean useMediaBox, boolean crop,
                           int sliceX, int sliceY, int sliceW, int sliceH,
                           boolean printing, Catalog catalog) {
        return true;
    }

    void clearSoftMask(GfxState gfxstate) {
    }

    void clip(GfxState s) {
    }

    void clipToStrokePath(GfxState s) {
    }

    void drawChar(GfxState s, float x, float y, float dx, float dy, float originX, float originY, char c, int nBytes, char u) {
    }

    void drawCharType3(GfxState s, float x, float y, float dx, float dy, float originX, float originY, char c, int nBytes, char u, float textCTM[]) {
    }

    void drawForm(PDFRef ref) {
    }

    ImageObj drawImage(GfxState s, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap, int maskColors[], boolean inlineImg, boolean setObserver) {
        // For an inline image, the data is read and discarded so the stream is left past the image
        // bytes.
        if (inlineImg) {
            str.reset();
            int nComps = colorMap.getNumPixelComps();
            int nVals = width * nComps;
            int nBits = colorMap.getBits();
            // Each row is rounded up to whole bytes: 10 pixels of 3 components at 8 bits give
            // (240+7)/8 = 30 bytes, and 10 one-bit pixels give 2 bytes.
            int nBytes = (nVals * nBits + 7) / 8;
            for (int i = 0; i < nBytes * height; ++i) {
                str.getChar();
            }
            str.close();
        }
        return null;
    }

    ImageObj drawImageMask(GfxState s, Object ref, PDFStream str, int width, int height, boolean invert, boolean inlineImg, boolean interpolate) {
        if (inlineImg) {
            str.reset();
            // A mask is one bit per pixel, so a width of 9 takes (9+7)/8 = 2 bytes per row.
            int nBytes = (width + 7) / 8;
            for (int i = 0; i < nBytes * height; ++i) {
                str.getChar();
            }
            str.close();
        }
        return null;
    }

    ImageObj drawMaskedImage(GfxState s, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap, PDFStream maskStr, int maskWidth, int maskHeight, boolean maskInvert, boolean setObserver) {
        return null;
    }

    ImageObj drawSoftMaskedImage(PDFObserver pDFObserver, GfxState s, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap, PDFStream maskStr, int maskWidth, int maskHeight, GfxImageColorMap maskColorMap, boolean setObserver) {
        return null;
    }

    void drawStringFast(GfxState s, char[] c, char[] unicode, float[] widths, float charSpacing, int padding) {
    }

    void dump() {
    }

    void endPage() {
    }

    void endString(GfxState s) {
    }

    void endStringOp(GfxState s) {
    }

    void endTextObject(GfxState s) {
    }

    void endTransparencyGroup(GfxState s) {
    }

    void eoClip(GfxState s) {
    }

    void eoFill(GfxState s, boolean isClipped) {
    }

    void eoFillStroke(GfxState s, boolean isClipped) {
    }

    boolean fastText() {
        return false;
    }

    void fill(GfxState s, boolean isClipped) {
    }

    void fillStroke(GfxState s, boolean isClipped) {
    }

    boolean functionShadedFill(GfxState s, GfxFunctionShading shading) {
        return false;
    }

    float[] getDefCTM() {
        return defCTM;
    }

    void incNumSmallImages() {
        ++numSmallImages;
    }

    boolean isSmallTransform(GfxState s) {
        int[] r = s.getCTM();
        // True when either diagonal scale entry lies within ±MAX_SMALL_IMAGE_SIZE, e.g. {500, 0,
        // 0, 3000, ...} passes because of the 500.
        boolean b = ((r[3] <= MAX_SMALL_IMAGE_SIZE)
                && (r[3] >= -MAX_SMALL_IMAGE_SIZE))
                || ((r[0] <= MAX_SMALL_IMAGE_SIZE)
                && (r[0] >= -MAX_SMALL_IMAGE_SIZE));
        // Any nonzero off-diagonal entry (rotation or skew) makes the transform not small.
        return b && r[1] == 0 && r[2] == 0;
    }

    boolean needNonText() {
        return true;
    }

    void paintTransparencyGroup(GfxState s, float bbox[]) {
    }

    void psXObject(PDFStream psStream, PDFStream level1Stream) {
    }

    boolean radialShadedFill(GfxState s, GfxRadialShading shading) {
        return false;
    }

    void restoreState(GfxState s) {
    }

    void saveState(GfxState s) {
    }

    void setDefaultCTM(float[] offset) {
        // offset must hold at least six entries; only the first six are copied.
        for (int i = 0; i < 6; i++) {
            defCTM[i] = offset[i];
        }
        // This is the reciprocal of the determinant; a zero determinant gives float infinity here
        // rather than an exception.
        float det = 1.0f / (defCTM[0] * defCTM[3] - defCTM[1] * defCTM[2]);
        // This is the affine inverse; e.g. {2, 0, 0, 2, 10, 20} gives det 0.25 and inverse {0.5,
        // 0, 0, 0.5, -5, -10}.
        defICTM[0] = defCTM[3] * det;
        defICTM[1] = -defCTM[1] * det;
        defICTM[2] = -defCTM[2] * det;
        defICTM[3] = defCTM[0] * det;
        defICTM[4] = (defCTM[2] * defCTM[5] - defCTM[3] * defCTM[4]) * det;
        defICTM[5] = det * (defCTM[1] * defCTM[4] - defCTM[0] * defCTM[5]);
    }

    void setSoftMask(GfxState s, float[] bbox, boolean alpha, Function transferFunc, GfxColor backdropColor) {
    }

    void startPage(int page, GfxState state) {
        // A subclass that overrides startPage drops this reset unless it calls super.
        numSmallImages = 0;
    }

    void stroke(GfxState s) {
    }

    void stroke(GfxState s, GfxRGB rgb) {
    }

    void tilingPatternFill(GfxState s, Object gfx, int type, PDFDict dict, float[] mat, float[] matrix, int x0, int y0, int x1, int y1, double xStep, double yStep) {
    }

    void type3D0(GfxState s, float wx, float wy) {
    }

    void type3D1(GfxState s, float wx, float wy, float llx, float lly, float urx, float ury) {
    }

    /**
     * Pushes every state field in this fixed order, each color space before its color.
     */
    void updateAll(GfxState s) {
        updateLineDash(s);
        updateFlatness(s);
        updateLineJoin(s);
        updateLineCap(s);
        updateMiterLimit(s);
        updateLineWidth(s);
        updateStrokeAdjust(s);
        updateFillColorSpace(s);
        updateFillColor(s);
        updateStrokeColorSpace(s);
        updateStrokeColor(s);
        updateBlendMode(s);
        updateFillOpacity(s);
        updateStrokeOpacity(s);
        updateFillOverprint(s);
        updateStrokeOverprint(s);
        updateTransfer(s);
        updateFont(s);
    }

    void updateBlendMode(GfxState s) {
    }

    void updateCTM(GfxState s, float m11, float m12, float m21, float m22, float m31, float m32) {
    }

    void updateCharSpace(GfxState s) {
    }

    void updateFillColor(GfxState s) {
    }

    void updateFillColorSpace(GfxState s) {
    }

    void updateFillOpacity(GfxState s) {
    }

    void updateFillOverprint(GfxState s) {
    }

    void updateFlatness(GfxState s) {
    }

    void updateFont(GfxState s) {
    }

    void updateHorizScaling(GfxState s) {
    }

    void updateLineCap(GfxState s) {
    }

    void updateLineDash(GfxState s) {
    }

    void updateLineJoin(GfxState s) {
    }

    void updateLineWidth(GfxState s) {
    }

    void updateMiterLimit(GfxState s) {
    }

    void updateProgress(int current, int total) {
        // Progress is reported only when an observer is attached; otherwise the call does nothing.
        if (pdfObserver != null) {
            pdfObserver.pdfUpdate(current, total);
        }
    }

    void updateRender(GfxState s) {
    }

    void updateRise(GfxState s) {
    }

    void updateStrokeAdjust(GfxState s) {
    }

    void updateStrokeColor(GfxState s) {
    }

    void updateStrokeColorSpace(GfxState s) {
    }

    void updateStrokeOpacity(GfxState s) {
    }

    void updateStrokeOverprint(GfxState s) {
    }

    void updateTextMat(GfxState s) {
    }

    void updateTextPos(GfxState s) {
    }

    void updateTransfer(GfxState s) {
    }

    void updateWordSpace(GfxState s) {
    }

    abstract boolean upsideDown();

    abstract boolean useDrawChar();

    boolean useDrawForm() {
        return false;
    }

    boolean useShadedFills() {
        return false;
    }
}

/* vim:set et sw=4 sts=4: */
