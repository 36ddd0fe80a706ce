/*
 * Writes a book to an .xls stream by building an HSSFWorkbook. write creates every sheet first,
 * then fills each through writeSheet and writeCell; a formula is rebuilt as text by formulaText,
 * and styles come from style, which uses indexOf and color. Styles and fonts are cached per
 * exporter and tie themselves to the workbook made by write, so style and color may run only
 * during write.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVMergedCells;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.filter.CVFormatStyler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Stack;

import org.apache.poi.hssf.record.formula.function.FunctionMetadata;
import org.apache.poi.hssf.record.formula.function.FunctionMetadataRegistry;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * The export filter of BIFF8 (.xls), export filter ids 0, 5 and 8: writes a book through POI's
 * HSSF with its sheet names and states, cell values, formulas (as text where POI parses them,
 * else their cached value), merged cells, hidden rows and columns, and cell styles: number
 * format, font, alignment, wrap, indent, fill and borders.
 */
public class CVXlsExporter {

	/** Precedence of a finished operand; operators bind less. */
	private static final int ATOM = 9;

	private final CVBook book;
	private HSSFWorkbook workbook;
	/**
	 * One HSSF style per CellFormat object, and one font per font index of the book.
	 */
	private final HashMap<CellFormat, HSSFCellStyle> styles = new HashMap<CellFormat, HSSFCellStyle>();
	private final HashMap<Short, HSSFFont> fonts = new HashMap<Short, HSSFFont>();

	public CVXlsExporter(CVBook book) {
		this.book = book;
	}

	public void write(OutputStream out) throws IOException {
		workbook = new HSSFWorkbook();
		// Sheet i of the book is created as sheet i of the workbook, so getSheetAt(i) below finds
		// its partner.
		int count = book.getSheetCount();
		// every sheet exists before a formula names one
		for (int i = 0; i < count; i++) {
			workbook.createSheet(book.getSheet(i).getName());
		}
		for (int i = 0; i < count; i++) {
			CVSheet sheet = book.getSheet(i);
			writeSheet(sheet, workbook.getSheetAt(i));
			if (sheet.isHidden()) {
				workbook.setSheetHidden(i, true);
			}
		}
		int active = book.getActiveSheetIndex();
		// The active sheet is also the only selected tab.
		workbook.setActiveSheet(active);
		workbook.setSelectedTab(active);
		workbook.write(out);
	}

	private void writeSheet(CVSheet sheet, HSSFSheet out) {
		// 65535 and 255 are the last row and column indexes of an .xls sheet; cells beyond them
		// are dropped.
		int lastRow = Math.min(sheet.getLastCellRow(), 65535);
		int lastCol = 0;
		for (int r = 0; r <= lastRow; r++) {
			CVRow row = sheet.get(r);
			// A null row has never been created and writes nothing.
			if (row == null) {
				continue;
			}
			// The row is created even when it has no cells to write, so a hidden empty row keeps
			// its zero height.
			HSSFRow outRow = out.createRow(r);
			if (row.isHidden()) {
				outRow.setZeroHeight(true);
			}
			int last = Math.min(row.getLastCol(), 255);
			// Only columns up to the last cell column of any written row are checked for hiding
			// below.
			lastCol = Math.max(lastCol, last);
			for (int c = Math.max(row.getFirstCol(), 0); c <= last; c++) {
				ICell cell = row.get(c);
				// Empty and blank cells get no HSSF cell, so they carry no style either.
				if (!cell.isEmptyCell() && !cell.isBlankCell()) {
					writeCell(sheet, r, c, cell, outRow.createCell(c));
				}
			}
		}
		for (int c = 0; c <= lastCol; c++) {
			if (sheet.isHiddenCol(c)) {
				out.setColumnHidden(c, true);
			}
		}
		CVMergedCells merged = sheet.getMergedCells();
		for (int i = 0, n = merged.getMergeCount(); i < n; i++) {
			CVRange m = merged.getMerge(i);
			// Merges that reach past the .xls limits are left out.
			if (m != null && m.getRow2() <= 65535 && m.getCol2() <= 255) {
				out.addMergedRegion(new CellRangeAddress(m.getRow1(), m.getRow2(), m.getCol1(), m.getCol2()));
			}
		}
	}

