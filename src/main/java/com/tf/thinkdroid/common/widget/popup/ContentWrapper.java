package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;

import java.util.ArrayList;

/**
 * <code>ContentWrapper</code> consists the header view and
 * scroller button of this content view.
 */
public class ContentWrapper extends LinearLayout {
	private KPopupCaptionBar captionBar;
	Integer width, height;
	ArrayList<ScrollButton> scrollButtons = new ArrayList<ScrollButton>();
	ScrollButtonView mScroll;
	View contentView;
	Context context;
	/**
	 * Loaded during field initialisation, after super(context) has run. These are the defaults
	 * that setScrollView() uses unless setScrollButtonDrawable() replaces them first.
	 */
	private Drawable upButtonImage = getResources().getDrawable(R.drawable.up);
	private Drawable downButtonImage = getResources().getDrawable(R.drawable.down);
	public static final int POPUPPADDING_TOPBOTTOM = 15;
	public static final int NAVIGATOR_HEIGHT = 15;
	public static final int SCROLLRANGE_Y = 20;
	static final int ALPHAVALUE_DISABLE = 80;
	static final int ALPHAVALUE_ENABLE = 255;
	private KPopup kPopup;
	
	/**
	 * Constructor for content wrapper.
	 * Plz refer to {@code ContentWrapper(Context context, Integer UISetType)}
	 * @param context
	 */
	public ContentWrapper(Context context) {
		// UI set type 0 is the default.
		this(context, 0);
	}

	/**
	 * Constructor for content wrapper. <code>ContentWrapper</code> consists
	 * the header view and scroller button of this content view. 
	 * @param context
	 * @param UISetType	UISetType is type of UI set and it manages UI set. 
	 */
	public ContentWrapper(Context context, Integer UISetType) {
		super(context);
		
		this.context = context;

		setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets the scroll area take the height left between the caption bar and the
		// buttons.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

		// UISetType is unboxed here, so a null Integer throws.
		captionBar = new KPopupCaptionBar(context, UISetType.intValue(), this);
		addView(captionBar);

		int dipToPix = KPopupUtils.dipToPixel(context, 2);
		mScroll = new ScrollButtonView(this, context);
		mScroll.setPadding(dipToPix, 0, dipToPix, 0);
		mScroll.setLayoutParams(params);
		
		ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(context, UISetType);
		int kPopupHeight = uiSet.getKPopupHeight();
		
		// The scroll area is capped at the UI set's popup height until setMaxHeight() changes it.
		mScroll.setMaxHeight(kPopupHeight);
		addView(mScroll, params);
	}
	
	private void setContentViewAtScrollView(View contentView) {
		// KPopup content notifies the scroll view whenever its flipper changes page.
		if(contentView instanceof KPopup){
			((KPopup)contentView).addViewFlipperChangeListener(mScroll);
		}
		mScroll.removeAllViews();
		mScroll.addView(contentView);
	}

	/**
	 * add scroll button for content map
	 * @param context
	 * @param isUpButton true for set as up button
	 * @param drawable drawable is an image to set button
	 * @return always true
	 */
	public boolean addScrollButton(Context context, Boolean isUpButton, Drawable drawable) {
		ScrollButton scrollBut = new ScrollButton(this, context, isUpButton, drawable);
		// Only a non-null direction gets a touch listener.
		if(isUpButton != null) scrollBut.setOnTouchListener(new ScrollButtonListener(this,isUpButton));
		android.widget.LinearLayout.LayoutParams paramsButton = 
				new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Order matters: hideScrollButton() and showScrollButton() treat index 0 as the up button
		// and index 1 as the down button.
		scrollButtons.add(scrollBut);
		addView(scrollBut, paramsButton);
		return true;
	}

	/**
	 * Get caption bar that is header view of KPopup.
	 * @return caption bar
	 */
	public KPopupCaptionBar getCaptionBar() {
		return captionBar;
	}

	/**
	 * Get content view. 
	 * @return content view
	 */
	public View getContentView() {
		return contentView;
	}

	/**
	 * hide scroll button
	 */
	public void hideScrollButton() {
		// With no buttons yet, the layout is rebuilt first so that indexes 0 and 1 exist.
		if(scrollButtons.size() == 0) {
			setScrollView();
		}
		
		ImageView upBut = scrollButtons.get(0);
		ImageView downBut = scrollButtons.get(1);
		
		if(upBut.getVisibility() != INVISIBLE || downBut.getVisibility() != INVISIBLE ){
			upBut.setVisibility(INVISIBLE);
			downBut.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * On dismiss popup
	 */
	public void onDismissPopup(){
		if(contentView instanceof KPopup){
			((KPopup)contentView).gotoFirstView();
		}
		if(captionBar != null){
			captionBar.setMarquee(false);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * remove all popup menu
	 */
	public void removeAllScrollButton() {
		// removeAllViews() also drops the caption bar and the scroll view; setScrollView() adds
		// them back.
		scrollButtons.clear();
		removeAllViews();
	}

	/**
	 * Set content view.
	 * @param contentView
	 */
	public void setContentView(View contentView) {

		setContentViewAtScrollView(contentView);
		this.contentView = contentView;
		
		if(contentView instanceof KPopup){
			//refer to Marquee animation for caption bar changing to title
			kPopup = (KPopup) contentView;
			if(captionBar != null){
				kPopup.addViewFlipperChangeListener(captionBar);
			}
		}
	}

	/**
	 * Set Max height of this view. 
	 * @param maxHeight
	 */
	public void setMaxHeight(int maxHeight){
		mScroll.setMaxHeight(maxHeight);
	}
	
	/**
	 * Set drawable of scroll button. Default value is up.png and down.png.
	 * @param upButtonDrawable
	 * @param downButtonDrawable
	 */
	public void setScrollButtonDrawable(Drawable upButtonDrawable, Drawable downButtonDrawable){
		// Applies only on the next setScrollView(); buttons already added keep their images.
		upButtonImage = upButtonDrawable;
		downButtonImage = downButtonDrawable;
	}

	/**
	 * Set scroll view
	 */
	public void setScrollView() {

		// The params are read before the views are removed, so the scroll view keeps its weight of
		// 1 when it is re-added.
		LayoutParams layoutparams = (LayoutParams) mScroll.getLayoutParams();
		removeAllScrollButton();
		
		// Only KPopup content gets the caption bar back; other content loses the header after a
		// rebuild.
		if(contentView instanceof KPopup){
			addView(captionBar);
		}
		
		// Resulting order: caption bar (KPopup only), up button, scroll view, down button.
		addScrollButton(context, true, upButtonImage);
		addView(mScroll, layoutparams);
		addScrollButton(context, false, downButtonImage);
	}

	/**
	 * Set size
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * show scroll button
	 */
	public void showScrollButton() {
		if(scrollButtons.size() == 0) {
			setScrollView();
		}
		
		ImageView upBut = scrollButtons.get(0);
		ImageView downBut = scrollButtons.get(1);
		
		if(upBut.getVisibility() != VISIBLE || downBut.getVisibility() != VISIBLE ){
			upBut.setVisibility(VISIBLE);
			downBut.setVisibility(VISIBLE);
		}
	}
}
