/*
 * Fills in the sides of border and margin containers while WordprocessingML is parsed. For each
 * side element, start checks which container is the nearest parent in the handler's tag context
 * and dispatches on it. For a border side, it creates a Border, adds it at a fixed index to the
 * border object of the properties on top of the matching handler stack (paragraph, table, table
 * exception, cell or section), and fills it from the attributes with fillBdrInfo. For a margin
 * side, it sets the type and width on a Margins object. Each step depends on the right stack
 * already holding the current properties object when the side element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the side elements (top, left, bottom, right, ...) of border and
 * margin containers.
 */
class DirectionAction extends TagAction {

    /**
     * Shared parse state: the tag context, the property stacks, and the main handler and
     * clrSchemeMapping used to resolve border colors.
     */
    private final WordprocessingMLHandler wordprocessingMLHandler;

    DirectionAction(WordprocessingMLHandler wordprocessingMLHandler) {

        // These are the container names; start dispatches on whichever of them is the nearest
        // parent of the current side element.
        super(new String[]{"tblBorders", "pBdr", "tblCellMar", "tcMar", "tcBorders",
                "pgBorders", "divBdr"});

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * @see com.tf.common.openxml.TagAction#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public void start(String namespace, Attributes atts) throws SAXException {

        // Each branch matches one container name. divBdr is recognised but sets nothing, and any
        // other parent is ignored.
        String parentTagName = getNearestParent(wordprocessingMLHandler.tagContext);

        if (parentTagName.equals("tblBorders")) {
            createTblBorder(namespace, atts);
        } else if (parentTagName.equals("pBdr")) {
            createPBdrBorder(namespace, atts);
        } else if (parentTagName.equals("tblCellMar")) {
            // Table-level cell margins can sit inside tblPr or tblPrEx, so the grandparent decides
            // which stack's properties receive them.
            String grandParentTagName = getNearestGrandParent(wordprocessingMLHandler.tagContext);

            Margins margin = null;

            if (grandParentTagName.equals("tblPr")) {
                margin = wordprocessingMLHandler.tblPrStack.peek()
                        .getMargins(true);
            }
            else if (grandParentTagName.equals("tblPrEx")) {
                margin = wordprocessingMLHandler.tblPrExStack.peek()
                        .getMargins(true);
            }

            // Any other grandparent leaves margin null, and parsing is aborted with a SAXException
            // that has no message.
            if (margin == null) {
                throw new SAXException();
            }

            createMar(margin, namespace, atts);
        } else if (parentTagName.equals("tcMar")) {
            // tcMar takes the top of tcPrStack directly, without checking the grandparent.
            createMar(wordprocessingMLHandler.tcPrStack.peek().getMargins(true), namespace, atts);
        } else if (parentTagName.equals("tcBorders")) {
            createTcBorder(namespace, atts);
        } else if (parentTagName.equals("pgBorders")) {
            createPgBorder(namespace, atts);
        } else if (parentTagName.equals("divBdr")) {
        }
    }

    /**
     * Sets the width type and, if given, the width of one margin side.
     */
    void createMar(Margins margins, String namespace, Attributes atts) throws SAXException {

        // The type is read and set even when no w attribute exists; the width is written only when
        // w is defined. Side names other than top, left, bottom and right, such as start or end,
        // change nothing.
        final int type = CT_TblWidth.getType(atts);
        if (namespace.equals("top")) {
            margins.setTopType(type);
            if (CT_TblWidth.isWDefined(atts)) {
                margins.setTop(CT_TblWidth.getW(atts));
            }
        } else if (namespace.equals("left")) {
            margins.setLeftType(type);
            if (CT_TblWidth.isWDefined(atts)) {
                margins.setLeft(CT_TblWidth.getW(atts));
            }
        } else if (namespace.equals("bottom")) {
            margins.setBottomType(type);
            if (CT_TblWidth.isWDefined(atts)) {
                margins.setBottom(CT_TblWidth.getW(atts));
            }
        } else if (namespace.equals("right")) {
            margins.setRightType(type);
            if (CT_TblWidth.isWDefined(atts)) {
                margins.setRight(CT_TblWidth.getW(atts));
            }
        }
    }

    void fillBdrInfo(Border bdr, Attributes atts) throws SAXException {

        // A val of 0 leaves the type unset and zeroes size and space. It always copies shadow and
        // frame, whether defined or not, and sets the color to black. Any other val sets each
        // property only when its attribute is defined, so the rest keep the Border's defaults.
        final int type = CT_Border.getVal(atts);
        if (type == 0) {
            // set blank
            bdr.setSize(0);
            bdr.setSpace(0);
            bdr.setShadow(CT_Border.getShadow(atts));
            bdr.setFrame(CT_Border.getFrame(atts));
            bdr.setColor(Color.BLACK);
        } else {
            // bdr.type
            bdr.setType(type);

            // bdr.size
            if (CT_Border.isSzDefined(atts) && !BorderSide.isGraphicalBorder(type)) {
                bdr.setSize(CT_Border.getSz(atts));
            }

            // bdr.space
            if (CT_Border.isSpaceDefined(atts)) {
                bdr.setSpace(CT_Border.getSpace(atts));
            }

            // bdr.shadow
            if (CT_Border.isShadowDefined(atts)) {
                bdr.setShadow(CT_Border.getShadow(atts));
            }

            // bdr.frame
            if (CT_Border.isFrameDefined(atts)) {
                bdr.setFrame(CT_Border.getFrame(atts));
            }

            // bdr.color
            AutoableColor acolor = CT_Border.findColor(atts,
                    wordprocessingMLHandler.mainHandler.getTheme(),
                    wordprocessingMLHandler.clrSchemeMapping);
            if (acolor.isAuto())
                bdr.setColor(Color.black);
            else
                bdr.setColor(new Color(acolor.getRGB()));
        }
    }

