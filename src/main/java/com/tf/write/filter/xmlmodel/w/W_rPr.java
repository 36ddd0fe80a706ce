/*
 * Holds the character-run formatting of one element as a Hashtable keyed by PropertyKey, filled
 * through typed setters and written out as a w:rPr element whose children come in a fixed order. A
 * run can be linked to a character style (the rStyle for RTF entry) and to a three-slot array of
 * further W_rPr objects, where the shown setters fill slot 0 from a paragraph style and slot 1
 * from a table style. inheritProperty, called from setProperty and setAllPropertiesAgain, uses
 * those links and each key's default to drop stored values the run would get anyway, so only real
 * overrides reach the XML. The links live in the same table as the formatting but exportXML never
 * writes them.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * VERTALIGN_NAME, used unqualified by write_vertAlign, is inherited through IRunValue. clone gives
 * each copy its own property table and its own shd, bdr, rFonts and asianLayout objects, while the
 * linked styles stay shared.
 */
public class W_rPr implements IXMLExporter, Cloneable, IRunValue {

    /**
     * Each key is one PropertyKey instance built in the static block with a name and a default
     * value. The same instances serve as Hashtable keys, and code may compare them with ==, as
     * setProperty does for the u key.
     */
    public static final PropertyKey PROP_KEY_annotation_deletion, PROP_KEY_annotation_formatting, PROP_KEY_annotation_insertion;
    public static final PropertyKey PROP_KEY_asianLayout;
    public static final PropertyKey PROP_KEY_b, PROP_KEY_b_cs, PROP_KEY_i, PROP_KEY_i_cs;
    public static final PropertyKey PROP_KEY_bdr;
    public static final PropertyKey PROP_KEY_caps, PROP_KEY_smallCaps, PROP_KEY_strike, PROP_KEY_dstrike, PROP_KEY_outline, PROP_KEY_shadow, PROP_KEY_emboss, PROP_KEY_imprint,
            PROP_KEY_noProof, PROP_KEY_snapToGrid, PROP_KEY_vanish, PROP_KEY_webHedden, PROP_KEY_color, PROP_KEY_spacing, PROP_KEY_w, PROP_KEY_kern, PROP_KEY_position, PROP_KEY_sz,
            PROP_KEY_sz_cs, PROP_KEY_highlight;
    public static final PropertyKey PROP_KEY_u, PROP_KEY_u_color;
    public static final PropertyKey PROP_KEY_effect;
    public static final PropertyKey PROP_KEY_shd, PROP_KEY_fitText_val, PROP_KEY_fitText_id, PROP_KEY_vertAlign, PROP_KEY_rtl, PROP_KEY_cs, PROP_KEY_em, PROP_KEY_hyphen;
    public static final PropertyKey PROP_KEY_lang, PROP_KEY_lang_val, PROP_KEY_lang_bidi, PROP_KEY_lang_fareast;
    public static final PropertyKey PROP_KEY_rStyle, PROP_KEY_rFonts;
    public static final PropertyKey PROP_KEY_including_style;

    /**
     * These two keys hold links rather than formatting: the character style used for inheritance
     * and the array of paragraph and table style rPr objects. exportXML writes neither of them.
     */
    public static final PropertyKey PROP_KEY_RTF_rStyle;
    public static final PropertyKey PROP_KEY_OTHER_rStyles;
    public static final PropertyKey PROP_KEY_specVanish;

    public static final PropertyKey PROP_KEY_font;

    public static final PropertyKey PROP_KEY_sym;

    /**
     * Seventeen highlight names indexed by the stored highlight number, so index 0 is "none" and
     * index 7 is "yellow". write_highlight looks up exactly the indexes 0 to 16 here.
     */
    public static final String[] HIGHLIGHT_NAMES = {"none", "black", "blue", "cyan", "green", "magenta", "red", "yellow", "white", "dark-blue", "dark-cyan", "dark-green", "dark-magenta", "dark-red",
            "dark-yellow", "dark-gray", "light-gray"};

    static {
        // The second argument is the default that equalsDefaultProperty compares against. Keys
        // with a null default never count as default, because a non-null value never equals null.
        // For those keys, only a linked style can make a value inherited.
        PROP_KEY_rStyle = new PropertyKey("rStyle", null);
        PROP_KEY_rFonts = new PropertyKey("rFonts", null);
        PROP_KEY_b = new PropertyKey("b", new Boolean(false));
        PROP_KEY_b_cs = new PropertyKey("b-cs", new Boolean(false));
        PROP_KEY_i = new PropertyKey("i", new Boolean(false));
        PROP_KEY_i_cs = new PropertyKey("i-cs", new Boolean(false));
        PROP_KEY_caps = new PropertyKey("caps", new Boolean(false));
        PROP_KEY_smallCaps = new PropertyKey("smallCaps", new Boolean(false));
        PROP_KEY_strike = new PropertyKey("strike", new Boolean(false));
        PROP_KEY_dstrike = new PropertyKey("dstrike", new Boolean(false));
        PROP_KEY_outline = new PropertyKey("outline", new Boolean(false));
        PROP_KEY_shadow = new PropertyKey("shadow", new Boolean(false));
        PROP_KEY_emboss = new PropertyKey("emboss", new Boolean(false));
        PROP_KEY_imprint = new PropertyKey("imprint", new Boolean(false));
        PROP_KEY_noProof = new PropertyKey("noProof", new Boolean(false));
        // snapToGrid is the one boolean key here whose default is true. This matches the
        // constructor, which stores true, and write_snapToGrid, which writes the element only for
        // false.
        PROP_KEY_snapToGrid = new PropertyKey("snapToGrid", new Boolean(true));
        PROP_KEY_vanish = new PropertyKey("vanish", new Boolean(false));
        PROP_KEY_webHedden = new PropertyKey("webHidden", new Boolean(false));
        PROP_KEY_color = new PropertyKey("color", AutoableColor.AUTO);
        PROP_KEY_spacing = new PropertyKey("spacing", null);
        PROP_KEY_w = new PropertyKey("w", null);
        PROP_KEY_kern = new PropertyKey("kern", null);
        PROP_KEY_position = new PropertyKey("position", null);
        // Sizes are kept as Float values. With a default of 10.0, a stored 10.0 counts as default
        // and can be dropped as inherited. write_sz doubles the value on export, so 10.0 would be
        // written as 20.
        PROP_KEY_sz = new PropertyKey("sz", new Float(10.0));
        PROP_KEY_sz_cs = new PropertyKey("sz-cs", new Float(10.0));
        PROP_KEY_highlight = new PropertyKey("hightlight", null);
        PROP_KEY_u = new PropertyKey("u", IntegerPool.getInteger(17));
        PROP_KEY_u_color = new PropertyKey("u-color", null);
        PROP_KEY_effect = new PropertyKey("effect", null);
        PROP_KEY_bdr = new PropertyKey("bdr", null);
        PROP_KEY_shd = new PropertyKey("shd", null);
        PROP_KEY_fitText_val = new PropertyKey("fitText-val", null);
        PROP_KEY_fitText_id = new PropertyKey("fitText-id", null);
        PROP_KEY_vertAlign = new PropertyKey("vertAlign", null);
        PROP_KEY_rtl = new PropertyKey("rtl", Boolean.FALSE);
        PROP_KEY_cs = new PropertyKey("cs", null);
        PROP_KEY_em = new PropertyKey("em", IntegerPool.getInteger(0));
        PROP_KEY_hyphen = new PropertyKey("hyphen", null);
        PROP_KEY_lang = new PropertyKey("lang", null);
        PROP_KEY_lang_val = new PropertyKey("lang-val", null);
        PROP_KEY_lang_bidi = new PropertyKey("lang-bidi", null);
        PROP_KEY_lang_fareast = new PropertyKey("lang-fareast", null);
        PROP_KEY_annotation_insertion = new PropertyKey("annotation_insertion", null);
        PROP_KEY_annotation_deletion = new PropertyKey("annotation_deletion", null);
        PROP_KEY_annotation_formatting = new PropertyKey("annotation_formatting", null);
        PROP_KEY_asianLayout = new PropertyKey("asianLayout", null);
        PROP_KEY_specVanish = new PropertyKey("specVanish", null);
        PROP_KEY_font = new PropertyKey("font", null);
        PROP_KEY_sym = new PropertyKey("sym", null);

        PROP_KEY_RTF_rStyle = new PropertyKey("rStyle for RTF", null);
        PROP_KEY_OTHER_rStyles = new PropertyKey("other rStyles for RTF", null);
        PROP_KEY_including_style = new PropertyKey("including style", null);
    }

