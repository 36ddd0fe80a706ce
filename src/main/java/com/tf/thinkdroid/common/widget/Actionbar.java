/*
 * Builds an action bar entirely in code. The bar holds a title image, then a weighted
 * RelativeLayout with the title text, a hide-menu button, a progress spinner and a right-aligned
 * group. That group holds a row of title buttons, a horizontally scrolling button row between two
 * arrow views, and a show-menu button. Callers add items through the IActionbar methods, which put
 * them into one of two LinearLayouts and later find them again by view id. All visibility is
 * recomputed in updateActionbarItemVisibility from shared flags: toggle mode, which half of the
 * toggle is showing (flipped by either menu button), whether items are shown, and the UI set type;
 * limited mode overrides all of them. A private scroll view subclass feeds layout and scroll
 * changes back into the arrow visibility and the title's maximum width.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.actionbar.TFActionbarResUtil;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchIconButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;

/**
 * Every child view is kept in a field so the visibility routines can switch it directly; all of
 * them are created once inside initUI and no other method assigns them.
 */
public class Actionbar extends LinearLayout implements Fragile, IActionbar {

    private ImageView titleImageView;
    private TextView titleTextView;
    
    /**
     * Row filled by addTitleIconButton; it lives in toggleSetWrapper and is shown next to the
     * title in the first toggle half.
     */
    private LinearLayout titleButtonSet;
    /**
     * Row filled by addColorItem, addIconButton and addSeparator; it sits inside mScrollView so it
     * can scroll horizontally when it is wider than the space left for it.
     */
    private LinearLayout buttonSet;
    private ProgressBar circleProgressbar;
    
    /**
     * Selected-state background handed to every color and icon button; loaded once in initUI and
     * shared by all of them.
     */
    private Drawable mSelectedItemdrawable;
    /**
     * Ids for the internal containers; getItem searches the whole tree with findViewById, so
     * action ids share one id space with these views.
     */
    private final int TITLEVIEW_ID = 0;
    private final int BUTTONSET_ID = 1;
    private final int SHOW_MENU_BUTTON_ID = 2;
    private final int SCROLL_SET_WRAPPER_ID = 3;
    private final int TOGGLE_SET_WRAPPER_ID = 4;
    private final int TITLE_BUTTONSET_ID = 5;
    
    /**
     * Left arrow, scroll view and right arrow in one row, shown or hidden as a unit.
     */
    private LinearLayout scrollSetWrapper ;
    /**
     * Right-aligned group inside scrollableToolbar holding titleButtonSet, scrollSetWrapper and
     * showMenuButton in that order; its id anchors the progress bar.
     */
    private LinearLayout toggleSetWrapper ;
    private RelativeLayout scrollableToolbar;// holds hid_menu button, toggle button
    private SelectableButton showMenuButton;// show menu button
    private SelectableButton hideMenuButton;// hide menu button
    
    /**
     * Scroll view that wraps buttonSet; the two arrow views scroll it 50 pixels per tap and are
     * shown only while more content lies on their side.
     */
    private TFScrollView mScrollView;
    private View mLeftMore;
    private View mRightMore;
    
    // default paddings for Actionbar.
    private int mPadding_horizontal = Math.round(dip2px(15));
    private int mPadding_vertical = Math.round(dip2px(5));
    private int mPadding_separator_horizontal = 0; // horizontal padding of separators
    private int mMargin_left_edge;// it's Edge Outer Margin, not Items' margin.
    private int mMargin_right_edge;
    private int mMargin_icon;// This is not Item's padding.
    /**
     * Intrinsic width of the hide button's pressed drawable; it is subtracted from the title width
     * in toggle mode at portrait.
     */
    private int toggleButtonWidth = 0; 
    
    /**
     * Taken from the UI set; when false, or for the scribble pad set, the toggle buttons stay
     * hidden and both halves are merged.
     */
    private boolean isToggleMenuMode = false;
    /**
     * UI set id passed to setUISet; it stays 0 when a constructor without it is used.
     */
    private int uiSetType;
    private boolean isHideTitle_at_portrait = false;
    
    /**
     * Unconstrained measured width of titleButtonSet, refreshed in onSizeChanged; it is 0 until
     * the first size change.
     */
    private int titleButtonSetWidth = 0;
    
    // After call setLimitedMode(true), all actionbar item will hide.
    private boolean mIsLimitedMode = false;
    
    // For saving the state of Actionbar items' visibility.
    private boolean mActionbarItemsVisible = true;
    
    /**
     * initUI must run first because setUISet writes into the views it creates; the edge padding
     * set at the end of initUI still uses the default margins until the next visibility update.
     */
    public Actionbar(Context context, int uiSetType) {
        super(context);
        initUI(context);
        setUISet(uiSetType);
    }
    
    /**
     * Builds the views without a UI set, so no title image, background or toggle mode is applied
     * until setUISet is called.
     */
    public Actionbar(Context context) {
        super(context);
        initUI(context);
    }
    
