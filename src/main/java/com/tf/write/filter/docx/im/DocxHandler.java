/*
 * Reads a DOCX zip package into a W_wordDocument. read locates the main document part through the
 * package relationships, copies the core, extended and custom properties into the document, and
 * then parses the theme, numbering, styles, settings, web settings, document, footnotes, endnotes
 * and comments parts in that order. Each part goes through parse, which runs a namespace-aware SAX
 * parser with this object as the callback. The callbacks route every element and text run to a
 * handler chosen by its namespace URI. Those handlers share the tagContext stack, and elements
 * from unknown namespaces move an input-lock counter instead. read creates the tag stack and all
 * the handlers, so parse depends on read having run first.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.vml.im.OfficeHandler;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.io.CachedZipFile;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.drawingml.model.WriteDrawingMLBlipManager;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.xmlmodel.dt.DT_boolean;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.dt.DT_number;
import com.tf.write.filter.xmlmodel.dt.DT_text;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Imports a DOCX package into the core document model.
 */
public class DocxHandler extends DefaultHandler {

    /**
     * Created anew at the start of each read call and returned at its end; setDocProps and the
     * namespace handlers fill it in.
     */
    private W_wordDocument doc;
    /**
     * Opened in read over docxFile. getCurrentStreamRelationships looks up part relationships
     * through it, so it must be set before any part is parsed.
     */
    private PackageReader pkg;
    private CT_Relationships pkgRels;
    /**
     * Relationships of the main document part. The theme, numbering, styles, settings, footnotes,
     * endnotes and comments parts are all found through these.
     */
    private CT_Relationships docRels;
    /**
     * Relationships of the settings part. Set in read only when the document part relates exactly
     * one settings part, otherwise left null.
     */
    private CT_Relationships settingsRels;
    /**
     * URIs of the parts being parsed. parse pushes the part's URI before parsing and pops it
     * after, so the top is the part currently being read.
     */
    private Stack<URI> parts = new Stack<URI>();
    /**
     * Stack of local names of open elements from recognised namespaces. The same instance is
     * passed to the VML, Word VML and Office handlers, so they all see one shared context.
     */
    private Stack<String> tagContext;
    /**
     * Counts currently open elements whose namespace has no handler. startElement increments it
     * and endElement decrements it, so it returns to zero when the outermost such element closes.
     */
    private int inputLockCount = 0;
    private CT_CoreProperties coreProps;
    private CT_CustomProperties customProps;
    private CT_ExtendedProperties extendedProps;
    /**
     * Result of parsing the theme part. It is needed before the picture DrawingML handler is
     * built, which takes it as an argument.
     */
    private DrawingMLCTOfficeStyleSheet theme;
    private OfficeHandler officeHandler;
    private VMLHandler vmlHandler;
    private WordVMLHandler wordVmlHandler;
    private WordprocessingMLHandler wordprocessingMLHandler;
    private WordprocessingDrawingHandler wordprocessingDrawingHandler;
    /**
     * Starts as a theme importer and is replaced in read after the theme is parsed. getHandler
     * reads this field on each call, so later parts are dispatched to the new handler.
     */
    private DrawingMLImportHandler drawingMLHandler;

    private CachedZipFile docxFile;
    private DocumentSession session;

    // the NS URI given to the last call to startElement(...)
    private String lastNS;
    /**
     * Created lazily by getDrawingGroupContainer and then reused for the whole import.
     */
    private DrawingDoc dggContainer;

    /**
     * Only stores the package and session; nothing is read until read is called.
     */
    public DocxHandler(CachedZipFile docxFile, DocumentSession session) {
        this.docxFile = docxFile;
        this.session = session;
    }

    /**
     * Maps a namespace URI to its handler by exact string match; both the DrawingML main and
     * picture namespaces go to the same DrawingML handler. Any other URI yields null, which the
     * SAX callbacks treat as content to skip.
     */
    private NSHandler getHandler(String ns) {
        return ns.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main") ? getWordprocessingMLHandler()
                     : ns.equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") ? getWordprocessingDrawingHandler()
                       : ns.equals("urn:schemas-microsoft-com:vml") ? getVMLHandler()
                       : ns.equals("urn:schemas-microsoft-com:office:word") ? getWordVMLHandler()
                       : ns.equals("http://schemas.openxmlformats.org/drawingml/2006/main") ? getDrawingMLHandler()
                         : ns.equals("http://schemas.openxmlformats.org/drawingml/2006/picture") ? getDrawingMLHandler()
                           : ns.equals("urn:schemas-microsoft-com:office:office") ? getOfficeHandler()
                                         : null;
    }

