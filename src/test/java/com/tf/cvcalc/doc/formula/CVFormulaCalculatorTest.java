/*
 * Tests the formula engine on a book with one default sheet. evaluate compiles formula text with
 * the formula generator and runs the calculator on the bytes, so each such test checks parsing and
 * evaluation together. Cells are filled with setCellData, and text goes in through shared-string
 * indices from getSSTIndex. Two tests check reference parsing and the name manager directly.
 */
package com.tf.cvcalc.doc.formula;

import static org.junit.Assert.assertEquals;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.thinkdroid.common.util.DependencyInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CVFormulaCalculatorTest {
	private CVBook book;

	@Before
	public void setUp() {
		DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
		book = new CVBook();
		book.createDefaultSheets(1);
		book.initFormatStrMgr();
	}

	private Object evaluate(String formula) throws Exception {
		byte[] bytes = book.getFormulaManager().getFormulaGenerator().generateCellFormulas(formula, false);
		return book.getFormulaManager().getFormulaCalculator().calc(100, bytes, 0);
	}

	@Test
	public void parsesAReferenceAsGoToDoes() {
		CVRange range = new CVRange();
		// Results are zero-based: rows 1..9 and columns 1..3; the $ does not change them.
		RangeParser.parseRefString(book, range, 0, 0, "$B2:D10", false);

		assertEquals(1, range.getRow1());
		assertEquals(1, range.getCol1());
		assertEquals(9, range.getRow2());
		assertEquals(3, range.getCol2());
	}

	@Test
	public void evaluatesArithmeticOnCells() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, 2.5, (short) 0);
		sheet.setCellData(1, 0, 4.0, (short) 0);

		// (2.5 + 4) * 2 - 1 = 12.
		assertEquals(12.0, ((Number) evaluate("=(A1+A2)*2-1")).doubleValue(), 0);
	}

	@Test
	public void convertsATextOfMoreThanFifteenDigitsAtItsMagnitude() throws Exception {
		// Only 15 significant digits survive, so -12345678901234567 becomes -12345678901234500.
		assertEquals(-12345678901234500.0, ((Number) evaluate("=\"-12345678901234567\"+0")).doubleValue(), 0);
	}

	@Test
	public void evaluatesSumif() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, 1.0, (short) 0);
		sheet.setCellData(1, 0, 5.0, (short) 0);
		sheet.setCellData(2, 0, 3.0, (short) 0);
		sheet.setCellData(0, 1, 10.0, (short) 0);
		sheet.setCellData(1, 1, 20.0, (short) 0);
		sheet.setCellData(2, 1, 30.0, (short) 0);

		// A2 (5) and A3 (3) pass >2, so B gives 20 + 30 = 50.
		assertEquals(50.0, ((Number) evaluate("=SUMIF(A1:A3,\">2\",B1:B3)")).doubleValue(), 0);
	}

	@Test
	public void evaluatesSumifOnBlankAndLogicalCriteria() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, 1.0, (short) 0);
		sheet.setCellData(2, 0, 3.0, (short) 0);
		sheet.setCellData(0, 1, 10.0, (short) 0);
		sheet.setCellData(1, 1, 20.0, (short) 0);
		sheet.setCellData(2, 1, 30.0, (short) 0);
		sheet.setCellData(0, 2, true, (short) 0);
		sheet.setCellData(1, 2, false, (short) 0);
		sheet.setCellData(0, 3, 5.0, (short) 0);
		sheet.setCellData(1, 3, 7.0, (short) 0);

		// Blank A2 picks 20. Blank D3 picks B3, 30. Non-blank A1 and A3 give 10 + 30 = 40. Only C1
		// (TRUE) passes <>FALSE, giving D1, 5.
		assertEquals(20.0, ((Number) evaluate("=SUMIF(A1:A3,\"\",B1:B3)")).doubleValue(), 0);
		assertEquals(30.0, ((Number) evaluate("=SUMIF(D1:D3,\"\",B1:B3)")).doubleValue(), 0);
		assertEquals(40.0, ((Number) evaluate("=SUMIF(A1:A3,\"<>\",B1:B3)")).doubleValue(), 0);
		assertEquals(5.0, ((Number) evaluate("=SUMIF(C1:C2,\"<>FALSE\",D1:D2)")).doubleValue(), 0);
	}

	@Test
	public void evaluatesCountifNotEqualAndLogicalOrder() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, book.getSSTIndex("apple"), (short) 0);
		sheet.setCellData(1, 0, book.getSSTIndex("Pear"), (short) 0);
		sheet.setCellData(2, 0, book.getSSTIndex("apple"), (short) 0);
		sheet.setCellData(0, 1, true, (short) 0);
		sheet.setCellData(1, 1, false, (short) 0);

		// Only Pear differs from apple; TRUE alone is >= TRUE; FALSE alone is <> TRUE.
		assertEquals(1.0, ((Number) evaluate("=COUNTIF(A1:A3,\"<>apple\")")).doubleValue(), 0);
		assertEquals(1.0, ((Number) evaluate("=COUNTIF(B1:B2,\">=TRUE\")")).doubleValue(), 0);
		assertEquals(1.0, ((Number) evaluate("=COUNTIF(B1:B2,\"<>TRUE\")")).doubleValue(), 0);
	}

	@Test
	public void countsAWildCardCriterionWithADotAsADot() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, book.getSSTIndex("a.x"), (short) 0);
		sheet.setCellData(1, 0, book.getSSTIndex("abx"), (short) 0);

		// The dot is literal and * matches any run, so a.x counts and abx does not.
		assertEquals(1.0, ((Number) evaluate("=COUNTIF(A1:A2,\"a.*\")")).doubleValue(), 0);
	}

	@Test
	public void comparesTextIgnoringCaseAndBlanksAsEqual() throws Exception {
		// Text compares without case, so abc <= ABC. Empty Z1 and Z2 are equal, so both < and <>
		// give FALSE.
		assertEquals(Boolean.TRUE, evaluate("=\"abc\"<=\"ABC\""));
		assertEquals(Boolean.FALSE, evaluate("=Z1<Z2"));
		assertEquals(Boolean.FALSE, evaluate("=Z1<>Z2"));
	}

	@Test
	public void evaluatesCountifAndIndirect() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, 1.0, (short) 0);
		sheet.setCellData(1, 0, 5.0, (short) 0);
		sheet.setCellData(2, 0, 3.0, (short) 0);
		sheet.setCellData(1, 1, 7.0, (short) 0);

		// 5 and 3 are >= 3; INDIRECT("B2") reads row 1, column 1, which holds 7.
		assertEquals(2.0, ((Number) evaluate("=COUNTIF(A1:A3,\">=3\")")).doubleValue(), 0);
		assertEquals(7.0, ((Number) evaluate("=INDIRECT(\"B2\")+0")).doubleValue(), 0);
	}

	@Test
	public void evaluatesSumIfAndChoose() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(0, 0, 2.5, (short) 0);
		sheet.setCellData(1, 0, book.getSSTIndex("text"), (short) 0);
		sheet.setCellData(3, 0, 4.0, (short) 0);

		// SUM over a range skips the text in A2: 2.5 + 4 + 3 = 9.5. An IF without a false branch
		// gives FALSE, and CHOOSE(2, ...) picks A4.
		assertEquals(9.5, ((Number) evaluate("=SUM(A1:A4,3)")).doubleValue(), 0);
		assertEquals("big", evaluate("=IF(SUM(A1:A4)>6,\"big\",\"small\")"));
		assertEquals(Boolean.FALSE, evaluate("=IF(A1>3,1)"));
		assertEquals(4.0, ((Number) evaluate("=IF(A1>0,A4)")).doubleValue(), 0);
		assertEquals(4.0, ((Number) evaluate("=CHOOSE(2,A1,A4)")).doubleValue(), 0);
	}

	@Test
	public void sumsRangesThatReachPastTheStoredRowBlocks() throws Exception {
		CVSheet sheet = book.getSheet(0);
		sheet.setCellData(200, 0, 1.0, (short) 0);
		sheet.setCellData(205, 0, 4.0, (short) 0);

		// Zero-based rows 200 and 205 are A201 and A206, both in A130:A300, giving 1 + 4 = 5;
		// A101:A202 holds only A201.
		assertEquals(5.0, ((Number) evaluate("=SUM(A130:A300)")).doubleValue(), 0);
		assertEquals(1.0, ((Number) evaluate("=SUM(A101:A202)")).doubleValue(), 0);
	}

	@Test
	public void keepsABuiltInNameDefinedAgainWithoutItsOptionBit() {
		CVNameMgr names = book.getNameMgr();
		names.add("Print_Area", null, 0, (short) 0, false);
		// The second add must give an entry still named Print_Area that indexOf finds at the same
		// index.
		int index = names.add("Print_Area", null, 0, (short) 0, false);

		assertEquals("Print_Area", names.get(index).getName());
		assertEquals(index, names.indexOf("Print_Area", 0));
	}

	@Test(expected = FormulaException.class)
	public void refusesAnArgumentThatDoesNotParse() throws Exception {
		// The malformed 3+* must make evaluate throw FormulaException.
		evaluate("=SUM(1,2,3+*)");
	}
}
