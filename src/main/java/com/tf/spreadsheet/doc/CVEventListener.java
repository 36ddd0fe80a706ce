/*
 * Marker type through which CV components receive bean property-change events.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeListener;

public interface CVEventListener extends PropertyChangeListener {
}
