/*
 * Collects gd child elements in one of two modes chosen from the import context type. For picture
 * imports, start creates formulaPool, and each finished guide handler's DrawingMLGuide is added to
 * it and read back through getFormulaPool. Otherwise start creates a DrawingMLCTGeomGuideList, and
 * each guide's model object is added with addGd. Every gd child gets its own
 * DrawingMLCTGeomGuideTagHandler, with no limit on how many.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

public class DrawingMLCTGeomGuideListTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomGuideList> {

    // Used for picture import
    private Collection<DrawingMLGuide> formulaPool = null;

    public DrawingMLCTGeomGuideListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public Collection<DrawingMLGuide> getFormulaPool() {
        return formulaPool;
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            formulaPool = new ArrayList<DrawingMLGuide>();
        } else {
            object = new DrawingMLCTGeomGuideList();
        }

        // end attributes
    }

    /**
     * {@inheritDoc}
     */
    public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLCTGeomGuideTagHandler modelObject = null;

        // Any tag other than gd gets null.
        if (qName.compareTo("gd") == 0) {
            // creates a:gd handler
            modelObject = new DrawingMLCTGeomGuideTagHandler(getContext());
            modelObject.setParent(this);
        }

        return modelObject;
    }

    /**
     * {@inheritDoc}
     */
    public void notifyElementEnd(String qName, DrawingMLTagHandler childHandler) {
        // This mode check mirrors the one in start. Each branch writes only into the container
        // that the same branch of start created.
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("gd") == 0) {
                DrawingMLCTGeomGuideTagHandler gdHandler = (DrawingMLCTGeomGuideTagHandler) childHandler;

                // add to formula pool
                formulaPool.add(gdHandler.getFormular());
            }
        } else {
            if (qName.compareTo("gd") == 0) {
                object.addGd((DrawingMLCTGeomGuide) childHandler.getObject());
            }
        }
    }
}
