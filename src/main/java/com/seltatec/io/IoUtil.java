/*
 * Static stream and file helpers: copies in 8192-byte chunks, quiet closing, recursive deletion
 * and a byte-by-byte comparison of content.
 */
package com.seltatec.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {

	private static final int BUFFER_SIZE = 8192;

	private IoUtil() {
	}

	/**
	 * Copies everything until the end of in; neither stream is closed.
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		long total = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}

	/**
	 * Copies at most size bytes; stops early at the end of in.
	 */
	public static long copyPartial(InputStream in, OutputStream out, long size) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		long total = 0;
		while (total < size) {
			// Each read asks for no more than what remains, so with size 10000 the second read
			// asks for 1808 bytes; the int cast cannot overflow because the minimum is at most
			// 8192.
			int n = in.read(buf, 0, (int) Math.min(buf.length, size - total));
			if (n == -1)
				break;
			out.write(buf, 0, n);
			total += n;
		}
		return total;
	}

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do with a stream that fails to close
			}
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static boolean rmdirs(File f) {
		// For a plain file listFiles gives null, so the file is simply deleted. Children are
		// deleted first because a directory must be empty before it can be deleted, and the result
		// only says whether f itself went.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children)
				rmdirs(child);
		}
		return f.delete();
	}

	/**
	 * Reads both streams to their end and tells whether they hold the same bytes.
	 */
	public static boolean contentEquals(InputStream a, InputStream b) {
		try {
			int ca, cb;
			do {
				ca = a.read();
				cb = b.read();
				// The two streams are read in step, so if one ends first its -1 meets a real byte
				// and the result is false.
				if (ca != cb)
					return false;
			} while (ca != -1);
			return true;
		} catch (IOException e) {
			// A read error becomes an unchecked exception rather than false.
			throw new RuntimeException(e);
		}
	}
}
