/*
 * Integer rectangle stored as a top-left corner plus width and height. It offers point and
 * rectangle containment, an adjacency test, in-place intersection and union, and conversion to
 * Android Rect or RectF, whose right and bottom are x + width and y + height. Every mutator
 * changes this object in place, and nothing here checks for negative sizes or int overflow.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle With Int Coordinates
 * 
 */
public class XYRect {

    /** The X coordinate of the upper-left corner of the rectangle. */
    public int x;

    /** The Y coordinate of the upper-left corner of the rectangle. */
    public int y;

    /** The width of the rectangle. */
    public int width;

    /** The height of the rectangle. */
    public int height;

    public XYRect() {};

    public XYRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public XYRect(XYRect r) {
        x = r.x;
        y = r.y;
        width = r.width;
        height = r.height;
    }
    /**
     * True only when rect shares this row band (same y and height) and spans the column one past
     * this right edge. For this (0,0,10,5) that column is 11, so rect x 8 width 5 (8..13) adjoins,
     * while rect x 12 does not.
     */
    public boolean adjoins(XYRect rect) {
        if (rect.y == y && rect.height == height) {
            int gap = this.x + this.width + 1;
            return rect.x <= gap && (rect.x + rect.width) >= gap;
        }

        return false;
    }

    /**
     * Both edges are inclusive, so for (0,0,10,10) the point (10,10) counts as inside.
     */
    public boolean contains(int x, int y) {
        return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
    }

    public boolean contains(XYRect r) {
        return r.x >= x && r.y >= y && (r.x + r.width) <= (x + width) && (r.y + r.height) <= (y + height);
    }

    public Rect getRect() {
        Rect r = new Rect();
        r.left = x;
        r.top = y;
        r.right = x + width;
        r.bottom = y + height;

        return r;
    }

    public RectF getRectF() {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + width;
        r.bottom = y + height;

        return r;
    }

    /**
     * Clips one edge at a time. For this (0,0,10,10) and rect (4,2,3,20), left and top move to 4
     * and 2, giving width 6 and height 8. The right edge then cuts width to 3, while rect's bottom
     * at 22 leaves height 8, so the result is (4,2,3,8).
     */
    public void intersect(XYRect rect) {
        if (rect.x >= this.x) {
            int right = this.x + this.width;
            // Clamping to the right edge leaves width 0 when rect starts beyond it.
            this.x = Math.min(rect.x, this.x + this.width);
            this.width = right - this.x;
        }
        if (rect.y >= this.y) {
            int bottom = this.y + this.height;
            this.y = Math.min(rect.y, this.y + this.height);
            this.height = bottom - this.y;
        }
        if (rect.x + rect.width <= this.x + this.width) {
            this.width = Math.max(0, rect.x + rect.width - this.x);
        }
        if (rect.y + rect.height <= this.y + this.height) {
            this.height = Math.max(0, rect.y + rect.height - this.y);
        }
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void translate(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * xx2 and yy2 are added to xx1 and yy1, so they act as the width and height of the second
     * rectangle, as in union(XYRect).
     */
    public void union(int xx1, int yy1, int xx2, int yy2) {
        int x = Math.min(this.x, xx1);
        int y = Math.min(this.y, yy1);
        int x2 = Math.max(this.x + this.width, xx2 + xx1);
        int y2 = Math.max(this.y + this.height, yy2 + yy1);

        this.width = x2 - x;
        this.height = y2 - y;
        this.x = x;
        this.y = y;

    }

    public void union(XYRect rect) {
        int x1 = Math.min(this.x, rect.x);
        int y1 = Math.min(this.y, rect.y);
        int x2 = Math.max(this.x + this.width, rect.x + rect.width);
        int y2 = Math.max(this.y + this.height, rect.y + rect.height);

        this.x = x1;
        this.y = y1;
        this.width = x2 - x1;
        this.height = y2 - y1;

    }

}
