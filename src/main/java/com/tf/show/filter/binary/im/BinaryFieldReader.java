package com.tf.show.filter.binary.im;

import com.tf.io.LittleEndian;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains all the logic needed in order to read a field (represented by a BinaryField object)
 * from a byte array into an object of the corresponding BinaryField type.
 * <p>
 * Every subclass of BinaryFieldReader is able to give and object of the type parametrized (<T>) from
 * the byte array given and a offset indicating where to start reading.
 * <p>
 * This class is not meant to be instantiate directly but using the "read" static method.
 */
abstract class BinaryFieldReader<T extends BinaryField> {
    /**
     * One shared reader instance per field class. Raw types are used because the field type
     * differs per entry.
     */
    private static final Map<Class<? extends BinaryField>, BinaryFieldReader> READER_MAP;

    static {
        READER_MAP = new HashMap<Class<? extends BinaryField>, BinaryFieldReader>();
        READER_MAP.put(BinaryField.Bool.class,      new BoolReader());
        READER_MAP.put(BinaryField.Byte.class,      new ByteReader());
        READER_MAP.put(BinaryField.SInt.class,      new SIntReader());
        READER_MAP.put(BinaryField.UInt.class,      new UIntReader());
        READER_MAP.put(BinaryField.Long.class,      new LongReader());
        READER_MAP.put(BinaryField.Float.class,     new FloatReader());
        READER_MAP.put(BinaryField.String.class,    new StringReader());
        READER_MAP.put(BinaryField.Time.class,      new TimeReader());
        READER_MAP.put(BinaryField.Point.class,     new PointReader());
        READER_MAP.put(BinaryField.Color.class,     new ColorReader());
        READER_MAP.put(BinaryField.ByteArray.class, new ByteArrayReader());
        READER_MAP.put(BinaryField.FlagSet.class,   new FlagSetReader());
    }

    /**
     * Creates a binary field from a byte array reading it from a desired position from that buffer.
     * @param bytes bytes containing the data field.
     * @param offset the position where the field starts.
     * @param fieldClass kind of field which should be returned.
     * @return the field created from the given data.
     */
    static ReadResult read(Class<? extends BinaryField> fieldClass, byte[] bytes, int offset) {
        // For a field class with no entry here, getReader returns null and this call throws
        // NullPointerException. The returned length tells the caller how far to advance offset for
        // the next field.
        return getReader(fieldClass).read(bytes, offset);
    }

    private static BinaryFieldReader getReader(Class<? extends BinaryField> fieldClass) {
        return READER_MAP.get(fieldClass);
    }

    /**
     * Reads one field starting at offset and reports how many bytes it consumed.
     */
    protected abstract ReadResult<? extends BinaryField> read(byte[] bytes, int offset);

    /**
     * This class is a container for the BinaryField and the amount of bytes needed for creating
     * it from a byte array.
     */
    public static class ReadResult<F extends BinaryField> {
        private F readField;
        private int readLength;

        /**
         * Instances are made only through newInstance.
         */
        private ReadResult(F readField, int readLength) {
            this.readField = readField;
            this.readLength = readLength;
        }

        /**
         * Returns the field read as a particular field type.
         * @return the field read as a particular field type.
         */
        public F getFieldObject() {
            return readField;
        }

        /**
         * Returns how many bytes were read from the byte array in order to
         * create the read field.
         * @return how many bytes were read from the byte array in order to
         * create the field.
         */
        public int getLength() {
            return readLength;
        }

        private static <F extends BinaryField> ReadResult<F> newInstance(F readField, int readLength) {
            return new ReadResult<F>(readField, readLength);
        }
    } // class ReadResult


    //-------------------------------
    // Implementations of subclasses

    private static class FlagSetReader extends BinaryFieldReader<BinaryField.FlagSet> {
        /**
         * Always four little-endian bytes, no matter which flags are set.
         */
        protected ReadResult<BinaryField.FlagSet> read(byte[] bytes, int offset) {
            int value = readLittleEndian(bytes, offset);
            BinaryField.FlagSet binaryFlagSet = BinaryField.FlagSet.valueOf(value);
            return ReadResult.newInstance(binaryFlagSet, 4);
        }

