package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;

/**
 * <code>CaptionViewGroup</code> is caption bar at header view
 *
 */
public class CaptionViewGroup extends LinearLayout{
	
	private CaptionItem caption;
	private ContentView groupView;
	private Context context;

	private int[] captionWidths;
	private String defaultCationName = "Group";
	
	private int UISetType;
	private boolean isUseSeparator;
	
	/**
	 * Constructor of <code>CaptionViewGroup</code>
	 * 
	 * @param context
	 * @param captionName
	 * @param UISetType
	 * @param isUseSeparator
	 */
	public CaptionViewGroup(Context context, String captionName, int UISetType, boolean isUseSeparator){
		this(context, captionName, null, UISetType, isUseSeparator);
	}
	
	/**
	 * Constructor of <code>CaptionViewGroup</code>
	 * 
	 * @param context
	 * @param captionName
	 * @param icon
	 * @param UISetType
	 * @param isUseSeparator
	 */
	public CaptionViewGroup(Context context, String captionName, Drawable icon, int UISetType, boolean isUseSeparator) {
		super(context);
		// Must run before init(), which reads captionWidths[0]; while captionWidths is still null
		// that read throws.
		setUISet(UISetType);
		
		this.context = context;
		this.UISetType = UISetType;
		this.isUseSeparator = isUseSeparator;
		
		LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		init(captionName, icon);
	}
	
	@Override
    public void addView(View child) {
		// A plain addView goes into the content group, not into this layout; the caption, group
		// and separator go through addView(child, true).
		addView(child, false);
	}
	
	/**
	 * Add view
	 * @param child
	 * @param isAddDirectly if false, this will be added to content view and if true will be added directly to view.
	 */
	protected void addView(View child, boolean isAddDirectly) {
		if(isAddDirectly){
			super.addView(child);
		} else {
			groupView.addView(child);
		}
	}	
	
	/**
	 * Initialize
	 * @param captionName
	 * @param icon
	 */
	protected void init(String captionName, Drawable icon) {
		setOrientation(VERTICAL);
		setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
		// A null name falls back to "Group".
		if(captionName == null) {
			captionName = defaultCationName;
		}
		caption = new CaptionItem(context, icon, captionName, UISetType);
		caption.setCaptionWidth(captionWidths[0]);
		caption.setTitleGravity(-2222);
		addView(caption, true);

		// Children stack top to bottom in this order: caption, content group, then the optional
		// separator.
		groupView = new ContentView(context, true);
		addView(groupView, true);
		
		if(isUseSeparator) {
			LinearLayout seperator = new KPopupGroupSeperator(context);
			int dipToPixelForPadding = KPopupUtils.dipToPixel(context, 10);
			seperator.setPadding(0, dipToPixelForPadding, dipToPixelForPadding, dipToPixelForPadding);
			addView(seperator,true);
		}
	}

	/**
	 * Set background color of content view. 
	 * @param backgroundColor
	 */
	public void setGroupBackgroundColor(int backgroundColor) {
		groupView.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Set UI set
	 * @param UISetType
	 */
	public void setUISet(int UISetType) {
		ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(getContext(), UISetType);
		captionWidths = uiSet.getCaptionWidths();
	}
	
}
