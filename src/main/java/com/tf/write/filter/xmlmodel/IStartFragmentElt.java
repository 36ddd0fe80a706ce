/*
 * Lets an element be flagged as the first of a copied fragment.
 */
package com.tf.write.filter.xmlmodel;

/**
 * An element that can open a copied fragment: a "StartFragment" processing instruction is written
 * before it.
 */
public interface IStartFragmentElt {

    public void setStartFragment(boolean isFragment);
}
