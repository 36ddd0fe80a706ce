/*
 * Marker interface with no methods; implementers share only the type.
 */
package com.tf.thinkdroid.show.widget;

public interface ISlideView {
}
