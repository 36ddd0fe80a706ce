/*
 * Wraps an Apache POI directory node as a writable OLE storage. Reads go through getEntry, which
 * wraps each POI child as a PoiStorageEntry or PoiStreamEntry and caches the wrapper by name, so
 * repeated lookups of a name return the same object. Writes go through addStreamEntry, which
 * builds a POI document from a binary's input stream. copyStreamFrom buffers another stream in
 * memory and passes it to addStreamEntry, and copyStorageFrom creates a directory and walks the
 * source tree depth first using both copy methods. POI IOExceptions are rethrown unchecked.
 */
package com.tf.ole2;

import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;

class PoiStorageEntry implements WritableStorageEntry {

    /**
     * The POI directory that every read and write acts on; each child wrapper gets this object as
     * its parent.
     */
    private DirectoryEntry peer = null;
    private PoiStorageEntry parent = null;

    /**
     * Wrappers already returned by getEntry, keyed by entry name and created on the first
     * successful lookup. Names that were not found are not stored, so they are looked up in POI
     * again on the next call.
     */
    private Map<String, Entry> entriesMap = null;

    PoiStorageEntry(DirectoryEntry et, PoiStorageEntry parent){
        this.peer = et;
        this.parent = parent;
    }

    @Override
    public StreamEntry addStreamEntry(String name, RoBinary binary) {

        // POI reads this stream to fill the new document, and it is closed here only after
        // createDocument succeeds; a failure surfaces as a RuntimeException.
        InputStream inputStream = binary.createInputStream();

        DocumentEntry docEntry = null;
        try {
            docEntry = peer.createDocument(name, inputStream);
            inputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The new wrapper is not put into entriesMap, so a later getEntry for this name builds its
        // own wrapper from POI.
        return new PoiStreamEntry(docEntry, this);
    }

    @Override
    public Entry getEntry(String name) {

        if(entriesMap != null){
            Entry cachedEntry = entriesMap.get(name);
            if(cachedEntry != null)
                return cachedEntry;
        }

        org.apache.poi.poifs.filesystem.Entry entry = null;

        try {
            // POI reports an absent name with FileNotFoundException, which is turned into a null
            // result.
            entry = peer.getEntry(name);
        } catch (FileNotFoundException e) {
            // a missing entry yields null
        }

        Entry tmpEntry = null;

        if(entry != null){
            if(entriesMap == null)
                entriesMap = new HashMap();

            // Directories become storages, and every other entry is cast to a POI document and
            // wrapped as a stream.
            if(entry.isDirectoryEntry())
                tmpEntry = new PoiStorageEntry((DirectoryEntry)entry, this);
            else
                tmpEntry = new PoiStreamEntry((DocumentEntry)entry, this);

            entriesMap.put(name, tmpEntry);
        }

        return tmpEntry;
    }

    @Override
    public PropertySet getPropertySet(OleFileSystem fileSystem, String name) {
        // The named entry must be a stream, because a storage under that name fails the cast; a
        // missing name gives a null property set.
        StreamEntry entry = (StreamEntry) this.getEntry(name);

        PropertySet ps = null;

        if(entry == null){
            ps = null;
        } else {

            // The file system parses the property set from a fresh stream over the entry, and the
            // stream is closed afterwards.
            InputStream inputStream = entry.createInputStream();
            ps = fileSystem.createPropertySet(inputStream);

            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return ps;
    }

    @Override
    public String getName() {
        return peer.getName();
    }

    @Override
    public String[] getEntryNames() {
        List<String> names = new ArrayList<String>();
        // Names come in the order POI's iterator yields them; an empty directory gives an empty
        // array.
        for (Iterator it = peer.getEntries(); it.hasNext();) {
            names.add(((org.apache.poi.poifs.filesystem.Entry) it.next()).getName());
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public StreamEntry copyStreamFrom(StreamEntry toCopy) {
        InputStream in = toCopy.createInputStream();
        // The whole source stream is buffered in memory; its size only presizes the buffer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(toCopy.getSize());
        try {
            IoUtil.copy(in, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IoUtil.close(in);
        }
        // The copy keeps the source's name and is created through addStreamEntry as a new document
        // in this directory.
        return addStreamEntry(toCopy.getName(), RoBinary.createByteArrayBinary(out.toByteArray()));
    }

    /**
     * Copies the storage with all its streams and storages, recursively, under the same name.
     */
    @Override
    public WritableStorageEntry copyStorageFrom(StorageEntry toCopy) {
        PoiStorageEntry copy;
        try {
            // The new directory takes the source's name, and the children are copied into it
            // rather than into this storage.
            copy = new PoiStorageEntry(peer.createDirectory(toCopy.getName()), this);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (String name : toCopy.getEntryNames()) {
            Entry child = toCopy.getEntry(name);
            // Streams are copied directly and storages recurse, so the whole subtree is copied
            // depth first.
            if (child.isStream())
                copy.copyStreamFrom((StreamEntry) child);
            else
                copy.copyStorageFrom((StorageEntry) child);
        }
        return copy;
    }

    @Override
    public boolean isStream() {
        return false;
    }

    @Override
    public void setCLSID(byte[] clsid) {
        // POI's ClassID reads the class id from the given array starting at offset 0.
        peer.setStorageClsid(new ClassID(clsid, 0));
    }

}
