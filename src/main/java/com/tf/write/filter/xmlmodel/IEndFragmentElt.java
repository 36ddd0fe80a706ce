/*
 * Lets an element be flagged as the last of a copied fragment.
 */
package com.tf.write.filter.xmlmodel;

/**
 * An element that can close a copied fragment: an "EndFragment" processing instruction is written
 * after it.
 */
public interface IEndFragmentElt {

    public void setEndFragment(boolean isFragment);
}
