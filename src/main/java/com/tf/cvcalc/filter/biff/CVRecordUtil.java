/*
 * Static helpers that decode pieces shared by the CF records from an IBiffRecordReader: colors,
 * CFVO thresholds, gradient fills and stops, length-prefixed formulas and rule template
 * parameters. Each reader-based method consumes a fixed byte sequence at the current position, so
 * callers must call it exactly where that structure lies. readFormula copies raw formula bytes out
 * of the current record buffer and returns the result of the reader's formula parser.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRuleAveragesTemplateParams;
import com.tf.cvcalc.doc.CFRuleDateTemplateParams;
import com.tf.cvcalc.doc.CFRuleDefaultTemplateParams;
import com.tf.cvcalc.doc.CFRuleFilterTemplateParams;
import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CFRuleTextTemplateParams;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.spreadsheet.doc.format.Gradient;
import com.tf.spreadsheet.doc.format.GradientStop;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

/**
 * Various utility operations for both import and export.
 */
public class CVRecordUtil {
    
    /**
     * Parses color in CF record and returns CVColor.
     * @param reader
     * @return Color
     */
    public static final CVColor parseCFColor(IBiffRecordReader reader) {
        // Consumes 16 bytes: a 4-byte type, a 4-byte value and an 8-byte tint.
        int type = reader.readInt();
        int value = reader.readInt();
        double tint = reader.readDouble();
        return new CVColor(type, value, tint);
    }
    
    /**
     * Parses full color ext and returns CVColor.
     * @param reader
     * @return
     */
    public static final CVColor parseFullColorExt (IBiffRecordReader reader) {
        // Consumes 16 bytes; the second short is passed as the third CVColor argument, where
        // parseCFColor passes tint, and the trailing 8 bytes are skipped.
        int xclrTyp = reader.readShort();
        double xnum = reader.readShort();
        int index = reader.readInt();
        reader.skip(8);
        return new CVColor(xclrTyp, index, xnum);
    }

    /**
     * Parses color Scales/Data Bars threshold and returns CFValueObject.
     * @param reader
     * @return CFValueObject
     */
    public static final CFValueObject parseCFVO(IBiffRecordReader reader) {
        // A 1-byte type and a 2-byte formula length are always read; what follows depends on the
        // type.
        int cfvoType = reader.readByte();
        byte[] formula = null;
        int length = reader.readShort();
        double value = 0;
        switch (cfvoType) {
        // Type 1 reads a double only when the length is zero, otherwise a formula.
        case 1:
            if (length == 0) {
                value = reader.readDouble();
            } else {
                formula = CVRecordUtil.readFormula(reader, length);
            }
            break;
        // Types 2 and 3 carry an optional formula and no double.
        case 2:
        case 3:
            if (length > 0) {
                formula = CVRecordUtil.readFormula(reader, length);
            }
            break;
        // Types 4 and 5 always end with a double after any formula.
        case 4:
        case 5:
            if (length > 0) {
                formula = CVRecordUtil.readFormula(reader, length);
            }
            value = reader.readDouble();
            break;
        // Type 7 requires a formula; a zero length throws IllegalStateException.
        case 7:
            if (length == 0) {
                throw new IllegalStateException();
            } else {
                formula = CVRecordUtil.readFormula(reader, length);
            }
            break;
        }
        // Any type not listed reads only the 3-byte header and keeps value 0 and a null formula.
        return new CFValueObject(cfvoType, value, formula);
    }
    
    public static final Gradient parseGradient(IBiffRecordReader reader) {
        // parse fils Gradient data.
        // (1 double)fgCF, (2 double) fLogCF, (3 double) fPosCF,
        // (4 double) fMaxCF, (5 double) fMinCF

        // linear / rectangular
        boolean linearType = ((reader.readInt() & 0x0001) == 0);

        // Five doubles (40 bytes) follow the 4-byte type word.
        double fgCF = reader.readDouble(); // angle / left
        double fLogCF = reader.readDouble(); // -, -, -
        double fPosCF = reader.readDouble(); // - / right
        double fMaxCF = reader.readDouble(); // -/b
        double fMinCF = reader.readDouble(); // -/top

        return new Gradient(linearType, fgCF, fLogCF, fPosCF, fMaxCF, fMinCF);
    }
    
    public static final GradientStop parseGradientStop(IBiffRecordReader reader) {
        // Consumes 22 bytes: a 2-byte color type, a 4-byte index, then position and tint doubles.
        int type = reader.readShort();
        int index = reader.readInt();
        double pos = reader.readDouble();
        double tint = reader.readDouble();
        
        return new GradientStop(new CVColor(type, index, tint), pos);
    }
    
    /**
     * Read formula and returns parsed expression.
     * @param reader IBiffRecordReader
     * @param length formula length
     * @return byte[] this is a parsed expressions
     */
    public static final byte[] readFormula(IBiffRecordReader reader, int length) {
        byte[] fml = null;
        // A zero length returns null without reading anything.
        if (length != 0) {
            byte[] record = reader.getRecord();
            int offset = reader.getPos();
            // The bounds test is written as a subtraction so that offset plus length cannot
            // overflow; a negative length or too few remaining bytes throws IllegalStateException.
            if (length < 0 || record == null || offset < 0 || offset > record.length
                    || length > record.length - offset) {
                throw new IllegalStateException();
            }
            // Two leading bytes hold the length low byte first, so length 300 (0x012C) gives 0x2C
            // then 0x01.
            fml = new byte[length + 2];
            System.arraycopy(record, offset, fml, 2, length);
            // The bytes were copied straight from the buffer, so the reader must be advanced past
            // them by hand.
            reader.skip(length);
            
            fml[0] = (byte)(length & 0xFF);
            fml[1] = (byte)((length >> 8) & 0xFF);
            // The parser's output replaces the raw copy as the returned value.
            fml = reader.getFormulaParser().getParsedExpr(fml, 0, fml.length);
        }

        return fml;
    }
    
    /**
     * Makes Rule Template Parameter and returns it.
     * @param type CF Rule Template type.
     * @param data Data to make parameter.
     * @return
     */
    public static final CFRuleTemplateParams makeRuleTemplateParams
        (int type, int[] data) {
        CFRuleTemplateParams params = null;

        switch (type) {
        case 25:
        case 26:
        case 29:
        case 30:
            // averages
        	int stdDev = data[0] & 0xFFFF;
            params = new CFRuleAveragesTemplateParams(stdDev);
            break;
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
            // dates
            int group = data[0] & 0xFFFF;
            params = new CFRuleDateTemplateParams(group);
            break;
        case 5:
            boolean top = ((data[0] & 0x0001) == 0x0001);
            boolean percent = (data[0] & 0x0002) >> 1 == 0x0001;
            // Bits 8 to 23 hold the count; for example 0x000A03 gives top true, percent true and
            // count 10.
            int count = (data[0] & 0xFFFF00) >> 8;
            params = new CFRuleFilterTemplateParams(top, percent, count);
            break;
        case 8:
            int operator = (data[0] & 0xFFFF);
            params = new CFRuleTextTemplateParams(operator);
            break;
        // Every other template type gets default parameters, and the data array is ignored.
        default:
            params = new CFRuleDefaultTemplateParams();
        }
        return params;
    }

}
