/*
 * Holds a MIDI audio URI string as an external object; equals compares the strings, so the
 * receiver's URI must be non-null.
 */
package com.tf.show.doc.external;

public class ExternalMIDIAudioObject extends ExternalObject {
	private String uri;

	public ExternalMIDIAudioObject(String uri) {
		this.uri = uri;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExternalMIDIAudioObject) {
			ExternalMIDIAudioObject extObj = (ExternalMIDIAudioObject) obj;
			return uri.equals(extObj.uri);
		} else {
			return false;
		}
	}

}
