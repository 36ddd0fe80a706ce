/*
 * Holds the character formatting of a text run as entries in a Properties map, each entry
 * addressed by one of the static Key constants declared here. Setters store values with put, and
 * typed getters read them back with get and a cast, so the value type stored under a key must
 * match the getter's cast. RunPropertiesResolver reads these maps and, when a run has no entry,
 * falls back through styles and finally to the key's defaultValue. copyForInput returns a clone
 * that keeps only the entries whose key is sharable.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Story;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.struct.Underline;

import java.util.ArrayList;

public class RunProperties extends Properties {

    /**
     * STYLE holds a key that RunPropertiesResolver.getStyle passes to PropertiesPool.getStyle;
     * when the pool finds no style for it, the resolver uses the document's default character
     * style instead.
     */
    public static final Key STYLE       = new Key("rStyle",  -1);
    public static final Key FONTS       = new Key("rFonts", -1);
    public static final Key BOLD        = new Key("b", Boolean.valueOf(false));
    public static final Key BOLD_CS    = new Key("b-cs",   Boolean.valueOf(false));
    public static final Key ITALIC      = new Key("i", Boolean.valueOf(false));
    public static final Key ITALIC_CS  = new Key("i-cs",Boolean.valueOf(false));
    public static final Key CAPS        = new Key("caps", Boolean.valueOf(false));
    public static final Key SMALL_CAPS  = new Key("smallCaps", Boolean.valueOf(false));
    public static final Key STRIKE      = new Key("strike", Boolean.valueOf(false));
    public static final Key DSTRIKE     = new Key("dstrike", Boolean.valueOf(false));
    public static final Key OUTLINE     = new Key("outline", Boolean.valueOf(false));
    public static final Key SHADOW      = new Key("shadow", Boolean.valueOf(false));
    public static final Key EMBOSS      = new Key("emboss", Boolean.valueOf(false));
    public static final Key IMPRINT     = new Key("imprint", Boolean.valueOf(false));
    public static final Key NOPROOF     = new Key("noProof", Boolean.valueOf(false));
    public static final Key SNAPTOGRID  = new Key("snapToGrid", Boolean.valueOf(true));
    public static final Key VANISH      = new Key("vanish", Boolean.valueOf(false));
    public static final Key WEBHIDDEN   = new Key("webHidden", Boolean.valueOf(false));
    /**
     * COLOR defaults to AutoableColor.AUTO. RunPropertiesResolver.getColor treats AUTO and null
     * alike and then picks black or white from the surrounding shading rather than a stored color.
     */
    public static final Key COLOR       = new Key("color", AutoableColor.AUTO);
    public static final Key SPACING     = new Key("spacing", -1);
    public static final Key W           = new Key("w", 100);
    /**
     * KERN has a long default, so its values are Long objects, matching setKern's Long parameter.
     * SHAPE below does the same, and getShape casts to Long, so an Integer stored under SHAPE
     * would fail that cast.
     */
    public static final Key KERN        = new Key("kern", -1L);
    public static final Key POSITION    = new Key("position", -1);
    /**
     * SIZE and SIZE_CS both default to 20; RunPropertiesResolver.getSize unboxes the resolved SIZE
     * value as an Integer.
     */
    public static final Key SIZE   = new Key("sz", 20);
    public static final Key SIZE_CS    = new Key("sz-cs", 20);
    public static final Key HIGHTLIGHT  = new Key("hightlight", "none");
    /**
     * Keys with a null default, such as UNDERLINE, BDR, SHADE, SYMBOL and ASIANLAYOUT, resolve to
     * null when neither the run nor any style supplies them. Callers of getUnderline and getShade
     * must therefore allow null, as getColor does for shading.
     */
    public static final Key UNDERLINE   = new Key("u", null);
    public static final Key EFFECT      = new Key("effect", 0);
    public static final Key BDR         = new Key("bdr", null);
    public static final Key SHADE       = new Key("shd", null);
    public static final Key FITTEXT_VAL = new Key("fitText-val", -1);
    public static final Key SYMBOL      = new Key("sym", null);
    public static final Key FITTEXT_ID  = new Key("fitText-id", -1);
    public static final Key VERT_ALIGN  = new Key("vertAlign", 0);
    public static final Key RTL         = new Key("rtl", false);
    public static final Key CS         = new Key("cs", false);

    public static final Key EM          = new Key("em", 0);
    public static final Key HYPHEN      = new Key("hyphen", false);
    public static final Key LANG_VAL    = new Key("lang-val", "EN-US");
    public static final Key LANG_BIDI   = new Key("lang-bidi", "AR-SA");
    public static final Key LANG_FAREAST= new Key("lang-fareast", "KO");
    public static final Key ASIANLAYOUT = new Key("asianLayout", null);
    public static final Key SPECVANISH  = new Key("specVanish", false);

    /**
     * These keys are built with a third argument of false, unlike the ones above. copyForInput
     * drops from its copy any key whose sharable flag is false.
     */
    public static final Key ANNOTATION_PROP      = new Key("annotation-prop", null, false);
    public static final Key CONTINUATION_SEPARATOR = new Key("continuationSeparator", null, false);
    public static final Key SEPARATOR = new Key("separator", null, false);
    public static final Key SHAPE       = new Key("shape", -1L, false);
    public static final Key RUN_TYPE    = new Key("run-type", 0, false);
    /**
     * addStoryID stores an empty ArrayList when no list is found, then appends. ArrayList does not
     * reject duplicates, so an ID added twice is listed twice.
     */
    public static final Key STORY_IDs   = new Key("storyIDs", null, false); public void addStoryID(int storyID) { if(getStoryIDs(false) == null) { setStoryIDs(new ArrayList<Integer>()); } getStoryIDs(false).add(storyID); }
    public static final Key BOOKMARK_ID = new Key("bookMarkID", null, false);
    public static final Key FIELD_PROP  = new Key("fldChar-prop", null, false);
    public static final Key INPUT_CONTEXT         = new Key("internal.input.context", null, false);
    public static final Key FONT_LOCALE = new Key("font-locale", -1);
    
    /**
     * Works only on the clone: every key whose sharable flag is false is removed from it, and the
     * reduced clone is returned.
     */
    public RunProperties copyForInput() {
        RunProperties propertie = (RunProperties) clone();

        // The keys are copied into an array first so entries can be removed inside the loop
        // without iterating over the key set that remove is changing.
        Key[] keys = new Key[propertie.keySet().size()];
        propertie.keySet().toArray(keys);
        for (int i = 0; i < keys.length; i++) {
            if (!keys[i].sharable) {
                propertie.remove(keys[i]);
            }
        }

        return propertie;
    }

    public Integer getBookMarkID(boolean resolve) {
        return (Integer)get(BOOKMARK_ID, resolve);
    }

    public FieldProperties getFieldProperties() {
        return (FieldProperties)get(FIELD_PROP);
    }

    public Story.Element getInputContext() {
        return (Story.Element)get(INPUT_CONTEXT);
    }

    /**
     * The cast result is unboxed to int, so a null from get throws NullPointerException.
     * RunPropertiesResolver.isBreak depends on this getter.
     */
    public int getRunType() {
        return (Integer)get(RUN_TYPE, true);
    }

    /**
     * RunPropertiesResolver.getShape calls this only after containsKey(SHAPE) succeeds, and
     * returns -1 itself otherwise.
     */
    public long getShape() {
        return (Long)get(SHAPE, true);
    }

    /**
     * Like getRunType, the getters getSize, getStyle and isItalic unbox their cast result, so each
     * needs a non-null Integer or Boolean from get.
     */
    public int getSize(boolean resolve) {
        return (Integer)get(SIZE, resolve);
    }

    /**
     * The unchecked cast assumes STORY_IDs holds an ArrayList<Integer>, which is what setStoryIDs
     * and addStoryID put there.
     */
    public ArrayList<Integer> getStoryIDs(boolean resolve) {
        return (ArrayList<Integer>)get(STORY_IDs, resolve);
    }

    public int getStyle(boolean resolve) {
        return (Integer)get(STYLE, resolve);
    }

    public boolean isItalic(boolean resolve) {
        return (Boolean)get(ITALIC, resolve);
    }

    public void setAnnotationProperties(AnnotationProperties annotationProperties) {
        put(ANNOTATION_PROP, annotationProperties);
    }

    public void setBdr(Border border) {
        put(BDR, border);
    }

    public void setBold(boolean isBold) {
        put(BOLD, isBold);
    }

    public void setBoldCS(boolean isBold) {
        put(BOLD_CS, isBold);
    }

    /**
     * Stores an Integer so that getBookMarkID's cast to Integer matches.
     */
    public void setBookMarkID(int bookMarkID) {
        put(BOOKMARK_ID, new Integer(bookMarkID));
    }

    public void setCS(boolean isCS) {
        put(CS, isCS);
    }

    public void setCaps(boolean isAllCaps) {
        put(CAPS, isAllCaps);
    }

    public void setColor(AutoableColor color) {
        put(COLOR, color);
    }

    /**
     * Stores a Boolean under a key whose default is null, so a run without this entry resolves to
     * null rather than false. setSeparator behaves the same way.
     */
    public void setContinuatioSeparator(boolean continuationSeparator) {
        put(CONTINUATION_SEPARATOR, new Boolean(continuationSeparator));
    }

    public void setDStrike(boolean isDoubleStrike) {
        put(DSTRIKE, isDoubleStrike);
    }

    public void setEM(int emphasis) {
        put(EM, emphasis);
    }

    public void setEffect(int effect) {
        put(EFFECT, effect);
    }

    public void setEmboss(boolean isEmboss) {
        put(EMBOSS, isEmboss);
    }

    public void setFieldProperties(FieldProperties fieldProperties) {
        put(FIELD_PROP, fieldProperties);
    }

    public void setFonts(int fonts) {
        put(FONTS, fonts);
    }

    public void setHighlight(String highlight) {
        put(HIGHTLIGHT, highlight);
    }

    public void setHyphen(boolean isHyphen) {
        put(HYPHEN, isHyphen);
    }

    public void setImprint(boolean isImprint) {
        put(IMPRINT, isImprint);
    }

    public void setInputContext(Story.Element inputContext) {
        put(INPUT_CONTEXT, inputContext);
    }

    public void setItalic(boolean isItalic) {
        put(ITALIC, isItalic);
    }

    public void setItalicCS(boolean isItalic) {
        put(ITALIC_CS, isItalic);
    }

    public void setKern(Long kern) {
        put(KERN, kern);
    }

    public void setLangBidi(String lang) {
        put(LANG_BIDI, lang);
    }

    public void setLangFareast(String lang) {
        put(LANG_FAREAST, lang);
    }

    public void setLangVal(String lang) {
        put(LANG_VAL, lang);
    }

    public void setNoProof(boolean noProof) {
        put(NOPROOF, noProof);
    }

    public void setOutline(boolean isOutline) {
        put(OUTLINE, isOutline);
    }

    public void setPosition(int position) {
        put(POSITION, position);
    }

    public void setRTL(boolean isRTL) {
        put(RTL, isRTL);
    }

    public void setRunType(int runType) {
        put(RUN_TYPE, runType);
    }

    public void setSeparator(boolean separator) {
        put(SEPARATOR, new Boolean(separator));
    }

    public void setShade(Shade shade) {
        put(SHADE, shade);
    }

    public void setShadow(boolean isShadow) {
        put(SHADOW, isShadow);
    }

    /**
     * The long is boxed to Long, the type that getShape casts back to.
     */
    public void setShape(long shape) {
        put(SHAPE, shape);
    }

    public void setSize(int sizeInHalfPoints) {
        put(SIZE, sizeInHalfPoints);
    }

    public void setSizeCS(int size) {
        put(SIZE_CS, size);
    }

    public void setSmallCaps(boolean isSmallCaps) {
        put(SMALL_CAPS, isSmallCaps);
    }

    public void setSnapToGrid(boolean snapToGrid) {
        put(SNAPTOGRID, snapToGrid);
    }

    public void setSpacing(int spacing) {
        put(SPACING, spacing);
    }

    public void setSpecVanish(boolean isSpecVanish) {
        put(SPECVANISH, isSpecVanish);
    }

    public void setStoryIDs(ArrayList<Integer> storyIDs) {
        put(STORY_IDs, storyIDs);
    }

    public void setStrike(boolean isStrike) {
        put(STRIKE, isStrike);
    }

    /**
     * The stored int is later used as a PropertiesPool style key by
     * RunPropertiesResolver.getStyle.
     */
    public void setStyle(int style) {
        put(STYLE, style);
    }

    public void setSymbbol(Symbol symbol) {
        put(SYMBOL, symbol);
    }

    public void setUnderline(Underline underline) {
        put(UNDERLINE, underline);
    }

    public void setVanish(boolean isVanish) {
        put(VANISH, isVanish);
    }

    public void setVertAlign(int alignType) {
        put(VERT_ALIGN, alignType);
    }

    public void setW(int w) {
        put(W, w);
    }

    public void setWebHidden(boolean isWebHidden) {
        put(WEBHIDDEN, isWebHidden);
    }

    @Override
    public String toString() {
        // Wraps the superclass text in an rPr label, giving the form [rPr : ...].
        return "[rPr : " + super.toString() + "]";
    }
}
