/*
 * Writes a small CSV to a temporary folder and opens it through XFile by its path, which resolves
 * to a local file object. The test checks the length and contents, gets a RoBinary backed by the
 * same file, then writes a copy through XFUtil and reads it back.
 */
package com.tf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A document given by its path is read through the file object its protocol resolves to.
 */
public class XFileTest {

	/**
	 * TemporaryFolder creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void localFileIsReadInPlace() throws Exception {
		File f = tmp.newFile("book.csv");
		FileOutputStream out = new FileOutputStream(f);
		out.write("a,b\n1,2\n".getBytes("US-ASCII"));
		out.close();

		XFile xf = new XFile(f.getPath());
		assertTrue(xf.getPeer() instanceof LocalFileObject);
		// "a,b\n1,2\n" is 8 ASCII bytes.
		assertEquals(8, xf.length());
		assertArrayEquals("a,b\n1,2\n".getBytes("US-ASCII"), XFUtil.readAll(xf));

		RoBinary bin = XFUtil.getRoBinary(xf, DocumentSession.create(f.toURI().toString()));
		// The binary is a FileRoBinary over the original file itself, not a copy.
		assertTrue(bin instanceof FileRoBinary);
		assertEquals(f, ((FileRoBinary) bin).getFile());

		// Writing to a path that does not exist yet creates the copy, and the read-back must match
		// byte for byte.
		XFUtil.writeAll(new XFile(new File(tmp.getRoot(), "copy.csv").getPath()), bin.getBytes());
		assertArrayEquals(bin.getBytes(), XFUtil.readAll(new XFile(new File(tmp.getRoot(), "copy.csv").getPath())));
	}
}
