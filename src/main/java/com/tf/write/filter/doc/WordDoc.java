/*
 * Converts a .doc binary into a WordprocessingML 2003 string, which DocumentReader then loads into
 * the document. toWordML sets the fields that every later step shares: the FIB, the three streams,
 * the fonts, the styles, the piece table and the CHPX/PAPX indexes. All writing methods therefore
 * depend on that call having run first. Notes, comments and text boxes are rendered before the
 * body and stored in marks by the cp of their anchor, so writeBody can drop each one in when it
 * reaches that cp. Headers, footers and those stories reuse writeBody over their own cp ranges,
 * with cps counted on from the end of the main text.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.rtf.destinations.WordMLBody;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Imports a Word 97-2007 binary document (.doc, [MS-DOC]). DocReader reads the WordDocument,
 * table and Data streams (decrypting RC4 with the password it asks for); the main text is taken
 * through the piece table (CLX), its paragraphs and runs get their properties from the style
 * sheet and the PAPX and CHPX FKPs; each section gets its headers and footers, and footnotes,
 * endnotes, comments and text boxes stand at their marks. The result is written as
 * WordprocessingML 2003, which DocumentReader reads into the document.
 */
public class WordDoc implements IWriteImporter {

	/** operand sizes by spra ([MS-DOC] 2.2.5.1); spra 6 has its size in its first byte */
	private static final int[] SPRA_SIZE = { 1, 1, 2, 4, 2, 2, 0, 3 };
	/**
	 * Indexed by the border number given to TAP.getBrcType in writeTable, so the order must match
	 * it.
	 */
	private static final String[] BORDERS = { "top", "left", "bottom", "right", "insideH", "insideV" };
	/**
	 * writePPr writes nothing for a jc outside 0..3, and writeLists masks the level's jc to 0..3
	 * before indexing.
	 */
	private static final String[] JC = { "left", "center", "right", "both" };
	/**
	 * Indexed by kul; writeRPr writes nothing for a kul past the end of this table.
	 */
	private static final String[] UNDERLINE = { "none", "single", "words", "double", "dotted", "none",
		"thick", "dash", "none", "dot-dash", "dot-dot-dash", "wave" };
	/**
	 * Used only when chp.cv is negative. Index 0 is auto, and an ico past the end also gives auto.
	 */
	private static final String[] ICO = { "auto", "000000", "0000FF", "00FFFF", "00FF00", "FF00FF", "FF0000",
		"FFFF00", "FFFFFF", "000080", "008080", "008000", "800080", "800000", "808000", "808080", "C0C0C0" };
	private static final String[] HIGHLIGHT = { "none", "black", "blue", "cyan", "green", "magenta", "red",
		"yellow", "white", "dark-blue", "dark-cyan", "dark-green", "dark-magenta", "dark-red", "dark-yellow",
		"dark-gray", "light-gray" };

	/** the characters of 8-bit (compressed) text from 0x80 on ([MS-DOC] 2.4.1) */
	private static final String CP1252 = new String(bytes(), Charset.forName("windows-1252"));

	/**
	 * The reader and the fields below it are set again by each toWordML call; data may be null,
	 * which applyHugePapx and writePicture check.
	 */
	private DocumentSession session;
	private DocReader reader;
	private CFIB fib;
	private Struct main, table, data;
	private STDsMgr styles = new STDsMgr();
	private FontInfo fontInfo = new FontInfo();
	/** the pieces: cp[i]..cp[i+1] start at fc[i], one byte a character when compressed */
	private int[] pieceCp, pieceFc;
	private boolean[] pieceCompressed;
	/** FKP entries, sorted by fc: [fcStart, fcEnd, position of the grpprl in the main stream, its size] */
	private int[][] chpx, papx;
	/**
	 * Numbers the pictures written. It is pre-incremented, so the first picture gets 1.
	 */
	private int pictures;
	/**
	 * Stays null when the section PLC is under 16 bytes, so every caller checks it before use.
	 */
	private SectionDocument sections;
	/** the footnotes, endnotes, comments and text boxes as WordML, by the cp of their mark in the main text */
	private java.util.Map<Integer, String> marks = new java.util.HashMap<Integer, String>();

	public WordDoc(DocumentSession session) {
		this.session = session;
	}

