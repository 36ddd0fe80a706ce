package com.tf.common.imageutil;

import com.tf.io.LittleEndian;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  Input stream that prepends a BITMAPFILEHEADER to device-independent
 *  bitmap data which starts directly with a BITMAPINFOHEADER.
 */
public class DIBInputStream extends FilterInputStream {

    private BufferedInputStream bin;

    /**
     *  Constructor.
     *  @param inputstream   dib input stream
     */
    public DIBInputStream(InputStream inputstream) {
        super(inputstream);
        // Failures are printed and not thrown, so construction never fails with an IOException.
        try {
            validateFileHeader();
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     *  Validates file header.
     *  Builds and prepends a bitmap file header when it is not contained.
     *
     *  @exception IOException  An IOException occurred
     */
    private void validateFileHeader() throws IOException {
        bin = new BufferedInputStream(super.in, 8192);
        // The mark covers 54 bytes, the 14-byte file header plus a 40-byte info header, so either
        // branch can rewind to the first byte.
        bin.mark(54);
        short s = readShort(bin);
        // A leading file-header signature means the data already has a BITMAPFILEHEADER, so it is
        // rewound and passed through unchanged.
        if(s == 0x4d42) {
            readShort(bin);
            readShort(bin);
            bin.reset();
            // the buffered stream already holds the leading bytes
            this.in = bin;
        } else {
            bin.reset();
            // Fields follow BITMAPINFOHEADER order. Only width i, height j, bit count word0,
            // compression, image size k and colors used l are kept, and the rest are skipped.
            bin.mark(40);
            readInt(bin);
            int i = readInt(bin);
            int j = readInt(bin);
            readShort(bin);
            short word0 = readShort(bin);
            int compression = readInt(bin);
            int k = readInt(bin);
            readInt(bin);
            readInt(bin);
            int l = readInt(bin);
            readInt(bin);
            bin.reset();
            // A colors-used value of 0 means a full palette below 16 bits, e.g. 8 bits gives 256
            // entries. At 16 bits and above there is no palette.
            if(l == 0) {
                if(word0 < 16)
                    l = 1 << word0;
                else
                    l = 0;
            }
            // Each palette entry takes 4 bytes.
            int i1 = l * 4;
            // When the image size is 0 it is derived from rows padded to 32 bits. Width 10 at 24
            // bits gives (240 + 31) / 32 * 4 = 32 bytes per row, times the height.
            if(k == 0)
                k = (((i * word0 + 31) / 32) * 4) * j;
            // Bitfields compression at 16 or 32 bits carries 12 bytes of masks after the info header.
            int masks = (compression == 3 && (word0 == 16 || word0 == 32)) ? 12 : 0;
            // File size is pixel bytes plus 54 header bytes plus the masks and the palette, and pixel
            // data starts right after them. This assumes a 40-byte info header.
            int j1 = k + 54 + masks + i1;
            int k1 = i1 + 54 + masks;

            byte[] abyte = new byte[14];
            LittleEndian.putShort(abyte, 0, (short)0x4d42);
            LittleEndian.putInt(abyte, 2, j1);
            LittleEndian.putShort(abyte, 6, (short)0);
            LittleEndian.putShort(abyte, 8, (short)0);
            LittleEndian.putInt(abyte, 10, k1);
            // The rest of the source is copied into memory, so the constructor reads the source to
            // its end.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(abyte);
            
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = bin.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			byte[] src = bo.toByteArray();
			this.in = new ByteArrayInputStream(src);
        }
    }

    /**
     *  Closes the input stream and releases all system
     *  resources associated with the stream.
     *
     *  @exception IOException  An IOException occurred
     */
    public void close() throws IOException {
        bin.close();
        in.close();
    }

    /**
     *  Read two raw bytes from the input stream.
     *
     *  @param  inputstream  stream object
     *  @return  two byte  value
     *  @exception IOException  An IOException occurred
     */
    private final short readShort(InputStream inputstream) throws IOException {
        int i = inputstream.read();
        int j = inputstream.read();
        
        // A -1 from either read makes the OR negative.
        if((i | j) < 0) {
            // Check for high bit set (EOF)
            throw new EOFException();
        } else {
            // The low byte comes first.
            return (short)((i << 0) + (j << 8));
        }
    }

    /**
     *  Read four raw bytes from the input stream.
     *
     *  @param  inputstream   stream object
     *  @return  four byte value
     *  @exception IOException  An IOException occurred
     */
    private final int readInt(InputStream inputstream) throws IOException {
        int i = inputstream.read();
        int j = inputstream.read();
        int k = inputstream.read();
        int l = inputstream.read();
        
        if((i | j | k | l) < 0) {
            // Check for high bit set (EOF)
            throw new EOFException();
        } else {
            return (i << 0) + (j << 8) + (k << 16) + (l << 24);
        }
    }
}
