/*
 * Builds a DrawingMLImportCTInline from an inline drawing element, like the anchor handler but
 * without position, wrap or boolean layout attributes. start reads the four dist attributes and
 * opens a shape on the VML callback with 0. getNewHandler creates one handler per known child,
 * notifyElementEnd stores their results in the model, and end closes the shape.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualDrawingPropsTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualGraphicFramePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTInline;

import org.xml.sax.Attributes;

/**
 * 인라인 객체를 import하기 위한 TagHandler.
 */
public class DrawingMLCTInlineTagHandler extends DrawingMLTagHandler<DrawingMLImportCTInline> {

    /**
     * Each flag is set once its child's handler is created, so only the first extent,
     * effectExtent, docPr, cNvGraphicFramePr or graphic child is read; later ones of the same kind
     * get null.
     */
    private boolean     isReadExtent          = false;
    private boolean     isReadEffectExtent    = false;
    private boolean     isReadDocPr           = false;
    private boolean     isReadCNvGraphicFramePr = false;
    private boolean     isReadAgraphic        = false;
    /**
     * Not null-checked; start and end call it directly, so a null callback throws
     * NullPointerException.
     */
    private VMLCallback vmlCallback         = null;

    /**
     * <code>DrawingMLCTInlineTagHandler</code> 생성자.
     * @param vmlCallback {@link VMLCallback}를 설정한다.
     */
    public DrawingMLCTInlineTagHandler(VMLCallback vmlCallback, DrawingMLImportContext context) {
        super(context);
        this.vmlCallback = vmlCallback;
    }

    @Override
    public void start(String name, Attributes attrs) {
        
        super.start(name, attrs);

        // A new model on every start keeps results from an earlier inline element out of this one.
        object = new DrawingMLImportCTInline();
        

        // Each dist attribute is converted only when present.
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
        
        // Inline elements carry no relativeHeight, so startShape always gets 0 here.
        vmlCallback.startShape(object.getResultShape(), 0);
    }
    
    @Override
    public void end(String name) {
        // Called before the base end so it pairs with the startShape call in start.
        vmlCallback.endShape(getObject().getResultShape());
        super.end(name);
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String localName) {
        
        // Null is returned for unknown local names and for repeats of a child already read.
        DrawingMLTagHandler handler = null;

        if (localName.compareTo("extent") == 0 && !isReadExtent) {
            handler = new DrawingMLCTPositiveSize2DTagHandler(getContext());
            handler.setParent(this);
            isReadExtent = true;
        }

        else if (localName.compareTo("effectExtent") == 0 && !isReadEffectExtent) {
            handler = new DrawingMLCTEffectExtentTagHandler(getContext());
            handler.setParent(this);
            isReadEffectExtent = true;
        }

        else if (localName.compareTo("docPr") == 0 && !isReadDocPr) {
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
            // The second argument is null; this handler's result is taken from its shape context
            // in notifyElementEnd, not from getObject.
            handler = new DrawingMLCTGraphicalObjectTagHandler(getContext(), null);
            handler.setParent(this);
            isReadAgraphic = true;
        }

        return handler;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler element) {

        // Each cast relies on the name coming from the handler type getNewHandler created for it.
        if (name.compareTo("extent") == 0) {
            object.setExtent((DrawingMLCTPositiveSize2D) element.getObject());
        }

        if (name.compareTo("effectExtent") == 0) {
            object.setEffectExtent((DrawingMLImportCTEffectExtent) element.getObject());
        }

        if (name.compareTo("docPr") == 0) {
            object.setDocPr((DrawingMLCTNonVisualDrawingProps) element.getObject());
        }

        if (name.compareTo("cNvGraphicFramePr") == 0) {
            object.setCNvGraphicFramePr((DrawingMLCTNonVisualGraphicFrameProperties) element.getObject());
        }

        // For graphic the handler itself is cast, and its shape context is merged into the inline
        // model.
        if (name.compareTo("graphic") == 0) {
            object.mergeShapeContext(((DrawingMLCTGraphicalObjectTagHandler) element).getShapeContext());
        }
    }
}
