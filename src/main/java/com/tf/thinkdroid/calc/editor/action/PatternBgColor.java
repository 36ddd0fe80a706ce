/*
 * Fills the selected cells with a picked colour. The colour from Font.getPickedColor is mapped to
 * an index of the book's palette, and a CVFormatSetter applies that index to the selection.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.awt.Color;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Fills the selected cells with the colour picked in the colour chooser.
 */
public class PatternBgColor extends CalcEditorAction
{
    public PatternBgColor(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }
    
    @Override
	protected void doIt(TFAction.Extras extras)
    {
        Integer rgb = Font.getPickedColor(this, extras, R.string.calc_button_pattern_bg);
        // A null colour means nothing was picked, so the cells stay unchanged.
        if (rgb == null)
        {
            return;
        }
        CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVFormatSetter setter = new CVFormatSetter(sheet);
        // The fill is stored as a palette index, not as RGB, so the nearest entry the palette's
        // getIndex returns is what the cells get.
        setter.setFillColor(sheet.getBook().getPalette().getIndex(new Color(rgb.intValue())));
        applyToSelection(sheet, setter);
    }
}
