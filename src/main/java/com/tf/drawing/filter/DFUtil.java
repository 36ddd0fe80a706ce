/*
 * Reads little-endian integers out of int arrays that hold one byte per entry, and writes them
 * back through a character Writer one byte per char. It also builds empty OfficeArt records:
 * createRecord takes a header from createHeader, whose version follows the record type, then picks
 * a record class by type. Types with no class of their own fall back to a generic container or
 * atom. The last two methods translate between the BLIP type codes of a BSE record and the app's
 * own image type codes.
 */
package com.tf.drawing.filter;

import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.seltatec.io.DocumentSession;

import java.io.Writer;

/**
 * Little-endian helpers over record data (one byte per int) and the factory of empty OfficeArt
 * records.
 */
public class DFUtil {

    /**
     * Masks each entry to its low byte and joins them low byte first; the cast to short
     * sign-extends, so (0xFE, 0xFF) gives -2.
     */
    public static int readSInt2(int[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
    }

    /**
     * Bit 7 of the fourth entry becomes the sign of the int, so (0, 0, 0, 0x80) gives
     * Integer.MIN_VALUE.
     */
    public static int readSInt4(int[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    /**
     * Same bits as readSInt4, but widened to long with the upper 32 bits cleared, so four 0xFF
     * entries give 4294967295 instead of -1.
     */
    public static long readUInt4(int[] data, int offset) {
        return readSInt4(data, offset) & 0xFFFFFFFFL;
    }

    /** Four bytes, low byte first, as one int: (1, 2, 3, 4) gives 0x04030201. */
    /**
     * Reads a little-endian signed 2-byte value from two unsigned bytes.
     */
    public static short readSInt2(int b1, int b2) {
        // Nothing is masked here, so both arguments must already be in 0-255; (0x34, 0x12) gives
        // 0x1234.
        return (short) (b1 | (b2 << 8));
    }

    public static int readSInt4(int b1, int b2, int b3, int b4) {
        return (b1 & 0xFF) | ((b2 & 0xFF) << 8) | ((b3 & 0xFF) << 16) | ((b4 & 0xFF) << 24);
    }

    /** A signed little-endian value of buf.length (1, 2 or 4) bytes. */
    public static int readInt(int[] buf) {
        // A one-entry buffer is sign-extended through byte, so 0xFF gives -1. Every length other
        // than 1 and 2, including 0 and 3, takes the four-byte read, which indexes four entries.
        switch (buf.length) {
            case 1:
                return (byte) buf[0];
            case 2:
                return readSInt2(buf, 0);
            default:
                return readSInt4(buf, 0);
        }
    }

    /**
     * Each byte goes out as one char, low byte first, and only the low 16 bits of value are used.
     * Any exception from the writer is caught and dropped.
     */
    public static void writeSInt2(Writer writer, int value) {
        try {
            writer.write(value & 0xFF);
            writer.write((value >> 8) & 0xFF);
        } catch (Exception e) {
            // a writer in memory does not fail
        }
    }

    /**
     * Low half first, then the high half: 0x12345678 writes 0x78, 0x56, 0x34, 0x12.
     */
    public static void writeSInt4(Writer writer, int value) {
        writeSInt2(writer, value);
        writeSInt2(writer, value >> 16);
    }

    /**
     * Besides the container range, 0xF118 also gets version 0xF; 0xF00B and 0xF122 get 3; every
     * other type gets 0. The other two header fields start at 0.
     */
    public static MHeader createHeader(int type) {
        // containers (0xF000 - 0xF005) have version 0xF
        int ver = (type >= 0xF000 && type <= 0xF005) || type == 0xF118 ? 0xF : (type == 0xF00B || type == 0xF122 ? 3 : 0);
        return new MHeader(ver, 0, type, 0);
    }

    /** An empty record of the given type. */
    public static MRecord createRecord(int type, DocumentSession session) {
        MHeader h = createHeader(type);
        // 0xF01A-0xF01C share one class, and so do 0xF01D-0xF01F. Only the OPT, ExOPT, blip and
        // blip-meta records receive the session.
        switch (type) {
            case 0xF006: return new MsofbtDgg(h);
            case 0xF007: return new MsofbtBSE(h);
            case 0xF008: return new MsofbtDg(h);
            case 0xF009: return new MsofbtSpgr(h);
            case 0xF00A: return new MsofbtSp(h);
            case 0xF00B: return new MsofbtOPT(h, session);
            case 0xF00F: return new MsofbtChildAnchor(h);
            case 0xF010: return new MsofbtClientAnchor(h);
            case 0xF012: return new MsofbtConnectorRule(h);
            case 0xF01A:
            case 0xF01B:
            case 0xF01C: return new MsofbtBlipMeta(h, session);
            case 0xF01D:
            case 0xF01E:
            case 0xF01F: return new MsofbtBlip(h, session);
            case 0xF11E: return new MsofbtSplitMenuColors(h);
            case 0xF122: return new MsofbtExOPT(h, session);
            default:
                // An unlisted type becomes a container when its header says so, otherwise an atom
                // whose data is an empty array rather than null.
                if (h.isContainer()) {
                    return new MContainer(h);
                }
                MAtom atom = new MAtom(h);
                atom.data = new int[0];
                return atom;
        }
    }

    /**
     * The image type of the app (0 PNG, 1 JPEG, 2 WMF, 6 DIB, 7 EMF, 8 PICT) for a BLIP type of a
     * BSE record (msoblip*: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB, 0x11 CMYK JPEG, 0x12 TIFF).
     */
    public static int getTFImageType(int btWin32) {
        // Both 5 and 0x11 map to 1. Any code not listed, including 6, gives 0.
        switch (btWin32) {
            case 2: return 7;
            case 3: return 2;
            case 4: return 8;
            case 5:
            case 0x11: return 1;
            case 7: return 6;
            case 0x12: return 4;
            default: return 0;
        }
    }

    /** The BLIP type of a BSE record for an image type of the app; the inverse of getTFImageType. */
    public static int getBlipType(int tfImageType) {
        // 8 and 10 both give 4, and any other value, including 0, gives 6. Mapping 0x11 through
        // getTFImageType and back therefore yields 5.
        switch (tfImageType) {
            case 1: return 5;
            case 2: return 3;
            case 4: return 0x12;
            case 6: return 7;
            case 7: return 2;
            case 8:
            case 10: return 4;
            default: return 6;
        }
    }
}
