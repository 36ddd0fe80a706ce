package com.tf.base;

/**
 * Marker interface: classes that must not be renamed or stripped, because they are found by name
 * (reflection, resource bundles, manifest entries).
 */
public interface Fragile {
}
