/*
 * Serialises OfficeArt records to an IByteStorage in little-endian order. Each record's body is
 * built, or at least sized, before its header is written, and setRecordLength stores the body size
 * in the header. Containers are written by serialising every child into memory through toBytes,
 * which calls back into writeContainer or writeRecord, so nested records are laid out from the
 * inside out. writeRecord picks a field layout by record class; property tables write their
 * entries and then the collected complex data.
 */
package com.tf.drawing.filter.ex;

import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtCalloutRule;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IByteStorage;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes OfficeArt records ([MS-ODRAW]) into a byte storage, little-endian: the record header,
 * then the fields of each record type. A host's writer adds its own records.
 */
public class RecordWriter {

    protected DocumentSession session;

    public RecordWriter(DocumentSession session) {
        this.session = session;
    }

    public DocumentSession getDocumentSession() {
        return session;
    }

    /**
     * An IOException becomes an UncheckedIOException, so every write method below can throw
     * unchecked.
     */
    protected void writeByteArray(IByteStorage storage, byte[] bytes) {
        try {
            storage.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Byte i is value shifted right by 8 * i and truncated, so bits above length * 8 are dropped:
     * 0x12345 at length 2 writes 0x45, 0x23. The signed and unsigned writers differ only in name;
     * -1 at length 2 gives 0xFF, 0xFF.
     */
    private void writeLE(IByteStorage storage, long value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        writeByteArray(storage, b);
    }

    protected void writeUByte(IByteStorage storage, int value) {
        writeLE(storage, value, 1);
    }

    protected void writeBool(IByteStorage storage, boolean value) {
        writeLE(storage, value ? 1 : 0, 1);
    }

    protected void writeSInt2(IByteStorage storage, int value) {
        writeLE(storage, value, 2);
    }

    protected void writeUInt2(IByteStorage storage, int value) {
        writeLE(storage, value, 2);
    }

    protected void writeSInt4(IByteStorage storage, int value) {
        writeLE(storage, value, 4);
    }

    protected void writeUInt4(IByteStorage storage, long value) {
        writeLE(storage, value, 4);
    }

    protected void writeRecordHeader(IByteStorage storage, MHeader header) {
        // Eight bytes: the version/instance word, the type word and the 32-bit length. The length
        // must already be set, which is why every writer calls setRecordLength first.
        writeUInt2(storage, header.getVerInstance());
        writeUInt2(storage, header.getType());
        writeUInt4(storage, header.getLength());
    }

    /** A record whose body is its data as read. */
    protected void writeAtom(IByteStorage storage, MAtom record) {
        int[] data = record.getData();
        // Null data is written as an empty body. Each entry is truncated to its low byte.
        int length = data == null ? 0 : data.length;
        record.setRecordLength(length);
        writeRecordHeader(storage, record.getHeader());
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) data[i];
        }
        writeByteArray(storage, b);
    }

    /** The bytes a record takes when written, header included. */
    protected byte[] toBytes(MRecord record) {
        // The in-memory storage only collects bytes; getBinary and destory are not called here.
        // The result includes the record's own header.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        IByteStorage buffer = new IByteStorage() {
            public void write(byte[] b) {
                out.write(b, 0, b.length);
            }

            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
            }

            public RoBinary getBinary() {
                return RoBinary.createByteArrayBinary(out.toByteArray());
            }

