/*
 * Character storage read and edited by TFSpannableStringBuilder: indexed reads, ranged delete and
 * insert, length and subsequences.
 */
package com.tf.thinkdroid.common.text;

public interface TFSpannableModel {
	
	public char charAt(int index);
	
	public void delete(int start, int end);
	
	public void insert(int where, CharSequence tb, int start, int end);
	
	public int length();
	
	public CharSequence subSequence(int start, int end);
}
