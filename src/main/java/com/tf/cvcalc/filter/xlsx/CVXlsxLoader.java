/*
 * Loads an xlsx workbook into a CVBook; setFileFilterContext must run first, supplying either
 * in-memory contents or a file path that doFilter opens. doFilter decrypts password-protected
 * packages, opens the bytes as a cached zip and hands it to the importer built by
 * createXlsxImporetr. The getters then expose that importer's unsupported-feature lists.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.base.Debug;
import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CVXlsxLoader implements ColorValues, IFileFilter.IImportFilter {
 private final CVBook book;
 private CVXlsxImporter reader;
 private final DocumentSession session;
 private RoBinary bytes;
 private FileFilterContext context;
 /**
  * Held per loader instance; it is set only when the context supplies
  * no contents.
  */
 private String filePath;

 public CVXlsxLoader(CVBook book, DocumentSession session) {
  this.book = book;
  this.session = session;
  book.initFormatStrMgr();
 }

 public int getPreferredExportFilterID() {
  return 254;
 }

 public CVBook getBook() {
  return book;
 }

 public boolean doFilter() throws IOException {
  book.getOptions().setAccessedDate();
  if (bytes == null) {
   bytes = RoBinary.createFileRoBinary(new File(filePath));
  }
  
  // An encrypted package with no password throws CVPasswordCheckException, and a wrong password
  // throws IllegalPasswordException carrying it. On success the decrypted bytes replace the
  // encrypted ones, which are disposed.
  if (OpenXMLDecryptHandler.isEncrypted(bytes, session)) {
   if (context.getFilePass() == null) {
    throw new CVPasswordCheckException();
   }
   
   OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(bytes, session);
   if (!handler.verify(context.getFilePass())) {
    throw new IllegalPasswordException(context.getFilePass());
   }
   
   RoBinary dec = handler.decrypt();
   this.bytes.dispose();
   this.bytes = dec;
  }
  
  CachedZipFile czf = CachedZipFile.create(bytes, session);
  bytes.dispose();
  
  try {
   reader = createXlsxImporetr(book, czf, session);
  } catch (PartNotFoundException e) {
   if (Debug.isDebug()) e.printStackTrace();
   return false;
  }
  
  return reader.doImport();
 }
 
 /**
  * Protected so that a subclass can return its own importer.
  */
 protected CVXlsxImporter createXlsxImporetr(CVBook book, CachedZipFile czf, DocumentSession session) throws PartNotFoundException {
  return new CVXlsxImporter(book, czf, session);
 }

 public void setFileFilterContext(FileFilterContext context) throws IOException {
  this.context = context;
  this.bytes = context.getFileContents();
  if (bytes == null) {
   filePath = context.getFilePath();
  }
 }

 public List getUnSupportedList() {
  // Both lists are null until doFilter has built the importer.
  return reader != null ? reader.getUnsupportedList() : null;
 }

 public List getCriticalUnSupportedList() {
  return reader != null ? reader.getCriticalUnsupportedList() : null;
 }
}
