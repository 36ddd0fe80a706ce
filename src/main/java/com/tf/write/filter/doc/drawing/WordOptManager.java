/*
 * Reads position properties from an options record by property id, substituting a default when the
 * record returns -1: 0 for the horizontal, vertical and option values, and 2 for both relative
 * values.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.FlagSet;
import com.tf.write.drawing.WordDrawingConstants;

public class WordOptManager implements WordDrawingConstants {

	public static final int getPositionHorz(MsofbtOPT opt) {
		int pid = (int) opt.getAttrValue(0x038F);
		return pid == -1 ? 0 : pid;
	}

    public static final int getPositionHorzRelative(MsofbtOPT opt) {
		int pid = (int) opt.getAttrValue(0x0390);
        return pid == -1 ? 2 : pid;
    }

	public static final int getPositionVert(MsofbtOPT opt) {
		int pid = (int) opt.getAttrValue(0x0391);
		return pid == -1 ? 0 : pid;
	}

    public static final int getPositionVertRelative(MsofbtOPT opt) {
		int pid = (int) opt.getAttrValue(0x0392);
        return pid == -1 ? 2 : pid;
    }

    public static final int getPositionOption(MsofbtOPT opt) {
        int pid = (int) opt.getAttrValue(0x03BF);
        return pid == -1 ? 0 : pid;
    }

    /**
     * Both flag readers take one bit of the options value (bit 9 here, bit 15 below); when the
     * property is absent they read from 0.
     */
    public static final int isAllowOverlap(MsofbtOPT opt) {
    	return FlagSet.getFlagState(getPositionOption(opt), 9);
    }
    
    public static final int isAllowInCell(MsofbtOPT opt) {
    	return FlagSet.getFlagState(getPositionOption(opt), 15);
    }
}
