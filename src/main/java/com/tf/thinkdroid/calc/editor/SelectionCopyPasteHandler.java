package com.tf.thinkdroid.calc.editor;

/**
 * The handler that supports the Cell Data Copy and Paste operations.
 * 
 */
public class SelectionCopyPasteHandler {
}
