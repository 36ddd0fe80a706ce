package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.util.CPGUtility;

import java.util.Stack;

/**
 * Base class of an RTF destination.
 */
public abstract class Destination
{
    /** The reader this destination belongs to. */
    private RTFReader reader = null;

    /**
     * Nesting level of the groups inside this destination.
     * In {\bar \bar\par\bar} the level of the text is 2.
     */
    private int level = 0;

    /** Text buffer. */
    private StringBuffer _CharBuffer = new StringBuffer();

    /** Whether the data of this destination should be skipped. */
    private boolean needSkipData = false;

    /**
     * Stack of uc values, one per group level: the count of characters to ignore
     * after a unicode character.
     */
    private Stack ucStack = new Stack();
    
    /** Whether a unicode character has just occurred. */
    private boolean unicodeOccurred = false;

    /**
     * Creates a new Destination with the given RTFReader.
     * 
     * @param reader the reader, must not be null
     */
    public Destination(RTFReader reader)
    {
        // The reader is set only here, so getReader() never returns null for any destination.
        if (reader == null)
        {
            throw new IllegalArgumentException();
        }
        this.reader = reader;
    }

    /**
     * Increases the group level and calls begingroup; at level 0 the destination is opened first.
     * Subclasses override begingroup and endgroup; the reader calls this method.
     */
    final public void __begingroup()
    {
        // open() runs only on the outermost group and before begingroup(), so both see level 0 at
        // that point.
        if (level == 0)
        {
            // level 0: open the destination
            open();
        }
        begingroup();
        // The level is raised after begingroup(), so begingroup() sees the level of the enclosing
        // group.
        ++level;
        
        // the new level starts with the uc value of the enclosing group
        if (ucStack.size() < level)
        {
            // Each new level inherits the enclosing uc value; with an empty stack currentUC()
            // gives 1, so entering level 1 pushes 1.
            pushUC(currentUC());
        }
    }

    /**
     * Decreases the group level; when it reaches 0 the destination is closed, then endgroup is called.
     * Subclasses override begingroup and endgroup; the reader calls this method.
     */
    final public void __endgroup()
    {
        // Mirrors __begingroup: close() runs before endgroup() when the outermost group ends.
        --level;
        if(level == 0)
        {
            // level 0 after the enclosing group: close the destination
            close();
        }
        endgroup();
        // Pops until the stack size matches the level again, e.g. going from level 2 to 1 with two
        // entries drops one. An extra end group that makes the level negative leaves the stack
        // alone.
        if (level >=0 && ucStack.size() > level)
        {
            popUC();
        }
    }

    /**
     * Returns the collected text.
     * 
     * @return the text
     */
    final public String getText()
    {
        return _CharBuffer.toString();
    }

    /** Deletes the collected text. */
    public final void deleteText()
    {
        // A new buffer is created, so a String already returned by getText() is unaffected.
        _CharBuffer = new StringBuffer();
    }
    
    /**
     * Appends the given text.
     * 
     * @param text
     */
    public final void appendText(String text)
    {
        _CharBuffer.append(text);
    }

    /**
     * Returns the reader.
     * 
     * @return the reader of this destination
     */
    final public RTFReader getReader()
    {
        return reader;
    }

    /**
     * Whether the data of this destination should be skipped.
     * 
     * @return the need flag.
     */
    public boolean needSkipData()
    {
        return needSkipData;
    }

    /**
     * Sets whether the data of this destination should be skipped.
     * 
     * @param needSkipData skip
     */
    public void setNeedSkipData(boolean needSkipData)
    {
        this.needSkipData = needSkipData;
    }

    /**
     * Handles text data of this destination. Does nothing by default.
     * 
     * @param data the text
     */
    public void handleText(String data)
    {
        
    }

    /**
     * Handles the given <code>ControlWord</code>.
     * 
     * @param word ControlWord
     * @return true if the control word was handled
     */    
    public boolean handleControlWord(ControlWord word)
    {
        return false;
    }

    /**
     * Handles the given <code>ControlWord</code> with a parameter.
     * 
     * @param word ControlWord
     * @param parameter Controlword Parameter
     * @return true if the control word was handled
     */
    public boolean handleControlWord(ControlWord word, int parameter)
    {
        return false;
    }

    /**
     * Called when the destination is opened. Empty by default.
     */
    public void open()
    {
    }

    /**
     * Called when a group begins inside this destination. Empty by default.
     */
    public void begingroup()
    {
    }

    /**
     * Called when the destination is closed. Empty by default.
     */
    public void close()
    {
    }

    /**
     * Called when a group ends inside this destination. Empty by default.
     */
    public void endgroup()
    {
    }

    /**
     * Pushes a value on the uc stack.
     * 
     * @param uc character count
     */
    public void pushUC(int uc)
    {
        ucStack.push(new Integer(uc));
    }

    /**
     * Removes and returns the top of the uc stack, or 1 if it is empty.
     * 
     * @return UC
     */
    public int popUC()
    {
        // An empty stack yields the default uc value 1.
        int top = 1;
        if (!ucStack.empty())
        {
            top = ((Integer)ucStack.pop()).intValue();
        }
        return top;
    }

    /**
     * Returns the top of the uc stack without removing it, or 1 if it is empty.
     * 
     * @return The top of stack
     */
    public int currentUC()
    {
        int top = 1;
        if (!ucStack.empty())
        {
            top = ((Integer)ucStack.peek()).intValue();
        }
        return top;
    }

    /**
     * Replaces the current uc value.
     * 
     * @param uc new value
     */
    public void changeUC(int uc)
    {
        // On an empty stack this just pushes, so the result is always a stack with uc on top.
        if (!ucStack.empty())
        {
            popUC();
        }
        pushUC(uc);
    }

    /**
     * Sets whether a unicode character has just occurred.
     * 
     * @param flag
     */
    public void setUnicodeOccurred(boolean flag)
    {
        unicodeOccurred = flag;
    }

    /**
     * Returns the state set by <code>setUnicodeOccurred</code>.
     * 
     * @return true:unicode is occurred
     */
    public boolean isUnicodeOccurred()
    {
        return unicodeOccurred;
    }
    
    /**
     * Unicode is handled.
     * 
     * @param unicode an unicode character
     */
    public void handleUnicode(int unicode)
    {
        // The cast keeps only the low 16 bits of the value.
        String s = Character.toString((char) unicode);
        this.appendText(s);
    }
    
    /**
     * Converts bytes in the reader's charset and appends them; the first character
     * is dropped after a unicode character.
     * 
     * @param bytes the bytes
     */
    public void handleBytes(byte[] bytes)
    {
        String strbuf = CPGUtility.bytesToUnicode(bytes, getReader().getCharset());  
        if (this.isUnicodeOccurred()) {
            // Only the first byte run after a unicode character loses its first character, because
            // the flag is reset right after.
            appendText(strbuf.substring(1));
            this.setUnicodeOccurred(false);
        } else {
            appendText(strbuf);
        }
    }
}
