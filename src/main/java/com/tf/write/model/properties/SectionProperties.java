/*
 * Holds the page layout of one document section as keyed entries in the inherited Properties
 * store. Each setting is a static Key that pairs a name with a fallback value. Setters write
 * through super.put, and getters hand their boolean flag unchanged to the inherited get. Numeric
 * getters cast the stored object to Integer and unbox it, so a key read that way must hold an
 * Integer. toString wraps the inherited text in a sectPr tag.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;

public class SectionProperties extends Properties {
    /**
     * Header story ids for odd, even and first pages each fall back to -1. A matching setter
     * stores an Integer and a matching getter near the end unboxes it.
     */
    public final static Properties.Key HEADER_ODD_STORY_ID = new Properties.Key("headerOddStoryID",-1);
    public final static Properties.Key HEADER_EVEN_STORY_ID = new Properties.Key("headerEvenStoryID",-1);
    public final static Properties.Key HEADER_FIRST_STORY_ID = new Properties.Key("headerFirstStoryID",-1);
    /**
     * Footer story ids mirror the header ones: one key per page kind, each with -1 as the
     * fallback.
     */
    public final static Properties.Key FOOTER_ODD_STORY_ID = new Properties.Key("footerOddStoryID",-1);
    public final static Properties.Key FOOTER_EVEN_STORY_ID = new Properties.Key("footerEvenStoryID",-1);
    public final static Properties.Key FOOTER_FIRST_STORY_ID = new Properties.Key("footerFirstStoryID",-1);
    /**
     * Footnote and endnote settings are each kept as a single int with -1 as the fallback, written
     * by setFootNoteProp and setEndNoteProp.
     */
    public final static Properties.Key FOOTNOTE_PROP = new Properties.Key("footNoteProp",-1);
    public final static Properties.Key ENDNOTE_PROP = new Properties.Key("endNoteProp",-1);

    /**
     * BREAK_TYPE falls back to 0 and is written by setType, not by a setter named after the key.
     */
    public final static Properties.Key BREAK_TYPE = new Properties.Key("type", 0);
    /**
     * Page size, orientation and code keys. Width and height carry non-zero fallbacks, and
     * getWidth reads the width.
     */
    public final static Properties.Key WIDTH = new Properties.Key("pgSz:w", 11906);
    public final static Properties.Key HEIGHT = new Properties.Key("pgSz:h", 16838);
    public final static Properties.Key ORIENT = new Properties.Key("pgSz:orient", 0);
    public final static Properties.Key CODE = new Properties.Key("pgSz:code", 0);
    /**
     * Top, left, bottom and right margins carry non-zero fallbacks, while the header, footer and
     * gutter distances fall back to 0. getLeft and getRight read two of them.
     */
    public final static Properties.Key PGMAR_TOP = new Properties.Key("pgMar:top", 1985);
    public final static Properties.Key PGMAR_LEFT = new Properties.Key("pgMar:left",1701);
    public final static Properties.Key PGMAR_BOTTOM = new Properties.Key("pgMar:bottom", 1701);
    public final static Properties.Key PGMAR_RIGHT = new Properties.Key("pgMar:right",1701);
    public final static Properties.Key PGMAR_HEADER = new Properties.Key("pgMar:header", 0);
    public final static Properties.Key PGMAR_FOOTER = new Properties.Key("pgMar:footer", 0);
    public final static Properties.Key PGMAR_GUTTER = new Properties.Key("pgMar:gutter", 0);
    /**
     * Paper source for the first page and for the other pages, each falling back to -1.
     */
    public final static Properties.Key PAPERSRC_FIRST = new Properties.Key("paperSrc:first",-1);
    public final static Properties.Key PAPERSRC_OTHER = new Properties.Key("paperSrc:other",-1);

    /**
     * Border and column settings hold struct objects (PageBorder via setBorder, Cols via setCols)
     * and have null as their fallback.
     */
    public final static Properties.Key BORDER = new Properties.Key("pgBorders",null);
    /**
     * Line numbering: count-by and start fall back to 1, distance and restart to 0. All four are
     * written as Integers.
     */
    public final static Properties.Key LNNUM_COUNT_BY = new Properties.Key("lineNumCountBy", 1);
    public final static Properties.Key LNNUM_START = new Properties.Key("lineNumStart", 1);
    public final static Properties.Key LNNUM_DISTANCE = new Properties.Key("lineNumDistance", 0);
    public final static Properties.Key LNNUM_RESTART = new Properties.Key("lineNumRestart", 0);

    /**
     * The page number type keys fall back to null, but their setters store Integer values, so
     * these keys hold either nothing or an Integer.
     */
    public final static Properties.Key PGNUM_TYPE_FORMAT = new Properties.Key("pageNumType:fmt",null);
    public final static Properties.Key PGNUM_TYPE_START = new Properties.Key("pageNumType:start",null);
    public final static Properties.Key PGNUM_TYPE_CHAP_STYLE = new Properties.Key("pageNumType:chap_style",null);
    public final static Properties.Key PGNUM_TYPE_CHAP_SEP = new Properties.Key("pageNumType:chap_sep",null);

    public final static Properties.Key COLS = new Properties.Key("cols", null);
    /**
     * Form protection, the endnote flag, the title page flag, bidi and the right-to-left gutter
     * are Booleans that fall back to false. VALIGN falls back to 0.
     */
    public final static Properties.Key FORM_PROT = new Properties.Key("formProt", false);
    public final static Properties.Key VALIGN = new Properties.Key("vAlign", 0);
    public final static Properties.Key NO_ENDNOTE = new Properties.Key("noEndnote", false);
    public final static Properties.Key TITLE_PAGE = new Properties.Key("titlePg", false);
    /**
     * Text flow falls back to 2 and is written by setTextFlow.
     */
    public final static Properties.Key TEXT_FOLW = new Properties.Key("textFlow", 2);
    public final static Properties.Key BIDI = new Properties.Key("bidi", false);
    public final static Properties.Key RTL_GUTTER = new Properties.Key("rtlGutter", false);
    public final static Properties.Key DOC_GRID_TYPE = new Properties.Key("docGridType", 0);

    /**
     * Grid line pitch falls back to 360 and is written by setDocGridLine.
     */
    public final static Properties.Key DOC_GRID_LINE = new Properties.Key("docGridLine", 360);

    /**
     * Grid character pitch falls back to 200 and is written by setDocGridChar.
     */
    public final static Properties.Key DOC_GRID_CHAR = new Properties.Key("docGridChar", 200);

    /**
     * Built with the three-argument Key constructor, unlike the other keys here. No method in this
     * class reads or writes it.
     */
    public final static Properties.Key ANNOTATION_PROP =  new Properties.Key("annotation-prop", null, false);
    
    /**
     * Passes the flag straight to get and unboxes the result. The value must be an Integer,
     * because a null result would throw NullPointerException when unboxed.
     */
    public int getLeft(boolean returnDeafaultValue) {
    	return (Integer) get(PGMAR_LEFT, returnDeafaultValue);
    }
    
    public int getRight(boolean returnDeafaultValue) {
    	return (Integer) get(PGMAR_RIGHT, returnDeafaultValue);
    }
    
    /**
     * Reads the page width the same way. With the flag set and the fallback used, the int fallback
     * keeps the cast valid.
     */
    public int getWidth(boolean returnDeafaultValue) {
    	return (Integer) get(WIDTH, returnDeafaultValue);
    }
    
    public void setBidi(boolean bidi) {
        super.put(BIDI, new Boolean(bidi));
    }

    public void setBorder(PageBorder border) {
        super.put(BORDER, border);
    }

    public void setBottom(int bottom) {
        super.put(PGMAR_BOTTOM, new Integer(bottom));
    }

    /**
     * Uses autoboxing instead of new Integer. It still stores an Integer of the same value, so
     * getters that cast to Integer work on it.
     */
    public void setCode(int code) {
        super.put(CODE, code);
    }

    public void setCols(Cols cols) {
        super.put(COLS, cols);
    }

    public void setDocGridChar(int docGridChar) {
        super.put(DOC_GRID_CHAR, new Integer(docGridChar));
    }

    public void setDocGridLine(int docGridLine) {
        super.put(DOC_GRID_LINE, new Integer(docGridLine));
    }

    public void setDocGridType(int docGridType) {
        super.put(DOC_GRID_TYPE, new Integer(docGridType));
    }

    public void setEndNoteProp(int props) {
        super.put(ENDNOTE_PROP, new Integer(props));
    }

    public void setFootNoteProp(int props) {
        super.put(FOOTNOTE_PROP, new Integer(props));
    }

    /**
     * Stores the footer distance under PGMAR_FOOTER, whose fallback is 0.
     */
    public void setFooteMargin(int footer) {
        super.put(PGMAR_FOOTER, new Integer(footer));
    }

    public void setFooterEvenStoryID(int id) {
        super.put(FOOTER_EVEN_STORY_ID, new Integer(id));
    }

    public void setFooterFirstStoryID(int id) {
        super.put(FOOTER_FIRST_STORY_ID, new Integer(id));
    }

    public void setFooterOddStoryID(int id) {
        super.put(FOOTER_ODD_STORY_ID, new Integer(id));
    }

    public void setFormProt(boolean formProt) {
        super.put(FORM_PROT, new Boolean(formProt));
    }

    public void setGutterMargin(int gutter) {
        super.put(PGMAR_GUTTER, new Integer(gutter));
    }

    public void setHeaderEvenStoryID(int id) {
        super.put(HEADER_EVEN_STORY_ID, new Integer(id));
    }

    public void setHeaderFirstStoryID(int id) {
        super.put(HEADER_FIRST_STORY_ID, new Integer(id));
    }

    public void setHeaderOddStoryID(int id) {
        super.put(HEADER_ODD_STORY_ID, new Integer(id));
    }

    public void setHeight(int height) {
        super.put(HEIGHT, new Integer(height));
    }

    public void setLeft(int left) {
        super.put(PGMAR_LEFT, new Integer(left));
    }

    public void setLnNumCountBy(int countBy) {
        super.put(LNNUM_COUNT_BY, new Integer(countBy));
    }

    public void setLnNumDistance(int distance) {
        super.put(LNNUM_DISTANCE, new Integer(distance));
    }

    public void setLnNumReStart(int reStart) {
        super.put(LNNUM_RESTART, new Integer(reStart));
    }

    public void setLnNumStart(int start) {
        super.put(LNNUM_START, new Integer(start));
    }

    public void setNoEndNote(boolean noEndNote) {
        super.put(NO_ENDNOTE, new Boolean(noEndNote));
    }

    /**
     * Also relies on autoboxing, storing an Integer under ORIENT.
     */
    public void setOrient(int orient) {
        super.put(ORIENT, orient);
    }

    public void setPageNumTypeChapSep(int sep) {
        super.put(PGNUM_TYPE_CHAP_SEP, new Integer(sep));
    }

    public void setPageNumTypeChapStyle(int style) {
        super.put(PGNUM_TYPE_CHAP_STYLE, new Integer(style));
    }

    public void setPageNumTypeFormat(int format) {
        super.put(PGNUM_TYPE_FORMAT, new Integer(format));
    }

    public void setPageNumTypeStart(int start) {
        super.put(PGNUM_TYPE_START, new Integer(start));
    }

    public void setPaperSrcFirst(int first) {
        super.put(PAPERSRC_FIRST, new Integer(first));
    }

    public void setPaperSrcOther(int other) {
        super.put(PAPERSRC_OTHER, new Integer(other));
    }

    public void setRight(int right) {
        super.put(PGMAR_RIGHT, new Integer(right));
    }

    public void setRtlGutter(boolean rtlGutter) {
        super.put(RTL_GUTTER, new Boolean(rtlGutter));
    }

    public void setTextFlow(int flow) {
        super.put(TEXT_FOLW, new Integer(flow));
    }

    public void setTitlePg(boolean pg) {
        super.put(TITLE_PAGE, new Boolean(pg));
    }

    public void setTop(int top) {
        super.put(PGMAR_TOP, new Integer(top));
    }

    /**
     * Writes BREAK_TYPE, whose key name is "type".
     */
    public void setType(int type) {
        super.put(BREAK_TYPE, new Integer(type));
    }

    public void setVAlign(int align) {
        super.put(VALIGN, new Integer(align));
    }

    public void setWidth(int width) {
        super.put(WIDTH, new Integer(width));
    }

    @Override
    public String toString() {
        // With inherited text X, the result is "[sectPr : X]".
        return new StringBuilder().append("[sectPr : ").append(super.toString()).append("]").toString();
    }

    /**
     * Reads the odd-page header story id. The -1 fallback is an int, so the cast succeeds whenever
     * get returns that fallback.
     */
    public int getHeaderOddStoryID(boolean returnDeafaultValue) {
        return (Integer) get(HEADER_ODD_STORY_ID, returnDeafaultValue);
    }

    public int getHeaderEvenStoryID(boolean returnDeafaultValue) {
        return (Integer) get(HEADER_EVEN_STORY_ID, returnDeafaultValue);
    }

    public int getHeaderFirstStoryID(boolean returnDeafaultValue) {
        return (Integer) get(HEADER_FIRST_STORY_ID, returnDeafaultValue);
    }

    /**
     * The footer id getters follow the same pattern: the flag goes to get and the result is
     * unboxed, with -1 as the key's fallback.
     */
    public int getFooterOddStoryID(boolean returnDeafaultValue) {
        return (Integer) get(FOOTER_ODD_STORY_ID, returnDeafaultValue);
    }

    public int getFooterEvenStoryID(boolean returnDeafaultValue) {
        return (Integer) get(FOOTER_EVEN_STORY_ID, returnDeafaultValue);
    }

    public int getFooterFirstStoryID(boolean returnDeafaultValue) {
        return (Integer) get(FOOTER_FIRST_STORY_ID, returnDeafaultValue);
    }
}
