package com.tf.show.filter.event;

/**
 * A part of the document that a filter has just read or written, as a filter event reports it.
 */
public interface ShowFilterElement {
}
