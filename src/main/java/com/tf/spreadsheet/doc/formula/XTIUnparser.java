/*
 * Turns an XTI entry into the reference text a formula shows, and turns a supbook into its full
 * file path. unparse looks up the XTI, then its supbook and its first and last tab indexes, and
 * from these builds one of four forms: a host sheet name, a sheet range, a whole-book name, or an
 * external "[file]sheet" reference. External names are decoded from the supbook's encoded file
 * name, and the encoding control value decides how the directory or drive of the current
 * document's path is prepended. getFilePath repeats that decoding without the sheet and bracket
 * handling. Neither method keeps state between calls.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * unparse XTI.
 * 
 */
public class XTIUnparser {
    
    /**
     * Source of the XTI manager, the supbook manager, the sheets and the document context that
     * supplies the current document's path.
     */
    protected CVBook book;

    public XTIUnparser(CVBook book) {
        this.book = book;
    }
    
    /** 
     * return full path of the supbook at the given index. (it doesn't resolve areas)
     */
    public String getFilePath(int supbookIndex) {
    	// Compared with supbookIndex below: a supbook without an encoded name gets a path only
    	// when it is the internal supbook.
    	int internalSupbookIndex = book.getSupBookMgr().getInternalSupbookIndex();
        CVSupBook supbook = (CVSupBook)book.getSupBookMgr().get(supbookIndex);
        CVEncodedUnicodeString encodedString = supbook.getEncodedFileName();
        
        // Stays null when there is no encoded name and the supbook is not the internal one.
        String path = null;
        if (encodedString == null) {
            // An internal reference is part of a 3D reference in which the XTI refers to the host document. 
            if (supbookIndex == internalSupbookIndex) {
                path = DocumentContext.getContext(book).getFilePath();
            }
        } else {
            int encodingFlag = encodedString.getEncodingControl();
            char[] ch = encodedString.getText().toCharArray();
            
            path = "";
            for (int z = 0; z < ch.length; z++) {
                if (ch[z] == 0x0003) {
                    path += "\\";
                } else {
                    path += ch[z];
                }
            }

            String filePath = DocumentContext.getContext(book).getFilePath();
            filePath = convertSlashToBackslash(filePath);
            // A current path with no backslash carries no directory, so the application's default
            // directory plus a trailing backslash takes its place.
            if (filePath.indexOf('\\') == -1) {
                filePath = CVApplication.getInstance().getDefaultDirectory() + "\\";
            }
            // Control value 2 prefixes the drive of the current path, or "c:" when none is found.
            // If the helper returns "d:", then "dir\a.xls" becomes "d:\dir\a.xls".
            if (encodingFlag == 2) {
                String driveStr = CVBaseUtility.getDriveFromPath(filePath);
                if (driveStr == null) {
                    driveStr = "c:";
                }
                path = driveStr + "\\" + path;
            } else if (encodingFlag == 1){
                String driveStr = path.charAt(0) + "";
                if (driveStr.equals("@")) {
                    path = "\\\\" + path.substring(1);
                } else {
                    path = driveStr + ":\\" + path.substring(1);
                }
            } else if (encodingFlag == -1) {
                // Control value -1 places the name inside the directory of the current document.
                // Value 5 only turns forward slashes into backslashes, and any other value keeps
                // the decoded text as it is.
                filePath = convertSlashToBackslash(CVBaseUtility.getPathExceptNameToSlash(filePath)) + "\\";
                path = filePath + path;
            } else if (encodingFlag == 5){
                path = path.replace('/', '\\');
            }
        }
        
        return path;
    }
    
    
    /**
     * Returns null unless the text splits into more than two colon-separated parts. For "a:b:c" it
     * keeps everything up to the last colon and appends the last part twice, first in brackets,
     * giving "a:b:[c]c". Trailing empty parts are dropped by split, so "a:b:" is not a special
     * case.
     */
    private String isSpecialCase(String str) {
        String specialCase = null;
        
        String[] split = str.split(":");
        if (split.length > 2) {
            str = str.substring(0, str.lastIndexOf(":") + 1);
            str += "[" + split[split.length - 1] + "]" + split[split.length - 1];
            specialCase = str;
        }
        
        return specialCase;
    }
    
    
    /**
     * Doubles every apostrophe so the text can sit inside a quoted reference, for example
     * "O'Brien" becomes "O''Brien".
     */
    private String getTextOfEncodedUnicodeString(CVEncodedUnicodeString ancString) {
        String str = ancString.getText();
        if (str.indexOf('\'') > -1) {
            str = str.replaceAll("'", "''");
        }
        return str;
    }
    
