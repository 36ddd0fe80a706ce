package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.IStateConnector;
import com.tf.thinkdroid.drawing.util.TypeConverter;

/**
 * Thin wrapper over a ContextMenuContainer. It also marks a menu as current once it is shown.
 */
public class ContextMenuHandler {
    protected ContextMenuContainer mContextMenu;

    /**
     * constructor.
     */
    public ContextMenuHandler(Context context, int resId) {
        mContextMenu = new ContextMenuContainer(context, resId);
    }

    /**
     * add a context menu item.
     */
    public void addContextMenuItem(int menuId, int resId, String onClickListener) {
        mContextMenu.addContextMenuItem(menuId, resId, onClickListener);
    }

    /**
     * add a context menu item using a color chooser.
     */
    public void addContextMenuItemUsingColorChooser(int menuId, int resId, String onColorChanged,
            boolean onMoreBtnClicked, boolean onAutoBtnClicked, boolean onNoColorBtnClicked,
            IStateConnector onExitButton) {
        mContextMenu.addContextMenuItemUsingColorChooser(menuId, resId, onColorChanged,
                onMoreBtnClicked, onAutoBtnClicked, onNoColorBtnClicked, onExitButton);
    }

    /**
     * add a context menu item using a table cell editor.
     */
    public void addContextMenuItemUsingTableCellEditor(int menuId, int resId, String onClickListener) {
        mContextMenu.addContextMenuItemUsingTableCellEditor(menuId, resId, onClickListener);
    }

    /**
     * add a context menu item using a table editor.
     */
    public void addContextMenuItemUsingTableEditor(int menuId, int resId, String onClickListener) {
        mContextMenu.addContextMenuItemUsingTableEditor(menuId, resId, onClickListener);
    }

    /**
     * dismiss a context menu.
     */
    public void dismissCurrentContextMenu() {
        mContextMenu.dismissCurrentContextMenu();
    }

    /**
     * returns whether a context menu is a valid arrow position.
     */
    public boolean isValidArrowPosition(int menuId, int x, int y, int arrowSize) {
        return mContextMenu.isValidArrowPosition(menuId, x, y, arrowSize);
    }

    /**
     * dismisses the current context menu on a configuration change.
     */
    public void onConfigurationChanged(int orientation) {
        // The orientation is ignored. Any configuration change dismisses the menu.
        mContextMenu.dismissCurrentContextMenu();
    }

    /**
     * set a context menu item's title.
     */
    public void setContextMenuItemTitle(int menuId, int resId, String title) {
        mContextMenu.setContextMenuItemTitle(menuId, resId, title);
    }

    /**
     * show a context menu on location.
     */
    public void showContextMenu(int menuId, View anchor, int gravity, int x, int y) {
        // Passes null anchor coordinates.
        showContextMenu(menuId, anchor, gravity, x, y, null, null);
    }

    /**
     * show a context menu on location.
     */
    public void showContextMenu(int menuId, View anchor, int gravity, int x, int y, Integer anchorX, Integer anchorY) {
        // Only a successful show makes menuId current. A failed show leaves the previous current
        // menu in place.
        if (mContextMenu.showAtLocation(menuId, anchor, gravity, x, y, anchorX, anchorY)) {
            mContextMenu.setCurrentContextMenu(menuId);
        }
    }

    /**
     * update a color chooser.
     */
    public void updateColorChooser(int menuId, Slide slide) {
        // A null slide leaves the color chooser unchanged.
        if (slide != null) {
            // White stays the auto color unless the background defines a fill format and is
            // filled.
            Integer slideBGAutoColor = Color.WHITE;
            IShape background = slide.getBackground();
            if (background.isDefined(IShape.FILL_FORMAT)) {
                if (background.getFillFormat().isFilled()) {
                    FillFormat ff = background.getFillFormat();
                    // The auto color combines the fill color with its opacity.
                    slideBGAutoColor = TypeConverter.convert(ff.getColor(), ff.getOpacity(), background);
                }
            }

            mContextMenu.updateColorChooser(menuId, slideBGAutoColor);
        }
    }
}
