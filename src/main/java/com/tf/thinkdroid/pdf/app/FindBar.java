/*
 * A search bar view built in code: previous and next buttons, and an autocomplete field with a
 * clear button inside it. init must be called with the RenderView before the bar is shown or
 * clicked, because every handler and show use that view. A search runs through the view's find
 * manager only when the render state's pageBlocked is set; otherwise a wait notice appears. Each
 * search term moves to the front of a recent list of at most 20 entries. The list is saved in
 * Prefs as Base64 pieces joined by '|', which is why typing '|' is blocked. Enter searches
 * forward, Shift+Enter searches backward, and Back closes the bar.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Find bar.
 */
public class FindBar extends LinearLayout {
    
	/* Controls */
    private ImageButton prevControl;
    private ImageButton nextControl;
    private ImageButton closeControl;
    private AutoCompleteTextView findControl;
    
	/* Variables */
    private boolean shiftPressed;
    private boolean longClicked;
    private RenderView renderView;
    private ArrayList<String> recentList;
    
    /**
     * Construct.
     */
	public FindBar(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		ResourceHelper.getLayoutId("tfp_findbar");
		// the layout resource is not used; the find bar is always built in code
		int layoutId = -1;
		
		if (layoutId != -1) {
			LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutId, this, true);
            prevControl = (ImageButton)findViewById(
                ResourceHelper.getViewId("tfp_prev_control"));
            nextControl = (ImageButton)findViewById(
                ResourceHelper.getViewId("tfp_next_control"));
		    findControl = (AutoCompleteTextView)findViewById(
                ResourceHelper.getViewId("tfp_find_control"));
		    closeControl = (ImageButton)findViewById(
                 ResourceHelper.getViewId("tfp_close_control"));
        } else {
        	// Code-built layout: a vertical bar whose single row holds the two buttons and the
        	// text field.
        	setPadding(4, 10, 4, 5);
	        setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // The bar's own background is transparent because dispatchDraw paints a rounded panel
            // behind the children.
            setBackgroundColor(0);
	        
            // prev and next buttons
            LinearLayout buttonLayout = new LinearLayout(ctx);
            buttonLayout.setBackgroundColor(0);
            buttonLayout.setGravity(Gravity.TOP);
            buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
            addView(buttonLayout);
	        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
	        prevControl = new ImageButton(ctx);
            prevControl.setImageResource(
                ResourceHelper.getDrawableId("tfp_btn_find_prev"));
	        prevControl.setLayoutParams(buttonLayoutParams);
	        buttonLayout.addView(prevControl);
	        nextControl = new ImageButton(ctx);
            nextControl.setImageResource(
                ResourceHelper.getDrawableId("tfp_btn_find_next"));
	        nextControl.setLayoutParams(buttonLayoutParams);
	        buttonLayout.addView(nextControl);
	
	        // auto complete text view and clear button
	        FrameLayout findLayout = new FrameLayout(ctx);
	        findLayout.setLayoutParams(new LinearLayout.LayoutParams(
	            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        buttonLayout.addView(findLayout);
	        findControl = new AutoCompleteTextView(ctx);
	        findControl.setLayoutParams(new LinearLayout.LayoutParams(
	            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        findControl.setSingleLine();
            findControl.setHint(ResourceHelper.getStringId("tfp_find_hint"));
	        findLayout.addView(findControl);
	        
	        Resources res = getResources();
	        Drawable dr = res.getDrawable(
                android.R.drawable.ic_input_delete);
	        ImageButton clearButton = new ImageButton(ctx);
	        clearButton.setLayoutParams(new FrameLayout.LayoutParams(
	            dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), 
                Gravity.CENTER_VERTICAL | Gravity.RIGHT)); 
	        clearButton.setImageDrawable(dr);
	        clearButton.setBackgroundColor(0x00FFFFFF); //removing the background.
	        // The clear button takes no focus, so focus and key events stay with the text field.
	        clearButton.setFocusable(false);
	        clearButton.setPadding(15, 0, 15 + findControl.getPaddingRight(), 0);
	        clearButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // Clearing also stops the current find and invalidates the render view so old
	                // match highlights are redrawn away, then brings the keyboard back.
	                findControl.getText().clear();
	                findControl.requestFocus();
	                renderView.getFindManager().stop();
	                renderView.invalidate();
	                showVirtualKeyboard(true);
	            }
	        });
	        // The right padding reserves the clear button's width plus 15 pixels, so typed text
	        // does not run under the button.
	        findControl.setPadding(findControl.getPaddingLeft() + 1, findControl.getPaddingTop() + 1,
	            dr.getIntrinsicWidth() + 15, findControl.getPaddingBottom() + 1);
	        findLayout.addView(clearButton);        	
        }
        
