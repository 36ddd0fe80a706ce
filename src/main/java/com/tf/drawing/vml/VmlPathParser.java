package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The path parser class.
 * 
 */
public class VmlPathParser implements PathParser, Serializable {
    private ArrayList segments = new ArrayList();

    private VmlPathSegment currSegment = null;

    private StringBuffer currParam = new StringBuffer();

    private ArrayList currParamList = new ArrayList();

    private String pathString;

    private PathSegment[] segmentArray;

    /**
     * constructor
     * 
     * @param pathString the path string to parse
     */
    public VmlPathParser(String pathString) {
        super();
        this.pathString = pathString;
    }

    /**
     * Return the array of its path segment.
     * 
     * @return array of segment
     */
    public synchronized PathSegment[] getAllSegment() {
        // Parsing mutates the builder fields, so it must run only once; later calls return the
        // cached array.
        if (segmentArray == null) {
            parse();
            segmentArray = (PathSegment[]) segments.toArray(new VmlPathSegment[segments.size()]);
        }
        return segmentArray;
    }

    /**
     * Parse path string.
     */
    private void parse() {
        for (int i = 0; i < pathString.length(); i++) {
            char currChar = pathString.charAt(i);
            if (Character.isLetter(currChar)) {
                if (currSegment != null) {
                    // ends old segment
                    if (i > 0 && pathString.charAt(i - 1) == ',') {
                        saveOmittedZeroParam();
                    } else {
                        saveParam();
                    }
                    saveSegment();
                }
                // start new segment
                newSegment(i);
                // Skips the rest of the command token so its letters are not read as new segments:
                // 2 chars for an 'h' prefix plus the command length, minus 1 for the loop's own
                // i++. A prefixed 2-char command advances i by 2 + 2 - 1 = 3.
                i += (currSegment.getVertexBehavior() != -1 ? 2  : 0) + PathSegment.TYPE_SEGMENT[currSegment.getType()].length() - 1;

            } else if (currChar == '@') {
                // new param! After a ',' the comma has already ended the previous param (an empty
                // one as 0), so "l,,@1,10800" gives 0, 0, @1, 10800.
                if (i == 0 || pathString.charAt(i - 1) != ',') {
                    saveParam();
                }
                newParam();
                // The '@' stays in the text handed to Argument.create.
                currParam.append("@");                
            } else if (Character.isDigit(currChar) || currChar == '-') {
                // Only digits and '-' build a value. Any other character, spaces included, is
                // skipped without ending it, so only ',', '@' and letters separate parameters.
                currParam.append(currChar);
            } else if (currChar == ',') {
                // new param!
                
                if (currParam.length() != 0) {
                    saveParam();    
                } else {
                    // zero value parameter is omitted
                    saveOmittedZeroParam();
                }
                
                // A trailing ',' adds one more 0, since no later character will: "l10," gives [10,
                // 0].
                if (i == pathString.length() - 1 ) {
                    // last character is ,
                    // last parameter is omitted
                    
                    saveOmittedZeroParam();                    
                }
                
                newParam();
            }
        }
        // A string with no letter leaves currSegment null and yields no segments.
        saveParam();
        saveSegment();
    }

	private boolean saveOmittedZeroParam() {
		return currParamList.add(new Argument(0));
	}

    /**
     * Start new path segment
     * 
     */
    private void newSegment(int index) {
        currSegment = new VmlPathSegment();
        // vertex behavior prefix
        if(pathString.charAt(index) == 'h'){
            // The letter after 'h' gives the vertex behavior, 'a' as 0 and 'b' as 1.
            currSegment.setVertexBehavior(pathString.charAt(index + 1) - 'a');

        }     
        // Every table entry is tried and the last match wins. A letter matching none keeps type 0.
        for (int i = 0; i < PathSegment.TYPE_SEGMENT.length; i++) {
            if (pathString.startsWith(PathSegment.TYPE_SEGMENT[i], currSegment.getVertexBehavior() != -1 ? index + 2: index)) {
                currSegment.setType(i);
            }
        }
        newParam();
        currParamList.clear();
    }

    /**
     * Start new param.
     */
    private void newParam() {
        currParam.delete(0, currParam.length());
    }

    /**
     * Ends current param.
     */
    private void saveParam() {
        if (currParam.length() != 0) {
            Argument param = Argument.create(currParam.toString());
            currParamList.add(param);
        }
    }

    /**
     * Ends current segment.
     */
    private void saveSegment() {
        Argument paramArray[] = (Argument[]) currParamList.toArray(new Argument[currParamList.size()]);
        // Parameters read before the first letter are dropped.
        if (currSegment != null) {
            currSegment.setParams(paramArray);
            segments.add(currSegment);
        }
    }

    /**
     * Transform VmlPathParser instance to string
     * 
     * @return string
     */
    public String toString() {
        return "Path String : " + pathString;
    }

    public String getPathString() {
        return pathString;
    }
}
