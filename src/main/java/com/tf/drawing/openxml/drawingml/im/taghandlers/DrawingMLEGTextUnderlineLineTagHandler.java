/*
 * Builds a DrawingMLEGTextUnderlineLine that records either that the underline line follows the
 * text ("uLnTx") or explicit line properties ("uLn"). start creates the model. getNewHandler gives
 * the first of these two children a sub-handler parented to this one. When that child ends,
 * notifyElementEnd stores the matching value on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineLineFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * 서브클래스를 가지는 EGType들에 대한 태그핸들러입니다.
 */
public class DrawingMLEGTextUnderlineLineTagHandler
    extends DrawingMLElementContainerTagHandler<DrawingMLEGTextUnderlineLine> {

    /**
     * Set after the first accepted child; every later name then gets a null handler, so only one
     * of the two choices is read.
     */
    private boolean isReadObject = false;

    public DrawingMLEGTextUnderlineLineTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLEGTextUnderlineLine();
    }

    public DrawingMLTagHandler getNewHandler(String name) {
        if (!isReadObject) {
            DrawingMLTagHandler newHandler;
            if (name.compareTo("uLnTx") == 0) {
                // uLnTx carries no content, so an empty-element handler just consumes the tag.
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(getContext());
                newHandler = handler;
                handler.setParent(this);
                isReadObject = true;
                return newHandler;
            }
            
            if (name.compareTo("uLn") == 0) {
                DrawingMLCTLinePropertiesTagHandler handler = new DrawingMLCTLinePropertiesTagHandler(getContext());
                newHandler = handler;
                handler.setParent(this);
                isReadObject = true;
                return newHandler;
            }
        
        }
        return null;
    }

    /**
     * handler가 파싱을 끝냈음을 알려줍니다.
     * @param name 현재 엘리먼트 이름
     * @param handler 끝난 하위 핸들러.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if (name.compareTo("uLnTx") == 0) {
            // The tag's presence is stored as a new follow-text object; the child handler's object
            // is not used.
            object.setULnTx(new DrawingMLCTTextUnderlineLineFollowText());
        }
        if (name.compareTo("uLn") == 0) {
            // The cast matches the line-properties handler created for "uLn" in getNewHandler.
            object.setULn((DrawingMLCTLineProperties) handler.getObject());
        }
        
        super.notifyElementEnd(name, handler);
    }
}
