/*
 * Handles the finder's buttons, keys and keyword edits, and reports them through the callback
 * fields on the FinderView, checking each for null first. Button clicks close the soft keyboard
 * before notifying. Back hides the finder, and both Enter and a click on the view with id 2 ask
 * for the next match.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FinderListener implements TextWatcher, View.OnClickListener,  View.OnKeyListener {
	
	private final FinderView	finderView;
	
	FinderListener(FinderView finderView) {
		
		this.finderView = finderView;
	}
	
	@Override public void	afterTextChanged(Editable s) {	}
	
	@Override
	public void	beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override	public void	onClick(View v) {
		
		InputMethodManager inputManager = (InputMethodManager)finderView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(finderView.getWindowToken(), 0);
		
		if (finderView.mOnKeyboardCloseListener != null) {
			finderView.mOnKeyboardCloseListener.onKeyboardClose();
		}
		
		// Views are matched by fixed ids, 1 for previous and 2 for next; any other id only closes
		// the keyboard.
		if (v.getId() == 1) {
			if (finderView.mOnPreviousListener != null) {
				finderView.mOnPreviousListener.onPrevious();
			}
		} else if (v.getId() == 2) {
			if (finderView.mOnNextListener != null) {
				finderView.mOnNextListener.onNext();
			}
		}
	}

	@Override	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean processed = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finderView.setVisibility(View.GONE);
			processed = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			
			// Next fires only on key down, yet both down and up are reported as handled, so one
			// press moves once.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (finderView.mOnNextListener != null) {
					finderView.mOnNextListener.onNext();
				}
			}
			processed = true;
		}
		
		return	processed;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Each button's state is updated only when its listener is set; an empty keyword disables
		// it.
		if (finderView.mOnPreviousListener != null) {
			finderView.findViewById(1).setEnabled(s.length()>0);// 검색어가 있을경우만 prev버튼활성화
		}
		
		if (finderView.mOnNextListener != null) {
			finderView.findViewById(2).setEnabled(s.length()>0);// 검색어가 있을경우만 next버튼활성화
		}
		
		finderView.findViewById(4).setVisibility(View.INVISIBLE);// 서치 카운팅 영역 숨김
		finderView.findViewById(5).setVisibility(View.VISIBLE);// 서치 프로그레스바표시
		
		if (finderView.mOnKeywordChangeListener != null) {
			finderView.mOnKeywordChangeListener.onKeywordChange(s);// 검색어 변화 감지시 콜백
		}
	}
}
