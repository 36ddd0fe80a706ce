/*
 * Builds a DrawingMLImportCTAnchor from an anchored drawing element. start reads the element's
 * attributes into a new model and opens a shape on the VML callback. getNewHandler gives each
 * child element its own handler, notifyElementEnd copies each finished child's result back into
 * the model, and end closes the shape on the callback. Per-handler flags let each child kind be
 * read at most once. Wrap elements are routed through a separate wrap-type handler, whose result
 * comes back under the name "_EG_WrapType".
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualDrawingPropsTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualGraphicFramePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTAnchor;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosH;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosV;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportEGWrapType;

import org.xml.sax.Attributes;

public class DrawingMLCTAnchorTagHandler extends DrawingMLTagHandler<DrawingMLImportCTAnchor> {

    /**
     * Each flag turns true when its child handler is created, so a repeated child of that kind is
     * not matched by its branch again.
     */
    private boolean isReadSimplePos       = false;
    private boolean isReadPositionH       = false;
    private boolean isReadPositionV       = false;
    private boolean isReadExtent          = false;
    private boolean isReadEffectExtent    = false;
    private boolean isRead_EG_WrapType    = false;
    private boolean isReadDocPr           = false;
    private boolean isReadCNvGraphicFramePr = false;
    private boolean isReadAgraphic        = false;
    /**
     * Receives startShape when the element opens and endShape when it closes; the constructor does
     * not check it, so a null callback throws NullPointerException in start.
     */
    private VMLCallback vmlCallback         = null;

    /**
     * CTAnchor 정보를 import하기 위한 클래스이다.
     * 
     * @param context {@link #getContext()}
     */
    public DrawingMLCTAnchorTagHandler(DrawingMLImportContext context, VMLCallback vmlCallback) {
        super(context);
        this.vmlCallback = vmlCallback;
    }
    
    @Override
    public void start(String name, Attributes attrs) {
        
        super.start(name, attrs);
        
        // A fresh model is created on every start, so all attributes and child results below land
        // on this instance, which end later reads back through getObject.
        object = new DrawingMLImportCTAnchor();
        
        // Each dist attribute is converted only when present; an absent one leaves its setter
        // uncalled.
        if (attrs.getValue("distT") != null) {
            object.setDistT(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distT")));
        }

        if (attrs.getValue("distB") != null) {
            object.setDistB(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distB")));
        }

        if (attrs.getValue("distL") != null) {
            object.setDistL(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distL")));
        }

        if (attrs.getValue("distR") != null) {
            object.setDistR(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attrs.getValue("distR")));
        }

        // "1" is rewritten to "true" before Boolean.parseBoolean, which also accepts "true" in any
        // letter case; any other text gives false, e.g. simplePos="1" gives true and simplePos="0"
        // gives false.
        if (attrs.getValue("simplePos") != null) {
            String value = attrs.getValue("simplePos");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setSimplePosAttribute(Boolean.parseBoolean(value));
        }

        // Long.parseLong throws NumberFormatException on non-numeric text; e.g. "4294967295"
        // becomes 2147483647 while "251658240" passes through unchanged.
        if (attrs.getValue("relativeHeight") != null) {
            // The attribute is unsigned, so it is read as a long and values above the int range
            // are capped at Integer.MAX_VALUE.
            object.setRelativeHeight((int) Math.min(Long.parseLong(attrs.getValue("relativeHeight")), Integer.MAX_VALUE));
        }

        // behindDoc, locked, layoutInCell, hidden and allowOverlap use the same "1"-to-true
        // conversion as simplePos.
        if (attrs.getValue("behindDoc") != null) {
            String value = attrs.getValue("behindDoc");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setBehindDoc(Boolean.parseBoolean(value));
        }

        if (attrs.getValue("locked") != null) {
            String value = attrs.getValue("locked");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setLocked(Boolean.parseBoolean(value));
        }

        if (attrs.getValue("layoutInCell") != null) {
            String value = attrs.getValue("layoutInCell");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setLayoutInCell(Boolean.parseBoolean(value));
        }

        if (attrs.getValue("hidden") != null) {
            String value = attrs.getValue("hidden");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setHidden(Boolean.parseBoolean(value));
        }

        if (attrs.getValue("allowOverlap") != null) {
            String value = attrs.getValue("allowOverlap");
            if (value.compareTo("1") == 0) {
                value = "true";
            }
            object.setAllowOverlap(Boolean.parseBoolean(value));
        }
        // startShape gets the parsed relativeHeight, or 0 when the attribute was absent, and runs
        // before any child element is handled.
        if (object.getRelativeHeight() != null) {
            vmlCallback.startShape(object.getResultShape(), object.getRelativeHeight());
        } else {
            vmlCallback.startShape(object.getResultShape(), 0);
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String localName) {
        
        // Stays null, and is returned as null, when no branch below produces a handler.
        DrawingMLTagHandler handler = null;

        if (localName.compareTo("simplePos") == 0 && !isReadSimplePos) {
            handler = new DrawingMLCTPoint2DTagHandler(getContext());
            handler.setParent(this);
            isReadSimplePos = true;
        }

        else if (localName.compareTo("positionH") == 0 && !isReadPositionH) {
            handler = new DrawingMLCTPosHTagHandler(getContext());
            handler.setParent(this);
            isReadPositionH = true;
        }

        else if (localName.compareTo("positionV") == 0 && !isReadPositionV) {
            handler = new DrawingMLCTPosVTagHandler(getContext());
            handler.setParent(this);
            isReadPositionV = true;
        }

        else if (localName.compareTo("extent") == 0 && !isReadExtent) {
            handler = new DrawingMLCTPositiveSize2DTagHandler(getContext());
            handler.setParent(this);
            isReadExtent = true;
        }

        else if (localName.compareTo("effectExtent") == 0 && !isReadEffectExtent) {
            handler = new DrawingMLCTEffectExtentTagHandler(getContext());
            handler.setParent(this);
            isReadEffectExtent = true;
        }

        else if (!isRead_EG_WrapType) {
            
            // 감싸기 유형 요소는 가상의 "_EG_WrapType" 핸들러를 통해 읽는다.
            DrawingMLEGWrapTypeTagHandler egWrapTypeHandler = new DrawingMLEGWrapTypeTagHandler(getContext());
            // A new wrap-type handler is built on each attempt and asked for a handler for this
            // name; if it answers null, the name falls through to the second chain below.
            handler = egWrapTypeHandler.getHandler(localName);
            if (handler != null) {
                // Started under "_EG_WrapType", the name notifyElementEnd checks to store the wrap
                // result; the handler returned is the one for the actual wrap element, not the
                // wrap-type handler.
                egWrapTypeHandler.setParent(this);
                egWrapTypeHandler.start("_EG_WrapType", null);
                isRead_EG_WrapType = true;
                return handler;
            }

        }

        // This chain runs even when the first chain already found a handler, which is harmless
        // because its names differ from those matched above.
        if (localName.compareTo("docPr") == 0 && !isReadDocPr) {
            handler = new DrawingMLCTNonVisualDrawingPropsTagHandler(getContext());
            handler.setParent(this);
            isReadDocPr = true;
        }

        else if (localName.compareTo("cNvGraphicFramePr") == 0 && !isReadCNvGraphicFramePr) {
            handler = new DrawingMLCTNonVisualGraphicFramePropertiesTagHandler(getContext());
            handler.setParent(this);
            isReadCNvGraphicFramePr = true;
        }

        else if (localName.compareTo("graphic") == 0 && !isReadAgraphic) {
            handler = new DrawingMLCTGraphicalObjectTagHandler(getContext(), null);
            handler.setParent(this);
            isReadAgraphic = true;
        }
        return handler;
    }

    @Override
    public void end(String name) {
        // Called before the base end, so it pairs with the startShape call made in start.
        vmlCallback.endShape(getObject().getResultShape());
        super.end(name);
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler element) {

        // Results are stored by element name; each cast relies on that name coming from the
        // handler type getNewHandler created for it.
        if (name.compareTo("simplePos") == 0) {
            object.setSimplePos((DrawingMLCTPoint2D) element.getObject());
        }

        if (name.compareTo("positionH") == 0) {
            object.setPositionH((DrawingMLImportCTPosH) element.getObject());
        }

        if (name.compareTo("positionV") == 0) {
            object.setPositionV((DrawingMLImportCTPosV) element.getObject());
        }

        if (name.compareTo("extent") == 0) {
            object.setExtent((DrawingMLCTPositiveSize2D) element.getObject());
        }

        if (name.compareTo("effectExtent") == 0) {
            object.setEffectExtent((DrawingMLImportCTEffectExtent) element.getObject());
        }

        if (name.compareTo("_EG_WrapType") == 0) {
            object.setEGWrapType((DrawingMLImportEGWrapType) element.getObject());
        }

        if (name.compareTo("docPr") == 0) {
            object.setDocPr((DrawingMLCTNonVisualDrawingProps) element.getObject());
        }

        if (name.compareTo("cNvGraphicFramePr") == 0) {
            object.setCNvGraphicFramePr((DrawingMLCTNonVisualGraphicFrameProperties) element.getObject());
        }

        if (name.compareTo("graphic") == 0) {
            // For graphic the handler itself is cast, because its shape context, not its object,
            // is merged into the anchor model.
            object.mergeShapeContext(((DrawingMLCTGraphicalObjectTagHandler) element).getShapeContext());
        }
        object.getResultShape();
    }
}
