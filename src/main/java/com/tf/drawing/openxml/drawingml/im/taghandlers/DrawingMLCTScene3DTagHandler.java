/*
 * Builds a DrawingMLCTScene3D from a scene3d element's children during import. start creates the
 * empty model, getNewHandler hands out a child handler for camera, lightRig, backdrop or extLst,
 * and notifyElementEnd stores each finished child's object on the model. Each of these child tags
 * is accepted once, and a repeat of the same tag gets no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class translates a  Scene3D.
 */
public class DrawingMLCTScene3DTagHandler extends DrawingMLTagHandler<DrawingMLCTScene3D> {

    /**
     * One flag per child tag, set when its handler is handed out, so a second occurrence of that
     * tag is not parsed.
     */
    private boolean isReadCamera = false;
    private boolean isReadLightRig = false;
    private boolean isReadBackdrop = false;
    private boolean isReadExtLst = false;

    public DrawingMLCTScene3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        // Must be created here before any child ends, because notifyElementEnd writes each child's
        // result into this object.
        object = new DrawingMLCTScene3D();        
    }

    public DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler mlHandler = null;

        // Unknown tags and repeats fall through every branch, leaving mlHandler null as the return
        // value.
        if (uri.compareTo("camera") == 0 && !isReadCamera) {
            mlHandler = new DrawingMLCTCameraTagHandler(getContext());
            mlHandler.setParent(this);
            isReadCamera = true;
        } else if (uri.compareTo("lightRig") == 0 && !isReadLightRig) {
            mlHandler = new DrawingMLCTLightRigTagHandler(getContext());
            mlHandler.setParent(this);
            isReadLightRig = true;
        } else if (uri.compareTo("backdrop") == 0 && !isReadBackdrop) {
            mlHandler = new DrawingMLCTBackdropTagHandler(getContext());
            mlHandler.setParent(this);
            isReadBackdrop = true;
        } else if (uri.compareTo("extLst") == 0 && !isReadExtLst) {
            mlHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
            mlHandler.setParent(this);
            isReadExtLst = true;
        }
        return mlHandler;
    }

    /**
     * Dispatch is by tag name alone, so the handler passed in must be the one built for that tag,
     * or the cast fails.
     */
    public void notifyElementEnd(String uri, DrawingMLTagHandler mlHandler) {
        if (uri.compareTo("camera") == 0)
            object.setCamera((DrawingMLCTCamera)mlHandler.getObject());

        if (uri.compareTo("lightRig") == 0)
            object.setLightRig((DrawingMLCTLightRig)mlHandler.getObject());

        if (uri.compareTo("backdrop") == 0)
            object.setBackdrop((DrawingMLCTBackdrop)mlHandler.getObject());

        if (uri.compareTo("extLst") == 0)
            object.setExtLst((DrawingMLCTOfficeArtExtensionList)mlHandler.getObject());
    }
}
