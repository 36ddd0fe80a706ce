/*
 * Accumulates the area a floating object occupies as a union of added shapes, plus rectangles used
 * for top-and-bottom text wrapping. Storage is created on first add, so each getter returns null
 * until something has been added.
 */
package com.tf.write.view.formatting;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * 플로팅 개체의 텍스트 배치 영역을 저장한다.
 */
public class FloatingObjectWrappingArea {
	private Area mBasicArea = null; /* 개체가 점유하는 면적 */
	private ArrayList<Rectangle> mTopBottomRects = null;
	private ArrayList<Rectangle> mLeftOnlyRects = null;
	private ArrayList<Rectangle> mRightOnlyRects = null;
	private ArrayList<Rectangle> mLargestOnlyRects = null;


	public void addArea(Area area) {
		if (mBasicArea == null) mBasicArea = new Area();
		mBasicArea.add(area);
	}

	public void addTopAndBottomRect(Rectangle rect) {
		if (mTopBottomRects == null) mTopBottomRects = new ArrayList<Rectangle>(2);
		mTopBottomRects.add(rect);
	}

	public Area getArea() {
		return mBasicArea;
	}
	public ArrayList<Rectangle> getTopAndBottomRects() {
		return mTopBottomRects;
	}
}
