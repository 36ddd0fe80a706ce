/*
 * Wraps a ruby element as a field in the paragraph at the top of paraElementStack. start()
 * prepares the default field run properties and adds a field-begin run. end() adds a field-end
 * run. Both runs carry IDelimiterSymbols.SPECIAL_STRING as text. Between them the ruby-properties,
 * ruby-text and ruby-base actions add the EQ instruction runs.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The Class W_rubyAction.
 */
class W_rubyAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rubyAction(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"r"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String uri, Attributes attrs) throws SAXException {
        // Must run before beginFldRunPrIndex, endFldRunPrIndex and the instruction index used by
        // the child actions are read.
        wordprocessingMLHandler.setDefaultFieldRunPr();
        Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
        Story story = paraElement.getStory();
        Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, paraElement);

        // Inside a revision, a clone of the pooled begin properties carries the open annotation
        // and is pooled under a new index, leaving the shared entry unchanged.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            AnnotationProperties annoProp = wordprocessingMLHandler.annoPropsStack.peek();
			RunProperties runPrClone = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.beginFldRunPrIndex).clone();
            runPrClone.setAnnotationProperties(annoProp);
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPrClone));
        } else {
            runElement.setAttributes(wordprocessingMLHandler.beginFldRunPrIndex);
        }
        wordprocessingMLHandler.addRun(paraElement, runElement, IDelimiterSymbols.SPECIAL_STRING);
    }
    @Override
	public void end(String uri) throws SAXException {
        Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek(); 
        Story story = paraElement.getStory();
        Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, paraElement);

        // The end marker uses endFldRunPrIndex and the same cloning rule as the begin marker.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            AnnotationProperties annoProp = wordprocessingMLHandler.annoPropsStack.peek();
            RunProperties runPrClone = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.endFldRunPrIndex).clone();
            runPrClone.setAnnotationProperties(annoProp);
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runPrClone));
        } else {
            runElement.setAttributes(wordprocessingMLHandler.endFldRunPrIndex);            
        }
        wordprocessingMLHandler.addRun(paraElement, runElement, IDelimiterSymbols.SPECIAL_STRING);
    }
}
