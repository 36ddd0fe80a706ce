package com.tf.write.filter.rtf.destinations;

import com.tf.drawing.IDrawingContainer;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.vml.IPictContent;

/**
 * Destination that can receive drawing objects.
 * 
 */
public abstract class DrawingAddableDst extends Destination
{
    /**
     * DrawingAddableDst constructor .
     * 
     * @param reader the reader
     */
    public DrawingAddableDst(RTFReader reader)
    {
        // Only passes the reader on; Destination rejects a null reader.
        super(reader);
    }
    
    /**
     * return drawing container.
     *   
     * @return drawing container.
     */
    public abstract IDrawingContainer getDgContainer();
    
    /**
     * Adds an object element.
     * 
     * @param obj object element
     */
    public abstract void addObject(IObjectElt obj);
    
    /**
     * return true its in header or footer.
     * 
     * @return whether it is in a header or footer
     */
    public abstract boolean isInHdr();
    
    /**
     * Adds picture content.
     * 
     * @param ele picture data content
     */
    public abstract void addDrawingObject(IPictContent ele);
}
