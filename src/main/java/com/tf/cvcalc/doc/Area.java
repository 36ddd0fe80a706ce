package com.tf.cvcalc.doc;

/**
 * 2차원 영역.
 */
public abstract class Area implements IRange
{
}
