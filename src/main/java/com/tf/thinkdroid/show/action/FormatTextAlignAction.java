/*
 * Sets the paragraph alignment of text in the selected shapes through AlignDialog. Two codes are
 * involved: the document's alignment value (0 to 4 in this code) and the dialog's bit flags 1, 2,
 * 4 and 8, and dataToSelection and selectionToData translate between them. getData reads the
 * alignment from the first attribute set of each shape that can hold text and gives null when they
 * disagree. commit writes the chosen alignment to all selected shapes in one call.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.widget.AlignDialog;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowTextUtils;

import java.util.List;

public class FormatTextAlignAction extends FormatShapeAction<Integer, Integer> {

    /**
     * Class constructor.
     */
    public FormatTextAlignAction(ShowActivity act, int id) {
        super(act, id);
    }
    
    @Override
    protected boolean commit(List<IShape> selectedShapes, Integer data) {
        boolean ret = false;
        
        if (selectedShapes != null && !selectedShapes.isEmpty() && data != null) {
            SimpleAttributeSet attrSet = new SimpleAttributeSet();
            ShowStyleConstants.setAlignment(attrSet, data);
            // Reports whatever setTextAttributes returns; nothing is written when the list is
            // empty or the data is null.
            ret = ShowTextUtils.setTextAttributes(selectedShapes, attrSet, true);
        }
        
        return ret;
    }

    @Override
    protected AlertDialog createDialogInstance(Context c, Integer selection) {
        return AlignDialog.create(c, 1, selection);
    }

    @Override
    protected Integer dataToSelection(Integer data) {
        // maps the text alignment to the dialog's alignment flag
        if (data != null) {
            // For example, alignment 2 becomes flag 4, while 4 and any unknown value fall back to
            // flag 1, the same as 0.
            switch (data) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 4;
                case 3:
                    return 8;
                case 4:
                    return 1;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    protected Integer getData(List<IShape> selectedShapes) {
        Integer data = null;
        
        if (selectedShapes != null && !selectedShapes.isEmpty()) {
            for (IShape shape : selectedShapes) {
                // Shapes without text, or without an attribute set, do not count toward the common
                // value.
                if (ShapeTypeUtils.canHaveText(shape)) {
                    AttributeSet attrSet = ShowTextUtils.getFirstAttributeSet(shape, true);
                    if (attrSet != null) {
                        Integer currentValue = ShowStyleConstants.getAlignment(attrSet);
                        if (data == null) {
                            // The first value found is the reference, and any shape that differs
                            // from it makes the result null.
                            data = currentValue;
                        } else if (!data.equals(currentValue)) {
                            // the selected shape has different values
                            return null;
                        }
                    }
                }
            }
        }
        
        return data;
    }

    @Override
    protected int getDialogTitleId() {
        return R.string.show_label_text_align;
    }

    @Override
    protected Integer getSelection(AlertDialog dialog) {
        // The dialog is always built by createDialogInstance, so the cast to AlignDialog holds.
        return ((AlignDialog)dialog).getAlign();
    }
    
    @Override
    protected Integer selectionToData(Integer selection) {
        if (selection != null) {
            int align = selection;
            // maps the dialog's alignment flag back to the text alignment
            if ((align & 2) != 0) {
                return 1;
            } else if ((align & 4) != 0) {
                return 2;
            } else if ((align & 8) != 0) {
                return 3;
            } else {
                return 0;
            }
        } else {
            return null;
        }
    }
}
