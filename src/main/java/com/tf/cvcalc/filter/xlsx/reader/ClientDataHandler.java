/*
 * Collects a row and a column number from client data XML by tracking open element names on a
 * stack and parsing the text directly inside Row or Column as an int. start and end calls must be
 * balanced; getRow and getCol return the last values parsed, or 0 if none.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NSHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ClientDataHandler implements NSHandler {

    private Stack<String> stack = new Stack<String>();
    private int row;
    private int col;
    
    public void start(String ns, String ln, Attributes attributes) throws SAXException {
        stack.push(ln);
    }
    
    public void end(String ns, String ln) throws SAXException {
        stack.pop();
    }
    
    /**
     * Needs an open element: peek on an empty stack throws EmptyStackException, and non-numeric
     * text throws NumberFormatException.
     */
    public void characters(String str) throws SAXException {
        if (stack.peek().equals("Row")) {
            row = Integer.parseInt(str);
        } else if (stack.peek().equals("Column")) {
            col = Integer.parseInt(str);
        }
    }
    
    public int getCol() {
        return col;
    }
    
    public int getRow() {
        return row;
    }
}
