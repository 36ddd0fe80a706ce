package com.tf.cvcalc.doc.filter;

import com.tf.io.XFile;
import com.seltatec.io.RoBinary;

import java.util.Hashtable;

public class FileFilterContext {
	private XFile xFile;
	private int sheetIndex = -1;
	private String filePass;
	private RoBinary fileContents;
	private Hashtable map = new Hashtable(3);
	private String templateFileName;
	
	/**
	 * Only xFile is set here. It may be null, and then getFilePath returns an empty string.
	 */
	public FileFilterContext(XFile xFile) {
		this.xFile = xFile;
	}
	
	public RoBinary getFileContents() {
		return fileContents;
	}
	
	/**
	 * get the password of the file
	 * @return the password String
	 */
	public String getFilePass() {
		return filePass;
	}
	
	/**
	 * @return the absolute path of the file, or an empty string if there is no file
	 */
	public String getFilePath() {
		return xFile != null ? xFile.getAbsolutePath() : "";
	}
	
	public String getTemplateFileName() {
	    return templateFileName;
	}
	
	public XFile getXFile() {
		return xFile;
	}
	
	/**
	 * Any string, including null, is stored as is and returned unchanged by getFilePass.
	 */
	public void setFilePass(String str) {
		filePass = str;
	}
}
