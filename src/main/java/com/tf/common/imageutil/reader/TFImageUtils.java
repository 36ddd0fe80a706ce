/*
 * Detects an in-memory image's format from its leading signature bytes and reads its width and
 * height from the header, without decoding any pixels. getSize runs the signature tests in a fixed
 * order and hands the buffer to the parser for the first match. Most parsers read fixed offsets in
 * their format's byte order; the JPEG parser walks marker segments and the TIFF reader scans
 * directory entries. The little-endian helpers readWord and readDWord serve the two metafile
 * parsers. Every method is static and shares no state, working only on the RoBinary it is given.
 */
package com.tf.common.imageutil.reader;

import com.tf.base.TFLog;
import com.tf.common.awt.TFToolkit;
import com.tf.common.imageutil.mf.MetaFile;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;

public class TFImageUtils 
{
	/**
	 * Always returns null; no placeholder metafile is built here.
	 */
	public static MetaFile getUnknownVectorImg() {
		return null;
	}
	
	/**
	 * Only the two-byte start marker FF D8 is compared, yet buffers under 10 bytes are rejected
	 * first, so a very short buffer with the right marker still returns false.
	 */
	public static boolean isJPEG(RoBinary imgBuf) {
    	boolean isJPEG = false;
		
    	// "FFD8"
    	if (imgBuf.getSize() < 10) { 
    		return false;
    	}
    	// Masking with 0xff maps each signed byte to 0..255, so 255 and 216 match the bytes FF and
    	// D8.
    	int b0 = imgBuf.get(0) & 0xff;
    	int b1 = imgBuf.get(1) & 0xff;
		if (b0 == 255 && b1 == 216) {
			isJPEG = true;
		}
		return isJPEG;
	}
	
    public static boolean isGIF(RoBinary imgBuf) {
    	boolean isGIF = false;
    	
    	//either "GIF89a" or "GIF87a" .. here we check only 3 bytes.
    	if (imgBuf.getSize() < 3) { 
    		return false;
    	}
    	int b0 = imgBuf.get(0) & 0xff;
    	int b1 = imgBuf.get(1) & 0xff;
    	int b2 = imgBuf.get(2) & 0xff;
    	if (b0 == 71 && b1 == 73 && b2 == 70) {
    		isGIF = true;
    	}
    	return isGIF;
    }
    
    public static boolean isWMF(RoBinary imgBuf) {
    	boolean isWMF = false;
    	
    	//either Placeable:D7CDC69A(need 4bytes) or Normal:01000900(need 4bytes)
    	if (imgBuf.getSize() < 4) { 
    		return false;
    	}
    	// The first branch is the placeable prefix. parseWMF later tells the two forms apart by
    	// byte 0 alone, because 215 begins only that prefix.
    	if ((imgBuf.get(0) & 0xff) == 215 && (imgBuf.get(1) & 0xff) == 205 && (imgBuf.get(2) & 0xff) == 198 && (imgBuf.get(3) & 0xff) == 154) {
    		isWMF = true;
    	} else if ((imgBuf.get(0) & 0xff) == 1 && (imgBuf.get(1) & 0xff) == 0 && (imgBuf.get(2) & 0xff) == 9 && (imgBuf.get(3) & 0xff) == 0) {
    		isWMF = true;
    	}
    	
    	return isWMF;
    }
    
    public static boolean isBMP(RoBinary imgBuf) {
    	boolean isBMP = false;
    	
    	//"BM" decimal = 66 77
    	if (imgBuf.getSize() < 2) { 
    		return false;
    	}
    	int b0 = imgBuf.get(0) & 0xff;
    	int b1 = imgBuf.get(1) & 0xff;
    	if (b0 == 66 && b1 == 77) {
    		isBMP = true;
    	}
    	return isBMP;
    }
    
