package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVBook;

/**
 * Package-private holder. book is null until assigned.
 */
final class CalcdroidInstances {
    CVBook book;
}
