/*
 * Two switches on the record type work as a pair: createHeader picks the header a new record
 * starts with, and createRecord(MHeader) picks the class for a header, falling back to MContainer
 * or MAtom. createRecord(int) chains them, so a type listed in only one switch still gets the
 * default of the other. For example, createRecord(4083) builds MHeader(0, 0, 4083, 16) and returns
 * an InteractiveInfoAtom.
 */
package com.tf.show.util;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;

/**
 * Makes the record object for a binary presentation record type ([MS-PPT] RecordType): the
 * reader fills it from the stream, the model makes new ones with the default header.
 */
public class BinaryRecordFactory {

	/**
	 * The default header of a new record: containers have version 0xF, atoms their fixed length.
	 */
	public static MHeader createHeader(int type) {
		// The first and last MHeader arguments carry the version and length the method comment
		// speaks of; the second is 0 in every case.
		switch (type) {
		case 1000: case 1006: case 1008: case 1010: case 1016: case 1033: case 1035: case 1036:
		case 2005: case 2020: case 2022: case 4041: case 4055: case 4057: case 4080: case 4082:
		case 5000: case 5002: case 12000: case 61457:
			// These types are made as containers: version 15 and length 0.
			return new MHeader(15, 0, type, 0);
		case 1017:
		case 4083:
			// 1017 and 4083 get 16-byte atom headers; createRecord maps them to SSlideInfoAtom and
			// InteractiveInfoAtom.
			return new MHeader(0, 0, type, 16);
		case 1025:
			// 1025 is the only type here with version 1, and it has an 80-byte length.
			return new MHeader(1, 0, type, 80);
		case 4023:
			// 4023, which createRecord maps to FontEntityAtom, gets a 68-byte length.
			return new MHeader(0, 0, type, 68);
		case 4063:
			// 4063 (TxInteractiveInfoAtom) and 4087 below (DateTimeMCAtom) both get eight bytes.
			return new MHeader(0, 0, type, 8);
		case 3009: case 3998: case 4051: case 1034: case 2021: case 4056: case 4088: case 4089: case 4090:
		case 3999:
			// Each type in these two case lines gets a four-byte length.
			return new MHeader(0, 0, type, 4);
		case 4087:
			return new MHeader(0, 0, type, 8);
		default:
			// Any other type gets version 0 and length 0, including types such as 1001 that
			// createRecord does map to a class.
			return new MHeader(0, 0, type, 0);
		}
	}

	/**
	 * The only path from a bare type number: the createHeader header sets the new record's length
	 * and, for an unknown type, what h.isContainer() sees in createRecord(MHeader).
	 */
	public static MRecord createRecord(int type) {
		return createRecord(createHeader(type));
	}

	/**
	 * Makes the record for the header's type; unknown types become a plain container or atom.
	 */
	public static MRecord createRecord(MHeader h) {
		// Matching is on the type alone; the same header object, with its version and length, goes
		// to the chosen class.
		switch (h.getType()) {
		case 1000: return new Document(h);
		case 1001: return new DocumentAtom(h);
		// Three container types share PContainer; the header passed in keeps which of them it is.
		case 1006: case 1008: case 4041: return new PContainer(h);
		case 1007: return new SlideAtom(h);
		case 1009: return new NotesAtom(h);
		case 1011: return new SlidePersistAtom(h);
		case 1016: return new MainMaster(h);
		case 1017: return new SSlideInfoAtom(h);
		case 1019: return new GuideAtom(h);
		case 1021: return new ViewInfoAtom(h);
		case 1022: return new SlideViewInfoAtom(h);
		case 1025: return new SSDocInfoAtom(h);
		case 1033: return new ExObjList(h);
		case 1034: return new ExObjListAtom(h);
		case 1042: return new NamedShowSlides(h);
		case 2005: return new FontCollection(h);
		case 2021: return new SoundCollAtom(h);
		case 2023: return new SoundData(h);
		case 2032: return new ColorSchemeAtom(h);
		case 2041: return new ImageBulletDataAtom(h);
		case 3009: return new ExObjRefAtom(h);
		case 3011: return new OEPlaceholderAtom(h);
		case 3998: return new OutlineTextRefAtom(h);
		case 3999: return new TextHeaderAtom(h);
		case 4000: return new TextCharsAtom(h);
		case 4001: return new StyleTextPropAtom(h);
		case 4002: return new BaseTextPropAtom(h);
		case 4008: return new TextBytesAtom(h);
		case 4012: return new ExBulletInfoAtom(h);
		case 4015: return new OEExInfoAtom(h);
		case 4023: return new FontEntityAtom(h);
		case 4026: return new CString(h);
		case 4035: return new ExOleObjAtom(h);
		case 4045: return new ExEmbedAtom(h);
		case 4051: return new ExHyperlinkAtom(h);
		case 4056: return new SlideNumberMCAtom(h);
		case 4058: return new HeadersFootersAtom(h);
		case 4063: return new TxInteractiveInfoAtom(h);
		case 4080: return new SlideListWithText(h);
		case 4081: return new AnimationInfoAtom(h);
		case 4083: return new InteractiveInfoAtom(h);
		case 4085: return new UserEditAtom(h);
		case 4086: return new CurrentUserAtom(h);
		case 4087: return new DateTimeMCAtom(h);
		case 4088: return new GenericDateMCAtom(h);
		case 4089: return new HeaderMCAtom(h);
		case 4090: return new FooterMCAtom(h);
		case 4100: return new ExMediaAtom(h);
		case 4113: return new ExOleObjStg(h);
		case 4115: return new ExWavAudioEmbeddedAtom(h);
		case 4120: return new ExHyperlinkFlags(h);
		case 5002: return new ProgBinaryTag(h);
		case 5003: return new BinaryTagData(h);
		case 6002: return new PersistPtrIncrementalBlock(h);
		case 12001: return new CommentAtom(h);
		case 61457: return new MsofbtClientData(h);
		default:
			// Types without a class, such as 1010 or 12000 whose createHeader header has version
			// 15, end here, and h.isContainer() then chooses MContainer or MAtom.
			return h.isContainer() ? new MContainer(h) : new MAtom(h);
		}
	}
}
