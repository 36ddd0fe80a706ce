package com.tf.spreadsheet.doc;

/**
 * Marker interface for creating ranges through an interface that declares only immutability.
 */
public interface ImmutableRangeFactory {
}
