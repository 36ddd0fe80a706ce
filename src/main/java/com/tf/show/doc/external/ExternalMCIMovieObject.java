/*
 * Holds a movie's URI string as an external object, equal to another of its kind when the strings
 * match; the receiver's URI must be non-null.
 */
package com.tf.show.doc.external;

public class ExternalMCIMovieObject extends ExternalObject
{
	private String uri;
	
	public ExternalMCIMovieObject(String uri)
	{
		this.uri = uri;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExternalMCIMovieObject) {
			ExternalMCIMovieObject extObj = (ExternalMCIMovieObject) obj;
			return uri.equals(extObj.uri);
		} else {
			return false;	
		}
	}
}
