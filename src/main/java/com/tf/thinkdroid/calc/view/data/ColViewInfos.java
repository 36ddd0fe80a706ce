/*
 * Supplies column records to the shared pool in ViewInfos.
 */
package com.tf.thinkdroid.calc.view.data;

/** The columns shown in a pane. */
public class ColViewInfos extends ViewInfos<ColViewInfo> {
	@Override
	protected ColViewInfo newInfo() {
		return new ColViewInfo();
	}
}
