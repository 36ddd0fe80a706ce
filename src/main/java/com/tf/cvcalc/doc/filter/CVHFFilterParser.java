/*
 * Parses a header or footer code string into lists of elements, each tagged with a font index, and
 * stores each list in the left, center or right part of the sheet's print info header or footer.
 * The font attributes and the current section are static fields shared by every instance.
 * setDefaultFont resets them from the book's font at index 0, format codes change them, and
 * addElement turns them into a font index at the moment each element is added. The header or
 * footer object is made in the constructor when isInit is set; otherwise it is made on the first
 * section flush.
 */
package com.tf.cvcalc.doc.filter;

import com.tf.common.util.TFResourceBundle;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHFInfoElement;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.format.FontResourceManager;
import com.tf.spreadsheet.doc.format.LocaleUtility;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class CVHFFilterParser {

    private CVBook m_book;
    private CVSheet m_sheet;
    private ArrayList m_infoElemList;
    private int m_type; // 0 for header, otherwise footer

    /** Left(0),Center(1),Right(2) */
    public static int m_where;
    /** font attributes */
    public static String m_name;
    public static float m_size;
    public static byte m_color;
    public static boolean m_bold;
    public static boolean m_italic;
    public static byte m_underline;
    public static boolean m_strike;
    public static boolean m_isSuper;
    public static boolean m_isSub;
    /**
     * Localized style names: positions 0 to 3 mean regular, italic, bold and bold italic in
     * setFontNameStyle. It is filled on first use and, being static, kept for later parses.
     */
    public static String[] m_fontStyles;

    private CVPrintInfo.HeaderFooter m_header;
    private CVPrintInfo.HeaderFooter m_footer;
    
    /**
     * Receives Integer 0 once when a picture code is met; only the constructor that takes a vector
     * sets it, so otherwise picture codes are dropped silently.
     */
    private Vector unSupported;
    
    /**
     * Recomputed by findFontIndex before each element is built, so it always reflects the
     * attributes in effect at that point.
     */
    private short m_fontIndex;
    private final short defaultFontIndex = 0;

    /**
     * setDefaultFont runs before any parsing so the shared static attributes start from the book's
     * default font and not from values left by an earlier parser.
     */
    public CVHFFilterParser(CVSheet sheet, int type, boolean isInit) {
        m_sheet = sheet;
        m_book = m_sheet.getBook();
        m_type = type;
        setDefaultFont();
        if (isInit) {
            init();
        }
    }
    
    public CVHFFilterParser(CVSheet sheet, int type, Vector unSupp) {
        this(sheet, type, true);
        unSupported = unSupp;
    }

    /**
     * The font manager's int result is narrowed to short before it is stored.
     */
    private void findFontIndex() {
    	CellFont font = new CellFont(m_name, m_size, m_color, m_bold, m_italic, m_underline, m_strike, m_isSuper, m_isSub);
    	m_fontIndex = (short)m_book.getCellFontMgr().getIndexOf(font);
    }

    /**
     * Exactly one of m_header and m_footer is created, chosen by m_type.
     */
    private void init() {
        CVPrintInfo pi = m_sheet.getPrintInfo();
        if (m_type == 0) {
            m_header = pi.createHeader(m_book);
        } else {
            m_footer = pi.createFooter(m_book);
        }
    }

    private void setDefaultFont() {
        CellFont font = (CellFont) m_book.getCellFontMgr().get(defaultFontIndex);
        m_name = font.getName();
        m_size = font.getSize();
        m_color = font.getFontColor();
        m_bold = font.isBold();
        m_italic = font.isItalic();
        m_underline = font.getUnderline();
        m_strike = font.isStrike();
        m_isSuper = font.isSuper();
        m_isSub = font.isSub();
    }
    
    /**
     * Tries each supported country's style table in turn, splitting it on '|', and adopts the
     * first table that contains styleStr, keeping its order. If no table contains it, the default
     * styles from FontResourceManager are used.
     */
    private void findFontStyles(String styleStr) {
    	boolean isFound = false;
    	short[] supportCountries = LocaleUtility.supportCountries; 
    	for (int i = 0; i < supportCountries.length; i++) {
            String strFontStyleTable = TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource",
                    LocaleUtility.getLocale(supportCountries[i]), getClass().getClassLoader())
                    .getString("fontStyleStringTable");
        	StringTokenizer st = new StringTokenizer(strFontStyleTable, "|");
        	Vector v = new Vector();
        	while (st.hasMoreElements()) {	
            	String token = st.nextToken();
            	if (styleStr.equals(token)) {
            		isFound = true;
            	}
            	v.add(token);
            }
        	
        	if (isFound) {
        		int size = v.size();
	            m_fontStyles = new String[size];
				for (int j = 0; j < size; j++) {
					m_fontStyles[j] = (String) v.get(j); 
				}
	            return;
	        }
    	}
    	
    	if (!isFound) {
        	m_fontStyles = FontResourceManager.getFontStyles();
        }
    }

    /**
     * The font index is looked up for each element, so text added after a &B keeps bold even if a
     * later &B turns it off.
     */
    private void addElement(Object str) {
        findFontIndex();
        CVHFInfoElement element = new CVHFInfoElement(m_fontIndex, str);
        m_infoElemList.add(element);
    }

    /**
     * Text between codes becomes one element, and '&' starts a code read from the next character.
     * &L, &C and &R store the gathered elements for the current section before switching, and
     * each section starts with the default font. A character after '&' that is not a known code is
     * kept as text, so "&&" yields a single "&".
     */
    public void parseHF(String hfStr) throws Exception {
        char[] input = hfStr.toCharArray();
        int inputLen = input.length;
        // Counts plain characters since the last code; text is cut from hfStr by position, so it
        // starts at i - strLength. For "ab&Bcd", "ab" is added at the '&', and "cd" is added in
        // bold at the end.
        int strLength = 0;
        char[] size = new char[2];
        m_infoElemList = new ArrayList();
        // Text that appears before any &L, &C or &R goes to the left section.
        m_where = 0;
        boolean isWordTreat = false;

        // parse string
        for (int i = 0; i < inputLen; i++) {
            // A second '&' right after the first reaches the code branch, matches no code and is
            // counted as text, so "a&&b" yields "a" and then "&b".
            if ((input[i] == '&') && !isWordTreat) {
                if (strLength != 0) {
                    addElement(hfStr.substring(i - strLength, i));
                    strLength = 0;
                    isWordTreat = true;
                } else {
                    isWordTreat = true;
                }
            } else if (isWordTreat) {
                // The pending list is written to the old section before the switch. An empty list
                // writes nothing, so "&L&C" leaves the left section untouched.
                if (input[i] == 'L') {
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }
                    //set default information
                    setDefaultFont();
                    m_where = 0;
                    //reset list
                    m_infoElemList = new ArrayList();
                    isWordTreat = false;
                } else if (input[i] == 'C') {
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }
                    setDefaultFont();
                    m_where = 1;
                    m_infoElemList = new ArrayList();
                    isWordTreat = false;
                } else if (input[i] == 'R') {
                    if (m_infoElemList.size() != 0) {
                        createHeaderFooter();
                    }
                    setDefaultFont();
                    m_where = 2;
                    m_infoElemList = new ArrayList();
                    isWordTreat = false;
                } else if (input[i] == 'P') {
                    addElement(CVHFInfoElement.PAGE_NUM);
                    isWordTreat = false;
                } else if (input[i] == 'N') {
                    addElement(CVHFInfoElement.TOTAL_PAGE);
                    isWordTreat = false;
                } else if (input[i] == 'D') {
                	addElement(CVHFInfoElement.DATE);
                    isWordTreat = false;
                } else if (input[i] == 'T') {
                    addElement(CVHFInfoElement.TIME);
                    isWordTreat = false;
                } else if (input[i] == 'Z') {
                    addElement(CVHFInfoElement.FILE_PATH);
                    isWordTreat = false;
                } else if (input[i] == 'F') {
                    addElement(CVHFInfoElement.FILE_NAME);
                    isWordTreat = false;
                } else if (input[i] == 'A') {
                    addElement(CVHFInfoElement.SHEET_NAME);
                    isWordTreat = false;
                } else if (input[i] == 'G') {// pictures are reported as unsupported
                	Integer pictureIndex = new Integer(0);
                	// The same picture marker is added at most once, however many &G codes appear.
                	if (unSupported != null && unSupported.indexOf(pictureIndex) == -1) {
                		unSupported.addElement(pictureIndex);
                	}
                    isWordTreat = false;
                } else if (input[i] == 'S') {
                    // Each style code flips its attribute, so a second &S, &I, &B, &X or &Y turns
                    // it off again.
                    m_strike = !m_strike;
                    isWordTreat = false;
                } else if (input[i] == 'I') {
                    m_italic = !m_italic;
                    isWordTreat = false;
                } else if (input[i] == 'B') {
                    m_bold = !m_bold;
                    isWordTreat = false;
                } else if (input[i] == 'U') {
                    // &U and &E share one field: &U switches between 0 and 1, &E between 0 and 2.
                    // After &E, a &U gives 1 rather than 0.
                    m_underline = (m_underline == 1) ? (byte) 0 : (byte) 1;
                    isWordTreat = false;
                } else if (input[i] == 'E') {
                    m_underline = (m_underline == 2) ? (byte) 0 : (byte) 2;
                    isWordTreat = false;
                } else if (input[i] == 'X') {
                    m_isSuper = !m_isSuper;
                    isWordTreat = false;
                } else if (input[i] == 'Y') {
                    m_isSub = !m_isSub;
                    isWordTreat = false;
                } else if (input[i] == '"') {
                    // Reads up to the next '"' and leaves i on the closing quote, which the loop's
                    // increment then skips. Without a closing quote, indexOf gives -1 and the
                    // substring call throws, and parseHF passes that on as its throws clause
                    // allows.
                    int stringStartIndex = ++i;
                    i = hfStr.substring(stringStartIndex).indexOf('"') + stringStartIndex;
                    setFontNameStyle(hfStr.substring(stringStartIndex, i));
                    isWordTreat = false;
                } else if (isNumber(input[i])) {
                    size[0] = input[i];
                    if ((inputLen > i + 1) && isNumber(input[i + 1])) {
                        size[1] = input[++i];
                        setFontSize(size, 2);
                        isWordTreat = false;
                    } else {
                        setFontSize(size, 1);
                        isWordTreat = false;
                    }
                } else {
                    strLength++;
                    isWordTreat = false;
                }
            } else {
                strLength++;
            }
        }

        // Text after the last code has no closing '&', so it is added here, using the font state
        // at the end of the string.
        if (strLength != 0) {
            addElement(hfStr.substring(inputLen - strLength));
        }
        // Flushes the last section's elements; a string without codes ends up entirely in the left
        // section.
        if (m_infoElemList.size() != 0) {
            createHeaderFooter();
        }
    }

    private boolean isNumber(char ch) {
        return (('0' <= ch) && (ch <= '9'));
    }

    private void setFontSize(char[] sizeArray, int sizeLength) {
        char[] src = new char[sizeLength];
        for (int i = 0; i < sizeLength; i++) {
            src[i] = sizeArray[i];
        }
        m_size = Float.parseFloat(String.valueOf(src));
    }

    /**
     * "name,style" sets the name and looks up the style. After the loop, i is the matching
     * position, or the table length if nothing matched. The switch then maps positions 0 to 3 onto
     * bold and italic, and any other value clears both. Without a comma, only the name changes and
     * bold and italic stay as they were.
     */
    private void setFontNameStyle(String nameStr) {
    	int index = nameStr.indexOf(",");
    	if (index != -1) {
    		m_name = nameStr.substring(0, index);
        	String styleStr = nameStr.substring(index+1);
        	// The table is loaded only when still null, so the table first found is reused for
        	// later styles.
        	if (m_fontStyles == null) {
        		findFontStyles(styleStr);
        	}
    		
        	int noEqualCount = 0;
    		int i = 0;
            for (; i < m_fontStyles.length; i++) {
                if (styleStr.equals(m_fontStyles[i])) {
                	break;
                } else {
                	noEqualCount++;
                	if (i == m_fontStyles.length -1) {
                		if (noEqualCount == 1) {
                			findFontStyles(styleStr);
                			i = -1;
                		}
                	}
                } 
            }
            
            switch (i) {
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
    		m_name = nameStr;
    	}
    }

    private void createHeaderFooter() {
        CVHFInfoElement[] infoElemList = new CVHFInfoElement[m_infoElemList.size()];
        for (int i = 0; i < m_infoElemList.size(); i++) {
            infoElemList[i] = (CVHFInfoElement) m_infoElemList.get(i);
        }

        // Reached with neither set only when the constructor was called with isInit false.
        if (m_header == null && m_footer == null) {
            init();
        }

        // Each flush calls the section setter for the current position, so a second block for the
        // same section, as in "&La&Cb&Lc", sets that section again.
        if (m_type == 0) {
            switch (m_where) {
                case 0:
                    m_header.setLeft(infoElemList);
                    break;
                case 1:
                    m_header.setCenter(infoElemList);
                    break;
                case 2:
                    m_header.setRight(infoElemList);
                    break;
            }
        } else {
            switch (m_where) {
                case 0:
                    m_footer.setLeft(infoElemList);
                    break;
                case 1:
                    m_footer.setCenter(infoElemList);
                    break;
                case 2:
                    m_footer.setRight(infoElemList);
                    break;
            }
        }
    }
}
