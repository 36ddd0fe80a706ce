/*
 * Collects run-level elements for an aml:content block and, on export, writes them in the order
 * they were added. An empty list makes AML_annotation omit the content entirely.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * HRun 수준에 대한 어노테이션 컨텐츠 요소 : aml:content
 */
public class HRunContent extends AML_content implements IRunLevelElementContainer {
	
    /**
     * Package-visible; getRuns returns this same list, not a copy.
     */
    Vector<IRunLevelElement> runs = new Vector<IRunLevelElement>();

    public HRunContent(){
    }

    public void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml)
        throws InvalidFormatException, IOException {
                            
        for(int i=0; i<runs.size(); i++) {
            runs.elementAt(i).exportXML(doc, out_xml);
        }
    }
    
    
    public void addRunLevelElement(IRunLevelElement e) {
        runs.addElement(e);
    }
    
    
    public IRunLevelElement getLastRun() {
        // Returns null for an empty list instead of throwing, for example when no element has been
        // added yet.
        return (runs.size()>0) ? runs.elementAt(runs.size()-1) : null; 
    }

    public Vector<IRunLevelElement> getRuns(){
    	return this.runs;
    }
}