    /**
     * Copies the OOXML core, extended and custom property parts into the document's properties.
     * Absent core or extended text values leave the existing fields unchanged.
     */
    private void setDocProps() {
        O_DocumentProperties oDocProps = doc.get_oDocumentProperties();
        // The trailing Z is matched as a literal, so no offset is applied and times are read in
        // this formatter's default time zone. For example, "2010-03-05T14:30:00Z" becomes 14:30
        // local time.
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':'ss'Z'"); //$NON-NLS-1$

        // --* Set the docs metadata for OfficeArt *--

        if (getCoreProperties() != null) {
            if (getCoreProperties().getTitle() != null) {
                oDocProps.set_title(getCoreProperties().getTitle());
            }
            if (getCoreProperties().getSubject() != null) {
                oDocProps.set_subject(getCoreProperties().getSubject());
            }
            if (getCoreProperties().getCreator() != null) {
                oDocProps.set_author(getCoreProperties().getCreator());
            }
            if (getCoreProperties().getKeywords() != null) {
                oDocProps.set_keywords(getCoreProperties().getKeywords());
            }
            if (getCoreProperties().getDescription() != null) {
                oDocProps.set_description(getCoreProperties().getDescription());
            }
            if (getCoreProperties().getLastModifiedBy() != null) {
                oDocProps.set_lastAuthor(getCoreProperties().getLastModifiedBy());
            }
            if (getCoreProperties().getRevision() != null) {
                // A revision that is not an integer, such as "3.1", is stored as 1 instead of
                // aborting the import.
                try {
                    oDocProps.set_revision(Integer.parseInt(getCoreProperties().getRevision()));
                } catch (NumberFormatException e) {
                    oDocProps.set_revision(1);
                }
            }
            if (getCoreProperties().getCreated() != null) {
                // Unparseable dates are ignored and leave the field unset; the same applies to the
                // modified and last-printed dates below.
                try {
                    oDocProps.set_created(defaultFormat.parse(getCoreProperties().getCreated()));
                } catch (ParseException e) {
                }
            }
            if (getCoreProperties().getModified() != null) {
                try {
                    oDocProps.set_lastSaved(defaultFormat.parse(getCoreProperties().getModified()));
                } catch (ParseException e) {
                }
            }
            if (getCoreProperties().getLastPrinted() != null) {
                try {
                    oDocProps.set_lastPrinted(defaultFormat.parse(getCoreProperties().getLastPrinted()));
                } catch (ParseException e) {
                }
            }
            if (getCoreProperties().getCategory() != null) {
                oDocProps.set_category(getCoreProperties().getCategory());
            }
        }

        if (getExtendedProperties() != null) {
            // Unlike the text values, these counts are copied whenever the extended part exists,
            // without a null check.
            oDocProps.set_totalTime(getExtendedProperties().getTotalTime());
            oDocProps.set_pages(getExtendedProperties().getPages());
            oDocProps.set_words(getExtendedProperties().getWords());
            oDocProps.set_characters(getExtendedProperties().getCharacters());
            oDocProps.set_lines(getExtendedProperties().getLines());
            oDocProps.set_paragraphs(getExtendedProperties().getParagraphs());
            if (getExtendedProperties().getManager() != null) {
                oDocProps.set_manager(getExtendedProperties().getManager());
            }
            if (getExtendedProperties().getCompany() != null) {
                oDocProps.set_company(getExtendedProperties().getCompany());
            }
            oDocProps.set_charactersWithSpaces(getExtendedProperties().getCharactersWithSpaces());
            if (getExtendedProperties().getHyperlinkBase() != null) {
                oDocProps.set_hyperlinkBase(getExtendedProperties().getHyperlinkBase());
            }
            if (getExtendedProperties().getAppVersion() != null) {
                oDocProps.set_version(getExtendedProperties().getAppVersion());
            }
        }

        // --* Set the docs custom properties for OOXML *--
        if (getCustomProperties() != null && getCustomProperties().getProperties() != null
                 && getCustomProperties().getProperties().size() > 0) {
            O_CustomDocumentProperties oCustomDocProps = doc.get_oCustomDocumentProperties();
            for (CT_CustomProperty prop : getCustomProperties().getProperties()) {
                // Only the types boolean, datetime, number and string are converted; a property
                // with any other type, no type, or an unparseable value is dropped.
                if (prop.getType() != null) {
                    CustomProperty cProp = null;
                    if (prop.getType().equals("boolean")) //$NON-NLS-1$
                    {
                        // Boolean.parseBoolean is true only for "true" in any letter case, so a
                        // value of "1" becomes false.
                        cProp = new DT_boolean(prop.getName(), Boolean.parseBoolean(prop.getValue()));
                    }
                    else if (prop.getType().equals("datetime")) //$NON-NLS-1$
                    {
                        try {
                            // Uses the same literal-Z format as the core dates; a value that fails
                            // to parse leaves cProp null, so the property is skipped.
                            Date d = defaultFormat.parse(prop.getValue());
                            cProp = new DT_date(prop.getName(), d);
                        } catch (ParseException e) {
                        }
                    }
                    else if (prop.getType().equals("number")) //$NON-NLS-1$
                    {
                        try {
                            // A value such as "12abc" throws NumberFormatException and the
                            // property is skipped.
                            cProp = new DT_number(prop.getName(), Double.parseDouble(prop.getValue()));
                        } catch (NumberFormatException e) {
                        }
                    }
                    else if (prop.getType().equals("string")) //$NON-NLS-1$
                    {
                        cProp = new DT_text(prop.getName(), prop.getValue());
                    }

                    if (cProp != null) {
                        oCustomDocProps.addCustomProperty(cProp);
                    }
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text is routed by the namespace of the most recently started element, not of the
        // enclosing one. Text inside an element from an unknown namespace finds no handler and is
        // discarded.
        NSHandler h = getHandler(lastNS);
        if (h != null) {
            // The marker is pushed only for the duration of the handler call, so handlers can tell
            // text delivery apart from element events; the stack is restored straight afterwards.
            tagContext.add("jdoe:t");
            h.characters(new String(ch, start, length));
            tagContext.pop();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Closing an unknown-namespace element undoes the lockInput from its startElement. For
        // example, after the open and close of one such element, the counter is back to zero.
        NSHandler h = getHandler(uri);
        if (h == null) {
            unlockInput();
        }
        if (h != null) {
            h.end(uri, localName);
            // The popped name must equal the closing element's local name; a mismatch aborts the
            // parse with a SAXException.
            String s = tagContext.pop();
            if (s == null || !s.equals(localName)) {
				throw new SAXException();
            }
        }
    }

    public CT_CoreProperties getCoreProperties() {
        return coreProps;
    }

    /**
     * Returns the relationships of the part on top of the parts stack, i.e. the one being parsed
     * now. Returns null when no parse is in progress.
     */
    public CT_Relationships getCurrentStreamRelationships() {
        CT_Relationships rels = null;

        if (!parts.isEmpty()) {
            URI currentURI = parts.peek();
            rels = pkg.getRelationships(currentURI.toString());
        }

        return rels;
    }

    public CT_CustomProperties getCustomProperties() {
        return customProps;
    }

    public W_wordDocument getDocument() {
        return doc;
    }

    public CT_Relationships getDocumentRelationships() {
        return docRels;
    }

    /**
     * The first call builds a drawing container with two pages, at indexes 0 and 1; later calls
     * return that same container.
     */
    public IDrawingGroupContainer getDrawingGroupContainer() {

        if (dggContainer == null) {
            dggContainer = new DrawingDoc(session);
            Page dggPage = new Page(dggContainer);
            dggContainer.addPage(0, dggPage);
            dggPage = new Page(dggContainer);
            dggContainer.addPage(1, dggPage);
        }

        return dggContainer;
    }

    public DrawingMLImportHandler getDrawingMLHandler() {
        return drawingMLHandler;
    }

    public CT_ExtendedProperties getExtendedProperties() {
        return extendedProps;
    }

    public OfficeHandler getOfficeHandler() {
        return this.officeHandler;
    }

    public PackageReader getPackageReader() {
        return this.pkg;
    }

    public CT_Relationships getSettingsRelationships() {
        return settingsRels;
    }

    public Stack<String> getTagContext() {
        return tagContext;
    }

    public DrawingMLCTOfficeStyleSheet getTheme() {
        return theme;
    }

    public VMLHandler getVMLHandler() {
        return vmlHandler;
    }

    public WordVMLHandler getWordVMLHandler() {
        return this.wordVmlHandler;
    }

    public WordprocessingDrawingHandler getWordprocessingDrawingHandler() {
        return wordprocessingDrawingHandler;
    }

    public WordprocessingMLHandler getWordprocessingMLHandler() {
        return wordprocessingMLHandler;
    }

    /**
     * True while at least one element from an unrecognised namespace is open.
     */
    public boolean isInputLocked() {
        return inputLockCount != 0;
    }

    public void lockInput() {
        ++inputLockCount;
    }

    /**
     * Parses one package part. The part's URI is pushed on the parts stack for the duration so
     * that getCurrentStreamRelationships resolves against it. A parser configuration failure is
     * printed, and the part is skipped without an exception.
     */
    public void parse(InputStream in, URI requestURI) throws SAXException, IOException {

        SAXParserFactory factory = SAXParserFactory.newInstance();

        SAXParser saxParser;
        try {
            in = new BufferedInputStream(in);
            
            // Namespace awareness is required because every callback dispatches on the element's
            // namespace URI; without it the URI would be empty and nothing would be handled.
            factory.setFeature("http://xml.org/sax/features/namespaces", true); //$NON-NLS-1$
            // keep external entities and DTDs out of the parsed parts
            setOptionalFeature(factory, "http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            setOptionalFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            setOptionalFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            saxParser = factory.newSAXParser();
            
            // Pushed before parsing so that handlers running inside saxParser.parse see this
            // part's relationships.
            parts.push(requestURI);
            saxParser.parse(in, this);
            
            if(!parts.isEmpty()) {
            	parts.pop();
            }
            
            in.close();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a parser feature where the SAX implementation supports it; an unsupported or
     * unrecognised feature leaves the factory unchanged.
     */
    private static void setOptionalFeature(SAXParserFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException | SAXException e) {
            // the parser does not support this feature
        }
    }

    /**
     * Drives the whole import. The package must have exactly one main document part. Any other
     * optional part that is present must appear exactly once, or ImportException(2) is thrown. Any
     * exception other than OutOfMemoryError is wrapped in ImportException(2).
     */
    public W_wordDocument read(DocumentSession docSession) throws ImportException {

        try {
            doc = new W_wordDocument();
            // The tag stack is created before the handlers because the VML, Word VML and Office
            // handlers keep a reference to this instance.
            tagContext = new Stack<String>();

            wordprocessingMLHandler = new WordprocessingMLHandler(this);
            vmlHandler = new VMLHandler(wordprocessingMLHandler, tagContext);
            wordVmlHandler = new WordVMLHandler(vmlHandler, tagContext);
            wordprocessingDrawingHandler = new WordprocessingDrawingHandler(wordprocessingMLHandler);
            // This first DrawingML handler is in THEME mode with no blip manager, and is used only
            // while the theme part is parsed.
            drawingMLHandler = new DrawingMLImportHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, null));
            officeHandler = new OfficeHandler(vmlHandler, tagContext);

            pkg = new PackageReader(docxFile, docSession);
            pkgRels = pkg.getPackageRelationships();

            if (pkgRels == null) {
                // Without package-level relationships the main document part cannot be found, so
                // the import stops.
                throw new ImportException(2);
            }

            CT_Relationship[] pkgRelations = pkgRels.getByType(DocxConstants.TYPE_DOCUMENT);

            // for now, we require exactly one related OOXML document part
            if (pkgRelations == null || pkgRelations.length != 1) {
                throw new ImportException(2);
            }

            // Resolves the document part's name against the package relationships and loads that
            // part's own relationships.
            docRels = pkg.getRelationships(pkgRelations[0].toPartName(pkgRels).toString());

            if (docRels == null) {
                throw new ImportException(2);
            }

            // get the settings part
            CT_Relationship[] settingsRelations = docRels.getByType(DocxConstants.TYPE_SETTINGS);
            if (settingsRelations != null) {
			    // A non-null result that does not hold exactly one settings relationship aborts
			    // the import.
			    if (settingsRelations.length != 1) {
			        throw new ImportException(2);
			    } else {
			        settingsRels = pkg.getRelationships(settingsRelations[0].toPartName(docRels).toString());
			    }
            }

            // get and parse the theme part
            InputStream themeStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_THEME,
                DocxConstants.CONTENT_THEME);
            if (themeStream != null) {
                if (themeStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] themRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_THEME);
                    // The theme is parsed while drawingMLHandler is still the THEME-mode handler,
                    // so getResultTheme below reads what this parse produced.
                    parse(themeStream[0], themRels[0].toPartName(docRels));
                }
            }
            theme = getDrawingMLHandler().getResultTheme();

            // read the core, custom and extended document properties
            coreProps = pkg.getCoreProperties();
            customProps = pkg.getCustomProperties();
            extendedProps = pkg.getExtendedProperties();

            // combine the OOXML property parts into the document's properties
            setDocProps();

            // get and parse the numbering part, if any
            InputStream numStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_NUMBERING,
                DocxConstants.CONTENT_NUMBERING);
            if (numStream != null) {
                if (numStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] numRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_NUMBERING);
                    parse(numStream[0], numRels[0].toPartName(docRels));
                }
            }

