package com.tf.thinkdroid.calc;

/**
 * @exclude
 */
public interface OrientationChangeListener {

}
