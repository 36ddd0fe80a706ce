/*
 * Models a free-text markup annotation and turns it into drawable objects. The constructor parses
 * the dictionary's /DA string (colors, font size and name, leading), /Q and /RD. If no font has
 * been adopted yet, it then builds a built-in Helvetica font object with a custom differences
 * encoding; this needs fontSize and textColor, so parsing must come first. createRenderObjs
 * returns a fill path, then a border path, then one TextObj per wrapped line. While laying out the
 * text, it records a linked CharObj for every placed character in charObjs. The static fonts table
 * is shared by all instances, keyed by a font hash.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.blocker.CharObj;
import com.tf.thinkdroid.pdf.pdf.CharCodeToUnicode;
import com.tf.thinkdroid.pdf.pdf.FontEncodingTables;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class PdfTextBoxAnnot extends PdfMarkupAnnot {

	/**
	 * A string that contains the key for the name of the font used in the string DA
	 */
	private String fontName;
	/**
	 * A number that contains the size of the font used in the string DA
	 */
	private float fontSize;

	/**
	 * The color to use for text contained in this annotation
	 */
	private PdfColor textColor;

	private XYRect textRect;

	/**
	 * Shared across every instance and keyed by makeFontHashCode; the first font registered for a
	 * hash keeps its reference, and later fonts with the same hash are not added again.
	 */
	protected static Hashtable<Integer, RefInfo> fonts = new Hashtable<Integer, RefInfo>();

	/**
	 * Replaced by a new one-element array each time addRenderObj registers a font hash not yet in
	 * the shared table.
	 */
	private PDFRef fontRefs[];

	/**
	 * A number that contains the alignment to be used in displaying the text.
	 */
	private int quadding;

	/**
	 * A number that contains the leading (in points) to be used in displaying text.
	 */
	private int leading;

	private Vector<CharObj> charObjs;

	/**
	 * Space-separated runs in the form of a PDF /Differences array: each run starts with a
	 * character code, and the glyph names after it apply to consecutive codes from there.
	 * createDifferencesArray parses it, and makeFontHashCode mixes its hash into Helvetica font
	 * hashes.
	 */
	private static String helvDifferences =
			"24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/" +
					"tilde 39/quotesingle 96/grave 128/bullet/dagger/daggerdbl/ellipsis/" +
					"emdash/endash/florin/fraction/guilsinglleft/guilsinglright/minus/" +
					"perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/" +
					"quotesinglbase/trademark/fi/fl/Lslash/OE/Scaron/Ydieresis/Zcaron/" +
					"dotlessi/lslash/oe/scaron/zcaron 160/Euro 164/currency 166/brokenbar " +
					"168/dieresis/copyright/ordfeminine 172/logicalnot/.notdef/registered/" +
					"macron/degree/plusminus/twosuperior/threesuperior/acute/mu 183/" +
					"periodcentered/cedilla/onesuperior/ordmasculine 188/onequarter/onehalf/" +
					"threequarters 192/Agrave/Aacute/Acircumflex/Atilde/Adieresis/Aring/AE/" +
					"Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/Igrave/Iacute/Icircumflex/" +
					"Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/" +
					"Oslash/Ugrave/Uacute/Ucircumflex/Udieresis/Yacute/Thorn/germandbls/" +
					"agrave/aacute/acircumflex/atilde/adieresis/aring/ae/ccedilla/egrave/" +
					"eacute/ecircumflex/edieresis/igrave/iacute/icircumflex/idieresis/eth/" +
					"ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/ugrave/" +
					"uacute/ucircumflex/udieresis/yacute/thorn/ydieresis";


	private PdfColor borderColor;

	private FontObj fontObj;

	private int fontHashCode;

	/**
	 * When true, text layout grows the annotation's device rect downward to fit all lines; when
	 * false, lines starting at or below the rect bottom are dropped.
	 */
	private boolean inserting;

	protected PdfTextBoxAnnot(int type, PDFDict dict, PDFRef ref, int width, int height, PdfAnnotList annotList)
			throws Exception {
		super(type, dict, ref, width, height, annotList);
		parseFreeTextEntries(dict);

		// A default font is built only if no font object has been set by this point.
		if (fontObj == null)
			createFontObj("Helv");
	}

	/**
	 * Unknown intent names fall back to 1; only the typewriter name is compared
	 * case-insensitively.
	 */
	protected int parseIntent(String it) {
		if (it.equals("/FreeText"))
			return 1;
		if (it.equals("/FreeTextCallout"))
			return 2;
		if (it.equalsIgnoreCase("/FreeTextTypeWriter"))
			return 3;
		return 1;
	}

	/**
	 * The argument is ignored; the result depends only on intent: 3 gives 8, 2 gives 9, anything
	 * else 7.
	 */
	protected int getType(int i) {
		if (intent == 3)
			return 8;
		if (intent == 2)
			return 9;
		return 7;
	}

	public boolean isSupported() {
		return intent != 3 && intent != 2;
	}

	protected void parseFreeTextEntries(PDFDict dict) {
		Object obj;

		// setDefaults runs only when /DA is absent or not a string (or its parsing throws); a
		// successful parse leaves quadding and fontSize untouched.
		obj = dict.lookup("/DA");
		if (obj instanceof PDFString)
			parseDefaultAppearances(((PDFString)obj).getString());
		else
			setDefaults();

		obj = dict.lookup("/DS");
		if (obj instanceof PDFString)
			parseDefaultStyle(((PDFString)obj).getString());

		obj = dict.lookup("/Q");
		if (obj instanceof Integer)
			quadding = (Integer)obj;

		// /RD is converted to device coordinates and then made scalar; any exception along the way
		// falls back to the device rect inset by getTextRect.
		try {
			textRect = parseRect(dict, "/RD");
			textRect = userToDevRect(textRect);
			textRect = makeScalarRect(textRect);
		} catch (Exception e) {
			textRect = getTextRect();
		}
	}

	// default appearance
	protected void parseDefaultAppearances(String da) {
		// Operands are pushed onto a stack and popped last-first, which is why rg reads b, g, r in
		// that order: "0 0 1 rg" pops b=1, g=0, r=0. A missing operand pops null, the cast then
		// throws, and the catch below applies defaults.
		try {
			GraphicsParser parser = new GraphicsParser(da);
			GraphicsCommand cmd = parser.getNextCommand();
			while (cmd != null) {
				String op = cmd.getOperation();
				if (op.equals("rg")) {
					Object b = cmd.getPrevOperand();
					Object g = cmd.getPrevOperand();
					Object r = cmd.getPrevOperand();
					textColor = new PdfColor(
							(r instanceof Integer ? ((Integer)r).doubleValue() : ((Float)r).floatValue()),
							(g instanceof Integer ? ((Integer)g).doubleValue() : ((Float)g).floatValue()),
							(b instanceof Integer ? ((Integer)b).doubleValue() : ((Float)b).floatValue()));
					borderColor = textColor;
				}
				else if (op.equals("g")) {
					Object g = cmd.getPrevOperand();
					// Gray 0..1 is scaled to 0..255 and copied into all three channels with opaque
					// alpha: g=0.5 gives 127, so 0xff7f7f7f.
					int gray = (int)(255 * (g instanceof Integer ? ((Integer)g).floatValue() : ((Float)g).floatValue()));
					textColor = new PdfColor(0xff000000 | (gray << 16) | (gray << 8) | gray);
					borderColor = textColor;
				}
				else if (op.equals("Tf")) {
					// The size is popped before the name: "/Helv 12 Tf" gives fontSize 12 and
					// fontName "Helv" with the slash removed.
					Object s = cmd.getPrevOperand();
					fontSize = (s instanceof Integer ? ((Integer)s).floatValue() : ((Float)s).floatValue());
					String n = (String)cmd.getPrevOperand();
					if (n.startsWith("/"))
						fontName = n.substring(1);
				}
				else if (op.equals("TL")) {
					Object l = cmd.getPrevOperand();
					// Leading is stored in hundredths of a point, so "14 TL" stores 1400;
					// getLineSpacing converts it to pixels.
					leading = (int)(100 * (l instanceof Integer ? ((Integer)l).floatValue() : ((Float)l).floatValue()));
				}
				cmd = parser.getNextCommand();
			} // end while
			// Without an rg or g operator, text falls back to opaque black while the border gets
			// 0x00000000.
			if (textColor == null) {
				textColor = new PdfColor(0xff000000);
				borderColor = new PdfColor(0x00000000);
			}
		} catch (Exception e) {
			// Values already parsed before the failure are kept, because setDefaults fills only
			// fields that are still unset.
			setDefaults();
		}
	}

	protected void parseDefaultStyle(String ds) {
	}

	/**
	 * Only fields still null or zero are replaced, so anything parsed earlier survives.
	 */
	private void setDefaults() {
		if (color == null) // set default interior color
			color = new PdfColor(0x00ffffff);

		if (textColor == null) // set default text color.
			textColor = new PdfColor(0x00000000);

		if (borderColor == null)
			borderColor = textColor;

		if (quadding == 0)
			quadding = 1;

		if (fontSize == 0)
			fontSize = 12;

		if (fontName == null)
			fontName = "Helvetica";
	}

	/**
	 * Pairs a registered font hash with the reference of the font that first produced it.
	 */
	private class RefInfo {
		PDFRef ref;

		RefInfo(PDFRef r, int count) {
			ref = r;
		}
	}

	/**
	 * A text object's font becomes this annotation's font; its hash is recomputed and registered
	 * in the shared table if new.
	 */
	public void addRenderObj(RenderObj obj)
	{
		super.addRenderObj(obj);
		if (obj instanceof TextObj)
		{
			TextObj textObj = (TextObj)obj;
			fontObj = textObj.fontObj;
			fontHashCode = makeFontHashCode(fontObj.gfxFont);
			if (!fonts.containsKey(fontHashCode))
			{
				fontRefs = new PDFRef[1];
				fontRefs[0] = fontObj.gfxFont.getID();
				fonts.put(fontHashCode,new RefInfo(fontRefs[0], 1));
			}
		}
	}

	/**
	 * Objects are returned in paint order: interior fill, then border, then text lines, so text
	 * draws on top.
	 */
	public Vector<RenderObj> createRenderObjs(XYRect spaceRect, int dpi, boolean screenRender) {

        Vector<RenderObj> finalRenderObjs = new Vector<RenderObj>();

		// Converts the border width from points to 300 dpi device pixels: a 2 pt border gives
		// about 8.33 px, half of which is about 4.17.
		float borderWidthDev = (float)this.borderWidth * 4.1666665F; // 300 dpi / 72 pt
		float half_borderWidthDev = borderWidthDev / 2;

		// Cleared here; createTextObjs assigns it again only when text is laid out.
		this.charObjs = null;

		/** 2. Create the text objects */
		Vector<RenderObj> textFontObjVec = new Vector<RenderObj>();
		if (this.contents.length() > 0 && this.fontObj != null && textColor.isValid()) {

			// Layout uses getTextRect (the device rect inset by twice the border width), not the
			// /RD-derived textRect field.
			createTextObjs(textFontObjVec, getTextRect());
		}

		/** 3. 틀(Rectagle)을 그림 그리기 */
		XYRect devRect = this.getDevRect();
		float inflateX = half_borderWidthDev;
		float inflateY = half_borderWidthDev;

		/*  rect width < 0 (or height < 0) must be rendered as well,
		 *  so the inset is applied in the opposite direction.
		 */
		float left = devRect.x;
		float top = devRect.y;
		// Right and bottom are inclusive pixel coordinates, hence the -1.
		float right = devRect.x + devRect.width - 1;
		float bottom = devRect.y + devRect.height - 1;

		// The path is inset by half the stroke width so a stroke centered on it stays inside the
		// rect; for negative extents the inset is flipped. Example: x=100, width=200, border 1 pt
		// gives left about 102.08 and right about 296.92.
		if (devRect.width >= 0) {
			left += inflateX;
			right -= inflateX;
		} else {
			left -= inflateX;
			right += inflateX;
		}
		if (devRect.height >= 0) {
			top += inflateY;
			bottom -= inflateY;
		} else {
			top -= inflateY;
			bottom += inflateY;
		}

		Path rectPath = new Path();
		rectPath.moveTo(left,  top);
		rectPath.lineTo(left,  bottom);
		rectPath.lineTo(right, bottom);
		rectPath.lineTo(right, top);
		rectPath.close();
		// The same clip box is used for the fill, the border and the debug overlay.
		XYRect clipBox = createClipBox(left,  top, right, bottom, half_borderWidthDev);

		// opacity is a percentage; 100 means opaque, so fill opacity is set only for other values,
		// as a fraction.
		if (color.isValid()) {
			PathObj rectPathObj = new PathObj(
					  																				clipBox
                            ,  																		color.intValue()  	// fillColor
                            ,																		0                  	// lineWidth
                            ,  																		rectPath           	// gdPath
                            ,  																		1 				 	// fill
                            ,  																		3					// join
                            , null 																// xors
                            , null 																// xors[0]. color is xor (XOR)
                            ,  																		null				// pattern
                   );
			if (opacity != 100)
			{
				rectPathObj.setFillOpacity(opacity/100.);
				rectPathObj.setBlendMode(0);
			}
			finalRenderObjs.addElement(rectPathObj);
		}

		/** 4. draw border **/
		if (borderColor.isValid() && borderWidth != 0.0f) {
			PathObj borderPathObj = new PathObj(
					  																	clipBox
		                                 , 	  													borderColor.intValue()  			// lineColor
		                                 , 														borderWidthDev      	// lineWidth
		                                 ,   													rectPath           		// gdPath
		                                 ,   													2				 		// stroke
		                                 ,   													3						// join
		                                 , null 																	// xors
		                                 ,   													null					// xors[0]. color is xor (XOR)
		                                 , null																	// pattern
		                         		);

			if (opacity != 100)
			{
				borderPathObj.setFillOpacity(opacity/100.);
				borderPathObj.setBlendMode(0);
			}
			finalRenderObjs.addElement(borderPathObj);
		}

		/** 5. 문자 그리기 */
		int textFontObjVecSize = textFontObjVec.size();
		// Text objects were built first but are appended last so they paint over the fill and
		// border.
		for (int i = 0; i < textFontObjVecSize; i++) {
			finalRenderObjs.addElement(textFontObjVec.elementAt(i));
		}

        /** debug region **/
        DebugPathObj.addClipBox(finalRenderObjs, clipBox);
		return finalRenderObjs;
	}




	/**
	 * Insets each side by twice the border width: rect (10,10,100,50) with border 1 gives
	 * (12,12,96,46).
	 */
	public XYRect getTextRect()
	{
		XYRect borderRect = getDevRect();
		int delta = getBorderWidth()*2;
		return new XYRect(borderRect.x + delta, borderRect.y + delta, borderRect.width - 2*delta, borderRect.height - 2*delta);
	}

	/**
	 * Combines short name, name, type, font source and flags with the usual multiply-by-31 scheme;
	 * j starts as the short-name hash plus 527 (17*31). Helvetica fonts also mix in
	 * helvDifferences. Because fontSrc is included, the hash depends on whether mapBuiltInFont ran
	 * first.
	 */
	private int makeFontHashCode(GfxFont paramFont)
	{
		int i = 17;
		i *= 31;
		int j = paramFont.shortName.hashCode();
		j += 527;
		j *= 31;
		int k = paramFont.getName().hashCode();
		j += k;
		j *= 31;
		k = paramFont.getType();
		j += k;
		j *= 31;
		k = paramFont.getFontSrc();
		j += k;
		j *= 31;
		k = paramFont.getFlags();
		j += k;
		if (paramFont.getName().equals("Helvetica")) {
			j *= 31;
			k = helvDifferences.hashCode();
			j += k;
		}
		return j;
	}
	/**
	 * Sets font source 4, then maps each encoded name to its index in a standard table
	 * (PDFDocEncoding, or the Symbol or ZapfDingbats tables). If the font has differences and any
	 * name is not found, the glyph table and rgxFont are dropped and source 4 stays; otherwise the
	 * source becomes 2. Codes with no match, or a null name, keep 0.
	 */
	private void mapBuiltInFont(GfxFont font)
	{
		font.setFontSrc(4);
		font.charToGlyphTable = new int[256];
		String[] fontStandardEncoding = FontEncodingTables.PDFDocEncoding;
		if (font.getName().equals("Symbol"))
			fontStandardEncoding = FontEncodingTables.symbolEncoding;
		else if (font.getName().equals("ZapfDingbats"))
			fontStandardEncoding = FontEncodingTables.zapfDingbatsEncoding;
		String name1;
		String substitute;
		// The font must be a Gfx8BitFont, or these casts throw.
		String fontEncoding[] = ((Gfx8BitFont)font).getEncoding();
		boolean bFindAllDiffs = ((Gfx8BitFont)font).getHasDifferences();
		boolean allNamesMatched = true;
		for (int j = 0; j < 256; j++) {
			boolean nameMatched = false;
			name1 = fontEncoding[j];
			if (name1 != null) {
				// Linear search where the first match wins, so a name listed twice in the standard
				// table maps to its lowest index.
				for (int k1 = 0; k1 < 256; k1++) {
					substitute = fontStandardEncoding[k1];
					if (substitute != null) {
						if (name1.equals(substitute)) {
							font.charToGlyphTable[j] = k1;
							nameMatched = true;
							break;
						}
					}
				}
				// an unmatched name only matters when the font has differences
				if (!nameMatched && bFindAllDiffs) {
					allNamesMatched = false;
					// Scanning stops at the first unmatched name, leaving the table partly filled
					// until it is discarded below.
					break;
				}
			}
		}

		if (allNamesMatched) {
			font.setFontSrc(2);
		} else {
			font.charToGlyphTable = null;
			font.rgxFont = null;
		}
	}

	/**
	 * One operator with its preceding operands; getPrevOperand returns null once the stack is
	 * empty rather than throwing.
	 */
	private class GraphicsCommand {
		private Stack<Object> operands = new Stack<Object>();
		private String cmd;

		GraphicsCommand() {
		}

		void addOperand(Object obj) {
			operands.push(obj);
		}

		String getOperation() {
			return cmd;
		}

		Object getPrevOperand() {
			return operands.empty() ? null : operands.pop();
		}

		void setOperation(String op) {
			cmd = op;
		}
	}

	/**
	 * Tokenizes a content-stream string byte by byte; index persists across getNextCommand calls,
	 * so each call resumes after the previous operator.
	 */
	private class GraphicsParser {
		private byte data[];
		private int index;

		GraphicsParser(String s) {
			data = s.getBytes();
		}

		/**
		 * Gathers number and slash-name operands until a token that starts with anything else,
		 * which becomes the operator. Returns null only once index has reached the end of the
		 * data.
		 */
		GraphicsCommand getNextCommand() {
			byte b;
			GraphicsCommand cmd = null;

			if (index < data.length) {
				cmd = new GraphicsCommand();
				while (true) {
					b = data[index];
					if (Character.isDigit(b)) {
						cmd.addOperand(parseDigits());
					}
					else if (Character.isWhitespace(b)) {
						index++;
					}
					else if (b == '/') {
						cmd.addOperand(parseChars());
					}
					else {
						cmd.setOperation(parseChars());
						break;
					}
				}
			}
			return cmd;
		}

		/**
		 * Reads up to the next whitespace or the end of the data, so a name keeps its slash:
		 * "/Helv" stays "/Helv".
		 */
		String parseChars() {
			int startIndex = index;
			int b = (int)data[index] & 0xff;
			while (!Character.isWhitespace(b)) {
				index++;
				if (index == data.length) {
					break;
				}
				b = (int)data[index] & 0xff;
			}
			return new String(data, startIndex, index - startIndex);
		}

		/**
		 * A '.' met after a digit makes the token a Float, otherwise it is an Integer: "12" gives
		 * 12, "0.5" and "5." give Float values.
		 */
		Number parseDigits() {
			int startIndex = index;
			int b = (int)data[index] & 0xff;
			boolean isFloat = false;
			while (Character.isDigit(b)) {
				index++;
				if (index == data.length) {
					break;
				}
				b = (int)data[index] & 0xff;
				if (b == '.') {
					isFloat = true;
					index++;
					if (index == data.length) {
						break;
					}
					b = (int)data[index] & 0xff;
				}
			}
			return isFloat ?
			                 Float.valueOf(new String(data, startIndex, index - startIndex)) :
			                 Integer.valueOf(new String(data, startIndex, index - startIndex));
		}
	}

	/**
	 * Yields alternating Integer codes and slash-prefixed name strings: [24, "/breve", ...,
	 * "/tilde", 39, "/quotesingle", 96, ...]. startCodeIndex is the space ending the current run;
	 * while a slash lies before it, names are added, cut at the next slash or at that space.
	 * Otherwise the text between the space and the slash is parsed as the next code. The last run
	 * has no space, so MAX_VALUE keeps names flowing to the end.
	 */
	PDFArray createDifferencesArray() {
		PDFArray diffs = new PDFArray(null);
		// add code start value;
		int slashIndex = helvDifferences.indexOf('/');
		int nextSlash = helvDifferences.indexOf('/', slashIndex + 1); // it may be not an object name; i.e. "24/breve"
		int startCodeIndex = -1;
		while (slashIndex < helvDifferences.length()) {
			if (slashIndex < startCodeIndex) { // a glyph name belonging to the current code run
				String diff;
				if (nextSlash < startCodeIndex)
					diff = new String(helvDifferences.substring(slashIndex, nextSlash));
				else
					diff = new String(helvDifferences.substring(slashIndex, startCodeIndex));
				diffs.add(diff);
				int nextNextSlash = helvDifferences.indexOf('/', nextSlash+1);
				// For the last name, nextSlash becomes the string length so the substring runs to
				// the end; the following pass then sets slashIndex to the length and ends the
				// loop.
				if (nextNextSlash == -1)
				{
					slashIndex = nextSlash;
					nextSlash = helvDifferences.length();
				}
				else
				{
					slashIndex = nextSlash;
					nextSlash = nextNextSlash;
				}
				continue;
			}

			Object obj = helvDifferences.substring(startCodeIndex + 1, slashIndex);
			diffs.add(Integer.parseInt((String) obj));
			startCodeIndex = helvDifferences.indexOf(' ', slashIndex);
			if (startCodeIndex == -1)
				startCodeIndex = Integer.MAX_VALUE; // last run
		}
		return diffs;
	}

	private void createFontObj(String name) {
		float fontSizePt = fontSize;
		// Converts points to 300 dpi pixels with rounding: 12 pt gives 49.99 + 0.5, truncated to
		// 50.
		int fontSizePx = (int)(fontSizePt * 4.1666665F + 0.5F); // 300 dpi / 72 pt

		// The dictionary always describes Helvetica with the custom differences; name only selects
		// the resource name passed to makeFont.
		PDFDict dict = createFontDict();
		GfxFont gfxFont = GfxFont.makeFont(null,"/" + name,null,dict);
		// Glyph mapping must run before hashing, because it changes the font source that the hash
		// includes.
		mapBuiltInFont(gfxFont);
		fontHashCode = makeFontHashCode(gfxFont);
		// A cached FontObj is reused only for the same font, pixel size and color.
		int cacheKey = (fontHashCode * 31 + fontSizePx) * 31 + textColor.intValue();
		fontObj = annotList.getPdfRender().fontObjCacheGet(cacheKey);
		if (fontObj == null)
		{
			fontObj = new FontObj(fontSizePx, textColor.intValue(),
					true, false, 0, 0, 100, 0, 0, 1*100, 0, gfxFont, fontHashCode);
			annotList.getPdfRender().fontObjCachePut(cacheKey, fontObj);
		}
	}

	private PDFDict createFontDict()
	{
		// Type codes are 5 for a name, 7 for an array and 8 for a dictionary, as the inline
		// comments state.
		PDFDict dict = new PDFDict(null);

		PDFObject type = new PDFObject();
		type.type = 5; // name
		type.obj = "/Font";
		dict.add("/Type", type);
		type.obj = "/Type1";
		dict.add("/Subtype", type);
		type.obj = "/Helvetica";
		dict.add("/BaseFont", type);
		type.obj = "/Helv";
		dict.add("/Name", type);

		PDFDict encodingDiffs = new PDFDict(null);
		type.obj = "/Encoding";
		encodingDiffs.add("/Type", type);
		PDFArray differencesArray = createDifferencesArray();
		type.type = 7; // array
		type.obj = differencesArray;
		encodingDiffs.add("/Differences", type);
		type.type = 8; // dictionary
		type.obj = encodingDiffs;
		dict.add("/Encoding", type);

		return dict;
	}

	private void createTextObjs(Vector<RenderObj> textObjVec, XYRect textRect)
	{
		// Lays out contents left to right and wraps at '\n' or when the next character would pass
		// rightPx. A line breaks after its last space or newline, else before the overflowing
		// character. Each line becomes a TextObj, and every placed character also gets a linked
		// CharObj.
		CharObjArrayBuilder builder = new CharObjArrayBuilder();

		// Characters at or below 0xFF pass through; others go through the font's ToUnicode reverse
		// map, with unmapped ones becoming 0.
		char[] unicodeChars = mapFromUnicode(contents, true);
		int charCount = unicodeChars.length;
		char[] chars = new char[charCount];
		char[] glyphIndexes = new char[charCount];
		float[] widths = new float[charCount];
		int[] insertUndo = new int[charCount];

		// The widths are added to and compared with pixel x positions below, so they are treated
		// as device pixels.
		fontObj.gfxFont.getGlyphWidths(unicodeChars, 0, charCount, fontObj.fontSize, widths);
		float[] fontBBox = fontObj.gfxFont.getFontBBox();
		int fontHeightScaled = (int)(fontBBox[3] - fontBBox[1]);
		// The bounding box is in thousandths of an em: fontSize 50 with a box from -200 to 800
		// gives height 1000 and charAscentPx 50.
		int charAscentPx = fontObj.fontSize * fontHeightScaled / 1000;
		int tmDataKern = getLineSpacing();
		int xStartPx = (int)textRect.x;
		// baseline of the first line
		int yPx = (int)((fontBBox[3]*fontObj.fontSize + fontHeightScaled/2) / fontHeightScaled) + (int)textRect.y;
		int yStartPx = (int)textRect.y;
		int rightPx = (int)(textRect.x + textRect.width) - 1;

		// Grow the box if the first line does not fit
		int bottomTextPx = yStartPx + charAscentPx;
		int bottomRectPx = (int)(textRect.y + textRect.height) - 1;
		if (bottomTextPx > bottomRectPx && inserting)
		{
			XYRect extendedRect = getDevRect();
			extendedRect.height = extendedRect.height + (bottomTextPx - bottomRectPx);
			assignDevRect(extendedRect);
			bottomRectPx = bottomTextPx;
		}

		XYRect clipRect = getTextRect();
		XYRect lineRect = new XYRect(textRect.x, yStartPx, textRect.width, fontObj.fontSize);
		TextObj currentTextObj = new TextObj(lineRect, fontObj);
		currentTextObj.color = textColor.intValue();
		if (opacity != 100)
		{
			currentTextObj.setFillOpacity(opacity/100.);
			currentTextObj.setBlendMode(0);
		}
		currentTextObj.setUserClipBox(clipRect);

		CharCodeToUnicode ctu = fontObj.gfxFont.getToUnicode();
		float xPx = xStartPx;
		int width = 0;
		float nearWidth = 0;
		int firstIndex = 0;
		int lastIndex = -1;
		float w = 0;
		int nearWidthIndex = -1;
		int k = 0;
		// index may be reset to a line's break point, so characters after it are processed again
		// on the next line and their x is overwritten.
		for (int index = 0; index < charCount; index++)
		{
			char ch = contents.charAt(index);

			float width1 = widths[index];
			float charWidth;
			if (width1 == 0)
			{
				// The fallback width for zero-width characters is computed once and reused.
				if (nearWidth == 0)
					nearWidth = getMissingCharWidth(widths);
				charWidth = nearWidth;
			}
			else
				charWidth = width1;

			chars[index] = ch;
			glyphIndexes[index] = (char)ctu.mapFromUnicode(ch);
			insertUndo[index] = (int)(xPx + 0.5f);

			boolean lineEnded = false;
			// nearWidthIndex remembers the last space or newline on the line as the preferred
			// break point, so words are not split.
			if (ch == '\n')
			{
				lineEnded = true;
				nearWidthIndex = index;
			}
			else if (ch == ' ')
			{
				nearWidthIndex = index;
			}
			// Example: 10 px characters, x from 0, rightPx 30, text "ab cd": 'c' at x 30
			// overflows, the line takes "ab ", and 'c' restarts at x 0.
			if ((xPx + charWidth) > rightPx)
				lineEnded = true;

			// The index > 0 test places an overflowing first character of the text anyway instead
			// of emitting an empty line.
			if (lineEnded &&
					((index > 0) || (ch == '\n'))
			)
			{
				if (nearWidthIndex == -1)
					nearWidthIndex = Math.max(index - 1, firstIndex);
				lastIndex = nearWidthIndex;

				k = firstIndex;
				while (k <= lastIndex)
				{
					currentTextObj.addChar( chars[k]
							, glyphIndexes[k]
							, insertUndo[k]
							, yPx);

					w = widths[k]==0? nearWidth : widths[k];
					width = (int)(w + 0.5f);
					builder.addChar(insertUndo[k], yStartPx, width, charAscentPx,
							chars[k], glyphIndexes[k], currentTextObj);
					k += 1;
				}
				currentTextObj.finish((int)(xPx + 1), fontObj.fontSize+yStartPx);
				textObjVec.addElement(currentTextObj);

				// continue with the character after the last one placed on this line
				index = lastIndex;
				firstIndex = index + 1;
				xPx = xStartPx;
				yPx += tmDataKern;
				yStartPx += tmDataKern;
				bottomTextPx += tmDataKern;

				// When not inserting, layout stops once a line's top reaches the rect bottom;
				// lines that start above it stay and are cut by the clip box.
				if (bottomTextPx > bottomRectPx)
				{
					if (inserting)
					{
						XYRect myBorderRect = getDevRect();
						myBorderRect.height = myBorderRect.height +
								(bottomTextPx - bottomRectPx);
						assignDevRect(myBorderRect);
						clipRect = getTextRect();
						bottomRectPx = bottomTextPx;
					}
					else
					{
						if (yStartPx >= bottomRectPx)
						{
							break;
						}
					}
				}

				lineRect = new XYRect(textRect.x, yStartPx, textRect.width, fontObj.fontSize);
				currentTextObj = new TextObj(lineRect, fontObj);

				currentTextObj.color = textColor.intValue();
				currentTextObj.setUserClipBox(clipRect);

				if (opacity != 100)
				{
					currentTextObj.setFillOpacity(opacity/100.);
					currentTextObj.setBlendMode(0);
				}

				// Reset so the next line's break point comes only from its own spaces and
				// newlines.
				nearWidthIndex = -1;
			}
			else
			{
				xPx += charWidth;
			}
		}

		// Characters after the last break form the final line, added only if it starts above the
		// rect bottom, growing the rect when inserting.
		if (firstIndex < charCount && yStartPx < bottomRectPx)
		{
			if (bottomTextPx > bottomRectPx  && inserting)
			{
				XYRect extendedRect = getDevRect();
				extendedRect.height = extendedRect.height + (bottomTextPx - bottomRectPx);
				assignDevRect(extendedRect);
				currentTextObj.setUserClipBox(getTextRect());
			}
			else
				bottomTextPx = bottomRectPx;
			if (yStartPx < bottomTextPx)
			{
				k = firstIndex;
				while (k < charCount)
				{
					currentTextObj.addChar( chars[k]
									, glyphIndexes[k]
									, insertUndo[k]
									, yPx);

					w = widths[k]==0? nearWidth : widths[k];
					width = (int)(w + 0.5f);
					builder.addChar(insertUndo[k], yStartPx, width, charAscentPx,
							chars[k], glyphIndexes[k], currentTextObj);
					k++;
				}
				currentTextObj.finish((int)(xPx + 1), fontObj.fontSize+yStartPx);
				textObjVec.addElement(currentTextObj);
			}
		}

		// Every placed character in layout order; each is linked to its neighbours and points to
		// its line's TextObj.
		charObjs = builder.getCharObjArray();
	}
	private float getMissingCharWidth(float[] w)
	{
		// If the font gives no missing width, averages the mean and the maximum width: widths
		// [10,20,0] give mean 10, max 20, result 15.
		float ret = fontObj.gfxFont.getMissingWidth() / 1000;
		if (ret == 0)
		{
			float sum = 0;
			int n = w.length;
			float max = 0;
			for (int i = 0; i < n; i++)
			{
				sum += w[i];
				if (max < w[i])
					max = w[i];
			}
			ret = (sum / n + max) / 2;
		}
		return ret;
	}
	private int getLineSpacing()
	{
		// The default is 1.2 times the pixel size in integer math (50 gives 60). A leading of 1400
		// hundredths of a point gives (5833.3+50)/100, truncated to 58 px.
		int ret = fontObj.fontSize * 6 / 5; // 1.2em of current font
		if (leading != 0)
			ret = (int)((leading * 4.1666665F + 50) / 100);
		return ret;
	}
	/**
	 * The only call here passes true, so characters with no mapping become 0 instead of 0xA4.
	 */
	private char[] mapFromUnicode(String unicodeString, boolean ignoreZeroMap)
	{
		char[] ret = unicodeString.toCharArray();
		int n = unicodeString.length();
		CharCodeToUnicode ctu = fontObj.gfxFont.getToUnicode();
		for (int i = 0; i < n; i++)
		{
			char c = ret[i];
			if (c <= 0xFF)
				continue; // as is
			int cp = ctu.mapFromUnicode(c);
			if (cp == 0 && !ignoreZeroMap)
				cp = 0xA4; //xA4=currency;
			ret[i] = (char)cp;
		}
		return ret;
	}
	/**
	 * Numbers characters from 0 in insertion order and links each to the previous one in both
	 * directions.
	 */
	private class CharObjArrayBuilder
	{
		private Vector<CharObj> charObjArray;
		private CharObj prevChar;
		private int index;

		CharObjArrayBuilder()
		{
			charObjArray = new Vector<CharObj>(100, 100);
		}

		protected void addChar(int x, int y, int width, int height,
							char c, char g, TextObj textObj)
		{
			int ybottom = y+height;
			// The box spans x to x+width horizontally and y to y+height vertically; the bottom is
			// passed again as ybottom.
			CharObj ch = new CharObj(x, y, x + width, y + height,
										ybottom, c, g, textObj);
			ch.index = index++;
			ch.prevChar = prevChar;
			if (prevChar != null)
				prevChar.nextChar = ch;
			charObjArray.add(ch);
			prevChar = ch;
		}

		Vector<CharObj> getCharObjArray()
		{
			return charObjArray;
		}
	}
}
