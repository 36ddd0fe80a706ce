/*
 * Builds a DefaultStyledDocument's paragraph and character styling from the text atoms of a
 * presentation text box. getText and the small getters pull atoms out of a container, and
 * parseMasterTextAttribute inserts the text and sets paragraph levels. The other parse methods use
 * the text only for its length and set attributes on offsets of the document. Each parse method
 * decodes its int array, one byte per element, through the private Reader. Reader's position only
 * moves forward, so fields must be read in the record's exact order, and a field whose mask bit is
 * clear must not be read at all.
 */
package com.tf.show.filter.binary.im;

import java.util.ArrayList;

import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.UnitConverter;

/**
 * Reads the text records of a text box ([MS-PPT]): the text (TextCharsAtom 4000, TextBytesAtom
 * 4008, paragraphs ended by CR), its paragraph and character runs (StyleTextPropAtom 4001, runs of
 * a count and a TextPFException or TextCFException; the counts cover the text and one more
 * character), the master levels (4002), the ruler (4006), the special info runs (4010) and the
 * extended bullets (StyleTextProp9Atom), into a DefaultStyledDocument. Masks and fields are read
 * in the same way as the master styles in DocumentRecordConverter.
 */
public class TextConverter {

	/**
	 * True when any bit of bit is set in mask; with a multi-bit value it tests for any of those
	 * bits, not all of them.
	 */
	public static boolean compareAttr(int mask, int bit) {
		return (mask & bit) != 0;
	}

	/**
	 * Returns the text of the container with CR paragraph ends made newlines, or null.
	 */
	public static String getText(MContainer c) {
		// The chars atom (4000) wins; the bytes atom (4008) is looked at only when 4000 is absent,
		// of another class, or has no array.
		MRecord chars = c.searchRecord(4000);
		String text = null;
		if (chars instanceof TextCharsAtom && ((TextCharsAtom) chars).textChars != null) {
			text = new String(((TextCharsAtom) chars).textChars);
		} else {
			MRecord bytes = c.searchRecord(4008);
			if (bytes instanceof TextBytesAtom && ((TextBytesAtom) bytes).textBytes != null) {
				text = new String(((TextBytesAtom) bytes).textBytes);
			}
		}
		// Replacing char for char keeps the length, so offsets from the style runs still line up
		// with the returned text.
		return text != null ? text.replace('\r', '\n') : null;
	}

	/**
	 * Returns null when the atom is missing or not an MAtom; the run parsers read null as empty
	 * data.
	 */
	public static int[] getStyleTextProp(MContainer c) {
		MRecord r = c.searchRecord(4001);
		return r instanceof MAtom ? ((MAtom) r).getData() : null;
	}

	/**
	 * parseIndentAttribute returns at once for null or fewer than 4 bytes.
	 */
	public static int[] getTextRuler(MContainer c) {
		MRecord r = c.searchRecord(4006);
		return r instanceof MAtom ? ((MAtom) r).getData() : null;
	}

	/**
	 * -1 signals that no TextHeaderAtom (3999) was found.
	 */
	public static int getTextType(MContainer c) {
		MRecord r = c.searchRecord(3999);
		return r instanceof TextHeaderAtom ? ((TextHeaderAtom) r).TxType : -1;
	}

	/**
	 * -1 signals that no OutlineTextRefAtom (3998) was found.
	 */
	public static int getOutlineIndex(MContainer c) {
		MRecord r = c.searchRecord(3998);
		return r instanceof OutlineTextRefAtom ? ((OutlineTextRefAtom) r).index : -1;
	}

	/**
	 * Applies the paragraph runs (count, indent level, TextPFException) to the document.
	 */
	public static void parseParagraphAttribute(String text, int[] data, DefaultStyledDocument doc) {
		// Runs may cover one character past the text, so the limit is length + 1; null text gives
		// a limit of 1.
		int textLength = (text != null ? text.length() : 0) + 1;
		Reader in = new Reader(data, 0);
		// A paragraph run needs at least a count (4 bytes) and a level (2 bytes); with less data
		// left the loop stops.
		for (int pos = 0; pos < textLength && in.has(6);) {
			int count = in.s4();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			ShowStyleConstants.setLevel(attr, in.s2());
			readPFException(in, attr);
			// The length is cut to what is left and raised to at least 1, so a zero or negative
			// count still styles one paragraph. For example, 9 chars give a limit of 10, and a run
			// of 20 at pos 4 is cut to 6.
			doc.setParagraphAttributes1(pos, Math.max(1, Math.min(count, textLength - pos)), attr, false);
			// pos moves by the raw count, not the clamped length, so a count of 0 makes the next
			// run start at the same offset.
			pos += count;
		}
	}

