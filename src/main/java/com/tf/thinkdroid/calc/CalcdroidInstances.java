/*
 * Holds a book and its document session together as one package-private pair.
 */
package com.tf.thinkdroid.calc;

import com.seltatec.io.DocumentSession;
import com.tf.cvcalc.doc.CVBook;

final class CalcdroidInstances {
    CVBook book;
    DocumentSession session;
}
