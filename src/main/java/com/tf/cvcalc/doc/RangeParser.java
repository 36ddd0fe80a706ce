package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.spreadsheet.doc.util.CodeUtils;

/**
 * This is a parser of range-ref-string (ex: "B1:C2")
 */
public class RangeParser implements CVDocConst {

	/** 셀 위치 문자열을 파싱해서 pos에 세팅하고, 0(열), 1(행), 2(행과 열) 중 하나를 리턴한다. */
	public static final int parseCellPosChars(ISheetBounds bounds, final CVRange pos, final int mRow, final int mCol, final char[] chars, final int begin,final  int len, final int range, boolean isRCType, int rangeInfoState) {
		// Rejects a slice that runs past the array before any character is read.
		if (chars.length < begin + len) {
			throw new NumberFormatException();
		}
		// R1C1 parsing always reports 2, so the kind check in parseRefChars never fails for a pair
		// of R1C1 halves.
		if (isRCType) {
			int row1 = pos.getRow1(), col1 = pos.getCol1();
			boolean row1Rel = pos.isRow1Rel(), col1Rel = pos.isCol1Rel();
			parseRCTypeCellPosChars(bounds, pos, mRow, mCol, chars, begin, len, range);
			// The second half keeps the first corner and sets only the second.
			if (rangeInfoState == 2) {
				pos.set(!row1Rel, row1, !col1Rel, col1, !pos.isRow2Rel(), pos.getRow2(), !pos.isCol2Rel(), pos.getCol2());
			}
			return 2;
        } else {
    		final int iEnd = begin + len - 1;
        	char endChar = chars[iEnd];

    		// A trailing digit means a row part is present; a trailing letter means a bare column,
    		// such as "C" in "A:C".
    		if (CodeUtils.isNumberChar(endChar)) {
    			return parseCellPosCharsForNumberChar(bounds, pos, chars, begin,iEnd, len, range,rangeInfoState);
    		} else if (CodeUtils.isAlphabetChar(endChar)) {
				return parseCellPosCharsForAlphaChar(bounds, pos, chars, begin, len, range,rangeInfoState);
    		}
    		throw new NumberFormatException();
        }
	}

	private static final int parseCellPosCharsForAlphaChar(ISheetBounds bounds, final CVRange pos, final char[] chars, final int begin, final int len, final int range, int rangeInfoState) {
		// range 0 means a lone reference, where a column without a row cannot stand on its own.
		if (range == 0) {
			throw new NumberFormatException();
		}

		parseColPart(bounds, pos, chars, begin, len, rangeInfoState);
		// As half of a range, a bare column spans every row, from 0 to getMaxRow().
		if (range == 1) {
			pos.setRows(true, 0, true, bounds.getMaxRow());
		}

		return 0;
	}

	private static final int parseCellPosCharsForNumberChar(ISheetBounds bounds, final CVRange pos, final char[] chars, final int begin, final int iEnd, final int len, final int range, final int rangeInfoState) {
		// parseRowPart returns the index just before the digits and any '$'. A value below begin
		// means nothing precedes the row, so this half is a whole row.
		final int iColEnd = parseRowPart(bounds, pos, chars, begin, iEnd, rangeInfoState);
		if (iColEnd < begin) {
			if (range == 0) throw new NumberFormatException();
			if (range == 1) pos.setCols(true, 0, true, bounds.getMaxCol());
			return 1;
		} else {
			// The column letters occupy begin..iColEnd. For "B$12" at begin 0, iColEnd is 0 and
			// the length is 1.
			parseColPart(bounds, pos, chars, begin, iColEnd - begin + 1, rangeInfoState);
			return 2;
		}
	}

