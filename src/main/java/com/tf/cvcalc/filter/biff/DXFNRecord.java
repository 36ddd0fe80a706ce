/*
 * Parses a BIFF DXFN record, the differential format used by conditional formats and similar
 * features, into a DifferentialCellFormat held by the record. The parse method reads one 32-bit
 * option word and a 16-bit extension word. It then reads up to six optional blocks in a fixed
 * order: number format, font, alignment, border, fill and protection. Each block is read only when
 * its flag bit in options is set. Inside a block, a property is stored only when its own low
 * option bit is zero. Callers run parse once and then fetch the result through
 * getDifferentialCellFormat.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.format.CellFormatBorderProperty;
import com.tf.spreadsheet.doc.format.CellFormatByteProperty;
import com.tf.spreadsheet.doc.format.CellFormatColorProperty;
import com.tf.spreadsheet.doc.format.CellFormatIntProperty;
import com.tf.spreadsheet.doc.format.CellFormatShortProperty;
import com.tf.spreadsheet.doc.format.CellFormatStringProperty;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

import java.io.IOException;

/**
 * Fills one shared DifferentialCellFormat from the bytes the reader supplies; the reader is
 * sequential, so every block must consume exactly its own bytes.
 */
public class DXFNRecord extends Record {

    /**
     * Created with the record and filled in place by parse; the getter hands back this same
     * instance.
     */
    protected DifferentialCellFormat differentialCellFormat = new DifferentialCellFormat();

    public DXFNRecord(IBiffRecordReader reader) {
        super(reader);
    }

