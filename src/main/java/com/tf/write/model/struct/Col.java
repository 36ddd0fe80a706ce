package com.tf.write.model.struct;

/**
 * One column of a section: its width and the space after it, in twips.
 */
public class Col implements Cloneable {

    private int w;
    private int space;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Col)) {
            return false;
        }
        Col c = (Col) o;
        return w == c.w && space == c.space;
    }

    public int hashCode() {
        return w * 31 + space;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