	/**
	 * The bytes 0x80..0xFF in order, so that CP1252.charAt(b - 0x80) is the character for byte b;
	 * for example, byte 0x93 is read at index 0x13.
	 */
	private static byte[] bytes() {
		byte[] b = new byte[128];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (0x80 + i);
		}
		return b;
	}

	/** the operand size of a fixed-size spra */
	public static int getSpraOperandSize(int spra) {
		// Gives 0 for spra 6, whose size is variable; such operands must be sized with
		// getOperandSize.
		return SPRA_SIZE[spra];
	}

	/** The size of the operand at pos of the given sprm, with its size bytes. */
	public static int getOperandSize(int sprm, Struct struct, int pos) {
		// The spra is the top three bits of the opcode. For 0x6646, 0x6646 >> 13 is 3, which gives
		// a 4-byte operand.
		int spra = (sprm >> 13) & 7;
		if (spra != 6) {
			return SPRA_SIZE[spra];
		}
		// These two opcodes keep a 16-bit count instead of the usual single size byte; the count
		// plus one is returned as the operand's full size.
		if (sprm == 0xD608 || sprm == 0xD606) { // sprmTDefTable(10): a 2-byte cb
			return struct.getUINT16At(pos) + 1;
		}
		// Any other variable operand is one size byte followed by that many bytes: a size byte of
		// 5 gives 6.
		return struct.getUINT8At(pos) + 1;
	}

	/** Applies a grpprl: paragraph sprms to pap, character sprms to chp, table sprms to tap. */
	public static void applySprms(PAP pap, CHP chp, TAP tap, Struct struct, int pos, int size) {
		int end = pos + size;
		// The loop stops when fewer than two bytes remain for an opcode. An operand that runs past
		// end moves pos beyond it, which also ends the loop.
		while (pos + 2 <= end) {
			int sprm = struct.getUINT16At(pos);
			pos += 2;
			// The sgc is bits 10..12 of the opcode. For 0x6646 it is (0x6646 >> 10) & 7 = 1, a
			// paragraph sprm.
			int sgc = (sprm >> 10) & 7;
			int read;
			if (sgc == 1 && pap != null) {
				read = pap.uncompressPAPXOpCode(sprm, struct, pos);
			} else if (sgc == 2 && chp != null) {
				read = chp.uncompressCHPXOpCode(sprm, struct, pos);
			} else if (sgc == 5 && tap != null) {
				read = tap.uncompressTAPXOpCode(sprm, struct, pos, null);
			} else {
				// A sprm whose target is null, or whose class is none of these, is skipped by its
				// operand size so the next opcode is read from the right place.
				read = getOperandSize(sprm, struct, pos);
			}
			pos += read;
		}
	}

	public STDsMgr getStyles() {
		return styles;
	}

	public FontInfo getFontInfo() {
		return fontInfo;
	}

	public DocReader getDocReader() {
		return reader;
	}

	public void readContent(InputStream data, Document document, IDocPassword passwordProvider) throws ImportException {
		try {
			// The whole stream is read into memory; an I/O failure becomes import error 2.
			readContent(RoBinary.createByteArrayBinary(data.readAllBytes()), document, passwordProvider);
		} catch (IOException e) {
			throw new ImportException(2);
		}
	}

	public void readContent(RoBinary data, Document document, IDocPassword passwordProvider) throws ImportException {
		try {
			DocumentReader.newReader(document, session, toWordML(data, passwordProvider), false, false).read();
		} catch (ImportException e) {
			// Import errors keep their type (for example a missing password), while any other
			// failure, such as a bad offset in a damaged file, becomes error 2.
			throw e;
		} catch (Exception e) {
			throw new ImportException(2);
		}
	}

	public InputStream getXmlSource() throws IOException, InvalidFormatException {
		try {
			// No password provider is passed, so an encrypted file fails here, and the failure's
			// type is carried in the IOException message.
			return toWordML(session.getBinary(), null);
		} catch (ImportException e) {
			throw new IOException("the document can't be read: " + e.getType());
		}
	}

	/** Reads the document and writes it as WordprocessingML 2003. */
	InputStream toWordML(RoBinary binary, IDocPassword password) throws ImportException {
		try {
			reader = new DocReader(binary, session, session.getUri(), password);
			reader.readSubStream();
		} catch (DocException e) {
			// Type 11 (no password) becomes 3, 12 (an unread encryption) becomes 5, 0 (an unread
			// version) becomes 6, and all others become 2.
			switch (e.getType()) {
			case 11: throw new ImportException(3);
			case 12: throw new ImportException(5);
			case 0: throw new ImportException(6);
			default: throw new ImportException(2);
			}
		}
		fib = reader.getFIB();
		main = reader.getMainStruct();
		table = reader.getTableStruct();
		data = reader.getDataStruct();
		if (fib.getLcb(CFIB.STTBFFFN) > 0) {
			fontInfo.setData(table, fib.getFc(CFIB.STTBFFFN));
		}
		// The styles and the piece table must be loaded before anything calls getPAP, getCHP,
		// charAt or fcOf.
		styles.setData(table, fib.getFc(CFIB.STSHF), fib.getLcb(CFIB.STSHF));
		readPieceTable();
		chpx = readFkps(fib.getFc(CFIB.PLCFBTECHPX), fib.getLcb(CFIB.PLCFBTECHPX), false);
		papx = readFkps(fib.getFc(CFIB.PLCFBTEPAPX), fib.getLcb(CFIB.PLCFBTEPAPX), true);
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
			.append("<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"")
			.append(" xmlns:v=\"urn:schemas-microsoft-com:vml\" xmlns:aml=\"http://schemas.microsoft.com/aml/2001/core\">");
		writeLists(xml);
		writeStyles(xml);
		int lcb = fib.getLcb(CFIB.PLCFSED);
		// A PLC of n sections holds n+1 cps and n 12-byte entries, 16n+4 bytes in all; so lcb 36
		// gives (36-4)/16 = 2 sections.
		if (lcb >= 16) {
			sections = new SectionDocument();
			sections.setData(main, table, fib.getFc(CFIB.PLCFSED), (lcb - 4) / 16, new SEP());
		}
		// Subdocuments follow the main text in cp order: footnotes, headers, comments, endnotes,
		// then text boxes. With ccpText 100, ccpFtn 20 and ccpHdd 30, footnotes start at 100 and
		// comments at 150.
		int ftn = fib.get_ccpText(), atn = ftn + fib.get_ccpFtn() + fib.get_ccpHdd(), edn = atn + fib.get_ccpAtn();
		// These are filled into marks before writeBody, which looks them up as it reaches each
		// anchor cp.
		readNotes(CFIB.PLCFFNDREF, CFIB.PLCFFNDTXT, ftn, "footnote");
		readNotes(CFIB.PLCFENDREF, CFIB.PLCFENDTXT, edn, "endnote");
		readComments(atn);
		readTextboxes(edn + fib.get_ccpEdn());
		xml.append("<w:body>");
		writeBody(xml, 0, fib.get_ccpText());
		// The last section's properties close the body. With no sections, index 0 makes
		// writeSectPr use a default SEP.
		writeSectPr(xml, sections == null ? 0 : sections.size() - 1);
		xml.append("</w:body></w:wordDocument>");
		return new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The piece table: the Pcdt of the CLX, after the Prc entries ([MS-DOC] 2.9.38). */
	private void readPieceTable() throws ImportException {
		int pos = fib.getFc(CFIB.CLX);
		int end = pos + fib.getLcb(CFIB.CLX);
		// Each Prc entry is a type byte 1, a 2-byte size and that many bytes, so it is skipped
		// with 3 + size.
		while (pos < end && table.getUINT8At(pos) == 1) {
			pos += 3 + table.getUINT16At(pos + 1);
		}
		// A Pcdt must follow the Prc entries, or the text can't be located and the import fails
		// with error 2.
		if (pos >= end || table.getUINT8At(pos) != 2) {
			throw new ImportException(2);
		}
		int lcb = (int) table.getUINT32At(pos + 1);
		// The PLC holds n+1 cps of 4 bytes and n 8-byte piece descriptors, 12n+4 bytes; so lcb 28
		// gives 2 pieces.
		int n = (lcb - 4) / 12;
		pos += 5;
		pieceCp = new int[n + 1];
		pieceFc = new int[n];
		pieceCompressed = new boolean[n];
		for (int i = 0; i <= n; i++) {
			pieceCp[i] = (int) table.getUINT32At(pos + i * 4);
		}
		for (int i = 0; i < n; i++) {
			// The fc is 2 bytes into each 8-byte descriptor, which follow all n+1 cps.
			int fc = (int) table.getUINT32At(pos + (n + 1) * 4 + i * 8 + 2);
			pieceCompressed[i] = (fc & 0x40000000) != 0;
			// Bit 30 marks 8-bit text, whose stored fc is doubled. For example, 0x40000800 is
			// compressed and starts at 0x800/2 = 0x400.
			pieceFc[i] = pieceCompressed[i] ? (fc & ~0x40000000) / 2 : fc;
		}
	}

	/**
	 * Reads the FKPs a PlcBteChpx or PlcBtePapx points at ([MS-DOC] 2.9.43, 2.9.178): each 512-byte
	 * page of the main stream holds the fc ranges and, for each, where its grpprl is.
	 */
	private int[][] readFkps(int fc, int lcb, boolean paragraphs) {
		// The PLC holds n+1 fcs and n 4-byte page numbers, 8n+4 bytes.
		int n = (lcb - 4) / 8;
		java.util.ArrayList<int[]> list = new java.util.ArrayList<int[]>();
		for (int i = 0; i < n; i++) {
			// Only the low 22 bits are the page number, and a page is 512 bytes, so page 3 starts
			// at 1536.
			int page = ((int) table.getUINT32At(fc + (n + 1) * 4 + i * 4) & 0x3FFFFF) * 512;
			// A page that does not fit inside the main stream is skipped, and its entries are
			// dropped.
			if (page + 512 > main.getSize()) {
				continue;
			}
			// The page's last byte counts its runs, and the page begins with count+1 fcs that
			// bound them.
			int count = main.getUINT8At(page + 511);
			for (int j = 0; j < count; j++) {
				int start = (int) main.getUINT32At(page + j * 4);
				int stop = (int) main.getUINT32At(page + (j + 1) * 4);
				int pos = 0, size = 0;
				if (paragraphs) {
					// In a paragraph page each run has a 13-byte entry after the fcs; its first
					// byte, doubled, is the offset of the properties, and 0 means the run has
					// none.
					int b = main.getUINT8At(page + (count + 1) * 4 + j * 13) * 2;
					if (b != 0) {
						int cb = main.getUINT8At(page + b);
						// A non-zero first byte cb gives cb*2-1 bytes right after it; a zero byte
						// means the next byte, doubled, is the size. For example, cb 3 gives 5
						// bytes at page+b+1. The first two of these bytes are the istd that getPAP
						// reads.
						pos = cb != 0 ? page + b + 1 : page + b + 2;
						size = cb != 0 ? cb * 2 - 1 : main.getUINT8At(page + b + 1) * 2;
					}
				} else {
					// In a character page each run has a 1-byte offset; at that offset sit a size
					// byte and then the sprms.
					int b = main.getUINT8At(page + (count + 1) * 4 + j) * 2;
					if (b != 0) {
						pos = page + b + 1;
						size = main.getUINT8At(page + b);
					}
				}
				// Entries are kept in page order, and find's binary search depends on the fcs
				// ascending.
				list.add(new int[] { start, stop, pos, size });
			}
		}
		return list.toArray(new int[list.size()][]);
	}

	/** The FKP entry whose fc range holds fc, or null. */
	private static int[] find(int[][] entries, int fc) {
		// The search is over half-open ranges [start, stop): with entries [0,100) and [100,250),
		// fc 100 falls in the second.
		int lo = 0, hi = entries.length - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			if (fc < entries[mid][0]) {
				hi = mid - 1;
			} else if (fc >= entries[mid][1]) {
				lo = mid + 1;
			} else {
				return entries[mid];
			}
		}
		return null;
	}

	/**
	 * Finds the last piece whose first cp is not after cp. With pieceCp {0,50,120}, cp 49 gives 0
	 * and cp 50 gives 1; cps past the end map to the last piece.
	 */
	private int pieceOf(int cp) {
		int lo = 0, hi = pieceFc.length - 1;
		while (lo < hi) {
			int mid = (lo + hi + 1) >>> 1;
			if (pieceCp[mid] <= cp) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		return lo;
	}

	private int fcOf(int cp) {
		int p = pieceOf(cp);
		// 8-bit pieces take one byte per cp and the others two. For example, cp 10 of a compressed
		// piece at fc 0x400 is fc 0x40A.
		return pieceFc[p] + (cp - pieceCp[p]) * (pieceCompressed[p] ? 1 : 2);
	}

	private char charAt(int cp) {
		int p = pieceOf(cp);
		if (pieceCompressed[p]) {
			int b = main.getUINT8At(pieceFc[p] + cp - pieceCp[p]);
			// Bytes below 0x80 are taken as they are; higher bytes are looked up in the CP1252
			// table.
			return b < 0x80 ? (char) b : CP1252.charAt(b - 0x80);
		}
		return (char) main.getUINT16At(pieceFc[p] + (cp - pieceCp[p]) * 2);
	}

	/** The properties of the paragraph whose mark is at cp; table sprms go to tap. */
	private PAP getPAP(int cp, TAP tap) {
		int[] e = find(papx, fcOf(cp));
		// The istd is the first two bytes of the paragraph's properties; it is 0 when there is no
		// entry or fewer than two bytes.
		int istd = e != null && e[3] >= 2 ? main.getUINT16At(e[2]) : 0;
		STD std = styles.get_STD(istd);
		// The style's PAP is cloned so that applying the sprms never alters the resolved style.
		PAP pap = std != null && std.get_upd_pap() != null ? std.get_upd_pap().clone() : new PAP(this);
		pap.istd = istd;
		if (e != null && e[3] > 2) {
			applySprms(pap, null, tap, main, e[2] + 2, e[3] - 2);
			// It only acts when the sprms after the istd are exactly one 6-byte 0x6646 sprm.
			applyHugePapx(main, e[2] + 2, e[3] - 2, pap, tap);
		}
		return pap;
	}

	/** sprmPHugePapx: the rest of the paragraph's grpprl is in the Data stream. */
	private void applyHugePapx(Struct struct, int pos, int size, PAP pap, TAP tap) {
		if (size == 6 && struct.getUINT16At(pos) == 0x6646 && data != null) {
			int fc = (int) struct.getUINT32At(pos + 2);
			if (fc + 2 <= data.getSize()) {
				// The Data stream holds a 2-byte size and then the sprms, clamped to the stream's
				// end. For example, fc 100 with size 40 reads bytes 102..141.
				applySprms(pap, null, tap, data, fc + 2, Math.min(data.getUINT16At(fc), data.getSize() - fc - 2));
			}
		}
	}

	/** The properties of the character at cp in a paragraph of the given style. */
	private CHP getCHP(int cp, CHP paraChp) {
		int[] e = find(chpx, fcOf(cp));
		CHP chp = paraChp.clone();
		if (e != null && e[3] > 0) {
			applySprms(null, chp, null, main, e[2], e[3]);
			// The run's istd names a character style; istd 10 is left out here, the same slot
			// writeStyles marks as default.
			STD charStyle = chp.istd != 10 ? styles.get_STD(chp.istd) : null;
			if (charStyle != null && charStyle.get_sgc() == 2 && charStyle.get_chpx() != null) {
				int istd = chp.istd;
				// The properties are rebuilt in the order paragraph style, then character style,
				// then the run's own sprms, so the run's sprms win over the character style's.
				chp = paraChp.clone();
				byte[] upx = charStyle.get_chpx();
				applySprms(null, chp, null, new Struct(upx), 0, upx.length);
				applySprms(null, chp, null, main, e[2], e[3]);
				chp.istd = istd;
			}
		}
		return chp;
	}

	private CHP styleChp(int istd) {
		STD std = styles.get_STD(istd);
		// Returns the style's shared CHP itself, so callers must clone it before changing it, as
		// getCHP does.
		return std != null && std.get_upd_chp() != null ? std.get_upd_chp() : new CHP();
	}

	/**
	 * The lists ([MS-DOC] 2.9.147 PlfLst, 2.9.146 PlfLfo): each LSTF with its levels (LVLF, the
	 * level's paragraph and character grpprls and its number text), then each LFO naming its list.
	 */
	private void writeLists(StringBuilder xml) {
		// Lists are written only when both the list PLC and the override PLC are present.
		if (fib.getLcb(CFIB.PLFLST) < 2 || fib.getLcb(CFIB.PLFLFO) < 4) {
			return;
		}
		xml.append("<w:lists>");
		int pos = fib.getFc(CFIB.PLFLST);
		int cLst = table.getUINT16At(pos);
		// The 28-byte LSTFs follow the 2-byte count, and all their levels follow the last LSTF in
		// order, so lvl walks forward through every list's levels.
		int lvl = pos + 2 + cLst * 28;
		int[] lsids = new int[cLst];
		for (int i = 0; i < cLst; i++) {
			int lstf = pos + 2 + i * 28;
			lsids[i] = (int) table.getUINT32At(lstf);
			// The low bit of byte 26 chooses a single level; otherwise nine levels are read.
			boolean simple = (table.getUINT8At(lstf + 26) & 1) != 0;
			xml.append("<w:listDef w:listDefId=\"").append(i).append("\"><w:lsid w:val=\"")
				.append(String.format("%08X", lsids[i])).append("\"/><w:plt w:val=\"")
				.append(simple ? "SingleLevel" : "Multilevel").append("\"/>");
			for (int k = 0; k < (simple ? 1 : 9); k++) {
				// Bytes 24 and 25 of the 28-byte level header are the sizes of its character and
				// paragraph sprms; the paragraph sprms come first, then the character sprms, then
				// the number text.
				int cbChpx = table.getUINT8At(lvl + 24), cbPapx = table.getUINT8At(lvl + 25);
				PAP pap = new PAP(this);
				applySprms(pap, null, null, table, lvl + 28, cbPapx);
				CHP chp = new CHP();
				applySprms(null, chp, null, table, lvl + 28 + cbPapx, cbChpx);
				int xst = lvl + 28 + cbPapx + cbChpx;
				StringBuilder text = new StringBuilder();
				// The number text is a 2-byte count of UTF-16 units followed by the units.
				for (int j = 0; j < table.getUINT16At(xst); j++) {
					text.append((char) table.getUINT16At(xst + 2 + j * 2));
				}
				WordMLBody.lvl(xml, k, (int) table.getINT32At(lvl), table.getUINT8At(lvl + 4), text, table.getUINT8At(lvl + 15))
					.append("<w:lvlJc w:val=\"").append(JC[table.getUINT8At(lvl + 5) & 3]).append("\"/>");
				// The level's properties are compared with fresh defaults, so only what its sprms
				// set is written.
				writePPr(xml, pap, new PAP(this), false, "");
				writeRPr(xml, chp, new CHP());
				xml.append("</w:lvl>");
				// The next level starts right after this level's number text.
				lvl = xst + 2 + table.getUINT16At(xst) * 2;
			}
			xml.append("</w:listDef>");
		}
		// The overrides are 16 bytes each after a 4-byte count, and each takes its 1-based
		// position as its ilfo. An override whose lsid matches no list writes nothing, and two
		// lists with the same lsid give it two entries.
		pos = fib.getFc(CFIB.PLFLFO);
		int lfoMac = (int) table.getUINT32At(pos);
		for (int i = 0; i < lfoMac; i++) {
			int lsid = (int) table.getUINT32At(pos + 4 + i * 16);
			for (int j = 0; j < cLst; j++) {
				if (lsids[j] == lsid) {
					xml.append("<w:list w:ilfo=\"").append(i + 1).append("\"><w:ilst w:val=\"").append(j).append("\"/></w:list>");
				}
			}
		}
		xml.append("</w:lists>");
	}

	private void writeStyles(StringBuilder xml) {
		xml.append("<w:styles>");
		CHP defaultChp = new CHP();
		PAP defaultPap = new PAP(this);
		for (int i = 0; i < styles.get_STDs().size(); i++) {
			STD std = styles.get_STD(i);
			// Only resolved paragraph (sgc 1) and character (sgc 2) styles are written.
			if (std == null || std.get_upd_pap() == null || std.get_sgc() < 1 || std.get_sgc() > 2) {
				continue;
			}
			xml.append("<w:style w:type=\"").append(std.get_sgc() == 1 ? "paragraph" : "character").append('"');
			if (i == 0 || i == 10) {
				xml.append(" w:default=\"on\"");
			}
			xml.append(" w:styleId=\"").append(escape(std.get_styleId())).append("\"><w:name w:val=\"")
				.append(escape(std.get_name())).append("\"/>");
			if (std.get_sgc() == 1) {
				writePPr(xml, std.get_upd_pap(), defaultPap, false, "");
				writeRPr(xml, std.get_upd_chp(), defaultChp);
			} else if (std.get_chpx() != null) {
				CHP chp = new CHP();
				applySprms(null, chp, null, new Struct(std.get_chpx()), 0, std.get_chpx().length);
				writeRPr(xml, chp, defaultChp);
			}
			xml.append("</w:style>");
		}
		xml.append("</w:styles>");
	}

	/**
	 * The main text: paragraphs end at a paragraph mark (13), a cell mark (7) or a section mark (12); table paragraphs
	 * are gathered into cells, and a row's terminating paragraph closes the row.
	 */
	private void writeBody(StringBuilder xml, int from, int to) {
		// The end is clamped to the last cp of the piece table.
		int last = Math.min(to, pieceCp[pieceCp.length - 1]);
		List<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		List<TAP> rows = new ArrayList<TAP>();
		List<List<String>> rowCells = new ArrayList<List<String>>();
		int fieldDepth = 0;
		// Whether each field depth is in its result part; it and fieldDepth carry across
		// paragraphs, because a field may span several.
		boolean[] inResult = new boolean[64];
		int start = from;
		for (int cp = from; cp < last; cp++) {
			char c = charAt(cp);
			// Only a paragraph mark, a cell mark or a section-break 12 ends a paragraph. A 12 that
			// is not a break stays inside as a page break, and the range's last cp always ends one
			// so trailing text isn't lost.
			if (c != 13 && c != 7 && !(c == 12 && sections != null && sections.isSectionBreak(cp + 1)) && cp != last - 1) {
				continue;
			}
			// A fresh TAP each time, filled by the table sprms of this paragraph's properties.
			TAP tap = new TAP();
			PAP pap = getPAP(cp, tap);
			if (pap.fInnerTtp) {
				// a nested table's row end: its cells' text stays in the outer cell
				start = cp + 1;
				continue;
			}
			if (pap.getDepth() > 0 && pap.fTtp) {
				// the row's end: its table properties size the cells gathered before it
				rows.add(tap);
				rowCells.add(new ArrayList<String>(cells));
				cells.clear();
				start = cp + 1;
				continue;
			}
			// The first paragraph outside a table writes the rows gathered before it.
			if (pap.getDepth() == 0 && !rows.isEmpty()) {
				writeTable(xml, rows, rowCells);
			}
			// a section's last paragraph holds its properties
			StringBuilder sectPr = new StringBuilder();
			// Section s ends where section s+1 starts; if section 1 starts at cp 200, the
			// paragraph whose mark is cp 199 carries section 0's properties. This is only done in
			// the main text, not in stories.
			for (int s = 0; sections != null && cp < fib.get_ccpText() && s + 1 < sections.size(); s++) {
				if (sections.getFC(s + 1) == cp + 1) {
					writeSectPr(sectPr, s);
				}
			}
			// Paragraphs inside a table go into the cell buffer and all others straight to xml.
			fieldDepth = writeParagraph(pap.getDepth() > 0 ? cell : xml, start, cp + 1, pap, fieldDepth, inResult, sectPr);
			// A cell mark closes the current cell; the row's end later takes all closed cells.
			if (pap.getDepth() > 0 && c == 7) {
				cells.add(cell.toString());
				cell.setLength(0);
			}
			start = cp + 1;
		}
		// Rows still gathered when the range ends are written here.
		writeTable(xml, rows, rowCells);
		// a table the text ends in without its row's end
		for (String rest : cells) {
			xml.append(rest);
		}
		xml.append(cell);
	}

	/**
	 * Writes the rows of a table as the RTF reader does (WordMLBody.table): the first row gives the table's
	 * borders, and a row's cells are as wide as its cell edges (2000 twips each where the row gives none).
	 */
	private void writeTable(StringBuilder xml, List<TAP> rows, List<List<String>> rowCells) {
		if (rows.isEmpty()) {
			return;
		}
		List<int[]> edges = new ArrayList<int[]>();
		for (int r = 0; r < rows.size(); r++) {
			int[] e = rows.get(r).get_rgdxaCenter();
			List<String> cells = rowCells.get(r);
			// When the row gives fewer than cells+1 edges, evenly spaced ones are used: 3 cells
			// give {0, 2000, 4000, 6000}.
			if (e.length < cells.size() + 1) {
				e = new int[cells.size() + 1];
				for (int i = 0; i < e.length; i++) {
					e[i] = i * 2000;
				}
			}
			edges.add(e);
			for (int i = 0; i < cells.size(); i++) {
				// Each cell string in rowCells is changed in place to begin with a closing w:tcPr
				// tag.
				cells.set(i, "</w:tcPr>" + cells.get(i));
			}
		}
		StringBuilder tblPr = new StringBuilder("<w:tblPr><w:tblBorders>");
		for (int i = 0; i < BORDERS.length; i++) {
			// A brc of 0 or 0xFF writes nil, 3 writes double, and any other value writes single.
			int brc = rows.get(0).getBrcType(i);
			tblPr.append("<w:").append(BORDERS[i]).append(" w:val=\"")
				.append(brc == 0 || brc == 0xFF ? "nil" : brc == 3 ? "double" : "single")
				.append("\" w:sz=\"4\" w:space=\"0\" w:color=\"auto\"/>");
		}
		WordMLBody.table(xml, tblPr.append("</w:tblBorders></w:tblPr>").toString(), edges, rowCells);
		// Both lists are cleared so the next table starts empty.
		rows.clear();
		rowCells.clear();
	}

	/** The headers, footers and page of section s (PlcfSed and its SEPXs, [MS-DOC] 2.8.26) as a w:sectPr. */
	private void writeSectPr(StringBuilder xml, int s) {
		// A default SEP is used when the document has no section table.
		SEP sep = sections != null ? sections.getSEP(s) : new SEP();
		xml.append("<w:sectPr>");
		writeHdrFtr(xml, s);
		xml.append(sep.get_fTitlePage() ? "<w:titlePg/>" : "").append("<w:pgSz w:w=\"").append(sep.get_xaPage()).append("\" w:h=\"").append(sep.get_yaPage())
			.append(sep.get_dmOrientPage() == 2 ? "\" w:orient=\"landscape" : "").append("\"/><w:pgMar w:top=\"")
			.append(sep.get_dyaTop()).append("\" w:right=\"").append(sep.get_dxaRight()).append("\" w:bottom=\"")
			.append(sep.get_dyaBottom()).append("\" w:left=\"").append(sep.get_dxaLeft()).append("\" w:header=\"")
			.append(sep.get_dyaHdrTop()).append("\" w:footer=\"").append(sep.get_dyaHdrBottom()).append("\" w:gutter=\"0\"/></w:sectPr>");
	}

	/**
	 * The header and footer stories of section s ([MS-DOC] 2.8.25 PlcfHdd): after the six
	 * separator stories, six a section (even and odd header, even and odd footer, first header and
	 * footer); an empty one is that of the section before. A story's last paragraph mark only ends it.
	 */
	private void writeHdrFtr(StringBuilder xml, int s) {
		// The header PLC holds cps only, so lcb/4 - 1 stories.
		int fc = fib.getFc(CFIB.PLCFHDD), n = fib.getLcb(CFIB.PLCFHDD) / 4 - 1;
		// Header story cps are counted after the main text and the footnotes.
		int base = fib.get_ccpText() + fib.get_ccpFtn();
		for (int k = 0; k < 6; k++) {
			// Starts at section s's own story k and steps back 6 per section to inherit an earlier
			// one; i >= 6 keeps out the separator stories. For s=2, k=1 the indices tried are 19,
			// 13, then 7.
			for (int i = 6 + 6 * s + k; i >= 6; i -= 6) {
				// A story whose next cp equals its own cp is empty.
				if (i < n && cp(fc, i + 1) > cp(fc, i)) {
					// Stories 0, 1 and 4 are headers and 2, 3 and 5 are footers; 4 and 5 are
					// first-page, even k is even and odd k is odd.
					String tag = k == 2 || k == 3 || k == 5 ? "w:ftr" : "w:hdr";
					xml.append('<').append(tag).append(" w:type=\"").append(k >= 4 ? "first" : k % 2 == 0 ? "even" : "odd").append("\">");
					// The story's final mark is dropped, but at least one cp is always kept.
					writeBody(xml, base + cp(fc, i), base + Math.max(cp(fc, i) + 1, cp(fc, i + 1) - 1));
					xml.append("</").append(tag).append('>');
					break;
				}
			}
		}
	}

	/** The cp at index i of the PLC at fc in the table stream. */
	private int cp(int fc, int i) {
		return (int) table.getUINT32At(fc + i * 4);
	}

	/**
	 * Footnotes or endnotes ([MS-DOC] 2.8.11 PlcffndRef, 2.8.12 PlcffndTxt and the endnote pair):
	 * each at its reference mark, with the text of its range in the note document.
	 */
	private void readNotes(int ref, int txt, int base, String tag) {
		// The reference PLC has 2 bytes of data per note, 6n+4 in all; the text PLC has n+2 cps.
		// The smaller count is used, so lcb 16 in each gives 2 notes.
		int n = Math.min((fib.getLcb(ref) - 4) / 6, fib.getLcb(txt) / 4 - 2);
		for (int i = 0; i < n; i++) {
			StringBuilder note = new StringBuilder("<w:").append(tag).append('>');
			// The note's text range is relative to base: with base 100 and cps 0 and 15, cps
			// 100..115 are written.
			writeBody(note, base + cp(fib.getFc(txt), i), base + cp(fib.getFc(txt), i + 1));
			// Keyed by the reference mark's cp in the main text, which writeParagraph looks up.
			marks.put(cp(fib.getFc(ref), i), note.append("</w:").append(tag).append('>').toString());
		}
	}

	/**
	 * The comments ([MS-DOC] 2.8.3 PlcfandRef with its ATRDPre10s, 2.8.4 PlcfandTxt): the author
	 * is the ibst'th Xst of GrpXstAtnOwners.
	 */
	private void readComments(int base) {
		int fc = fib.getFc(CFIB.PLCFANDREF), txt = fib.getFc(CFIB.PLCFANDTXT);
		// Each comment's data is 30 bytes, so the reference PLC is 34n+4 bytes.
		int n = Math.min((fib.getLcb(CFIB.PLCFANDREF) - 4) / 34, fib.getLcb(CFIB.PLCFANDTXT) / 4 - 2);
		List<String> owners = new ArrayList<String>();
		// Each author is a 2-byte count of UTF-16 units followed by the units, read in order up to
		// the block's end.
		for (int pos = fib.getFc(CFIB.GRPXSTATNOWNERS), end = pos + fib.getLcb(CFIB.GRPXSTATNOWNERS); pos + 2 <= end;
				pos += 2 + table.getUINT16At(pos) * 2) {
			owners.add(new String(table.getBytesAt(pos + 2, table.getUINT16At(pos) * 2), StandardCharsets.UTF_16LE));
		}
		for (int i = 0; i < n; i++) {
			// The 30-byte entries follow the n+1 cps, and the author index is 20 bytes into each.
			int atrd = fc + (n + 1) * 4 + i * 30, ibst = table.getUINT16At(atrd + 20);
			StringBuilder comment = new StringBuilder("<aml:annotation aml:id=\"").append(i).append("\" aml:author=\"")
				.append(escape(ibst < owners.size() ? owners.get(ibst) : "")).append("\" w:type=\"Word.Comment\"><aml:content>");
			writeBody(comment, base + cp(txt, i), base + cp(txt, i + 1));
			marks.put(cp(fc, i), comment.append("</aml:content></aml:annotation>").toString());
		}
	}

	/**
	 * The text boxes of the main text ([MS-DOC] 2.8.33 PlcftxbxTxt, 2.8.28 PlcSpaMom): each FSPA
	 * whose shape id is the lid of an FTXBXS becomes, at its anchor, a text box shape of the
	 * FSPA's place and size with that range of the text box document, less the mark that ends it.
	 */
	private void readTextboxes(int base) {
		// The box entries are 22 bytes and the shape entries 26, so the PLCs are 26n+4 and 30n+4
		// bytes.
		int txbx = fib.getFc(CFIB.PLCFTXBXTXT), boxes = (fib.getLcb(CFIB.PLCFTXBXTXT) - 4) / 26;
		int spa = fib.getFc(CFIB.PLCSPAMOM), n = (fib.getLcb(CFIB.PLCSPAMOM) - 4) / 30;
		String[] relative = { "margin", "page", "text" };
		for (int i = 0; i < n; i++) {
			// The shape id is at offset 0 of the shape entry and its flags at 20; its rectangle's
			// left, top, right and bottom are at 4, 8, 12 and 16.
			int fspa = spa + (n + 1) * 4 + i * 26, spid = (int) table.getUINT32At(fspa), flags = table.getUINT16At(fspa + 20);
			for (int j = 0; j < boxes; j++) {
				int ftxbxs = txbx + (boxes + 1) * 4 + j * 22;
				// An entry whose 16-bit value at offset 8 is non-zero, or whose id at 14 differs
				// from the shape's, is skipped.
				if (table.getUINT16At(ftxbxs + 8) != 0 || (int) table.getUINT32At(ftxbxs + 14) != spid) {
					continue;
				}
				int x = (int) table.getINT32At(fspa + 4), y = (int) table.getINT32At(fspa + 8);
				// Twips become points by dividing by 20: x 1440 gives 72.0pt, and width and height
				// are the right or bottom edge minus the left or top.
				StringBuilder box = new StringBuilder("<w:pict><v:shape id=\"_x0000_s").append(spid)
					.append("\" type=\"#_x0000_t202\" style=\"position:absolute;margin-left:").append(x / 20f)
					.append("pt;margin-top:").append(y / 20f).append("pt;width:").append(((int) table.getINT32At(fspa + 12) - x) / 20f)
					.append("pt;height:").append(((int) table.getINT32At(fspa + 16) - y) / 20f)
					.append("pt;z-index:1;mso-position-horizontal-relative:").append(relative[Math.min(flags >> 1 & 3, 2)])
					.append(";mso-position-vertical-relative:").append(relative[Math.min(flags >> 3 & 3, 2)])
					.append("\"><v:textbox><w:txbxContent>");
				// As with headers, the box's final mark is dropped but one cp is always kept.
				writeBody(box, base + cp(txbx, j), base + Math.max(cp(txbx, j) + 1, cp(txbx, j + 1) - 1));
				// Keyed by the shape's anchor cp; when two boxes match one shape, the later one
				// replaces the first.
				marks.put(cp(spa, i), box.append("</w:txbxContent></v:textbox></v:shape></w:pict>").toString());
			}
		}
	}

	/** Writes the paragraph cps start..end (its mark included) as a w:p; returns the field depth. */
	private int writeParagraph(StringBuilder xml, int start, int end, PAP pap, int fieldDepth, boolean[] inResult,
			CharSequence sectPr) {
		xml.append("<w:p>");
		STD std = styles.get_STD(pap.istd);
		PAP stylePap = std != null && std.get_upd_pap() != null ? std.get_upd_pap() : new PAP(this);
		// The style is named only for paragraph styles, and properties are written only where they
		// differ from the style's.
		writePPr(xml, pap, stylePap, std != null && std.get_sgc() == 1, sectPr);
		CHP paraChp = styleChp(pap.istd);
		StringBuilder text = new StringBuilder();
		CHP runChp = null;
		int runFc = -1;
		for (int cp = start; cp < end; cp++) {
			char c = charAt(cp);
			int fc = fcOf(cp);
			int[] e = find(chpx, fc);
			// A new run starts when the character entry changes, compared by its start fc; a
			// character with no entry is looked up afresh each time.
			if (runChp == null || e == null || e[0] != runFc) {
				flushRun(xml, text, runChp, paraChp);
				runChp = getCHP(cp, paraChp);
				runFc = e == null ? -1 : e[0];
			}
			// Field begin, separator and end. A character is hidden while any enclosing field is
			// still in its instruction part, so only results are written: in a hyperlink field the
			// instruction is hidden and the text after 0x14 is shown.
			if (c == 0x13) {
				fieldDepth++;
				// Depths from 64 up are still counted but no longer tracked.
				if (fieldDepth < inResult.length) {
					inResult[fieldDepth] = false;
				}
				continue;
			} else if (c == 0x14) {
				if (fieldDepth > 0 && fieldDepth < inResult.length) {
					inResult[fieldDepth] = true;
				}
				continue;
			} else if (c == 0x15) {
				if (fieldDepth > 0) {
					fieldDepth--;
				}
				continue;
			}
			boolean hidden = false;
			for (int d = 1; d <= fieldDepth && d < inResult.length; d++) {
				hidden |= !inResult[d];
			}
			String mark = hidden ? null : marks.get(cp);
			// A special 2 outside the main text is a note's own reference mark.
			if (mark != null || !hidden && c == 2 && runChp.fSpec && cp >= fib.get_ccpText()) {
				// a note, comment or text box at its mark; in a note, its own reference mark
				flushRun(xml, text, runChp, paraChp);
				xml.append("<w:r>");
				writeRPr(xml, runChp, paraChp);
				// Cps before ccpText + ccpFtn are in the footnotes; later ones are in the
				// endnotes.
				xml.append(mark != null ? mark : cp < fib.get_ccpText() + fib.get_ccpFtn() ? "<w:footnoteRef/>" : "<w:endnoteRef/>")
					.append("</w:r>");
				// A special mark character ends here, while a plain character with a mark is also
				// written as text below.
				if (runChp.fSpec) {
					continue;
				}
			}
			// A special 1 that is neither data nor OLE is an inline picture in the Data stream.
			if (!hidden && c == 1 && runChp.fSpec && !runChp.fData && !runChp.fOle2) {
				flushRun(xml, text, runChp, paraChp);
				writePicture(xml, runChp.fcPic);
				continue;
			}
			if (!hidden && c == 0x28 && runChp.fSpec && runChp.xchSym != 0) {
				flushRun(xml, text, runChp, paraChp);
				xml.append("<w:r>");
				writeRPr(xml, runChp, paraChp);
				xml.append("<w:sym w:font=\"").append(runChp.ftcSym < fontInfo.count() ? escape(fontInfo.getFontName(runChp.ftcSym)) : "Symbol")
					.append("\" w:char=\"").append(Integer.toHexString(runChp.xchSym).toUpperCase()).append("\"/></w:r>");
				continue;
			}
			// Drops hidden text, other special characters, paragraph and cell marks, 0x1F, and the
			// section-break 12 that ends this paragraph.
			if (hidden || runChp.fSpec || c == 13 || c == 7 || c == 0x1F || c == 12 && cp == end - 1 && sections != null && sections.isSectionBreak(end)) {
				continue;
			}
			if (c == 9) {
				flushRun(xml, text, runChp, paraChp);
				xml.append("<w:r>");
				writeRPr(xml, runChp, paraChp);
				xml.append("<w:tab/></w:r>");
			} else if (c == 11 || c == 12) {
				flushRun(xml, text, runChp, paraChp);
				// 11 becomes a line break and 12 a page break.
				xml.append("<w:r><w:br").append(c == 12 ? " w:type=\"page\"" : "").append("/></w:r>");
			} else if (c == 0x1E) {
				// 0x1E is written as a plain hyphen.
				text.append('-');
			} else if (c >= 0x20) {
				text.append(c);
			}
		}
		flushRun(xml, text, runChp, paraChp);
		xml.append("</w:p>");
		return fieldDepth;
	}

	/**
	 * An inline picture: the PICF at fc in the Data stream ([MS-DOC] 2.9.192), then the shape
	 * container and the BSE whose BLIP holds a PNG or JPEG ([MS-ODRAW] 2.2.32, 2.2.27), written as a
	 * w:pict of the PICF's size.
	 */
	private void writePicture(StringBuilder xml, int fc) {
		// The header read below needs at least 68 bytes of the Data stream.
		if (data == null || fc < 0 || fc + 68 > data.getSize()) {
			return;
		}
		// The first 32-bit value is the picture's total size, clamped to the stream.
		int end = Math.min(data.getSize(), fc + (int) data.getUINT32At(fc));
		int pos = fc + data.getUINT16At(fc + 4);
		// When the 16-bit value at offset 6 is 0x66, a length-prefixed byte string is skipped
		// before the records.
		if (data.getUINT16At(fc + 6) == 0x66) {
			pos += 1 + data.getUINT8At(pos);
		}
		// Size in twips is the 16-bit size times the scale divided by 1000: 2880 at 1000 gives
		// 2880 twips, written as 144pt.
		int width = data.getUINT16At(fc + 28) * data.getUINT16At(fc + 32) / 1000;
		int height = data.getUINT16At(fc + 30) * data.getUINT16At(fc + 34) / 1000;
		// Each record has an 8-byte header with its type at +2 and its length at +4.
		while (pos + 8 <= end) {
			int type = data.getUINT16At(pos + 2);
			int len = (int) data.getUINT32At(pos + 4);
			// For 0xF007 the image record is looked for 44 bytes in, plus the byte at offset 41;
			// any other record is checked as an image record itself.
			int blip = type == 0xF007 ? pos + 44 + data.getUINT8At(pos + 41) : pos;
			int blipType = data.getUINT16At(blip + 2);
			if ((type == 0xF007 || type == 0xF01D || type == 0xF01E) && (blipType == 0xF01D || blipType == 0xF01E)
					&& blip + 8 <= end) {
				int inst = data.getUINT16At(blip) >> 4;
				// The image data skips the 8-byte header, 16 bytes, another 16 when the instance's
				// low bit is set, and one more byte; an odd instance starts at blip+41.
				int start = blip + 8 + 16 + ((inst & 1) != 0 ? 16 : 0) + 1;
				int stop = Math.min(end, blip + 8 + (int) data.getUINT32At(blip + 4));
				if (start < stop) {
					xml.append("<w:r>").append(WordMLBody.pict(++pictures, blipType == 0xF01E ? "png" : "jpg",
							data.getBytesAt(start, stop - start), width / 20f, height / 20f)).append("</w:r>");
				}
				// The first match ends the search even if nothing was written.
				return;
			}
			pos += 8 + len;
		}
	}

	private void flushRun(StringBuilder xml, StringBuilder text, CHP chp, CHP paraChp) {
		if (text.length() == 0) {
			return;
		}
		xml.append("<w:r>");
		writeRPr(xml, chp, paraChp);
		xml.append("<w:t>").append(escape(text.toString())).append("</w:t></w:r>");
		// The buffer is emptied so the next run starts fresh.
		text.setLength(0);
	}

	/** Writes w:pPr with the values of pap that differ from base (and the style when given). */
	private void writePPr(StringBuilder xml, PAP pap, PAP base, boolean withStyle, CharSequence sectPr) {
		StringBuilder p = new StringBuilder();
		if (withStyle) {
			p.append("<w:pStyle w:val=\"").append(escape(styles.getStyleID(pap.istd))).append("\"/>");
		}
		if (pap.fKeepFollow != base.fKeepFollow) {
			p.append("<w:keepNext w:val=\"").append(onOff(pap.fKeepFollow)).append("\"/>");
		}
		if (pap.fKeep != base.fKeep) {
			p.append("<w:keepLines w:val=\"").append(onOff(pap.fKeep)).append("\"/>");
		}
		if (pap.fPageBreakBefore != base.fPageBreakBefore) {
			p.append("<w:pageBreakBefore w:val=\"").append(onOff(pap.fPageBreakBefore)).append("\"/>");
		}
		if (pap.ilfo != base.ilfo || pap.ilvl != base.ilvl) {
			p.append("<w:listPr><w:ilvl w:val=\"").append(pap.ilvl).append("\"/><w:ilfo w:val=\"").append(pap.ilfo).append("\"/></w:listPr>");
		}
		if (pap.dyaBefore != base.dyaBefore || pap.dyaAfter != base.dyaAfter || pap.dyaLine != base.dyaLine
				|| pap.fMultLinespace != base.fMultLinespace) {
			// A negative dyaLine writes its absolute value with rule exact, and fMultLinespace
			// writes rule auto.
			p.append("<w:spacing w:before=\"").append(pap.dyaBefore).append("\" w:after=\"").append(pap.dyaAfter)
				.append("\" w:line=\"").append(Math.abs(pap.dyaLine)).append("\" w:line-rule=\"")
				.append(pap.fMultLinespace ? "auto" : pap.dyaLine < 0 ? "exact" : "at-least").append("\"/>");
		}
		if (pap.dxaLeft != base.dxaLeft || pap.dxaRight != base.dxaRight || pap.dxaLeft1 != base.dxaLeft1) {
			// A negative first-line indent is written as a hanging indent of its absolute value.
			p.append("<w:ind w:left=\"").append(pap.dxaLeft).append("\" w:right=\"").append(pap.dxaRight).append('"')
				.append(pap.dxaLeft1 < 0 ? " w:hanging=\"" + -pap.dxaLeft1 : " w:first-line=\"" + pap.dxaLeft1).append("\"/>");
		}
		if (pap.jc != base.jc && pap.jc >= 0 && pap.jc < JC.length) {
			p.append("<w:jc w:val=\"").append(JC[pap.jc]).append("\"/>");
		}
		p.append(sectPr);
		if (p.length() > 0) {
			xml.append("<w:pPr>").append(p).append("</w:pPr>");
		}
	}

	/** Writes w:rPr with the values of chp that differ from base. */
	private void writeRPr(StringBuilder xml, CHP chp, CHP base) {
		StringBuilder r = new StringBuilder();
		if (chp.ftcAscii != base.ftcAscii || chp.ftcFE != base.ftcFE || chp.ftcOther != base.ftcOther) {
			r.append("<w:rFonts");
			font(r, "ascii", chp.ftcAscii);
			font(r, "fareast", chp.ftcFE);
			font(r, "h-ansi", chp.ftcOther);
			r.append("/>");
		}
		toggle(r, "b", chp.fBold, base.fBold);
		toggle(r, "i", chp.fItalic, base.fItalic);
		toggle(r, "caps", chp.fCaps, base.fCaps);
		toggle(r, "smallCaps", chp.fSmallCaps, base.fSmallCaps);
		toggle(r, "strike", chp.fStrike, base.fStrike);
		toggle(r, "dstrike", chp.fDStrike, base.fDStrike);
		toggle(r, "outline", chp.fOutline, base.fOutline);
		toggle(r, "shadow", chp.fShadow, base.fShadow);
		toggle(r, "emboss", chp.fEmboss, base.fEmboss);
		toggle(r, "imprint", chp.fImprint, base.fImprint);
		toggle(r, "vanish", chp.fVanish, base.fVanish);
		if (chp.cv != base.cv || chp.ico != base.ico) {
			// A cv of 0 or more is written as six hex digits, so 255 gives 0000FF; otherwise ico
			// is looked up.
			String color = chp.cv >= 0 ? String.format("%06X", chp.cv) : chp.ico < ICO.length ? ICO[chp.ico] : "auto";
			r.append("<w:color w:val=\"").append(color).append("\"/>");
		}
		if (chp.hps != base.hps) {
			r.append("<w:sz w:val=\"").append(chp.hps).append("\"/>");
		}
		if (chp.highlight != base.highlight && chp.highlight < HIGHLIGHT.length) {
			r.append("<w:highlight w:val=\"").append(HIGHLIGHT[chp.highlight]).append("\"/>");
		}
		if (chp.kul != base.kul && chp.kul < UNDERLINE.length) {
			r.append("<w:u w:val=\"").append(UNDERLINE[chp.kul]).append("\"/>");
		}
		if (chp.iss != base.iss) {
			r.append("<w:vertAlign w:val=\"").append(chp.iss == 1 ? "superscript" : chp.iss == 2 ? "subscript" : "baseline").append("\"/>");
		}
		if (r.length() > 0) {
			xml.append("<w:rPr>").append(r).append("</w:rPr>");
		}
	}

	private void font(StringBuilder r, String name, int ftc) {
		// A font index out of range leaves the attribute out, so w:rFonts may be written with
		// none.
		if (ftc >= 0 && ftc < fontInfo.count()) {
			r.append(" w:").append(name).append("=\"").append(escape(fontInfo.getFontName(ftc))).append('"');
		}
	}

	private static void toggle(StringBuilder r, String name, boolean value, boolean base) {
		if (value != base) {
			r.append("<w:").append(name).append(" w:val=\"").append(onOff(value)).append("\"/>");
		}
	}

	private static String onOff(boolean value) {
		return value ? "on" : "off";
	}

	private static String escape(String s) {
		// Null becomes empty, as style IDs and font names may be missing.
		return s == null ? "" : WordMLBody.escape(s);
	}

	/**
	 * Nothing is held open after toWordML, so there is nothing to release.
	 */
	public void closeImporter() {
	}

	public DocumentSession getDocumentSession() {
		return session;
	}

	/** The document is read through readContent, which has the password provider. */
	public boolean isDirectConversion() {
		return true;
	}

	/**
	 * The paste mode is not kept; isPasteMode always reports false.
	 */
	public void setPasteMode(boolean pasteMode) {
	}

	public boolean isPasteMode() {
		return false;
	}

	public IDrawingGroupContainer getDrawingGroupContainer() {
		return null;
	}

	public Hashtable<?, ?> getDataTable() {
		return null;
	}
}
