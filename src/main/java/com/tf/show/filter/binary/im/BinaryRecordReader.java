/*
 * Parses a tree of binary records from a stream, where each record starts with an 8-byte
 * little-endian header. The header's type code picks a registered record class, or falls back to a
 * generic container or atom. Containers recurse into their children until their declared length is
 * used up. Atoms read their payload and fill their BinaryField members in Member order.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.filter.ShowFilterException;

import java.io.InputStream;
import java.lang.reflect.Field;

class BinaryRecordReader {

    static BinaryRecord read( InputStream in ) throws Exception {
        BinaryRecordHeader header = readHeader( in );
        return read( in, header );
    }

    /**
     * Callers that have already consumed the header pass it here, and the stream must be
     * positioned at the first byte after it.
     */
    static BinaryRecord read( InputStream in, BinaryRecordHeader header ) throws Exception {
        BinaryRecord record;
        BinaryRecordType rt = BinaryRecordType.valueOf( header.getType() );

        if ( rt != null ) {
            // Registered classes must have a public constructor that takes the header, and
            // reflection errors propagate to the caller.
            record = rt.getRecordClass().getConstructor( BinaryRecordHeader.class ).newInstance( header );
        } else {
            record = header.isContainer() ? new BinaryContainer( header ) : new BinaryAtom( header );
        }

        if ( record.isContainer() ) {
            readChildren( in, (BinaryContainer)record );
        } else {
            readData( in, (BinaryAtom)record );
        }

        return record;
    }

    private static BinaryRecordHeader readHeader( InputStream in ) throws Exception {
        int verInst = readShort( in );
        int type = readShort( in );
        int len = readInt( in );
        // Takes the magnitude of a negative length, so -5 becomes 5; adding 1L widens to long, so
        // Integer.MIN_VALUE gives 2147483648 instead of overflowing.
        long length = len >= 0 ? len : ( ~len ) + 1L;

        // The first short is split into its low 4 bits and its upper 12 bits.
        return new BinaryRecordHeader( ( verInst & 0xF ), ( ( verInst & 0xFFF0 ) >> 4 ), ( type & 0xFFFF ), length );
    }

    private static void readChildren( InputStream in, BinaryContainer container ) throws Exception {
        long totalLen = container.getLength();
        int currentLen = 0;
        BinaryRecord child;

        // Children are read back to back, each counting its payload plus the 8-byte header, and
        // the loop ends once the sum reaches the container's length; for example, a length of 24
        // holds exactly one child of length 16.
        while ( currentLen < totalLen ) {
            child = read( in );
            container.addChild( child );
            // child data length + 8 byte record header
            currentLen += child.getLength() + 8L;
        }
    }

    private static void readData( InputStream in, BinaryAtom atom ) throws Exception {
        long dataLen = atom.getLength();

        if ( dataLen <= 0 ) {
            return;
        }
        if ( dataLen > Integer.MAX_VALUE ) {
            throw new ShowFilterException( 1006 );
        }
        byte[] data = new byte[(int)dataLen];

        int off = 0;
        // InputStream.read may return fewer bytes than asked, so this loops until the buffer is
        // full; reaching end of stream first raises an error.
        while ( off < data.length ) {
            int n = in.read( data, off, data.length - off );
            if ( n < 0 ) {
                throw new ShowFilterException( 1006 );
            }
            off += n;
        }
        Field[] publicFields = BinaryRecordUtilities.getOrderedBinaryFields( atom.getClass() );
        if ( publicFields != null && publicFields.length > 0 ) {
            int pos = 0;
            BinaryFieldReader.ReadResult readResult;

            for ( Field _field : publicFields ) {
                // Each field parser reports how many bytes it consumed, and that count moves pos
                // to the start of the next field.
                readResult = BinaryFieldReader.read( (Class)_field.getType(), data, pos );
                _field.set( atom, readResult.getFieldObject() );
                pos += readResult.getLength();
            }
        }
    }

    private static int readShort( InputStream in ) throws Exception {
        // Little endian.
        int ch1 = in.read();
        int ch2 = in.read();

        if ( ( ch1 | ch2 ) < 0 ) {
            throw new ShowFilterException( 1006 );
        }
        // Bytes 0x34 then 0x12 give 0x1234.
        return ( ch1 << 0 ) + ( ch2 << 8 );
    }

    private static int readInt( InputStream in ) throws Exception {
        // Little endian.
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();

        if ( ( ch1 | ch2 | ch3 | ch4 ) < 0 ) {
            throw new ShowFilterException( 1006 );
        }
        return ( ch1 << 0 ) + ( ch2 << 8 ) + ( ch3 << 16 ) + ( ch4 << 24 );
    }

}
