package com.tf.write.model.struct;

/**
 * Table position
 *
 */
public class TablePosition {

}
