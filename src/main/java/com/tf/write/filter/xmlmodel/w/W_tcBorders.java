/*
 * Models a table cell's border set for WordprocessingML export. It holds the inherited top, left,
 * bottom and right sides plus two diagonals and the inside horizontal and vertical sides. A side
 * exists only once its make method creates it, and a bit in the inherited __flag records that it
 * was made. exportXML writes whichever sides exist inside w:tcBorders, clone copies them one by
 * one, and setAllSameVal pushes one value onto the existing sides.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class W_tcBorders extends Borders implements Cloneable {

    /**
     * Shared instance built once in the static block with all eight sides made and each given the
     * value 66535. makeAllBorders has to run first because setAllSameVal skips absent sides.
     */
    public static W_tcBorders DefaultTcBorders;
    static {
        DefaultTcBorders = new W_tcBorders();
        DefaultTcBorders.makeAllBorders();
        DefaultTcBorders.setAllSameVal(66535);
    }

    /**
     * Extra sides that stay null until their make method runs. Their presence bits are 0x10 for
     * tr2bl, 0x20 for tl2br, 0x40 for insideH and 0x80 for insideV.
     */
    protected BorderSide __tr2bl_bdr = null;
    protected BorderSide __tl2br_bdr = null;
    protected BorderSide __insideH_bdr = null;
    protected BorderSide __insideV_bdr = null;

    /**
     * Gives the copy its own clone of each non-null side. Each present side also ORs its bit into
     * this object's __flag before that flag is copied, so the copy's flag marks every side it
     * holds. For example, with only top and insideH present the copy gets at least 1 | 0x40.
     */
    @Override
    public Object clone() {
        W_tcBorders tcBorders = new W_tcBorders();
        if (__top_bdr != null) {
            tcBorders.__top_bdr = (BorderSide) __top_bdr
                .clone();
            __flag |= 1;
        }
        if (__left_bdr != null) {
            tcBorders.__left_bdr = (BorderSide) __left_bdr
                .clone();
            __flag |= 4;
        }
        if (__bottom_bdr != null) {
            tcBorders.__bottom_bdr = (BorderSide) __bottom_bdr
                .clone();
            __flag |= 2;
        }
        if (__right_bdr != null) {
            tcBorders.__right_bdr = (BorderSide) __right_bdr
                .clone();
            __flag |= 8;
        }

        if (__insideH_bdr != null) {
            tcBorders.__insideH_bdr = (BorderSide) __insideH_bdr
                .clone();
            __flag |= 0x40;
        }
        if (__insideV_bdr != null) {
            tcBorders.__insideV_bdr = (BorderSide) __insideV_bdr
                .clone();
            __flag |= 0x80;
        }
        if (__tl2br_bdr != null) {
            tcBorders.__tl2br_bdr = (BorderSide) __tl2br_bdr
                .clone();
            __flag |= 0x20;
        }
        if (__tr2bl_bdr != null) {
            tcBorders.__tr2bl_bdr = (BorderSide) __tr2bl_bdr
                .clone();
            __flag |= 0x10;
        }

        tcBorders.__flag = __flag;
        return tcBorders;
    }

    /**
     * The superclass writes its part inside w:tcBorders first. Then insideH, insideV, tl2br and
     * tr2bl follow in that order, and any that is null is skipped.
     */
    @Override
    public void exportXML(W_wordDocument doc,
        SimpleXmlSerializer out) throws IOException {
        out.writeStartElement("w:tcBorders");
        super.exportXML(doc, out);
        if (getInsideHBorder() != null) {
            getInsideHBorder().exportXML(doc, out);
        }
        if (getInsideVBorder() != null) {
            getInsideVBorder().exportXML(doc, out);
        }
        if (getTl2brBorder() != null) {
            getTl2brBorder().exportXML(doc, out);
        }
        if (getTr2blBorder() != null) {
            getTr2blBorder().exportXML(doc, out);
        }
        out.writeEndElement();
    }

    /**
     * Creates the side on the first call and returns the same instance afterwards. The guard tests
     * the flag bit, not the field. The three make methods below repeat this pattern with their own
     * bits.
     */
    public BorderSide makeTr2blBorder() {
        if ((__flag & 0x10) == 0) {
            __flag |= 0x10;
            __tr2bl_bdr = new BorderSide("tr2bl");
        }
        return __tr2bl_bdr;
    }

    public BorderSide makeTl2brBorder() {
        if ((__flag & 0x20) == 0) {
            __flag |= 0x20;
            __tl2br_bdr = new BorderSide("tl2br");
        }
        return __tl2br_bdr;
    }

    public BorderSide makeInsideHBorder() {
        if ((__flag & 0x40) == 0) {
            __flag |= 0x40;
            __insideH_bdr = new BorderSide("insideH");
        }
        return __insideH_bdr;
    }

    public BorderSide makeInsideVBorder() {
        if ((__flag & 0x80) == 0) {
            __flag |= 0x80;
            __insideV_bdr = new BorderSide("insideV");
        }
        return __insideV_bdr;
    }

    /**
     * Ensures every side exists by calling each side's make method.
     */
    @Override
    public void makeAllBorders() {
        makeTopBorder();
        makeBottomBorder();
        makeLeftBorder();
        makeRightBorder();
        makeInsideHBorder();
        makeInsideVBorder();
        makeTr2blBorder();
        makeTl2brBorder();
    }

    public BorderSide getTr2blBorder() {
        return __tr2bl_bdr;
    }

    public BorderSide getTl2brBorder() {
        return __tl2br_bdr;
    }

    public BorderSide getInsideHBorder() {
        return __insideH_bdr;
    }

    public BorderSide getInsideVBorder() {
        return __insideV_bdr;
    }

    /**
     * @see com.tf.write.filter.xmlmodel.w.Borders#setAllSameVal(int)
     */
    @Override
    public void setAllSameVal(int val) {
        // Only sides already made receive the value; absent sides stay null rather than being
        // created.
        if (__top_bdr != null) {
            __top_bdr.set_val(val);
        }
        if (__bottom_bdr != null) {
            __bottom_bdr.set_val(val);
        }
        if (__left_bdr != null) {
            __left_bdr.set_val(val);
        }
        if (__right_bdr != null) {
            __right_bdr.set_val(val);
        }
        if (__insideH_bdr != null) {
            __insideH_bdr.set_val(val);
        }
        if (__insideV_bdr != null) {
            __insideV_bdr.set_val(val);
        }
        if (__tr2bl_bdr != null) {
            __tr2bl_bdr.set_val(val);
        }
        if (__tl2br_bdr != null) {
            __tl2br_bdr.set_val(val);
        }
    }
}
