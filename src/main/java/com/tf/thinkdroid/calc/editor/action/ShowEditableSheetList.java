/*
 * Adapts the sheet list dialog for the editor by creating a manager that shows the sheets in an
 * ArrangeableListView. A tap selects a sheet, a long press opens a menu of sheet actions, and a
 * finished drag moves a sheet. Each action and each move marks the manager dirty and then goes to
 * the CalcEditorActivity. Moves are posted to the editor's handler, so they run on a later handler
 * pass rather than inside the list's callback.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.calc.AbsSheetListManager;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.action.ShowSheetList;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.widget.ArrangeableListView;
import com.tf.thinkdroid.sg.R;

public class ShowEditableSheetList extends ShowSheetList
{
    /**
     * Builds an action with no activity and id 0.
     */
    protected ShowEditableSheetList()
    {
        super(null, 0);
    }

    public ShowEditableSheetList(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected AbsSheetListManager createSheetListManager(CalcViewerActivity activity)
    {
        // The cast requires the activity passed in to be a CalcEditorActivity.
        return new SheetListManager((CalcEditorActivity) activity);
    }

    static class SheetListManager extends AbsSheetListManager implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener, ArrangeableListView.OnArrangeFinishListener, MenuItem.OnMenuItemClickListener
    {
        /**
         * Receives the sheet actions and moves; it is null only when the manager comes from the
         * no-argument constructor.
         */
        final CalcEditorActivity editor;

        @Override
        public void onArrangeFinish(int from, int to)
        {
            // List rows skip hidden sheets, so they are turned into sheet indexes first.
            final int fromIndex = getSheet(from).getSheetIndex();
            final int toIndex = getSheet(to).getSheetIndex();
            // The manager is marked dirty at once, before the posted move runs.
            setDirty(true);
            editor.getHandler().post(new Runnable()
            {
                public void run()
                {
                    // Moves the sheet from position from to position to through the editor.
                    editor.arrangeSheet(fromIndex, toIndex);
                }
            });
        }

        /**
         * Runs the sheet command of the item (insert, delete, rename, hide) on the active sheet.
         */
        @Override
        public boolean onMenuItemClick(MenuItem mi)
        {
            // The item id is the action id set in onCreateContextMenu, so the action runs with
            // null extras. doAction's result is returned as whether the click was handled.
            setDirty(true);
            return editor.doAction(mi.getItemId(), null);
        }
        
        protected SheetListManager()
        {
            super(null);
            editor = null;
        }

        SheetListManager(CalcEditorActivity editor)
        {
            super(editor);
            this.editor = editor;
        }

        @Override
        protected Dialog createDialog(ListAdapter adapter, int autoDismissMsg) {
            ArrangeableListView list = new ArrangeableListView(editor);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(adapter);
            // autoDismissMsg is used as the list position that starts out checked.
            list.setItemChecked(autoDismissMsg, true);
            list.setOnItemClickListener(this);
            list.setOnCreateContextMenuListener(this);
            list.setOnArrangeFinishListener(this);
            return new AlertDialog.Builder(editor).setTitle(R.string.calc_title_select_sheet).setView(list).create();
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The raw list position goes to onSelected.
            onSelected(position);
        }

        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
        {
            // Each of the four items uses an editor action id, and onMenuItemClick passes that id
            // straight to doAction.
            menu.add(0, R.id.calc_action_insert_sheet, 0, R.string.calc_menu_insert_sheet).setOnMenuItemClickListener(this);
            menu.add(0, R.id.calc_action_delete_sheet, 0, R.string.calc_menu_delete_sheet).setOnMenuItemClickListener(this);
            menu.add(0, R.id.calc_action_rename_sheet, 0, R.string.calc_menu_rename_sheet).setOnMenuItemClickListener(this);
            menu.add(0, R.id.calc_action_hide_sheet, 0, R.string.calc_menu_hide_sheet).setOnMenuItemClickListener(this);
        }
    }
}
