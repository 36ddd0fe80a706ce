/*
 * Places a document's cache directory according to its uri and reads content uris through
 * Android's ContentResolver. Any other non-local url is left to the DocumentSession superclass. A
 * content stream is copied into a RoBinary that belongs to this session.
 */
package com.tf.thinkdroid.common.app;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.InputStream;

/**
 * The session of a document opened on Android: its cache lives under FileUtils.getCacheBaseDirFor,
 * and a content uri is read through the ContentResolver.
 */
public class AndroidDocumentSession extends DocumentSession {

	private final ContentResolver resolver;

	public AndroidDocumentSession(String uri, ContentResolver resolver) {
		super(uri);
		this.resolver = resolver;
	}

	public AndroidDocumentSession(Context context, String uri) {
		// Convenience constructor taking the resolver from the context.
		this(uri, context.getContentResolver());
	}

	@Override
	public String getSessionDir() {
		// The cache directory is derived from the session's own uri, parsed as an Android Uri.
		return FileUtils.getCacheBaseDirFor(resolver, Uri.parse(getUri()));
	}

	@Override
	protected RoBinary createBinary4NonLocalUrl(String url) throws Exception {
		// Any scheme other than content is handed to the superclass unchanged.
		if (!ContentResolver.SCHEME_CONTENT.equals(Uri.parse(url).getScheme())) {
			return super.createBinary4NonLocalUrl(url);
		}
		InputStream in = resolver.openInputStream(Uri.parse(url));
		try {
			// The stream is copied into a RoBinary named "urlcontents" in this session; finally
			// closes the stream even when the copy throws.
			return RoBinary.copyFrom(in, "urlcontents", this);
		} finally {
			in.close();
		}
	}
}
