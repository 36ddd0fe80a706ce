/*
 * Records that load themselves from a little-endian stream, then replay onto a device context.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

// 
//  Used to store graphics records
// 
public interface MetaFileRecord {
    void load(LittleEndianInputStream littleendianinputstream) throws IOException;
    void play(JDC jdc);
}