            public void destory() {
            }
        };
        if (record instanceof MContainer) {
            writeContainer(buffer, (MContainer) record);
        } else {
            writeRecord(buffer, record);
        }
        return out.toByteArray();
    }

    /** A container: its header with the length of its children, then each child. */
    public void writeContainer(IByteStorage storage, MContainer record) {
        // Only the first getChildCount entries of the children array are written. The length is
        // the sum of the children's full sizes, headers included: a Dg and an Sp child of 16 bytes
        // each give 32.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        MRecord[] children = record.getChildren();
        for (int i = 0; i < record.getChildCount(); i++) {
            byte[] b = toBytes(children[i]);
            body.write(b, 0, b.length);
        }
        record.setRecordLength(body.size());
        writeRecordHeader(storage, record.getHeader());
        writeByteArray(storage, body.toByteArray());
    }

    /** One record of the drawing layer by its type. */
    protected void writeRecord(IByteStorage storage, MRecord record) {
        // Checks run in this order and the first match wins. A record that matches none of the
        // classes writes nothing.
        if (record instanceof MsofbtDgg) {
            writeDgg(storage, (MsofbtDgg) record);
        } else if (record instanceof MsofbtBSE) {
            writeBSE(storage, (MsofbtBSE) record);
        } else if (record instanceof MsofbtDg) {
            writeDg(storage, (MsofbtDg) record);
        } else if (record instanceof MsofbtSpgr) {
            writeAnchor(storage, (MsofbtSpgr) record);
        } else if (record instanceof MsofbtAnchor) {
            writeAnchor(storage, (MsofbtAnchor) record);
        } else if (record instanceof MsofbtSp) {
            writeSp(storage, (MsofbtSp) record);
        } else if (record instanceof MsofbtOPT) {
            writeOPT(storage, (MsofbtOPT) record);
        } else if (record instanceof MsofbtConnectorRule) {
            writeConnectorRule(storage, (MsofbtConnectorRule) record);
        } else if (record instanceof MsofbtArcRule) {
            writeArcRule(storage, (MsofbtArcRule) record);
        } else if (record instanceof MsofbtCalloutRule) {
            writeCalloutRule(storage, (MsofbtCalloutRule) record);
        } else if (record instanceof MsofbtSplitMenuColors) {
            writeSplitMenuColors(storage, (MsofbtSplitMenuColors) record);
        } else if (record instanceof MsofbtBlip) {
            byte[] data = ((MsofbtBlip) record).getBlipData();
            record.setRecordLength(data.length);
            writeRecordHeader(storage, record.getHeader());
            writeByteArray(storage, data);
        } else if (record instanceof MContainer) {
            writeContainer(storage, (MContainer) record);
        } else if (record instanceof MAtom) {
            writeAtom(storage, (MAtom) record);
        }
    }

    /** An anchor: its rectangle as four 32-bit values, or its body as read. */
    protected void writeAnchor(IByteStorage storage, MsofbtAnchor record) {
        // Raw bytes are used only when present and not 16 long, as in an 8-byte anchor written as
        // 8 bytes. Otherwise the four coordinates are written and m_anchor is ignored.
        if (record.m_anchor != null && record.m_anchor.length != 16) {
            record.setRecordLength(record.m_anchor.length);
            writeRecordHeader(storage, record.getHeader());
            writeByteArray(storage, record.m_anchor);
            return;
        }
        record.setRecordLength(16);
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.x1);
        writeSInt4(storage, record.y1);
        writeSInt4(storage, record.x2);
        writeSInt4(storage, record.y2);
    }

    protected void writeDgg(IByteStorage storage, MsofbtDgg record) {
        // The stored cluster count is one more than the number of entries written: 3 clusters give
        // a 40-byte body with a count of 4. A null cluster entry is written as two zeros.
        int clusters = record.fidcl == null ? 0 : record.fidcl.length;
        record.setRecordLength(16 + clusters * 8);
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.spidMax);
        writeUInt4(storage, clusters + 1);
        writeUInt4(storage, record.cspSaved);
        writeUInt4(storage, record.cdgSaved);
        for (int i = 0; i < clusters; i++) {
            writeSInt4(storage, record.fidcl[i] == null ? 0 : record.fidcl[i].dgid);
            writeSInt4(storage, record.fidcl[i] == null ? 0 : record.fidcl[i].cspidCur);
        }
    }

    protected void writeBSE(IByteStorage storage, MsofbtBSE record) {
        MsofbtBlip blip = record.getBlipData();
        byte[] blipData = blip == null ? null : blip.getBlipData();
        // Fixed fields take 36 bytes; an embedded blip adds its 8-byte header and its data. A
        // 1000-byte blip gives a length of 1044 and a size field of 1008.
        record.setRecordLength(36 + (blipData == null ? 0 : 8 + blipData.length));
        writeRecordHeader(storage, record.getHeader());
        writeUByte(storage, record.btWin32);
        writeUByte(storage, record.btMacOS);
        byte[] uid = new byte[16];
        // The uid is zero-padded or cut to exactly 16 bytes, and a null uid becomes 16 zeros.
        if (record.rgbUid != null) {
            System.arraycopy(record.rgbUid, 0, uid, 0, Math.min(16, record.rgbUid.length));
        }
        writeByteArray(storage, uid);
        writeSInt2(storage, record.tag);
        writeUInt4(storage, blipData == null ? record.size : 8 + blipData.length);
        writeUInt4(storage, record.cRef);
        writeUInt4(storage, record.foDelay);
        writeUByte(storage, record.usage);
        writeUByte(storage, record.cbName);
        writeUByte(storage, record.unused2);
        writeUByte(storage, record.unused3);
        if (blipData != null) {
            // The blip's header length must match its data before the header is written.
            blip.setLength(blipData.length);
            writeRecordHeader(storage, blip.getHeader());
            writeByteArray(storage, blipData);
        }
    }

    protected void writeDg(IByteStorage storage, MsofbtDg record) {
        record.setRecordLength(8);
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.csp);
        writeUInt4(storage, record.spidCur);
    }

    protected void writeSp(IByteStorage storage, MsofbtSp record) {
        record.setRecordLength(8);
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.spid);
        writeUInt4(storage, record.grfPersistent);
    }

    /** The complex data of a property, as written after the property table. */
    private static byte[] complexBytes(Object value) {
        // Two bytes per char, low byte first, plus two zero bytes at the end: "ab" gives 61 00 62
        // 00 00 00.
        if (value instanceof String) {
            String s = (String) value;
            byte[] b = new byte[s.length() * 2 + 2];
            for (int i = 0; i < s.length(); i++) {
                b[i * 2] = (byte) s.charAt(i);
                b[i * 2 + 1] = (byte) (s.charAt(i) >> 8);
            }
            return b;
        } else if (value instanceof IMsoArray) {
            IMsoArray array = (IMsoArray) value;
            int[] data = array.getData();
            // At most getByteLength entries are copied, each cut to its low byte; the copy is
            // shorter if the data holds fewer entries.
            byte[] b = new byte[Math.min(data.length, array.getByteLength())];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) data[i];
            }
            return b;
        } else if (value instanceof byte[]) {
            return (byte[]) value;
        }
        // For any other value, the caller keeps the entry's op and writes no complex data.
        return null;
    }

    /** A property table: the properties, then the complex data in their order. */
    protected void writeOPT(IByteStorage storage, MsofbtOPT record) {
        Fopte[] opt = record.getAttrArray();
        int count = opt == null ? 0 : opt.length;
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        ByteArrayOutputStream complex = new ByteArrayOutputStream();
        // Entries must not be null. Each one takes six bytes, a 16-bit id carrying 0x4000 for fBid
        // and 0x8000 for fComplex, then a 32-bit op. ByteArrayOutputStream.write keeps only the
        // low byte of each int.
        for (int i = 0; i < count; i++) {
            Object value = opt[i].fComplex ? record.getComplexValue(opt[i].PID) : null;
            // A record stored as a complex value is written whole, header included.
            byte[] data = value instanceof MRecord ? toBytes((MRecord) value) : complexBytes(value);
            // When complex data is produced, op becomes its byte length, so the table always
            // agrees with the data that follows.
            long op = data != null ? data.length : opt[i].op;
            int id = opt[i].PID | (opt[i].fBid ? 0x4000 : 0) | (opt[i].fComplex ? 0x8000 : 0);
            table.write(id);
            table.write(id >> 8);
            for (int k = 0; k < 4; k++) {
                table.write((int) (op >> (8 * k)));
            }
            if (data != null) {
                complex.write(data, 0, data.length);
            }
        }
        record.setRecordVerInstance(3, count);
        // With two entries, one of them the complex string "ab", the length is 12 + 6 = 18.
        record.setRecordLength(table.size() + complex.size());
        writeRecordHeader(storage, record.getHeader());
        writeByteArray(storage, table.toByteArray());
        writeByteArray(storage, complex.toByteArray());
    }

    protected void writeConnectorRule(IByteStorage storage, MsofbtConnectorRule record) {
        // Six 32-bit fields, 24 bytes in all.
        record.setRecordLength(24);
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.ruid);
        writeSInt4(storage, record.spidA);
        writeSInt4(storage, record.spidB);
        writeSInt4(storage, record.spidC);
        writeSInt4(storage, record.cptiA);
        writeSInt4(storage, record.cptiB);
    }

    protected void writeArcRule(IByteStorage storage, MsofbtArcRule record) {
        record.setRecordLength(8);
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.ruid);
        writeSInt4(storage, record.spid);
    }

    protected void writeCalloutRule(IByteStorage storage, MsofbtCalloutRule record) {
        record.setRecordLength(8);
        writeRecordHeader(storage, record.getHeader());
        writeSInt4(storage, record.ruid);
        writeSInt4(storage, record.spid);
    }

    protected void writeSplitMenuColors(IByteStorage storage, MsofbtSplitMenuColors record) {
        // Four 32-bit colors, 16 bytes in all.
        record.setRecordLength(16);
        writeRecordHeader(storage, record.getHeader());
        writeUInt4(storage, record.fillColor);
        writeUInt4(storage, record.lineColor);
        writeUInt4(storage, record.shadowColor);
        writeUInt4(storage, record._3dColor);
    }
}
