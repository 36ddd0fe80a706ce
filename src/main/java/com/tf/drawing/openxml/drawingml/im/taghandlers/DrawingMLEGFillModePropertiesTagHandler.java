/*
 * Builds a DrawingMLEGFillModeProperties model from a fill-mode element whose first child is tile
 * or stretch. A picture-import path records the fill type in a FillFormatContext instead of the
 * model. start creates the model and, only for a PICTURE context, the FillFormatContext;
 * getNewHandler hands out one child handler; notifyElementEnd fills either the context or the
 * model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGFillModePropertiesTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGFillModeProperties>
{
    /**
     * Null unless start ran in a PICTURE context. getFillFormatContext returns it as is, so
     * callers in any other case get null.
     */
    private FillFormatContext fillFormatContext = null;
    
    /**
     * Set by the first tile or stretch child; any later child gets no handler.
     */
    private boolean isReadObject = false;
    
    public DrawingMLEGFillModePropertiesTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }
    
    public FillFormatContext getFillFormatContext()
    {
        return fillFormatContext;
    }
    
    @Override
    public void start(String tag, Attributes attr)
    {
        super.start(tag, attr);
        object = new DrawingMLEGFillModeProperties();
        
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            fillFormatContext = new FillFormatContext();
        }
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String tag)
    {
        // only the first child element is read
        if (!isReadObject)
        {
            DrawingMLTagHandler tagHandler = null;
            
            if (tag.compareTo("tile") == 0)
            {
                DrawingMLCTTileInfoPropertiesTagHandler handler = new DrawingMLCTTileInfoPropertiesTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            }
            else if (tag.compareTo("stretch") == 0)
            {
                DrawingMLCTStretchInfoPropertiesTagHandler handler = new DrawingMLCTStretchInfoPropertiesTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler)
    {
        // The context type is read again here, so it must still be PICTURE as it was at start, or
        // fillFormatContext is null. In this path the model gets no tile or stretch, and a stretch
        // child changes nothing here.
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE)
        {
            if (tag.compareTo("tile") == 0)
            {
                // fill type used for a tile element
                fillFormatContext.setFillType(2);
            }
        }
        else
        {
            if (tag.compareTo("tile") == 0)
            {
                object.setTile((DrawingMLCTTileInfoProperties) tagHandler.getObject());
            }
            else if (tag.compareTo("stretch") == 0)
            {
                object.setStretch((DrawingMLCTStretchInfoProperties) tagHandler.getObject());
            }
        }
        
        super.notifyElementEnd(tag, tagHandler);
    }
}
