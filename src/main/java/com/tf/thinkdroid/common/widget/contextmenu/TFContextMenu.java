package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;

import java.util.Iterator;
import java.util.Vector;

/**
 * TFContextMenu. provides both to contain contents and to show arrow.
 * indicating where this popup belongs. 
 *
 */
public class TFContextMenu extends TFPopupWindow {
	
	/** 한 번에 표시할 수 있는 최대 항목 수 (More 버튼 포함). */
	private final int CHILD_VIEW_MAXCOUNT = 5;
	
	protected LinearLayout mContentView;
	
	protected MoreButton mMoreButton;
	
	protected Vector<View> mChildViews = new Vector<View>();
	
	/** 메뉴 항목 추가 여부 */
	protected boolean mIsInitializeMenu;
	
	/** first mChildViews index shown in the content view */
	protected int mFirstChildIndex;
	
	/** 저장.*/
	protected View mParentView;
	
	/** 저장.*/
	protected int mArrowPosition;
	
	/** 저장.*/
	protected int mContextMenuLocationX;
	
	/** 저장.*/
	protected int mContextMenuLocationY;
	
	/**
	 * Default Constructor
	 * @param context
	 */
	public TFContextMenu(Context context) {
		super(context, null, 0);
	}
	
	/**
	 * Default Constructor
	 * @param context
	 * @param attrs
	 */
	public TFContextMenu(Context context, AttributeSet attrs, Integer defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TFContextMenu(Context context, Integer defStyle) {
        super(context, null, defStyle);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize(Context context, AttributeSet attrs, Integer defStyle) {
		this.context = context;
		handler = new Handler();

		mPopup = new PopupWindow(context, attrs);
		mPopup.setFocusable(false);
		mPopup.setOutsideTouchable(true);
		mBackground = new BackgroundDrawable();
		mPopup.setBackgroundDrawable(mBackground);
		mContentView = createContentView(context);
		mIsInitializeMenu = false;
		mPopup.setContentView(mContentView);
		mPopup.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Creates the content view with 1.0 layout weight
	 *  @param context a context
	 *  @return the linear layout 
	 */
	protected LinearLayout createContentView(Context context) {
		LinearLayout.LayoutParams contentContainerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout content = new LinearLayout(context);
		
		content.setLayoutParams(contentContainerParam);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(3,0,3,0);
		return content;
	}

	/**
	 * returns the content view.
	 * 
	 * @return the content view
	 */
	@Override
	public View getContentView() {
		return mPopup.getContentView();
	}
	
	/**
	 * The ContentWrapper doesn't support in TFContextMenu.
	 */
	@Override
	public ContentWrapper getContentWrapper() {
		throw new IllegalStateException("This class doesn't support the ContextWrapper");
	}
	
	/**
	 * Does nothing here; the menu is shown only through showAtLocation with an arrow position.
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {}
	
	/**
	 * set the content view.
	 *  
	 * @param view the content view to set
	 */
	@Override
	public void setContentView(View view) {
		mPopup.setContentView(view);
	}
	
	/**
	 * Sets the width and the height of the content view.
	 * 
	 * @param width the width to set
	 * @param height the height to set
	 */
	@Override
	public void setContentSize(int width, int height) {
		mPopup.setWidth(width);
		mPopup.setHeight(height);
	}
	
	/**
	 * This class doesn't support setScrollButtonDrawable.
	 */
	@Override
	public void setScrollButtonDrawable(Drawable drawables1, Drawable drawables2) {
		throw new IllegalStateException("This class doesn't support the ContextWrapper");
	}

	/**
	 * Adds TouchItem of view into contents
	 * 
	 * @param view ActionItem		 
	 */
	public void addView(View view) {
		// Null views are ignored.
		if (view != null) {
			mChildViews.add(view);
		}
	}
	
	/**
	 * Title of TouchItem modify
	 * 
	 * @param id View Id
	 * @param title Change Title
	 */
	public void setTitle (int id, String title) {
		Iterator<View> iter = mChildViews.iterator();
		View view;
		
		while (iter.hasNext()) {
			view = iter.next();
			// Every view with a matching id must be a TouchItem, or the cast throws.
			if (view.getId() == id) {
				((TouchItem)view).setTitle(title);
			}			
		}
	}
	
	/**
	 * Refresh Contentview{MoreButton}
	 * 
	 * @param firstChild mChildViews index with showing child
	 */
	protected void refreshContentView(int firstChild) {
		int i = firstChild;
		
		// 5개 초과일 때
		if (CHILD_VIEW_MAXCOUNT < mChildViews.size()) {
			mContentView.removeAllViews();
			// A page holds CHILD_VIEW_MAXCOUNT-1 items plus the More button. With 9 items the
			// pages start at 0, 4 and 8; the last page has index 8 alone and no More button,
			// because i reaches 9.
			for (i = firstChild; i < firstChild+CHILD_VIEW_MAXCOUNT-1 && i < mChildViews.size(); i++){
				mContentView.addView(mChildViews.get(i));
			}
			
			if (i < mChildViews.size()) {
				mContentView.addView(getMoreButton());
			}
		} else {
			// With 5 or fewer items the views are added only on the first call. Items added after
			// the first show never appear. At least one item is required, since get(size-1) throws
			// on an empty list.
			if (false == mIsInitializeMenu) {
				for (i = 0; i < mChildViews.size()-1; i++) {
					mContentView.addView(mChildViews.get(i));
				}
				mContentView.addView(mChildViews.get(mChildViews.size()-1));
				mIsInitializeMenu = true;
			}
		}
	}
	
	/**
	 * Sets location of contentView(최대 5개 표시).
	 * 
	 * @param parent
	 * @param arrowPosition
	 * @param contextMenuLocationX
	 * @param contextMenuLocationY
	 */
	@Override
	public void showAtLocation(View parent, int arrowPosition, int contextMenuLocationX, int contextMenuLocationY) {

		// A call while the popup is showing is ignored; position and arrow stay unchanged.
		if (!mPopup.isShowing()) {
			int width, height;
			
			// 초기 Firstchild 값
			mFirstChildIndex = 0;
			
			refreshContentView(mFirstChildIndex);
			// Padding is set before measuring. getBounds measures on each call, so the
			// measurement includes this arrow gap.
			setPaddingContextMenu(arrowPosition);
			
			Rect bounds = getBounds();
			
			width = bounds.width();
			height = bounds.height();
			
			int checkedArrowPosition = checkArrowPosition(arrowPosition, contextMenuLocationX, contextMenuLocationY, width, height);
			
			if (checkedArrowPosition != arrowPosition) {
				setPaddingContextMenu(checkedArrowPosition);
			}
			
			((BackgroundDrawable) mBackground).setArrowPosition(checkedArrowPosition, contextMenuLocationX, contextMenuLocationY);
			
			// 좌표계산, Arrow가 기존의 입력된 좌표를 기준으로 중앙에 위치하게 설정한다.  
			// 1: top, 2: bottom, 3: left, 4: right
			switch (checkedArrowPosition) {
			case 1:
				contextMenuLocationX = calculateArrowUpDownX(contextMenuLocationX, width);
				break;
			case 4:
				// Left and right arrows center the menu vertically on the anchor; a right arrow
				// also ends the menu at the anchor's x.
				contextMenuLocationY -= (height / 2);
				contextMenuLocationX -= width;
				break;
			case 2:
				contextMenuLocationX = calculateArrowUpDownX(contextMenuLocationX, width);
				contextMenuLocationY -= height;
				break;
			case 3:
				contextMenuLocationY -= (height / 2);
				break;
			default:
				// An unknown arrow value places the popup at 0,0, and setPaddingContextMenu keeps
				// the previous padding.
				contextMenuLocationX = contextMenuLocationY = 0;
				break;
			}
			
			mParentView = parent;
			// Stores the checked arrow; MoreButton.onClick compares against this value.
			mArrowPosition = checkedArrowPosition;
			mContextMenuLocationX = contextMenuLocationX;
			mContextMenuLocationY = contextMenuLocationY;
			
			// Resets to wrap content, overriding any size given through setContentSize.
			mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mPopup.showAtLocation(parent, Gravity.NO_GRAVITY, contextMenuLocationX, contextMenuLocationY);
		}
	}
	
	protected int calculateArrowUpDownX(int contextMenuLocationX, int width) {
		int BOUND = 15;
		int RESOLUTION_X = context.getResources().getDisplayMetrics().widthPixels;
		
		// The popup's left edge lands about 25 px left of the anchor, so the arrow sits 25 px in
		// from the menu edge. Example: x=300 gives 275. Within 15 px of a screen edge, the arrow
		// center is pinned 15 px from that edge.
		if (contextMenuLocationX <= BOUND) {
			((BackgroundDrawable) mBackground).modifyArrowCenterX(BOUND);
			contextMenuLocationX -= BOUND;
		} else if (contextMenuLocationX <= BOUND + 10) {
			contextMenuLocationX -= BOUND;
		} else if (RESOLUTION_X-contextMenuLocationX <= BOUND) {
			((BackgroundDrawable) mBackground).modifyArrowCenterX(RESOLUTION_X-BOUND);
			contextMenuLocationX = RESOLUTION_X - BOUND;
		} else if (RESOLUTION_X-contextMenuLocationX <= BOUND + 10) {
			contextMenuLocationX = RESOLUTION_X - BOUND - 10;
		} else {
			contextMenuLocationX -= BOUND + 10;
		}
		
		return contextMenuLocationX;
	}
	
	/**
	 * Create a more button.
	 *  
	 * @return the more button
	 */
	protected MoreButton getMoreButton() {
		if (mMoreButton == null) {
			mMoreButton = new MoreButton(context);
		}
		return mMoreButton;
	}
	
	/**
	 * TextView extends class. 
	 * Use the TFContextMenu to show more items.
	 *
	 */
	class MoreButton extends TextView implements View.OnClickListener {

		public MoreButton(Context context) {
			super(context);
			Resources res = context.getResources();
			setTextColor(Color.WHITE);
			// Honeycomb and later use a smaller text size.
			if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT){
				setTextSize(15);
			} else {
				setTextSize(18);
			}
			setText(res.getString(R.string.more));
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(6, 6, 6, 6);
			setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Advances by the same page size used in refreshContentView (4), not 5.
			mFirstChildIndex += CHILD_VIEW_MAXCOUNT -1;
			refreshContentView(mFirstChildIndex);
			
			getBounds();
			
			// top 에서 나오는 TFContextMenu 좌표 재조정
			if (mArrowPosition == 2) {
				mPopup.dismiss();
				
				// A bottom-arrow menu sits above its anchor, so a shorter page must move down to
				// keep its bottom edge near the anchor. Each missing row shifts it by the first
				// item's height; for example, 2 rows on the last page move it by 3 rows.
				int move = (CHILD_VIEW_MAXCOUNT - mContentView.getChildCount()) * mChildViews.get(0).getHeight();
				
				mPopup.showAtLocation(mParentView, Gravity.NO_GRAVITY, mContextMenuLocationX, mContextMenuLocationY+move);
			}
		}
		
		@Override
		public void setEnabled(boolean enabled) {
			if (enabled) {
				setTextColor(Color.WHITE);
			} else {
				setTextColor(Color.DKGRAY);
			}		
			super.setEnabled(enabled);
		}
	}
	
	/**
	 * Returns the measured bounds of the content view.
	 */
	public Rect getBounds() {
		// The content is measured on every call, so the size follows the current page and
		// padding.
		mPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mPopup.getContentView().getMeasuredWidth();
		int height = mPopup.getContentView().getMeasuredHeight();
		
		return new Rect(0, 0, width, height);
	}
	
	/**
	 * If current view have enough space to show contentView at anchor position, return true. else return false.
	 * 
	 * @param arrowPosition
	 * @param contextMenuLocationX
	 * @param contextMenuLocationY
	 * @return
	 */
	public boolean isValidArrowPosition(int arrowPosition, int contextMenuLocationX, int contextMenuLocationY) {
		
		final int resolutionX = context.getResources().getDisplayMetrics().widthPixels;
		final int resolutionY = context.getResources().getDisplayMetrics().heightPixels;
		Rect boundsRect = new Rect();
		boolean valid = true;
		boundsRect = getBounds();
		
		switch (arrowPosition) {
		case 1:
			// The 8 is the arrow depth used in the padding. Example: screen height 800 and menu
			// height 300 make a top arrow valid only for y < 492. Unknown values stay valid.
			if (contextMenuLocationY < resolutionY-(boundsRect.height()+8)) {
				valid = true;
			} else {
				valid = false;
			}
			break;
		case 4:
			if ((8+boundsRect.width()) < contextMenuLocationX) {
				valid = true;
			} else {
				valid = false;
			}
			break;
		case 2:
			if ((8+boundsRect.height()) < contextMenuLocationY) {
				valid = true;
			} else {
				valid = false;
			}
			break;
		case 3:
			if (contextMenuLocationX < resolutionX-(boundsRect.width()+8)) {
				valid = true;
			} else {
				valid = false;
			}
			break;
		}
		
		return valid;
		
		
	}
	
	/**
	 * When anchor point is so close, change the arrow position.
	 * 
	 * @param arrowPosition
	 * @param contextMenuLocationX
	 * @param contextMenuLocationY
	 * @param width
	 * @param height
	 * @return
	 */
	protected int checkArrowPosition(int arrowPosition, int contextMenuLocationX, int contextMenuLocationY, int width, int height) {
		final int resolutionY = context.getResources().getDisplayMetrics().heightPixels;
		if (2 == arrowPosition) {
			// Flips a bottom arrow to top when there is no room above the anchor. Example: height
			// 200 and y 150 gives 150 < 208, so arrow 1 is used.
			if (0 + (0 + contextMenuLocationY) < 8 + height) {
				arrowPosition = 1;
			}	
		}
		return arrowPosition;
	}
	
	/**
	 * Set padding of content view based on arrow position.
	 */
	protected void setPaddingContextMenu (int arrowPosition) {
		switch (arrowPosition) {
		case 1:
			// The arrow side gets 8 px extra; on left and right this is 3 + 8 = 11.
			mPopup.getContentView().setPadding(3, 8, 3, 0);
			break;
		case 3:
			mPopup.getContentView().setPadding(11, 0, 3, 0);
			break;
		case 2:
			mPopup.getContentView().setPadding(3, 0, 3, 8);
			break;
		case 4:
			mPopup.getContentView().setPadding(3, 0, 11, 0);
			break;
		}
	}
	
	/**
	 * Draws the rounded background and the arrow of the context menu.
	 * 
	 */
	class BackgroundDrawable extends Drawable {

		private Path mArrowPath;
		private Path mRoundRectPath;
		private Paint mBorderPaint;
		private Paint mBgPaint;

		private int mArrowCenterX;
		private int mArrowCenterY;
		private int mArrowPosition;

		public BackgroundDrawable() {
			mArrowPath = new Path();
			mRoundRectPath = new Path();
			mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBorderPaint.setColor(Color.BLACK);
			mBorderPaint.setStrokeWidth(2);
			mBorderPaint.setAlpha(204);
			
			mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBgPaint.setStyle(Paint.Style.FILL);
			mBgPaint.setColor(Color.BLACK);
			mBgPaint.setAlpha(204);
		}

		public void draw (Canvas canvas) {
			Paint borderPaint = mBorderPaint;
			Path arrowPath = mArrowPath;
			Path roundRectPath = mRoundRectPath;
			
			// The arrow is filled in the same black at alpha 204 as the body, so both read as one
			// shape.
			borderPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrowPath, borderPaint);
			canvas.drawPath(roundRectPath, mBgPaint);
		}

		public void modifyArrowCenterX(int x) {
			mArrowCenterX = x;
		}
		
		public void setArrowPosition(int position, int x, int y) {
			mArrowPosition = position;
			mArrowCenterX = x;
			mArrowCenterY = y;
		}

		public void setAlpha(int alpha) {}

		public void setColorFilter(ColorFilter cf) {}

		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
		
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			Path arrowPath = mArrowPath;
			arrowPath.reset();
			mRoundRectPath.reset();
			RectF bounds = new RectF(copyBounds());

			int[] location = new int[2];
			
			// The arrow center is kept in screen coordinates and is converted here to
			// drawable-local coordinates.
			mPopup.getContentView().getLocationOnScreen(location);
			
			final int centerX = mArrowCenterX - location[0];
			final int centerY = mArrowCenterY - location[1];
			
			final int arrowPosition = mArrowPosition;
			
			// 1: top, 2: bottom, 3: left, 4: right
			switch (arrowPosition) {
			case 1:
				// The rounded body gives up 8 px on the arrow side; the triangle is 8 px deep and
				// 14 px wide (±7).
				bounds.top += 8;
				arrowPath.moveTo(centerX, top);
				arrowPath.lineTo((centerX-7), top+8);
				arrowPath.lineTo((centerX+7), top+8);
				arrowPath.lineTo(centerX, top);
				break;
			case 4:
				bounds.right -= 8;
				arrowPath.moveTo(right, centerY);
				arrowPath.lineTo((right-8), (centerY-7));
				arrowPath.lineTo((right-8), (centerY+7));
				arrowPath.lineTo(right, centerY);
				break;
			case 2:
				bounds.bottom -= 8;
				arrowPath.moveTo(centerX, bottom);
				arrowPath.lineTo((centerX+7), (bottom-8));
				arrowPath.lineTo((centerX-7), (bottom-8));
				arrowPath.lineTo(centerX, bottom);
				break;
			case 3:
				bounds.left += 8;
				arrowPath.moveTo(left, centerY);
				arrowPath.lineTo((left+8), (centerY+7));
				arrowPath.lineTo((left+8), (centerY-7));
				arrowPath.lineTo(left, centerY);
				break;
			}
			mRoundRectPath.addRoundRect(bounds, 8, 8, Path.Direction.CCW);
		}
	}	
}
