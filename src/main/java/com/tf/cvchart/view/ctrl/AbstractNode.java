/*
 * Holds a chart view node's rectangle in integer coordinates relative to its parent, along with
 * its document model and parent link, and hands painting to an AbstractView built around the node
 * itself. Absolute position comes from summing ancestor locations, while getRootView, getDepth and
 * toString walk the parent chain up to the nearest Chart ancestor.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.AbstractView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class AbstractNode {
    int x, y, width, height;

    private Node model;
    AbstractNode parent;
    AbstractView painter;

    public AbstractNode(Node model, AbstractNode parent) {
        this.model = model;
        this.parent = parent;
        painter = new AbstractView(this);
    }

    public Node getModel() {
        return model;
    }

    public AbstractNode getParent() {
        return parent;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getCenterX() {
        // Divides by 2.0 so odd widths keep the half pixel: x 10 with width 5 gives 12.5.
        return getX() + getWidth() / 2.0;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2.0;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        // Keeps the current location and routes the new size through the shared setBounds path.
        setBounds(x, y, width, height);
    }

    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void setBounds(double x, double y, double width, double height) {
        // Each value is cast to int, which truncates toward zero, so 3.9 becomes 3 and -1.5
        // becomes -1.
        setBounds((int) x, (int) y, (int) width, (int) height);
    }

    public void setBounds(int x, int y, int width, int height) {
        boolean resized = (this.width != width) || (this.height != height);
        boolean moved = (this.x != x) || (this.y != y);
        if (resized || moved) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Sums the locations of the ancestors only, not this node's own, so a node whose parent sits
     * at (10, 20) under a grandparent at (5, 5) gets (15, 25), and a node with no parent gets (0,
     * 0).
     */
    protected Point getOffsetFromOrigin() {
        Point origin = new Point();
        AbstractNode current = getParent();
        while (current != null) {
            origin.x += current.getX();
            origin.y += current.getY();
            current = current.getParent();
        }

        return origin;
    }

    public int getXOffset() {
        return getOffsetFromOrigin().x;
    }

    public int getYOffset() {
        return getOffsetFromOrigin().y;
    }

    public void paint(ChartGraphics<?> paintManager) {
        painter.paint(paintManager);
    }

    public RootView getRootView() {
        // Walks up from the parent until a Chart is reached, so the node must have a Chart
        // ancestor.
        AbstractNode nd = getParent();
        while (!(nd instanceof Chart)) {
            nd = nd.getParent();
        }
        return ((Chart) nd).getChartViewPainter();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Indents two spaces per level of getDepth before the class name and bounds.
        int depth = getDepth();
        for (int i = 0; i < depth; ++i) {
            sb.append("  "); //$NON-NLS-1$
        }
        sb.append("-" + getClass().getName() + ", bounds=" + getBounds()); //$NON-NLS-1$ //$NON-NLS-2$

        return sb.toString();
    }

    protected int getDepth() {
        // Counts the parent and each further ancestor up to and including the first Chart: a
        // direct child of a Chart gets 1, and a node without a parent gets 0.
        int depth = 0;

        AbstractNode parent = getParent();
        if (parent != null) {
            ++depth;
            while (!(parent instanceof Chart)) {
                parent = parent.getParent();
                ++depth;
            }
        }

        return depth;
    }
}
