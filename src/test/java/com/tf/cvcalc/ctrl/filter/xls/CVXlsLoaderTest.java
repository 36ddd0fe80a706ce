/*
 * Tests CVXlsLoader end to end. Each loader test builds a workbook, either with POI or as raw
 * records, wraps it in an OLE file, loads it through load, and checks the resulting CVBook. The
 * helpers le and record write little-endian records. encrypt rewrites a workbook stream into an
 * RC4-encrypted one so the password path can be tested. Two tests call the header parser and the
 * formula importer directly instead of the loader.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.DocumentSession;
import com.tf.cvcalc.ctrl.filter.CVHFFilterParser;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVExternName;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.io.XFile;

import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.biff.CVFormulaImporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.hssf.record.CFRuleRecord.ComparisonOperator;
import org.apache.poi.hssf.record.PasswordRecord;
import org.apache.poi.hssf.usermodel.HSSFBorderFormatting;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.util.DependencyInjector;

/**
 * Robolectric supplies the application context that setUp hands to DependencyInjector.
 */
@RunWith(RobolectricTestRunner.class)
public class CVXlsLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
	}

	private CVBook load(File file) throws Exception {
		return load(file, null);
	}

	/**
	 * A null password means none. doFilter must return true, so a load that reports failure fails
	 * the test unless it throws first, which the password tests rely on.
	 */
	private CVBook load(File file, String password) throws Exception {
		CVBook book = new CVBook();
		CVXlsLoader loader = new CVXlsLoader(book, DocumentSession.getFallbackSession());
		FileFilterContext context = new FileFilterContext(new XFile(file.getAbsolutePath()));
		context.setFilePass(password);
		loader.setFileFilterContext(context);
		assertTrue(loader.doFilter());
		return loader.getBook();
	}

	@Test
	public void readsSheetsValuesFormulaFormatAndMergedCells() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet first = wb.createSheet("Prices");
		HSSFRow row = first.createRow(0);
		row.createCell(0).setCellValue(12.5);
		row.createCell(1).setCellValue(7);
		row.createCell(2).setCellFormula("A1*2+B1");
		row.createCell(3).setCellValue("Total");
		HSSFCell money = first.createRow(1).createCell(0);
		money.setCellValue(1234.5);
		HSSFCellStyle style = wb.createCellStyle();
		style.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
		money.setCellStyle(style);
		first.addMergedRegion(new CellRangeAddress(2, 3, 0, 1));
		first.createRow(2).createCell(0).setCellValue("merged");
		wb.createSheet("Second").createRow(4).createCell(1).setCellValue("on sheet two");
		// the cached formula result, as a spreadsheet application stores it
		row.getCell(2).setCellValue(32);
		File file = folder.newFile("book.xls");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();

		CVBook book = load(file);

		assertEquals(2, book.getSheetCount());
		CVSheet sheet = book.getSheet(0);
		assertEquals("Prices", sheet.getName());
		assertEquals("Second", book.getSheet(1).getName());
		assertEquals(12.5, ((Double) sheet.getCell(0, 0).getCellData(book)).doubleValue(), 0);
		assertEquals("Total", sheet.getCellTextData(0, 3));
		// 12.5 * 2 + 7 = 32, matching the cached value stored above.
		assertEquals("32", new String(sheet.getDispCharArray(0, 2)));
		// #,##0.00 applied to 1234.5 displays as 1,234.50.
		assertEquals("1,234.50", new String(sheet.getDispCharArray(1, 0)));
		// Asking for a cell inside the merge, row 3 column 1, returns the whole range of rows 2-3
		// and columns 0-1.
		assertEquals(2, sheet.getMergedCells().getMergeRange(3, 1).getRow1());
		assertEquals(1, sheet.getMergedCells().getMergeRange(3, 1).getCol2());
		assertEquals("on sheet two", book.getSheet(1).getCellTextData(4, 1));
	}

	@Test
	public void parsesAHeaderWithAParserMadeWithoutInit() throws Exception {
		CVBook book = new CVBook();
		book.createDefaultSheets(1);

		// the header is made when its first section is stored
		new CVHFFilterParser(book.getSheet(0), 0, false).parseHF("&LLeft&CPage &P");
	}

	@Test
	public void failsAFormulaWhoseNumberRunsPastItsRecord() throws Exception {
		// 9 bytes of tokens are announced, but the number token (0x1F) ends after 4 of its 8 bytes
		byte[] formula = { 9, 0, 0x1F, 0, 0, 0x24, 0x40 };
		// The importer must give null for the cut-off number.
		assertNull(new CVFormulaImporter(new CVBook(), false).getParsedExpr(formula, 0, formula.length));
	}

	@Test
	public void readsEachConditionalFormatWithAllItsRules() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Marks");
		sheet.createRow(0).createCell(0).setCellValue(75);
		HSSFSheetConditionalFormatting formatting = sheet.getSheetConditionalFormatting();
		HSSFConditionalFormattingRule between = formatting.createConditionalFormattingRule(ComparisonOperator.BETWEEN, "10", "20");
		between.createFontFormatting().setFontStyle(true, true);
		between.createBorderFormatting().setBorderBottom(HSSFBorderFormatting.BORDER_THIN);
		HSSFConditionalFormattingRule formula = formatting.createConditionalFormattingRule("A1>50");
		formula.createPatternFormatting().setFillBackgroundColor(HSSFColor.RED.index);
		// A1:A10 carries two rules and C1:D1 one, so two formats are expected, not three rules.
		formatting.addConditionalFormatting(new CellRangeAddress[] { new CellRangeAddress(0, 9, 0, 0) }, between, formula);
		formatting.addConditionalFormatting(new CellRangeAddress[] { new CellRangeAddress(0, 0, 2, 3) },
				formatting.createConditionalFormattingRule(ComparisonOperator.GT, "1", null));

		// POI's raw workbook bytes become the Workbook stream of a new OLE file.
		CVBook book = load(oleFile("conditional.xls", "Workbook", wb.getBytes()));

		assertEquals(2, book.getSheet(0).getCondFormatMgr().getCount());
	}

	@Test
	public void readsAnRc4EncryptedBookOnlyWithTheRightPassword() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFRow row = wb.createSheet("Secret").createRow(0);
		row.createCell(0).setCellValue(42);
		row.createCell(1).setCellValue("hidden");
		File file = oleFile("secret.xls", "Workbook", encrypt(wb.getBytes(), "pass123"));

		// A wrong password must end in IllegalPasswordException before any book is returned.
		try {
			load(file, "wrong");
			fail("a wrong password must not open the book");
		} catch (IllegalPasswordException expected) {
		}
		CVBook book = load(file, "pass123");
		CVSheet sheet = book.getSheet(0);
		assertEquals("Secret", sheet.getName());
		assertEquals(42, ((Double) sheet.getCell(0, 0).getCellData(book)).doubleValue(), 0);
		assertEquals("hidden", sheet.getCellTextData(0, 1));
	}

	@Test
	public void readsABiff5BookFromItsBookStream() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		record(stream, 0x809, le(8).putShort((short) 0x500).putShort((short) 5).putInt(0));
		record(stream, 0x42, le(2).putShort((short) 1252));
		record(stream, 0x31, le(20).putShort((short) 200).putInt(0x7FFF0000).putShort((short) 400).putInt(0).putShort((short) 0)
				.put((byte) 5).put("Arial".getBytes("US-ASCII")));
		for (int xf = 0; xf < 16; xf++) {
			record(stream, 0xE0, le(16));
		}
		// The 0x85 record names the sheet Data, with a length byte of 4 before the ASCII bytes.
		record(stream, 0x85, le(11).putInt(0).putShort((short) 0).put((byte) 4).put("Data".getBytes("US-ASCII")));
		// The first 0x0A record ends the globals; the second 0x809 record starts the sheet's
		// records.
		record(stream, 0x0A, le(0));
		record(stream, 0x809, le(8).putShort((short) 0x500).putShort((short) 0x10).putInt(0));
		// Row 0, column 0 gets Hello, with its length 5 just before the bytes.
		record(stream, 0x204, le(13).putShort((short) 0).putShort((short) 0).putShort((short) 15)
				.putShort((short) 5).put("Hello".getBytes("US-ASCII")));
		// Row 1, column 2 gets 3.25, read back through getCell(1, 2).
		record(stream, 0x203, le(14).putShort((short) 1).putShort((short) 2).putShort((short) 15).putDouble(3.25));
		record(stream, 0x0A, le(0));
		// This stream is stored under the name Book, not Workbook.
		CVBook book = load(oleFile("biff5.xls", "Book", stream.toByteArray()));

		assertEquals(1, book.getSheetCount());
		CVSheet sheet = book.getSheet(0);
		assertEquals("Data", sheet.getName());
		assertEquals("Hello", sheet.getCellTextData(0, 0));
		assertEquals(3.25, ((Double) sheet.getCell(1, 2).getCellData(book)).doubleValue(), 0);
	}

	@Test
	public void refusesAnXorObfuscatedBookWithTheEncryptionError() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Secret").createRow(0).createCell(0).setCellValue(42);
		byte[] src = wb.getBytes();
		// The first record's end is its 4 header bytes plus its length field.
		int bofEnd = 4 + u16(src, 2);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(src, 0, bofEnd);
		// FILEPASS of XOR obfuscation (MS-XLS 2.4.117): type 0, key, password verifier. The loader
		// stops here, so the records after it stay plain.
		record(stream, 0x2F, le(6).putShort((short) 0).putShort((short) 0).putShort(PasswordRecord.hashPassword("pass123")));
		stream.write(src, bofEnd, src.length - bofEnd);

		try {
			load(oleFile("xor.xls", "Workbook", stream.toByteArray()), "pass123");
			fail("XOR obfuscation is not read");
		} catch (ConversionException e) {
			assertEquals("This file is encrypted in a way that cannot be read.", e.getCause().getMessage());
		}
	}

	@Test
	public void resolvesAnExternalNameAgainstItsOwnSupportingBook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Data").createRow(0).createCell(0).setCellValue(1);
		byte[] src = wb.getBytes();
		// before the globals' EOF: SUPBOOKs of a.xls (sheet S) and b.xls (sheets T and U), and b's
		// EXTERNNAME "Rate" of the 3D reference U!A1 (first and last sheet 1)
		ByteArrayOutputStream added = new ByteArrayOutputStream();
		record(added, 0x1AE, le(14).putShort((short) 1).putShort((short) 5).put((byte) 0).put("a.xls".getBytes())
				.putShort((short) 1).put((byte) 0).put((byte) 'S'));
		record(added, 0x1AE, le(18).putShort((short) 2).putShort((short) 5).put((byte) 0).put("b.xls".getBytes())
				.putShort((short) 1).put((byte) 0).put((byte) 'T').putShort((short) 1).put((byte) 0).put((byte) 'U'));
		record(added, 0x23, le(23).putInt(0).putShort((short) 0).put((byte) 4).put((byte) 0).put("Rate".getBytes())
				.putShort((short) 9).put((byte) 0x3A).putShort((short) 1).putShort((short) 1).putInt(0));
		// Finds the first 0x0A record by stepping over 4-byte headers plus their lengths.
		ByteBuffer in = ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN);
		int eof = 0;
		while (in.getShort(eof) != 0x0A) {
			eof += 4 + in.getShort(eof + 2);
		}
		// Each 0x85 record's stream position, in its first 4 bytes, grows by the inserted size so
		// it still points at its sheet.
		for (int p = 0; p < eof; p += 4 + in.getShort(p + 2)) {
			if (in.getShort(p) == 0x85) {
				in.putInt(p + 4, in.getInt(p + 4) + added.size());
			}
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(src, 0, eof);
		added.writeTo(stream);
		stream.write(src, eof, src.length - eof);

		CVBook book = load(oleFile("extern.xls", "Workbook", stream.toByteArray()));

		// If several supporting books are named b.xls, the last one is kept.
		CVSupBook b = null;
		for (int i = 0; i < book.getSupBookMgr().size(); i++) {
			CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(i);
			if ("b.xls".equals(supBook.getFileName())) {
				b = supBook;
			}
		}
		byte[] formula = ((CVExternName) b.getExternTabMgr().get(0)).getFormula();
		// Bytes 3-4 of the stored formula are the XTI index, written as 1 above; that XTI must
		// lead back to b.xls, not a.xls, with first sheet 1.
		CVXTI xti = (CVXTI) book.getXTIMgr().get(ByteBuffer.wrap(formula).order(ByteOrder.LITTLE_ENDIAN).getShort(3));
		assertEquals("b.xls", ((CVSupBook) book.getSupBookMgr().get(xti.getIndexSupBook())).getFileName());
		assertEquals(1, xti.getIndexTabFirst());
	}

	/**
	 * Writes a new OLE file in the temporary folder holding one stream of the given name and
	 * bytes.
	 */
	private File oleFile(String name, String streamName, byte[] stream) throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(stream), streamName);
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		fs.writeFilesystem(out);
		out.close();
		return file;
	}

	public static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Writes a 2-byte type, a 2-byte length and the body. The length is that of the whole backing
	 * array, not the buffer's position, so unfilled space goes out as zeros; le(16) writes 16 zero
	 * bytes.
	 */
	public static void record(ByteArrayOutputStream out, int type, ByteBuffer data) {
		byte[] d = data.array();
		out.write(type);
		out.write(type >> 8);
		out.write(d.length);
		out.write(d.length >> 8);
		out.write(d, 0, d.length);
	}

	private static int u16(byte[] d, int p) {
		return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
	}

	/**
	 * Inserts an RC4 FILEPASS record after the first BOF, moves the BOUNDSHEET stream positions
	 * and encrypts the record bodies as a spreadsheet application does (MS-XLS 2.2.10).
	 */
	public static byte[] encrypt(byte[] src, String password) throws Exception {
		int bofEnd = 4 + u16(src, 2);
		byte[] salt = new byte[16];
		byte[] verifier = new byte[16];
		// A fixed seed makes the salt and the verifier the same on every run.
		Random random = new Random(7);
		random.nextBytes(salt);
		random.nextBytes(verifier);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The UTF-16LE password is hashed. Then 16 rounds feed the first 5 bytes of that hash plus
		// the salt into one MD5, and the first 5 bytes of the result are the key base.
		byte[] h0 = md5.digest(password.getBytes("UTF-16LE"));
		for (int i = 0; i < 16; i++) {
			md5.update(h0, 0, 5);
			md5.update(salt);
		}
		byte[] digest = new byte[5];
		System.arraycopy(md5.digest(), 0, digest, 0, 5);
		// The check block is the verifier followed by its MD5, encrypted with block 0's key.
		byte[] check = new byte[32];
		System.arraycopy(verifier, 0, check, 0, 16);
		System.arraycopy(MessageDigest.getInstance("MD5").digest(verifier), 0, check, 16, 16);
		check = keyStreamCipher(digest, 0).update(check);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(src, 0, bofEnd);
		// These 10 bytes plus the 16-byte salt and the 32-byte check insert 58 bytes, the amount
		// added to each 0x85 position below.
		out.write(new byte[] { 0x2F, 0, 54, 0, 1, 0, 1, 0, 1, 0 });
		out.write(salt);
		out.write(check);
		out.write(src, bofEnd, src.length - bofEnd);
		byte[] d = out.toByteArray();

		// Key-stream bytes are indexed by absolute stream offset, with one RC4 key per 1024-byte
		// block, so byte i is XORed with keyStream[i]; the extra block covers the tail.
		int blocks = d.length / 1024 + 1;
		byte[] keyStream = new byte[blocks * 1024];
		for (int block = 0; block < blocks; block++) {
			System.arraycopy(keyStreamCipher(digest, block).update(new byte[1024]), 0, keyStream, block * 1024, 1024);
		}
		// Walks records by header; headers stay plain and only bodies are XORed.
		for (int pos = 0; pos + 4 <= d.length;) {
			int type = u16(d, pos);
			int length = u16(d, pos + 2);
			int start = pos + 4;
			// The 0x85 record's 4-byte position is shifted by 58 and stays plain; encryption of
			// its body starts after it.
			if (type == 0x85) {
				int lbPlyPos = (d[start] & 0xff) | (d[start + 1] & 0xff) << 8 | (d[start + 2] & 0xff) << 16
						| (d[start + 3] & 0xff) << 24;
				lbPlyPos += 58;
				for (int i = 0; i < 4; i++) {
					d[start + i] = (byte) (lbPlyPos >> (8 * i));
				}
				start += 4;
			}
			// Bodies of 0x809, 0x2F and 0xE1 records are left unencrypted.
			if (type != 0x809 && type != 0x2F && type != 0xE1) {
				for (int i = start; i < pos + 4 + length; i++) {
					d[i] ^= keyStream[i];
				}
			}
			pos += 4 + length;
		}
		return d;
	}

	/**
	 * Each block key is the MD5 of the 5-byte key base followed by the block number as 4
	 * little-endian bytes. A new cipher restarts the RC4 stream at the block's start.
	 */
	private static Cipher keyStreamCipher(byte[] digest, int block) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(digest);
		md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
		Cipher rc4 = Cipher.getInstance("RC4");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
		return rc4;
	}
}
