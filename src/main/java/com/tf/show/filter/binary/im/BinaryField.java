/*
 * Value classes for record fields, each wrapping one boxed value and giving its byte length.
 * getDefaultLength gives the same lengths from the class alone, before any value exists. The
 * nested classes Byte, Long, Float and String hide the java.lang types of those names inside this
 * file, which is why the java.lang versions are written out in full.
 */
package com.tf.show.filter.binary.im;

import java.io.UnsupportedEncodingException;

/**
 * A typed field of a binary animation record, read by BinaryFieldReader: its value and the number
 * of bytes it takes.
 */
public abstract class BinaryField {

	/**
	 * Bytes this field takes in the record data; fixed per class except for String and ByteArray,
	 * which depend on the value.
	 */
	public abstract int length();

	/**
	 * The value the field holds.
	 */
	public abstract Object value();

	/**
	 * The bytes a field of the class takes when it is not set (a string or byte array takes none).
	 */
	public static int getDefaultLength(Class<?> fieldClass) {
		// Byte, Long and String here are the nested field classes, not the java.lang ones, so
		// passing java.lang.Long.class falls through to 4.
		if (fieldClass == Byte.class) {
			return 1;
		}
		if (fieldClass == Long.class || fieldClass == Point.class) {
			return 8;
		}
		if (fieldClass == Color.class) {
			return 16;
		}
		if (fieldClass == String.class || fieldClass == ByteArray.class) {
			return 0;
		}
		// Bool, SInt, UInt, Float, Time and FlagSet all take 4 bytes, as does any other class
		// passed in.
		return 4;
	}

	/** A 4-byte boolean. */
	public static class Bool extends BinaryField {
		public final Boolean value;
		public Bool(boolean value) { this.value = value; }
		public static Bool valueOf(boolean value) { return new Bool(value); }
		public Boolean value() { return value; }
		public int length() { return 4; }
	}

	/** A byte. */
	public static class Byte extends BinaryField {
		public final java.lang.Byte value;
		public Byte(byte value) { this.value = value; }
		public static Byte valueOf(byte value) { return new Byte(value); }
		public java.lang.Byte value() { return value; }
		public int length() { return 1; }
	}

	/** A signed 4-byte integer. */
	public static class SInt extends BinaryField {
		public final Integer value;
		public SInt(int value) { this.value = value; }
		public static SInt valueOf(int value) { return new SInt(value); }
		public Integer value() { return value; }
		public int length() { return 4; }
	}

	/** An unsigned 4-byte integer. */
	public static class UInt extends BinaryField {
		/**
		 * Held in a java.lang.Long so unsigned values up to 4294967295 stay positive.
		 */
		public final java.lang.Long value;
		public UInt(long value) { this.value = value; }
		public static UInt valueOf(long value) { return new UInt(value); }
		public java.lang.Long value() { return value; }
		public int length() { return 4; }
	}

	/** An 8-byte integer. */
	public static class Long extends BinaryField {
		public final java.lang.Long value;
		public Long(long value) { this.value = value; }
		public static Long valueOf(long value) { return new Long(value); }
		public java.lang.Long value() { return value; }
		public int length() { return 8; }
	}

	/** A 4-byte float. */
	public static class Float extends BinaryField {
		public final java.lang.Float value;
		public Float(float value) { this.value = value; }
		public static Float valueOf(float value) { return new Float(value); }
		public java.lang.Float value() { return value; }
		public int length() { return 4; }
	}

	/** A UTF-16 string; it takes its own bytes. */
	public static class String extends BinaryField {
		public final java.lang.String value;
		public String(java.lang.String value) { this.value = value; }
		public static String valueOf(java.lang.String value) { return new String(value); }
		public java.lang.String value() { return value; }
		public int length() {
			try {
				// Two bytes per character for text in the Basic Multilingual Plane, with no
				// terminator counted; for example "ab" gives 4.
				return value.getBytes("UTF-16LE").length;
			} catch (UnsupportedEncodingException e) {
				// Counts two bytes per char, which matches UTF-16LE for text in the Basic
				// Multilingual Plane.
				return value.length() * 2;
			}
		}
	}

	/** A time in milliseconds, 4 bytes; -1 is indefinite. */
	public static class Time extends BinaryField {
		public final java.lang.Long value;
		public Time(long value) { this.value = value; }
		public static Time valueOf(long value) { return new Time(value); }
		public java.lang.Long value() { return value; }
		public int length() { return 4; }
	}

	/** A point of two floats. */
	public static class Point extends BinaryField {
		/**
		 * length() stays 8 whatever the array holds.
		 */
		public final java.lang.Float[] value;
		public Point(java.lang.Float[] value) { this.value = value; }
		public static Point valueOf(java.lang.Float[] value) { return new Point(value); }
		public java.lang.Float[] value() { return value; }
		public int length() { return 8; }
	}

	/** A colour: model and three components, four 4-byte integers. */
	public static class Color extends BinaryField {
		public final Integer[] value;
		public Color(Integer[] value) { this.value = value; }
		public static Color valueOf(Integer[] value) { return new Color(value); }
		public Integer[] value() { return value; }
		public int length() { return 16; }
	}

	/** The rest of the data as bytes. */
	public static class ByteArray extends BinaryField {
		public final byte[] value;
		public ByteArray(byte[] value) { this.value = value; }
		public static ByteArray valueOf(byte[] value) { return new ByteArray(value); }
		public byte[] value() { return value; }
		/**
		 * The length follows the array, so an empty array takes 0 bytes.
		 */
		public int length() { return value.length; }
	}

	/** A 4-byte set of flag bits. */
	public static class FlagSet extends BinaryField {
		public final Integer value;
		public FlagSet(int value) { this.value = value; }
		public static FlagSet valueOf(int value) { return new FlagSet(value); }
		public Integer value() { return value; }
		public int length() { return 4; }

		/**
		 * Whether the flag at the bit index is set.
		 */
		public boolean getState(int bit) {
			// For example, value 5 (binary 101) gives true for bit 0 and bit 2 and false for bit
			// 1; Java shifts an int by the bit index modulo 32.
			return (value & (1 << bit)) != 0;
		}
	}
}
