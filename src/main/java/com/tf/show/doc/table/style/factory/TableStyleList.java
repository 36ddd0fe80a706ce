package com.tf.show.doc.table.style.factory;

import com.tf.base.TFLog;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.util.ShowDocUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <h2>Table Style List</h2>
 *
 * <p>Manage a table style.</p>
 *
 */
public class TableStyleList {
    
    private boolean isDrawGuideLine = true;
    private TableStyleIDList defaultTableStyleID = TableStyleIDList.Medium_9;
    
    /** Preset styles by style id. */
    private HashMap<TableStyleIDList, DefaultTableStyle> presetList;
    /** Use style that is not defined. */
    private HashMap<String, DefaultTableStyle> temporaryList;
    
    /**
     * Not allowed initiation
     */
    private TableStyleList() {
	presetList = new HashMap<TableStyleIDList, DefaultTableStyle>();
	temporaryList = new HashMap<String, DefaultTableStyle>();
    }
    
    /**
     * Create a table style list.
     * 
     * @return
     */
    public static TableStyleList newInstance() {
	return new TableStyleList();
    }
    
    /**
     * Set default table style.
     * @param style
     */
    public void setDefaultTableStyle(TableStyleIDList style) {
	defaultTableStyleID = style;
    }
    
    /**
     * Get table style
     * @param tshape
     * @return
     */
    public DefaultTableStyle getTableStyle(ShowTableShape tshape) {
	DefaultTableStyle style = null;
	// Lookup order is the preset by style id, then the temporary style by its own id, then a new
	// DefaultTableStyle built from the slide's master.
	TableStyleID tableStyleId = tshape.getTableProperties().getTableStyleId();
	
	if(tableStyleId != null) {
	    style = getTableStyle(tableStyleId.getTableStyleID());
	    if (style == null) {
		// Preset 목록에서 지정된 스타일 ID 기반으로 스타일이 존재하지 않는 경우, Data 영역의 구문 분석 결과를
		// 기반으로 만든 임시 테이블 스타일을 사용한다.(예외상황)
		style = getTemporaryTableStyle(tableStyleId.getTemporaryTableStyleID());
		if(style != null) {
		    TFLog.info(TFLog.Category.SHOW, "Current Table Style Id("+tableStyleId+") is Use Temporary TableStyle.");
		    // The shape's container must be a Slide whose drawing group container is a ShowDoc, or
		    // these casts throw ClassCastException.
		    Slide slide = (Slide) tshape.getContainer();
		    // Only a temporary style reaches the following cast. Its text styles are built from
		    // the master on the first call only, and later calls change nothing.
		    Master master = ShowDocUtil.getMaster(slide.getDrawingGroupContainer(), slide);
		    ((TemporaryTableStyle)style).setMasterTextStyle(master);
		}
	    }
	}
	if (style == null) {
	    Slide slide = (Slide) tshape.getContainer();
	    Master master = ShowDocUtil.getMaster(slide.getDrawingGroupContainer(), slide);
	    // The fallback is created on every call and is never cached, so callers get a new instance
	    // each time.
	    style = new DefaultTableStyle(master);
	}
	return style;
    }
    
    /**
     * add table style to presetList
     * @param list
     * @param defaultTableStyle
     */
    public void addTableStyle(TableStyleIDList list, DefaultTableStyle defaultTableStyle) {
	// The first registration for an id wins; later ones are silently ignored.
	if (!presetList.containsKey(list)) {
	    presetList.put(list, defaultTableStyle);
	}
    }
    
    /**
     * add table style to temporaryList
     * @param styleId
     * @param defaultTableStyle
     */
    public void addTemporaryTableStyle(String styleId, DefaultTableStyle defaultTableStyle) {
	// As with presets, the first style stored under a temporary id is kept.
	if (!temporaryList.containsKey(styleId)) {
	    temporaryList.put(styleId, defaultTableStyle);
	}
    }
    
    /**
     * Get table style by table style id. Returns null if there is no match.
     * 
     * @param list
     * @return
     */
    private DefaultTableStyle getTableStyle(TableStyleIDList list) {
	return presetList.get(list);
    }
    
    /**
     * Get temporary table style by style id. Returns null if there is no match.
     * 
     * @param tableStyleId
     * @return
     */
    public DefaultTableStyle getTemporaryTableStyle(String tableStyleId) {
	return temporaryList.get(tableStyleId);
    }

    /**
     * Dispose table style.
     */
    public void dispose() {
	// After dispose both maps are null, so any further lookup or add throws NullPointerException.
	if (presetList.size() > 0) {
	    Iterator<TableStyleIDList> iterator = presetList.keySet().iterator();
	    while (iterator.hasNext()) {
		// Every stored style must be non-null, or clearing it here throws.
		presetList.get(iterator.next()).clear();
	    }
	    presetList.clear();
	}
	presetList = null;
	
	if (temporaryList.size() > 0) {
	    Iterator<String> iterator = temporaryList.keySet().iterator();
	    while (iterator.hasNext()) {
		temporaryList.get(iterator.next()).clear();
	    }
	    temporaryList.clear();
	}
	temporaryList = null;
    }
}