    /**
     * Reads the blocks strictly in this order, because skipping or reordering any read would shift
     * every later field; properties are added to differentialCellFormat one by one as each is
     * decoded.
     */
    public void parse() {
        IBiffRecordReader r = getReader();

        int options = r.readInt();
        int extFlags = r.readShort();

        // flags
        boolean What_numFmt = ((options & (0x1 << 26)) >> 26) == 1;
        boolean What_J0 = ((options & (0x1 << 27)) >> 27) == 1;
        boolean What_Brdr = ((options & (0x1 << 28)) >> 28) == 1;
        boolean What_Fill = ((options & (0x1 << 29)) >> 29) == 1;
        boolean What_Prot = ((options & (0x1 << 30)) >> 30) == 1;
        boolean What_Auto = ((options & (0x1 << 25)) >> 25) == 1;

        // number format
        if (What_Auto) {
            // Bit 0 of extFlags picks between a custom format string and a single-byte built-in
            // format index.
            boolean dxftyp = (extFlags & 1) == 1;

            if (dxftyp) {
                try {
                    int cch = r.readShort();
                    int uNotTrimmedStart = r.getPos();

                    // numformat
                    int unbo = r.readShort();

                    boolean ft = (r.readByte() & 1) == 1;

                    CVUnicodeString numfmt = r.readString(ft, unbo);
                    // omit the size of the field "cch" but already read
                    r.skip(cch - (r.getPos() - uNotTrimmedStart));

                    differentialCellFormat.set(new CellFormatStringProperty(
                            (byte) 38, numfmt
                                    .getText()));

                } catch (IOException e) {
                    // A read failure is only logged; no string property is set and parsing goes on
                    // with the following blocks.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            } else {
                // One byte is skipped before the index byte, which is stored widened to a short.
                r.skip(1);
                short pph = (short) r.readByte();
                differentialCellFormat.set(new CellFormatShortProperty(
                        (byte) 41, pph));
            }
        }

        if (What_numFmt) {
            // font name
            int cch = r.readByte();
            CVUnicodeString nUnicode = null;
            if (cch > 0) {
                int grbit = r.readByte();
                int uNotTrimmedStart = r.getPos();

                boolean fmt = (grbit & 1) == 1;

                try {
                    nUnicode = r.readString(fmt, cch);
                    // Pads out to the fixed 62-byte field; e.g. cch = 5 compressed reads 5 bytes
                    // and skips 57.
                    r.skip(62 - (r.getPos() - uNotTrimmedStart));
                } catch (IOException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }

            } else {
                // With no name, the flag byte and the 62-byte field are skipped together.
                r.skip(63);
            }

            int height = r.readInt();
            int style = r.readInt();
            int weight = r.readShort();
            int script = r.readShort();
            int under = r.readByte();

            r.skip(3); // spare
            int color = r.readInt();
            r.skip(4); // not used

            int styleNinch = r.readInt();
            int scriptNinch = r.readInt();
            int underNinch = r.readInt();
            int weightNinch = r.readInt();
            r.skip(4); // not used
            // These two ints are read and discarded only to keep the position aligned.
            r.readInt();
            r.readInt();
            boolean bnosuchchar = (r.readShort() == 0);

            if (height != -1) {
                // Height is stored in twips and -1 means unset; it is converted to pixels before
                // storing.
                int h = CVUnitConverter.twipToPixel(height);
                differentialCellFormat.set(new CellFormatIntProperty(
                        (byte) 36, h));
            }

            // Each *Ninch value must be zero for the matching attribute to be stored, and the
            // value itself must not be its all-ones sentinel.
            if (scriptNinch == 0 && script != 0xFFFF) {
                differentialCellFormat.set(new CellFormatShortProperty(
                        (byte) 27, (short) script));
            }

            if (underNinch == 0 && script != 0xFF) {
                differentialCellFormat.set(new CellFormatShortProperty(
                        (byte) 26, (short) under));
            }

            if (weightNinch == 0 && weight != 0xFFFF) {
                differentialCellFormat.set(new CellFormatShortProperty(
                        (byte) 25, (short) weight));
            }

            // italics
            if (((styleNinch & 0x02) >> 1) == 0) {
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 28, (byte) ((style & 0x02) >> 1)));
            }

            // strikeout
            if (((styleNinch & 0x80) >> 7) == 0) {
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 29, (byte) ((style & 0x80) >> 7)));
            }

            if (color != -1) {
                // The raw font colour is mapped to a palette index by the reader's format manager
                // before wrapping it in a CVColor.
                byte colorIndex = r.getFormatMgr().getColorIndex(color);
                CVColor fontColor = new CVColor(1, colorIndex);
                CellFormatColorProperty cfcp = new CellFormatColorProperty(
                        (byte) 5, fontColor);
                differentialCellFormat.set(cfcp);
            }

            // The face name is stored only when the trailing short was nonzero and the name was
            // read without error.
            if (!bnosuchchar) {
                if (nUnicode != null) {
                    String s = nUnicode.getText();
                    differentialCellFormat.set(new CellFormatStringProperty(
                            (byte) 24, s));
                }
            }
        }

        if (What_J0) {
            // poa1 packs the alignment fields: bits 0-2 horizontal, 3 wrap, 4-6 vertical, 7
            // justify-last, 8-15 rotation, 16-19 indent, 20 shrink, 21 merge, 22-23 direction;
            // e.g. 0x00002D32 gives horizontal 2, vertical 3, rotation 45.
            int poa1 = r.readInt();
            int poa2 = r.readInt();

            if (((options & 0x1) >> 0x0) == 0) { // Horizontal alignment
                byte hAlign = (byte) r.getFormatMgr().getHAlignment(poa1 & 0x00000007);
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 15, hAlign));
            }

            if (((options & 0x4) >> 0x2) == 0) { // text wrap
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 20, (byte) ((poa1 & 0x00000008) >> 0x03)));
            }

            if (((options & 0x2) >> 0x1) == 0) { // Vertical alignment
                byte vAlign = (byte) r.getFormatMgr().getVAlignment((poa1 & 0x00000070) >> 0x04);
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 16, vAlign));
            }

            if (((options & 0x10) >> 0x4) == 0) { // Justify last line
                differentialCellFormat.set(new CellFormatByteProperty((byte) 21,
                        (byte) ((poa1 & 0x00000080) >> 0x07)));
            }

            if (((options & 0x8) >> 0x3) == 0) { // text rotation
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 17,
                        (byte) ((poa1 & 0x0000FF00) >> 0x08)));

            }

            if (((options & 0x40) >> 0x6) == 0) { // shrink to fit
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 22,
                        (byte) ((poa1 & 0x00100000) >> 0x14)));
            }

            if (((options & 0x80) >> 0x7) == 0) { // merge cells
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 23,
                        (byte) ((poa1 & 0x00200000) >> 0x15)));
            }

            // With int arithmetic, 0x80000000 is the sign bit and >> 31 yields -1 when it is set,
            // so the comparison with zero still separates the two cases.
            if (((options & 0x80000000) >> 31) == 0) { // text direction
                byte dir = (byte) r.getFormatMgr().getTextDirection(
                        ((poa1 & 0x00600000) >> 0x16));
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 19, dir));
            }

            if (((options & 0x20) >> 0x5) == 0) { // indentation
                // poa2 wins unless it equals 0xFF, in which case the 4-bit field in poa1 is used;
                // e.g. poa2 = 0xFF, poa1 = 0x00030000 gives indent 3.
                int indent = poa2 != 0x000000FF ? poa2 : (poa1 & 0x000F0000) >> 0x10;
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 18, (byte) indent));
            }
        }

        if (What_Brdr) {
            // border1 holds four 4-bit styles in its low 16 bits and two 7-bit colour indices at
            // bits 16-22 and 23-29; border2 holds two more colour indices at bits 0-6 and 7-13.
            int border1 = r.readInt();
            int border2 = r.readInt();

            if (((options & 0x400) >> 10) == 0) {
                // Option bits 10 to 13 each gate one of the four border properties; e.g. border1 =
                // 0x00010002 gives style 2 with colour index 1 here.
                byte borderStyle = r.getFormatMgr().getBorder((byte) ((border1 & 0x0000000f)));
                byte borderColor = r.getFormatMgr().getColorIndex((byte) ((border1 & 0x007f0000) >> 16));
                CVColor color = new CVColor(1, borderColor);
                CellFormatBorderProperty cfbp = new CellFormatBorderProperty(
                        (byte) 8, color, borderStyle);
                differentialCellFormat.set(cfbp);
            }

            if (((options & 0x800) >> 11) == 0) {
                byte borderStyle = r.getFormatMgr().getBorder((byte) ((border1 & 0x000000f0) >> 4));
                byte borderColor = r.getFormatMgr().getColorIndex((byte) ((border1 & 0x3f800000) >> 23));
                CVColor color = new CVColor(1, borderColor);
                CellFormatBorderProperty cfbp = new CellFormatBorderProperty(
                        (byte) 9, color, borderStyle);
                differentialCellFormat.set(cfbp);
            }

            if (((options & 0x1000) >> 12) == 0) {
                byte borderStyle = r.getFormatMgr().getBorder((byte) ((border1 & 0x00000f00) >> 8));
                byte borderColor = r.getFormatMgr().getColorIndex((byte) ((border2 & 0x0000007f)));
                CVColor color = new CVColor(1, borderColor);
                CellFormatBorderProperty cfbp = new CellFormatBorderProperty(
                        (byte) 6, color, borderStyle);
                differentialCellFormat.set(cfbp);
            }

            if (((options & 0x2000) >> 13) == 0) {
                byte borderStyle = r.getFormatMgr().getBorder((byte) ((border1 & 0x0000f000) >> 12));
                byte borderColor = r.getFormatMgr().getColorIndex((byte) ((border2 & 0x00003f80) >> 7));
                CVColor color = new CVColor(1, borderColor);
                CellFormatBorderProperty cfbp = new CellFormatBorderProperty(
                        (byte) 7, color, borderStyle);
                differentialCellFormat.set(cfbp);
            }
        }

        if (What_Fill) {
            // The fill word packs the pattern type in bits 10-15 and two 7-bit colour indices at
            // bits 16-22 and 23-29, gated by option bits 16, 17 and 18.
            int fill = r.readInt();

            if (((options & 0x00010000) >> 16) == 0) {
                byte fillPatternType = r.getFormatMgr().getPattern((byte) ((fill & 0x0000FC00) >> 10));
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 0, fillPatternType));
            }

            if (((options & 0x00020000) >> 17) == 0) {
                byte fillPatternColor = r.getFormatMgr().getColorIndex((byte) ((fill & 0x007F0000) >> 16));
                CVColor fillPatternColorCVColor = new CVColor(1,
                                                      fillPatternColor);
                CellFormatColorProperty cfcp = new CellFormatColorProperty(
                        (byte) 1, fillPatternColorCVColor);
                differentialCellFormat.set(cfcp);
            }

            if (((options & 0x00040000) >> 18) == 0) {
                byte fillBgColor = r.getFormatMgr().getColorIndex((byte) ((fill & 0x3F800000) >> 23));
                CVColor fillBgColorCVColor = new CVColor(1, fillBgColor);
                CellFormatColorProperty cfcp = new CellFormatColorProperty(
                        (byte) 2, fillBgColorCVColor);
                differentialCellFormat.set(cfcp);
            }
        }

        if (What_Prot) {
            // Bit 0 of the protection short is the lock flag and bit 1 the hidden flag, gated by
            // option bits 8 and 9.
            int protection = r.readShort();

            if (((options & 0x100) >> 8) == 0) {
                byte lock = (byte) (protection & 0x0001);
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 43, lock));
            }

            if (((options & 0x200) >> 9) == 0) {
                byte hidden = (byte) ((protection & 0x0002) >> 1);
                differentialCellFormat.set(new CellFormatByteProperty(
                        (byte) 44, hidden));
            }
        }
    }

    /**
     * Returns the live format object, so it reflects only what parse has already added.
     */
    public DifferentialCellFormat getDifferentialCellFormat() {
        return differentialCellFormat;
    }
}
