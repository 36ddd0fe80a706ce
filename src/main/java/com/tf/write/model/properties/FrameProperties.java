/*
 * Typed setters over the inherited Properties put/get store for frame values, each tied to one of
 * the Key constants declared here. Each Key pairs a string name with a value given when it is
 * constructed. LINES is given null there, while every other key gets a Boolean or Integer. Setters
 * that take a primitive box it before storing, so they never store null. Setters that take an
 * Integer store the argument as given, null included. Drop cap is the only value with a getter
 * here.
 */
package com.tf.write.model.properties;

public class FrameProperties extends Properties {
    public static final Key ANCHOR_LOCK = new Key("anchor_lock", Boolean.FALSE);
    public static final Key DROP_CAP = new Key("drop_cap", Integer.valueOf(0));
    public static final Key H = new Key("h", Integer.valueOf(0));
    public static final Key H_RULE = new Key("h_rule", Integer.valueOf(2));    
    public static final Key HANCHOR = new Key("hanchor", Integer.valueOf(2));    
    public static final Key HSPACE = new Key("hspace", Integer.valueOf(0));    
    /**
     * LINES is constructed with null rather than a number, even though setLines always stores an
     * Integer.
     */
    public static final Key LINES = new Key("lines", null);
    public static final Key VANCHOR = new Key("vanchor", Integer.valueOf(2));    
    public static final Key VSPACE = new Key("vspace", Integer.valueOf(0));    
    public static final Key W = new Key("w", Integer.valueOf(0));    
    public static final Key WRAP = new Key("wrap", Integer.valueOf(2));    
    public static final Key X = new Key("x", Integer.valueOf(0));    
    public static final Key X_ALIGN = new Key("x_align", Integer.valueOf(0));    
    public static final Key Y = new Key("y", Integer.valueOf(0));    
    public static final Key Y_ALIGN = new Key("y_align", Integer.valueOf(5));    

    public void setAnchorLock(boolean value){
        put(ANCHOR_LOCK, new Boolean( value ));
    }

    /**
     * Passes bInheritance straight to get and casts the result, so a null result comes back as
     * null.
     */
    public Integer getDropCap(boolean bInheritance){
        return (Integer) get(DROP_CAP, bInheritance);
    }

    public void setDropCap(Integer value){
        put(DROP_CAP, value);
    }

    public void setH(int value){
        put(H, new Integer( value ));
    }

    public void setHRule(int value){
        put(H_RULE, new Integer( value ));
    }

    /**
     * Unlike the int setters, this one hands a null argument straight to put.
     */
    public void setHanchor(Integer value){
        put(HANCHOR, value);
    }

    public void setHSpace(int value){
        put(HSPACE, new Integer( value ));
    }

    public void setLines(int value){
        put(LINES, new Integer( value ));
    }

    public void setVanchor(Integer value){
        put(VANCHOR, value);
    }

    public void setVSpace(int value){
        put(VSPACE, new Integer( value ));
    }

    public void setW(int value){
        put(W, new Integer( value ));
    }

    public void setWrap(Integer value){
        put(WRAP, value);
    }

    public void setX(int value){
        put(X, new Integer( value ));
    }

    public void setXAlign(Integer value){
        put(X_ALIGN, value);
    }

    public void setY(int value){
        put(Y, new Integer( value ));
    }

    public void setYAlign(Integer value){
        put(Y_ALIGN, value);
    }
}
