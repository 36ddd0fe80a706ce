package com.tf.write.model.properties;

import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Tabs;

/**
 * This class defines the properties of a paragraph element in a WordprocessingML
 * document. It extends the base {@link Properties} abstract class.
 * 
 */
public class ParagraphProperties extends Properties {

	/**
	 * getStyle(true) answers -1 when no style has been set.
	 */
	public static final Key STYLE = new Key("pStyle", -1);

	/**
	 * Returns a run properties.
	 * 
	 */
	public static final Key RUN_PROPERTIES = new Key("rPr", -1);

	/**
	 * The alignment of paragraph.
	 * 
	 */
	public static final Key ALIGN = new Key("jc", 0);

	/**
	 * The text alignment of paragraph.
	 * 
	 */
	public static final Key TEXT_ALIGNMENT = new Key("text-alignment", null);

	/**
	 * Returns this property has annotation data.
	 */
	public static final Key ANNOTATION_PROP = new Key("annotation-prop", null, false);

	/**
	 * Returns a list properties.
	 * 
	 */
	public static final Key LIST_PR = new Key("listPr", null);

	/**
	 * Returns a frame properties.
	 * 
	 */
	public static final Key FRAME_PR = new Key("framePr", null);

	/**
	 * Returns the adjust right indentation.
	 * 
	 */
	public static final Key ADJUST_RIGHT_IND = new Key("adjustRightInd", true);

	/**
	 * Returns the kinsoku property.
	 * 
	 */
	public static final Key KINSOKU = new Key("kinsoku", true);

	/**
	 * Returns the paragraph overflow punctuation enable.
	 * 
	 */
	public static final Key OVERFLOW_PUNCT = new Key("overflowPunct", true);

	/**
	 * This property specifies whether this paragraph when published with top
	 * line punctuation (where punctuation is hung at the end of the line) will
	 * allow punctuation marks to be hung past the right edge margin of the text
	 * frame or if they are compressed into the text line. <br/>
	 * Default : FALSE
	 */
	public static final Key TOP_LINE_PUNCT = new Key("topLinePunct", false);

	/**
	 * This property specifies whether or not the contents of this paragraph
	 * should be displayed from right to left.
	 */
	public static final Key BIDI = new Key("bidi", null);

	/**
	 * The paragraph left indent property.
	 * 
	 */
	public static final Key LEFT = new Key("left", 0);

	/**
	 * Represents the number of character content units (where a character is
	 * defined as a single fixed-size wide character), expressed in one hundredth
	 * of a character (1/100) to add to the indent left property of this
	 * paragraph. This additional offset shall be specified indepedent of the
	 * current set of indent left property. When this attribute is omitted, its
	 * value shall be assumed to be 0.
	 * 
	 */
	public static final Key LEFT_CHARS = new Key("left-chars", 0);

	/**
	 * The paragraph right indent property
	 * 
	 */
	public static final Key RIGHT = new Key("right", 0);

	/**
	 * Represents the number of character content units (where a character is
	 * defined as a single fixed-size wide character), expressed in one hundredth
	 * of a character (1/100) to add to the indent right property of this
	 * paragraph. This additional offset shall be specified indepedent of the
	 * current set of indent right property. When this attribute is omitted, its
	 * value shall be assumed to be 0.
	 * 
	 */
	public static final Key RIGHT_CHARS = new Key("right-chars", 0);

	/**
	 * Specifies the indent to be applied only to the first line of paragraph
	 * content.
	 * 
	 */
	public static final Key FIRST_LINE = new Key("firstLine", 0);

	/**
	 * Represents the number of character content units (where a character is
	 * defined as a single fixed-size wide character), expressed in one hundredth
	 * of a character (1/100) to add to the first line indent to this paragraph.
	 * This additional offset shall be specified indepedent of the current set of
	 * first line indent. When this attribute is omitted, its value shall be
	 * assumed to be 0.
	 * 
	 */
	public static final Key FIRST_LINE_CHARS = new Key("firstLine-chars", 0);

	/**
	 * If present, this element specifies the spacing (before) to be applied
	 * before the contents of this paragraph within this paragraph.
	 */
	public static final Key SPACING_BEFORE = new Key("spacing-before", 0);

	/**
	 * Represents the number of line content units (where a single line is
	 * defined as the fixed linepitch size), expressed in one hundredth of a line
	 * (1/100) to add to the space before paragraph.
	 */
	public static final Key SPACING_BEFORE_LINES = new Key("spacing-before-lines", 0);

	/**
	 * If present, this element specifies the spacing (after) to be applied after
	 * the contents of this paragraph within this paragraph.
	 */
	public static final Key SPACING_AFTER = new Key("spacing-after", 0);

