/*
 * Defines the attribute keys that text elements use for character, paragraph and outline
 * formatting, plus static helpers that store and read typed values under those keys. Each key is
 * an instance of this class or of one of its three nested subclasses, so its type tells which
 * category it belongs to, and `instanceof` can test that. Setters box the value and call
 * `addAttribute` on a `MutableAttributeSet`. Getters call `getAttribute`, which for a
 * `SimpleAttributeSet` also searches the resolve parent chain, and return a fixed default when
 * nothing is found. Font size is the one derived value: the stored size is stepped up or down by
 * the `FontSizeLevel` offset.
 */
package com.tf.show.doc.text;

import com.tf.drawing.MSOColor;

/**
 * Keys do not override `equals` or `hashCode`, so hash-based attribute tables match them by object
 * identity. The representation string only affects printing, so two keys with the same text are
 * still different keys.
 */
public class ShowStyleConstants
{
    /**
     * Returns the string representation.
     */
    public String toString()
    {
        // `SimpleAttributeSet.toString` concatenates keys directly, so this string is what appears
        // for a key in a printed attribute set.
        return representation;
    }
    
    // ----------------------------------------------------------------
    // members
    // ----------------------------------------------------------------
    private String representation;
    
    // ----------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------
    /**
     * Don't let someone instantiate this class.
     */
    ShowStyleConstants(String rep) 
    {
      // The constructor is package-private, so new keys can only be created inside this package,
      // including by the nested subclasses below.
      representation = rep;
    }

    // ----------------------------------------------------------------
    // Static atributes
    // ----------------------------------------------------------------
    /**
     * The name of the element.
     */
    public final static Object NameAttribute = new ShowStyleConstants("name");

    /**
     * An attribute to resolve the attributes through. 
     */
    public final static Object ResolveAttribute = new ShowStyleConstants("resolver");
    
    /**
     * Attribute to hold the composed text content.
     */
    public final static Object ComposedTextAttribute = new ShowStyleConstants("composed text");

    // ----------------------------------------------------------------
    // static character attributes
    // ----------------------------------------------------------------
    public final static Object FontSize = new CharacterConstants("fontsize");
    /**
     * Character-level keys. Some of them, such as `ViewBreak` or `FontCharType`, have no getter
     * here, so their values are read elsewhere by passing the key to `getAttribute`.
     */
    public final static Object Bold = new CharacterConstants("bold");
    public final static Object Italic = new CharacterConstants("italic");
    public final static Object Emboss = new CharacterConstants("emboss");
    public final static Object Shadow = new CharacterConstants("shadow");
    public final static Object Underline = new CharacterConstants("underline");
    public final static Object Superscript = new CharacterConstants("superscript");
    public final static Object Subscript = new CharacterConstants("subscript");
    public final static Object VerticalTextNumber  = new CharacterConstants("verticaltextnumber");
    public final static Object StrikeThrough = new CharacterConstants("strikethrough");
    public static final Object IconAttribute = new CharacterConstants("icon");
    public static final Object BidiLevel = new CharacterConstants("bidiLevel");
    public static final Object ScriptPercent = new CharacterConstants("ScriptPercent");
    /**
     * Despite its name, this key holds an `MSOColor` object rather than an integer index; see
     * `setFontColorIndex` and `getFontColorIndex`.
     */
    public static final Object FontColorIndex = new CharacterConstants("fontcolorindex");
    public static final Object FontIndexLatin = new CharacterConstants("fontindexlatin");
    public static final Object FontIndexAsia = new CharacterConstants("fontindexasia");
    public static final Object FontIndexCs = new CharacterConstants("fontindexcs");
    public static final Object IsSymbol = new CharacterConstants("issymbol");
    public static final Object FontSymbol = new CharacterConstants("fontsymbol");
    public static final Object FontIndexSymbol = new CharacterConstants("fontIndexSymbol");
    public static final Object FontCharType = new CharacterConstants("fontCharType");
    public static final Object ViewBreak = new CharacterConstants("ViewBreak");
    public static final Object DummyExBulletIndex = new CharacterConstants("DummyExBulletIndex");
    /**
     * The field has the same name as the `FieldData` type. Java resolves the name to this key in
     * expression position and to the class in type position, as in `setFieldData` below.
     */
    public static final Object FieldData = new CharacterConstants("FieldData");
    public static final Object LanguageID = new CharacterConstants("LanguageID");
    public static final Object AltLanguageID = new CharacterConstants("AltLanguageID");
    /**
     * Holds a signed number of font-size steps applied on top of `FontSize`; `getFontSizeLevel`
     * returns 1000 when it is absent, meaning "no offset".
     */
    public static final Object FontSizeLevel = new CharacterConstants("FontSizeLevel");
    public static final Object HyperlinkIndex = new CharacterConstants("HyperlinkIndex");
    public static final Object ExternalHyperlinkObject = new CharacterConstants("ExternalHyperlinkObject");
    /**
     * `Strike` holds an int written by `setStrike` and is a separate key from the `StrikeThrough`
     * key above.
     */
    public static final Object Strike = new CharacterConstants("Strike");
    
