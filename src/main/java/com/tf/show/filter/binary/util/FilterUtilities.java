/*
 * Static helpers: both createRecord overloads go to BinaryRecordFactory.createRecord(int), and the
 * two colour methods map the text colour's top index byte to the scheme flag 0x08000000 and back.
 */
package com.tf.show.filter.binary.util;

import com.seltatec.io.DocumentSession;
import com.tf.drawing.filter.MRecord;
import com.tf.show.util.BinaryRecordFactory;

/**
 * Record and colour helpers of the binary filter.
 */
public class FilterUtilities {

	public static MRecord createRecord(int type) {
		return BinaryRecordFactory.createRecord(type);
	}

	public static MRecord createRecord(int type, DocumentSession session) {
		return BinaryRecordFactory.createRecord(type);
	}

	/**
	 * Converts a text colour (red, green, blue, index bytes; index 0xFE for an RGB colour, else a
	 * scheme index) to an MSO colour (scheme colours carry type 8 in the high byte).
	 */
	public static long textColorToMsoColor(long color) {
		// Worked case: 0x03000000 has index 3, a scheme colour, and becomes 0x08000003; 0xFE112233
		// keeps only its low bytes, 0x112233; an index of 0xFF is treated as RGB too.
		int index = (int) (color >>> 24) & 0xFF;
		if (index == 0xFE || index == 0xFF) {
			return color & 0xFFFFFF;
		}
		return 0x08000000L | index;
	}

	/**
	 * The reverse of textColorToMsoColor.
	 */
	public static long msoColorToTextColor(long color) {
		// A scheme colour moves its index back to the top byte (0x08000003 gives 0x03000000); any
		// other value gets index 0xFE, so a colour that had 0xFF comes back with 0xFE.
		if ((color & 0x08000000L) != 0) {
			return (color & 0xFF) << 24;
		}
		return (color & 0xFFFFFF) | 0xFE000000L;
	}
}
