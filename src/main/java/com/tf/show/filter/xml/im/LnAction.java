/*
 * Reads a table-style line element. It builds a TableLineContext from the width and compound-line
 * attributes and stores it on the reader's current table style context, under the border named by
 * the parent tag.
 */
package com.tf.show.filter.xml.im;

import static com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType.*;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class LnAction extends TableStyleTagActions{

    public LnAction(String parentElement, TableStyleTagActions parent, TableStyleReader reader) {
        super(parentElement, parent, reader);
    }

    public void start(String localName, Attributes atts) throws SAXException {
        
        TableLineContext lineContext = new TableLineContext();
        String lineWidth     = atts.getValue("w");              
        String lineCompound  = atts.getValue("cmpd");
       
        // The width is divided by 12700, the number of EMUs in a point; for example, w="25400"
        // gives 2.0. Both attributes are optional and stay unset when missing.
        if (lineWidth   != null) {lineContext.setLineWidth(Double.valueOf(lineWidth) / 12700);}
        if (lineCompound != null){lineContext.setCompoundLine(STCompoundLine.fromValue(lineCompound));}
        
        // The parent tag name selects the border: top, bottom, left and right; the diagonals tl2br
        // and tr2bl; and insideH and insideV for interior lines. Any other parent stores nothing.
        String parent =  getParent().getLocalName();
        if (parent.equals("top")) {
            reader.getTableStyleContext().setLineContext(TopBorder, lineContext);
        }else if (parent.equals("bottom")) {
            reader.getTableStyleContext().setLineContext(BottomBorder, lineContext);
        }else if (parent.equals("left")) {
            reader.getTableStyleContext().setLineContext(LeftBorder, lineContext);
        }else if (parent.equals("right")) {
            reader.getTableStyleContext().setLineContext(RightBorder, lineContext);
        }else if (parent.equals("tl2br")) {
            reader.getTableStyleContext().setLineContext(TopLefttoBottomRightBorder, lineContext);
        }else if (parent.equals("tr2bl")) {
            reader.getTableStyleContext().setLineContext(TopRighttoBottomLeftBorder, lineContext);
        }else if (parent.equals("insideH")) {
            reader.getTableStyleContext().setLineContext(InsideHorizontalBorder, lineContext);
        }else if (parent.equals("insideV")) {
            reader.getTableStyleContext().setLineContext(InsideVerticalBorder, lineContext);
        }
    }

}
