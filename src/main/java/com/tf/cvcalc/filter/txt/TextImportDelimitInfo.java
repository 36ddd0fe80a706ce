/*
 * Holds delimited-import options: the text qualifier starts as a double quote and the tab
 * delimiter is on, while comma stays off until setCommaCheck turns it on.
 */
package com.tf.cvcalc.filter.txt;

public class TextImportDelimitInfo extends TextImportInfo {

 private String selectedTextFixCombo; // textFix 다이얼로그의 텍스트필드명 선택값.
 private boolean isTabChecked;
 private boolean isCommaChecked;
 
 public TextImportDelimitInfo() {
  selectedTextFixCombo = "\"";  
  isTabChecked = true;
 }

 public void setTabCheck(boolean bTab) {
  isTabChecked = bTab;
 }
 
 public void setCommaCheck(boolean bComma) {
  isCommaChecked = bComma;
 }
}
