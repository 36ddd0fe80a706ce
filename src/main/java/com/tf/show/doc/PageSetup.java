/*
 * Keeps a presentation's page settings: a paper type code, the slide size derived from it, a flag
 * for the orientation of other views and the first slide number. Sizes come from
 * ShowUtil.getSlideSize as a pair, which is swapped for portrait. The constructor starts with type
 * 0 in landscape. The localized names of presentation targets are built lazily on the first static
 * call that needs them.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.util.ShowUtil;

import java.awt.Dimension;
import java.util.Vector;

public class PageSetup {
	private int _nPaperType;
	private Dimension _paperSize;
	private boolean _bOtherViewsPortrait;

	/** set default FirstSlideNumber */
	private int _nFirstSlideNumber = 1;

	/**
	 * setPageProperty with orientation checks this list only with contains, so the order of
	 * entries does not affect validation.
	 */
	public static Vector<Integer> PAPER_TYPE = new Vector<Integer>();
	/**
	 * Stays null until initTargetList fills it on first use.
	 */
	private static String PRESENTATION_TARGET[] = null;

	static {
		PAPER_TYPE.add(new Integer(0));
		PAPER_TYPE.add(new Integer(1));
		PAPER_TYPE.add(new Integer(7));
		PAPER_TYPE.add(new Integer(2));
		PAPER_TYPE.add(new Integer(3));
		PAPER_TYPE.add(new Integer(4));
		PAPER_TYPE.add(new Integer(5));
		PAPER_TYPE.add(new Integer(6));
	}

	public PageSetup() {
		setPaperType(0);
		setPaperSize(getPaperSize(this._nPaperType));
		setOtherViewsPortrait(true);
	}

	private void setPaperType(final int nType) {
		this._nPaperType = nType;
	}

	public int getPaperType() { return this._nPaperType; }

	public static String getTargetPresentation (final int index) {
		if (PRESENTATION_TARGET == null)  {
			initTargetList();
		}
		// index must be between 0 and getTargetPresentationCount() - 1, or the array access throws
		// ArrayIndexOutOfBoundsException.
		return PRESENTATION_TARGET[index];
	}

	public static Integer getTargetPresentationCount() {
		if(PRESENTATION_TARGET == null)
			initTargetList();

		return PRESENTATION_TARGET.length;
	}

	private void setPaperSize(final Dimension d) { this._paperSize = d; }
	public Dimension getPaperSize() { return this._paperSize; }

	public void setOtherViewsPortrait(final boolean bIsPortrait) { this._bOtherViewsPortrait = bIsPortrait; }
	/**
	 * Orientation is derived from the stored size, not from a flag. A 720x540 size gives false and
	 * a 540x720 size gives true.
	 */
	public boolean isSlidePortrait() { return _paperSize.width < _paperSize.height; }

	public void setPageProperty(final int nType, final boolean bSlidePortrait, final boolean bOtherViewsPortrait) {
		// Unknown codes are rejected before any field changes, so a failed call leaves this setup
		// as it was.
		if (PAPER_TYPE.contains(new Integer(nType)) == false) {
			throw new IllegalArgumentException("Can not support PaperType : " + nType);
		}
		setPaperType(nType);
		setPaperSize(getPaperSize(_nPaperType, bSlidePortrait));
		setOtherViewsPortrait(bOtherViewsPortrait);
	}

	/**
	 * Takes the given size as is and does not check nType against PAPER_TYPE.
	 */
	public void setPageProperty(final int nType, final Dimension dimension, final boolean bOtherViewsPortrait) {
	  setPaperType(nType);
	  setPaperSize(dimension);
	  setOtherViewsPortrait(bOtherViewsPortrait);
	}

	/**
	 * size[0] and size[1] are used as width and height in landscape, and portrait swaps them, so a
	 * {720, 540} pair becomes 540x720. Any exception from the lookup is logged and returns null,
	 * which then becomes the stored paper size.
	 */
	private static Dimension getPaperSize(final int nType, final boolean portrait) {
		try {
		    int width, height;
			final int[] size = ShowUtil.getSlideSize(nType);
			if(portrait) {
				width = size[1];
				height = size[0];
			} else {
				width = size[0];
				height = size[1];
			}

			return new Dimension(width, height);
		} catch(Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);

			return null;
		}
	}

	private Dimension getPaperSize(final int nType) {
		return getPaperSize(nType, false);
	}

	public static PageSetup getDefaultPageSetup() {
		return new PageSetup();
	}

	public void setSlideNumber(final int startSlideNumber) {
		this._nFirstSlideNumber = startSlideNumber;
	}

	public int getSlideNumber() {
		return this._nFirstSlideNumber;
	}

	private static void initTargetList () {
	    // The order of entries sets the index that getTargetPresentation uses for each name.
	    PRESENTATION_TARGET = new String[] {
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_A4PAPER"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_OVERHEAD"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_BANNER"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_CUSTOM"),
	        ShowModelResourceManager.getString("IDS_PRESENTATION_TARGET_A3PAPER")
	    };
	}
}
