/*
 * Holds a named true/false custom property and hands it to CustomProperty callers as type
 * "boolean"; the constructor fills both fields through the public setters.
 */
package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

public class DT_boolean extends CustomProperty {

	private boolean _value;
	private String _name;

	public DT_boolean(String name, boolean value) {

		setName(name);
		setValue(value);
	}

	public void setValue(boolean value) {
		_value = value;
	}

	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getValue() {
		// The flag is written as digits, so true gives "1" and false gives "0".
		return _value ? "1" : "0";
	}

	@Override
	public String getType() {
		return "boolean";
	}

	@Override
	public String getName() {
		return _name;
	}
}
