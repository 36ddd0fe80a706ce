/*
 * Reads one geometry guide's name and fmla attributes into one of two forms, depending on the
 * import context type. For picture imports it builds a DrawingMLGuide whose formula is parsed with
 * DrawingMLFormula.fromString, exposed by getFormular. Otherwise it builds a DrawingMLCTGeomGuide
 * that keeps fmla as the raw string.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTGeomGuideTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomGuide> {

    // Used for picture import
    private DrawingMLGuide formular = null;

    public DrawingMLCTGeomGuideTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public DrawingMLGuide getFormular() {
        return formular;
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            formular = new DrawingMLGuide();

            String str_name;
            if ((str_name = attributes.getValue("name")) != null) {
                formular.setName(str_name);
            }

            String str_fmla;
            if ((str_fmla = attributes.getValue("fmla")) != null) {
                // The formula is parsed immediately here, whereas the non-picture branch stores
                // the fmla text unparsed.
                formular.setFormula(DrawingMLFormula.fromString(attributes.getValue("fmla")));
            }
        } else {
            // In either mode, an absent name or fmla simply leaves the corresponding property
            // unset.
            object = new DrawingMLCTGeomGuide();

            String str_name;
            if ((str_name = attributes.getValue("name")) != null) {
                object.setName(str_name);
            }

            String str_fmla;
            if ((str_fmla = attributes.getValue("fmla")) != null) {
                object.setFmla(str_fmla);
            }
        }

        // end attributes
    }
}
