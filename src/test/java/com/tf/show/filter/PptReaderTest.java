package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.seltatec.io.ByteArrayDocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystemFactory;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MHeader;
import com.tf.ole2.PoiFileSystemFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.im.AnimationRecordAttributeConverter;
import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.BinaryRecordType;
import com.tf.show.filter.binary.im.BinaryRecordUtilities;
import com.tf.show.filter.binary.im.TextConverter;

@RunWith(RobolectricTestRunner.class)
public class PptReaderTest {

	/** A record: header (version, instance, type, length) and body. */
	private static byte[] rec(int ver, int inst, int type, byte[]... body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] b : body) {
			out.write(b, 0, b.length);
		}
		byte[] data = out.toByteArray();
		return ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (ver | inst << 4))
				.putShort((short) type).putInt(data.length).put(data).array();
	}

	private static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	private static byte[] shorts(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putShort((short) v);
		}
		return b.array();
	}

	private static byte[] chars(String s) {
		ByteBuffer b = ByteBuffer.allocate(s.length() * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (char c : s.toCharArray()) {
			b.putChar(c);
		}
		return b.array();
	}

	private static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	/** A drawing with the group shape and one text box whose text comes from the slide's text list. */
	private static byte[] drawing(int dgId, byte[]... shapes) {
		byte[] group = rec(15, 0, 0xF004, rec(1, 0, 0xF009, ints(0, 0, 0, 0)), rec(2, 0, 0xF00A, ints(dgId << 10, 5)));
		byte[] tree = rec(15, 0, 0xF003, cat(group, cat(shapes)));
		return rec(15, 0, 1036, rec(15, 0, 0xF002, rec(0, dgId, 0xF008, ints(1 + shapes.length, (dgId << 10) + shapes.length)), tree));
	}

	private static byte[] textShape(int spid, int top, byte[] textbox) {
		return rec(15, 0, 0xF004, rec(2, 202, 0xF00A, ints(spid, 0xA00)), rec(3, 0, 0xF00B, new byte[0]),
				rec(0, 0, 0xF010, shorts(top, 200, 5000, top + 800)), rec(15, 0, 0xF00D, textbox));
	}

	/** A rectangle filled red (fill colour 0x00BBGGRR), at the right of the slide's lower part. */
	private static byte[] redRectangle(int spid) {
		return rec(15, 0, 0xF004, rec(2, 1, 0xF00A, ints(spid, 0xA00)), rec(3, 1, 0xF00B, shorts(0x0181), ints(0x2222CC)),
				rec(0, 0, 0xF010, shorts(3100, 4000, 5100, 4000)));
	}

	/** The text of a text box: its type and characters, paragraphs ended by CR. */
	private static byte[] textbox(int textType, String text, byte[]... style) {
		return cat(rec(0, 0, 3999, ints(textType)), rec(0, 0, 4000, chars(text.replace('\n', '\r'))), cat(style));
	}

	/**
	 * The style runs of a text (StyleTextPropAtom): one paragraph run over all, then a bold run
	 * over the first line and a 24 point run over the rest.
	 */
	private static byte[] styles(String text) {
		int first = text.indexOf('\n') + 1;
		int all = text.length() + 1;
		return rec(0, 0, 4001, ints(all), shorts(0), ints(0),
				ints(first, 0x1), shorts(0x1),
				ints(all - first, 0x20000), shorts(24));
	}

	private static byte[] slideAtom(int masterId, int notesId) {
		return rec(2, 0, 1007, ints(16), new byte[8], ints(masterId, notesId), shorts(1, 0));
	}

	/** A master text style (TextMasterStyleAtom) of the text type: one level, left aligned, plain 18 point text. */
	private static byte[] masterStyle(int textType) {
		// Types from 5 on give each level's number before its properties.
		byte[] level = textType >= 5 ? shorts(0) : new byte[0];
		return rec(0, textType, 4003, shorts(1), level, ints(0x800), shorts(0), ints(0x30017), shorts(0, 0, 18));
	}

	private static byte[] scheme() {
		return rec(0, 1, 2032, ints(0xFFFFFF, 0, 0x808080, 0, 0xCCCCCC, 0x0000FF, 0xFF0000, 0x00FF00));
	}

	/**
	 * A presentation of one 10 x 7.5 inch slide: a title, a body text box and a red rectangle; its
	 * notes page holds "Speak slowly" in a text box that is no placeholder. The slide ends with the
	 * given records.
	 */
	public static byte[] buildPpt(String title, String body, byte[]... slideRecords) throws Exception {
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		int masterId = 0x80000000;
		byte[] documentAtom = rec(1, 0, 1001, ints(5760, 4320, 4320, 5760, 1, 2, 0, 0), shorts(1, 0), new byte[4]);
		byte[] fonts = rec(15, 0, 2005, rec(0, 0, 4023, chars("Arial"), new byte[68 - 10]));
		byte[] environment = rec(15, 0, 1010, fonts, masterStyle(4));
		byte[] masters = rec(15, 1, 4080, rec(0, 0, 1011, ints(2, 0, 0, masterId, 0)));
		byte[] slides = rec(15, 0, 4080, rec(0, 0, 1011, ints(3, 0, 2, 256, 0)),
				rec(0, 0, 3999, ints(0)), rec(0, 0, 4000, chars(title)),
				rec(0, 0, 3999, ints(1)), rec(0, 0, 4000, chars(body)));
		byte[] notesList = rec(15, 2, 4080, rec(0, 0, 1011, ints(4, 0, 0, 257, 0)));
		byte[] drawingGroup = rec(15, 0, 1035, rec(15, 0, 0xF000, rec(0, 0, 0xF006, ints(3074, 3, 4, 2, 1, 2, 2, 3)),
				rec(3, 0, 0xF00B, new byte[0])));
		byte[] document = rec(15, 0, 1000, documentAtom, environment, drawingGroup, rec(15, 0, 2000), masters, slides, notesList, rec(0, 0, 1002, new byte[0]));
		byte[] master = rec(15, 0, 1016, slideAtom(0, 0), drawing(1), scheme(), masterStyle(0), masterStyle(1), masterStyle(5),
				masterStyle(6), masterStyle(7), masterStyle(8));
		byte[] slide = rec(15, 0, 1006, slideAtom(masterId, 257),
				drawing(2, textShape(2049, 100, textbox(0, title)), textShape(2050, 1200, textbox(1, body, styles(body))),
						redRectangle(2051)), scheme(), cat(slideRecords));
		byte[] notes = rec(15, 0, 1008, rec(1, 0, 1009, ints(256), shorts(0, 0)),
				drawing(3, textShape(3073, 4000, textbox(2, "Speak slowly"))));
		int[] offsets = new int[4];
		offsets[0] = doc.size();
		doc.write(document);
		offsets[1] = doc.size();
		doc.write(master);
		offsets[2] = doc.size();
		doc.write(slide);
		offsets[3] = doc.size();
		doc.write(notes);
		int persistOffset = doc.size();
		doc.write(rec(0, 0, 6002, ints(1 | 4 << 20, offsets[0], offsets[1], offsets[2], offsets[3])));
		int editOffset = doc.size();
		doc.write(rec(0, 0, 4085, ints(256, 0x0300, 0, persistOffset, 1, 4), shorts(1, 0)));

		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new java.io.ByteArrayInputStream(doc.toByteArray()), "PowerPoint Document");
		byte[] user = rec(0, 0, 4086, ints(0x14, 0xE391C05F, editOffset), shorts(4, 0x03F4), new byte[] { 3, 0, 0, 0 },
				"test".getBytes("US-ASCII"), ints(8));
		fs.createDocument(new java.io.ByteArrayInputStream(user), "Current User");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		return out.toByteArray();
	}

	@Test
	public void readsSlideTextFromPptRecords() throws Exception {
		OleFileSystemFactory.setShared(new PoiFileSystemFactory());
		RoBinary data = RoBinary.createByteArrayBinary(buildPpt("Sales", "North\nSouth"));
		IShowReader reader = ShowReaderFactory.createReader(data, "test.ppt");
		reader.setSession(new ByteArrayDocumentSession("test.ppt"));

		ShowDoc doc = reader.read(data);

		assertEquals(1, doc.getSlideCount());
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < doc.getSlide(0).getShapeList().size(); i++) {
			IShape shape = doc.getSlide(0).getShapeList().get(i);
			DefaultStyledDocument text = TextDocumentUtilities.getTextDoc(shape);
			if (text != null) {
				texts.add(TextDocumentUtilities.getDocumentText(text, 0, text.getLength()));
			}
		}
		assertTrue(texts.toString(), texts.contains("Sales"));
		assertTrue(texts.toString(), texts.contains("North\nSouth"));
		DefaultStyledDocument body = TextDocumentUtilities.getTextDoc(doc.getSlide(0).getShapeList().get(1));
		assertTrue(ShowStyleConstants.isBold(body.getCharacterElement(1).getAttributes()));
		assertEquals(24f, body.getCharacterElement(8).getAttributes().getAttribute(ShowStyleConstants.FontSize));
		assertFalse(ShowStyleConstants.isBold(body.getCharacterElement(8).getAttributes()));
		assertEquals("Speak slowly", doc.getSlide(0).getNotesText().trim());
	}

	/** A time node: its atom (no restart, type, fill or duration given), an empty property list and the children. */
	private static byte[] timeNode(int type, byte[]... children) {
		return rec(15, 0, type, rec(0, 0, 61735, new byte[32]), rec(15, 0, 61757), cat(children));
	}

	@Test
	public void readsAnimationTimingWithoutBuildList() throws Exception {
		OleFileSystemFactory.setShared(new PoiFileSystemFactory());
		byte[] timing = rec(15, 0, 5000, rec(15, 0, 5002, rec(0, 0, 4026, chars("___PPT10")),
				rec(15, 0, 5003, timeNode(61764, timeNode(61765), timeNode(61765)))));
		RoBinary data = RoBinary.createByteArrayBinary(buildPpt("Sales", "North\nSouth", timing));
		IShowReader reader = ShowReaderFactory.createReader(data, "test.ppt");
		reader.setSession(new ByteArrayDocumentSession("test.ppt"));

		SlideTiming slideTiming = reader.read(data).getSlide(0).getTiming();

		assertNotNull(slideTiming);
		assertEquals(0, slideTiming.getBuildList().countChildNodes());
		DocElement cTn = slideTiming.getTimeNodeList().getChildNode(0).getChildNode(0);
		assertEquals(2, cTn.getChildNode("subTnLst").countChildNodes());
	}

	/** A time node whose atom sets only its restart, to the code written for ALWAYS. */
	@Test
	public void readsBackTheRestartCodeWrittenForAlways() throws Exception {
		OleFileSystemFactory.setShared(new PoiFileSystemFactory());
		int always = AnimationRecordAttributeConverter.getRestartType(STTLTimeNodeRestartType.ALWAYS).value();
		byte[] timeNode = rec(15, 0, 61764, rec(0, 0, 61735, ints(0, always, 0, 0, 0, 0, 1 << 1, 0)), rec(15, 0, 61757));
		byte[] timing = rec(15, 0, 5000, rec(15, 0, 5002, rec(0, 0, 4026, chars("___PPT10")), rec(15, 0, 5003, timeNode)));
		RoBinary data = RoBinary.createByteArrayBinary(buildPpt("Sales", "North\nSouth", timing));
		IShowReader reader = ShowReaderFactory.createReader(data, "test.ppt");
		reader.setSession(new ByteArrayDocumentSession("test.ppt"));

		DocElement cTn = reader.read(data).getSlide(0).getTiming().getTimeNodeList().getChildNode(0).getChildNode(0);

		assertEquals(STTLTimeNodeRestartType.ALWAYS, ((CTTLCommonTimeNodeData) cTn).getRestart());
	}

	/** A time node holding an atom of a type that no record class maps, as the reader keeps one from a file. */
	@Test
	public void calculatesLengthOfTimeNodeWithUnknownAtom() {
		BinaryContainer timeNode = (BinaryContainer) BinaryRecordUtilities.createBinaryRecord(BinaryRecordType.TIME_NODE);
		timeNode.addChild(new BinaryAtom(new BinaryRecordHeader(0, 0, 0x2EEB, 0)));

		assertEquals(16, BinaryRecordUtilities.calculateLength(timeNode));
		assertEquals(8, timeNode.getLength());
	}

	/** A date field's atom, copied as a container copies each child record. */
	@Test
	public void clonesDateTimeFieldWithItsTypeAndIndex() {
		DateTimeMCAtom atom = new DateTimeMCAtom(new MHeader(0, 0, 4087, 8));
		atom.setPosition(3);
		atom.setIndex(5);

		Object copy = atom.clone();

		assertTrue(copy instanceof DateTimeMCAtom);
		assertEquals(4087, ((DateTimeMCAtom) copy).getType());
		assertEquals(3, ((DateTimeMCAtom) copy).getPosition());
		assertEquals(5, ((DateTimeMCAtom) copy).getIndex());
	}

	/** Two paragraph runs: the first sets only the left margin (mask 0x100), the second only the first-line indent (0x400). */
	@Test
	public void readsLeftMarginAndIndentUnderTheirOwnMaskBits() {
		byte[] runs = cat(ints(4), shorts(0), ints(0x100), shorts(576), ints(4), shorts(0), ints(0x400), shorts(576));
		int[] data = new int[runs.length];
		for (int i = 0; i < runs.length; i++) {
			data[i] = runs[i] & 0xFF;
		}
		DefaultStyledDocument doc = new DefaultStyledDocument();
		TextDocumentUtilities.insertDocumentText(doc, 0, "One\nTwo");

		TextConverter.parseParagraphAttribute("One\nTwo", data, doc);

		assertEquals(1440, ShowStyleConstants.getLeftIndent(doc.getParagraphElement(0).getAttributes()));
		assertFalse(doc.getParagraphElement(5).getAttributes().isDefined(ShowStyleConstants.LeftIndent));
	}
}