    // ----------------------------------------------------------------
    // static paragraph attributes
    // ----------------------------------------------------------------
    public final static Object LeftIndent = new ParagraphConstants("LeftIndent");
    public final static Object Indent = new ParagraphConstants("Indent");
    public final static Object RightIndent = new ParagraphConstants("RightIndent");
    public final static Object LineSpacing = new ParagraphConstants("LineSpacing");
    public final static Object SpaceAbove = new ParagraphConstants("SpaceAbove");
    public final static Object SpaceBelow = new ParagraphConstants("SpaceBelow");
    public final static Object Alignment = new ParagraphConstants("Alignment");
    public static final Object TabSet = new ParagraphConstants("TabSet");
    public static final Object DefaultTabStop = new ParagraphConstants("DefaultTabStop");
    public static final Object Orientation = new ParagraphConstants("Orientation");
    public static final Object BulletOn = new ParagraphConstants("BulletOn");
    public static final Object BulletNumberOn = new ParagraphConstants("BulletNumberOn");
    public static final Object BulletImageOn = new ParagraphConstants("BulletImageOn");
    public static final Object BulletFontIndex = new ParagraphConstants("BulletFontIndex");
    public static final Object BulletChar = new ParagraphConstants("BulletChar");
    public static final Object BulletColorIndex = new ParagraphConstants("BulletColorIndex");
    public static final Object BulletSize = new ParagraphConstants("BulletSize");
    public static final Object BulletFontOn = new ParagraphConstants("BulletFontOn");
    public static final Object BulletColorOn = new ParagraphConstants("BulletColorOn");
    public static final Object BulletSizeOn = new ParagraphConstants("BulletSizeOn");
    public static final Object BulletImageIndex = new ParagraphConstants("BulletImageIndex");
    public static final Object BulletNumberKind = new ParagraphConstants("BulletNumberKind");
    public static final Object BulletNumberChar = new ParagraphConstants("BulletNumberChar");
    public static final Object BulletNumberStart  = new ParagraphConstants("BulletNumberStart");
    public final static Object Level  = new ParagraphConstants("Level");
    public static final Object AllowKoreanWordBreak = new ParagraphConstants("AllowKoreanWordBreak");
    /**
     * The stored representation is "HangingPunctuation" while the field is named
     * `IsHangingPunctuation`. Lookup uses identity, so only printed output shows the string.
     */
    public static final Object IsHangingPunctuation = new ParagraphConstants("HangingPunctuation");
    public static final Object IsLineBreak = new ParagraphConstants("LineBreak");
    public static final Object FontAlignment = new ParagraphConstants("fontalignment");
    
