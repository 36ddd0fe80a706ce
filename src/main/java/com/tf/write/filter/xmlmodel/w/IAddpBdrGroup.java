/*
 * Three operations of a story that takes paragraph level elements: add one, ask whether a border
 * group is open, and read back the elements it holds.
 */
package com.tf.write.filter.xmlmodel.w;

import java.util.Vector;

/**
 * A story part that groups paragraphs with the same borders (wx:pBdrGroup) while they are added:
 * an element goes into the open group, if any, else into the part itself.
 */
public interface IAddpBdrGroup {

    public void addParaLevelElement(IParaLevelElement element);

    public boolean isBdrGroupBegun();

    public Vector<IParaLevelElement> getParaLevelElement();
}
