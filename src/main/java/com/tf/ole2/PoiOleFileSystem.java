package com.tf.ole2;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.WritableOleFileSystem;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * {@link WritableOleFileSystem} implementation based on POI.
 */
public class PoiOleFileSystem implements WritableOleFileSystem {

    /**
     * POI's OLE filesystem.
     */
    private POIFSFileSystem peer;

    private PoiStorageEntry root;

    /**
     * Constructs an empty in-memory filesystem.
     */
    public PoiOleFileSystem() {
        this.peer = new POIFSFileSystem();
        this.root = null;
    }

    /**
     * Constructs with binary data.
     *
     * @param binary  binary data, cannot be {@code null}.
     * @throws IOException if failure occurs while creating the filesystem.
     */
    public PoiOleFileSystem(final RoBinary binary) throws IOException {
        this.peer = null;
        this.root = null;

        final InputStream is = binary.createInputStream();
        peer = new POIFSFileSystem(is);
        is.close();
    }

    /**
     * Only drops the POI filesystem reference. A root already built by getRoot stays cached and is
     * still returned afterwards.
     */
    @Override
    public void dispose() {
        peer = null;
    }

    @Override
    public StorageEntry getRoot() {
        // The root wrapper is created on the first call and reused afterwards, so every caller
        // sees the same StorageEntry instance.
        ensureRoot();

        return root;
    }

    /**
     * Ensures the root is not {@code null}.
     */
    private void ensureRoot() {
        if (root == null) {
            root = new PoiStorageEntry(
                peer.getRoot(),
                null /* the root has no parent */);
        }
    }

    /**
     * Returns null instead of throwing when the stream cannot be parsed as a property set. The
     * failure is only printed to standard error.
     */
    @Override
    public PropertySet createPropertySet(final InputStream is) {
        PoiPropertySet result  = null;
        try {
            result = new PoiPropertySet(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
