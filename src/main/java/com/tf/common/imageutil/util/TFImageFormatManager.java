/*
 * Identifies an image binary by its leading signature bytes and returns a numeric format code, or
 * -1 when nothing matches. getImageFormatType runs the private isXXX probes in a fixed order and
 * stops at the first match. Gzip data is partly inflated through decompressData, so a compressed
 * EMF or WMF gets its own code. Every probe reads bytes by index through RoBinary.get. Whenever
 * the input is a FileRoBinary, the method ends by calling workaround4ManyFiles on it, whatever the
 * outcome.
 */
package com.tf.common.imageutil.util;

import com.tf.base.Debug;
import com.tf.common.imageutil.IImageFormat;
import com.tf.common.util.TFCommonUtil;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class TFImageFormatManager implements IImageFormat {

    public static final byte[] GIF_89A = { 0x46, 0x38, 0x39, 0x61 };

    /**
     * Decompresses gzip data. With size -1 everything is read, otherwise only
     * the first size bytes are kept.
     */
    public static RoBinary decompressData(RoBinary gzipData, int size) throws IOException {
        // The caller's stream is wrapped by GZIPInputStream. Closing zips at the end also closes
        // is.
        InputStream is = gzipData.createInputStream();
        GZIPInputStream zips = new GZIPInputStream(is);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        // With -1 the loop copies 1024-byte chunks until read returns -1, so the whole inflated
        // content ends up in bos.
        if (size == -1) {
            while ((len = zips.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } else {
            // Otherwise a single read fills at most the 1024-byte buffer, and the first size bytes
            // of buf are written. getImageFormatType passes 50.
            len = zips.read(buf);
            bos.write(buf, 0, size);
        }
        zips.close();
        bos.close();
        return RoBinary.createByteArrayBinary(bos.toByteArray());
    }

    /**
     * Returns the image format type of the given binary, or -1 if it is unknown.
     */
    public static int getImageFormatType(RoBinary binary) {
        // isFile decides whether a branch calls workaround4ManyFiles, so the cast to FileRoBinary
        // only happens when the binary really is one.
        boolean isFile = false;
        int imgType = -1;
        if (binary instanceof FileRoBinary) {
            isFile = true;
        }
        // The first probe that matches decides the code. Each probe returns false on input too
        // short for its signature, so very small binaries fall through to -1.
        if (isJPEG(binary)) {
            // image type is JPEG.
            imgType = 1;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isGIF(binary)) {
            // image type is GIF.
            imgType = 0;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isBMP(binary)) {
            // image type is BMP.
            imgType = 3;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isPNG(binary)) {
            // image type is PNG.
            imgType = 4;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isWMF(binary)) {
            // image type is WMF.
            imgType = 2;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isEMF(binary)) {
            imgType = 7;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isTIFF(binary)) {
            imgType = 9;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (isPICT(binary)) {
            imgType = 8;
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        } else if (TFCommonUtil.isGZIP(binary)) {
            try {
                RoBinary ungziped = decompressData(binary, 50);
                if (isEMF(ungziped)) {
                    // compressed EMF
                    imgType = 12;
                    if (isFile) {
                        workaround4ManyFiles((FileRoBinary) binary);
                    }
                } else if (isWMF(ungziped)) {
                    // compressed WMF
                    imgType = 11;
                    if (isFile) {
                        workaround4ManyFiles((FileRoBinary) binary);
                    }
                } else {
                    if (isFile) {
                        workaround4ManyFiles((FileRoBinary) binary);
                    }
                }
            } catch (IOException ex) {
                if (Debug.isDebug()) {
                    ex.printStackTrace();
                }
                if (isFile) {
                    workaround4ManyFiles((FileRoBinary) binary);
                }
            }
        } else {
            if (isFile) {
                workaround4ManyFiles((FileRoBinary) binary);
            }
        }
        return imgType;
    }

    private static boolean isBMP(RoBinary binary) {
        // Needs at least two bytes. Masking with 0xFF turns the signed byte into the range 0-255,
        // so it can equal 0x42.
        if (binary.getSize() < 2) {
            return false;
        }

        int b0 = 0xFF & binary.get(0); // 'B'
        int b1 = 0xFF & binary.get(1); // 'M'
        return (b0 == 0x42 && b1 == 0x4d);
    }

    private static boolean isEMF(RoBinary binary) {
        // 44 bytes are required so that byte 43 exists. Both the leading 01 00 00 00 and the four
        // bytes at offsets 40-43 must match.
        if (binary.getSize() < 44) {
            return false;
        }
        
        int b0 =  0xFF & binary.get(0);
        int b1 =  0xFF & binary.get(1);
        int b2 =  0xFF & binary.get(2);
        int b3 =  0xFF & binary.get(3);
        int b40 =  0xFF & binary.get(40); // ' '
        int b41 =  0xFF & binary.get(41); // 'E'
        int b42 =  0xFF & binary.get(42); // 'M'
        int b43 =  0xFF & binary.get(43); // 'F'
    
        return (b0 == 0x01 && b1 == 0x00 && b2 == 0x00 && b3 == 0x00) && (b40 == 0x20 && b41 == 0x45 && b42 == 0x4d && b43 == 0x46);
    }

    private static boolean isGIF(RoBinary binary) {
        // Only the first three bytes are compared, so any header that begins with them matches.
        if (binary.getSize() < 3) {
            return false;
        }

        int b0 =  0xFF & binary.get(0); // 'G'
        int b1 =  0xFF & binary.get(1); // 'I'
        int b2 =  0xFF & binary.get(2); // 'F'
        
        return (b0 == 0x47 && b1 == 0x49 && b2 == 0x46);
    }

    private static boolean isJPEG(RoBinary binary) {
        // Requires at least 10 bytes, although only the first two, FF D8, are compared.
        if (binary.getSize() < 10) {
            return false;
        }

        int b0 =  0xFF & binary.get(0);
        int b1 =  0xFF & binary.get(1);
        
        return b0 == 0xFF && b1 == 0xD8;
    }

    private static boolean isPICT(RoBinary binary) {
        // The marker bytes are read after the first 512 bytes. Bytes 522 and 523 equal to 11 01
        // match at once.
        if (binary.getSize() < 512 + 11) {
            return false;
        }

        byte b522 = binary.get(512 + 10);
        byte b523 = binary.get(512 + 11);

        if (b522 == 0x11 && b523 == 0x01) {
            return true;
        }

        // Otherwise 00 11, followed by bytes 524-525 read big-endian as 0x02FF, also matches. For
        // example, 02 FF gives (2 << 8) + 255 = 0x02FF.
        if (b522 == 0x00 && b523 == 0x11) {
            int i = 0xFF & binary.get(512 + 12);
            int j = 0xFF & binary.get(512 + 13);
            short shortVar = (short) ((i << 8) + (j << 0));
            if (shortVar == 0x02ff) {
                return true;
            }
        }
        
        return false;
    }

    private static boolean isPNG(RoBinary binary) {
        if (binary.getSize() < 8) {
            return false;
        }
        
        int b0 =  0xFF & binary.get(0);
        int b1 =  0xFF & binary.get(1);
        int b2 =  0xFF & binary.get(2);
        int b3 =  0xFF & binary.get(3);
        int b4 =  0xFF & binary.get(4);
        int b5 =  0xFF & binary.get(5);
        int b6 =  0xFF & binary.get(6);
        int b7 =  0xFF & binary.get(7);
        
        return (b0 == 0x89 && b1 == 0x50 && b2 == 0x4E && b3 == 0x47 &&
                b4 == 0x0D && b5 == 0x0A && b6 == 0x1A && b7 == 0x0A);
    }

    private static boolean isTIFF(RoBinary binary) {
        if (binary.getSize() < 2) {
            return false;
        }
        
        short headerMagic;
        boolean bigEndian;

        // The first two bytes are joined big-endian into headerMagic, and only 0x4D4D or 0x4949
        // continue. Sign extension does no harm here because both of those bytes are below 0x80.
        short b0 = binary.get(0);
        short b1 = (short) (binary.get(1) << 0);
        headerMagic = (short) ((b0 << 8) + b1);
        if (headerMagic != 0x4d4d && headerMagic != 0x4949) {
            return false;
        }
        // it is big endian if it equals to 'MM'
        bigEndian = headerMagic == 0x4D4D;
        // For 0x4D4D, the 16-bit value at bytes 2-3 and the offset at bytes 4-7 are read most
        // significant byte first. The value must be 0x2A and the offset at least 8.
        if (bigEndian) {
            b0 = (short) (binary.get(3) << 0);
            b1 = (short) (binary.get(2) << 8);
            headerMagic = (short) (b1 + b0);
            int b7 =  (0xFF & binary.get(7)) << 0;
            int b6 =  (0xFF & binary.get(6)) << 8;
            int b5 =  (0xFF & binary.get(5)) << 16;
            int b4 =  (0xFF & binary.get(4)) << 24;
            int offset = b4 + b5 + b6 + b7;
            return headerMagic == 0x002A && offset >= 8;
        } else {
            // For 0x4949 the same fields are read least significant byte first. For example, 49 49
            // 2A 00 08 00 00 00 gives 0x002A and offset 8, which passes.
            b0 = (short) (binary.get(2) << 0);
            b1 = (short) (binary.get(3) << 8);
            headerMagic = (short) (b1 + b0);
            int b7 =  (0xFF & binary.get(7)) << 24;
            int b6 =  (0xFF & binary.get(6)) << 16;
            int b5 =  (0xFF & binary.get(5)) << 8;
            int b4 =  (0xFF & binary.get(4)) << 0;
            int offset = b4 + b5 + b6 + b7;
            return headerMagic == 0x002A && offset >= 8;
        }
    }

    private static boolean isWMF(RoBinary binary) {
        // Accepts either of two four-byte signatures at the start of the data.
        if(binary.getSize() < 4) {
            return false;
        }
        
        int b0 =  0xFF & binary.get(0);
        int b1 =  0xFF & binary.get(1);
        int b2 =  0xFF & binary.get(2);
        int b3 =  0xFF & binary.get(3);
        
        return (b0 == 0xD7 && b1 == 0xCD && b2 == 0xC6 && b3 == 0x9A ||
                        b0 == 0x01 && b1 == 0x00 && b2 == 0x09 && b3 == 0x00);

    }
    
    /**
     * Reached on every exit path of getImageFormatType when the binary is file-backed, after all
     * header bytes have been read.
     */
    private static void workaround4ManyFiles(FileRoBinary frb) {
        frb._closeRafIfInManyFileMode();
    }
}
