/*
 * Holds list properties under three keys: two Integer indices set from ints, and a map from level
 * index to LvlOverride that addLvlOverride creates on first use.
 */
package com.tf.write.model.properties;

import java.util.HashMap;

// 리스트 속성입니다.
public class List extends Properties {

    public final static Key ILFO = new Key("ilfo", null); // ilfo
    public final static Key ILST = new Key("ilst", null); // ilst
    public final static Key LVL_OVERRIDE = new Key("lvlOverride", null); // HashMap<Integer, LvlOverride>

    @Override
    public List clone(){
        // The LVL_OVERRIDE entry is replaced with a copy so each object holds its own HashMap.
        // HashMap.clone is shallow, so the LvlOverride values stay shared.
        List lcloned = (List) super.clone();
        HashMap<Integer, LvlOverride> lvls = this.getLvlOverrides();

        if(lvls != null){
            lcloned.put(LVL_OVERRIDE, lvls.clone());
        }

        return lcloned;
    }
    
    public Integer getIlfo(boolean bInheritance) {
        return (Integer) get(ILFO, bInheritance);
    }

    public void setIlfo(int ilfo) {
        put(ILFO, new Integer(ilfo));
    }
    
    public Integer getIlst(boolean bInheritance) {
        return (Integer) get(ILST, bInheritance);
    }

    public void setIlst(int ilst) {
        put(ILST, new Integer(ilst));
    }
    /**
     * Reads without an inheritance flag and returns null until addLvlOverride has stored a map.
     */
    public HashMap<Integer, LvlOverride> getLvlOverrides() {
        return (HashMap<Integer, LvlOverride>) get(LVL_OVERRIDE);
    }

    public LvlOverride getLvlOverride(int i) {
        HashMap<Integer, LvlOverride> map = (HashMap<Integer, LvlOverride>) get(LVL_OVERRIDE);
        return (map == null) ? null : map.get(i);
    }

    /**
     * The map is created and stored on the first call, and later calls insert into that same
     * instance. Repeating an idx replaces the earlier LvlOverride.
     */
    public void addLvlOverride(int idx, LvlOverride ldef) {
        HashMap<Integer, LvlOverride> map = (HashMap<Integer, LvlOverride>) get(LVL_OVERRIDE);
        if (map == null) {
            map = new HashMap<Integer, LvlOverride>();
            put(LVL_OVERRIDE, map);
        }
        map.put(idx, ldef);
    }
}