	/**
	 * Applies the character runs (count, TextCFException), which follow the paragraph runs.
	 */
	public static void parseCharacterAttribute(String text, int[] data, DefaultStyledDocument doc, boolean isDefaultTextStyle) {
		int textLength = (text != null ? text.length() : 0) + 1;
		Reader in = new Reader(data, 0);
		// Character runs follow the paragraph runs in the same atom, so the paragraph runs are
		// read again and discarded just to move the reader past them. This loop must stop exactly
		// where parseParagraphAttribute's loop does.
		for (int pos = 0; pos < textLength && in.has(6);) {
			int count = in.s4();
			in.s2();
			readPFException(in, new SimpleAttributeSet());
			pos += count;
		}
		// A character run needs a count and a mask, 8 bytes.
		for (int pos = 0; pos < textLength && in.has(8);) {
			int count = in.s4();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			readCFException(in, attr);
			// Unlike paragraph runs, a run with nothing left to cover (a count of zero or less, or
			// no text left) is skipped rather than widened to one character.
			int len = Math.min(count, textLength - pos);
			if (len > 0) {
				doc.setCharacterAttributes1(pos, len, attr, false);
			}
			pos += count;
		}
	}

	/**
	 * Inserts the master text and sets each paragraph's level from the MasterTextPropAtom runs
	 * (count, indent level).
	 */
	public static void parseMasterTextAttribute(int textType, String text, int[] data, DefaultStyledDocument doc, IShape shape) {
		// The text goes in first so the offsets styled below refer to inserted text.
		if (text != null) {
			TextDocumentUtilities.insertDocumentText(doc, 0, text);
		}
		int textLength = (text != null ? text.length() : 0) + 1;
		Reader in = new Reader(data, 0);
		// Master runs carry only a count and a level, with no TextPFException, so each run is 6
		// bytes.
		for (int pos = 0; pos < textLength && in.has(6);) {
			int count = in.s4();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			ShowStyleConstants.setLevel(attr, in.s2());
			doc.setParagraphAttributes1(pos, Math.max(1, Math.min(count, textLength - pos)), attr, false);
			pos += count;
		}
		doc.setTextType(textType);
		doc.setShapeObject(shape);
	}

