/*
 * Opens a package once and keeps what later lookups need: the content types, the package-level
 * relationships and the three property parts are read in the constructor, while a part's own
 * relationships are read on first request and cached. Callers go from a relationship set to a
 * relationship by id or type, and through PackageCache to the target part's stream, passing along
 * the content types and the content type wanted. The zip file is shared by the constructor,
 * readRelationships and the cache; the relationship cache is the only state changed after
 * construction and is guarded by its own lock.
 */
package com.tf.common.openxml;

import com.seltatec.io.DocumentSession;
import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an Open Packaging Conventions package (.docx, .xlsx, .pptx): its content types, the
 * relationships of its parts, the parts themselves and the document properties.
 */
public class PackageReader {

	/**
	 * Relationship type URIs that the package-level relationships use to point at the core,
	 * extended and custom property parts.
	 */
	private static final String TYPE_CORE = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	private static final String TYPE_EXTENDED = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
	private static final String TYPE_CUSTOM = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";

	private final CachedZipFile zipFile;
	private final PackageCache cache;
	private final CT_Types contentTypes;
	private final CT_Relationships packageRelationships;
	/**
	 * Keyed by the .rels entry name; a null value records a part with no or unreadable
	 * relationships so that it is not read again.
	 */
	private final Map<String, CT_Relationships> relationships = new HashMap<String, CT_Relationships>();
	/**
	 * Each stays null when the package lists no such relationship or the part it names is absent.
	 */
	private CT_CoreProperties coreProperties;
	private CT_ExtendedProperties extendedProperties;
	private CT_CustomProperties customProperties;

	public PackageReader(CachedZipFile zipFile) throws IOException, SAXException, URISyntaxException {
		this.zipFile = zipFile;
		this.cache = new PackageCache(zipFile);
		// Null when the package has no [Content_Types].xml; a malformed one fails the constructor
		// with SAXException.
		contentTypes = new ContentTypesHandler().read(zipFile);
		// Null when _rels/.rels is absent, and then no property part is looked for.
		packageRelationships = readRelationships("_rels/.rels");
		if (packageRelationships != null) {
			// Only the first relationship of a type is used; toPartName resolves its target
			// against the package root to a zip entry name such as "docProps/core.xml".
			CT_Relationship r = first(packageRelationships, TYPE_CORE);
			if (r != null)
				coreProperties = new CorePropertiesHandler().read(zipFile, r.toPartName(packageRelationships).getPath());
			r = first(packageRelationships, TYPE_EXTENDED);
			if (r != null)
				extendedProperties = new ExtendedPropertiesHandler().read(zipFile, r.toPartName(packageRelationships).getPath());
			r = first(packageRelationships, TYPE_CUSTOM);
			if (r != null)
				customProperties = new CustomPropertiesHandler().read(zipFile, r.toPartName(packageRelationships).getPath());
		}
	}

	/**
	 * The session's files are not needed to read a package; a zip file opened for it is enough.
	 */
	public PackageReader(CachedZipFile zipFile, DocumentSession session) throws IOException, SAXException, URISyntaxException {
		this(zipFile);
	}

	/**
	 * getByType never returns an empty array, so r[0] exists whenever r is not null; a type string
	 * that is not a URI throws URISyntaxException.
	 */
	private static CT_Relationship first(CT_Relationships rels, String type) throws URISyntaxException {
		CT_Relationship[] r = rels.getByType(new URI(type));
		return r == null ? null : r[0];
	}

	public PackageCache getCache() {
		return cache;
	}

	public CT_Types getContentTypes() {
		return contentTypes;
	}

	public CT_Relationships getPackageRelationships() {
		return packageRelationships;
	}

	public CT_CoreProperties getCoreProperties() {
		return coreProperties;
	}

	public CT_ExtendedProperties getExtendedProperties() {
		return extendedProperties;
	}

	public CT_CustomProperties getCustomProperties() {
		return customProperties;
	}

