package com.tf.show.doc.table.style.template;

import com.tf.base.Fragile;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.StyleContext;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <h2>Default Table Style</h2>
 *
 * <p>Supported table style of Show.</p>
 *
 */
public class DefaultTableStyle implements Fragile {
	
    /**
     * Keys for the nine text levels, 0 through 8. They must equal "ParentTextStyle" + level, as
     * built by the loops below.
     */
    public static final String ParentTextStyle_Lv0			= "ParentTextStyle0";
    public static final String ParentTextStyle_Lv1			= "ParentTextStyle1";
    public static final String ParentTextStyle_Lv2			= "ParentTextStyle2";
    public static final String ParentTextStyle_Lv3			= "ParentTextStyle3";
    public static final String ParentTextStyle_Lv4			= "ParentTextStyle4";
    public static final String ParentTextStyle_Lv5			= "ParentTextStyle5";
    public static final String ParentTextStyle_Lv6			= "ParentTextStyle6";
    public static final String ParentTextStyle_Lv7			= "ParentTextStyle7";
    public static final String ParentTextStyle_Lv8			= "ParentTextStyle8";
	
    protected StyleContext defaultTextStyle;
    protected HashMap<TableStyleElement, TableStyleContext> styles;
    
    protected Integer backgroundFillRef = null;
    protected MSOColor backgroundFillColor = null;
    
    /**
     * Create default table style.
     * 
     * @param master
     */
    public DefaultTableStyle(IMasterTextStyle master) {
	// initTableStyle is overridable and runs from this constructor, so subclass fields are still
	// unassigned while the init hooks run.
	initTableStyle(master);
    }
    
    /**
     * Initiated table style.
     * 
     * @param master
     */
    protected void initTableStyle(IMasterTextStyle master) {
	// The default text style is a separate StyleContext from the Whole_Table text style, so
	// changing one leaves the other as it is.
	defaultTextStyle = initTextStyle(master);
	styles = new HashMap<TableStyleElement, TableStyleContext>();
	
	// Whole_Table is set up first, because initTextStyleToWholeStyle reads it. The remaining hooks
	// are empty here and are meant to be overridden.
	initWholeTableStyle(master);
	initBand1HorizontalStyle(master);
	initBand2HorizontalStyle(master);
	initBand1VerticalStyle(master);
	initBand2VerticalStyle(master);
	initLastColumeStyle(master);
	initFirstColumeStyle(master);
	initFirstRowStyle(master);
	initLastRowStyle(master);
	initNorthEastCellStyle(master);
	initNorthWestCellStyle(master);
	initSouthEastCellStyle(master);
	initSouthWestCellStyle(master);
    }

    /**
     * Get background fill index.
     * 
     * @return
     */
    public Integer getBackgroundFillRef() {
	return this.backgroundFillRef;
    }
    
    /**
     * Get style color.
     * 
     * @return
     */
    public MSOColor getBackgroundFillColor() {
	return backgroundFillColor;
    }
    
    /**
     * Get background effect index.
     * right now, If there is no data, just return null;
     * 
     * @return
     */
    public Integer getBackgroundEffectRef() {
	// This is always null in this class, as is the effect color below.
	return null;
    }
    
    /**
     * Get background effect color.
     * 
     * @return
     */
    public MSOColor getBackgroundEffectColor() {
	return null;
    }
    
