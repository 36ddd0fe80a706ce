package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.io.IOException;

/**
 * XTIParser has the role to create XTI when parsing external link formula.
 */
public class XTIParser {

  protected int xti = -1;

  protected CVBook book = null;

  // if bookName means book's name, sheetName means maybe sheet name
  private String bookName = null, sheetName = null,
      // if there is tow sheet name, like [book]sheet:sheet2 sheet2Name is not null
      sheet2Name = null, externalPath = null;

  private int supBookIndex = -1;

  private CVBook memoryBook;

  private boolean createSupbookAlways;

  public XTIParser(CVBook bk) {
    this.book = bk;
  }

  private void initFileName(String externalRefs) {
    int pos = externalRefs.lastIndexOf('\\');
    int posSlash = externalRefs.lastIndexOf('/');
    sheet2Name = null;
    if (pos > -1) {
      externalPath = externalRefs.substring(0, pos);
      bookName = externalRefs.substring(pos + 1);

    } else if (posSlash > -1) {
      externalPath = externalRefs.substring(0, posSlash);
      bookName = externalRefs.substring(posSlash + 1);
    } else {
      externalPath = null;
      bookName = externalRefs;
    }
    pos = bookName.indexOf('[');
    if (pos > -1) {
      // In case of that external file is written by excel,
      // path is described as following like the format.
      // ex)
      // 'C:\Program Files\Microsoft Office\Office12\[EXTERNAL.xlsx]Sheet1'
      // Here we know that external part is separated with internal path
      // by path seperator(\) between path and book name.
      // If among [] there is only book name, we think that the book is with default path
      int end = bookName.indexOf(']');
      sheetName = CVSupBookMgr.getSheetName(bookName.substring(end + 1));
      bookName = bookName.substring(pos + 1, end);

    } else {

      sheetName = CVSupBookMgr.getSheetName(bookName);
    }
  }

  public CVEncodedUnicodeString getUnicodeString(String externalRefs) {

    initFileName(externalRefs);
    CVEncodedUnicodeString fileName = null;
    if (isInternalReference()) {
      // if isInternal is true, the externalRefs is internal reference.
      // so that sheet name or book name is same with active book's.
    } else {
      // if externalRefs is exist supbook's file name, get it from SupBookMgr
      if (getPathInMySupBook(externalRefs) > -1) {
        supBookIndex = getPathInMySupBook(externalRefs);
        CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(supBookIndex);
        fileName = supBook.getEncodedFileName();
      } else {
        String absolutePath = externalPath == null ? bookName : externalPath + "\\" + bookName;
        absolutePath = CVSupBookMgr.getPathInMemory(absolutePath);
        if (absolutePath != null && absolutePath.length() > 0) {
          fileName = createUniString(absolutePath.substring(0, absolutePath.lastIndexOf('\\')),
              null);
        } else {
          fileName = createUniString(externalPath, null);
        }
      }
    }
    return fileName;
  }

  // 「:」で3つ以上に分かれる場合は、全体をファイル名、最後の要素をシート名としてXTIを作る
  private boolean isSpecialCase(String name) {
    String[] parts = name.split(":");
    if (parts.length > 2) {
      sheetName = parts[parts.length - 1];
      createXTI(new CVEncodedUnicodeString(name, null, 1, -1));
      return true;
    }
    return false;
  }

  /**
   * Split the externalRefs string to fileName and name of sheet
   * 
   * @param externalRefs 「'C:\'」表記や参照先のSupBookが存在せず特殊ケースもサポートする。
   */
  protected int parse(String externalRefs) {
    externalRefs = exceptQuotation(externalRefs);

    initFileName(externalRefs);

    if (isSpecialCase(this.bookName)) {
      // 外部参照であっても3Dの参照式となっている可能性があるため
      // それを判断する
      return this.xti;
    } else if (isInternalReference()) {

      // if isInternal is true, the externalRefs is internal reference.
      // so that sheet name or book name is same with active book's.
      return this.xti;
    } else {
      // if externalRefs is exist supbook's file name, get it from SupBookMgr
      if (getPathInMySupBook(externalRefs) > -1) {
        supBookIndex = getPathInMySupBook(externalRefs);
        return this.xti;
      } else {
        String absolutePath = externalPath == null ? bookName : externalPath + "\\" + bookName;
        String pathInMemory = CVSupBookMgr.getPathInMemory(absolutePath);
        memoryBook = CVSupBookMgr.getBookInMemory(absolutePath);
        // 外部参照先が既にSupBookManagerへ読み込まれていた場合読み込んだURLに従う
        if (pathInMemory != null) {
          if (pathInMemory.indexOf('\\') == -1) {
            supBookIndex = getSupbookIndex(createUniString(pathInMemory, null));
          } else {
            supBookIndex = getSupbookIndex(createUniString(pathInMemory.substring(0, pathInMemory
                .lastIndexOf('\\')), null));
          }

          makeXTI(supBookIndex, sheetName);
          return this.xti;
        } else {

          // 外部参照先の表記がフルパスの場合や ネットワークパスに対応するため
          // 外部参照は外部参照先の表記に従う
          supBookIndex = getSupbookIndex(createUniString(externalPath, null));

          sheetNameUpdate(absolutePath);

          makeXTI(supBookIndex, sheetName);
          return this.xti;
        }
      }
    }
  }

