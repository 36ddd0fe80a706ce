/*
 * Moves binaries between plain, zlib-deflated and gzip forms, writing results to session temp
 * files, to a session cache path or to memory, and also detects an XML stream's character encoding
 * and spells integers as Roman numerals. Each converter opens an input stream on the source
 * binary, copies it through a deflating or inflating stream and wraps the written file or byte
 * array as a new binary. The cached inflate reads and sets the session's completion flag for its
 * path, so repeated calls reuse the file already written.
 */
package com.tf.common.util;

import com.tf.io.XFUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * {@code TFCommonUtil} is a helper class providing some common logics.
 */
public class TFCommonUtil {

    /**
	 * Returns a deflated binary of a regular binary. uses a temp file of the given session.
	 */
    public static RoBinary deflate(RoBinary binary, DocumentSession session) {
        // An offset of 0 copies the whole stream.
        return deflate(binary, 0, session);
    }

    
    /**
	 * Returns a deflated binary of a regular binary, starting at the offset. (skip everything before the offset in the stream.)
	 */
    public static RoBinary deflate(RoBinary binary, int offset, DocumentSession session) {
        try {
            File tmp = session.createTempFile();

            FileOutputStream fos = new FileOutputStream(tmp);
            DeflaterOutputStream dos = new DeflaterOutputStream(fos);
            InputStream is = binary.createInputStream();
            // Bytes before the offset are dropped; zero or a negative offset reads from the start.
            if (offset > 0)
                is.skip(offset);
            XFUtil.copy(is, dos);
            is.close();
            // Closing the deflater stream writes its final block and closes the file stream, so it
            // has to happen before the file is wrapped.
            dos.close();

            return RoBinary.createFileRoBinary(tmp);
        } catch (IOException e) {
            // I/O failures surface as an unchecked RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
    }

    
    /**
	 * Returns an inflated binary of a deflated binary. uses a temp file of the given session.
	 * 
	 * @param binary a binary including a deflated stream.
	 * @return a FileRoBinary of the inflated data.
	 * @throws IOException
	*/
    public static FileRoBinary getInflatedBinary(RoBinary binary, DocumentSession session) throws IOException {
        
        File inflated = session.createTempFile();

        InputStream is = binary.createInputStream();
        InflaterInputStream iis = new InflaterInputStream(is, new Inflater());
        // The temp file's parent directory is created on demand; failing to create it is reported
        // as a RuntimeException.
        File dir = inflated.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("failed to create a directory : " + dir);
        }
        FileOutputStream fos = new FileOutputStream(inflated);
        IoUtil.copy(iis, fos);
        IoUtil.close(iis);
        IoUtil.close(fos);

        return new FileRoBinary(inflated);
    }

    
    /**
	 * Returns an inflated binary of a deflated binary, cached under the static base dir of the given session.
	 * The data is inflated only if the cache for the path is not yet complete.
	 * 
	 * @param binary a binary including a deflated stream.
	 * @param relPath a file path relative to the session's static base dir.
	 * @throws IOException
	 */
    public static RoBinary getInflatedBinary(RoBinary binary, String relPath, DocumentSession session)
            throws IOException {
    	
        // The base dir and relPath are joined as plain strings, so any separator must already be
        // part of one of them.
        String tmpPath = session.getStaticBaseDir() + relPath;

        boolean complete = session.isCacheComplete(relPath);

        File inflated = new File(tmpPath);

        // Skipped when the session already marks this path complete; the existing file is then
        // returned as it is.
        if (!complete) {
            InputStream is = binary.createInputStream();
            InflaterInputStream iis = new InflaterInputStream(is, new Inflater());
            File dir = inflated.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("failed to create a directory : " + dir);
            }
            FileOutputStream fos = new FileOutputStream(inflated);
            IoUtil.copy(iis, fos);
            IoUtil.close(iis);
            IoUtil.close(fos);

            // Marked only after the copy and both closes finish, so an exception part way through
            // leaves the path incomplete for the next call.
            session.setCacheComplete(relPath);
        }

