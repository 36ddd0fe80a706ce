/*
 * Describes one table line, such as a cell border. Width, cap, compound type and stroke alignment
 * sit in the attribute map as typed values, the head and tail end styles are kept there too, and a
 * TableLineContext is held in its own field. Getters cast the stored object and return null when
 * nothing is set. XML output prints the attributes in the start tag, then the context's text in
 * place of any children. clone and copyElement build the same copy through copyAttributesTo, and
 * equals compares only the name and the context.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STLineCap;
import com.tf.show.doc.table.type.STPenAlignment;

/**
 * this class represent the line style in table
 */
public class TableLineProperties extends TableElement {
    /**
     * Attribute
     */
    @ElementInfo("java.lang.Integer")
    private static final String LineWidth = "w";

    @ElementInfo("com.tf.show.doc.table.type.STLineCap")
    private static final String LineEndingCapType = "cap";

    @ElementInfo("com.tf.show.doc.table.type.STCompoundLine")
    private static final String CompoundLineType = "cmpd";

    @ElementInfo("com.tf.show.doc.table.type.STPenAlignment")
    private static final String StrokeAlignment = "algn";

    /**
     * Element
     */
    @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
    private static final String LineHeadEndStyle = "headEnd";

    @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
    private static final String TailLineEndStyle = "tailEnd";

    /**
     * context
     */
    private TableLineContext lineContext;

    /**
     * generated constructor
     */
    public TableLineProperties(String name) {
        // The name is the tag that TableCellProperties uses to find a border, for example "lnL"
        // for the left one, so it has to match the slot the line is placed in.
        super(name);
    }

    /**
     * generated setter for LineHeadEndStyle element
     */
    public void setLineHeadEndStyle(TableLineEndProperties value) {
        // Stored in the attribute map although declared as an element. It is printed inside the
        // start tag through its toString, and clone and copyElement share it with the copy.
        setAttribute(LineHeadEndStyle, value);
    }