  /**
   * Supbookにシート名が無い場合、外部参照先のブックを読み込んでシート名を設定する<br>
   * 
   * @param absolutePath 外部参照先のパス
   */
  private void sheetNameUpdate(String absolutePath) {
    // ネットワークパスの場合は何もしない
    if (absolutePath.indexOf("\\\\") > -1)
      return;

    // 外部参照先のパスを現在の文書のフォルダを基準に補完する
    String defaultPath = convertSlashToBackslash(DocumentContext.getContext(book).getFilePath());
    if (defaultPath.indexOf('\\') == -1) {
      defaultPath = CVApplication.getInstance().getDefaultDirectory();
    } else {
      defaultPath = CVBaseUtility.getPathExceptNameToBackSlash(defaultPath);
    }
    if (absolutePath.indexOf('\\') == -1) {
      absolutePath = defaultPath + "\\" + bookName;
    } else if (absolutePath.charAt(0) == '\\') {
      defaultPath = defaultPath.substring(1);
      absolutePath = defaultPath + absolutePath;
    } else if (absolutePath.indexOf(":\\") == -1) {
      absolutePath = defaultPath + "\\" + absolutePath;
    }

    try {

      CVSupBook currentSupbook = (CVSupBook) book.getSupBookMgr().get(supBookIndex);
      if (currentSupbook.getTabNames() == null) {
        String[] sheetNames = null;
        CVBook tmpBook = CVBaseFilterUtility.getExternBook(absolutePath, DocumentContext
            .getDocumentSessionFrom(book));
        if (tmpBook != null) {
          sheetNames = tmpBook.getSheetNameList();
          currentSupbook.setTabNames(sheetNames);
          currentSupbook.setTabCount(sheetNames.length);
        }
      }
    } catch (IOException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
  }

  private String exceptQuotation(String externalRefs) {
    // 'で囲まれた部分からクォートを除去する
    if (externalRefs.indexOf('\'') > -1) {
      int begin, end;
      begin = externalRefs.indexOf('\'');
      end = externalRefs.lastIndexOf('\'');

      StringBuilder sb = new StringBuilder();
      if (end - begin > 1) {
        sb.append(externalRefs.substring(0, begin));
        sb.append(externalRefs.substring(begin + 1, end));
        sb.append(externalRefs.substring(end, externalRefs.length() - 1));

        // 外部参照のファイル名に'が含まれていた場合に対応
        if (sb.indexOf("'") > -1) {
          for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c == '\'') {
              if (sb.charAt(i + 1) == '\'') {
                sb.replace(i, i + 2, "'");
                i++;
              }
            }
          }
        }
        return sb.toString();
      } else if (end - begin == 1) {
        sb.append(externalRefs.substring(0, begin));
        sb.append(externalRefs.substring(end, externalRefs.length() - 1));
        return sb.toString();
      } else {
        TFLog.trace(TFLog.Category.CALC, "External Link path is illegal : ' must be pair");
      }
    }

