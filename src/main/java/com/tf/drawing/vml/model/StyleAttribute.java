/*
 * Holds the style properties of a VML shape and turns them into one inline style string of
 * "name:value;" pairs through toVml. The setters only store values. toVml decides what to write by
 * comparing each field with its default: null, zero, or 100 for the unitless width and height. A
 * field left at its default produces no output. The pairs always come out in the fixed order of
 * toVml, whatever order the setters were called in.
 */
package com.tf.drawing.vml.model;

public class StyleAttribute
{

	/**
	 * @return the height
	 */
	public float getHeight()
	{
		// Returns the int field widened to float. The value is 100 until setHeight is called.
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * @return the height_point
	 */
	public float getHeightPoint()
	{
		return height_point;
	}

	/**
	 * @param height_point
	 *            the height_point to set
	 */
	public void setHeightPoint(float height_point)
	{
		this.height_point = height_point;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(String position)
	{
		this.position = position;
	}

	/**
	 * @param rotation
	 *            the rotation to set
	 */
	public void setRotation(double rotation)
	{
		this.rotation = rotation;
	}

	/**
	 * @return the width
	 */
	public float getWidth()
	{
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}

	/**
	 * @return the width_point
	 */
	public float getWidthPoint()
	{
		return width_point;
	}

	/**
	 * @param width_point
	 *            the width_point to set
	 */
	public void setWidthPoint(float width_point)
	{
		this.width_point = width_point;
	}

	/**
	 * @param z_index
	 *            the z_index to set
	 */
	public void setZ_index(int z_index)
	{
		this.z_index = z_index;
	}

	/**
	 * @param flip
	 *            the flip to set
	 */
	public void setFlip(String flip)
	{
		this.flip = flip;
	}

	/**
	 * @param mso_position_vertical
	 *            the mso_position_vertical to set
	 */
	public void setMSO_Position_Vertical(String mso_position_vertical)
	{
		this.mso_position_vertical = mso_position_vertical;
	}

	/**
	 * @param mso_position_horizontal
	 *            the mso_position_horizontal to set
	 */
	public void setMSO_Position_Horizontal(String mso_position_horizontal)
	{
		this.mso_position_horizontal = mso_position_horizontal;
	}

	/**
	 * @param mso_position_vertical_relative
	 *            the mso_position_vertical_relative to set
	 */
	public void setMSO_Position_Vertical_Relative(
			String mso_position_vertical_relative)
	{
		this.mso_position_vertical_relative = mso_position_vertical_relative;
	}

	/**
	 * @param mso_position_horizontal_relative
	 *            the mso_position_horizontal_relative to set
	 */
	public void setMSO_Position_Horizontal_Relative(
			String mso_position_horizontal_relative)
	{
		this.mso_position_horizontal_relative = mso_position_horizontal_relative;
	}

	public float getMargin_Left()
	{
		return margin_left;
	}

	public void setMargin_Left(float margin_left)
	{
		this.margin_left = margin_left;
	}

	public float getMargin_Top()
	{
		return margin_top;
	}

	public void setMargin_Top(float margin_top)
	{
		this.margin_top = margin_top;
	}

	public float getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public float getTop()
	{
		return top;
	}

	public void setTop(int top)
	{
		this.top = top;
	}

	/**
	 * @param mso_wrap_style
	 *            the mso_wrap_style to set
	 */
	public void setMSO_Wrap_Style(String mso_wrap_style)
	{
		this.mso_wrap_style = mso_wrap_style;
	}

	/**
	 * Builds the style string from the fields, so an object with every field at its default
	 * returns an empty string. Example: position "absolute", margin_left 12.5 and z_index 3 give
	 * "position:absolute;margin-left:12.5pt;z-index:3;".
	 */
	public String toVml()
	{
		StringBuffer sb = new StringBuffer();

		if (visibility != null)
			sb.append("visibility:" + visibility + ";");

		// The alignment strings are appended as they stand, with no property name before them, so
		// they must already hold a complete name:value entry.
		if (v_align != null)
			sb.append(v_align + ";");

		if (h_align != null)
			sb.append(h_align + ";");

		if (position != null)
			sb.append("position:" + position + ";");

		// A left or top of zero is never written, because zero is also the unset value.
		if (left != 0)
			sb.append("left:" + left + ";");

		if (top != 0)
			sb.append("top:" + top + ";");
		
		if (margin_left != 0)
			sb.append("margin-left:" + margin_left + "pt;");
		
		if (margin_top != 0)
			sb.append("margin-top:" + margin_top + "pt;");

		// The unitless sizes and the point sizes are tested separately, so both a width and a
		// width in points can appear when both differ from their defaults.
		if (width != 100)
			sb.append("width:" + width + ";");
		
		if (height != 100)
			sb.append("height:" + height + ";");

		if (width_point != 0)
			sb.append("width:" + width_point + "pt;");
		
		if (height_point != 0)
			sb.append("height:" + height_point + "pt;");
		
		if (z_index != 0)
			sb.append("z-index:" + z_index + ";");

		// The cast drops the fraction, so a rotation of 45.7 is written as "rotation:45fd;".
		if (rotation != 0)
			sb.append("rotation:" + (int)rotation + "fd;");

		if (flip != null)
			sb.append("flip:" + flip + ";");

		if (mso_position_vertical != null)
			sb.append("mso-position-vertical:" + mso_position_vertical + ";");

		if (mso_position_horizontal != null)
			sb.append("mso-position-horizontal:" + mso_position_horizontal
					+ ";");

		if (mso_position_vertical_relative != null)
			sb.append("mso-position-vertical-relative:"
					+ mso_position_vertical_relative + ";");

		if (mso_position_horizontal_relative != null)
			sb.append("mso-position-horizontal-relative:"
					+ mso_position_horizontal_relative + ";");

		if (mso_wrap_style != null)
			sb.append("mso-wrap-style:" + mso_wrap_style + ";");

		return sb.toString();
	}

	private String visibility;
	private String h_align;
	private String v_align;
	private String position;
	private int left;
	private int top;
	private float margin_left;
	private float margin_top;
	/**
	 * Defaults to 100, the value toVml treats as unset for the unitless width and height.
	 */
	private int width = 100;
	private int height = 100;
	private float width_point = 0;
	private float height_point = 0;
	private int z_index;
	private double rotation;
	private String flip;
	private String mso_position_vertical;
	private String mso_position_horizontal;
	private String mso_position_vertical_relative;
	private String mso_position_horizontal_relative;
	private String mso_wrap_style;
}