	/**
	 * Applies the ruler (TextRulerAtom): each paragraph gets the margins of its level.
	 */
	public static void parseIndentAttribute(DefaultStyledDocument doc, int[] ruler) {
		Reader in = new Reader(ruler, 0);
		if (!in.has(4)) {
			return;
		}
		// Fields follow in mask-bit order; reading or skipping one wrongly shifts every later
		// field.
		int mask = in.s4();
		// Bit 2 carries a 2-byte value that is read and dropped.
		if (compareAttr(mask, 2)) {
			in.s2();
		}
		SimpleAttributeSet common = new SimpleAttributeSet();
		// The default tab and the tab list go into common, which every paragraph gets whatever its
		// level.
		if (compareAttr(mask, 1)) {
			ShowStyleConstants.setDefaultTabStop(common, indent(in.s2()));
		}
		if (compareAttr(mask, 4)) {
			readTabs(in, common);
		}
		Integer[] margin = new Integer[5];
		Integer[] indent = new Integer[5];
		// For each level the margin (bit 8 << level) is read before the indent (bit 256 << level),
		// level by level; level 2 uses bits 32 and 1024. Slots whose bit is clear stay null.
		for (int level = 0; level < 5; level++) {
			if (compareAttr(mask, 8 << level)) {
				margin[level] = indent(in.s2());
			}
			if (compareAttr(mask, 256 << level)) {
				indent[level] = indent(in.s2());
			}
		}
		Element root = doc.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			Element para = root.getElement(i);
			// The level is clamped to 0..4 so it can index the five ruler slots.
			int level = Math.max(0, Math.min(4, ShowStyleConstants.getLevel((MutableAttributeSet) para.getAttributes())));
			SimpleAttributeSet attr = new SimpleAttributeSet(common);
			if (margin[level] != null) {
				ShowStyleConstants.setLeftIndent(attr, margin[level]);
				// The first-line value is stored relative to the margin, and only when the margin
				// is known; a margin of 300 and a first line of 0 give -300.
				if (indent[level] != null) {
					ShowStyleConstants.setIndent(attr, indent[level] - margin[level]);
				}
			}
			int p0 = para.getStartOffset();
			doc.setParagraphAttributes1(p0, para.getEndOffset() - p0, attr, false);
		}
	}

	/**
	 * Reads one TextSIException at the offset into the attributes and returns the offset after it.
	 */
	public static int parseSIRun(MAtom atom, MutableAttributeSet attr, int offset) {
		// Starting at a given offset lets callers chain runs that are packed one after another by
		// passing back the returned offset.
		Reader in = new Reader(atom.getData(), offset);
		int mask = in.s4();
		// Bit 1's value is skipped; bit 32 later skips 4 bytes.
		if (compareAttr(mask, 1)) {
			in.s2();
		}
		if (compareAttr(mask, 2)) {
			ShowStyleConstants.setLanguageID(attr, in.s2());
		}
		if (compareAttr(mask, 4)) {
			ShowStyleConstants.setAltLanguageID(attr, in.s2());
		}
		if (compareAttr(mask, 64)) {
			ShowStyleConstants.setBidiLevel(attr, in.s2());
		}
		if (compareAttr(mask, 32)) {
			in.s4();
		}
		// Bit 512 gives a count of 4-byte entries, all skipped; a negative count skips none.
		if (compareAttr(mask, 512)) {
			int count = in.s4();
			in.pos += 4 * Math.max(0, count);
		}
		return in.pos;
	}

	/**
	 * Applies the extended bullets (StyleTextProp9 entries, one per paragraph in order): picture
	 * bullets from the image bullet collection and automatic numbering.
	 */
	public static void parseExBulletAttribute(DefaultStyledDocument doc, ExBulletInfoAtom atom, MContainer imageBullets, ShowDoc showDoc) {
		// Entry i goes to paragraph i; the loop ends after the last paragraph or when fewer than 8
		// bytes remain.
		Reader in = new Reader(atom.getData(), 0);
		Element root = doc.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount() && in.has(8); i++) {
			SimpleAttributeSet attr = new SimpleAttributeSet();
			int mask = in.s4();
			if (compareAttr(mask, 8388608)) {
				int imgIndex = in.s2();
				// A picture bullet is set only when the index names an ImageBulletDataAtom child
				// that has a blip; otherwise the index is consumed and ignored.
				if (imgIndex >= 0 && imageBullets != null && imgIndex < imageBullets.getChildCount()
						&& imageBullets.getChildren()[imgIndex] instanceof ImageBulletDataAtom) {
					ImageBulletDataAtom sp = (ImageBulletDataAtom) imageBullets.getChildren()[imgIndex];
					if (sp.getBlip() != null) {
						RoBinary data = sp.getBlip().getTFImageData();
						// The image container and the attribute both use the index plus one, so
						// child 0 becomes image 1.
						showDoc.getImageBulletContainer().addImage(imgIndex + 1, DFUtil.getTFImageType(sp.winType), data, 1);
						ShowStyleConstants.setBulletImagetOn(attr, true);
						ShowStyleConstants.setBulletImageIndex(attr, imgIndex + 1);
					}
				}
			}
			if (compareAttr(mask, 16777216)) {
				int numberKind = in.s4();
				// Numbering is switched on for kind 0, or for any kind other than -1 whose low two
				// bits are 01. Kind 5 turns it on and kind 2 does not, but the kind is stored in
				// both cases.
				if (numberKind != -1 && ((numberKind & 3) == 1 || numberKind == 0)) {
					ShowStyleConstants.setBulletOn(attr, true);
					ShowStyleConstants.setBulletNumberOn(attr, true);
				}
				ShowStyleConstants.setBulletNumberKind(attr, numberKind);
			}
			if (compareAttr(mask, 33554432)) {
				ShowStyleConstants.setBulletNumberStart(attr, in.s2());
			}
			// A 4-byte field is skipped. Then the TextSIException that ends each entry is parsed
			// into a throwaway set, only to move the reader to the next entry.
			in.s4();
			// parseSIRun takes an MAtom, so one is built with this atom's header and data for it
			// to read from the current position.
			MAtom rest = new MAtom(atom.getHeader());
			rest.data = atom.getData();
			in.pos = parseSIRun(rest, new SimpleAttributeSet(), in.pos);
			Element para = root.getElement(i);
			// A paragraph whose entry set nothing is left untouched.
			if (attr.getAttributeCount() > 0) {
				int p0 = para.getStartOffset();
				doc.setParagraphAttributes1(p0, para.getEndOffset() - p0, attr, false);
			}
		}
	}

	/**
	 * Sets the bullet switches whose mask bits are given: bullet, font, colour and size.
	 */
	public static void setBulletOn(MutableAttributeSet attr, int mask, int flags) {
		// Only switches whose mask bit is set change, and the matching flag bit gives the value.
		// With mask 0x5 and flags 0x1, the bullet goes on, the colour goes off, and font and size
		// keep what they had.
		if (compareAttr(mask, 1)) {
			ShowStyleConstants.setBulletOn(attr, compareAttr(flags, 1));
		}
		if (compareAttr(mask, 2)) {
			ShowStyleConstants.setBulletFontOn(attr, compareAttr(flags, 2));
		}
		if (compareAttr(mask, 4)) {
			ShowStyleConstants.setBulletColorOn(attr, compareAttr(flags, 4));
		}
		if (compareAttr(mask, 8)) {
			ShowStyleConstants.setBulletSizeOn(attr, compareAttr(flags, 8));
		}
	}

	/**
	 * Sets the font styles whose mask bits are given: bold, italic, underline, shadow, emboss.
	 */
	public static void setFontStyleOn(MutableAttributeSet attr, int mask, int style) {
		// Mask and style share bit positions; mask 0x3 with style 0x2 clears bold and sets italic.
		if (compareAttr(mask, 1)) {
			ShowStyleConstants.setBold(attr, compareAttr(style, 1));
		}
		if (compareAttr(mask, 2)) {
			ShowStyleConstants.setItalic(attr, compareAttr(style, 2));
		}
		if (compareAttr(mask, 4)) {
			ShowStyleConstants.setUnderline(attr, compareAttr(style, 4));
		}
		if (compareAttr(mask, 16)) {
			ShowStyleConstants.setShadow(attr, compareAttr(style, 16));
		}
		if (compareAttr(mask, 512)) {
			ShowStyleConstants.setEmboss(attr, compareAttr(style, 512));
		}
	}

	private static void readPFException(Reader in, MutableAttributeSet attr) {
		int mask = in.s4();
		// Any of the four bullet switch bits means one shared 2-byte flags field.
		if ((mask & 0xF) != 0) {
			setBulletOn(attr, mask, in.s2());
		}
		if (compareAttr(mask, 128)) {
			ShowStyleConstants.setBulletChar(attr, in.s2());
		}
		if (compareAttr(mask, 16)) {
			ShowStyleConstants.setBulletFontIndex(attr, in.s2());
		}
		if (compareAttr(mask, 64)) {
			ShowStyleConstants.setBulletSize(attr, in.s2());
		}
		if (compareAttr(mask, 32)) {
			// The colour is read unsigned and converted to an MSOColor value.
			ShowStyleConstants.setBulletColorIndex(attr, new MSOColor((int) FilterUtilities.textColorToMsoColor(in.u4())));
		}
		if (compareAttr(mask, 2048)) {
			ShowStyleConstants.setAlignment(attr, in.s2());
		}
		if (compareAttr(mask, 4096)) {
			ShowStyleConstants.setLineSpacing(attr, in.s2());
		}
		if (compareAttr(mask, 8192)) {
			ShowStyleConstants.setSpaceAbove(attr, in.s2());
		}
		if (compareAttr(mask, 16384)) {
			ShowStyleConstants.setSpaceBelow(attr, in.s2());
		}
		// MIN_VALUE marks the margin as absent, so a first-line value without a margin is read but
		// not applied.
		int leftMargin = Integer.MIN_VALUE;
		if (compareAttr(mask, 256)) {
			leftMargin = indent(in.s2());
			ShowStyleConstants.setLeftIndent(attr, leftMargin);
		}
		if (compareAttr(mask, 1024)) {
			int firstIndent = indent(in.s2());
			if (leftMargin != Integer.MIN_VALUE) {
				ShowStyleConstants.setIndent(attr, firstIndent - leftMargin);
			}
		}
		if (compareAttr(mask, 32768)) {
			ShowStyleConstants.setDefaultTabStop(attr, indent(in.s2()));
		}
		if (compareAttr(mask, 1048576)) {
			readTabs(in, attr);
		}
		if (compareAttr(mask, 65536)) {
			in.s2();
		}
		// Three bits share one 2-byte word. Bit 1 sets line break, a clear bit 2 allows Korean
		// word break, and bit 4 sets hanging punctuation. All three settings are written even when
		// only one mask bit is present.
		if (compareAttr(mask, 131072) || compareAttr(mask, 262144) || compareAttr(mask, 524288)) {
			int wrap = in.s2();
			ShowStyleConstants.setLineBreak(attr, compareAttr(wrap, 1));
			ShowStyleConstants.setAllowKoreanWordBreak(attr, !compareAttr(wrap, 2));
			ShowStyleConstants.setHangingPunctuation(attr, compareAttr(wrap, 4));
		}
		if (compareAttr(mask, 2097152)) {
			ShowStyleConstants.setBidiLevel(attr, in.s2());
		}
	}

	private static void readCFException(Reader in, MutableAttributeSet attr) {
		int mask = in.s4();
		// One style word is present when any bit in 0xFF, 512 or 0x3C00 is set; setFontStyleOn
		// then applies only the bits it handles.
		if ((mask & 0xFF) != 0 || compareAttr(mask, 512) || (mask & 0x3C00) != 0) {
			setFontStyleOn(attr, mask, in.s2());
		}
		if (compareAttr(mask, 65536)) {
			ShowStyleConstants.setFontIndexLatin(attr, in.s2());
		}
		if (compareAttr(mask, 2097152)) {
			ShowStyleConstants.setFontIndexAsia(attr, in.s2());
		}
		if (compareAttr(mask, 4194304)) {
			ShowStyleConstants.setFontIndexCs(attr, in.s2());
		}
		if (compareAttr(mask, 8388608)) {
			ShowStyleConstants.setFontIndexSymbol(attr, in.s2());
		}
		if (compareAttr(mask, 131072)) {
			ShowStyleConstants.setFontSize(attr, in.s2());
		}
		if (compareAttr(mask, 262144)) {
			ShowStyleConstants.setFontColorIndex(attr, new MSOColor((int) FilterUtilities.textColorToMsoColor(in.u4())));
		}
		if (compareAttr(mask, 524288)) {
			ShowStyleConstants.setScriptPercent(attr, in.s2());
		}
		// The remaining fields are read only to keep the reader in step; their values are dropped.
		if (compareAttr(mask, 1048576)) {
			in.s4();
		}
		if (compareAttr(mask, 16777216)) {
			in.s2();
		}
		if (compareAttr(mask, 33554432)) {
			in.s2();
		}
		if (compareAttr(mask, 67108864)) {
			in.s4();
		}
	}

	private static void readTabs(Reader in, MutableAttributeSet attr) {
		// A count of zero or less reads nothing more and sets no tab set.
		int tabCount = in.s2();
		if (tabCount > 0) {
			ArrayList<TabStop> tabs = new ArrayList<TabStop>();
			for (int i = 0; i < tabCount; i++) {
				// Each tab is a position, converted by indent, followed by a type.
				int pos = in.s2();
				tabs.add(new TabStop(indent(pos), in.s2()));
			}
			ShowStyleConstants.setTabSet(attr, new TabSet(tabs));
		}
	}

	/**
	 * Margins, indents, default tabs and tab positions all pass through this conversion.
	 */
	private static int indent(int value) {
		return UnitConverter.pptToLog(value);
	}

	/**
	 * Reads the little-endian fields of an atom's data (one byte per int); past the end it gives 0.
	 */
	private static final class Reader {

		/**
		 * The constructor swaps a null array for an empty one, so reads on missing data yield 0.
		 */
		final int[] data;

		/**
		 * May run past data.length; has() then reports false.
		 */
		int pos;

		Reader(int[] data, int pos) {
			this.data = data != null ? data : new int[0];
			this.pos = pos;
		}

		boolean has(int n) {
			return pos + n <= data.length;
		}

		int u1() {
			// Past the end the position still moves, so a multi-byte read keeps its width and
			// offsets returned to callers stay consistent.
			return pos < data.length ? data[pos++] & 0xFF : 0 * pos++;
		}

		int s2() {
			// Reads little-endian and sign-extends through short: bytes 0x34 0x12 give 0x1234, and
			// 0xFF 0xFF give -1.
			return (short) (u1() | u1() << 8);
		}

		int s4() {
			return u1() | u1() << 8 | u1() << 16 | u1() << 24;
		}

		long u4() {
			// Reads the same four bytes as s4, widened without sign: FF FF FF FF gives 4294967295,
			// not -1.
			return s4() & 0xFFFFFFFFL;
		}
	}
}
