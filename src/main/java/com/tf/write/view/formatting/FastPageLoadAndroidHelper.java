/*
 * Connects incremental document loading to a formatter. The first loaded element sets up the root
 * view's fast load, gives the parent section default properties if it has none, and calls
 * startDocumentLoad. setFormatter must have been called before that, since startDocumentLoad is
 * called without a null check. Every 40th element directly under a section checks memory and asks
 * the formatter for more pages. Once page 1 is formatted, the progress dialog is dismissed.
 */
package com.tf.write.view.formatting;

import android.app.ProgressDialog;

import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.view.RootView;

/**
 * 안드로이드용 빠른 형태의 페이지 생성을 위해서 요해지는 것들
 */
public class FastPageLoadAndroidHelper implements IFastDocumentLoadListener, IFormattingListener {

	/**
	 * Number of section-level elements loaded between loadSomePages requests.
	 */
	private final int FORMATTING_COUNT = 40; // 전체 루프에서의 생성 주기 값
	private int mFormattingCount = FORMATTING_COUNT;
	private RootView mRootView;
	private IFormattingProcessor mFormatter;
	private ProgressDialog mProgressDialog;
	private int mCount = 0;
	private boolean isFirstFormatting = true;

	public FastPageLoadAndroidHelper(RootView view) {
		mRootView = view;
	}

	/**
	 * 문서 생성 부분
	 */
	@Override
	public void loadedElement(Story.Element element) {
		if (isFirstFormatting) {
			isFirstFormatting = false;
			mRootView.fastLoadChildren();
			Story.Element sectElem = element.getParentElement();
			// An attribute value of -1 makes a default SectionProperties entry in the pool, whose
			// returned value is stored on the section.
			if (sectElem.getAttributes() == -1) {
				SectionProperties sectionProp = new SectionProperties();
				sectElem.setAttributes(sectElem.getPropertiesPool().addSectionProperties(sectionProp));
			}
			mFormatter.startDocumentLoad();
		}

		if (element.getParentElement().getTag() == XML.Tag.wx_sect) {
			// Only children of a section are counted, so the 40th, 80th and later ones trigger a
			// request, after a memory check that throws when memory is low.
			if (++mCount % mFormattingCount == 0) {
				WriteMemoryManager memManager = WriteMemoryManager.getInstance();
				if (memManager.isMemoryNotEnough() || !memManager.isEnoughMemory()) {
					throw new OutOfMemoryError();
				}
				fireUpdate();
			}
		}
	}

	@Override
	public void end() {
		if (mFormatter != null) {
			mFormatter.endDocumentLoad();
		}
		// Cleared so later elements no longer trigger formatting.
		mFormatter = null;
	}

	public void setFormatter(IFormattingProcessor formatter) {
		mFormatter = formatter;
		mFormatter.addIFormattingListener(this);
	}

	private void fireUpdate() {
		if (mFormatter != null) mFormatter.loadSomePages();
	}
	public void setProgressDialog(ProgressDialog progress) {
		mProgressDialog = progress;
	}

	@Override
	public void pageFormatted(int pageNo) {
		// Only page 1 matters: the dialog closes and this helper unregisters, so later page events
		// are not seen.
		if (pageNo == 1) {/* first page formatting end */
			if (mProgressDialog != null) mProgressDialog.dismiss();
			if (mFormatter != null) {
				mFormatter.removeIFormattingListener(this);
			}
		}
	}

	@Override
	public void pageAllFormatted() {
	}
}
