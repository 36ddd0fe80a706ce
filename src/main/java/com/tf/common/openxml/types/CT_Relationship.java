/*
 * Parses one relationship's attributes into URIs and resolves its target against the source part
 * to the zip entry name of the part it points at.
 */
package com.tf.common.openxml.types;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One relationship of a .rels part: from the source part to a target part or an external resource.
 */
public class CT_Relationship {

	private final String id;
	private final URI type;
	private final URI target;
	private final ST_TargetMode targetMode;

	public CT_Relationship(String id, String type, String target, String targetMode) throws URISyntaxException {
		this.id = id;
		this.type = new URI(type);
		// Any TargetMode other than External, in any case, and a missing one mean Internal.
		this.targetMode = "External".equalsIgnoreCase(targetMode) ? ST_TargetMode.External : ST_TargetMode.Internal;
		URI t;
		// A target that is not a valid URI is retried with backslashes as slashes and spaces as
		// %20, e.g. "media\my image.png" becomes "media/my%20image.png"; if that still fails the
		// exception reaches the caller.
		try {
			t = new URI(target);
		} catch (URISyntaxException e) {
			// e.g. spaces or backslashes in a file name
			t = new URI(target.replace('\\', '/').replace(" ", "%20"));
		}
		this.target = t;
	}

	public String getId() {
		return id;
	}

	public URI getType() {
		return type;
	}

	public URI getTarget() {
		return target;
	}

	public ST_TargetMode getTargetMode() {
		return targetMode;
	}

	/**
	 * @param relationships the relationships this one belongs to, which know the source part
	 * @return the zip entry name of the target part (no leading "/")
	 */
	public URI toPartName(CT_Relationships relationships) {
		try {
			// E.g. source "word/document.xml" and target "media/image1.png" resolve to
			// "/word/media/image1.png", and "../customXml/item1.xml" to "/customXml/item1.xml";
			// the package's source "" gives base "/".
			URI base = new URI(null, null, "/" + relationships.getSourcePartName(), null);
			String path = base.resolve(target).getPath();
			while (path.startsWith("/"))
				path = path.substring(1);
			return new URI(null, null, path, null);
		} catch (URISyntaxException e) {
			// Wrapped as unchecked, so callers need not declare URISyntaxException.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return "Relationship[" + id + ", " + type + " -> " + target + (targetMode == ST_TargetMode.External ? " (external)" : "") + "]";
	}
}