        return RoBinary.createFileRoBinary(inflated);
    }

    
    /**
     * Inflates a zlib-compressed binary into memory.
     */
    public static RoBinary extractToZip(RoBinary binary) throws IOException {
        // The whole inflated output is held in a byte array; the finally block closes the input
        // even if copying fails.
        InputStream iis = new InflaterInputStream(binary.createInputStream(), new Inflater());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IoUtil.copy(iis, out);
        } finally {
            IoUtil.close(iis);
        }
        return RoBinary.createByteArrayBinary(out.toByteArray());
    }

    /**
     * Tells the encoding of an XML stream from its byte order mark, or else from the encoding of
     * its XML declaration; UTF-8 when it gives none. The stream is read from its start.
     */
    public static String getUTFEncoding(InputStream in) throws IOException {
        // read may return fewer bytes than asked, so the loop fills up to 256 bytes or stops at
        // end of stream; those bytes stay consumed.
        byte[] head = new byte[256];
        int n = 0, r;
        while (n < head.length && (r = in.read(head, n, head.length - n)) > 0)
            n += r;
        // -1 marks a byte that was not read, so a stream shorter than two bytes never matches a
        // UTF-16 test.
        int b0 = n > 0 ? head[0] & 0xff : -1, b1 = n > 1 ? head[1] & 0xff : -1;
        // A big-endian byte order mark, or a zero byte before '<', means UTF-16BE; the reversed
        // patterns below mean UTF-16LE.
        if (b0 == 0xFE && b1 == 0xFF || b0 == 0 && b1 == '<')
            return "UTF-16BE";
        if (b0 == 0xFF && b1 == 0xFE || b0 == '<' && b1 == 0)
            return "UTF-16LE";
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets and the
        // UTF-8 byte order mark appears as three chars.
        String decl = new String(head, 0, n, "ISO-8859-1");
        int end = decl.indexOf("?>");
        int enc = decl.indexOf("encoding");
        if (decl.startsWith("<?xml") || decl.startsWith("\u00ef\u00bb\u00bf<?xml")) {
            // The encoding keyword counts only before the closing ?>; for <?xml version="1.0"
            // encoding="ISO-8859-1"?> the quotes are found and ISO-8859-1 is returned.
            if (enc > 0 && (end < 0 || enc < end)) {
                int q = enc + "encoding".length();
                while (q < decl.length() && decl.charAt(q) != '"' && decl.charAt(q) != '\'')
                    q++;
                // The closing quote must match the opening one; without it the code falls through
                // to UTF-8.
                int close = q < decl.length() ? decl.indexOf(decl.charAt(q), q + 1) : -1;
                if (close > q)
                    return decl.substring(q + 1, close);
            }
        }
        return "UTF-8";
    }

    public static RoBinary gunzip(RoBinary binary, DocumentSession session) throws IOException {
        InputStream is = binary.createInputStream();
        GZIPInputStream gis = new GZIPInputStream(is);

        // A null session uses the fallback session's temp file.
        if (session == null) {
            session = DocumentSession.getFallbackSession();
        }
        File tmp = session.createTempFile();
        FileOutputStream fos = new FileOutputStream(tmp);

        IoUtil.copy(gis, fos);

        gis.close();
        fos.close();

        return RoBinary.createFileRoBinary(tmp);
    }

    public static boolean isGZIP(RoBinary binary) {
        if (binary.getSize() < 4) {
            return false;
        }
        // Checks the gzip magic bytes 0x1F 0x8B; 139 needs the byte cast because it lies outside
        // the signed byte range.
        return binary.get(0) == 31 && binary.get(1) == (byte) 139;
    }

    /**
     * Row is the power of ten and column the digit minus one: ROMAN[2][3] is CD for 400.
     */
    private static final String[][] ROMAN = { { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" }, // level 0
            { "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC" }, // level 1
            { "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM" }, // level 2
            { "M", "MM", "MMM" } }; // level 3

    /**
     * Digit count minus one for numbers up to 9999: 452 gives 2, and anything above 999 gives 3.
     */
    private static int getLevel(int number) {
        if (number > 999)
            return 3;
        if (number > 99)
            return 2;
        if (number > 9)
            return 1;
        return 0;
    }

    /**
     * Accepts 0..3999 and forms 0..4, and emits one power of ten per pass from the highest level
     * down; 0 gives an empty string. Form 0 is plain notation, and higher forms allow wider
     * subtractive pairs at the hundreds and tens levels: 999 gives CMXCIX at form 0, LMVLIV at 1,
     * XMIX at 2, VMIV at 3 and IM at 4.
     */
    public static String roman(int number, int form) {
        if (number < 0 || number > 3999 || form < 0 || form > 4)
            throw new IllegalArgumentException();

        int level = getLevel(number);
        StringBuilder buf = new StringBuilder();

        do {
            int digit;
            if ((level == 2) && (form > 0)) {
                if ((form == 4) && (number == 999)) {
                    buf.append("IM");
                    // Setting level to -1 and continuing jumps to the loop test, which ends the
                    // loop with nothing more appended.
                    level = -1;
                    continue;
                }

                if ((form == 4) && (number == 499)) {
                    buf.append("ID");
                    level = -1;
                    continue;
                }

                if ((form >= 3) && (number >= 995)) {
                    buf.append("VM");
                    // The remainder keeps only what the pair did not cover: 997 leaves 2, which is
                    // spelled at the ones level after the tens level adds nothing.
                    number = number % 995;
                    level--;
                    continue;
                }

                // Bounded below 500 so that only 495 to 499 take VD; 500 and upward use the digit
                // path.
                if ((form >= 3) && (number >= 495) && (number < 500)) {
                    buf.append("VD");
                    number = number % 495;
                    level--;
                    continue;
                }

                if ((form >= 2) && (number >= 990)) {
                    buf.append("XM");
                    number = number % 990;
                    level--;
                    continue;
                }

                if ((form >= 2) && (number >= 490) && (number < 500)) {
                    buf.append("XD");
                    number = number % 490;
                    level--;
                    continue;
                }

                if ((form >= 1) && (number >= 950)) {
                    buf.append("LM");
                    number = number % 950;
                    level--;
                    continue;
                }

                if ((form >= 1) && (number >= 450) && (number < 500)) {
                    buf.append("LD");
                    number = number % 450;
                    level--;
                    continue;
                }

                // Splits off the leading digit at this level using doubles: 452 at level 2 gives
                // digit 4 and leaves 52.
                digit = (int) (((double) number) / Math.pow(10, level));
                number = (int) (((double) number) % Math.pow(10, level));

                if (digit > 0) {
                    buf.append(ROMAN[level][digit - 1]);
                }

                level--;
            } else if ((level == 1) && (form > 0)) {
                if ((form >= 2) && (number >= 99)) {
                    buf.append("IC");
                    number = number % 99;
                    level--;
                    continue;
                }

                if ((form >= 2) && (number >= 49) && (number < 50)) {
                    buf.append("IL");
                    number = number % 49;
                    level--;
                    continue;
                }

                if ((form >= 1) && (number >= 95)) {
                    buf.append("VC");
                    number = number % 95;
                    level--;
                    continue;
                }

                if ((form >= 1) && (number >= 45) && (number < 50)) {
                    buf.append("VL");
                    number = number % 45;
                    level--;
                    continue;
                }

                digit = (int) (((double) number) / Math.pow(10, level));
                number = (int) (((double) number) % Math.pow(10, level));

                if (digit > 0) {
                    buf.append(ROMAN[level][digit - 1]);
                }

                level--;
            } else if (level == 0) {
                if (number > 0) {
                    buf.append(ROMAN[level][number - 1]);
                }
                level--;
            } else {
                digit = (int) (((double) number) / Math.pow(10, level));
                number = (int) (((double) number) % Math.pow(10, level));

                if (digit > 0) {
                    buf.append(ROMAN[level][digit - 1]);
                }

                level--;
            }
        } while (level >= 0);

        return buf.toString();
    }
}
