package com.tf.show.doc.text;

/**
 * An ElementSpec stores the specification for an element in a 
 * low level form.  It is a simple data structure that is used
 * to carry element information.  The data itself
 * has no external interpretation.
 */
class  ElementSpec {

    /** A spec that opens a branch (paragraph). */
    public static final short StartTagType = 1;
    /** A spec that closes a branch. */
    public static final short EndTagType = 2;
    /** A spec for a run of content. */
    public static final short ContentType = 3;
    /** The content joins the run before it. */
    public static final short JoinPreviousDirection = 4;
    /** The content or branch joins the one after it. */
    public static final short JoinNextDirection = 5;
    /** A new element is made. */
    public static final short OriginateDirection = 6;
    /** The branch continues the tail of the branch that was split. */
    public static final short JoinFractureDirection = 7;

    /**
     * Constructs a new element.
     *
     * @param a the attributes for the element (null if none).  Since the
     * attribute set is retained in the spec, it should not be
     * mutated without cloning it.
     * @param type the type of element.
     * @param txt the content for the element if any.
     * @param offs the offset into the txt array to use.
     * @param len the length to use from the txt array.
     */
    public ElementSpec(AttributeSet a, short type, char[] txt, int offs, int len) {
        // The attribute set and the txt array are kept by reference, not copied, so later changes
        // to either show through this spec.
        this.attr = a;
        this.type = type;
        this.data = txt;
        this.offs = offs;
        this.len = len;
        // 6 = Originate
        this.direction = 6;
    }
    
    /**
     * Constructs a new element.
     *
     * @param a the attributes for the element (null if none).  Since the
     * attribute set is retained in the spec, it should not be
     * mutated without cloning it.
     * @param type the type of element.
     */
    public ElementSpec(AttributeSet a, short type) {
        // No text array is given, so offset and length are both 0.
        this(a, type, null, 0, 0);
    }
    
    /**
     * Constructs a new element.
     *
     * @param a the attributes for the element (null if none).  Since the
     * attribute set is retained in the spec, it should not be
     * mutated without cloning it.
     * @param type the type of element.
     * @param len the length to use from the model.
     */
    public ElementSpec(AttributeSet a, short type, int len) {
        // The length counts model content; there is no text array, so the offset stays 0.
        this(a, type, null, 0, len);
    }

    /**
     * Returns the type of this element.
     * 
     * @return the type of this element.
     */
    public short getType() {
        return type;
    }
    
    /**
     * Sets the direction of this element.
     * 
     * @param direction the direction, one of JoinPrevious (4), JoinNext (5), Originate (6), Fracture (7).
     */
    public void setDirection(short direction) {
        // Any short is accepted unchecked; values outside 4 to 7 print as "??" in toString.
        this.direction = direction;
    }
    
    /**
     * Returns the direction of this element.
     * 
     * @return the direction of this element, one of JoinPrevious (4), JoinNext (5), Originate (6), Fracture (7).
     */
    public short getDirection() {
        return direction;
    }
    
    /**
     * Returns the attributes.
     * 
     * @return the attributes.
     */
    public AttributeSet getAttributes() {
        return attr;
    }
    
    /**
     * Returns the length of the content occupied by the element to be created,
     * if it is content.
     * 
     * @return the length of the content occupied by the element to be created, if it is content.
     */
    public int getLength() {
        return len;
    }
    
    /**
     * Returns a string representation of the elements.
     * 
     * @return a string representation of the elements.
     */
    @Override
    public String toString() {
        // Unknown type or direction codes stay "??" instead of failing. For example, type 3,
        // direction 6 and length 5 give "Content:Originate:5".
        String tlabel = "??";
        String dlabel = "??";
        switch(type) {
        case 1:
                tlabel = "StartTag";
                break;
            case 2:
                tlabel = "EndTag";
                break;
            case 3:
                tlabel = "Content";
                break;
        }
        switch(direction) {
            case 4:
                dlabel = "JoinPrevious";
                break;
            case 5:
                dlabel = "JoinNext";
                break;
            case 6:
                dlabel = "Originate";
                break;
            case 7:
                dlabel = "Fracture";
                break;
        }
        return tlabel + ":" + dlabel + ":" + getLength();
    }
    
    private AttributeSet attr;
    private short type;
    private short direction;
    private int offs;
    private int len;
    private char[] data;
}
