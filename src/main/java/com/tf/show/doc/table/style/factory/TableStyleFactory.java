package com.tf.show.doc.table.style.factory;

import com.tf.base.TFLog;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.lang.reflect.Constructor;

/**
 * <h2>Table Style Factory</h2>
 *
 * <p>Create a table style template.</p>
 *
 */
public class TableStyleFactory {

    /**
     * Not allowed initiation
     */
    private TableStyleFactory() {
    }
    
    /**
     * Check table style template..
     * 
     * @param loader
     * @param id table style id
     * @return
     */
    public static boolean hasTemplate(ClassLoader loader, TableStyleIDList id) {
	boolean result = false;
	Class<?> clazz = null;
	
	try {
	    // Any failure, including a missing class or a null loader or id, yields false; the class
	    // is only loaded and never instantiated here.
	    clazz = loader.loadClass(id.getLocation());
	    if (clazz != null) {
		result = true;
	    }
	} catch (Exception exe) {
	    result = false;
	}
	return result;
    }
    
    /**
     * Create a table style... Create specific table style according to the table style ID.
     * 
     * @param loader
     * @param id table style id
     * @return
     */
    public static DefaultTableStyle createTableStyle(ClassLoader loader, TableStyleIDList id, IMasterTextStyle masterTextStyle) {
	if (id == null) {
	    // when table style id is null, Theme_8 is used as the default table style.
	    id = TableStyleIDList.Theme_8;
	}
	
	Class<?> clazz = null;
	DefaultTableStyle table = null;
	
	try {
	    clazz = loader.loadClass(id.getLocation());
	    // A template must have a public constructor taking IMasterTextStyle; any reflective
	    // failure is logged and returns null instead of propagating.
	    Constructor<?> constructor = clazz.getConstructor(IMasterTextStyle.class);
	    Object object = constructor.newInstance(new Object[]{masterTextStyle});
	    // A loaded class that is not a DefaultTableStyle also yields null, but without a warning.
	    if (object instanceof DefaultTableStyle) {
		table = (DefaultTableStyle) object;
	    }
	} catch (Exception exe) {
	    TFLog.warn(TFLog.Category.SHOW, "[TableStyle] table style import failed. check style-id(" + id.toString() + ").");
	    table = null;
	}
	return table;
    }
}
