package com.tf.thinkdroid.calc.editor.action;

import com.tf.calc.doc.util.EditConstants;
import com.tf.cvcalc.doc.CVRange;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;

import java.util.Comparator;

/**
 * Base for insert and delete actions. Implementing EditConstants lets subclasses use those
 * constants without qualifying them.
 */
public abstract class InsertOrDelete extends CalcEditorAction implements EditConstants {
	
	protected InsertOrDelete() {
		super(null, 0);
	}
	
	/**
	 * Orders CVRange values for insert and delete work.
	 */
	class InsDelRangeComparator implements Comparator<CVRange> {
		@Override
		public int compare(CVRange lhs, CVRange rhs) {
			throw new AbstractMethodError();
		}
	}
}