    /**
     * Initiated Whole table style contest by master.
     * 
     * @param master
     */
    protected void initWholeTableStyle(IMasterTextStyle master) {
	TableStyleContext context = new TableStyleContext();
	// basic text style
	StyleContext textStyle = initTextStyle(master);
	{
	    // Sets the font color of all nine levels to black.
	    initTextColor(textStyle, new MSOColor(Color.BLACK));
	}
	context.setTextStyle(textStyle);
	
	// white background
	context.setBackgroundColor(new MSOColor(Color.WHITE));
	// thin inside borders, thick outside borders.
	
	TableLineContext ilc = new TableLineContext();
	// ilc is a template. Each border gets its own copy, so the width change below does not reach
	// the inside borders already stored.
	ilc.setLineColor(new MSOColor(Color.BLACK));
	ilc.setLineWidth(1.0d);
	ilc.setLineDashVal(STPresetLineDashVal.Solid);

	context.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, ilc.copy());
	context.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, ilc.copy());
	
	// Outside borders are three times as wide as the inside ones (3.0 against 1.0).
	ilc.setLineWidth(3.0d);
	
	context.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, ilc.copy());
	context.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, ilc.copy());
	context.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, ilc.copy());
	context.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, ilc.copy());
				
	styles.put(TableStyleElement.Whole_Table, context);
    }
    
    /**
     * Initiated table style.
     * 
     * @param master
     */
    protected void initBand1HorizontalStyle(IMasterTextStyle master) {}
	
    /**
     * Initiated table style.
     * 
     * @param master
     */
    protected void initBand2HorizontalStyle(IMasterTextStyle master) {}
	
    /**
     * Initiated Band1Vertical table style
     * 
     * @param master
     */
    protected void initBand1VerticalStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Band2Vertical table style
     * 
     * @param master
     */
    protected void initBand2VerticalStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initLastColumeStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initFirstColumeStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initFirstRowStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initLastRowStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initNorthEastCellStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initNorthWestCellStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initSouthEastCellStyle(IMasterTextStyle master) {}
    
    /**
     * Initiated Table Style
     * 
     * @param master
     */
    protected void initSouthWestCellStyle(IMasterTextStyle master) {}
    
    /**
     * main color...
     * 
     * @return
     */
    protected ColorSchemeKey getMainColor() {
	// This is null here; only subclasses supply a main color.
	return null;
    }
    
    /**
     * Checked handled style element context data.
     * 
     * @param element
     * @return
     */
    public boolean hasTableStyleContext(TableStyleElement element) {
	return styles.containsKey(element);
    }
    
    /**
     * Gets table style element context
     * 
     * @param element
     * @return
     */
    public TableStyleContext getTableStyleContext(TableStyleElement element) {
	// Returns null for an element that has no context.
	return hasTableStyleContext(element) ? styles.get(element) : null;
    }
	
    /**
     * Gets a style data of text.
     * 
     * @return
     */
    public StyleContext getDefaultTextStyle() {
	return defaultTextStyle;
    }
    
    /**
     * This requires a Whole_Table context with a text style, or it throws NullPointerException. It
     * copies levels 0 through 8 into textStyle.
     */
    protected void initTextStyleToWholeStyle(StyleContext textStyle) {
	String levelPrefix = "ParentTextStyle";
	// basic text style.
	for (int i = 0; i <= 8; i++) {
	    textStyle.addStyle(levelPrefix + i, getTableStyleContext(TableStyleElement.Whole_Table).getTextStyle().getStyle(levelPrefix + i));
	}
    }
	
    
    /**
     * Create text style defines based master text style information.
     * 
     * @param master
     * @return
     */
    protected StyleContext initTextStyle(IMasterTextStyle master) {
	StyleContext textStyle = new StyleContext();
	String levelPrefix = "ParentTextStyle";
	
	// basic text style.
	for (int i = 0; i <= 8; i++) {
	    // There are nine levels, 0 through 8 inclusive, each taken from the master's OTHER text
	    // type.
	    textStyle.addStyle(levelPrefix + i, master.getMasterTextStyle(MasterStyleTextType.OTHER, i));
	}
	return textStyle;
    }
    
    /**
     * Initiated text color.
     * 
     * @param textStyle
     * @param value
     */
	protected void initTextColor(StyleContext textStyle, MSOColor value) {
		String levelPrefix = "ParentTextStyle";
		for (int i = 0; i <= 8; i++) {
			// textStyle should come from initTextStyle so that all nine level keys exist. The same
			// applies to the bold and italic helpers.
			ShowStyleConstants.setFontColorIndex(textStyle.getStyle(levelPrefix + i), value);
		}
	}
	
    
    /**
     * Initiated text style for bold.
     * 
     * @param textStyle
     * @param boldstyle
     */
    protected void initTextBoldStyle(StyleContext textStyle, boolean boldstyle) {
	String levelPrefix = "ParentTextStyle";
	for (int i = 0; i <= 8; i++) {
	    ShowStyleConstants.setBold(textStyle.getStyle(levelPrefix + i), boldstyle);
	}
    }
	
    /**
     * Initiated text style for italic.
     * 
     * @param textStyle
     * @param italicstyle
     */
    protected void initTextItalicStyle(StyleContext textStyle, boolean italicstyle) {
	String levelPrefix = "ParentTextStyle";
	for (int i = 0; i <= 8; i++) {
	    ShowStyleConstants.setItalic(textStyle.getStyle(levelPrefix + i), italicstyle);
	}
    }
    
    /**
     * Any level outside 0 through 8 falls back to level 0. For example, 9 or -1 returns
     * "ParentTextStyle0".
     */
    public static String getLevelName(int level) {
	String name;
	switch (level) {
	case 0:
	    name = ParentTextStyle_Lv0;
	    break;
	case 1:
	    name = ParentTextStyle_Lv1;
	    break;
	case 2:
	    name = ParentTextStyle_Lv2;
	    break;
	case 3:
	    name = ParentTextStyle_Lv3;
	    break;
	case 4:
	    name = ParentTextStyle_Lv4;
	    break;
	case 5:
	    name = ParentTextStyle_Lv5;
	    break;
	case 6:
	    name = ParentTextStyle_Lv6;
	    break;
	case 7:
	    name = ParentTextStyle_Lv7;
	    break;
	case 8:
	    name = ParentTextStyle_Lv8;
	    break;
	default:
	    name = ParentTextStyle_Lv0;
	    break;
	}
	return name;
    }
    
    /**
     * Get to string function...
     * 
     * @return
     */
    @Override
    public String toString() {
	return toXMLString();
    }

    /**
     * Get to string function...
     * 
     * @return
     */
    protected String toXMLString() {
	StringBuilder sb = new StringBuilder();
	
	// HashMap order applies, so elements are appended in no fixed order.
	Iterator<TableStyleElement> iterator = styles.keySet().iterator();
	while (iterator.hasNext()) {
	    TableStyleElement type = iterator.next();
	    sb.append(styles.get(type).toString());
	}
	return sb.toString();
    }

    public void clear() {
	// styles becomes null only when it held entries. After that, hasTableStyleContext and
	// getTableStyleContext throw NullPointerException, while an empty map stays usable.
	if (styles != null && styles.size() > 0) {
	    Iterator<TableStyleElement> iterator = styles.keySet().iterator();
	    while (iterator.hasNext()) {
		styles.get(iterator.next()).clear();
	    }
	    styles.clear();
	    styles = null;
	}
    }
}
