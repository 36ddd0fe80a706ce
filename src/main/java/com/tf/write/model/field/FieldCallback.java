package com.tf.write.model.field;

/**
 * <code>FieldCallback</code> is the callback interface for a field mechanism.
 */
public interface FieldCallback {
}
