/*
 * Opens the input as an OLE compound file, copies the two required streams and the optional
 * Pictures stream into memory, and builds a PersistDirectory over them. readPersistDirectory fills
 * the directory from the edit chain, and PPTParser then makes the document, the masters and the
 * slides in that order. Any open failure, missing stream or broken chain is reported as 1002.
 */
package com.tf.show.filter.binary;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.im.PPTParser;
import com.tf.show.filter.binary.im.PersistDirectory;

/**
 * Reads a binary presentation (.ppt, .pps, .pot), loaded by name from ShowFileFormat. The
 * "Current User" stream points at the last user edit in the "PowerPoint Document" stream; the
 * chain of user edits, newest first, gives the persist directories that map each persist id to
 * the offset of its record. PPTParser then builds the document from those records.
 */
public class PptReader extends AbstractShowReader {

	/**
	 * Record types, compared with the 16-bit type field at byte 2 of each 8-byte record header.
	 */
	private static final int USER_EDIT_ATOM = 4085;

	private static final int PERSIST_DIRECTORY_ATOM = 6002;

	public PptReader(DocumentSession session) {
		super(session);
	}

	public void read(RoBinary in, ShowDoc doc) throws ShowFilterException {
		OleFileSystem fs;
		try {
			fs = OleFileSystemFactory.getShared().openFileSystem(in, documentSession);
		} catch (IOException e) {
			throw new ShowFilterException(1002, e);
		}
		if (fs == null || fs.getRoot() == null) {
			throw new ShowFilterException(1002);
		}
		try {
			StorageEntry root = fs.getRoot();
			byte[] currentUser = readStream(root, "Current User");
			byte[] document = readStream(root, "PowerPoint Document");
			// Current User must hold at least 20 bytes, because the edit offset is the 4-byte
			// value at byte 16.
			if (currentUser == null || document == null || currentUser.length < 20) {
				throw new ShowFilterException(1002);
			}
			PersistDirectory directory = new PersistDirectory(documentSession);
			directory.setDocBinary(RoBinary.createByteArrayBinary(document));
			byte[] pictures = readStream(root, "Pictures");
			if (pictures != null) {
				directory.setPictureBinary(RoBinary.createByteArrayBinary(pictures));
			}
			readPersistDirectory(document, (int) uint4(currentUser, 16), directory);

			PPTParser parser = new PPTParser(directory, doc, documentSession);
			parser.setParserListeners(parserListeners);
			parser.makeDocument();
			parser.makeMasterList();
			parser.makeSlideList();
		} finally {
			// Runs after the parser and also when a step throws, so the file system stays open for
			// the whole parse.
			fs.dispose();
		}
	}

	/**
	 * Adds a block for each persist object, taking the newest edit's offset for each id.
	 */
	static void readPersistDirectory(byte[] doc, int offsetToCurrentEdit, PersistDirectory directory) throws ShowFilterException {
		// seen holds persist ids already placed; visited holds edit offsets already read, so a
		// chain that loops back throws instead of running forever.
		Set<Integer> seen = new HashSet<Integer>();
		Set<Integer> visited = new HashSet<Integer>();
		int edit = offsetToCurrentEdit;
		do {
			// Needs the 8-byte header plus the 16 bytes up to and including the persist directory
			// offset.
			if (!visited.add(edit) || edit + 8 + 16 > doc.length || uint2(doc, edit + 2) != USER_EDIT_ATOM) {
				throw new ShowFilterException(1002);
			}
			// The previous edit in the chain, 0 at the oldest, which ends the loop.
			int offsetLastEdit = (int) uint4(doc, edit + 16);
			int offsetPersistDirectory = (int) uint4(doc, edit + 20);
			if (offsetPersistDirectory + 8 > doc.length || uint2(doc, offsetPersistDirectory + 2) != PERSIST_DIRECTORY_ATOM) {
				throw new ShowFilterException(1002);
			}
			int pos = offsetPersistDirectory + 8;
			int end = pos + (int) uint4(doc, offsetPersistDirectory + 4);
			while (pos + 4 <= end) {
				// Each entry packs a first persist id in its low 20 bits and a count in its high
				// 12 bits, followed by that many 4-byte offsets. Example: 0x00300001 gives ids 1,
				// 2 and 3.
				long entry = uint4(doc, pos);
				int persistId = (int) (entry & 0xFFFFF);
				int count = (int) (entry >>> 20);
				pos += 4;
				for (int i = 0; i < count && pos + 4 <= end; i++, pos += 4) {
					int offset = (int) uint4(doc, pos);
					// The newest edit is read first, so the first offset seen for an id wins and
					// older ones are skipped; offsets with no room for a header are skipped as
					// well. The block size is the record's length field plus its 8-byte header.
					if (seen.add(persistId + i) && offset + 8 <= doc.length) {
						directory.addBlock(uint2(doc, offset + 2), persistId + i, offset, uint4(doc, offset + 4) + 8);
					}
				}
			}
			edit = offsetLastEdit;
		} while (edit != 0);
	}

	private static byte[] readStream(StorageEntry root, String name) throws ShowFilterException {
		Entry entry = root.getEntry(name);
		// A missing name, or a storage under that name, gives null.
		if (!(entry instanceof StreamEntry)) {
			return null;
		}
		StreamEntry stream = (StreamEntry) entry;
		byte[] data = new byte[stream.getSize()];
		InputStream is = stream.createInputStream();
		try {
			int n = 0;
			// Loops because a read may return fewer bytes; a stream that ends early leaves the
			// rest of the array zero.
			while (n < data.length) {
				int r = is.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
		} catch (IOException e) {
			throw new ShowFilterException(1002, e);
		} finally {
			IoUtil.close(is);
		}
		return data;
	}

	/**
	 * Little-endian unsigned 16-bit value; bytes 01 02 give 513.
	 */
	private static int uint2(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
	}

	/**
	 * Little-endian unsigned 32-bit value, returned as a long so values of 2^31 and up stay
	 * positive.
	 */
	private static long uint4(byte[] b, int off) {
		return (b[off] & 0xFFL) | (b[off + 1] & 0xFFL) << 8 | (b[off + 2] & 0xFFL) << 16 | (b[off + 3] & 0xFFL) << 24;
	}
}