        /**
         * Reads 4 bytes starting from the offset from a byte[] in Little Endian ordering.
         * Returns them as an int value.
         * @param data source byte[] array.
         * @param offset from where start reading.
         * @return value read as an int (already in correct ordering).
         */
        private int readLittleEndian(byte[] data, int offset) {
            return LittleEndian.getInt(data, offset);
        }
    }

    private static class ByteArrayReader extends BinaryFieldReader<BinaryField.ByteArray> {
        protected ReadResult<BinaryField.ByteArray> read(byte[] bytes, int offset) {
            // Consumes everything from offset to the end of the array, so a ByteArray field can
            // only be the last one read from a buffer. An offset equal to bytes.length gives an
            // empty array and length 0.
            int byteArrayLength = bytes.length - offset;
            byte[] byteArrayValue = LittleEndian.getByteArray(bytes, offset, byteArrayLength);
            BinaryField.ByteArray binaryByteArray = BinaryField.ByteArray.valueOf(byteArrayValue);
            return ReadResult.newInstance(binaryByteArray, byteArrayLength);
        }
    }

    private static class ColorReader extends BinaryFieldReader<BinaryField.Color> {
        /**
         * Four 4-byte signed ints in a row, so 16 bytes in all. Each read starts where the
         * previous one ended.
         */
        protected ReadResult<BinaryField.Color> read(byte[] bytes, int offset) {
            Integer[] value = new Integer[4];

            // Use SInt for reading.
            BinaryFieldReader.SIntReader sintReader = (BinaryFieldReader.SIntReader) getReader(BinaryField.SInt.class);
            ReadResult readSIntResult;

            readSIntResult = sintReader.read(bytes, offset);
            value[0] = ((BinaryField.SInt) readSIntResult.getFieldObject()).value();
            // Next offset
            int nextOffset = offset + readSIntResult.getLength();

            readSIntResult = sintReader.read(bytes, nextOffset);
            value[1] = ((BinaryField.SInt) readSIntResult.getFieldObject()).value();
            // Next offset
            nextOffset += readSIntResult.getLength();

            readSIntResult = sintReader.read(bytes, nextOffset);
            value[2] = ((BinaryField.SInt) readSIntResult.getFieldObject()).value();
            // Next offset
            nextOffset += readSIntResult.getLength();

            readSIntResult = sintReader.read(bytes, nextOffset);
            value[3] = ((BinaryField.SInt) readSIntResult.getFieldObject()).value();

            // sum of the four read lengths
            int readLength = nextOffset + readSIntResult.getLength() - offset;

            BinaryField.Color binaryColor = BinaryField.Color.valueOf(value);
            return ReadResult.<BinaryField.Color>newInstance(binaryColor, readLength);
        }
    }

    private static class PointReader extends BinaryFieldReader<BinaryField.Point> {
        /**
         * Two 4-byte floats, 8 bytes in all. For example, offset 10 reads bytes 10 to 17 and
         * reports length 8.
         */
        protected ReadResult<BinaryField.Point> read(byte[] bytes, int offset) {
            Float[] value = new Float[2];

            BinaryFieldReader.FloatReader floatReader = (BinaryFieldReader.FloatReader) BinaryFieldReader.getReader(BinaryField.Float.class);
            ReadResult readFloatResult;

            readFloatResult = floatReader.read(bytes, offset);
            value[0] = ((BinaryField.Float) readFloatResult.getFieldObject()).value();
            // Next offset
            int nextOffset = offset + readFloatResult.getLength();

            readFloatResult = floatReader.read(bytes, nextOffset);
            value[1] = ((BinaryField.Float) readFloatResult.getFieldObject()).value();
            // Next offset
            nextOffset += readFloatResult.getLength();

            int readLength = nextOffset - offset;

            BinaryField.Point binaryPoint = BinaryField.Point.valueOf(value);
            return ReadResult.newInstance(binaryPoint, readLength);
        }
    }


    private static class TimeReader extends BinaryFieldReader<BinaryField.Time> {
        protected ReadResult<BinaryField.Time> read(byte[] bytes, int offset) {
            BinaryField.Time binaryTime;

            int intValue = LittleEndian.getInt(bytes, offset);
            // -1 (all four bytes 0xFF) is kept as -1. Any other value is read again through
            // getUInt.
            if (intValue == -1) {
                binaryTime = BinaryField.Time.valueOf(-1L);
            } else {
                binaryTime = BinaryField.Time.valueOf(LittleEndian.getUInt(bytes, offset));
            }

            int readLength = 4; // Length of a time (PowerPoint time) is stored in 4 bytes
            return ReadResult.newInstance(binaryTime, readLength);
        }
    }

