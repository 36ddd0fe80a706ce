package com.tf.thinkdroid.show.widget.adapter;

/**
 * This interface is used to communicate between an adapter and view which wraps that adapter. 
 * It registered to the adapter through {@link ShowDrawableAdapter#addDrawableEventListener(DrawableChangeEventListener)}
 */
public interface DrawableChangeEventListener {
    /**
     * This is called when the drawables of the adapter are changed.
     * 
     * @param evt the DrawableChangeEvent which has the why and where drawable is changed
     */
    public void drawableChanged(DrawableChangeEvent evt);
}
