package com.tf.cvcalc.doc;

/**
 * 한 셀 영역.
 */
public class BigRef  extends Ref
{

}
