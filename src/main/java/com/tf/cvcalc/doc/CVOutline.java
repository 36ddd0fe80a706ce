/*
 * Holds seven lists of groups, where level n uses list n-1; get returns null for any level above
 * the recorded maximum.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

public class CVOutline {
	
    private List<CVGroup>[] levelInfos = new ArrayList[7];
    private byte maxLevel;
    
    public CVOutline() {

		for (int i = 0; i < levelInfos.length; i++) {
			levelInfos[i] = new ArrayList<CVGroup>();
		}
    }
    
    public List<CVGroup> get(int nLevel){
    	
		if (nLevel <= maxLevel)
		    return levelInfos[nLevel-1];
		
		return null;
	}

    
    public byte getMaxLevel() {
    	
    	return maxLevel;
    }

    
    public void setMaxLevel(byte maxLevel) {
    	
    	this.maxLevel = maxLevel;
    }
}