            // get and parse the styles part
            InputStream styleStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_STYLES,
                DocxConstants.CONTENT_STYLES);
            if (styleStream != null) {
                if (styleStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] styleRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_STYLES);
                    parse(styleStream[0], styleRels[0].toPartName(docRels));
                }
            }

            // first the document settings
            InputStream settingsStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_SETTINGS,
                DocxConstants.CONTENT_SETTINGS);
            if (settingsStream != null) {
                if (settingsStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    // This local array hides the settingsRels field inside this block; the field
                    // keeps the value set earlier.
                    CT_Relationship[] settingsRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_SETTINGS);
                    parse(settingsStream[0], settingsRels[0].toPartName(docRels));
                }
            }

            // then the web settings
            InputStream webSettingsStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_WEB_SETTINGS,
                DocxConstants.CONTENT_WEB_SETTINGS);
            if (webSettingsStream != null) {
                if (webSettingsStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] wsRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_WEB_SETTINGS);
                    parse(webSettingsStream[0], wsRels[0].toPartName(docRels));
                }
            }

            // Replaced only after the theme is known, because the writer's handler takes the theme
            // for scheme colours. Shapes in the document, footnotes and later parts are built by
            // this handler, whose pictures go to the blip manager.
            drawingMLHandler = new WriteDrawingMLImportHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE,
                new WriteDrawingMLBlipManager(wordprocessingMLHandler, null)), theme);
            drawingMLHandler.setParentHandler(wordprocessingDrawingHandler);

            // get and parse the document part
            InputStream docStream[] = pkg.getPartStreamByType(pkgRels, DocxConstants.TYPE_DOCUMENT, null);
            // The document part is looked up from the package-level relationships with no content
            // type filter, and it is required: none or more than one aborts.
            if (docStream == null || docStream.length != 1) {
                throw new ImportException(2);
            } else {
                // This local array hides the docRels field only within this block, so the footnote
                // lookup below still uses the document part's relationships.
                CT_Relationship[] docRels = pkg.getRelationshipByType(pkgRels, DocxConstants.TYPE_DOCUMENT);
                parse(docStream[0], docRels[0].toPartName(pkgRels));
            }

            // get and parse the footnotes part
            InputStream footNoteStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_FOOTNOTES,
                DocxConstants.CONTENT_FOOTNOTES);
            if (footNoteStream != null) {
                if (footNoteStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] fnRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_FOOTNOTES);
                    parse(footNoteStream[0], fnRels[0].toPartName(docRels));
                }
            }
            getDrawingMLHandler().setDefaultParentHandler();

            // fill in the endnotes
            InputStream endNoteStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_ENDNOTES,
                DocxConstants.CONTENT_ENDNOTES);
            if (endNoteStream != null) {
                if (endNoteStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] enRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_ENDNOTES);
                    parse(endNoteStream[0], enRels[0].toPartName(docRels));
                }
            }

            // fill in the comments
            InputStream commentStream[] = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_COMMENTS,
                DocxConstants.CONTENT_COMMENTS);
            if (commentStream != null) {
                if (commentStream.length != 1) {
                    throw new ImportException(2);
                } else {
                    CT_Relationship[] cRels = pkg.getRelationshipByType(docRels, DocxConstants.TYPE_COMMENTS);
                    parse(commentStream[0], cRels[0].toPartName(docRels));
                }
            }

            // add all collected shapes to the drawing container
            getWordprocessingMLHandler().addAllShapesToContainer(officeHandler.getMainStoryRules(),
                officeHandler.getHdrStoryRules());
            
            // finish the imported document
            getWordprocessingMLHandler().close();
          
        } catch (OutOfMemoryError e) {
        	// Out-of-memory errors are rethrown unchanged rather than wrapped in ImportException.
        	e.printStackTrace();
        	throw e;
        } catch (Exception ex) {
            // Every other failure, including I/O and SAX errors from any part, is printed and
            // turned into the same ImportException(2).
            ex.printStackTrace();
            throw new ImportException(2);
        }

        return doc;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {

        // Recorded even for unknown namespaces, so characters can route text to the element that
        // opened most recently.
        this.lastNS = uri;

        NSHandler h = getHandler(uri);
        // An element with no handler is not pushed on tagContext, and its children from known
        // namespaces are still dispatched; only the lock counter records it.
        if (h == null) {
            lockInput();
        }
        if (h != null) {
            tagContext.add(localName);
            h.start(uri, localName, attrs);
        }

    }

    /**
     * unlock the inputLockCount variable
     */
    public void unlockInput() {
        // Decrements without a lower bound; endElement calls it once for each unknown-namespace
        // element it closes.
        --inputLockCount;
    }

}
