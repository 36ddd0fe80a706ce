/*
 * Opens the generated three-page PDF directly with PDFDoc, with no Android layer involved. Outline
 * items and page link annotations must resolve to page numbers through findPage, findDest and the
 * link actions. Each test opens its own copy and closes the document at the end.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The outline (bookmarks) and the link annotations of a three-page document, each leading to
 * its page: explicit destinations, a GoTo action, a named destination and a URI.
 */
public class OutlineLinkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void outlineItemsLeadToTheirPages() throws Exception {
		File f = TestPdf.write(tmp.getRoot(), "three.pdf", TestPdf.threePages());
		PDFDoc doc = new PDFDoc(f.getPath(), null, null, null);
		assertEquals(3, doc.getNumPages());
		Vector items = doc.getOutline().getItems();
		assertEquals(2, items.size());
		OutlineItem ch1 = (OutlineItem) items.elementAt(0);
		assertEquals("Chapter 1", ch1.getTitle());
		// findPage maps a destination's page reference to a 1-based page number.
		assertEquals(1, doc.findPage(((LinkGoTo) ch1.getAction()).getDest().getPageRef()));
		assertTrue(ch1.hasKids());
		// open is called on the item before its kids are read.
		ch1.open();
		OutlineItem sec = (OutlineItem) ch1.getKids().elementAt(0);
		assertEquals("Section 1.1", sec.getTitle());
		assertEquals(2, doc.findPage(((LinkGoTo) sec.getAction()).getDest().getPageRef()));
		assertFalse(sec.hasKids());
		OutlineItem ch2 = (OutlineItem) items.elementAt(1);
		LinkGoTo named = (LinkGoTo) ch2.getAction();
		// A named destination has no direct destination of its own. findDest resolves the name,
		// here to page 3 with a top of 80.
		assertNull(named.getDest());
		LinkDest d = doc.findDest(named.getNamedDest());
		assertEquals(3, doc.findPage(d.getPageRef()));
		assertEquals(80f, d.getTop(), 0);
		doc.close();
	}

	@Test
	public void pageLinksHaveRectanglesAndActions() throws Exception {
		File f = TestPdf.write(tmp.getRoot(), "three.pdf", TestPdf.threePages());
		PDFDoc doc = new PDFDoc(f.getPath(), null, null, null);
		Links links = doc.getLinks(1);
		assertEquals(2, links.getNumLinks());
		Link toPage2 = links.getLink(0);
		// The link's area contains (25, 10) but not (75, 10), so its right edge lies between x 25
		// and 75.
		assertTrue(toPage2.inRect(25, 10));
		assertFalse(toPage2.inRect(75, 10));
		assertEquals(2, doc.findPage(((LinkGoTo) toPage2.getAction()).getDest().getPageRef()));
		assertEquals("http://example.com/", ((LinkURI) links.getLink(1).getAction()).getURI());
		// Page 2 has no link annotations, so getNumLinks returns 0.
		assertEquals(0, doc.getLinks(2).getNumLinks());
		doc.close();
	}
}