    /**
     * property object들을 보관한다.
     */
    private Hashtable<Object, Object> __properties;

    /**
     * Requires a non-null value, because equals is called on it. Equality is by value, not
     * identity: a Boolean from autoboxing false equals the new Boolean(false) default, and
     * Float(10.0) equals Float(10.0).
     */
    private static boolean equalsDefaultProperty(PropertyKey key, Object value) {
        return value.equals(key.getDefaultValue());
    }

    /**
     * property object를 set한다.
     */
    private void setProperty(PropertyKey key, Object value) {
        // Null means there is nothing to store. The early return also keeps null out of the
        // Hashtable, which rejects null values.
        if (value == null) {
            return;
        }

        // A value the run would get anyway, from its linked styles or from the key default, is
        // removed instead of stored, so the table keeps only overrides. Example: b set to FALSE
        // with no linked styles equals the default false, so any b entry is removed.
        if (inheritProperty(key, value)) {
            // u-color가 있으면 u는 상속되더라도 지우지 않는다.
            if (key == PROP_KEY_u && __properties.containsKey(PROP_KEY_u_color) == true) {
                return;
            }
            // Removing rather than just skipping also clears an earlier explicit value under the
            // same key. Otherwise that older value would still be exported.
            removeProperty(key);
        } else {
            __properties.put(key, value);
        }
    }

    /**
     * 보유하고 있는 모든 속성을 다시 set한다.
     */
    public void setAllPropertiesAgain() {
        // Re-runs each stored entry through setProperty, so entries that a linked character,
        // paragraph or table style, or the key default, now supplies are removed. This only has an
        // effect after those links are set, because the typed setters store values without any
        // inheritance check.
        Enumeration<Object> e = __properties.keys();
        while (e.hasMoreElements()) {
            PropertyKey key = (PropertyKey) e.nextElement();
            // The stored object is read back for each key, so setProperty sees exactly that value.
            // It then either puts the same value again or removes the key.
            Object obj = __properties.get(key);
            setProperty(key, obj);
        }
    }

    /**
     * 생성자
     */
    public W_rPr() {
        super();
        __properties = new Hashtable<Object, Object>();
        // A new object therefore starts with one entry. The inheritance checks treat that entry as
        // default, and write_snapToGrid writes nothing for true.
        set_snapToGrid(true);
    }

    /**
     * object의 복사본을 만들어 반환한다.
     * 
     * @return 생성한 복사본
     */
    @Override
    public Object clone() {
        W_rPr newXrPr = new W_rPr();
        // Hashtable.clone copies the table but not its values, so every value object starts out
        // shared with the original. The following steps replace selected sub-objects with their
        // own copies.
        newXrPr.__properties = (Hashtable) this.__properties.clone();
        // These are cloned so that later in-place changes, such as set_rFonts_ascii on the held
        // W_rFonts, affect only this copy and not the original.
        if (get_shd() != null) {
            newXrPr.set_shd((W_shd) get_shd().clone());
        }
        if (get_bdr() != null) {
            newXrPr.set_bdr((W_bdr) get_bdr().clone());
        }
        if (get_rFonts() != null) {
            newXrPr.set_rFonts((W_rFonts) get_rFonts().clone());
        }
        if (get_asianLayout() != null) {
            newXrPr.set_asianLayout((W_asianLayout) get_asianLayout().clone());
        }

        // The character style stays shared: the same StyleCharacter reference is stored again in
        // the new table.
        if (get_rStyleForRTF() != null) {
            newXrPr.set_rStyleForRTF(get_rStyleForRTF());
        }
        // The style array is copied into a new array of length 3, so setParagraphStyle_rPr or
        // setTableStyle_rPr on the copy cannot change the original's array. The W_rPr elements
        // themselves are shared references.
        if (get_other_rPrs() != null) {
            W_rPr[] rPr = new W_rPr[3];
            newXrPr.__properties.put(PROP_KEY_OTHER_rStyles, rPr);

            W_rPr[] oldRPr = get_other_rPrs();
            for (int i = 0; i < oldRPr.length; i++) {
                rPr[i] = oldRPr[i];
            }
        }
        return newXrPr;
    }

    /**
     * 문자 스타일을 고려하여 rPr의 property인지 결정한다.
     * 
     * @param key
     * @return true=Y false=N
     */
    public boolean containsProperty(PropertyKey key) {
        // Looks in this table first, then asks the character style's rPr, which repeats the same
        // search up its own chain. The paragraph and table style slots are not consulted here.
        boolean isContain = __properties.containsKey(key);
        if (isContain) {
            return isContain;
        }

        if (get_rStyleForRTF() != null) {
            isContain = get_rStyleForRTF().get_rPr().containsProperty(key);
        }

        return isContain;
    }

    /**
     * 스타일을 고려하지 않고 rPr의 property인지 결정한다.
     * 
     * @param key
     * @return true=Y false=N
     */
    public boolean containsPropertyIgnoreInheritance(PropertyKey key) {
        // Checks own entries only. A value that setProperty removed as inherited reads as absent
        // here, even though containsProperty may still find it through the character style.
        return __properties.containsKey(key);
    }

