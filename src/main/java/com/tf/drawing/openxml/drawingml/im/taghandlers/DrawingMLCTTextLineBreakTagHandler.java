/*
 * Builds a text line-break model from one DrawingML element. The element carries no attributes
 * read here, so start only creates the model. getNewHandler gives out one character-properties
 * handler for a nested rPr, and notifyElementEnd stores its result as the break's run properties.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextLineBreakTagHandler extends DrawingMLTagHandler<DrawingMLCTTextLineBreak>{
    /**
     * Set when the first rPr handler is handed out, so any later rPr gets none.
     */
    private boolean isReadRPr;
    
    public DrawingMLCTTextLineBreakTagHandler(DrawingMLImportContext context){
        super(context);
        
        this.isReadRPr = false;
    }
    
    public void start(String name, Attributes atts){
        super.start(name, atts);
        // Creating the model in start gives each break its own object before any rPr result
        // arrives.
        object = new DrawingMLCTTextLineBreak();
    }
    
    /* getNewHandler (문서내에 중첩되어 있는 요소에 대한 추가적인 핸들러 생성)
     * 
     * rPr 추가
     */
    public DrawingMLTagHandler getNewHandler(String name){
        DrawingMLTagHandler handler = null;
        
        // rPr is the only nested element accepted; every other name yields null.
        if(name.compareTo("rPr") == 0 && !isReadRPr){ // rPr
            handler = new DrawingMLCTTextCharacterPropertiesTagHandler(getContext());
            handler.setParent(this);
            this.isReadRPr = true;
        }
        
        return handler;
    }
    // 핸들러가 종료되고 핸들러에 의해 구축된 데이터를 조합한다.
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        // Any name other than rPr is ignored, so nothing else is stored on the break.
        if(name.compareTo("rPr") == 0) { // rPr
            object.setRPr((DrawingMLCTTextCharacterProperties)(handler.getObject()));
        } 
    }
}
