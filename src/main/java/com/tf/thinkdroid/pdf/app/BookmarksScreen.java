/*
 * Shows the PDF outline as a flat list that behaves like a tree. Each row is a BookmarkItem
 * holding an outline node, its depth, an expanded flag and a cookie, which is the path of child
 * indexes joined by '|'. Expanding a row inserts its children directly after it, and collapsing
 * removes the deeper rows that follow it. init must supply the renderer before launch. Choosing a
 * bookmark finishes with a result carrying the cookie and either a URI or a page with scroll
 * offsets. A later launch can pass that cookie back to re-expand the path and select the row.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.LinkAction;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.pdf.LinkURI;
import com.tf.thinkdroid.pdf.pdf.OutlineItem;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

public class BookmarksScreen extends ListActivity {

    /* Constants */
    private final static int MENU_GO_TO = 1;
    private final static int MENU_COLLAPSE = 2;
    private final static int MENU_EXPAND = 3;

    /* Variables */
    private static CpdfRender pdfRender;

    /**
     * Init.
     */
    public static void init(CpdfRender theRender) {
        // Stored in a static field shared by all instances, so it must be set before the activity
        // starts: onCreate reads the outline from it straight away through expand(null).
        pdfRender = theRender;
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle theIcicle) {
    	// The theme has to be set before super.onCreate and setContentView so the views are
    	// inflated with it.
    	if ("enabled".equalsIgnoreCase(System.getProperty("com.seltatec.whitethemepolicy", "disabled"))){
	    	setTheme(android.R.style.Theme_Light);
    	}
        super.onCreate(theIcicle);
        setContentView(ResourceHelper.getLayoutId("tfp_bookmarks"));

        // The adapter must be attached before expand runs, because expand adds rows through
        // getListAdapter.
        BookmarksAdapter adapter = new BookmarksAdapter(this);
        setListAdapter(adapter);
        registerForContextMenu(getListView());

        // expand root node
        expand(null);

        // The cookie's first part is a row position and each later part is a child index under the
        // row just expanded. For "2|1|0": expand row 2, and pos becomes 2+1+1=4; expand row 4, and
        // pos becomes 4+0+1=5; then select row 5. Children sit directly after their parent, and
        // only this path is expanded, so these positions line up.
        String cookie = getIntent().getStringExtra("cookie");
        if (cookie != null) {
            String[] split = Pattern.compile("[|]").split(cookie);
            int pos = Integer.parseInt(split[0]);
            for (int i = 1; i < split.length; i++) {
                expand(adapter.getItem(pos));
                pos += (Integer.parseInt(split[i]) + 1);
            }
            setSelection(pos);
        }
    }

    /**
     * @see ListActivity#onListItemClick(ListView, View, int, long)
     */
    @Override
    protected void onListItemClick(ListView theList, View theView, int thePosition, long theID) {
        // An expanded row collapses. A collapsed row with children expands. A leaf navigates.
        BookmarkItem bmi = ((BookmarksAdapter)getListAdapter()).getItem(thePosition);
        if (!bmi.expanded) {
            if (bmi.outlineItem.hasKids()) {
                expand(bmi);
            } else {
                goTo(bmi);
            }
        } else if (bmi.expanded) {
            collapse(bmi);
        }
    }

    /**
     * @see Activity#onCreateContextMenu(ContextMenu, View, ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu theMenu, View theView, ContextMenu.ContextMenuInfo theMenuInfo) {
        // Go to is always offered. Collapse is offered only for expanded rows, and Expand only for
        // collapsed rows that have children.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)theMenuInfo;
        ArrayAdapter<BookmarkItem> a = ((BookmarksAdapter)getListAdapter());
        BookmarkItem bm = a.getItem(info.position);
        theMenu.setHeaderTitle(bm.outlineItem.getTitle());
        theMenu.add(0, MENU_GO_TO, 0, ResourceHelper.getStringId("tfp_menu_go_to"));
        if (bm.expanded) {
            theMenu.add(0, MENU_COLLAPSE, 0, ResourceHelper.getStringId("tfp_menu_collapse"));
        } else if (bm.outlineItem.hasKids()) {
            theMenu.add(0, MENU_EXPAND, 0, ResourceHelper.getStringId("tfp_menu_expand"));
        }
    }

    /**
     * @see Activity#onContextItemSelected(MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem theItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)theItem.getMenuInfo();
        ArrayAdapter<BookmarkItem> a = ((BookmarksAdapter)getListAdapter());
        BookmarkItem bm = a.getItem(info.position);

        // Returns true for any item id, so the selection is always consumed.
        switch (theItem.getItemId()) {
            case MENU_GO_TO: {
                goTo(bm);
                break;
            }
            case MENU_COLLAPSE: {
                collapse(bm);
                break;
            }
            case MENU_EXPAND: {
                expand(bm);
                break;
            }
        }
        return true;
    }

    /**
     * Collapse bookmark.
     */
    private void collapse(BookmarkItem theItem) {
        BookmarksAdapter a = (BookmarksAdapter)getListAdapter();
        // i is never incremented: each remove shifts the next row into position i. The loop stops
        // at the first row at the same or a shallower level, which is the next sibling or an
        // ancestor's sibling.
        int i = a.getPosition(theItem) + 1;
        while (i < a.getCount()) {
            BookmarkItem bmi = a.getItem(i);
            if (bmi.level > theItem.level) {
                a.remove(bmi);
            } else {
                break;
            }
        }
        theItem.expanded = false;
    }

    /**
     * Expand bookmark.
     */
    private void expand(BookmarkItem theItem) {
        // i counts children from 0 and becomes the last part of each child's cookie. j tracks the
        // insert position.
        int i = 0, j;
        BookmarksAdapter a = (BookmarksAdapter)getListAdapter();
        if (theItem == null) {
            // A null item means the top level: roots get level 0 and a cookie that is just their
            // index. They are appended, not inserted, so this is meant only for an empty list.
            Vector items = pdfRender.getOutline();
            if (items != null) {
                Enumeration en = items.elements();
                while (en.hasMoreElements()) {
                    OutlineItem item = (OutlineItem)en.nextElement();
                    a.add(new BookmarkItem(item, Integer.toString(i), 0));
                    i++;
                }
            }
        } else {
            j = a.getPosition(theItem);
            // A child's cookie is the parent's cookie plus '|' and its index, for example "2|1"
            // for the second child of root 2.
            String cookie = theItem.cookie + "|";
            int level = theItem.level + 1;
            // Children are read from the outline node between open and close.
            theItem.outlineItem.open();
            Enumeration en = theItem.outlineItem.getKids().elements();
            while (en.hasMoreElements()) {
                OutlineItem item = (OutlineItem)en.nextElement();
                // The pre-increment places each child after the one before it, so children keep
                // their outline order right below the parent.
                a.insert(new BookmarkItem(item, cookie + Integer.toString(i), level), ++j);
                i++;
            }
            theItem.outlineItem.close();
            theItem.expanded = true;
        }
    }

    /**
     * Go to bookmark. If {@code theItem} is {@code null}, the {@code getSelectedItemPosition()}
     * is used to get the item.
     */
    private void goTo(BookmarkItem theItem) {
        // With no item given, the list's selected position is used. -1 means nothing is selected,
        // and the method then does nothing.
        BookmarkItem bmi = theItem;
        if (bmi == null) {
            int position = getSelectedItemPosition();
            if (position == -1) {
                return;
            }
            ArrayAdapter<BookmarkItem> a = ((BookmarksAdapter)getListAdapter());
            bmi = a.getItem(position);
        }
        LinkAction action = bmi.outlineItem.getAction();
        // With no action the screen finishes without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if (action == null) {
            finish();
        } else if (action.getKind() == LinkAction.URI) {
            String uri = ((LinkURI)action).getURI();
            // If the URI fails the scheme check the screen stays open and no result is set.
            uri = Utils.verifyURIScheme(uri);
            if (uri != null) {
                Intent intent = new Intent();
                intent.putExtra("cookie", bmi.cookie);
                intent.putExtra("uri", uri);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (action.getKind() == LinkAction.GOTO) {
            // The result is returned only when the target is valid and resolves to a page number
            // above 0. Otherwise the screen stays open.
            LinkTarget target = new LinkTarget((LinkGoTo)action, pdfRender);
            if (target.isValid()) {
                int pageNum = target.getPageNum();
                if (pageNum > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("cookie", bmi.cookie);
                    intent.putExtra("page_num", pageNum);
                    intent.putExtra("x_scroll", target.getXScroll());
                    intent.putExtra("y_scroll", target.getYScroll());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Bookmarks adapter.
     */
    public class BookmarksAdapter extends ArrayAdapter<BookmarkItem> {

        /* Variables */
        private Context ctx;

        /**
         * Construct.
         */
        public BookmarksAdapter(Context theCtx) {
            super(theCtx, ResourceHelper.getLayoutId("tfp_bookmark_row"));
            ctx = theCtx;
        }

        /**
         * @see ArrayAdapter#getView(int, View, ViewGroup)
         */
        @Override
        public View getView(int thePosition, View theConvertView, ViewGroup theParent) {
            // Recycled row views are reused when offered. A new one is inflated only when
            // theConvertView is null.
            View view = theConvertView;
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(ctx);
                view = layoutInflater.inflate(ResourceHelper.getLayoutId("tfp_bookmark_row"), null);
            }
            BookmarkItem item = getItem(thePosition);
            ImageView icon = (ImageView)view.findViewById(ResourceHelper.getViewId("tfp_icon"));
            if (item.expanded) {
                icon.setImageResource(ResourceHelper.getDrawableId("tfp_ic_list_collapse"));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageResource(ResourceHelper.getDrawableId("tfp_ic_list_expand"));
                // Leaves get INVISIBLE rather than GONE, so the icon still takes its space and
                // titles at the same level stay aligned.
                icon.setVisibility(item.outlineItem.hasKids() ? View.VISIBLE : View.INVISIBLE);
            }
            // Indents 16 pixels per level: a level 2 row gets 32 pixels of left padding.
            icon.setPadding(item.level * 16, 0, 0, 0);

            TextView listItem = (TextView)view.findViewById(ResourceHelper.getViewId("tfp_name"));
            listItem.setText(item.outlineItem.getTitle());
            
            return view;
        }
    }

    /**
     * Bookmark item.
     */
    private class BookmarkItem {

        /* Variables */
        public OutlineItem outlineItem;
        /**
         * Depth in the outline: 0 for roots, parent level plus 1 for children.
         */
        public int level;
        public boolean expanded;
        /**
         * Path of child indexes joined by '|'. It is returned in the result intent so the caller
         * can restore this position later.
         */
        String cookie;

        /**
         * Construct.
         */
        public BookmarkItem(OutlineItem theOutlineItem, String theCookie, int theLevel) {
            outlineItem = theOutlineItem;
            cookie = theCookie;
            level = theLevel;
        }
    }
}
