/*
 * Holds a named numeric custom property and reports it as type "float" with its double value as
 * text.
 */
package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

public class DT_number extends CustomProperty {

	private double _value;
	private String _name;

	public DT_number(String name, double value) {

		setName(name);
		setValue(value);
	}

	public void setValue(double value) {
		_value = value;
	}

	public void setName(String name) {
		_name = name;
	}

	@Override
	public String getValue() {
		// String.valueOf gives Java's double text, e.g. 3 becomes "3.0" and 1e7 becomes "1.0E7".
		return String.valueOf(_value);
	}

	@Override
	public String getType() {
		return "float";
	}

	@Override
	public String getName() {
		return _name;
	}
}
