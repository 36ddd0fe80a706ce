/*
 * Copies a preset line dash from a table style's prstDash element onto one border line of the
 * current table style context. The start callback converts the val attribute to an
 * STPresetLineDashVal and chooses the border from the name of the element two levels above
 * prstDash.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.type.STPresetLineDashVal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "prstDash"
 */
class PrstDashAction extends TableStyleTagActions {

    public PrstDashAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {

        // The value is converted before any border is matched, so val is read even when no border
        // ends up using it.
        STPresetLineDashVal prstDashVal = STPresetLineDashVal.getValue(att.getValue("val"));

        // The direct parent is passed over: for a path top → ln → prstDash the grandparent name is
        // "top", which selects TopBorder.
        String nodeNamePath = getParent().getParent().getLocalName();

        // Each of the eight border names maps to its own border type. Any other grandparent name
        // leaves every line context unchanged and, unlike the other actions here, does not call
        // display().
        if (nodeNamePath.equals("top")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("bottom")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("left")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("right")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("tl2br")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("tr2bl")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("insideH")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder).setLineDashVal(
                    prstDashVal);
        } else if (nodeNamePath.equals("insideV")) {
            reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder).setLineDashVal(
                    prstDashVal);
        }
    }
}
