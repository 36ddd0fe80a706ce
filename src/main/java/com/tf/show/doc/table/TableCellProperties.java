/*
 * Holds the formatting of one table cell on the shared TableElement tree. Text direction,
 * anchoring, overflow and the four margins live in the attribute map under the short keys declared
 * below. The six border lines are kept as TableLineProperties children and found again by their
 * element name. Each border setter drops every child with that name before appending the new one,
 * so each getter reads the first match. Attribute getters cast the stored object and fall back to
 * a fixed default or to null when nothing is set. A fill context sits in its own field, outside
 * the XML output, and clone copies the attributes while sharing the children and that context.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.table.type.STTextHorzOverflowType;
import com.tf.show.doc.table.type.STTextVerticalType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * this class represent the cell properties
 */
public class TableCellProperties extends TableElement {
    /**
     * attribute
     */
    // vertical text flow
    @ElementInfo("com.tf.show.doc.table.type.STTextVerticalType")
    private static final String TextDirection = "vert";

    /**
     * Read back by getAnchor, which returns STTextAnchoringType.Top when this key has no value or
     * holds null.
     */
    @ElementInfo("com.tf.show.doc.table.type.STTextAnchoringType")
    private static final String Anchor = "anchor";

    /**
     * Stored as a Boolean; getAnchorCenter unboxes it and reports false when the key is unset or
     * holds null.
     */
    @ElementInfo("java.lang.Boolean")
    private static final String AnchorCenter = "anchorCtr";

    /**
     * Unlike Anchor and TextDirection, getHorizontalOverflow has no default and returns null when
     * the key is unset.
     */
    @ElementInfo("com.tf.show.doc.table.type.STTextHorzOverflowType")
    private static final String HorizontalOverflow = "horzOverflow";

    /* left margin(ins Left) in EMUs, optional */
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String LeftMargin = "marL";

    /* right margin(ins Right) in EMUs, optional */
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String RightMargin = "marR";

    /* top margin(ins Top) in EMUs, optional */
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String TopMargin = "marT";

    /* bottom margin(ins Bottom) in EMUs, optional */
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private static final String BottomMargin = "marB";

    /**
     * element
     */
    // left border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String LeftBorderLineProperties = "lnL";

    // right border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String RightBorderLineProperties = "lnR";

    // top border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String TopBorderLineProperties = "lnT";

    // bottom border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String BottomBorderLineProperties = "lnB";

    // topLeft --> bottomRight Border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String TopLefttoBottomRightBorderLineProperties = "lnTlToBr";

    // bottomLeft --> topRight Border
    @ElementInfo("com.tf.show.doc.table.TableLineProperties")
    private static final String BottomLefttoTopRightBorderLineProperties = "lnBlToTr";

    /**
     * Kept apart from the attribute map and the children, so toXMLString never prints it;
     * getFillContext creates it on first read, and clone passes it to the copy by reference.
     */
    private TableFillContext fillContext;
    /**
     * generated constructor
     */
    public TableCellProperties(String name) {
        // The name becomes this element's tag in toXMLString, and the parent starts as null.
        super(name);
    }