    /**
     * generated getter for LineHeadEndStyle element
     */
    public TableLineEndProperties getLineHeadEndStyle() {
        TableLineEndProperties v;
        Object o = getAttribute(LineHeadEndStyle);
        if (o != null) {
            TableLineEndProperties t = (TableLineEndProperties)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for TailLineEndStyle element
     */
    public void setTailLineEndStyle(TableLineEndProperties value) {
        setAttribute(TailLineEndStyle, value);
    }

    /**
     * generated getter for TailLineEndStyle element
     */
    public TableLineEndProperties getTailLineEndStyle() {
        TableLineEndProperties v;
        Object o = getAttribute(TailLineEndStyle);
        if (o != null) {
            TableLineEndProperties t = (TableLineEndProperties)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for StrokeAlignment attribute
     */
    public void setStrokeAlignment(STPenAlignment value) {
        setAttribute(StrokeAlignment, value);
    }

    /**
     * generated getter for StrokeAlignment attribute
     */
    public STPenAlignment getStrokeAlignment() {
        STPenAlignment v;
        Object o = getAttribute(StrokeAlignment);
        if (o != null) {
            STPenAlignment t = (STPenAlignment)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for LineEndingCapType attribute
     */
    public void setLineEndingCapType(STLineCap value) {
        setAttribute(LineEndingCapType, value);
    }

    /**
     * generated getter for LineEndingCapType attribute
     */
    public STLineCap getLineEndingCapType() {
        STLineCap v;
        Object o = getAttribute(LineEndingCapType);
        if (o != null) {
            STLineCap t = (STLineCap)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for CompoundLineType attribute
     */
    public void setCompoundLineType(STCompoundLine value) {
        setAttribute(CompoundLineType, value);
    }

    /**
     * generated getter for CompoundLineType attribute
     */
    public STCompoundLine getCompoundLineType() {
        STCompoundLine v;
        Object o = getAttribute(CompoundLineType);
        if (o != null) {
            STCompoundLine t = (STCompoundLine)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * generated setter for LineWidth attribute
     */
    public void setLineWidth(Integer value) {
        // Any Integer is accepted as given; nothing here checks its range or unit.
        setAttribute(LineWidth, value);
    }

    /**
     * generated getter for LineWidth attribute
     */
    public Integer getLineWidth() {
        Integer v;
        Object o = getAttribute(LineWidth);
        if (o != null) {
            Integer t = (Integer)o;
            v = t;
        }
        else {
            v = null;
        }
        return v;
    }

    /**
     * setter and getter for the line context
     */

    public void setLineContext(TableLineContext context) {
        lineContext = context;
    }

    /**
     * Unlike the cell's fill context, this one is not created on demand: it stays null until
     * setLineContext is called.
     */
    public TableLineContext getLineContext() {
        return lineContext;
    }

    @Override
    protected void appendXMLString(StringBuilder buf, int indent) {
        buf.append('\n');
        appendXMLStartTag(buf, indent);
        buf.append('>');

        // The context's toString output replaces the child section of the base class, so children
        // appended to this element never reach the XML. At indent 2 the context is preceded by a
        // newline and 12 spaces, from appendIndent(3) at four spaces per level.
        if (lineContext != null) {
            buf.append('\n');
            appendIndent(buf, indent + 1);
            buf.append(lineContext.toString());
        }

        buf.append('\n');
        appendXMLEndTag(buf, indent);
    }

    /**
     * @see com.tf.show.doc.table.TableElement#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy carries the name, a copy of the line context, and the width, cap, compound
        // type, alignment and end styles.
        TableLineProperties prop = new TableLineProperties(getName());

        if (this.lineContext != null) {
            prop.setLineContext(lineContext.copy());
        }
        copyAttributesTo(prop);

        return prop;
    }

    /**
     * Copies only the six known keys, and only those that are non-null. Other keys and any
     * children stay behind, and when nothing is set the copy never creates an attribute map, so
     * its hasAttributes stays false.
     */
    private void copyAttributesTo(TableLineProperties prop) {
        if (getLineWidth() != null) prop.setLineWidth(getLineWidth());
        if (getLineEndingCapType() != null) prop.setLineEndingCapType(getLineEndingCapType());
        if (getCompoundLineType() != null) prop.setCompoundLineType(getCompoundLineType());
        if (getStrokeAlignment() != null) prop.setStrokeAlignment(getStrokeAlignment());
        if (getLineHeadEndStyle() != null) prop.setLineHeadEndStyle(getLineHeadEndStyle());
        if (getTailLineEndStyle() != null) prop.setTailLineEndStyle(getTailLineEndStyle());
    }

    /**
     * @see com.tf.show.doc.table.TableElement#copyElement()
     */
    @Override
    public TableElement copyElement() {
        // Overrides the base copyElement, which would go through clone and return null if clone
        // threw; the copy here is built directly and is never null.
        TableLineProperties prop = new TableLineProperties(getName());

        if (lineContext != null) {
            prop.setLineContext(lineContext.copy());
        }
        copyAttributesTo(prop);

        return prop;
    }

    @Override
    public boolean equals(Object o) {
        // null is not an instance of any class, so comparing with null returns false.
        if (!(o instanceof TableLineProperties)) {
            return false;
        }

        TableLineProperties prop = (TableLineProperties)o;
        if (!prop.getName().equals(getName())) {
            return false;
        }

        // Width, cap, compound type, alignment and end styles are not compared: two lines with the
        // same name and no context are equal whatever their widths. TableElementList.removeElement
        // finds its target through contains and indexOf, so it removes the first child that is
        // equal in this sense.
        if (lineContext == null && prop.getLineContext() == null) {
            return true;
        }
        else if (lineContext != null && prop.getLineContext() != null) {
            // Both contexts are present, so the result is whatever TableLineContext.equals
            // decides.
            return lineContext.equals(prop.getLineContext());
        }

        // Exactly one side has a context.
        return false;
    }
}
