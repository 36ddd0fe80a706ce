/*
 * Holds a paragraph property set and writes it as the body of aml:content; when pPr is null,
 * AML_annotation treats the content as empty and skips it.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * HParagraph 수준 속성 어노테이션 컨텐츠 요소 : aml:content 
 */
public class HParaPropContent extends AML_content {

    private W_pPr pPr = null;

    public void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml)
        throws InvalidFormatException, IOException {

        // A null pPr writes nothing inside the content element.
        if(pPr!=null)
            pPr.exportXML(doc, out_xml);
    }

    public void set_pPr(W_pPr pPr_) {
        this.pPr = pPr_;
    }
    
    public W_pPr get_pPr(){
    	return this.pPr;
    }
}