    public static boolean isPNG(RoBinary imgBuf) {
    	boolean isPNG = false;
    	
    	//"89504E47 0D0A1A0A" decimal : 137 80 78 71 13 10 26 10
    	if (imgBuf.getSize() < 8) { 
    		return false;
    	}
    	int b0 = imgBuf.get(0) & 0xff;
    	int b1 = imgBuf.get(1) & 0xff;
    	int b2 = imgBuf.get(2) & 0xff;
    	int b3 = imgBuf.get(3) & 0xff;
    	int b4 = imgBuf.get(4) & 0xff;
    	int b5 = imgBuf.get(5) & 0xff;
    	int b6 = imgBuf.get(6) & 0xff;
    	int b7 = imgBuf.get(7) & 0xff;
    	if (b0 == 137 && b1 == 80 && b2 == 78 && b3 == 71 &&
    		b4 == 13 && b5 == 10 && b6 == 26 && b7 == 10) {
    		isPNG = true;
    	}
    	return isPNG;
    }
    
    public static boolean isEMF(RoBinary imgBuf) {
    	boolean isEMF = false;
    	
    	//"01000000" and " EMF" from the offset 40.
    	if (imgBuf.getSize() < 44) { 
    		return false;
    	}
    	int b0 = imgBuf.get(0) & 0xff;
    	int b1 = imgBuf.get(1) & 0xff;
    	int b2 = imgBuf.get(2) & 0xff;
    	int b3 = imgBuf.get(3) & 0xff;
    	
    	int b40 = imgBuf.get(40) & 0xff;
    	int b41 = imgBuf.get(41) & 0xff;
    	int b42 = imgBuf.get(42) & 0xff;
    	int b43 = imgBuf.get(43) & 0xff;
    	
    	// Bytes 0..3 must form the little-endian value 1. A plain metafile starting 01 00 09 00
    	// fails here at byte 2, so the two metafile tests cannot both match.
    	if (b0 == 1 && b1 == 0 && b2 == 0 && b3 == 0 && 
    		b40 == 32 && b41 == 69 && b42 == 77 && b43 == 70) {
    		isEMF = true;
    	}
    	return isEMF;
    }
    
    /**
     * Offset 522 is the first byte after the 512-byte header plus a 10-byte field holding a size
     * word and the frame rectangle, which getPICTDimension reads at 514..521.
     */
    public static boolean isPICT(RoBinary imgBuf) {
    	boolean isPICT = false;
    	
    	// either "1101" (version 1) or "0011 02FF" (version 2) after the 512 byte header
    	if (imgBuf.getSize() < 523) {
    		return false;
    	}

    	// The bytes are compared signed, which matches because 0, 1 and 17 are all below 128.
    	byte b522 = imgBuf.get(522);
    	byte b523 = imgBuf.get(523);
    	
    	if (b522 == 17 && b523 == 01) {
    		isPICT = true;
    	}
    	else if (b522 == 0 && b523 == 17) {
    		// Version 2 also needs the next two bytes to form the big-endian value 0x02FF.
    		int short1 = ((imgBuf.get(524) & 0xFF) << 8) + 
    			((imgBuf.get(525) & 0xFF) << 0);
    		if (short1 == 0x02ff) {
    			// version 2 check 0011 02ff
    			isPICT = true;
    		}
    	}
    	
    	return isPICT;
    }
    
	public static boolean isTIFF(RoBinary imgBuf) {
		//either "4949" or "4d4d" at offset 0
		if (imgBuf.getSize() < 8) {
			return false;
		}
		// The two marker bytes are combined without masking, which is exact here because 0x49 and
		// 0x4D are both below 128.
		short type_ = (short)((imgBuf.get(0) << 8) + (short)(imgBuf.get(1) << 0));
		if (type_ != 0x4949 && type_ != 0x4d4d) {
			return false;
		}
		boolean intelFormat = (type_ == 0x4949);
		short version;
		int offsetToTags;
		// The version and first-directory offset are read in the byte order the marker declares:
		// little-endian for 4949, big-endian for 4d4d.
		if (intelFormat) {
			version = (short)(((imgBuf.get(3) & 0xFF) << 8) + 
					(short)((imgBuf.get(2) & 0xFF) << 0));
			offsetToTags = (
					((imgBuf.get(7) & 0xFF) << 24) + 
					((imgBuf.get(6) & 0xFF) << 16) + 
					((imgBuf.get(5) & 0xFF) << 8) + 
					((imgBuf.get(4) & 0xFF) << 0));

		} else {
			version = (short)(((imgBuf.get(2) & 0xFF) << 8) + 
					(short)((imgBuf.get(3) & 0xFF) << 0));
			offsetToTags = (
				((imgBuf.get(4) & 0xFF) << 24) + 
				((imgBuf.get(5) & 0xFF) << 16) + 
				((imgBuf.get(6) & 0xFF) << 8 ) + 
				((imgBuf.get(7) & 0xFF) << 0 ));
		}
		// A valid header needs version 42 and a directory offset of at least 8, past the 8-byte
		// header. An offset whose top bit is set is negative and also fails.
		if (version != 42 || offsetToTags < 8) {
			return false;
		}
		return true;
	}

