/*
 * Parses a CF12 conditional formatting rule record. parse() discards a 12-byte future-record
 * header and then hands off to CFRecord.parse, which reads the rule-type byte, builds the rule
 * with makeRule, fills it with readAndSetData and registers it. The override of readAndSetData
 * reads a DXFN12 differential format, up to three formulas, the flags, priority and template
 * parameters. It then reads an extra block for gradient, databar, filter and icon-set rules. Every
 * read moves the shared reader position, so the reads must keep exactly this order.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.DatabarRule;
import com.tf.cvcalc.doc.FilterRule;
import com.tf.cvcalc.doc.FormulaIsRule;
import com.tf.cvcalc.doc.GradientRule;
import com.tf.cvcalc.doc.MultiStateRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

/**
 * This class represents the CF12 conditional formatting rule record of BIFF.
 */
public class CF12Record extends CFRecord {
	
	/**
	 * id and regionIndex are stored by CFRecord; regionIndex goes to each rule constructor and id
	 * is set on the parsed rule.
	 */
	public CF12Record(ICalcBiffRecordReader recordReader, ConditionalFormattingRuleMgr ruleMgr, int id, int regionIndex) {
		super(recordReader, ruleMgr, id, regionIndex);
	}

	public void parse() {
		IBiffRecordReader reader = getReader();
		// The two shorts and eight skipped bytes make the 12-byte header, which must be consumed
		// before super.parse reads the rule-type byte.
		reader.readShort(); reader.readShort(); 
		reader.skip(8);  // Future Record Type (1), (2) , Reserved (8)
		super.parse();
	}
	
