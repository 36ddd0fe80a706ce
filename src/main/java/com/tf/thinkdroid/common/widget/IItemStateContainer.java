package com.tf.thinkdroid.common.widget;

/**
 * Item state is keyed by id. isSelected and isEnabled return a boxed Boolean, which may be null
 * before unboxing.
 */
public interface IItemStateContainer {
    /**
    * is solely for outside.
    */
    Object getSelected(final int id);

    /**
    * it is for inside ui processing
    */
    Boolean isSelected(final int id);

    /**
    * it is for outside grant.
    */
    void setSelected(final int id, final Object data);

    /**
    * it is for inside ui processing.
    */
    void setSelected(final int id, final boolean selected);

    /**
     * it is for outside.
     */
    Boolean isEnabled(final int id);
    void setEnabled(final int id, final boolean enabled);
    int getItemVisibility(int id);
    void setItemVisibility(int id, int visibility);
}