	/**
	 * The signatures are tried in this order and the first match decides the parser. An
	 * IOException is thrown when none matches, or when the header gives no size (a metafile
	 * without the placeable header).
	 */
	public static Dimension getSize(RoBinary imgBin) throws IOException 
	{
		// PICT is tried last because its test looks only at bytes 522 onward. A buffer that also
		// starts with another signature is therefore claimed by that earlier format.
		if (isPNG(imgBin)) {
			return parsePNG(imgBin);
		} else if (isGIF(imgBin)) {
			return parseGIF(imgBin);
		} else if (isBMP(imgBin)) {
			return parseBMP(imgBin);
		} else if (isJPEG(imgBin)) { 
			return parseJPEG(imgBin);
		} else if (isTIFF(imgBin)) {
			return parseTIFF(imgBin);
		} else if (isWMF(imgBin)) {
			return parseWMF(imgBin);
		} else if (isEMF(imgBin)) {
			return parserEMF(imgBin);
		} else if (isPICT(imgBin)) {
			return parsePICT(imgBin);
		}
		else {
			// Reached when no test matches, including buffers too short for every check.
			throw new IOException("Not supported image header!");			
		}
	}
	
	private static Dimension parsePICT(RoBinary input) {
		return TFImageUtils.getPICTDimension(input);
	}

	private static Dimension parseTIFF(RoBinary imgBin) {
		return TFImageUtils.getTIFFDimension(imgBin);
	}

	private static Dimension parserEMF(RoBinary imgBin) throws IOException 
	{
		// Reads four little-endian signed dwords at 8, 12, 16 and 20. Width is the dword at 16
		// minus the one at 8, and height is the dword at 20 minus the one at 12, so values 0, 0,
		// 99, 49 give 99 by 49. No unit conversion is applied.
		int boundLeft = readDWord(
				imgBin.get(8), imgBin.get(9), imgBin.get(10), imgBin.get(11));
		int boundRight = readDWord(
				imgBin.get(12), imgBin.get(13), imgBin.get(14), imgBin.get(15));

		int boundTop = readDWord(
				imgBin.get(16), imgBin.get(17), imgBin.get(18), imgBin.get(19));
		int boundBottom = readDWord(
				imgBin.get(20), imgBin.get(21), imgBin.get(22), imgBin.get(23));
				
		int imgWidth = boundTop - boundLeft ;
		int imgHeight = boundBottom - boundRight;
		
		return new Dimension(imgWidth, imgHeight);
	}


	private static Dimension parseWMF(RoBinary imgBin) throws IOException 
	{
		// These offsets follow the placeable header: left at 6, top at 8, right at 10, bottom at
		// 12, then units per inch at 14. Each is a signed little-endian word. The plain header
		// holds its version, size and record counts there and no bounds.
		if ((imgBin.get(0) & 0xff) != 215) {
			throw new IOException("No bounds in the plain metafile header");
		}
		// readWord sign-extends each value, and the differences are taken in int, so a right of
		// 1000 and a left of -1000 give 2000 without wrapping.
		short unitC = readWord(imgBin.get(6), imgBin.get(7));
		short unitE = readWord(imgBin.get(8), imgBin.get(9));
		//left = unitC; top = unitE
		int imgWidth = readWord(imgBin.get(10), imgBin.get(11)) - unitC;
		// A negative extent is flipped to positive so reversed bounds still give a size; a zero
		// extent stays zero.
		if (imgWidth <= 0) {
			imgWidth *= -1;
		}
		int imgHeight = readWord(imgBin.get(12), imgBin.get(13)) - unitE;
		if (imgHeight <= 0) {
			imgHeight *= -1;
		}

		short inch = readWord(imgBin.get(14), imgBin.get(15));
		// A zero units-per-inch value leaves the size in logical units. Otherwise each extent is
		// scaled to pixels: 1440 units at 1440 per inch on a 96 dpi screen gives 96.
		if (inch != 0) {
			int pixelPer = TFToolkit.getScreenResolution();
			double rate = inch;
			// The division is done in double before truncating, so 100 units at 1440 per inch and
			// 96 dpi give 6 rather than 0.
			imgWidth = (int)((imgWidth / rate) * pixelPer);
			imgHeight = (int)((imgHeight / rate) * pixelPer);
		}

		return new Dimension(imgWidth, imgHeight);
		
	}

