/*
 * Reads a length-prefixed differential format: a 32-bit size, then the base DXFN block decoded by
 * DXFNRecord.parse, then an extension list of typed properties if the size covers more bytes than
 * that block used. Base fields and extension values end up in the same DifferentialCellFormat,
 * with extensions stored through setExt. Several extension entries only refine properties the base
 * block already set, so super.parse must run before the extension loop.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormatBorderProperty;
import com.tf.spreadsheet.doc.format.CellFormatByteProperty;
import com.tf.spreadsheet.doc.format.CellFormatColorProperty;
import com.tf.spreadsheet.doc.format.CellFormatGradientProperty;
import com.tf.spreadsheet.doc.format.CellFormatGradientStopProperty;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.Gradient;
import com.tf.spreadsheet.doc.format.GradientStop;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.ArrayList;
import java.util.List;

public class DXFN12Record extends DXFNRecord {

    public DXFN12Record(IBiffRecordReader reader) {
        super(reader);
    }

    /**
     * Base and extension properties are written into the given format instead of the fresh one the
     * base class creates for each instance.
     */
    public DXFN12Record(IBiffRecordReader reader, DifferentialCellFormat dcf) {
        super(reader);
        differentialCellFormat = dcf;
    }

    @Override
    public void parse() {
        IBiffRecordReader r = getReader();
        int cbDxfData = r.readInt();
        // With a zero size no format is kept, so getDifferentialCellFormat returns null; the two
        // bytes that follow are still consumed to keep the reader aligned.
        if (cbDxfData == 0) {
            differentialCellFormat = null;
            // unused short
            r.skip(2);
            return;
        }

        // The bytes used by the base block are measured from here; for example a size of 40 after
        // a 26-byte base block leaves 14 bytes and enters the extension branch.
        int oldPos = r.getPos();
        super.parse();
        int parsed = r.getPos() - oldPos;

        // is extended
        if ((cbDxfData - parsed) > 0) {
            // reserved bytes
            r.skip(6);
            // cprops
            int cprops = r.readShort();
            for (int i = 0; i < cprops; i++) {
                // pos marks the start of the property header and cb counts from there, so the
                // 4-byte header is part of cb; a property with cb 12 has 8 bytes after its header.
                int pos = r.getPos();
                int frtHeader = r.readShort();
                int cb = r.readShort();

                // Types without a case here read nothing, and the whole property is then skipped
                // by the size check after the switch.
                switch (frtHeader) {

                    // fill foreground color
                    case 4:
                        CVColor color = CVRecordUtil.parseFullColorExt(r);
                        differentialCellFormat
                                .setExt(new CellFormatColorProperty(
                                        (byte) 1, color));
                        break;

                    // fill background color
                    case 5:
                        color = CVRecordUtil.parseFullColorExt(r);
                        differentialCellFormat.setExt(new CellFormatColorProperty(
                                (byte) 2, color));
                        break;

                    // gradient fill
                    case 6: {
                        Gradient gradient = CVRecordUtil.parseGradient(r);
                        differentialCellFormat.setExt(new CellFormatGradientProperty(
                                (byte) 3, gradient));
                        int count = r.readInt();
                        if (count > 0) {
                            // The initial list capacity is capped by the bytes left in this
                            // property, so a large count cannot force a large allocation; with cb
                            // 100 and 60 bytes used, remaining is 40 and a count of 1000 gives
                            // capacity 40.
                            int remaining = cb - (r.getPos() - pos);
                            List<GradientStop> list = new ArrayList<GradientStop>(
                                    Math.max(0, Math.min(count, remaining)));
                            // The loop also stops once cb bytes of the property are used, so stops
                            // beyond the declared size are never read.
                            for (int j = 0; j < count && (r.getPos() - pos) < cb; j++) {
                                GradientStop gs = CVRecordUtil.parseGradientStop(r);
                                list.add(gs);
                            }
                            differentialCellFormat
                                    .setExt(new CellFormatGradientStopProperty(
                                            (byte) 4,
                                            list));
                        }
                        break;
                    }

                    // top border color
                    case 7:
                        // A border color is applied only when the base block already stored a
                        // border under the same id; the new property keeps that border style and
                        // replaces only the color, and without one the color bytes stay unread and
                        // are skipped below.
                        CellFormatBorderProperty cfbp = (CellFormatBorderProperty) differentialCellFormat
                                .get((byte) 6);
                        if (cfbp != null) {
                            CVColor cvc = CVRecordUtil.parseFullColorExt(r);
                            differentialCellFormat.setExt(new CellFormatBorderProperty(
                                    (byte) 6, cvc, cfbp
                                            .getBorder()));
                        }
                        break;

                    // bottom border color
                    case 8:
                        cfbp = (CellFormatBorderProperty) differentialCellFormat
                                .get((byte) 7);
                        if (cfbp != null) {
                            CVColor cvc = CVRecordUtil.parseFullColorExt(r);
                            differentialCellFormat.setExt(new CellFormatBorderProperty(
                                    (byte) 7, cvc, cfbp
                                            .getBorder()));
                        }
                        break;

                    // left border color
                    case 9:
                        cfbp = (CellFormatBorderProperty) differentialCellFormat
                                .get((byte) 8);
                        if (cfbp != null) {
                            CVColor cvc = CVRecordUtil.parseFullColorExt(r);
                            differentialCellFormat
                                    .setExt(new CellFormatBorderProperty(
                                            (byte) 8,
                                            cvc, cfbp.getBorder()));
                        }
                        break;

                    // right border color
                    case 10:
                        cfbp = (CellFormatBorderProperty) differentialCellFormat
                                .get((byte) 9);
                        if (cfbp != null) {
                            CVColor cvc = CVRecordUtil.parseFullColorExt(r);
                            differentialCellFormat
                                    .setExt(new CellFormatBorderProperty(
                                            (byte) 9,
                                            cvc, cfbp.getBorder()));
                        }
                        break;

                    // diagonal border color
                    case 11: {
                        // The diagonal color borrows its style from id 10, else 13, else 14, and
                        // is always stored under id 10.
                        cfbp = (CellFormatBorderProperty) differentialCellFormat
                                .get((byte) 10);
                        if (cfbp == null) {
                            cfbp = (CellFormatBorderProperty) differentialCellFormat
                                    .get((byte) 13);
                            if (cfbp == null)
                                cfbp = (CellFormatBorderProperty) differentialCellFormat
                                        .get((byte) 14);
                        }
                        if (cfbp != null) {
                            CVColor cvc = CVRecordUtil.parseFullColorExt(r);
                            differentialCellFormat
                                    .setExt(new CellFormatBorderProperty(
                                            (byte) 10,
                                            cvc, cfbp.getBorder()));
                        }
                        break;
                    }

                    // font color
                    case 13:
                        CellFormatColorProperty cfp = new CellFormatColorProperty(
                                (byte) 5, CVRecordUtil
                                        .parseFullColorExt(r));
                        differentialCellFormat.setExt(cfp);
                        break;

                    case 14: {
                        // The 16-bit value is narrowed to a byte, so only its low 8 bits are kept.
                        CellFormatByteProperty cfbp2 = new CellFormatByteProperty(
                                (byte) 37, (byte) r.readShort());
                        differentialCellFormat.setExt(cfbp2);
                        break;
                    }

                    // indentation level
                    case 15: {
                        // This replaces any indentation the base alignment block stored under id
                        // 18, again keeping only the low byte.
                        CellFormatByteProperty cfbp2 = new CellFormatByteProperty(
                                (byte) 18, (byte) r.readShort());
                        differentialCellFormat.setExt(cfbp2);
                        break;
                    }
                }
                // cloc counts the bytes read for this property including its header; any positive
                // remainder of cb is skipped so the next header is found.
                int cloc = r.getPos() - pos;
                int remainedcb = cb - cloc;

                // skip the unread rest of this property
                if (remainedcb > 0) {
                    r.skip(remainedcb);
                }
            }
        }
    }
}
