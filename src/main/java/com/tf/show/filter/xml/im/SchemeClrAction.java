/*
 * Turns a table style's schemeClr element into a color, chosen by where the element sits. Cell
 * fills and the table background get an MSOColor built from the scheme key's index. Border lines
 * get the ColorSchemeKey itself. Cell text gets a font color index. The val attribute is looked up
 * once, and the branch is picked from the local names of the parent, grandparent and
 * great-grandparent.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "schemeClr"
 */
class SchemeClrAction extends TableStyleTagActions {

    public SchemeClrAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {

        // <schemeClr val="bg2"/>

        ColorSchemeKey bgKey = ColorSchemeKey.getKey(att.getValue("val"));

        // Unlike the modifier actions, which start at the grandparent, schemeClr is matched
        // against its direct parent, because the color element itself is the child of solidFill,
        // lnRef or tcTxStyle.
        String nodeNamePath = getParent().getLocalName();

        // solidFill is shared by cell fills, the table background and border lines, so the
        // grandparent decides which of these receives the color.
        if (nodeNamePath.equals("solidFill")) {

            String parentNamePath = getParent().getParent().getLocalName();
            if (parentNamePath.equals("fill")) {
                // The color is built with type 8 and the scheme key's index as its value. The
                // tcTxStyle branch below builds the same kind of color for fonts.
                MSOColor msocolor2 = new MSOColor(0);
                msocolor2.setType(8);
                msocolor2.setValue(bgKey.getIndex());

                // For fill → solidFill → schemeClr, the element above fill decides the target:
                // tcStyle writes the current cell context, and tblBg writes the whole table style.
                String parentOfParentPath = getParent().getParent().getParent().getLocalName();

                if (parentOfParentPath.equals("tcStyle")) {
                    reader.getTableStyleContext().setBackgroundColor(msocolor2);
                } else if (parentOfParentPath.equals("tblBg")) {
                    reader.getTableStyle().setBackgroundFillColor(msocolor2);
                } else {
                    // Do not support
                    display();
                }

            } else if (parentNamePath.equals("ln")) {
                // For ln → solidFill → schemeClr, the great-grandparent names the border. For
                // example, "left" sets the color of the LeftBorder line context.
                String parentOfParentPath = getParent().getParent().getParent().getLocalName();
                // Unlike fills, lines store the ColorSchemeKey rather than an MSOColor. A border
                // name outside these eight is ignored without calling display().
                if (parentOfParentPath.equals("top")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).setLineColor(bgKey);
                } else if (parentOfParentPath.equals("bottom")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).setLineColor(bgKey);
                } else if (parentOfParentPath.equals("left")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).setLineColor(bgKey);
                } else if (parentOfParentPath.equals("right")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).setLineColor(bgKey);
                } else if (parentOfParentPath.equals("tl2br")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder)
                            .setLineColor(bgKey);
                } else if (parentOfParentPath.equals("tr2bl")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder)
                            .setLineColor(bgKey);
                } else if (parentOfParentPath.equals("insideH")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder)
                            .setLineColor(bgKey);
                } else if (parentOfParentPath.equals("insideV")) {
                    reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder)
                            .setLineColor(bgKey);
                }
            } else {
                // Do not support
                display();
            }
        } else if (nodeNamePath.equals("tcTxStyle")) {
            // for Font color
            SimpleAttributeSet fontStyle = reader.getFontStyleContext();
            // The font color lives in the reader's font style context rather than in the table
            // style context, so the cell text and the cell fill are stored apart.
            MSOColor msocolor = new MSOColor(0);
            msocolor.setType(8);
            msocolor.setValue(bgKey.getIndex());
            // Set the msocolor as FontColorIndex.
            ShowStyleConstants.setFontColorIndex(fontStyle, msocolor);
        } else if (nodeNamePath.equals("lnRef")) {
            // Under lnRef the border name is one level closer than under ln → solidFill, so the
            // grandparent is read here instead of the great-grandparent.
            String parentOfParent = getParent().getParent().getLocalName();
            // The same eight border names map to the same border types as in the solidFill → ln
            // branch above, and an unknown name is skipped in the same way.
            if (parentOfParent.equals("top")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).setLineColor(bgKey);
            } else if (parentOfParent.equals("bottom")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).setLineColor(bgKey);
            } else if (parentOfParent.equals("left")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).setLineColor(bgKey);
            } else if (parentOfParent.equals("right")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).setLineColor(bgKey);
            } else if (parentOfParent.equals("tl2br")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder)
                        .setLineColor(bgKey);
            } else if (parentOfParent.equals("tr2bl")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder)
                        .setLineColor(bgKey);
            } else if (parentOfParent.equals("insideH")) {
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder)
                        .setLineColor(bgKey);
            } else if (parentOfParent.equals("insideV")) {
                // Scheme colors inside fillRef, effectRef and fontRef fall through to the empty
                // branch on purpose: they are neither stored nor passed to display().
                reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder)
                        .setLineColor(bgKey);
            }
        } else if (nodeNamePath.equals("fillRef") || nodeNamePath.equals("effectRef")
                || nodeNamePath.equals("fontRef")) {
            // do nothing
        } else {
            // Do not support
            display();
        }
    }
}