	/**
	 * @param partName the part's name, e.g. "word/document.xml" (a leading "/" and URI escapes
	 *            are allowed)
	 * @return the part's relationships, or null when it has none or they cannot be read
	 */
	public CT_Relationships getRelationships(String partName) {
		String name = partName;
		try {
			// The URI's path is decoded, e.g. "word/my%20doc.xml" becomes "word/my doc.xml", to
			// match the zip entry name.
			name = new URI(partName).getPath();
		} catch (URISyntaxException e) {
			// not escaped: taken as it is
		}
		// Leading slashes are dropped because zip entry names have none.
		while (name.startsWith("/"))
			name = name.substring(1);
		int slash = name.lastIndexOf('/');
		// For "word/document.xml" slash is 4, giving "word/_rels/document.xml.rels"; for "" slash
		// is -1, giving "_rels/.rels", which is read once more since the constructor's copy is not
		// in this map.
		String relsName = name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels";
		// Lookup and read happen under one lock so two threads never read the same .rels part
		// twice; containsKey rather than get tells a cached null from a name not yet read.
		synchronized (relationships) {
			if (relationships.containsKey(relsName))
				return relationships.get(relsName);
			CT_Relationships rels = null;
			// Any failure, including a malformed .rels part, is logged and cached as null instead
			// of thrown.
			try {
				rels = readRelationships(relsName);
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.COMMON, "cannot read " + relsName, e);
			}
			relationships.put(relsName, rels);
			return rels;
		}
	}

	/**
	 * @return the relationships of that type, or null when there is none
	 */
	public CT_Relationship[] getRelationshipByType(CT_Relationships rels, URI type) {
		// Accepts a null set so the result of getRelationships can be passed straight in;
		// getRelationshipByID does the same.
		return rels == null ? null : rels.getByType(type);
	}

	public CT_Relationship getRelationshipByID(CT_Relationships rels, String id) {
		return rels == null ? null : rels.getByID(id);
	}

	/**
	 * Opens the targets of all relationships of that type.
	 *
	 * @param contentType the content type the parts must have, or null to take any
	 * @return a stream per relationship (null for a missing part), or null when there is none of
	 *         that type
	 */
	public InputStream[] getPartStreamByType(CT_Relationships rels, URI type, ST_ContentType contentType)
			throws IOException, URISyntaxException, MissingContentTypeException, InvalidContentTypeException {
		// A null set, or one with no relationship of that type, yields null here, since getByType
		// never returns an empty array.
		CT_Relationship[] found = getRelationshipByType(rels, type);
		if (found == null)
			return null;
		InputStream[] streams = new InputStream[found.length];
		// One stream per relationship, in the order the .rels part lists them.
		for (int i = 0; i < found.length; i++)
			streams[i] = cache.getInputStream(rels, found[i], contentTypes, contentType);
		return streams;
	}

	/**
	 * Opens the target of the relationship with that id, when it is of the given type.
	 *
	 * @param type the relationship type wanted, or null to take any
	 * @param contentType the content type the part must have, or null to take any
	 * @return the part's stream, or null when there is no such relationship or part
	 */
	public InputStream getPartStreamByID(CT_Relationships rels, String id, URI type, ST_ContentType contentType)
			throws IOException, URISyntaxException, MissingContentTypeException, InvalidContentTypeException {
		CT_Relationship r = getRelationshipByID(rels, id);
		// A relationship of another type gives null rather than an exception.
		if (r == null || (type != null && !type.equals(r.getType())))
			return null;
		return cache.getInputStream(rels, r, contentTypes, contentType);
	}

	private CT_Relationships readRelationships(String relsName) throws IOException, SAXException, URISyntaxException {
		// A missing entry gives null rather than an empty set.
		InputStream in = zipFile.getInputStream(relsName);
		if (in == null)
			return null;
		// The CT_Relationships constructor turns this .rels name into its source part's name,
		// which toPartName later resolves targets against.
		final CT_Relationships rels = new CT_Relationships(new URI(null, null, relsName, null));
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				// Makes the parser reject any document containing a DOCTYPE declaration.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException | ParserConfigurationException e) {
				// a parser without this feature (Android's) parses as before
			}
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
					// Matched by local name only, whatever its namespace; the Relationships root
					// and any other element are ignored.
					if (!localName.equals("Relationship"))
						return;
					try {
						// A relationship whose Type or Target is not a URI, or whose Id repeats an
						// earlier one, is logged and left out, so the first with a given id is
						// kept.
						rels.add(new CT_Relationship(attrs.getValue("Id"), attrs.getValue("Type"),
								attrs.getValue("Target"), attrs.getValue("TargetMode")));
					} catch (URISyntaxException e) {
						TFLog.warn(TFLog.Category.COMMON, e.getMessage(), e);
					} catch (DuplicatedRelationshipIdException e) {
						TFLog.warn(TFLog.Category.COMMON, "duplicated relationship id " + e.getMessage());
					}
				}
			});
		} catch (ParserConfigurationException e) {
			// Wrapped so callers deal only with the declared SAXException.
			throw new SAXException(e);
		} finally {
			// Closed in finally so the entry stream is released whether parsing succeeds or
			// throws.
			in.close();
		}
		return rels;
	}
}
