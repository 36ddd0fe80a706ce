/*
 * Lists the DrawingML style reference kinds, plus Default.
 */
package com.tf.drawing;

/**
 * The style references of a DrawingML shape style (a:style) and of a background (p:bgRef).
 */
public enum StyleType {
    Default, lnRef, fillRef, effectRef, fontRef, bgRef
}
