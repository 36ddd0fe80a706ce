package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * An ExObjList container specifies information about client objects in the presentation.
 * The ExObjListContainer record specifies information about client drawing objects in the PowerPoint documents.
 * The information includes hyperlink information, information about OLE objects, info about PowerPoint 7 macros.
 * 
 * This class represents a container of ExObjListAtom record. This record specifies last generated objID, A collection
 * of subcontainers, each of which contains descriptions of clients objects in a particular slide. The order of the
 * subcontainers corresponds to the order of slide IDs in the HeadersFooters stream. This container MUST be contained
 * within a DocumentContainer if at least once PowerpointDrawing object is inserted in the document.
 */
public class ExObjList extends MContainer {

    public ExObjList(MHeader h) {
        super(h);
    }

    @Override
    public Object clone() {

        MContainer obj = new ExObjList((MHeader) getHeader().clone());

        // Each child is cloned through its own clone(), so nested containers are copied
        // recursively.
        for(int i = 0; i < children.length; i++) {

            // The header decides the cast. A child whose header says container must be an
            // MContainer, and every other child must be an MAtom, or a ClassCastException follows.
            if(children[i].getHeader().isContainer()) {
                obj.addChild((MContainer) ((MContainer) children[i]).clone());
            }
            else {
                obj.addChild((MAtom) ((MAtom) children[i]).clone());
            }
        }
        return obj;
    }
}
