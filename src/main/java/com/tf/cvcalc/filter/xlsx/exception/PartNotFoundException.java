package com.tf.cvcalc.filter.xlsx.exception;

import java.io.IOException;

/**
 * An exception to indicate a part was not found.
 */
public class PartNotFoundException extends IOException {
}