	/**
	 * Represents the number of line content units (where a single line is
	 * defined as the fixed linepitch size), expressed in one hundredth of a line
	 * (1/100) to add to the space after paragraph.
	 */
	public static final Key SPACING_AFTER_LINES = new Key("spacing-after-lines", 0);

	/**
	 * Represents the before autoSpacing property.
	 * 
	 */
	public static final Key SPACING_BEFORE_AUTO = new Key("spacing-beforeAuto", false);

	/**
	 * Represents the after autoSpacing property.
	 * 
	 */
	public static final Key SPACING_AFTER_AUTO = new Key("spacing-afterAuto", false);

	/**
	 * If present, this element specifies the spacing (line) to be applied between
	 * lines of text within the paragraph.
	 */
	public static final Key SPACING_LINE = new Key("spaing-line", 240);

	/**
	 * Represents the rule used for the line spacing.
	 */
	public static final Key LINE_RULE = new Key("lineRule", 0);

	/**
	 * This element specifies that this paragraph should not have additional space
	 * added between it and surrounding paragraphs that have the same paragraph
	 * style specified.
	 */
	public static final Key CONTEXTUAL_SPACING = new Key("contextualSpacing", false);

	/**
	 * Represents the widow control property.
	 * 
	 */
	public static final Key WIDOW_CONTROL = new Key("widowControl", true);

	/**
	 * Represents the auto space de property.
	 * 
	 */
	public static final Key AUTO_SPACE_DE = new Key("autoSpaceDE", false);

	/**
	 * Represents the auto space dn property.
	 * 
	 */
	public static final Key AUTO_SPACE_DN = new Key("autoSpaceDN", false);

	/**
	 * Represents the keep lines together properties.
	 * 
	 */
	public static final Key KEEP_LINES = new Key("keepLines", false);

	/**
	 * Represents the keep with next paragraph property
	 * 
	 */
	public static final Key KEEP_NEXT = new Key("keepNext", false);

	/**
	 * Represent page break before property.
	 * 
	 */
	public static final Key PAGE_BREAK_BEFORE = new Key("pageBreakBefore", false);

	/**
	 * Represent the suppress auto hyphens property.
	 * 
	 */
	public static final Key SUPRESS_AUTO_HYPENS = new Key("supressAutoHyphens", false);

	/**
	 * Represents the suppress line numbers property.
	 * 
	 */
	public static final Key SUPRESS_LINE_NUMBERS = new Key("supressLineNumbers", false);

	/**
	 * Group suppress overlap property.
	 * 
	 */
	public static final Key SUPRESS_OVERLAP = new Key("suppressOverlap", true);

	/**
	 * Group word wrap property.
	 * 
	 */
	public static final Key WORDWRAP = new Key("wordWrap", false);

	/**
	 * Group snap to grid property.
	 * 
	 */
	public static final Key SNAP_TO_GRID = new Key("SnapToGrid", true);

	/**
	 * Group outline level property.
	 * 
	 */
	public static final Key OUTLINE_LEVEL = new Key("outlineLvl", -1);