    private static class StringReader extends BinaryFieldReader<BinaryField.String> {
        /**
         * Decoded as UTF-16LE, two bytes per character. The scan walks aligned pairs from offset
         * and sets byteLength at the first 00 00 pair. With no such pair, the rest of the buffer is
         * decoded. The zero pair itself is not counted in readLength. For example, offset 0 over
         * 41 00 00 00 gives "A" with readLength 2.
         */
        protected ReadResult<BinaryField.String> read(byte[] bytes, int offset) {
            String value;
            int byteLength = bytes.length - offset;

            for (int i = offset; i < (bytes.length - 1); i+=2) {
                byte byteVal1 = bytes[i];
                byte byteVal2 = bytes[i+1];
                if ((byteVal1 == 0) && (byteVal2 == 0)) {
                    byteLength = i - offset;
                    break;
                }
            }

            try {
                value = new String(bytes, offset, byteLength, "UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                value = new String(bytes, offset, byteLength);
            }
            int readLength = Math.min(byteLength, bytes.length - offset);
            BinaryField.String binaryString = BinaryField.String.valueOf(value);
            return ReadResult.newInstance(binaryString, readLength);
        }
    }

    private static class FloatReader extends BinaryFieldReader<BinaryField.Float> {
        protected ReadResult<BinaryField.Float> read(byte[] bytes, int offset) {
            // Reinterprets the 32 bits as an IEEE 754 float rather than converting the integer's
            // value.
            BinaryField.Float binaryFloat = BinaryField.Float.valueOf(Float.intBitsToFloat(LittleEndian.getInt(bytes, offset)));
            int readLength = 4;
            return ReadResult.newInstance(binaryFloat, readLength);
        }
    }

    private static class LongReader extends BinaryFieldReader<BinaryField.Long> {
        protected ReadResult<BinaryField.Long> read(byte[] bytes, int offset) {
            // Takes 8 bytes, unlike the 4-byte integer readers.
            BinaryField.Long binaryLong = BinaryField.Long.valueOf(LittleEndian.getLong(bytes, offset));
            int readLength = 8;
            return ReadResult.newInstance(binaryLong, readLength);
        }
    }

    private static class UIntReader extends BinaryFieldReader<BinaryField.UInt> {
        protected ReadResult<BinaryField.UInt> read(byte[] bytes, int offset) {
            BinaryField.UInt binaryUInt = BinaryField.UInt.valueOf(LittleEndian.getUInt(bytes, offset));
            int readLength = 4;
            return ReadResult.newInstance(binaryUInt, readLength);
        }
    }

    private static class SIntReader extends BinaryFieldReader<BinaryField.SInt> {
        protected ReadResult<BinaryField.SInt> read(byte[] bytes, int offset) {
            BinaryField.SInt binarySInt = BinaryField.SInt.valueOf(LittleEndian.getInt(bytes, offset));
            int readLength = 4;
            return ReadResult.newInstance(binarySInt, readLength);
        }
    }

    private static class ByteReader extends BinaryFieldReader<BinaryField.Byte> {
        protected ReadResult<BinaryField.Byte> read(byte[] bytes, int offset) {
            // A single byte, so byte order does not apply.
            BinaryField.Byte binaryByte = BinaryField.Byte.valueOf(bytes[offset]);
            int readLength = 1;
            return ReadResult.newInstance(binaryByte, readLength);
        }
    }

    private static class BoolReader extends BinaryFieldReader<BinaryField.Bool> {
        protected ReadResult<BinaryField.Bool> read(byte[] bytes, int offset) {
            // Any nonzero 32-bit value counts as true, and the field always takes 4 bytes.
            boolean value = LittleEndian.getInt(bytes, offset) != 0;
            BinaryField.Bool binaryBool = BinaryField.Bool.valueOf(value);
            int readLength = 4;

            return ReadResult.newInstance(binaryBool, readLength);
        }
    }
}
