/*
 * Declares a cloneable table manager type that has no members.
 */
package com.tf.spreadsheet.doc;

public class TableManager implements Cloneable {}
