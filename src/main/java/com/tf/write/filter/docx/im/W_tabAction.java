/*
 * Handles a tab element in one of two ways, chosen by its nearest enclosing tag. Inside a run, it
 * builds run properties marked as a tab run, with field-result and annotation properties added
 * when the handler is in those states, and appends a run holding the tab string to the current
 * paragraph element. Inside a tabs list, it builds a Tab from the alignment, optional leader and
 * position attributes and adds it to the tabs of the paragraph properties on top of the stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_TabStop;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Tab;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_tabAction
 * 
 * (w) r
 * 		(w) tab
 * (w) tabs
 * 		(w) tab
 * 
 */
class W_tabAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_tabAction(WordprocessingMLHandler docxHandler) {
		super(new String[]{"r", "tabs"});
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// Any other nearest parent matches neither branch, and the element is ignored.
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		// r 의 하위
		if(parent.equals("r")) {
			// var(rPr)
			RunProperties runProps;
			
			// 1. rPr
			ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
			// The tab run starts from a clone of the enclosing run's properties when one is open,
			// otherwise from empty properties.
			if (!runPrStack.isEmpty()) {
				// 이미 run properties 가 쌓여 있다면, 이걸 기반으로 기본 properties 객체를 생성
				runProps = runPrStack.peek().clone();
			} else {
				runProps = new RunProperties();
			}
			runProps.setRunType(3);
			//field 결과 텍스트라면 field properties 를 설정
			if (wordprocessingMLHandler.isResultText) {
				FieldProperties fl = new FieldProperties();
				fl.setType("result");
				fl.setVisible(true);
				runProps.setFieldProperties(fl);
			}
			//annotaion 이 쌓여 있다면, 그 속성을 설정
			if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
				runProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
			}
					
			// store
			Story.Element parentElement = wordprocessingMLHandler.paraElementStack.peek();
			Story story = parentElement.getStory();
			
			// 2. r
			Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, parentElement);
			// The properties are registered in the shared pool, and the value it returns becomes
			// the run element's attributes.
			runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runProps));
			
			// 3. 문자열 삽입.
			wordprocessingMLHandler.addRun(parentElement, runElement, IDelimiterSymbols.TAB_STRING);

		}
		// tabs 의 하위
		else if(parent.equals("tabs")) {
			// tab 마다 객체를 만들어 문단 속성의 tabs 에 추가한다.
			Tab tab = new Tab();
			
			// Alignment values 0 to 6 are passed through unchanged; for any other value no
			// alignment is set, and only an assertion fires when debugging is on.
			switch(CT_TabStop.getVal(attrs)) {
				case 0 :
					tab.setAlignment(0);
					break;
				case 1 :
					tab.setAlignment(1);
					break;
				case 2 :
					tab.setAlignment(2);
					break;
				case 3 :
					tab.setAlignment(3);
					break;
				case 4 :
					tab.setAlignment(4);
					break;
				case 5 :
					tab.setAlignment(5);
					break;
				case 6 :
					tab.setAlignment(6);
					break;
					
				default :
					if (Debug.DEBUG) {
						Debug.ASSERT(false, "Invalid tab align Value=" + CT_TabStop.getVal(attrs));
					}
			}
			
			// The leader is applied only when the attribute is present; otherwise the tab keeps
			// whatever leader it was created with.
			if(CT_TabStop.isLeaderDefined(attrs)) {
				
				//Leader Defined
				switch(CT_TabStop.getLeader(attrs)) {
					case 0 :
						
						tab.setLeader(0);
						
						break;
					case 1 :
						
						tab.setLeader(1);
						
						break;
					case 2 :
						
						tab.setLeader(2);
						
						break;
					case 3 :
						
						tab.setLeader(3);
						
						break;
					// Leaders map one-to-one except 4, which is stored as 6: a leader of 4 calls
					// setLeader(6), while 5 calls setLeader(5).
					case 4 :
						
						tab.setLeader(6);
						
						break;
					case 5 :
						
						tab.setLeader(5);
						
						break;
					default :
						if (Debug.DEBUG) {
							Debug.ASSERT(false, "Invalid tab leader Value=" + CT_TabStop.getLeader(attrs));
						}
				}
			}
			
			// The position is set even when the alignment or leader value was not recognised.
			tab.setPosition(CT_TabStop.getPos(attrs));
			
			// getTabs() must be non-null here; the tabs element's action provides this by setting
			// a new Tabs when it starts.
			wordprocessingMLHandler.paraPrStack.peek().getTabs().addTab(tab);
		}
		
	}
}
