/*
 * Table element that holds a FillFormat under the map key given to the TableElement constructor.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableElement;

public class FillProperties extends TableElement {
	
	private FillFormat fillFormat;
	
	public FillProperties(String mapKey) {
		super(mapKey);
	}
	
	public void setFillFormat(FillFormat fillFormat){
		this.fillFormat = fillFormat;
	}
	
	public FillFormat getFillFormat(){
		return fillFormat;
	}
}
