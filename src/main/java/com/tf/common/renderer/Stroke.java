package com.tf.common.renderer;

/**
 * Encapsulates the property of the pen. The items which is encapsulated is
 * follows.
 * <ul>
 * <li>stroke width</li>
 * <li>stroke cap</li>
 * <li>stroke join</li>
 * <li>stroke miter</li>
 * <li>stroke dash array</li>
 * <li>stroke dash phase</li>
 * </ul>
 * 
 */
public class Stroke {
	/*
	 * Default values
	 */
	private float mStrokeWidth = 1;
	/**
	 * Defaults are width 1, butt caps, miter joins, miter limit 1, no dash array (a solid line)
	 * and dash phase 0.
	 */
	private StrokeCap mStrokeCap = StrokeCap.BUTT;
	private StrokeJoin mStrokeJoin = StrokeJoin.MITER;
	private float mStrokeMiter = 1;
	private float[] mStrokeDash = null;
	private float mStrokeDashPhase = 0;

	/*
	 * WAVELINE EXT
	 */
	private float[] mStrokeWave = null;

	/**
	 * Set the stroke width of Stroke.
	 * 
	 * @param width
	 *            The stroke width of Stroke.
	 */
	public void setStrokeWidth(float width) {
		// There is no range check, so zero or negative widths are stored as given.
		mStrokeWidth = width;
	}

	/**
	 * Return the stroke width of Stroke.
	 * 
	 * @return the stroke width.
	 */
	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	/**
	 * Set the stroke cap of Stroke.
	 * 
	 * @param cap
	 *            The stroke cap of Stroke.
	 */
	public void setStrokeCap(StrokeCap cap) {
		mStrokeCap = cap;
	}

	/**
	 * Return the stroke cap of Stroke.
	 * 
	 * @return the stroke cap.
	 */
	public StrokeCap getStrokeCap() {
		return mStrokeCap;
	}

	/**
	 * Set the stroke join of Stroke.
	 * 
	 * @param join
	 *            The stroke join of Stroke.
	 */
	public void setStrokeJoin(StrokeJoin join) {
		mStrokeJoin = join;
	}

	/**
	 * Return the stroke join of Stroke.
	 * 
	 * @return the stroke join.
	 */
	public StrokeJoin getStrokeJoin() {
		return mStrokeJoin;
	}

	/**
	 * Set the stroke miter of Stroke.
	 * 
	 * @param miter
	 *            The stroke miter of Stroke.
	 */
	public void setStrokeMiter(float miter) {
		mStrokeMiter = miter;
	}

	/**
	 * Return the stroke miter of Stroke.
	 * 
	 * @return the stroke miter.
	 */
	public float getStrokeMiter() {
		return mStrokeMiter;
	}

	/**
	 * Set the stroke dash array (null for a solid line).
	 * 
	 * @param dash
	 *            The stroke dash array.
	 */
	public void setStrokeDash(float[] dash) {
		// The array reference itself is kept, not a copy. Later changes the caller makes to it
		// affect this stroke, and getStrokeDash returns the same array.
		mStrokeDash = dash;
	}

	/**
	 * Return the stroke dash array (null for a solid line).
	 * 
	 * @return the stroke dash array.
	 */
	public float[] getStrokeDash() {
		return mStrokeDash;
	}

	/**
	 * 
	 * Set the Stroke Dash / Gap Phase.
	 * 
	 * @param dashPhase
	 *            The stroke black/white dash pattern phase.
	 */
	public void setStrokeDashPhase(float dashPhase) {
		mStrokeDashPhase = dashPhase;
	}

	/**
	 * get the Stroke Dash Phase
	 */
	public float getStrokeDashPhase() {
		return mStrokeDashPhase;
	}

}