    return externalRefs;
  }

  private void createXTI(CVEncodedUnicodeString fileName) {
    CVSupBook supBook = new CVSupBook(book);
    supBook.setEncodedFileName(fileName);
    makeXTI(book.getSupBookMgr().getIndexOf(supBook), sheetName);
  }

  private int getSupbookIndex(CVEncodedUnicodeString fileName) {
    CVSupBook supBook = new CVSupBook(book);
    supBook.setEncodedFileName(fileName);
    return book.getSupBookMgr().getIndexOf(supBook);
  }

  private boolean isInternalReference() {
    // if get internal supbook's index
    int index = book.getSupBookMgr().getInternalSupbookIndex();
    CVSupBook internalSupBook = (CVSupBook) book.getSupBookMgr().get(index);

    int begin = sheetName.indexOf(':');
    if (begin == -1) {
      int firstTab = internalSupBook.getTabIndex(sheetName);
      if (firstTab > -1 && bookName == sheetName) {
        makeXTI(index, firstTab);
        return true;
      } else {
        if (isInternalReferenceInBookName(bookName)) {
          return true;
        }
      }
    } else {
      if (begin > 0) {
        sheet2Name = sheetName.substring(begin + 1);
        sheetName = sheetName.substring(0, begin);
        int firstTab = internalSupBook.getTabIndex(sheetName);
        int lastTab = internalSupBook.getTabIndex(sheet2Name);

        // 3Dリファレンスのタブ順序が動的対応するために大小を測る。
        if (firstTab > lastTab) {
          String tempTabName = sheetName;
          sheetName = sheet2Name;
          sheet2Name = tempTabName;
          int temp = firstTab;
          firstTab = lastTab;
          lastTab = temp;
        }

        if (firstTab > -1 && lastTab > -1) {
          makeXTI(index, sheetName);
          return true;
        }

      }
    }

    return false;
  }

  /**
   * 
   * @return bookName is current book's name, return true
   */
  private boolean isInternalReferenceInBookName(String besBookName) {
    // if get internal supbook's index
    int index = book.getSupBookMgr().getInternalSupbookIndex();
    String book_Name = CVBaseUtility.getFileName(DocumentContext.getContext(book).getFilePath());
    int pos = book_Name.indexOf('.');
    if (pos == -1 && externalPath != null) {
      return false;
    }

    if (book_Name.equals(besBookName)
        || (pos > -1 && book_Name.substring(0, pos).equals(besBookName))) {
      index = book.getSupBookMgr().getInternalSupbookIndex();
      CVSupBook internalSupBook = (CVSupBook) book.getSupBookMgr().get(index);
      internalSupBook.setTabCount(book.getSheetCount());
      internalSupBook.setTabNames(book.getSheetNameList());
      int firstTab = internalSupBook.getTabIndex(sheetName);
      if (firstTab == -1) {
        firstTab = 0;
      }
      makeXTI(index, firstTab);
      return true;
    }

    return false;

  }

  private void makeXTI(int supBookIndex, int firstTab) {
    CVXTI xtiInfo = new CVXTI(supBookIndex, firstTab, firstTab);
    this.xti = book.getXTIMgr().getIndexOf(xtiInfo);
  }

  /**
   * 渡された文字列の表記が「/」であれば「\」へ置換されたものを返す。<br>
   * 「\」表記の場合は何もしない。
   */
  private String convertSlashToBackslash(String path) {
    // URLのような//で始まる表記の場合は
    // 以下の置換によって不正が起きる
    if (path.indexOf('/') > -1)
      return path.replace('/', '\\');

    return path;
  }

  public CVEncodedUnicodeString createUniString(String path, String docPath) {
    if (path != null && path != "") {
      // if external file path is internet address
      if (path.startsWith("http://") || path.startsWith("ftp://")) {
        return new CVEncodedUnicodeString(path + (path.endsWith("/") ? "" : "/") + bookName,
            null, 1, 5);
      }

      String currentPath = docPath == null ? DocumentContext.getContext(book).getFilePath()
          : docPath;
      currentPath = convertSlashToBackslash(currentPath);
      // Save as前
      if (currentPath.indexOf('\\') == -1) {
        currentPath = CVApplication.getInstance().getDefaultDirectory();
      }

      String currentdrive = CVBaseUtility.getDriveFromPath(currentPath);
      // if external link is same drive, then don't need Drive path
      String currentDir = convertSlashToBackslash(CVBaseUtility.getPathExceptNameToSlash(currentPath
          + '/'));
      String drive = CVBaseUtility.getDriveFromPath(path);

      String originalPath = path;
      path = path + '/';
      path = convertSlashToBackslash(CVBaseUtility.getPathExceptNameToSlash(path));

      boolean flag = false;// true when the path holds only a drive
      int mode = -1;

      // if Device is different, path never be shared
      if (drive != null && !drive.equals(currentdrive)) {
        if (currentPath.equals(drive.toUpperCase() + originalPath.substring(1))) {
          drive = drive.toUpperCase();
        }
        // If externalLinkInfo2 only have Device...
        flag = isOnlyDrivePath(path);
        if (flag) {
          path = drive.substring(0, 1);
        } else {
          path = drive.substring(0, 1) + path.substring(path.indexOf(":\\") + 2);
        }
        mode = 1;
      } else if (drive == null) {
        // network path or tilde
        if (path != null && path.charAt(0) == '\\') {
          path = path.substring(1);
          mode = 2;
        }

      } else {
        if (currentdrive.equals(drive)) {
          if (currentDir.toLowerCase().equals(path.toLowerCase())
              || currentDir.toLowerCase().equals(drive)) {
            path = "";
          } else {
            path = path.replace(drive, "");
            if (path.indexOf('\\') == 0) {
              path = path.substring(1);
            }
            mode = 2;

          }
        } else {
          path = null;
        }
      }

      char[] data = path.toCharArray();
      String newPath = "";
      for (int i = 0; i < data.length; i++) {
        char c = data[i];
        if (c == '/' || c == '\\') {
          // add path delimiter
          newPath += "\u0003";
        } else {
          newPath += c;
        }
      }
      // add path delimiter
      if (newPath != "" && !flag) {
        newPath += "\u0003";
      }
      path = newPath;
      path += bookName;
      // NOTE:mode of Unicode record definition
      // lengh of path has side of "\".
      if (path.charAt(0) == '\u0003') {// bookName is ahead of data
        path = "@" + path.substring(1);
        mode = 1;
      }
      return new CVEncodedUnicodeString(path, null, 1, mode);
    } else {// add only book name
      String simpleBookName = bookName;

      return new CVEncodedUnicodeString(simpleBookName, null, -1, -1);
    }

  }

  private int getPathInMySupBook(String path) {

    CVSupBookMgr book_mgr = this.book.getSupBookMgr();
    for (int i = 0; i < book_mgr.size(); i++) {
      String filePath = this.book.getXTIUnparser().getFilePath(i);
      if (filePath != null && CVSupBookMgr.isSamePath(filePath, path)) {
        getExistXtiIndex(i);
        return i;
      }
    }

    return -1;

  }

  private void getExistXtiIndex(int supBookIndex) {
    makeXTI(supBookIndex, sheetName);
  }

  private void makeXTI(int supBookIndex, String newSheetName) {
    CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(supBookIndex);
    int firstTab = 0, lastTab = 0;
    if (newSheetName != null && !newSheetName.equals("")) {
      if (memoryBook != null) {
        if (sheet2Name == null) {
          firstTab = memoryBook.getSheetIndex(newSheetName);
          if (firstTab == -1) {
            firstTab = 0;
          }
          lastTab = firstTab;
        } else if (sheet2Name != null) {
          firstTab = memoryBook.getSheetIndex(newSheetName);
          lastTab = memoryBook.getSheetIndex(sheet2Name);
        } else {
          firstTab = -1;
          lastTab = -1;
        }
        supBook.setTabCount(memoryBook.getSheetCount());
        supBook.setTabNames(memoryBook.getSheetNameList());
      } else {
        if (sheet2Name == null || sheet2Name.equals(newSheetName)) {
          if (!supBook.isInternalReference()) {
            firstTab = supBook.addTabName(newSheetName);
            lastTab = firstTab;
          }
        } else if (sheet2Name != null) {
          firstTab = supBook.getTabIndex(newSheetName);
          lastTab = supBook.getTabIndex(sheet2Name);
          // 内部参照でないとき
          if (!supBook.isInternalReference()) {
            supBook.addTabName(newSheetName);
            supBook.addTabName(sheet2Name);
          }
        } else {
          firstTab = -1;
          lastTab = -1;
        }
      }
    } else {

      supBook.setTabCount(0);
    }
    CVXTI xtiInfo = new CVXTI(supBookIndex, firstTab, lastTab);
    int test = book.getXTIMgr().getIndexOf(xtiInfo);

    this.xti = test;
  }

  private boolean isOnlyDrivePath(String checkPath) {
    if (checkPath.indexOf("\\") > -1) {
      return false;
    } else {
      return true;
    }
  }

  public void setCreateSupbookAlways(boolean createSupbookAlways) {
    this.createSupbookAlways = createSupbookAlways;
  }
}
