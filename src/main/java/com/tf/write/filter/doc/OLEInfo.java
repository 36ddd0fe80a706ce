/*
 * Wraps a property table and returns the entry stored under "ObjectID" as the object id, or null
 * when it is absent.
 */
package com.tf.write.filter.doc;

import java.util.Hashtable;

/**
 * OLE object 정보 관리 
 *
 */
public class OLEInfo {

    private Hashtable<String, Object> __properties = new Hashtable<String, Object>();

    /**
     * OLE object ID 얻어오기 method
     * @return ID 값
     */
    public String getObjectID() {
        return (String) __properties.get("ObjectID");
    }

}
