package com.tf.drawing;

/**
 * ClientTextbox information used in spreadsheet application
 * 
 *
 */
public interface IClientTextbox extends DeepCloneable {
}
