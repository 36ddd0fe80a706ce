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
            // Fields follow BITMAPINFOHEADER order. Only width, height, bit count,
            // compression, image size and colors used are kept, and the rest are skipped.
            bin.mark(40);
            readInt(bin);
            int width = readInt(bin);
            int height = readInt(bin);
            readShort(bin);
            short bitCount = readShort(bin);
            int compression = readInt(bin);
            int imageSize = readInt(bin);
            readInt(bin);
            readInt(bin);
            int colorsUsed = readInt(bin);
            readInt(bin);
            bin.reset();
            // A colors-used value of 0 means a full palette below 16 bits, e.g. 8 bits gives 256
            // entries. At 16 bits and above there is no palette.
            if(colorsUsed == 0) {
                if(bitCount < 16)
                    colorsUsed = 1 << bitCount;
                else
                    colorsUsed = 0;
            }
            // Each palette entry takes 4 bytes.
            int paletteSize = colorsUsed * 4;
            // When the image size is 0 it is derived from rows padded to 32 bits. Width 10 at 24
            // bits gives (240 + 31) / 32 * 4 = 32 bytes per row, times the height.
            if(imageSize == 0)
                imageSize = (((width * bitCount + 31) / 32) * 4) * height;
            // Bitfields compression at 16 or 32 bits carries 12 bytes of masks after the info header.
            int masks = (compression == 3 && (bitCount == 16 || bitCount == 32)) ? 12 : 0;
            // File size is pixel bytes plus 54 header bytes plus the masks and the palette, and pixel
            // data starts right after them. This assumes a 40-byte info header.
            int fileSize = imageSize + 54 + masks + paletteSize;
            int pixelOffset = paletteSize + 54 + masks;

            byte[] fileHeader = new byte[14];
            LittleEndian.putShort(fileHeader, 0, (short)0x4d42);
            LittleEndian.putInt(fileHeader, 2, fileSize);
            LittleEndian.putShort(fileHeader, 6, (short)0);
            LittleEndian.putShort(fileHeader, 8, (short)0);
            LittleEndian.putInt(fileHeader, 10, pixelOffset);
            // The rest of the source is copied into memory, so the constructor reads the source to
            // its end.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(fileHeader);
            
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
