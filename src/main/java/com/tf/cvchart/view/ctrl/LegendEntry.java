/*
 * Controller node for one legend entry: it builds an optional key child plus wrapped, aligned
 * entry text, and works out the entry's font and color from several text documents. The font
 * index, auto-scaling flag and color are each looked up in the same order: the series' legend
 * exception text (only when the legend is not inside a data table), then the legend's own text,
 * then the chart's default text. Every path reaches the legend by casting the grandparent node to
 * Legend, so an entry must sit two levels under a Legend. loadChildren must run before the key
 * view or attributed text is read, and the font index captured at construction is the base that
 * font rescaling scales from.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.view.LegendEntryView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

public class LegendEntry extends CompositeNode implements IChartFontResizable {
	/**
	 * Font index resolved once in init; changeFontSizeScale always scales from this value rather
	 * than from the current index, so every rescale starts from the same base.
	 */
	private short initialFontIndex;
    /**
     * Child position of the key node as returned by add; -1 means no key child has been added.
     */
    private int indexEntryKey = -1;
    /**
     * entry text
     */
    private String entryText;
    // title index
    private int entryIndex;
    
    /**
     * AttributedChartText which contain chartRun
     */
    private AttributedChartText atText;
    
    /**
     * ChartTextPaintInfo
     */
    private ChartTextPaintInfo textPaintInfo;
    
    /**
     * bounds including margin of entry
     */
    private Rectangle entryTextBounds;
    
    /**
     * Taken from the legend text's option in init; false when the legend has no text or no text
     * option, and not refreshed by loadChildren.
     */
    private boolean autoColor;
    
	/**
	 * constructor of LegendEntry
	 * @param c
	 * @param p
	 */
    public LegendEntry(Node c, AbstractNode p) {
        super(c, p);
        entryTextBounds = new Rectangle();
        // init reads the parent chain and the model, so it must run after the super call has set
        // them.
        init();
        this.painter = new LegendEntryView(this);
    }
    
    private void init() {
    	initialFontIndex = getFontIndex();
    	// The grandparent node is the Legend, and its model is the LegendDoc whose text option
    	// decides auto color.
    	LegendDoc legendDoc = (LegendDoc)((Legend)getParent().getParent()).getModel();
		if (legendDoc.getText() != null && legendDoc.getText().getTextOption() != null) {
			autoColor = legendDoc.getText().getTextOption().isTextAutoColor();
		} else {
			autoColor = false;
		}
	}

	/**
     * set font info and chart text
     */
    public void loadChildren() {
        // Existing children are dropped first so a reload does not leave a second key behind.
        removeAll();
        IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc) getModel();
        Legend legend = (Legend)getParent().getParent();
        // entry key
        if(isEntryKeyShowing()) {
	        // The key is built on the same series model and shares this entry's index, so its
	        // color lookup matches this entry.
	        LegendEntryKey entryKey = new LegendEntryKey(serDoc, this); 
	        entryKey.setKeyIndex(getEntryIndex());
	        entryKey.setEntryVaryColor(isEntryVaryColor());
	        // usage 1: key in a data table, 0: key in a legend
	        entryKey.setUsage(legend.isDataTableContained() ? (byte) 1 : (byte) 0);
	        entryKey.setLegendType(legend.getLegendType());
	        // add returns the child's position, which getEntryKeyView uses later; resetAllIndex
	        // sets it back to -1.
	        indexEntryKey = add(entryKey);
        }
        calcEntryText();
    }
    
    private void calcEntryText() {
    	// Paint info and the attributed text object are created on the first call only; later
    	// calls reuse them but reapply the color index, wrapping and alignment each time.
    	RootView rootView = getRootView();
        // get TextPaintInfo
        if (textPaintInfo == null) {
            textPaintInfo = rootView.getChartTextPaintInfo();
        }
        // make AttributedChartText
        if (atText == null) {
            atText = new AttributedChartText(getEntryText());
        }
        // Color follows the exception, legend, default order used by getFontColorIndex.
        atText.setColorIndex(getFontColorIndex());
        atText.setWrap(true);
        atText.setHAlign((byte) 1);
        atText.setVAlign((byte) 2);
    }
    
    /**
     * get vary color or not
     * @return
     */
    public boolean isEntryVaryColor() {
    	Legend legend = (Legend)getParent().getParent();
        return legend.isEntryVaryColor();
    }
    
    /**
     * get entry key showing or not 
     * @return
     */
    public boolean isEntryKeyShowing() {
    	Legend legend = (Legend)getParent().getParent();
    	return legend.isEntryKeyShowing();
    }
    
    /**
     * get Legend Entry key view
     * @return
     */
    public LegendEntryKey getEntryKeyView() {
    	// Meaningful only after loadChildren has added a key.
    	return (LegendEntryKey)getChild(indexEntryKey);
    }
    
    /**
     * get font index of legend entry
     * @return
     */
    public short getFontIndex() {
		// Returns at the first level that has both a text doc and a font record: exception text,
		// then legend text, then the chart default text, whose font record is read without a null
		// check.
		FontxRec fr = null;
		TextDoc td = null;

		// Findout LegendException
		if (isExistLegendEx()) {
			// exist
			LegendExceptionDoc lgEx = getLegendExceptionDoc();
			if (lgEx != null) {
				td = lgEx.getLegendXnText();
				if (td != null) {
					fr = td.getFontxRec();
					if (fr != null) {
						return fr.getFontIndex();
					}
				}
			}
		}
		
		// Findout LegendDoc
		if (td == null || fr == null) {
			// Reached only when the exception level did not return, meaning td or fr is null, so
			// the enclosing test always passes here.
			td = ((LegendDoc)getParent().getParent().getModel()).getText();
			if (td != null) {
				fr = td.getFontxRec();
				if (fr != null) {
					return fr.getFontIndex();
				}
			}
		}

		// Only the chart default text is left at this point.
		if(td == null || fr == null) {
			td = getDefaultDoc();
			fr = td.getFontxRec();
		}
		return fr.getFontIndex();
	}
    
    /**
     * get font color index
     * @return
     */
    public short getFontColorIndex() {
    	// Picks the first non-null text doc in the order exception, legend, default; unlike
    	// getFontIndex, a level with text but no font record still wins here. isExistLegendEx
    	// already guarantees the exception doc is non-null.
    	TextDoc td = null;
    	
        // Find out LegendException
        if (isExistLegendEx()) {
            // exist
        	td = getLegendExceptionDoc().getLegendXnText();
        }
        if (td == null) {
        	td = ((LegendDoc)getParent().getParent().getModel()).getText();
        }
        
        if (td == null) {
        	td = getDefaultDoc();
        }
        
        return td.getTextOption().getTextColorIndex();
    }
    
    /**
     * is exist LegendException
     * @return
     */
    private boolean isExistLegendEx() {
        // Exception formatting is ignored while the legend sits in a data table, even if the
        // series has an exception doc.
        return (!((Legend)getParent().getParent()).isDataTableContained() && getLegendExceptionDoc() != null);
    }
    
    /**
     * change font scale
     */
    public void changeFontSizeScale(CellFontMgr fminfo, float scale) {
		// Only the exception text's font record is rewritten; if the scaling flag came from the
		// legend or default text and no exception record exists, nothing changes.
		if (isFontAutoScaling()) {
    		LegendExceptionDoc lgEx = getLegendExceptionDoc();
	    	if (lgEx != null) {
		    	if(lgEx.getLegendXnText() != null) {
		    		if(lgEx.getLegendXnText().getFontxRec() != null) {
		    			lgEx.getLegendXnText().getFontxRec().setFontIndex(fminfo.changeFontSize(getInitFontIndex(), scale));
		    		}
		    	}
	    	}
		}
	}
    
    /**
     * get LegendExceptionDoc
     * @return
     */
    public LegendExceptionDoc getLegendExceptionDoc() {
    	IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc) getModel();
    	SeriesDoc seriesDoc = serDoc.getDataSeriesDoc();
    	// Legend type 0 looks up the exception at point -1; other types use this entry's series
    	// index.
    	if (((Legend)getParent().getParent()).getLegendType() == 0) {
    		return seriesDoc.getLegendExceptionAtPoint(-1);
    	}
        return seriesDoc.getLegendExceptionAtPoint(serDoc.getSeriesIndex());
	}
    
    /**
     * get init font index
     * @return
     */
    public short getInitFontIndex() {
		return initialFontIndex;
	}
    
    /**
     * reset all index
     */
    public void resetAllIndex() {
        indexEntryKey = -1;
    }
    
    /**
     * is font autoscale
     * @return
     */
    public boolean isFontAutoScaling() {
    	
    	// Same three-level order as getFontIndex, returning the auto-scaling flag of the first
    	// font record found.
    	FontxRec fr = null;
    	TextDoc td = null;

		// Findout LegendException
		if (isExistLegendEx()) {
			// exist
			LegendExceptionDoc lgEx = getLegendExceptionDoc();
			if (lgEx != null) {
				td = lgEx.getLegendXnText();
				if (td != null) {
					fr = td.getFontxRec();
					if (fr != null) {
						return fr.isFontAutoScaling();
					}
				}
			}
		}
		
		// Findout LegendDoc
		if (td == null || fr == null) {
			td = ((LegendDoc)getParent().getParent().getModel()).getText();
			if (td != null) {
				fr = td.getFontxRec();
				if (fr != null) {
					return fr.isFontAutoScaling();
				}
			}
		}

		if(td == null || fr == null) {
			td = getDefaultDoc();
			fr = td.getFontxRec();
		}
		return fr.isFontAutoScaling();
    }
    
    private TextDoc getDefaultDoc() {
		return getChartDoc().getDefaultText();
	}
    
    private ChartDoc getChartDoc() {
		// The model must be a NodeDoc; its root is the chart document that holds the default text.
		NodeDoc nodeDoc = (NodeDoc)getModel();
		return nodeDoc.getRoot();
	}
    
    /**
     * @return the entryText
     */
    public String getEntryText() {
        return entryText;
    }

    /**
     * @param entryText the entryText to set
     */
    public void setEntryText(String entryText) {
        this.entryText = entryText;
    }

    /**
     * @return the entryIndex
     */
    public int getEntryIndex() {
        return entryIndex;
    }

    /**
     * @param entryIndex the entryIndex to set
     */
    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }
    
    /**
     * @return the atText
     */
    public AttributedChartText getAttributedChartText() {
        return atText;
    }
    
    /**
     * @return the textPaintInfo
     */
    public ChartTextPaintInfo getChartTextPaintInfo() {
        return textPaintInfo;
    }
    
    /**
     * @return the entryTextBounds
     */
    public Rectangle getEntryTextBounds() {
        return entryTextBounds;
    }
    
    /**
     * @param entryTextBounds the entryTextBounds to set
     */
    public void setEntryTextBounds(Rectangle r) {
        // Copies r into the rectangle this entry owns instead of keeping r, so getEntryTextBounds
        // keeps returning the same instance.
        this.entryTextBounds.setBounds(r);
    }
    
    /**
     * 현재 entry가 auto color인지 확인하는 메서드
     * @return
     */
	public boolean isAutoColor() {
		return autoColor;
	}
}
