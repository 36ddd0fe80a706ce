/*
 * Marker listener interface for shape changes; it declares no methods.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventListener;

public interface ShapeChangeListener extends EventListener {

}
