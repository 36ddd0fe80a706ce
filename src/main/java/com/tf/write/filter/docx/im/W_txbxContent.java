/*
 * Opens a new text box story for the shape being read. start creates a w:txbxContent story and
 * links it to the shape through a DrawingClientTextBox that holds the story id. It then pushes the
 * story on the stories stack, where it stays on top until end pops it. A story that is still empty
 * at that point gets a default structure.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.IShape;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.util.ModelUtils;

import org.xml.sax.Attributes;

/**
 * <b>w:CT_TxbxContent</b>
 * (<b>w:txbxContent</b> <em>txbxContent</em>)
 * <br> Word Processing Shape Textbox Content.
 *
 */
class W_txbxContent extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    public W_txbxContent(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"txbxContent"}); //$NON-NLS-1$        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public void start(String uri, Attributes atts) {
        int storyId = wordprocessingMLHandler.document.newStory(XML.Tag.w_txbxContent);        
        Story s = wordprocessingMLHandler.document.getStory(storyId);
        
        // The top of pictcontents must be a V_shape2; any other object fails the cast with a
        // ClassCastException.
        IShape shape = ((V_shape2)wordprocessingMLHandler.pictcontents.peek()).getShape();
        DrawingClientTextBox ct = new DrawingClientTextBox(shape);
        ct.setTextBoxStory(storyId);
        shape.setClientTextbox(ct);
        wordprocessingMLHandler.stories.push(s);
    }

    public void end(String qname) {
        Story s = wordprocessingMLHandler.stories.pop();
        
        if (s.getLength() == 0) {
            ModelUtils.createDefaultStructForStory(s);
        }
    }    
}