    /**
     * Same as the one-argument constructor; the attributes only reach the LinearLayout superclass.
     */
    public Actionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initUI(context);
    }      

    /**
     * Which toggle half is showing: true shows the title side, false the scrolling buttons. Each
     * click on either menu button flips it.
     */
    private boolean mIsFirstPart = true;
    /**
     * Gives a menu button its two backgrounds and starts it hidden. Its click listener flips the
     * shown half and redraws for the current orientation without touching item margins. The
     * unpressed background is set last, so it is the one shown at first.
     */
    private void addToggleMenuButton(SelectableButton menuButton , Drawable pressed, Drawable unPressed) { 
        menuButton.setPressedBackground( pressed );
        menuButton.setUnPressedBackground( unPressed );
        
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFirstPart = !mIsFirstPart;
                int screenOrientation = getScreenOrientation();
                updateActionbarItemVisibility(screenOrientation, false);
            }
        });
        
        menuButton.setVisibility( View.GONE );
        // Called for the show button and then the hide button, so the value left here is the width
        // of the hide button's pressed drawable.
        toggleButtonWidth = pressed.getIntrinsicWidth();
    }
    
    /** 
     * Add a child item to container. 
     * Set LayoutParams & set margins between icons. 
     * @param container
     * @param child The item to be added
     * @param params if it is null, WRAP_CONTENT params are used
     */
    private void addView(LinearLayout container, View child, LinearLayout.LayoutParams params ){
        
        if ( params == null ) {
            params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        }
        // The margin is fixed at add time from the current orientation: mMargin_icon in landscape,
        // 0 otherwise. changeActionItemMargin rewrites it when the orientation changes.
        int screenOrientation = getScreenOrientation();
        int margin = (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) ? mMargin_icon : 0;

        params.leftMargin = margin; 
        container.addView( child, params );
    }
    
    
    /**
     * Re-applies the orientation margin to every direct child of both item rows; the cast holds
     * because each child was added through addView with LinearLayout params.
     */
    private void changeActionItemMargin(int screenOrientation) {
        
        
        int itemsCount = titleButtonSet.getChildCount();

        int leftMargin = (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) ? mMargin_icon : 0;

        for( int i = 0; i < itemsCount; i++  ) {
            View itemView = titleButtonSet.getChildAt( i );
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
        }
        
        itemsCount = buttonSet.getChildCount();

        for( int i = 0; i < itemsCount; i++  ) {
            View itemView = buttonSet.getChildAt( i );
            LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
        }
    }
    
    /**
     * Divides by DPI/160, so with a DPI of 240 the scale is 1.5 and dip2px(15) gives 10; px2dip
     * does the matching multiplication.
     */
    public static float dip2px(float dipValue ) {
        float scale = TFConfiguration.DPI / 160.0f;
        return dipValue / scale;
    }
    
    /**
     * Linear search over the direct children of buttonSet only; returns the first child whose id
     * matches, or null.
     */
    private View findButtonViewByActionId(int id) {
        
        View result = null;
        int buttonSetChildCount = buttonSet.getChildCount();
        
        for( int i = 0; i < buttonSetChildCount; i++ ) {
            int childId = buttonSet.getChildAt( i ).getId();
            if (id == childId ) {
                result = buttonSet.getChildAt( i );
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Same search as findButtonViewByActionId, but over titleButtonSet's direct children.
     */
    private View findTitleButtonViewByActionId(int id) {
        
        View result = null;
        int buttonSetChildCount = titleButtonSet.getChildCount();
        
        for( int i = 0; i < buttonSetChildCount; i++ ) {
            int childId = titleButtonSet.getChildAt( i ).getId();
            if (id == childId ) {
                result = titleButtonSet.getChildAt( i );
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Unlike the two finders above, this searches the whole view tree under the action bar, so it
     * reaches items in either row as well as any internal view with the same id.
     */
    private View getItem( int id ) {
        View result = findViewById( id );
        return result!= null? result : null;
    }
    
    private int getScreenOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }
    
    
    /**
     * Initialized UI and view hierarchy.
     * @param context
     */
    private void  initUI(Context context) {
        // The resource helper must be initialized before its getters are read here and in
        // setTitleTextView.
        TFActionbarResUtil.initTFActionbarResUtil( context );
        
        mMargin_left_edge = TFActionbarResUtil.getActionbarLeftEdgeMargin();
        mMargin_right_edge = TFActionbarResUtil.getActionbarRightEdgeMargin(); 
        mMargin_icon = TFActionbarResUtil.getActionbarItemRightMargin(); 
        
        // Fills the parent's width with zero padding; setActionbarMarginEdge sets the real edge
        // padding as the last step.
        LayoutParams actionbarParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
        setLayoutParams( actionbarParams );
        setPadding( 0, 0, 0 , 0 );

        // scrollableToolbar and toggleSetWrapper are created before the set* helpers because those
        // helpers add children into them.
        scrollableToolbar = new RelativeLayout( context );
        scrollableToolbar.setPadding( 0, 0, 0, 0 );
        
        toggleSetWrapper = new LinearLayout( context );
        toggleSetWrapper.setPadding(0, 0, 0, 0 );
        toggleSetWrapper.setId( TOGGLE_SET_WRAPPER_ID );
        
        // Order matters here. The title image becomes the action bar's first child. buttonSet must
        // exist before setScrollSetWrapper puts it into the scroll view. titleButtonSet,
        // scrollSetWrapper and showMenuButton enter toggleSetWrapper in this left-to-right order.
        setTitleImageView(); //titleImageView
        setTitleTextView( context ); //titleTextView
        setTitleButtonSet( context );
        setButtonSet( context );//buttonSet
        setScrollSetWrapper( context );//scrollSetWrapper
        setToggleMenuButton( context );
        setProgressbar( context );//progress bar -> will be added to scrollableToolbar
        
        // Place toggle button set
        RelativeLayout.LayoutParams toggleSetParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Pinned to the right edge and centred vertically, while the title text and hide button
        // sit at the left.
        toggleSetParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        toggleSetParams.addRule( RelativeLayout.CENTER_VERTICAL);
        scrollableToolbar.addView( toggleSetWrapper, toggleSetParams );
        
        // Place circle progress bar
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams( Math.round(px2dip(40)), Math.round(px2dip(40)) );
        progressParams.addRule( RelativeLayout.LEFT_OF, toggleSetWrapper.getId() );
        scrollableToolbar.addView( circleProgressbar, progressParams );
        
        // Place scrollableToolbar.
        LinearLayout.LayoutParams scrollableToolbarParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Weight 1 lets the toolbar take all the width that the title image does not use.
        scrollableToolbarParams.weight = 1f; 
        scrollableToolbarParams.gravity = Gravity.CENTER_VERTICAL;
        addView( scrollableToolbar, scrollableToolbarParams );

        mSelectedItemdrawable = context.getResources().getDrawable(R.drawable.btn_hover);
        
        // Begin: Initial State
        showMenuButton.setVisibility(View.GONE);
        hideMenuButton.setVisibility(View.GONE);
        titleImageView.setVisibility( View.VISIBLE);
        titleTextView.setVisibility( View.VISIBLE);
        titleButtonSet.setVisibility(View.GONE);
        scrollSetWrapper.setVisibility(View.GONE);
        // End Initial State
        
        setActionbarMarginEdge();
    }
    
    public static float px2dip(float pxValue ) {
        float scale = TFConfiguration.DPI / 160.0f;
        return pxValue * scale;
    }
    
    /**
     * Only landscape gets edge padding: the right side always takes mMargin_right_edge, and the
     * left side takes mMargin_left_edge only when the title image is GONE. Every other orientation
     * gets zero padding.
     */
    private void setActionbarMarginEdge() {
        int screenOrientation = getScreenOrientation();
        int paddingLeft = 0;
        int paddingRight = 0;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            int visibility = titleImageView.getVisibility();
            paddingLeft = visibility != View.GONE? 0 : mMargin_left_edge;
            paddingRight = mMargin_right_edge;
        } 
        setPadding(paddingLeft , 0, paddingRight, 0 );
        
    }
    
    /**
     * Only creates the row; setScrollSetWrapper later puts it inside the scroll view.
     */
    private void setButtonSet( Context context ) {
        buttonSet = new LinearLayout( context );
        buttonSet.setPadding( 0, 0, 0, 0 );
        buttonSet.setId( BUTTONSET_ID );	// in this case, Button Set does not have a margin between left & right sides. 
        buttonSet.setVisibility( View.VISIBLE );
    }
    
    /**
     * Splits a fixed total of round(px2dip(15)) between item padding and separator padding. At a
     * DPI of 240 the total is 23, so an item padding of 10 leaves 13 on each side of a separator.
     * A padding larger than the total leaves the separator padding as it was.
     */
    private void setHorizontalPadding(int horizontal) {
        mPadding_horizontal = horizontal;
        int default_padding = Math.round(px2dip(15));
        if( default_padding - horizontal >=0) {
            mPadding_separator_horizontal = default_padding - horizontal;
        }
    }
    
    /**
     * Created hidden with a dip2px(5) padding on every side; setProgressIndicatorVisibility shows
     * it.
     */
    private void setProgressbar( Context context ) {
        circleProgressbar = new ProgressBar( context );
        circleProgressbar.setVisibility( View.GONE );
        circleProgressbar.setPadding( Math.round(dip2px(5)), Math.round(dip2px(5)), 
                                      Math.round(dip2px(5)), Math.round(dip2px(5)) );    
    }

    /**
     * Make buttons scrollable.
     * Add scroll-left-more-item, scrollable ScrollView, scroll-right-more-item.
     * @param context
     */
    private void setScrollSetWrapper( Context context ) {
        scrollSetWrapper = new LinearLayout( context );
        scrollSetWrapper.setPadding( 0, 0, 0, 0 );
        scrollSetWrapper.setId( SCROLL_SET_WRAPPER_ID );

        // One params object is shared by both arrow views.
        LinearLayout.LayoutParams moreBtnParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        moreBtnParams.gravity = Gravity.CENTER_VERTICAL;
 
        // Add more image view
        ImageView leftMoreView = new ImageView( context );
        LayoutParams imageViewParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        leftMoreView.setLayoutParams( imageViewParams );
        leftMoreView.setImageDrawable( context.getResources().getDrawable(R.drawable.left_more_hdpi ) );
        leftMoreView.setPadding( 0, 0, 0, 0 );
        leftMoreView.setOnClickListener( new OnClickListener() {
            
            @Override
            public void onClick(View objet) {
                // Each tap scrolls 50 pixels left; onScrollChanged then updates which arrows are
                // shown.
                mScrollView.smoothScrollBy(-50, 0);
                
            }
        });
        scrollSetWrapper.addView( leftMoreView, moreBtnParams );
        mLeftMore = leftMoreView;
        
        // PrivateScrollView keeps the arrows and the title width in step with layout and
        // scrolling.
        PrivateScrollView scrollView = new PrivateScrollView(context);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        scrollViewParams.weight = 1.0f;
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.setFocusable(false);
        scrollView.setFocusableInTouchMode(false);
        scrollView.setClickable(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setUpdateScrollOnLayout(false);
        scrollSetWrapper.addView(scrollView, scrollViewParams);
        mScrollView = scrollView;
        
        // Add buttonSet to scrollView
        scrollView.addView(buttonSet);
        
        // Add right more image view
        ImageView rightMoreView = new ImageView( context );
        LayoutParams imageViewParams2 = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        rightMoreView.setLayoutParams( imageViewParams2 );
        rightMoreView.setPadding( 0, 0, 0, 0 );
        rightMoreView.setImageDrawable( context.getResources().getDrawable(R.drawable.right_more_hdpi ) );
        rightMoreView.setOnClickListener( new OnClickListener() {
            
            @Override
            public void onClick(View object) {
                // Each tap scrolls 50 pixels right, the mirror of the left arrow.
                mScrollView.smoothScrollBy(50, 0);
                
            }
        });
        scrollSetWrapper.addView( rightMoreView, moreBtnParams );
        mRightMore = rightMoreView;
        
        LinearLayout.LayoutParams scrollSetWrapperParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        scrollSetWrapperParams.gravity = Gravity.CENTER_VERTICAL;
        // Added after titleButtonSet, so the scrolling row sits to its right.
        toggleSetWrapper.addView( scrollSetWrapper, scrollSetWrapperParams );
    }
    
    private void setTitleButtonSet( Context context ) {
        titleButtonSet = new LinearLayout( context );
        titleButtonSet.setPadding( 0, 0, 0, 0 );
        titleButtonSet.setId( TITLE_BUTTONSET_ID );	// in this case, Button Set does not have a margin between left & right sides. 
        titleButtonSet.setVisibility( View.VISIBLE );
        LinearLayout.LayoutParams titleButtonSetParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        titleButtonSetParams.gravity = Gravity.CENTER_VERTICAL;
        toggleSetWrapper.addView(titleButtonSet, titleButtonSetParams);
    }
    
    /**
     * Makes the image visible whatever drawable is passed, including null.
     */
    private void setTitleImage( Drawable titleImage ) {
        titleImageView.setImageDrawable( titleImage );
        titleImageView.setVisibility( View.VISIBLE );
    }
    
    /**
     * Starts GONE, but initUI turns it visible in its initial state; it is added straight to the
     * action bar, ahead of scrollableToolbar.
     */
    private void setTitleImageView() {
        titleImageView = new ImageView( getContext() );
        titleImageView.setVisibility( View.GONE );
        LinearLayout.LayoutParams titleImageViewParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        titleImageViewParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView( titleImageView,  titleImageViewParams );
    }
  
    /**
     * Single-line, middle-ellipsized text styled from TFActionbarResUtil; it goes into
     * scrollableToolbar, which must already exist.
     */
    private void setTitleTextView( Context context ) {
        titleTextView = new TextView( getContext() );
        titleTextView.setText( null );
        titleTextView.setId( TITLEVIEW_ID );
        titleTextView.setSingleLine( true );
        titleTextView.setTextColor( TFActionbarResUtil.getTitleTextColor() );
        titleTextView.setEllipsize( TextUtils.TruncateAt.MIDDLE );
        titleTextView.setTextSize( TFActionbarResUtil.getTitleTextSize() );
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, TFActionbarResUtil.getTitleTextStyle());
        titleTextView.setTypeface( tf );
        titleTextView.setGravity( TFActionbarResUtil.getTitleTextAlign());
        RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.addRule( RelativeLayout.CENTER_VERTICAL);
        scrollableToolbar.addView( titleTextView,  titleTextViewParams );
    }
    
    /**
     * The limit is display width minus buttonSetWidth, minus the title image's intrinsic width,
     * minus toggleButtonWidth in toggle mode at portrait. For example 800 − 300 − 48 = 452, and
     * with a 60-pixel toggle at portrait it becomes 392.
     */
    private void setTitleViewMaxWidth( int buttonSetWidth ) {
        int otherWidth = titleImageView.getDrawable() != null ? titleImageView.getDrawable().getIntrinsicWidth() : 0;
        // The context must be an Activity, or this cast throws ClassCastException.
        int width = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth() - buttonSetWidth - otherWidth;
        if (isToggleMenuMode && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
            width -= toggleButtonWidth;
        }

        titleTextView.setMaxWidth(Math.round( width ) );
        // When the UI set asks for it, the title is hidden at portrait once its last laid-out
        // width reaches the limit and shown otherwise; this can override the visibility the caller
        // has just set.
        if (isHideTitle_at_portrait) {
            if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT && titleTextView.getWidth() >= width) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * The hide button is pinned to the left edge of scrollableToolbar, while the show button, with
     * weight 1, is the last member of the right-hand group, after the scrolling row.
     */
    private void setToggleMenuButton( Context context ) {
        hideMenuButton = new SelectableButton( context );
        showMenuButton = new SelectableButton( context );
        showMenuButton.setId( SHOW_MENU_BUTTON_ID);
        
        Drawable showPressed =  context.getResources().getDrawable( R.drawable.btn_menu_show_checked);
        Drawable showUnPressed =  context.getResources().getDrawable( R.drawable.btn_menu_show_unchecked );
        Drawable hidePressed = context.getResources().getDrawable(R.drawable.btn_menu_hide_checked );
        Drawable hideUnPressed = context.getResources().getDrawable(R.drawable.btn_menu_hide_unchecked);
        
        addToggleMenuButton( showMenuButton, showPressed, showUnPressed );
        addToggleMenuButton( hideMenuButton, hidePressed, hideUnPressed );
                
        RelativeLayout.LayoutParams menuButtonParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        menuButtonParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        menuButtonParams.addRule( RelativeLayout.CENTER_VERTICAL);
        scrollableToolbar.addView( hideMenuButton,  menuButtonParams );

        LinearLayout.LayoutParams showMenuButtonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        showMenuButtonParams.weight = 1.0f; 
        showMenuButtonParams.gravity = Gravity.CENTER_VERTICAL;
        toggleSetWrapper.addView( showMenuButton,  showMenuButtonParams );
    }
    
    private void setToggleMenuMode( boolean isToggleMenuMode ) {
        this.isToggleMenuMode = isToggleMenuMode;
	}
    
    /**
     * Only a BitmapDrawable is applied, tiled horizontally; any other drawable, or null, leaves
     * the current background in place.
     */
    private void setToolbarBackground(Drawable toolbarBackground) {
        if (toolbarBackground!=null&&toolbarBackground instanceof BitmapDrawable) {
            BitmapDrawable ad = (BitmapDrawable) toolbarBackground;
            ad.setTileModeX(Shader.TileMode.REPEAT);
            setBackgroundDrawable(ad);
        }
    }
    
    /**
     * With buttonSet 600 wide and a 400-wide viewport, scrollX 150 shows both arrows (550 < 600).
     * At scrollX 200 the right arrow goes (600 is not < 600), and at 0 the left arrow goes.
     */
    private void toggleMoreViews(int scrollX) {
        mLeftMore.setVisibility(scrollX > 0 ? VISIBLE : GONE);
        mRightMore.setVisibility(scrollX + mScrollView.getWidth() < buttonSet.getWidth() ? VISIBLE : GONE);
    }
    
    /**
     * Central visibility routine, run after toggle clicks, orientation changes, show/hide requests
     * and leaving limited mode. It reads mActionbarItemsVisible and mIsFirstPart but never changes
     * them, and it leaves the progress spinner alone.
     */
    private void updateActionbarItemVisibility(int screenOrientation, boolean isConfigurationChanged) {
        // Check the visibility of Actionbar items.
        boolean visible = mActionbarItemsVisible;
        
        // UI set 4 never uses the toggle menu and hides the title image.
        if (!isToggleMenuMode || uiSetType == ActionbarUISet.SCRIBBLEPAD ) {
            // In this merged layout the title and the scrolling row share the bar, the title
            // button row stays hidden, and margins are not rewritten even on a configuration
            // change.
            showMenuButton.setVisibility( View.GONE );
            hideMenuButton.setVisibility( View.GONE );
            
            titleButtonSet.setVisibility(View.GONE);
            titleImageView.setVisibility( uiSetType != ActionbarUISet.SCRIBBLEPAD ? View.VISIBLE : View.GONE);
            titleTextView.setVisibility(View.VISIBLE );
            scrollSetWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
            setTitleViewMaxWidth( titleButtonSetWidth);
            setActionbarMarginEdge();
            return;
        }
        // an orientation of -1 is treated as landscape
        int currentOrientation = screenOrientation == -1 ? Configuration.ORIENTATION_LANDSCAPE : screenOrientation;
        
        // Margins are only rewritten on a real configuration change; toggle clicks and show/hide
        // requests pass false.
        if (isConfigurationChanged) {
            changeActionItemMargin(currentOrientation);
        }
        
        boolean isFirstPart = mIsFirstPart;
        
        // In both orientations the first half shows the title with the title button row and hides
        // the scrolling row.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) { // LANDSCAPE MODE
            if (isFirstPart) {
                showMenuButton.setVisibility( View.VISIBLE );
                hideMenuButton.setVisibility( View.GONE );
                titleImageView.setVisibility( View.VISIBLE );
                titleTextView.setVisibility( View.VISIBLE );
                titleButtonSet.setVisibility(visible ? View.VISIBLE : View.GONE);
                scrollSetWrapper.setVisibility(View.GONE);
                setTitleViewMaxWidth( titleButtonSetWidth);
                
            } else {
                showMenuButton.setVisibility( View.GONE );
                hideMenuButton.setVisibility( View.VISIBLE );
                titleImageView.setVisibility( View.GONE );
                titleTextView.setVisibility( View.GONE );
                // In the landscape second half both item rows stay visible while the title goes
                // away.
                titleButtonSet.setVisibility(visible ? View.VISIBLE : View.GONE);
                scrollSetWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else { // any other orientation
            if ( isFirstPart ) { 
                showMenuButton.setVisibility( View.VISIBLE );
                hideMenuButton.setVisibility( View.GONE );
                titleImageView.setVisibility( View.VISIBLE );
                titleTextView.setVisibility( View.VISIBLE );
                titleButtonSet.setVisibility(visible ? View.VISIBLE : View.GONE);
                scrollSetWrapper.setVisibility(View.GONE);
                setTitleViewMaxWidth( titleButtonSetWidth);
                
            } else {
                showMenuButton.setVisibility( View.GONE );
                hideMenuButton.setVisibility( View.VISIBLE );
                titleImageView.setVisibility( View.GONE );
                titleTextView.setVisibility( View.GONE );
                // At portrait the second half keeps only the scrolling row, dropping the title
                // button row as well.
                titleButtonSet.setVisibility( View.GONE );
                scrollSetWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        
        // Runs after the title image's visibility is settled, because the left padding depends on
        // it.
        setActionbarMarginEdge();
    }
    
    /**
     * Shows only the title image and text and also hides the spinner. mIsFirstPart and
     * mActionbarItemsVisible are left as they were.
     */
    private void updateActionbarItemVisibilityForLimitedMode() {
        hideMenuButton.setVisibility( View.GONE );
        showMenuButton.setVisibility( View.GONE );
        titleImageView.setVisibility( View.VISIBLE );
        titleTextView.setVisibility( View.VISIBLE );
        titleButtonSet.setVisibility(View.GONE);
        scrollSetWrapper.setVisibility(View.GONE);
        circleProgressbar.setVisibility(View.GONE);
    }
    
    /**
     * Appended to the end of the scrolling row with the current orientation's left margin and the
     * shared selected background.
     */
    @Override
    public void addColorItem(int id, Drawable drawable, boolean isToggle, boolean isSelected, boolean isChangedWhenSelected, Boolean singleMode, boolean isEnabled) {
        TouchColorButton colorButton = new TouchColorButton(getContext(), null, id, null, drawable, isToggle, isSelected, isChangedWhenSelected, singleMode, isEnabled, ActionbarUISet.DEFAULT );
        colorButton.setSelectedBackground(mSelectedItemdrawable);
        addView(buttonSet, colorButton, (LayoutParams) null);
    }

    /**
     * Same placement as addColorItem, for a plain icon button.
     */
    @Override
    public void addIconButton(int id, String desc, Drawable iconDrawable) {
        TouchIconButton btn = new TouchIconButton(getContext(), id, desc, iconDrawable);
        btn.setSelectedBackground(mSelectedItemdrawable);
        addView(buttonSet, btn, (LayoutParams) null);
    }

    /**
     * The separator padding is read when the separator is created, so setUISet must run first for
     * the UI set's item padding to count.
     */
    @Override
    public void addSeparator(Drawable drawable) {
        ImageView separator = new ImageView(getContext());
        separator.setPadding(mPadding_separator_horizontal, 0, mPadding_separator_horizontal, 0);
        separator.setImageDrawable(drawable);
        LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(buttonSet, separator, lParams);
    }

    /**
     * Goes to titleButtonSet, whose width is only re-measured in onSizeChanged, so a new button
     * does not change the title limit until then.
     */
    @Override
    public void addTitleIconButton(int id, String desc, Drawable iconDrawable) {
        TouchIconButton btn = new TouchIconButton(getContext(), id, desc, iconDrawable);
        btn.setSelectedBackground(mSelectedItemdrawable);
        addView(titleButtonSet, btn, (LayoutParams) null);
    }

    /**
     * A null title is ignored; in toggle mode the text's visibility is left to the toggle state.
     */
    @Override
    public void changeTitle(String title, int ellipsizeMode) {
        if (title != null) {
            titleTextView.setText(title);
            titleTextView.invalidate();
            if(!isToggleMenuMode) {
             titleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View findActionItemById(int id) {
        return null;
    }

    /**
     * Looks in the scrolling row first, then the title row; an id found in neither reports GONE.
     */
    @Override
    public int getItemVisibility(int id) {
        int visibility = View.GONE;
        View result = findButtonViewByActionId( id );
        result = result == null? findTitleButtonViewByActionId(id) : result;
        visibility = result != null? result.getVisibility() : View.GONE;
        return visibility;
    }

    /**
     * Returns the item's own selection value only for TouchItem views; unknown ids and other views
     * give null.
     */
    @Override
    public Object getSelected(int id) {
       Object result = null;
       View item = getItem( id );
       if ( item != null ) {
           if ( item instanceof TouchItem) {
               result = ((TouchItem)item).getSelected();
            }
        }
        return result;
    }

    @Override
    public void hideActionbarItems() {
        mActionbarItemsVisible = false;
        updateActionbarItemVisibility(getScreenOrientation(), false);
    }

    /**
     * Three outcomes: null when no view has the id, the TouchItem's own answer, or true for any
     * other view whatever its View enabled state.
     */
    @Override
    public Boolean isEnabled(int id) {
       Boolean result = null;
       View item = getItem( id );
       if ( item != null ) {
           if ( item instanceof TouchItem) {
               result = ((TouchItem)item).isEnabled();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses the plain View selected flag for any view; null when the id is not found.
     */
    @Override
    public Boolean isSelected(int id) {
        Boolean result = null;
        View item = getItem( id );
        if ( item != null ) {
            result = item.isSelected();
        }
         return result;
    }

    /**
     * Limited mode takes priority; otherwise the item margins are redone along with visibility,
     * because true is passed for isConfigurationChanged.
     */
    @Override
    public void onCongifurationChanged(int screenOrientation) {
        if (mIsLimitedMode) {
            updateActionbarItemVisibilityForLimitedMode();
            return;
        }
        updateActionbarItemVisibility(screenOrientation, true);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, giving titleButtonSet's natural width regardless of
     * the space it has; the value feeds setTitleViewMaxWidth.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        titleButtonSet.measure(0, 0);
        titleButtonSetWidth = titleButtonSet.getMeasuredWidth();
    }
    
    /**
     * Works on any view reachable through getItem, not just the two item rows.
     */
    @Override
    public void setEnabled(int id, boolean enabled) {
        View item = getItem( id );
        if ( item!=null ) {
            item.setEnabled(enabled);
        }
    }

    /**
     * Ignored for views that are not TouchItem.
     */
    @Override
    public void setIcon(int id, Drawable drawable) {
        View item = getItem( id );
        if ( item != null ) {
           if ( item instanceof TouchItem ) {
                ((TouchItem)item).setIcon( drawable );
            }
        }
    }

    /**
     * Searches only the two item rows; INVISIBLE becomes GONE so a hidden item also gives up its
     * space.
     */
    @Override
    public void setItemVisibility(int id, int visibility) {
        View item = findButtonViewByActionId( id );
        item = item == null? findTitleButtonViewByActionId(id) : item;
        if( item!= null ) {
            visibility = visibility == View.INVISIBLE ? View.GONE : visibility;
            item.setVisibility( visibility);
        }
    }
    
    /**
     * Also hides or shows a neighbouring ImageView, such as a separator. For children [A, sep, B],
     * hiding A hides sep after it, and hiding the last child B hides sep before it.
     */
    @Deprecated
    @Override
    public void setItemVisibility(View item, int visibility) {
        
        // There is no break, so the last matching index wins.
        Integer index = null;
        for (int i = 0 ; i < buttonSet.getChildCount(); i++) {
            if (buttonSet.getChildAt(i).equals( item ) ){
                index = i;
            }
        }
        
        if (index != null) {
            // For a one-child row, index 0 is also the last index, so getChildAt(-1) is reached;
            // ViewGroup returns null there, which fails the instanceof check.
            if( index != (buttonSet.getChildCount() -1) && buttonSet.getChildAt( index + 1 )  instanceof ImageView ) {
                buttonSet.getChildAt( index + 1 ).setVisibility( visibility );
            } else if( index == (buttonSet.getChildCount() -1) && buttonSet.getChildAt( index - 1 ) instanceof ImageView ) {
                buttonSet.getChildAt( index - 1 ).setVisibility( visibility );
            }
            item.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the requested mode equals the current one.
     */
    @Override
    public void setLimitedMode(boolean isLimitedMode) {
        if (mIsLimitedMode != isLimitedMode) {
            mIsLimitedMode = isLimitedMode;
            // Turning it off brings back the layout of the current orientation, with the items
            // shown or hidden as they were.
            if (isLimitedMode) {
                updateActionbarItemVisibilityForLimitedMode();
            } else {
                updateActionbarItemVisibility(getScreenOrientation(), false);
            }
        }
    }

    /**
     * Shows or hides the spinner placed just left of the right-hand group.
     */
    @Override
    public void setProgressIndicatorVisibility(boolean visible, int color) {
        circleProgressbar.setVisibility( visible? View.VISIBLE : View.GONE );
    }

    /**
     * Ignored for views that are not TouchItem.
     */
    @Override
    public void setSelected(int id, Object obj) {
        View item = getItem( id );
        if ( item != null ) {
            if ( item instanceof TouchItem ) {
               ((TouchItem)item).setSelected( obj );
            }
        }    
    }

    /**
     * Sets the plain View selected flag on whatever view getItem finds.
     */
    @Override
    public void setSelected(int id, boolean selected) {
        View item = getItem( id );
        if ( item!=null ) {
            item.setSelected(selected);
        }
    }

    /**
     * Like the private Drawable overload, this always makes the image visible.
     */
    @Override
    public void setTitleImage(int drawableId) {
        titleImageView.setImageResource( drawableId );
        titleImageView.setVisibility( View.VISIBLE);
    }

    /**
     * Copies the UI set's image, background, padding, toggle mode and title rule into fields, but
     * does not recompute visibility. Toggle mode and any new margins take effect on the next
     * updateActionbarItemVisibility or addView call.
     */
    @Override
    public void setUISet(int uiSet) {
        this.uiSetType = uiSet;
        ActionbarUISet tfactionbarUISet = ActionbarUISet.getActionbarUISet( getContext() , uiSet );
        setTitleImage( tfactionbarUISet.getTitleImage() );
        setToolbarBackground(   tfactionbarUISet.getToolbarBackground()  );
        setHorizontalPadding(  tfactionbarUISet.getItemPadding()   );
        setToggleMenuMode(   tfactionbarUISet.isToogleMode()   );
        isHideTitle_at_portrait = tfactionbarUISet.isHideTitle_at_portrait();
        // UI set 4 uses the scribble pad margins
        if(uiSet == ActionbarUISet.SCRIBBLEPAD){
	        // These margins replace the ones read in initUI.
	        mMargin_left_edge = TFActionbarResUtil.getScribblePadLeftEdgeMargin();
	        mMargin_right_edge = TFActionbarResUtil.getScribblePadRightEdgeMargin(); 
	        mMargin_icon = TFActionbarResUtil.getScribblePadItemRightMargin();
        }
    }

    @Override
    public void showActionbarItems() {
        // Mirrors hideActionbarItems: the flag is restored and the current orientation's layout
        // recomputed.
        mActionbarItemsVisible = true;
        updateActionbarItemVisibility(getScreenOrientation(), false);
    }
    
    /**
     * Swaps its background on touch down and touch up; the event still goes to ImageView's
     * handling, so the click listener fires.
     */
    class SelectableButton extends ImageView {

        private Drawable pressed;
        private Drawable unPressed;

        public SelectableButton(Context context) {
            super(context);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundDrawable(pressed);
                    break;
                case MotionEvent.ACTION_UP:
                    setBackgroundDrawable(unPressed);
                    break;
            }
            return super.onTouchEvent(event);
        }
        
        /**
         * Only stores the drawable; it is shown on the next touch down.
         */
        public void setPressedBackground(Drawable drawable) {
            pressed = drawable;
        }

        /**
         * Applied at once, so the button shows its unpressed look before any touch.
         */
        public void setUnPressedBackground(Drawable drawable) {
            unPressed = drawable;
            setBackgroundDrawable(unPressed);
        }
    }
    
    /**
     * Scroll view that reports layout and scroll changes back to the action bar.
     */
    private class PrivateScrollView extends TFScrollView {
        
        /**
         * Set after each layout so that the next draw recomputes the title width exactly once.
         */
        boolean requestLayout = true;
        
        public PrivateScrollView(Context context) {
            super(context);
        }

        /**
         * Treats the scroll view's laid-out width plus titleButtonSetWidth as the space taken from
         * the display, then clears the flag so later draws skip this until the next layout.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (requestLayout && titleTextView.getText() != null) {
                setTitleViewMaxWidth(getWidth() + titleButtonSetWidth);
                invalidate();
                requestLayout = false;
            }
            super.dispatchDraw(canvas);
        }
        
        /**
         * A change of bounds resets scrolling to the start; the arrows are refreshed on every
         * layout because buttonSet's width may have changed.
         */
        @Override
        protected void onLayout(boolean changed,  int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (changed) {
                scrollTo(0, 0);
            }
            toggleMoreViews(getScrollX());
            requestLayout = true;
        }
        
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            toggleMoreViews(l);
        }
    }
}
