/*
 * Parses a chart graphic element and acts only on chart and userShapes tags. The chart tag's
 * relationship id is handed to the preceding general drawing importer through registerImporter, so
 * setPrecedingImporter must be called before parsing. Unsupported features are reported to the
 * parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartElementImporter extends XMLPartImporter
{
    DrawingMLGeneralDrawingImporter precedingImporter;
    
    public DrawingMLChartElementImporter(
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
        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }
    
    protected TagAction createTagAction(String tagName)
    {
        return null;
    }

    protected void initTagActions()
    {        
        actions.put("chart", new TagChartAction());
        actions.put("userShapes", new TagUserShapesAction());
    }

    private class TagChartAction extends TagAction
    {
        public void start(String tagName, Attributes atts) throws SAXException
        {
            String namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
            // Looked up by namespace URI and local name, so the id is found whatever prefix the
            // document binds to the relationships namespace.
            String id = atts.getValue(namespace, "id");
            
            if (id != null)
            {
                // A chart tag without an id registers nothing.
                precedingImporter.registerImporter(id);
            }
        }
    }

    private class TagUserShapesAction extends TagAction
    {
        /**
         * userShapes is recognised but has no effect.
         */
        public void start(String tagName, Attributes atts) throws SAXException
        {
        }
    }

    public void fillUnsupportedList(int unsupportedFeature)
    {
        parent.fillUnsupportedList(unsupportedFeature);
    }
}
