/*
 * Parses a header or footer code string such as "&L...&C...&R..." into runs of CVHFInfoElement and
 * stores each run into the left, center or right section of the sheet's print-info header or
 * footer. parseHF scans the string one character at a time. Plain text accumulates until an '&'
 * code. A code either closes the current section's run through createHeaderFooter, adds a page,
 * date or name field, or changes the font attributes used for later elements. Each element's font
 * is resolved through the book's cell font manager at the moment it is added. The font attributes,
 * section and style table are static, so every instance of the class shares them.
 */
package com.tf.cvcalc.ctrl.filter;

import com.tf.common.util.TFResourceBundle;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHFInfoElement;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVSheet;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class CVHFFilterParser {
    /**
     * Font manager index whose font is the starting font for every section.
     */
    private final short defaultFontIndex = 0;

    private CVBook m_book = null;
    private CVSheet m_sheet = null;
    private CVPrintInfo.HeaderFooter m_header = null;
    private CVPrintInfo.HeaderFooter m_footer = null;

    /**
     * Elements collected for the current section; replaced by a new list at each section code.
     */
    private ArrayList m_infoElemList = null;

    /**
     * Static, so it is shared across instances; parseHF resets it to 0 on entry.
     */
    public static int m_where = 0; // 0: Left, 1: Center, 2: Right
    private int m_type = 0; // 0: Header, 1: Footer
    private Vector unSupported = null;

    private short m_fontIndex = 0;
    /**
     * Static font state applied to the next element added; setDefaultFont restores it from the
     * book's font 0.
     */
    public static String m_name;
    public static float m_size;
    public static byte m_color;
    public static boolean m_bold;
    public static boolean m_italic;
    public static boolean m_isSuper;
    public static boolean m_isSub;
    public static byte m_underline;
    public static boolean m_strike;
    /**
     * Cached table of style names from the font resources, kept across parses. Positions 0 to 3
     * select regular, italic, bold and bold italic in setFontNameStyle.
     */
    public static String[] m_fontStyles = null;

    /**
     * Always creates the header or footer up front, and records unsupported codes such as images
     * into the given vector.
     */
    public CVHFFilterParser(CVSheet sheet, int type, Vector unSupported) {
        this(sheet, type, true);
        this.unSupported = unSupported;
    }

    /**
     * Without doInit, the header or footer is created only when parseHF stores its first run.
     */
    public CVHFFilterParser(CVSheet sheet, int type, boolean doInit) {
        // m_book must be set before setDefaultFont, which reads font 0 from the book's font
        // manager.
        m_sheet = sheet;
        m_book = sheet.getBook();
        m_type = type;
        setDefaultFont();

        if (doInit) {
            init();
        }
    }

    /**
     * Resolving the font here, per element, means text added before a toggle such as &B keeps the
     * earlier font.
     */
    private void addElement(Object value) {
        findFontIndex();
        CVHFInfoElement infoElem = new CVHFInfoElement(m_fontIndex, value);
        m_infoElemList.add(infoElem);
    }

    /**
     * Copies the current run into an array and assigns it to the section given by m_where, in the
     * header when m_type is 0 and in the footer otherwise.
     */
    private void createHeaderFooter() {
        CVHFInfoElement[] infoElemArr = new CVHFInfoElement[m_infoElemList.size()];
        for (int i = 0; i < m_infoElemList.size(); i++) {
            infoElemArr[i] = (CVHFInfoElement) m_infoElemList.get(i);
        }

        // Lazy creation for the doInit=false constructor; init creates only the part that matches
        // m_type.
        if (m_header == null && m_footer == null) {
            init();
        }

        if (m_type == 0) {
            switch (m_where) {
            case 0:
                m_header.setLeft(infoElemArr);
                break;
            case 1:
                m_header.setCenter(infoElemArr);
                break;
            case 2:
                m_header.setRight(infoElemArr);
                break;
            // A section value outside 0 to 2 silently drops the run.
            default:
                break;
            }
        } else {
            switch (m_where) {
            case 0:
                m_footer.setLeft(infoElemArr);
                break;
            case 1:
                m_footer.setCenter(infoElemArr);
                break;
            case 2:
                m_footer.setRight(infoElemArr);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Builds a CellFont from the static attributes and stores the manager's index for it, narrowed
     * to short.
     */
    private void findFontIndex() {
        CellFont cellFont = new CellFont(m_name, m_size, m_color, m_bold, m_italic, m_underline, m_strike, m_isSuper, m_isSub);
        m_fontIndex = (short) m_book.getCellFontMgr().getIndexOf(cellFont);
    }

    /**
     * Walks each supported locale's FontResource bundle and splits its "fontStyleStringTable" on
     * '|'. It keeps the table of the first locale that contains fontStyle. If none contains it,
     * the default table from FontResourceManager is used.
     */
    private void findFontStyles(String fontStyle) {
        short[] supportCountries = LocaleUtility.supportCountries;
        boolean isFound = false;
        for (int i = 0; i < supportCountries.length; i++) {
            Locale locale = LocaleUtility.getLocale(supportCountries[i]);
            String wordTable = TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource", locale,
                    this.getClass().getClassLoader()).getString("fontStyleStringTable");
            StringTokenizer tokenizer = new StringTokenizer(wordTable, "|");
            Vector fontStyleVec = new Vector();
            while (tokenizer.hasMoreElements()) {
                String fontStyleString = tokenizer.nextToken();

                if (fontStyle.equals(fontStyleString)) {
                    isFound = true;
                }
                fontStyleVec.add(fontStyleString);
            }

            // isFound is only set in the current locale's pass, and the break stops the search at
            // that locale.
            if (isFound == true) {
                int size = fontStyleVec.size();
                CVHFFilterParser.m_fontStyles = new String[size];
                for (int j = 0; j < size; j++) {
                    CVHFFilterParser.m_fontStyles[j] = (String) fontStyleVec.get(j);
                }
                break;
            }
        }

        /* if the font style string is not found, use default */
        if (isFound == false) {
            CVHFFilterParser.m_fontStyles = FontResourceManager.getFontStyles();
        }
    }

    /**
     * Creates only the header when m_type is 0, and only the footer otherwise.
     */
    private void init() {
        CVPrintInfo printInfo = m_sheet.getPrintInfo();
        if (m_type == 0) {
            m_header = printInfo.createHeader(m_book);
        } else {
            m_footer = printInfo.createFooter(m_book);
        }
    }

    /**
     * Only the ASCII digits '0' to '9' count.
     */
    private boolean isNumber(char ch) {
        if ((ch >= '0') && (ch <= '9')) {
            return true;
        }

        return false;
    }

    /**
     * Called at construction and at each section code, so every section starts from the book's
     * default font.
     */
    private void setDefaultFont() {
        CellFont cellFont = (CellFont) m_book.getCellFontMgr().get(defaultFontIndex);
        m_name = cellFont.getName();
        m_size = cellFont.getSize();
        m_color = cellFont.getFontColor();
        m_bold = cellFont.isBold();
        m_italic = cellFont.isItalic();
        m_underline = cellFont.getUnderline();
        m_strike = cellFont.isStrike();
        m_isSuper = cellFont.isSuper();
        m_isSub = cellFont.isSub();
    }

    /**
     * Takes "Name,Style": the part before the first comma becomes the font name and the rest sets
     * bold and italic. Without a comma only the name changes, and bold and italic keep their
     * current values.
     */
    private void setFontNameStyle(String name) {
        String fontStyleString = null;
        int idx = name.indexOf(",");
        if (idx != -1) {
            m_name = name.substring(0, idx);
            fontStyleString = name.substring(idx + 1);

            // The style table is loaded lazily the first time a style is given.
            if (m_fontStyles == null) {
                findFontStyles(fontStyleString);
            }

            // an unknown style falls back to regular
            int fontStyleId = 0;
            int countMismatch = 0;
            // The position of the matching entry becomes the style id; with no match the id stays
            // 0, which is regular.
            for (int j = 0; j < m_fontStyles.length; j++) {
                if (fontStyleString.equals(m_fontStyles[j])) {
                    fontStyleId = j;
                    break;
                } else {
                    countMismatch++;

                    if (j == m_fontStyles.length - 1 && countMismatch == 1) {
                        findFontStyles(fontStyleString);
                        j = -1;
                    }
                }
            }

            // Style ids above 3 also fall back to regular.
            switch (fontStyleId) {
            case 0:
                m_bold = false;
                m_italic = false;
                break;

            case 1:
                m_bold = false;
                m_italic = true;
                break;

            case 2:
                m_bold = true;
                m_italic = false;
                break;

            case 3:
                m_bold = true;
                m_italic = true;
                break;

            default:
                m_bold = false;
                m_italic = false;
                break;
            }
        } else {
            m_name = name;
        }
    }

    /**
     * Parses the first size characters as the point size, for example {'1','2'} with size 2 gives
     * 12.0.
     */
    private void setFontSize(char[] charArray, int size) {
        char[] fontSizeValue = new char[size];
        for (int i = 0; i < size; i++) {
            fontSizeValue[i] = charArray[i];
        }

        String fontValueStr = String.valueOf(fontSizeValue);
        m_size = Float.parseFloat(fontValueStr);
    }

    /**
     * 
     * @param formula the part of the string like "&C&B&I&EPage &P of &N".
     * @throws Exception
     */
    public void parseHF(String formula) throws Exception {
        // Throws if a quoted font spec has no closing quote, because substring is then given an
        // end before its start.
        char[] formula_char = formula.toCharArray();
        int fLength = formula_char.length;
        char quote = '"';

        // Each parse starts a fresh run in the left section. Font attributes are not reset here
        // and start from whatever the constructor or an earlier parse left.
        m_infoElemList = new ArrayList();
        m_where = 0;
        // isTag is true right after an '&' that has not yet been paired with its code character;
        // countStr is the length of the plain-text run that ends just before i.
        boolean isTag = false;
        int countStr = 0;
        // Font size codes hold at most two digits.
        char[] fontSizeValue = new char[2];

        for (int i = 0; i < fLength; i++) {
            // The pending text is flushed before the code takes effect, so it keeps the font it
            // was typed in.
            if (formula_char[i] == '&' && isTag == false) {
                if (countStr != 0) {
                    String textElem = formula.substring(i - countStr, i);
                    addElement(textElem);
                    countStr = 0;
                    isTag = true;
                } else {
                    isTag = true;
                }
            } else if (isTag == true) {
                isTag = false;
                // Section codes store the run collected so far, if it is non-empty, then reset the
                // font and start a new list.
                if (formula_char[i] == 'L') { // left text alignment
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }

                    setDefaultFont();
                    m_where = 0;
                    m_infoElemList = new ArrayList();
                    isTag = false;
                } else if (formula_char[i] == 'C') { // center text alignment
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }

                    setDefaultFont();
                    m_where = 1;
                    m_infoElemList = new ArrayList();
                    isTag = false;
                } else if (formula_char[i] == 'R') { // right text alignment
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }

                    setDefaultFont();
                    m_where = 2;
                    m_infoElemList = new ArrayList();
                    isTag = false;
                } else if (formula_char[i] == 'P') { // page number
                    addElement(CVHFInfoElement.PAGE_NUM);
                    isTag = false;
                } else if (formula_char[i] == 'N') { // total page
                    addElement(CVHFInfoElement.TOTAL_PAGE);
                    isTag = false;
                } else if (formula_char[i] == 'D') { // date
                    addElement(CVHFInfoElement.DATE);
                    isTag = false;
                } else if (formula_char[i] == 'T') { // time
                    addElement(CVHFInfoElement.TIME);
                    isTag = false;
                } else if (formula_char[i] == 'Z') { // file path
                    addElement(CVHFInfoElement.FILE_PATH);
                    isTag = false;
                } else if (formula_char[i] == 'F') { // file name
                    addElement(CVHFInfoElement.FILE_NAME);
                    isTag = false;
                } else if (formula_char[i] == 'A') { // sheet name
                    addElement(CVHFInfoElement.SHEET_NAME);
                    isTag = false;
                } else if (formula_char[i] == 'G') { // image
                    // An image code adds nothing to the run and records code 0 in unSupported only
                    // once.
                    Integer imageFlag = new Integer(0);

                    if (unSupported.indexOf(imageFlag) == -1) {
                        unSupported.addElement(imageFlag);
                    }

                    isTag = false;
                } else if (formula_char[i] == 'S') {
                    m_strike = !m_strike;
                    isTag = false;
                } else if (formula_char[i] == 'I') {
                    m_italic = !m_italic;
                    isTag = false;
                } else if (formula_char[i] == 'B') {
                    m_bold = !m_bold;
                    isTag = false;
                } else if (formula_char[i] == 'U') { // underline
                    // &U sets single underline, or clears it if it is already single. Applied to a
                    // double underline it switches it to single, and &E does the same for double.
                    if (m_underline == 1) {
                        m_underline = (byte) 0;
                    } else {
                        m_underline = (byte) 1;
                    }
                    isTag = false;
                } else if (formula_char[i] == 'E') { // double underline
                    if (m_underline == 2) {
                        m_underline = (byte) 0;
                    } else {
                        m_underline = (byte) 2;
                    }
                    isTag = false;
                } else if (formula_char[i] == 'X') { // super script
                    m_isSuper = !m_isSuper;
                    isTag = false;
                } else if (formula_char[i] == 'Y') { // sub script
                    m_isSub = !m_isSub;
                    isTag = false;
                } else if (formula_char[i] == quote) { // font & size
                    int quoteIdx = formula.substring(i + 1).indexOf(quote);
                    String fontDesc = formula.substring(i + 1, quoteIdx + i + 1);
                    setFontNameStyle(fontDesc);
                    i += quoteIdx + 1;
                    isTag = false;
                } else if (isNumber(formula_char[i])) {
                    fontSizeValue[0] = formula_char[i];
                    if (fLength > i + 1 && isNumber(formula_char[i + 1])) {
                        fontSizeValue[1] = formula_char[i + 1];
                        setFontSize(fontSizeValue, 2);
                        i++;
                        isTag = false;
                    } else {
                        setFontSize(fontSizeValue, 1);
                        isTag = false;
                    }
                } else { // other text
                    countStr++;
                    isTag = false;
                }
            } else {
                countStr++;
            }
        }

        // Text after the last code is flushed here, because no further '&' arrives to trigger it.
        if (countStr != 0) {
            addElement(formula.substring(fLength - countStr));
        }

        // Stores the last section's run, which no later section code will close.
        if (m_infoElemList.size() != 0) {
            createHeaderFooter();
        }
    }
}
