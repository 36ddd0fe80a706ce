package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVBook;
import java.util.Hashtable;
import java.util.Map;

/**
 * Represents the KEY-Value table. This class leads the book object instance.
 */
public class ABookInfo {

    /** the information storage */
    private Map storage = new Hashtable();

    /**
     * Creates new ABookInfo.
     * @param book    the book
     */
    public ABookInfo(CVBook book) {
        // The book is required, because the two objects are linked to each other below.
        if (book == null) {
            throw new IllegalStateException();
        }

        // the related book
        book.setBookInfo((com.tf.cvcalc.doc.CVBookInfo) this);
        // The book is linked both ways: the book holds this info, and this info stores the book
        // under "Book".
        write("Book", book);
        
        // Active
        writeBoolean("Active", false);
    }

    /**
     * Returns CVBook which related to this ABookInfo.
     * @return    CVBook which related to this ABookInfo.
     */
    public CVBook getBook() {
        return (CVBook) storage.get("Book");
    }

    /**
     * Writes Object value with Object key.
     * @param key    the key
     * @param obj    the value
     */
    public void write(Object key, Object obj) {
        // The storage is a Hashtable, so a null key or value throws NullPointerException.
        storage.put(key, obj);
    }

    /**
     * Writes boolean value with Object key.
     * @param key    the key
     * @param bool    the value
     */
    public void writeBoolean(Object key, boolean bool) {
        storage.put(key, bool ? Boolean.TRUE : Boolean.FALSE);
    }

    public void writeInteger(Object key, int value) {
        storage.put(key, Integer.valueOf(value));
    }

    public void writeString(Object key, String value) {
        storage.put(key, value);
    }

    public void writeVector(Object key, java.util.List list) {
        storage.put(key, list);
    }

    public boolean readBoolean(Object key, boolean defaultValue) {
        Object obj = storage.get(key);
        return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : defaultValue;
    }

    /**
     * Reads int value of the key. If fail reading, returns default value.
     * @param key    the key
     * @param defaultValue    the default value
     * @return    the int value
     */
    public int readInteger(Object key, int defaultValue) {
        Object obj = storage.get(key);
        // A missing key, or a value that is not an Integer, returns defaultValue.
        return obj instanceof Integer ? ((Integer) obj).intValue() : defaultValue;
    }

    /**
     * Reads the String value of the key. If fail reading, returns default value.
     * @param key    the key
     * @param defaultValue    the default value
     * @return    the String value
     */
    public String readString(Object key, String defaultValue) {
        Object obj = storage.get(key);
        return obj instanceof String ? (String) obj : defaultValue;
    }
}
