/*
 * Moves the active cell by one step in the direction given in the extras. A move that would leave
 * the sheet is dropped.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IDirection;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Moves the active cell one cell in the direction given as the extras' selection (an IDirection
 * value), within the sheet, and brings it into view.
 */
public class MoveSelection extends CalcEditorAction implements IDirection
{
    public MoveSelection(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }    

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        Object direction = getExtraSelected(extras);
        // Extras whose selected value is not an Integer are ignored.
        if (!(direction instanceof Integer))
        {
            return;
        }
        CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVSelection selection = sheet.getSelection();
        int d = ((Integer) direction).intValue();
        // DOWN adds 1 to the row and UP subtracts 1, while LEFT and RIGHT change only the column.
        // From row 1, col 1 with LEFT the target is row 1, col 0.
        int row = selection.getActiveRow() + (d == DOWN ? 1 : d == UP ? -1 : 0);
        int col = selection.getActiveCol() + (d == RIGHT ? 1 : d == LEFT ? -1 : 0);
        // Rows are checked against the sheet's maximum row, and columns against the book's maximum
        // column.
        if (row < 0 || col < 0 || row > sheet.getMaxRow() || col > sheet.getBook().getMaxCol())
        {
            return;
        }
        // initSelection replaces any multi-cell selection with the single target cell.
        sheet.initSelection(row, col);
        getActivity().getEditorBookView().dragCellOntoViewport(row, col);
    }

}
