/*
 * Holds a table cell property set and writes its properties as the body of aml:content; if no tcPr
 * is set, the aml:content element is written empty.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * HCell셀 속성 어노테이션 컨텐츠 요소 : aml:content
 */
public class HCellPropContent extends AML_content{
    
    /**
     * Package-visible, and null until set_tcPr is called.
     */
    W_tcPr tcPr = null;

    public void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml)
        throws InvalidFormatException, IOException {

        if(this.tcPr!=null) this.tcPr.writeProperties(doc, out_xml);
    }

    public void set_tcPr(W_tcPr tcPr_) {
        this.tcPr = tcPr_;
    }
    
    public W_tcPr get_tcPr(){
    	return this.tcPr;
    }
}
