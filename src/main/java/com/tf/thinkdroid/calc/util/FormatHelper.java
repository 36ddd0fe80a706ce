/*
 * Holds one text converted from a char array, with CRLF and lone CR breaks turned into LF; prepare
 * must run before getFormattedText, which returns null until then.
 */
package com.tf.thinkdroid.calc.util;

/**
 * Prepares a chart text for display: the characters are taken as they are, and line breaks of
 * any platform become '\n'.
 */
public class FormatHelper {
	private String text;

	public void prepare(char[] chars) {
		// The pair is replaced first so "\r\n" becomes one break, not two: "a\r\nb\rc" gives
		// "a\nb\nc".
		text = new String(chars).replace("\r\n", "\n").replace('\r', '\n');
	}

	public String getFormattedText() {
		return text;
	}
}
