package com.tf.common.security.acl;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This class represents security information of an external link.
 */
public class TFAclEntry {
	HashMap<String, String> permissionMap = new HashMap<String, String>();
	
	/**
	 * Constructs TFAclEntry instance.
	 * @param entry string of TFAclEntry
	 */
	public TFAclEntry(String entry) {
        importEntry(entry);
    }

    /**
     * Imports TFAclEntry
     * @param entry string of TFAclEntry
     */
    private void importEntry(String entry) {
    	// Tokens are comma-separated, and empty tokens are skipped. Each token is split at its
    	// first colon, and a bare key gets "1". A later duplicate key wins, so "read,write:0"
    	// gives read=1 and write=0.
    	StringTokenizer st = new StringTokenizer(entry,",");
    	while(st.hasMoreTokens()) {
    		String token = st.nextToken();
    		String key;
    		String value;
    		int index = token.indexOf(":");
    		if (index > -1) {
    			key = token.substring(0, index);
    			value = token.substring(index + 1);
    		} else {
    			key = token;	
    			value = "1";
    		}
    		this.permissionMap.put(key, value);
    	}
    }
}
