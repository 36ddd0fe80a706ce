/*
 * Holds one custom property and maps its vt: type name to a broader type when its value is set.
 */
package com.tf.common.openxml.types;

/**
 * A custom document property: its name, its type (the vt: element's name, e.g. "lpwstr",
 * "bool", "filetime", "i4"; given as "string", "boolean", "datetime" or "number") and its text.
 */
public class CT_CustomProperty {

	private final String name;
	private String type;
	private String value;

	public CT_CustomProperty(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String vtType, String value) {
		// The value is stored before the type is worked out, and is kept as text whatever the
		// type.
		this.value = value;
		if (vtType.equals("bool"))
			type = "boolean";
		else if (vtType.equals("filetime") || vtType.equals("date"))
			type = "datetime";
		else if (vtType.equals("lpwstr") || vtType.equals("lpstr") || vtType.equals("bstr"))
			type = "string";
		else if (vtType.matches("u?i[1248]|u?int|r[48]|decimal|cy"))
			type = "number";
		else
			type = vtType;
	}
}