    /**
     * object비교
     * 
     * @return true=Y false=N
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof W_rPr == false || obj == null) {
            return false;
        }

        W_rPr rPr = (W_rPr) obj;
        // Two objects can match only if both lack a character style link, or if the links are
        // equal by StyleCharacter.equals.
        if (get_rStyleForRTF() == null) {
            if (rPr.get_rStyleForRTF() != null) {
                return false;
            }
        } else if (get_rStyleForRTF().equals(rPr.get_rStyleForRTF()) == false) {
            return false;
        }
        // The style arrays match when both are null, or element by element, with a null slot
        // matching only a null slot. When exactly one array is null, the reference comparison in
        // the else branch differs and equals returns false.
        W_rPr[] thisOtherRPrs = get_other_rPrs();
        W_rPr[] otherOtherRPrs = rPr.get_other_rPrs();
        if (thisOtherRPrs != null && otherOtherRPrs != null) {
            for (int i = 0; i < thisOtherRPrs.length; i++) {
                if (thisOtherRPrs[i] == null) {
                    if (otherOtherRPrs[i] != null) {
                        return false;
                    }
                } else if (thisOtherRPrs[i].equals(otherOtherRPrs[i]) == false) {
                    return false;
                }
            }
        } else if (thisOtherRPrs != otherOtherRPrs) {
            return false;
        }

        // Hashtable.equals compares every entry by key and value. That includes the link entries
        // and the sub-objects that are checked again below.
        if (__properties.equals(rPr.__properties) == false) {
            return false;
        }

        if (get_rFonts() == null) {
            if (rPr.get_rFonts() != null) {
                return false;
            }
        } else if (get_rFonts().equals(rPr.get_rFonts()) == false) {
            return false;
        }

        if (get_shd() == null) {
            if (rPr.get_shd() != null) {
                return false;
            }
        } else if (get_shd().equals(rPr.get_shd()) == false) {
            return false;
        }

        if (get_bdr() == null) {
            if (rPr.get_bdr() != null) {
                return false;
            }
        } else if (get_bdr().equals(rPr.get_bdr()) == false) {
            return false;
        }

        if (get_asianLayout() == null) {
            if (rPr.get_asianLayout() != null) {
                return false;
            }
        } else if (get_asianLayout().equals(rPr.get_asianLayout()) == false) {
            return false;
        }
        return true;
    }

    /**
     * 각 속성을 XML로 기록한다.
     */
    @Override
    public void exportXML(W_wordDocument w_doc, SimpleXmlSerializer simpleWriter) throws IOException, InvalidFormatException {
        // The w:rPr wrapper is written in both branches, so the caller gets an element even when
        // nothing is set.
        simpleWriter.writeStartElement("w:rPr");

        // An empty table can occur after setProperty or removeProperty has dropped every entry,
        // including the initial snapToGrid. In that case the element is closed at once.
        if (__properties == null || __properties.isEmpty()) {
            simpleWriter.writeEndElement();
            return;
        }

        // Children go out in a fixed order, starting with rStyle and rFonts. Each write_ method
        // checks its own entry and writes nothing when it is absent, so the order holds for any
        // subset of set properties.
        write_rStyle(simpleWriter);
        write_rFonts(w_doc, simpleWriter);
        write_font(simpleWriter);
        write_b(simpleWriter);
        write_b_cs(simpleWriter);
        write_i(simpleWriter);
        write_i_cs(simpleWriter);
        write_caps(simpleWriter);
        write_smallCaps(simpleWriter);
        write_strike(simpleWriter);
        write_dstrike(simpleWriter);
        write_outline(simpleWriter);
        write_shadow(simpleWriter);
        write_emboss(simpleWriter);
        write_imprint(simpleWriter);
        write_noProof(simpleWriter);
        write_snapToGrid(simpleWriter);
        write_vanish(simpleWriter);
        write_webHidden(simpleWriter);
        write_color(simpleWriter);
        write_spacing(simpleWriter);
        write_w(simpleWriter);
        write_kern(simpleWriter);
        write_position(simpleWriter);
        write_sz(simpleWriter);
        write_sz_cs(simpleWriter);
        write_highlight(simpleWriter);
        write_u(simpleWriter);
        write_effect(simpleWriter);
        // bdr and shd write themselves through their own exportXML. They are placed between effect
        // and fitText in the sequence.
        if (get_bdr() != null) {
            get_bdr().exportXML(w_doc, simpleWriter);
        }
        if (get_shd() != null) {
            get_shd().exportXML(w_doc, simpleWriter);
        }
        write_fitText(simpleWriter);
        write_vertAlign(simpleWriter);
        write_rtl(simpleWriter);
        write_cs(simpleWriter);
        write_em(simpleWriter);
        write_lang(simpleWriter);
        // asianLayout, then specVanish, then the three annotation objects close the list. The
        // style links and the including style are not written.
        if (get_asianLayout() != null) {
            get_asianLayout().exportXML(w_doc, simpleWriter);
        }
        write_specVanish(simpleWriter);

        if (get_annotation_insertion() != null) {
            get_annotation_insertion().exportXML(w_doc, simpleWriter);
        }
        if (get_annotation_deletion() != null) {
            get_annotation_deletion().exportXML(w_doc, simpleWriter);
        }
        if (get_annotation_formatting() != null) {
            get_annotation_formatting().exportXML(w_doc, simpleWriter);
        }

        simpleWriter.writeEndElement();
    }

    /**
     * 보유하고 있는 모든 property의 key를 반환한다. (단일 상속)
     * 
     * @return property의 key목록
     */
    public Enumeration<Object> getKeys() {
        // Returns the keys of this object's own table, including link keys such as the character
        // style and the style array. Inherited values that are not stored here do not appear.
        return __properties.keys();
    }

    /**
     * 해당 property의 object를 반환한다. (단일 상속)
     * 
     * @param key
     * @return property 객체
     */
    public Object getProperty(PropertyKey key) {
        // Returns only what this object stores. A value held only by a linked style, or removed as
        // inherited, reads as null here.
        return __properties.get(key);
    }

    /**
     * 보유하고 있는 property의 갯수를 반환한다. (단일 상속)
     * 
     * @return property 갯수
     */
    public int getPropertyCount() {
        // Counts own entries, link entries included. A fresh object therefore counts 1, for
        // snapToGrid.
        return __properties.size();
    }

