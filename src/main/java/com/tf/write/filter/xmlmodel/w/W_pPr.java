/*
 * Collects paragraph properties in one table keyed by PropertyKey, fills it through typed setters,
 * and writes the w:pPr element in schema order, skipping whatever is unset. setStyle links the
 * properties to a style; setAllPropertiesAgain then removes what that style already gives with an
 * equal value, and W_p.set_pPr triggers it when asked to recompute. clone copies the table, so the
 * copy can be changed on its own. Section properties given to exportXML are written inside this
 * w:pPr, after the run properties of the paragraph mark.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IParaLineSpacingValue;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Paragraph properties for a w:pPr element. Like W_rPr, each property is held as a PropertyKey
 * mapped to its value; exportXML writes the properties that are set in the order of the
 * WordprocessingML 2003 schema. Indents and spacings keep their unit: 0 twips, 1 hundredths of a
 * character (the "-chars" attributes), 2 hundredths of a line (the "-lines" attributes).
 */
public class W_pPr implements IXMLExporter, Cloneable, IJc {

    /** the boolean properties, in schema order up to snapToGrid */
    private static final String[] ON_OFF_1 = { "keepNext", "keepLines", "pageBreakBefore" };
    /**
     * Each group is written by writeOnOff at its own point in exportXML, between the non-boolean
     * elements that sit between the groups in the schema.
     */
    private static final String[] ON_OFF_2 = { "widowControl" };
    private static final String[] ON_OFF_3 = { "supressLineNumbers" };
    private static final String[] ON_OFF_4 = { "suppressAutoHyphens", "kinsoku", "wordWrap", "overflowPunct",
            "topLinePunct", "autoSpaceDE", "autoSpaceDN", "bidi", "adjustRightInd", "snapToGrid" };
    /**
     * These two come after w:ind in the output.
     */
    private static final String[] ON_OFF_5 = { "contextualSpacing", "suppressOverlap" };

