/*
 * Container whose children are found by record type through searchRecord. A 4026 string child
 * gives the version tag, and the 5003 child is the BinaryTagData.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class ProgBinaryTag extends MContainer{

    public ProgBinaryTag(MHeader header) {
        super(header);
    }
    
    public int getPPTVersion() {
    	CString binaryTag = (CString)searchRecord(4026);
    	if (binaryTag.text == null)
    		return 0;
    	
    	// Only the suffix counts: text ending in PPT9 gives 9, PPT10 gives 10, and any other or
    	// null text gives 0.
    	if (binaryTag.text.endsWith("PPT9"))
    		return 9;
    	else if (binaryTag.text.endsWith("PPT10"))
    		return 10;
    	else
    		return 0;
    }
    
    /**
     * check whether contains binaryTagData record
     * @return true if the binaryTagData holds an extended bullet container
     */
    public boolean isExBulletContainer() {
    	return getBinaryTagData().isExBulletContainer(); 
    }
        
    public BinaryTagData getBinaryTagData() {
    	return (BinaryTagData)searchRecord(5003);
    }
}