	/**
	 * The default paragraph shade. <br/>
	 * Default : Auto color
	 */
	public static final Key PARAGRAPH_SHADE = new Key("shd", new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO));

	/**
	 * The default paragraph border.
	 */
	public static final Key PARAGRAPH_BORDER = new Key("pBdr", new ParaBorder());

	/**
	 * Get the tabs property.
	 * 
	 */
	public static final Key TABS = new Key("tabs", new Tabs());

	/**
	 * Answers the run properties.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the run properties
	 */
	public int getRunProperties(boolean defaults) {
		// The cast unboxes the result. With defaults false and no entry, the null throws
		// NullPointerException, so a caller without a known value passes true and tests for -1.
		return (int)get(RUN_PROPERTIES, defaults);
	}

	public int getStyle(boolean defaults) {
		// Same rule as getRunProperties: -1 means unset, and only when defaults is true.
		return (int)get(STYLE, defaults);
	}

	/**
	 * Sets the adjustRightInd Property.
	 * 
	 * @param adjustRight
	 *            the new adjust right indentation value
	 */
	public void setAdjustRightInd(boolean adjustRight) {
		put(ADJUST_RIGHT_IND, adjustRight);
	}

	/**
	 * Set automatic space after a paragraph.
	 * 
	 * @param auto
	 */
	public void setAfterAutoSpacing(boolean auto) {
		put(SPACING_AFTER_AUTO, auto);
	}

	/**
	 * Sets the a paragraph alignment property.
	 * 
	 * @param align
	 *            the align property number
	 */
	public void setAlign(int align) {
		// ALIGN defaults to 0. Storing 0 reads back the same as leaving it unset, but the entry
		// still counts in size, containsKey and equals.
		put(ALIGN, align);
	}

	public void setAnnotationProperties(AnnotationProperties props) {
		// ANNOTATION_PROP is built with false as its third argument, unlike most keys here.
		put(ANNOTATION_PROP, props);
	}

	/**
	 * Set automatic space de property.
	 * 
	 * @param auto
	 */
	public void setAutoSpaceDE(boolean auto) {
		put(AUTO_SPACE_DE, auto);
	}

	/**
	 * Set automatic space dn property.
	 * 
	 * @param auto
	 */
	public void setAutoSpaceDN(boolean auto) {
		put(AUTO_SPACE_DN, auto);
	}

	/**
	 * Set automatic space before a paragraph.
	 * 
	 * @param auto
	 */
	public void setBeforeAutoSpacing(boolean auto) {
		put(SPACING_BEFORE_AUTO, auto);
	}

	/**
	 * Sets a paragraph directional property.
	 * 
	 * @param directional
	 */
	public void setBidi(boolean directional) {
		// BIDI has no default. A paragraph never given a value reads null even with defaults true,
		// unlike the other boolean keys.
		put(BIDI, directional);
	}

	/**
	 * Sets the border.
	 * 
	 * @param border
	 */
	public void setBorder(ParaBorder border) {
		// The default ParaBorder is one instance returned to every object without its own border.
		// Setting one here replaces the reference and leaves that shared instance untouched.
		put(PARAGRAPH_BORDER, border);
	}

	/**
	 * Sets the Contextual Spacing.
	 * 
	 * @param spacing
	 */
	public void setContextualSpacing(boolean spacing) {
		put(CONTEXTUAL_SPACING, spacing);
	}

	/**
	 * @param firstLine
	 */
	public void setFirstLine(int firstLine) {
		put(FIRST_LINE, firstLine);
	}

	/**
	 * Sets a paragraph first line chars property.
	 * 
	 * @param firstLineChars
	 */
	public void setFirstLineChars(int firstLineChars) {
		// Hundredths of a character, for example 200 is two characters. This is stored apart from
		// FIRST_LINE.
		put(FIRST_LINE_CHARS, firstLineChars);
	}

	/**
	 * @param properties
	 */
	public void setFrameProperties(FrameProperties properties) {
		// FRAME_PR has no default, so a paragraph without a frame reads null.
		put(FRAME_PR, properties);
	}

	/**
	 * Set keep lines together property.
	 * 
	 * @param keep
	 */
	public void setKeepLines(boolean keep) {
		put(KEEP_LINES, keep);
	}

	/**
	 * 
	 * @param keep
	 */
	public void setKeepNext(boolean keep) {
		put(KEEP_NEXT, keep);
	}

	/**
	 * Sets a paragraph Kinsoku.
	 * 
	 * @param enable
	 */
	public void setKinsoku(boolean enable) {
		// The default is true, so only false changes what get(KINSOKU, true) answers.
		put(KINSOKU, enable);
	}

	/**
	 * Sets a paragraph Left property.
	 * 
	 * @param left
	 *            the property value
	 */
	public void setLeft(int left) {
		// LEFT and LEFT_CHARS are separate entries. Setting one never clears the other.
		put(LEFT, left);
	}

	/**
	 * Sets a paragraph Left Chars property.
	 * 
	 * @param leftChars
	 *            the property value
	 */
	public void setLeftChars(int leftChars) {
		// Hundredths of a character, for example 150 is one and a half characters.
		put(LEFT_CHARS, leftChars);
	}

	/**
	 * Sets a paragraph Line Rule property.
	 * 
	 * @param lineRule
	 *            the property value
	 */
	public void setLineRule(int lineRule) {
		put(LINE_RULE, lineRule);
	}

	/* *************************************
	 * Access methods for 'List properties' 	
	 * *************************************/
	public void setListPr(ListProperties listPr) {
		// The reference is stored as given. A clone of this object shares the same ListProperties
		// instance.
		put(LIST_PR, listPr);
	}

	/**
	 * Sets a paragraph Outline Level property.
	 * 
	 * @param outlineLevel
	 */
	public void setOutlineLvl(int outlineLevel) {
		// -1 is the default, so setOutlineLvl(-1) reads the same as no outline level when defaults
		// is true.
		put(OUTLINE_LEVEL, outlineLevel);
	}

	/**
	 * Sets a paragraph Overflow Punctuation property.
	 * 
	 * @param enable
	 */
	public void setOverflowPunct(boolean enable) {
		// The default is true, so only false changes what a lookup with defaults answers.
		put(OVERFLOW_PUNCT, enable);
	}

	/**
	 * Sets a paragraph page break property.
	 * 
	 * @param pageBreak
	 */
	public void setPageBreakBefore(boolean pageBreak) {
		put(PAGE_BREAK_BEFORE, pageBreak);
	}

	/**
	 * Sets a paragraph right property.
	 * 
	 * @param right
	 */
	public void setRight(int right) {
		put(RIGHT, right);
	}

	/**
	 * Sets a paragraph right chars property.
	 * 
	 */
	public void setRightChars(int rightChars) {
		put(RIGHT_CHARS, rightChars);
	}

	/**
	 * Sets the default character run property.
	 * 
	 */
	public void setRunProperties(int run) {
		// This is a different key from ParagraphStyle.RUN_PROPERTIES even though both are named
		// "rPr".
		put(RUN_PROPERTIES, run);
	}

	/**
	 * Sets a paragraph Shade property.
	 * 
	 * @param pd
	 *            Shade object property.
	 */
	public void setShdade(Shade pd) {
		// Like the border, the default Shade is one instance used by every paragraph without its
		// own shade.
		put(PARAGRAPH_SHADE, pd);
	}

	/**
	 * Sets a paragraph Spaceing After property.
	 * 
	 * @param after
	 * 
	 */
	public void setSpacingAfter(int after) {
		put(SPACING_AFTER, after);
	}

	/**
	 * Sets a paragraph Space After Lines property.
	 * 
	 */
	public void setSpacingAfterLines(int afterLines) {
		// Hundredths of a line, for example 100 adds one line after the paragraph.
		put(SPACING_AFTER_LINES, afterLines);
	}

	/**
	 * Sets a paragraph Spaceing Before property.
	 * 
	 */
	public void setSpacingBefore(int before) {
		put(SPACING_BEFORE, before);
	}

	/**
	 * Sets a paragraph Space Before Lines property.
	 * 
	 */
	public void setSpacingBeforeLines(int beforeLines) {
		// Hundredths of a line, for example 50 adds half a line before the paragraph.
		put(SPACING_BEFORE_LINES, beforeLines);
	}

	/**
	 * Sets a paragraph Spaceing Line property.
	 * 
	 */
	public void setSpacingLine(int line) {
		// When unset, a lookup with defaults answers 240.
		put(SPACING_LINE, line);
	}

	/**
	 * @param style
	 */
	public void setStyle(int style) {
		// -1 is the default, so setStyle(-1) cannot be told apart from no style through
		// getStyle(true).
		put(STYLE, style);
	}

	/**
	 * Sets the suppress auto hyphens property.
	 * 
	 * @param hyphens
	 */
	public void setSuppressAutoHyphens(boolean hyphens) {
		put(SUPRESS_AUTO_HYPENS, hyphens);
	}

	/**
	 * Sets the suppress line number property.
	 * 
	 * @param suppress
	 */
	public void setSuppressLineNumbers(boolean suppress) {
		put(SUPRESS_LINE_NUMBERS, suppress);
	}

	/**
	 * @param suppress
	 */
	public void setSuppressOverlap(boolean suppress) {
		// SUPRESS_OVERLAP defaults to true, unlike the other suppress keys, which default to
		// false.
		put(SUPRESS_OVERLAP, suppress);
	}

	/**
	 * 
	 * @param tabs
	 */
	public void setTabs(Tabs tabs) {
		// The default Tabs is a single instance used by every paragraph without its own tabs.
		put(TABS, tabs);
	}

	/**
	 * Sets a paragraph Top Line Punctuation property.
	 * 
	 * @param enable
	 *            property
	 */
	public void setTopLinePunct(boolean enable) {
		// The default is false, so only true changes what a lookup with defaults answers.
		put(TOP_LINE_PUNCT, enable);
	}

	/**
	 * set widow control.
	 * 
	 * @param windowControl
	 */
	public void setWindowControl(boolean windowControl) {
		put(WIDOW_CONTROL, windowControl);
	}

	/**
	 * Set paragraph word wrap property.
	 * 
	 * @param wrap
	 */
	public void setWordWrap(boolean wrap) {
		put(WORDWRAP, wrap);
	}

	@Override
	public String toString() {
		// For example, with only ALIGN set to 1 this gives [pPr : jc="1" ], trailing space
		// included.
		return "[pPr : " + super.toString() + "]";
	}

	public AnnotationProperties getAnnotationProperties(boolean defaults) {
		return (AnnotationProperties) get(ANNOTATION_PROP, defaults);
	}

	public ListProperties getListPr(boolean defaults) {
		return (ListProperties) get(LIST_PR, defaults);
	}
}
