package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.write.model.Position;
import com.tf.write.model.Story;

/**
 * TextboxStoryView.
 */
public class TextboxStoryView extends StoryView {
    /** Relative x position and y position from the top-left position of line */
    private int mRelativeXFromLine, mRelativeYFromLine;
    /** Bounding box of the textbox. */
    private int mWidth, mHeight;
    
    /** 
     * Constructor.
     * @param story story.
     * @param parent parent view.
     * @param w wrapping width of this text box view.
     */
    public TextboxStoryView(Story story, AbstractView parent, int w) {
        super(story, parent);
        // This sets the inherited wrapping width. The width and height are set separately through
        // setWidth and setHeight.
        mWrappingWidth = w;
    }
    
    /**
     * Gets the height.
     * @return the height
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Gets the relative x position from the top-left position of line.
     * @return the relative X
     */
    public int getRelativeXFromLine() {
        return mRelativeXFromLine;
    }

    /**
     * Gets the relative y position from the top-left position of line.
     * @return the relative Y
     */
    public int getRelativeYFromLine() {
        return mRelativeYFromLine;
    }

    /**
     * Gets the width
     * @return the width
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Gets zoomed relative x position from line
     * @return the zoomed relative x position from the top-left position of line
     */
    public float getZoomedRelativeXFromLine() {
        // In flow view the relative offsets are not zoomed. Otherwise, for example, 200 at zoom
        // 1.5 gives 300.
        float zoom = getRootView().isFlowView() ? 1f : getRootView().getZoomFactor();
        return getRelativeXFromLine() * zoom;
    }

    /**
     * Gets zoomed relative y position from the top-left position of line.
     * @return the zoomed relative Y
     */
    public float getZoomedRelativeYFromLine() {
        float zoom = getRootView().isFlowView() ? 1f : getRootView().getZoomFactor();
        return getRelativeYFromLine() * zoom;
    }
    
    /**
     * Translates a given line and dot to the pixel coordinate.
     * The offset is computed from the ancestor views; the given offset is not used.
     * @param ox x offset.
     * @param oy y offset.
     * @param line line.
     * @param dot dot.
     * @param bias bias.
     * @return The rectangular which contains the pixel coordinate of a dot.
     */
    public Rectangle modelToView(float ox, float oy, int line, int dot, Position.Bias bias) {
        // Offset of the ancestors, including their horizontal scroll
        float ox2 = 0f;
        float oy2 = 0f;
        AbstractView cur = this;
        // Starts from the parent, so this view's own position is not included. Each ancestor's
        // scroll is added, which keeps carets correct inside scrolled tables.
        while ((cur = cur.getParent()) != null) {
            ox2 += cur.getZoomedX() + cur.getScrollX();
            oy2 += cur.getZoomedY();
        }
        // The given ox and oy are ignored. The ancestor offset plus the position relative to the
        // line is used instead.
        return super.modelToView(ox2 + getZoomedRelativeXFromLine(), oy2 + getZoomedRelativeYFromLine(),
                line, dot, bias);
    }
    
    /**
     * Sets the height.
     * @param height the height
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }
    
    /**
     * Sets the relative x position from the top-left position of line.
     * @param x The relative x position
     */
    public void setRelativeXFromLine(int x) {
        this.mRelativeXFromLine = x;
    }
    
    /**
     * Sets the relative y position from the top-left position of line
     * @param y The relative y position
     */
    public void setRelativeYFromLine(int y) {
        this.mRelativeYFromLine = y;
    }
    
    /**
     * Sets the width
     * @param width the width
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    
}
