/*
 * Holds two parallel byte tables, iCxTab and mpsCxTab, with one entry per context index. They
 * start zeroed and can be reset to zero. They can also be duplicated, or overwritten from another
 * instance that has at least as many contexts.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

public class JArithmeticDecoderStats {

  byte[] iCxTab;
  byte[] mpsCxTab;

  private int contextSize;

  JArithmeticDecoderStats(int contextSize) {
    this.contextSize = contextSize;
    this.iCxTab = new byte[this.contextSize];
    this.mpsCxTab = new byte[this.contextSize];
    
    reset();
  }

  JArithmeticDecoderStats copy() {
    JArithmeticDecoderStats stats = new JArithmeticDecoderStats(this.contextSize);
    System.arraycopy(this.iCxTab, 0, stats.iCxTab, 0, this.contextSize);
    
    System.arraycopy(this.mpsCxTab, 0, stats.mpsCxTab, 0, this.contextSize);
    
    return stats;
  }

  /**
   * Copies contextSize entries from stats, so stats needs at least that many contexts, or
   * arraycopy throws IndexOutOfBoundsException.
   */
  void copyFrom(JArithmeticDecoderStats stats) {
	System.arraycopy(stats.iCxTab, 0, this.iCxTab, 0, this.contextSize);
    
    System.arraycopy(stats.mpsCxTab, 0, this.mpsCxTab, 0, this.contextSize);
  }

  int getContextSize() {
    return this.contextSize;
  }

  void reset() {
	  
	  Arrays.fill(iCxTab,(byte)0);
	  
	  Arrays.fill(mpsCxTab,(byte)0);
  }
}
