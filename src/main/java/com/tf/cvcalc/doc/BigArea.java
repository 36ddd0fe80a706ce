/*
 * Concrete subclass of the abstract Area that adds no members of its own.
 */
package com.tf.cvcalc.doc;

public class BigArea extends Area
{

}