	/**
	 * Combines two bytes little-endian into a signed 16-bit value: A0 05 gives 1440, while 00 80
	 * gives -32768.
	 */
	private static short readWord(int brf0, int brf1) 
	{
		return (short)((brf0 & 0xFF) + 
    			((brf1 & 0xFF) << 8));
	}

	/**
	 * Little-endian 32-bit combine; a top byte of 0x80 or more makes the result negative.
	 */
	private static int readDWord(int brf0, int brf1, int brf2, int brf3) 
	{
		int dword = (
			((brf0 & 0xFF) << 0) + 
			((brf1 & 0xFF) << 8) + 
			((brf2 & 0xFF) << 16) + 
			((brf3 & 0xFF) << 24));
		
		return dword;
	}

	/**
	 * Walks marker segments from just after the two-byte start marker until a frame header is
	 * found. Returns 0 by 0 if the data ends first or a segment length is below 2.
	 */
	private static Dimension parseJPEG(RoBinary imgBin) throws IOException
	{
		int width = 0;
		int height = 0;
		
		int imgBufSize = imgBin.getSize();
		int pos = 2;
		int b = 0;
	    while (pos < imgBufSize) {

	        // The first loop skips to the next 0xFF byte, and the second skips any run of 0xFF
	        // fill bytes. The byte that ends the second loop is the marker, and pos then points at
	        // the segment length.
	        while (pos < imgBufSize && (b & 0x000000FF) != 0x000000FF) {
	        	b = imgBin.get(pos++);
	        }
	        while (pos < imgBufSize && (b & 0x000000FF) == 0x000000FF) {
	        	b = imgBin.get(pos++);
	        }
	        
	        int marker = b & 0x000000FF;	        
	        int frame_size = 0;
	        // Markers C0..CF are taken as frame headers, except C4 and CC.
	        if (marker >= 0x000000C0 && marker <= 0x000000CF &&
	        	marker != 0x000000C4 && marker != 0x000000CC) {
	        	
	        	// it is the beginning of SOF
	        	if (pos + 6 >= imgBufSize) {
	        		break;
	        	}
	        	// A frame segment holds length (2), precision (1), height (2) and width (2), so
	        	// height is read big-endian at pos+3 and width at pos+5.
	        	int abyte0 = imgBin.get(pos + 3) & 0xFF;
	    		int abyte1 = imgBin.get(pos + 4) & 0xFF;
	    		if ((abyte0 | abyte1) < 0) {
	    			throw new EOFException();
	    		}
	    		//read height
	    		height = (abyte0 << 8) + (abyte1 << 0);
	    		height &= 0x0000FFFF;

	    		//read width
	    		abyte0 = imgBin.get(pos + 5) & 0xFF;
	    		abyte1 = imgBin.get(pos + 6) & 0xFF;
	    		if ((abyte0 | abyte1) < 0) {
	    			throw new EOFException();
	    		}
	    		width = (abyte0 << 8) + (abyte1 << 0);
	    		width &= 0x0000FFFF;
	    		
	    		return new Dimension(width, height);
	    	}
	    	
	    	// Any other marker is skipped using its big-endian length, which counts its own two
	    	// bytes.
	    	if (pos + 1 >= imgBufSize) {
	    		break;
	    	}
	    	int abyte0 = imgBin.get(pos) & 0xFF;
			int abyte1 = imgBin.get(pos + 1) & 0xFF;
			if ((abyte0 | abyte1) < 0) {
				throw new EOFException();
			}
			frame_size = (abyte0 << 8) + (abyte1 << 0);
			frame_size &= 0x0000FFFF;
	    	if (frame_size < 2) {
	            break;
	        }
	    	if (pos + frame_size >= imgBufSize) {
	    		break;
	    	}
	        // pos + frame_size is the first byte after the segment, normally the 0xFF of the next
	        // marker. Loading it into b makes the next scan stop at once. For FF D8 FF E0 00 10,
	        // pos is 4 and the length is 16, so b comes from byte 20 and pos becomes 21.
	        b = imgBin.get(pos + frame_size);
	        pos += frame_size + 1;
	    }
		
		// Reached only when no frame marker was found, so width and height are still 0.
		return new Dimension(width, height);
	}

