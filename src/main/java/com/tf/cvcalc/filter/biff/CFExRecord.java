/*
 * Updates a conditional formatting rule that an earlier record created, after first reading a
 * 12-byte header. A 32-bit flag chooses the branch. When the flag is not 1, the rule is found by
 * id and index, falling back to a count over the reader's rule list. Its active, stopIfTrue,
 * priority and template fields are then overwritten, and for type 0 its operator too, with an
 * optional DXFN12 block parsed into its existing differential format. When the flag is 1, only the
 * current rule id and region index are recorded on the reader.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRuleTemplateParams;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellValueIsRule;
import com.tf.cvcalc.doc.ConditionalCellFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.Record;

import java.util.List;

/**
 * This class represents the CFEx record of BIFF.
 */
public class CFExRecord extends Record {
	
	/** Conditional Formatting Manager */
	private ConditionalFormattingRuleMgr ruleMgr;
	
	public CFExRecord(ICalcBiffRecordReader recordReader, ConditionalFormattingRuleMgr ruleMgr) {
		super(recordReader);
		
		this.ruleMgr = ruleMgr;
	}

	public void parse() {
		ICalcBiffRecordReader reader = (ICalcBiffRecordReader)getReader();
		reader.readShort(); reader.readShort(); 
		reader.skip(8);  // Future Record Type (1), (2) , Reserved (8)
		// Only the value 1 selects the branch at the end; any other value takes the path that
		// updates an existing rule.
		boolean newRuleRec = ((reader.readInt() == 0x01));
		int ruleId = reader.readShort();
		if (newRuleRec == false) {
			// idx serves both as the manager lookup key and as the position among matching rules
			// in the fallback below.
			int idx = reader.readShort();
			
			ConditionalFormattingRule dfRule = ruleMgr.getRule(ruleId, idx);
			
			if (dfRule == null) {
				// fall back to the rules parsed so far when the manager cannot find the rule
				List<ConditionalFormattingRule> dfRuleList = reader.getCondFmtRuleList();
				// count starts at -1 so the first type-0 rule makes it 0; for example idx 2
				// selects the third type-0 rule in the list.
				int count = -1;
				for (ConditionalFormattingRule rule : dfRuleList) {
					if (rule.getType() == 0 ||
						rule.getType() == 0) {
						++count;
					}
					if (count == idx) {
						dfRule = rule; 
						break;
					}
				}
			}
			
			// When no rule is found, nothing after the id and index is read from this record.
			if (dfRule != null) {
				int op = reader.readByte();
				int templateType = reader.readByte();
				int priority = reader.readShort();
				
				int flags = reader.readByte();
				boolean activate = (flags & 0x0001) == 0x0001;
				boolean stopIfTrue = (flags & 0x0002) >> 1 == 0x0001;
				// Bit 0 of this byte says whether a DXFN12 block follows.
				boolean newFmt = ((reader.readByte() & 0x0001) == 0x0001);
				if (newFmt) {
					// cell format
					DXFN12Record newCellFormatRec = null;
					// For rules that handle a cell format, the block is parsed into the format
					// already stored at the rule's index; otherwise a fresh DXFN12Record consumes
					// the block so the following fields line up.
					if (dfRule.handleCellFormat()) {
						CVBook workBook = reader.getBook();
						DifferentialCellFormat cellFmt = (DifferentialCellFormat) workBook.getDifferentialCellFormatMgr()
								.get(((ConditionalCellFormattingRule) dfRule).getDifferentialCellFormatIndex());
						newCellFormatRec = new DXFN12Record(reader, cellFmt);
					} else {
						newCellFormatRec = new DXFN12Record(reader);
					}
					newCellFormatRec.parse();
				}
				
				reader.readByte(); // Reserved
				
				// Four 32-bit template words are read, as in CF12Record, and decoded by template
				// type.
				int[] templateParams = new int[4];
				for (int i = 0; i < templateParams.length; i++) {
					templateParams[i] = reader.readInt();
				}
				
				CFRuleTemplateParams params = CVRecordUtil.makeRuleTemplateParams(templateType, templateParams);

				dfRule.setActive(activate);
				dfRule.setStopIfTrue(stopIfTrue);
				dfRule.setPriority((short) priority);
				dfRule.setTemplateType(templateType);
				dfRule.setTemplateParams(params);
				
				if (dfRule.getType() == 0) {
					CellValueIsRule rule = (CellValueIsRule)dfRule;
					// As in CF12Record, the stored operator is shifted down by one.
					rule.setOperator((byte) (op - 1));
				}
			}
		} else {
			// Index 0 fetches the first rule under this id; the reader's current id and region are
			// set only when it exists.
			ConditionalFormattingRule singleRule = ruleMgr.getRule(ruleId, 0);
			if (singleRule != null) {
				reader.setCurrentCondFmtId(ruleId);
				reader.setCurrentCondFmtRegionIndex(singleRule.getRegionIndex());
			}
		}
	}
	
}
