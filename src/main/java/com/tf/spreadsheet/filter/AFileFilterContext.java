package com.tf.spreadsheet.filter;

import com.tf.io.XFile;
import com.seltatec.io.RoBinary;

import java.util.Hashtable;

/**
 * Necessary or important contexts when converting are saved in this class.
 *
 */
public class AFileFilterContext {

    /**
     * not used now
     */
    private int sheetIndex = -1;

    /**
     * Arbitrary values saved and identified by key
     */
    protected Hashtable map = new Hashtable(3);
    
    /**
     * Null when the no-argument constructor is used; getFilePath then returns an empty string.
     */
    private XFile xFile;

    /**
     * the content of the file
     */
    private RoBinary fileContents;

    /**
     * the password of the file.
     */
    private String filePass;

    /**
     * When the input value is a template, this variable is not null.
     */
    private String templateFileName;

    public AFileFilterContext() {
    }
    
    public AFileFilterContext(XFile xFile) {
    	this.xFile = xFile;
    }

    /**
     * Returns the absolute path of the XFile, or "" when there is none, so callers never get null.
     */
    public String getFilePath(){
    	if(xFile==null){
        	return "";
    	}else{
    		return xFile.getAbsolutePath();
    	}
    }
    
    /**
     *  Adds the specified value to this context.
     * @param key the hashtable key
     * @param value the value
     */
    public void put(Object key, Object value) {
        // Hashtable rejects null keys and null values with a NullPointerException.
        map.put(key, value);
    }

    /**
     * Returns the value to which the key is mapped;
     * @param key the hashtable key
     * @return the value to which the key is mapped
     */
    public Object get(Object key) {
        // Returns null when nothing is stored under the key.
        return map.get(key);
    }

    /**
     * @return Returns the fileContents.
     */
    public RoBinary getFileContents() {
        return fileContents;
    }

    /**
     * Returns the XFile.
     * @return the XFile.
     */
    public XFile getXFile() {
        return xFile;
    }

    /**
     * Returns the passwd string of this context.
     * @return the passwd string.
     */
    public String getFilePass() {
        return filePass;
    }

    /**
     * Sets the passwd string to this context.
     * @param filePass the passwd string.
     */
    public void setFilePass(String filePass) {
        this.filePass = filePass;
    }

    /**
     * @return Returns the templateFileName.
     */
    public String getTemplateFileName() {
        return templateFileName;
    }
}
