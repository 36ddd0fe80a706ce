package com.tf.write.filter.xmlmodel.w;

/**
 * Run content that holds text (w:t, w:instrText, w:delText...).
 */
public interface ITextRunContent extends IRunContent {
}
