/*
 * Imports a delimited text file into the first sheet of a book, storing each non-blank field as a
 * shared-string text cell. setFileFilterContext must run before doFilter, because it supplies the
 * bytes that open decodes. openText then takes logical rows from readRow, which joins physical
 * lines while a quoted field is still open, splits each row with the separator and writes the
 * tokens by row and column index.
 */
package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.CVBufferedReader;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.CVSVTokenizer;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

public class CVTxtLoader extends CVSVMark implements IFileFilter.IImportFilter {
 protected CVBook m_book;
 protected CVSheet m_sheet;
 private String m_strSeparator;
 private CVBufferedReader m_bufferedReader;
 private FileFilterContext context;
 private DocumentSession session;
 private RoBinary fileBytes;
 private int loadingBuf;

 
 public CVTxtLoader(CVBook dlgsBook, String strSeparator, DocumentSession session) {
  this.session = session;
  m_book=dlgsBook;
  // Creating one default sheet and keeping the active one means every imported row lands on that
  // sheet.
  m_book.createDefaultSheets(1);
  m_book.initFormatStrMgr();
  m_sheet=m_book.getActiveSheet();
  m_strSeparator=strSeparator;
 }
 
 public final void open() throws IOException {
  try {
   String encoding = CVApplication.getInstance().getEncoding();
   // With no application encoding set, the platform default charset decodes the bytes.
   if (encoding == null) encoding = Charset.defaultCharset().name();
   m_bufferedReader=new CVBufferedReader(new InputStreamReader(fileBytes.createInputStream(), encoding));
   
   setSheetName();
 
   m_sheet.ensureCapacity(0, 1000);
   
   openText();
   m_sheet.pack();
  } catch (IOException ex) {
   TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
   throw new ConversionException(3, null, ex);
  }
 }

 private void setSheetName() {
  m_sheet.setName("Sheet");
 }

 /**
   * text파일을 읽어들인다
   */
 private void openText() throws IOException {
  int nRow = 0;
  while (true) {
   
   String strRead = readRow();
   if (strRead == null) {
    break;
   }
   
   // Rows are indexed from zero, so a row whose index equals the book's maximum is still written
   // and only the next one stops reading.
   if (nRow > m_book.getMaxRow()) {
    break;
   }

   CVSVTokenizer stringTokenizer = new CVSVTokenizer(strRead, m_strSeparator);
   Object tokens[] = stringTokenizer.getTokens();
   
   for (int nColumn = 0; nColumn < tokens.length; nColumn++) {
    String strCellData = (String) tokens[nColumn];
    // A null or blank token leaves its cell empty but still advances nColumn, so later tokens keep
    // their columns.
    if (strCellData != null && (!strCellData.trim().equals(""))) {
     setCellDataThrowable(nRow, nColumn, strCellData);
    }
    loadingBuf += strRead.length();
   }
   nRow++;
  }
 }
 
 private String readRow() throws IOException {
  boolean continuation = false;
  String line, nextLine, row;
  row = line = m_bufferedReader.readLine();
  while (line != null) {
   // Finds the last quote that opens a field. With separator "," and the lines a,"b then c",d this
   // gives 1 and the last quote gives 2, so no closing quote follows and the next line is
   // appended. The second line has no separator-quote pair, so it ends the row, which is both
   // lines joined by a newline.
   int nIndexStartQuotation = line.lastIndexOf(m_strSeparator + "\"");
   int nIndexEndQuotation = line.lastIndexOf("\"");
   if (nIndexStartQuotation != -1) {
    if(nIndexEndQuotation>nIndexStartQuotation+1){
     break;
    } 
    nextLine = m_bufferedReader.readLine();
    if(nextLine != null) {
     row = row + "\n" +nextLine;
     continuation = true;
     line = nextLine;
     continue;
    }
   } else if(nIndexEndQuotation == 0 && !continuation) {
    nextLine = m_bufferedReader.readLine();
    if(nextLine != null) {
     row = row + "\n" +nextLine;
     continuation = true;
     line = nextLine;
     continue;
    }
   } else if(nIndexEndQuotation==-1 && continuation) {
    nextLine = m_bufferedReader.readLine();
    if(nextLine != null) {
     row = row + "\n" +nextLine;
     line = nextLine;
     continue;
    }
   } else {
    break;
   }
   continuation = true;
   line = nextLine;
  }
  return row;
 }
 
 /**
   * Cell에 문자열을 입력한다.
   * @param nRow 입력할 cell의 row
   * @param nColumn 입력할 cell의 column
   * @param strCellData 입력할 데이터
   */
 protected void setCellDataThrowable(int nRow, int nColumn, String strCellData)
   throws IOException {

  m_sheet.setCellData(nRow, nColumn, m_book.getSSTIndex(strCellData),
                (short) 0);
 }

 public CVBook getBook() {
  return m_book;
 }

 public boolean doFilter() throws IOException {
  open();
  return true;
 }

 public int getPreferredExportFilterID() {
  return (m_strSeparator.equals("\t") ? 263
    : 262);
 }

 public void setFileFilterContext(FileFilterContext context) throws IOException {
  this.context = context;
  this.fileBytes = context.getFileContents();
  if(fileBytes == null) {
   if(context.getXFile() == null) {
    throw new ConversionException(2);
   }
   fileBytes = session.getBinary();
  }  
 }

 public List getUnSupportedList() {
  return null;
 }

 public List getCriticalUnSupportedList() {
  return null;
 }
}
