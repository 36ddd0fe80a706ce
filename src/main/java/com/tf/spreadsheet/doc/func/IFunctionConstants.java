/*
 * Each constant is one shared instance. Every omitted argument that stands for zero, FALSE or
 * omission gets the same object, and the same exception object is thrown each time.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * What an omitted argument stands for (Function.getMissArg), and the error it raises where it may
 * not be omitted.
 */
public interface IFunctionConstants {
	public static final Double MISS_ARG_AS_ZERO = new Double(0);

	public static final Boolean MISS_ARG_AS_FALSE = Boolean.FALSE;

	public static final MissArg MISS_ARG_AS_OMITTED = new MissArg();

	/** #VALUE! */
	public static final FunctionException MISS_ARG_AS_VALUE_ERR = new FunctionException((byte) 2);
}