    /**
     * generated setter for LeftBorderLineProperties element
     */
    public void setLeftBorderLineProperties(TableLineProperties element) {
        // getChildren(String) collects every child whose name equals "lnL", so the loop below
        // clears all of them, not just one. appendChild stores the element under whatever name it
        // already has, so the argument must itself be named "lnL" or getLeftBorderLineProperties
        // will not find it.
        ArrayList<TableElement> list = getChildren(LeftBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        // Passing null therefore only removes the left border, and the getter then returns null.
        if (element != null) {
            appendChild(element);
        }

    }

    /**
     * generated getter for LeftBorderLineProperties element
     */
    public TableLineProperties getLeftBorderLineProperties() {
        // Only the first child named "lnL" is returned; a child with that name that is not a
        // TableLineProperties makes the cast throw ClassCastException.
        ArrayList<TableElement> l = getChildren(LeftBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }
        return e;
    }

    /**
     * generated setter for RightBorderLineProperties element
     */
    public void setRightBorderLineProperties(TableLineProperties element) {
        // Same replace-then-append pattern as the left border, keyed on "lnR"; the top, bottom and
        // both diagonal borders below repeat it with their own keys.
        ArrayList<TableElement> list = getChildren(RightBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        if (element != null) {
            appendChild(element);
        }
    }

    /**
     * generated getter for RightBorderLineProperties element
     */
    public TableLineProperties getRightBorderLineProperties() {
        ArrayList<TableElement> l = getChildren(RightBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }
        return e;
    }

    /**
     * generated setter for TopBorderLineProperties element
     */
    public void setTopBorderLineProperties(TableLineProperties element) {
        ArrayList<TableElement> list = getChildren(TopBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        if (element != null) {
            appendChild(element);
        }
    }

    /**
     * generated getter for TopBorderLineProperties element
     */
    public TableLineProperties getTopBorderLineProperties() {
        ArrayList<TableElement> l = getChildren(TopBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }

        return e;
    }

    /**
     * generated setter for BottomBorderLineProperties element
     */
    public void setBottomBorderLineProperties(TableLineProperties element) {
        ArrayList<TableElement> list = getChildren(BottomBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        if (element != null) {
            appendChild(element);
        }
    }

    /**
     * generated getter for BottomBorderLineProperties element
     */
    public TableLineProperties getBottomBorderLineProperties() {
        ArrayList<TableElement> l = getChildren(BottomBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }

        return e;
    }

    /**
     * generated setter for TopLefttoBottomRightBorderLineProperties element
     */
    public void setTopLefttoBottomRightBorderLineProperties(TableLineProperties element) {
        ArrayList<TableElement> list = getChildren(TopLefttoBottomRightBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        if (element != null) {
            appendChild(element);
        }
    }

    /**
     * generated getter for TopLefttoBottomRightBorderLineProperties element
     */
    public TableLineProperties getTopLefttoBottomRightBorderLineProperties() {
        ArrayList<TableElement> l = getChildren(TopLefttoBottomRightBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }

        return e;
    }

    /**
     * generated setter for BottomLefttoTopRightBorderLineProperties element
     */
    public void setBottomLefttoTopRightBorderLineProperties(TableLineProperties element) {
        ArrayList<TableElement> list = getChildren(BottomLefttoTopRightBorderLineProperties);

        for (TableElement e : list) {
            removeChild(e);
        }

        if (element != null) {
            appendChild(element);
        }
    }

    /**
     * generated getter for BottomLefttoTopRightBorderLineProperties element
     */
    public TableLineProperties getBottomLefttoTopRightBorderLineProperties() {
        ArrayList<TableElement> l = getChildren(BottomLefttoTopRightBorderLineProperties);

        TableLineProperties e;
        if (l.isEmpty() == false) {
            e = (TableLineProperties)l.get(0);
        }
        else {
            e = null;
        }

        return e;
    }

    /**
     * generated setter for Anchor attribute
     */
    public void setAnchor(STTextAnchoringType value) {
        // TableElementAttributeMap.setAttribute overwrites any earlier value. A null is stored as
        // a value, after which getAnchor falls back to Top again.
        setAttribute(Anchor, value);
    }

    /**
     * generated getter for Anchor attribute
     */
    public STTextAnchoringType getAnchor() {
        STTextAnchoringType v;
        Object o = getAttribute(Anchor);
        if (o != null) {
            STTextAnchoringType t = (STTextAnchoringType)o;
            v = t;
        }
        else {
            // Default when the cell sets no anchor, so callers never see null from this getter.
            v = STTextAnchoringType.Top;
        }
        return v;
    }

    /**
     * generated setter for AnchorCenter attribute
     */
    public void setAnchorCenter(Boolean value) {
        setAttribute(AnchorCenter, value);
    }

    /**
     * generated getter for AnchorCenter attribute
     */
    public Boolean getAnchorCenter() {
        boolean v;
        Object o = getAttribute(AnchorCenter);
        if (o != null) {
            // o is non-null here, so unboxing cannot throw NullPointerException; a value that is
            // not a Boolean makes the cast throw ClassCastException.
            boolean t = (Boolean)o;
            v = t;
        }
        else {
            v = false;
        }
        // The primitive v is boxed on return, so the result is never null: an unset key gives
        // Boolean.FALSE.
        return v;
    }

    /**
     * generated setter for HorizontalOverflow attribute
     */
    public void setHorizontalOverflow(STTextHorzOverflowType value) {
        setAttribute(HorizontalOverflow, value);
    }

    /**
     * generated getter for HorizontalOverflow attribute
     */
    public STTextHorzOverflowType getHorizontalOverflow() {
        STTextHorzOverflowType v;
        Object o = getAttribute(HorizontalOverflow);
        if (o != null) {
            STTextHorzOverflowType t = (STTextHorzOverflowType)o;
            v = t;
        }
        else {
            // No default for overflow: null means the key was never set or was set to null.
            v = null;
        }
        return v;
    }

    /**
     * generated setter for BottomMargin attribute
     */
    public void setBottomMargin(STCoordinate value) {
        // Margins are stored as the STCoordinate objects given; nothing here converts or
        // range-checks them.
        setAttribute(BottomMargin, value);
    }

    /**
     * generated getter for BottomMargin attribute
     */
    public STCoordinate getBottomMargin() {
        STCoordinate v;
        Object o = getAttribute(BottomMargin);
        if (o != null) {
            STCoordinate t = (STCoordinate)o;
            v = t;
        }
        else {
            // Unset margins read as null rather than zero, so callers must supply their own
            // default; the left, right and top margin getters follow the same rule.
            v = null;
        }
        return v;
    }

    /**
     * generated setter for LeftMargin attribute
     */
    public void setLeftMargin(STCoordinate value) {
        setAttribute(LeftMargin, value);
    }

    /**
     * generated getter for LeftMargin attribute
     */
    public STCoordinate getLeftMargin() {
        STCoordinate v;
        Object o = getAttribute(LeftMargin);
        if (o != null) {
            STCoordinate t = (STCoordinate)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for RightMargin attribute
     */
    public void setRightMargin(STCoordinate value) {
        setAttribute(RightMargin, value);
    }

    /**
     * generated getter for RightMargin attribute
     */
    public STCoordinate getRightMargin() {
        STCoordinate v;
        Object o = getAttribute(RightMargin);
        if (o != null) {
            STCoordinate t = (STCoordinate)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for TopMargin attribute
     */
    public void setTopMargin(STCoordinate value) {
        setAttribute(TopMargin, value);
    }

    /**
     * generated getter for TopMargin attribute
     */
    public STCoordinate getTopMargin() {
        STCoordinate v;
        Object o = getAttribute(TopMargin);
        if (o != null) {
            STCoordinate t = (STCoordinate)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for TextDirection attribute
     */
    public void setTextDirection(STTextVerticalType value) {
        setAttribute(TextDirection, value);
    }

    /**
     * generated getter for TextDirection attribute
     */
    public STTextVerticalType getTextDirection() {
        STTextVerticalType v;
        Object o = getAttribute(TextDirection);
        if (o != null) {
            STTextVerticalType t = (STTextVerticalType)o;
            v = t;
        }
        else {
            // Default when no direction is set: the text reads as STTextVerticalType.Horizontal.
            v = STTextVerticalType.Horizontal;
        }
        return v;
    }

    /**
     * generated setter for FillContext
     */

    public void setFillContext(TableFillContext fill) {
        // Accepts null; the next getFillContext call then creates a fresh empty context in its
        // place.
        fillContext = fill;
    }

    public TableFillContext getFillContext() {
        // Lazy creation means this getter never returns null. The created context is stored, so
        // every later call and any clone made afterward share the same instance.
        if (fillContext == null) {
        	fillContext = new TableFillContext();
        }
        return fillContext;
    }
    
    @Override
    public Object clone() {
        // Builds a new instance directly rather than through Object.clone, so no
        // CloneNotSupportedException can arise and copyElement gets a TableCellProperties back.
        TableCellProperties pr = new TableCellProperties(getName());

        // Guard needed because getAttributesKeyIterator throws IllegalArgumentException when no
        // attribute has ever been set; a map that exists but is empty is skipped as well.
        if (hasAttributes()) {
            Iterator<String> it = getAttributesKeyIterator();
            while(it.hasNext()) {
                String key = it.next();
                Object value = getAttribute(key);

                // Keys and values are copied by reference into the new map; an anchor value set on
                // this cell is the same object on the copy.
                pr.setAttribute(key, value);
            }
        }

        // The copy's list receives the same child objects, so editing a border TableLineProperties
        // through either cell changes both; the children's parent fields are not touched.
        pr.getChildren().addAll(getChildren());
        // The field is read directly instead of through getFillContext. A context that was never
        // created stays null on the copy, which then creates its own on first read.
        pr.setFillContext(fillContext);
        return pr;
    }
}
