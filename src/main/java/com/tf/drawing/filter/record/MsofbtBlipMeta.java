/*
 * Holds a metafile image record. It reuses the caching and id handling of the bitmap record, but a
 * 34-byte metafile header follows the ids. Import reads the size and the compression byte from
 * that header and inflates the metafile when needed, so imageData always holds the plain file.
 * Export and getBlipData write it back uncompressed, with a header that records only its size.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * A metafile BLIP ([MS-ODRAW] 2.2.29-2.2.31: EMF 0xF01A, WMF 0xF01B, PICT 0xF01C): one or two
 * 16-byte ids, a 34-byte metafile header and the metafile, deflated when the header's compression
 * byte is 0.
 */
public class MsofbtBlipMeta extends MsofbtBlip {
    private static final int HEADER_LENGTH = 34;

    public MsofbtBlipMeta(MHeader h, DocumentSession session) {
        super(h, session);
    }

    protected int getPrefixLength() {
        return 16 + ((getRecordInstance() & 1) != 0 ? 16 : 0) + HEADER_LENGTH;
    }

    public void importBlipData(RoBinary body) {
        int prefix = getPrefixLength();
        // When the body is too short for the header, the parent's reader runs with this class's
        // longer prefix, so it may read an id but never a tag, and it leaves the image empty.
        if (body.getSize() < prefix) {
            super.importBlipData(body);
            return;
        }
        rgbUid = body.copyToBytes(0, 16);
        // h is where the metafile header starts: 16, or 32 when there are two ids.
        int h = prefix - HEADER_LENGTH;
        // The first four header bytes, read little-endian, give the expected size; it is used only
        // to size the output buffer.
        int size = (body.get(h) & 0xFF) | ((body.get(h + 1) & 0xFF) << 8) | ((body.get(h + 2) & 0xFF) << 16)
                | ((body.get(h + 3) & 0xFF) << 24);
        int compression = body.get(h + 32) & 0xFF;
        byte[] data = body.copyToBytes(prefix, body.getSize() - prefix);
        if (compression == 0) {
            data = inflate(data, size);
        }
        imageData = RoBinary.createByteArrayBinary(data);
        blipData = null;
    }

    private static byte[] inflate(byte[] data, int size) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // A zero or negative size still gets a 64-byte buffer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 64));
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Stops when the inflater makes no progress and needs more input or a dictionary,
                // so truncated data ends the loop instead of spinning.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            // Data that isn't valid deflate is returned as it was read.
            return data;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    public void exportBlipData(int imageType, RoBinary image) {
        int instance;
        switch (getRecordType()) {
            case 0xF01A: instance = 0x3D4; break;
            case 0xF01C: instance = 0x542; break;
            default: instance = 0x216; break;
        }
        setRecordVerInstance(0, instance);
        rgbUid = image.getMd5(true);
        imageData = image;
        blipData = null;
        setRecordLength(getBlipData().length);
    }

    /** The body with an uncompressed metafile; the bounds are left 0. */
    public byte[] getBlipData() {
        if (blipData == null) {
            byte[] bytes = imageData == null ? new byte[0] : imageData.getBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(rgbUid, 0, 16);
            if ((getRecordInstance() & 1) != 0) {
                out.write(rgbUid, 0, 16);
            }
            byte[] header = new byte[HEADER_LENGTH];
            for (int i = 0; i < 4; i++) {
                // The size goes little-endian into bytes 0-3 and 28-31; for a 500-byte metafile
                // both hold F4 01 00 00.
                header[i] = (byte) (bytes.length >> (8 * i));
                header[28 + i] = (byte) (bytes.length >> (8 * i));
            }
            // A nonzero compression byte keeps importBlipData from inflating this body when it is
            // read back.
            header[32] = (byte) 0xFE;
            out.write(header, 0, HEADER_LENGTH);
            out.write(bytes, 0, bytes.length);
            blipData = out.toByteArray();
        }
        return blipData;
    }
}