    // 1: 같은 값을 보유, 2: 다른 값을 보유, 0: 보유하지 않음
    public int getPropertyState(PropertyKey key, Object cmpValue) {
        // Value equality decides between state 1 and state 2. Hashtable holds no null values, so
        // value is never null here. Example: with b stored as TRUE, cmpValue TRUE gives 1, FALSE
        // gives 2, and a table without b gives 0.
        if (__properties.containsKey(key)) {
            Object value = __properties.get(key);
            if (value.equals(cmpValue)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    /**
     * 해당 property에 대한 object - get (단일 상속)
     */
    public AML_annotation get_annotation_deletion() {
        // These getters read only this object's table and return null when the entry is absent or
        // was removed as inherited. Each one casts to the type its typed setter stores, so an
        // entry of another type put through setPropertyIgnoreInheritance makes the cast throw
        // ClassCastException.
        return (AML_annotation) __properties.get(PROP_KEY_annotation_deletion);
    }

    public AML_annotation get_annotation_formatting() {
        return (AML_annotation) __properties.get(PROP_KEY_annotation_formatting);
    }

    public AML_annotation get_annotation_insertion() {
        return (AML_annotation) __properties.get(PROP_KEY_annotation_insertion);
    }

    public W_asianLayout get_asianLayout() {
        return (W_asianLayout) __properties.get(PROP_KEY_asianLayout);
    }

    public Boolean get_b() {
        return (Boolean) __properties.get(PROP_KEY_b);
    }

    public Boolean get_b_cs() {
        return (Boolean) __properties.get(PROP_KEY_b_cs);
    }

    public W_bdr get_bdr() {
        return (W_bdr) __properties.get(PROP_KEY_bdr);
    }

    public Boolean get_caps() {
        return (Boolean) __properties.get(PROP_KEY_caps);
    }

    public AutoableColor get_color() {
        return (AutoableColor) __properties.get(PROP_KEY_color);
    }

    public Boolean get_cs() {
        return (Boolean) __properties.get(PROP_KEY_cs);
    }

    public Boolean get_dstrike() {
        return (Boolean) __properties.get(PROP_KEY_dstrike);
    }

    /**
     * effect, em, highlight, u and vertAlign hold index numbers. The matching write_ methods turn
     * these into names through their name tables.
     */
    public Integer get_effect() {
        return (Integer) __properties.get(PROP_KEY_effect);
    }

    public Integer get_em() {
        return (Integer) __properties.get(PROP_KEY_em);
    }

    public Boolean get_emboss() {
        return (Boolean) __properties.get(PROP_KEY_emboss);
    }

    /**
     * fitText id and val are separate entries, but write_fitText writes them as attributes of one
     * element.
     */
    public Integer get_fitText_id() {
        return (Integer) __properties.get(PROP_KEY_fitText_id);
    }

    public Integer get_fitText_val() {
        return (Integer) __properties.get(PROP_KEY_fitText_val);
    }

    /**
     * A plain font name, written as the wx:font element and kept separate from the rFonts object.
     */
    public String get_font() {
        return (String) __properties.get(PROP_KEY_font);
    }

    public Integer get_highlight() {
        return (Integer) __properties.get(PROP_KEY_highlight);
    }

    public Boolean get_i() {
        return (Boolean) __properties.get(PROP_KEY_i);
    }

    public Boolean get_i_cs() {
        return (Boolean) __properties.get(PROP_KEY_i_cs);
    }

    public Boolean get_imprint() {
        return (Boolean) __properties.get(PROP_KEY_imprint);
    }

    /**
     * kern, like sz, is stored as given to the setter. The value is doubled only when it is
     * written.
     */
    public Float get_kern() {
        return (Float) __properties.get(PROP_KEY_kern);
    }

    /**
     * The language entries hold strings that the set_lang_ methods convert from numeric language
     * ids through HLangCode.
     */
    public String get_lang_bidi() {
        return (String) __properties.get(PROP_KEY_lang_bidi);
    }

    public String get_lang_fareast() {
        return (String) __properties.get(PROP_KEY_lang_fareast);
    }

    public String get_lang_val() {
        return (String) __properties.get(PROP_KEY_lang_val);
    }

    public Boolean get_noProof() {
        return (Boolean) __properties.get(PROP_KEY_noProof);
    }

    /**
     * When created by the style setters, this is an array of length 3: slot 0 is the paragraph
     * style rPr and slot 1 the table style rPr. Slots may be null.
     */
    public W_rPr[] get_other_rPrs() {
        return (W_rPr[]) __properties.get(PROP_KEY_OTHER_rStyles);
    }

    public Boolean get_outline() {
        return (Boolean) __properties.get(PROP_KEY_outline);
    }

    public Integer get_position() {
        return (Integer) __properties.get(PROP_KEY_position);
    }

    public W_rFonts get_rFonts() {
        return (W_rFonts) __properties.get(PROP_KEY_rFonts);
    }

    /**
     * Returns null when no rFonts object is stored. Otherwise it returns whatever that W_rFonts
     * holds for the part; the other part getters work the same way.
     */
    public String get_rFonts_ascii() {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            return null;
        } else {
            return rFonts_w.get_ascii();
        }
    }

    public String get_rFonts_cs() {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            return null;
        } else {
            return rFonts_w.get_cs();
        }
    }

    public String get_rFonts_fareast() {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            return null;
        } else {
            return rFonts_w.get_fareast();
        }
    }

