/*
 * Gives a document session whose output is kept in memory instead of a file. createOutputStream
 * hands out a SessionOutputStream over a byte buffer, and begin and end pass the inherited session
 * directory to prepare and remove.
 */
package com.seltatec.io;

import com.tf.base.Debug;

import java.io.ByteArrayOutputStream;

public class ByteArrayDocumentSession extends DefaultDocumentSession {
	
	public ByteArrayDocumentSession(String uri) {
		super(uri);
	}

	@Override
	public SessionOutputStream createOutputStream() {
		// A null file makes SessionOutputStream build its binary from this buffer when closed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		return new SessionOutputStream(baos, null);
	}
	
	@Override
	public void begin() {
		try {
			prepare(getSessionDir());
		} catch (Exception ex) {
			Debug.println("ByteArrayDocumentSession", ex.getMessage());
		}
	}
	
	@Override
	public void end() {
		remove(getSessionDir());
	}
	
	public static class ByteArrayDocumentSessionFactory implements Factory {
		
		public DocumentSession create(String uri) {
			return new ByteArrayDocumentSession(uri);
		}
	};
}
