/*
 * Reads a workbook's styles part through per-tag SAX actions and loads number formats, fonts,
 * fills, borders, cell formats and indexed palette colours into the CVBook. Container tags fetch a
 * manager from the book. Element tags build one CellFont, Fill, Border or CellFormat in a shared
 * field, their child tags fill it in, and the end tag appends it and clears the field. Fills and
 * borders are kept only in local lists, and each cellXfs xf copies the entries that its fillId and
 * borderId select, so these lists must be read before cellXfs. The default entries at index 0 of
 * the book's font and format managers are removed first, because the part supplies its own.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.cvcalc.base.format.Palette;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.seltatec.io.DocumentSession;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleImporter extends XMLPartImporter
	implements ColorValues
{

	/** CellFontMgr */
	private CellFontMgr cellFontMgr;
	/**
	 * Set only between the cellXfs start and end tags; each finished xf format is appended to it.
	 */
	private CellFormatMgr cellFormatMgr;
	/**
	 * Set by the numFmts start tag; while it is null, numFmt tags are ignored.
	 */
	private FormatStrMgr formatStrMgr;
	
	/**
	 * Font being built between a font start and end tag; the font child tags write to it and
	 * assume it is not null.
	 */
	private CellFont cellFont;
	/**
	 * Format of the open cellXfs xf. It is null before the first xf and after each xf ends, which
	 * is how Alignment tells that it has no target.
	 */
	private CellFormat cellFormat;
	private CVBook book;
	/**
	 * Fill of the open fill element, added to fills when the element ends.
	 */
	private Fill fill;
	/**
	 * Fills in document order, so a position in this list is the fillId that cellXfs entries refer
	 * to; cleared when cellXfs ends.
	 */
	private List<Fill> fills;
	
	/**
	 * Maps a running rgbColor position, as a decimal string, to its rgb attribute; created when
	 * indexedColors starts.
	 */
	HashMap<String, String> indexedColorMap = null;
	/**
	 * Position of the next rgbColor. It advances at each rgbColor end, whether or not that
	 * rgbColor had an rgb value, and is reset after the palette is written.
	 */
	private int indexedColorCount = 0;
	
	/**
	 * Borders in document order, indexed by borderId in setCellFormat.
	 */
	private List<Border> borders;
	/**
	 * Border of the open border element; setCellFormat also points it at the borders entry it
	 * copies.
	 */
	private Border border;
	
	private boolean isCellFontMgrInit = false;
	
	boolean isInitCellFormat = true;
	
	/** 따로 alignment tag가 없더라도 applyAlignment 속성이 있는 경우 필요 */
	private boolean isApplyAlignment = false;

	/**
	 * Keeps the book that every manager is taken from and written back to; the remaining arguments
	 * go to the superclass constructor.
	 */
	public StyleImporter(CVBook book,
			XMLPartImporter parent, CachedZipFile cachedZip, String partName, DocumentSession session) throws PartNotFoundException {
		super(parent, cachedZip, partName, session);
		this.book = book;
	}

	/**
	 * Maps tag names to action instances that are created once, here, for the font, fill, border,
	 * xf and section tags.
	 */
	protected void initTagActions() {
		actions.put("styleSheet", new StyleSheet());
		actions.put("fonts", new Fonts());
		actions.put("font", new Font());
		actions.put("sz", new Sz());
		actions.put("color", new Color());
		actions.put("name", new Name());
		actions.put("family", new Family());
		actions.put("charset", new Charset());
		actions.put("scheme", new Scheme());
		
		actions.put("fills", new Fills());
		actions.put("fill", new _Fill());
		actions.put("patternFill", new PatternFill());
		
		actions.put("borders", new Borders());
		actions.put("border", new _Border());
		actions.put("left", new Left());
		actions.put("right", new Right());
		actions.put("top", new Top());
		actions.put("bottom", new Bottom());
		actions.put("diagonal", new Diagonal());
		
		actions.put("cellStyleXfs", new CellStyleXfs());
		actions.put("xf", new Xf());
		actions.put("alignment", new Alignment());
		actions.put("cellXfs", new CellXfs());
		
		actions.put("cellStyles", new CellStyles());
		actions.put("cellStyle", new CellStyle());
		
		actions.put("dxfs", new Dxfs());
		actions.put("tableStyles", new TableStyles());
	}

	/**
	 * Builds a new action for the remaining tag names, among them number formats, font flags, fill
	 * colours and indexed colours; any other name yields null.
	 */
	protected TagAction createTagAction(String prefixedName) {
		if (prefixedName.equals("numFmts")) {
			return new NumFmts();
		}
		if (prefixedName.equals("numFmt")) {
			return new NumFmt();
		}
		else if (prefixedName.equals("b")) {
			return new B();
		}
		else if (prefixedName.equals("i")) {
			return new I();
		}
		else if (prefixedName.equals("u")) {
			return new U();
		}
		else if (prefixedName.equals("fgColor")) {
			return new FgColor();
		}
		else if (prefixedName.equals("strike")) {
			return new Strike();
		}
		else if (prefixedName.equals("vertAlign")) {
			return new VertAlign();
		}
		else if (prefixedName.equals("fgColor")) {
			return new FgColor();
		}
		else if (prefixedName.equals("bgColor")) {
			return new BgColor();
		}
		else if (prefixedName.equals("bgColor")) {
			return new BgColor();
		}
		else if (prefixedName.equals("colors")) {
			return new Colors();
		}
		else if (prefixedName.equals("indexedColors")) {
			return new IndexedColors();
		}
		else if (prefixedName.equals("rgbColor")) {
			return new RgbColor();
		}
		else {
			return null;
		}
	}
	
	/**
	 * All values in this importer come from attributes, so text content is dropped.
	 */
	@Override
	public void characters(String ch) throws SAXException {

	}
    
    /**
     * numFmt태그시작
     * 
     * @param atts
     */

    private void setNumFmts(Attributes atts) {

        // Stores one numFmt under its numFmtId and grows the manager's count when the id lies past
        // it. With a count of 164 and an id of 200, setCount(201) is called before set(200, ...).
        if (formatStrMgr != null) {

			short fmtCount = formatStrMgr.getCount();
			int fmtID = Integer.parseInt(atts.getValue("numFmtId"));
			// Ids outside 0..Short.MAX_VALUE are dropped without storing anything.
			if (fmtID < 0 || fmtID > Short.MAX_VALUE) {
				return;
			}
			String code = atts.getValue("formatCode");
			
			// An unsupported format is only reported to the parent under id 52; it is still
			// unescaped, parsed and stored below.
			if (isSupportedNumberFormat(code, TFLocale.getApplicationLocale()) == false) {
				fillUnsupportedList(52);
			}
			
			// The &quot; entity text left in the code is turned into real double quotes before
			// parsing.
			code = code.replace("&quot;", "\"");
			
			if (fmtID >= fmtCount) {
				formatStrMgr.setCount(fmtID + 1);
			}
			
			Format format = new Format();
			// A FormatException is only traced; the Format object is still stored at fmtID
			// afterwards.
			try {
				format.setFormat(code, book.getFormatHandler().parseRawFormatHandleException(code));
			} catch (FormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
			formatStrMgr.set(fmtID, format);
		}
    }
    
	/**
	 * Null counts as supported. The only case rejected is a locale whose language code equals "kr"
	 * combined with a format that starts with the [$-500000] prefix.
	 */
	private boolean isSupportedNumberFormat(String numberFormat, Locale locale) {
		if (numberFormat == null) {
			return true;
		}

		if (locale.getLanguage().equals("kr") && numberFormat.startsWith("[$-500000]")) {
			return false;
		}
		return true;
	}
    
    
	//////////////////////////////////////////////////////////
	////////////// cellFormat 시작 ///////////////////////////
	//////////////////////////////////////////////////////////
    
    /**
     * CellFormat 설정 함수
     * @param atts
     */
	private void setCellFormat(Attributes atts) {
		// Copies the attributes of one cellXfs xf into cellFormat, which must already hold a
		// default format. numFmtId and fontId are stored as indexes, while fillId and borderId are
		// resolved against the lists read earlier. A missing or out-of-range fill or border id
		// leaves the defaults in place; for example, fillId 5 with three fills read changes
		// nothing.
		cellFormat.setFormat(Short.parseShort(atts.getValue("numFmtId")));

		// 폰트들은 먼저 로드됨
		String fontIndex = atts.getValue("fontId");

		if (fontIndex != null) {
			short index = Short.parseShort(fontIndex);
			cellFormat.setCellFont(index);
		}
		
		// fill
		String fillID = atts.getValue("fillId");
		if (fillID != null) {
			short index = Short.parseShort(fillID);
			if (fills != null && index >= 0 && index < fills.size()) {
				Fill fill = fills.get(index);
				// No code in this class changes fillColor after the Fill constructor, so this
				// always copies 0x39.
				cellFormat.setFillColor(fill.fillColor);
				cellFormat.setPatternColor(fill.patternColor);
				cellFormat.setPatternType(fill.patternType);
			}
		}
		
		// border
		String borderID = atts.getValue("borderId");
		if (borderID != null) {
			short index = Short.parseShort(borderID);
			if (borders != null && index >= 0 && index < borders.size()) {
				// The chosen entry also lands in the shared border field. All four sides, the
				// diagonal style and colour, and the diagonal direction bits are copied.
				border = borders.get(index);
				cellFormat.setTopStyle(border.topStyle);
				cellFormat.setTopColor(border.topColor);
				cellFormat.setBottomStyle(border.bottomStyle);
				cellFormat.setBottomColor(border.bottomColor);
				cellFormat.setLeftStyle(border.leftStyle);
				cellFormat.setLeftColor(border.leftColor);
				cellFormat.setRightStyle(border.rightStyle);
				cellFormat.setRightColor(border.rightColor);
				
				cellFormat.setDiagStyle(border.diagStyle);
				cellFormat.setDiagColor(border.diagColor);
				cellFormat.setDiagGrbit(border.diagGrbit);
			}
		}
		
		String prefix = atts.getValue("quotePrefix");
		// Only "1", or "true" in any letter case, turns the quote prefix on; other values leave
		// the flag as it was.
		if (prefix != null && (prefix.equalsIgnoreCase("true") || prefix.equals("1"))) {
		    cellFormat.setStrPrefix(true);
		}
		
		// Only the presence of the attribute is tested, so even "0" sets the flag.
		if (atts.getValue("applyAlignment") != null) {
		    this.isApplyAlignment = true;
		}
	}

	@Override
	public void fillUnsupportedList(int id) {
		parent.fillUnsupportedList(id);
	}
	
	/**
	 * Only subscript and superscript change the font; any other val, or no val at all, leaves it
	 * unchanged.
	 */
	private class VertAlign extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException { 
			
			String vertAlign = atts.getValue("val");
			if (vertAlign != null) {
				if (vertAlign.equals("subscript")) {
					cellFont.setSub(true);
				} else if (vertAlign.equals("superscript")) {
					cellFont.setSuper(true);
				}
			}
		}
	}
	
    /**
     * The presence of the tag alone turns strike on; no val attribute is read.
     */
    private class Strike extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	cellFont.setStrike(true);
        }
    }
	
	/**
	 * u태그시작
	 */
    private class U extends TagAction { 
        /**
         * Maps val to the underline byte: double gives 0x02, singleAccounting 0x21 and
         * doubleAccounting 0x22. Single, any other value, or a missing val gives 0x01.
         */
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
            String val = atts.getValue("val");
            
            if (val != null) {
            	if (val.equals("double")) {
            		cellFont.setUnderline((byte) 0x02);
            	}
            	else if (val.equals("singleAccounting")) { 
            		cellFont.setUnderline((byte) 0x21);
            	}
            	else if (val.equals("doubleAccounting")) { 
            		cellFont.setUnderline((byte) 0x22);
            	}
            	else { 
            		cellFont.setUnderline((byte) 0x01);
            	}
            	
            } else { // 속성이 없다면 default set
        		cellFont.setUnderline((byte) 0x01);
            }
        }
    }

	/**
	 * i태그시작
	 */
	private class I extends TagAction {
		/**
		 * The presence of the tag sets italic; a val attribute such as "0" is not consulted.
		 */
		@Override
		public void start(String uri, Attributes atts) throws SAXException {
			cellFont.setItalic(true);
		}
	}

	/**
	 * b태그시작
	 */
	private class B extends TagAction {
		/**
		 * The presence of the tag sets bold; a val attribute is not consulted.
		 */
		@Override
		public void start(String uri, Attributes atts) throws SAXException {
			cellFont.setBold(true);
		}
	}

    /**
     * Has no effect until a numFmts start tag has set formatStrMgr, because setNumFmts checks it
     * for null.
     */
    private class NumFmt extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
            setNumFmts(atts);
        }
    }

	/**
	 * Fetches the book's format string manager, which each following numFmt writes into; it stays
	 * set until cellXfs ends.
	 */
	private class NumFmts extends TagAction {
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
            formatStrMgr = book.getFormatStrMgr();
        }
        
        @Override 
        public void end(String uri) throws SAXException {
        	
        }
	}
	
    /**
     * Records rgb under the current position; the map must already exist, which requires an open
     * indexedColors. The end tag advances the position even for an rgbColor without rgb, so later
     * colours keep their slots.
     */
    private class RgbColor extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	String rgb = atts.getValue("rgb");
        	if (rgb != null) {
        		indexedColorMap.put(indexedColorCount + "", rgb);
        	}
        }
        
        public void end(String uri) throws SAXException {
        	++indexedColorCount;
        }
    }
    
    /**
     * On end, positions 8 through 63 are written into the book palette at the slot named by
     * CVFormatStyler.nColorMap[position - 8], with each rgb parsed as hexadecimal. For example,
     * the tenth rgbColor, at position 9, goes to the slot that nColorMap[1] names. Positions below
     * 8 are never copied.
     */
    private class IndexedColors extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	indexedColorMap = new HashMap<String, String>();
        }

        public void end(String uri) throws SAXException {
        	if(indexedColorMap != null) {
	        	Palette palette = book.getPalette();
	        	byte ind = 8;
				for (; ind <= 63; ++ind) {
					// A value that fails to parse, or an index outside nColorMap, skips just that
					// position; the remaining positions are still applied.
					try {
						String rgb = indexedColorMap.get(ind + "");
						if (rgb != null) {
							palette.setRGB((byte) CVFormatStyler.nColorMap[ind - 8], Integer.parseInt(rgb, 16));
						}
					} catch (Exception e) {
						continue;
					}
				}
				// The palette is marked modified and the counter reset even when no entry was
				// stored.
				palette.setModify();
				indexedColorCount = 0;
        	}
        }
    }
    
    private class Colors extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }
    
    private class TableStyles extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }
    
    private class Dxfs extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }
    
    private class CellStyle extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }
    
    private class CellStyles extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }
    
    /**
     * Only xf entries whose parent is cellXfs build a format; others, such as those under
     * cellStyleXfs, are ignored. Start begins from the default format, applies the xf attributes,
     * sets the vertical alignment to bottom for a following alignment child to replace, and clears
     * isApplyAlignment. End appends the format to the manager.
     */
    private class Xf extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
    		if("cellXfs".equals(getParent())) {
	    		cellFormat = CellFormat.getDefaultCellFormat();
	            setCellFormat(atts);
	            cellFormat.setVAlign(XlsxReadUtil.getAlignmentValue("bottom", false));
	            isApplyAlignment = false;
    		}
        }
        
        @Override
        public void end(String uri) throws SAXException {
    		if("cellXfs".equals(getParent())) {
				cellFormatMgr.add(cellFormat);
				cellFormat = null;
    		}
        }
    }
    
    /**
     * Start takes the manager that the xf entries are added to. End writes it back to the book and
     * drops formatStrMgr, cellFormatMgr and fills, so any later numFmt tag is ignored.
     */
    private class CellXfs extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	cellFormatMgr = book.getCellFormatMgr();
        }
        
        @Override
        public void end(String uri) throws SAXException {
        	book.setCellFormatMgr(cellFormatMgr);
        	formatStrMgr = null;
        	cellFormatMgr = null;
        	fills = null;
        }
    }
    
    /**
     * Overrides the open xf format attribute by attribute; absent attributes keep what Xf.start
     * set, such as the bottom vertical alignment. textRotation is passed on as the parsed integer,
     * and wrapText and shrinkToFit go through XlsxReadUtil.isTrue.
     */
    private class Alignment extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	if(cellFormat != null) {
	        	String horizontal = atts.getValue("horizontal");
	        	if (horizontal != null) {
	        		cellFormat.setHAlign(XlsxReadUtil.getAlignmentValue(horizontal, true));
	        	}
	        	
	        	String indent = atts.getValue("indent");
	        	// setIndent also sets the alignment, so an indent of 0 is not handed on
	        	if (indent != null && Integer.parseInt(indent) > 0) {
	        		cellFormat.setIndent(Integer.parseInt(indent));
	        	}
	
	        	String textRotation = atts.getValue("textRotation");
	        	if (textRotation != null) {
	        		cellFormat.setRotate(Integer.parseInt(textRotation));
	        	}
	
	        	String vertical = atts.getValue("vertical");
	        	if (vertical != null) {
	        		cellFormat.setVAlign(XlsxReadUtil.getAlignmentValue(vertical, false));
	        	}
	        	
	        	if (atts.getValue("wrapText") != null) {
	        		cellFormat.setWrap(XlsxReadUtil.isTrue(atts.getValue("wrapText")));
	        	}
	        	
	        	if (atts.getValue("shrinkToFit") != null) {
	        		cellFormat.setShrink(XlsxReadUtil.isTrue(atts.getValue("shrinkToFit")));
	        	}
            }
        }
    }
    
    private class CellStyleXfs extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException { //nothing to do
        }
    }

    /**
     * diagonal태그시작
     */
    private class Diagonal extends TagAction { 
        /**
         * The direction bits come from the enclosing border tag. This sets only the style, and
         * only when style is present, leaving the 0 from _Border otherwise.
         */
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String borderStyle = atts.getValue("style");
        	
        	if(borderStyle != null) {
        		border.diagStyle = XlsxReadUtil.getBorderIndex(borderStyle);
        	}
        	
        	//diagcolor는 color태그에서 처리
        }
    }

    /**
     * bottom태그시작
     */
    private class Bottom extends TagAction { 
        /**
         * As with the left, right and top tags, a missing style keeps the 0 given by the _Border
         * constructor.
         */
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String borderStyle = atts.getValue("style");
        	
            if (borderStyle != null) {

				border.bottomStyle = XlsxReadUtil.getBorderIndex(borderStyle);
            }
            
           //bottomcolor는 color태그에서 처리 
        }
    }

    /**
     * top태그시작
     */
    private class Top extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String borderStyle = atts.getValue("style");
        	if (borderStyle != null) {
				border.topStyle = XlsxReadUtil.getBorderIndex(borderStyle);
            }
        	
        	//topcolor는 color태그에서 처리
        }
    }

    /**
     * right태그시작
     */
    private class Right extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String borderStyle = atts.getValue("style");
        	if (borderStyle != null) {
        		
        		border.rightStyle = XlsxReadUtil.getBorderIndex(borderStyle);
            }
        	
        	//right color는 color태그에서 처리
        }
    }

    /**
     * left태그시작
     */
    private class Left extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String borderStyle = atts.getValue("style");
        	if (borderStyle != null) {
        		border.leftStyle = XlsxReadUtil.getBorderIndex(borderStyle);
        	}
        	
        	//left color는 color태그에서 처리
        }
    }

	//////////////////////////////////////////////////////////
	////////////// Border 시작 ///////////////////////////////
	//////////////////////////////////////////////////////////
    
    private class _Border extends TagAction { 
        /**
         * Builds the direction bits from diagonalDown (0x01) and diagonalUp (0x02), each counted
         * only for the exact value "1", so both together give 0x03. Every style and colour starts
         * at 0 and is filled in by the side and color tags.
         */
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	byte diagDirection = 0;
        	
        	String attr = atts.getValue("diagonalDown");
        	if (attr != null && attr.equals("1")) {
        		diagDirection |= 0x01;
        	}
        	
        	attr = atts.getValue("diagonalUp");
        	if (attr != null && attr.equals("1")) {
        		diagDirection |= 0x02;
        	}

        	border = new Border((byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        			(byte)0x00,	(byte)0x00,	(byte)0x00,	(byte)0x00, (byte)0x00, (byte)0x00, diagDirection);
        }

        /**
         * Appends in document order, which makes the list position the borderId; this relies on
         * the borders start tag having created the list.
         */
        @Override
		public void end(String uri) throws SAXException {
			borders.add(border);
			border = null;
		}
    }

    /**
     * Each borders section replaces any earlier list with a fresh one.
     */
    private class Borders extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	borders = new LinkedList<Border>();
        }
        
        @Override 
        public void end(String uri) throws SAXException {
        	
        }
    }
    
	//////////////////////////////////////////////////////////
	////////////// Border 끝 /////////////////////////////////
	//////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////
	////////////// Color 시작 ////////////////////////////////
	//////////////////////////////////////////////////////////
	
    private class BgColor extends TagAction { 
        /**
         * Reads indexed but changes no state, so background colours do not reach the fill.
         */
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String index = atts.getValue("indexed");
        	
        	if (index == null) {
				
			} else {

			}
        	
        }
    }
    
    /**
     * The open fill's pattern colour comes from the fgColor attributes through
     * XlsxReadUtil.getColorIndex; outside a fill, nothing is stored.
     */
    private class FgColor extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	if(fill != null) {
	        	byte color = XlsxReadUtil.getColorIndex(atts, book);
	        	fill.patternColor = color;
        	}
        }
    }
    
    /**
     * Without patternType, the fill keeps the pattern type 0 set in _Fill.
     */
    private class PatternFill extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	
        	String pattern = atts.getValue("patternType");
            if (pattern != null && fill != null) {
            	fill.patternType = XlsxReadUtil.getPatternType(pattern);
            }
        }
    }
    
    private class _Fill extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	/**
        	 * dxf 하위에 오는 fill 은 skip
        	 */
        	if(!"dxf".equals(getParent())) {
        		// Every kept fill starts with fill colour 0x39, pattern type 0 and pattern colour
        		// 0x38.
        		fill = new Fill((byte) 0x39, (byte) 0, (byte) 0x38);
        	}
        }
        
        @Override
        public void end(String uri) throws SAXException {
        	// The same parent test as in start keeps fills and fill in step, so a dxf fill neither
        	// adds an entry nor clears the open one.
        	if(!"dxf".equals(getParent())) {
				fills.add(fill);
				fill = null;
        	}
        }
    }
    
    /**
     * Starts a new list per fills section; its entries must arrive before cellXfs, whose end
     * clears the list.
     */
    private class Fills extends TagAction { 
        @Override 
        public void start(String uri, Attributes atts) throws SAXException {
        	fills = new LinkedList<Fill>();
        }
        
        @Override 
        public void end(String uri) throws SAXException {
        	
        }
    }
	///////////////////////////////////////////////////////////
	////////////// Color 끝 ///////////////////////////////////
	///////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////
	////////////// Font 시작 //////////////////////////////////
	///////////////////////////////////////////////////////////
    
	private class Scheme extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException { //nothing to do
		}
	}

	private class Charset extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException { //nothing to do
		}
	}
	
	/**
	 * val must fit in a byte, since Byte.parseByte throws NumberFormatException otherwise; for
	 * example, "2" stores 2.
	 */
	private class Family extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException {
			String family = atts.getValue("val");
			if (family != null) {
				byte fontFamily = Byte.parseByte(family);
				cellFont.setFamily(fontFamily);
			}
		}
	}

	private class Name extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException {
			String name = atts.getValue("val");
			if (name != null) {
				cellFont.setName(name);
			}
		}
	}
	 
	 /**
	  * Routes a colour by its parent tag. Under font, it becomes the font colour. Otherwise, while
	  * border is set, left, right, top and bottom pick that side, and any other parent, diagonal
	  * included, sets the diagonal colour. When neither case applies, the colour is dropped.
	  */
	 private class Color extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException {
			String parent = getParent();
			if (parent != null && parent.equals("font")) {
				byte fontColor = XlsxReadUtil.getColorIndex(atts, book);
				cellFont.setFontColor(fontColor);
			} else if (border != null ) {
				// border
				if(parent.equals("left")) { 
					border.leftColor = XlsxReadUtil.getColorIndex(atts, book);
				} else if(parent.equals("right")) { 
					border.rightColor = XlsxReadUtil.getColorIndex(atts, book);
				} else if(parent.equals("top")) { 
					border.topColor = XlsxReadUtil.getColorIndex(atts, book);
				} else if(parent.equals("bottom")) { 
					border.bottomColor = XlsxReadUtil.getColorIndex(atts, book);
				} else { 
					border.diagColor = XlsxReadUtil.getColorIndex(atts, book);
				}
			}
		}
	 }

	 /**
	  * The size is parsed as a float, so "10.5" is stored as 10.5.
	  */
	 private class Sz extends TagAction { 
		@Override 
		public void start(String uri, Attributes atts) throws SAXException {
			String size = atts.getValue("val");
			if (size != null) {
				float fontSize = Float.parseFloat(size);
				cellFont.setSize(fontSize);
			}
		}
	}
	
	/**
	 * Each font starts from the manager's initial font name at size 11 with fixed default values,
	 * which the child tags then override. End appends the font, so the fontId values in cellXfs
	 * index into this order.
	 */
	private class Font extends TagAction { 
	    @Override 
	    public void start(String uri, Attributes atts) throws SAXException {
	    	cellFont = new CellFont(cellFontMgr.getInitFontName(), 11f, (byte) 0x38, false, false, (byte)0x00, false, (byte)0x00, (byte)0x02);
	    }
	    
	    @Override
	    public void end(String uri) throws SAXException {
	    	cellFontMgr.add(cellFont);
	    	cellFont = null;
	    }
	}

	/**
	 * End hands the manager back to the book; the manager reference itself stays set until
	 * styleSheet ends.
	 */
	private class Fonts extends TagAction { 
	    @Override 
	    public void start(String uri, Attributes atts) throws SAXException {
			cellFontMgr = book.getCellFontMgr();
			cellFontMgr.remove(0); // 후에 입력될 것이기 때문에 0번째로 들어가 있는 것을 삭제
	    }
	    
	    @Override 
	    public void end(String uri) throws SAXException {
	    	book.setCellFontMgr(cellFontMgr);
	    }
	}
	
	/**
	 * Start runs before any section, so the default format is gone before cellXfs adds the part's
	 * own formats; end clears cellFontMgr.
	 */
	private class StyleSheet extends TagAction { 
	    @Override 
	    public void start(String uri, Attributes atts) throws SAXException {
			CellFormatMgr cellFormatMgr = book.getCellFormatMgr();
			// 기본 포맷정보를 하나 가지고 있는 Manager이기 때문에 여기서 삭제
			cellFormatMgr.remove(0);
	    }
	    
	    @Override
	    public void end(String uri) throws SAXException { 
			book.getCellFormatMgr();
			cellFontMgr = null;
	    }
	}
	
	/**
	 * Holds a style and a colour byte for each side, plus diagGrbit, in which bit 0x01 marks a
	 * down diagonal and 0x02 an up one, as set in _Border; setCellFormat copies each field into
	 * the cell format.
	 */
	private class Border { 
		/** border style, color */
		byte topStyle, topColor;
		byte bottomStyle, bottomColor;
		byte leftStyle, leftColor;
		byte rightStyle, rightColor;
		byte diagStyle, diagColor;
		byte diagGrbit;
		
		Border(byte ts, byte tc, byte bs, byte bc, byte ls, byte lc, byte rs, byte rc, byte ds, byte dc, byte diagGrbit) { 
			this.topStyle = ts; this.topColor = tc;
			this.bottomStyle = bs; this.bottomColor = bc;
			this.leftStyle = ls; this.leftColor = lc;
			this.rightStyle = rs; this.rightColor = rc;
			this.diagStyle = ds; this.diagColor = dc;
			this.diagGrbit = diagGrbit;
		}
	}
	
	/**
	 * Colour and pattern values that a cellXfs entry copies by fillId.
	 */
	private class Fill { 
		byte fillColor;
		byte patternType;
		byte patternColor;
		
		Fill(byte fillColor, byte patternType, byte patternColor) { 
			this.fillColor = fillColor;
			this.patternType = patternType;
			this.patternColor = patternColor;
		}
	}
	
}
