/*
 * doIt first looks the active cell up in the sheet's merge table; when it lies in a merge, that
 * merge is removed and its range is marked unmerged. Otherwise it counts the selected cells that
 * hold data and merges at once, or only after the dialog's positive button reaches onClick. Both
 * paths end in setMerged, which updates the merged flag of the range's formats and fires a
 * "cellFormat" event.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.cvcalc.doc.CVMergedCells;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Merges the selected cells into one, or splits the merged cell that holds the active cell. When
 * more than the upper-left cell holds data, the merge dialog asks first, as only that data stays.
 */
public class Merge extends CalcEditorAction implements DialogInterface.OnClickListener
{
    public Merge(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVMergedCells merges = sheet.getMergedCells();
        // A negative index means the active cell lies in no merge.
        int index = merges.getMergeIndex(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol());
        if (index >= 0)
        {
            CVRange range = merges.getMerge(index);
            merges.removeMerge(index);
            setMerged(sheet, range, false);
            return;
        }
        CVRange range = sheet.getSelection().getCurRef();
        // A single-cell selection has nothing to merge, so the action does nothing.
        if (range.isSingleCell())
        {
            return;
        }
        int data = 0;
        for (int r = range.getRow1(); r <= range.getRow2(); r++)
        {
            for (int c = range.getCol1(); c <= range.getCol2(); c++)
            {
                data += sheet.isEmptyCell(r, c) ? 0 : 1;
            }
        }
        // Data only in the upper-left cell gives a count of 1 and merges at once. Data only in
        // another single cell also gives 1, but that data would move to the upper-left cell, so
        // the dialog asks first.
        if (data > 1 || (data == 1 && sheet.isEmptyCell(range.getRow1(), range.getCol1())))
        {
            getActivity().showDialog(DIALOG_MERGE, this);
        }
        else
        {
            merge(sheet, range);
        }
    }

    /**
     * Keeps the data of the first cell that holds any, in the upper-left cell, and merges.
     */
    private void merge(CVSheet sheet, CVRange range)
    {
        ICell kept = null;
        // Scanning goes row by row, so the kept data comes from the topmost row with data,
        // leftmost within it. Every cell is cleared, and kept is written back after the loop.
        for (int r = range.getRow1(); r <= range.getRow2(); r++)
        {
            for (int c = range.getCol1(); c <= range.getCol2(); c++)
            {
                if (kept == null && !sheet.isEmptyCell(r, c))
                {
                    kept = sheet.getCell(r, c);
                }
                sheet.setCellData(r, c, (ICell) null);
            }
        }
        sheet.setCellData(range.getRow1(), range.getCol1(), kept);
        // The merge table gets its own CVRange instance built from the selection's bounds, not the
        // selection's reference object.
        CVRange merged = new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
        sheet.getMergedCells().addMergeFast(merged);
        setMerged(sheet, merged, true);
    }

    private void setMerged(CVSheet sheet, CVRange range, boolean merged)
    {
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setMerged(merged);
        setter.updateRange(range);
        fireEvent(sheet, "cellFormat", null, range);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only the positive button merges. The selection is read again at click time because the
        // dialog holds no range.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
            merge(sheet, sheet.getSelection().getCurRef());
        }
    }
}
