/*
 * Turns a finished picture element into document content once its VML model is known. start pushes
 * a fresh W_pict onto the handler's picts stack and end pops it, so each start must be matched by
 * an end to keep that stack aligned. A picture under numPicBullet is recorded as a bullet image
 * keyed by the current numPicBulletId. Any other picture becomes a one-character run in the
 * paragraph on top of paraElementStack, and that run refers to the shape.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pictAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    /**
     * @param main a WordprocessingMLHandler
     */
    public W_pictAction(WordprocessingMLHandler main) {
        super(new String[]{"r", "numPicBullet"});
        this.wordprocessingMLHandler = main;
    }

    @Override
    public void start(String name, Attributes atts) throws SAXException {
        wordprocessingMLHandler.picts.push(new W_pict());
    }

    @Override
    public void end(String name) throws SAXException {
        // add the image to the story
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // The pop happens before the content check, so the picts stack is unwound even when the
        // picture is dropped below.
        IPictContent pictContent = wordprocessingMLHandler.picts.pop().getContent();

        IVmlModel vmlModel;
        // Content that is null or is not a VML model fails this test, and the picture is dropped
        // with neither a run nor a bullet mapping.
        if (pictContent == null || !(pictContent instanceof IVmlModel)) {
            return;
        }
        vmlModel = (IVmlModel) pictContent;

        long shapeID = wordprocessingMLHandler.parseShapeID(vmlModel.getId());
        IShape shape = vmlModel.getShape();

        // A bullet picture gets the title "tfo" plus the running counter, so imageDataTitle 3
        // gives "tfo3" and leaves the counter at 4, and successive bullet images get distinct
        // titles.
        if ("numPicBullet".equals(parent)) {
            // set the title of the shape
            shape.putAdditionalProperty(WordprocessingMLHandler.TITLE, "tfo" + wordprocessingMLHandler.imageDataTitle);
            // map the numId and shapeID
            wordprocessingMLHandler.picBulletMapper.put(wordprocessingMLHandler.numPicBulletId, shapeID);
            wordprocessingMLHandler.imageDataTitle++;
        } else {
            // The run gets run type 2 and the parsed shape ID. A shape with a client text box also
            // links that box's story, and the cast there assumes the box is a
            // DrawingClientTextBox.
            RunProperties rProperties = new RunProperties();
            rProperties.setRunType(2);
            rProperties.setShape(shapeID);
            IClientTextbox clientTextbox = shape.getClientTextbox();
            if (clientTextbox != null)
                rProperties.setStoryID(((DrawingClientTextBox) clientTextbox).getTextBoxStory());
            // annotationProperties
            if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                rProperties.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            }

            // The run is created under the top paragraph, its properties are interned in
            // propsPool, and SPECIAL_STRING is added as its text.
            Story.Element parEl = wordprocessingMLHandler.paraElementStack.peek();
            Story.LeafElement runEl = parEl.getStory().createLeafElement(XML.Tag.w_r, parEl);
            runEl.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rProperties));
            wordprocessingMLHandler.addRun(parEl, runEl, IDelimiterSymbols.SPECIAL_STRING);
        }
    }

}
