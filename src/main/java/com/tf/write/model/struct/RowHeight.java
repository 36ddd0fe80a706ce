/*
 * Table row height held as a rule code and a height, compared and printed by both values.
 */
package com.tf.write.model.struct;

/**
 * TrHeight.java<br />
 */
public class RowHeight
{
    private int rule;
    private int height;

    public RowHeight()
    {
        // The default is rule 0 and height 0.
        this(0, 0);
    }
    
    public RowHeight(int rule, int height)
    {
        this.rule = rule;
        this.height = height;
    }
    
    public int getRule() { return rule; }
    public void setRule(int rule) { this.rule = rule; }
    
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (getClass() == o.getClass()) {
            RowHeight rh = (RowHeight) o;
            return (this.rule == rh.rule && this.height == rh.height); 
        } else {
            return false;
        }
    }
    
    public String toString()
    {
        // For example, rule 1 and height 300 print as "[trHeight : rule=1, height=300]".
        String ret = String.format("[trHeight : rule=%d, height=%d]",
                                    getRule(), getHeight());
        return ret;
    }
}
