/*
 * Parses a diagram graphic element and acts only on relIds. The value of its r:dm attribute goes
 * to the preceding general drawing importer through registerImporter, so setPrecedingImporter must
 * be called first. Unsupported features are reported to the parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLDiagramElementImporter extends XMLPartImporter
{
    DrawingMLGeneralDrawingImporter precedingImporter;
    
    public DrawingMLDiagramElementImporter(
            XMLPartImporter parent, CachedZipFile content, String partName, DocumentSession session)
            throws PartNotFoundException
    {
        super(parent, content, partName, session);
    }
    
    public void setPrecedingImporter(DrawingMLGeneralDrawingImporter base)
    {
        precedingImporter = base;
    }

    public String getURI()
    {
        return "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    }
    
    protected TagAction createTagAction(String tagName)
    {
        return null;
    }

    protected void initTagActions()
    {        
        actions.put("relIds", new TagRelIdsAction());
    }

    private class TagRelIdsAction extends TagAction
    {
        public void start(String tagName, Attributes atts) throws SAXException
        {
            // only the data model relationship is registered
            String dm = atts.getValue("r:dm");
            precedingImporter.registerImporter(dm);
        }
    }

    /**
     * Forwards to the parent, so every unsupported feature is recorded on the parent importer.
     */
    public void fillUnsupportedList(int unsupportedFeature)
    {
        parent.fillUnsupportedList(unsupportedFeature);
    }
}
