package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.filter.docx.types.CT_Sym;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Symbol;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_symAction
 * 
 * ---
 * 		(w) r	w_r
 * 			(w) rPr
 * 				<w_rPr>
 * 			(w) sym
 * 				<w_sym>
 * 
 */
class W_symAction extends RTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_symAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// var
		RunProperties runProps;
		String symFont = CT_Sym.getFont(attrs);
		// The parsed code is cast to char, so only its low 16 bits are kept; this same char goes
		// into the Symbol and into the inserted text.
		char symChar = (char) CT_Sym.getChar(attrs);
		Symbol symData = new Symbol(symFont, symChar);
		
		// 1. rPr
		ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
		// A clone is taken so the run type, symbol and field settings below change a copy, not the
		// properties still on the stack.
		if (!runPrStack.isEmpty()) {
			// 이미 run properties 가 쌓여 있다면, 이걸 기반으로 기본 properties 객체를 생성
			runProps = runPrStack.peek().clone();
		} else {
			runProps = new RunProperties();
		}
		runProps.setRunType(1);
		runProps.setSymbbol(symData);
		if (wordprocessingMLHandler.isResultText) {
			//field 결과 텍스트라면 field properties 를 설정
			FieldProperties fl = new FieldProperties();
			fl.setType("result");
			fl.setVisible(true);
			runProps.setFieldProperties(fl);
		}
		if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
			//annotaion 이 쌓여 있다면, 그 속성을 설정
			runProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
		}
				
		// store
		Story.Element parentElement = wordprocessingMLHandler.paraElementStack.peek();
		Story story = parentElement.getStory();
		
		// 2. r
		Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, parentElement);
		// The element gets whatever the pool returns for these properties, not runProps itself.
		runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runProps));
		
		// 3. 문자열 삽입.
		wordprocessingMLHandler.addRun(parentElement, runElement, String.valueOf(symChar));
		
	}
}