	private void writeCell(CVSheet sheet, int r, int c, ICell cell, HSSFCell out) {
		// The formula goes in first, so the value set below becomes its cached result instead of
		// replacing it.
		if (cell.isFormulaCell()) {
			String text = formulaText(((CVFormulaCell) cell).getFormula());
			if (text != null) {
				try {
					out.setCellFormula(text);
				} catch (RuntimeException e) {
					// POI does not parse it: the cached value stands alone
				}
			}
		}
		if (cell.isNumericCell()) {
			out.setCellValue(cell.getCellDoubleData());
		} else if (cell.isTextCell()) {
			out.setCellValue(cell.getCellTextData(book));
		} else if (cell.isLogicalCell()) {
			out.setCellValue(cell.getCellLogicalData());
		} else if (cell.isErrorCell()) {
			out.setCellErrorValue(cell.getCellErrorData());
		}
		// Every written cell gets a style; cells that share a CellFormat share the HSSF style.
		out.setCellStyle(style(sheet, sheet.getCellFormat(r, c)));
	}

	/**
	 * The style of a cell format, made once per format: the loader's codes of alignment, border
	 * and pattern are turned back into their BIFF values.
	 */
	private HSSFCellStyle style(CVSheet sheet, CellFormat cf) {
		HSSFCellStyle style = styles.get(cf);
		if (style != null) {
			return style;
		}
		style = workbook.createCellStyle();
		Object format = book.getFormatStrMgr().get(cf.getFormat());
		// A format that is not a Format, is empty or is General leaves the default number format.
		String pattern = (format instanceof Format) ? ((Format) format).getStrFormat() : null;
		if (pattern != null && pattern.length() > 0 && !"General".equalsIgnoreCase(pattern)) {
			// getFormat adds the pattern to the workbook's format table if it is not there yet.
			style.setDataFormat(workbook.createDataFormat().getFormat(pattern));
		}
		// Keyed by font index, so formats with the same font share one HSSF font.
		HSSFFont font = fonts.get(cf.getCellFont());
		if (font == null) {
			CellFont f = sheet.getCellFont(cf);
			font = workbook.createFont();
			font.setFontName(f.getName());
			// Heights are in twentieths of a point: an 11-point font gives 220.
			font.setFontHeight((short) Math.round(f.getSize() * 20));
			font.setBoldweight(f.isBold() ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL);
			font.setItalic(f.isItalic());
			font.setUnderline(f.getUnderline());
			font.setStrikeout(f.isStrike());
			font.setColor(color(f.getFontColor()));
			fonts.put(cf.getCellFont(), font);
		}
		style.setFont(font);
		// The loader's maps turn a BIFF code i into map[i], so the position of the engine's value
		// is the BIFF code again; a value that is not found gives 0.
		style.setAlignment(indexOf(CVFormatStyler.nHorzAlign, cf.getHAlign()));
		style.setVerticalAlignment(indexOf(CVFormatStyler.nVertAlign, cf.getVAlign()));
		style.setWrapText(cf.iswrap());
		style.setIndention(cf.getIndent());
		// a solid fill keeps its colour in the pattern colour, as the XF record's foreground
		style.setFillPattern(indexOf(CVFormatStyler.nPatternType, cf.getPatternType()));
		style.setFillForegroundColor(color(cf.getPatternColor()));
		style.setFillBackgroundColor(color(cf.getFillColor()));
		style.setBorderTop(indexOf(CVFormatStyler.nBorderType, cf.getTopStyle()));
		style.setBorderBottom(indexOf(CVFormatStyler.nBorderType, cf.getBottomStyle()));
		style.setBorderLeft(indexOf(CVFormatStyler.nBorderType, cf.getLeftStyle()));
		style.setBorderRight(indexOf(CVFormatStyler.nBorderType, cf.getRightStyle()));
		style.setTopBorderColor(color(cf.getTopColor()));
		style.setBottomBorderColor(color(cf.getBottomColor()));
		style.setLeftBorderColor(color(cf.getLeftColor()));
		style.setRightBorderColor(color(cf.getRightColor()));
		styles.put(cf, style);
		return style;
	}

	/** The position of a value in one of the loader's maps; 0 where it has none. */
	private static short indexOf(int[] map, int value) {
		for (int i = 0; i < map.length; i++) {
			if (map[i] == value) {
				return (short) i;
			}
		}
		return 0;
	}