	private static Dimension parseBMP(RoBinary imgBin) throws IOException
	{
	    int width = 0;
		int height = 0;
		
		//bfSize (not used)
		int abyte0 = imgBin.get(0 + 2) & 0xFF;
		int abyte1 = imgBin.get(0 + 3) & 0xFF;
		int abyte2 = imgBin.get(0 + 4) & 0xFF;
		int abyte3 = imgBin.get(0 + 5) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}

		//bfOffBits (not used)
		abyte0 = imgBin.get(0 + 10) & 0xFF;
		abyte1 = imgBin.get(0 + 11) & 0xFF;
		abyte2 = imgBin.get(0 + 12) & 0xFF;
		abyte3 = imgBin.get(0 + 13) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}
		
		//Get bcSize
		abyte0 = imgBin.get(0 + 14) & 0xFF;
		abyte1 = imgBin.get(0 + 15) & 0xFF;
		abyte2 = imgBin.get(0 + 16) & 0xFF;
		abyte3 = imgBin.get(0 + 17) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}
		// The int sum is masked as a long, so a top byte of 0x80 or more still yields a positive
		// size. A size of 40, stored as 28 00 00 00, takes the 32-bit branch.
		long bcSize = ((abyte0 << 0) +
				   (abyte1 << 8) +
				   (abyte2 << 16) +
				   (abyte3 << 24)) & 0xFFFFFFFFL;

		// A 12-byte header stores width and height as 16-bit values, which are sign-extended by
		// the short cast. Larger headers store them as signed 32-bit values, and a negative height
		// (a top-down bitmap) is returned as its row count.
		if (bcSize == 12) {
			abyte0 = imgBin.get(0 + 18) & 0xFF;
			abyte1 = imgBin.get(0 + 19) & 0xFF;
			if ((abyte0 | abyte1) < 0) {
				throw new EOFException();
			}
			width = (short)((abyte0 << 0) + (abyte1 << 8));

			abyte0 = imgBin.get(0 + 20) & 0xFF;
			abyte1 = imgBin.get(0 + 21) & 0xFF;
			if ((abyte0 | abyte1) < 0) {
				throw new EOFException();
			}
			height = (short)((abyte0 << 0) + (abyte1 << 8));
		} else {
			abyte0 = imgBin.get(0 + 18) & 0xFF;
			abyte1 = imgBin.get(0 + 19) & 0xFF;
			abyte2 = imgBin.get(0 + 20) & 0xFF;
			abyte3 = imgBin.get(0 + 21) & 0xFF;
			if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
				throw new EOFException();
			}
			width = (abyte0 << 0) +
					  (abyte1 << 8) +
					  (abyte2 << 16) +
					  (abyte3 << 24);

			abyte0 = imgBin.get(0 + 22) & 0xFF;
			abyte1 = imgBin.get(0 + 23) & 0xFF;
			abyte2 = imgBin.get(0 + 24) & 0xFF;
			abyte3 = imgBin.get(0 + 25) & 0xFF;
			if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
				throw new EOFException();
			}
			height = Math.abs((abyte0 << 0) +
					  (abyte1 << 8) +
					  (abyte2 << 16) +
					  (abyte3 << 24));
		}
		
		return new Dimension(width, height);
	}

	private static Dimension parseGIF(RoBinary imgBin) throws IOException 
	{
		int width = 0;
		int height = 0;
		
		// Get logical screen size
		int abyte0 = imgBin.get(6) & 0xFF;
		int abyte1 = imgBin.get(7) & 0xFF;
		if ((abyte0 | abyte1) < 0) {
			throw new EOFException();
		}
		width = (abyte0 << 0) + (abyte1 << 8);
		//width is a WORD value. So, we change the type as int and do AND operation with 
		//value 0xFFFF, So that we can get correct value.
		width &= 0xFFFF;

		abyte0 = imgBin.get(8) & 0xFF;
		abyte1 = imgBin.get(9) & 0xFF;
		if ((abyte0 | abyte1) < 0) {
			throw new EOFException();
		}
		height = (abyte0 << 0) + (abyte1 << 8);
		height &= 0xFFFF;
			
		return new Dimension(width, height);
	}


	private static Dimension parsePNG(RoBinary imgBin) throws IOException 
	{
		int width = 0;
		int height = 0;
	
		// The first chunk must follow the 8-byte signature directly: a big-endian length of 13 at
		// 8, its type at 12, then width at 16 and height at 20, each as a big-endian 32-bit value.
		int abyte0 = imgBin.get(8) & 0xFF;
		int abyte1 = imgBin.get(9) & 0xFF;
		int abyte2 = imgBin.get(10) & 0xFF;
		int abyte3 = imgBin.get(11) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}
		int i = (abyte0 << 24) +
		        (abyte1 << 16) +
		        (abyte2 << 8) +
		        (abyte3 << 0);

		if (i != 13) {
			throw new IOException("Bad length for IHDR chunk!");	//$NON-NLS-1$
		}
		
		abyte0 = imgBin.get(12) & 0xFF;
		abyte1 = imgBin.get(13) & 0xFF;
		abyte2 = imgBin.get(14) & 0xFF;
		abyte3 = imgBin.get(15) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}

		i = (abyte0 << 24) + 
			(abyte1 << 16) + 
			(abyte2 << 8) + 
			(abyte3 << 0);
			
		// The four type bytes are compared as one big-endian int against the constant, so any
		// other first chunk throws.
		if (i != 1229472850) {
			throw new IOException("Bad type for IHDR chunk!");	//$NON-NLS-1$
		}

		abyte0 = imgBin.get(16) & 0xFF;
		abyte1 = imgBin.get(17) & 0xFF;
		abyte2 = imgBin.get(18) & 0xFF;
		abyte3 = imgBin.get(19) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}		
		width = (abyte0 << 24) +  (abyte1 << 16) +
		        (abyte2 << 8) + (abyte3 << 0);
		        
		abyte0 = imgBin.get(20) & 0xFF;
		abyte1 = imgBin.get(21) & 0xFF;
		abyte2 = imgBin.get(22) & 0xFF;
		abyte3 = imgBin.get(23) & 0xFF;
		if ((abyte0 | abyte1 | abyte2 | abyte3) < 0) {
			throw new EOFException();
		}		
		height = (abyte0 << 24) + (abyte1 << 16) +
		        (abyte2 << 8) + (abyte3 << 0);
	

		return new Dimension(width, height);
	}
	
    /**
     * Prefixes the data with 512 zero bytes so that the offsets in getPICTDimension, which assume
     * a 512-byte leading header, land on the same fields. The one-element array only holds the new
     * binary.
     */
    public static Dimension getPICTWOHDimension(RoBinary imgBufIn) {

    	RoBinary directIn[] = new RoBinary[1];
		byte bufTmp[] = new byte[imgBufIn.getSize() + 512];    	
		System.arraycopy(imgBufIn.getBytes(), 0, bufTmp, 512, imgBufIn.getSize());		
    	directIn[0] = RoBinary.createByteArrayBinary(bufTmp);
    	        
    	return getPICTDimension(directIn[0]);	
    }
	
	/**
	 * Reads the frame rectangle as unsigned big-endian words at 514..521 in top, left, bottom,
	 * right order, so top 0, left 0, bottom 200, right 300 gives 300 by 200.
	 */
	public static Dimension getPICTDimension(RoBinary piectBuf) {
		Dimension dim = new Dimension();		
		int imgTop = ((piectBuf.get(512 + 2) & 0xFF) << 8) +
				               ((piectBuf.get(512 + 3) & 0xFF) << 0);

		int imgLeft = ((piectBuf.get(512 + 4) & 0xFF) << 8) +
		                    ((piectBuf.get(512 + 5) & 0xFF) << 0);

		int imgBottom = ((piectBuf.get(512 + 6) & 0xFF) << 8) +
		                      ((piectBuf.get(512 + 7) & 0xFF) << 0);

		int imgRight = ((piectBuf.get(512 + 8) & 0xFF) << 8) +
		                     ((piectBuf.get(512 + 9) & 0xFF) << 0);

		// This first size is kept, even when zero or negative, unless the check below finds a
		// rectangle with positive extents.
		dim.setSize(imgRight - imgLeft, imgBottom - imgTop);
		int bufOffset = 512;
		
		// The bytes 0 then 17 at 522 mark version 2. The rectangle at 540..547, in the same top,
		// left, bottom, right order, then replaces the frame values.
		if (piectBuf.get(bufOffset + 10) == 0) {
			if (piectBuf.get(bufOffset + 11) == 17) {				
				imgTop = ((piectBuf.get(bufOffset + 28) & 0xFF) << 8) + 
				         ((piectBuf.get(bufOffset + 29) & 0xFF) << 0);
				imgLeft = ((piectBuf.get(bufOffset + 30) & 0xFF) << 8) + 
				         ((piectBuf.get(bufOffset + 31) & 0xFF) << 0);
				imgBottom = ((piectBuf.get(bufOffset + 32) & 0xFF) << 8) + 
				         ((piectBuf.get(bufOffset + 33) & 0xFF) << 0);
				imgRight = ((piectBuf.get(bufOffset + 34) & 0xFF) << 8) + 
				         ((piectBuf.get(bufOffset + 35) & 0xFF) << 0);
			}
		}
		
		// If the version 2 rectangle is empty or reversed, the frame size set above is returned
		// unchanged.
		if (imgRight - imgLeft > 0 && imgBottom - imgTop > 0) {// image has valid dimension
			dim.setSize(imgRight - imgLeft, imgBottom - imgTop);
		}
		
		return dim;
	}
	
	/**
	 * Unlike isTIFF, this method does not validate the marker: anything other than 4949 is read
	 * big-endian, and the version is only logged.
	 */
	public static Dimension getTIFFDimension(RoBinary tiffBuf) {
		//either "4949" or "4d4d" at offset 0
		int bufSize = tiffBuf.getSize();
		// Buffers shorter than the 8-byte header give 0 by 0.
		if (bufSize < 8) {
			return new Dimension(0, 0);
		}
		short type_ = (short)((tiffBuf.get(0) << 8) + (short)(tiffBuf.get(1) << 0));
		boolean intelFormat = (type_ == 0x4949);
		short version;
		int offsetToTags;
		if (intelFormat) {
			version = (short)(
				((tiffBuf.get(3) & 0xFF) << 8) + 
					(short)((tiffBuf.get(2) & 0xFF) << 0));
			offsetToTags = (
				((tiffBuf.get(7) & 0xFF) << 24) + 
				((tiffBuf.get(6) & 0xFF) << 16) + 
				((tiffBuf.get(5) & 0xFF) << 8) + 
				((tiffBuf.get(4) & 0xFF) << 0));
		} else {
			version = (short)(((tiffBuf.get(2) & 0xFF) << 8) + 
					(short)((tiffBuf.get(3) & 0xFF) << 0));
			offsetToTags = (
				((tiffBuf.get(4) & 0xFF) << 24) + 
				((tiffBuf.get(5) & 0xFF) << 16) + 
				((tiffBuf.get(6) & 0xFF) << 8) + 
				((tiffBuf.get(7) & 0xFF) << 0));
		}
		
		TFLog.debug(TFLog.Category.COMMON, "[TIFFManager].getTIFFDimension() version=" + version); //$NON-NLS-1$
		int imageWidth = 0, imageHeight = 0;
		boolean widthFound = false, heightFound = false;
		
		int offset = offsetToTags;
		// skip the number of directory entries
		offset +=2;
		
		int tagID, type, count, valueOffset = 0;
		// scan the directory entries until both width and length have been read
		while ((!widthFound || !heightFound) && offset >= 0 && offset <= bufSize - 12) {
			// Each entry holds tag (2), type (2), count (4) and a 4-byte value field, all in the
			// file's byte order.
			if (intelFormat) {
				tagID = ((tiffBuf.get(offset + 1) & 0xFF) << 8) + ((tiffBuf.get(offset) & 0xFF) << 0);			
				type = ((tiffBuf.get(offset + 3) & 0xFF) << 8) + ((tiffBuf.get(offset + 2) & 0xFF) << 0);
				count = ((tiffBuf.get(offset + 7) & 0xFF) << 24) + ((tiffBuf.get(offset + 6) & 0xFF) << 16) + 
				       ((tiffBuf.get(offset + 5) & 0xFF) << 8) + ((tiffBuf.get(offset + 4) & 0xFF) << 0);				
			} else {
				tagID = ((tiffBuf.get(offset) & 0xFF) << 8) + ((tiffBuf.get(offset + 1) & 0xFF) << 0);			
				type = ((tiffBuf.get(offset + 2) & 0xFF) << 8) + ((tiffBuf.get(offset + 3) & 0xFF) << 0);
				count = ((tiffBuf.get(offset + 4) & 0xFF) << 24) + ((tiffBuf.get(offset + 5) & 0xFF) << 16) + 
				       ((tiffBuf.get(offset + 6) & 0xFF) << 8) + ((tiffBuf.get(offset + 7) & 0xFF) << 0);
			}
			TFLog.debug(TFLog.Category.COMMON, "[TIFFManager].getTIFFDimension() count=" + count); //$NON-NLS-1$
			
			// Type 4 is read as 32 bits, type 3 as 16 bits from the first two bytes of the value
			// field, and type 1 as one byte. For the Intel entry 00 01 03 00 01 00 00 00 80 02 00
			// 00, the tag is 0x0100 and the value is 640.
			switch (type) {
			case 4:
				//long				
				if (intelFormat) {
					valueOffset = ((tiffBuf.get(offset + 11) & 0xFF) << 24) + ((tiffBuf.get(offset + 10) & 0xFF) << 16) + 		
								  			   ((tiffBuf.get(offset + 9) & 0xFF) << 8) + ((tiffBuf.get(offset + 8) & 0xFF) << 0);
				} else {
					valueOffset = ((tiffBuf.get(offset + 8) & 0xFF) << 24) + ((tiffBuf.get(offset + 9) & 0xFF) << 16) + 		
								  			   ((tiffBuf.get(offset + 10) & 0xFF) << 8) + ((tiffBuf.get(offset + 11) & 0xFF) << 0);
				}				
				break;

			case 3:
				//short
				if (intelFormat) {
					valueOffset = ((tiffBuf.get(offset + 9) & 0xFF) << 8) + ((tiffBuf.get(offset + 8) & 0xFF) << 0);					
				} else {
					valueOffset = ((tiffBuf.get(offset + 8) & 0xFF) << 8) + ((tiffBuf.get(offset + 9) & 0xFF) << 0);
				}
				break;
			case 1:
				//byte
				if (intelFormat) {
					valueOffset = tiffBuf.get(offset + 8) & 0xFF;
				} else {
					valueOffset = tiffBuf.get(offset + 8) & 0xFF;
				}
				break;
			}
			
			// pick up the image width and length tags
			switch (tagID) {
			// Tag 0x0100 supplies the width and 0x0101 the height; other tags are passed over.
			case 0x0100:
				//image width
				imageWidth = valueOffset;
				widthFound = true;
				break;
			case 0x0101:
				//image length
				imageHeight = valueOffset;
				heightFound = true;
				break;
			}

			offset += 12;
		}		
		
		// A tag that is never found leaves its dimension at 0.
		return new Dimension(imageWidth, imageHeight);
	}
}
