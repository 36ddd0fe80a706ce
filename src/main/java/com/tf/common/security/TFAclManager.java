package com.tf.common.security;

import com.tf.base.Fragile;
import com.tf.common.security.acl.TFAcl;

import java.util.HashMap;

/**
 * This class stores acls.
 */
public class TFAclManager implements Fragile {
	static TFAcl parent = new TFAcl();
	static HashMap<Integer, TFAcl> aclMap = new HashMap<Integer, TFAcl>();
	
    /**
     * It adds an acl entry to the parent acl.
     * @param strEntry acl entry
     */
    public final static void addAcl(String strEntry, String allType) {
    	parent.addEntry(strEntry, allType);
    }
	
    /**
     * It adds an acl entry to a new acl, based on the parent acl, stored under aclId.
     * @param strEntry acl entry
     */
    public final static void addAcl(String strEntry, int aclId, String allType) {
    	// Each call builds a fresh acl from the parent. It replaces any acl already stored under
    	// aclId, so entries for one id do not accumulate.
    	TFAcl acl = new TFAcl(TFAclManager.parent);
    	acl.addEntry(strEntry, allType);
    	aclMap.put(aclId, acl);
    }
        
    /**
     * It gets all acl entries.
     * @return An object that has acl informations.
     */
    @Deprecated
	public static TFAcl getAcl() {
		return parent;
	}
	
	public static TFAcl getAcl(int aclId) {
		TFAcl acl = TFAclManager.aclMap.get(aclId);
		// Ids with no acl of their own fall back to the shared parent acl.
		return acl !=null ? acl : TFAclManager.parent;
	}
}
