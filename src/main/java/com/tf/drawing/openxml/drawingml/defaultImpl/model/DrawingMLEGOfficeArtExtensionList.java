/*
 * Collects extensions in insertion order and keeps duplicates. getExts hands out an iterator over
 * the stored ArrayList itself, so adding an extension during iteration makes that iterator throw
 * ConcurrentModificationException.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGOfficeArtExtensionList extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    private java.util.ArrayList<DrawingMLCTOfficeArtExtension> exts = new java.util.ArrayList<DrawingMLCTOfficeArtExtension>();

    public void addExt(DrawingMLCTOfficeArtExtension value) {
        this.exts.add(value);
    }

    public java.util.Iterator<DrawingMLCTOfficeArtExtension> getExts() {
        return exts.iterator();
    }
}
