/*
 * Holds the edge distances, anchors and position specs of a positioned table as entries in a
 * Properties map. Each entry sits under a Key constant that carries its default. Setters box the
 * int and put it under its key. Getters fetch the entry, passing the caller's inherited flag
 * through to Properties.get, then unbox the Integer.
 */
package com.tf.write.model.properties;

public class TablePositioningProperties extends Properties {

    /**
     * Every default is an Integer, matching the boxed values the setters store and the casts in
     * the getters.
     */
    public static final Key LEFT_FROM_TEXT = new Key("leftFromText", new Integer(0));
    
    public static final Key RIGHT_FROM_TEXT = new Key("rightFromText", new Integer(0));
    
    public static final Key TOP_FROM_TEXT = new Key("topFromText", new Integer(0));
    
    public static final Key BOTTOM_FROM_TEXT = new Key("bottomFromText", new Integer(0));
    
    public static final Key VANCHOR_VALUE = new Key("vAnchorValue", new Integer(0));
    
    public static final Key HANCHOR_VALUE = new Key("hAnchorValue", new Integer(0));
    
    public static final Key TBLP_X_SPEC = new Key("tblpXSpec", new Integer(0));

    /**
     * Defaults differ per key: TBLP_X and TBLP_Y default to 1 and TBLP_Y_SPEC to -1, while
     * TBLP_X_SPEC and the remaining keys default to 0.
     */
    public static final Key TBLP_X = new Key("tblpX", new Integer(1));

    public static final Key TBLP_Y_SPEC = new Key("tblpYSpec", new Integer(-1));

    public static final Key TBLP_Y = new Key("tblpY", new Integer(1));
    
    public TablePositioningProperties(){};
    
    public void setLeftFromText(int amount){
        this.put(LEFT_FROM_TEXT, new Integer(amount));
    }
    
    public void setRightFromText(int amount){
        this.put(RIGHT_FROM_TEXT, new Integer(amount));
    }

    public void setTopFromText(int amount){
        this.put(TOP_FROM_TEXT, new Integer(amount));
    }

    public void setBottomFromText(int amount){
        this.put(BOTTOM_FROM_TEXT, new Integer(amount));
    }

    /**
     * A stored value that is not an Integer would fail this cast.
     */
    public int getVAnchorValue(boolean inherited){
        return ((Integer)get(VANCHOR_VALUE,inherited)).intValue();
    }
    
    public void setVAnchorValue(int anchorValue){
        this.put(VANCHOR_VALUE, new Integer(anchorValue));
    }

    public int getHAnchorValue(boolean inherited){
        return ((Integer)get(HANCHOR_VALUE,inherited)).intValue();
    }
    
    public void setHAnchorValue(int anchorValue){
        this.put(HANCHOR_VALUE, new Integer(anchorValue));
    }
    
    public int getTblpXSpec(boolean inherited){
        return ((Integer)get(TBLP_X_SPEC,inherited)).intValue();
    }
    
    public void setTblpXSpec(int spec){
        this.put(TBLP_X_SPEC, new Integer(spec));
    };
    
    public void setTblpX(int x){
        this.put(TBLP_X,new Integer(x));
    }
    
    public int getTblpYSpec(boolean inherited){
        return ((Integer)get(TBLP_Y_SPEC,inherited)).intValue();
    }
    
    public void setTblpYSpec(int spec){
        this.put(TBLP_Y_SPEC, new Integer(spec));
    };
    
    public void setTblpY(int y){
        this.put(TBLP_Y,new Integer(y));
    }
    
    /**
     * Wraps the inherited map text in a bracketed tblPr label.
     */
    public String toString() {
        return "[tblPr : " + super.toString() + "]";
    }
}
