/*
 * Reads records of the presentation document stream by overriding createRecord. Each record is
 * sent to the drawing reader, read as a binary tag, read as a container, or read into an atom
 * whose typed fields parse fills from a Body over its bytes. Binary tags are read through
 * readBinaryTagData, which rebuilds the animation records as byte arrays for BinaryRecordReader
 * and reads the rest recursively. Every path consumes exactly the record's length, so the stream
 * stays on the next header.
 */
package com.tf.show.filter.binary.im;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.base.TFLog;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.io.LittleEndian;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.BinaryRecordFactory;

/**
 * Reads the records of the "PowerPoint Document" stream ([MS-PPT]). Office drawing records
 * (types from 0xF000, except the client data container) go to the drawing RecordReader; the
 * presentation records are made by BinaryRecordFactory and their fields read here, in the layout
 * the specification gives (little-endian). Every atom also keeps its raw bytes in data.
 */
public class ShowRecordReader extends RecordReader {

	public ShowRecordReader(InputStream stream, RoBinary biff, DocumentSession session) {
		super(stream, biff, session);
	}

	@Override
	protected MRecord createRecord(MHeader header) throws IOException {
		int type = header.getType();
		// Types below 0xF000, and 61457, are built here; every other type goes to the drawing
		// reader.
		if (type >= 0xF000 && type != 61457) {
			return super.createRecord(header);
		}
		long len = header.getLength();
		MRecord r = BinaryRecordFactory.createRecord(header);
		// A tag reads its own sub-records from the stream and returns without the atom handling
		// below.
		if (r instanceof BinaryTagData) {
			readBinaryTagData((BinaryTagData) r);
			return r;
		}
		// The length is set before createContainer reads the children, and setChildren is called
		// only once they are all in.
		if (r instanceof MContainer) {
			r.setRecordLength(len);
			createContainer((MContainer) r);
			((MContainer) r).setChildren();
			return r;
		}
		// The whole body is read even for types parse ignores, which keeps the stream on the next
		// header. The length is cast to int before the array is made.
		byte[] body = new byte[(int) len];
		readByteArray(body);
		r.setRecordLength(len);
		if (r instanceof MAtom) {
			// Masking with 0xFF keeps each byte in 0..255, so byte 0xFF is stored as 255, not -1.
			int[] data = new int[body.length];
			for (int i = 0; i < body.length; i++) {
				data[i] = body[i] & 0xFF;
			}
			((MAtom) r).data = data;
		}
		// Plain MAtom records keep only their raw data. Subclasses go through parse, and types
		// parse does not list fall through to its default case.
		if (r.getClass() != MAtom.class) {
			parse(r, new Body(body));
		}
		return r;
	}