        // by default, find bar is hidden.
        setVisibility(GONE);
        
        // load recent
        recentList = loadRecent();
        // The recent list must be loaded before this, since the dropdown adapter is built over it.
        updateList();
	}
	
	/**
	 * Closes the find bar.
	 */
	private void close() {
        show(false);
        renderView.getFindManager().stop();
	}
	
	/**
	 * Updates the list.
	 */
	private void updateList() {
        // A new adapter over recentList is set after each change, so the dropdown shows the
        // current order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), 
        	android.R.layout.simple_dropdown_item_1line, recentList);
        findControl.setAdapter(adapter);
	}
    
    /**
     * Adds a recent term.
     */
    public void addRecent(String s) {
        // A case-insensitive duplicate is moved to the front with the new spelling. If the
        // duplicate is already first, the method returns with nothing changed or saved.
        int size = recentList.size();
        boolean exist = false;
        for (int i=0; i<size; i++) {
            if (recentList.get(i).equalsIgnoreCase(s)) {
                exist = true;
            }
            if (exist) {
                if (i == 0) {
                    return;
                } else {
                    recentList.remove(i);
                    break;
                }
            }
        }
        
        // Trimming to 19 entries before adding at index 0 caps the list at 20. With 20 entries the
        // last is dropped and the new term makes it 20 again.
        while (recentList.size() > 19) {
            recentList.remove(19);
        }
        recentList.add(0, s);
        updateList();
        saveRecent();
    }
	
    /**
     * @see LinearLayout#dispatchDraw(Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas theCanvas) {
        // The panel is inset 2 pixels on the sides and bottom and 5 at the top. It is filled with
        // translucent dark grey, then outlined with a 2-pixel light stroke. super.dispatchDraw
        // runs last so the children draw on top.
        RectF rectBkg = new RectF();
        rectBkg.set(2, 5, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        Paint pBkg = new Paint();
        pBkg.setColor(Color.argb(200, 50, 50, 50));
        theCanvas.drawRoundRect(rectBkg, 5, 5, pBkg);

        Paint p = new Paint();
        p.setColor(Color.argb(200, 240, 240, 240));
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        theCanvas.drawRoundRect(rectBkg, 5, 5, p);

        super.dispatchDraw(theCanvas);
    }
    
    /**
     * Returns the text on the find field.
     */
    public String getText() {
        return findControl.getText().toString();
    }
    
	/**
	 * Initializes the find bar.
	 */
	public void init(final RenderView theRenderView) {
	    renderView = theRenderView;
		// Both buttons start disabled. The watcher enables them only while the field has text, so
		// an empty search can't be sent.
		prevControl.setEnabled(false);
        nextControl.setEnabled(false);
		findControl.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		        String text = findControl.getText().toString();
                boolean enabled = (text != null && text.length() > 0);
                prevControl.setEnabled(enabled);
                nextControl.setEnabled(enabled);
		    }
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		});
		findControl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
		        if (isLongClicked()) {
		            updateLongClicked(false);
		        }
		    }
		});
		// Returning false lets the default long-press handling still run. The flag stays set until
		// the next plain click clears it.
		findControl.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
		        updateLongClicked(true);
                return false;
		    }
		});
		findControl.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // The Shift state is recorded on every key event.
		        updateShiftPressed(event.isShiftPressed());

		        // call perform.Completion() to make sure nothing is selected in the dropdown list
                boolean sendPrevNext = false;
    		    // While the dropdown is open, only Enter is handled here. Other keys, including
    		    // Back, fall through to the default handling.
    		    if (findControl.isPopupShowing()) {
    		        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
    	                findControl.performCompletion();
    	                findControl.dismissDropDown();
                        sendPrevNext = true;
    	            }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        sendPrevNext = true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        close();
                        return true;
                    } else if (event.getUnicodeChar() == '|') {
                        // '|' is not allowed.
                        return true;
                    }
                }
    		    
    		    // Only an Enter that triggered a search is consumed. Shift picks the previous
    		    // button over the next one, and a disabled button means nothing happens.
    		    boolean result = false;
    		    if (sendPrevNext) {
    		        if (event.isShiftPressed()) {
    		            if (prevControl.isEnabled()) {
    		                prevControl.performClick();
    		            }
    		        } else {
    		            if (nextControl.isEnabled()) {
    		                nextControl.performClick();
    		            }
    		        }
                    result = true;
    		    }
    		    return result;
		    }
		});
		prevControl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // The term is searched only when pageBlocked is set. The term goes into the recent
			    // list first, and the keyboard is hidden after the search starts.
			    if (renderView.getRenderState().pageBlocked) {
                    String s = findControl.getText().toString();
                    addRecent(s);
                    renderView.getFindManager().findPrev(s);
                    showVirtualKeyboard(false);
			    } else {
		            Utils.showWaitPageLoad(renderView.getContext());			        
			    }
			}
		});
		prevControl.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        boolean result = false;
		        if (keyCode == KeyEvent.KEYCODE_BACK) {
		            close();
		            result = true;
		        }
		        return result;
		    }
		});
		nextControl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // Same as the previous button, but searches forward.
			    if (renderView.getRenderState().pageBlocked) {
                    String s = findControl.getText().toString();
                    addRecent(s);
                    renderView.getFindManager().findNext(s);
                    showVirtualKeyboard(false);
			    } else {
                    Utils.showWaitPageLoad(renderView.getContext());			        
			    }
			}
		});
		nextControl.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                    result = true;
                }
		        return result;
		    }
		});
        // closeControl is assigned only when the layout is inflated, so it is null when the bar is
        // built in code.
        if (closeControl != null) {
            closeControl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    close();
                }
            });
            closeControl.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        close();
                        result = true;
                    }
                    return result;
                }
            });
        }
	}
	
    /**
     * Returns the long click flag.
     */
    public boolean isLongClicked() {
        return longClicked;
    }

    /**
     * Returns the shift flag.
     */
    public boolean isShiftPressed() {
        return shiftPressed;
    }
    
    /**
     * Loads recent information.
     */
    public ArrayList<String> loadRecent() {
        // Stored pieces are split on '|', and empty pieces are skipped. Each remaining piece is
        // decoded and rebuilt with the default charset, matching the getBytes call in saveRecent.
        ArrayList<String> result = new ArrayList<String>(5);
        String s = Prefs.getRecentFindInfo(getContext());
        if (s != null) {
            String[] split = Pattern.compile("[|]").split(s);
            for (int i=0; i<split.length; i++) {
                if (split[i].length() > 0) {
                    try {
                        s = new String(Base64.decode(split[i], 16));
                    } catch (IOException e) {
                    }
                    result.add(s);
                }
            }
        }
        return result;
    }
    
    /**
     * Saves the recent information.
     */
    public void saveRecent() {
        int size = recentList.size();
        String info = "";
        for (int i = 0; i < size; i++) {
            try {
                // Pieces are joined with '|' and no leading separator. An entry whose encoding
                // throws is left out of the saved string.
                String s = Base64.encodeBytes(recentList.get(i).getBytes(), 16);
                if (info.length() > 0) {
                    info += "|";
                }
                info += s;
            } catch (IOException e) {
            }
        }
        Prefs.setRecentFindInfo(getContext(), info);
    }
    
    /**
     * Shows/hides the find bar.
     */
    public void show(boolean theShow) {
        if (theShow) {
            if (!isShown()) {
                // When the custom title bar is supported, the bar takes the title bar's background
                // and at least its height, so it can cover that area.
                if (renderView.getRenderState().supportsCustomTitleBar) {
                    setBackgroundResource(ResourceHelper.getDrawableId("tfp_titlebar_bkgnd"));
                    Activity act = (Activity)renderView.getContext();
                    View titleBar = act.findViewById(ResourceHelper.getViewId("tfp_titlebar"));
                    if (titleBar != null) {
						setMinimumHeight(titleBar.getHeight());
                    }
                }
                setVisibility(VISIBLE);
            }
            // The keyboard is requested on every show call, even when the bar is already visible.
            // Hiding always dismisses the keyboard too.
            showVirtualKeyboard(true);
        } else {
            if (isShown()) {
                setVisibility(GONE);
            }
            showVirtualKeyboard(false);
        }
    }
	
	/**
	 * Shows or hides the virtual keyboard.
	 */
	public void showVirtualKeyboard(final boolean show) {
	    // The change is posted on the field with a 100 ms delay, so it runs after the current
	    // event. Showing requests focus first because the soft input attaches to the focused
	    // field. Hiding uses the field's window token.
	    findControl.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	InputMethodManager inputMgr = (InputMethodManager)getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
	            if (show) {
	                findControl.requestFocus();
	                inputMgr.showSoftInput(findControl, 0);
	            } else {
	                inputMgr.hideSoftInputFromWindow(findControl.getWindowToken(), 0);
	            }
	        }
	    }, 100);
	}
	
    /**
     * Updates the long click flag.
     */
    public void updateLongClicked(boolean b) {
        longClicked = b;
    }

    /** 
     * Updates the shift flag.
     */
    public void updateShiftPressed(boolean b) {
        shiftPressed = b;
    }
}
