package com.tf.write.filter.docx.im;

import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TblGrid;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_tblAction
 * 
 * (w) body
 * 		(w) tbl
 * 
 */
class W_tblAction extends PLevelAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	private final Stack<Integer> tblStackSizes = new Stack<Integer>();
	
	W_tblAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// Each branch attaches the new table under its container and pushes it; end() pops one
		// entry from the stack only for a table that was pushed.
		tblStackSizes.push(wordprocessingMLHandler.tblElementStack.size());
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		// body 의 하위
		if(parent.equals("body")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// sect 아래에 tbl element
			Story.Element sectElement = story.getRootElement().getElement(wordprocessingMLHandler.currentSectElementIndex);
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, sectElement);
			sectElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// tc 의 하위
		else if(parent.equals("tc")) {
			// var
			Story.Element tcElement = wordprocessingMLHandler.tcElementStack.peek();
			
			// tc 아래에 tbl element
			Story story = tcElement.getStory();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// txbxContent 의 하위
		else if(parent.equals("txbxContent")) {
			// Inside a text box, a table is created only when the innermost picture content is a
			// V_shape2.
			if ( ! wordprocessingMLHandler.pictcontents.isEmpty() ) {
				if ( wordprocessingMLHandler.pictcontents.peek() instanceof V_shape2 ) {
					// store
					Story story = wordprocessingMLHandler.stories.peek();
					
					// rootElement 아래에 tbl
					Story.Element tcElement = story.getContentRootElement();
					Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
					tcElement.add(tblElement);
					wordprocessingMLHandler.tblElementStack.push(tblElement);		
				}
			}
		}
		// hdr 의 하위
		else if(parent.equals("hdr")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// rootElement 아래에 tbl
			Story.Element tcElement = story.getContentRootElement();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);

			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// ftr 의 하위
		else if(parent.equals("ftr")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// rootElement 아래에 tbl
			Story.Element tcElement = story.getContentRootElement();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// footnote 의 하위
		else if(parent.equals("footnote")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// rootElement 아래에 tbl
			Story.Element tcElement = story.getContentRootElement();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// endnote 의 하위
		else if(parent.equals("endnote")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// rootElement 아래에 tbl
			Story.Element tcElement = story.getContentRootElement();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
		// comment 의 하위
		else if(parent.equals("comment")) {
			// store
			Story story = wordprocessingMLHandler.stories.peek();
			
			// rootElement 아래에 tbl
			Story.Element tcElement = story.getContentRootElement();
			Story.BranchElement tblElement = story.createBranchElement(XML.Tag.w_tbl, tcElement);
			tcElement.add(tblElement);
			wordprocessingMLHandler.tblElementStack.push(tblElement);
		}
	}

	// tblGrid 값은 모든 내용이 파싱된 후에만 구할 수 있으므로, tbl 태그 종료시점에서 값을 저장해 주면 됨.
	public void end(String namespaceURI) throws SAXException {
		// tblProps
		TableProperties tblProps;
		// Without a tblPr, the table gets default properties.
		if (!wordprocessingMLHandler.tblPrStack.isEmpty()) {
			tblProps = wordprocessingMLHandler.tblPrStack.pop();
		} else {
			tblProps = new TableProperties();
		}
		
		if (tblStackSizes.pop() == wordprocessingMLHandler.tblElementStack.size()) {
			return;
		}
		// tbl
		Story.Element tblElement = wordprocessingMLHandler.tblElementStack.pop();
		
		// grid
		// 1. grid 정보가 없는 경우는 현재 테이블의 tc 들을 기준으로 만들어줘야 한다.
		TblGrid grid = wordprocessingMLHandler.tblGridMapper.get(tblElement);
		
		// 값이 없는 경우에 생성
		if (grid == null || grid.getColumnCount() == 0) {
			
			// 테이블 Element 의 span 정보로 각 컬럼 폭을 구한다.
			ArrayList<Integer> tblSpanInfo = wordprocessingMLHandler.makeSpanInfo_old(tblElement);
			// The span list holds running totals, so each width is the difference from the
			// previous total, e.g. [100, 250, 400] gives [100, 150, 150]; an empty list gives a
			// grid with no columns.
			int[] widths = new int[tblSpanInfo.size()];
			int beforeSpan = 0, span;
			int i=0, len = tblSpanInfo.size();
			for(; i < len; i++) {
				span = tblSpanInfo.get(i);
				widths[i] = span - beforeSpan;
				beforeSpan = span;
			}
			tblProps.setTblGrid(new TblGrid(widths));
		}
		// 이미 있으므로 그걸 가지고 tblProps 에 저장해 준다.
		else {
			tblProps.setTblGrid(grid); 
		}
		
		// 2. tbl 에 table properties 저장
		tblElement.setAttributes(wordprocessingMLHandler.propsPool.addTableProperties(tblProps));
	}
}
