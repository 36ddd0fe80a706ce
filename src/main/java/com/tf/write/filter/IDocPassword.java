package com.tf.write.filter;

/**
 * This is only used when the document is encrypted.<br>
 * You should implement <code>getPassword()</code> to prompt for a password.
 */
public interface IDocPassword {
    /**
     * Prompt the window and the user should give a password.
     * @param fileName String
     * @param forceShow boolean
     * @return Password String
     */
    public String getPassword(String fileName, boolean forceShow);
}
