/*
 * Unchecked, so the loaders throw it without declaring it beside IOException.
 */
package com.tf.common.imageutil.mf;

/**
 * The data is no metafile that can be read.
 */
public class InvalidMetaFileException extends RuntimeException {

	public InvalidMetaFileException(String message) {
		super(message);
	}
}
