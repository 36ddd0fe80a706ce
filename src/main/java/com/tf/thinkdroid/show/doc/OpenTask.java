/*
 * Reads a presentation file on a background task and returns the parsed ShowDoc. doInBackground
 * takes a session and a path from its parameters and passes them to open. open builds a reader for
 * the session's binary and forwards each parser event and each slide-loaded event through
 * publishProgress, so listeners see progress before the final result. Any thrown error becomes a
 * ShowParserEvent published as progress, and the result is then null.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.IShowReader;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.seltatec.io.DocumentSession;

/*package*/ class OpenTask extends CallbackAsyncTask<Object, ShowParserEvent, ShowDoc> {
	private ShowDoc open(final DocumentSession session, String filePath) throws Exception {
		if (session == null) {
			throw new NullPointerException("DocumentSession is null");
		}
		final IShowReader reader = ShowReaderFactory.createReader(session.getBinary(), filePath);
		reader.setSession(session);
		reader.addParserListener(new ShowParserListener() {
			@Override
			public void parsePPT(ShowParserEvent df) {
				publishProgress(df);
			}
			@Override
			public void slideLoaded(ShowParserEvent df) {
				publishProgress(df);
			}
		});
		System.currentTimeMillis();
		return reader.read(session.getBinary());
	}
	
	@Override
	protected ShowDoc doInBackground(Object... params) {
		Object result;
		try {
			DocumentSession session = null;
			String filePath = null;
			// With fewer than two parameters the session stays null, so open throws a
			// NullPointerException, which ends up as an error event.
			if (params.length >= 2) {
				// A first parameter that is not a DocumentSession is treated like a missing
				// session.
				session = (params[0] instanceof DocumentSession) ? (DocumentSession) params[0] : null;
				filePath = (String) params[1];
			}
			result = open(session, filePath);
		} catch (Throwable e) {
			result = e;
		}
		
		ShowDoc doc = null;
		if (result instanceof ShowDoc) {
			doc = (ShowDoc) result;
		} else if (result instanceof Throwable) {
			publishProgress(new ShowParserEvent((Throwable) result));
		}
		
		return doc;
	}
}
