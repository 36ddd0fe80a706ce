/*
 * Paragraph-level marker for the start of a bookmark, created with type code 3 so it exports as an
 * aml:annotation with w:type Word.Bookmark.Start.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * 문단수준에서 북마크의 시작을 표시하는 문단 수준 어노테이션 요소 : aml:annotation[@id]
 */
public class HParaStartBookmark extends AML_annotation implements IParaLevelElement {

    public HParaStartBookmark(){
        super(3);
    }

    /**
     * sectPr is ignored; the output is the same as the two-argument export.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer out_xml, W_sectPr sectPr) throws IOException, InvalidFormatException{
        super.exportXML(doc, out_xml);
    }
    
}
