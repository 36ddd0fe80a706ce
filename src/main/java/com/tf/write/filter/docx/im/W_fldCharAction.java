/*
 * Turns a complex field character into a hidden placeholder run in the current paragraph. It
 * builds field properties from the element's type code and optional lock attribute, and sets the
 * handler's isResultText flag to true at separate and false at end. It then attaches these
 * properties and any open annotation to the run properties and adds the result to the pool as the
 * new run's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_FldChar;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_fldCharAction extends RTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_fldCharAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		FieldProperties fldPr = new FieldProperties();
		fldPr.setVisible(false);
		
		// Type codes 0, 1 and 2 map to start, separate and end. Any other code stops parsing with
		// a SAXException.
		switch ( CT_FldChar.getFldCharType(attributes) ){
			
			case 0:
				fldPr.setType("start");
				break;
				
			case 1:
				fldPr.setType("separate");
				wordprocessingMLHandler.isResultText = true;
				break;
				
			case 2:
				fldPr.setType("end");
				wordprocessingMLHandler.isResultText = false;
				break;
    
			default:
				throw new SAXException("일치하는 필드유형이 없습니다");
		}
			
		// The lock is written only when the attribute is present, so an absent attribute leaves
		// the lock unset rather than off.
		if(CT_FldChar.isFldLockDefined(attributes)){
			if(CT_FldChar.getFldLock(attributes)){
				fldPr.setLock("lock-on");
			}
			else{
				fldPr.setLock("lock-off");
			}
		}
		
		RunProperties rPr;
		ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
		// When a run properties object is on the stack, it is changed in place, so the field and
		// annotation properties set below stay on that stack entry afterwards. With an empty
		// stack, a fresh object is used instead.
		if (!runPrStack.isEmpty()) {
			rPr = runPrStack.peek();
		}else{
			rPr = new RunProperties();	
		}
		
		// The innermost open annotation, if any, is attached so the field character belongs to it.
		if(!wordprocessingMLHandler.annoPropsStack.isEmpty()){
			rPr.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
		}
		
		rPr.setFieldProperties(fldPr);
		
		Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
		Story.LeafElement run  = paraElement.getStory().createLeafElement(XML.Tag.w_r, paraElement);
		run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rPr));
		wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);		
	}
}
