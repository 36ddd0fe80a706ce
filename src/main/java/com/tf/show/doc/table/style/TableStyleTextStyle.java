/*
 * Holds a table style's text-formatting element. Bold and italic on/off values are stored as
 * element attributes under short keys, and a StyleContext is kept in a plain field that is set and
 * read separately from those attributes.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.type.STOnOffStyleType;
import com.tf.show.doc.text.StyleContext;

public class TableStyleTextStyle extends TableElement {

    /**
     * Each ElementInfo names the type whose value is stored under that key.
     */
    @ElementInfo("com.tf.show.doc.table.style.EG_ColorChoice")
    private static final String ColorChoice = "ColorChoice";
    @ElementInfo("com.tf.show.doc.table.style.EG_ThemeableFontStyles")
    private static final String FontStyles = "FontStyles";
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Bold = "b";
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Italic = "i";

    public TableStyleTextStyle(String elementName) {
        super(elementName);
    }

    /**
     * Kept as a field, so it is not part of the element's attribute set.
     */
    private StyleContext styleContext;
    public StyleContext getStyleContext() {
        return styleContext;
    }

    public void setStyleContext(StyleContext styleContext) {
        this.styleContext = styleContext;
    }

    /**
     * Returns Default when no bold attribute is set; a value of any other type stored under the
     * key makes the cast throw.
     */
    public STOnOffStyleType getBold() {
        final Object att = getAttribute(Bold);
        return (att != null ? (STOnOffStyleType)att : STOnOffStyleType.Default);
    }

    public void setBold(STOnOffStyleType bold) {
        setAttribute(Bold, bold);
    }

    /**
     * Same fallback as getBold, read from the italic key.
     */
    public STOnOffStyleType getItalic() {
        final Object att = getAttribute(Italic);
        return (att != null ? (STOnOffStyleType)att : STOnOffStyleType.Default);
    }

    public void setItalic(STOnOffStyleType italic) {
        setAttribute(Italic, italic);
    }
}
