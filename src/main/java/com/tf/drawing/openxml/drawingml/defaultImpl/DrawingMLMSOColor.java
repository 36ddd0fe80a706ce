/*
 * Extends MSOColor with a chain of color operations that is applied on top of the base color
 * whenever it is converted to RGB. A color made with the no-argument constructor has type -1 and
 * acts as a placeholder. generateMSOColor fills that placeholder from a source color, running the
 * source's operations before its own. getColorOperation and clone hand out copies of the group,
 * while setColorOperation stores the given group as is.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RatioColor;

import java.awt.Color;

public class DrawingMLMSOColor extends MSOColor
{
	private GroupColorOperation colorOperation;

	public DrawingMLMSOColor()
	{
		super(0);
		colorOperation = new GroupColorOperation();
		// Type -1 marks the placeholder that generateMSOColor resolves from a source color.
		super.setType(-1);
	}

	public DrawingMLMSOColor(int type)
	{
		super(type);
		colorOperation = new GroupColorOperation();
	}

	public DrawingMLMSOColor(MSOColor color)
	{
		super(color);
		colorOperation = new GroupColorOperation();
	}

	public DrawingMLMSOColor(Color awtColor)
	{
		super(awtColor);
		colorOperation = new GroupColorOperation();

		if(awtColor.getAlpha() != 0xFF)
		{
			// Alpha is scaled to the range 0 to 1; for example, alpha 128 gives about 0.502. A
			// fully opaque color adds no operation.
			float trans = Float.valueOf(awtColor.getAlpha()) / Float.valueOf(0xFF); // 0.0 - 1.0
			addColorOperation(ColorOperationGenerator.createAlphaSet(trans));
		}
	}

	public GroupColorOperation getColorOperation()
	{
		return colorOperation.clone();
	}

	public void addColorOperation(GroupColorOperation o)
	{
		colorOperation.add(o);
	}

	public void setColorOperation(GroupColorOperation colorOperation)
	{
		this.colorOperation = colorOperation;
	}

	public DrawingMLMSOColor generateMSOColor(DrawingMLMSOColor srColor)
	{
		DrawingMLMSOColor ret = null;

		// For a placeholder, the result takes the source's type and value, followed by the
		// source's operations and then this color's. Otherwise, the result is a plain copy of this
		// color and srColor is ignored.
		if(super.getType() == -1)
		{
			ret = this.clone();
			ret.setType(srColor.getType());
			ret.setValue(srColor.getValue());

			// copy colorOperations
			GroupColorOperation groupColorOperation = new GroupColorOperation();
			// The operation objects are added by reference, so the new group shares them with both
			// colors.
			for(IColorOperation ecco : srColor.colorOperation.getOperationList())
			{
				groupColorOperation.add(ecco);
			}
			for(IColorOperation ecco : this.colorOperation.getOperationList())
			{
				groupColorOperation.add(ecco);
			}
			ret.setColorOperation(groupColorOperation);
		}
		else
		{
			ret = this.clone();
		}

		return ret;
	}

	public Color toRGBColor(IDrawingContainer container, int shadeType)
	{
		// The base conversion runs first; then every operation adjusts the ratio form before it is
		// turned back into a Color.
		RatioColor ratioColor = new RatioColor(super.toRGBColor(container, shadeType));
		colorOperation.apply(ratioColor);
		return ratioColor.toColorObject();
	}
	
	public Color toRGBColor(IShape shape)
	{
		RatioColor ratioColor = new RatioColor(super.toRGBColor(shape));
		colorOperation.apply(ratioColor);
		return ratioColor.toColorObject();
	}

	public Color toRGBColor(IShape shape, int defValue)
	{
		RatioColor ratioColor = new RatioColor(super.toRGBColor(shape, defValue));
		colorOperation.apply(ratioColor);
		return ratioColor.toColorObject();
	}

	public DrawingMLMSOColor clone()
	{
		// Type and value are set after construction, so a placeholder keeps its -1 type in the
		// copy.
		DrawingMLMSOColor ret = new DrawingMLMSOColor(0);
		ret.setType(this.getType());
		ret.setValue(this.getValue());
		ret.setColorOperation(colorOperation.clone());

		return ret;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean ret = false;
		if(obj instanceof DrawingMLMSOColor)
		{
			// Base data is compared with == before the operation groups are compared with equals.
			ret = (this.getData() == ((DrawingMLMSOColor)obj).getData());
			if(ret)
			{
				ret = colorOperation.equals(((DrawingMLMSOColor)obj).colorOperation);
			}
		}
		return ret;
	}	
}
