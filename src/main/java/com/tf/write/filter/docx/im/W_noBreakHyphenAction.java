/*
 * Takes all of its handling from its run-level base action and adds nothing.
 */
package com.tf.write.filter.docx.im;

class W_noBreakHyphenAction extends RTagAction
{
}
