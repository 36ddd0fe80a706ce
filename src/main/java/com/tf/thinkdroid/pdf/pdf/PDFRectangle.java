/*
 * Axis-aligned rectangle with integer corners that can be clamped into another rectangle; toString
 * prints each value divided by 100.
 */
package com.tf.thinkdroid.pdf.pdf;

class PDFRectangle {
    int x1;
    int y1;
    int x2;
    int y2;

    PDFRectangle() {
        x1 = 0;
        y1 = 0;
        x2 = 0;
        y2 = 0;
    }

    PDFRectangle(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    void clipTo(PDFRectangle pdfrectangle) {
        // Each coordinate is clamped on its own into the bounds, which assumes the bounds have x1
        // ≤ x2 and y1 ≤ y2; e.g. x1 = -5 with bounds 0..100 becomes 0.
        if (x1 < pdfrectangle.x1) x1 = pdfrectangle.x1;
        else if (x1 > pdfrectangle.x2) x1 = pdfrectangle.x2;
        if (x2 < pdfrectangle.x1) x2 = pdfrectangle.x1;
        else if (x2 > pdfrectangle.x2) x2 = pdfrectangle.x2;
        if (y1 < pdfrectangle.y1) y1 = pdfrectangle.y1;
        else if (y1 > pdfrectangle.y2) y1 = pdfrectangle.y2;
        if (y2 < pdfrectangle.y1) y2 = pdfrectangle.y1;
        else if (y2 > pdfrectangle.y2) y2 = pdfrectangle.y2;
    }

    public String toString() {
        // Values are divided by 100 for display, so 150 prints as 1.5.
        return new StringBuffer().append('[').append(x1 / 100f).append(' ').append(y1 /
                100f).append(' ').append(x2 / 100f).append(' ')
                .append(y2 / 100f).append(']').toString();
    }
}
