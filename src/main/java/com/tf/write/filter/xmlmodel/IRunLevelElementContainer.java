/*
 * Lets an element receive its run-level children one at a time through a single add method.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * An element whose content is run level elements (runs, hyperlinks, fields...).
 */
public interface IRunLevelElementContainer {

    public void addRunLevelElement(IRunLevelElement element);
}
