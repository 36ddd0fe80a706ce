/*
 * Builds a DrawingMLCTShape3D from a 3D shape element. start reads the optional z, extrusionH,
 * contourW and prstMaterial attributes. getNewHandler hands out child handlers for the top and
 * bottom bevel, the extrusion and contour colors, and the extension list, and notifyElementEnd
 * stores each finished child on the model. Both bevel tags share one handler class, and so do both
 * color tags, so the tag name alone decides which setter receives a result. Each child tag is
 * accepted once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * This class translates a  Shape3D.
 */
public class DrawingMLCTShape3DTagHandler extends DrawingMLTagHandler<DrawingMLCTShape3D> {

    /**
     * Each flag is set when a handler for its tag is returned, so a later occurrence of the same
     * tag gets null from getNewHandler.
     */
    private boolean isReadBevelT = false;
    private boolean isReadBevelB = false;
    private boolean isReadExtrusionClr = false;
    private boolean isReadContourClr = false;
    private boolean isReadExtLst = false;

    public DrawingMLCTShape3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTShape3D();

        // z?
        if (attrs.getValue("z") != null) {
            // Attributes that are absent are simply not set on the model; no default is filled in
            // here.
            object.setZ(DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("z")));
        }

        // extrusionH?
        if (attrs.getValue("extrusionH") != null) {
            // extrusionH and contourW are parsed as positive coordinates, while z uses the general
            // coordinate type.
            object.setExtrusionH(DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("extrusionH")));
        }

        // contourW?
        if (attrs.getValue("contourW") != null) {
            object.setContourW(DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("contourW")));
        }

        // prstMaterial?
        if (attrs.getValue("prstMaterial") != null) {
            // Kept as the raw attribute string without parsing.
            object.setPrstMaterial(attrs.getValue("prstMaterial"));
        }
    }

    public DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler mlHandler = null;

        // bevelT and bevelB get the same handler class; only these flags and the tag name passed
        // back to notifyElementEnd keep them apart.
        if (uri.compareTo("bevelT") == 0 && !isReadBevelT) {
            mlHandler = new DrawingMLCTBevelTagHandler(getContext());
            mlHandler.setParent(this);
            isReadBevelT = true;
        } else if (uri.compareTo("bevelB") == 0 && !isReadBevelB) {
            mlHandler = new DrawingMLCTBevelTagHandler(getContext());
            mlHandler.setParent(this);
            isReadBevelB = true;
        } else if (uri.compareTo("extrusionClr") == 0 && !isReadExtrusionClr) {
            mlHandler = new DrawingMLCTColorTagHandler(getContext());
            mlHandler.setParent(this);
            isReadExtrusionClr = true;
        } else if (uri.compareTo("contourClr") == 0 && !isReadContourClr) {
            mlHandler = new DrawingMLCTColorTagHandler(getContext());
            mlHandler.setParent(this);
            isReadContourClr = true;
        } else if (uri.compareTo("extLst") == 0 && !isReadExtLst) {
            mlHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
            mlHandler.setParent(this);
            isReadExtLst = true;
        }
        return mlHandler;
    }

    /**
     * Each check is independent and keyed by tag name. A tag not listed here is ignored, and a
     * handler whose object is not the expected type would fail the cast.
     */
    public void notifyElementEnd(String uri, DrawingMLTagHandler mlHandler) {
        if (uri.compareTo("bevelT") == 0)
            object.setBevelT((DrawingMLCTBevel)mlHandler.getObject());

        if (uri.compareTo("bevelB") == 0)
            object.setBevelB((DrawingMLCTBevel)mlHandler.getObject());

        if (uri.compareTo("extrusionClr") == 0)
            object.setExtrusionClr((DrawingMLCTColor)mlHandler.getObject());

        if (uri.compareTo("contourClr") == 0)
            object.setContourClr((DrawingMLCTColor)mlHandler.getObject());

        if (uri.compareTo("extLst") == 0)
            object.setExtLst((DrawingMLCTOfficeArtExtensionList)mlHandler.getObject());
    }
}
