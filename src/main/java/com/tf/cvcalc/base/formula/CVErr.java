package com.tf.cvcalc.base.formula;



import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.ErrorValues;
/**
 * Implementation of the {@link IErr} interface that stores an error value in a byte.  
 */
public class CVErr implements IErr {
        
    /**
     * Index into CHAR_INDEX, not the raw error pointer byte. getValue returns it and equals
     * compares it.
     */
    protected byte errorIndex;
    
    public CVErr(byte errInd){
    	this.errorIndex = errInd;
    }

    /**
     * Returns a CVErr object with the specified error pointer value. 
     * 
     * @param	errPtgVal	The error pointer
     * @return				The CVErr object
     */        
    public static CVErr getErr(byte errPtgVal){
    	// A pointer value not found in ERROR_PTGS maps to char index 0, so it yields the same
    	// error as ERROR_PTGS[0].
    	byte index = ERROR_INDEX[getErrorCharIndex(errPtgVal)];
    	return new CVErr(index);
    }
    
    /**
     * Returns the error character index of the specified error pointer value.
     * 
     * @param	errPtgVal	the error pointer value
     * @return   			the index
     */    
    public static byte getErrorCharIndex(byte errPtgVal){
        
        // Linear search; the first matching position wins.
        for( int n = 0; n < ERROR_PTGS.length; n++)
        {
            if(errPtgVal == ERROR_PTGS[n]) {
                return( (byte)n );
            }
        }
        // Unknown values return 0, which cannot be told apart from a match at position 0.
        return( 0 );
    }

    /**
     * Returns the error chars of the specified error pointer value.
     * 
     * @param	errPtgVal	the error pointer value
     * @return				the error chars
     */    
    public static char[] getErrorChars(byte errPtgVal){
        
        char[] errorChars;
        try {
            // Any exception from the lookup falls back to entry 1 of ERROR_CHARS.
            byte index = getErrorCharIndex(errPtgVal);
            errorChars = ErrorValues.ERROR_CHARS[index];
        } catch( Exception e ) {
            errorChars = ErrorValues.ERROR_CHARS[1];
        }
        
        return errorChars;
    }

    /**
     * Returns the error index of the specified error pointer value.
     * 
     * @param	errPtgVal	the error pointer value
     * @return				the error index
     */    
    public static byte getErrorIndex(byte errPtgVal){
        
        // Stays 0 if the table lookup throws.
        byte index = 0;
        try
        {
            index = ERROR_INDEX[getErrorCharIndex(errPtgVal)];
        }
        catch( Exception e )
        {
        }
        
        return( index );
    }

    /**
     * Returns the error index of the specified string.
     * 
     * @param	errString	the error string
     * @return				the error index, or -1 if the string is not a known error
     */
    public static byte getErrorType(String errString){

        // errString must be non-null. Matching ignores case. The returned bytes are internal error
        // indexes, not pointer values.
        if(errString.equalsIgnoreCase(ErrorValues.getNULLString())) { 
            return (byte) 0;
        }
        else if(errString.equalsIgnoreCase(ErrorValues.getDIVString())) { 
            return (byte) 7;
        } 	
        else if(errString.equalsIgnoreCase(ErrorValues.getVALUEString())) {
            return (byte) 15;
        }
        else if(errString.equalsIgnoreCase(ErrorValues.getREFString())) { 
            return (byte) 23;
        }
        else if(errString.equalsIgnoreCase(ErrorValues.getNAMEString())) { 
            return (byte) 29;
        } 	
        else if(errString.equalsIgnoreCase(ErrorValues.getNUMString())) { 
            return (byte) 36;
        }
        else if(errString.equalsIgnoreCase(ErrorValues.getNAString())) {
            return (byte) 42;
        }
        else if(errString.equalsIgnoreCase("#CIRC!")) {
            return (byte) -1;
        }

        return (byte) -1;

    }

    /**
     * @inheritDoc
     */
    public int compareTo(IErr obj){
    	// All errors compare as equal, so ordering never depends on the error kind.
    	return 0;
    }

    /**
     * @inheritDoc
     */
    public boolean equals(Object obj){
	    return obj instanceof IErr && ((IErr)obj).getValue() == this.errorIndex;
    }
    
    /**
     * Retrieves the error charactors of this CVErr. 
     */
    public char[] getErrorChars(){  
            
        // Two-step lookup: errorIndex goes through CHAR_INDEX to a row of ERROR_CHARS.
        byte charInd = CHAR_INDEX[errorIndex];
        return ErrorValues.ERROR_CHARS[charInd];
    }

    /**
     * @inheritDoc  
     */   
    public String getErrorString(){  
            return new String(getErrorChars());
    }

    /**
     * @inheritDoc
     */
    public byte getErrorValue(){
    	// errorIndex to char index to pointer byte, which reverses the mapping done by getErr.
    	return ERROR_PTGS[CHAR_INDEX[errorIndex]];
    }

    /**
     * @inheritDoc
     */
    public byte getValue(){    	
        return errorIndex;
    }

    /**
     * @inheritDoc
     */	
    public String toString(){
        return getErrorString();	
    }

    /**
     * Retrieves the error point for the specified error index. 
     * 
     * @param index	The index
     * @return		The error point byte value
     */
    public static byte indexToPtg(int index) {
        // Same mapping as getErrorValue, but for an arbitrary error index.
        return  ERROR_PTGS[CHAR_INDEX[index]];
    }

    /**
     * Parses the error from the specified chars at the specified offset. 
     * If it fails, returns -1. 
     * 
     * @param str the chars 
     * @param offset the beginning offset position
     * @return the index of the error char
     */
    public static int parseError(char[] str, int offset){
        
        try {
        
            int index = 0;
            int inChar = 0;
            try {
                
                // Tries each ERROR_CHARS entry in turn. A mismatch ends the inner loop and moves
                // to the next entry.
                parsing: for( ; index < ErrorValues.ERROR_CHARS.length; index++ ) {
                
                    // Input characters are upper-cased before comparison. The loop has no length
                    // check: it ends on a mismatch or through ArrayIndexOutOfBoundsException.
                    for( ; ErrorValues.ERROR_CHARS[index][inChar] == Character.toUpperCase(str[offset+inChar]); inChar++ );
                    
                    continue parsing;
                }
                
            } catch( ArrayIndexOutOfBoundsException e ) {
                
                // Running off the end of the entry means every character matched. Running off the
                // end of str first gives -1.
                if( inChar == ErrorValues.ERROR_CHARS[index].length ) {                    
                    return index;
                }                    
            }

            // Reached when no entry produced an out-of-bounds match.
            return -1;
            
        } catch( ArrayIndexOutOfBoundsException e ) {        
        }
        
        return -1;
    }
}
