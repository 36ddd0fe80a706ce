/*
 * Holds six visibility flags and a footer string for the header and footer items of a slide. The
 * flags are either read from a binary record container or set one at a time through the setters.
 * The container constructor reads the flags from a HeadersFootersAtom child. The no-argument
 * constructor leaves every flag false and the footer string null. Slide builds instances from its
 * placeholders and also stores one as its own settings. Equality looks only at the six flags.
 */
package com.tf.show.doc;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;

public class ShowHeaderFooter {
    private boolean dateVisible = false;

    private boolean todayDateVisible = false;

    private boolean userDateVisible = false;

    private boolean footerVisible = false;

    private boolean headerVisible = false;

    private boolean slideNumberVisible = false;

    /**
     * Set only through setFooterString; neither constructor reads it from the container.
     */
    private String footerString;

    public ShowHeaderFooter() {

    }

    /**
     * Scans every child and ignores other record types. Each HeadersFootersAtom found overwrites
     * all six flags, so when there are several the last one wins. With none, every flag stays
     * false.
     */
    public ShowHeaderFooter(MContainer container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            MRecord r = container.getChildren()[i];

            if (r instanceof HeadersFootersAtom) {
                HeadersFootersAtom h = (HeadersFootersAtom) r;
                // visibility flags of the headers/footers atom
                this.dateVisible = h.isVisibleItem(1);
                this.todayDateVisible = h.isVisibleItem(2);
                this.userDateVisible = h.isVisibleItem(4);
                this.footerVisible = h.isVisibleItem(32);
                this.headerVisible = h.isVisibleItem(16);
                this.slideNumberVisible = h.isVisibleItem(8);
            }
        }
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public void setDateVisible(boolean bDateVisible) {
        this.dateVisible = bDateVisible;
    }

    public boolean isTodayDateVisible() {
        return todayDateVisible;
    }

    public void setTodayDateVisible(boolean bTodayDateVisible) {
        this.todayDateVisible = bTodayDateVisible;
    }

    public boolean isUserDateVisible() {
        return userDateVisible;
    }

    public void setUserDateVisible(boolean bUserDateVisible) {
        this.userDateVisible = bUserDateVisible;
    }

    public boolean isSlideNumberVisible() {
        return slideNumberVisible;
    }

    public void setSlideNumberVisible(boolean bSlideNumberVisible) {
        this.slideNumberVisible = bSlideNumberVisible;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setHeaderVisible(boolean bHeaderVisible) {
        this.headerVisible = bHeaderVisible;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public void setFooterVisible(boolean bFooterVisible) {
        this.footerVisible = bFooterVisible;
    }

    public void setFooterString(String fStr) {
        footerString = fStr;
    }

    public String getFooterString() {
        return footerString;
    }

    /**
     * Two objects are equal when all six visibility flags match; the footer string is not
     * compared. Anything that is not a ShowHeaderFooter, including null, gives false.
     */
    public boolean equals(Object obj) {
        boolean bResult = false;
        if (obj instanceof ShowHeaderFooter) {
            ShowHeaderFooter headersFooters = (ShowHeaderFooter) obj;
            bResult = headersFooters.isDateVisible() == this.isDateVisible() &&

                    headersFooters.isFooterVisible() == this.isFooterVisible() && headersFooters.isHeaderVisible() == this.isHeaderVisible()
                    && headersFooters.isSlideNumberVisible() == this.isSlideNumberVisible() &&

                    headersFooters.isTodayDateVisible() == this.isTodayDateVisible()
                    && headersFooters.isUserDateVisible() == this.isUserDateVisible();
        }
        return bResult;
    }
}
