/*
 * doIt only shows the sort dialog, and onClick does the work. onClick clips the selection to the
 * sheet's last row, grows it with expand when the positive button was pressed, and picks the key
 * column. sort then reorders whole rows of cells in place. A "cellDataShifted" event and a cache
 * reset follow. Any other button sorts the clipped selection as it stands.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the rows of the selection by the active column, ascending or descending by the action id:
 * numbers first, by value, then texts, ignoring case; empty cells always come last. The sort
 * dialog asks whether the selection first grows to the data around it.
 */
public class Sort extends CalcEditorAction implements DialogInterface.OnClickListener
{
    public Sort(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        getActivity().showDialog(DIALOG_SORT, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVRange range = sheet.getSelection().getCurRef();
        range = new CVRange(range.getRow1(), range.getCol1(),
                Math.min(range.getRow2(), sheet.getLastRow()), range.getCol2());
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            expand(sheet, range);
        }
        // The key is the active column held inside the range; active column 7 in a range of
        // columns 2 to 5 gives 5.
        int key = Math.max(range.getCol1(), Math.min(range.getCol2(), sheet.getSelection().getActiveCol()));
        // Only calc_action_sort_descending sorts descending; any other action id sorts ascending.
        sort(sheet, range, key, getActionID() == R.id.calc_action_sort_descending);
        fireEvent(sheet, "cellDataShifted", null, range);
        getActivity().getSpreadSheet().invalidateCaches();
    }

    /**
     * Grows the range by the rows and columns next to it that hold data, until none does.
     */
    private static void expand(CVSheet sheet, CVRange range)
    {
        boolean grown = true;
        while (grown)
        {
            int r1 = range.getRow1(), c1 = range.getCol1(), r2 = range.getRow2(), c2 = range.getCol2();
            // Top and left are tested only when above index 0, so row or column -1 is never read.
            int top = r1 > 0 && hasData(sheet, r1 - 1, r1 - 1, c1, c2) ? r1 - 1 : r1;
            int bottom = hasData(sheet, r2 + 1, r2 + 1, c1, c2) ? r2 + 1 : r2;
            // Columns are tested over the new top to bottom span, so a corner cell next to a newly
            // added row joins in the same pass.
            int left = c1 > 0 && hasData(sheet, top, bottom, c1 - 1, c1 - 1) ? c1 - 1 : c1;
            int right = hasData(sheet, top, bottom, c2 + 1, c2 + 1) ? c2 + 1 : c2;
            // The loop repeats while any side moved, because new rows and columns can bring new
            // neighbours. For B2 alone with data in B3 and C3, the first pass adds row 3 and then
            // column C, and the second pass adds nothing.
            grown = top != r1 || bottom != r2 || left != c1 || right != c2;
            // set changes the caller's CVRange in place, which is how onClick sees the grown
            // range.
            range.set(top, left, bottom, right);
        }
    }

    private static boolean hasData(CVSheet sheet, int r1, int r2, int c1, int c2)
    {
        for (int r = r1; r <= r2; r++)
        {
            for (int c = c1; c <= c2; c++)
            {
                if (!sheet.isEmptyCell(r, c))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sort(final CVSheet sheet, CVRange range, final int key, final boolean descending)
    {
        int r1 = range.getRow1(), c1 = range.getCol1();
        // rows is held at 0 when clipping put row2 above row1, so the arrays are never sized
        // negative.
        int rows = Math.max(0, range.getRow2() - r1 + 1), cols = range.getCol2() - c1 + 1;
        Integer[] order = new Integer[rows];
        final ICell[][] cells = new ICell[rows][cols];
        final Object[] keys = new Object[rows];
        for (int i = 0; i < rows; i++)
        {
            order[i] = Integer.valueOf(i);
            for (int j = 0; j < cols; j++)
            {
                ICell cell = sheet.getCell(r1 + i, c1 + j);
                // Empty cells are stored as null so they can be told apart from data when written
                // back.
                cells[i][j] = cell.isEmptyCell() ? null : cell;
            }
            // Each row gets its key once: null for an empty cell, a Double for a numeric cell,
            // otherwise the display string.
            keys[i] = sheet.isEmptyCell(r1 + i, key) ? null
                    : sheet.isCellNumeric(r1 + i, key) ? (Object) Double.valueOf(sheet.getCellNumericData(r1 + i, key))
                    : sheet.getDisplayString(r1 + i, key);
        }
        // Arrays.sort on objects is stable, so rows with equal keys keep their order.
        Arrays.sort(order, new Comparator<Integer>()
        {
            @Override
            public int compare(Integer a, Integer b)
            {
                Object x = keys[a.intValue()], y = keys[b.intValue()];
                if (x == null || y == null)
                {
                    // Empty keys are placed last before the descending flip applies, so they stay
                    // last in both directions.
                    return x == y ? 0 : x == null ? 1 : -1;
                }
                int d;
                if (x instanceof Double && y instanceof Double)
                {
                    d = ((Double) x).compareTo((Double) y);
                }
                else if (x instanceof Double || y instanceof Double)
                {
                    // Numbers come before texts, and descending flips this as well. The keys 3,
                    // "b", empty, 1, "A" sort ascending as 1, 3, "A", "b", empty, and descending
                    // as "b", "A", 3, 1, empty.
                    d = x instanceof Double ? -1 : 1;
                }
                else
                {
                    d = ((String) x).compareToIgnoreCase((String) y);
                }
                return descending ? -d : d;
            }
        });
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                ICell cell = cells[order[i].intValue()][j];
                // A cell with data is always written. An empty one is written only when sheet.get
                // returns a row for r1 + i.
                if (cell != null || sheet.get(r1 + i) != null)
                {
                    sheet.setCellData(r1 + i, c1 + j, cell);
                }
            }
        }
    }
}
