/*
 * Supplies row records to the shared pool in ViewInfos.
 */
package com.tf.thinkdroid.calc.view.data;

/** The rows shown in a pane. */
public class RowViewInfos extends ViewInfos<RowViewInfo> {
	@Override
	protected RowViewInfo newInfo() {
		return new RowViewInfo();
	}
}