	/** A, Z, AB 등, 스트링의 시작위치와 길이로 지정된 알파벳 코드를 인덱스 값으로 변환해서 (index - 1) 값을 pos의 
	 * 컬럼에 넣는다.
	 * @param bounds 경계 데이터.
	 * @param pos ref 위치 데이터.
	 * @param chars 알파벳 코드. ('A','Z'...) 
	 * @param iStart 알파벳 코드의 시작위치 .
	 * @param len 알파벳 코드의 길이. 
	 * @param rangeInfoState Range Suite 의 이전 Info상태 */
	private static final void parseColPart(ISheetBounds bounds, final CVRange pos, final char[] chars, final int iStart, final int len, final int rangeInfoState) {
		if (chars.length < iStart + len) {
			throw new NumberFormatException();
		}

		char c;
		int col, multiplier, iEnd;
		int iColStart = iStart;
		boolean isAbs = false;
		// $가 붙어 있을 경우, next index의 char에서 column part가 시작됨을 나타낸다.
		if (CodeUtils.isEquivalantChar(chars[iStart], '$')) {
			isAbs = true;
			iColStart = iStart + 1;
		}
		iEnd = iStart + len - 1;

		col = 0;
		multiplier = 1;
		// Letters are read right to left as base 26 with A=1. "AB" gives 2 + 1*26 = 28, which the
		// decrement below turns into index 27.
		for (int i = iEnd; i >= iColStart; i--, multiplier *= 26) {
			c = Character.toUpperCase(CodeUtils.toHalfWidthChar(chars[i]));
			if (c >= 'A' && c <= 'Z') {
				col += (c - 'A' + 1) * multiplier;
			} else if (c == ':') {
				break;					
			} else {
				throw new NumberFormatException();
			}
		}
		// A lone "$" leaves col at 0, so it becomes -1 here and is rejected.
		col--;
		if (col < 0 || col > bounds.getMaxCol()) {
			throw new NumberFormatException();			
		}
		// State 0 is a single cell. State 1 is the first half of a range and provisionally
		// stretches to getMaxCol(). State 2 overwrites only the second end.
		if (rangeInfoState == 0) {
			pos.setCols(isAbs, col, isAbs, col);		
		} else if (rangeInfoState == 1) {
			pos.setCols(isAbs, col, isAbs, bounds.getMaxCol());		
		} else {
			pos.setCol2(col);
			pos.setCol2Abs(isAbs);			
		}
	}

