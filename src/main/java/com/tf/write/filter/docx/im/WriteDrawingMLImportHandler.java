/*
 * Extends the DrawingML import handler so that schemeClr elements go to a Writer scheme color
 * handler that also receives the office style sheet. Every other element goes through the base
 * handler unchanged. The context and sheet given to the constructor are kept so these handlers can
 * be built on demand and pushed onto the shared workingHandlers stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.taghandler.WriteDrawingMLCTSchemeColorTagHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML Importer for Writer, the modified version of {@link DrawingMLImportHandler}
 */
public class WriteDrawingMLImportHandler extends DrawingMLImportHandler {
    /**
     * The same context passed to the superclass, reused for every scheme color and dummy handler
     * built here.
     */
    private DrawingMLImportContext context;
    /**
     * Handed only to the scheme color handlers; nothing else in this class reads it.
     */
    private DrawingMLCTOfficeStyleSheet sheet;

    public WriteDrawingMLImportHandler(DrawingMLImportContext context, DrawingMLCTOfficeStyleSheet sheet) {
        super(context);
        this.context = context;
        this.sheet = sheet;
    }

    @Override
    public void start(String namespaceURI, String tagLocalName, Attributes attrs) throws SAXException {
        if ("schemeClr".equals(tagLocalName)) {
            // The top of workingHandlers is asked for a handler for schemeClr, so the stack must
            // not be empty here.
            DrawingMLTagHandler parentHandler = workingHandlers.lastElement().getHandler(tagLocalName);
            if (parentHandler != null) {
                WriteDrawingMLCTSchemeColorTagHandler h = new WriteDrawingMLCTSchemeColorTagHandler(context, sheet);
                // The new handler takes the parent of the looked-up handler, so it reports to the
                // same enclosing handler, and it is started before it is pushed.
                h.setParent(parentHandler.getParent());
                h.start(tagLocalName, attrs);
                workingHandlers.push(h);
            } else {
                // A handler is pushed in both branches, which keeps one stack entry for each
                // schemeClr element even when no handler is registered for it.
                workingHandlers.push(new DummyHandler(context));
            }
        } else {
            super.start(namespaceURI, tagLocalName, attrs);
        }
    }

    /**
     * Ignores a schemeClr element for which no handler is registered.
     */
    private class DummyHandler extends DrawingMLTagHandler {
        public DummyHandler(DrawingMLImportContext context) {
            super(context);
        }

        /**
         * All three callbacks are empty, so the ignored element's attributes, end and text have no
         * effect.
         */
        @Override
        public void start(String tagLocalName, Attributes attrs) {
        }

        @Override
        public void end(String tagLocalName) {
        }

        @Override
        public void characters(String data) throws SAXException {
        }
    }

}
