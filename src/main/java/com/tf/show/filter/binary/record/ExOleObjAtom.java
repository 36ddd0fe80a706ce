package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExOleObjAtom contains detail information of embedded ole objects
 * An ExOleObjAtom record specifies an OLE object that can be used by OleObjectAtom
 * 
 */
public class ExOleObjAtom extends MAtom {

    public int type;
    public int subType;
    public int objID;
    /**
     * id used to identify persist data of embedded ole object inside ExObjList. This value can be referenced
     * OleObject.objID
     */
    public int objStgDataRef;
    /** draw Aspect */
    public long drawAspect;
    public int unknown;
    public int isBlank;

    /** Creates a new instance of ExOleObjAtom */
    public ExOleObjAtom(MHeader h) {
        // Only the header is set here. Every field keeps Java's default of zero until the reader
        // fills it.
        super(h);
    }
}
