/*
 * Base parser for a CF rule record. parse reads one type byte, makeRule builds a rule for it and
 * readAndSetData fills that rule from the following bytes. The rule is then added both to the
 * manager and to the reader's running rule list, which CFExRecord searches later. CF12Record
 * overrides readAndSetData and makeRule to add types and fields while keeping this sequence.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalCellFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.cvcalc.doc.FormulaIsRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.Record;

/**
 * This class represents the CF conditional formatting rule record of BIFF.
 */
public class CFRecord extends Record {
	
	/** Conditional Formatting Manager */
	protected ConditionalFormattingRuleMgr ruleMgr;
	
	/**
	 * Given to every rule created by makeRule.
	 */
	protected int regionIndex;
	
	/**
	 * Set on the rule in readAndSetData.
	 */
	protected int id;
	
	public CFRecord(ICalcBiffRecordReader recordReader, ConditionalFormattingRuleMgr ruleMgr, int id, int regionIndex) {
		super(recordReader);
		
		this.ruleMgr = ruleMgr;
		this.regionIndex = regionIndex;
		this.id = id;
	}

	public void parse() {
		ICalcBiffRecordReader reader = (ICalcBiffRecordReader)getReader();
		// The type byte comes first and picks the rule class before any other field is read.
		ConditionalFormattingRule newRule = makeRule(reader.readByte());
		
		readAndSetData(reader, newRule);
		
		// The rule is registered in both places so that CFExRecord can find it through the manager
		// or by its position in the list.
		ruleMgr.add(newRule, true);
		reader.getCondFmtRuleList().add(newRule);
	}
	
	/**
	 * Reads the rule data from the reader and sets it on the given rule.
	 */
	protected void readAndSetData(ICalcBiffRecordReader reader, ConditionalFormattingRule newRule) {
		// Order on disk: operator byte, two formula lengths, the DXFN block, then both formulas.
		int op = reader.readByte();
		int length1 = reader.readShort();
		int length2 = reader.readShort();
		
		DXFNRecord newCellFormatRec = new DXFNRecord(reader);
		newCellFormatRec.parse();
		
		DifferentialCellFormat dCellFormat = newCellFormatRec.getDifferentialCellFormat();
		CVBook workBook = reader.getBook();
		// The rule keeps the index returned by the book's manager, not the format object.
		int dfIdx = workBook.getDifferentialCellFormatMgr().add(dCellFormat);
		
		// Read formula 1 data.
		byte[] formula1 = CVRecordUtil.readFormula(reader, length1);
		
		// Read formula 2 data.
		byte[] formula2 = CVRecordUtil.readFormula(reader, length2);
		
		// getType 0 is handled as a CellValueIsRule and 1 as a FormulaIsRule; other types get no
		// fields here.
		if (newRule.getType() == 0) {
			CellValueIsRule rule = (CellValueIsRule)newRule;
			rule.setDifferentialCellFormatIndex(dfIdx);
			// The stored operator is shifted down by one, so a stored 1 becomes 0.
			rule.setOperator((byte) (op - 1));
			rule.setFirstFormula(formula1);
			rule.setSecondFormula(formula2);
			rule.setId(this.id);
		} else if (newRule.getType() == 1) {
			FormulaIsRule rule = (FormulaIsRule)newRule;
			rule.setDifferentialCellFormatIndex(dfIdx);
			// Only the first formula is set on a formula rule, though the bytes of both were
			// consumed above.
			rule.setFirstFormula(formula1);
			rule.setId(this.id);
		}
	}
	
	/**
	 * Record type 1 gives a CellValueIsRule, 2 a FormulaIsRule, and anything else null, which
	 * CF12Record's override checks for.
	 */
	protected ConditionalFormattingRule makeRule(int type) {
		ConditionalCellFormattingRule newRule = null;
		
		if (type == 1) {
			newRule = new CellValueIsRule(regionIndex);
		} else if (type == 2) {
			newRule = new FormulaIsRule(regionIndex);
		}
		
		return newRule;
	}
	
}
