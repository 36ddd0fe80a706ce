package com.tf.write.model.struct;

import com.tf.write.model.properties.TableStyleOverride;

import java.util.Arrays;

/**
 * An optional table style can redefine specific regions of a given style so that they appear different when this table is displayed. This container defines the set of all possible region overrides to the base table style. Each region override can have each of its properties individually redefined as necessary to support this table's overall conditional formatting display needs.
 */
public class TableStyleOverrides {

	/** This list contains the overrides for each style override region */
	private TableStyleOverride[] overrides = new TableStyleOverride[13];

	public TableStyleOverride getOverride(int idx) {
		// Thirteen region slots: any index outside 0..12 is rejected here instead of failing
		// inside the array.
		if (idx < 0 || idx >= 13) {
			throw new IllegalArgumentException();
		}
		return overrides[idx];
	}

	public void setOverride(int idx, TableStyleOverride override) {
		if (idx < 0 || idx >= 13) {
			throw new IllegalArgumentException();
		}
		overrides[idx] = override;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (getClass() != obj.getClass()) {
			return false;
		}
		TableStyleOverrides that = (TableStyleOverrides) obj;
		// Compares slot by slot with each override's equals, so two sets with no overrides set are
		// equal.
		return Arrays.equals(this.overrides, that.overrides);
	}
}