	/**
	 * R1C1 방식으로 받은 레퍼런스를 파싱한다.
	 */
	private static final void parseRCTypeCellPosChars(ISheetBounds bounds, final CVRange pos, final int mRow, final int mCol, final char[] chars, final int begin, final int len, final int range) {
		char c;
		int i = begin;

		
		// whether an R part was found
		boolean hasRPart = false;
		if (CodeUtils.isEquivalantCharIgnoreCase(chars[i], 'R')) {
			hasRPart = true;
			
			i++;			
			c = chars[i];
			// "R[123]C" or "R[-12]C"
			if (CodeUtils.isEquivalantChar(c, '[')) {
				c = chars[i + 1];
				boolean isMinus = false;
				if (c == '-') {
					isMinus = true;
					i++;		
				}
				i++;				
				
				int iEnd = CodeUtils.findNotNumberCharIndex(chars, i);
				// Bracketed offsets are relative to mRow. With mRow 5, "R[-2]" gives row 3, stored
				// with false flags.
				int rIni = isMinus ? -CodeUtils.parseInt(chars, i, iEnd - i) : CodeUtils.parseInt(chars, i, iEnd - i);
				rIni = mRow + rIni;
				if (chars[iEnd] != ']') {
					throw new NumberFormatException();
				}
				
				i = iEnd + 1;
				if (rIni < 0 || rIni > bounds.getMaxRow()) {
					throw new NumberFormatException();
				}
				pos.setRows(false, rIni, false, rIni);
			}
			// "RC" case, 즉 R과 C 사이에 아무 숫자도 들어있지 않은 경우.
			// R1C1 스타일로써 "RC" 는 active 상태의 행(row)를 의미한다.
			else if (CodeUtils.isEquivalantCharIgnoreCase(c, 'C')) {
				int rIni = mRow;

				pos.setRows(false, rIni, false, rIni);
			}
			// "R123C" case
			else {
				int iEnd = CodeUtils.findNotNumberCharIndex(chars, i);
				// A plain R number is 1-based and absolute, so "R3" gives row 2.
				int rIni = CodeUtils.parseInt(chars, i, iEnd - i) - 1;

				i = iEnd;
				if (rIni < 0 || rIni > bounds.getMaxRow()) {
					throw new NumberFormatException();
				}
				pos.setRows(true, rIni, true, rIni);
			}
		}

		// whether a C part was found
		boolean hasCPart = false;
		if (i < begin + len) {
			c = chars[i];
			if (!CodeUtils.isEquivalantCharIgnoreCase(c, 'C')) {
				throw new NumberFormatException();
			}
			hasCPart = true;
			
			// A C that ends the string stands for the current column, mCol.
			if (i == begin + len - 1) {
				pos.setCols(false, mCol, false, mCol);					
			} else {
				i++;
				c = chars[i];

				// "C[123]" or "C[-12]"
				if (CodeUtils.isEquivalantChar(c, '[')) {
					boolean isMinus = false;
					c = chars[i + 1];
					if (c == '-') {
						isMinus = true;
						i++;		
					}
					i++;				
					
					int iEnd = CodeUtils.findNotNumberCharIndex(chars, i);										
					int cIni = isMinus ? -CodeUtils.parseInt(chars, i,
							iEnd - i) : +CodeUtils.parseInt(chars, i, iEnd
							- i);
					cIni = mCol + cIni;			
					if (chars[iEnd] != ']') {
						throw new NumberFormatException();
					}		
					if (cIni < 0 || cIni > bounds.getMaxCol()) {
						throw new NumberFormatException();
					}
					pos.setCols(false, cIni, false, cIni);
				}
				// "C123" case
				else {
					int iEnd = CodeUtils.findNotNumberCharIndex(chars, i);
					int cIni = CodeUtils.parseInt(chars, i, iEnd - i) - 1;
					if (cIni < 0 || cIni > bounds.getMaxCol()) {
						throw new NumberFormatException();
					}
					pos.setCols(true, cIni, true, cIni);						
				}
			}
		}
		
		// R alone is a whole row and C alone is a whole column; each is allowed only inside a
		// range. Having neither part is an error.
		if (hasRPart) {
			if (!hasCPart) {
				// 컬럼 타입이 옴으로써 종료할 경우
				if (range == 0) {
					throw new NumberFormatException();
				} else if (range == 1) {
					pos.setCols(true, 0, true, bounds.getMaxCol());					
				}
			}
		} else {
			if (!hasCPart) {
				throw new NumberFormatException();				
			} else {
				// 로우 타입이 옴으로써 종료할 경우				
				if (range == 0) {
					throw new NumberFormatException();
				} else if (range == 1) {
					pos.setRows(true, 0, true, bounds.getMaxRow());					
				}
			}
		}

		return;
	}

	/**
	 * 문자열이 A1, $A$1, B$12, B$10:C$11 형식을 통해 입력되었을때 이를 파싱해서 CVRange에 세팅한다.
	 * 시작점과 끝점이 모두 행 형식이거나 모두 열 형식이 아니면 오류를 일으킨다.
	 */
	public static void parseRefChars(ISheetBounds bounds, final CVRange pos, final int mRow, final int mCol, final char[] refStr, final int begin, final int len, boolean bRCStyle) {
		if (refStr.length < begin + len) {
			throw new NumberFormatException();
		}
		
		// commaIdx holds the position of ':'. For "B1:C2" it is 2, so the halves are (0, 2) and
		// (3, 2).
		final int commaIdx = CodeUtils.findCharIndex(refStr, begin, ':');
		if (commaIdx == -1) {
			parseCellPosChars(bounds, pos, mRow, mCol, refStr, begin, len, 0, bRCStyle, 0);
		} else {
			// This call must run first, because it sets both ends and the second call overwrites
			// only the second end.
			int retval1 = parseCellPosChars(bounds, pos, mRow, mCol, refStr, begin, commaIdx - begin, 1, bRCStyle, 1);
			int retval2 = parseCellPosChars(bounds, pos, mRow, mCol, refStr, commaIdx + 1, len - (commaIdx - begin) - 1, 1, bRCStyle, 2);
			
			// Both halves must be the same kind, so "A:3" or "A1:B" throws.
			if ((retval1 == 0 && retval2 == 0) ||
				(retval1 == 1 && retval2 == 1) ||
				(retval1 == 2 && retval2 == 2)) { 
			} else {
				throw new NumberFormatException();
			}
			
			int row1 = pos.getRow1();
			int col1 = pos.getCol1();
			int row2 = pos.getRow2();
			int col2 = pos.getCol2();
			
			// set takes absolute flags, so each relative flag is negated. The coordinates are
			// written back unchanged.
			pos.set(!pos.isRow1Rel(), row1, !pos.isCol1Rel(), col1, !pos.isRow2Rel(), row2, !pos.isCol2Rel(), col2);
		}
	}
	
