package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Common interface for all Importer.
 * 
 */
public interface PartImporter {

}
