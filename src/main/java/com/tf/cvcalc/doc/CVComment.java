/*
 * Holds one cell comment: its row, column, author, drawing object id and the shape that draws it.
 * The constructor that takes a shape also stores the comment in that shape under
 * KEY_SOURCE_COMMENT, so the shape leads back to its comment.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

public class CVComment {
    public static final IShape.Key KEY_SOURCE_COMMENT = new IShape.Key("Calc", "comment");
    public static final IShape.Key KEY_TEMP_VISIBLE = new IShape.Key("Calc", "tempVisible");

    /**
     * Stored as a short; setCol narrows the int, so columns beyond the short range wrap.
     */
    private short col;

    private int row;

    private boolean doNotHide = false;

    private long objID = -1;

    private String author;

    private IShape shape;

    public CVComment(long objID, int row, int col, String author) {
        setRow(row);
        setCol(col);
        this.author = author;
        this.objID = objID;
    }

    public CVComment(long objID, int row, int col, String author, IShape shape) {
        this(objID, row, col, author);
        shape.put(KEY_SOURCE_COMMENT, this);
        this.shape = shape;
    }

    public int getCol() {
        return col;
    }

    public long getObjID() {
        return objID;
    }

    public int getRow() {
        return row;
    }

    public IShape getShape() {
        return shape;
    }

    public void setCol(int col) {
        this.col = (short) col;
    }

    public void setDoNotHide(boolean doNotHide) {
        this.doNotHide = doNotHide;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setShape(IShape shape) {
        this.shape = shape;
    }

    @Override
    public String toString() {
        // E.g. row 3, column 5 gives "(CVCommentInfo) 3R5C " followed by the author.
        return "(CVCommentInfo) " + getRow() + "R" + getCol() + "C " + author;
    }
}
