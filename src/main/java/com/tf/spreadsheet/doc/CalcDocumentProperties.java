/*
 * Collects document summary properties in one string-keyed map. Each public setter forwards its
 * value to setProperty under a fixed key constant, so calling the same setter again replaces the
 * earlier value. Values of different types (String, Date, Integer) share the one Object-valued
 * map.
 */
package com.tf.spreadsheet.doc;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class manages the named and extended properties of the spreadsheet.
 */
public class CalcDocumentProperties {

    /**
     * Keys for the company, manager, clips count and category values. The key text is what files
     * each value in the map, so changing a key changes where that value is stored.
     */
    private static String KEY_COMPANY = "Company";
    private static String KEY_MANAGER = "Manager";
    private static String KEY_M_M_CLIPS = "MMClips";
    private static String KEY_CATEGORY = "Category";

    private static String KEY_AUTHOR = "Creator";
    private static String KEY_CREATED_TIME = "Created";
    private static String KEY_DESCRIPTION = "description";
    private static String KEY_KEYWORDS = "Keywords";
    private static String KEY_LAST_SAVED_BY = "LastSavedBy";
    private static String KEY_LAST_PRINTED = "LastPrinted";
    private static String KEY_MODIFIED_TIME = "Modified";
    private static String KEY_REVISION = "Revision";
    private static String KEY_SUBJECT = "Subject";

    private static String KEY_TITLE = "Title";

    /**
     * Holds one entry per key that has been set. Since HashMap allows null values, passing null to
     * a setter stores a null entry rather than removing the key.
     */
    private Map<String,Object> map = new HashMap<String,Object>();

    private void setProperty(String property, Object value) {
        map.put(property, value);
    }

    public void setCategory(String category) {
        setProperty(KEY_CATEGORY, category);
    }

    public void setCreated(Date created) {
        setProperty(KEY_CREATED_TIME, created);
    }

    /**
     * The creator is filed under KEY_AUTHOR, whose text is "Creator".
     */
    public void setCreator(String author) {
        setProperty(KEY_AUTHOR, author);
    }

    public void setKeywords(String keywords) {
        setProperty(KEY_KEYWORDS, keywords);
    }

    /**
     * Comments are filed under the "description" key, not under a key named after the setter.
     */
    public void setComments(String comments) {
        setProperty(KEY_DESCRIPTION, comments);
    }

    public void setLastModifiedBy(String lastAuthor) {
        setProperty(KEY_LAST_SAVED_BY, lastAuthor);
    }

    public void setLastPrinted(Date lastPrinted) {
        setProperty(KEY_LAST_PRINTED, lastPrinted);
    }

    public void setModified(Date modified) {
        setProperty(KEY_MODIFIED_TIME, modified);
    }

    public void setRevision(Integer revision) {
        setProperty(KEY_REVISION, revision);
    }

    public void setSubject(String subject) {
        setProperty(KEY_SUBJECT, subject);
    }

    public void setTitle(String title) {
        setProperty(KEY_TITLE, title);
    }

    public void setCompany(String company) {
        setProperty(KEY_COMPANY, company);
    }

    public void setManager(String manager) {
        setProperty(KEY_MANAGER, manager);
    }

    public void setMMClips(Integer mmclips) {
        setProperty(KEY_M_M_CLIPS, mmclips);
    }

}
