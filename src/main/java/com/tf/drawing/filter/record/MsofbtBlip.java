/*
 * Holds a bitmap image record. importBlipData splits a read body into id, tag and image bytes,
 * exportBlipData builds a new record around an image, and getBlipData gives the bytes to write.
 * The written body is cached in blipData: import clears it so that it is rebuilt lazily from the
 * id, tag and image, while export fills it at once. Subclasses change the layout by overriding
 * getPrefixLength and the import, export and body methods.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;

/**
 * A bitmap BLIP ([MS-ODRAW] 2.2.25-2.2.28: JPEG 0xF01D, PNG 0xF01E, DIB 0xF01F): one or two
 * 16-byte ids, a tag byte and the image file. An odd record instance means two ids.
 */
public class MsofbtBlip extends MAtom {
    protected DocumentSession session;

    protected byte[] rgbUid = new byte[16];

    protected int tag = 0xFF;

    protected RoBinary imageData;

    protected byte[] blipData;

    public MsofbtBlip(MHeader h, DocumentSession session) {
        super(h);
        this.session = session;
    }

    /** The length of the part before the image data. */
    protected int getPrefixLength() {
        // 16 bytes of id, another 16 when the instance is odd, then the one tag byte, which gives
        // 17 or 33.
        return 16 + ((getRecordInstance() & 1) != 0 ? 16 : 0) + 1;
    }

    /**
     * Reads the record body (without its header).
     */
    public void importBlipData(RoBinary body) {
        // A body shorter than the prefix is tolerated: a 10-byte body reads no id and no tag and
        // yields an empty image.
        int prefix = Math.min(getPrefixLength(), body.getSize());
        if (prefix >= 16) {
            rgbUid = body.copyToBytes(0, 16);
        }
        if (prefix == getPrefixLength()) {
            // The tag is the last byte of the prefix, and it is read only when the whole prefix is
            // present.
            tag = body.get(prefix - 1) & 0xFF;
        }
        imageData = RoBinary.createByteArrayBinary(body.copyToBytes(prefix, body.getSize() - prefix));
        blipData = null;
    }

    /**
     * Makes the record for an image: the record instance, the id (the image's MD5) and the body.
     */
    public void exportBlipData(int imageType, RoBinary image) {
        int instance;
        // The instance is chosen by record type and is even in every case, so only one id is
        // written below.
        switch (getRecordType()) {
            case 0xF01D: instance = 0x46A; break;
            case 0xF01F: instance = 0x7A8; break;
            default: instance = 0x6E0; break;
        }
        setRecordVerInstance(0, instance);
        rgbUid = image.getMd5(true);
        imageData = image;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(rgbUid, 0, 16);
        out.write(tag);
        byte[] bytes = image.getBytes();
        out.write(bytes, 0, bytes.length);
        blipData = out.toByteArray();
        // The record length is the whole body: 16 + 1 + the image size.
        setRecordLength(blipData.length);
    }

    public byte[] getUid() {
        return rgbUid;
    }

    /** The image type of the app (0 PNG, 1 JPEG, 2 WMF, 6 DIB, 7 EMF, 8 PICT). */
    public int getTFImageType() {
        switch (getRecordType()) {
            case 0xF01A: return 7;
            case 0xF01B: return 2;
            case 0xF01C: return 8;
            case 0xF01D: return 1;
            case 0xF01F: return 6;
            default: return 0;
        }
    }

    /** The image file. */
    public RoBinary getTFImageData() {
        return imageData;
    }

    /** The record body as it is written. */
    public byte[] getBlipData() {
        if (blipData == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(rgbUid, 0, 16);
            // An odd instance writes the same id again as the second one, since only one id is
            // kept.
            if ((getRecordInstance() & 1) != 0) {
                out.write(rgbUid, 0, 16);
            }
            out.write(tag);
            if (imageData != null) {
                byte[] bytes = imageData.getBytes();
                out.write(bytes, 0, bytes.length);
            }
            blipData = out.toByteArray();
        }
        return blipData;
    }

    public void setLength(long length) {
        setRecordLength(length);
    }
}