    /**
     * Shared keys, one per non-boolean property; every instance uses these same objects as table
     * keys.
     */
    public static final PropertyKey PROP_KEY_pStyle = new PropertyKey("pStyle", null);
    public static final PropertyKey PROP_KEY_framePr = new PropertyKey("framePr", null);
    public static final PropertyKey PROP_KEY_listPr = new PropertyKey("listPr", null);
    public static final PropertyKey PROP_KEY_pBdr = new PropertyKey("pBdr", null);
    public static final PropertyKey PROP_KEY_shd = new PropertyKey("shd", null);
    public static final PropertyKey PROP_KEY_tabs = new PropertyKey("tabs", null);
    public static final PropertyKey PROP_KEY_before = new PropertyKey("before", null);
    public static final PropertyKey PROP_KEY_after = new PropertyKey("after", null);
    public static final PropertyKey PROP_KEY_before_autospacing = new PropertyKey("before-autospacing", null);
    public static final PropertyKey PROP_KEY_after_autospacing = new PropertyKey("after-autospacing", null);
    public static final PropertyKey PROP_KEY_line = new PropertyKey("line", null);
    public static final PropertyKey PROP_KEY_line_rule = new PropertyKey("line-rule", null);
    public static final PropertyKey PROP_KEY_left = new PropertyKey("left", null);
    public static final PropertyKey PROP_KEY_right = new PropertyKey("right", null);
    public static final PropertyKey PROP_KEY_first_line = new PropertyKey("first-line", null);
    public static final PropertyKey PROP_KEY_jc = new PropertyKey("jc", null);
    public static final PropertyKey PROP_KEY_textDirection = new PropertyKey("textDirection", null);
    public static final PropertyKey PROP_KEY_textAlignment = new PropertyKey("textAlignment", null);
    public static final PropertyKey PROP_KEY_outlineLvl = new PropertyKey("outlineLvl", null);
    public static final PropertyKey PROP_KEY_cnfStyle = new PropertyKey("cnfStyle", null);
    public static final PropertyKey PROP_KEY_rPr = new PropertyKey("rPr", null);
    public static final PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null);

    /**
     * Indexed by the textAlignment value, so set_textAlignment(1) writes center.
     */
    private static final String[] TEXT_ALIGNMENT_NAMES = { "top", "center", "baseline", "bottom", "auto" };

    /**
     * Maps each on/off name to its key. It is filled once when the class loads, so setOnOff and
     * getOnOff always use the same key for a name.
     */
    private static final Hashtable<String, PropertyKey> ON_OFF_KEYS = new Hashtable<String, PropertyKey>();

    static {
        for (String[] names : new String[][] { ON_OFF_1, ON_OFF_2, ON_OFF_3, ON_OFF_4, ON_OFF_5 }) {
            for (String name : names) {
                ON_OFF_KEYS.put(name, new PropertyKey(name, null));
            }
        }
    }

    /**
     * Values are Boolean for on/off, Integer for enumerations and line, String for style names,
     * int[] {value, unit} for measures, and model objects for nested elements.
     */
    private Hashtable<Object, Object> __properties = new Hashtable<Object, Object>();

    /** the paragraph or list style these properties belong to, if any */
    private W_style style;

    /**
     * Null values are ignored, so a property once set can be replaced but not cleared through the
     * setters.
     */
    private void setProperty(PropertyKey key, Object value) {
        if (value != null) {
            __properties.put(key, value);
        }
    }

    private void setOnOff(String name, boolean value) {
        setProperty(ON_OFF_KEYS.get(name), Boolean.valueOf(value));
    }

    /**
     * Null means not set, and such a property is not written.
     */
    private Boolean getOnOff(String name) {
        return (Boolean) __properties.get(ON_OFF_KEYS.get(name));
    }

    /** a value with its unit, as { value, unit } */
    private void setMeasure(PropertyKey key, int value, int unit) {
        // A fresh array on every call, so setting a measure replaces the stored array instead of
        // altering it.
        setProperty(key, new int[] { value, unit });
    }

    private int[] getMeasure(PropertyKey key) {
        return (int[]) __properties.get(key);
    }

    public void setStyle(StyleParagraph style) {
        this.style = style;
    }

    public void setStyle(StyleList style) {
        this.style = style;
    }

    /**
     * Drops the properties that the paragraph style gives with the same value, so that only what
     * differs from the style is kept.
     */
    public void setAllPropertiesAgain() {
        // A list style, or no style at all, leaves the table untouched.
        if (!(style instanceof StyleParagraph)) {
            return;
        }
        W_pPr stylePPr = ((StyleParagraph) style).get_pPr();
        // Comparing with itself would empty the table, so a pPr that is its style's own is
        // skipped.
        if (stylePPr == null || stylePPr == this) {
            return;
        }
        // Walks the style's keys, so keys that only this pPr has are always kept.
        for (Enumeration<Object> e = stylePPr.getKeys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            Object mine = __properties.get(key);
            Object theirs = stylePPr.__properties.get(key);
            // Arrays have identity equality, so measures are compared by content: {720, 0} here
            // and {720, 0} in the style drop the left indent, while {720, 1} is kept because the
            // unit differs.
            if (mine != null && (mine.equals(theirs)
                    || (mine instanceof int[] && java.util.Arrays.equals((int[]) mine, (int[]) theirs)))) {
                __properties.remove(key);
            }
        }
    }

    public Enumeration<Object> getKeys() {
        return __properties.keys();
    }

    public Object getProperty(PropertyKey key) {
        return __properties.get(key);
    }

    public int getPropertyCount() {
        return __properties.size();
    }

    /**
     * Looks only at this table, never at the style.
     */
    public boolean containsPropertyIgnoreInheritance(PropertyKey key) {
        return __properties.containsKey(key);
    }

    /**
     * As with the typed setters, a null value is ignored.
     */
    public void setPropertyIgnoreInheritance(PropertyKey key, Object obj) {
        setProperty(key, obj);
    }

    @Override
    public Object clone() {
        // The copy shares every value except the tab list, which is replaced by its clone so the
        // two never hold the same HTabVector object.
        W_pPr pPr = new W_pPr();
        pPr.__properties.putAll(__properties);
        if (get_tabs() != null) {
            pPr.__properties.put(PROP_KEY_tabs, get_tabs().clone());
        }
        pPr.style = style;
        return pPr;
    }

    public void set_pStyle(String val) { setProperty(PROP_KEY_pStyle, val); }
    public String get_pStyle() { return (String) __properties.get(PROP_KEY_pStyle); }
    /**
     * false is stored as well and written as off; only a property never set is left out.
     */
    public void set_keepNext(boolean val) { setOnOff("keepNext", val); }
    public void set_keepLines(boolean val) { setOnOff("keepLines", val); }
    public void set_pageBreakBefore(boolean val) { setOnOff("pageBreakBefore", val); }
    public void set_framePr(W_framePr val) { setProperty(PROP_KEY_framePr, val); }
    public W_framePr get_framePr() { return (W_framePr) __properties.get(PROP_KEY_framePr); }
    public void set_widowControl(boolean val) { setOnOff("widowControl", val); }
    public Boolean get_widowControl() { return getOnOff("widowControl"); }
    public void set_listPr(W_listPr val) { setProperty(PROP_KEY_listPr, val); }
    public W_listPr get_listPr() { return (W_listPr) __properties.get(PROP_KEY_listPr); }
    public void set_supressLineNumbers(boolean val) { setOnOff("supressLineNumbers", val); }
    public void set_pBdr(W_pBdr val) { setProperty(PROP_KEY_pBdr, val); }
    public W_pBdr get_pBdr() { return (W_pBdr) __properties.get(PROP_KEY_pBdr); }
    public void set_shd(W_shd val) { setProperty(PROP_KEY_shd, val); }
    public W_shd get_shd() { return (W_shd) __properties.get(PROP_KEY_shd); }
    public void set_suppressAutoHyphens(boolean val) { setOnOff("suppressAutoHyphens", val); }
    public void set_kinsoku(boolean val) { setOnOff("kinsoku", val); }
    public void set_wordWrap(boolean val) { setOnOff("wordWrap", val); }
    public void set_overflowPunct(boolean val) { setOnOff("overflowPunct", val); }
    public void set_topLinePunct(boolean val) { setOnOff("topLinePunct", val); }
    public void set_autoSpaceDE(boolean val) { setOnOff("autoSpaceDE", val); }
    public void set_autoSpaceDN(boolean val) { setOnOff("autoSpaceDN", val); }
    public void set_bidi(boolean val) { setOnOff("bidi", val); }
    public void set_adjustRightInd(boolean val) { setOnOff("adjustRightInd", val); }
    public void set_snapToGrid(boolean val) { setOnOff("snapToGrid", val); }
    public void set_contextualSpacing(boolean val) { setOnOff("contextualSpacing", val); }
    public void set_suppressOverlap(boolean val) { setOnOff("suppressOverlap", val); }

    /**
     * The tab list is created when the first tab is added.
     */
    public void addTab(W_tab tab) {
        HTabVector tabs = get_tabs();
        if (tabs == null) {
            tabs = new HTabVector();
            setProperty(PROP_KEY_tabs, tabs);
        }
        tabs.add(tab);
    }

    public HTabVector get_tabs() { return (HTabVector) __properties.get(PROP_KEY_tabs); }

    /** @param unit 0 twips, 2 hundredths of a line */
    public void set_before(int val, int unit) { setMeasure(PROP_KEY_before, val, unit); }
    public void set_after(int val, int unit) { setMeasure(PROP_KEY_after, val, unit); }
    /**
     * Kept outside ON_OFF_KEYS because they are written as attributes of w:spacing rather than as
     * elements.
     */
    public void set_before_autospacing(boolean val) { setProperty(PROP_KEY_before_autospacing, Boolean.valueOf(val)); }
    public void set_after_autospacing(boolean val) { setProperty(PROP_KEY_after_autospacing, Boolean.valueOf(val)); }
    public void set_line(int val) { setProperty(PROP_KEY_line, IntegerPool.getInteger(val)); }
    /** @param rule the index in IParaLineSpacingValue.LINE_RULE_NAMES */
    public void set_line_rule(int rule) { setProperty(PROP_KEY_line_rule, IntegerPool.getInteger(rule)); }
    /** @param unit 0 twips, 1 hundredths of a character */
    public void set_left(int val, int unit) { setMeasure(PROP_KEY_left, val, unit); }
    public void set_right(int val, int unit) { setMeasure(PROP_KEY_right, val, unit); }
    /** a negative first line is a hanging indent */
    public void set_first_line(int val, int unit) { setMeasure(PROP_KEY_first_line, val, unit); }
    /** @param jc the index in IJc.JC_NAME */
    public void set_jc(int jc) { setProperty(PROP_KEY_jc, IntegerPool.getInteger(jc)); }
    public Integer get_jc() { return (Integer) __properties.get(PROP_KEY_jc); }
    public void set_textDirection(int val) { setProperty(PROP_KEY_textDirection, IntegerPool.getInteger(val)); }
    public void set_textAlignment(int val) { setProperty(PROP_KEY_textAlignment, IntegerPool.getInteger(val)); }
    public void set_outlineLvl(int val) { setProperty(PROP_KEY_outlineLvl, IntegerPool.getInteger(val)); }
    public void set_cnfStyle(String val) { setProperty(PROP_KEY_cnfStyle, val); }

    /** the properties of the paragraph mark */
    public void set_rPr(W_rPr rPr, boolean b) { setProperty(PROP_KEY_rPr, rPr); }
    public W_rPr get_rPr() { return (W_rPr) __properties.get(PROP_KEY_rPr); }
    public void set_annotation(AML_annotation anno) { setProperty(PROP_KEY_annotation, anno); }
    public AML_annotation get_annotation() { return (AML_annotation) __properties.get(PROP_KEY_annotation); }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException, InvalidFormatException {
        exportXML(doc, ser, null);
    }

    /**
     * Writes w:pPr; the section properties of a paragraph that ends a section go last.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sectPr)
            throws IOException, InvalidFormatException {
        // The element is always written, even with an empty table, so a paragraph with section
        // properties still gets a w:pPr.
        ser.writeStartElement("w:pPr");
        if (get_pStyle() != null) {
            writeVal(ser, "w:pStyle", get_pStyle());
        }
        writeOnOff(ser, ON_OFF_1);
        if (get_framePr() != null) {
            get_framePr().exportXML(doc, ser);
        }
        writeOnOff(ser, ON_OFF_2);
        if (get_listPr() != null) {
            get_listPr().exportXML(doc, ser);
        }
        writeOnOff(ser, ON_OFF_3);
        if (get_pBdr() != null) {
            get_pBdr().exportXML(doc, ser);
        }
        if (get_shd() != null) {
            get_shd().exportXML(doc, ser);
        }
        if (get_tabs() != null) {
            ser.writeStartElement("w:tabs");
            for (W_tab tab : get_tabs()) {
                tab.exportXML(doc, ser);
            }
            ser.writeEndElement();
        }
        writeOnOff(ser, ON_OFF_4);
        writeSpacing(ser);
        writeInd(ser);
        writeOnOff(ser, ON_OFF_5);
        if (get_jc() != null) {
            // jc is an index into JC_NAME; an index outside it throws.
            writeVal(ser, "w:jc", JC_NAME[get_jc().intValue()]);
        }
        Integer v = (Integer) __properties.get(PROP_KEY_textDirection);
        if (v != null) {
            writeVal(ser, "w:textDirection", ITextDirectionValue.TEXT_DIRECTION_NAME[v.intValue()]);
        }
        v = (Integer) __properties.get(PROP_KEY_textAlignment);
        if (v != null) {
            writeVal(ser, "w:textAlignment", TEXT_ALIGNMENT_NAMES[v.intValue()]);
        }
        v = (Integer) __properties.get(PROP_KEY_outlineLvl);
        if (v != null) {
            // outlineLvl is written as the number itself.
            writeVal(ser, "w:outlineLvl", v.toString());
        }
        String cnf = (String) __properties.get(PROP_KEY_cnfStyle);
        if (cnf != null) {
            writeVal(ser, "w:cnfStyle", cnf);
        }
        if (get_rPr() != null) {
            get_rPr().exportXML(doc, ser);
        }
        // Section properties come after the run properties and before the annotation.
        if (sectPr != null) {
            sectPr.exportXML(doc, ser);
        }
        if (get_annotation() != null) {
            get_annotation().exportXML(doc, ser);
        }
        ser.writeEndElement();
    }

    private static void writeVal(SimpleXmlSerializer ser, String tag, String val) throws IOException {
        ser.writeStartElement(tag);
        ser.writeAttribute("w:val", val);
        ser.writeEndElement();
    }

    /**
     * Names are written in array order, and each set one becomes w:name with w:val on or off.
     */
    private void writeOnOff(SimpleXmlSerializer ser, String[] names) throws IOException {
        for (String name : names) {
            Boolean b = getOnOff(name);
            if (b != null) {
                writeVal(ser, "w:" + name, b.booleanValue() ? "on" : "off");
            }
        }
    }

    private void writeSpacing(SimpleXmlSerializer ser) throws IOException {
        int[] before = getMeasure(PROP_KEY_before);
        int[] after = getMeasure(PROP_KEY_after);
        Boolean beforeAuto = (Boolean) __properties.get(PROP_KEY_before_autospacing);
        Boolean afterAuto = (Boolean) __properties.get(PROP_KEY_after_autospacing);
        Integer line = (Integer) __properties.get(PROP_KEY_line);
        Integer rule = (Integer) __properties.get(PROP_KEY_line_rule);
        // No w:spacing element is written when none of its six properties is set.
        if (before == null && after == null && beforeAuto == null && afterAuto == null && line == null && rule == null) {
            return;
        }
        ser.writeStartElement("w:spacing");
        if (before != null) {
            // Unit 2 writes the -lines attribute and any other unit the plain one: set_before(50,
            // 2) gives w:before-lines="50", and set_before(240, 0) gives w:before="240".
            ser.writeAttribute(before[1] == 2 ? "w:before-lines" : "w:before", String.valueOf(before[0]));
        }
        if (beforeAuto != null) {
            ser.writeAttribute("w:before-autospacing", beforeAuto.booleanValue() ? "on" : "off");
        }
        if (after != null) {
            ser.writeAttribute(after[1] == 2 ? "w:after-lines" : "w:after", String.valueOf(after[0]));
        }
        if (afterAuto != null) {
            ser.writeAttribute("w:after-autospacing", afterAuto.booleanValue() ? "on" : "off");
        }
        if (line != null) {
            ser.writeAttribute("w:line", line.toString());
        }
        if (rule != null) {
            // rule is an index into LINE_RULE_NAMES.
            ser.writeAttribute("w:line-rule", IParaLineSpacingValue.LINE_RULE_NAMES[rule.intValue()]);
        }
        ser.writeEndElement();
    }

    private void writeInd(SimpleXmlSerializer ser) throws IOException {
        int[] left = getMeasure(PROP_KEY_left);
        int[] right = getMeasure(PROP_KEY_right);
        int[] first = getMeasure(PROP_KEY_first_line);
        // No w:ind element is written when no indent is set.
        if (left == null && right == null && first == null) {
            return;
        }
        ser.writeStartElement("w:ind");
        if (left != null) {
            // Unit 1 writes the -chars attribute, and any other unit the twips one.
            ser.writeAttribute(left[1] == 1 ? "w:left-chars" : "w:left", String.valueOf(left[0]));
        }
        if (right != null) {
            ser.writeAttribute(right[1] == 1 ? "w:right-chars" : "w:right", String.valueOf(right[0]));
        }
        if (first != null) {
            // A negative first line is written as a positive hanging value: {-360, 0} gives
            // w:hanging="360", and {-200, 1} gives w:hanging-chars="200"; zero counts as a first
            // line.
            if (first[0] < 0) {
                ser.writeAttribute(first[1] == 1 ? "w:hanging-chars" : "w:hanging", String.valueOf(-first[0]));
            } else {
                ser.writeAttribute(first[1] == 1 ? "w:first-line-chars" : "w:first-line", String.valueOf(first[0]));
            }
        }
        ser.writeEndElement();
    }
}
