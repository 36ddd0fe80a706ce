package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rtAction extends TagAction{

    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rtAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	super(new String[]{"ruby"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.isRubyText = true;
        wordprocessingMLHandler.rubyPrContent.append(" \\o");
        // Alignment 1 or 2 gives \ad and 3 gives \al; 4 gives \ar, and any other value adds no
        // alignment switch.
        switch (wordprocessingMLHandler.rubyAlign) {
            case 1:
            case 2:
                wordprocessingMLHandler.rubyPrContent.append("\\ad");
                break;
            case 3:
                wordprocessingMLHandler.rubyPrContent.append("\\al");
                break;
            case 4:
                wordprocessingMLHandler.rubyPrContent.append("\\ar");
                break;
        }
        wordprocessingMLHandler.rubyPrContent.append("(\\s\\up ");
        wordprocessingMLHandler.rubyPrContent.append(wordprocessingMLHandler.rubyHpsRaise + "(");

        Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
        Story story = paraElement.getStory();
        Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, paraElement);

        // With an open annotation, the pooled instruction properties are cloned and the annotation
        // set on the copy, so the shared entry at instrFldRunPrIndex is not changed; the copy is
        // pooled under a new index.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            RunProperties clone = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
			clone.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(clone));
        } else {
            runElement.setAttributes(wordprocessingMLHandler.instrFldRunPrIndex);
        }
        // The whole accumulated instruction is emitted here, so every ruby-properties child must
        // be handled before the ruby text starts.
        wordprocessingMLHandler.addRun(paraElement, runElement, wordprocessingMLHandler.rubyPrContent.toString());
    }

    public void end(String uri) {
        Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
        Story story = paraElement.getStory();
        Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, paraElement);

        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            RunProperties clone = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
			clone.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(clone));			
        } else {
            runElement.setAttributes(wordprocessingMLHandler.instrFldRunPrIndex);
        }
        // Closes the raised-text argument and separates it from the base text that follows.
        wordprocessingMLHandler.addRun(paraElement, runElement, "),");
        wordprocessingMLHandler.isRubyText = false;
    }
}
