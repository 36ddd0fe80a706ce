/*
 * An abstract font model built around a FontObj, with static factories that reuse instances from a
 * shared FontCache. From an existing FontObj the factory picks FontBase14, FontType0 or FontType1.
 * From a name, size and color it looks first in the renderer's FontObj cache, then in the page's
 * /Font resources, and last builds a standalone font. Fonts built here get a synthesized FontObj
 * whose GfxFont is adjusted by mapBuiltInFont. Instance methods derive ascent, line spacing, glyph
 * widths and fallback widths from the FontObj's font size and GfxFont metrics.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CharCodeToUnicode;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.FontEncodingTables;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.XRef;
import com.tf.thinkdroid.pdf.render.FontObj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public abstract class BaseFont {
    // cached font instances
    protected static FontCache fontCache = new FontCache();
    
    /**
     * IDs of the GfxFonts this font was made from; the constructors add them.
     */
    protected ArrayList<PDFRef> refs = new ArrayList<PDFRef>();

    protected CpdfRender pdfRender;
    protected FontObj fontObj;
    protected String name, encoding;
    /**
     * 1 when the FontObj came from the document or the renderer cache, 2 when the name constructor
     * synthesized it.
     */
    protected int source;
    /**
     * Set to true only when the name constructor had to synthesize a FontObj.
     */
    protected boolean dirty;
    
    /**
     * Cached by getMissingWidth; 0 means it has not been computed yet.
     */
    protected float missingWidth;

    BaseFont(FontObj fontObj, CpdfRender pdfRender) {
        this.name = fontObj.gfxFont.getOrigName();
        refs.add(fontObj.gfxFont.getID());
        this.pdfRender= pdfRender;
        this.fontObj= fontObj;
        this.source= 1;
    }
    
    // constructor for fonts given by name, size and color
    BaseFont (String name, float fontSize, int color, String encoding, CpdfRender pdfRender) {
        
        this.name= name;
        this.pdfRender= pdfRender;
        this.encoding= encoding;
        // Point size to FontObj height, rounded: e.g. 12pt gives 12*4.1666665 = 49.999998, plus
        // 0.5, which truncates to 50.
        int fontHeight= (int) (fontSize * 4.1666665f + 0.5f);
        FontObj fontObj= this.pdfRender.fontObjCacheGet(getRsrcName());
        
        boolean found= false;
        if (fontObj != null) {
        	// A cached entry is reused only if its height is within 2 units, its color matches
        	// exactly, and its resource name equals this font's.
        	found= Math.abs(fontObj.fontSize - fontHeight) <= 2;
        	found= found && fontObj.color == color;
        	found= found && getRsrcName().equals(fontObj.gfxFont.rsrcName);
        }
        
        if (found) {
        	source= 1;
        	dirty= false;
        } else {	// make a semblance of fontObj for the former rsrcName
        	source= 2;
        	dirty= true;
        	// Builds a FontObj from the subclass's makeFontDict(1), adjusted by mapBuiltInFont;
        	// the hash is computed from the same arguments that are passed to the FontObj.
        	GfxFont gfxFont= GfxFont.makeFont(null, "/" + getRsrcName(), null, makeFontDict(1)); 
        	mapBuiltInFont(gfxFont);
        	int hashCode= FontObj.makeHashCode (
        		fontHeight, color, true, false, 0, 0.0f, 100, 0, 0, 100, gfxFont);
        	fontObj= new FontObj (fontHeight, color, true, false, 0, 0.0f, 100, 0, 0, 100, 0, gfxFont, hashCode);
        }
        
        // assign the found or constructed one
        this.fontObj= fontObj;

        if (this.fontObj.gfxFont.getID() != null)
        	refs.add(this.fontObj.gfxFont.getID());
    }
    
    /**
     * Wraps val in a PDFObject with a type code chosen by its class; values of any other class
     * keep the PDFObject's default type.
     */
    protected static void appendToDict(PDFDict dict, String key, Object val) {
        PDFObject obj= new PDFObject();
        obj.obj= val;
        if (val instanceof PDFRef)
            obj.type= 10;
        else if (val instanceof PDFDict)
            obj.type= 8;
        else if (val instanceof PDFArray) {
            obj.type= 7;
        } else if (val instanceof String) {
            obj.type= 5;
        }

        dict.add(key, obj);                
    }

    
    static BaseFont getInstance(FontObj fontObj, CpdfRender pdfRender) {
        // A cache hit returns the shared instance; otherwise the subclass is chosen by Base-14
        // name first, then by CID versus simple font, and the new instance is cached.
        BaseFont result= fontCache.find(fontObj);
        if (result == null) {
            if (FontBase14.isBase14Font(fontObj.gfxFont.rsrcName))
                result= new FontBase14(fontObj, pdfRender);
            else {
                if (fontObj.gfxFont.isCIDFont())
                    result= new FontType0(fontObj, pdfRender);
                else
                    result= new FontType1(fontObj, pdfRender);
            }
            fontCache.add(result);
        }
        return result;
    }
    
    // this one creates a font based on a name and size only.
    static BaseFont getInstance(String name, float pointSize, int color, int pageNum, CpdfRender pdfRender) {
    	FontObj fontObj= null;
    	// Drops the top byte so that colors compare as RGB only, e.g. 0xFF336699 becomes 0x336699.
    	color &= 0xffffff;
    	int fontHeight= (int) (pointSize * 4.1666665f + 0.5f);

    	// first try to search among the embedded fonts
    	Vector<FontObj> fontObjs = new Vector<FontObj>();
    	// Takes a snapshot of the live entries first; cleared weak references are skipped.
    	for (WeakReference<FontObj> fontRef: pdfRender.fontObjCache.values()) {
    		FontObj font = fontRef.get();
    		if (font != null) fontObjs.add(font);
    	}
    	for (FontObj tempFontObj: fontObjs) {
    		if (tempFontObj.color != color) continue;
    		if (Math.abs(tempFontObj.fontSize - fontHeight) > 2) continue;   // size matters
    		GfxFont gfxFont= tempFontObj.gfxFont;
    		if (gfxFont == null) continue;
    		// Either the original name or the resource name may match.
    		if (!gfxFont.getOrigName().equals(name) && !gfxFont.rsrcName.equals(name)) continue;
    		fontObj= tempFontObj;
    		break;
    	}
    	
		//	didn't find it.  maybe it's in the page resources.
		// use the font name and look up the resources dictionary for font rsrcName which we will use get a PDFRef
    	Object target= null;  // either PDFRef or FontObj
    	if (fontObj != null) {
    		target= fontObj;
    	} else {	// couldn't find it.  find it in the resources.Font dictionary
	        // Fallback: looks the name up as a key in the page's /Font resources; only a PDFRef
	        // found there is used.
	        Object fontResources= pdfRender.getPage(pageNum).attrs.resources.lookup("/Font");
	        if (fontResources instanceof PDFDict) {
	        	Object obj= ((PDFDict) fontResources).lookupNF("/" + name);
	        	if (obj instanceof PDFRef) {	// if found
	        		target= (PDFRef) obj;
	        	} else {
                    target = null;
                }
	        } else {
                target = null;
            }
    	}
    	
		// by this time, we have either fontObj or a PDFRef, which should be off the resources.Font dictionary
    	BaseFont result= null;
    	if (target instanceof FontObj) {  // already constructed font obj
    		fontObj= (FontObj) target;  // from cache
			result= getInstance(fontObj, pdfRender);
    	} else if (target instanceof PDFRef) {
    		PDFRef ref= (PDFRef) target;  // from resources.Font dict
			// 	we assume the associated dictionary is a Font dictionary.
        	color &= 0xffffff;
        	XRef xref= pdfRender.getPage(pageNum).attrs.resources.getXRef();
        	// The cast throws ClassCastException if the reference does not resolve to a
        	// dictionary.
        	PDFDict dict= (PDFDict) xref.fetch(ref);
        	GfxFont gfxFont= GfxFont.makeFont(xref, "/" + name, ref, dict);
            mapBuiltInFont(gfxFont);
        	fontHeight= (int) (pointSize * 4.1666665f + 0.5f);

        	int hashCode= FontObj.makeHashCode ( 
        		fontHeight, color, true, false, 0, 0.0f, 100, 0, 0, 100, gfxFont);
        	FontObj fontObj2= new FontObj (         
        		fontHeight, color, true, false, 0, 0.0f, 100, 0, 0, 100, 0, gfxFont, hashCode);
			// This result is returned directly, skipping the name-only fallback below.
			result= getInstance(fontObj2, pdfRender);
			fontCache.add(result);
			return result;
    	}
		//	it wasn't in the font dictionary or couldn't resolve a Font dictionary through the name
		if (result == null) {
			// Name-only fallback with a null encoding: a Base-14 name yields FontBase14, and any
			// other name yields FontType0.
			result= getInstance(name, pointSize, color, (String) null, pdfRender);
		}
		fontCache.add(result);
		return result;
    }

    static BaseFont getInstance(String name, float pointSize, int color, String encoding, CpdfRender pdfRender) {
        color &= 0xffffff;
        // The cache key is name, size, RGB color and encoding.
        BaseFont result= fontCache.find(name, pointSize, color, encoding);
        if (result == null) {
            if (FontBase14.isBase14Font(name))
                result= new FontBase14(name, pointSize, color, pdfRender);
            else
                result= new FontType0(name, pointSize, color, encoding, pdfRender);
            fontCache.add(result);
        }
        return result;
    }
    
    /**
     * Sets the font's source and, when rgxFont is present, builds charToGlyphTable, which maps
     * each code to the index of the same glyph name in a built-in table: PDFDocEncoding, or the
     * Symbol or ZapfDingbats table for those fonts. If a named glyph is missing while the font has
     * Differences, the table and rgxFont are dropped; otherwise the source becomes 2. Type 5 fonts
     * then get source 3 and a glyph box height.
     */
    private static void mapBuiltInFont(GfxFont gfxFont) {
        gfxFont.setFontSrc(4);

    	// construct the charToGlyphTable if possible.
    	if (gfxFont.rgxFont != null) {
    		gfxFont.charToGlyphTable= new int[256];
    		boolean found;
    		boolean match= true;
    		String[] builtinMap= FontEncodingTables.PDFDocEncoding;
    		if (gfxFont.getOrigName().equals("Symbol")) {
    			builtinMap= FontEncodingTables.symbolEncoding;
    		}
    		else if (gfxFont.getOrigName().equals("ZapfDingbats")) {
    			builtinMap= FontEncodingTables.zapfDingbatsEncoding;
    		}
    		// The cast expects an 8-bit font whenever rgxFont is set.
    		String[] encoding= ((Gfx8BitFont) gfxFont).getEncoding();
    		boolean hasDifferences= ((Gfx8BitFont) gfxFont).getHasDifferences();
    		// e.g. if encoding[65] is "A" and the built-in table holds "A" at index 65, entry 65
    		// maps to 65; codes whose name is null keep 0.
    		for (int i= 0; match && i < 256; ++i) {

				String glyphName= encoding[i];
				if (glyphName == null) continue;
				found= false;
				for (int j= 0; j < 256; ++j) {
					String maybe= builtinMap[j];
					if (maybe == null) continue;
					if (glyphName.equals(maybe)) {
						found= true;
						gfxFont.charToGlyphTable[i]= j;
	    				break;
					}
				}
				// Without Differences, unmatched names leave their entry at 0 and the table is
				// still kept.
				if (!found && hasDifferences)
					match= false;
    		}
    		if (match) {
    			gfxFont.setFontSrc(2);
    		} else {
        		gfxFont.charToGlyphTable = null;
        		gfxFont.rgxFont = null;
    		}
    	}
    	
    	boolean builtinFont = gfxFont.getType() == 5;
    	if (builtinFont) {
    		gfxFont.setFontSrc(3);
    		float[] fontMatrix= gfxFont.getFontMatrix();
    		float[] bbox= gfxFont.getFontBBox();
    		// Uses the bbox height; when that is not positive, falls back to 1/fontMatrix[3] if
    		// that scale is positive, else to 1, e.g. fontMatrix[3] = 0.001 gives 1000.
    		gfxFont.glyphBoxHeight= bbox[3] - bbox[1];
    		if (gfxFont.glyphBoxHeight <= 0) {
    			if (fontMatrix[3] > 0)
    				gfxFont.glyphBoxHeight= 1 / fontMatrix[3];
    			else
    				gfxFont.glyphBoxHeight= 1;
    		}
    	} 
    }

    final int getAscent() {
        float[] bbox = fontObj.gfxFont.getFontBBox();
		float ascent;
        // Scales the ascent into FontObj units: e.g. bbox y-values -200 and 800 give boxHeight
        // 1000 and ascent 800, so fontSize 50 yields 40. A zero box height falls back to 1000, and
        // a zero ascent falls back to the GfxFont ascent and then to 1000.
        int boxHeight = (int) (bbox[3]-bbox[1]);
        if (boxHeight == 0)
            boxHeight = 1000;
        
        ascent = bbox[3];
        if (ascent == 0) {
            ascent = fontObj.gfxFont.getAscent();
            if (ascent == 0)
                ascent = 1000;
        }
        return (int) (ascent*fontObj.fontSize/boxHeight);
    }
    
    String getBaseFontName() {
        return name;
    }
    
    final int getFontHeight() {
        return fontObj.fontSize;
    }
    
    final FontObj getFontObj() {
        return fontObj;
    }
    
    /**
     * Retrieve glyph widths for a run of characters.
     */
    final float[] getGlyphWidths(char[] charCodes, int charCodeOffset, int charCodeCount) {
        float[] result= new float[charCodeCount];
        fontObj.gfxFont.getGlyphWidths(charCodes, charCodeOffset, charCodeCount, fontObj.fontSize, result);
        return result;
    }
    
    int getLineSpacing(int lineno) {
        // Integer arithmetic, e.g. fontSize 50 gives 60.
        return (fontObj.fontSize * 12 / 10);  // size*1.2
    }
    
    /*
     * Without a width from the font, estimate one from the average
     * and the maximum of the given widths.
     */
	final float getMissingWidth(float[] widths) {
	    // Tries in order: the cached value, then the GfxFont's missing width divided by 1000, then
	    // the midpoint of the average and the maximum of the widths, then 3/5 of fontSize; e.g.
	    // widths {2, 4, 6} give average 4 and max 6, so the result is 5.
	    if (missingWidth == 0) {
		    missingWidth = fontObj.gfxFont.getMissingWidth() / 1000;
		    if (missingWidth == 0 && widths != null) {                        
		        int num=widths.length;
		        float max=0;
		        float sum=0;
		        for (int i=0;i < num;i++) {
		            sum+=widths[i];
		            if (max < widths[i])
		                max = widths[i];
		        }
		        missingWidth = (sum/num+max)/2;
		    }
	    } 
	    if (missingWidth == 0)
	        missingWidth = fontObj.fontSize*3/5;
		return missingWidth;
    }
    
    String getRsrcName() {
        return name;
    }
    
    final float getSize() {
        // Roughly undoes the point-to-height scaling in the constructors, e.g. height 50 gives
        // 12.0.
        return fontObj.fontSize * 0.24F;
    }

    /* 
     * create a temp Dict and add necessary elements for
     * the font dictionary (e.g. baseFont, encoding)
     */

    protected abstract PDFDict makeFontDict(int fontType);
    
    final char[] mapToCharCode(String text, boolean winEncoding) {
        // Characters above 255 are replaced by the font's reverse ToUnicode mapping; lower ones
        // pass through unchanged.
        CharCodeToUnicode toUnicode= fontObj.gfxFont.getToUnicode();
        char[] convText= text.toCharArray();
        int loop= text.length();
        for (int i= 0; i < loop; i++) {
            if (convText[i] > 255) {
                convText[i]= (char) toUnicode.mapToCharCode(convText[i]);
            }
        }
        return convText;
    }

}