    void createPBdrBorder(String namespace, Attributes atts) throws SAXException {

        ParaBorder bdr = wordprocessingMLHandler.paraPrStack.peek().getBorder(true);

        Border border = null;

        // Paragraph border slots are top 0, left 1, bottom 2, right 3 and between 4; bar is
        // recognised but creates nothing.
        if (namespace.equals("top")) {
            border = new Border();
            bdr.addBorder(0, border);
        } else if (namespace.equals("left")) {
            border = new Border();
            bdr.addBorder(1, border);
        } else if (namespace.equals("bottom")) {
            border = new Border();
            bdr.addBorder(2, border);
        } else if (namespace.equals("right")) {
            border = new Border();
            bdr.addBorder(3, border);
        } else if (namespace.equals("bar")) {
        } else if (namespace.equals("between")) {
            border = new Border();
            bdr.addBorder(4, border);
        }

        // A null border means the side name matched no slot, so no attributes are read.
        if (border != null) {
            fillBdrInfo(border, atts);
        }
    }

    void createTcBorder(String namespace, Attributes atts) throws SAXException {

        TableCellBorder bdr = wordprocessingMLHandler.tcPrStack.peek().getBorder(true);
        Border border = null;

        // Cell border slots are top 0, left 1, bottom 2, right 3, insideH 4, insideV 5, tl2br 6
        // and tr2bl 7.
        if (namespace.equals("top")) {
            border = new Border();
            bdr.addBorder(0, border);
        } else if (namespace.equals("left")) {
            border = new Border();
            bdr.addBorder(1, border);
        } else if (namespace.equals("bottom")) {
            border = new Border();
            bdr.addBorder(2, border);
        } else if (namespace.equals("right")) {
            border = new Border();
            bdr.addBorder(3, border);
        } else if (namespace.equals("insideH")) {
            border = new Border();
            bdr.addBorder(4, border);
        } else if (namespace.equals("insideV")) {
            border = new Border();
            bdr.addBorder(5, border);
        } else if (namespace.equals("tl2br")) {
            border = new Border();
            bdr.addBorder(6, border);
        } else if (namespace.equals("tr2bl")) {
            border = new Border();
            bdr.addBorder(7, border);
        }

        if (border != null) {
            fillBdrInfo(border, atts);
        }
    }

    void createTblBorder(String namespace, Attributes atts) throws SAXException {
        // As with cell margins, the grandparent chooses between tblPr and tblPrEx properties, and
        // any other grandparent aborts with a SAXException.
        String parentTagName = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        TableBorder bdr = null;
        if (parentTagName.equals("tblPr")) {
            bdr = wordprocessingMLHandler.tblPrStack.peek().getBorder(true);
        }
        else if (parentTagName.equals("tblPrEx")) {
            bdr = wordprocessingMLHandler.tblPrExStack.peek().getBorder(true);
        }

        if (bdr == null) {
            throw new SAXException();
        }

        Border border = null;

        // Table border slots 0 to 5 match the cell layout; the diagonal names get no slot here.
        if (namespace.equals("top")) {
            border = new Border();
            bdr.addBorder(0, border);
        } else if (namespace.equals("left")) {
            border = new Border();
            bdr.addBorder(1, border);
        } else if (namespace.equals("bottom")) {
            border = new Border();
            bdr.addBorder(2, border);
        } else if (namespace.equals("right")) {
            border = new Border();
            bdr.addBorder(3, border);
        } else if (namespace.equals("insideH")) {
            border = new Border();
            bdr.addBorder(4, border);
        } else if (namespace.equals("insideV")) {
            border = new Border();
            bdr.addBorder(5, border);
        }

        if (border != null) {
            fillBdrInfo(border, atts);
        }
    }

    void createPgBorder(String namespace, Attributes atts) throws SAXException {

        PageBorder bdr = wordprocessingMLHandler.sectPrStack.peek().getBorder(true);
        Border border = null;

        // Page borders on the top of sectPrStack use only the four sides, at slots 0 to 3.
        if (namespace.equals("top")) {
            border = new Border();
            bdr.addBorder(0, border);
        } else if (namespace.equals("left")) {
            border = new Border();
            bdr.addBorder(1, border);
        } else if (namespace.equals("bottom")) {
            border = new Border();
            bdr.addBorder(2, border);
        } else if (namespace.equals("right")) {
            border = new Border();
            bdr.addBorder(3, border);
        }

        if (border != null) {
            fillBdrInfo(border, atts);
        }
    }

}
