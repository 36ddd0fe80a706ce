/*
 * Tells audio media shapes apart from video ones; there is no third value.
 */
package com.tf.show.doc.media;

/**
 * The kind of a media shape.
 */
public enum MediaType {
	Audio, Video
}
