package com.tf.write.model.struct;

import java.util.Hashtable;

/**
 * An asian layout to indicate how to show the asian language.
 * 
 */
public class AsianLayout implements Cloneable {

    /**
     * Only properties that have been set are stored here, and the getters return null for the
     * rest, so null means "not specified" rather than false or zero. Stored values always come
     * boxed from primitives and are never null.
     */
    private Hashtable __properities = new Hashtable(5);

    /**
     * Constructor.
     */
    public AsianLayout() {
        // do nothing
    }

    /**
     * @param id an asian layout ID. Asian pieces of text displayed using the
     *            same layout information share this ID.
     */
    public void set_id(int id) {
        __properities.put("id", new Integer(id));
    }

    /**
     * @param combine whether the associated text shall be displayed as a set
     *            of formatted text combined over two lines.
     */
    public void set_combine(boolean combine) {
        __properities.put("combine", new Boolean(combine));
    }

    /**
     * @param combine_brackets The kind of brackets surrounding the combined
     *            Asian text.
     */
    public void set_combine_brackets(int combine_brackets) {
        __properities.put("combine_brackets", new Integer(combine_brackets));
    }

    /**
     * @param vert Specify Fixed Horizontal Display, it specifies whether this
     *            run shall be laid out horizontally such that no characters
     *            within this run shall be rotated 90 degrees from their normal
     *            orientation within the text box at display time.
     */
    public void set_vert(boolean vert) {
        __properities.put("vert", new Boolean(vert));
    }

    /**
     * @param vert_compress Enable Contracting Two Values into One Span.
     */
    public void set_vert_compress(boolean vert_compress) {
        __properities.put("vert_compress", new Boolean(vert_compress));
    }

    /**
     * @return an asian layout ID. Asian pieces of text displayed using the same
     *         layout information share this ID.
     */
    public Integer get_id() {
        return (Integer) __properities.get("id");
    }

    /**
     * @return whether the associated text shall be displayed as a set of
     *         formatted text combined over two lines.
     */
    public Boolean get_combine() {
        return (Boolean) __properities.get("combine");
    }

    /**
     * @return The kind of brackets surrounding the combined Asian text.
     */
    public Integer get_combine_brackets() {
        return (Integer) __properities.get("combine_brackets");
    }

    /**
     * @return Specify Fixed Horizontal Display, it specifies whether this run
     *         shall be laid out horizontally such that no characters within
     *         this run shall be rotated 90 degrees from their normal
     *         orientation within the text box at display time.
     */
    public Boolean get_vert() {
        return (Boolean) __properities.get("vert");
    }

    /**
     * @return Enable Contracting Two Values into One Span.
     */
    public Boolean get_vert_compress() {
        return (Boolean) __properities.get("vert_compress");
    }

    /**
     * Copies this Object using clone method.
     * 
     * @return cloned Object.
     */
    public Object clone() {
        // Copies only the keys that are present, so an unset property stays unset in the copy and
        // the copy equals this layout.
        AsianLayout asianlayout = new AsianLayout();
        if (get_id() != null)
            asianlayout.set_id(get_id());
        if (get_combine() != null)
            asianlayout.set_combine(get_combine());
        if (get_combine_brackets() != null)
            asianlayout.set_combine_brackets(get_combine_brackets());
        if (get_vert() != null)
            asianlayout.set_vert(get_vert());
        if (get_vert_compress() != null)
            asianlayout.set_vert_compress(get_vert_compress());
        return asianlayout;
    }

    /**
     * Compares this AsianLayout to another.
     * 
     * @param obj AsianLayout to compare.
     * @return <code>true</code> If each field is equals <code>false</code>
     *         otherwise.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            AsianLayout asianlayout = (AsianLayout) obj;
            // Equality covers which keys are present as well as their values, so a layout with
            // combine set to false differs from one where combine was never set.
            result = this.__properities.equals(asianlayout.__properities);
        }
        return result;
    }

    /**
     * Returns a string representation of this layout.
     * 
     * @return the AsianLayout properties.
     */
    public String toString() {
        // Unset properties print as null.
        return "[AsianLayout id : " + get_id() + " , combine : " + get_combine() + " , combine_brackets : "
                + get_combine_brackets() + " , vert : " + get_vert() + " , vert_compress : " + get_vert_compress();
    }
}
