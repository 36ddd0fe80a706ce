package com.tf.show.doc.anim;

/**
 * Text node for document.
 * 
 */
public class DocTextNode extends DocNode {
    
    /** Name of text nodes */
    public static final String NAME = "#text";
    
    /** text value of this node */
    private String value;
    
    /**
     * Instantiate this with text.
     * 
     * @param value text value.
     */
    public DocTextNode(String value) {
        // Every text node shares the name "#text", so two text nodes differ only by value and
        // custom object.
        super(DocTextNode.NAME);
        this.value = value;
    }
    
    /**
     * Returns directly(not copied) the text object in this node.
     * 
     * @return text data object of this node.
     */
    public String getValue() {
        return this.value;
    }
    
    /**
     * Returns a copy of this text node with its custom object cloned.
     * 
     * @return copied text node of this.
     */
    public Object clone() {
        // This constructor takes the text, not a name. The inherited reflective clone would pass
        // "#text" in as the text, so the value is copied here.
        final DocTextNode clonedNode = new DocTextNode(this.value);
        clonedNode.setCustomObject(cloneObject(this.custom));
        return clonedNode;
    }
    
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof DocTextNode) {
            final DocTextNode textNode = (DocTextNode)other;
            isEqual = super.equals(textNode) && this.value.equals(textNode.value);
        }
        return isEqual;
    }
    
    /**
     * Returns the bare text, not the class(name) form that DocNode uses.
     */
    public String toString() {
        return this.value;
    }
}