    /**
     * returns formula text expression about xti.
     */
    public String unparse(int xtiIndex) {
        CVXTI xti = (CVXTI) book.getXTIMgr().get(xtiIndex);
        int supIndex = xti.getIndexSupBook();
        int firstIndex = xti.getIndexTabFirst();
        int lastIndex = xti.getIndexTabLast();
        
        String realName = "";
        // whole book scope reference
        boolean booleanWhole = false;
        boolean booleanREF = false;
        
        CVSupBook supbook = (CVSupBook) book.getSupBookMgr().get(supIndex);
        CVEncodedUnicodeString encodedString = supbook.getEncodedFileName();
        
        // When only one of the two indexes is a #REF marker, neither flag is set, and each end is
        // handled on its own further down.
        if (firstIndex == 0xFFFE && lastIndex == 0xFFFE) { //  whole book scope reference
            booleanWhole = true;
        } else if ((firstIndex == 0xFFFF || firstIndex == -1) && (lastIndex == 0xFFFF || lastIndex == -1)) { // case of #REF
            booleanREF = true;
        }

        
        // With no encoded file name, the sheets come from this book itself rather than from the
        // supbook's tab names.
        if (encodedString == null) {
            if (booleanWhole) {
                // whole book scope reference
                String bufName = CVBaseUtility.getNameExceptPath(DocumentContext.getContext(book).getFilePath());
                realName = CVBaseUtility.shouldBeBraced(bufName) ? "'" + bufName + "'" : bufName;
            } else if (lastIndex == 0) {
                realName = book.getSheet(firstIndex).getName();
                realName = CVBaseUtility.shouldBeBraced(realName) ? "'" + realName + "'" : realName;
            } else {
                String sheetNameFirst = null;
                String sheetNameLast = null;
                
                // Each end becomes "#REF" on its own when it is -1 or the whole XTI is #REF, so
                // tab 2 with a last index of -1 gives "Sheet2:#REF".
                if (!booleanREF && firstIndex != -1) {
                    sheetNameFirst = book.getSheet(firstIndex).getName();
                } else {
                    sheetNameFirst = "#REF";
                }
                
                if (!booleanREF && lastIndex != -1) {
                    sheetNameLast = book.getSheet(lastIndex).getName();
                } else {
                    sheetNameLast = "#REF";
                }
                
                realName = sheetNameFirst;
                // Equal ends collapse to one name, so "Sheet1" is written instead of
                // "Sheet1:Sheet1".
                realName += sheetNameLast.equals(sheetNameFirst) ? "" : ":" + sheetNameLast;
                
                // #REF is not braced
                realName = booleanREF || !CVBaseUtility.shouldBeBraced(realName) ? realName : "'"
                        + realName + "'";
            }
        } else {
            String encodedStr = getTextOfEncodedUnicodeString(encodedString);
            
            String specialCase = isSpecialCase(encodedStr);
            if (specialCase != null) {
                realName = specialCase;
            } else {
                int encoding = encodedString.getEncoding();
                int flag = encodedString.getEncodingControl();
                
                // A single sheet in the internal supbook is written as its tab name only, with no
                // file part.
                if (supIndex == book.getSupBookMgr().getInternalSupbookIndex()
                        && firstIndex == lastIndex) {
                    // in case of the current book path
                    String sheetName = supbook.getTabName(firstIndex);
                    sheetName = CVBaseUtility.shouldBeBraced(sheetName) ? "'" + sheetName + "'" : sheetName;
                    realName = sheetName;
                    
                } else {
                    
                    // The same decoding as getFilePath, except that control value -1 adds the
                    // current directory only when the name has a dot and the encoding is not -1.
                    char[] ch = encodedStr.toCharArray();

                    realName = "";
                    for (int z = 0; z < ch.length; z++) {
                        if (ch[z] == 0x0003) {
                            realName += "\\";
                        } else {
                            realName += ch[z];
                        }
                    }

                    String filePath = DocumentContext.getContext(book).getFilePath();
                    filePath = convertSlashToBackslash(filePath);
                    if (filePath.indexOf('\\') == -1) {
                        filePath = CVApplication.getInstance().getDefaultDirectory() + "\\";
                    }
                    if (flag == 2) {
                        String driveStr = CVBaseUtility.getDriveFromPath(filePath);
                        if (driveStr == null) {
                            driveStr = "c:";
                        }
                        realName = driveStr + "\\" + realName;
                    } else if (flag == 1){
                        String driveStr = realName.charAt(0) + "";
                        if (driveStr.equals("@")) {
                            realName = "\\\\" + realName.substring(1);
                        } else {
                            realName = driveStr + ":\\" + realName.substring(1);
                        }
                    } else if (flag == -1) {
                        // a file name with an extension gets the directory of the current book
                        if (realName.indexOf('.') > -1 && encoding != -1) {
                            filePath = convertSlashToBackslash(CVBaseUtility.getPathExceptNameToSlash(filePath)) + "\\";
                            realName = filePath + realName;
                        }
                        
                    } else if (flag == 5){
                        realName = realName.replace('/', '\\');
                    }
                    
                    // a document open in memory is referenced by its name only
                    boolean isInMemory = CVSupBookMgr.getPathInMemory(realName) != null;
                    
                    // The position after the last backslash separates the directory from the file
                    // name in the bracket steps below.
                    int lastSlash = realName.lastIndexOf('\\');
                    
                    // A document found open in memory is written by its file name alone, without
                    // the directory.
                    if (isInMemory && lastSlash > -1) {
                        realName = realName.substring(lastSlash + 1);
                    }

                    // get sheetName name
                    boolean isMultipleNumber = false;
                    String sheetName = "";
                    // The sheet name stays empty for a whole-book reference or when the supbook
                    // has no tab names. It is "#REF" when the first index is -1, and a leading
                    // digit marks the whole reference for quoting.
                    if (!booleanWhole) {
                        sheetName = (supbook.getTabNames() == null) ? ""
                                : (firstIndex == -1) ? "#REF" : supbook.getTabName(firstIndex);
                        isMultipleNumber = sheetName.length() > 0 && Character.isDigit(sheetName.charAt(0));
                    }
                    
                    boolean isOneSheetScope = (firstIndex == lastIndex) ? true : false;
                    
                    String sheetName2nd = "";
                    if (!isOneSheetScope) {
                        // A range of sheets adds ":" and the last tab name, for example "S1" plus
                        // ":S3".
                        sheetName2nd = (supbook.getTabNames() == null) ? ""
                                : (":" + supbook.getTabName(lastIndex));
                        isMultipleNumber = isMultipleNumber ? true : sheetName2nd.length() > 0 && Character.isDigit(sheetName2nd.charAt(0));
                    }

                    // get href[] sheetname format
                    // if isInMemory, href[] is the fileName
                    if (!isInMemory && lastSlash > -1) { // the file scope
                        String bufFName = realName.substring(lastSlash + 1);
                        bufFName = CVSupBookMgr.getSheetName(bufFName);
                        
                        // the case of difference between sheetName and TabName and "[" is
                        // needed
                        if (!bufFName.equals(sheetName)
                                || !isOneSheetScope 
                                || isInMemory 
                                || encoding != -1)
                            realName = realName.substring(0, lastSlash + 1) + "[" + realName.substring(lastSlash + 1)
                                + "]" + sheetName + sheetName2nd;
                    } else { // current book or book in memory scope
                        // Without a directory the whole name is bracketed, giving "[a.xls]S1",
                        // under the same condition as above.
                        String bufFName = CVSupBookMgr.getSheetName(realName);
                        if (!bufFName.equals(sheetName) 
                                || !isOneSheetScope 
                                || isInMemory 
                                || encoding != -1)
                            realName = "[" + realName + "]" + sheetName + sheetName2nd;
                    }

                    if (flag == 5){
                        // Control value 5 restores forward slashes, so the backslash test below no
                        // longer finds a directory in such names.
                        realName = realName.replace('\\', '/');
                    }
                    
                    if (flag == 1 && Character.isDigit(realName.charAt(0))) {
                        // With control value 1 and a leading digit, the character at index 2 is
                        // dropped, so "9x:y" becomes "9xy".
                        realName = realName.substring(0, 2) + realName.substring(3);
                    }

                    // a realName containing a path or starting with a digit in the sheet name
                    // should be quoted
                    if (realName.indexOf('\\') > -1 || isMultipleNumber) {
                        realName = "'" + realName + "'";
                    } else {
                        if (booleanWhole) {
                            // An unquoted whole-book reference loses its brackets, so "[a.xls]"
                            // becomes "a.xls".
                            realName = realName.replace("[", "").replace("]", "");
                        }
                    }
                }
            }
        }
        
        return realName;
    }

    private static String convertSlashToBackslash(String str) {
        // Replaces each "/" with "\" and returns the string unchanged when it has no forward
        // slash.
        return str.indexOf('/') > -1 ? str.replace('/', '\\') : str;
    }
}
