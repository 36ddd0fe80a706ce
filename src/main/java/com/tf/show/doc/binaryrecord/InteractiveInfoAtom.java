package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Extends MRecord directly; most fields are public and are read or written without accessors,
 * except through getAction.
 */
public class InteractiveInfoAtom extends MRecord {
    
    public int _soundRef;
    public int _exHyperlinkID;  //External Object Storage에서 해당 정보를 가지고 있는 ExHyperlinkAtom을 지칭하기 위한 Index 용도
    public int _action;
    public int _oleVerb;

    public int _jump;
    public int _flags;
    public int _hyperlinkType;

    // TODO: remove these unknown fileds from InteractiveInfoAtom
    private int _unknown1;
    private int _unknown2;
    private int _unknown3;
    
    public InteractiveInfoAtom(MHeader header){
        super(header);
    }
    
    /**
     * Overwrites all ten fields in one call, including the three unknown values.
     */
    public void setAttribute(int soundRef, int exHyperlinkID, int action, int oleVerb, int jump, 
            int flags, int hyperlinkType, int unknown1, int unknown2, int unknown3) {
        _soundRef = soundRef;
        _exHyperlinkID = exHyperlinkID;  
        _action = action;
        _oleVerb = oleVerb;
        _jump = jump;
        _flags = flags;
        _hyperlinkType = hyperlinkType;
        
        // TODO: remove these unknown fileds from InteractiveInfoAtom
        _unknown1 = unknown1;
        _unknown2 = unknown2;
        _unknown3 = unknown3;
    }
    
    public int getAction() {
    	return _action;
    }
    
    /**
     * The copy gets a cloned header and every field, including the unknown values, so it matches
     * field for field.
     */
    public Object clone() {
        InteractiveInfoAtom result = new InteractiveInfoAtom((MHeader) getHeader().clone());
    
        result._soundRef = _soundRef;
        result._exHyperlinkID = _exHyperlinkID;  //External Object Storage에서 해당 정보를 가지고 있는 ExHyperlinkAtom을 지칭하기 위한 Index 용도
        result._action = _action;
        result._oleVerb = _oleVerb;
        result._jump = _jump;
        result._flags = _flags;
        result._hyperlinkType = _hyperlinkType;
        
        // TODO: remove these unknown fileds from InteractiveInfoAtom
        result._unknown1 = _unknown1;
        result._unknown2 = _unknown2;
        result._unknown3 = _unknown3;

        return result;
    }
}
