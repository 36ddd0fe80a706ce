package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

/**
 * -1 in any field means unset, and that attribute is left out of w:tab.
 */
public class W_tab implements IRunContent, Cloneable {
  private int _val      = -1;
  private int _pos      = -1;
  private int _leader   = -1;


  public void exportXML(W_wordDocument xmlDoc, 
                        SimpleXmlSerializer ser) throws java.io.IOException {

	  ser.writeStartElement("w:tab");

    // Codes 0 to 6 map to names. An unknown code writes no w:val; the assert runs only in debug
    // builds.
    if (get_val() != -1) {
      switch (get_val()) {
        case 0 :
        	ser.writeAttribute("w:val", "left");
          break;
        case 1 :
        	ser.writeAttribute("w:val", "center");
          break;
        case 2 :
        	ser.writeAttribute("w:val", "right");
          break;
        case 3 :
        	ser.writeAttribute("w:val", "decimal");
          break;
        case 4 :
        	ser.writeAttribute("w:val", "bar");
          break;
        case 5 :
        	ser.writeAttribute("w:val", "list");
          break;
        case 6 :
        	ser.writeAttribute("w:val", "clear");
          break;
        default :
		  if (Debug.DEBUG) {
			Debug.ASSERT(false, "Invalid Value...HTab() : val ");
		  }
		  break;
      }
    }
    
    // a cleared tab carries no leader
    if (get_leader() != -1 && get_val() != 6) {
      // An unknown leader code writes no w:leader.
      switch (get_leader()) {
        case 0 :
        	ser.writeAttribute("w:leader", "none");
          break;
        case 1 :
        	ser.writeAttribute("w:leader", "dot");
          break;
        case 2 :
        	ser.writeAttribute("w:leader", "hyphen");
          break;
        case 3 :
        	ser.writeAttribute("w:leader", "underscore");
          break;
        case 4 :
        	ser.writeAttribute("w:leader", "middle-dot");
          break;
        case 5 :
        	ser.writeAttribute("w:leader", "heavy");
          break;
         
        default :
		  if (Debug.DEBUG) {
			Debug.ASSERT(false, "Invalid Value...HTab() : leader ");
		  }        
		  break;
      }

    }

    // Written as a plain decimal int.
    if (get_pos() != -1) {
    	ser.writeAttribute("w:pos", Integer.toString(get_pos()));
    }

    ser.writeEndElement();

  }

  /**
   * get pos
   * 
   * @return the position value for which this W_tab element is to be represented.
   *         The position provided by this attribute corresponds to the writing location.
   */
  public int get_pos() {
    return _pos;
  }

  /**
   * get val
   * 
   * @return W_tab's value.
   */
  public int get_val() {
    return _val;
  }
  
  /**
   * get leader
   * 
   * @return W_tab's leader value
   */
  public int get_leader() {
    return _leader;
  }

  /**
   * set position
   * 
   * @param pos -
   */
  public void set_pos(int pos) {
    _pos =  pos;
  }

  /**
   * set value
   * 
   * @param val -
   */
  public void set_val(int val) {
	  // The range is checked only in debug builds, and the value is stored either way.
	  if (Debug.DEBUG) {
		  switch(val) {
			  case 0 :   			
		      case 1 :  			
		      case 2 :  			
		      case 3 : 			
		      case 4 :    			
		      case 5 :				
		      case 6 :

		    	  break;

		      default :
		    	  	Debug.ASSERT(false, "Invalid Value...HTab() : _val ");
		    	  	break;
		  }
	  }
	    
	  _val =  val;
  }
  
  /**
   * set leader
   * 
   * @param leader -
   */
  public void set_leader(int leader) {
	  // Unlike set_val, this check is not guarded by Debug.DEBUG. Any value outside 0 to 5,
	  // including the unset value -1, reaches the assert, and the value is stored either way.
	  switch(leader) {

		case 0 :		
	    case 1 :			
        case 2 :		
	    case 3 :	
        case 4 :
        case 5 :

	    	break;

	    default :
	    	Debug.ASSERT(false, "Invalid Value...HTab() : _leader ");
	    	break;
	  }
    
	  _leader =  leader;
  }
  
  /**
   * compare two HTab instances.
   * 
   * @param obj - object to compare
   * @return if two W_tab have same properties, then true else false.
   */
  public boolean equals(Object obj) {
    // Equal when pos, leader and val all match. A null argument fails instanceof and gives false.
    if (!(obj instanceof W_tab)) {
      return false;
    }
    W_tab tab = (W_tab) obj;
    if ((get_pos() == tab.get_pos()) && (get_leader() == tab.get_leader())
        && (get_val() == tab.get_val())) {
      return true;
    }
    return false;
  }
  
  /**
   * create a deep copy of this W_tab instance.
   * 
   * @return cloned W_tab instance.
   */
  public Object clone() {
    // Built with the setters rather than super.clone, so all three fields pass through the setter
    // checks.
    W_tab result = new W_tab();
    
    result.set_pos(get_pos());
    result.set_val(get_val());
    result.set_leader(get_leader());
    
    return result;
  }
  
  // for debugging 
  public String toString() {
  	return "TAB (pos=" + get_pos() + ", val=" + get_val() + ", leader=" + get_leader() + ")";
  }
}
