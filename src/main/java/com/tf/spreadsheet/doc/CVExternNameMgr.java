package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVExternName;
import com.tf.cvcalc.base.util.CcObjMgr;

public class CVExternNameMgr extends CcObjMgr {
	
	/**
	 * Returns the index of the external name with the given name.
	 * 
	 * @param name
	 * @return the index, or -1 if there is no such name
	 */
	public final int getExternNameIndex(String name) {
		// Linear search with case-sensitive equals. The first match wins.
		for(int i=0;i<getCount();i++)
		{
			CVExternName n=(CVExternName) get(i);
			if(n.getName().equals(name))
			{
				return i;
			}
		}
		return -1;
	}
}