    // ----------------------------------------------------------------
    // static Outline attributes
    // ----------------------------------------------------------------
    public static final Object SlideIndex = new OutlineConstants("SlideIndex");
    /**
     * Outline keys are created only through `OutlineConstants`, so an `instanceof` check on that
     * class separates them from character and paragraph keys.
     */
    public static final Object TextIndex = new OutlineConstants("TextIndex");
    public static final Object OutlineNewLine = new OutlineConstants("OutlineNewLine");

    // ----------------------------------------------------------------
    // static utility methods
    // ----------------------------------------------------------------
	public static void setFieldData(MutableAttributeSet a, FieldData fieldData) {
		// An existing value under this key is replaced, since `addAttribute` puts into the set's
		// table.
		a.addAttribute(FieldData, fieldData);
    }

    public static FieldData getFieldData(AttributeSet a) {
        Object data = a.getAttribute(FieldData);
        // The cast assumes anything stored under this key is a `FieldData`; any other type throws
        // `ClassCastException`.
        return data != null ? (FieldData) data : null;
    }

    public static boolean isField(AttributeSet a) {
        // Returns true when the key resolves to a value here or in a resolve parent.
        return getFieldData(a) != null;
    }

	public static void setLanguageID(MutableAttributeSet a, int langID) {
		// The int is autoboxed to `Integer`, which `getLanguageID` casts back.
		a.addAttribute(LanguageID, langID);
	}

	public static int getLanguageID(AttributeSet a) {
		Object attr = a.getAttribute(LanguageID);
		// Returns -1 when the language ID is absent.
		return attr != null ? (Integer) attr : -1;
	}

	public static void setAltLanguageID(MutableAttributeSet a, int altLangID) {
		a.addAttribute(AltLanguageID, altLangID);
	}

	public static int getAltLanguageID(AttributeSet a) {
		Object attr = a.getAttribute(AltLanguageID);
		// Same scheme as `getLanguageID`: -1 when absent.
		return attr != null ? (Integer) attr : -1;
	}

    public static void setLevel(MutableAttributeSet a, int level) {
        // Values boxed with `new Integer` or by autoboxing compare equal under `equals`, which
        // `SimpleAttributeSet.containsAttribute` uses, so either form matches.
        a.addAttribute(Level, new Integer(level));
    }

    public static int getLevel(AttributeSet a) {
        Object attr = a.getAttribute(Level);
        // Level 0 is the default when no `Level` value is set anywhere.
        int level = 0;
        if (attr != null) {
        	level = (Integer) attr;
        }
    	return level;
    }

    public static void setStrike(MutableAttributeSet a, int strike)
    {
        a.addAttribute(Strike, new Integer(strike));
    }

