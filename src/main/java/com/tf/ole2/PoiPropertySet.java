/*
 * Wraps a POI HPSF property set as the program's PropertySet. The wrapped peer is created empty,
 * parsed from a stream or handed in directly, and every lookup reads only the peer's first
 * section.
 */
package com.tf.ole2;

import com.seltatec.ole.PropertySet;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hpsf.MutablePropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;

public class PoiPropertySet extends PropertySet {

    private org.apache.poi.hpsf.PropertySet peer;

    public PoiPropertySet() {
        this(new MutablePropertySet());
    }

    public PoiPropertySet(final InputStream is) throws IOException,  HPSFException {
        this(PropertySetFactory.create(is));
    }
    /**
     * A null peer is rejected here, so getProperty can use peer without checking it.
     */
    public PoiPropertySet(org.apache.poi.hpsf.PropertySet peer) {
        if (peer == null) {
            throw new NullPointerException();
        }
        this.peer = peer;
    }

    @Override
    public Object getProperty(int id) {
        Object result = null;

        final Section section = peer.getFirstSection();
        // A property set with no first section returns null for every id.
        if (section != null) {
            result = section.getProperty(id);
        }

        return result;
    }
}
