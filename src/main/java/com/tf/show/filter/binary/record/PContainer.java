/*
 * Container that carries an integer id, which is 0 until setId is called.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class PContainer extends MContainer {

    private int _nId;
    
    public PContainer(MHeader h) {
    	super(h);
	}
	
    public void setId(int nId) {
        _nId = nId;
    }
    
    public int getId() {
        return _nId;
    }
}