	/**
	 * XTI를 포함한 reference string을 파싱한다. 만일 XTI가 포함된 경우 sheetIndex를 pos에 세팅한다.
	 */
	public static void parseRefString(CVBook book, CVRange3D pos, int mRow, int mCol, String refStr, boolean bRCStyle) {
		if (refStr != null) {
			
			String range = refStr;
			// 입력 받은 문자열에서 시트 네임과 레퍼런스를 분리한다.
			final int exclaIdx = refStr.indexOf('!');
			if (exclaIdx > -1) {
				String sheetName = refStr.substring(0, exclaIdx);
				int sheetIndex = book.getSheetIndex(sheetName);
				// An unknown sheet name leaves the sheet indexes as they were, and the XTI is
				// still looked up from them.
				if (sheetIndex > -1) {
					pos.setSheetIndexies(sheetIndex);
				}
				range = refStr.substring(exclaIdx + 1);					
				
				int xtiIndex = book.getXTIMgr().getIndexOfInternal(pos.getFirstSheetIndex(), pos.getLastSheetIndex());
				pos.setXtiIndex(xtiIndex);				
			}

			// 레인지 문자열을 파싱해서 CVRange에 넣는다.
			char[] refChars = range.toCharArray();
			parseRefChars(book, pos, mRow, mCol, refChars, 0, refChars.length, bRCStyle);
		}
	}

	public static void parseRefString(ISheetBounds bounds, CVRange pos, int mRow, int mCol, String refStr, boolean bRCStyle) {
		// A null refStr throws NullPointerException here, unlike the CVRange3D overload.
		char[] refChars = refStr.toCharArray();
		parseRefChars(bounds, pos, mRow, mCol, refChars, 0, refChars.length, bRCStyle);
	}

	/**
	 * 로우 포지션 문자열을 파싱해서 세로 위치를 setRows() 또는 setRow2()를 통해 세팅한다.
	 * @param pos
	 * @param chars
	 * @param iColEnd
	 * @param iEnd 로우 숫자 문자열의 마지막 위치
	 * @param rangeInfoState
	 * @return 로우 숫자 문자열(및 '$') 바로 앞의 위치를 리턴 
	 */
	private static final int parseRowPart(ISheetBounds bounds, final CVRange pos, final char[] chars, final int iColEnd, final int iEnd, final int rangeInfoState) {
		if (chars.length < iEnd) {
			throw new NumberFormatException();
		}
		
		int iRowStart = CodeUtils.findNotNumberCharIndexReverseDir(chars, iEnd);

		// Row digits end at iEnd and are 1-based, so "B12" gives row 11.
		int row = CodeUtils.parseInt(chars, iRowStart + 1, iEnd - iRowStart) - 1;
		if (row < 0 || row > bounds.getMaxRow()) {
			throw new NumberFormatException();
		}

		int iColEndTmp = iRowStart;

		// 숫자 문자열 앞에 '$' 문자가 있을 경우 이 값은 제거하고 조금 더 확인한다.
		boolean isAbs = false;
		// A '$' right before the digits marks the row as absolute and is stepped over.
		if (iColEndTmp > -1) {
			if (CodeUtils.isEquivalantChar(chars[iColEndTmp], '$')) {
				isAbs = true;
				iColEndTmp--;
			}
		}
		if (rangeInfoState == 0) {
			pos.setRows(isAbs, row, isAbs, row);
		} else if (rangeInfoState == 1) {
			pos.setRows(isAbs, row, isAbs, bounds.getMaxRow());					
		} else {
			pos.setRow2(row);
			pos.setRow2Abs(isAbs);
		}

		return iColEndTmp;
	}

}
