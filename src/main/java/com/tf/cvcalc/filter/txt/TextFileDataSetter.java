package com.tf.cvcalc.filter.txt;

import com.tf.cvcalc.doc.CVBook;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.util.NumberParser;

/**
 * Keeps the book, import settings and source file for placing imported text into cells; the line
 * counter starts at 1.
 */
public class TextFileDataSetter {
 /** 입력한 파일에서 읽어들인 라인의수의 카운터 */
 private int readLineCnt = 1;

 // 파일에 입력되는 날짜 디스플레이 포맷을 결정한다.
 private short dateFormatIndex = 0;

 // number parser
 private NumberParser numberParser = new NumberParser();

 CellFormat cellformat = null;

 private TextImportInfo textInfo;

 private CVBook book;

 public TextFileDataSetter(CVBook book, TextImportInfo textInfo, XFile xfile) {
  this.book = book;
  this.textInfo = textInfo;
  this.xfile = xfile;
 }

 private XFile xfile;
}
