/*
 * Turns relationship entries of an Open Packaging Convention package into readable data. External
 * targets are opened as URLs or files, with relative ones resolved against the location of the zip
 * file. Internal targets become part names that are looked up in the wrapped CachedZipFile.
 * getInputStream can also check the part's declared content type, while getRoBinary copies the
 * part into memory or a session. Missing relationships or entries yield null rather than an
 * exception.
 */
package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Cache for relationship and zip in Open Package Convention
 */
public class PackageCache {

    private CachedZipFile mZipFile;

    public PackageCache(CachedZipFile zipFile) {
        mZipFile = zipFile;
    }

    public InputStream getInputStream(CT_Relationships relations, CT_Relationship relation,
            CT_Types types, ST_ContentType contentType) throws IOException,
            MissingContentTypeException, URISyntaxException, InvalidContentTypeException {
        // If either argument is null, the method returns null before any lookup.
        if (relations == null || (relation == null)) {
            return null;
        }
        // Get part name
        URI uri = relation.getTarget();
        if (relation.getTargetMode() == ST_TargetMode.External) {
            if (uri.isAbsolute()) {
                return uri.toURL().openStream();
            } else {
                // A relative external target is resolved against the zip file's own URI. For a
                // package at /docs/a.docx, the target img.png becomes /docs/img.png.
                URI current = new File(mZipFile.getName()).toURI();
                return current.resolve(uri).toURL().openStream();
            }
        }
        uri = relation.toPartName(relations);
        String partName = uri.getPath();
        if (mZipFile.hasEntry(partName)) {

            // The content-type check runs only when both types and contentType are given.
            // Otherwise any existing entry is returned as is.
            if (types != null && contentType != null) {
                String typePartName = partName;
                // Content types are keyed by names with a leading slash, so media/image1.png is
                // looked up as /media/image1.png.
                if (!typePartName.startsWith("/")) {
                    typePartName = "/" + partName;
                }

                ST_ContentType t = types.getContentType(typePartName);
                if (t == null) {
                    throw new MissingContentTypeException();
                }

                if (!t.equals(contentType)) {
                    throw new InvalidContentTypeException("invalid content type");
                }
            }

            return getInputStream(partName);
        }
        // Reached when the part name has no entry in the zip.
        return null;
    }

    public InputStream getInputStream(String name) throws IOException {
        return mZipFile.getInputStream(name);
    }

    public RoBinary getRoBinary(CT_Relationships relations, String id) throws IOException,
            URISyntaxException {
        return getRoBinary(relations, id, null);
    }

    /**
     * An internal part is copied into a temporary file of the session, or into memory when the
     * session is null.
     */
    public RoBinary getRoBinary(CT_Relationships relations, String id, DocumentSession session)
            throws IOException, URISyntaxException {
        // An unknown id yields null. relations itself must not be null.
        CT_Relationship relation = relations.getByID(id);
        if (relation == null) {
            return null;
        }

        URI uri = relation.getTarget();
        if (relation.getTargetMode() == ST_TargetMode.External) {
            if (uri.isAbsolute()) {
                // new File(URI) accepts only absolute file URIs, so a target with any other scheme
                // throws IllegalArgumentException.
                return RoBinary.createFileRoBinary(new File(uri));
            } else {
                URI current = new File(mZipFile.getName()).toURI();
                URI externalURI = current.resolve(uri);
                return RoBinary.createFileRoBinary(new File(externalURI));
            }
        } else {
            uri = relation.toPartName(relations);
            String partName = uri.getPath();
            InputStream is = mZipFile.getInputStream(partName);
            // When the zip yields no stream, the method falls through to null.
            if (is != null) {
                try {
                    if (session != null) {
                        // With a session, the bytes go through RoBinary.copyFrom. Without one,
                        // they are buffered fully in memory.
                        return RoBinary.copyFrom(is, session, null);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    IoUtil.copy(is, out);
                    return RoBinary.createByteArrayBinary(out.toByteArray());
                } finally {
                    // The stream is closed on every path, including when copying throws.
                    is.close();
                }
            }
        }
        return null;
    }
}
