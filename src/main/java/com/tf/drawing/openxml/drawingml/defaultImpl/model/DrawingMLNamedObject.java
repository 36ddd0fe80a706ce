/*
 * Binds a name string to a DrawingMLObject once, in the constructor, and accepts null for either.
 * Both fields are final, so neither reference changes afterwards, and readers use the name to tell
 * same-typed objects apart.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * A schema object together with the name of the element it was read from, for element groups
 * whose members share a type (e.g. the colour transforms).
 */
public class DrawingMLNamedObject extends DrawingMLObject {
    private final String name;

    private final DrawingMLObject object;

    public DrawingMLNamedObject(String name, DrawingMLObject object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public DrawingMLObject getObject() {
        return object;
    }
}
