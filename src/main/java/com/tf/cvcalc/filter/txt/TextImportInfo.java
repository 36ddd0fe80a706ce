/*
 * Holds shared text-import settings, defaulting to fixed-width data from row 1, charset MS949, "."
 * as the decimal separator, "," as the group separator and a shown leading minus. textColInfo
 * starts empty.
 */
package com.tf.cvcalc.filter.txt;

import java.util.ArrayList;

import javax.swing.JLabel;

public class TextImportInfo {
  
 public static class TextColInfo {
  public int nFlag, nStartLocation, nErrorInfo;
  JLabel jlabelIndex;
 }

 public ArrayList<TextColInfo> textColInfo;

 private boolean isDelimitDataType; // True면 delimited 포멧, False면 fixedwidth 포멧.
 private int startRow;
 private String charsetStr;
  String decimal, group; // locale-dependent string
  boolean minusDisplay; // for LeadingMinus of DataFormat

 public TextImportInfo() {
  textColInfo = new ArrayList<TextImportInfo.TextColInfo>();
  isDelimitDataType = false;
  startRow = 1;
  charsetStr = "MS949";
  decimal = ".";
  group = ",";
  minusDisplay = true;  
 }

 public void setDelimitDataType(boolean isDelimitDataType) {
  this.isDelimitDataType = isDelimitDataType;
 }
 
}
