/*
 * Wraps each new output stream of the document session in an IByteStorage. Writes go straight to
 * that stream, the first getBinary closes it and keeps the binary it yields, and destory frees
 * whichever of the two is still live.
 */
package com.seltatec.io;

import java.io.IOException;

/**
 * Creates byte storages kept by a document session: in memory or in a temporary file, as the
 * session's output streams are. The type names the kind of storage; the session decides where the
 * bytes are kept.
 */
public class ByteStorageFactory {

	private final byte type;
	private final DocumentSession session;

	public ByteStorageFactory(byte type, DocumentSession session) {
		this.type = type;
		this.session = session;
	}

	public IByteStorage create() {
		return new SessionByteStorage(session.createOutputStream());
	}

	private static class SessionByteStorage implements IByteStorage {

		private SessionOutputStream out;
		private RoBinary binary;

		SessionByteStorage(SessionOutputStream out) {
			this.out = out;
		}

		public void write(byte[] b) throws IOException {
			out.write(b, 0, b.length);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
		}

		/**
		 * The stream is closed only on the first call, and later calls return the same binary, so
		 * call this only after the last write.
		 */
		public RoBinary getBinary() throws IOException {
			if (binary == null) {
				out.close();
				binary = out.getBinary();
			}
			return binary;
		}

		public void destory() {
			if (binary != null)
				binary.dispose();
			else
				IoUtil.close(out);
			binary = null;
		}
	}
}
