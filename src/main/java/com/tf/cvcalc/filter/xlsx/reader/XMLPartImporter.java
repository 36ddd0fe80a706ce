/*
 * Base SAX handler for one XML part of a zipped package, which routes each element to a TagAction
 * chosen by its local name. The constructor takes the session and PackageCache from the parent
 * importer when there is one, then calls init to locate the part and read its .rels entry, and
 * finally calls initTagActions to fill the action map. During doImport, startElement pushes the
 * element name on trace and a handler on context, choosing a registered custom handler for foreign
 * namespaces, and endElement pops both. Factory, formula generator, content type checks and
 * unsupported-feature reports are passed up the parent chain.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.Debug;
import com.tf.common.imageutil.TFPictureBoard;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageCache;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.ToolkitHelper;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.formula.CVFormulaGenerator;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An extension of SAX DefaultHandler and PartImporter. Provide basic
 * implementation for actual implementation of PartImporter.
 */
public abstract class XMLPartImporter extends DefaultHandler implements PartImporter, com.tf.common.openxml.NSHandler {

    /**
     * Importer that created this one; null at the root. confirmContentType and
     * getPartImporterFactory read it without a null check, so a root must override them.
     */
    protected XMLPartImporter              parent;

    protected CachedZipFile                archive;

    /**
     * Joined directly with name in getInputStream and initRelationships, so it carries its own
     * trailing separator, as in CommentImporter's xl/.
     */
    protected String                       path;

    protected String                       name;

    /**
     * Keyed by local name only, so equal names under different parents share one action.
     */
    protected Map<String, TagAction>       actions = new HashMap<String, TagAction>();

    /**
     * One handler per open element, kept in step with trace.
     */
    protected Stack<NSHandler>             context = new Stack<NSHandler>();
    /**
     * Local names of the open elements, innermost on top.
     */
    public Stack<String>                trace = new Stack<String>();

    /**
     * Null when the part has no .rels entry.
     */
    protected CT_Relationships             rels;

    /**
     * Holds custom handlers with respective namespace.
     * 
     */
    protected Map<String, NSHandler>       customHandlers;

    /**
     * Shared with the parent so that all part importers of a package use one
     * PackageCache.
     */
    protected PackageCache                 cache;

    protected DocumentSession              session;

