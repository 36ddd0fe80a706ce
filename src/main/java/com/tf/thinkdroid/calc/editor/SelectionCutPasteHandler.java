package com.tf.thinkdroid.calc.editor;

/**
 * The handler that supports the Cell Data Cut and Paste operations.
 * 
 */
public class SelectionCutPasteHandler {
}
