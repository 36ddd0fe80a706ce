/*
 * Checks MimeTypeMapper's extension-to-type table in both directions, and the extension tests of
 * ProductUtils. Unknown and null input give null or false.
 */
package com.tf.thinkdroid.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The type table the manager opens files with, and the product extension lists.
 */
public class MimeTypeMapperTest {

	@Test
	public void extensionsAndTypes() {
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
				MimeTypeMapper.getMimeTypeFromExtension("DOCX"));
		assertEquals("application/pdf", MimeTypeMapper.getMimeTypeFromExtension("pdf"));
		assertNull(MimeTypeMapper.getMimeTypeFromExtension("nosuch"));
		assertNull(MimeTypeMapper.getMimeTypeFromExtension(null));
		// The reverse lookup returns every extension of a type, doc before dot.
		assertArrayEquals(new String[] {"doc", "dot"}, MimeTypeMapper.findExtensionsFromMimeType("application/msword"));
		assertNull(MimeTypeMapper.findExtensionsFromMimeType("application/x-nothing"));
	}

	@Test
	public void products() {
		assertTrue(ProductUtils.isWriteExtension("Doc"));
		assertTrue(ProductUtils.isCalcExtension("csv"));
		assertTrue(ProductUtils.isShowExtension("pptx"));
		// pdf has a MIME type above but belongs to no product, so the type table and product
		// support are kept apart.
		assertFalse(ProductUtils.isSupportedExtension("pdf"));
		assertFalse(ProductUtils.isSupportedExtension(null));
	}
}
