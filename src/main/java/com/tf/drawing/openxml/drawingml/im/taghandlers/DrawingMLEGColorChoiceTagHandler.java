/*
 * Builds one DrawingML color choice from a SAX stream. Each start makes a new
 * DrawingMLEGColorChoice and hands the first of six recognised color children (scrgbClr, srgbClr,
 * hslClr, sysClr, schemeClr, prstClr) to a matching child handler. When that child ends, the
 * import context type decides what is kept: in a PICTURE import the child's MSOColorContext
 * replaces this handler's own, otherwise the child's parsed object goes into the matching setter.
 * notifyElementEnd casts the child handler by element name, so it relies on getNewHandler having
 * created a handler of that same type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGColorChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGColorChoice> {

    /**
     * Null until start runs in a PICTURE context, where it first holds an empty MSOColorContext
     * and is then replaced by the child's context when a color child ends; outside PICTURE imports
     * it stays null.
     */
    private MSOColorContext fMSOColorContext = null;
    public MSOColorContext getMSOColorContext() { return fMSOColorContext; }
    /**
     * Becomes true once a color child handler has been handed out, so only the first color child
     * of the element gets a handler; start does not clear it.
     */
    private boolean isReadObject = false;

    public DrawingMLEGColorChoiceTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String localName, Attributes attributes) {
        super.start(localName, attributes);

        // A new object is made on every start, so anything stored by an earlier element is no
        // longer reachable through this handler's object.
        object = new DrawingMLEGColorChoice();
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            fMSOColorContext = new MSOColorContext();
        }
    }

    public DrawingMLTagHandler getNewHandler(String localName) {
        // compareTo returns 0 only for equal strings, so each test below is an exact,
        // case-sensitive name match.
        int order = 0;

        // After the first color child, every name falls through to the final return, including a
        // second valid color name.
        if(!isReadObject) {
            DrawingMLTagHandler handler = null;

            if (localName.compareTo("scrgbClr") == order) {
                DrawingMLCTScRgbColorTagHandler hObj = new DrawingMLCTScRgbColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                // The flag is set before returning, so a following sibling such as srgbClr after
                // schemeClr gets null.
                isReadObject = true;
                return handler;
            }
            if (localName.compareTo("srgbClr") == order) {
                DrawingMLCTSRgbColorTagHandler hObj = new DrawingMLCTSRgbColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                isReadObject = true;
                return handler;
            }
            if (localName.compareTo("hslClr") == order) {
                DrawingMLCTHslColorTagHandler hObj = new DrawingMLCTHslColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                isReadObject = true;
                return handler;
            }
            if (localName.compareTo("sysClr") == order) {
                DrawingMLCTSystemColorTagHandler hObj = new DrawingMLCTSystemColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                isReadObject = true;
                return handler;
            }
            if (localName.compareTo("schemeClr") == order) {
                DrawingMLCTSchemeColorTagHandler hObj = new DrawingMLCTSchemeColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                isReadObject = true;
                return handler;
            }
            if (localName.compareTo("prstClr") == order) {
                DrawingMLCTPresetColorTagHandler hObj = new DrawingMLCTPresetColorTagHandler(getContext());
                handler = hObj;
                hObj.setParent(this);
                isReadObject = true;
                return handler;
            }
        }
        // Reached for any name other than the six color elements, or once a color child was
        // already taken.
        return null;
    }

    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        int order = 0;

        // The same context type test as in start, so in PICTURE imports only the color context is
        // collected and the setters of object are never called.
        if(getContext().getType()==DrawingMLImportContext.Type.PICTURE) {
            if (localName.compareTo("scrgbClr") == order) {
                // If the child handler returns null here, fMSOColorContext becomes null even
                // though start had set it.
                fMSOColorContext = ((DrawingMLCTScRgbColorTagHandler)childHandler).getMSOColorContext();
            }
            if (localName.compareTo("srgbClr") == order) {
                fMSOColorContext = ((DrawingMLCTSRgbColorTagHandler)childHandler).getMSOColorContext();
            }
            if (localName.compareTo("hslClr") == order) {
                fMSOColorContext = ((DrawingMLCTHslColorTagHandler)childHandler).getMSOColorContext();
            }
            if (localName.compareTo("sysClr") == order) {
                fMSOColorContext = ((DrawingMLCTSystemColorTagHandler)childHandler).getMSOColorContext();
            }
            if (localName.compareTo("schemeClr") == order) {
                fMSOColorContext = ((DrawingMLCTSchemeColorTagHandler)childHandler).getMSOColorContext();
            }
            if (localName.compareTo("prstClr") == order) {
                fMSOColorContext = ((DrawingMLCTPresetColorTagHandler)childHandler).getMSOColorContext();
            }
        } else {
            // At most one of these six tests can match, because the names differ, so exactly one
            // setter runs for a known color name and none for any other name.
            if (localName.compareTo("scrgbClr") == order) {
                object.setScrgbClr((DrawingMLCTScRgbColor)childHandler.getObject());
            }
            if (localName.compareTo("srgbClr") == order) {
                object.setSrgbClr((DrawingMLCTSRgbColor)childHandler.getObject());
            }
            if (localName.compareTo("hslClr") == order) {
                object.setHslClr((DrawingMLCTHslColor)childHandler.getObject());
            }
            if (localName.compareTo("sysClr") == order) {
                object.setSysClr((DrawingMLCTSystemColor)childHandler.getObject());
            }
            if (localName.compareTo("schemeClr") == order) {
                object.setSchemeClr((DrawingMLCTSchemeColor)childHandler.getObject());
            }
            if (localName.compareTo("prstClr") == order) {
                object.setPrstClr((DrawingMLCTPresetColor)childHandler.getObject());
            }
        }
        // The base-class end handling runs last, after the color or its context has been stored.
        super.notifyElementEnd(localName,  childHandler);
    }
}
