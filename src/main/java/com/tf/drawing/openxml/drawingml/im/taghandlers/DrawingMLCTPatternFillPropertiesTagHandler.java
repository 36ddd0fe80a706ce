/*
 * Reads a pattern fill: start keeps the prst preset name, and for picture imports also builds a
 * FillFormatContext with fill type 1 and an image index looked up from the preset. The first fgClr
 * and first bgClr children are each parsed by a color handler. When they end, picture imports copy
 * each handler's resulting color and alpha into the fill context as primary and second color,
 * while other imports store the color models on the pattern fill.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.PresetPatternType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTPatternFillPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTPatternFillProperties>
{
    private FillFormatContext fillFormatContext = null;
    /**
     * These flags give each of fgClr and bgClr at most one handler; a repeated element gets null.
     */
    private boolean isReadFgClr = false;
    private boolean isReadBgClr = false;

    public DrawingMLCTPatternFillPropertiesTagHandler(DrawingMLImportContext context)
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

        object = new DrawingMLCTPatternFillProperties();

        if (attributes.getValue("prst") != null)
        {
            object.setPrst(attributes.getValue("prst"));
        }

        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            fillFormatContext = new FillFormatContext();
            fillFormatContext.setFillType(1);
            // Without a prst attribute no image index is set on the fill context.
            if (object.getPrst() != null)
            {
                // The preset name is mapped to a pattern id, and the context's blip manager maps
                // that id to an image index.
                byte patternId = PresetPatternType.getPatternIdFromType(object.getPrst());
                fillFormatContext.setImageIndex(getContext().getBlipManager().getImageIndexFromPatternIndex(patternId));
            }
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String namespaceURI)
    {
        DrawingMLTagHandler handler = null;

        if ((namespaceURI.compareTo("fgClr") == 0) && !this.isReadFgClr)
        {
            handler = new DrawingMLCTColorTagHandler(this.getContext());
            ((DrawingMLCTColorTagHandler) handler).setParent(this);
            this.isReadFgClr = true;
        }
        else if ((namespaceURI.compareTo("bgClr") == 0) && !this.isReadBgClr)
        {
            handler = new DrawingMLCTColorTagHandler(this.getContext());
            ((DrawingMLCTColorTagHandler) handler).setParent(this);
            this.isReadBgClr = true;
        }

        return handler;
    }

    @Override
    public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
    {
        // This is the same context-type check as in start, so fillFormatContext is non-null in
        // this branch.
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            if (namespaceURI.compareTo("fgClr") == 0)
            {
                // The cast holds because getNewHandler creates a DrawingMLCTColorTagHandler for
                // both names; the color is read from its color context, not from getObject.
                DrawingMLCTColorTagHandler colorTagHandler = (DrawingMLCTColorTagHandler) sender;

                fillFormatContext.setDrawingMLMSOColor(colorTagHandler.getMSOColorContext().getResultMSOColor());
                // The alpha is divided by 255, and the cast keeps this a floating-point division.
                // For example, 128 gives about 0.502 and 255 gives 1.0.
                fillFormatContext.setAlpha((double) colorTagHandler.getMSOColorContext().getResultAlpha() / 255);
            }
            else if (namespaceURI.compareTo("bgClr") == 0)
            {
                DrawingMLCTColorTagHandler colorTagHandler = (DrawingMLCTColorTagHandler) sender;

                // The background branch mirrors the foreground one but fills the second color and
                // second alpha.
                fillFormatContext.setSecondColor(colorTagHandler.getMSOColorContext().getResultMSOColor());
                fillFormatContext.setSecondAlpha((double) colorTagHandler.getMSOColorContext().getResultAlpha() / 255);
            }
        }
        else
        {
            if (namespaceURI.compareTo("fgClr") == 0)
            {
                // Outside picture imports the parsed color models are kept on the model itself and
                // the fill context stays null.
                object.setFgClr((DrawingMLCTColor) sender.getObject());
            }
            else if (namespaceURI.compareTo("bgClr") == 0)
            {
                object.setBgClr((DrawingMLCTColor) sender.getObject());
            }
        }
    }
}
