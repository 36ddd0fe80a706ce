package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.tf.thinkdroid.calc.AbsSheetListManager;
import com.tf.thinkdroid.calc.action.ShowSheetList;
import com.tf.thinkdroid.common.widget.ArrangeableListView;

public class ShowEditableSheetList extends ShowSheetList
{
    protected ShowEditableSheetList()
    {
        super(null, 0);
    }

    /**
     * Sheet list manager that takes item clicks, context menu creation, reorder results and menu
     * item clicks, as its listener interfaces show.
     */
    static class SheetListManager extends AbsSheetListManager implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener, ArrangeableListView.OnArrangeFinishListener, MenuItem.OnMenuItemClickListener
    {
        @Override
        public void onArrangeFinish(int from, int to)
        {
            throw new InternalError("Badly shrinked");
        }

        @Override
        public boolean onMenuItemClick(MenuItem mi)
        {
            throw new InternalError("Badly shrinked");
        }
        
        protected SheetListManager()
        {
            super(null);
        }

        @Override
        protected Dialog createDialog(ListAdapter adapter, int autoDismissMsg) {
            throw new AbstractMethodError(); 
        }
    }
}
