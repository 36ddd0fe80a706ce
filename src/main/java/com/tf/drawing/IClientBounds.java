package com.tf.drawing;

/**
 * Bounds information used in spreadsheet application
 * 
 *
 */
public interface IClientBounds extends DeepCloneable {
}