    public String get_rFonts_h_ansi() {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            return null;
        } else {
            return rFonts_w.get_h_ansi();
        }
    }

    public String get_rStyle() {
        return (String) __properties.get(PROP_KEY_rStyle);
    }

    /**
     * The linked character style. containsProperty, inheritProperty and inheritFromDefaultValue
     * consult its get_rPr.
     */
    public StyleCharacter get_rStyleForRTF() {
        return (StyleCharacter) __properties.get(PROP_KEY_RTF_rStyle);
    }

    public Boolean get_rtl() {
        return (Boolean) __properties.get(PROP_KEY_rtl);
    }

    public Boolean get_shadow() {
        return (Boolean) __properties.get(PROP_KEY_shadow);
    }

    public W_shd get_shd() {
        return (W_shd) __properties.get(PROP_KEY_shd);
    }

    public Boolean get_smallCaps() {
        return (Boolean) __properties.get(PROP_KEY_smallCaps);
    }

    /**
     * The constructor stores TRUE, so this returns TRUE on a new object unless the entry was later
     * removed.
     */
    public Boolean get_snapToGrid() {
        return (Boolean) __properties.get(PROP_KEY_snapToGrid);
    }

    public Integer get_spacing() {
        return (Integer) __properties.get(PROP_KEY_spacing);
    }

    public Boolean get_specVanish() {
        return (Boolean) __properties.get(PROP_KEY_specVanish);
    }

    public Boolean get_strike() {
        return (Boolean) __properties.get(PROP_KEY_strike);
    }

    public Float get_sz() {
        return (Float) __properties.get(PROP_KEY_sz);
    }

    public Float get_sz_cs() {
        return (Float) __properties.get(PROP_KEY_sz_cs);
    }

    public Integer get_u() {
        return (Integer) __properties.get(PROP_KEY_u);
    }

    public AutoableColor get_u_color() {
        return (AutoableColor) __properties.get(PROP_KEY_u_color);
    }

    public Boolean get_vanish() {
        return (Boolean) __properties.get(PROP_KEY_vanish);
    }

    public Integer get_vertAlign() {
        return (Integer) __properties.get(PROP_KEY_vertAlign);
    }

    public Integer get_w() {
        return (Integer) __properties.get(PROP_KEY_w);
    }

    public Boolean get_webHidden() {
        return (Boolean) __properties.get(PROP_KEY_webHedden);
    }

    /**
     * object의 해쉬 코드를 제공한다.
     * 
     * @return 해쉬 코드
     */
    @Override
    public int hashCode() {
        // XORs the key hashes only, so the result does not depend on enumeration order, and an
        // empty table gives 0. Values are left out, which keeps equal objects at equal hash codes,
        // since equal tables have equal key sets. Example: key hashes 5 and 3 give 5 ^ 3 = 6.
        int arg = 0;
        Enumeration<Object> keys = __properties.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            int xor = key.hashCode() ^ arg;
            arg = xor;
        }
        return arg;
    }

    /**
     * default값으로부터 상속받을 수 있는 property 인지 살펴본다.
     * 
     * @param key
     * @param haveValue
     * @return true=Y false=N
     */
    public boolean inheritFromDefaultValue(PropertyKey key, Object haveValue) {
        // Follows the character style chain to the first rPr without a link and compares haveValue
        // there against the same key's default. This object's own entries play no part, and
        // haveValue must not be null.
        if (get_rStyleForRTF() == null) {
            return equalsDefaultProperty(key, haveValue);
        }
        return get_rStyleForRTF().get_rPr().inheritFromDefaultValue(key, haveValue);
    }

    /**
     * 문자 스타일, p style이나 table style에서 상속받는지 알아본다.
     * 
     * @param key
     * @param haveValue
     * @return true=Y false=N
     */
    public boolean inheritProperty(PropertyKey key, Object haveValue) {
        // Decides whether haveValue would reach the run without being stored here. It checks the
        // character style chain first, then the key default together with the paragraph and table
        // style rPrs.
        int parentState;

        // 문자 스타일이 이 property를 가지고 있으면 그 값과 같은지로 바로 결정한다.
        if (get_rStyleForRTF() != null) {
            parentState = get_rStyleForRTF().get_rPr().getPropertyState(key, haveValue);
        } else {
            parentState = 0;
        }

        // State 1 (the style holds the same value) means inherited. State 2 (the style holds
        // another value) means the value must stay stored here.
        if (parentState == 1) {
            return true;
        } else if (parentState == 2) {
            return false;
        }

        if (get_rStyleForRTF() != null) {
            get_rStyleForRTF().get_rPr().getPropertyState(key, haveValue);

            // The style does not hold the key itself, so its own inheritance is checked
            // recursively. If the style gets the value through its links and that value is not the
            // plain default, it counts as inherited. If the style gets it only as the default, the
            // checks below decide. If the style does not inherit it, the value is kept.
            boolean parentPStyleInherit = get_rStyleForRTF().get_rPr().inheritProperty(key, haveValue);
            if (parentPStyleInherit) {
                if (inheritFromDefaultValue(key, haveValue) == false) {
                    return true;
                }
            } else if (parentPStyleInherit == false) {
                return false;
            }

        }

        // From here, the starting answer is whether the value equals the key default. For example,
        // b = FALSE starts as true and b = TRUE starts as false.
        boolean result = equalsDefaultProperty(key, haveValue);

        // p style, table style의 rPr
        boolean otherInherit = false;
        // Each linked slot can raise result (it holds the same value or inherits it) or veto it
        // (it holds another value, or contains the key without inheriting this value), and a veto
        // wins. Example: b = TRUE with a paragraph slot holding TRUE and a table slot holding
        // FALSE gives result true and otherInherit true, so the method returns false and b stays
        // stored.
        W_rPr[] otherRPrs = get_other_rPrs();
        if (otherRPrs != null) {
            for (int i = 0; i < otherRPrs.length; i++) {
                W_rPr otherRPr = otherRPrs[i];
                // Unset slots are skipped, such as slot 2, which neither style setter fills.
                if (otherRPr == null)
                    continue;

                int propertyState = otherRPr.getPropertyState(key, haveValue);
                if (propertyState == 1) {
                    result = true;
                } else if (propertyState == 2) {
                    otherInherit = true;
                } else {
                    // The slot does not hold the key itself, so the slot's own links decide.
                    // containsProperty also looks into that slot's character style.
                    boolean otherRPrInherit = otherRPr.inheritProperty(key, haveValue);
                    if (otherRPrInherit) {
                        result = true;
                    } else if (otherRPr.containsProperty(key)) {
                        otherInherit = true;
                    }
                }
            }
        }
        return result && !otherInherit;
    }

    /**
     * Removes the entry only from this table. A value held by a linked style is still found
     * afterwards by containsProperty.
     */
    public void removeProperty(PropertyKey key) {
        __properties.remove(key);
    }

    /**
     * Stored in the same table as the formatting, so it takes part in equals, hashCode and
     * getPropertyCount and is carried over by clone.
     */
    public void setIncludingStyle(StyleCharacter characterStyle) {
        __properties.put(PROP_KEY_including_style, characterStyle);
    }

    /**
     * Creates the three-slot array on first use and keeps it in the table, so a later
     * setTableStyle_rPr fills the same array. Passing null clears slot 0.
     */
    public void setParagraphStyle_rPr(W_rPr rPr) {
        W_rPr[] rPrs = get_other_rPrs();
        if (rPrs == null) {
            rPrs = new W_rPr[3];
            __properties.put(PROP_KEY_OTHER_rStyles, rPrs);
        }
        rPrs[0] = rPr;

    }

    /**
     * property object를 set한다. (단일 상속)
     */
    public void setPropertyIgnoreInheritance(PropertyKey key, Object obj) {
        // Skips both the null filter and the inheritance check of setProperty. A null value
        // therefore reaches Hashtable.put, which throws NullPointerException.
        __properties.put(key, obj);
    }

    /**
     * Uses the same lazily created array as setParagraphStyle_rPr, filling slot 1 instead.
     */
    public void setTableStyle_rPr(W_rPr rPr) {
        W_rPr[] rPrs = get_other_rPrs();
        if (rPrs == null) {
            rPrs = new W_rPr[3];
            __properties.put(PROP_KEY_OTHER_rStyles, rPrs);
        }
        rPrs[1] = rPr;
    }

    /**
     * 해당 property에 대한 object - set (단일 상속)
     */
    public void set_annotation_deletion(AML_annotation annotation_deletion) {
        // Typed setters store directly without any inheritance check; call setAllPropertiesAgain
        // afterwards to drop values the styles already supply. Object arguments must be non-null,
        // because Hashtable rejects null values.
        __properties.put(PROP_KEY_annotation_deletion, annotation_deletion);
    }

    public void set_annotation_formatting(AML_annotation annotation_formatting) {
        __properties.put(PROP_KEY_annotation_formatting, annotation_formatting);
    }

    public void set_annotation_insertion(AML_annotation annotation_insertion) {
        __properties.put(PROP_KEY_annotation_insertion, annotation_insertion);
    }

    public void set_asianLayout(W_asianLayout asianLayout) {
        __properties.put(PROP_KEY_asianLayout, asianLayout);
    }

    /**
     * Boolean arguments are autoboxed before storing, so they compare by value with the Boolean
     * defaults and with style entries.
     */
    public void set_b(boolean b) {
        __properties.put(PROP_KEY_b, b);
    }

    public void set_b_cs(boolean b_cs) {
        __properties.put(PROP_KEY_b_cs, b_cs);
    }

    public void set_bdr(W_bdr bdr) {
        __properties.put(PROP_KEY_bdr, bdr);
    }

    /**
     * Under Debug.DEBUG, asserts that the new caps value differs from any stored smallCaps value.
     * The value is stored either way.
     */
    public void set_caps(boolean caps) {
        if (Debug.DEBUG) {
            if (get_smallCaps() != null) {
                Debug.ASSERT((get_smallCaps().booleanValue() != caps), "caps와 smallCaps는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_caps, caps);
    }

    public void set_color(AutoableColor color) {
        // The instance returned by XColorTable is stored. write_color and write_u compare it by
        // identity with AutoableColor.AUTO.
        AutoableColor xColor = XColorTable.getXColorInstance(color);
        __properties.put(PROP_KEY_color, xColor);
    }

    public void set_cs(boolean cs) {
        __properties.put(PROP_KEY_cs, cs);
    }

    /**
     * Makes the same debug check against strike that set_strike makes against dstrike, then stores
     * the value regardless.
     */
    public void set_dstrike(boolean b) {
        if (Debug.DEBUG) {
            if (get_strike() != null) {
                Debug.ASSERT((get_strike().booleanValue() != b), "strike와 dstrike는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_dstrike, b);
    }

    /**
     * In debug builds, accepts 0 to 6, the indexes write_effect can name. IntegerPool supplies the
     * Integer that is stored.
     */
    public void set_effect(int effect) {
        if (Debug.DEBUG) {
            switch (effect) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }
        __properties.put(PROP_KEY_effect, IntegerPool.getInteger(effect));
    }

    /**
     * 0 to 4 match the em indexes that write_em looks up.
     */
    public void set_em(int em) {
        if (Debug.DEBUG) {
            switch (em) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }
        __properties.put(PROP_KEY_em, IntegerPool.getInteger(em));
    }

    /**
     * Debug builds check the new value against shadow, outline and imprint. Storing happens
     * whatever the checks find.
     */
    public void set_emboss(boolean emboss) {
        if (Debug.DEBUG) {
            if (get_shadow() != null) {
                Debug.ASSERT((get_shadow().booleanValue() != emboss), "emboss와 shadow는 서로 배타적이다.");
            }
            if (get_outline() != null) {
                Debug.ASSERT((get_outline().booleanValue() != emboss), "emboss와 outline은 서로 배타적이다.");
            }
            if (get_imprint() != null) {
                Debug.ASSERT((get_imprint().booleanValue() != emboss), "emboss와 engrave는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_emboss, emboss);
    }

    public void set_fitText_id(int val) {
        __properties.put(PROP_KEY_fitText_id, IntegerPool.getInteger(val));
    }

    /**
     * This debug range, 200 to 31680, is the same one write_fitText checks again on export.
     */
    public void set_fitText_val(int val) {
        if (JDebug.DEBUG) {
            JDebug.ASSERT(val >= 200 && val <= 31680, "fitText val값이 적절하지 않습니다.", true);
        }

        __properties.put(PROP_KEY_fitText_val, IntegerPool.getInteger(val));
    }

    /**
     * No range check is made here; write_highlight maps only 0 to 16 to names in HIGHLIGHT_NAMES.
     */
    public void set_highlight(int highlight) {
        __properties.put(PROP_KEY_highlight, IntegerPool.getInteger(highlight));
    }

    public void set_i(boolean i) {
        __properties.put(PROP_KEY_i, i);
    }

    public void set_i_cs(boolean i_cs) {
        __properties.put(PROP_KEY_i_cs, i_cs);
    }

    public void set_imprint(boolean imprint) {
        if (Debug.DEBUG) {
            if (get_shadow() != null) {
                Debug.ASSERT((get_shadow().booleanValue() != imprint), "engrave와 shadow는 서로 배타적이다.");
            }
            if (get_outline() != null) {
                Debug.ASSERT((get_outline().booleanValue() != imprint), "engrave와 outline은 서로 배타적이다.");
            }
            if (get_emboss() != null) {
                Debug.ASSERT((get_emboss().booleanValue() != imprint), "engrave와 emboss는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_imprint, imprint);
    }

    /**
     * Stored as a Float in the scale it is given. write_kern doubles and truncates, so 5.5 is
     * written as 11.
     */
    public void set_kern(float kern) {
        __properties.put(PROP_KEY_kern, new Float(kern));
    }

    /**
     * An empty language id leaves any earlier lang-bidi entry in place rather than removing it.
     * Otherwise HLangCode turns the id into the string that is stored.
     */
    public void set_lang_bidi(int lang_bidi_LangID) {
        // set Language
        if (HLangCode.isEmptyLangID(lang_bidi_LangID) == false) {
            String lang_bidi = HLangCode.getLang(lang_bidi_LangID);
            __properties.put(PROP_KEY_lang_bidi, lang_bidi);
        }
    }

    public void set_lang_fareast(int lang_fareast_LangID) {
        // set Language
        if (HLangCode.isEmptyLangID(lang_fareast_LangID) == false) {
            String lang_fareast = HLangCode.getLang(lang_fareast_LangID);
            __properties.put(PROP_KEY_lang_fareast, lang_fareast);
        }
    }

    public void set_lang_val(int lang_val_LangID) {
        // set Language
        if (HLangCode.isEmptyLangID(lang_val_LangID) == false) {
            String lang_val = HLangCode.getLang(lang_val_LangID);
            __properties.put(PROP_KEY_lang_val, lang_val);
        }
    }

    public void set_noProof(boolean noProof) {
        __properties.put(PROP_KEY_noProof, noProof);
    }

    public void set_outline(boolean outline) {
        if (Debug.DEBUG) {
            if (get_imprint() != null) {
                Debug.ASSERT((get_imprint().booleanValue() != outline), "outline와 engrave는 서로 배타적이다.");
            }
            if (get_emboss() != null) {
                Debug.ASSERT((get_emboss().booleanValue() != outline), "outline와 emboss는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_outline, outline);
    }

    public void set_position(int position) {
        __properties.put(PROP_KEY_position, IntegerPool.getInteger(position));
    }

    public void set_rFonts(W_rFonts rFonts) {
        __properties.put(PROP_KEY_rFonts, rFonts);
    }

    /**
     * Creates and stores a W_rFonts on first use, then changes that object in place. The other
     * rFonts part setters below follow the same pattern.
     */
    public void set_rFonts_ascii(String ascii) {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            rFonts_w = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts_w);
        }
        rFonts_w.set_ascii(ascii);
    }

    public void set_rFonts_cs(String cs) {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            rFonts_w = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts_w);
        }
        rFonts_w.set_cs(cs);
    }

    public void set_rFonts_fareast(String fareast) {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            rFonts_w = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts_w);
        }
        rFonts_w.set_fareast(fareast);
    }

    public void set_rFonts_h_ansi(String h_ansi) {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            rFonts_w = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts_w);
        }
        rFonts_w.set_h_ansi(h_ansi);
    }

    public void set_rFonts_hint(String hint) {
        W_rFonts rFonts_w = get_rFonts();
        if (rFonts_w == null) {
            rFonts_w = new W_rFonts();
            __properties.put(PROP_KEY_rFonts, rFonts_w);
        }
        rFonts_w.set_hint(hint);
    }

    public void set_rStyle(String rStyle) {
        __properties.put(PROP_KEY_rStyle, rStyle);
    }

    /**
     * Links the character style that containsProperty and inheritProperty consult. Set it before
     * setAllPropertiesAgain so the link affects which entries are dropped.
     */
    public void set_rStyleForRTF(StyleCharacter rStyle) {
        __properties.put(PROP_KEY_RTF_rStyle, rStyle);
    }

    public void set_rtl(boolean rtl) {
        __properties.put(PROP_KEY_rtl, rtl);
    }

    public void set_shadow(boolean shadow) {
        if (Debug.DEBUG) {
            if (get_imprint() != null) {
                Debug.ASSERT((get_imprint().booleanValue() != shadow), "shadow와 engrave는 서로 배타적이다.");
            }
            if (get_emboss() != null) {
                Debug.ASSERT((get_emboss().booleanValue() != shadow), "shadow와 emboss는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_shadow, shadow);
    }

    public final void set_shd(W_shd shd) {
        __properties.put(PROP_KEY_shd, shd);
    }

    public void set_smallCaps(boolean smallCaps) {
        if (Debug.DEBUG) {
            if (get_caps() != null) {
                Debug.ASSERT((get_caps().booleanValue() != smallCaps), "caps와 smallCaps는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_smallCaps, smallCaps);
    }

    public void set_snapToGrid(boolean snapToGrid) {
        __properties.put(PROP_KEY_snapToGrid, snapToGrid);
    }

    public void set_spacing(int spacing) {
        __properties.put(PROP_KEY_spacing, IntegerPool.getInteger(spacing));
    }

    public void set_specVanish(boolean enable) {
        __properties.put(PROP_KEY_specVanish, enable);
    }

    public void set_strike(boolean strike) {
        if (Debug.DEBUG) {
            if (get_dstrike() != null) {
                Debug.ASSERT((get_dstrike().booleanValue() != strike), "strike와 dstrike는 서로 배타적이다.");
            }
        }
        __properties.put(PROP_KEY_strike, strike);
    }

    /**
     * The value is kept as given. write_sz writes 10.5 as 21, and 10.3 gives 20.6, which is
     * truncated to 20.
     */
    public void set_sz(float sz) {
        __properties.put(PROP_KEY_sz, new Float(sz));
    }

    public void set_sz_cs(float sz_cs) {
        __properties.put(PROP_KEY_sz_cs, new Float(sz_cs));
    }

    /**
     * In debug builds, accepts 0 to 17. write_u maps the value through
     * IUnderLineValue.UNDERLINE_NAME after its own bounds check.
     */
    public void set_u(int u) {
        if (Debug.DEBUG) {
            switch (u) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }
        __properties.put(PROP_KEY_u, IntegerPool.getInteger(u));
    }

    /**
     * Goes through XColorTable like set_color does, so write_u can test the stored colour for AUTO
     * by identity.
     */
    public void set_u_color(AutoableColor u_color) {
        AutoableColor xColor = XColorTable.getXColorInstance(u_color);
        __properties.put(PROP_KEY_u_color, xColor);
    }

    public void set_vanish(boolean vanish) {
        __properties.put(PROP_KEY_vanish, vanish);
    }

    /**
     * 0 to 2 are the indexes write_vertAlign looks up in VERTALIGN_NAME.
     */
    public void set_vertAlign(int oVertAlign) {
        if (Debug.DEBUG) {
            switch (oVertAlign) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }
        __properties.put(PROP_KEY_vertAlign, IntegerPool.getInteger(oVertAlign));
    }

    /**
     * In debug builds, accepts 0 to 600. The value is written unchanged as the w:w element.
     */
    public void set_w(int w) {
        if (Debug.DEBUG) {
            Debug.ASSERT(w >= 0 && w <= 600, "Invalid Value");
        }
        __properties.put(PROP_KEY_w, IntegerPool.getInteger(w));
    }

    public void set_webHidden(boolean webHidden) {
        __properties.put(PROP_KEY_webHedden, webHidden);
    }

    /**
     * On/off properties are written in two forms: an empty element for true and w:val="off" for
     * false, and an absent entry writes nothing. The other boolean write_ methods follow this
     * pattern, except write_snapToGrid.
     */
    public void write_b(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_b() != null) {
            if (get_b().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:b");
            } else {
                simpleWriter.writeStartElement("w:b");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_b_cs(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_b_cs() != null) {
            if (get_b_cs().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:b-cs");
            } else {
                simpleWriter.writeStartElement("w:b-cs");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_caps(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_caps() != null) {
            if (get_caps().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:caps");
            } else {
                simpleWriter.writeStartElement("w:caps");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * AUTO is written through toString. Any other colour is written through toRGBString.
     */
    public void write_color(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_color() != null) {
            if (get_color() == AutoableColor.AUTO) {
                simpleWriter.writeStartElement("w:color");
                simpleWriter.writeAttribute("w:val", get_color().toString());
                simpleWriter.writeEndElement();

            } else {
                String rgb = get_color().toRGBString();
                simpleWriter.writeStartElement("w:color");
                simpleWriter.writeAttribute("w:val", rgb);
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_cs(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_cs() != null) {
            if (this.get_cs().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:cs");
            } else {
                simpleWriter.writeStartElement("w:cs");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_dstrike(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_dstrike() != null) {
            if (get_dstrike().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:dstrike");
            } else {
                simpleWriter.writeStartElement("w:dstrike");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * An out-of-range value triggers an assert without a debug guard and writes no element.
     */
    public void write_effect(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_effect() != null) {
            int effect = get_effect().intValue();
            switch (effect) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                simpleWriter.writeStartElement("w:effect");
                simpleWriter.writeAttribute("w:val", IEffectValue.EFFECT_NAMES[effect]);
                simpleWriter.writeEndElement();
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }
    }

    /**
     * An out-of-range value writes no element, and the assert runs only under Debug.DEBUG.
     */
    public void write_em(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_em() != null) {
            int em = get_em().intValue();
            switch (em) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                simpleWriter.writeStartElement("w:em");
                simpleWriter.writeAttribute("w:val", IEmphasisValue.EMPHASIS_NAME[em]);
                simpleWriter.writeEndElement();
                break;
            default:
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "Invalid Value", true);
                }
            }
        }
    }

    public void write_emboss(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_emboss() != null) {
            if (get_emboss().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:emboss");
            } else {
                simpleWriter.writeStartElement("w:emboss");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * Writes only when a val exists, adding the id attribute when present. An id stored without a
     * val is therefore not written.
     */
    public void write_fitText(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_fitText_val() != null) {
            if (JDebug.DEBUG) {
                // fitText val이 있으면 fitText id도 있어야 한다.
                JDebug.ASSERT(get_fitText_id() != null, "fitText id가 설정되지 않았습니다.");
                JDebug.ASSERT((get_fitText_val().intValue() >= 200 && get_fitText_val().intValue() <= 31680), "fitText val값이 적절하지 않습니다.", true);
            }

            simpleWriter.writeStartElement("w:fitText");
            simpleWriter.writeAttribute("w:val", Integer.toString(get_fitText_val().intValue()));

            if (get_fitText_id() != null) {
                simpleWriter.writeAttribute("w:id", Integer.toString(get_fitText_id().intValue()));
            }
            simpleWriter.writeEndElement();
        }
    }

    public void write_font(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_font() != null) {
            simpleWriter.writeStartElement("wx:font");
            simpleWriter.writeAttribute("w:val", get_font());
            simpleWriter.writeEndElement();
        }
    }

    /**
     * The element is opened before the name lookup, and w:val gets whatever the switch found. For
     * example, highlight 7 writes "yellow".
     */
    public void write_highlight(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_highlight() != null) {
            simpleWriter.writeStartElement("w:highlight");
            String strHighlightNames = null;
            int highlight = get_highlight().intValue();
            switch (highlight) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                strHighlightNames = HIGHLIGHT_NAMES[highlight];
                break;
            default:
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false, "highlight 값이 적절하지 않습니다.", true);
                }
                break;
            }
            simpleWriter.writeAttribute("w:val", strHighlightNames);
            simpleWriter.writeEndElement();
        }
    }

    public void write_i(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_i() != null) {
            if (get_i().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:i");
            } else {
                simpleWriter.writeStartElement("w:i");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_i_cs(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_i_cs() != null) {
            if (get_i_cs().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:i-cs");
            } else {
                simpleWriter.writeStartElement("w:i-cs");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_imprint(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_imprint() != null) {
            if (get_imprint().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:imprint");
            } else {
                simpleWriter.writeStartElement("w:imprint");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * Doubles the stored kern and truncates toward zero with the int cast. 12.0 is written as 24,
     * and 12.3 also as 24.
     */
    public void write_kern(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_kern() != null) {
            simpleWriter.writeStartElement("w:kern");
            simpleWriter.writeAttribute("w:val", Integer.toString((int) (get_kern().floatValue() * 2)));
            simpleWriter.writeEndElement();
        }
    }

    /**
     * One w:lang element carries up to three attributes, one for each language entry that is set.
     * Nothing is written when all three are absent.
     */
    public void write_lang(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_lang_val() != null || get_lang_fareast() != null || get_lang_bidi() != null) {
            simpleWriter.writeStartElement("w:lang");

            if (get_lang_val() != null) {
                simpleWriter.writeAttribute("w:val", "" + get_lang_val());
            }
            if (get_lang_fareast() != null) {
                simpleWriter.writeAttribute("w:fareast", "" + get_lang_fareast());
            }
            if (get_lang_bidi() != null) {
                simpleWriter.writeAttribute("w:bidi", "" + get_lang_bidi());
            }

            simpleWriter.writeEndElement();
        }
    }

    public void write_noProof(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_noProof() != null) {
            if (get_noProof().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:noProof");
            } else {
                simpleWriter.writeStartElement("w:noProof");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_outline(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_outline() != null) {
            if (get_outline().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:outline");
            } else {
                simpleWriter.writeStartElement("w:outline");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_position(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_position() != null) {
            simpleWriter.writeStartElement("w:position");
            simpleWriter.writeAttribute("w:val", Integer.toString(get_position().intValue()));
            simpleWriter.writeEndElement();
        }
    }

    /**
     * Delegates to W_rFonts.exportXML, passing the document along.
     */
    public void write_rFonts(W_wordDocument doc, SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_rFonts() != null) {
            get_rFonts().exportXML(doc, simpleWriter);
        }
    }

    public void write_rStyle(SimpleXmlSerializer simpleWriter) throws IOException {
        if (this.get_rStyle() != null) {
            simpleWriter.writeStartElement("w:rStyle");
            simpleWriter.writeAttribute("w:val", get_rStyle());
            simpleWriter.writeEndElement();
        }
    }

    public void write_rtl(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_rtl() != null) {
            if (get_rtl().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:rtl");
            } else {
                simpleWriter.writeStartElement("w:rtl");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_shadow(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_shadow() != null) {
            if (get_shadow().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:shadow");
            } else {
                simpleWriter.writeStartElement("w:shadow");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_smallCaps(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_smallCaps() != null) {
            if (get_smallCaps().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:smallCaps");
            } else {
                simpleWriter.writeStartElement("w:smallCaps");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * Only the false state is written. true, the default the constructor stores, produces no
     * element.
     */
    public void write_snapToGrid(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_snapToGrid() != null) {
            if (get_snapToGrid().booleanValue() == false) {
                simpleWriter.writeStartElement("w:snapToGrid");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_spacing(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_spacing() != null) {
            simpleWriter.writeStartElement("w:spacing");
            simpleWriter.writeAttribute("w:val", Integer.toString(get_spacing().intValue()));
            simpleWriter.writeEndElement();
        }
    }

    public void write_specVanish(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_specVanish() != null) {
            if (get_specVanish().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:specVanish");
            } else {
                simpleWriter.writeStartElement("w:specVanish");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    public void write_strike(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_strike() != null) {
            if (get_strike().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:strike");
            } else {
                simpleWriter.writeStartElement("w:strike");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * Doubles and truncates like write_kern: 10.0 becomes 20 and 11.5 becomes 23. write_sz_cs does
     * the same for the complex-script size.
     */
    public void write_sz(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_sz() != null) {
            simpleWriter.writeStartElement("w:sz");
            simpleWriter.writeAttribute("w:val", Integer.toString((int) (get_sz().floatValue() * 2)));
            simpleWriter.writeEndElement();
        }
    }

    public void write_sz_cs(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_sz_cs() != null) {
            simpleWriter.writeStartElement("w:sz-cs");
            simpleWriter.writeAttribute("w:val", Integer.toString((int) (get_sz_cs().floatValue() * 2)));
            simpleWriter.writeEndElement();
        }
    }

    /**
     * A single w:u element carries both the underline name and the colour, and it is written when
     * either entry exists. setProperty keeps u while u-color is set, so both attributes can reach
     * this element.
     */
    public void write_u(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_u() != null || get_u_color() != null) {
            if (get_u() != null || get_u_color() != null) {
                simpleWriter.writeStartElement("w:u");
                if (get_u() != null) {
                    int u = get_u().intValue();
                    // The length check on UNDERLINE_NAME guards the index. An out-of-range value
                    // asserts, and the element is still written, carrying only the colour
                    // attribute if one is set.
                    if ((u >= 0 && u < IUnderLineValue.UNDERLINE_NAME.length)) {
                        simpleWriter.writeAttribute("w:val", IUnderLineValue.UNDERLINE_NAME[u]);
                    } else {
                        Debug.ASSERT(false, "invalid value");
                    }
                }
                if (get_u_color() != null) {
                    // Uses the same AUTO identity test as write_color.
                    if (get_u_color() == AutoableColor.AUTO) {
                        simpleWriter.writeAttribute("w:color", get_u_color().toString());
                    } else {
                        simpleWriter.writeAttribute("w:color", get_u_color().toRGBString());
                    }
                }

                simpleWriter.writeEndElement();
            }
        }

    }

    public void write_vanish(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_vanish() != null) {
            if (get_vanish().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:vanish");
            } else {
                simpleWriter.writeStartElement("w:vanish");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

    /**
     * VERTALIGN_NAME comes through IRunValue. Values outside 0 to 2 assert and write nothing.
     */
    public void write_vertAlign(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_vertAlign() != null) {
            int vertAlign = get_vertAlign().intValue();
            switch (vertAlign) {
            case 0:
            case 1:
            case 2:
                simpleWriter.writeStartElement("w:vertAlign");
                simpleWriter.writeAttribute("w:val", VERTALIGN_NAME[vertAlign]);
                simpleWriter.writeEndElement();
                break;
            default:
                Debug.ASSERT(false, "invalid value");
                break;
            }
        }

    }

    public void write_w(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_w() != null) {
            simpleWriter.writeStartElement("w:w");
            simpleWriter.writeAttribute("w:val", Integer.toString(get_w().intValue()));
            simpleWriter.writeEndElement();
        }
    }

    public void write_webHidden(SimpleXmlSerializer simpleWriter) throws IOException {
        if (get_webHidden() != null) {
            if (get_webHidden().booleanValue() == true) {
                simpleWriter.writeEmptyElement("w:webHidden");
            } else {
                simpleWriter.writeStartElement("w:webHidden");
                simpleWriter.writeAttribute("w:val", "off");
                simpleWriter.writeEndElement();
            }
        }
    }

}
