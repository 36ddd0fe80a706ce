/*
 * Lets a style read and set its run properties as an int key.
 */
package com.tf.write.model.properties;

public interface CharacterSupportedStyle
{
    public int getRunProperties(boolean copy);
    
    public void setRunProperties(int rprKey);
}
