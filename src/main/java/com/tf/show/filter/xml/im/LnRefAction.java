/*
 * Reads a table-style line reference. It stores an empty TableLineContext under the border named
 * by the parent tag and records the idx attribute as that line's reference.
 */
package com.tf.show.filter.xml.im;

import static com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType.*;

import com.tf.show.doc.table.context.TableLineContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class LnRefAction extends TableStyleTagActions{
    public LnRefAction(String parentElement, TableStyleTagActions parent, TableStyleReader reader) {
        super(parentElement, parent, reader);
    }

    public void start(String localName, Attributes atts) throws SAXException {
        
        // idx must be present and must be a decimal integer. Otherwise Integer.valueOf throws
        // NumberFormatException before anything is stored.
        Integer idx = Integer.valueOf( atts.getValue("idx"));
        TableLineContext lineContext = new TableLineContext() ;
        
        // Uses the same parent-to-border mapping as the line element reader. An unknown parent
        // leaves the new context unused and records no reference.
        String parent =  getParent().getLocalName();
        if (parent.equals("top")) {
            reader.getTableStyleContext().setLineContext(TopBorder, lineContext);
            // setLineRef is called on the context read back for the border just set, not on the
            // local variable directly.
            reader.getTableStyleContext().getLineContext(TopBorder).setLineRef(idx);
        }else if (parent.equals("bottom")) {
            reader.getTableStyleContext().setLineContext(BottomBorder, lineContext);
            reader.getTableStyleContext().getLineContext(BottomBorder).setLineRef(idx);
        }else if (parent.equals("left")) {
            reader.getTableStyleContext().setLineContext(LeftBorder, lineContext);
            reader.getTableStyleContext().getLineContext(LeftBorder).setLineRef(idx);
        }else if (parent.equals("right")) {
            reader.getTableStyleContext().setLineContext(RightBorder, lineContext);
            reader.getTableStyleContext().getLineContext(RightBorder).setLineRef(idx);
        }else if (parent.equals("tl2br")) {
            reader.getTableStyleContext().setLineContext(TopLefttoBottomRightBorder, lineContext);
            reader.getTableStyleContext().getLineContext(TopLefttoBottomRightBorder).setLineRef(idx);
        }else if (parent.equals("tr2bl")) {
            reader.getTableStyleContext().setLineContext(TopRighttoBottomLeftBorder, lineContext);
            reader.getTableStyleContext().getLineContext(TopRighttoBottomLeftBorder).setLineRef(idx);
        }else if (parent.equals("insideH")) {
            reader.getTableStyleContext().setLineContext(InsideHorizontalBorder, lineContext);
            reader.getTableStyleContext().getLineContext(InsideHorizontalBorder).setLineRef(idx);
        }else if (parent.equals("insideV")) {
            reader.getTableStyleContext().setLineContext(InsideVerticalBorder, lineContext);
            reader.getTableStyleContext().getLineContext(InsideVerticalBorder).setLineRef(idx);
        }
    }    

}
