package com.tf.cvcalc.filter;

/**
 * The exception which occurs when the password check fails.
 */
public class CVPasswordCheckException extends RuntimeException {

}
