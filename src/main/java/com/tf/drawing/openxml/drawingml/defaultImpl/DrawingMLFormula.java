package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.Argument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DrawingMLFormula
{
	public static enum Type
	{
		MUL_DIV("*/"),
		ADD_SUB("+-"),
		ADD_DIV("+/"),
		IF_ELSE("?:"),
		ABS("abs"),
		ATAN("at2"),
		COS_ATAN("cat2"),
		COS("cos"),
		MAX("max"),
		MIN("min"),
		MOD("mod"),
		PIN("pin"),
		SIN_ATAN("sat2"),
		SIN("sin"),
		SQRT("sqrt"),
		TAN("tan"),
		VAL("val");

		private final String value;

		private Type(String value)
		{
			this.value = value;
		}

		public static Type fromString(String str)
		{
			Type ret = null;
			for(Type type : values())
			{
				if(type.value.equals(str))
				{
					ret = type;
					break;
				}
			}

			return ret;
		}

		public String toString()
		{
			return value;
		}
	}

	private Type type = null;
	private ArrayList<DrawingMLArgument> arguments = new ArrayList<DrawingMLArgument>();

	public Type getType()
	{
		return type;
	}

	public Iterator<DrawingMLArgument> getArguments()
	{
		return arguments.iterator();
	}

	public String toString()
	{
		// Assumes type is set, which holds for every instance fromString returns.
		String ret = type.toString();
		for(DrawingMLArgument argument : arguments)
		{
			ret = ret + " " + argument.toString();
		}

		return ret;
	}

	public static DrawingMLFormula fromString(String str)
	{
		DrawingMLFormula ret = null;

		StringTokenizer stringTokenizer = new StringTokenizer(str);
		// The first token is the operator, so this length counts only the arguments; for example,
		// 4 tokens give 3.
		Argument[] arguments = new Argument[stringTokenizer.countTokens() - 1];
		Type type = Type.fromString(stringTokenizer.nextToken());

		if(type == null)
		{
			// An unknown operator makes the whole result null, and its arguments are not parsed.
			ret = null;
		}
		else
		{
			ret = new DrawingMLFormula();
			ret.type = type;

			for(int i = 0; i < arguments.length; i++)
			{
				ret.arguments.add(DrawingMLArgument.fromString(stringTokenizer.nextToken()));
			}
		}

		return ret;
	}
}
