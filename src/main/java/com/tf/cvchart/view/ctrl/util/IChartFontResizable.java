package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.CellFontMgr;

/**
 * Changes the fonts of views by the designated ratio.
 */
public interface IChartFontResizable {
  /**
   * Changes the fonts by the designated ratio. 
   *  
   * @param cellFontMgr object, which percentage of the font we will change 
   * @param ratio changed ratio of the font
   */
  void changeFontSizeScale(CellFontMgr cellFontMgr, float ratio);
}
