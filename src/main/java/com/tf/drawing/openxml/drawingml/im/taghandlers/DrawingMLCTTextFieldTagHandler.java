/*
 * Builds a text field model from one DrawingML element. start records its id and type attributes.
 * getNewHandler gives out at most one handler each for run properties, paragraph properties and
 * text, and notifyElementEnd stores their results on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLStringTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextFieldTagHandler extends DrawingMLTagHandler<DrawingMLCTTextField>{
    /**
     * Set once the matching child handler is handed out, so a repeated rPr, pPr or t gets no
     * handler.
     */
    private boolean isReadRPr;
    private boolean isReadPPr;
    private boolean isReadT;
    
    public DrawingMLCTTextFieldTagHandler(DrawingMLImportContext context){
        super(context);
        
        this.isReadRPr = false;
        this.isReadPPr = false;
        this.isReadT = false;
    }
    
    public void start(String name, Attributes atts){
        super.start(name, atts);
        // A new field model per start, so attributes missing here keep the model's defaults.
        object = new DrawingMLCTTextField();
        
        String buff = null;
        // id (Unique ID)
        buff = atts.getValue("id");
        if (buff != null) {
            object.setId(buff); 
        }
        // type (Field Type)
        buff = atts.getValue("type");
        if (buff != null) {
            object.setType(buff); 
        }
    }
    /* getNewHandler (문서내에 중첩되어 있는 요소에 대한 추가적인 핸들러 생성)
     * 
     * rPr 추가
     * pPr 추가
     * t 추가
     */
    public DrawingMLTagHandler getNewHandler(String name){
        DrawingMLTagHandler handler = null;
        
        if(name.compareTo("rPr") == 0 && !isReadRPr){ // rPr
            // Run properties reuse the character-properties handler, which reads the attributes
            // and nested elements of the rPr element.
            handler = new DrawingMLCTTextCharacterPropertiesTagHandler(getContext());
            handler.setParent(this);
            this.isReadRPr = true;
        } else if(name.compareTo("pPr") == 0 && !isReadPPr){ // pPr
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(getContext());
            handler.setParent(this);
            this.isReadPPr = true;
        } else if(name.compareTo("t") == 0 && !isReadT){ // t
            // The field's text is read by a string handler, and its object is cast to String in
            // notifyElementEnd.
            handler = new DrawingMLStringTagHandler(getContext());
            handler.setParent(this);
            this.isReadT = true;
        }
        
        // Null for any other name, or for a kind already read.
        return handler;
    }
    // 핸들러가 종료되고 핸들러에 의해 구축된 데이터를 조합한다.
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        // Separate ifs, but the distinct names mean at most one setter runs per call.
        if(name.compareTo("rPr") == 0) { // rPr
            object.setRPr((DrawingMLCTTextCharacterProperties)(handler.getObject()));
        } if(name.compareTo("pPr") == 0) { // pPr
            object.setPPr((DrawingMLCTTextParagraphProperties)(handler.getObject()));
        } if(name.compareTo("t") == 0) { // t
            object.setT((String)(handler.getObject()));
        }
    }
}
