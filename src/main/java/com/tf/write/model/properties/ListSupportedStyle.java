package com.tf.write.model.properties;

/**
 * Marks the styles that a paragraph's numbering may come from (paragraph and list styles).
 */
public interface ListSupportedStyle
{
}
