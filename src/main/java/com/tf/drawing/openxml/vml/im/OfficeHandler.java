/*
 * Collects connector rules and lock flags from Office-namespace VML elements. An o:r element of
 * type connector opens a rule. The rule goes into the header/footer list when an hdr or ftr
 * element is open in the shared tag context, and into the main list otherwise. The o:proxy
 * elements inside it fill in the rule's two ends until o:r closes. Every other element is applied
 * to the shape VMLHandler currently has open, so OfficeHandler must receive its events while that
 * shape's elements are being read.
 */
package com.tf.drawing.openxml.vml.im;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.vml.DrawingVmlStyleUtils;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the Office extensions of VML shapes (namespace urn:schemas-microsoft-com:office:office)
 * into the shape the {@link VMLHandler} is reading: o:lock (aspect ratio, grouping); and the
 * connector rules (o:rules/o:r with o:proxy ends) of the main story and of the headers and
 * footers, with the VML shape ids of the connector and the shapes it joins.
 */
public class OfficeHandler implements NSHandler {
    private final VMLHandler vmlHandler;

    private final Stack<String> tagContext;

    private final ArrayList<Rule.ConnectorRule> mainStoryRules = new ArrayList<Rule.ConnectorRule>();

    private final ArrayList<Rule.ConnectorRule> hdrStoryRules = new ArrayList<Rule.ConnectorRule>();

    private Rule.ConnectorRule rule;

    public OfficeHandler(VMLHandler vmlHandler, Stack<String> tagContext) {
        this.vmlHandler = vmlHandler;
        this.tagContext = tagContext;
    }

    public ArrayList<Rule.ConnectorRule> getMainStoryRules() {
        return mainStoryRules;
    }

    public ArrayList<Rule.ConnectorRule> getHdrStoryRules() {
        return hdrStoryRules;
    }

    private static long shapeId(String idref) {
        // A missing idref gives -1; otherwise the result is the trailing digits of the VML id, so
        // "_s1026" gives 1026.
        return idref == null ? -1 : VMLHandler.getLongID(idref);
    }

    public void start(String namespace, String localName, Attributes attrs) throws SAXException {
        if (localName.equals("r") && "connector".equals(attrs.getValue("type"))) {
            // Rule ids count across both lists and step by 2: the first rule gets 2 and the third
            // gets 6, whichever list the earlier rules went to.
            rule = new Rule.ConnectorRule((mainStoryRules.size() + hdrStoryRules.size() + 1) * 2);
            rule.setConnectorID(shapeId(attrs.getValue("idref")));
            boolean header = tagContext != null && (tagContext.contains("hdr") || tagContext.contains("ftr"));
            (header ? hdrStoryRules : mainStoryRules).add(rule);
            return;
        }
        // A proxy fills an end only while an o:r connector rule is open: a start attribute sets
        // end A, an end attribute sets end B, and a proxy with neither is ignored.
        if (localName.equals("proxy") && rule != null) {
            int site = attrs.getValue("connectloc") == null ? -1 : Integer.parseInt(attrs.getValue("connectloc").trim());
            if (attrs.getValue("start") != null) {
                rule.setShapeIDA(shapeId(attrs.getValue("idref")));
                rule.setConnectionSiteIDA(site);
            } else if (attrs.getValue("end") != null) {
                rule.setShapeIDB(shapeId(attrs.getValue("idref")));
                rule.setConnectionSiteIDB(site);
            }
            return;
        }
        IShape shape = vmlHandler.getCurrentShape();
        if (shape == null) {
            return;
        }
        if (localName.equals("lock")) {
            if (attrs.getValue("aspectratio") != null) {
                shape.setLockAspectRatio(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("aspectratio")));
            }
            if (attrs.getValue("ungrouping") != null) {
                shape.setLockAgainstGrouping(DrawingVmlStyleUtils.convertBoolean(attrs.getValue("ungrouping")));
            }
        }
    }

    public void end(String namespace, String localName) throws SAXException {
        // Clearing the rule stops later proxies from writing into a rule that has already closed.
        if (localName.equals("r")) {
            rule = null;
        }
    }

    public void characters(String text) throws SAXException {
    }
}
