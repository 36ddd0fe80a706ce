package com.tf.thinkdroid.common.ole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.tf.thinkdroid.common.util.DependencyInjector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Compound files (.doc/.xls-like) are listed and read through the factory the app installs.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartOleFsFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + seed);
		return b;
	}

	private static byte[] read(StreamEntry e) throws Exception {
		InputStream in = e.createInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IoUtil.copy(in, out);
		in.close();
		return out.toByteArray();
	}

	private File writeDoc(String name, byte[] word, byte[] table, byte[] embedded) throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(word), "WordDocument");
		fs.createDocument(new ByteArrayInputStream(table), "1Table");
		DirectoryEntry pool = fs.getRoot().createDirectory("ObjectPool");
		pool.createDocument("\u0001Ole", new ByteArrayInputStream(embedded));
		SummaryInformation si = PropertySetFactory.newSummaryInformation();
		si.setTitle("Quarterly report");
		si.write(fs.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		fs.writeFilesystem(out);
		out.close();
		return f;
	}

	@Test
	public void listsAndReadsStreamsOfAFile() throws Exception {
		DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
		byte[] word = bytes(9000, 1), table = bytes(300, 2), embedded = bytes(70, 3);
		File doc = writeDoc("sample.doc", word, table, embedded);
		DocumentSession session = DocumentSession.create(doc.toURI().toString());

		OleFileSystem fs = OleFileSystemFactory.getShared().openFileSystem(RoBinary.createFileRoBinary(doc), session);
		assertTrue(fs instanceof SmartOleFileSystem);
		StorageEntry root = fs.getRoot();

		String[] names = root.getEntryNames();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "\u0005SummaryInformation", "1Table", "ObjectPool", "WordDocument" }, names);
		StreamEntry wordStream = (StreamEntry) root.getEntry("WordDocument");
		assertEquals(word.length, wordStream.getSize());
		assertArrayEquals(word, read(wordStream));
		assertArrayEquals(table, read((StreamEntry) root.getEntry("1Table")));

		StorageEntry pool = (StorageEntry) root.getEntry("ObjectPool");
		assertFalse(pool.isStream());
		assertArrayEquals(new String[] { "\u0001Ole" }, pool.getEntryNames());
		assertArrayEquals(embedded, read((StreamEntry) pool.getEntry("\u0001Ole")));
		assertNull(root.getEntry("Workbook"));
		assertEquals("Quarterly report", root.getPropertySet(fs, "\u0005SummaryInformation").getPropertyString(2));
		fs.dispose();
	}

	@Test
	public void binaryInMemoryIsReadThroughPoi() throws Exception {
		byte[] word = bytes(100, 4);
		File doc = writeDoc("memory.doc", word, bytes(10, 5), bytes(10, 6));
		byte[] all = RoBinary.createFileRoBinary(doc).getBytes();

		OleFileSystem fs = new SmartOleFsFactory(RuntimeEnvironment.getApplication())
				.openFileSystem(RoBinary.createByteArrayBinary(all), DocumentSession.create(doc.toURI().toString()));
		assertFalse(fs instanceof SmartOleFileSystem);
		assertArrayEquals(word, read((StreamEntry) fs.getRoot().getEntry("WordDocument")));
		assertEquals(4, fs.getRoot().getEntryNames().length);
	}

	@Test
	public void cacheIsRebuiltWhenTheFileChanges() throws Exception {
		DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
		File doc = writeDoc("changing.doc", bytes(100, 1), bytes(10, 2), bytes(10, 3));
		DocumentSession session = DocumentSession.create(doc.toURI().toString());
		OleFileSystemFactory.getShared().openFileSystem(RoBinary.createFileRoBinary(doc), session).getRoot();

		byte[] changed = bytes(5000, 9);
		File again = writeDoc("changed.doc", changed, bytes(10, 2), bytes(10, 3));
		assertTrue(again.renameTo(doc));
		OleFileSystem fs = OleFileSystemFactory.getShared().openFileSystem(RoBinary.createFileRoBinary(doc), session);
		assertArrayEquals(changed, read((StreamEntry) fs.getRoot().getEntry("WordDocument")));
	}
}