	/**
	 * The BIFF palette index of an engine colour, whose slot takes the book's RGB; the automatic
	 * colours (56 and 57) become 64 and 65.
	 */
	private short color(byte c) {
		// Palette indexes start at 8, so a map entry of 2 gives 10; a colour outside the map gives
		// 64.
		int index = (c >= 0 && c < CVFormatStyler.nConvertedColorMap.length) ? CVFormatStyler.nConvertedColorMap[c] + 8 : 64;
		if (index < 64) {
			int rgb = book.getPalette().getRGB(c);
			// A colour whose index is below 64 writes the book's colour into that slot of the
			// palette; the casts keep the low 8 bits of each shift, so 0x336699 gives 0x33, 0x66
			// and 0x99.
			workbook.getCustomPalette().setColorAtIndex((short) index, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb);
		}
		return (short) index;
	}

	/**
	 * Turns the engine's formula tokens back into formula text (without '='), or null where a
	 * token has no text form here (arrays, shared, 3D and external references).
	 */
	public String formulaText(byte[] formula) {
		// The tokens come in postfix order: operands are pushed and operators pop them, so text
		// and its precedence live on two stacks that always hold the same number of items.
		CVByteReadWriter in = new CVByteReadWriter(book, formula);
		Stack<String> text = new Stack<String>();
		Stack<Integer> prec = new Stack<Integer>();
		try {
			// a short count of the token bytes comes first
			in.readShort();
			while (in.getPos() < formula.length) {
				byte ptg = in.readByte();
				// Tokens from 0x20 come in classes 0x20 apart, and these are folded onto 0x20 to
				// 0x3F, e.g. 0x44 becomes 0x24; a byte of 0x80 or more is negative and reaches the
				// final else.
				int base = (ptg >= 0x20) ? (ptg & 0x1F) | 0x20 : ptg;
				// Binary operators, indexed by ptg - 3; precedence rises from comparisons (1)
				// through & (2), + and - (3), * and / (4) and ^ (5) to space, comma and colon (8).
				if (ptg >= 0x03 && ptg <= 0x11) {
					String[] ops = { "+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", ",", ":" };
					int[] precs = { 3, 3, 4, 4, 5, 2, 1, 1, 1, 1, 1, 1, 8, 8, 8 };
					int p = precs[ptg - 3];
					// The right operand is on top, and it needs p + 1, so equal precedence on the
					// right keeps its parentheses: 1,2,3,-,- gives 1-(2-3).
					String right = operand(text, prec, p + 1);
					String left = operand(text, prec, p);
					push(text, prec, left + ops[ptg - 3] + right, p);
				} else if (ptg == 0x12 || ptg == 0x13) {
					// Unary plus and minus bind at 7, so a negated sum gives -(1+2).
					push(text, prec, (ptg == 0x12 ? "+" : "-") + operand(text, prec, 7), 7);
				} else if (ptg == 0x14) {
					push(text, prec, operand(text, prec, 6) + "%", 6);
				} else if (ptg == 0x15) {
					prec.pop();
					// The result counts as an operand, so the operator above it does not add a
					// second pair of parentheses.
					push(text, prec, "(" + text.pop() + ")", ATOM);
				} else if (ptg == 0x16) {
					// A missing argument is empty text, as in IF(A1,,1).
					push(text, prec, "", ATOM);
				} else if (ptg == 0x17) {
					// A short count of UTF-16LE characters follows; inner double quotes are
					// doubled.
					String s = in.readString(in.readShort(), "UTF-16LE");
					push(text, prec, "\"" + s.replace("\"", "\"\"") + "\"", ATOM);
				} else if (ptg == 0x19) {
					byte attr = in.readByte();
					if (attr == 0x04) {
						// Attribute 0x04 has a count n followed by n + 1 two-byte entries; other
						// attributes carry 2 bytes of data, and none of them adds text unless bit
						// 0x10 is set.
						in.movePos((in.readShort() + 1) * 2);
					} else {
						in.movePos(2);
					}
					if ((attr & 0x10) != 0) {
						prec.pop();
						// Bit 0x10 turns the operand on top into a one-argument SUM.
						push(text, prec, "SUM(" + text.pop() + ")", ATOM);
					}
				} else if (ptg == 0x1C) {
					push(text, prec, new String(CVErr.getErrorChars(in.readByte())), ATOM);
				} else if (ptg == 0x1D) {
					push(text, prec, in.readByte() != 0 ? "TRUE" : "FALSE", ATOM);
				} else if (ptg == 0x1E) {
					// Read as unsigned, so it runs from 0 to 65535.
					push(text, prec, String.valueOf(in.readShort() & 0xFFFF), ATOM);
				} else if (ptg == 0x1F) {
					double d = in.readDouble();
					// Whole values below 1e15 are printed without ".0": 3.0 gives "3", while 2.5
					// and 1e20 keep Double's form.
					push(text, prec, (d == Math.rint(d) && Math.abs(d) < 1e15) ? String.valueOf((long) d) : String.valueOf(d), ATOM);
				} else if (base == 0x21 || base == 0x22) {
					// 0x21 has a fixed argument count taken from the function table; 0x22 gives
					// the count in the low 7 bits of a byte. The function index is in the low 15
					// bits.
					int argc = (base == 0x22) ? in.readByte() & 0x7F : -1;
					int index = in.readShort() & 0x7FFF;
					FunctionMetadata fn = FunctionMetadataRegistry.getFunctionByIndex(index);
					if (fn == null) {
						// A function index that POI does not know cannot be written.
						return null;
					}
					if (argc < 0) {
						argc = fn.getMinParams();
					}
					String[] args = new String[argc];
					// The last argument is on top, so the arguments are filled from the end.
					for (int i = argc - 1; i >= 0; i--) {
						prec.pop();
						args[i] = text.pop();
					}
					// index 255 takes the function's name from its first argument
					int first = (index == 255) ? 1 : 0;
					// For index 255, arguments "MYFN" and "A1" give MYFN(A1).
					StringBuilder sb = new StringBuilder(first == 1 ? args[0] : fn.getName()).append('(');
					for (int i = first; i < argc; i++) {
						sb.append(i > first ? "," : "").append(args[i]);
					}
					push(text, prec, sb.append(')').toString(), ATOM);
				} else if (base == 0x23) {
					// The token holds a 1-based index into the name list.
					push(text, prec, book.getNameMgr().get(in.readShort() - 1).getName(), ATOM);
				} else if (base == 0x24) {
					// Row first, then column, each as an int.
					push(text, prec, cellText(in.readInt(), in.readInt()), ATOM);
				} else if (base == 0x25) {
					push(text, prec, areaText(in), ATOM);
				} else if (base == 0x26) {
					// the area's own tokens follow
					in.movePos(2);
				} else if (base == 0x2A || base == 0x2B || base == 0x3C || base == 0x3D) {
					// The byte counts match the shapes of 0x24 and 0x25, plus 2 bytes for 0x3C and
					// 0x3D.
					in.movePos(base == 0x2A ? 8 : base == 0x2B ? 16 : base == 0x3C ? 10 : 18);
					push(text, prec, "#REF!", ATOM);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			// Any failure, such as an empty stack or a name index outside the list, means the
			// formula has no text.
			return null;
		}
		// A well-formed formula leaves exactly one item.
		return text.size() == 1 ? text.pop() : null;
	}

	private static void push(Stack<String> text, Stack<Integer> prec, String s, int p) {
		text.push(s);
		prec.push(Integer.valueOf(p));
	}

	/** Pops an operand, in parentheses when it binds less than min. */
	private static String operand(Stack<String> text, Stack<Integer> prec, int min) {
		String s = text.pop();
		// "A1+B1", at precedence 3, popped with min 4 gives "(A1+B1)".
		return (prec.pop().intValue() < min) ? "(" + s + ")" : s;
	}

	private String areaText(CVByteReadWriter in) {
		int row1 = in.readInt();
		int row2 = in.readInt();
		int col1 = in.readInt();
		int col2 = in.readInt();
		// The token holds rows before columns, but the text puts each corner's column first.
		return cellText(row1, col1) + ":" + cellText(row2, col2);
	}

	/** A1 text of a row and a column as the tokens hold them: bit 31 marks a relative part. */
	private static String cellText(int row, int col) {
		// A relative row 4 with an absolute column 2 gives "$C5".
		return (CVByteReadWriter.isRelative(col) ? "" : "$")
				+ colText(CVByteReadWriter.get30_0BitValues(col))
				+ (CVByteReadWriter.isRelative(row) ? "" : "$")
				+ (CVByteReadWriter.get30_0BitValues(row) + 1);
	}

	/** The letters of a column: 0 is A, 26 is AA. */
	public static String colText(int col) {
		StringBuilder sb = new StringBuilder();
		// Counts in base 26 with digits 1 to 26: col 26 gives c = 27, then 'A' and c = 1, then
		// 'A', so "AA"; col 701 gives "ZZ".
		for (int c = col + 1; c > 0; c = (c - 1) / 26) {
			sb.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return sb.toString();
	}
}
