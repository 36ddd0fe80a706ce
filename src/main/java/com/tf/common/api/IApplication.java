package com.tf.common.api;

/**
 * An application window that shows a document.
 */
public interface IApplication {
}