    public XMLPartImporter() {
        super();
        session = DocumentSession.getFallbackSession();
        // Do not call initTagActions() here
    }

    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String partName) throws PartNotFoundException {
        this(parent, archive, partName, null);
    }

    /**
     * Order matters here: session and cache are resolved before init so that initRelationships can
     * use them, and initTagActions runs last. Both run inside this constructor, before any
     * subclass constructor has assigned its own fields.
     */
    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String path, DocumentSession session) throws PartNotFoundException {
        super();
        this.parent = parent;
        this.archive = archive; // MUST not be null
        
		DocumentSession session0 = null;
		if (parent != null) { // we must rely on parent as much as possible
			session0 = parent.session;
			cache = parent.cache;
		} else {
			session0 = session;
		}

		/* null session may occur.. */
		if (session0 == null) { 
			session0 = DocumentSession.getFallbackSession();
		}
		
		if (cache == null) {
			// Without a parent cache, the archive is reopened from the file named by
			// archive.getName() and wrapped in a new PackageCache; an IOException here becomes an
			// unchecked RuntimeException.
			File file = new File(archive.getName());
	        FileRoBinary bin = RoBinary.createFileRoBinary(file);
	        CachedZipFile cachedZip;
			try {
				cachedZip = CachedZipFile.create(bin, session0);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	        cache = new PackageCache(cachedZip);
		}
		this.session = session0;
		
        init(path);

        initTagActions();
    }

    /**
     * Adds customHandler with the passed namespace.
     * 
     * @param namespace
     * @param handler
     */
    public void addCustomHandler(String namespace, NSHandler handler) {
        // Created lazily with room for two namespaces; registering a second handler for the same
        // namespace replaces the first.
        if (customHandlers == null) {
            customHandlers = new HashMap<String, NSHandler>(2);
        }
        customHandlers.put(namespace, handler);
    }

    /**
     * Text belongs to the innermost open element; a name with no action drops the text.
     */
    @Override
    public void characters(String fragment) throws SAXException {
        TagAction action = getTagAction(trace.peek());

        if (action != null) {
            action.characters(fragment);
        }
    }

    /**
     * SAX may split one text node into several calls, so actions must append rather than replace;
     * the text goes to the handler pushed for the innermost element.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        context.peek().characters(new String(ch, start, length));
    }

    protected void confirmContentType(CT_Relationships rels, List<String> exclusiveContentTypes) throws MissingContentTypeException {
        parent.confirmContentType(rels, exclusiveContentTypes);
    }

    protected CVPartImporterFactory createImporterFactory() {
        return new CVPartImporterFactory();
    }

    /**
     * Returns false on a SAX or IO error and prints SAX traces only in debug mode; the stream is
     * closed in every case, and errors while closing are ignored.
     */
    public boolean doImport() {
        InputStream is = null;

        try {
            is = getInputStream();

            XMLReader reader = getXMLReader();

            reader.setContentHandler(this);

            reader.parse(new InputSource(is));

        } catch (SAXException e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return true;
    }

    /**
     * Same dispatch as start, keyed by local name.
     */
    public void end(String namespace, String name) throws SAXException {
        TagAction action = getTagAction(name);

        if (action != null) {
            action.end(name);
        }
    }

    @Override
    public void endElement(String namespace, String name, String qname) throws SAXException {
        // Pop the handler and tag pushed in startElement.
        context.pop().end(namespace, name);
        // Popped after end has run, so during end trace.peek still names the closing element and
        // getParent names its parent.
        trace.pop();
    }

    /**
     * Passed up to the root; without a parent, nothing is recorded unless a subclass overrides
     * this.
     */
    public void fillUnsupportedList(int uType) {
        if (parent != null) {
            parent.fillUnsupportedList(uType);
        }
    }

    /**
     * Called for names missing from actions; getTagAction stores the result, null included.
     */
    protected abstract TagAction createTagAction(String key);

    protected String getAncestor() {
        // Grandparent of the current element, e.g. trace [comments, commentList, comment] gives
        // comments; fewer than three open elements give null.
        return trace.size() < 3 ? null : trace.get(trace.size() - 3);
    }

    protected List<String> getExclusiveRelationshipTypes() {
        // Null by default, so no exclusive types are passed to confirmContentType.
        return null;
    }

    public CVFormulaGenerator getFormulaGenerator() {
        // Walks up the parent chain; the root returns null unless it overrides this.
        return parent != null ? parent.getFormulaGenerator() : null;
    }

    protected InputStream getInputStream() throws IOException {
        // E.g. path xl/ and name comments1.xml read the entry xl/comments1.xml from the shared
        // cache.
        String branch = path + name;

        return cache.getInputStream(branch);
    }

    public String getParent() {
        // Name of the element enclosing the current one, not of the parent importer, e.g. trace
        // [commentList, comment] gives commentList.
        return trace.size() < 2 ? null : trace.get(trace.size() - 2);
    }

    /**
     * Resolves id through rels, which is set only when this part has a .rels entry; a malformed
     * type URI is printed and counts as no match, and the method then returns null.
     */
    protected PartImporter getPartImporter(CVBook book, String id, CVSheet sheet) throws PartNotFoundException {
        CT_Relationship relation = rels.getByID(id);

        if (relation == null) {
            CT_Relationship[] relations = null;

            try {
                relations = rels.getByType(new URI(id));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            /*
             * Fall back to the first relationship of that type.
             */

            if (relations != null) {
                relation = relations[0];
            }
        }

        PartImporter importer = null;

        /*
         * Stays null when no relationship matches.
         */

        if (relation != null) {
            // The factory lives at the root: the first call creates one and passes it up through
            // setPartImporterFactory, and later calls reuse it.
            if (getPartImporterFactory() == null) {
                setPartImporterFactory(createImporterFactory());
            }

            importer = getPartImporterFactory().create(book, this, archive, relation.getType(), relation.getTarget(), sheet, session);
        }

        return importer;
    }

    protected CVPartImporterFactory getPartImporterFactory() {
        // Delegates to the parent, so only the root holds the factory.
        return parent.getPartImporterFactory();
    }

    public String getPath() {
        return path;
    }

    public TFPictureBoard getPictureBoard(String id) {
        RoBinary bin = null;

        try {
            // Any exception while reading the target is printed and yields a null board.
            bin = cache.getRoBinary(rels, id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TFPictureBoard board = null;

        if (bin != null) {
            // The format type is detected from the image bytes.
            int type = TFImageFormatManager.getImageFormatType(bin);
            board = new TFPictureBoard(bin, type);
        }
        return board;
    }

    /**
     * Gets TagAction from supplied parameter.
     * 
     * @param tagName
     */
    protected TagAction getTagAction(String tagName) {
        // A null from createTagAction is stored too; get then returns null again next time, so
        // createTagAction is asked again for that name.
        TagAction action = actions.get(tagName);
        if (action == null) {
            action = createTagAction(tagName);
            actions.put(tagName, action);
        }
        return action;
    }

    public String getURI() {
        // Elements in this namespace always use this importer's own actions; custom handlers are
        // consulted only for other namespaces.
        return "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    }

    protected XMLReader getXMLReader() throws SAXException, IOException {
        return ToolkitHelper.getShared().createXMLReader();
    }

    protected void init(String path) throws PartNotFoundException {
        // Splits the part path into its directory and file name before reading relationships,
        // which need both.
        this.path = CVCalcDocUtility.getParentFromPath(path);

        name = CVCalcDocUtility.extractNameFromPath(path);

        initRelationships();
    }

    protected void initRelationships() throws PartNotFoundException {
        // E.g. path xl/ and name workbook.xml give xl/_rels/workbook.xml.rels.
        String relPath = this.path + "_rels/" + name + ".rels";

        // Without that entry rels stays null.
        if (archive.hasEntry(relPath)) {
            RelationshipImporter relImporter = new RelationshipImporter(this, archive, relPath, session);
            relImporter.doImport();
            rels = relImporter.getRelationships();

            try {
                // A missing content type is printed, and loading continues.
                confirmContentType(rels, getExclusiveRelationshipTypes());
            } catch (MissingContentTypeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once from the constructor; subclasses fill actions here.
     */
    protected abstract void initTagActions();

    protected void setPartImporterFactory(CVPartImporterFactory factory) {
        // Passed up the chain; with no parent, the factory is dropped unless a subclass overrides
        // this.
        if (parent != null) {
            parent.setPartImporterFactory(factory);
        }
    }

    public void start(String namespace, String name, Attributes atts) throws SAXException {
        // The namespace is not part of the lookup key.
        TagAction action = getTagAction(name);

        if (action != null) {
            action.start(name, atts);
        }
    }

    @Override
    public void startElement(String namespace, String name, String qname, Attributes atts) throws SAXException {
        // Pushed before start runs, so getParent and getAncestor already see this element.
        trace.push(name);

        // A custom handler is chosen only for a namespace other than getURI that has one
        // registered; all other elements go to this importer.
        if (!namespace.equals(getURI())) {
            if (customHandlers != null) {
                NSHandler handler = customHandlers.get(namespace);
                if (handler != null) {
                    context.push(handler);
                } else {
                    context.push(this);
                }
            } else {
                context.push(this);
            }
        } else {
            context.push(this);
        }
        context.peek().start(namespace, name, atts);
    }

    /**
     * Hooks for one element name; each default does nothing, so subclasses override only the
     * events they need, and each receives the element's local name.
     */
    protected class TagAction {
        public void start(String name, Attributes atts) throws SAXException {
        }

        public void characters(String data) throws SAXException {
        }

        public void end(String name) throws SAXException {
        }
    }

    /**
     * Collects the text of its element and hands it over at the end tag.
     */
    protected abstract class StringTagAction extends TagAction {
        /**
         * Reused across elements; start clears it so that no earlier text carries over.
         */
        private final StringBuilder text = new StringBuilder();

        public void start(String name, Attributes atts) throws SAXException {
            text.setLength(0);
        }

        /**
         * Only text whose innermost element is this action's own arrives here, so text of child
         * elements is not collected.
         */
        public void characters(String data) throws SAXException {
            text.append(data);
        }

        public void end(String name) throws SAXException {
            handleString(text.toString());
        }

        /**
         * Receives the whole collected text, or an empty string if the element had none.
         */
        protected abstract void handleString(String data) throws SAXException;
    }
}
