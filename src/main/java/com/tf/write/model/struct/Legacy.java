/*
 * Holds a backward-compatibility flag with a space amount and an indent amount, which are set only
 * through setters and are compared or printed as a whole; a new instance has the flag off and both
 * amounts at zero.
 */
package com.tf.write.model.struct;

/**
 * This class is for a backward compatible setting.
 */
public class Legacy
{
    private boolean legacy = false;
    private int legacySpace = 0;
    private int legacyIndent =0;
    
    public void setLegacy(boolean legacy)
    {
        this.legacy = legacy;
    }
    
    public void setLegacySpace(int legacySpace)
    {
        this.legacySpace = legacySpace;
    }
    
    public void setLegacyIndent(int legacyIndent)
    {
        this.legacyIndent = legacyIndent;
    }

    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (getClass() == o.getClass()) {
            Legacy legacy = (Legacy) o;
            // Two instances are equal only when the flag, the space and the indent all match.
            if (this.legacy != legacy.legacy) return false;
            if (this.legacySpace != legacy.legacySpace) return false;
            return (this.legacyIndent == legacy.legacyIndent);
        } else {
            return false;
        }
    }

    /** @see java.lang.Object#toString() */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        // For example, flag on, space 240 and indent 360 print as "legacy : true , space : 240 ,
        // indent360".
        buff.append("legacy : " + this.legacy);
        buff.append(" , space : " + this.legacySpace);
        buff.append(" , indent" + this.legacyIndent);
        return buff.toString();
    }
}
