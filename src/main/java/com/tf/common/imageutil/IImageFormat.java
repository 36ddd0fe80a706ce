package com.tf.common.imageutil;

/**
 * The image types pictures are stored as.
 */
public interface IImageFormat {
}