    public static void setEmboss(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Emboss, b);
    }

    public static boolean isEmboss(AttributeSet a)
    {
    	Object attr = a.getAttribute(Emboss);
        // Absence means false, so clearing emboss needs either an explicit false or removing the
        // key from the set and from every parent that defines it.
        return attr != null ? (Boolean)attr : false;
    }

    public static void setShadow(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Shadow, b);
    }

    public static boolean isShadow(AttributeSet a)
    {
    	Object attr = a.getAttribute(Shadow);
        return attr != null ? (Boolean)attr : false;
    }

    public static void setSymbol(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(IsSymbol, b);
    }

    public static boolean isSymbol(AttributeSet a)
    {
        // `isDefined` on a `SimpleAttributeSet` checks only its own table. A symbol flag that
        // exists only in a resolve parent is therefore reported as false here, unlike the other
        // boolean getters, which do resolve.
        if (a.isDefined(IsSymbol)) {
        	Object attr = a.getAttribute(IsSymbol);
            return attr != null ? (Boolean) attr : false;
        }

        return false;
    }

    public static void setBidiLevel(MutableAttributeSet a, int lvl)
    {
        a.addAttribute(BidiLevel, new Integer(lvl));
    }

    public static int getBidiLevel(AttributeSet a)
    {
        Object o = a.getAttribute(BidiLevel);
        // Bidi level 0 is returned when nothing is stored.
        return (o != null) ? ((Integer) o).intValue() : 0;
    }

    public static void setFontCharType(MutableAttributeSet a, int type)
    {
        a.addAttribute(FontCharType, new Integer(type));
    }

    public static void setFontSize(MutableAttributeSet a, float fontSize)
    {
        a.addAttribute(FontSize, new Float(fontSize));
    }

    public static float getFontSize(AttributeSet a)
    {
    	// 50 is returned only when no `FontSize` is found. The level offset is applied only on top
    	// of a stored size. Example: size 18 with level 2 steps 18→20 (below 20 adds 2) →24 (below
    	// 48 adds 4), so it returns 24.
    	float fontSize = 50;
    	Object attr = a.getAttribute(FontSize);
    	if(attr != null){
    		fontSize = (Float) attr;
    		int delta = getFontSizeLevel(a);
    		// 1000 is the sentinel from `getFontSizeLevel` meaning no offset; any other value,
    		// including 0, goes through the stepping loop.
    		if(delta != 1000){
        		fontSize = getNextFontSize(fontSize, delta);
    		}
    	}
        return fontSize;
    }

    /**
     * returns the Next font size
     * delta: the font size offset. ex) 2 ~ offset is plus, -2 > offset is minus. 0 ~ no offset.
     * */
    public static float getNextFontSize(float org_font_size, int delta){
    	// Applies `|delta|` single steps, each through the private one-argument overload or
    	// `getPrevFontSize`. Delta 0 runs no iterations. Example: 50 with delta -2 gives 50→44
    	// (below 96 subtracts 6) →40 (below 48 subtracts 4).
    	int value = Math.abs(delta);
    	for(int i = value; i > 0; i--){
			if(delta > 0){
				org_font_size = getNextFontSize(org_font_size);
			} else if(delta < 0){
				org_font_size = getPrevFontSize(org_font_size);
			}
		}
		return org_font_size;
    }

    /**
     * returns the next font size.
     * */
    private static float getNextFontSize(float font_size){
		// Sizes at or above 400 are returned unchanged. Below that, the step grows with the size
		// band: 1, 2, 4, 6, then 10. A size just under 400 can step past it, e.g. 396→406, and
		// then stays there.
		if(font_size >= 400) return font_size;
		else if(font_size < 10) font_size += 1;
		else if(font_size < 20) font_size += 2;
		else if(font_size < 48) font_size += 4;
		else if(font_size < 96) font_size += 6;
		else font_size += 10;
		return font_size;
	}
    /**
     * The step size depends on the starting band, so an up step and a down step are not always
     * inverses. 20 steps down to 16 (the below-48 band subtracts 4), but 16 steps up to 18.
     */
    private static float getPrevFontSize(float font_size){
    	// Sizes of 1 or less are returned unchanged.
    	if(font_size <= 1) return font_size;
		else if(font_size < 10) font_size -= 1;
		else if(font_size < 20) font_size -= 2;
		else if(font_size < 48) font_size -= 4;
		else if(font_size < 96) font_size -= 6;
		else font_size -= 10;
		return font_size;
	}

    public static void setBold(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Bold, b);
    }

    public static boolean isBold(AttributeSet a)
    {
    	Object attr = a.getAttribute(Bold);
		// Returns false when no bold flag resolves; a stored value that is not `Boolean` throws
		// `ClassCastException` on unboxing.
		return attr != null ? (Boolean) attr : false;
    }

    public static void setItalic(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Italic, b);
    }

    public static boolean isItalic(AttributeSet a)
    {
		Object attr = a.getAttribute(Italic);
		return (attr != null) ? (Boolean) attr : false;
    }

    public static void setUnderline(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Underline, b);
    }

    public static boolean isUnderline(AttributeSet a)
    {
		Object attr = a.getAttribute(Underline);
		return attr != null ? (Boolean) attr : false;
    }

    public static void setSuperscript(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(Superscript, b);
    }

    public static boolean isSuperscript(AttributeSet a)
    {
    	Object attr = a.getAttribute(Superscript);
		return attr != null ? (Boolean) attr : false;
    }

    public static void setSubscript(MutableAttributeSet a, boolean b)
    {
    	a.addAttribute(Subscript, b);
    }

    public static boolean isSubscript(AttributeSet a)
    {
    	Object attr = a.getAttribute(Subscript);
    	return attr != null ? (Boolean) attr : false;
    }

    public static void setScriptPercent(MutableAttributeSet a, int percent)
    {
        // The percent is stored, and its sign also sets the two script flags so they never
        // contradict it. Example: 30 sets superscript true and subscript false; -25 does the
        // reverse; 0 clears both.
        a.addAttribute(ScriptPercent, new Integer(percent));
        
        if(percent > 0){
        	setSuperscript(a, true);
        	setSubscript(a, false);
        } else if(percent < 0) {
        	setSuperscript(a, false);
        	setSubscript(a, true);
        } else {
            setSuperscript(a, false);
            setSubscript(a, false);
        }
    }

    public static void setBulletOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletOn, b);
    }

    public static boolean isBulletOn(AttributeSet a)
    {
    	Object attr = a.getAttribute(BulletOn);
        // Bullet flags default to false when absent, like the character flags above.
        return attr != null ? (Boolean) attr : false;
    }

    public static void setBulletNumberOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletNumberOn, b);
    }

    public static boolean isBulletNumberOn(AttributeSet a)
    {
    	Object attr = a.getAttribute(BulletNumberOn);
        return attr != null ? (Boolean) attr : false;
    }

    public static void setBulletImagetOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletImageOn, b);
    }

    public static boolean isBulletImageOn(AttributeSet a)
    {
		Object attr = a.getAttribute(BulletImageOn);
		return attr != null ? (Boolean) attr : false;
    }

    public static void setVerticalTextNumber(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(VerticalTextNumber, b);
    }

    public static void setBulletFontOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletFontOn, b);
    }

    public static void setBulletColorOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletColorOn, b);
    }

    public static boolean isBulletColorOn(AttributeSet a)
    {
		Object attr = a.getAttribute(BulletColorOn);
        return attr != null ? (Boolean) attr : false;
    }

    public static void setBulletSizeOn(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(BulletSizeOn, b);
    }

    public static boolean isBulletSizeOn(AttributeSet a)
    {
		Object attr = a.getAttribute(BulletSizeOn);
        return attr != null ? (Boolean) attr : false;
    }

    public static void setBulletImageIndex(MutableAttributeSet a, int num)
    {
        // The image index, number kind, start, font index and bullet char setters below store
        // plain boxed ints with no getter here.
        a.addAttribute(BulletImageIndex, new Integer(num));
    }

    public static void setBulletNumberKind(MutableAttributeSet a, int kind)
    {
        a.addAttribute(BulletNumberKind, new Integer(kind));
    }

    public static void setBulletNumberStart(MutableAttributeSet a, int kind)
    {
        a.addAttribute(BulletNumberStart, new Integer(kind));
    }

    public static void setBulletFontIndex(MutableAttributeSet a, int fontIndex)
    {
        a.addAttribute(BulletFontIndex, new Integer(fontIndex));
    }

    public static MSOColor getBulletColorIndex(AttributeSet a)
    {
    	MSOColor clr = null;
    	Object attr = a.getAttribute(BulletColorIndex);
		// Uses `instanceof` instead of a direct cast, so a missing value or one of another type
		// both give null rather than an exception.
		if(attr != null && attr instanceof MSOColor){
			clr = (MSOColor) attr;
		}
        return clr;
    }

    public static void setBulletColorIndex(MutableAttributeSet a, MSOColor colorIndex)
    {
        a.addAttribute(BulletColorIndex, colorIndex);
    }

    public static int getBulletSize(AttributeSet a)
    {
    	int size = 0;
    	Object attr = a.getAttribute(BulletSize);
		// Returns 0 when the size is missing or is not an `Integer`.
		if(attr != null && attr instanceof Integer){
			size = (Integer)attr;
		}
		return size;
	}

    public static void setBulletSize(MutableAttributeSet a, int size)
    {
        // percent indicate.
        if (size < 0) {
        	// The size is a percentage. Any negative input is stored as 100, e.g. -1 becomes 100,
        	// while 0 is kept as 0.
        	size = 100;
        }
        a.addAttribute(BulletSize, new Integer(size));
    }

    public static void setBulletChar(MutableAttributeSet a, int charCode)
    {
        a.addAttribute(BulletChar, new Integer(charCode));
    }

    public static void setLineBreak(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(IsLineBreak, b);
    }

    public static void setAllowKoreanWordBreak(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(AllowKoreanWordBreak, b);
    }

    public static void setHangingPunctuation(MutableAttributeSet a, boolean b)
    {
        a.addAttribute(IsHangingPunctuation, b);
    }

    public static void setFontAlignment(MutableAttributeSet a, int alignment)
    {
        a.addAttribute(FontAlignment, new Integer(alignment));
    }

    public static int getLeftIndent(AttributeSet a)
    {
		Object attr = a.getAttribute(LeftIndent);
		// Returns an indent of 0 when none resolves.
		return attr != null ? (Integer) attr : 0;
    }

    public static void setLeftIndent(MutableAttributeSet a, int i)
    {
        a.addAttribute(LeftIndent, new Integer(i));
    }

    public static int getIndent(AttributeSet a)
    {
    	Object attr = a.getAttribute(Indent);
    	return attr != null ? (Integer) attr : 0;
    }

    public static void setIndent(MutableAttributeSet a, int i)
    {
        a.addAttribute(Indent, new Integer(i));
    }

    public static void setLineSpacing(MutableAttributeSet a, int i)
    {
        a.addAttribute(LineSpacing, new Integer(i));
    }

    public static void setSpaceAbove(MutableAttributeSet a, int i)
    {
        a.addAttribute(SpaceAbove, new Integer(i));
    }

    public static void setSpaceBelow(MutableAttributeSet a, int i)
    {
        a.addAttribute(SpaceBelow, new Integer(i));
    }

    public static int getAlignment(AttributeSet a)
    {
    	Object attr = a.getAttribute(Alignment);
    	// Returns alignment 0 when none resolves; the meaning of each code is not defined in this
    	// class.
    	return attr != null ? (Integer) attr : 0;
    }

    public static void setAlignment(MutableAttributeSet a, int alignment)
    {
        a.addAttribute(Alignment, new Integer(alignment));
    }

    public static void setTabSet(MutableAttributeSet a, TabSet tabs)
    {
        a.addAttribute(TabSet, tabs);
    }

    public static int getDefaultTabStop(AttributeSet a)
    {
    	Object attr = a.getAttribute(DefaultTabStop);
    	// Returns -1 for the default tab stop when absent, which callers can tell apart from a
    	// real 0.
    	return attr != null ? (Integer) attr : -1;
    }

    public static void setDefaultTabStop(MutableAttributeSet a, int default_tab_stop)
    {
        a.addAttribute(DefaultTabStop, new Integer(default_tab_stop));
    }

    /** Latin font index (resolving through parents), 0 when none is set. */
    public static int getFontIndex(AttributeSet a)
    {
        Object o = a.getAttribute(FontIndexLatin);
        // Checking `instanceof` makes a value of the wrong type return 0 as well, instead of
        // throwing.
        return (o instanceof Integer) ? ((Integer) o).intValue() : 0;
    }

    public static void setFontIndexLatin(MutableAttributeSet a, int font_index)
    {
        // Latin, Asia, Cs and Symbol font indexes are separate keys. Only the Latin one has a
        // getter, `getFontIndex`.
        a.addAttribute(FontIndexLatin, new Integer(font_index));
    }

    public static void setFontIndexAsia(MutableAttributeSet a, int font_index)
    {
        a.addAttribute(FontIndexAsia, new Integer(font_index));
    }

    public static void setFontIndexCs(MutableAttributeSet a, int font_index)
    {
        a.addAttribute(FontIndexCs, new Integer(font_index));
    }

    public static void setFontIndexSymbol(MutableAttributeSet a, int font_index)
    {
        a.addAttribute(FontIndexSymbol, new Integer(font_index));
    }

    public static MSOColor getFontColorIndex(AttributeSet a)
    {
    	// The cast happens before the null check, so a non-`MSOColor` value throws. When the value
    	// is absent, a new `MSOColor(0)` is created on every call, so the returned object is not
    	// shared between calls.
    	MSOColor clr = (MSOColor) a.getAttribute(FontColorIndex);
    	if(clr == null){
    		clr = new MSOColor(0);
    	}
    	return clr;
    }

    public static void setFontColorIndex(MutableAttributeSet a, MSOColor colorIndex)
    {
        a.addAttribute(FontColorIndex, colorIndex);
    }

    public static int getFontSizeLevel(AttributeSet a)
    {
        Object levelAttr = a.getAttribute(FontSizeLevel);
        // The sentinel 1000 stands for "no level set". `getFontSize` skips stepping when it sees
        // it.
        return levelAttr != null ? (Integer) levelAttr : 1000;
    }

    public static int getHyperlinkIndex(AttributeSet a)
    {
        // -1 when no hyperlink is stored.
        Object index = a.getAttribute(HyperlinkIndex);
        return index != null ? (Integer) index : -1;
    }

    public static void setHyperlinkIndex(MutableAttributeSet a, int index)
    {
        a.addAttribute(HyperlinkIndex, new Integer(index));
    }
    
    public static int getDummyExBulletIndex(AttributeSet a)
    {
        Object levelAttr = a.getAttribute(DummyExBulletIndex);
        // Returns -1 when no dummy bullet index is stored.
        return levelAttr != null ? (Integer) levelAttr : -1;
    }

    public static void setDummyExBulletIndex(MutableAttributeSet a, int level)
    {
        // The parameter is named `level`, but it is stored as the dummy bullet index, not under
        // the `Level` key.
        a.addAttribute(DummyExBulletIndex, new Integer(level));
    }

    // ----------------------------------------------------------------
    // static attribute classes for reference.
    // ----------------------------------------------------------------
    /**
     * A convenience class to locate the attribute keys defined
     * in CharacterConstants.
     */
    public static class CharacterConstants extends ShowStyleConstants
    {
        /**
         * The constructor is private, but the enclosing top-level class can still call it, so only
         * `ShowStyleConstants` creates character keys.
         */
        private CharacterConstants(String rep)
        {
          super(rep);
        }
    }
    
    /**
     * A convenience class to locate the attribute keys defined
     * in ParagraphConstants 
     */
    public static class ParagraphConstants extends ShowStyleConstants
    {
        /**
         * The same private-constructor rule applies to paragraph keys, which are created only in
         * the static fields above.
         */
        private ParagraphConstants(String rep)
        {
          super(rep);
        }
    }

    /**
     * A convenience class to locate the attribute keys defined
     * in OutlineConstants 
     */
    public static class OutlineConstants extends ShowStyleConstants
    {
        /**
         * The same applies to outline keys: only the three outline fields create them.
         */
        private OutlineConstants(String rep)
        {
          super(rep);
        }
    }
}
