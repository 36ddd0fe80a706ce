/*
 * Base for renderers of a single PdfAnnot: subclasses turn that annotation into render objects for
 * a clip rectangle, a ppi value and a highlight flag.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public abstract class AnnotRenderer {
    PdfAnnot annot;

    AnnotRenderer(PdfAnnot annot) {
        super();
        this.annot = annot;
    }

    public abstract Vector<RenderObj> renderToObjects(XYRect clipRect, int ppi, boolean bHighlight);
}
