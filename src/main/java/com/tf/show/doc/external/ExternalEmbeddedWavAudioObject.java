/*
 * Wraps a sound's ID and length as an external object whose equality depends on the ID alone.
 */
package com.tf.show.doc.external;

public class ExternalEmbeddedWavAudioObject extends ExternalObject {
	private Integer soundID;
	private Integer soundLength;

	public ExternalEmbeddedWavAudioObject(Integer soundID, Integer soundLength) {
		this.soundID = soundID;
		this.soundLength = soundLength;
	}

	
	/**
	 * soundLength is ignored, so two objects with the same ID match whatever their lengths; the
	 * receiver's soundID must be non-null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExternalEmbeddedWavAudioObject) {
			ExternalEmbeddedWavAudioObject extObj = (ExternalEmbeddedWavAudioObject) obj;
			return soundID.equals(extObj.soundID);
		} else {
			return false;
		}
	}

}
