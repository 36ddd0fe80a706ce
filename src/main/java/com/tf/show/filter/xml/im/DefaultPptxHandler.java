/*
 * Routes the SAX events of one pptx XML part to namespace-specific handlers. Presentationml and
 * diagram tags go to PresentationMLHandler, except a few style and geometry tags that go to
 * DrawingMLHandler. Drawingml tags go to either DrawingMLHandler or PresentationMLHandler
 * depending on table state. VML goes to VMLHandler and charts to DrawingMLChartHander. All four
 * handlers are created lazily and share one PresentationMLHandler. tagStack tracks open elements
 * so that skipped subtrees can be ignored and callers can ask whether a tag is open. pptxHandler's
 * tag context is pushed and popped only around elements that a handler actually receives.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.im.chart.DrawingMLChartHander;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DefaultPptxHandler extends DefaultHandler {

    /** a reserved list which should be ignored */
    ArrayList<String> skipList = new ArrayList<String>();

    /** a reserved list which their child elements should be ignored */
    ArrayList<String> skipChildList = new ArrayList<String>();

    /**
     * This is list about drawingml tag that we can't handle.
     * We should distribute these tags to PresentationML or
     * DrawingML.
     */
    ArrayList<String> pptxDrawingList = new ArrayList<String>();

    /** tag stack */
    Stack<String> tagStack = new Stack<String>();

    private DrawingMLChartHander chartHander;

    private DrawingMLHandler drawingMLHandler;

    /** Last handler who parsed else the specified tag-name. */
    NSHandler lastHandler;

    private PptxHandler pptxHandler;

    private PresentationMLHandler presentationMLHandler;

    private VMLHandler vMLHandler;

    public DefaultPptxHandler(PptxHandler pptxHandler) {

        this.pptxHandler = pptxHandler;

        /////////////////////
        // skip list
        skipList.add("picLocks");
        // Skip-list names are matched by local name in any namespace. These elements are pushed on
        // tagStack but never reach a handler.
        skipList.add("spLocks");
        skipList.add("grpSpLocks");
        skipList.add("graphicFrameLocks");
        skipList.add("cxnSpLocks");

        ///////////////////////
        // skip child list
        skipChildList.add("oleObj");

        ///////////////////////////
        // pptxDrawingList.
        pptxDrawingList.add("graphic");
        // In the drawingml main namespace, every name in pptxDrawingList goes to
        // PresentationMLHandler instead of DrawingMLHandler; see getHandler.
        pptxDrawingList.add("graphicData");

        pptxDrawingList.add("tbl");
        pptxDrawingList.add("tblGrid");
        pptxDrawingList.add("gridCol");
        pptxDrawingList.add("tblCol");
        pptxDrawingList.add("tblPr");
        pptxDrawingList.add("tableStyleId");
        pptxDrawingList.add("tr");
        pptxDrawingList.add("tc");
        pptxDrawingList.add("tcPr");

        pptxDrawingList.add("masterClrMapping");
        pptxDrawingList.add("overrideClrMapping");

        pptxDrawingList.add("txBody");
        pptxDrawingList.add("grpFill");

        pptxDrawingList.add("videoFile");
        pptxDrawingList.add("audioFile");
        pptxDrawingList.add("wavAudioFile");

        pptxDrawingList.add("relIds");
    }

    /**
     * Closes and drops the presentation handler and drops the DrawingML handler. The VML and chart
     * handlers keep their references.
     */
    public void close() {
        this.pptxHandler = null;
        if (presentationMLHandler != null) {
            presentationMLHandler.close();
            presentationMLHandler = null;
        }
        if (drawingMLHandler != null) {
            drawingMLHandler = null;
        }
    }

    /** {@inheritDoc} */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // While a skipChildList entry such as oleObj is on top of the stack, its descendants are
        // neither pushed nor dispatched, so oleObj stays on top until its own end tag. For
        // example, <oleObj><embed/></oleObj> pushes only oleObj.
        if (tagStack.size() > 0 && skipChildList.contains(tagStack.peek())) {
            return;
        }

        // The push comes before the skipList test so that endElement's unconditional pop stays
        // balanced for skipped lock tags.
        tagStack.push(localName);

        if (skipList.contains(localName)) {
            return;
        }

        NSHandler handler = getHandler(uri, localName, true);
        // lastHandler is recorded even when null, so text inside an element without a handler is
        // dropped. It is not cleared at end, so text after a closing tag goes to the handler of
        // the most recently started element.
        lastHandler = handler;

        if (handler != null) {
            // The tag context grows only for dispatched elements, which matches the conditional
            // pop in endElement.
            pptxHandler.getTagContext().add(localName);
            handler.start(uri, localName, attributes);
        }
    }

    /** {@inheritDoc} */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        
        // Inside a skipped subtree, only the end tag named like the stack top pops it; the end
        // tags of descendants are ignored, mirroring startElement.
        if (tagStack.size() > 0 && skipChildList.contains(tagStack.peek())) {

            String lastLocalName = tagStack.peek();
            if (localName.equals(lastLocalName)) {
                tagStack.pop();
            }
            return;
        }

        tagStack.pop();

        if (skipList.contains(localName)) {
            return;
        }

        // The handler is looked up again rather than remembered. For drawingml tags whose routing
        // depends on table state, the end can therefore go to a different handler than the start
        // did if that state changed in between.
        NSHandler handler = getHandler(uri, localName, false);

        if (handler != null) {
            pptxHandler.getTagContext().pop();
            handler.end(uri, localName);
        }
    }

    /** {@inheritDoc} */
    public void characters(char[] ch, int start, int length) throws SAXException {
        
        if (lastHandler != null) {
            // Text is always delivered with a:t on the tag context for the duration of the call,
            // whatever element actually contains it.
            pptxHandler.getTagContext().add("a:t");
            lastHandler.characters(new String(ch, start, length));
            pptxHandler.getTagContext().pop();
        }
    }

    public void parse(InputStream is, URI currUri) throws SAXException, IOException {
        
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness is required because getHandler routes on the element's namespace URI
        // and its local name.
        spf.setNamespaceAware(true);

        try {
            // external entities are never resolved
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            is = new BufferedInputStream(is);
            SAXParser sp = spf.newSAXParser();
            // Table style parts are recognised by a substring of their URI and parsed by a
            // separate TableStyleReader that shares the presentation handler. They bypass this
            // handler and the part stack.
            if (currUri.toString().indexOf("tableStyles.xml") > -1) {
                TableStyleReader tableStyleReader = new TableStyleReader(this.getPresentationMLHandler());
                sp.parse(is, tableStyleReader);
            } else {
                // The part URI stays on pptxHandler's parts stack while this handler processes the
                // part, and is popped afterwards only if the stack is not empty.
                pptxHandler.getParts().push(currUri);
                sp.parse(is, this);
                if (!pptxHandler.getParts().isEmpty()) {
                    pptxHandler.getParts().pop();
                }
            }

            // Closing the buffered wrapper also closes the caller's stream.
            is.close();
        } catch (ParserConfigurationException pce) {
            // A parser configuration failure is only logged, so the part is skipped instead of the
            // error being rethrown.
            TFLog.warn(TFLog.Category.SHOW, pce.getMessage(), pce);
        }
    }
    
    /**
     * True whenever graphicFrame is the current element or any open element recorded on tagStack.
     */
    public boolean isGraphicFrameTagHanding() {
        return this.isTagHanding("graphicFrame");
    }
    
    public boolean isTagHanding(String tagName) {
        return tagStack.contains(tagName);
    }
    
    /**
     * get mapped handler using namespace
     * @param uri
     * @param localName
     * @return
     */
    private NSHandler getHandler(String uri, String localName, boolean start) {
        NSHandler handler = null;
        if (uri.equals("http://schemas.openxmlformats.org/presentationml/2006/main")
                || uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")
                || uri.equals("http://schemas.microsoft.com/office/drawing/2008/diagram")) {
            // Within these namespaces, the text-style lists, spPr, style, blipFill, xfrm and bgRef
            // go to DrawingMLHandler; every other tag goes to PresentationMLHandler.
            if (localName.equals("defaultTextStyle") || localName.equals("titleStyle") || localName.equals("otherStyle")
                    || localName.equals("bodyStyle") || localName.equals("spPr") || localName.equals("style")
                    || localName.equals("blipFill") || localName.equals("xfrm") || localName.equals("bgRef")) {
                handler = getDrawingMLHandler();
            } else {
                handler = getPresentationMLHandler();
            }
        } else if (uri.equals("urn:schemas-microsoft-com:vml")) {
            handler = getVMLHandler();
        } else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
            // Names outside pptxDrawingList go to DrawingMLHandler unless isTableMaking is true
            // while neither isInMakeText nor isStartMakeTableColor is. For example, solidFill in
            // that table state goes to PresentationMLHandler.
            if (!pptxDrawingList.contains(localName) && (!getPresentationMLHandler().isTableMaking()
                    || getPresentationMLHandler().isInMakeText())) {
                handler = getDrawingMLHandler();
            } else if (!pptxDrawingList.contains(localName) && getPresentationMLHandler().isStartMakeTableColor()) {
                handler = getDrawingMLHandler();
            } else {
                handler = getPresentationMLHandler();
            }
        } else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
            handler = getDrawingMLChartHander();
        }

        // A namespace not matched above yields null, so the element is only tracked on tagStack.
        return handler;
    }
    
    /**
     * The other three handlers are built around this single instance, so it carries the parsing
     * state shared across namespaces.
     */
    public PresentationMLHandler getPresentationMLHandler() {
        if (presentationMLHandler == null) {
            presentationMLHandler = new PresentationMLHandler(pptxHandler);
        }
        return presentationMLHandler;
    }
    
    public DrawingMLHandler getDrawingMLHandler() {
        if (drawingMLHandler == null) {
            drawingMLHandler = new DrawingMLHandler(getPresentationMLHandler());
        }
        return drawingMLHandler;
    }
    
    private VMLHandler getVMLHandler() {
        if (vMLHandler == null) {
            vMLHandler = new VMLHandler(getPresentationMLHandler(), tagStack);
        }
        return vMLHandler;
    }
    
    private DrawingMLChartHander getDrawingMLChartHander() {
        if (chartHander == null) {
            DocumentSession session = DocumentContext.getDocumentSessionFrom(pptxHandler.getShowDoc());
            chartHander = new DrawingMLChartHander(pptxHandler.getZipFile(), getPresentationMLHandler(), session);
        }
        
        // The chart handler is built once with the archive and the session, but its relationships
        // and the current slide's theme are reset on each lookup. A current slide must exist at
        // that point.
        chartHander.setCurrentStreamRels(pptxHandler.getCurrentStreamRelationships());
        chartHander.setCurrentTheme(pptxHandler.getShowDoc().getTheme(
                getPresentationMLHandler().getCurrentSlide().getThemeKey()));
        
        return chartHander;
    }
}
