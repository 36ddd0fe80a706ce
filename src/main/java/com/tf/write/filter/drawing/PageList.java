/*
 * Keeps three Page objects for one DrawingDoc, each seeded with its own starting shape ID; getPage
 * clamps a negative index to 0 and returns null for any index of three or more.
 */
package com.tf.write.filter.drawing;

public class PageList {
	private Page[] _pageList= new Page[3];
	private DrawingDoc _drawingDoc;
	
	public PageList(DrawingDoc drawingDoc){
		_drawingDoc = drawingDoc;			
		for (int st = 0; st < _pageList.length; st++) {
			_pageList[st] = new Page(_drawingDoc, getInitSpid(st));
		}
	}
	
	public Page getPage(int page){//인자를 받지 않아도 될꺼 같기도 ...
		int temppageNum = Math.max(0, page);		
		return (getPageCount() > 0 && getPageCount() > temppageNum) ?_pageList[temppageNum] : null;
	}
	
	public int getPageCount(){
		return _pageList.length;
	}
	
	public void addPage(int idx, Page page){
		_pageList[idx] = page;
	}
	
	/**
	 * Page 0 starts at 1026, page 1 at 2049 and page 2 at 3073, so each page draws shape IDs from
	 * a separate range.
	 */
	private int getInitSpid(int pageIndex) {
		
		if(pageIndex == 0) {
			return 1024+2;
		}
		else {
			return (pageIndex+1)*1024 + 1;
		}
	}
}
