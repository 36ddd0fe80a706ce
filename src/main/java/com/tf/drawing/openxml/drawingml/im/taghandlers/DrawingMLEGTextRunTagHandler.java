/*
 * Builds a DrawingMLEGTextRun model for a text-run element that holds one of a regular run "r", a
 * line break "br" or a field "fld". start creates a fresh model. getNewHandler gives the first
 * recognised child a matching sub-handler and makes this handler its parent. When that child ends,
 * notifyElementEnd stores the child's object through the setter that matches the element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * 서브클래스를 가지는 EGType들에 대한 태그핸들러입니다.
 */
public class DrawingMLEGTextRunTagHandler
    extends DrawingMLElementContainerTagHandler<DrawingMLEGTextRun> {

    /**
     * Becomes true once a child handler has been accepted. From then on getNewHandler returns null
     * for every name, so only the first r, br or fld child is read into the model.
     */
    private boolean isReadObject = false;

    public DrawingMLEGTextRunTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String name, Attributes attrs) {
        super.start(name, attrs);
        // Each start replaces the model with an empty one, which the child callbacks then fill.
        object = new DrawingMLEGTextRun();
    }

    public DrawingMLTagHandler getNewHandler(String name) {
        if (!isReadObject) {
            DrawingMLTagHandler newHandler;
            if (name.compareTo("r") == 0) {
                DrawingMLCTRegularTextRunTagHandler handler = new DrawingMLCTRegularTextRunTagHandler(getContext());
                newHandler = handler;
                // The parent link is how the child reports its end back to notifyElementEnd here.
                handler.setParent(this);
                isReadObject = true;
                return newHandler;
            }
            
            if (name.compareTo("br") == 0) {
                DrawingMLCTTextLineBreakTagHandler handler = new DrawingMLCTTextLineBreakTagHandler(getContext());
                newHandler = handler;
                handler.setParent(this);
                isReadObject = true;
                return newHandler;
            }
            
            if (name.compareTo("fld") == 0) {
                DrawingMLCTTextFieldTagHandler handler = new DrawingMLCTTextFieldTagHandler(getContext());
                newHandler = handler;
                handler.setParent(this);
                isReadObject = true;
                return newHandler;
            }
        
        }
        // Unknown names, and any name after the first accepted child, get no handler, so those
        // elements are not read into this model.
        return null;
    }

    /**
     * handler가 파싱을 끝냈음을 알려줍니다.
     * @param name 현재 엘리먼트 이름
     * @param handler 끝난 하위 핸들러.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if (name.compareTo("r") == 0) {
            // The cast holds because "r" is always given a regular-run handler in getNewHandler;
            // br and fld below follow the same pairing.
            object.setR((DrawingMLCTRegularTextRun) handler.getObject());
        }
        if (name.compareTo("br") == 0) {
            object.setBr((DrawingMLCTTextLineBreak) handler.getObject());
        }
        if (name.compareTo("fld") == 0) {
            object.setFld((DrawingMLCTTextField) handler.getObject());
        }
        
        super.notifyElementEnd(name, handler);
    }
}
