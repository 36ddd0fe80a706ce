/*
 * Base class for the actions TableStyleReader creates per style tag. It holds the tag name, the
 * action that enclosed it, and the reader whose shared state subclasses change. Its start and end
 * do nothing, so when used directly it only marks a nesting level.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableStyleTagActions {
    private String  localName;
    private TableStyleTagActions parent;
    
    protected TableStyleReader reader;

    public TableStyleTagActions(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        this.localName = localName;
        this.parent = parent;
        this.reader = reader;
    }
    
    public String getLocalName() {
        return localName;
    }
    
    /**
     * The action that was on top when this one started, or null for a top-level tag; subclasses
     * walk this chain to learn where they sit.
     */
    public TableStyleTagActions getParent(){
        return parent;
    }
    
    /**
     * 
     * @param localName
     * @param atts
     */
    public void start(String localName, Attributes atts) throws SAXException {
        
    }
    
    /**
     * 
     * @param localName
     */
    public void end(String localName) throws SAXException {
        
    }
    
    public void display(){
        TFLog.debug(TFLog.Category.SHOW, toString());
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LocalName:").append(getLocalName()).append(" / ").append("ParentName:")
                .append(getParent().getLocalName());

        return sb.toString();
    }
    
}
