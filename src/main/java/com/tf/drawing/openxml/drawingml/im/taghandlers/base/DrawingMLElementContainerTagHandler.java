/*
 * Base for handlers that report to their parent under the name they were started with, not the
 * name passed to end. start records that name. end first closes any open child, then notifies the
 * parent and detaches from it, so setParent must be called before end runs.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * 하위 핸들러들에게서 엘리먼트의 끝남을 통보받는 taghandler입니다. start에서 받은 이름을 notifyElementEnd의 name 인자로 부모에게 전달합니다.
 */
public abstract class DrawingMLElementContainerTagHandler<ObjectType extends Object> extends DrawingMLTagHandler<ObjectType> {
    protected String virtualElementName = null;

    public DrawingMLElementContainerTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String name, Attributes attrs) {
        super.start(name, attrs);
        virtualElementName = name;
    }

    /**
     * End element
     */
    public void end(String name) {
        if (child != null) {
            child.end(null);
        }
        parent.notifyElementEnd(virtualElementName, this);
        // Dropping the parent link after notifying stops this handler from reporting to that
        // parent again.
        setParent(null);
    }
}
