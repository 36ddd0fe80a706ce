/*
 * Reads a path gradient's shade settings. start stores the path attribute and, only when the
 * import context is of type PICTURE, also creates a FillFormatContext whose fill type follows from
 * that path. The first fillToRect child is parsed by a relative-rectangle handler; when it ends,
 * picture imports turn it into ratio bounds on the fill context, while other imports store the
 * rectangle on the model. getFillFormatContext stays null for other context types.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

public class DrawingMLCTPathShadePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTPathShadeProperties>
{
    private FillFormatContext fillFormatContext = null;
    /**
     * Limits handling to the first fillToRect child; a repeated one gets a null handler.
     */
    private boolean isReadFillToRect = false;

    public DrawingMLCTPathShadePropertiesTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    public FillFormatContext getFillFormatContext()
    {
        return fillFormatContext;
    }

    @Override
    public void start(String namespaceURI, Attributes attributes)
    {

        super.start(namespaceURI, attributes);

        object = new DrawingMLCTPathShadeProperties();

        if (attributes.getValue("path") != null)
        {
            object.setPath(attributes.getValue("path"));
        }
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            fillFormatContext = new FillFormatContext();
            // Each comparison calls equals on the literal, so a null or unknown path matches none
            // of them and no fill type is set; rect and circle share one fill type and shape gets
            // another.
            String path = object.getPath();
            if ("shape".equals(path))
            {
                getFillFormatContext().setFillType(6);
            }
            else if ("rect".equals(path))
            {
                getFillFormatContext().setFillType(5);
            }
            else if("circle".equals(path))
            {
                getFillFormatContext().setFillType(5);
            }
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String namespaceURI)
    {
        DrawingMLTagHandler handler = null;

        if ((namespaceURI.compareTo("fillToRect") == 0) && !this.isReadFillToRect)
        {
            handler = new DrawingMLCTRelativeRectTagHandler(this.getContext());
            ((DrawingMLCTRelativeRectTagHandler) handler).setParent(this);
            this.isReadFillToRect = true;
        }
        return handler;
    }

    @Override
    public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
    {
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            // For a circle path the rectangle is not applied, and in picture imports the model's
            // fillToRect is never set.
            if (namespaceURI.compareTo("fillToRect") == 0 && !"circle".equals(object.getPath()))
            {
                DrawingMLCTRelativeRect rect = (DrawingMLCTRelativeRect) sender.getObject();
                // fillFormatContext is non-null here because start created it under the same
                // context-type check.
                fillFormatContext.setGradientFillToRect(DrawingMLFilterUtil.getRatioBounds(rect));
            }
        }
        else
        {
            if (namespaceURI.compareTo("fillToRect") == 0)
            {
                // Outside picture imports the rectangle model is kept as parsed, with no
                // conversion.
                object.setFillToRect((DrawingMLCTRelativeRect) sender.getObject());
            }
        }
    }

}
