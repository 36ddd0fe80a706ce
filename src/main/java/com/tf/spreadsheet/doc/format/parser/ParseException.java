package com.tf.spreadsheet.doc.format.parser;

/**
 * Two modes. The plain constructors keep Throwable's message. The token constructor leaves the
 * message empty, and getMessage builds the text from the public fields.
 */
public class ParseException extends Exception {

    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * following this token will (therefore) be the first error token.
     */
    public Token currentToken;


    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;


    /**
     * This is a reference to the "tokenImage" array of the generated
     * parser within which the parse error occurred.
     */
    public String[] tokenImage;


    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses
     * "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.
     */
    
    @Override
    public String getMessage() {
        // After the plain constructors, the token fields are null, so this must return before
        // touching them.
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            // maxSize, the longest expected sequence, limits how many encountered tokens are
            // quoted.
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            // A sequence that does not end in kind 0 (EOF) is only a prefix, so "..." is appended.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
                expected += "...";
            }
            expected += eol + "    ";
        }
        String retval = "Encountered \"";
        // currentToken is the last good token, and its next is the first bad one. Both must be
        // non-null here.
        Token tok = currentToken.next;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) retval += " ";
            // Kind 0 is end of input. Its image is printed and quoting stops, since no tokens
            // follow.
            if (tok.kind == 0) {
                retval += tokenImage[0];
                break;
            }
            retval += add_escapes(tok.image);
            tok = tok.next; 
        }
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + eol;
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + eol + "    ";
        } else {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected;
        return retval;
    }
    
    
    /**
     * Constructing the exception in this manner makes the exception
     * behave in the normal way - i.e., as documented in the class
     * "Throwable".  The fields "currentToken", "expectedTokenSequences",
     * and "tokenImage" do not contain relevant information.
     */

    public ParseException() {
        super();
    	specialConstructor = false;
    }

    
    /** Constructor with message. */    
    public ParseException(String message) {
        super(message);
    	specialConstructor = false;
    }


    /**
     * Creates an exception whose message is built from the given
     * token, expected token sequences and token images.
     */
    public ParseException(Token currentTokenVal,
                          int[][] expectedTokenSequencesVal,
                          String[] tokenImageVal
                         )
    {
        // The empty message is not used. getMessage builds the real text.
        super("");
    	specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }


    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String add_escapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
          switch (str.charAt(i))
          {
             // NUL characters are dropped entirely.
             case 0 :
                continue;
             case '\b':
                retval.append("\\b");
                continue;
             case '\t':
                retval.append("\\t");
                continue;
             case '\n':
                retval.append("\\n");
                continue;
             case '\f':
                retval.append("\\f");
                continue;
             case '\r':
                retval.append("\\r");
                continue;
             case '\"':
                retval.append("\\\"");
                continue;
             case '\'':
                retval.append("\\\'");
                continue;
             case '\\':
                retval.append("\\\\");
                continue;
             default:
                // Characters outside printable ASCII 0x20..0x7E become a backslash, the letter u
                // and four hex digits. For example, 0xE9 becomes u00e9 after the backslash.
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                   // Prefixing "0000" and keeping the last four characters always gives exactly
                   // four digits, since a char is at most 0xFFFF.
                   String s = "0000" + Integer.toString(ch, 16);
                   retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                } else {
                   retval.append(ch);
                }
                continue;
          }
        }
        return retval.toString();
     }


    /**
     * True only after the three-argument constructor.
     */
    protected boolean	specialConstructor;

    /**
     * The end of line string for this machine.
     */
    protected String eol = System.getProperty("line.separator", "\n");

}
