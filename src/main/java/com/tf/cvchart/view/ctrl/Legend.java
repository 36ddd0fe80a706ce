/*
 * Legend view node. loadChildren works out the legend type and entry colouring from the chart
 * document, then builds a GroupOfLegendEntry and records its child index for getLegendEntries.
 * Appearance queries such as font, rotation, shadow and docking are read straight from the
 * LegendDoc model. Font auto scaling rewrites the doc's font index relative to the index captured
 * at construction.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.LegendView;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;

public class Legend extends CompositeNode implements IChartFontResizable {
	
	/** 범례 종류 */
	private byte legendType;
	
	/** Legend 하위 자식 중 GroupOfLegendEntry의 Index */
	private int indexLegendEtries = -1;
	
	/** 범례 항목의 Entry Key 를 보여줄 것인지의 여부 */
	private boolean isEntryKeyShowing;
	
	/** 범례 항목마다 색을 달리하는지의 여부 */
	private boolean isEntryVaryColor;
	
	/** 초기 Font Index */
	private short initFontIndex;
    
    public Legend(Node model, AbstractNode parent) {
        super(model, parent);
        legendType = 0;
        isEntryKeyShowing = true;
        // Captured once so later font scaling always starts from this font rather than from an
        // already scaled one.
        initFontIndex = getFontIndex();
        painter = new LegendView(this);
    }
    
    /**
     * 하위의 child는 이 메소드에서 생성해줘야 함
     */
    public void loadChildren() {
        removeAll();
        // 범례 타입 결정.
        calcLegendType();
        ChartDoc cDoc = getChartDoc();
        // The entry group covers the whole ChartDoc and picks entries by the legend type just set,
        // so the type must be decided first.
        GroupOfLegendEntry entry = new GroupOfLegendEntry(
        		cDoc,
                this);
        entry.loadChildren();
        this.indexLegendEtries = add(entry);
    }
    
    /**
     * 범례 타입과 Entry Color 여부를 결정.
     */
    private void calcLegendType() {
    	// When the legend sits in a DataTable nothing is recalculated, so type and vary-colour
    	// keep their earlier values (type 0 and no vary colour on a fresh legend).
    	if (!(getParent() instanceof DataTable)) {
			ChartDoc chartDoc = (ChartDoc) getParent().getModel();
			ChartFormatDoc chartFormatDoc = chartDoc.getChartFormatDocContainedLegend();
			int dataSeriesCount = chartDoc.getDataSeriesList().size();
			boolean hasTrendLines = !chartDoc.getTrendLineList().isEmpty();
			byte legendType = getLegendType(chartFormatDoc, dataSeriesCount, hasTrendLines);
			setLegendType(legendType);
			// Entries vary in colour for category legends (type 1) whose chart format asks for it,
			// and always for surface legends (type 2).
			setEntryVaryColor((legendType == 1 && chartFormatDoc.getChartFormatOption().isVaryColor()) || legendType == 2);
		}
    }
    
    /**
     * 범례 타입을 구한다.
     */
    private byte getLegendType(ChartFormatDoc chartFormatDoc, int seriesCount, boolean hasTrendLines) {
    	return CVChartUtils.getLegendType(getRootView(), chartFormatDoc, seriesCount, hasTrendLines);
    }
	
	public GroupOfLegendEntry getLegendEntries() {
		return (GroupOfLegendEntry) getChild(this.indexLegendEtries);
	}
	
	public byte getLegendType() {
		return legendType;
	}
	
	public void setLegendType(byte legendType) {
		this.legendType = legendType;
	}
	
	public boolean isEntryKeyShowing() {
		return isEntryKeyShowing;
	}
	
	public void setEntryKeyShowing(boolean isEntryKeyShowing) {
		this.isEntryKeyShowing = isEntryKeyShowing;
	}
	
	public boolean isEntryVaryColor() {
		return isEntryVaryColor;
	}
	
	public void setEntryVaryColor(boolean isEntryVaryColor) {
		this.isEntryVaryColor = isEntryVaryColor;
	}
	
	public short getInitFontIndex() {
		return this.initFontIndex;
	}
    
    private LegendDoc getLegendDoc() {
    	return (LegendDoc) this.getModel();
    }
    
    private ChartDoc getChartDoc() {
    	return getLegendDoc().getRoot();
    }
    
    private TextDoc getDefaultText() {
		return getChartDoc().getDefaultText();
	}
    
    public short getFontIndex() {
    	return getLegendDoc().getLegendFontIndex();
    }
    
    public short getFontColorIndex() {
    	return getLegendDoc().getLegendFontColorIndex();
    }
    
    public short getRotation() {
        return getLegendDoc().getLegendRotation(getDefaultText());
    }
    
    public boolean hasShadow() {
        return getLegendDoc().hasShadow();
    }
    
    public boolean isDataTableContained() {
        return getLegendDoc().isDataTableContained();
    }
    
    public boolean isLegendVertical() {
        return getLegendDoc().isLegendVertical();
    }
    
    public boolean isFontAutoScaling() {
    	return getLegendDoc().isFontScaling();
    }
    
	public byte getDockedPosition() {
		return getLegendDoc().getDockedPosition();
	}

	public void changeFontSizeScale(CellFontMgr cellFontMgr, float scale) {
        // Only a legend with a custom font and auto scaling on is resized, and the new index is
        // derived from the initial font index and the scale.
        if (isFontAutoScaling() && getLegendDoc().hasCustomFont()) {
            getLegendDoc().getFontxRec().setFontIndex(cellFontMgr.changeFontSize(getInitFontIndex(), scale));
        }
	}

	public Rectangle getClipRect() {
		return getBounds();
	}
    
    public void resetAllIndex() {
        indexLegendEtries = -1;
    }
}
