package com.tf.write.model.struct;

import java.awt.Color;

/**
 * This is a class for border attributes.
 */
public class Border {

    /**
     * The border kind.
     */
    public int _style;

    /**
     * The border thickness.
     */
    public int _size;

    /**
     * The border space.
     */
    public int _space;

    /**
     * Whether border follows page frame.
     */
    public boolean _frame;

    /**
     * Whether border has shadow.
     */
    public boolean _shadow;

    /**
     * The border color.
     */
    private Color _color;

    /**
     * Takes no part in equals or toString, and copy carries it over.
     */
    public boolean undefined;

    /**
     * Constructor
     */
    public Border() {
        // Defaults to zero style, size and space, no frame or shadow, and black.
        _style = 0;
        _size = 0;
        _space = 0;
        _frame = false;
        _shadow = false;
        _color = Color.BLACK;

        undefined = false;
    }

    /**
     * Constructor
     */
    public Border(int style, int size, int space, boolean frame, boolean shadow, Color color) {

        this._style = style;
        this._size = size;
        this._space = space;
        this._frame = frame;
        this._shadow = shadow;
        // The color is stored as given.
        this._color = color;

        undefined = false;
    }

    /**
     * Copy The method of Border.
     */
    public Border copy() {

        // The copy shares the same Color instance. java.awt.Color is immutable, so sharing it does
        // not link the two borders.
        Border copied = new Border(this._style, this._size, this._space, this._frame, this._shadow, this._color);

        // The constructor resets undefined to false, so it has to be copied separately here.
        // Without this line every copied undefined border would come back defined.
        copied.setUndefined(this.undefined);
        return copied;
    }

    /**
     * Set the border type.
     * 
     * @param type the border type
     */
    public void setType(int type) {

        _style = type;
    }

    /**
     * Set the border size.
     * 
     * @param size The border size
     */
    public void setSize(int size) {

        _size = size;
    }

    /**
     * Set the border space.
     * 
     * @param space The border space
     */
    public void setSpace(int space) {

        _space = space;
    }

    /**
     * Set whether border follows page frame.
     * 
     * @param frame True: follow frame
     */
    public void setFrame(boolean frame) {

        _frame = frame;
    }

    /**
     * Set whether border has shadow or not.
     * 
     * @param shadow True: has shadow
     */
    public void setShadow(boolean shadow) {

        _shadow = shadow;
    }

    /**
     * Set the border color.
     * 
     * @param col the border color
     */
    public void setColor(Color col) {

        _color = col;
    }

    public void setUndefined(boolean undefined) {

        this.undefined = undefined;
    }

    /**
     * Returns the Border information.
     * 
     * @return Border information.
     */
    public String toString() {
        return "st : " + _style + " , sz : " + _size + " , sp : " + _space + " , fr : " + _frame + " , sh : " + _shadow
                + " , cl : " + _color + "\n";
    }

    /**
     * Compares this Border to another.
     * 
     * @param object Border to compare.
     * @return <code>true</code> If each field is equals <code>false</code>
     *         otherwise.
     */
    public boolean equals(Object object) {

        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }

        // 비교
        Border other = (Border) object;
        // Attributes are compared by value and undefined is not checked, so a defined and an
        // undefined border with the same attributes are equal.
        if (other._style != this._style) {
            return false;
        }
        if (other._size != this._size) {
            return false;
        }
        if (other._space != this._space) {
            return false;
        }
        if (other._frame != this._frame) {
            return false;
        }
        if (other._shadow != this._shadow) {
            return false;
        }
        if (other._color != null && !other._color.equals(this._color)) {
            return false;
        }
        return true;
    }
}
