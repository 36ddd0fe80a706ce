/*
 * Parses A1 and R1C1 cell and range references into a CVRange, checking each row and column
 * against the limits from ISheetBounds and throwing NumberFormatException for malformed or
 * out-of-range text. parseRefString and parseRefChars split the text at the first colon and hand
 * each side to parseCellPosChars. That method routes R1C1 text to parseRCTypeCellPosChars and A1
 * text to the digit-ending or letter-ending helpers, which are built on parseRowPart and
 * parseColPart. A count argument tells the helpers whether they fill a single cell (0), the first
 * corner of a range (1) or only the second corner (2), so the two sides must be parsed in that
 * order on the same range.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.util.CodeUtils;

public class RangeParser {

    /**
     * Reads the trailing digits ending at index end as a one-based row and stores it zero-based,
     * with the flag true when a '$' precedes it. It returns the index just before the row part; a
     * value below start means no column letters precede the row. For count 1 the second row is set
     * to the last row as a placeholder that the count 2 call replaces. Example: for "$B$3" with
     * end 3, it reads row 2, sees '$' at index 2 and returns 1.
     */
    private static final int parseRowPart(ISheetBounds ab, CVRange cvrange, char[] chars, int start, int end, int count) {
        if (chars.length < end) {
            throw new NumberFormatException();
        }

        int rowPartStartIndex = CodeUtils.findNotNumberCharIndexReverseDir(chars, end);
        int rowpart = CodeUtils.parseInt(chars, rowPartStartIndex + 1, end - rowPartStartIndex) - 1;
        if (rowpart < 0 || rowpart > ab.getMaxRow()) {
            throw new NumberFormatException();
        }
        boolean abs = false;
        if (rowPartStartIndex > -1 && CodeUtils.isEquivalantChar(chars[rowPartStartIndex], '$')) {
            abs = true;
            --rowPartStartIndex;
        }
        if (count == 0) {
            cvrange.setRows(abs, rowpart, abs, rowpart);
        } else if (count == 1) {
            cvrange.setRows(abs, rowpart, abs, ab.getMaxRow());
        } else {
            cvrange.setRow2(rowpart);
            cvrange.setRow2Abs(abs);
        }
        return rowPartStartIndex;
    }

    /**
     * Reads column letters as a bijective base-26 number, scanning right to left from start +
     * length - 1 with A=1 through Z=26, then subtracts one to get a zero-based index. A leading
     * '$' sets the flag and is skipped. Example: "AB" gives 2*1 + 1*26 = 28, which is stored as
     * column 27.
     */
    private static final void parseColPart(ISheetBounds ab, CVRange cvrange, char[] chars, int start, int length, int count) {
        if (chars.length < start + length) {
            throw new NumberFormatException();
        }

        boolean abs = false;
        if (CodeUtils.isEquivalantChar(chars[start], '$')) {
            abs = true;
            --length;
            ++start;
        }
        int colpart = 0;
        char c;
        int weighted = 1;
        for (int j = length + start - 1; j >= start;) {
            // Upper-casing lets lower-case letters such as "ab" parse the same as "AB".
            c = Character.toUpperCase(CodeUtils.toHalfWidthChar(chars[j--]));
            if (c >= 'A' && c <= 'Z') {
                colpart += (c - '@') * weighted;
                weighted *= ('Z' - 'A') + 1;
            } else if (c == ':') {
                break;
            } else {
                throw new NumberFormatException();
            }
        }
        --colpart;
        if (colpart < 0 || colpart > ab.getMaxCol()) {
            throw new NumberFormatException();
        }
        if (count == 0) {
            cvrange.setCols(abs, colpart, abs, colpart);
        } else if (count == 1) {
            cvrange.setCols(abs, colpart, abs, ab.getMaxCol());
        } else {
            cvrange.setCol2(colpart);
            cvrange.setCol2Abs(abs);
        }
    }

    /**
     * Parses one cell position and returns which kind of reference was found (0, 1 or 2).
     */
    public static final int parseCellPosChars(ISheetBounds ab, CVRange range, int row, int col, char[] name, int start, int length, int fill, boolean rc, int count) {
        if (name.length < start + length) {
            throw new NumberFormatException();
        }

        int stat = 0;
        // R1C1 parsing writes both corners of the range, so the first corner and its flags are
        // saved beforehand. For the second side of a range (count 2), the saved corner is written
        // back and all four flags are negated. This branch always reports 2.
        if (rc) {
            int row1 = range.getRow1();
            int col1 = range.getCol1();
            boolean row1Rel = range.isRow1Rel();
            boolean col1Rel = range.isCol1Rel();
            parseRCTypeCellPosChars(ab, range, row, col, name, start, length, fill);
            if (count == 2) {
                range.set(!row1Rel, row1, !col1Rel, col1, !range.isRow2Rel(), range.getRow2(), !range.isCol2Rel(), range.getCol2());
            }
            stat = 2;
        } else {
            // A1 text is classified by its last char: a digit means a row part is present, a
            // letter means a column-only reference such as "C", and anything else is rejected.
            int end = start + length - 1;
            char c = name[end];
            if (CodeUtils.isNumberChar(c)) {
                stat = parseCellPosCharsForNumberChar(ab, range, name, start, end, length, fill, count);
            } else if (CodeUtils.isAlphabetChar(c)) {
                stat = parseCellPosCharsForAlphaChar(ab, range, name, start, length, fill, count);
            } else {
                throw new NumberFormatException();
            }
        }
        return stat;
    }

    /**
     * R1C1 스타일 참조를 파싱한다.
     * 
     * @param ab 참조가 유효한지 검사할 때 필요한 바운드 정보
     * @param range 파싱된 정보가 담긴다.
     * @param row 기준 셀의 로우 인덱스
     * @param col 기준 셀의 컬럼 인덱스
     * @param chars 파싱할 데이터
     * @param start 파싱을 시작할 인덱스
     * @param length 파싱 할 데이터의 길이
     * @param autoComplete 파싱할 데이터가 무효한 경우 채워넣을 데이터를 결정
     */
    private static final void parseRCTypeCellPosChars(ISheetBounds ab, CVRange range, int row, int col, char[] chars, int start, int length, int autoComplete) {
        boolean hasRow = false;
        int pos = start;
        // parse row part when exists R part.
        if (CodeUtils.isEquivalantCharIgnoreCase(chars[start], 'R')) {
            // Three row forms can follow 'R'. Nothing or a 'C' means the base row itself; "[n]" or
            // "[-n]" is an offset from the base row; bare digits give a one-based absolute row.
            // Only the absolute form passes true as the flag.
            int index = start + 1;
            if (index >= start + length || CodeUtils.isEquivalantCharIgnoreCase(chars[index], 'C')) {
                range.setRows(false, row, false, row);
                pos = index;
            } else if (CodeUtils.isEquivalantChar(chars[index], '[')) {
                boolean minus = false;
                // Example: "R[-2]C" with base row 10 skips the '-' and parses 2, giving row 8. The
                // char after the digits must be ']'.
                if (chars[index + 1] == '-') {
                    ++index;
                    minus = true;
                }
                int end = CodeUtils.findNotNumberCharIndex(chars, ++index);
                int i;
                if (minus) {
                    i = row + (-CodeUtils.parseInt(chars, index, end - index));
                } else {
                    i = row + CodeUtils.parseInt(chars, index, end - index);
                }
                if (chars[end] != ']') {
                    throw new NumberFormatException();
                }
                if (i < 0 || i > ab.getMaxRow()) {
                    throw new NumberFormatException();
                }
                range.setRows(false, i, false, i);
                pos = end + 1;
            } else {
                pos = CodeUtils.findNotNumberCharIndex(chars, index);
                int i = CodeUtils.parseInt(chars, index, pos - index) - 1;
                if (i < 0 || i > ab.getMaxRow()) {
                    throw new NumberFormatException();
                }
                range.setRows(true, i, true, i);
            }
            hasRow = true;
        }

        // parse col part when exists C part.
        boolean hasCol = false;
        // After any row part the next char must be 'C', and a 'C' that is the last char means the
        // base column.
        if (pos < start + length) {
            if (!CodeUtils.isEquivalantCharIgnoreCase(chars[pos], 'C')) {
                throw new NumberFormatException();
            }

            if (pos == start + length - 1) {
                range.setCols(false, col, false, col);
            } else {
                ++pos;
                // The column forms mirror the row forms, checked against getMaxCol instead of
                // getMaxRow.
                if (CodeUtils.isEquivalantChar(chars[pos], '[')) {
                    boolean minus = false;
                    if (chars[pos + 1] == '-') {
                        ++pos;
                        minus = true;
                    }
                    int end = CodeUtils.findNotNumberCharIndex(chars, ++pos);
                    int i;
                    if (minus) {
                        i = col + (-CodeUtils.parseInt(chars, pos, end - pos));
                    } else {
                        i = col + CodeUtils.parseInt(chars, pos, end - pos);
                    }
                    if (chars[end] != ']') {
                        throw new NumberFormatException();
                    }
                    if (i < 0 || i > ab.getMaxCol()) {
                        throw new NumberFormatException();
                    }
                    range.setCols(false, i, false, i);
                } else {
                    int i = CodeUtils.parseInt(chars, pos, CodeUtils.findNotNumberCharIndex(chars, pos) - pos) - 1;
                    if (i < 0 || i > ab.getMaxCol()) {
                        throw new NumberFormatException();
                    }
                    range.setCols(true, i, true, i);
                }
            }
            hasCol = true;
        }

        // autocomplete if not full characters.
        if (hasRow) {
            if (!hasCol) {
                if (autoComplete == 0) {
                    throw new NumberFormatException();
                } else if (autoComplete == 1) {
                    range.setCols(true, 0, true, ab.getMaxCol());
                }
            }
        } else {
            if (!hasCol) {
                throw new NumberFormatException();
            } else if (autoComplete == 0) {
                throw new NumberFormatException();
            } else if (autoComplete == 1) {
                range.setRows(true, 0, true, ab.getMaxRow());
            }
        }
    }

    /**
     * @param fill 0 rejects a reference without column part, 1 fills in the whole row.
     */
    private static final int parseCellPosCharsForNumberChar(ISheetBounds ab, CVRange range, char[] name, int biggerStart, int biggerEnd, int originLength, int fill, int count) {
        // Row Part //
        int rest = parseRowPart(ab, range, name, biggerStart, biggerEnd, count);

        // Col Part //
        int stat = 0;
        // A returned index before biggerStart means only digits (plus an optional '$') were
        // present, i.e. a row-only reference such as "5". That case reports 1, while a row with
        // column letters reports 2.
        if (rest < biggerStart) {
            if (fill == 0) {
                throw new NumberFormatException();
            }

            if (fill == 1) {
                range.setCols(true, 0, true, ab.getMaxCol());
            }
            stat = 1;
        } else {
            // The column letters run from biggerStart up to rest inclusive, hence the length rest
            // - biggerStart + 1.
            parseColPart(ab, range, name, biggerStart, rest - biggerStart + 1, count);
            stat = 2;
        }
        return stat;
    }

    /**
     * @param fill 0 rejects a reference without row part, 1 fills in the whole column.
     */
    private static final int parseCellPosCharsForAlphaChar(ISheetBounds ab, CVRange range, char[] name, int start, int length, int fill, int count) {
        // A column-only reference reports 0, so parseRefChars can require the other side to be
        // column-only as well.
        int stat = 0;
        if (fill == 0) {
            throw new NumberFormatException();
        }
        parseColPart(ab, range, name, start, length, count);
        if (fill == 1) {
            range.setRows(true, 0, true, ab.getMaxRow());
        }
        return stat;
    }

    /**
     * Parses a reference string into the given range.
     */
    public static void parseRefString(ISheetBounds ab, CVRange range, int row, int col, String ref, boolean rc) {
        char[] name = ref.toCharArray();
        parseRefChars(ab, range, row, col, name, 0, name.length, rc);
    }

    public static void parseRefChars(ISheetBounds ab, CVRange range, int row, int col, char[] name, int start, int length, boolean rc) {
        if (name.length < start + length) {
            throw new NumberFormatException();
        }

        // Without a colon the text must name one complete cell, because fill 0 rejects row-only
        // and column-only forms. With a colon each side uses fill 1, so "A:C" or "5:7" spans the
        // sheet.
        int colon = CodeUtils.findCharIndex(name, start, ':');
        if (colon == -1) {
            parseCellPosChars(ab, range, row, col, name, start, length, 0, rc, 0);
        } else {
            int sheet1 = parseCellPosChars(ab, range, row, col, name, start, colon - start, 1, rc, 1);

            range.isSingleCell();

            // The second side starts after the colon and takes the remaining chars. For "A1:C5"
            // with start 0 and length 5, the colon is at 2, so the first side is 2 chars and the
            // second is 5 - 2 - 1 = 2.
            int sheet2 = parseCellPosChars(ab, range, row, col, name, colon + 1, length - (colon - start) - 1, 1, rc, 2);
            // Both sides must be of the same kind, so "A:5" (0 and 1) is rejected while "A1:C5" (2
            // and 2) passes.
            if (!((sheet1 == 0 && sheet2 == 0) || (sheet1 == 1 && sheet2 == 1) || (sheet1 == 2 && sheet2 == 2))) {
                throw new NumberFormatException();
            }

            int x = range.getRow1();
            int y = range.getCol1();
            int x1 = range.getRow2();
            int y1 = range.getCol2();

            range.isSingleCell();

            boolean rx = range.isRow1Rel();
            boolean ry = range.isCol1Rel();
            boolean rx1 = range.isRow2Rel();
            boolean ry1 = range.isCol2Rel();

            // All four corner flags are negated after a two-part parse; a single-cell parse leaves
            // its flags as the helpers set them.
            range.set(!rx, x, !ry, y, !rx1, x1, !ry1, y1);
        }
    }
}
