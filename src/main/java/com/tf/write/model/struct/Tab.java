package com.tf.write.model.struct;

import java.io.Serializable;

/**
 * A tab stop: position in twips, alignment and leader as indexes in ITabValue's name tables
 * (alignment 6 is a clear tab).
 */
public class Tab implements Serializable, Cloneable {

    private int position;
    private int alignment = 1;
    private int leader;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Tab)) {
            return false;
        }
        Tab t = (Tab) o;
        return position == t.position && alignment == t.alignment && leader == t.leader;
    }

    public int hashCode() {
        return (position * 31 + alignment) * 31 + leader;
    }

    public Tab clone() {
        try {
            return (Tab) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
