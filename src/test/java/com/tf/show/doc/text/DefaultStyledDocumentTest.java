/*
 * Exercises the styled text document: newlines split paragraphs, inserts and removals split or
 * join paragraphs and runs, character and paragraph attributes stay in their ranges, and runs
 * resolve through paragraph attributes and a logical style. It also checks that out-of-range
 * removal is rejected and that GapContent positions move with edits.
 */
package com.tf.show.doc.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultStyledDocumentTest {

	/**
	 * The end offset is exclusive, so the length is end minus start.
	 */
	private static String text(DefaultStyledDocument doc, Element e) throws BadLocationException {
		return doc.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset());
	}

	@Test
	public void insertSplitsParagraphsAtNewlines() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "Title\nFirst point", null);

		Element root = doc.getDefaultRootElement();
		assertEquals(2, root.getElementCount());
		assertEquals("Title\n", text(doc, root.getElement(0)));
		// The last paragraph also ends in a newline, though none was inserted. getLength counts
		// only the 17 inserted characters, 5 + 1 + 11.
		assertEquals("First point\n", text(doc, root.getElement(1)));
		assertEquals(17, doc.getLength());
		// "First point" starts at offset 6, so offset 8 falls in the second paragraph.
		assertSame(root.getElement(1), doc.getParagraphElement(8));
	}

	@Test
	public void insertInsideParagraphKeepsRunsAndSplitsTheTail() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "abcdef", null);
		SimpleAttributeSet bold = new SimpleAttributeSet();
		ShowStyleConstants.setBold(bold, true);
		// "abcdef" with "X\nY" at 3 gives a at 0, b 1, c 2, X 3, newline 4, Y 5 and d 6. So 3 and
		// 5 are bold, and 1 and 6 keep the old attributes.
		doc.insertString(3, "X\nY", bold);

		Element root = doc.getDefaultRootElement();
		assertEquals(2, root.getElementCount());
		assertEquals("abcX\n", text(doc, root.getElement(0)));
		assertEquals("Ydef\n", text(doc, root.getElement(1)));
		assertTrue(ShowStyleConstants.isBold(doc.getCharacterElement(3).getAttributes()));
		assertTrue(ShowStyleConstants.isBold(doc.getCharacterElement(5).getAttributes()));
		assertFalse(ShowStyleConstants.isBold(doc.getCharacterElement(6).getAttributes()));
		assertFalse(ShowStyleConstants.isBold(doc.getCharacterElement(1).getAttributes()));
	}

	@Test
	public void removeAcrossParagraphsJoinsThem() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "one\ntwo\nthree", null);
		// Removing offsets 2 to 7 takes out "e\ntwo\n", both newlines included, which leaves "on"
		// + "three" in one paragraph.
		doc.remove(2, 6);

		Element root = doc.getDefaultRootElement();
		assertEquals("onthree", doc.getText(0, doc.getLength()));
		assertEquals(1, root.getElementCount());
		// The join must leave no empty runs behind.
		for (int i = 0; i < root.getElement(0).getElementCount(); i++) {
			Element run = root.getElement(0).getElement(i);
			assertTrue(run.getEndOffset() > run.getStartOffset());
		}
	}

	@Test
	public void characterAttributesApplyToTheRangeOnly() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "Hello world", null);
		SimpleAttributeSet size = new SimpleAttributeSet();
		ShowStyleConstants.setFontSize(size, 2400);
		// Offsets 6 to 11 are "world", so the run is split exactly there and "Hello " stays
		// without a font size.
		doc.setCharacterAttributes(6, 5, size, false);

		Element run = doc.getCharacterElement(6);
		assertEquals(6, run.getStartOffset());
		assertEquals(11, run.getEndOffset());
		assertTrue(run.getAttributes().isDefined(ShowStyleConstants.FontSize));
		assertFalse(doc.getCharacterElement(2).getAttributes().isDefined(ShowStyleConstants.FontSize));
	}

	@Test
	public void runsResolveThroughParagraphAndLogicalStyle() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "body\ntext", null);
		Style level = ((StyleContext) doc.getAttributeContext()).addStyle("lvl", null);
		ShowStyleConstants.setItalic(level, true);
		// The second paragraph starts at 5, after "body\n".
		doc.setLogicalStyle(5, level);
		SimpleAttributeSet para = new SimpleAttributeSet();
		ShowStyleConstants.setLevel(para, 1);
		doc.setParagraphAttributes(5, 4, para, false);

		// Offset 6 lies in the second paragraph: italic comes from the logical style and level 1
		// from the paragraph attributes.
		AttributeSet run = doc.getCharacterElement(6).getAttributes();
		assertTrue(ShowStyleConstants.isItalic(run));
		assertEquals(1, ShowStyleConstants.getLevel(run));
		assertFalse(ShowStyleConstants.isItalic(doc.getCharacterElement(1).getAttributes()));
		assertNull(doc.getDefaultRootElement().getElement(0).getAttributes().getAttribute("lvl"));
	}

	@Test(expected = BadLocationException.class)
	public void removePastTheEndIsRejected() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "abc", null);
		// 2 + 5 = 7 runs past the length of 3, so BadLocationException is thrown.
		doc.remove(2, 5);
	}

	@Test
	public void positionsMoveWithEdits() throws Exception {
		GapContent content = new GapContent();
		content.insertString(0, "abcdef");
		Position start = content.createPosition(0);
		Position mid = content.createPosition(3);
		// Inserting at 3 moves the position at offset 3 to 5, and the one at 0 stays.
		content.insertString(3, "XY");
		assertEquals(0, start.getOffset());
		assertEquals(5, mid.getOffset());
		// Removing 5 characters from 1 takes out "bcXYd". The position at 5 falls inside that
		// range and collapses to 1.
		content.remove(1, 5);
		assertEquals(1, mid.getOffset());
		// The content always ends in a newline, so "aef" is returned as 4 characters.
		assertEquals("aef\n", content.getString(0, content.length()));
	}
}
