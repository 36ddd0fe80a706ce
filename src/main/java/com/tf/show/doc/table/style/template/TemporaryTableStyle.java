package com.tf.show.doc.table.style.template;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.StyleContext;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <h2>Temporary Table Style</h2>
 *
 * <p>Table style used for temporary</p>
 *
 */
public class TemporaryTableStyle extends DefaultTableStyle {
    
    private boolean isInitiallization;
    
    private HashMap<TableStyleElement, SimpleAttributeSet> fontStyles;
    
    /**
     * create a temporary table style.
     */
    public TemporaryTableStyle() {
	// super runs every init hook before fontStyles is assigned, so an overridden hook must not
	// touch fontStyles. A DefaultStyledDocument serves as the master for the initial text styles.
	super(new DefaultStyledDocument());
	isInitiallization = false;
	fontStyles = new HashMap<TableStyleElement, SimpleAttributeSet>();
    }
    
    /**
     * set master text style
     * 
     * @param master
     */
    public void setMasterTextStyle(IMasterTextStyle master) {
	// This runs once. The first master given decides the text styles, and later masters are
	// ignored.
	if (!isInitiallization) {	// 최초로 초기화를 해준다.
	    
	    StyleContext context;
	    SimpleAttributeSet fontAttributeSet;
	    Iterator<TableStyleElement> iterator = styles.keySet().iterator();
	    
	    TableStyleElement element;
	    while (iterator.hasNext()) {
		element = iterator.next();
		// Only elements that have both a table context and font attributes get a new text style.
		// Font attributes for elements without a context are ignored.
		fontAttributeSet = fontStyles.get(element);
		if (fontAttributeSet != null) {
		    context = initTextStyle(master);
		    // 현재 Table Style엔 Bold, Italic, Color만 관련된 정보만 있다.(기타내용은 무시)
		    if (fontAttributeSet.getAttribute(ShowStyleConstants.FontColorIndex) != null) {
			initTextColor(context, ShowStyleConstants.getFontColorIndex(fontAttributeSet));
		    }
		    if (fontAttributeSet.getAttribute(ShowStyleConstants.Bold) != null) {
			initTextBoldStyle(context, ShowStyleConstants.isBold(fontAttributeSet));
		    }
		    if (fontAttributeSet.getAttribute(ShowStyleConstants.Italic) != null) {
			initTextItalicStyle(context, ShowStyleConstants.isItalic(fontAttributeSet));
		    }
		    getTableStyleContext(element).setTextStyle(context);
		}
	    }
	    isInitiallization = true;	// 재접근 안됌..
	}
    }
    
    /**
     * create style data.
     * 
     * @param style
     * @param context
     */
    public void putTableStyleContext(TableStyleElement style, TableStyleContext context) {
	// A duplicate element throws IllegalArgumentException instead of overwriting, unlike
	// TableStyleList, which keeps the first entry silently.
	if (!hasTableStyleContext(style)) {
	    styles.put(style, context);
	} else {
	    throw new IllegalArgumentException("Can`t put duplicate style element..");
	}
    }
    
    /**
     * Set font style context
     * 
     * @param style
     * @param attrs
     */
    public void putFontStyleContext(TableStyleElement style, SimpleAttributeSet attrs) {
	if (!hasFontStyleContext(style)) {
	    fontStyles.put(style, attrs);
	} else {
	    throw new IllegalArgumentException("Can`t put duplicate style element..");
	}
    }
    
    /**
     * Set background fill index.
     * 
     * @param fillRef
     */
    public void setBackgroundFillRef(Integer fillRef) {
	backgroundFillRef = fillRef;
    }
    
    /**
     * set specific style color.
     * 
     * @param color
     */
    public void setBackgroundFillColor(MSOColor color) {
	backgroundFillColor = color;
    }
    
    /**
     * get data from font style context style.
     * @param style
     * @return
     */
    public SimpleAttributeSet getFontStyleContext(TableStyleElement style) {
	return fontStyles.get(style);
    }
   
    /**
     * have data from font style context style.
     * @param style
     * @return
     */
    public boolean hasFontStyleContext(TableStyleElement style) {
	return fontStyles.containsKey(style);
    }
    
    /**
     * WholeTable Style is not created by default.
     */
	@Override
	protected void initWholeTableStyle(IMasterTextStyle master) {
	}
	    
	@Override
	public void clear() {
	    // Once either map has been cleared and nulled, the put, get and has methods throw
	    // NullPointerException.
	    super.clear();
	    
	    // clear data..
	    if (fontStyles != null && fontStyles.size() > 0) {
		fontStyles.clear();
		fontStyles = null;
	    }
	}
}
