/*
 * Expands a simple field element into the run sequence a complex field uses: begin, instruction
 * text and separate runs in start, and an end run in end. Runs parsed from the element's content
 * therefore fall between separate and end. Runs are added only when the nearest listed parent is p
 * or hyperlink. Run properties come from pool indexes held by the handler. When a lock attribute
 * or an open annotation applies, a cloned and modified copy is added to the pool instead of
 * reusing the shared index.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_SimpleField;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_fldSimpleAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_fldSimpleAction(WordprocessingMLHandler wordprocessingMLHandler){
		// These are the tag names getNearestParent searches. Start and end emit runs only when the
		// nearest of them is p or hyperlink.
		super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" }); //$NON-NLS-1$
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// Called before the parent check, so it runs even when this element produces no runs.
		wordprocessingMLHandler.setDefaultFieldRunPr();
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		if (parent.equals("p") || parent.equals("hyperlink")) {
			Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
			Story story = paraElement.getStory();
			int runPrIndex = wordprocessingMLHandler.beginFldRunPrIndex;
			
			// With a lock attribute, the pooled begin properties are not modified. The run
			// properties and their field properties are both cloned, the lock is set on the clone,
			// and the clone is pooled under a new index that replaces runPrIndex.
			if(CT_SimpleField.isFldLockDefined(attributes)){
				RunProperties runPrBegin = wordprocessingMLHandler.propsPool.getRunProperties(runPrIndex).clone();
				FieldProperties fldPrBegin = (FieldProperties)runPrBegin.getFieldProperties().clone();
				
				if(CT_SimpleField.getFldLock(attributes)){
					fldPrBegin.setLock("lock-on");
				}
				else{
					fldPrBegin.setLock("lock-off");
				}
				runPrBegin.setFieldProperties(fldPrBegin);
				runPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(runPrBegin);
			}
			
			// Without an annotation, the three runs point straight at pool indexes: runPrIndex for
			// begin (either the shared index or the lock-modified one), plus the shared
			// instruction and separate indexes.
			if (wordprocessingMLHandler.annoPropsStack.isEmpty()) {
				Story.LeafElement runBegin = story.createLeafElement(XML.Tag.w_r, paraElement);
				runBegin.setAttributes(runPrIndex);
				wordprocessingMLHandler.addRun(paraElement, runBegin, IDelimiterSymbols.SPECIAL_STRING);
				
				Story.LeafElement runInstr = story.createLeafElement(XML.Tag.w_r, paraElement);
				runInstr.setAttributes(wordprocessingMLHandler.instrFldRunPrIndex);
				// The instr attribute's value becomes the text of the middle run.
				wordprocessingMLHandler.addRun(paraElement, runInstr, CT_SimpleField.getInstr(attributes));
				
				Story.LeafElement runSeparate = story.createLeafElement(XML.Tag.w_r, paraElement);
				runSeparate.setAttributes(wordprocessingMLHandler.separateFldRunPrIndex);
				wordprocessingMLHandler.addRun(paraElement, runSeparate, IDelimiterSymbols.SPECIAL_STRING);
			}
			
			else {
				// Inside an annotation, each of the three runs gets a clone of its default
				// properties with the annotation attached, and each clone is pooled separately.
				// The begin clone starts from runPrIndex, so a lock set above is kept.
				AnnotationProperties annoPr = wordprocessingMLHandler.annoPropsStack.peek();
				
				// begin 필드
				Story.LeafElement runBegin  = story.createLeafElement(XML.Tag.w_r, paraElement);
				RunProperties runPrBegin = wordprocessingMLHandler.propsPool.getRunProperties(runPrIndex).clone();
				runPrBegin.setAnnotationProperties(annoPr);
				runBegin.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPrBegin));
				wordprocessingMLHandler.addRun(paraElement, runBegin, IDelimiterSymbols.SPECIAL_STRING);
					
				// instrText 필드
				Story.LeafElement runInstr  = story.createLeafElement(XML.Tag.w_r, paraElement);
				RunProperties runPrInstr = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
				runPrInstr.setAnnotationProperties(annoPr);
				runInstr.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPrInstr));
				wordprocessingMLHandler.addRun(paraElement, runInstr, CT_SimpleField.getInstr(attributes));
					
				// separate 필드
				Story.LeafElement runSeparate  = story.createLeafElement(XML.Tag.w_r, paraElement);
				RunProperties runPrSeparate = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.separateFldRunPrIndex).clone();
				runPrSeparate.setAnnotationProperties(annoPr);
				runSeparate.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPrSeparate));
				wordprocessingMLHandler.addRun(paraElement, runSeparate, IDelimiterSymbols.SPECIAL_STRING);
			}
		}
	}

	@Override
	public void end(String name) throws SAXException {
		// End applies the same p/hyperlink test as start, so an end run is added only where start
		// added the begin, instruction and separate runs.
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
			
		if (parent.equals("p") || parent.equals("hyperlink")) {
			
			Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
			Story.LeafElement run  = paraElement.getStory().createLeafElement(XML.Tag.w_r, paraElement);
			
			// This mirrors start: the end properties are cloned, the annotation is attached, and
			// the clone is pooled. Without an annotation, the shared end index is used directly.
			if(!wordprocessingMLHandler.annoPropsStack.isEmpty()){
				AnnotationProperties annoPr = wordprocessingMLHandler.annoPropsStack.peek();		
				RunProperties runPr = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.endFldRunPrIndex).clone();
				runPr.setAnnotationProperties(annoPr);
				run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPr));
			}
			else{
				run.setAttributes(wordprocessingMLHandler.endFldRunPrIndex);
			}
			wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);
		}
	}	
}