	/**
	 * Fields are read in on-disk order: operator, formula lengths 1 and 2, the DXFN12 block,
	 * formulas 1 and 2, a length-prefixed formula 3, flags, priority, template type and
	 * parameters, then a type-specific block; dropping any read shifts every later field.
	 */
	protected void readAndSetData(ICalcBiffRecordReader reader, ConditionalFormattingRule newRule) {
		int op = reader.readByte();
		int length1 = reader.readShort();
		int length2 = reader.readShort();
		
		DXFNRecord newCellFormatRec = new DXFN12Record(reader);
		newCellFormatRec.parse();
		DifferentialCellFormat dCellFormat = newCellFormatRec.getDifferentialCellFormat();
		// The index stays -1 when the DXFN12 block yields no format, so the rule is given no
		// differential format entry.
		int dfIdx = -1;
		if (dCellFormat != null) {
			CVBook workBook = reader.getBook();
			dfIdx = workBook.getDifferentialCellFormatMgr().add(dCellFormat);
		}
		
		// Read formula 1 data.
		byte[] formula1 = CVRecordUtil.readFormula(reader, length1);
		
		// Read formula 2 data.
		byte[] formula2 = CVRecordUtil.readFormula(reader, length2);
		
		// Read formula 3 data.
		length2 = reader.readShort();
		// Formula 3's length sits directly before its bytes, unlike lengths 1 and 2 which come
		// before the DXFN12 block; length2 is reused to hold it.
		byte[] formula3 = CVRecordUtil.readFormula(reader, length2);
		
		// Bit 0 is the active flag and bit 1 is stopIfTrue; for example 0x03 sets both and 0x02
		// sets only stopIfTrue.
		int flags = reader.readByte();
		boolean activated = ((flags & 0x0001) == 0x0001);
		boolean stopIfTrue = ((flags & 0x0002) >> 1 == 0x0001);
		short priority = (short) reader.readShort();
		// The template type decides in makeRuleTemplateParams how the first parameter word is
		// decoded.
		int templateType = reader.readShort();
		// template parameter size, not used
		reader.readByte();
		
		// Four 32-bit words (16 bytes) are always read, even for template types that decode only
		// the first one or none.
		int[] templateParams = new int[4];
		for (int i = 0; i < templateParams.length; i++) {
			templateParams[i] = reader.readInt();
		}
		CFRuleTemplateParams params = CVRecordUtil.makeRuleTemplateParams(templateType, templateParams);
		
		newRule.setId(this.id);
		newRule.setActive(activated);
		newRule.setTemplateType(templateType);
		newRule.setTemplateParams(params);
		newRule.setPriority(priority);
		newRule.setStopIfTrue(stopIfTrue);
		
		newRule.getType();
		if (newRule.getType() == 0) {
			CellValueIsRule rule = (CellValueIsRule)newRule;
			rule.setDifferentialCellFormatIndex(dfIdx);
			// The stored operator value is shifted down by one before it is set, so a stored 1
			// becomes 0.
			rule.setOperator((byte) (op - 1));
			rule.setFirstFormula(formula1);
			rule.setSecondFormula(formula2);
		} else if (newRule.getType() == 1) {
			FormulaIsRule rule = (FormulaIsRule)newRule;
			rule.setDifferentialCellFormatIndex(dfIdx);
			rule.setFirstFormula(formula1);
		} else if (newRule.getType() == 2) {
			GradientRule rule = (GradientRule)newRule;
			
			// Three bytes are skipped before the two one-byte item counts.
			reader.skip(3);
			
			int interpRuneItemLen = reader.readByte();
			int ruleItemLen = reader.readByte();
			
			// Bit 1 of this second flags byte sets background and bit 0 sets clamp; for example
			// 0x01 sets clamp only.
			flags = reader.readByte();
			boolean ib = ((flags & 0x0002) >> 1 == 0x0001);
			boolean anchorColor = (flags & 0x0001) == 1;
			
			rule.setClamp(anchorColor);
			rule.setBackground(ib);
			
			// Each interpolation item is a CFVO followed by an 8-byte double; all of them come
			// before any color item, so the two loops cannot be merged.
			for (int i = 0; i < interpRuneItemLen; i++) {
				// gte
				CFValueObject obj = CVRecordUtil.parseCFVO(reader);
				// value
				double value = reader.readDouble();
				
				rule.add(new GradientRule.GradientInterpRuleItem(obj, value));
			}
			
			// Each color item is an 8-byte position followed by a 16-byte color from parseCFColor.
			for (int i = 0; i < ruleItemLen; i++) {
				// index
				double index = reader.readDouble();
				// color
				CVColor color = CVRecordUtil.parseCFColor(reader);
				
				rule.add(new GradientRule.GradientRuleItem(index, color));
			}
			
			// The header's active flag is passed on as the value-object activation too.
			rule.setActivateValueObject(activated);
			
			rule.setFirstFormula(formula1);
			rule.setSecondFormula(formula2);
			rule.setThirdFormula(formula3);
		} else if (newRule.getType() == 3) {
			DatabarRule rule = (DatabarRule) newRule;
			reader.skip(3);
			// Bit 0 gives right-to-left and bit 1 gives showValue.
			int flags1 = reader.readByte();
			boolean rightToLeft = (flags1 & 0x0001) == 0x0001;
			boolean showValue = (flags1 & 0x0002) >> 1 == 0x0001;
			// The minimum and maximum percent are single bytes each.
			int minPercent = reader.readByte();
			int maxPercent = reader.readByte();
			// The color comes first, then the two threshold value objects, in this fixed order.
			CVColor color = CVRecordUtil.parseCFColor(reader);
			CFValueObject valueObj1 = CVRecordUtil.parseCFVO(reader);
			CFValueObject valueObj2 = CVRecordUtil.parseCFVO(reader);
			
			rule.setRightToLeft(rightToLeft);
			rule.setShowValue(showValue);
			rule.setMinPercent(minPercent);
			rule.setMaxPercent(maxPercent);
			rule.setColor(color);
			rule.setValueObject1(valueObj1);
			rule.setValueObject2(valueObj2);
			rule.setActivateValueObject(activated);
			
			rule.setFirstFormula(formula1);
			rule.setSecondFormula(formula2);
			rule.setThirdFormula(formula3);
		} else if (newRule.getType() == 4) {
			FilterRule rule = (FilterRule)newRule;
			// Filter block layout: a 2-byte filter type, one skipped byte, a flags byte with top
			// in bit 0 and percent in bit 1, then a 2-byte count.
			int filterType = reader.readShort();
			reader.skip(1);
			flags = reader.readByte();
			boolean top = (flags & 0x0001) == 0x0001;
			boolean percent = (flags & 0x0002) >> 1 == 0x0001;
			int count = reader.readShort(); // value, average : top 10 amount
			
			rule.setDifferentialCellFormatIndex(dfIdx);
			rule.setFilterType((short)filterType);
			rule.setTop(top);
			rule.setPercent(percent);
			rule.setCount(count);
		} else if (newRule.getType() == 5) {
			MultiStateRule rule = (MultiStateRule) newRule;
			reader.skip(3); // Reserved
			
			// The item count and icon set come before the flags byte, which gives iconOnly in bit
			// 0 and, in bit 2, the value passed to setReserved.
			int cfvoLen = reader.readByte();
			int icSet = reader.readByte();
			int flags1 = reader.readByte();
			
			boolean iconOnly = (flags1 & 0x0001) == 1;
			boolean reverse = (flags1 & 0x0004) >> 2 == 0x0001;
			
			rule.setIconSet(icSet);
			rule.setIconOnly(iconOnly);
			rule.setReserved(reverse);
			
			for (int i = 0; i < cfvoLen; i++) {
				// CFVOp : gte
				CFValueObject obj = CVRecordUtil.parseCFVO(reader);
				
				// After each CFVO comes a byte whose bit 0 is kept, then four bytes that are
				// skipped.
				boolean icon = (reader.readByte() & 0x0001) == 1;
				reader.skip(4);
				
				rule.add(new MultiStateRule.MultiStateItem(obj, icon));
			}
			
			rule.setActivateValueObject(activated);
			
			rule.setFirstFormula(formula1);
			rule.setSecondFormula(formula2);
			rule.setThirdFormula(formula3);
		}
	}
	
	/**
	 * Types 3 to 6 are tried only when the base method, which handles types 1 and 2, returns null;
	 * any other type still gives null.
	 */
	protected ConditionalFormattingRule makeRule(int type) {
		ConditionalFormattingRule newRule = super.makeRule(type);
		
		if (newRule == null) {
			if (type == 3) {
				newRule = new GradientRule(regionIndex);
			} else if (type == 4) {
				newRule = new DatabarRule(regionIndex);
			} else if (type == 5) {
				newRule = new FilterRule(regionIndex);
			} else if (type == 6) {
				newRule = new MultiStateRule(regionIndex);
			}
		}
		
		return newRule;
	}
	
}
