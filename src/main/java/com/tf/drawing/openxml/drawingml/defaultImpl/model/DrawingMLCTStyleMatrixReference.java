/*
 * Pairs a DrawingMLEGColorChoice with a DrawingMLSTStyleMatrixColumnIndex idx, both plain get/set
 * fields that start null. idx is stored as given, and nothing here checks it against the size of
 * any style list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

public class DrawingMLCTStyleMatrixReference extends DrawingMLObject

{

    private DrawingMLEGColorChoice _EG_ColorChoice;

    private DrawingMLSTStyleMatrixColumnIndex idx;

    public DrawingMLEGColorChoice getEGColorChoice() {
        return _EG_ColorChoice;
    }

    public void setEGColorChoice(DrawingMLEGColorChoice ref) {
        this._EG_ColorChoice = ref;
    }

    public DrawingMLSTStyleMatrixColumnIndex getIdx() {
        return idx;
    }

    public void setIdx(DrawingMLSTStyleMatrixColumnIndex idx) {
        this.idx = idx;
    }

}
