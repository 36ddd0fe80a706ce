/*
 * Builds ten converters for one book up front and hands out the same instance on every call. Each
 * converter gets the same mask for its external and its internal default. The plain and extended
 * pairs differ only in the three trailing constructor flags, which the extended ones set to true,
 * false, true. Because the instances are shared, whatever one caller sets on a converter stays
 * there until the next caller initialises it.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;

/**
 * The argument converters of a book's functions, one of each kind, shared by all functions (each
 * call initialises the converter it takes). A conversion mask has one nibble per kind of argument
 * (text, number, logical, error, reference, array, empty, omitted; 2 converts, 4 raises an error).
 * The default converts every kind and raises errors; the extended converters also take references
 * to several sheets.
 */
public class FuncParamConvertProvider {
	/**
	 * Read from the lowest nibble in the order text, number, logical, error, reference, array,
	 * empty, omitted, every kind gets 2 except the fourth, error, which gets 4.
	 */
	private static final int DEFAULT_MASK = 0x22224222;

	private final DoubleParamConverter doubleParamConverter;
	private final DoubleParamConverter extendedDoubleParamConverter;
	private final DoubleArrayParamConverter doubleArrayParamConverter;
	private final DoubleArrayParamConverter extendedDoubleArrayParamConverter;
	private final StringParamConverter stringParamConverter;
	private final StringArrayParamConverter stringArrayParamConverter;
	private final StringArrayParamConverter extendedStringArrayParamConverter;
	private final LogicalParamConverter logicalParamConverter;
	private final LogicalArrayParamConverter logicalArrayParamConverter;
	private final LogicalArrayParamConverter extendedLogicalArrayParamConverter;

	public FuncParamConvertProvider(CVBook book) {
		// The same mask is passed for both defaults, so an argument given directly and one read
		// through a reference are treated alike.
		doubleParamConverter = new DoubleParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		// The flags true, false, true are the only difference from the converter above.
		extendedDoubleParamConverter = new DoubleParamConverter(book, DEFAULT_MASK, DEFAULT_MASK, true, false, true);
		doubleArrayParamConverter = new DoubleArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		extendedDoubleArrayParamConverter = new DoubleArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK, true, false, true);
		stringParamConverter = new StringParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		stringArrayParamConverter = new StringArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		extendedStringArrayParamConverter = new StringArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK, true, false, true);
		logicalParamConverter = new LogicalParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		logicalArrayParamConverter = new LogicalArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK);
		extendedLogicalArrayParamConverter = new LogicalArrayParamConverter(book, DEFAULT_MASK, DEFAULT_MASK, true, false, true);
	}

	public DoubleParamConverter getDoubleParamConverter() {
		return doubleParamConverter;
	}

	public DoubleParamConverter getExtendedDoubleParamConverter() {
		return extendedDoubleParamConverter;
	}

	public DoubleArrayParamConverter getDoubleArrayParamConverter() {
		return doubleArrayParamConverter;
	}

	public DoubleArrayParamConverter getExtendedDoubleArrayParamConverter() {
		return extendedDoubleArrayParamConverter;
	}

	public StringParamConverter getStringParamConverter() {
		return stringParamConverter;
	}

	public StringArrayParamConverter getStringArrayParamConverter() {
		return stringArrayParamConverter;
	}

	public StringArrayParamConverter getExtendedStringArrayParamConverter() {
		return extendedStringArrayParamConverter;
	}

	public LogicalParamConverter getLogicalParamConverter() {
		return logicalParamConverter;
	}

	public LogicalArrayParamConverter getLogicalArrayParamConverter() {
		return logicalArrayParamConverter;
	}

	public LogicalArrayParamConverter getExtendedLogicalArrayParamConverter() {
		return extendedLogicalArrayParamConverter;
	}
}
