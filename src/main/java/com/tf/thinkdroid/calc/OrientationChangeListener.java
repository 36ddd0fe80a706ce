/*
 * A callback that is given the new orientation as an int when the orientation changes.
 */
package com.tf.thinkdroid.calc;

/**
 * @exclude
 */
public interface OrientationChangeListener {
    void onOrientationChanged(int orientation);

}
