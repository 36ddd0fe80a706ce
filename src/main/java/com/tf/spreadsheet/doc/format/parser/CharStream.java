package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;

/**
 * Character source for the token manager. BeginToken marks the token start, which GetImage and
 * GetSuffix measure from. After backup(n), the next n readChar calls re-deliver the same
 * characters. Line and column methods may return -1 when positions are not tracked.
 */
public interface CharStream {

    
    /**
     * This method starts a new token and reads its first character.
     * @return
     * 			first character of the token.
     */
    public char BeginToken() throws IOException;

    
    /**
     * This method returns the image of the current token.
     * @return
     * 			string of the current token
     */
    public String GetImage();
    
    
    /**
     * This method gets the last len characters read.
     * @param   len
     * 			char length of array
     * @return
     * 			char[] for input len
     */
    public char[] GetSuffix(int len);

    
    /**
     * This method moves the position of the char stream back by amount.
     * @param   amount
     * 			to determine position of char stream 
     */
    public void backup(int amount);

    
    /**
     * This method gets char value for next position of char stream.
     * @return
     * 			char value.
     */
    public char readChar() throws IOException;

    
    /**
     * This method gets the end column of the current token.
     * @return
     * 			end column of the current token.
     */
    public int getEndColumn();

    
    /**
     * This method gets begin line.
     * @return
     * 			-1
     */
    public int getBeginLine();
    

    /**
     * This method gets begin column.
     * @return
     * 			-1
     */
    public int getBeginColumn();

    
    /**
     * This method gets end line.
     * @return
     * 			-1
     */
    public int getEndLine();

}
