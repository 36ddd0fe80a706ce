package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.doc.CFCondition;
import com.tf.cvcalc.doc.CVCondFormat;
import com.tf.cvcalc.filter.biff.CVRecordUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

/**
 * The CF record (one rule of a conditional format): its type, operator, the formatting it applies
 * (the font, border and pattern blocks that its flags announce) and its two formulas.
 */
public class CfRecord extends Record {
	private static final int NUMBER_BLOCK = 0x02000000;
	private static final int FONT_BLOCK = 0x04000000;
	private static final int ALIGNMENT_BLOCK = 0x08000000;
	private static final int BORDER_BLOCK = 0x10000000;
	private static final int PATTERN_BLOCK = 0x20000000;
	private static final int PROTECTION_BLOCK = 0x40000000;

	private final CVCondFormat condFormat;

	public CfRecord(IBiffRecordReader reader, CVCondFormat condFormat) {
		super(reader);
		this.condFormat = condFormat;
	}

	public void parse() {
		IBiffRecordReader reader = getReader();
		int type = reader.readByte();
		int operator = reader.readByte();
		int length1 = reader.readShort();
		int length2 = reader.readShort();
		int options = reader.readInt();
		int options2 = reader.readShort();

		if ((options & NUMBER_BLOCK) != 0) {
			// a user format: its byte count first; a built-in one: 2 bytes
			reader.skip((options2 & 0x01) != 0 ? reader.readShort() - 2 : 2);
		}
		int[] font = null;
		if ((options & FONT_BLOCK) != 0) {
			reader.skip(64);
			font = new int[9];
			font[0] = reader.readInt(); // height
			font[1] = reader.readInt(); // options
			font[2] = reader.readShort(); // weight
			font[3] = reader.readShort(); // escapement
			font[4] = reader.readByte(); // underline
			reader.skip(3);
			font[5] = reader.readInt(); // colour index
			reader.skip(4);
			font[6] = reader.readInt(); // modified attributes
			font[7] = reader.readInt(); // escapement modified
			font[8] = reader.readInt(); // underline modified
			reader.skip(18);
		}
		if ((options & ALIGNMENT_BLOCK) != 0) {
			reader.skip(8);
		}
		int borderStyles = 0, borderColors = 0;
		if ((options & BORDER_BLOCK) != 0) {
			borderStyles = reader.readShort();
			borderColors = reader.readInt();
			reader.skip(2);
		}
		int patternStyle = 0, patternColors = 0;
		if ((options & PATTERN_BLOCK) != 0) {
			patternStyle = reader.readShort();
			patternColors = reader.readShort();
		}
		if ((options & PROTECTION_BLOCK) != 0) {
			reader.skip(2);
		}

		byte[] formula1 = CVRecordUtil.readFormula(reader, length1);
		byte[] formula2 = CVRecordUtil.readFormula(reader, length2);

		CFCondition condition = new CFCondition(type, operator, options, formula1, formula2);
		if (font != null) {
			condition.setFontAttribute(font[0], font[1], font[2], font[3], font[4], font[5], font[6], font[7],
				font[8]);
		}
		if ((options & BORDER_BLOCK) != 0) {
			condition.setBorderAttribute(borderStyles, borderColors);
		}
		if ((options & PATTERN_BLOCK) != 0) {
			condition.setPatternAttribute(patternStyle, patternColors);
		}
		condFormat.addCondition(condition);
	}
}
