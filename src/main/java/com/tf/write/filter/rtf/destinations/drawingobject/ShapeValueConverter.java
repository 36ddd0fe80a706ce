package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.MSOColor;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.drawing.ShapeProperty;

/**
 * Converts string values of shape properties to typed values.
 * 
 */
public abstract class ShapeValueConverter {
    
    /**
     * Converts the string value of the property to an integer; 0 if it is not a number.
     * 
     * @param prop   shape property
     * @param val    value
     * 
     * @return integer type value
     */
    public static int getIntValue(ShapeProperty prop, String val) {
        
        // The type check only reports in debug builds; conversion proceeds either way.
        if (prop.getValueType() != 2 && prop.getValueType() != 3 && Debug.DEBUG) {
            Debug.NOTIFY("shape 속성 타입이 integer 타입이 아닙니다. (shape name : " + prop.getName() + ")");
        }
        
        int intVal = 0;
        
        try {
            // A null, non-numeric or out-of-range string throws NumberFormatException and leaves
            // 0.
            intVal = Integer.parseInt(val); 
        } catch (NumberFormatException e) {
            // keep 0 if the value is not a number
        }
     
        return intVal;
    }
    
    /**
     * Converts the string value of the property to a boolean; false if it is not a number.
     * 
     * @param prop   shape property
     * @param val    value
     * 
     * @return Boolean type value
     */
    public static boolean getBooleanValue(ShapeProperty prop, String val) {
        
        if (prop.getValueType() != 1 && Debug.DEBUG) {
            Debug.NOTIFY("shape 속성 타입이 Boolean 타입이 아닙니다. (shape name : " + prop.getName() + ")");
        }
        
        boolean boolVal = false;
        try {
            // Any nonzero number is true, e.g. "-1"; null or non-numeric text gives false.
            boolVal = 0 != Integer.parseInt(val);
        } catch (NumberFormatException e) {
            // keep false if the value is not a number
        }
        
        return boolVal;
    }
    
    /**
     * Converts the string value of the property to an integer divided by 65536.
     * 
     * @param prop   shape property
     * @param val    value
     * 
     * @return the value divided by 65536
     */
    public static double getDivBy65536Value(ShapeProperty prop, String val) {
        int intVal = getIntValue(prop, val);
        
        // The value is read as 16.16 fixed point, e.g. 32768 gives 0.5 and 65536 gives 1.0; an
        // unparsable value gives 0.0.
        return intVal / 65536.0;
    }
   
    
    /**
     * Converts the string value of the property to an MSOColor.
     * 
     * @param prop   shape property
     * @param val    value
     * 
     * @return MSO COlor type value
     */
    public static MSOColor getMSOColor(ShapeProperty prop, String val) {
        // An unparsable value yields the color built from 0.
        return new MSOColor(getIntValue(prop, val));
    }
}
