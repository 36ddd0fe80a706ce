/*
 * Builds formula arguments from text or typed guide values. Text that parses as a float becomes a
 * numeric value argument, and anything else becomes a reference to a named guide. Value arguments
 * print as truncated integers, and reference arguments print their name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

public class DrawingMLArgument
{
	public static DrawingMLArgument fromString(String str)
	{
		DrawingMLArgument ret = null;

		try
		{
			// Any float text works, such as "21600" or "-1.5e2"; a name such as "adj" throws and
			// falls to the reference branch.
			float value = Float.parseFloat(str);
			ret = new DrawingMLValueArgument(value);
		}
		catch(NumberFormatException e)
		{
			ret = new DrawingMLRefArgument(str);
		}

		return ret;
	}

	public static DrawingMLArgument fromCoord(DrawingMLSTAdjCoordinate coord)
	{
		DrawingMLArgument ret = null;

		// A literal coordinate wins over a guide name. A guide name that parses as a number still
		// becomes a value, and with neither set, null is returned.
		if(coord.getSTCoordinate() != null)
		{
			ret = new DrawingMLValueArgument(coord.getSTCoordinate().getValue().longValue());
		}
		else if(coord.getSTGeomGuideName() != null)
		{
			ret = fromString(coord.getSTGeomGuideName());
		}

		return ret;
	}

	public static DrawingMLArgument fromAngle(DrawingMLSTAdjAngle angle)
	{
		DrawingMLArgument ret = null;

		if(angle.getSTAngle() != null)
		{
			ret = new DrawingMLValueArgument(angle.getSTAngle().getValue().intValue());
		}
		else
		{
			// Unlike fromCoord, a missing angle always yields a reference, even when the guide
			// name is null.
			ret = new DrawingMLRefArgument(angle.getSTGeomGuideName());
		}

		return ret;
	}

	public static class DrawingMLValueArgument extends DrawingMLArgument
	{
		private float value;

		public DrawingMLValueArgument(float value)
		{
			this.value = value;
		}

		public float getValue()
		{
			return value;
		}

		public String toString()
		{
			// Truncates toward zero, so 2.7 prints as 2 and -2.7 prints as -2.
			return Integer.toString((int)value);
		}
	}

	public static class DrawingMLRefArgument extends DrawingMLArgument
	{
		private String symbol = null;

		public DrawingMLRefArgument(String symbol)
		{
			this.symbol = symbol;
		}

		public String getSymbol()
		{
			return symbol;
		}

		public String toString()
		{
			return symbol;
		}
	}
}
