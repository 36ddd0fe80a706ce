package com.tf.common.filter.crypto;

/**
 * What a cipher is initialised with.
 */
public interface CipherParameters {
}
