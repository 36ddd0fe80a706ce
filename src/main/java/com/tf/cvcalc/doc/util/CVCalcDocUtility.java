package com.tf.cvcalc.doc.util;

import java.util.Locale;

public class CVCalcDocUtility {

	/** The list of Locale to differentiate between page number and page first. */
	public static final Locale[] PAGE_NUMBER_FIRST_LIST = {
		Locale.KOREA, Locale.KOREAN
	};
	
	/**
	 * extract the file name from path without considering the type of system
	 * ex) "\a\b\c\d" -> "d"
	 *     "a/b/c/d"  -> "d"
	 * @param path
	 * @return
	 */
	public static final String extractNameFromPath(String path){
		// Backslashes become slashes first so one lastIndexOf finds either separator. With no
		// separator, -1 + 1 gives 0 and the whole path is returned. A trailing separator yields
		// "".
		path = path.replace('\\', '/');
		return path.substring( path.lastIndexOf('/') + 1 );
	}
	
	/**
	 * extract the drive name from path
	 * @param name
	 * @return the drive part of the path, or null if the path has none
	 */
	public static final String getDriveFromPath(String name){
		String fs = System.getProperty("file.separator","\\");
		int idx = name.indexOf(":"+(isFileHTTP(name) ? "/" : fs));
		if(idx == -1){ //there is no drive letter followed by a separator
			// A colon at index 1 with no separator after it, as in "C:a", still counts as a drive.
			if(name.indexOf(":") == 1){
	            return name.substring(0, 2); 
	        } else {
	            return null;  // the path doesn't specify a drive
	        }
		} else {
			idx++; //count ':'
			return name.substring(0, idx);
		}
	}
	
	/**
	 * extract the parent of the path
	 * ex) "\a\b\c\d" -> "\a\b\c\"
	 *     "a/b/c/d"  -> "a/b/c/" 
	 * @param name path or file name
	 */
	public static final String getParentFromPath(String name){
    	// The replaced copy is only used to find the index. Because replace keeps the length, the
    	// returned substring keeps the original separators. A name without a separator gives "".
    	return name.substring( 0, name.replace('\\', '/').lastIndexOf("/") + 1 );
    }
	
	/**
	 * to check whether the name has WildCard or not
	 * @param name to be checked
	 * @return true for having WildCard, false, without WildCard (both * and ?)
	 */
	public static boolean hasWildCard(String name){
		return name.indexOf("*") > -1
			? true 
			: (name.indexOf("?") > -1);
	}
	
	/**
	 * check whether the file path is csv format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileCSV(String path){
		// Lower-casing with Locale.US keeps the extension test independent of the default locale.
		return path != null &&
				   path.toLowerCase(Locale.US).endsWith(".csv");
	}
	
	/**
	 * check whether the file path is htm/html format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileHTML(String path){
		return path != null && 
					(path.toLowerCase(Locale.US).endsWith(".htm") ||
					 path.toLowerCase(Locale.US).endsWith(".html"));
	}
	
	/**
	 * check whether the file path is http format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileHTTP(String path){
		return path != null &&
				   path.toLowerCase(Locale.US).startsWith("http://");
	}
	
	/**
	 * check whether the file path is txt format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileTXT(String path){
		return path != null &&
				   path.toLowerCase(Locale.US).endsWith(".txt");
	}
	
	/**
	 * check whether the file path is Ooxml format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileXLSX(String path){
		return path != null &&
				   path.toLowerCase(Locale.US).endsWith(".xlsx");
	}
	
	/**
	 * check whether the file path is xml format or not 
	 * @param path file path
	 * @return the result 
	 */
	public static boolean isFileXML(String path){
		return path != null &&
				   path.toLowerCase(Locale.US).endsWith(".xml");
	}
	
	public static boolean isSpaceCheck( String formula ){
		for( int i = 0; i< formula.length(); ++i ){
			char ch = formula.charAt(i);
			 // This matches space and ASCII punctuation, but not '[', '_' or '`'. An empty string
			 // returns false.
			 if ( 32 <= ch && ch <= 47 ) return true;
			 else if ( 58 <= ch && ch <= 64 ) return true;
			 else if ( 92 <= ch && ch <= 94 ) return true;
			 else if ( 123 <= ch && ch <= 126 ) return true; 
		}
		return false;
	}
	
	/**
	 * check whether the name matches the key, which may contain * and ? wild cards
	 * @param name the string to be matched
	 * @param key the pattern, possibly with wild cards
	 * @param exactly without wild cards, require an exact match instead of a prefix match
	 * @return true when name matches, or else false
	 */
	public static boolean matchWithWildCard(String name, String key, boolean exactly){
		boolean found = false;
		String plain = key;
		// other regular expression characters stand for themselves
		key = key.replaceAll("[\\\\.+^$()\\[\\]{}|]", "\\\\$0");
		int idx = 0;
		while((idx = key.indexOf("*",idx)) != -1){
			found = true;
			key = key.substring(0, idx) + ".*" + key.substring(idx + 1);
			// Skipping past the inserted ".*" keeps the same '*' from being found again.
			idx += 2; //converted char(.), asterisk(*)
		}
		if(key.indexOf('?') != -1){
			found = true;
			// '?' becomes ".", so it matches exactly one character.
			key = key.replace('?', '.');
		}
		if(found){
			// With wild cards, matches() requires the whole name to match, and exactly is ignored.
			return name.matches(key);
		} else {
			return exactly 
				?  name.equals( plain )
				:  name.startsWith( plain );
		}
	}
	
	public static boolean shouldBeBraced( String name ){
		// name must be non-empty, because charAt(0) throws on "".
		if( Character.isDigit(name.charAt(0)) || isSpaceCheck( name ) ){
			return true;
		}
		return false;
	}
	
}