	/**
	 * Reads the records of a binary tag. The animation of a "___PPT10" tag (hash, time node root
	 * and build list) is read as binary animation records and kept on the tag; the other records
	 * become its children.
	 */
	private void readBinaryTagData(BinaryTagData tag) throws IOException {
		// read adds 8 header bytes plus the body length for each sub-record and stops once it
		// reaches the tag's length.
		long read = 0;
		while (read < tag.getRecordLength()) {
			MHeader h = readHeader();
			int type = h.getType();
			if (type == 11008 || type == 11010 || type == 61764) {
				// The 8-byte header is rebuilt in little-endian order (verInstance, type, length)
				// in front of the body, because BinaryRecordReader.read starts from a header.
				byte[] record = new byte[8 + (int) h.getLength()];
				LittleEndian.putShort(record, 0, (short) h.getVerInstance());
				LittleEndian.putShort(record, 2, (short) type);
				LittleEndian.putInt(record, 4, (int) h.getLength());
				byte[] body = new byte[(int) h.getLength()];
				readByteArray(body);
				System.arraycopy(body, 0, record, 8, body.length);
				try {
					BinaryRecord br = BinaryRecordReader.read(new ByteArrayInputStream(record));
					// 11008 goes to the hash, 61764 to the timing root and 11010 to the build
					// list.
					if (type == 11008) {
						tag.setHashCode(br);
					} else if (type == 61764) {
						tag.setTimingRoot(br, null);
					} else {
						tag.setBuildList(br);
					}
				} catch (Exception e) {
					// A record that fails to read is only logged; its bytes are already consumed,
					// so the loop goes on with the next header.
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			} else {
				// Other sub-records are built by createRecord, so they can themselves be
				// containers, tags or atoms.
				tag.addChild(createRecord(h));
			}
			read += 8 + h.getLength();
		}
		tag.setChildren();
	}

	private void parse(MRecord r, Body b) throws IOException {
		// Fields are read in the order they lie in the data. Body gives 0 past its end, so a short
		// atom leaves its later fields at 0 instead of throwing.
		switch (r.getRecordType()) {
		case 1001: {
			DocumentAtom a = (DocumentAtom) r;
			a.slideSize = point(b);
			a.noteSize = point(b);
			a.serverZoom = new RatioAtom();
			a.serverZoom.numer = b.s4();
			a.serverZoom.denom = b.s4();
			a.notesMasterPersist = b.u4();
			a.handoutMasterPersist = b.u4();
			a.firstSlideNum = b.u2();
			a.slideSizeType = (short) b.u2();
			a.saveWithFonts = b.u1() != 0;
			a.omitTitlePlace = b.u1() != 0;
			a.rightToLeft = b.u1() != 0;
			a.showComment = b.u1() != 0;
			break;
		}
		case 1007: {
			SlideAtom a = (SlideAtom) r;
			a.Geom = b.s4();
			for (int i = 0; i < 8; i++) {
				// Eight one-byte placeholder ids, read in order.
				a.PlaceHolderId[i] = (short) b.u1();
			}
			a.masterId = b.s4();
			a.notesId = b.s4();
			a.Flags = b.u2();
			break;
		}
		case 1009:
			((NotesAtom) r).setAttribute(b.s4(), b.u2(), b.u2());
			break;
		case 1011: {
			SlidePersistAtom a = (SlidePersistAtom) r;
			a.psrReference = b.u4();
			a.flags = b.u4();
			a.numberTexts = b.s4();
			a.slideId = b.s4();
			a.reserved = b.u4();
			break;
		}
		case 1017: {
			int slideTime = b.s4();
			int soundRef = (int) b.u4();
			int direction = b.u1();
			int method = b.u1();
			int mouseClick = b.u1();
			int time = b.u1();
			((SSlideInfoAtom) r).setAttribute(slideTime, soundRef, direction, method, mouseClick, time, b.u1(), b.u1(), b.u1(), b.u1());
			break;
		}
		case 1019: {
			GuideAtom a = (GuideAtom) r;
			a.type = (int) b.u4();
			a.position = (int) b.u4();
			break;
		}
		case 1021: {
			ViewInfoAtom a = (ViewInfoAtom) r;
			a.CurScale = scaling(b);
			a.PrevScale = scaling(b);
			a.ViewSize = point(b);
			a.Origin = point(b);
			a.varScale = b.u1();
			a.draftMode = b.u1();
			a.padding = b.u2();
			break;
		}
		case 1022: {
			SlideViewInfoAtom a = (SlideViewInfoAtom) r;
			a.showGuides = b.u1();
			a.snapToGrid = b.u1();
			a.snapToShape = b.u1();
			break;
		}
		case 1025: {
			SSDocInfoAtom a = (SSDocInfoAtom) r;
			// The stored colour is converted to an MSO colour before it is kept.
			a.penColor = FilterUtilities.textColorToMsoColor(b.u4());
			a.restartTime = b.s4();
			a.startSlide = b.s2();
			a.endSlide = b.s2();
			// Always consumes 64 bytes; the name ends at the first NUL, so at most 32 characters
			// are kept.
			a.namedShow = b.utf16(64);
			a.Flags = b.u2();
			a.unknown = b.u2();
			break;
		}
		case 1034:
			((ExObjListAtom) r).ObjectID = b.s4();
			break;
		case 1042: {
			// The slide id count is remaining / 4; one to three trailing bytes are ignored.
			Integer[] ids = new Integer[b.remaining() / 4];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = (int) b.u4();
			}
			((NamedShowSlides) r).slideIDs = ids;
			break;
		}
		case 2021:
			((SoundCollAtom) r).refID = b.s4();
			break;
		case 2023: {
			File file = File.createTempFile("sound", ".dat");
			// The file is removed when the JVM exits, and the stream is closed in finally even if
			// the write fails.
			file.deleteOnExit();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(b.bytes);
			} finally {
				out.close();
			}
			((SoundData) r).setSoundFile(file);
			break;
		}
		case 2032:
			// Up to eight colours; stops early when fewer than 4 bytes remain.
			for (int i = 0; i < 8 && b.remaining() >= 4; i++) {
				((ColorSchemeAtom) r).setColor(i, b.u4());
			}
			break;
		case 2041: {
			ImageBulletDataAtom a = (ImageBulletDataAtom) r;
			a.winType = b.u1();
			a.macType = b.u1();
			// At least 8 bytes must remain, the size of a record header. The rest is copied and
			// read by a new reader over the copy, and the result is kept only if it is an
			// MsofbtBlip.
			if (b.remaining() >= 8) {
				byte[] rest = new byte[b.remaining()];
				System.arraycopy(b.bytes, b.pos, rest, 0, rest.length);
				RoBinary bin = RoBinary.createByteArrayBinary(rest);
				InputStream is = bin.createInputStream();
				MRecord blip = new ShowRecordReader(is, bin, session).getRecord();
				is.close();
				if (blip instanceof MsofbtBlip) {
					a.setBlipData((MsofbtBlip) blip);
				}
			}
			break;
		}
		case 3009:
			((ExObjRefAtom) r).index = b.s4();
			break;
		case 3011: {
			OEPlaceholderAtom a = (OEPlaceholderAtom) r;
			a.placementID = b.s4();
			a.placeholderID = b.u1();
			a.size = b.u1();
			a.unknown = b.u2();
			break;
		}
		case 3998:
			((OutlineTextRefAtom) r).index = b.s4();
			break;
		case 3999:
			((TextHeaderAtom) r).TxType = b.s4();
			break;
		case 4000: {
			char[] chars = new char[b.remaining() / 2];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) b.u2();
			}
			((TextCharsAtom) r).textChars = chars;
			break;
		}
		case 4008: {
			char[] chars = new char[b.remaining()];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) b.u1();
			}
			((TextBytesAtom) r).textBytes = chars;
			break;
		}
		case 4015: {
			OEExInfoAtom a = (OEExInfoAtom) r;
			a.slideId = b.s4();
			a.textIndex = b.s4();
			break;
		}
		case 4023:
			((FontEntityAtom) r).fontName = b.utf16(Math.min(64, b.remaining())).intern();
			break;
		case 4026:
			((CString) r).text = b.utf16(b.remaining());
			break;
		case 4035: {
			ExOleObjAtom a = (ExOleObjAtom) r;
			a.drawAspect = b.u4();
			a.type = b.s4();
			a.objID = b.s4();
			a.subType = b.s4();
			a.objStgDataRef = b.s4();
			a.isBlank = b.s2();
			a.unknown = b.s2();
			break;
		}
		case 4045: {
			ExEmbedAtom a = (ExEmbedAtom) r;
			a.followColorScheme = b.s4();
			a.cantLockServerB = b.u1();
			a.noSizeToServerB = b.u1();
			a.isTable = b.u1();
			a.unknown = b.u1();
			break;
		}
		case 4051:
			((ExHyperlinkAtom) r).ObjectID = b.s4();
			break;
		case 4056:
		case 4088:
		case 4089:
		case 4090:
			((HeaderFooterMCAtom) r).setPosition(b.s4());
			break;
		case 4087:
			((DateTimeMCAtom) r).setPosition(b.s4());
			((DateTimeMCAtom) r).setIndex(b.u1());
			break;
		case 4058:
			((HeadersFootersAtom) r).setAttribute(b.s2(), b.u2());
			break;
		case 4063: {
			TxInteractiveInfoAtom a = (TxInteractiveInfoAtom) r;
			a.begin = b.s4();
			a.end = b.s4();
			break;
		}
		case 4081:
			((AnimationInfoAtom) r).setAttribute(b.u4(), b.u4(), b.u4(), b.s4(), b.s2(), b.u2(), b.u1(), b.u1(), b.u1(), b.u1(),
					b.u1(), b.u1(), b.u2());
			break;
		case 4083:
			((InteractiveInfoAtom) r).setAttribute((int) b.u4(), (int) b.u4(), b.u1(), b.u1(), b.u1(), b.u1(), b.u1(), b.u1(), b.u1(),
					b.u1());
			break;
		case 4085: {
			UserEditAtom a = (UserEditAtom) r;
			a.LastSlideID = b.s4();
			a.Version = b.u4();
			a.OffsetLastEdit = b.u4();
			a.OffsetPersistDirectory = b.u4();
			a.DocumentRef = b.u4();
			a.MaxPersistWritten = b.u4();
			a.LastViewType = b.u2();
			break;
		}
		case 4100: {
			ExMediaAtom a = (ExMediaAtom) r;
			a.exObjId = b.u4();
			a.flags = b.u2();
			a.unknown = b.u2();
			break;
		}
		case 4113:
			((ExOleObjStg) r).setOleData(b.bytes);
			break;
		case 4115: {
			ExWavAudioEmbeddedAtom a = (ExWavAudioEmbeddedAtom) r;
			a.soundID = (int) b.u4();
			a.soundLength = (int) b.u4();
			break;
		}
		case 4120:
			((ExHyperlinkFlags) r).flags = b.u4();
			break;
		case 6002: {
			PersistPtrIncrementalBlock a = (PersistPtrIncrementalBlock) r;
			java.util.ArrayList<long[]> entries = new java.util.ArrayList<long[]>();
			// Each header entry holds a start id in its low 20 bits and a count in its high 12
			// bits, followed by count offsets. For example, 0x00200005 gives id 5 and count 2, so
			// it yields (5, first offset) and (6, second offset).
			while (b.remaining() >= 4) {
				long entry = b.u4();
				int id = (int) (entry & 0xFFFFF);
				for (int i = 0, n = (int) (entry >>> 20); i < n && b.remaining() >= 4; i++) {
					entries.add(new long[] { id + i, b.u4() });
				}
			}
			// persistIds and offsets are parallel arrays: index i of each belongs to the same
			// entry.
			a.persistIds = new int[entries.size()];
			a.offsets = new long[entries.size()];
			for (int i = 0; i < entries.size(); i++) {
				a.persistIds[i] = (int) entries.get(i)[0];
				a.offsets[i] = entries.get(i)[1];
			}
			break;
		}
		case 12001: {
			CommentAtom a = (CommentAtom) r;
			a._memoIndex = b.s4();
			a._year = b.u2();
			a._month = b.u2();
			a._day = b.u2();
			a._date = b.u2();
			for (int i = 0; i < 8; i++) {
				a._unknown[i] = (byte) b.u1();
			}
			a._x = b.s4();
			a._y = b.s4();
			break;
		}
		default:
			break;
		}
	}

	private static PointAtom point(Body b) {
		// Reads x then y as signed 4-byte values.
		PointAtom p = new PointAtom();
		p.x = b.s4();
		p.y = b.s4();
		return p;
	}

	private static GScalingAtom scaling(Body b) {
		// Reads x1, x2, y1, y2 in that order.
		GScalingAtom s = new GScalingAtom();
		s.x1 = b.s4();
		s.x2 = b.s4();
		s.y1 = b.s4();
		s.y2 = b.s4();
		return s;
	}

	/**
	 * The body of an atom, read little-endian; reads past its end give 0.
	 */
	private static final class Body {

		final byte[] bytes;

		int pos;

		Body(byte[] bytes) {
			this.bytes = bytes;
		}

		int remaining() {
			return bytes.length - pos;
		}

		int u1() {
			// Past the end this still advances pos while returning 0, so remaining() turns
			// negative, which ends the loops that test remaining() >= 4.
			return pos < bytes.length ? bytes[pos++] & 0xFF : 0 * pos++;
		}

		int u2() {
			// Little-endian: bytes 0x34 0x12 give 0x1234.
			return u1() | u1() << 8;
		}

		short s2() {
			return (short) u2();
		}

		int s4() {
			// The high u2 shifted by 16 fills the sign bit, so bytes FF FF FF FF give -1.
			return u2() | u2() << 16;
		}

		long u4() {
			// Masking keeps the same bits as a non-negative long, so FF FF FF FF gives 4294967295.
			return s4() & 0xFFFFFFFFL;
		}

		String utf16(int byteCount) {
			StringBuilder sb = new StringBuilder();
			// The end is capped at the body length. Characters after the first NUL are read but
			// dropped, and pos is set to end, which also skips an odd last byte. For example, the
			// bytes of "A", NUL, "B" with a count of 6 give "A".
			int end = Math.min(bytes.length, pos + byteCount);
			boolean ended = false;
			while (pos + 1 < end) {
				char c = (char) u2();
				ended |= c == 0;
				if (!ended) {
					sb.append(c);
				}
			}
			pos = end;
			return sb.toString();
		}
	}
}
