/*
 * Sorts every non-optional table style ID into a per-category list once, when the class loads, and
 * returns copies of those lists by category. The Basic category has no list, so asking for it
 * yields null.
 */
package com.tf.show.doc.table.style.factory;

import java.util.ArrayList;

/**
 * <h2>ShowDoc Table Style Set</h2>
 *
 * <p>집합으로 사용하기 위함.</p>
 *
 */
public class TableStyleIDSet {
	
	/**
	 * 스타일 분류관련 List
	 */
	private static final ArrayList<TableStyleIDList> Theme_Style = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> Light_Style = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> Medium_Style = new ArrayList<TableStyleIDList>();
	private static final ArrayList<TableStyleIDList> Dark_Style = new ArrayList<TableStyleIDList>();

	static {
	    // Static initializers run in the order they are written, so this block must stay below the
	    // list declarations or initialize would add to null lists.
	    initialize();
	}
	
	/**
	 * 해당 카테고리에 속하는 테이블 스타일 아이디 집합을 반환한다.
	 * @param category
	 * @return
	 */
	public static final ArrayList<TableStyleIDList> getTableStyleSet(TableStyleCategory category) {
		ArrayList<TableStyleIDList> set = null;
		switch (category) {
		// Basic has no list, so callers must handle a null result.
		case Basic:
		    set = null;
		    break;
		case Dark:
		    // The clone is a shallow copy, so callers can add or remove entries without changing
		    // the shared list.
		    set = (ArrayList<TableStyleIDList>) Dark_Style.clone();
		    break;
		case Light:
		    set = (ArrayList<TableStyleIDList>) Light_Style.clone();
		    break;
		case Medium:
		    set = (ArrayList<TableStyleIDList>) Medium_Style.clone();
		    break;
		case Theme:
		    set = (ArrayList<TableStyleIDList>) Theme_Style.clone();
		    break;
		default:
		    break;
		}
		return set;
	}
	
	/**
	 * 각 분류에 맞도록 set 초기화
	 */
	private static void initialize() {
	    for (TableStyleIDList list : TableStyleIDList.values()) {
		// Optional styles are left out of every category list.
		if (!list.isOptionalStyle()) {
		    switch (list.getCategory()) {
		    case Theme:
			Theme_Style.add(list);
			break;
		    case Light:
			Light_Style.add(list);
			break;
		    case Medium:
			Medium_Style.add(list);
			break;
		    case Dark:
			Dark_Style.add(list);
		    	break;
		    // IDs in Basic land here and are not stored anywhere.
		    default:
			break;
		    }
		}
	    }
	}
}
