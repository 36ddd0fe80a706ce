/*
 * Holds an optional text direction code and writes it as a w:textFlow element whose w:val is the
 * name at that index in TEXT_DIRECTION_NAME. clone and equals work on that single code.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class W_textFlow extends TextDirectionProperty
                        implements ITextDirectionValue, Cloneable 
{
	
	public W_textFlow() {
		
	}
	
	public W_textFlow(int direction) {
		super(direction);
	}

    @Override
    public void exportXML(W_wordDocument doc,
            SimpleXmlSerializer out) throws InvalidFormatException, IOException {
        
    	// A null value writes nothing. Codes 0 through 4 index the name table, and any other code
    	// writes nothing and only asserts in debug builds.
    	Integer textFlow = get_val();
    	
    	if (textFlow != null) {
    		
    		switch (textFlow) {
	    		
	    		case 0:
	    		case 1:
	    		case 2:
	    		case 3:
	    		case 4:
	    			
	    			out.writeStartElement("w:textFlow");
                    out.writeAttribute("w:val",
                    		ITextDirectionValue.TEXT_DIRECTION_NAME[textFlow.intValue()]);
                    out.writeEndElement();
                    break;
                
	    		default :
	    			if (Debug.DEBUG) {
	    				Debug.ASSERT( false  ,  "invalid"  ,  true  );		
	    			}
	    			break;
    		}
    	}
    }
    
	@Override
	public Object clone () {
		// The copy gets the value only when one is set, so an unset source yields an unset copy.
		W_textFlow textFlow = new W_textFlow();
		if (get_val() != null) {
			textFlow.set_val(get_val());
		}
		return textFlow;	
	}
	
	@Override
	public boolean equals (Object o){
		// Equal when both values are null, or when both are set and == holds between the two
		// Integer objects returned by get_val.
		if (o instanceof W_textFlow) {
			W_textFlow flow = (W_textFlow) o;
			if (((flow.get_val() == null) && (get_val() == null) )||
					(flow.get_val() != null && get_val() != null && flow.get_val() == get_val())) {
				return true;
			}
		}
		return false;
	}
}
