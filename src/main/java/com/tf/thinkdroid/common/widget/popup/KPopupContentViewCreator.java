/*
 * Builds popup content for table editing, color choosing and font size lists. The table popups
 * stack caption rows, button groups and a separator inside a KPopup. The other public methods
 * return view lists for a flipper, each view tagged with a title string under key 222222222. The
 * font size list is also tagged so the caption bar's back arrow goes to the previous view, and its
 * items need the context to be a TFActivity.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;

import java.util.ArrayList;

public class KPopupContentViewCreator {

    private Context context;
    private Resources res;

    /**
     * Filled only by createTextSizeView and returned from it, so the returned list still holds the
     * views from earlier calls.
     */
    private ArrayList<View> popupViews = new ArrayList<View>();

    public KPopupContentViewCreator(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    /**
     * Caption rows use the Honeycomb UI set whatever the running API level.
     */
    private ViewGroup createCaptionGroupView(String title) {
        return new CaptionViewGroup(context, title, ActionbarUISet.HONEYCOMB, false);
    }

    /**
     * Adds four insert buttons in order: row above, row below, column left, column right. Each
     * drawable is paired with an id looked up by its resource name at run time rather than a
     * compile-time R constant.
     */
    private ViewGroup createInsertGroupButton() {
        /* row up image */
        Drawable up = res.getDrawable(R.drawable.btn_table_add_row_up);
        int upId = ResourceUtils.getId(context, "show_action_format_shape_table_insert_row_up", "id");

        /* row below image */
        Drawable below = res.getDrawable(R.drawable.btn_table_add_row_below);
        int belowId = ResourceUtils.getId(context, "show_action_format_shape_table_insert_row_below", "id");

        /* column left image */
        Drawable left = res.getDrawable(R.drawable.btn_table_add_col_left);
        int leftId = ResourceUtils.getId(context, "show_action_format_shape_table_insert_column_left", "id");

        /* column right image */
        Drawable right = res.getDrawable(R.drawable.btn_table_add_col_right);
        int rightId = ResourceUtils.getId(context, "show_action_format_shape_table_insert_column_right", "id");

        PopupItemProperties insertProps = new PopupItemProperties();
        insertProps.addItemProperties(-1, upId, up);
        insertProps.addItemProperties(-1, belowId, below);
        insertProps.addItemProperties(-1, leftId, left);
        insertProps.addItemProperties(-1, rightId, right);
        return new TouchListGroupButton(context, -1, null, null, null,
            insertProps.getPropertySet(), ActionbarUISet.HONEYCOMB);
    }

    /**
     * Built the same way as createInsertGroupButton, but with two items: delete row, then delete
     * column.
     */
    private ViewGroup createDeleteGroupButton() {
        /* row delete image */
        Drawable delete_row = res.getDrawable(R.drawable.btn_table_delete_row);
        int deleteRowId = ResourceUtils.getId(context, "show_action_format_shape_table_delete_row", "id");

        /* col delete image */
        Drawable delete_col = res.getDrawable(R.drawable.btn_table_delete_col);
        int deleteColId = ResourceUtils.getId(context, "show_action_format_shape_table_delete_column", "id");

        PopupItemProperties deleteProps = new PopupItemProperties();
        deleteProps.addItemProperties(-1, deleteRowId, delete_row);
        deleteProps.addItemProperties(-1, deleteColId, delete_col);
        return new TouchListGroupButton(context, -1, null, null, null,
            deleteProps.getPropertySet(), ActionbarUISet.HONEYCOMB);
    }

    /**
     * Returns exactly two views, the standard chooser first and the natural chooser second, each
     * tagged with its localized title. The automatic and more flags go to the standard chooser;
     * the none flag and colorTableId go to the natural chooser.
     */
    public ArrayList<View> createColorViews(final int templateColorId, final int colorTableId, boolean showAutomaticColor,
        boolean showNoneColor, boolean showMoreColor) {

        StandardColorChooser standardColorChooser = new HdStandardColorChooser(context, templateColorId, showAutomaticColor, showMoreColor);
        NaturalColorChooser naturalColorChooser = new HdNaturalColorChooser(context, templateColorId, colorTableId, showNoneColor);

        ArrayList<View> colorViews = new ArrayList<View>();
        colorViews.add(standardColorChooser);
        colorViews.add(naturalColorChooser);

        // put tags
        String standardColorTitle = res.getString(R.string.caption_standard_color);
        String naturalColorTitle = res.getString(R.string.caption_natural_color);

        standardColorChooser.setTag(222222222, standardColorTitle);
        naturalColorChooser.setTag(222222222, naturalColorTitle);

        return colorViews;
    }

    /**
     * Items are added in this order: insert caption, insert buttons, separator, delete caption,
     * delete buttons. createTableEditorPopup is the same without the separator and the delete
     * section.
     */
    public KPopup createTableCellEditorPopup() {
        KPopup popup = new KPopup(context, ActionbarUISet.HONEYCOMB);
        popup.setOrientation(LinearLayout.VERTICAL);
        popup.addPopupItem(createCaptionGroupView(res.getString(R.string.insert)));
        popup.addPopupItem(createInsertGroupButton());
        popup.addPopupItem(new KPopupGroupSeperator(context));
        popup.addPopupItem(createCaptionGroupView(res.getString(R.string.delete)));
        popup.addPopupItem(createDeleteGroupButton());
        return popup;
    }

    public KPopup createTableEditorPopup() {
        KPopup popup = new KPopup(context, ActionbarUISet.HONEYCOMB);
        popup.setOrientation(LinearLayout.VERTICAL);
        popup.addPopupItem(createCaptionGroupView(res.getString(R.string.insert)));
        popup.addPopupItem(createInsertGroupButton());
        return popup;
    }

    public ArrayList<View> createTextSizeView(String[] sizes, int actionId, int textColor, String viewName) {

        ContentView textFontSizeView = new ContentView(context);
        textFontSizeView.setId(Integer.MAX_VALUE);
        textFontSizeView.setTag(222222222, viewName);
        // While this list is showing, the caption bar's back arrow calls showPrevView instead of
        // returning to the first view.
        textFontSizeView.setTag(KPopupCaptionBar.BACK_ARROW, KPopupCaptionBar.SHOW_PREV_VIEW);

        // Each item gets the whole sizes array and uses its position as its id.
        // TextFontSizeListItem.action uses that id to pick its own size, so the ids must stay
        // equal to the positions.
        for (int i = 0; i < sizes.length; i++) {
            KPopupTouchItem itembutton = new TextFontSizeListItem(context, sizes, actionId, textColor);
            itembutton.getActionItem().setText(sizes[i]);
            itembutton.setId(i);
            itembutton.setGravity(Gravity.CENTER);

            textFontSizeView.addView(itembutton);
        }

        popupViews.add(textFontSizeView);

        return popupViews;
    }

    /**
     * List row that, when tapped, sends its size string to the TFAction registered under
     * sizeActionId.
     */
    class TextFontSizeListItem extends KPopupTouchItem {

        private String[] items;
        private int sizeActionId;

        public TextFontSizeListItem(Context context, String[] items, int sizeActionId, int textColor) {
            super(context);
            this.items = items;
            this.sizeActionId = sizeActionId;
            getActionItem().setTextColor(textColor);
            // UI set 7 is used on Honeycomb or later and 0 before. Only its item title size is
            // used here, truncated to an int.
            ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(context, Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT ? 
                    7 : 0);
            int size = (int) uiSet.getItemTitleSize();
            getActionItem().setTextSize(size);
        }

        @Override
        public void action() {
            super.action();
            // The popup's context must be a TFActivity, or this cast throws.
            TFActivity activity = (TFActivity) KPopupContentViewCreator.this.context;
            TFAction action = activity.getAction(sizeActionId);

            // Nothing happens if no action is registered for the id. Example: with sizes
            // {"10","12","14"}, tapping the item with id 1 passes "12" as the selected extra.
            if (action != null) {
                TFAction.Extras extras = new TFAction.Extras(1);
                TFAction.setExtraSelected(extras, items[getId()]);
                action.action(extras);
            }
        }
    }
}
